package com.misano.flipkartShowhow2.app.backend.beans;

import org.json.JSONObject;

/**
 * Holds one film recommended after a video opened from a single transcript; read as
 * RecommendedAdvancedBean reads it.
 */
public class RecommendedSingleTranscriptBean extends RecommendedAdvancedBean
{
	public RecommendedSingleTranscriptBean(JSONObject recommendedSingleTranscriptBean)
	{
		// Adds nothing; the type only keeps the single-transcript list's beans apart.
		super(recommendedSingleTranscriptBean);
	}
}
