/*
 * Holds one transcript entry built from a JSON record whose fields all sit under a nested "Film"
 * object. The constructor copies the video path, id, site URL, title and a URL-decoded image path,
 * then marks the bean as synced. Any failure is printed and swallowed, so callers must check
 * isSync() to know whether every field was filled. Heading and content are never read from JSON
 * and stay null until their setters run.
 */
package com.misano.flipkartShowhow2.app.backend.beans;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AllTranscriptBean 
{
	private String allTranscriptName;
	private int allTranscriptId;
	/**
	 * Public and also reachable through getShareVideoPath/setShareVideoPath, so both routes read
	 * and write the same value.
	 */
	public String shareVideoPath;
	
	public String getAllTranscriptName() 
	{
		return allTranscriptName;
	}

	public void setAllTranscriptName(String allTranscriptName) 
	{
		this.allTranscriptName = allTranscriptName;
	}

	public int getAllTranscriptId() 
	{
		return allTranscriptId;
	}

	public void setAllTranscriptId(int allTranscriptId) 
	{
		this.allTranscriptId = allTranscriptId;
	}

	public String getShareVideoPath() 
	{
		return shareVideoPath;
	}

	public void setShareVideoPath(String shareVideoPath) 
	{
		this.shareVideoPath = shareVideoPath;
	}

	private String allTranscriptVideopath;
	private String allTranscriptTitle;
	private String allTranscriptImagePath;
	
	public String getAllTranscriptVideopath() 
	{
		return allTranscriptVideopath;
	}
	
	public void setAllTranscriptVideopath(String allTranscriptVideopath) 
	{
		this.allTranscriptVideopath = allTranscriptVideopath;
	}
	
	public String getAllTranscriptTitle() 
	{
		return allTranscriptTitle;
	}
	
	public void setAllTranscriptTitle(String allTranscriptTitle) 
	{
		this.allTranscriptTitle = allTranscriptTitle;
	}
	
	public String getAllTranscriptImagePath() 
	{
		return allTranscriptImagePath;
	}
	
	public void setAllTranscriptImagePath(String allTranscriptImagePath) 
	{
		this.allTranscriptImagePath = allTranscriptImagePath;
	}

	private String heading;
	private String content;
	/**
	 * Becomes true only if the constructor reaches its last step or a caller uses setSync.
	 */
	private boolean sync;
	
	public String getHeading() 
	{
		return heading;
	}
	public void setHeading(String heading)
	{
		this.heading = heading;
	}
	public String getContent() 
	{
		return content;
	}
	public void setContent(String content) 
	{
		this.content = content;
	}
	public boolean isSync() 
	{
		return sync;
	}
	public void setSync(boolean sync) 
	{
		this.sync = sync;
	}
	
	public AllTranscriptBean(JSONObject allTranscriptBean) throws JSONException
	
	{
		// Reads run top to bottom, so a failure partway leaves the earlier fields set and the
		// later ones at null or 0.
		try{
			
			// all values are read from the nested "Film" object
			allTranscriptVideopath = allTranscriptBean.getJSONObject("Film").getString("videopath");
			allTranscriptId = allTranscriptBean.getJSONObject("Film").getInt("id");
			shareVideoPath = allTranscriptBean.getJSONObject("Film").getString("siteurl");
			allTranscriptTitle = allTranscriptBean.getJSONObject("Film").getString("title");
			// Decoding as UTF-8 turns "%20" and "+" into spaces, so "img%20one.jpg" is stored as
			// "img one.jpg"; a malformed escape throws here and skips the sync step.
			allTranscriptImagePath = URLDecoder.decode(allTranscriptBean.getJSONObject("Film").getString("imagepath"), "UTF-8");
			// Set last, so true means every read above succeeded.
			setSync(true);
			
		}catch(Exception e){
			// Every exception is caught here, including a missing "Film" key or a non-integer
			// "id", so the declared JSONException never reaches the caller.
			e.printStackTrace();
		}
	}
}
