package com.misano.flipkartShowhow2.app;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.misano.flipkartShowhow2.app.backend.beans.FilmId;
import com.misano.flipkartShowhow2.app.util.Showhow2App;

/**
 * Shows the shared FilmId's title and transcript (HTML); Back reopens the recommended list that
 * finished itself when it opened this screen.
 */
public class RecommendedMainListSteps extends MainCompatActivity {

    Tracker myTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_steps);
        myTracker = ((Showhow2App) getApplication()).getTracker(Showhow2App.TrackerName.APP_TRACKER);
        myTracker.setScreenName("Recommended Steps");
        myTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // The app's FilmId must be set before this screen opens, or getTitle throws.
        FilmId filmId = ((Showhow2App) getApplication()).getFilmId();
        ((TextView) findViewById(R.id.stepsHeading)).setText(filmId.getTitle());
        ((WebView) findViewById(R.id.stepsWebView)).loadData(filmId.getTranscript(), "text/html", "utf-8");
    }

    // The screen Back leads to; the subclasses change only this
    protected Class<?> backTo() {
        // The list this screen was opened from when reached directly from a main list film.
        return RecommendedMainList.class;
    }

    @Override
    public void onBackPressed() {
        // backTo is asked at Back time, so each subclass only names its own list.
        startActivity(new Intent(this, backTo()));
        // Finished so this screen does not stay below the reopened list.
        finish();
    }
}
