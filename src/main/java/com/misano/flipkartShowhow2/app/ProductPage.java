/*
 * Home screen that, for a signed-in user, offers two buttons that each fetch a list from the web
 * service and then move on to the screen that shows it. Both buttons run FilmsAsyncTask with an
 * endpoint name. Its background step sends a GET with device and user headers, parses the reply
 * and, on a true status, stores the "films" array in Showhow2App. Its main-thread step then opens
 * the next screen and finishes this one, while pd shows a progress dialog for the whole request.
 * The options menu opens the account and info screens or signs out.
 */
package com.misano.flipkartShowhow2.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.misano.flipkartShowhow2.app.backend.beans.MainListBean;
import com.misano.flipkartShowhow2.app.util.Showhow2App;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen and launcher: Videos opens the list of films, Transcripts the list of transcripts.
 * A signed-out user is sent to LoginActivity.
 */
public class ProductPage extends MainCompatActivity {

    /**
     * Built first in onCreate, because the login check, the logout item and the user id sent with
     * each request all read it.
     */
    private SessionManagement session;
    ProgressDialog pd;
    Showhow2App app;
    Tracker myTracker;
    /**
     * androidOS and device_uuid are read once in onCreate and sent as request headers; pageTitle
     * is set by doVideos and read once the films have loaded.
     */
    String androidOS, device_uuid, pageTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManagement(getApplicationContext(), this);
        // Starts LoginActivity and finishes this screen when nobody is signed in
        session.checkLogin();
        // Stops setup for a signed-out user, so no layout, ad or tracker is set up on a screen
        // that is already closing.
        if (!session.isLoggedIn()) {
            return;
        }
        setContentView(R.layout.activity_product_page);
        super.addAd();
        myTracker = ((Showhow2App) getApplication()).getTracker(Showhow2App.TrackerName.APP_TRACKER);
        myTracker.setScreenName("Product Page");
        myTracker.send(new HitBuilders.ScreenViewBuilder().build());
        androidOS = Build.VERSION.RELEASE;
        device_uuid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        app = (Showhow2App) getApplication();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_product_page, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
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
            // Finishes after logging out, so Back cannot return to this signed-in home screen.
            case R.id.action_logout:
                session.logoutUser();
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void doVideos(View view) {
        // The button's label becomes the title of the list screen
        pageTitle = ((Button) view).getText().toString();
        new FilmsAsyncTask().execute("films");
    }

    public void doTranscripts(View view) {
        // No title is set here, since only the films path reads pageTitle.
        new FilmsAsyncTask().execute("alltranscripts");
    }

    /**
     * Loads the films (endpoint "films") or the transcripts ("alltranscripts") into the app, then
     * opens MainListActivity or AllTranscript.
     */
    public class FilmsAsyncTask extends AsyncTask<String, Void, JSONObject> {
        /**
         * Set from the endpoint name in doInBackground and read in onPostExecute, which AsyncTask
         * runs afterwards; it picks both the list setter and the next screen.
         */
        boolean videos;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ProductPage.this);
            pd.setMessage("Please Wait...");
            pd.setIndeterminate(false);
            // Not cancelable, so the user cannot start a second request while one is running.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // Only "films" counts as the video list; any other endpoint, here "alltranscripts", is
            // stored as transcripts.
            videos = params[0].equals("films");
            String userId = session.getUserDetails().get("userId");
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet("https://www.api-host.example/jsons/webservices/" + params[0] + "?app=YOUR_APP_KEY&microportal_id=134");
            try {
                Log.d("Getting Values", String.valueOf(httpGet));
                httpGet.addHeader("APPID", getApplicationContext().getPackageName());
                httpGet.addHeader("UUID", device_uuid);
                httpGet.addHeader("USERID", userId);
                httpGet.addHeader("PLATFORM", "Android");
                httpGet.addHeader("PLATFORMVERSION", androidOS);
                HttpResponse response = httpClient.execute(httpGet);
                String responseText = EntityUtils.toString(response.getEntity());
                Log.e("response", responseText);
                JSONObject json = new JSONObject(responseText);
                // Both endpoints return their entries under "films". A false status stores
                // nothing, but the JSON is still returned so that onPostExecute can read the
                // status.
                if (json.getBoolean("status")) {
                    if (videos) {
                        app.setMainList(json.getJSONArray("films"));
                    } else {
                        app.setAllTranscript(json.getJSONArray("films"));
                    }
                }
                return json;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached after a network or parse error, including a reply with no boolean status,
            // which leaves json null.
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try {
                // With a false status nothing happens beyond closing the dialog below, and no
                // toast is shown.
                if (json.getBoolean("status")) {
                    if (videos) {
                        // A fresh bean carries only the page title into MainListActivity and
                        // replaces any bean left from earlier.
                        MainListBean mainListBean = new MainListBean();
                        mainListBean.setPageTitle(pageTitle);
                        app.setMainListBean(mainListBean);
                        startActivity(new Intent(getApplicationContext(), MainListActivity.class));
                    } else {
                        startActivity(new Intent(getApplicationContext(), AllTranscript.class));
                    }
                    finish();
                }
            } catch (Exception e) {
                // A null json after a failed request lands here
                Toast.makeText(getApplicationContext(), "Connectivity Issue...Please Try Again", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            // Placed after the try, so the dialog closes on success, on a false status and on a
            // caught error alike.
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
