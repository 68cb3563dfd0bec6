/*
 * Shows the signed-in user's profile for editing and sends changes to a web service. onCreate
 * fills the form from the map SessionManagement returns, and doUpdate checks that every field is
 * filled before starting UpdateProfile. UpdateProfile posts the fields one request at a time and,
 * once all succeed, re-reads the user with a login request and saves the result into the session
 * before reopening this screen. The options menu navigates elsewhere, logs out, or runs
 * FavouritesAsyncTask, which loads favourites into the application object and opens
 * MainListActivity. Both tasks share the progress dialog field and read and write the activity's
 * string fields from their background and main-thread steps.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.misano.flipkartShowhow2.app.util.DatePickerFragment;
import com.misano.flipkartShowhow2.app.util.Showhow2App;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered in onCreate as the gender spinner's item listener.
 */
public class UserProfile extends MainCompatActivity implements AdapterView.OnItemSelectedListener {

    // Session Manager Class
    private SessionManagement session;

    /**
     * Progress dialog shown by whichever task last ran onPreExecute; it is dismissed at the end of
     * that task's onPostExecute and in onDestroy.
     */
    private ProgressDialog pd;
    private EditText firstNameProfile;
    private EditText lastNameProfile;
    private EditText dateOfBirth;
    private EditText profession;
    private EditText industry;
    private Spinner genderProfile;

    /**
     * Form values copied out by doUpdate and read by UpdateProfile's background step. After a
     * successful update, that step overwrites them with the login reply's values, which
     * onPostExecute writes to the session. gender is set only from that reply.
     */
    private String firstName;
    private String lastName;
    private String dateOfBirthProfile;
    private String gender;
    private String professionProfile;
    private String industryProfile;

    /**
     * email and password are copied from the session just before the login request and passed on
     * to createLoginSession. userId is set at the start of each update.
     */
    private String email;
    private String password;
    private String userId;


    /**
     * Gender choices in spinner order. Index 0, "Select", is the placeholder doUpdate refuses. A
     * session gender of "Female" selects index 2, and an unknown or missing one leaves index 0.
     */
    private String[] list = {"Select", "Male", "Female"};

    /**
     * Device id and OS release are read once in onCreate and sent as the UUID and PLATFORMVERSION
     * headers on every request.
     */
    String device_uuid;
    String androidOS;
    Tracker myTracker;



