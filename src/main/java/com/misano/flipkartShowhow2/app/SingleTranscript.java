package com.misano.flipkartShowhow2.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.misano.flipkartShowhow2.app.backend.beans.AllTranscriptBean;
import com.misano.flipkartShowhow2.app.backend.beans.FilmId;
import com.misano.flipkartShowhow2.app.util.Showhow2App;

import java.io.IOException;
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
 * This activity shows the single transcript
 * web view consisting the detail about the transcript
 * and a play view that
 * will take the user to video view.
 *
 */
public class SingleTranscript extends ActionBarActivity {
	
	FilmId filmId;
	String androidOS;
	String device_uuid;
	TextView play;
	ProgressDialog pd;
	private AllTranscriptBean allTranscriptBean;
	private SessionManagement session;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signle_transcript);
		
		session = new SessionManagement(getApplicationContext(), this);
		// get the values for the request headers
		androidOS = Build.VERSION.RELEASE;
		device_uuid = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		
		/*
		 * get the all transcript Bean to retrieve all transcript html content
		 * and draw it*/
		Showhow2App app = (Showhow2App) getApplication();
		// The bean is shared through the application object, so it holds whatever transcript the
		// previous screen stored there; if none was stored, the catch below turns the failure into
		// a toast.
		allTranscriptBean = app.getAllTranscriptBean();
		
		try {
			String mimeType = "text/html";
			String encoding = "utf-8";
			WebView htmlWebView = (WebView) findViewById(R.id.recommendedSingleTranscriptWebview);
			// loadData treats the content as the whole page, so relative links or images in the
			// HTML have no base URL to resolve against.
			htmlWebView.loadData(allTranscriptBean.getContent(), mimeType, encoding);

		} catch (Exception e) {
			Toast.makeText(this, "Nothing to show", Toast.LENGTH_SHORT).show();
		}
		
		 // The play view shows a glyph from this icon font, so its text is an icon code rather
		 // than readable words.
		 Typeface font = Typeface.createFromAsset( getAssets(), "fontawesome-webfont.ttf" );	
		 play = (TextView)findViewById(R.id.playAllTranscript);
		 play.setTypeface(font);
				
				
		ActionBar actionBar = getSupportActionBar();
	    // Enabling Up / Back navigation
	    actionBar.setDisplayHomeAsUpEnabled(true);
	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_signle_transcript, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			// Up always starts a new list screen and finishes this one instead of popping back, so
			// the back stack never holds two copies of this screen.
			Intent intent = new Intent(this,AllTranscript.class);
			startActivity(intent);
			finish();
			break;
		case R.id.action_home:
			startActivity(new Intent(this,ProductPage.class));
			finish();
			break;
		case R.id.action_myfavourites:
			// Opening favourites waits for the server reply; the list screen opens only if the
			// reply reports success.
			new FavouritesAsyncTask().execute();
			break;
		case R.id.action_profile:
			startActivity(new Intent(this,UserProfile.class));
			break;
		case R.id.action_changePass:
			startActivity(new Intent(this,ChangePassword.class));
			break;
		case R.id.action_aboutUs:
			startActivity(new Intent(this,AboutUs.class));
			break;
		case R.id.action_terms:
			startActivity(new Intent(this,TermsAndConditions.class));
			break;
		case R.id.action_logout:
			// Logout is delegated to the session, and this screen finishes so that it cannot be
			// returned to with Back.
			session.logoutUser();
			finish();
			break;
		default:
			break;
		}
		// Every handled item still falls through to the superclass, which returns false for ids it
		// does not know.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * On click event on the play view
	 * take to single transcript video view*/
	public void doPlayVideo(View v)
	{
	  // The video screen reads the same shared transcript bean, so nothing is passed in the
	  // intent.
	  startActivity(new Intent(this,SingleTranscriptVideo.class));	
	  finish();
	  
	}
	
	/**
	 * Takes the user back to all transcripts
	 * if the back button pressed
	 */
	@Override
	public void onBackPressed() {
		// A fresh list screen is started before finishing; the superclass call then finishes an
		// activity that is already finishing.
		startActivity(new Intent(this,AllTranscript.class));
		finish();
		super.onBackPressed();
	}
	
	
	/**
	 * Async task class to fetch the user's favourites.
	 * doInBackground loads the favourites from the server,
	 * post execute opens the list when there are any and
	 * hides the progress dialog.*/
	public class FavouritesAsyncTask extends AsyncTask<String, Void, JSONObject>
	{
		/**
		 * The fields persist on the task instance, but each execute() call creates a new task, so
		 * nothing carries over between requests.
		 */
		HttpClient httpClient;
		HttpGet httpGet;
		HttpResponse response;
		private JSONObject json;
		String responseText;
		Showhow2App app = (Showhow2App) getApplication();
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// show a progress dialog while loading

			pd = new ProgressDialog(SingleTranscript.this);
			pd.setMessage("Please wait...");
			pd.setIndeterminate(false);
			pd.setCancelable(false);
			pd.show();

		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// get the user id
			final HashMap<String, String> user = session.getUserDetails(); 		
			// If no user is stored, this is null and is appended as the text "null" in the URL and
			// header.
			String userId = user.get("userId");
			// Making HTTP request
			
			httpClient = new DefaultHttpClient();
			// url for loading the user's favourites
			httpGet = new HttpGet("https://www.filmportal.example/jsons/webservices/myfavourites?app=YOUR_APP_ID&userid="+userId+"&microportal_id=134");
              

			try {

				Log.d("Getting Values", "https://www.filmportal.example/jsons/webservices/myfavourites?app=YOUR_APP_ID&userid="+userId+"&microportal_id=134");
				httpGet.addHeader("APPID", getApplicationContext().getPackageName());
				httpGet.addHeader("UUID", device_uuid);
				httpGet.addHeader("USERID", userId);
				httpGet.addHeader("PLATFORM", "Android");
				httpGet.addHeader("PLATFORMVERSION", androidOS);

				// gets executed to fetch the data and provide http response
				response = httpClient.execute(httpGet);
				Log.d("Getting Values", String.valueOf(response));
				responseText = EntityUtils.toString(response.getEntity());
				Log.d("Getting Values", responseText);

				// string to json conversion and data processing
				json = new JSONObject(responseText);
				Log.e("response", responseText);
				boolean status = json.getBoolean("status");
				if(status){
				Log.e("SmartStart", String.valueOf(json));	
			    // The films array is stored on the application object, where the list screen
			    // started in onPostExecute reads it.
			    app.setMainList(json.getJSONArray("films"));
				}

				// The parsed reply is returned even when status is false, so onPostExecute can
				// show the empty-favourites toast.
				return json;
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A null result means a network or parse failure; onPostExecute hits a
			// NullPointerException and shows the connectivity toast.
			return null;
		}
		
		
		@Override
		protected void onPostExecute(JSONObject result) {

			super.onPostExecute(result);
			
			try { 
				// get the json boolian value accordingly to the success message from the server
				boolean status = result.getBoolean("status");
				if (status) { 
						startActivity(new Intent(getApplicationContext(), MainListActivity.class));
						finish();
				} else {
					Toast error = Toast.makeText(getBaseContext(), "You have not added one", Toast.LENGTH_LONG);
					error.show();
				}


			} catch (JSONException e) {
				e.printStackTrace();
			}catch(Exception e)
			{
				Toast.makeText(getApplicationContext(), "Connectivity Issue...Please Try Again", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			// The dialog is dismissed after every branch, and it is not cancelable, so skipping
			// this would leave the screen locked.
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
