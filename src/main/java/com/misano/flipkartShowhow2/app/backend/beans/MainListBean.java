/*
 * Holds one list entry parsed from a flat JSON object: title, description, URL-decoded image path,
 * video path, four vp keys, id and site URL. The JSON constructor marks the bean synced only when
 * every key was read. The no-arg constructor builds an empty, unsynced bean for callers to fill
 * through setters. Page title, heading, content and the chosen video path are never set by either
 * constructor, so they stay null until a setter runs.
 */
package com.misano.flipkartShowhow2.app.backend.beans;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MainListBean 
{
	private String heading;
	private int id;
	private String pageTitle;
	private String description;
	private String title;
	private String imagepath;
	private String videopath;
	private String content;
	/**
	 * True only after the JSON constructor read every key; false from the no-arg constructor or
	 * after a failed parse.
	 */
	private boolean sync;
	private String vp480;
	private String vp360;
	private String vp240;
	private String vp144;
	/**
	 * Public and also exposed through its getter and setter, so both routes share this one value.
	 */
	public String shareVideoPath;
	
	public String getPageTitle() {
		return pageTitle;
	}






	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}






	public String getVp480() {
		return vp480;
	}






	public void setVp480(String vp480) {
		this.vp480 = vp480;
	}






	public String getVp360() {
		return vp360;
	}






	public void setVp360(String vp360) {
		this.vp360 = vp360;
	}






	public String getVp240() {
		return vp240;
	}






	public void setVp240(String vp240) {
		this.vp240 = vp240;
	}






	public String getVp144() {
		return vp144;
	}






	public void setVp144(String vp144) {
		this.vp144 = vp144;
	}

	/**
	 * Not read from JSON; holds whatever a caller passes to setVideoPathChoosen and is null until
	 * then.
	 */
	private String VideoPathChoosen;
	

	
	public String getVideoPathChoosen() {
		return VideoPathChoosen;
	}






	public void setVideoPathChoosen(String videoPathChoosen) {
		VideoPathChoosen = videoPathChoosen;
	}






	public boolean isSync() {
		return sync;
	}

	public void setSync(boolean sync) {
		this.sync = sync;
	}

	public String getHeading() {
		return heading;
		
	}

	public void setHeading(String heading) {
		this.heading = heading;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getShareVideoPath() 
	{
		return shareVideoPath;
	}






	public void setShareVideoPath(String shareVideoPath) 
	{
		this.shareVideoPath = shareVideoPath;
	}






	public int getId() {
		return id;
	}



	public void setId(int id) {
		this.id = id;
	}



	public String getTitle() {
		return title;
	}

	

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public String getVideopath() {
		return videopath;
	}

	public void setVideopath(String videopath) {
		this.videopath = videopath;
	}

	public MainListBean(JSONObject mainListBean) throws JSONException
	{
		// Keys are read in this order, so a missing key or a non-integer "id" stops the reads and
		// leaves every later field null or 0.
		try
		{
			title = mainListBean.getString("title");
			description = mainListBean.getString("description");
			// UTF-8 decoding turns "a%20b.jpg" into "a b.jpg"; a malformed escape throws and skips
			// the remaining reads.
			imagepath = URLDecoder.decode(mainListBean.getString("imagepath"), "UTF-8");
			videopath = mainListBean.getString("videopath");
			// All four vp keys must be present; each is copied as-is without the decoding applied
			// to imagepath.
			vp480 = mainListBean.getString("vp480");
			vp360 = mainListBean.getString("vp360");
			vp240 = mainListBean.getString("vp240");
			vp144 = mainListBean.getString("vp144");
			id = mainListBean.getInt("id");
			shareVideoPath = mainListBean.getString("siteurl");
			// Reached only when every read above succeeded, which makes sync a success marker.
			setSync(true);
		}
		catch(Exception e)
		{
			// The exception is printed and swallowed, so the constructor always returns a bean,
			// possibly half-filled with sync false.
			e.printStackTrace();
		}
	}
	
	public MainListBean() 
	{
		// sync is already false by default; this makes the empty bean's status explicit.
		setSync(false);
	}

}
