package com.misano.flipkartShowhow2.app;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.misano.flipkartShowhow2.app.backend.beans.MainListBean;
import com.misano.flipkartShowhow2.app.util.Showhow2App;

/**
 * Shows the steps (heading and HTML content) that MainListActivity stored on the current bean.
 */
public class MainListSteps extends MainCompatActivity {

    Tracker myTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_steps);
        myTracker = ((Showhow2App) getApplication()).getTracker(Showhow2App.TrackerName.APP_TRACKER);
        myTracker.setScreenName("Steps");
        myTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // The bean is app-wide state, so the heading and content are whatever was last stored on
        // it.
        MainListBean mainListBean = ((Showhow2App) getApplication()).getMainListBean();
        ((TextView) findViewById(R.id.stepsHeading)).setText(mainListBean.getHeading());
        ((WebView) findViewById(R.id.stepsWebView)).loadData(mainListBean.getContent(), "text/html", "utf-8");
    }

    // The list finished itself when it opened this screen, so Back starts it again
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainListActivity.class));
        // Finishing keeps this screen from staying below the list just started.
        finish();
    }
}
