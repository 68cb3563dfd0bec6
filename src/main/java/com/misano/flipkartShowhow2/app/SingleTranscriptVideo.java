package com.misano.flipkartShowhow2.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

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
 * This activity plays the selected transcript's
 * video from its url*/
public class SingleTranscriptVideo extends Activity {

     String androidOS;
 	 String device_uuid;
 	 String userId;
 	AllTranscriptBean allTranscriptBean;
	// Initializing video player
	VideoView advancedVideo; 
	// Declaring media controller
	MediaController media_Controller;
	DisplayMetrics dm;
	ProgressDialog pd;
	FilmId filmId;
	private SessionManagement session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_transcript_video);
		
		session = new SessionManagement(getApplicationContext(), this);
		     // get the values for the request headers
			androidOS = Build.VERSION.RELEASE;
			device_uuid = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);
			
			/*
			 * get the all transcript Bean to retrieve the transcript
			 * video details*/
			Showhow2App app = (Showhow2App) getApplication();
			allTranscriptBean = app.getAllTranscriptBean();
			// FilmId is created on first use and stored back in the application object, so later
			// screens find the same instance.
			filmId = app.getFilmId();
			if (filmId == null) {
				filmId = new FilmId();
				app.setFilmId(filmId);
			}

			// get the main advanced video instance from the xml layout
			advancedVideo = (VideoView) findViewById(R.id.allTranscriptVideo);
			try {
				/* set the filmId bean from the all transcript bean */
				filmId.setId(allTranscriptBean.getAllTranscriptId());
				filmId.setVideoPath(allTranscriptBean
						.getAllTranscriptVideopath());
				filmId.setShareVideoPath(allTranscriptBean.getShareVideoPath());
				filmId.setTitle(allTranscriptBean.getAllTranscriptTitle());
				filmId.setImagePath(allTranscriptBean
						.getAllTranscriptImagePath());
				Log.e("Smart ID", String.valueOf(filmId.getId()));
				Log.e("Smart Video", filmId.getVideoPath());
				// permitAll lifts StrictMode's network-on-main-thread check for this thread, so
				// any network access done on the UI thread after this is not blocked.
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
				
				
			final String LINK = allTranscriptBean.getAllTranscriptVideopath();
			 
			
			Uri videoURL = Uri.parse(LINK);
			
			// initialize the media controller
			media_Controller = new MediaController(this);
			dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// The minimum size is set to the full display, e.g. 1080x1920 pixels on a 1080p phone,
			// so the view tries to fill the screen.
			int height = dm.heightPixels;
			int width = dm.widthPixels;
			advancedVideo.setMinimumWidth(width);
			advancedVideo.setMinimumHeight(height);
			// media controller placing
			media_Controller.setAnchorView(advancedVideo);
			// attach the media controller to the video
			advancedVideo.setMediaController(media_Controller);
			// setVideoURI prepares the stream asynchronously; start() here only marks the video to
			// begin playing once it is ready.
			advancedVideo.setVideoURI(videoURL);
			// start the video
			advancedVideo.start();

			} catch (Exception e) {
				e.printStackTrace();
			}
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.menu_single_transcript_video, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Call the recommended asynctask which will take to
	 * the recommended transcripts page
	 * */
	@Override
	public void onBackPressed() {
		
		  // Back does not leave at once; it waits for the recommendation request, and the screen
		  // closes when that reply is in: for the recommendations, or with a toast on a failure.
		  // With no film there is nothing to recommend, and Back just leaves.
		  if (allTranscriptBean == null) {
			  finish();
			  return;
		  }
		  new RecommendedAsyncTask().execute();
	}
	
	public class RecommendedAsyncTask extends AsyncTask<String, Void, JSONObject>
	{
		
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

			pd = new ProgressDialog(SingleTranscriptVideo.this);
			pd.setMessage("Please Wait...");
			pd.setIndeterminate(false);
			pd.setCancelable(false);
			pd.show();

		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// get the user id
			final HashMap<String, String> user = session.getUserDetails(); 		
			// The user id is written into the activity field, which the headers of both requests
			// below read.
			userId = user.get("userId");
			// Making HTTP request
			httpClient = new DefaultHttpClient();
			// url for loading the recommended films
			httpGet = new HttpGet("https://www.filmportal.example/jsons/webservices/recommendedfilm?app=YOUR_APP_ID&film_id="+allTranscriptBean.getAllTranscriptId());
			try {

				Log.d("Getting Values", String.valueOf(httpGet));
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
			    // The recommended films are stored on the application object for
			    // RecommendedSingleTranscript to read after it starts.
			    app.setRecommendedSingleTranscript(json.getJSONArray("films"));
				}
				
				// Making HTTP request
				
				// request the r endpoint for this film and user
				httpGet = new HttpGet("https://www.filmportal.example/jsons/webservices/r?app=YOUR_APP_ID&film_id="+allTranscriptBean.getAllTranscriptId()+"&user_id="+userId);
                 
				
				Log.d("Getting Values", "https://www.filmportal.example/jsons/webservices/r?app=YOUR_APP_ID&film_id="+allTranscriptBean.getAllTranscriptId()+"&user_id="+userId);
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
				
				

				// Only the recommendation reply decides navigation; a failure in the second
				// request returns null even if the first succeeded.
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
				// get the json boolian value accordingly to the success message from the server
				boolean status = result.getBoolean("status");
				if (status) { 
						startActivity(new Intent(getApplicationContext(), RecommendedSingleTranscript.class));
					    finish();
				} else {
					Toast error = Toast.makeText(getBaseContext(), "Some error", Toast.LENGTH_LONG);
					error.show();
				}


			} catch (JSONException e) {
				e.printStackTrace();
			}catch(Exception e)
			{
				Toast.makeText(getApplicationContext(), "Connectivity Issue...Please Try Again", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			// The dialog is not cancelable, so it must be dismissed on every path, including the
			// null-result path caught above.
			pd.dismiss();
			// Back leaves this screen whatever the outcome; a failure has shown its toast above
			finish();
		}
		
		
	}

	@Override
	protected void onDestroy() {
		// A request still running then finds its dialog closed, not on a window that is gone
		if (pd != null) pd.dismiss();
		super.onDestroy();
	}
}
