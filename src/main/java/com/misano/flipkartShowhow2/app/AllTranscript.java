/*
 * Shows the transcript entries held by the application object and handles taps on them in two
 * ways. A list row tap stores the chosen bean in the application and records its id in filmId. It
 * then runs TranscriptsAsync, which fetches the transcript, writes its heading and content into
 * that bean, and opens SingleTranscript when the response status is true. A tap routed through
 * onMyClickListener opens AllTranscriptVideo directly instead. The options menu, Back and
 * FavouritesAsyncTask lead to other screens, and both tasks share the pd dialog field, which
 * onDestroy closes.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.misano.flipkartShowhow2.app.backend.beans.AllTranscriptBean;
import com.misano.flipkartShowhow2.app.util.AllTranscriptRowAdapter;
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

public class AllTranscript extends MainCompatActivity implements MyCustomClickListener {

    /**
     * Gets the same list that both click handlers index into, and this activity as its
     * MyCustomClickListener.
     */
    private AllTranscriptRowAdapter allTranscriptRowAdapter;
    /**
     * Taken from the application object in onCreate; both click paths read rows from it by index.
     */
    private List<AllTranscriptBean> allTranscriptBeans;
    /**
     * The last selected row; TranscriptsAsync writes the fetched heading and content into this
     * object.
     */
    AllTranscriptBean allTranscriptBean;
    /**
     * Id of the last selected row; TranscriptsAsync reads it on its background thread to build the
     * request URL.
     */
    int filmId;
    Tracker myTracker;
    /**
     * Belongs to whichever task started last: each onPreExecute replaces it and the matching
     * onPostExecute dismisses it.
     */
    ProgressDialog pd;
    private SessionManagement session;
    Showhow2App app;
    /**
     * Both values are sent as the PLATFORMVERSION and UUID headers on each request from both
     * tasks.
     */
    String androidOS;
    String device_uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_transcript);
        myTracker = ((Showhow2App)getApplication()).getTracker(Showhow2App.TrackerName.APP_TRACKER);
        myTracker.setScreenName("All Transcript");
        myTracker.send(new HitBuilders.ScreenViewBuilder().build());
        session = new SessionManagement(getApplicationContext(), this);

        androidOS = Build.VERSION.RELEASE;
        device_uuid = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);

        app = (Showhow2App) getApplication();
        allTranscriptBeans = app.getAllTranscriptBeans();
        allTranscriptRowAdapter = new AllTranscriptRowAdapter(getApplicationContext(),allTranscriptBeans,this);

        ListView allTranscriptList = (ListView)findViewById(R.id.allTranscriptListView);
        allTranscriptList.setAdapter(allTranscriptRowAdapter);
        allTranscriptList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bean is stored in the application and then read back, so the fields below
                // come from what the application now holds as the selected bean.
                app.setAllTranscriptBean(allTranscriptBeans.get(position));
                allTranscriptBean = app.getAllTranscriptBean();
                // filmId must hold the new id before the task is executed, since doInBackground
                // reads this field later on another thread.
                filmId = allTranscriptBean.getAllTranscriptId();

                // AsyncTask for transcripts
                new TranscriptsAsync().execute();
            }
        });
        //Making Footer Invisible to avoid load more button.
        Button loadmore = new Button(this);
        // The footer is added but kept invisible. Its row after the last bean has no bean, so it
        // is added as not selectable: no tap or key selects it and reaches the item click listener.
        loadmore.setVisibility(View.INVISIBLE);
        allTranscriptList.addFooterView(loadmore, null, false);

        // Show the up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }
    /**
     * Fetches the transcript for filmId. On a true status it fills allTranscriptBean and returns
     * the JSON, and onPostExecute then opens SingleTranscript and closes this screen. A false
     * status only dismisses the dialog, with no message.
     */
    public class TranscriptsAsync extends AsyncTask<String,Void,JSONObject>
    {

        HttpClient httpClient;
        HttpResponse response;
        HttpGet httpGet;
        String responseText;
        private JSONObject json;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(AllTranscript.this);
            pd.setMessage("Please Wait...");
            pd.setIndeterminate(false);
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected JSONObject doInBackground(String... params)
        {
            // user.get returns null when the map has no userId key, and that null is then used in
            // the USERID header.
            HashMap<String ,String >user = session.getUserDetails();
            String userId = user.get("userId");

            httpClient = new DefaultHttpClient();
            // For example, filmId 42 gives a query ending in &film_id=42.
            String url = "https://www.videoguides.example/jsons/webservices/transcript?app=YOUR_APP_ID&film_id="+filmId;
            httpGet = new HttpGet(url);
            try
            {
                Log.d("Getting Values", String.valueOf(httpGet));
                httpGet.addHeader("APPID", getApplicationContext().getPackageName());
                httpGet.addHeader("UUID", device_uuid);
                httpGet.addHeader("USERID", userId);
                httpGet.addHeader("PLATFORM", "Android");
                httpGet.addHeader("PLATFORMVERSION", androidOS);
                // Blocks this background thread until the server answers; any I/O failure jumps to
                // the catch blocks and ends in the null return.
                response = httpClient.execute(httpGet);
                Log.d("Getting Values", String.valueOf(response));
                responseText = EntityUtils.toString(response.getEntity());
                Log.d("Getting Values", responseText);
                json = new JSONObject(responseText);
                Log.e("response", responseText);

                // getBoolean throws JSONException when status is absent or not a boolean or
                // "true"/"false" string.
                if (json.getBoolean("status"))
                {
                    Log.e("SmartStart", String.valueOf(json));

                    // A true status without a transcript object, or without heading or content,
                    // throws here, so the call returns null although status was true.
                    allTranscriptBean.setHeading(json.getJSONObject("transcript").getString("heading"));
                    allTranscriptBean.setContent(json.getJSONObject("transcript").getString("content"));
                }
                // A false status still returns the parsed object, and onPostExecute then does
                // nothing but dismiss the dialog.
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
            try
            {
                // json is null after any network or parse failure, so this line throws a
                // NullPointerException. The generic catch then shows the connectivity toast, and
                // the dialog is still dismissed on the last line.
                boolean status = json.getBoolean("status");
                if(status)
                {
                    startActivity(new Intent(getApplicationContext(),SingleTranscript.class));
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                Toast.makeText(getApplicationContext(), "Connectivity Issue...Please Try Again", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            // Reached after success, after a false status and after either caught exception.
            pd.dismiss();
        }
    }
    /**
     * Loads the user's favourite films into the application's main list with a fixed
     * microportal_id, then opens MainListActivity and closes this screen. A false status shows a
     * toast and keeps this screen open.
     */
    public class FavouritesAsyncTask extends AsyncTask<String, Void, JSONObject> {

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
            pd = new ProgressDialog(AllTranscript.this);
            pd.setMessage("Please wait...");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();
        }


        @Override
        protected JSONObject doInBackground(String... params) {
            HashMap<String, String> user = session.getUserDetails();
            String userId = user.get("userId");
            httpClient = new DefaultHttpClient();
            int microPortal_id = 134;
            // For example, userId 7 gives &userid=7&microportal_id=134; a null userId is appended
            // as the text null.
            String url = "https://www.videoguides.example/jsons/webservices/myfavourites?app=YOUR_APP_ID&userid=" + userId+"&microportal_id="+microPortal_id;
            httpGet = new HttpGet(url);
            try {
                Log.d("Getting Values", url);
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

                if (json.getBoolean("status")) {
                    Log.e("SmartStart", String.valueOf(json));
                    // Stored only on a true status; a true status without a films array throws,
                    // and the task returns null.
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
                // A null json from a failed request throws NullPointerException here, which the
                // generic catch turns into the connectivity toast.
                boolean status = json.getBoolean("status");
                if (status) {
                    startActivity(new Intent(getApplicationContext(), MainListActivity.class));
                    finish();
                }  else
                {
                    Toast toast = Toast.makeText(getBaseContext(), "You have not added one", Toast.LENGTH_LONG);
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
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_all_transcript, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // No case returns early, so the value returned always comes from
        // super.onOptionsItemSelected, even for items handled here.
        switch (id)
        {
            // The up arrow and the Home item both open ProductPage and close this screen.
            case android.R.id.home:
                startActivity(new Intent(AllTranscript.this,ProductPage.class));
                finish();
                break;
            case R.id.action_home: startActivity(new Intent(AllTranscript.this,ProductPage.class));
                finish();
                break;

            // Not finished here; the task's onPostExecute finishes this screen only when
            // favourites load.
            case R.id.action_myfavourites: new FavouritesAsyncTask().execute();
                break;

            case R.id.action_profile: startActivity(new Intent(AllTranscript.this,UserProfile.class));
                break;

            case R.id.action_changePass: startActivity(new Intent(AllTranscript.this,ChangePassword.class));
                break;

            case R.id.action_aboutUs: startActivity(new Intent(AllTranscript.this,AboutUs.class));
                break;

            case R.id.action_terms: startActivity(new Intent(AllTranscript.this,TermsAndConditions.class));
                break;

            // Ends the session, then closes this screen.
            case R.id.action_logout: session.logoutUser();
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Opens ProductPage and finishes this screen before calling the default handler, so Back leads
     * to a new ProductPage screen.
     */
    public void onBackPressed()
    {
        startActivity(new Intent(AllTranscript.this,ProductPage.class));
        finish();
        super.onBackPressed();
    }


    /**
     * Called through MyCustomClickListener with a list index. It selects the bean as a row tap
     * does, but opens AllTranscriptVideo at once instead of fetching the transcript.
     */
    @Override
    public void onMyClickListener(int i) {
        app.setAllTranscriptBean(allTranscriptBeans.get(i));
        allTranscriptBean = app.getAllTranscriptBean();
        filmId = allTranscriptBean.getAllTranscriptId();
        Log.e("Id", String.valueOf(allTranscriptBean.getAllTranscriptId()));
        // AllTranscriptVideo reads the selected bean from the application in its onCreate, so
        // setAllTranscriptBean must run before this.
        startActivity(new Intent(getApplicationContext(),AllTranscriptVideo.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // A request still running then finds its dialog closed, not on a window that is gone
        if (pd != null) pd.dismiss();
        super.onDestroy();
    }
}
