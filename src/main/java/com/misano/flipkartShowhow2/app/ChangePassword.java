/*
 * Lets a signed-in user replace their password. doChangePassword reads the three fields and checks
 * them in order; only when all pass does it start ChangePasswordAsyncTask. That task POSTs the
 * old, new and confirmation values for the session's user id. On a true "status" it rewrites the
 * stored login session with the new password and returns to ProductPage. The options menu
 * navigates away, logs out, or runs FavouritesAsyncTask, which loads the user's favourites into
 * the application object before opening MainListActivity. Both tasks share the pd field, and the
 * device id and OS release read in onCreate go out as request headers, so onCreate must run before
 * either task.
 */
package com.misano.flipkartShowhow2.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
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

public class ChangePassword extends MainCompatActivity {

	/**
	 * Shared by both tasks: each onPreExecute replaces it with a new dialog, and onPostExecute and
	 * onDestroy dismiss whichever dialog it holds at that moment.
	 */
	private ProgressDialog pd;

	/**
	 * Set by doChangePassword on the UI thread before the task starts, then read by doInBackground
	 * on a worker thread and again by onPostExecute.
	 */
	private String newPassword;
	private String oldPassword;
	private String confPassword;

	Tracker myTracker;

	private SessionManagement session;
	String androidOS;
	/**
	 * Holds Settings.Secure.ANDROID_ID and is sent as the UUID header; it stays null until
	 * onCreate runs.
	 */
	String device_uuid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		
		super.addAd();
		
