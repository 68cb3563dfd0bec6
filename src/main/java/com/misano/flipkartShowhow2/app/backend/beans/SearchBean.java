/*
 * Holds one search result parsed from a flat JSON object with title, description, image path,
 * video path, id and site URL. The JSON constructor sets sync true only when all reads succeed.
 * The no-arg constructor leaves an empty, unsynced bean for setters to fill. Heading and content
 * come only from setters.
 */
package com.misano.flipkartShowhow2.app.backend.beans;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchBean
{


	private String heading;
	private String content;
	private boolean sync;
	private String searchTitle;
	private String searchDescription;
	private String searchImagepath;
	private String searchVideopath;
	private int searchId;
	/**
	 * Public as well as wrapped by a getter and setter, so both routes share this value.
	 */
	public  String shareVideoPath;


	public int getSearchId() {
		return searchId;
	}



	public void setSearchId(int searchId) {
		this.searchId = searchId;
	}



	public String getSearchTitle() {
		return searchTitle;
	}



	public void setSearchTitle(String searchTitle) {
		this.searchTitle = searchTitle;
	}



	public String getSearchDescription() {
		return searchDescription;
	}



	public void setSearchDescription(String searchDescription) {
		this.searchDescription = searchDescription;
	}



	public String getSearchImagepath() {
		return searchImagepath;
	}



	public void setSearchImagepath(String searchImagepath) {
		this.searchImagepath = searchImagepath;
	}



	public String getSearchVideopath() {
		return searchVideopath;
	}



	public void setSearchVideopath(String searchVideopath) {
		this.searchVideopath = searchVideopath;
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
	
	
	public SearchBean(JSONObject searchBean) throws JSONException
	{
		try
		{
			// Reads happen in order; a missing key stops them and leaves later fields null or 0.
			searchTitle = searchBean.getString("title");
			searchDescription = searchBean.getString("description");
			// Decoded as UTF-8, so "%20" and "+" become spaces; a malformed escape throws and
			// skips the rest.
			searchImagepath = URLDecoder.decode(searchBean.getString("imagepath"), "UTF-8");
			searchVideopath = searchBean.getString("videopath");
			searchId = searchBean.getInt("id");
			shareVideoPath = searchBean.getString("siteurl");
			// Runs last, so true means all six fields were read.
			setSync(true);
		}
		catch(Exception e)
		{
			// Swallows every failure after printing it, so callers must test isSync() rather than
			// catch.
			e.printStackTrace();
		}
	}
	
	public SearchBean() 
	{
		// An empty result starts unsynced, the same value sync holds by default.
		setSync(false);
	}

}
