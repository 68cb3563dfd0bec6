package com.misano.flipkartShowhow2.app.backend.beans;

import org.json.JSONObject;

/**
 * Holds one film recommended after a video opened from the transcript list; read as
 * RecommendedAdvancedBean reads it.
 */
public class RecommendedAllTranscriptsBean extends RecommendedAdvancedBean
{
	public RecommendedAllTranscriptsBean(JSONObject recommendedAllTranscriptsBean)
	{
		// Adds nothing; the type only keeps the transcript list's beans apart.
		super(recommendedAllTranscriptsBean);
	}
}
