/*
 * Shows a film's recommended transcript rows under a header with the film's image and title, and
 * lets the user open a row, share or favourite the film, fetch its step transcript, or go to other
 * screens. Screens pass state through the Showhow2App instance: onCreate reads the bean list and
 * FilmId from it, a row tap writes the chosen bean back before opening the video screen, and the
 * favourites task stores the fetched films there. Each of the three AsyncTask subclasses sends a
 * GET with the same identifying headers, parses the body as JSON on the background thread, and
 * acts on its status on the UI thread. They share the pd dialog field and read androidOS and
 * device_uuid, which onCreate fills in, so they must not run before onCreate.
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
import com.misano.flipkartShowhow2.app.backend.beans.RecommendedAllTranscriptsBean;
import com.misano.flipkartShowhow2.app.backend.beans.Showhow2Bean;
import com.misano.flipkartShowhow2.app.util.RecommendedAllTranscriptRowAdapter;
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

public class RecommendedAllTranscript extends MainCompatActivity {

    VideoView smartStartVideo;
    MediaController media_Controller;
    DisplayMetrics dm;
    Showhow2Bean showhow2Bean;
    FilmId filmId;
    Showhow2App app;
    ProgressDialog pd;
    private SessionManagement session;
    RecommendedAllTranscriptsBean recommendedAllTranscriptsBean;
    /**
     * Row data shared by the adapter and the click listener; onItemClick indexes this same list by
     * position, which holds because the footer sits after every row and is not selectable.
     */
    private List<RecommendedAllTranscriptsBean> recommendedAllTranscriptsBeans;
    private RecommendedAllTranscriptRowAdapter recommendedAllTranscriptRowAdapter;
    /**
     * Android release string, such as "9", sent as the PLATFORMVERSION header on every request.
     */
    String androidOS;
    String userId;
    /**
     * Device-scoped ANDROID_ID string from Settings.Secure, sent as the UUID header on every
     * request.
     */
    String device_uuid;
    Tracker myTracker;
    int film_Id;
    private ImageView playVideo;
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_all_transcript);
        super.addAd();


        // A screen view hit is sent each time onCreate runs.
        myTracker = ((Showhow2App) getApplication()).getTracker(Showhow2App.TrackerName.APP_TRACKER);
        myTracker.setScreenName("Recommended All Transcript");
        myTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // The session supplies the logged-in user's details to every task and performs logout from
        // the menu.
        session = new SessionManagement(getApplicationContext(), this);

        // Font loaded from assets; the share and favourite TextViews draw their text in it.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        TextView share = (TextView) findViewById(R.id.share);
        share.setTypeface(font);

        TextView fav = (TextView) findViewById(R.id.addToFav);
        fav.setTypeface(font);

        TextView title = (TextView) findViewById(R.id.allTranscriptRecommendedTitle);

        // androidOS and device_uuid must be set here, before any task can run, because every
        // doInBackground reads them for its headers.
        androidOS = Build.VERSION.RELEASE;
        device_uuid = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);


        app = (Showhow2App) getApplication();


        recommendedAllTranscriptsBean = app.getRecommendedAllTranscriptsBean();

        filmId = app.getFilmId();


        // The adapter also receives this activity as its last argument.
        recommendedAllTranscriptsBeans = app.getRecommendedAllTranscriptsBeans();
        recommendedAllTranscriptRowAdapter = new RecommendedAllTranscriptRowAdapter(getApplicationContext(), recommendedAllTranscriptsBeans, this);

        ListView smartStartList = (ListView) findViewById(R.id.allTranscriptListViewRecommended);
        smartStartList.setAdapter(recommendedAllTranscriptRowAdapter);

        smartStartList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped bean is stored in the app object before the video screen starts, so
                // that screen can read it; finish then removes this activity from the back stack.
                app.setRecommendedAllTranscriptsBean(recommendedAllTranscriptsBeans.get(position));
                startActivity(new Intent(getApplicationContext(), RecommendedAllTranscriptVideo.class));
                finish();
            }
        });

        Button loadmore = new Button(this);
        // INVISIBLE still keeps the button's layout space, so the footer adds an empty area below
        // the last row; it has no bean, so it is not selectable.
        loadmore.setVisibility(View.INVISIBLE);
        smartStartList.addFooterView(loadmore, null, false);
        playVideo = (ImageView) findViewById(R.id.allTranscriptPlayImage);
        // Image loading failures are only printed, so the title below is still set.
        try {
            imageLoader = new ImageLoader(this);
            imageLoader.DisplayImage(filmId.getImagePath(), playVideo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        title.setText(filmId.getTitle());
        // The up arrow arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_recommended_all_transcript, menu);
        return true;
    }

    /**
     * Every case falls through to super.onOptionsItemSelected and returns its result; the
     * favourites case opens no screen itself but starts a task that may.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_home:
                startActivity(new Intent(this, ProductPage.class));
                finish();
                break;
            case R.id.action_myfavourites:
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
                // Logout is handled by the session; this activity then closes itself.
                session.logoutUser();
                finish();
                break;
            case android.R.id.home:
                // Up goes to AllTranscript explicitly, the same target as onBackPressed, rather
                // than to whatever is on the back stack.
                startActivity(new Intent(this, AllTranscript.class));
                finish();
                break;
            default:
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Opens AllTranscript and finishes before the default back handling runs.
        startActivity(new Intent(this, AllTranscript.class));
        finish();
        super.onBackPressed();
    }


    /**
     * Loads the user's favourite films; on a true status it stores them in the app object and
     * opens MainListActivity.
     */
    public class FavouritesAsyncTask extends AsyncTask<String, Void, JSONObject> {
        HttpClient httpClient;
        HttpGet httpGet;
        private JSONObject json;
        HttpResponse response;
        String responseText;
        /**
         * Initialised when the task object is constructed, before execute is called.
         */
        Showhow2App app = (Showhow2App) RecommendedAllTranscript.this.getApplication();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pd is shared by all three tasks and each onPostExecute dismisses whatever pd holds;
            // the dialog cannot be cancelled and blocks the screen until then.
            pd = new ProgressDialog(RecommendedAllTranscript.this);
            pd.setMessage("Please wait...");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {


            // A missing userId entry is concatenated as the text "null" in the URL below.
            String userId = session.getUserDetails().get("userId");

            httpClient = new DefaultHttpClient();
            // For userId "42" the query ends in userid=42&microportal_id=134.
            httpGet = new HttpGet("https://www.guides-portal.example/jsons/webservices/myfavourites?app=YOUR_APP_ID&userid=" + userId + "&microportal_id=134");

            try {

                Log.d("Getting Values", "https://www.guides-portal.example/jsons/webservices/myfavourites?app=YOUR_APP_ID&userid=" + userId + "&microportal_id=134");


                // The same five headers go on every request in this class: package name, device
                // ID, user ID, platform name and OS release.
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
                // org.json's getBoolean accepts a boolean or the strings "true" and "false"; a
                // missing or other value throws JSONException, which makes this method return
                // null.
                if (json.getBoolean("status")) {
                    Log.e("SmartStart", String.valueOf(json));

                    // A true status without a "films" array also throws JSONException here, so the
                    // task returns null and nothing is stored.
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
            // Any network or parse failure ends here, and onPostExecute then receives null.
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            try {

                // For {"status":true,"films":[...]} MainListActivity opens and this screen
                // finishes; for {"status":false} only the toast shows.
                boolean status = result.getBoolean("status");
                if (status) {
                    startActivity(new Intent(getApplicationContext(), MainListActivity.class));
                    finish();
                } else {
                    Toast toast = Toast.makeText(getBaseContext(), "You have not added one",
                            Toast.LENGTH_LONG);
                    toast.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Connectivity Issue...Please Try Again", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            // Every exception above is caught, so the dialog is dismissed on each path.
            pd.dismiss();

        }
    }

    /**
     * Each call starts a new task that adds the current film to the user's favourites.
     */
    public void doAddToFav(View v) {
        new AddFavAsync().execute();
    }

    public class AddFavAsync extends AsyncTask<String, Void, JSONObject> {

        HttpClient httpClient;
        HttpGet httpGet;
        private JSONObject json;
        String responseText;
        HttpResponse response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(RecommendedAllTranscript.this);
            pd.setMessage("Please Wait...");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {


            HashMap<String, String> user = session.getUserDetails();

            // Unlike the other tasks, this writes the activity's userId field.
            userId = user.get("userId");

            httpClient = new DefaultHttpClient();
            // For user 42 and film 7 the query ends in user_id=42&film=7.
            httpGet = new HttpGet("https://www.guides-portal.example/jsons/webservices/addfav?app=YOUR_APP_ID&user_id=" + userId + "&film=" + filmId.getId());
            try {

                Log.d("Getting Values", "https://www.guides-portal.example/jsons/webservices/addfav?app=YOUR_APP_ID&user_id=" + userId + "&film=" + filmId.getId());


                httpGet.addHeader("APPID", getApplicationContext().getPackageName());
                httpGet.addHeader("UUID", device_uuid);
                httpGet.addHeader("USERID", userId);
                httpGet.addHeader("PLATFORM", "Android");
                httpGet.addHeader("PLATFORMVERSION", androidOS);


                response = httpClient.execute(httpGet);
                Log.d("Getting Values", String.valueOf(response));
                responseText = EntityUtils.toString(response.getEntity());
                Log.d("Getting Values", responseText);
                // No status check happens here, so a body without "status" surfaces in
                // onPostExecute as a JSONException.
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
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try {

                // When doInBackground returned null, this throws and the generic catch shows the
                // connectivity toast.
                boolean succ = json.getBoolean("status");
                // A true status means the film was added; false is shown as already being a
                // favourite.
                if (succ) {
                    try {
                        Toast.makeText(getApplicationContext(), "Added to favourite", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Already Added to favourite", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                // A body without "status" only prints here: no toast, though the dialog is still
                // dismissed.
                e.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Connectivity Issue...Please Try Again", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            pd.dismiss();
        }
    }

    public void doShare(View v) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Only the film's share path is sent as plain text; the intent is implicit and goes
        // straight to startActivity.
        sendIntent.putExtra(Intent.EXTRA_TEXT, filmId.getShareVideoPath());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    public void doShowSteps(View v) {
        new StepsAsync().execute();
    }

    public void doPlay(View view)
    {
        // Opens the play screen without finishing, so back returns to this list.
        startActivity(new Intent(this,RecommendedVideoPlay.class));
    }

    public class StepsAsync extends AsyncTask<String, Void, JSONObject> {
        HttpClient httpClient;
        HttpGet httpGet;
        private JSONObject json;
        String responseText;
        HttpResponse response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(RecommendedAllTranscript.this);
            pd.setMessage("Please Wait...");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {


            // The user ID goes only into the USERID header; the URL carries just the film ID.
            String userId = session.getUserDetails().get("userId");

            httpClient = new DefaultHttpClient();
            httpGet = new HttpGet("https://www.guides-portal.example/jsons/webservices/transcript?app=YOUR_APP_ID&film_id=" + filmId.getId());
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
                // The transcript content is stored on filmId here, on the background thread, so it
                // is set before onPostExecute opens the steps screen.
                if (json.getBoolean("status")) {
                    Log.e("SmartStart", String.valueOf(json));
                    JSONObject transcriptObject = json.getJSONObject("transcript");
                    // A true status without a transcript object or content string throws
                    // JSONException, and the task returns null.
                    filmId.setTranscript(transcriptObject.getString("content"));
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

                boolean succ = json.getBoolean("status");
                // A false status shows nothing; the dialog is simply dismissed below.
                if (succ) {
                    try {
                        startActivity(new Intent(getApplicationContext(), RecommendedAllTranscriptSteps.class));
                        finish();

                    } catch (Exception e) {
                        // Only a failure to start the steps activity reaches this toast; network
                        // and parse failures arrive as null and hit the outer catch.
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

    @Override
    protected void onDestroy() {
        // A request still running then finds its dialog closed, not on a window that is gone
        if (pd != null) pd.dismiss();
        super.onDestroy();
    }
}
