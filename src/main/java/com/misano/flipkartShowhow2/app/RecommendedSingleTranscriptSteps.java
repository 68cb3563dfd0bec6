package com.misano.flipkartShowhow2.app;

/**
 * The steps of a film from the recommended single-transcript list; Back returns to that list.
 */
public class RecommendedSingleTranscriptSteps extends RecommendedMainListSteps {

    /**
     * Back reopens the recommended single-transcript list in place of the base class's list.
     */
    @Override
    protected Class<?> backTo() {
        return RecommendedSingleTranscript.class;
    }
}
