/*
 * Shows one recommended film: its title and thumbnail, plus a list of related recommended items,
 * all read from objects held on the Showhow2App application object. Tapping a row stores that
 * row's bean back on the application object and opens the recommended video screen. The public
 * methods taking a View (doPlay, doShare, doAddToFav, doShowSteps) have the signature of layout
 * click handlers. Three AsyncTask inner classes send GET requests carrying the same five
 * identification headers, parse the reply as JSON and branch on its "status" flag in
 * onPostExecute. They all share the activity's pd field, so each task's onPreExecute replaces
 * whatever dialog the field held before.
 */
package com.misano.flipkartShowhow2.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.misano.flipkartShowhow2.app.backend.beans.FilmId;
import com.misano.flipkartShowhow2.app.backend.beans.MainListBean;
import com.misano.flipkartShowhow2.app.backend.beans.RecommendedAdvancedBean;
import com.misano.flipkartShowhow2.app.backend.beans.Showhow2Bean;
import com.misano.flipkartShowhow2.app.util.RecommendedAdvancedRowAdapter;
import com.misano.flipkartShowhow2.app.util.Showhow2App;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendedMainList extends MainCompatActivity {
    /**
     * Current film, taken from the application object; its id goes into the add-favourite and
     * transcript requests, its image path, title and share path fill this screen, and StepsAsync
     * writes the fetched transcript into it.
     */
    FilmId filmId;
    Tracker myTracker;
    /**
     * Progress dialog shared by all three tasks; whichever task starts last owns it, and each
     * task's onPostExecute dismisses whatever pd holds at that moment.
     */
    ProgressDialog pd;
    int film_Id;
    Showhow2Bean showhow2Bean;
    /**
     * Both are captured once in onCreate and sent on every request as the PLATFORMVERSION and UUID
     * headers.
     */
    String androidOS, device_uuid;
    MainListBean mainListBean;
    private ImageView playVideo;
    VideoView smartStartVideo;
    Showhow2App app;
    private RecommendedAdvancedRowAdapter recommendedAdvancedRowAdapter;
    /**
     * The same list instance is handed to the adapter, and the click listener indexes it by row
     * position, so row order must match list order.
     */
    private List<RecommendedAdvancedBean> recommendedAdvancedBeans;
    RecommendedAdvancedBean recommendedAdvancedBean;
    private ImageLoader imageLoader;
    private SessionManagement session;
    DisplayMetrics dm;
    MediaController media_Controller;
    /**
     * Only AddFavAsync assigns this field; the other two tasks read the user id into locals.
     */
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_main_list);
        // Adds the advert through the base activity before the rest of the screen is built.
        super.addAd();
        // Each time the activity is created, a screen view named "Recommended" is sent to Google
        // Analytics.
        myTracker = ((Showhow2App) getApplication()).getTracker(
                Showhow2App.TrackerName.APP_TRACKER);
        myTracker.setScreenName("Recommended");
        myTracker.send(new HitBuilders.ScreenViewBuilder().build());

        session = new SessionManagement(getApplicationContext(),this);

        // The share and favourite TextViews use this icon font, so their text is drawn as glyphs
        // from the font rather than as letters.
        final Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        TextView share = (TextView) findViewById(R.id.share);
        share.setTypeface(font);

        TextView fav = (TextView) findViewById(R.id.addToFav);
        fav.setTypeface(font);

        TextView title = (TextView) findViewById(R.id.recommendedTitle);

        androidOS = Build.VERSION.RELEASE;
        // ANDROID_ID identifies the device and is sent as the UUID header.
        device_uuid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        app = ((Showhow2App) getApplication());

        // These objects must already be on the application object when this screen opens; filmId
        // in particular must be non-null, because the title is set from it further down outside
        // any try block.
        recommendedAdvancedBean = app.getRecommendedAdvancedBean();

        filmId = app.getFilmId();

        mainListBean = app.getMainListBean();

        recommendedAdvancedBeans = app.getRecommendedAdvancedBeans();

        // The activity is passed as the third argument, so the adapter can call back into this
        // screen.
        recommendedAdvancedRowAdapter = new RecommendedAdvancedRowAdapter(getApplicationContext(), recommendedAdvancedBeans,this);

        ListView smartStartList = (ListView) findViewById(R.id.recommended);
        smartStartList.setAdapter(recommendedAdvancedRowAdapter);

        smartStartList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // The footer is added as non-selectable, so clicks that reach here come from real
                // rows and position indexes recommendedAdvancedBeans directly.
                app.setRecommendedAdvancedBean(recommendedAdvancedBeans.get(position));
                startActivity(new Intent(getApplicationContext(), RecommendedMainListVideo.class));
                // Finishing removes this screen, so back from the video screen does not return
                // here.
                finish();
            }
        });

        playVideo = (ImageView) findViewById(R.id.recommendedAdvancedPlayImage);

        // Any failure loading the thumbnail is printed and swallowed, so the screen still opens
        // without the image.
        try {
            imageLoader = new ImageLoader(this);
            imageLoader.DisplayImage(filmId.getImagePath(), playVideo);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Hidden footer so the list keeps a footer slot, not selectable as it has no bean
        Button loadmore = new Button(this);
        loadmore.setVisibility(View.GONE);
        smartStartList.addFooterView(loadmore, null, false);

        title.setText(filmId.getTitle());

        // The up arrow arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_recommended_advnaced, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up, home and logout finish this screen after acting; profile, change password, about and
        // terms open on top of it and keep it in the back stack. Favourites starts a request and
        // lets its result decide where to go.
        switch (id){
            case android.R.id.home:
                Intent aIntent = new Intent(RecommendedMainList.this,MainListActivity.class);
                startActivity(aIntent);
                finish();
                break;

            case R.id.action_home:
                Intent intent = new Intent(RecommendedMainList.this,ProductPage.class);
                startActivity(intent);
                finish();
                break;

            case R.id.action_myfavourites:
                new FavouritesAsyncTask().execute();
                break;

            case R.id.action_profile:
                Intent uIntent = new Intent(RecommendedMainList.this, UserProfile.class);
                startActivity(uIntent);
                break;

            case R.id.action_changePass:
                Intent chIntent = new Intent(RecommendedMainList.this, ChangePassword.class);
                startActivity(chIntent);
                break;

            case R.id.action_aboutUs:
                Intent abIntent = new Intent(RecommendedMainList.this, AboutUs.class);
                startActivity(abIntent);
                break;

            case R.id.action_terms:
                Intent tmIntent = new Intent(RecommendedMainList.this, TermsAndConditions.class);
                startActivity(tmIntent);
                break;

            case R.id.action_logout:
                session.logoutUser();
                finish();
                break;

        }

        // Every case falls through to here, so the result is always whatever the base class
        // returns, even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always goes to MainListActivity explicitly instead of relying on the back stack;
        // the super call then runs on an activity that is already finishing.
        Intent intent = new Intent(RecommendedMainList.this, MainListActivity.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    public void doAddToFav(View view){
        // Starts a request that adds the current film to the user's favourites; the outcome is
        // reported as a toast.
        new AddFavAsync().execute();
    }

    public class AddFavAsync extends AsyncTask<String, Void, JSONObject> {
        HttpClient httpClient;
        HttpGet httpGet;
        String responseText;
        HttpResponse response;
        private JSONObject json;

        /**
         * Runs on the UI thread before doInBackground; the non-cancelable dialog blocks input
         * until onPostExecute dismisses it.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(RecommendedMainList.this);
            pd.setMessage("Please Wait...");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            // Reads the logged-in user's id from the session on the background thread and keeps it
            // in the activity field.
            HashMap<String, String> user = session.getUserDetails();
            userId = user.get("userId");

            httpClient = new DefaultHttpClient();
            httpGet = new HttpGet("https://www.howto-videos.example/jsons/webservices/addfav?app=YOUR_APP_ID&user_id=" + userId + "&film=" + filmId.getId());

            try {
                Log.d("Getting Values", "https://www.howto-videos.example/jsons/webservices/addfav?app=YOUR_APP_ID&user_id=" + userId+ "&film=" + filmId.getId());
                httpGet.addHeader("APPID", getApplicationContext().getPackageName());
                httpGet.addHeader("UUID", device_uuid);
                httpGet.addHeader("USERID", userId);
                httpGet.addHeader("PLATFORM","Android");
                httpGet.addHeader("PLATFORMVERSION",androidOS);
                // Blocks this background thread until the server replies; a network failure
                // surfaces as one of the exceptions caught below.
                response = httpClient.execute(httpGet);

                Log.d("Getting Values", String.valueOf(response));
                responseText = EntityUtils.toString(response.getEntity());
                Log.d("Getting Values", responseText);

                // A reply that is not a JSON object, such as an HTML error page, throws
                // JSONException here and the task returns null.
                json = new JSONObject(responseText);
                Log.e("response", responseText);
                return json;

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached after any of the three caught failures, so onPostExecute then receives null.
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);

            try {
                // A reply of {"status":true} shows "Added to favourite" and {"status":false} shows
                // "Already Added to favourite"; a reply without "status" throws JSONException,
                // which is only printed, so no toast appears.
                boolean status = json.getBoolean("status");
                if (status) {
                    try {
                        Toast.makeText(getApplicationContext(), "Added to favourite", Toast.LENGTH_SHORT).show();
                    } catch (Exception e){
                        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Already Added to favourite", Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e){
                Toast.makeText(getApplicationContext(), "Connectivity Issue...Please Try Again", Toast.LENGTH_SHORT).show();
                e.printStackTrace();

            }
            // The dialog is dismissed after both catch blocks, so it also closes when the request
            // failed and json is null. The NullPointerException from json.getBoolean lands in the
            // generic catch, which shows the connectivity toast.
            pd.dismiss();
        }
    }

    public void doShare(View view) {
        // Sends the film's share path as plain text to whatever app the user picks through the
        // system share flow.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, filmId.getShareVideoPath());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    public void doShowSteps(View view){
        // Fetches the film's transcript and, if one is returned, opens the steps screen.
        new StepsAsync().execute();
    }

    public class StepsAsync extends AsyncTask<String, Void, JSONObject> {
        HttpClient httpClient;
        HttpGet httpGet;
        String responseText;
        HttpResponse response;
        private JSONObject json;

        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(RecommendedMainList.this);
            pd.setMessage("Please Wait...");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            // This local shadows the activity's userId field, which stays unchanged.
            String userId = session.getUserDetails().get("userId");

            httpClient = new DefaultHttpClient();
            // The film id alone selects the transcript; the user id travels only in the USERID
            // header.
            httpGet = new HttpGet("https://www.howto-videos.example/jsons/webservices/transcript?app=YOUR_APP_ID&film_id=" + filmId.getId());

            try {
                Log.d("Getting Values", String.valueOf(httpGet));
                httpGet.addHeader("APPID", getApplicationContext().getPackageName());
                httpGet.addHeader("UUID", device_uuid);
                httpGet.addHeader("USERID", userId);
                httpGet.addHeader("PLATFORM","Android");
                httpGet.addHeader("PLATFORMVERSION",androidOS);
                response = httpClient.execute(httpGet);

                Log.d("Getting Values", String.valueOf(response));
                responseText = EntityUtils.toString(response.getEntity());
                Log.d("Getting Values", responseText);

                json = new JSONObject(responseText);
                Log.e("response", responseText);

                // The transcript is stored on the shared filmId object here, before onPostExecute
                // runs, so it is already in place when the steps screen opens. Expected shape:
                // {"status":true,"transcript":{"content":"..."}}; a missing transcript object
                // throws JSONException and the task returns null.
                boolean status = json.getBoolean("status");
                if (status) {

                    Log.e("SmartStart", String.valueOf(json));

                    filmId.setTranscript(json.getJSONObject("transcript").getString("content"));
                    Log.e("Content", filmId.getTranscript());
                }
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

            try {
                boolean status = json.getBoolean("status");
                // A false status opens nothing and shows no message; only the dialog closes.
                if (status) {
                    try {
                        Intent intent = new Intent(getApplicationContext(), RecommendedMainListSteps.class);
                        startActivity(intent);
                        // Finishing means back from the steps screen does not return here.
                        finish();
                    } catch (Exception e){
                        Toast.makeText(getApplicationContext(), "Nothing to display", Toast.LENGTH_SHORT).show();

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e){
                Toast.makeText(getApplicationContext(), "Connectivity Issue...Please Try Again", Toast.LENGTH_SHORT).show();
                e.printStackTrace();

            }
            pd.dismiss();
        }
    }

    public void doPlay(View view){
        // The video screen opens on top without finishing, so back returns here.
        Intent intent = new Intent(this, RecommendedVideoPlay.class);
        startActivity(intent);
    }

    /**
     * Loads the user's favourite films and, if the server returns some, shows them in
     * MainListActivity.
     */
    public class FavouritesAsyncTask extends AsyncTask<String, Void, JSONObject> {
        HttpClient httpClient;
        HttpGet httpGet;
        String responseText;
        HttpResponse response;
        private JSONObject json;
        /**
         * This initializer runs when the task is constructed on the UI thread and reads the same
         * application object the activity holds in its app field.
         */
        Showhow2App app = ((Showhow2App) getApplication());

        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(RecommendedMainList.this);
            pd.setMessage("Please wait...");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            String userId = session.getUserDetails().get("userId");

            httpClient = new DefaultHttpClient();
            // This endpoint takes the user as "userid", where addfav uses "user_id".
            httpGet = new HttpGet("https://www.howto-videos.example/jsons/webservices/myfavourites?app=YOUR_APP_ID" + "&userid=" + userId + "&microportal_id=134");


            try {
                Log.d("Getting Values", "https://www.howto-videos.example/jsons/webservices/myfavourites?app=YOUR_APP_ID" + "&userid=" + userId + "&microportal_id=134");
                httpGet.addHeader("APPID", getApplicationContext().getPackageName());
                httpGet.addHeader("UUID", device_uuid);
                httpGet.addHeader("USERID", userId);
                httpGet.addHeader("PLATFORM","Android");
                httpGet.addHeader("PLATFORMVERSION",androidOS);
                response = httpClient.execute(httpGet);

                Log.d("Getting Values", String.valueOf(response));
                responseText = EntityUtils.toString(response.getEntity());
                Log.d("Getting Values", responseText);

                json = new JSONObject(responseText);
                Log.e("response", responseText);

                boolean status = json.getBoolean("status");
                if (status) {

                    Log.e("SmartStart", String.valueOf(json));

                    // The films array is stored on the application object before onPostExecute
                    // starts MainListActivity, so the list screen opens with it already set.
                    app.setMainList(json.getJSONArray("films"));


                }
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

            try {
                boolean status = json.getBoolean("status");
                // True opens the favourites list and finishes this screen; false keeps the user
                // here with a long toast.
                if (status) {

                    Intent intent = new Intent(getApplicationContext(),MainListActivity.class);
                    startActivity(intent);
                    finish();

                } else {
                    Toast mToast = Toast.makeText(getBaseContext(), "You have not added one", Toast.LENGTH_LONG);
                    mToast.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e){
                // Also reached when json is null after a failed request, since json.getBoolean
                // then throws NullPointerException.
                Toast.makeText(getApplicationContext(), "Connectivity Issue...Please Try Again", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            pd.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // A request still running then finds its dialog closed, not on a window that is gone
        if (pd != null) pd.dismiss();
        super.onDestroy();
    }
}
