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
import com.misano.flipkartShowhow2.app.backend.beans.MainListBean;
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

/**
 * Plays the current bean's film at the quality chosen on the list and copies the film's details
 * into the shared FilmId.
 */
public class MainListVideo extends Activity {

    MediaController media_Controller;
    VideoView advancedVideo;
    ProgressDialog pd;
    private SessionManagement session;
    String userId;
    String device_uuid;
    FilmId filmId;
    String LINK;
    DisplayMetrics dm;
    String androidOS;
    MainListBean mainListBean;
    Tracker myTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_list_video);
        // Send Data to Google Analytics
        myTracker = ((Showhow2App) getApplication()).getTracker(Showhow2App.TrackerName.APP_TRACKER);
        myTracker.setScreenName("Video");
        myTracker.send(new HitBuilders.ScreenViewBuilder().build());
        session = new SessionManagement(getApplicationContext(),this);
        androidOS = Build.VERSION.RELEASE;
        device_uuid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Loading values to bean (Object)
        Showhow2App app = (Showhow2App) getApplication();
        mainListBean= app.getMainListBean();
        filmId = app.getFilmId();
        // FilmId is made once and kept in the app, so later screens read the same object.
        if (filmId == null){
            filmId = new FilmId();
            app.setFilmId(filmId);
        }
        advancedVideo = (VideoView) findViewById(R.id.advancedVideo);
        try{
            filmId.setId(mainListBean.getId());
            filmId.setShareVideoPath(mainListBean.getShareVideoPath());
            filmId.setTitle(mainListBean.getTitle());
            filmId.setImagePath(mainListBean.getImagepath());

            Log.e("Smart ID", String.valueOf(filmId.getId()));
            // Permits all work on the main thread, network included, for this screen.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // Maps the quality string set by MainListActivity to a URL; 720p uses getVideopath.
            // Any other value leaves LINK null, and Uri.parse then throws into the catch, so
            // nothing plays.
            if (mainListBean.getVideoPathChoosen().equals("480p")){
                LINK = mainListBean.getVp480();
                filmId.setVideoPath(mainListBean.getVp480());
                Log.e("Smart Video", filmId.getVideoPath());
            }else if (mainListBean.getVideoPathChoosen().equals("360p")){
                LINK = mainListBean.getVp360();
                filmId.setVideoPath(mainListBean.getVp360());
                Log.e("Smart Video", filmId.getVideoPath());
            }else if (mainListBean.getVideoPathChoosen().equals("240p")){
                LINK = mainListBean.getVp240();
                filmId.setVideoPath(mainListBean.getVp240());
                Log.e("Smart Video", filmId.getVideoPath());
            }else if (mainListBean.getVideoPathChoosen().equals("144p")){
                LINK = mainListBean.getVp144();
                filmId.setVideoPath(mainListBean.getVp144());
                Log.e("Smart Video", filmId.getVideoPath());
            }else if (mainListBean.getVideoPathChoosen().equals("720p")){
                LINK = mainListBean.getVideopath();
                filmId.setVideoPath(mainListBean.getVideopath());
                Log.e("Smart Video", filmId.getVideoPath());
            }
            Uri videoURL = Uri.parse(LINK);
            media_Controller = new MediaController(this);
            dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The video's minimum size is set to the full screen in pixels, for example 1080 by
            // 1920.
            int Height = dm.heightPixels;
            int Width = dm.widthPixels;
            // Giving height and width of the screen to our video
            advancedVideo.setMinimumWidth(Width);
            advancedVideo.setMinimumHeight(Height);
            media_Controller.setAnchorView(advancedVideo);
            advancedVideo.setMediaController(media_Controller);
            advancedVideo.setVideoURI(videoURL);
            advancedVideo.start();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Outside the try, so the page title (null for favourites opened first) is logged as text.
        Log.e("Page Title",String.valueOf(mainListBean.getPageTitle()));
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_advanced_video, menu);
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
    /*
    On back press the recommended films for this film are loaded
    and, if the request succeeds, the recommended list is shown
     */
    @Override
    public void onBackPressed() {
        // Back does not close this screen right away; it waits for the recommendations, opens them
        // when they load, and on failure leaves with a toast.
        new RecommendedAsyncTask().execute();
    }
    public class RecommendedAsyncTask extends AsyncTask<String,Void,JSONObject> {

        Showhow2App app = (Showhow2App) getApplication();
        HttpClient httpClient;
        HttpGet httpGet;
        HttpResponse response;
        String responseText;
        private JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(MainListVideo.this);
            pd.setMessage("Please Wait...");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            //Getting the user details from the session management
            HashMap<String, String> user = session.getUserDetails();
            // Stored in the activity field, not a local, and used in both requests.
            userId = user.get("userId");
            httpClient = new DefaultHttpClient();
            // Recommended films for the current film, queried by app key and film id
            String URL="https://www.api-host.example/jsons/webservices/recommendedfilm?app=YOUR_APP_KEY&film_id="+ mainListBean.getId();
            httpGet = new HttpGet(URL);
            try {
                Log.d("Getting Values",String.valueOf(httpGet));
                // Setting values to keys like DeviceID , UserID
                httpGet.addHeader("APPID", getApplicationContext().getPackageName());
                httpGet.addHeader("UUID", device_uuid);
                httpGet.addHeader("USERID", userId);
                httpGet.addHeader("PLATFORM", "Android");
                httpGet.addHeader("PLATFORMVERSION", androidOS);
                // Making HTTP Request
                response = httpClient.execute(httpGet);
                Log.d("Getting Values",String.valueOf(response));
                // Converting the http response into string format
                responseText = EntityUtils.toString(response.getEntity());
                Log.d("Getting Values",responseText);
                // json format response
                json = new JSONObject(responseText);
                //After the responses is stored in responseText and createing a new Json Response
                Log.e("response", responseText);
                boolean status = json.getBoolean("status");
                if(status){
                    Log.e("SmartStart", String.valueOf(json));
                    //Setting the recommended films of the response to the app
                    app.setRecommendedAdvanced(json.getJSONArray("films"));
                }
                //Second request with the film id and the user id; its response is only logged
                URL = "https://www.api-host.example/jsons/webservices/r?app=YOUR_APP_KEY&film_id="+ mainListBean.getId()+"&user_id="+userId;
                httpGet = new HttpGet(URL);
                Log.d("Getting Values",URL);
                //Passing the params to the URl Like DeviceId,UserID
                httpGet.addHeader("APPID", getApplicationContext().getPackageName());
                httpGet.addHeader("UUID", device_uuid);
                httpGet.addHeader("USERID", userId);
                httpGet.addHeader("PLATFORM", "Android");
                httpGet.addHeader("PLATFORMVERSION", androidOS);
                // Making HTTP Request
                response = httpClient.execute(httpGet);
                Log.d("Getting Values",String.valueOf(response));
                // Converting the http response into string format
                responseText = EntityUtils.toString(response.getEntity());
                Log.d("Getting Values",responseText);
                // Returns the first response's JSON, not the second one's.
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
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try{
                //There is a boolean in jSon Named as Status
                boolean status = json.getBoolean("status");
                if(status){
                    startActivity(new Intent(getApplicationContext(),RecommendedMainList.class));
                    finish();
                }
                else{
                    //Otherwise an error toast is shown
                    Toast toast=Toast.makeText(getBaseContext(), "Some error", Toast.LENGTH_LONG);
                    toast.show();
                }

            }
            catch (JSONException e) {
                e.printStackTrace();
            }catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Connectivity Issue...Please Try Again", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            // Dismissed on every path, since the dialog cannot be cancelled.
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
