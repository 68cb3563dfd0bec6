package com.misano.flipkartShowhow2.app.util;

import android.app.Activity;
import android.content.Context;

import com.misano.flipkartShowhow2.app.backend.beans.RecommendedAllTranscriptsBean;

import java.util.List;

/**
 * Rows of the films recommended after a video opened from the transcript list: image and title.
 */
public class RecommendedAllTranscriptRowAdapter extends RecommendedAdvancedRowAdapter {

    /**
     * Only narrows the list type; rows look and behave as in RecommendedAdvancedRowAdapter.
     */
    public RecommendedAllTranscriptRowAdapter(Context context, List<RecommendedAllTranscriptsBean> recommendedAllTranscriptsBeans, Activity activity) {
        super(context, recommendedAllTranscriptsBeans, activity);
    }
}
