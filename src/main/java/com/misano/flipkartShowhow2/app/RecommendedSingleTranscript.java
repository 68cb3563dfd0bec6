/*
 * Shows one recommended film with its thumbnail, its title and a list of recommended entries taken
 * from the application object, and lets the user play, share, favourite it or open its steps.
 * Tapping a list row stores that row's bean on the application object and replaces this screen
 * with the video screen. Three inner AsyncTask classes each send an HTTP GET on a background
 * thread with the same identifying headers, parse the body as JSON and act on its boolean "status"
 * on the UI thread. They read session, device_uuid, androidOS and filmId, which onCreate sets, so
 * they must only be started after onCreate, and they share the activity's pd field for their
 * progress dialog.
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
import com.misano.flipkartShowhow2.app.backend.beans.RecommendedSingleTranscriptBean;
import com.misano.flipkartShowhow2.app.backend.beans.Showhow2Bean;
import com.misano.flipkartShowhow2.app.util.RecommendedSingleTranscriptRowAdapter;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendedSingleTranscript extends MainCompatActivity {

    /**
     * Shared by all three tasks: each onPreExecute puts a new dialog here and each onPostExecute
     * dismisses whatever dialog it holds then, so with overlapping requests the newest dialog is
     * the one dismissed first.
     */
    ProgressDialog pd;
    DisplayMetrics dm;

    Showhow2App app;
    VideoView smartStartVideo;
    MediaController media_Controller;
    int film_Id;

    private List<RecommendedSingleTranscriptBean> recommendedSingleTranscriptBeans;
    FilmId filmId;
    RecommendedSingleTranscriptBean recommendedSingleTranscriptBean;
    private RecommendedSingleTranscriptRowAdapter recommendedSingleTranscriptRowAdapter;

    private ImageView playVideo;
    private ImageLoader imageLoader;
    private SessionManagement session;
    String userId;
    /**
     * Filled in onCreate and sent as the PLATFORMVERSION and UUID headers by every request task.
     */
    String androidOS, device_uuid;
    Showhow2Bean showhow2Bean;

   Tracker myTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_single_transcript);
        super.addAd();

        // Sends one screen view hit each time the activity is created, including after it was
        // finished and restarted by the navigation below.
        myTracker = ((Showhow2App) getApplication())
                .getTracker(Showhow2App.TrackerName.APP_TRACKER);
        myTracker.setScreenName("Recommended Single Transcript");
        myTracker.send(new HitBuilders.ScreenViewBuilder().build());

        session = new SessionManagement(getApplicationContext(), this);

        // The share and favourite TextViews draw their labels with this typeface from the bundled
        // font asset.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        TextView share = (TextView) findViewById(R.id.share);
        share.setTypeface(font);
        TextView fav = (TextView) findViewById(R.id.addToFav);
        fav.setTypeface(font);
        TextView title = (TextView) findViewById(R.id.allTranscriptRecommendedTitle);

        androidOS = Build.VERSION.RELEASE;
        device_uuid = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        app = (Showhow2App) getApplication();
        // The film, its recommended list and the chosen bean all come from the application object,
        // so another screen must have stored them before this one starts.
        recommendedSingleTranscriptBean = app.getRecommendedSingleTranscriptBean();

        filmId = app.getFilmId();

        recommendedSingleTranscriptBeans = app.getRecommendedSingleTranscriptBeans();
        // The adapter gets both the application context and this activity.
        recommendedSingleTranscriptRowAdapter = new RecommendedSingleTranscriptRowAdapter(getApplicationContext(), recommendedSingleTranscriptBeans, this);

        ListView smartStartList = (ListView) findViewById(R.id.allTranscriptListViewRecommended);
        smartStartList.setAdapter(recommendedSingleTranscriptRowAdapter);
        smartStartList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list has no header view, so position indexes straight into
                // recommendedSingleTranscriptBeans; this bean is what the video screen reads back
                // from the application object.
                app.setRecommendedSingleTranscriptBean(recommendedSingleTranscriptBeans.get(position));
                startActivity(new Intent(getApplicationContext(), RecommendedSingleTranscriptVideo.class));
                finish();
            }
        });

		/*
         * button to show loadmore progress
		 */
        Button loadmore = new Button(this);
        loadmore.setVisibility(View.INVISIBLE);
        /*
         * Adding Load More button to lisview at bottom, not selectable: it has no bean
		 */
        smartStartList.addFooterView(loadmore, null, false);

        playVideo = (ImageView) findViewById(R.id.allTranscriptPlayImage);

        // Any exception while creating the loader or showing the image is only printed, and the
        // screen carries on without a thumbnail.
        try {
            imageLoader = new ImageLoader(this);

            imageLoader.DisplayImage(filmId.getImagePath(), playVideo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        title.setText(filmId.getTitle());

        // The up arrow arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_recommended_single_transcript, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Home, action_home and logout finish this activity; profile, change password, about and
        // terms open on top of it so Back returns here; favourites only starts a request.
        switch (id) {
            case android.R.id.home:
                // Up goes to an explicit SingleTranscript screen, the same target as
                // onBackPressed.
                startActivity(new Intent(this, SingleTranscript.class));
                finish();
                break;

            case R.id.action_home:
                startActivity(new Intent(this, ProductPage.class));
                finish();
                break;

            case R.id.action_myfavourites:
                // The favourites list opens only after the request succeeds, from the task's
                // onPostExecute.
                new FavouritesAsyncTask().execute();
                break;

            case R.id.action_profile:
                startActivity(new Intent(this, UserProfile.class));
                break;

            case R.id.action_changePass:
                startActivity(new Intent(this, ChangePassword.class));
                break;

            case R.id.action_aboutUs:
                startActivity(new Intent(this, AboutUs.class));
                break;

            case R.id.action_terms:
                startActivity(new Intent(this, TermsAndConditions.class));
                break;

            case R.id.action_logout:
                session.logoutUser();
                finish();
                break;
        }
        // Every item, handled or not, is still passed on to the parent class.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Loads the user's favourite films; on a true status it stores the films array on the
     * application object and opens MainListActivity, otherwise it shows a toast.
     */
    public class FavouritesAsyncTask extends AsyncTask<String, Void, JSONObject> {

        HttpClient httpClient;
        HttpGet httpGet;
        HttpResponse response;
        String responseText;
        private JSONObject json;
        /**
         * Initialised when the task object is created, which happens on the UI thread in
         * onOptionsItemSelected.
         */
        Showhow2App app =  (Showhow2App) getApplication();


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(RecommendedSingleTranscript.this);
            pd.setMessage("Please wait...");
            pd.setIndeterminate(false);
            // The user cannot close the dialog; only onPostExecute or onDestroy dismisses it.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            // User details come from the session, so the request carries whatever user id was
            // stored at login.
            HashMap<String, String> user = session.getUserDetails();
            String userId = user.get("userId");

            String uri = "https://api.example/jsons/webservices/myfavourites?app=YOUR_APP_ID&userid=" + userId + "&microportal_id=134";
            httpClient = new DefaultHttpClient();
            httpGet = new HttpGet(uri);

            try {
                Log.d("Getting Values", uri);
                // The headers identify the app by package name, the device by its secure
                // ANDROID_ID, and the user, platform and OS release.
                httpGet.addHeader("APPID", getApplicationContext().getPackageName());
                httpGet.addHeader("UUID", device_uuid);
                httpGet.addHeader("USERID", userId);

                httpGet.addHeader("PLATFORM", "Android");
                httpGet.addHeader("PLATFORMVERSION", androidOS);

                response = httpClient.execute(httpGet);
                Log.d("Getting Values",String.valueOf(response));

                responseText = EntityUtils.toString(response.getEntity());
                Log.d("Getting Values",responseText);
                json = new JSONObject(responseText);
                Log.e("response", responseText);
                // A body without a boolean "status" throws JSONException here, which is caught
                // below and makes the task return null.
                Boolean status = json.getBoolean("status");
                if (status == true) {
                    Log.e("SmartStart", String.valueOf(json));

                    JSONArray films = json.getJSONArray("films");
                    // The films are stored before onPostExecute opens MainListActivity, which runs
                    // after this method returns.
                    app.setMainList(films);

                }
                // The JSON is returned even when status is false so onPostExecute can tell the
                // user the list is empty.
                return json;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached after any network or parsing error, and onPostExecute receives null.
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            try {

                // A null result throws here; that is not a JSONException, so the generic catch
                // shows the connectivity toast.
                boolean status = result.getBoolean("status");
                if (status == true) {

                    startActivity(new Intent(getApplicationContext(), MainListActivity.class));
                    finish();
                } else {
                    // A false status means no favourites were returned for this user.
                    Toast t = Toast.makeText(getBaseContext(), "You have not added one", Toast.LENGTH_LONG);
                    t.show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Connectivity Issue...Please Try Again", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            // Runs after either catch as well, so the dialog closes on every outcome that reaches
            // this point.
            pd.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to a fresh SingleTranscript screen and closes this one, whatever screen
        // came before.
        startActivity(new Intent(this, SingleTranscript.class));
        finish();
        super.onBackPressed();
    }

    /**
     * Asks the server to add filmId to the user's favourites and reports the result in a toast.
     */
    public class AddFavAsync extends AsyncTask<String, Void, JSONObject> {
        HttpClient httpClient;
        HttpGet httpGet;
        HttpResponse response;
        String responseText;
        private JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(RecommendedSingleTranscript.this);
            pd.setMessage("Please Wait...");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            HashMap<String, String> user = session.getUserDetails();
            // Writes the activity's userId field, unlike the other two tasks, which keep the id in
            // a local variable.
            userId = user.get("userId");

            // The user id and the film id both go in the query string; the user id is also sent as
            // a header.
            String uri = "https://api.example/jsons/webservices/addfav?app=YOUR_APP_ID&user_id=" + userId + "&film=" + filmId.getId();
            httpClient = new DefaultHttpClient();
            httpGet = new HttpGet(uri);
            try {
                Log.d("Getting Values", uri);
                httpGet.addHeader("APPID", getApplicationContext().getPackageName());
                httpGet.addHeader("UUID", device_uuid);
                httpGet.addHeader("USERID", userId);
                httpGet.addHeader("PLATFORM", "Android");
                httpGet.addHeader("PLATFORMVERSION", androidOS);
                response = httpClient.execute(httpGet);
                Log.d("Getting Values",String.valueOf(response));
                responseText = EntityUtils.toString(response.getEntity());
                Log.d("Getting Values",responseText);
                json = new JSONObject(responseText);
                Log.e("response", responseText);

                // Status is not checked here; onPostExecute picks the toast from it.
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
                // When the request failed, json is null and the generic catch shows the
                // connectivity toast.
                boolean status = json.getBoolean("status");
                // True means the film was added; false is shown as already added.
                if (status == true) {

                    try {
                        Toast.makeText(getApplicationContext(), "Added to favourite", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Already Added to favourite", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Connectivity Issue...Please Try Again", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            // Also runs after the connectivity toast, so the dialog closes when the request
            // failed.
            pd.dismiss();
        }
    }

    /**
     * The View argument is ignored; each call starts a new request, so repeated taps send repeated
     * add requests.
     */
    public void doAddToFav(View v) {
        new AddFavAsync().execute();
    }

    public void doShare(View v) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Shares only the film's share path as plain text through ACTION_SEND, with no chooser.
        sendIntent.putExtra(Intent.EXTRA_TEXT, filmId.getShareVideoPath());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * The View argument is ignored; the steps screen opens only after the transcript request
     * succeeds.
     */
    public void doShowSteps(View v) {
        new StepsAsync().execute();
    }

    /**
     * Fetches the film's transcript, writes its content onto filmId, then replaces this screen
     * with the steps screen.
     */
    public class StepsAsync extends AsyncTask<String, Void, JSONObject> {
        HttpClient httpClient;
        HttpGet httpGet;
        HttpResponse response;
        String responseText;
        private JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(RecommendedSingleTranscript.this);
            pd.setMessage("Please Wait...");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            HashMap<String, String> user = session.getUserDetails();
            // This local shadows the activity's userId field and is used only for the USERID
            // header.
            String userId = user.get("userId");

            // The query depends only on the film id; the user is identified by the headers alone.
            String uri = "https://api.example/jsons/webservices/transcript?app=YOUR_APP_ID&film_id=" + filmId.getId();
            httpClient = new DefaultHttpClient();
            httpGet = new HttpGet(uri);
            try {
                // Logs the request object, not the URI string as the other tasks do.
                Log.d("Getting Values", String.valueOf(httpGet));
                httpGet.addHeader("APPID", getApplicationContext().getPackageName());
                httpGet.addHeader("UUID", device_uuid);
                httpGet.addHeader("USERID", userId);
                httpGet.addHeader("PLATFORM", "Android");
                httpGet.addHeader("PLATFORMVERSION", androidOS);

                response = httpClient.execute(httpGet);
                Log.d("Getting Values",String.valueOf(response));

                responseText = EntityUtils.toString(response.getEntity());
                Log.d("Getting Values",responseText);

                json = new JSONObject(responseText);
                Log.e("response", responseText);
                Boolean status = json.getBoolean("status");
                if (status == true) {
                    Log.e("SmartStart", String.valueOf(json));

                    // Needs a "transcript" object with a "content" string; if either is missing
                    // the JSONException is caught and the task returns null.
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
                // A false status shows no message; the dialog just closes.
                if (status == true) {

                    try {
                        // The new screen is started before this one is finished, and a failure to
                        // start it shows a toast instead.
                        startActivity(new Intent(getApplicationContext(), RecommendedSingleTranscriptSteps.class));
                        finish();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Nothing to display", Toast.LENGTH_SHORT).show();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Connectivity Issue...Please Try Again", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            pd.dismiss();

        }
    }

    /**
     * Playback opens on top of this activity without finishing it, so Back returns here.
     */
    public void doPlay(View v) {
        startActivity(new Intent(this, RecommendedVideoPlay.class));

    }



    @Override
    protected void onDestroy() {
        // A request still running then finds its dialog closed, not on a window that is gone
        if (pd != null) pd.dismiss();
        super.onDestroy();
    }
}
