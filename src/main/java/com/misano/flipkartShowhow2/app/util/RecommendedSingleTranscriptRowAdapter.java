package com.misano.flipkartShowhow2.app.util;

import android.app.Activity;
import android.content.Context;

import com.misano.flipkartShowhow2.app.backend.beans.RecommendedSingleTranscriptBean;

import java.util.List;

/**
 * Rows of the films recommended after a video opened from a single transcript: image and title.
 */
public class RecommendedSingleTranscriptRowAdapter extends RecommendedAdvancedRowAdapter {

    /**
     * Only narrows the list type; rows look and behave as in RecommendedAdvancedRowAdapter.
     */
    public RecommendedSingleTranscriptRowAdapter(Context context, List<RecommendedSingleTranscriptBean> recommendedSingleTranscriptBeans, Activity activity) {
        super(context, recommendedSingleTranscriptBeans, activity);
    }
}
