/*
 * Registers a new account and logs the user in. doRegister reads the form fields, trims them and
 * checks them in a fixed order, then starts RegisterAsyncTask only when an active network is
 * connected. The task posts the four fields as a form with device and platform headers and parses
 * the returned user record. On success it saves a login session and opens the product page; on
 * failure it shows the server's "user" text. The email, password and name fields are set by
 * doRegister before the task reads them on its background thread. The progress dialog is shared
 * with onDestroy.
 */
package com.misano.flipkartShowhow2.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.misano.flipkartShowhow2.app.util.Showhow2App;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUp extends MainCompatActivity {
    /**
     * Shown by the task's onPreExecute and closed by onPostExecute or onDestroy; it stays null
     * until the first registration attempt.
     */
    private ProgressDialog pd;
    /**
     * Written by doRegister just before the task starts, then read in doInBackground for the form
     * and in onPostExecute for the stored session.
     */
    private String emailId, password, firstname, lastname;
    private SessionManagement session;
    String androidOS;
    String device_uuid;

    Tracker myTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        super.addAd();

        myTracker = ((Showhow2App) getApplication()).getTracker(Showhow2App.TrackerName.APP_TRACKER);
        myTracker.setScreenName("Sign Up");
        myTracker.send(new HitBuilders.ScreenViewBuilder().build());
        androidOS = Build.VERSION.RELEASE;
        device_uuid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        EditText passwordText = (EditText) findViewById(R.id.passwordSign);
        // The password and confirm fields are set up the same way: default typeface, with
        // characters masked by the transformation.
        passwordText.setTypeface(Typeface.DEFAULT);
        passwordText.setTransformationMethod(new PasswordTransformationMethod());

        EditText confirmPasswordText = (EditText) findViewById(R.id.confrmPassSign);
        confirmPasswordText.setTypeface(Typeface.DEFAULT);
        confirmPasswordText.setTransformationMethod(new PasswordTransformationMethod());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sign_up, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void doCancel(View view) {
        // Opens login and finishes this screen, so sign-up is not left behind it on the back
        // stack.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    public void doRegister(View view) {
        String confirmPassword;
        // Each value is trimmed, so a field holding only spaces counts as empty; for example "  "
        // becomes "" and shows "Email Id Is Empty".
        emailId = ((EditText) findViewById(R.id.emailSign)).getText().toString().trim();
        password = ((EditText) findViewById(R.id.passwordSign)).getText().toString().trim();
        firstname = ((EditText) findViewById(R.id.firstName)).getText().toString().trim();
        lastname = ((EditText) findViewById(R.id.lastName)).getText().toString().trim();
        confirmPassword = ((EditText) findViewById(R.id.confrmPassSign)).getText().toString().trim();

        // Only the first failing check shows a toast, in this order: email, password, confirm,
        // match, first name, last name. With an empty password and an empty last name, only
        // "Password Is Empty" appears. The match compares trimmed text, so "abc " and "abc" pass.
        if (emailId.equals("")) {
            Toast.makeText(this, "Email Id Is Empty", Toast.LENGTH_SHORT).show();
        } else if (password.equals("")) {
            Toast.makeText(this, "Password Is Empty", Toast.LENGTH_SHORT).show();
        } else if (confirmPassword.equals("")) {
            Toast.makeText(this, "Re-Enter Password Is Empty", Toast.LENGTH_SHORT).show();
        } else if (!confirmPassword.equals(password)) {
            Toast.makeText(this, "Password Mismatch", Toast.LENGTH_SHORT)
                    .show();
        } else if (firstname.equals("")) {
            Toast.makeText(this, "First name Is Empty", Toast.LENGTH_SHORT).show();
        } else if (lastname.equals("")) {
            Toast.makeText(this, "Last name Is Empty", Toast.LENGTH_SHORT).show();
        } else {
            try {
                checkConnectivity();
            } catch (Exception e) {
                // A failure during the connectivity check is only printed; the user sees no
                // message.
                e.printStackTrace();
            }

        }


    }

    void checkConnectivity() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(this.CONNECTIVITY_SERVICE);
        // All three conditions must hold. A null active network short-circuits to the "not
        // connected" toast before isAvailable is reached.
        if (connMgr.getActiveNetworkInfo() != null
                && connMgr.getActiveNetworkInfo().isAvailable()
                && connMgr.getActiveNetworkInfo().isConnected()) {
            new RegisterAsyncTask().execute();
        } else {
            Toast.makeText(this, "You are not connected To Network", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onBackPressed() {
        // Login is started before finishing, so leaving sign-up lands on the login screen.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
        super.onBackPressed();
    }

    public class RegisterAsyncTask extends AsyncTask<String, Void, JSONObject> {
        HttpGet httpGet;
        HttpResponse response;
        String responseText;
        /**
         * Sent as the USERID header as "0" because no account exists yet; overwritten with the
         * parsed id when registration succeeds.
         */
        private String userId = String.valueOf(0);
        private String firstName, lastName, dob, gender, profession, industry;

        private JSONObject json;
        private JSONObject user;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(SignUp.this);
            pd.setMessage("Please Wait...");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            HttpClient httpClient = new DefaultHttpClient();
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("username", emailId));
                nameValuePairs.add(new BasicNameValuePair("password", password));
                nameValuePairs.add(new BasicNameValuePair("firstname", firstname));
                nameValuePairs.add(new BasicNameValuePair("lastname", lastname));
                HttpPost httppost = new HttpPost("https://www.media-portal.example/jsons/webservices/register?app=YOUR_APP_ID");
                // The four fields go URL-form-encoded in the body, while the device and platform
                // values travel as headers.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                Log.e("Request", "https://www.media-portal.example/jsons/webservices/register?app=YOUR_APP_ID");
                httppost.addHeader("APPID", getApplicationContext().getPackageName());
                httppost.addHeader("UUID", device_uuid);
                httppost.addHeader("USERID", userId);
                httppost.addHeader("PLATFORM", "Android");
                httppost.addHeader("PLATFORMVERSION", androidOS);

                response = httpClient.execute(httppost);

                Log.d("Getting Values", String.valueOf(response));

                responseText = EntityUtils.toString(response.getEntity());
                Log.d("Getting Values", responseText);
                json = new JSONObject(responseText);
                Log.e("response", responseText);
                // When status is true, each element of "user" overwrites the fields from its
                // "User" object, so with several entries the last one wins. A JSON null value
                // becomes the string "null" through String.valueOf. A missing key or a non-numeric
                // id throws JSONException, and the method then returns null.
                if (json.getBoolean("status")) {
                    Log.e("Ur In Loop", "U r IN LOOP");

                    JSONArray jsonArray = json.getJSONArray("user");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject userObject = jsonArray.getJSONObject(i);
                        Log.e("Ur In Loop", String.valueOf(userObject));

                        userId = String.valueOf(userObject.getJSONObject("User").getInt("id"));
                        firstName = String.valueOf(userObject.getJSONObject("User").get("first_name"));
                        lastName = String.valueOf(userObject.getJSONObject("User").get("last_name"));
                        dob = String.valueOf(userObject.getJSONObject("User").get("dob"));
                        gender = String.valueOf(userObject.getJSONObject("User").get("gender"));
                        profession = String.valueOf(userObject.getJSONObject("User").get("profession"));
                        industry = String.valueOf(userObject.getJSONObject("User").get("industry"));

                        Log.e("Id", userId);

                    }
                }
                // The parsed JSON is returned whether status is true or false; onPostExecute
                // branches on it.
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
                // A null result throws NullPointerException here, and the generic catch shows the
                // "No Internet Connection" toast.
                boolean status = result.getBoolean("status");

                if (status) {


                    session = new SessionManagement(getApplicationContext(), SignUp.this);
                    // The session stores the typed email and password together with the id and
                    // profile values parsed in doInBackground.
                    session.createLoginSession(emailId, password, userId, firstName, lastName, dob, gender, profession, industry);
                    startActivity(new Intent(getApplicationContext(), ProductPage.class));
                    finish();
                } else {

                    // On status false the server's "user" value is shown; if that key is missing,
                    // JSONException is thrown and no toast appears.
                    Toast toast = Toast.makeText(getBaseContext(),
                            result.getString("user"),
                            Toast.LENGTH_LONG);
                    toast.show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Unable to Sign Up...No Internet Connection", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            // Runs after every branch; on failure the activity stays open with the form filled, so
            // the user can retry.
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
