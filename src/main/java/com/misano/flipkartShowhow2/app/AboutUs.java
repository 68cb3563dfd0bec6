/*
 * Shows a static text page, sends one analytics screen view named "About Us" when created, and
 * turns on the action bar's Up arrow so that Up closes the screen just as Back does.
 */
package com.misano.flipkartShowhow2.app;

import android.os.Bundle;
import android.view.MenuItem;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.misano.flipkartShowhow2.app.util.Showhow2App;

/**
 * Shows the about text (@string/about_us); Back or Up closes it.
 */
public class AboutUs extends MainCompatActivity {

    Tracker myTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        myTracker = ((Showhow2App) getApplication()).getTracker(Showhow2App.TrackerName.APP_TRACKER);
        myTracker.setScreenName("About Us");
        myTracker.send(new HitBuilders.ScreenViewBuilder().build());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up only finishes, returning to whichever screen opened this one; every other item falls
        // through to the base handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