		myTracker = ((Showhow2App)this.getApplication()).getTracker(Showhow2App.TrackerName.APP_TRACKER);
		myTracker.setScreenName("Change Password");
		myTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		androidOS = Build.VERSION.RELEASE;
		device_uuid = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID); 

		
		session = new SessionManagement(getApplicationContext(), this);
		
		EditText oldPasswordText = (EditText) findViewById(R.id.oldPass);
		// Each field is masked through PasswordTransformationMethod in code, whatever the layout
		// declares for it.
		oldPasswordText.setTypeface(Typeface.DEFAULT);
		oldPasswordText.setTransformationMethod(new PasswordTransformationMethod());
		
		EditText newPasswordText = (EditText) findViewById(R.id.newPass);
		newPasswordText.setTypeface(Typeface.DEFAULT);
		newPasswordText.setTransformationMethod(new PasswordTransformationMethod());
		
		EditText confirmPasswordText = (EditText) findViewById(R.id.confrmPasswordChange);
		confirmPasswordText.setTypeface(Typeface.DEFAULT);
		confirmPasswordText.setTransformationMethod(new PasswordTransformationMethod());
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.menu_change_password, menu);
	        return true;
	    }

	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	    	 int id = item.getItemId();
	         // Every case breaks and then reaches the superclass call below, so the returned value
	         // is always the superclass's, even for items handled here.
	         switch (id) {
	         case android.R.id.home:
	        	 finish();
	        	 break;
	         case R.id.action_home:
	        	 startActivity(new Intent(this, ProductPage.class));
	        	 finish();
	        	 break;
	         case R.id.action_myfavourites:
	        	 // This screen is not finished here; FavouritesAsyncTask finishes it only after a
	        	 // true status.
	        	 new FavouritesAsyncTask().execute();
	        	 break;
	         case R.id.action_profile:
	        	 startActivity(new Intent(this, UserProfile.class));
	        	 break;
	         case R.id.action_aboutUs:
	        	 startActivity(new Intent(this, AboutUs.class));
	        	 break;
	         case R.id.action_terms:
	        	 startActivity(new Intent(this, TermsAndConditions.class));
	        	 break;
	         case R.id.action_logout:
	        	 // The session is cleared first, then this screen closes.
	        	 session.logoutUser();
	        	 finish();
	        	 break;
	         }
	        return super.onOptionsItemSelected(item);
	    }
	
	/**
	 * Validation stops at the first failing check and shows one toast. For example, old "a", new
	 * "b" and confirm "" shows only the re-enter message. Nothing is trimmed, so entries of spaces
	 * count as filled.
	 */
	public void doChangePassword(View view){
		oldPassword =((EditText)findViewById(R.id.oldPass)).getText().toString();
		newPassword =((EditText)findViewById(R.id.newPass)).getText().toString();
		confPassword =((EditText)findViewById(R.id.confrmPasswordChange)).getText().toString();
		
            if (oldPassword.equals("")) {

            // If password text field is blank it shows this error
            Toast.makeText(this, "Old Password is empty", Toast.LENGTH_SHORT).show();

        }else if (newPassword.equals("")) {

            // If password text field is blank it shows this error
            Toast.makeText(this, "New Password is empty", Toast.LENGTH_SHORT).show();

        }else if (confPassword.equals("")) {

            // If Confirmation password is blank then it shows this error
            Toast.makeText(this, "Re-Enter Password Is Empty", Toast.LENGTH_SHORT).show();

        }else if (!confPassword.equals(newPassword)) {

            // If the confirm password does not match the password it shows this error
            Toast.makeText(this, "Password Mismatch", Toast.LENGTH_SHORT).show();

        }else{
        	try {
    			new ChangePasswordAsyncTask().execute();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}


        }
	}
	
	public class ChangePasswordAsyncTask extends AsyncTask<String, Void, JSONObject> {
		
		/**
		 * Field initialisers run when the task is constructed in doChangePassword on the UI
		 * thread. user and userId are therefore a snapshot of the session at click time, and
		 * onPostExecute reuses them to rebuild the session.
		 */
		HashMap<String, String> user = session.getUserDetails();		
		String userId = user.get("userId");
		


		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Not cancelable, so the user cannot dismiss it while the request runs; only
			// onPostExecute or onDestroy closes it.
			pd = new ProgressDialog(ChangePassword.this);
			pd.setMessage("Please Wait...");
			pd.setIndeterminate(false);
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// A new client is made per request. Each catch below falls through to return null,
			// which onPostExecute turns into the connectivity toast.
			HttpClient httpClient = new DefaultHttpClient();

			try {
				// The passwords go in the form body, not in the URL
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("old", oldPassword));
				nameValuePairs.add(new BasicNameValuePair("new", newPassword));
				nameValuePairs.add(new BasicNameValuePair("confirm", confPassword));
				// userId is sent twice, in the query string and as the USERID header.
				HttpPost httppost = new HttpPost(
						"https://www.videoguide.example/jsons/webservices/changepassword?app=YOUR_APP_ID&userid="+userId
						);
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				Log.e("Request", "https://www.videoguide.example/jsons/webservices/changepassword?app=YOUR_APP_ID&user_id="+userId);

				// add headers
				httppost.addHeader("APPID", getApplicationContext().getPackageName());
				httppost.addHeader("UUID", device_uuid);
				httppost.addHeader("USERID", userId);
				httppost.addHeader("PLATFORM","Android");
				httppost.addHeader("PLATFORMVERSION",androidOS);

				// Blocks this worker thread until the server answers or an IOException is thrown.
				HttpResponse response = httpClient.execute(httppost);
				String responseText = EntityUtils.toString(response.getEntity());
				Log.e("Response", responseText);   

				// A body that is not a JSON object throws JSONException here and also ends in
				// null.
				JSONObject json = new JSONObject(responseText);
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
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			try{
				// A null result makes this call throw NullPointerException, caught by the generic
				// handler. A response without "status" throws JSONException instead, which only
				// prints a stack trace and leaves the form as it is.
				boolean status = result.getBoolean("status");

				if(status == true){
					// The session keeps the new password, which a profile update signs in with
					session.createLoginSession(user.get("email"), newPassword, userId, user.get("firstName"), user.get("lastName"), user.get("dob"), user.get("gender"), user.get("profession"), user.get("industry"));
					Toast.makeText(getApplicationContext(), "Password Changed Successfully",Toast.LENGTH_SHORT).show();
					// Finishing after starting ProductPage keeps Back from returning to this form.
					startActivity(new Intent(getApplicationContext(),ProductPage.class));
					finish();
				}else{
					
					// Reads the server's message under the key "Sorry " with its trailing space;
					// if that key is absent, getString throws JSONException and no toast appears.
					Toast toast = Toast.makeText(getBaseContext(), result.getString("Sorry "), Toast.LENGTH_LONG); 
					toast.show();
				}
			}catch(JSONException e){
				e.printStackTrace();
			}catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Unable to Change password...No Internet Connection",Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			// Sits outside the try, so the dialog closes whichever branch or catch ran.
			pd.dismiss();
		}
	}
	
	public class FavouritesAsyncTask extends AsyncTask<String, Void, JSONObject> {
		HttpClient httpClient;
		HttpGet httpGet;
		private JSONObject json;
		HttpResponse response;
		String responseText;
		/**
		 * Read when the task is constructed on the UI thread; doInBackground stores the "films"
		 * array on this application object before MainListActivity is started.
		 */
		Showhow2App app = (Showhow2App) getApplication();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new ProgressDialog(ChangePassword.this);
			pd.setMessage("Please wait...");
			pd.setIndeterminate(false);
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// Unlike ChangePasswordAsyncTask, the session is read here on the worker thread, at
			// the time the request is made.
			HashMap<String, String> user = session.getUserDetails();		
			String userId = user.get("userId");

			httpClient = new DefaultHttpClient();
			httpGet = new HttpGet("https://www.videoguide.example/jsons/webservices/myfavourites?app=YOUR_APP_ID&userid="+userId+"&microportal_id=134"
					);

			try {
				Log.d("Getting Values", "https://www.videoguide.example/jsons/webservices/myfavourites?app=YOUR_APP_ID&userid="+userId+"&microportal_id=134"
						);
						httpGet.addHeader("APPID", getApplicationContext().getPackageName());
				httpGet.addHeader("UUID", device_uuid);

				response = httpClient.execute(httpGet);
				Log.d("Getting Values", String.valueOf(response));
				responseText = EntityUtils.toString(response.getEntity());

				Log.d("Getting Values", responseText);   
				json = new JSONObject(responseText); 
				Log.e("response", responseText);

				// Films are stored only on a true status, but the same json is returned either way
				// so onPostExecute can branch on it. A true status without a "films" array throws
				// JSONException and returns null.
				boolean status = json.getBoolean("status");    
				if(status == true){
					Log.e("SmartStart", String.valueOf(json));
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
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			try {

				// A null result, from any failed request, throws here and lands in the generic
				// catch with the connectivity toast.
				boolean status = result.getBoolean("status");
				if(status == true){

					startActivity(new Intent(getApplicationContext(), MainListActivity.class));
					finish();
				}else{
					// A false status means an empty or refused favourites list; the user stays on
					// this screen.
					Toast toast = Toast.makeText(getBaseContext(), "You have not added one", Toast.LENGTH_LONG); 
					toast.show();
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
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// A request still running then finds its dialog closed, not on a window that is gone
		if (pd != null) pd.dismiss();
		super.onDestroy();
	}
}