    /**
     * Steps run in a fixed order: tracker hit, device values, session read, views, spinner, then
     * prefill. The spinner must have its adapter before the gender loop calls setSelection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        super.addAd();


        // A screen view is recorded on each creation, including the re-creation after a successful
        // update.
        myTracker = ((Showhow2App) getApplication()).getTracker(Showhow2App.TrackerName.APP_TRACKER);
        myTracker.setScreenName("User Profile");
        myTracker.send(new HitBuilders.ScreenViewBuilder().build());

        androidOS = Build.VERSION.RELEASE;
        device_uuid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // Kept in a field because both tasks read user details through it and logout uses it.
        session = new SessionManagement(getApplicationContext(), UserProfile.this);

        // get user data from session
        HashMap<String, String> user = session.getUserDetails();

        // profile fields
        final String sessionFirstName = user.get("firstName");
        // A key absent from the map gives a real null, and the equals call on it throws. The catch
        // below then leaves that field and every field after it unfilled.
        final String sessionLastName = user.get("lastName");
        final String sessionDob = user.get("dob");
        final String sessionGender = user.get("gender");
        final String sessionProfession = user.get("profession");
        final String sessionIndustry = user.get("industry");


        // doUpdate reads these same ids again through findViewById rather than using these fields.
        firstNameProfile = (EditText) findViewById(R.id.firstNameProfile);
        lastNameProfile = (EditText) findViewById(R.id.lastNameProfile);
        dateOfBirth = (EditText) findViewById(R.id.dateOfBirth);
        profession = (EditText) findViewById(R.id.profession);
        industry = (EditText) findViewById(R.id.industry);

        dateOfBirth = (EditText) findViewById(R.id.dateOfBirth);
        // Typing is disabled, so the date of birth only changes through the picker opened by
        // doSetDateOfBirth.
        dateOfBirth.setEnabled(false);

        try{
            // The same platform layout is used for both the closed spinner and its drop-down rows.
            genderProfile = (Spinner) findViewById(R.id.gender);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            genderProfile.setAdapter(adapter);
            genderProfile.setOnItemSelectedListener(this);
        }catch (Exception e){
            e.printStackTrace();
        }



        // All prefill steps share one try, so an exception on any step stops the steps after it,
        // leaving those views as the layout defines them.
        try {
            //Gender
            for (int i = 0; i < list.length; i++) {
                // list holds no nulls, so a null session gender matches nothing and the spinner
                // stays at "Select".
                if (list[i].equals(sessionGender)) {
                    genderProfile.setSelection(i);
                    break;
                }
            }

            // The literal string "null" counts as no value. Example: a stored first name of "null"
            // shows an empty field, which doUpdate rejects until a name is typed.
            if(!sessionFirstName.equals("null")){
                firstNameProfile.setText(sessionFirstName);
            }else {
                firstNameProfile.setText("");
            }

            if(!sessionLastName.equals("null")){
                lastNameProfile.setText(sessionLastName);
            }else {
                lastNameProfile.setText("");
            }

            if(!sessionDob.equals("null")){
                dateOfBirth.setText(sessionDob);
            }else {
                dateOfBirth.setText("");
            }

            if(!sessionProfession.equals("null")){
                profession.setText(sessionProfession);
            }else {
                profession.setText("");
            }

            if(!sessionIndustry.equals("null")){
                industry.setText(sessionIndustry);
            }else {
                industry.setText("");
            }


        }catch (Exception e){
            e.printStackTrace();
        }
        //set up the action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Items inflated from menu_user_profile are handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_user_profile, menu);
        return true;
    }

    /**
     * Every case breaks to the super call, so the returned value is whatever the base class
     * returns.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id){
            // The up arrow only closes this screen, returning to whatever lies beneath it in the
            // back stack.
            case android.R.id.home:
                finish();
                break;

            // finish follows startActivity so the product page replaces this screen instead of
            // stacking on top of it.
            case R.id.action_home:
                Intent productPage = new Intent(UserProfile.this, ProductPage.class);
                startActivity(productPage);
                finish();
                break;

            // Runs in the background; the move to MainListActivity happens in its onPostExecute
            // only when the service reports status true.
            case R.id.action_myfavourites:
                new FavouritesAsyncTask().execute();
                break;

            case R.id.action_changePass:
                Intent changePassIntent = new Intent(UserProfile.this, ChangePassword.class);
                startActivity(changePassIntent);
                break;

            case R.id.action_aboutUs:
                Intent about = new Intent(UserProfile.this, AboutUs.class);
                startActivity(about);
                break;

            case R.id.action_terms:
                Intent terms = new Intent(UserProfile.this, TermsAndConditions.class);
                startActivity(terms);
                break;

            // This screen is closed right after the session is ended.
            case R.id.action_logout:
                session.logoutUser();
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a DatePickerFragment bound to the date of birth field, registered under the tag
     * "datePicker" in the support fragment manager.
     */
    public void doSetDateOfBirth(View view) {
        DatePickerFragment date = new DatePickerFragment();
        // the picked date is written into the date of birth field
        date.setEditText(dateOfBirth);
        date.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Validation stops at the first empty value, checked in this order: first name, last name,
     * date of birth, profession, industry, then gender. Only when all pass does UpdateProfile
     * start. Example: with last name and industry both blank, only "Last Name Is Empty" is shown.
     */
    public void doUpdate(View view) {

        // Values go into the shared fields that UpdateProfile's background step reads. They are
        // not trimmed, so a single space passes the empty check.
        firstName = ((EditText) findViewById(R.id.firstNameProfile)).getText().toString();
        lastName = ((EditText) findViewById(R.id.lastNameProfile)).getText().toString();
        dateOfBirthProfile = ((EditText) findViewById(R.id.dateOfBirth)).getText().toString();
        professionProfile = ((EditText) findViewById(R.id.profession)).getText().toString();
        industryProfile = ((EditText) findViewById(R.id.industry)).getText().toString();

        if(firstName.equals("")){
            Toast.makeText(UserProfile.this, "First Name Is Empty", Toast.LENGTH_SHORT).show();
        }else if (lastName.equals("")){
            Toast.makeText(UserProfile.this, "Last Name Is Empty", Toast.LENGTH_SHORT).show();
        } else if (dateOfBirthProfile.equals("")){
            Toast.makeText(UserProfile.this, "Date Of Birth Is Empty", Toast.LENGTH_SHORT).show();
        }else if (professionProfile.equals("")){
            Toast.makeText(UserProfile.this, "Profession is Empty", Toast.LENGTH_SHORT).show();
        } else if (industryProfile.equals("")){
            Toast.makeText(UserProfile.this, "Industry is Empty", Toast.LENGTH_SHORT).show();
        } else if (String.valueOf(genderProfile.getSelectedItem()).equals("Select")){
            Toast.makeText(UserProfile.this, "Please Select Gender", Toast.LENGTH_SHORT).show();
        }else{
            // A new task instance is created on each valid tap, because an AsyncTask instance can
            // be executed only once.
            try{
                new UpdateProfile().execute();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }



    }

    /**
     * The selection is read later through getSelectedItem, in doUpdate and in UpdateProfile.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        genderProfile.setSelection(position);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * finish runs before the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Its execute parameters are never read. It sends each profile field in its own request and
     * passes the last parsed reply to onPostExecute, where status chooses between saving to the
     * session and an error toast.
     */
    public class UpdateProfile extends AsyncTask<JSONObject , Void, JSONObject>{
        private JSONObject userObj;

        Showhow2App app = (Showhow2App) getApplication();

        /**
         * The dialog is not cancelable, so it stays up until onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(UserProfile.this);
            pd.setMessage("Updating...");
            pd.setCancelable(false);
            pd.setIndeterminate(false);
            pd.show();
        }

        /**
         * Requests form a chain in this order: first name, last name, date of birth, gender,
         * industry, profession, then login. Each one after the first is sent only if the previous
         * reply's status is true. Example: if the last-name reply has status false, every later
         * block is skipped and that reply is returned, so the not-updated toast shows while the
         * first-name request has already been sent. Any exception is logged and null is returned.
         */
        @Override
        protected JSONObject doInBackground(JSONObject... params) {
            // One client instance carries every request in the chain.
            HttpClient httpclient = new DefaultHttpClient();

            HttpResponse response;
            String responseText;
            // obj stays null if the first request throws before any reply is parsed.
            JSONObject obj = null;

            HashMap<String, String> user = session.getUserDetails();
            // userId is stored on the activity field because onPostExecute passes it to
            // createLoginSession.
            userId = user.get("userId");

            // Each form body carries user_id plus exactly one field name and value, URL-encoded.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            try {
                nameValuePairs.add(new BasicNameValuePair("user_id", userId));
                nameValuePairs.add(new BasicNameValuePair("firstname", firstName));
                HttpPost httppost = new HttpPost("https://www.app-service.example/jsons/webservices/setprofile?app=YOUR_APP_ID");
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                Log.e("Request", "https://www.app-service.example/jsons/webservices/setprofile?app=YOUR_APP_ID" + nameValuePairs);
                //Adds Header for the request
                httppost.addHeader("APPID", getApplicationContext().getPackageName());
                // The same five headers go on every request in this file: package name, device id,
                // user id, platform name and OS release.
                httppost.addHeader("UUID", device_uuid);
                httppost.addHeader("USERID", userId);
                httppost.addHeader("PLATFORM", "Android");
                httppost.addHeader("PLATFORMVERSION", androidOS);

                // execute blocks this background thread until the server replies; a network
                // failure lands in the IOException catch.
                response = httpclient.execute(httppost);
                Log.e("Response", String.valueOf(response));

                responseText = EntityUtils.toString(response.getEntity());
                Log.e("response", responseText);

                // A reply that is not a JSON object throws JSONException here, ending the chain
                // with a null result.
                obj = new JSONObject(responseText);

                // getBoolean throws JSONException if "status" is absent or not convertible to a
                // boolean, which also ends the chain with null.
                if (obj.getBoolean("status")) {
                    List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
                    nameValuePairs1.add(new BasicNameValuePair("user_id", userId));
                    nameValuePairs1.add(new BasicNameValuePair("lastname", lastName));
                    HttpPost httppost1 = new HttpPost("https://www.app-service.example/jsons/webservices/setprofile?app=YOUR_APP_ID");
                    httppost1.setEntity(new UrlEncodedFormEntity(nameValuePairs1));

                    Log.e("Request", "https://www.app-service.example/jsons/webservices/setprofile?app=YOUR_APP_ID" + nameValuePairs1);
                    //Adds Header for the request
                    httppost1.addHeader("APPID", getApplicationContext().getPackageName());
                    httppost1.addHeader("UUID", device_uuid);
                    httppost1.addHeader("USERID", userId);
                    httppost1.addHeader("PLATFORM", "Android");
                    httppost1.addHeader("PLATFORMVERSION", androidOS);

                    response = httpclient.execute(httppost1);
                    responseText = EntityUtils.toString(response.getEntity());
                    Log.e("response", responseText);
                    obj = new JSONObject(responseText);

                    Log.e("response", responseText);
                }

                // obj now holds the last-name reply if that block ran, or still the first-name
                // reply if it was skipped, so one false status skips every later block.
                if (obj.getBoolean("status")) {
                    List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
                    nameValuePairs1.add(new BasicNameValuePair("user_id", userId));
                    nameValuePairs1.add(new BasicNameValuePair("dob", dateOfBirthProfile));
                    HttpPost httppost1 = new HttpPost("https://www.app-service.example/jsons/webservices/setprofile?app=YOUR_APP_ID");
                    httppost1.setEntity(new UrlEncodedFormEntity(nameValuePairs1));

                    Log.e("Request", "https://www.app-service.example/jsons/webservices/setprofile?app=YOUR_APP_ID" + nameValuePairs1);
                    //Adds Header for the request
                    httppost1.addHeader("APPID", getApplicationContext().getPackageName());
                    httppost1.addHeader("UUID", device_uuid);
                    httppost1.addHeader("USERID", userId);
                    httppost1.addHeader("PLATFORM", "Android");
                    httppost1.addHeader("PLATFORMVERSION", androidOS);

                    response = httpclient.execute(httppost1);
                    responseText = EntityUtils.toString(response.getEntity());
                    Log.e("response", responseText);
                    obj = new JSONObject(responseText);

                    Log.e("response", responseText);
                }

                if (obj.getBoolean("status")) {
                    List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
                    nameValuePairs1.add(new BasicNameValuePair("user_id", userId));
                    // The gender sent is the spinner label itself, such as "Male" or "Female";
                    // doUpdate has already refused "Select".
                    nameValuePairs1.add(new BasicNameValuePair("gender", genderProfile.getSelectedItem().toString()));
                    HttpPost httppost1 = new HttpPost("https://www.app-service.example/jsons/webservices/setprofile?app=YOUR_APP_ID");
                    httppost1.setEntity(new UrlEncodedFormEntity(nameValuePairs1));

                    Log.e("Request", "https://www.app-service.example/jsons/webservices/setprofile?app=YOUR_APP_ID" + nameValuePairs1);
                    //Adds Header for the request
                    httppost1.addHeader("APPID", getApplicationContext().getPackageName());
                    httppost1.addHeader("UUID", device_uuid);
                    httppost1.addHeader("USERID", userId);
                    httppost1.addHeader("PLATFORM", "Android");
                    httppost1.addHeader("PLATFORMVERSION", androidOS);

                    response = httpclient.execute(httppost1);
                    responseText = EntityUtils.toString(response.getEntity());
                    Log.e("response", responseText);
                    obj = new JSONObject(responseText);

                    Log.e("response", responseText);
                }

                // Industry is sent before profession, the reverse of the order doUpdate checks
                // them in.
                if (obj.getBoolean("status")) {
                    List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
                    nameValuePairs1.add(new BasicNameValuePair("user_id", userId));
                    nameValuePairs1.add(new BasicNameValuePair("industry", industryProfile));
                    HttpPost httppost1 = new HttpPost("https://www.app-service.example/jsons/webservices/setprofile?app=YOUR_APP_ID");
                    httppost1.setEntity(new UrlEncodedFormEntity(nameValuePairs1));

                    Log.e("Request", "https://www.app-service.example/jsons/webservices/setprofile?app=YOUR_APP_ID" + nameValuePairs1);
                    //Adds Header for the request
                    httppost1.addHeader("APPID", getApplicationContext().getPackageName());
                    httppost1.addHeader("UUID", device_uuid);
                    httppost1.addHeader("USERID", userId);
                    httppost1.addHeader("PLATFORM", "Android");
                    httppost1.addHeader("PLATFORMVERSION", androidOS);

                    response = httpclient.execute(httppost1);
                    responseText = EntityUtils.toString(response.getEntity());
                    Log.e("response", responseText);
                    obj = new JSONObject(responseText);

                    Log.e("response", responseText);
                }

                if (obj.getBoolean("status")) {
                    List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
                    nameValuePairs1.add(new BasicNameValuePair("user_id", userId));
                    nameValuePairs1.add(new BasicNameValuePair("profession", professionProfile));
                    HttpPost httppost1 = new HttpPost("https://www.app-service.example/jsons/webservices/setprofile?app=YOUR_APP_ID");
                    httppost1.setEntity(new UrlEncodedFormEntity(nameValuePairs1));

                    Log.e("Request", "https://www.app-service.example/jsons/webservices/setprofile?app=YOUR_APP_ID" + nameValuePairs1);
                    //Adds Header for the request
                    httppost1.addHeader("APPID", getApplicationContext().getPackageName());
                    httppost1.addHeader("UUID", device_uuid);
                    httppost1.addHeader("USERID", userId);
                    httppost1.addHeader("PLATFORM", "Android");
                    httppost1.addHeader("PLATFORMVERSION", androidOS);

                    response = httpclient.execute(httppost1);
                    responseText = EntityUtils.toString(response.getEntity());
                    Log.e("response", responseText);
                    obj = new JSONObject(responseText);

                    Log.e("response", responseText);
                }

                // After every field update reports success, a login request re-reads the stored
                // user so the session can be rebuilt from the server's values.
                if(obj.getBoolean("status")){
                    // login URL
                    email = user.get("email");
                    password = user.get("password");

                    // The credentials go in the form body, not in the URL
                    List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
                    // String.valueOf turns a missing email or password into the text "null", so
                    // the pair never holds a null value.
                    nameValuePairs1.add(new BasicNameValuePair("id", String.valueOf(email)));
                    nameValuePairs1.add(new BasicNameValuePair("pwd", String.valueOf(password)));
                    HttpPost httppost1 = new HttpPost("https://www.app-service.example/jsons/webservices/loginauth?app=YOUR_APP_ID");
                    httppost1.setEntity(new UrlEncodedFormEntity(nameValuePairs1));

                    //Adds Header for the request
                    httppost1.addHeader("APPID", getApplicationContext().getPackageName());
                    httppost1.addHeader("UUID", device_uuid);
                    httppost1.addHeader("USERID", userId);
                    httppost1.addHeader("PLATFORM", "Android");
                    httppost1.addHeader("PLATFORMVERSION", androidOS);

                    // The reply must contain a "user" object holding "User". If either one or any
                    // key read below is absent, JSONException is thrown and the task returns null.
                    response=httpclient.execute(httppost1);
                    Log.d("Getting Values",String.valueOf(response));

                    responseText = EntityUtils.toString(response.getEntity());
                    Log.d("Getting Values",responseText);

                    obj = new JSONObject(responseText);

                    Log.e("response", responseText);



                    // These overwrite the values read in doUpdate, so the session receives what
                    // the server returned. Example: a JSON null first_name becomes the string
                    // "null", which onCreate later shows as an empty field.
                    firstName = String.valueOf(obj.getJSONObject("user").getJSONObject("User").get("first_name"));
                    lastName = String.valueOf(obj.getJSONObject("user").getJSONObject("User").get("last_name"));
                    dateOfBirthProfile = String.valueOf(obj.getJSONObject("user").getJSONObject("User").get("dob"));
                    gender = String.valueOf(obj.getJSONObject("user").getJSONObject("User").get("gender"));
                    professionProfile = String.valueOf(obj.getJSONObject("user").getJSONObject("User").get("profession"));
                    industryProfile = String.valueOf(obj.getJSONObject("user").getJSONObject("User").get("industry"));

                }

                // The returned object is the login reply when the chain completed; otherwise it is
                // the first reply whose status was false.
                return obj;
            } catch (ClientProtocolException e) {
                Log.e("error", e.toString());
            } catch (IOException e) {
                Log.e("error", e.toString());
            } catch (JSONException e) {
                Log.e("error", e.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only after a caught exception. onPostExecute then calls getBoolean on null,
            // and that exception leads to the connectivity toast.
            return null;
        }
        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);

            try {

                // A JSONException here only prints its trace and shows no toast; every path still
                // reaches the dismiss call.
                boolean status = result.getBoolean("status");

                if (status) {
                    // A new SessionManagement replaces the field before the refreshed values are
                    // saved.
                    session = new SessionManagement(getApplicationContext(), UserProfile.this);
                    session.createLoginSession(email, password, userId, firstName, lastName, dateOfBirthProfile, gender, professionProfile, industryProfile);
                    // Starting a new UserProfile and finishing this one makes onCreate reload the
                    // form from the session just written.
                    Intent login_return = new Intent(getApplicationContext(), UserProfile.class);
                    startActivity(login_return);
                    finish();
                    Toast.makeText(getApplicationContext(), "Updated Successfully", Toast.LENGTH_LONG).show();
                } else {
                    Toast error = Toast.makeText(getBaseContext(), "Sorry Not Updated!!!Please Try Again", Toast.LENGTH_LONG);
                    error.show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Connectivity Issue...Please Try Again", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            // Runs after each branch, including the caught exceptions, so the dialog closes
            // whatever the outcome.
            pd.dismiss();
        }
    }

    /**
     * Fetches the user's favourites with a GET. When the service reports status true, it stores
     * the "films" array on the application object and then opens MainListActivity.
     */
    public class FavouritesAsyncTask extends AsyncTask<String, Void, JSONObject> {

        /**
         * The application object is obtained when the task is constructed, before any request
         * runs.
         */
        Showhow2App app = (Showhow2App) getApplication();
        private JSONObject json;

        /**
         * Request state is held in fields but used only within doInBackground.
         */
        HttpClient httpClient ;
        HttpGet httpGet;

        HttpResponse response;
        String responseText;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(UserProfile.this);
            pd.setMessage("Please wait...");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // userId is read into a local here, so the activity's userId field is left unchanged.
            HashMap<String, String> user = session.getUserDetails();
            String userId = user.get("userId");

            // Here the user id travels in the query string, appended without URL encoding, unlike
            // the update requests, which post it in the form body.
            httpClient = new DefaultHttpClient();
            // URL
            httpGet = new HttpGet("https://www.app-service.example/jsons/webservices/myfavourites?app=YOUR_APP_ID&userid=" + userId
                    + "&microportal_id=134");
            try {
                Log.d("Getting Values",
                        "https://www.app-service.example/jsons/webservices/myfavourites?app=YOUR_APP_ID&userid=" + userId
                                + "&microportal_id=134");

                //Adds Header for the request
                httpGet.addHeader("APPID", getApplicationContext().getPackageName());
                // Same header set as the UpdateProfile requests.
                httpGet.addHeader("UUID", device_uuid);
                httpGet.addHeader("USERID", userId);
                httpGet.addHeader("PLATFORM", "Android");
                httpGet.addHeader("PLATFORMVERSION", androidOS);


                // Building Response
                response = httpClient.execute(httpGet);


                Log.d("Getting Values", String.valueOf(response));

                // Converting the entity of the response to String
                responseText = EntityUtils.toString(response.getEntity());

                Log.d("Getting Values", responseText);

                // A reply that is not JSON throws here, and the task returns null.
                json = new JSONObject(responseText);

                Log.e("response", responseText);
                // When status is true but "films" is absent, getJSONArray throws JSONException;
                // the task then returns null and the connectivity toast appears.
                if (json.getBoolean("status")) {

                    Log.e("SmartStart",String.valueOf(json));

                    // onPostExecute opens MainListActivity only after this list has been stored.
                    app.setMainList(json.getJSONArray("films"));


                }

                // The reply is returned for either status; onPostExecute chooses what to show.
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

                // A null result makes this call throw, which falls into the general catch and its
                // connectivity toast.
                boolean status = result.getBoolean("status");

                // This screen is finished, so going back from the list skips it.
                if (status) {
                    Intent mainListIntent = new Intent(getApplicationContext(), MainListActivity.class);
                    startActivity(mainListIntent);
                    finish();

                } else {
                    // A false status is reported to the user as having no favourites.
                    Toast error = Toast.makeText(getBaseContext(), "You have not added one", Toast.LENGTH_LONG);
                    error.show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(),
                        "Connectivity Issue...Please Try Again",
                        Toast.LENGTH_SHORT).show();
                ex.printStackTrace();
            }
           // Reached after every branch of the try, so the dialog closes whatever the outcome.
           pd.dismiss();
        }
    }


    @Override
    protected void onDestroy() {
        // A request still running then finds its dialog closed, not on a window that is gone
        if (pd != null) pd.dismiss();
        // The base teardown runs only after the dialog has been dismissed.
        super.onDestroy();
    }
}
