package com.misano.flipkartShowhow2.app.backend.beans;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * Holds one recommended film read from a flat JSON record with the keys of a main list entry.
 */
public class RecommendedAdvancedBean 
{
	private int id;
	private String title;
	private String imagepath;
	private String videopath;
	private String shareVideoPath;
	private boolean sync;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImagepath() {
		return imagepath;
	}

	public String getVideopath() {
		return videopath;
	}

	public String getShareVideoPath() {
		return shareVideoPath;
	}

	public boolean isSync() {
		return sync;
	}

	public void setSync(boolean sync) {
		this.sync = sync;
	}

	/**
	 * On any error the fields read so far stay set, the rest stay null or 0, and sync stays false.
	 */
	public RecommendedAdvancedBean(JSONObject recommendedAdvancedBean)
	{
		try
		{
			title = recommendedAdvancedBean.getString("title");
			// Only the image path is URL-decoded, as in MainListBean.
			imagepath = URLDecoder.decode(recommendedAdvancedBean.getString("imagepath"), "UTF-8");
			// Keys are read in this order; the first missing one stops reading, leaving later
			// fields unset.
			videopath = recommendedAdvancedBean.getString("videopath");
			// getInt also accepts a numeric string, so "12" and 12 both give 12.
			id = recommendedAdvancedBean.getInt("id");
			shareVideoPath = recommendedAdvancedBean.getString("siteurl");
			// Reached only when every key above was read, so sync marks a complete entry.
			setSync(true);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
