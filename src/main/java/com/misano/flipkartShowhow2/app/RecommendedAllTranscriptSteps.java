package com.misano.flipkartShowhow2.app;

/**
 * The steps of a film from the recommended all-transcript list; Back returns to that list.
 */
public class RecommendedAllTranscriptSteps extends RecommendedMainListSteps {

    /**
     * Back reopens the recommended all-transcript list in place of the base class's list.
     */
    @Override
    protected Class<?> backTo() {
        return RecommendedAllTranscript.class;
    }
}
