package com.misano.flipkartShowhow2.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.misano.flipkartShowhow2.app.util.Showhow2App;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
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
 * This activity displays the Terms and Conditions of the
 * application which is fetched from the server
 * that uses html content to load into the view*/
public class TermsAndConditions extends MainCompatActivity {
	
     private TextView termsandcondition;
 	 private ProgressDialog pd;
 	 private SessionManagement session;
 	 
 	 String androidOS;
 	 String device_uuid;
 	 private JSONObject json;
 	 
 	Tracker myTracker; // Google Analytics tracker to log activity

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms_and_conditions);
		// addAd is called on the base class after the layout is set.
		super.addAd();
		
		Showhow2App showhow2app = (Showhow2App) getApplication();
		myTracker = showhow2app.getTracker(Showhow2App.TrackerName.APP_TRACKER);
		myTracker.setScreenName("Terms And Conditions");
		// One screen-view hit is sent per onCreate, so a configuration change that recreates the
		// activity sends another.
		myTracker.send(new HitBuilders.ScreenViewBuilder().build());

		session = new SessionManagement(getApplicationContext(), this);
		// get the values for the request headers
		androidOS = Build.VERSION.RELEASE;
		device_uuid = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// terms and conditions text view
		termsandcondition = (TextView)findViewById(R.id.termsandcondition);	
		// The request starts before the action bar is set up; its result is applied to the text
		// view in onPostExecute.
		new TermsAndConditionsAsyncTask().execute();
		
		ActionBar actionBar = getSupportActionBar();
	    // Enabling Up / Back navigation
	    actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_terms_and_conditions, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	
	@Override
	public void onBackPressed() {
		// finish() comes first; the superclass back handling then acts on an activity that is
		// already finishing.
		finish();
		super.onBackPressed();
	}


	/**
	 * Async task to load the terms and conditions
	 * also it has preexecute and post execute to
	 * show and hide the progress bar
	 */
	public class TermsAndConditionsAsyncTask extends AsyncTask<String, Void, JSONObject>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// show the loading progress dialog until the terms are loaded
			pd = new ProgressDialog(TermsAndConditions.this);
			pd.setMessage("Loading...");
			pd.setIndeterminate(false);
			pd.setCancelable(false);
			pd.show();

		}
		@Override
		protected JSONObject doInBackground(String... params) {
			
			// get the user id for the request headers
			final HashMap<String, String> user = session.getUserDetails(); 		
			String userId = user.get("userId");
			// Making HTTP request
			try {
			
			    HttpClient httpClient = new DefaultHttpClient();
			    HttpGet httpGet = new HttpGet("https://www.filmportal.example/jsons/webservices/terms?app=YOUR_APP_ID");
			    
			    httpGet.addHeader("APPID", getApplicationContext().getPackageName());
				httpGet.addHeader("UUID", device_uuid);
				httpGet.addHeader("USERID", userId);
				httpGet.addHeader("PLATFORM", "Android");
				httpGet.addHeader("PLATFORMVERSION", androidOS);
				
				Log.d("Getting Values", String.valueOf(httpGet));

				// gets executed to fetch the data and provide http response
				HttpResponse response = httpClient.execute(httpGet);

				Log.d("Getting Values", String.valueOf(response));
				// Getting Response from the terms url
				String responseText = EntityUtils.toString(response.getEntity());
				Log.d("Getting Values", responseText);

				// string to json conversion and data processing
				json = new JSONObject(responseText);
				Log.e("response", responseText);
				Log.e("Json", String.valueOf(json));

				// Reading "terms" here throws JSONException if the key is missing, so such a reply
				// returns null rather than the JSON.
				Log.e("Terms", json.getString("terms"));

				return json;
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			
			return null;
		}
		
		@Override
		protected void onPostExecute(JSONObject result) {
			
			        super.onPostExecute(result);

			        try {
			        boolean status = result.getBoolean("status");
			        if(status) {
			        	try {

							// This reads the activity field json, which doInBackground set to the
							// same object as result.
							termsandcondition.setText(Html.fromHtml(json.getString("terms")));
							
						} catch (Exception e1) {
							// If parsing the HTML fails, a fixed message replaces the text; a
							// false status leaves the view empty.
							termsandcondition.setText("Failed loading html.");
						}
				        }
			        } catch (JSONException e) {
							e.printStackTrace();
						}catch(Exception e)
						{
							Toast.makeText(getApplicationContext(), "Connectivity Issue...Please Try Again", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
			        // The dialog is dismissed even when result is null, since the null dereference
			        // above is caught by the general handler.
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
