/*
 * Plays the video of the transcript entry that the application holds as selected, and fetches
 * recommendations when Back is pressed. onCreate copies the selected bean's id, paths, title and
 * image into the application's FilmId, creating it when absent, then streams the video path in a
 * VideoView with media controls. Back runs RecommendedAsyncTask, which requests recommended films
 * for the same id and stores them in the application. It then registers the film for the user with
 * a second request and opens RecommendedAllTranscript on a true status. The pd field is shared by
 * that task and onDestroy.
 */
package com.misano.flipkartShowhow2.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.misano.flipkartShowhow2.app.backend.beans.AllTranscriptBean;
import com.misano.flipkartShowhow2.app.backend.beans.FilmId;
import com.misano.flipkartShowhow2.app.util.Showhow2App;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AllTranscriptVideo extends Activity {

    MediaController media_Controller;
    VideoView advancedVideo;
    DisplayMetrics dm;
    AllTranscriptBean allTranscriptBean;
    //For google analytics
    Tracker myTracker;
    private SessionManagement session;
    String userId;
    /**
     * The same object the application holds; it is created and stored there only when none exists
     * yet.
     */
    FilmId filmId;
    /**
     * Created on each RecommendedAsyncTask run; onDestroy dismisses whichever dialog is current.
     */
    ProgressDialog pd;

    String androidOS;
    String device_uuid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_transcript_video);

        //For Google Analytics
        myTracker = ((Showhow2App)getApplication()).getTracker(Showhow2App.TrackerName.APP_TRACKER);
        myTracker.setScreenName("All Transcript Video");
        myTracker.send(new HitBuilders.ScreenViewBuilder().build());
        session = new SessionManagement(getApplicationContext(), this);
        androidOS = Build.VERSION.RELEASE;
        device_uuid = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);

        Showhow2App app =  (Showhow2App)getApplication();
        // A null bean here makes the first access in the try below throw; that is caught, and the
        // screen stays open without a video.
        allTranscriptBean = app.getAllTranscriptBean();

        filmId = app.getFilmId();
        if (filmId==null)
        {
            filmId = new FilmId();
            app.setFilmId(filmId);
        }
        advancedVideo = (VideoView)findViewById(R.id.allTranscriptVideo);

        try {
            filmId.setId(allTranscriptBean.getAllTranscriptId());
            filmId.setVideoPath(allTranscriptBean.getAllTranscriptVideopath());
            filmId.setShareVideoPath(allTranscriptBean.getShareVideoPath());
            filmId.setTitle(allTranscriptBean.getAllTranscriptTitle());
            filmId.setImagePath(allTranscriptBean.getAllTranscriptImagePath());
            Log.e("Smart ID", String.valueOf(filmId.getId()));
            Log.e("Smart Video", filmId.getVideoPath());

            // Lifts StrictMode checks for the main thread from here on, so disk or network work on
            // it is no longer flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            String LINK = allTranscriptBean.getAllTranscriptVideopath();
            Uri videoURL = Uri.parse(LINK);
            media_Controller = new MediaController(this);

            dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // For example, a 1080 by 1920 pixel display gives the video view a minimum of 1080
            // wide and 1920 high.
            int height = dm.heightPixels;
            int width = dm.widthPixels;

            advancedVideo.setMinimumWidth(width);
            advancedVideo.setMinimumHeight(height);
            // The controller is anchored to the video view before it is attached, so its controls
            // show over the video.
            media_Controller.setAnchorView(advancedVideo);
            advancedVideo.setMediaController(media_Controller);
            advancedVideo.setVideoURI(videoURL);
            // Called right after setVideoURI; the VideoView begins playback once the stream is
            // prepared.
            advancedVideo.start();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_all_transcript_video, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Back never closes this screen by itself. It leaves when RecommendedAsyncTask is done, for
     * the recommended list when the request succeeds, with a toast when it fails.
     */
    public void onBackPressed()
    {
        // With no film there is nothing to recommend: Back just leaves
        if (allTranscriptBean == null) {
            finish();
            return;
        }
        // This method returns at once; the task finishes the screen later.
        new RecommendedAsyncTask().execute();
    }
    /**
     * Runs two GET requests in order on one client: recommended films for the current film id,
     * then a registration of that film for the user. The JSON of the first request is what gets
     * returned; the second response is only read and logged.
     */
    public class RecommendedAsyncTask extends AsyncTask<String, Void, JSONObject> {

        HttpClient httpClient;
        HttpResponse response;
        HttpGet httpGet;
        String responseText;
        private JSONObject json;
        /**
         * Read when the task is constructed on the UI thread, before execute.
         */
        Showhow2App app = (Showhow2App) getApplication();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(AllTranscriptVideo.this);
            pd.setMessage("Please Wait...");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();
        }


        @Override
        protected JSONObject doInBackground(String... params) {

            HashMap<String, String> user = session.getUserDetails();
            // Written to the activity field from the background thread; the second URL and both
            // sets of headers read it.
            userId = user.get("userId");

            httpClient = new DefaultHttpClient();
            int recommendedFilmId = allTranscriptBean.getAllTranscriptId();
            // For example, id 42 gives a query ending in &film_id=42.
            String recommendedUrl = "https://www.videoguides.example/jsons/webservices/recommendedfilm?app=YOUR_APP_ID&film_id=" + recommendedFilmId ;
            httpGet = new HttpGet(recommendedUrl);
            try
            {
                Log.d("Getting Values", String.valueOf(httpGet));
                httpGet.addHeader("APPID", getApplicationContext().getPackageName());
                httpGet.addHeader("UUID", device_uuid);
                httpGet.addHeader("USERID", userId);
                httpGet.addHeader("PLATFORM", "Android");
                httpGet.addHeader("PLATFORMVERSION", androidOS);
                response = httpClient.execute(httpGet);
                Log.d("Getting Values", String.valueOf(response));
                responseText = EntityUtils.toString(response.getEntity());
                Log.d("Getting Values", responseText);
                json = new JSONObject(responseText);
                Log.e("response", responseText);
                if (json.getBoolean("status"))
                {
                    Log.e("SmartStart", String.valueOf(json));
                    // Stored only on a true status; a true status without a films array throws,
                    // skips the second request and returns null.
                    app.setRecommendedAllTranscript(json.getJSONArray("films"));
                }
                //Registering recommended smart starts
                int userRecommendedFilmId = allTranscriptBean.getAllTranscriptId();
                String userRecommendedUrl = "https://www.videoguides.example/jsons/webservices/r?app=YOUR_APP_ID&film_id=" + userRecommendedFilmId + "&user_id=" + userId ;
                // The first response body was fully read by EntityUtils.toString, which frees the
                // client's connection so this second request can reuse it.
                httpGet = new HttpGet(userRecommendedUrl);
                Log.d("Getting Values", userRecommendedUrl);
                httpGet.addHeader("APPID", getApplicationContext().getPackageName());
                httpGet.addHeader("UUID", device_uuid);
                httpGet.addHeader("USERID", userId);
                httpGet.addHeader("PLATFORM", "Android");
                httpGet.addHeader("PLATFORMVERSION", androidOS);
                // A failure here returns null even when the recommended list was already stored,
                // and onPostExecute then shows the connectivity toast.
                response = httpClient.execute(httpGet);
                Log.d("Getting Values", String.valueOf(response));
                responseText = EntityUtils.toString(response.getEntity());
                Log.d("Getting Values", responseText);
                return json;
            }
            catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try {
                // A null json from any failure throws NullPointerException here, which the generic
                // catch turns into the connectivity toast.
                boolean status = json.getBoolean("status");
                if (status) {
                    // Opened only on a true status, after the films were stored in doInBackground.
                    startActivity(new Intent(getApplicationContext(), RecommendedAllTranscript.class));
                    finish();
                } else {
                    Toast toast = Toast.makeText(getBaseContext(), "Some error", Toast.LENGTH_LONG);
                    toast.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Connectivity Issue...Please Try Again", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            pd.dismiss();
            // Back leaves this screen whatever the outcome; a failure has shown its toast above
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // A request still running then finds its dialog closed, not on a window that is gone
        if (pd != null) pd.dismiss();
        super.onDestroy();
    }
}
