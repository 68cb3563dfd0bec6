/*
 * Signs a user in with an email and password form or with Facebook, and also holds a task that
 * posts Google account fields. For the chosen method, a background task posts the credentials or
 * profile to a remote web service, and a true "status" in the JSON reply stores the returned user
 * record through SessionManagement and opens ProductPage. The Facebook path runs in steps:
 * doSignInFb opens the SDK login, onActivityResult forwards the result to the callback registered
 * in onCreate, a Graph request fetches profile fields, and its completion starts
 * FacebookLoginAsyncTask. The three task classes share the activity's progress dialog field and
 * the device id and OS release read in onCreate, which they send as request headers.
 */
package com.misano.flipkartShowhow2.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.misano.flipkartShowhow2.app.util.Showhow2App;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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

public class LoginActivity extends MainCompatActivity {

    private static final int RC_SIGN_IN = 9001;
    private final static String IS_TOUR = "IsTour";
    /**
     * Logcat tag
     **/
    private static final String TAG = "SignInActivity";
    /**
     * Trimmed text of the email field, set by doLogin and read by LoginAsyncTask on its worker
     * thread and by GoogleLoginAsyncTask when it stores the session.
     */
    private String email;
    /**
     * Trimmed password set by doLogin; it is sent in the login form and also passed to the session
     * by every task, so it stays null until the form has been submitted once.
     */
    private String password;
    SharedPreferences pref;
    /**
     * Shared by showProgressDialog and all three tasks; each task's onPreExecute puts a new
     * non-cancellable dialog here, so each task's final dismiss acts on whichever dialog was
     * created last.
     */
    private ProgressDialog pd;
    /**
     * Read once in onCreate and sent as the PLATFORMVERSION header, so the tasks must only run
     * after onCreate.
     */
    String androidOS;
    /**
     * The Settings.Secure ANDROID_ID, sent as the UUID header of every request.
     */
    String device_uuid;
    private Button fb;
    // Facebook Call Back and permissions attributes
    private CallbackManager callbackManager;
    /**
     * Copied from the Graph response in the callback and read by FacebookLoginAsyncTask on its
     * worker thread, so they must all be set before that task is executed.
     */
    private String fb_first_name, fb_last_name, fb_locale, fb_gender, fb_link, fb_id, fb_email;
    private JSONObject object;
    private LoginButton loginButton;
    private TextView textView_name, textView_email;
    private ImageView imageView_profile_image;
    private RelativeLayout profile_layout;
    private Button button_revoke, button_logout;
    private Context mContext;
    // Google + attributes
    private SignInButton btnSignIn;
    /* Client used to interact with Google APIs. */
    private GoogleApiClient mGoogleApiClient;
    private boolean mIntentInProgress;

