/*
 * Plays one recommended film in a full-screen VideoView with media controls. The film comes from
 * the bean held by the application object, and its fields are copied into the shared FilmId. When
 * a bean exists, pressing Back runs a background task instead of leaving at once. The task asks
 * the server for films recommended after this one and sends a second request carrying the film and
 * user ids. On success it opens the recommendation list screen, and in every case it closes this
 * one. The task shares the device id, OS version, session and progress dialog fields with the
 * activity, all set in onCreate before Back can start it.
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
import com.misano.flipkartShowhow2.app.backend.beans.FilmId;
import com.misano.flipkartShowhow2.app.backend.beans.RecommendedSingleTranscriptBean;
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

public class RecommendedSingleTranscriptVideo extends Activity {

    VideoView advancedVideo;
    MediaController media_Controller;
    private SessionManagement session;
    String userId;
    RecommendedSingleTranscriptBean recommendedSingleTranscriptBean;
    /**
     * Shared with the application object, so the id, paths, title and image written in onCreate
     * stay readable by other screens and by the second request in the task.
     */
    FilmId filmId;
    /**
     * Created by the task's onPreExecute and closed by onPostExecute or onDestroy; it stays null
     * until Back first starts the task.
     */
    ProgressDialog pd;
    DisplayMetrics dm;
    String androidOS;
    /**
     * Both values are filled once in onCreate and sent by the task as the PLATFORMVERSION and UUID
     * headers on each request.
     */
    String device_uuid;

    Tracker myTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_single_transcript_video);

        // One screen-view hit is sent per creation, so a configuration change that recreates the
        // activity sends another.
        myTracker = ((Showhow2App) getApplication()).getTracker(Showhow2App.TrackerName.APP_TRACKER);
        myTracker.setScreenName("Recommended Video");
        myTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Session class instance
        session = new SessionManagement(getApplicationContext(), this);
        androidOS = Build.VERSION.RELEASE;
        device_uuid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Showhow2App app = (Showhow2App) getApplication();
        recommendedSingleTranscriptBean = app.getRecommendedSingleTranscriptBean();

        //Film Id
        filmId = app.getFilmId();
        // The application's FilmId is reused when present, so the values written below replace the
        // previous film's; a new one is registered only when none exists yet.
        if (filmId == null) {
            filmId = new FilmId();
            app.setFilmId(filmId);
        }

        //Video Play
        advancedVideo = (VideoView) findViewById(R.id.recommendedSingleTranscriptVideo);

        // All setup sits in one try. If the bean is null, the first getter throws, the stack trace
        // is printed, and the video is never configured or started.
        try {
            filmId.setId(recommendedSingleTranscriptBean.getId());
            filmId.setVideoPath(recommendedSingleTranscriptBean.getVideopath());
            filmId.setShareVideoPath(recommendedSingleTranscriptBean.getShareVideoPath());
            filmId.setTitle(recommendedSingleTranscriptBean.getTitle());
            filmId.setImagePath(recommendedSingleTranscriptBean.getImagepath());

            Log.e("Smart ID", String.valueOf(filmId.getId()));
            Log.e("Smart Video", filmId.getVideoPath());


            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            String LINK = recommendedSingleTranscriptBean.getVideopath();

            Uri videoURL = Uri.parse(LINK);

            media_Controller = new MediaController(this);

            dm = new DisplayMetrics();
            // The default display's metrics become the view's minimum size. For example, a
            // 1080x1920 display asks for at least 1080 by 1920 pixels, though the parent layout
            // can still limit it.
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int height = dm.heightPixels;
            int width = dm.widthPixels;
            advancedVideo.setMinimumWidth(width);
            advancedVideo.setMinimumHeight(height);


            // The controller is anchored to the video view so its controls are placed over the
            // video when shown.
            media_Controller.setAnchorView(advancedVideo);
            advancedVideo.setMediaController(media_Controller);
            advancedVideo.setVideoURI(videoURL);

            // Start is requested right after the URI is set; VideoView begins playback once the
            // stream is prepared.
            advancedVideo.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_recommended_single_transcript_video, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With no film there is nothing to recommend: Back just leaves
        if (recommendedSingleTranscriptBean == null) {
            finish();
            return;
        }
        // The activity is not finished here; the task's onPostExecute finishes it after both
        // requests have run.
        new RecommendedAsyncTask().execute();
    }


    /**
     * Reads the activity's session, filmId, device_uuid, androidOS and bean, and writes its userId
     * and pd, so it must only run after onCreate has filled them.
     */
    public class RecommendedAsyncTask extends AsyncTask<String, Void, JSONObject> {
        HttpClient httpClient;
        HttpGet httpGet;
        HttpResponse response;
        String responseText;
        private JSONObject json;
        /**
         * Taken when the task object is built; doInBackground uses it to store the fetched film
         * list.
         */
        Showhow2App app = (Showhow2App) getApplication();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(RecommendedSingleTranscriptVideo.this);
            pd.setMessage("Please Wait...");
            pd.setIndeterminate(false);
            // Not cancelable, so Back cannot close it while requests run; only onPostExecute or
            // onDestroy dismiss it.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            HashMap<String, String> user = session.getUserDetails();
            // Read from preferences on every run; it is null when no login has been stored,
            // because getUserDetails defaults each key to null.
            userId = user.get(SessionManagement.KEY_USERID);

            httpClient = new DefaultHttpClient();
            httpGet = new HttpGet("https://www.media-portal.example/jsons/webservices/recommendedfilm?app=YOUR_APP_ID&film_id=" + recommendedSingleTranscriptBean.getId());
            try {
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
                // The films array replaces the application's recommended list only when status is
                // true; on false the old list stays. A missing "status" or "films" key throws
                // JSONException, and the method then returns null.
                if (json.getBoolean("status")) {

                    Log.e("SmartStart", String.valueOf(json));
                    app.setRecommendedSingleTranscript(json.getJSONArray("films"));

                }
                // The second request uses filmId's id and the user id; its response body is only
                // read and logged.
                httpGet = new HttpGet("https://www.media-portal.example/jsons/webservices/r?app=YOUR_APP_ID&film_id="+filmId.getId()+"&user_id=" + userId);
                Log.d("Getting Values", "https://www.media-portal.example/jsons/webservices/r?app=YOUR_APP_ID&film_id="+filmId.getId()+"&user_id=" + userId);

                httpGet.addHeader("APPID", getApplicationContext().getPackageName());
                httpGet.addHeader("UUID", device_uuid);
                httpGet.addHeader("USERID", userId);
                httpGet.addHeader("PLATFORM", "Android");
                httpGet.addHeader("PLATFORMVERSION", androidOS);

                response = httpClient.execute(httpGet);

                Log.d("Getting Values", String.valueOf(response));

                responseText = EntityUtils.toString(response.getEntity());
                Log.d("Getting Values", responseText);
                // The value returned is the first response's JSON, so onPostExecute decides on the
                // recommendation call's status.
                return json;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            try {
                // A null result makes this call throw NullPointerException, which the generic
                // catch turns into the connectivity toast.
                boolean status = result.getBoolean("status");

                if (status) {
                    startActivity(new Intent(getApplicationContext(), RecommendedSingleTranscript.class));
                    finish();
                } else {

                    Toast toast = Toast.makeText(getBaseContext(),
                            "Some error",
                            Toast.LENGTH_LONG);
                    toast.show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Connectivity Issue...Please Try Again", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            // Reached after either branch and after a caught exception; a JSONException here
            // prints its trace but shows no toast.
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
