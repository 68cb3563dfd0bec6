/*
 * Plays one recommended film's video across the whole display and, on Back, loads the films
 * recommended for it before returning to the list screen. The film comes from a bean held on the
 * Showhow2App application object, which must be set before this screen opens. Its fields are
 * copied into the app-wide FilmId, which other screens share. Back runs RecommendedAsyncTask,
 * which makes two GET requests off the main thread and stores the returned "films" array on the
 * app object. Its result then either opens RecommendedAllTranscript or shows a toast, and this
 * screen finishes either way.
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
import com.misano.flipkartShowhow2.app.backend.beans.RecommendedAllTranscriptsBean;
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

public class RecommendedAllTranscriptVideo extends Activity {
    /**
     * Supplies the user details map; only its "userId" entry is read, in the background task.
     */
    private SessionManagement session;
    Tracker myTracker;
    /**
     * Filled once in onCreate and sent on both requests as the PLATFORMVERSION and UUID headers.
     */
    String androidOS,device_uuid;
    /**
     * Stays null until Back is pressed with a film; it is created in onPreExecute and dismissed in
     * onPostExecute or onDestroy.
     */
    ProgressDialog pd;
    /**
     * Written on the background thread, then used in both requests' headers and in the second URL;
     * it is null if the session map has no "userId" key.
     */
    String userId;
    DisplayMetrics dm;
    RecommendedAllTranscriptsBean recommendedAllTranscriptsBean;
    /**
     * The same instance as the application's FilmId, so the values set below are seen by any code
     * that later calls getFilmId.
     */
    FilmId filmId;
    VideoView advancedVideo;
    MediaController media_Controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_all_transcript_video);

        myTracker = ((Showhow2App) this.getApplication()).getTracker(Showhow2App.TrackerName.APP_TRACKER);
        myTracker.setScreenName("Recommended Video");
        myTracker.send(new HitBuilders.ScreenViewBuilder().build());

        session = new SessionManagement(getApplicationContext(),this);
        androidOS = Build.VERSION.RELEASE;
        device_uuid = Settings.Secure.getString(RecommendedAllTranscriptVideo.this.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        Showhow2App showhow2App = (Showhow2App) this.getApplication();
        recommendedAllTranscriptsBean = showhow2App.getRecommendedAllTranscriptsBean();
        filmId = showhow2App.getFilmId();
        // Creates the FilmId and registers it on the application when none exists, so this screen
        // and later readers share one object.
        if(filmId== null)
        {
            filmId = new FilmId();
            showhow2App.setFilmId(filmId);
        }

        advancedVideo = (VideoView) findViewById(R.id.recommendedAllTranscriptVideo);

        // Any exception in this block, including one from a null bean, is only printed, and the
        // video is then not started.
        try {
            // The second request in the task reads the id from filmId, not from the bean, so this
            // copy must happen first.
            filmId.setId(recommendedAllTranscriptsBean.getId());
            filmId.setVideoPath(recommendedAllTranscriptsBean.getVideopath());
            filmId.setShareVideoPath(recommendedAllTranscriptsBean.getShareVideoPath());
            filmId.setTitle(recommendedAllTranscriptsBean.getTitle());
            filmId.setImagePath(recommendedAllTranscriptsBean.getImagepath());

            Log.e("Smart ID", String.valueOf(filmId.getId()));
            Log.e("Smart Video", filmId.getVideoPath());


            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
            String LINK=recommendedAllTranscriptsBean.getVideopath();
            Uri video = Uri.parse(LINK);
            media_Controller=new MediaController(this);
            dm=new DisplayMetrics();
            // Measures the full display, for example 1080 by 1920 pixels, which become the view's
            // minimum width and height below.
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int height = dm.heightPixels;
            int width = dm.widthPixels;
            advancedVideo.setMinimumWidth(width);
            advancedVideo.setMinimumHeight(height);
            media_Controller.setAnchorView(advancedVideo);
            advancedVideo.setMediaController(media_Controller);

            advancedVideo.setVideoURI(video);

            // May be called before the stream is prepared; VideoView then starts playback once
            // preparation finishes.
            advancedVideo.start();
        }
        catch (Exception e) {
            e.printStackTrace();
        }



    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_recommended_all_transcript_video, menu);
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

    /**
     * Back does not call super: this screen closes when the request below is done, for the list
     * when it succeeds, with a toast on a failure.
     */
    @Override
    public void onBackPressed() {
        // With no film there is nothing to recommend: Back just leaves
        if (recommendedAllTranscriptsBean == null) {
            // Without a bean there is no film id to build the request URL from, so the task is
            // skipped.
            finish();
            return;
        }
        // Loads the recommended films before going back to the list
        new RecommendedAsyncTask().execute();
    }

    /**
     * Returns the first response as JSON, or null if either request or the parsing fails;
     * onPostExecute chooses the outcome from that value.
     */
    public class RecommendedAsyncTask extends AsyncTask<String,Void,JSONObject> {

        /**
         * Reads the application object when the task is constructed, which happens on the main
         * thread in onBackPressed.
         */
        Showhow2App app = (Showhow2App) getApplication();
        HttpClient httpClient;
        HttpGet httpGet;
        HttpResponse response;
        String responseText;
        private JSONObject json;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pd = new ProgressDialog(RecommendedAllTranscriptVideo.this);
            pd.setMessage("Please Wait...");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected JSONObject doInBackground(String... params)
        {
            HashMap<String,String> user = session.getUserDetails();

            userId = user.get("userId");

            httpClient = new DefaultHttpClient();
            // For a film id of 42 this yields ".../recommendedfilm?app=APP_ID&film_id=42".
            httpGet = new HttpGet("https://www.videoguide.example/jsons/webservices/recommendedfilm?app=APP_ID&film_id="+ recommendedAllTranscriptsBean.getId());
            try {

                Log.d("Getting Values", String.valueOf(httpGet));
                httpGet.addHeader("APPID",getApplicationContext().getPackageName());
                httpGet.addHeader("UUID",device_uuid);
                httpGet.addHeader("USERID",userId);
                httpGet.addHeader("PLATFORM","Android");
                httpGet.addHeader("PLATFORMVERSION",androidOS);
                response = httpClient.execute(httpGet);
                Log.d("Getting Values", String.valueOf(response));
                responseText = EntityUtils.toString(response.getEntity());
                Log.d("Getting Values", responseText);
                json = new JSONObject(responseText);
                Log.e("response",responseText);
                // getBoolean throws JSONException when "status" is missing or not a boolean, which
                // makes the method return null. On false, the films are not stored, but the JSON
                // is still returned.
                if(json.getBoolean("status"))
                {
                    Log.e("SmartStart", String.valueOf(json));
                    app.setRecommendedAllTranscript(json.getJSONArray("films"));
                }
                // The second request's body is read and logged but never parsed. An IOException
                // here returns null even after the films above were stored.
                httpGet = new HttpGet("https://www.videoguide.example/jsons/webservices/r?app=APP_ID&film_id="+ filmId.getId() +"&user_id="+ userId);
                Log.d("Getting Values", "https://www.videoguide.example/jsons/webservices/r?app=APP_ID&film_id="+ filmId.getId() +"&user_id="+ userId);
                httpGet.addHeader("APPID",getApplicationContext().getPackageName());
                httpGet.addHeader("UUID",device_uuid);
                httpGet.addHeader("USERID",userId);
                httpGet.addHeader("PLATFORM","Android");
                httpGet.addHeader("PLATFORMVERSION",androidOS);
                response = httpClient.execute(httpGet);
                Log.d("Getting Values", String.valueOf(response));
                responseText = EntityUtils.toString(response.getEntity());
                Log.d("Getting Values", responseText);
                // Returns the first response's JSON, so its "status" alone decides what
                // onPostExecute does.
                return json;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached only through one of the three catches above.
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject)
        {
            super.onPostExecute(jsonObject);
            boolean status = false;
            try
            {
                // A null result throws NullPointerException, which the generic catch turns into
                // the connectivity toast. A missing or non-boolean "status" is a JSONException and
                // shows no toast.
                status = jsonObject.getBoolean("status");
                if (status == true) {

                    // Opens the list screen, which reads the films stored on the application
                    // object in doInBackground.
                    startActivity(new Intent(getApplicationContext(),RecommendedAllTranscript.class));
                    finish();

                } else {
                    Toast toast = Toast.makeText(RecommendedAllTranscriptVideo.this.getBaseContext(), "Some error", Toast.LENGTH_LONG);
                    toast.show();
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            } catch (Exception e)
            {
                Toast.makeText(getApplicationContext(), "Connectivity Issue...Please Try Again", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            // Every exception in the try is caught, so the dialog is dismissed on every path that
            // reaches here.
            pd.dismiss();
            // Back leaves this screen whatever the outcome; a failure has shown its toast above
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // A request still running then finds its dialog closed, not on a window that is gone
        if (pd != null) pd.dismiss();
        // Dismissing the dialog before super.onDestroy means a request still running later calls
        // dismiss on a dialog that is already closed.
        super.onDestroy();
    }
}
