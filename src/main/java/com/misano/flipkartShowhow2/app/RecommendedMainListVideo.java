/*
 * Plays one recommended video and, when the user presses back, reports that film and refreshes the
 * recommended list before leaving. onCreate reads the film held by the app object, copies its id,
 * paths and title into the app-wide FilmId, and starts streaming it in a VideoView sized to the
 * display. Pressing back runs RecommendedAsyncTask, which shows a blocking dialog and fetches
 * recommended films for the same id, storing them on the app. It then calls a second endpoint with
 * the film and user ids. onPostExecute opens RecommendedMainList when the first reply's status is
 * true, and finishes the activity in every case.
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
import com.misano.flipkartShowhow2.app.backend.beans.RecommendedAdvancedBean;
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

public class RecommendedMainListVideo extends Activity {
    private VideoView advancedVideo;
    private Showhow2App app;
    private MediaController media_Controller;
    private DisplayMetrics dm;
    private Uri videoURL;
    private String videoPath;
    /**
     * device_uuid and androidOS are set in onCreate, and userId is set in doInBackground; both
     * requests send all three as headers.
     */
    String device_uuid, userId, androidOS;
    /**
     * Created in onPreExecute and dismissed in onPostExecute or onDestroy; it stays null until
     * back is first pressed, which is why onDestroy checks it.
     */
    private ProgressDialog pd;
    /**
     * Taken from the app in onCreate; doInBackground reads its id again, so it must still be set
     * when the task runs.
     */
    RecommendedAdvancedBean recommendedAdvancedBean;
    FilmId filmId;
    private SessionManagement session;
    int height, width;
    Tracker myTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_main_list_video);

        // A screen view is sent each time onCreate runs, so recreating the activity counts again.
        myTracker = ((Showhow2App) getApplication()).getTracker(Showhow2App.TrackerName.APP_TRACKER);
        myTracker.setScreenName("Recommended Video");
        myTracker.send(new HitBuilders.ScreenViewBuilder().build());
        androidOS = Build.VERSION.RELEASE;
        // Session class instance
        session = new SessionManagement(getApplicationContext(), this);
        // This ANDROID_ID value is sent as the UUID header on both requests.
        device_uuid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        app = (Showhow2App) getApplication();
        recommendedAdvancedBean = app.getRecommendedAdvancedBean();

        // Reuses the FilmId the app already holds, so any code reading app.getFilmId sees the film
        // now playing; a new one is made and stored only when none exists.
        filmId = app.getFilmId();
        if (filmId == null) {
            filmId = new FilmId();
            app.setFilmId(filmId);
        }

        advancedVideo = (VideoView) findViewById(R.id.recommendedVideoView);
        // This sits outside the try, so a missing bean stops onCreate with an exception instead of
        // being caught below.
        videoPath = recommendedAdvancedBean.getVideopath();
        Log.e("Video", videoPath);
        try {
            // Overwrites the id, video path, share path, title and image path of the shared FilmId
            // with this film's values.
            filmId.setId(recommendedAdvancedBean.getId());
            filmId.setVideoPath(recommendedAdvancedBean.getVideopath());
            filmId.setShareVideoPath(recommendedAdvancedBean.getShareVideoPath());
            filmId.setTitle(recommendedAdvancedBean.getTitle());
            filmId.setImagePath(recommendedAdvancedBean.getImagepath());
            Log.e("Film ID Video", filmId.getVideoPath());
            Log.e("ID", String.valueOf(filmId.getId()));
            Log.e("Share Video", String.valueOf(filmId.getShareVideoPath()));
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            String LINK = videoPath;
            Uri videoURL = Uri.parse(LINK);
            media_Controller = new MediaController(this);
            dm = new DisplayMetrics();
            // The minimum size comes from the display in pixels; for example, a 1080 by 1920
            // screen gives a view at least 1080 wide and 1920 high.
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int height = dm.heightPixels;
            int width = dm.widthPixels;
            advancedVideo.setMinimumWidth(width);
            advancedVideo.setMinimumHeight(height);
            // Anchoring the controller to the view places its playback bar over the video.
            media_Controller.setAnchorView(advancedVideo);
            advancedVideo.setMediaController(media_Controller);
            advancedVideo.setVideoURI(videoURL);
            // Calling start right after setting the URI is allowed; the VideoView prepares the
            // stream and begins playing once it is ready.
            advancedVideo.start();
        } catch (Exception e1) {
            // Any failure while filling FilmId or setting up playback is only printed, and the
            // screen stays open without video.
            e1.printStackTrace();
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_recommended_advanced_video, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed but does nothing.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back does not leave at once: the activity finishes when the task is done, for the
        // recommended list on a true status, with a toast otherwise.
        new RecommendedAsyncTask().execute();

    }

    /**
     * As an inner class, it reads the activity's session, ids, bean, filmId and pd directly, and
     * calls startActivity and finish on the activity.
     */
    public class RecommendedAsyncTask extends AsyncTask<String, Void, JSONObject> {
        String responseText;
        /**
         * Captured when the task is constructed, which happens on the UI thread when back is
         * pressed.
         */
        Showhow2App app = (Showhow2App) RecommendedMainListVideo.this.getApplication();
        HttpClient httpClient;
        HttpGet httpGet;
        HttpResponse response;
        private JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(RecommendedMainListVideo.this);
            pd.setMessage("Please Wait...");
            pd.setIndeterminate(false);
            // Because it is not cancelable, the dialog blocks the screen until onPostExecute or
            // onDestroy dismisses it.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            // userId is stored in the activity field, so both requests use the value read here; if
            // the key is missing, this gives null.
            HashMap<String, String> user = session.getUserDetails();
            userId = user.get("userId");
            httpClient = new DefaultHttpClient();
            // The film id is appended straight to the query string; for example, id 42 ends the
            // URL with film_id=42.
            httpGet = new HttpGet("https://api.video-service.example/jsons/webservices/recommendedfilm?app=APP_ID_PLACEHOLDER&film_id=" + recommendedAdvancedBean.getId());
            try {
                Log.d("Getting Values", String.valueOf(httpGet));
                httpGet.addHeader("APPID", getApplicationContext().getPackageName());
                httpGet.addHeader("UUID", device_uuid);
                httpGet.addHeader("USERID", userId);
                httpGet.addHeader("PLATFORM", "Android");
                httpGet.addHeader("PLATFORMVERSION", androidOS);
                // Both requests share one DefaultHttpClient and carry the same five headers.
                response = httpClient.execute(httpGet);

                Log.d("Getting Values", String.valueOf(response));
                // The whole body is read as a string and parsed as a JSON object; a body that is
                // not JSON throws JSONException, and null is returned.
                responseText = EntityUtils.toString(response.getEntity());
                Log.d("Getting Values", responseText);
                // Pass that to a JSON constructor
                json = new JSONObject(responseText);

                Log.e("response", responseText);
                // A missing "status" key also throws JSONException, so in that case the second
                // request is never made.
                if (json.getBoolean("status")) {

                    // "films" must be an array or getJSONArray throws JSONException and the method
                    // returns null.
                    Log.e("SmartStart", String.valueOf(json));
                    app.setRecommendedAdvanced(json.getJSONArray("films"));

                }
                // Uses filmId.getId(), which onCreate copied from recommendedAdvancedBean, so both
                // requests name the same film as long as onCreate set that id without throwing.
                httpGet = new HttpGet("https://api.video-service.example/jsons/webservices/r?app=APP_ID_PLACEHOLDER&film_id=" + filmId.getId() + "&user_id=" + userId);
                Log.d("Getting Values", "https://api.video-service.example/jsons/webservices/r?app=APP_ID_PLACEHOLDER&film_id=" + filmId.getId() + "&user_id=" + userId);

                httpGet.addHeader("APPID", getApplicationContext().getPackageName());
                httpGet.addHeader("UUID", device_uuid);
                httpGet.addHeader("USERID", userId);
                httpGet.addHeader("PLATFORM", "Android");
                httpGet.addHeader("PLATFORMVERSION", androidOS);
                // The second request runs whatever the first status was, and its reply is only
                // read into responseText and logged.
                response = httpClient.execute(httpGet);

                Log.d("Getting Values", String.valueOf(response));
                responseText = EntityUtils.toString(response.getEntity());
                Log.d("Getting Values", responseText);
                // Returns the first reply, so onPostExecute checks only the first request's
                // status; if the second request throws IOException, null is returned instead.
                return json;

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();

            } catch (JSONException e) {

                e.printStackTrace();

            }
            // Null reaches onPostExecute on any network or JSON failure.
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                // A null argument makes this line throw NullPointerException, which the general
                // catch handles by showing the connectivity toast; a missing status key throws
                // JSONException, which is only printed.
                boolean state = jsonObject.getBoolean("status");
                if (state) {
                    // A true status opens RecommendedMainList.
                    startActivity(new Intent(getApplicationContext(), RecommendedMainList.class));
                    finish();
                } else {
                    Toast t = Toast.makeText(getBaseContext(), "Some error", Toast.LENGTH_LONG);
                    t.show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Connectivity Issue...Please Try Again", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            // Reached on every path because both catches fall through, so the dialog closes
            // whatever happened.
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
