/*
 * Plays the video whose path is held in the FilmId that Showhow2App carries, with a media
 * controller for playback, and logs one analytics screen view when created.
 */
package com.misano.flipkartShowhow2.app;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.misano.flipkartShowhow2.app.util.Showhow2App;

/**
 * Plays the shared FilmId's video; Back simply closes it and returns to the recommended screen.
 */
public class RecommendedVideoPlay extends Activity {

    Tracker myTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_main_list_video);
        myTracker = ((Showhow2App) getApplication()).getTracker(Showhow2App.TrackerName.APP_TRACKER);
        myTracker.setScreenName("Recommended Video Play");
        myTracker.send(new HitBuilders.ScreenViewBuilder().build());
        VideoView videoView = (VideoView) findViewById(R.id.recommendedVideoView);
        MediaController media_Controller = new MediaController(this);
        media_Controller.setAnchorView(videoView);
        videoView.setMediaController(media_Controller);
        // The FilmId must already be set in Showhow2App when this screen opens, or reading its
        // path fails.
        videoView.setVideoURI(Uri.parse(((Showhow2App) getApplication()).getFilmId().getVideoPath()));
        // Playback starts once VideoView has prepared the stream; the controller, anchored to the
        // video view, offers pause and seek.
        videoView.start();
    }
}
