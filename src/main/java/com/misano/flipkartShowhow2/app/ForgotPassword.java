/*
 * Asks the server to email a user's password to a given address. doSubmit rejects an empty field;
 * otherwise it starts ForgotPassAsync, which GETs the forgot-password endpoint with the
 * URL-encoded email and device headers. On a true "status" it confirms and replaces this screen
 * with LoginActivity; on false it shows the server's message. The pd field is shown in
 * onPreExecute and dismissed in onPostExecute or onDestroy.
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
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.misano.flipkartShowhow2.app.util.Showhow2App;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends MainCompatActivity {
	/**
	 * Created in onPreExecute, so it stays null until the first submit; onDestroy checks for that.
	 */
	private ProgressDialog pd;

	private String email;

	private SessionManagement session;
	Tracker myTracker;
	String androidOS;
	String device_uuid;
	/**
	 * No user is signed in on this screen, so the USERID header carries the string "0".
	 */
	String userId = String.valueOf(0);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);

		super.addAd();
		myTracker = ((Showhow2App)this.getApplication()).getTracker(Showhow2App.TrackerName.APP_TRACKER);
		myTracker.setScreenName("Forgot Password");
		myTracker.send(new HitBuilders.ScreenViewBuilder().build());

		session = new SessionManagement(getApplicationContext(), this);
		
		androidOS = Build.VERSION.RELEASE;
		// Read once here and sent as the UUID header by ForgotPassAsync.
		device_uuid = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID); 
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_forgot_password, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item goes to the superclass; none of the inflated menu's items is handled in this
		// class.
		return super.onOptionsItemSelected(item);
	}

	public void doSubmit(View view){
		email = ((EditText)findViewById(R.id.emailForgot)).getText().toString();

		// Only an empty string is refused; the address format is left for the server to judge.
		if(email.equals("")) {
			Toast.makeText(this, "Please provide you email", Toast.LENGTH_SHORT).show();
		}else{
			
			try {
				new ForgotPassAsync().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class ForgotPassAsync extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new ProgressDialog(ForgotPassword.this);
			pd.setMessage("Please Wait...");
			pd.setIndeterminate(false);
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			HttpClient httpClient = new DefaultHttpClient();

			try {
				HttpGet httpGet = new HttpGet(
						 "https://www.videoguide.example/jsons/webservices/forgotpassword?app=YOUR_APP_ID&email="+URLEncoder.encode(email, "UTF-8")
						);
				
				// The logged URL shows the raw email, not the encoded form actually sent.
				Log.e("Request", "https://www.videoguide.example/jsons/webservices/forgotpassword?app=YOUR_APP_ID&email="+email);

				// add headers
				httpGet.addHeader("APPID", getApplicationContext().getPackageName());
				httpGet.addHeader("UUID", device_uuid);
				httpGet.addHeader("USERID", userId);
				httpGet.addHeader("PLATFORM","Android");
				httpGet.addHeader("PLATFORMVERSION",androidOS);

				HttpResponse response = httpClient.execute(httpGet);
				String responseText = EntityUtils.toString(response.getEntity());
				Log.e("Response", responseText);   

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

			// Each failure path ends here with null, which onPostExecute turns into the
			// no-connection toast.
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			try{
				// A null result throws NullPointerException into the generic catch; a missing
				// "status" key throws JSONException, which prints only a stack trace.
				boolean status = result.getBoolean("status");
				if(status == true){
					Toast.makeText(getApplicationContext(), "Password has been send to your email id", Toast.LENGTH_SHORT).show();
					// LoginActivity replaces this screen, so Back does not return to the email
					// form.
					startActivity(new Intent(getApplicationContext(),LoginActivity.class));
					finish();
				}else{
					
					// Uses the same "Sorry " key as the change-password screen; if it is missing,
					// no toast is shown.
					Toast toast = Toast.makeText(getBaseContext(), result.getString("Sorry "), Toast.LENGTH_LONG); 
					toast.show();
				}
			}catch(JSONException e){
				e.printStackTrace();
			}catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Unable to process...No Internet Connection",Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			// Runs after every branch and catch, closing the dialog opened in onPreExecute.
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
