package com.misano.flipkartShowhow2.app;

import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Base of the app's screens.
 */
public class MainCompatActivity extends AppCompatActivity {

    // Loads the banner into the layout's AdView, so it must be called after setContentView
    protected void addAd() {
        // The layout must hold an AdView with id adView, or this throws.
        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