    // Google Analytics
    Tracker myTracker;
    private boolean mSignInClicked;
    private ConnectionResult mConnectionResult;
    // Google Profile Data Attributes
    private String google_email, google_first_name, google_last_name, google_link, google_id, google_gender, google_locale;
    /**
     * Replaced by a new SessionManagement on each successful login in any task.
     */
    private SessionManagement session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before CallbackManager and LoginManager are used on the next lines.
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Callback Manager
        callbackManager = CallbackManager.Factory.create();
        // FaceBook Call Back Method
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Login yields only an access token; the profile comes from a separate
                        // asynchronous Graph "me" request, and the server call starts from that
                        // request's completion callback, not from here.
                        Log.e("User ID:", loginResult.getAccessToken().getUserId());
                        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(
                                    JSONObject object,
                                    GraphResponse response) {

                                Log.e("Json", String.valueOf(object));
                                // Each field is read on its own: one the profile lacks (not granted
                                // or not set) is empty and does not lose the fields after it
                                fb_first_name = object.optString("first_name");
                                Log.e("firstName", fb_first_name);
                                fb_last_name = object.optString("last_name");
                                fb_email = object.optString("email");
                                fb_gender = object.optString("gender");
                                fb_locale = object.optString("locale");
                                fb_id = object.optString("id");
                                fb_link = object.optString("link");
                                // Started only after all seven fields are assigned above, because
                                // the task reads them from the activity fields rather than taking
                                // arguments.
                                new FacebookLoginAsyncTask().execute();
                            }
                        });
                        Bundle parameters = new Bundle();
                        // Limits the response to the fields copied in the callback; email is
                        // returned only if the user granted the email permission requested in
                        // doSignInFb, and is otherwise read as an empty string.
                        parameters.putString("fields", "email,id,first_name,last_name,gender,locale,link");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        Log.e("Login Attempt Cancelled", "Login Attempt Cancelled");
                    }

                    @Override
                    public void onError(FacebookException e) {

                        // The exception is not logged, only a fixed message.
                        Log.e("Login Attempt failed", "Login Attempt failed");
                    }
                });

        setContentView(R.layout.activity_login);

        // Ads
        super.addAd();

        // Reports one "Login" screen view each time the activity is created.
        myTracker =
                ((Showhow2App) getApplication()).getTracker(
                        Showhow2App.TrackerName.APP_TRACKER);
        myTracker.setScreenName("Login");
        myTracker.send(new HitBuilders.ScreenViewBuilder().build());
        androidOS = Build.VERSION.RELEASE;
        device_uuid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Linking Up Buttons
        fb = (Button) findViewById(R.id.facebook);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }


    /**
     * Walks the button's direct children and restyles only the first TextView found, then returns;
     * if no child is a TextView, the button is left unchanged. A size of 15 uses TextView's
     * default scaled-pixel unit.
     */
    protected void setGooglePlusButtonText(SignInButton signInButton, String buttonText) {
        // Find the TextView that is inside of the SignInButton and set its text
        for (int i = 0; i < signInButton.getChildCount(); i++) {
            View v = signInButton.getChildAt(i);

            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setTextSize(15);
                tv.setTypeface(null, Typeface.NORMAL);
                tv.setText(buttonText);
                return;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // Without this forwarding, the Facebook callback registered in onCreate is never called
        // after the Facebook login screen returns.
        callbackManager.onActivityResult(requestCode, responseCode, intent);
    }


    /**
     * Creates the dialog on first use and reuses it after that; when a task has replaced pd, this
     * shows the task's dialog instead.
     */
    private void showProgressDialog() {
        if (pd == null) {
            pd = new ProgressDialog(this);
            pd.setMessage("Loading...");
            pd.setIndeterminate(true);
        }
        pd.show();
    }

    /**
     * hide keeps the dialog object so a later show can reuse it, unlike the dismiss the tasks
     * call.
     */
    private void hideProgressDialog() {
        if (pd != null && pd.isShowing()) {
            pd.hide();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    public void doLogin(View view) {
        email = ((EditText) findViewById(R.id.email)).getText().toString().trim();
        password = ((EditText) findViewById(R.id.password)).getText().toString().trim();
        if(email.equals(""))
        {
            Toast.makeText(this,"Email Id is empty",Toast.LENGTH_SHORT).show();
        }
        else if(password.equals(""))
        {
            Toast.makeText(this,"Password is empty",Toast.LENGTH_SHORT).show();
        }
        else {
            // Any exception from the connectivity check or from starting the task is printed and
            // the form stays as it is.
            try {
                checkConnectivity();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void checkConnectivity(){
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // Calls getActiveNetworkInfo three times; the result must be non-null, available and
        // connected before a request is made, otherwise only the toast is shown.
        if (connMgr.getActiveNetworkInfo() != null
                && connMgr.getActiveNetworkInfo().isAvailable()
                && connMgr.getActiveNetworkInfo().isConnected()){
            new LoginAsyncTask().execute();
        }
        else {
            Toast.makeText(this, "You are not connected To Network", Toast.LENGTH_SHORT).show();
        }
    }

    public void doOpenForgotPass(View view) {
        startActivity(new Intent(this, ForgotPassword.class));
        // Closes the login screen, so Back from the next screen does not return here.
        finish();
    }


    public void doSignInFb(View view) {

        // Facebook Log in
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));

    }


    public void doSignUp(View view) {
        // Finishing here means Back from SignUp does not return to this screen.
        startActivity(new Intent(this, SignUp.class));
        finish();
    }


    /**
     * Posts the form credentials as id and pwd to the login endpoint and, on a true status, copies
     * the returned user record into its own fields for onPostExecute. userId starts as "0" and is
     * overwritten only from a successful reply.
     */
    public class LoginAsyncTask extends AsyncTask<String, Void, JSONObject> {
        private JSONObject json;
        private String userId = String.valueOf(0);
        private String firstName;
        private String lastName;
        private String dob, profession, industry;
        HttpGet httpGet;
        HttpResponse response;
        String responseText;
        private JSONObject user;
        private String gender;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces any dialog already in pd; being non-cancellable, it stays until
            // onPostExecute dismisses it.
            pd = new ProgressDialog(LoginActivity.this);
            pd.setMessage("Signing In...");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();
        }

        protected JSONObject doInBackground(String... args) {
            String emailId = email.replace(" ", "");

            HttpClient httpClient = new DefaultHttpClient();
            try {

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                nameValuePairs.add(new BasicNameValuePair("id", emailId));
                nameValuePairs.add(new BasicNameValuePair("pwd", password));

                HttpPost httppost = new HttpPost("https://www.video-guides.example/jsons/webservices/loginauth?app=APP_ID_PLACEHOLDER");
                // The pairs are sent as an application/x-www-form-urlencoded body.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                Log.e("Request", "https://www.video-guides.example/jsons/webservices/loginauth?app=APP_ID_PLACEHOLDER");
                // Headers are added before the response is read, so USERID here is always "0" for
                // each new task instance.
                httppost.addHeader("APPID", getApplicationContext().getPackageName());
                httppost.addHeader("UUID", device_uuid);
                httppost.addHeader("USERID", userId);
                httppost.addHeader("PLATFORM", "Android");
                httppost.addHeader("PLATFORMVERSION", androidOS);
                response = httpClient.execute(httppost);

                Log.d("Getting Values", String.valueOf(response));
                // Reads the whole body as text; a body that is not a JSON object makes the next
                // parse throw JSONException.
                responseText = EntityUtils.toString(response.getEntity());
                Log.d("Getting Values", responseText);
                json = new JSONObject(responseText);
                Log.e("response", responseText);
                // getBoolean throws when status is absent or not a boolean. When it is true, every
                // one of the seven keys below must exist under user.User, or the thrown
                // JSONException makes the task return null.
                if (json.getBoolean("status")) {

                    // id must be numeric because of getInt; the other values pass through
                    // String.valueOf, so a JSON null is stored as the text "null".
                    userId = String.valueOf(json.getJSONObject("user").getJSONObject("User").getInt("id"));
                    firstName = String.valueOf(json.getJSONObject("user").getJSONObject("User").get("first_name"));
                    lastName = String.valueOf(json.getJSONObject("user").getJSONObject("User").get("last_name"));
                    dob = String.valueOf(json.getJSONObject("user").getJSONObject("User").get("dob"));
                    gender = String.valueOf(json.getJSONObject("user").getJSONObject("User").get("gender"));
                    profession = String.valueOf(json.getJSONObject("user").getJSONObject("User").get("profession"));
                    industry = String.valueOf(json.getJSONObject("user").getJSONObject("User").get("industry"));
                    Log.e("Id", userId);


                }

                // Returned for a false status too, so onPostExecute can tell wrong credentials
                // from a failure.
                return json;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Reached after a protocol, I/O or parse failure, each printed above.
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try {
                boolean status = json.getBoolean("status");
                if (status) {
                    session = new SessionManagement(getApplicationContext(), LoginActivity.this);
                    // Stores the values parsed in doInBackground together with the form's email
                    // and password.
                    session.createLoginSession(email, password, userId, firstName, lastName, dob, gender, profession, industry);

                    startActivity(new Intent(getApplicationContext(), ProductPage.class));
                    // Finishing here means Back from ProductPage does not return to the login
                    // form.
                    finish();
                } else {
                    Toast toast = Toast.makeText(getBaseContext(), "Email Id Or Password is wrong", Toast.LENGTH_LONG);
                    toast.show();

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


            catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Connectivity Issue...Please Try Again", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            // Reached on every path, since neither catch rethrows, so the non-cancellable dialog
            // always closes.
            pd.dismiss();
        }

    }


    /**
     * Same request and reply handling as LoginAsyncTask, but it posts the Graph profile to the
     * social endpoint with providerName "Facebook" and no password.
     */
    public class FacebookLoginAsyncTask extends AsyncTask<String, Void, JSONObject> {
        private JSONObject json;
        private String userId = String.valueOf(0);
        private String firstName;
        private String lastName;
        private String dob, profession, industry;
        HttpGet httpGet;
        HttpResponse response;
        String responseText;
        private JSONObject user;
        private String gender;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(LoginActivity.this);
            pd.setMessage("Signing In...");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();
        }

        protected JSONObject doInBackground(String... args) {
            HttpClient httpClient = new DefaultHttpClient();
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // Values are the strings read with optString, so a field missing from the profile
                // is sent as an empty string.
                nameValuePairs.add(new BasicNameValuePair("email", fb_email));
                nameValuePairs.add(new BasicNameValuePair("first_name", fb_first_name));
                nameValuePairs.add(new BasicNameValuePair("last_name", fb_last_name));
                nameValuePairs.add(new BasicNameValuePair("locale", fb_locale));
                nameValuePairs.add(new BasicNameValuePair("gender", fb_gender));
                nameValuePairs.add(new BasicNameValuePair("link", fb_link));
                nameValuePairs.add(new BasicNameValuePair("id", fb_id));
                nameValuePairs.add(new BasicNameValuePair("providerName", "Facebook"));

                HttpPost httppost = new HttpPost("https://www.video-guides.example/jsons/webservices/social?app=APP_ID_PLACEHOLDER");
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // Logs the URL followed by the list's string form, which includes the profile
                // values.
                Log.e("Request", "https://www.video-guides.example/jsons/webservices/social?app=APP_ID_PLACEHOLDER" + nameValuePairs);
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
                // Same rule as the email login: a true status needs every user.User key read
                // below, or the task returns null.
                if (json.getBoolean("status")) {
                    userId = String.valueOf(json.getJSONObject("user").getJSONObject("User").getInt("id"));
                    firstName = String.valueOf(json.getJSONObject("user").getJSONObject("User").get("first_name"));
                    lastName = String.valueOf(json.getJSONObject("user").getJSONObject("User").get("last_name"));
                    dob = String.valueOf(json.getJSONObject("user").getJSONObject("User").get("dob"));
                    gender = String.valueOf(json.getJSONObject("user").getJSONObject("User").get("gender"));
                    profession = String.valueOf(json.getJSONObject("user").getJSONObject("User").get("profession"));
                    industry = String.valueOf(json.getJSONObject("user").getJSONObject("User").get("industry"));
                    Log.e("Id", userId);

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
                if (status) {
                    // Ends the Facebook SDK login once the server accepts the user, before the
                    // app's own session is created.
                    LoginManager.getInstance().logOut();
                    session = new SessionManagement(getApplicationContext(), LoginActivity.this);
                    // Stores fb_email as the email; password holds whatever doLogin last stored,
                    // null if the form was never submitted.
                    session.createLoginSession(fb_email, password, userId, firstName, lastName, dob, gender, profession, industry);
                    startActivity(new Intent(getApplicationContext(), ProductPage.class));
                    finish();
                } else {
                    Toast toast = Toast.makeText(getBaseContext(), "Email Id Or Password is wrong", Toast.LENGTH_LONG);
                    toast.show();

                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Connectivity Issue...Please Try Again", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            // Runs after success and failure alike, as no catch rethrows.
            pd.dismiss();
        }

    }


    /**
     * Same flow as FacebookLoginAsyncTask with providerName "Google"; only email and id carry
     * values from the google_ fields, and the other profile keys are sent as empty strings.
     */
    public class GoogleLoginAsyncTask extends AsyncTask<String, Void, JSONObject> {
        private JSONObject json;
        private String userId = String.valueOf(0);
        private String firstName;
        private String lastName;
        private String dob, profession, industry;
        HttpGet httpGet;
        HttpResponse response;
        String responseText;
        private JSONObject user;
        private String gender;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(LoginActivity.this);
            pd.setMessage("Signing In...");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();
        }

        protected JSONObject doInBackground(String... args) {
            HttpClient httpClient = new DefaultHttpClient();
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("email", google_email));
                // Empty values keep the same set of keys as the Facebook request.
                nameValuePairs.add(new BasicNameValuePair("first_name", ""));
                nameValuePairs.add(new BasicNameValuePair("last_name", ""));
                nameValuePairs.add(new BasicNameValuePair("locale", ""));
                nameValuePairs.add(new BasicNameValuePair("gender", ""));
                nameValuePairs.add(new BasicNameValuePair("link", ""));
                nameValuePairs.add(new BasicNameValuePair("id", google_id));
                nameValuePairs.add(new BasicNameValuePair("providerName", "Google"));

                HttpPost httppost = new HttpPost("https://www.video-guides.example/jsons/webservices/social?app=APP_ID_PLACEHOLDER");
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                Log.e("Request", "https://www.video-guides.example/jsons/webservices/social?app=APP_ID_PLACEHOLDER" + nameValuePairs);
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
                // A true status needs every user.User key read below, as in the other tasks.
                if (json.getBoolean("status")) {

                    userId = String.valueOf(json.getJSONObject("user").getJSONObject("User").getInt("id"));
                    firstName = String.valueOf(json.getJSONObject("user").getJSONObject("User").get("first_name"));
                    lastName = String.valueOf(json.getJSONObject("user").getJSONObject("User").get("last_name"));
                    dob = String.valueOf(json.getJSONObject("user").getJSONObject("User").get("dob"));
                    gender = String.valueOf(json.getJSONObject("user").getJSONObject("User").get("gender"));
                    profession = String.valueOf(json.getJSONObject("user").getJSONObject("User").get("profession"));
                    industry = String.valueOf(json.getJSONObject("user").getJSONObject("User").get("industry"));
                    Log.e("Id", userId);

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
                // A null result throws NullPointerException here and ends in the connectivity
                // toast through the generic catch.
                boolean status = json.getBoolean("status");
                if (status) {
                    session = new SessionManagement(getApplicationContext(), LoginActivity.this);
                    // Stores the form's email and password fields along with the user record
                    // parsed from the reply.
                    session.createLoginSession(email, password, userId, firstName, lastName, dob, gender, profession, industry);
                    startActivity(new Intent(getApplicationContext(), ProductPage.class));
                    finish();
                } else {
                    Toast toast = Toast.makeText(getBaseContext(), "Email Id Or Password is wrong", Toast.LENGTH_LONG);
                    toast.show();

                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Connectivity Issue...Please Try Again", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            // Closes the dialog on every path, because neither catch rethrows.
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
