package com.misano.flipkartShowhow2.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.misano.flipkartShowhow2.app.backend.beans.MainListBean;
import com.misano.flipkartShowhow2.app.util.MainListRowAdapter;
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

/**
 * Lists the films held in Showhow2App and hands the chosen one on through that shared object, not
 * through Intent extras, so every screen it opens reads app.getMainListBean().
 */
public class MainListActivity extends MainCompatActivity implements MyCustomClickListener,MyCustomClickListenerDot {

    private List<MainListBean>mainListBeans;
    private MainListRowAdapter mainListRowAdapter;
    String  device_uuid;
    MainListBean mainListBean;
    ProgressDialog pd;
    private SessionManagement session;
    String androidOS;
    Showhow2App app;
    int filmId;
    Tracker myTracker;
    String pageTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_list);

        //  Fetching Ad

        super.addAd();

        //Create a session object
        session = new SessionManagement(getApplicationContext(),this);
        //Get Android OS
        androidOS = Build.VERSION.RELEASE;
        // Sent as the UUID header with each request made by the async tasks below.
        device_uuid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        //Getting beans and Arraylist from Showhow2App
        app = (Showhow2App) getApplication();
        // The bean set by the previous screen supplies the page title and the chosen quality, and
        // is replaced by the clicked row's bean on each click.
        mainListBean = app.getMainListBean();
        pageTitle = mainListBean.getPageTitle();
        mainListBeans = app.getMainListBeans();
        //Creating custom adapter object along with the context and its array list
        mainListRowAdapter = new MainListRowAdapter(getApplicationContext(), mainListBeans,this);
        //Finding the specific View with its Id
        ListView mainList = (ListView) findViewById(R.id.mainList);
        //Set the adapter to the above specific ListView
        mainList.setAdapter(mainListRowAdapter);

        //If no video quality has been chosen yet
        if (mainListBean.getVideoPathChoosen() == null){
            //Default to 360p
          mainListBean.setVideoPathChoosen("360p");
        }


        //Setting On Item Click Lister to the Mainlist
        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Order matters: the quality is read from the old bean before the clicked row's
                // bean replaces it, then copied onto the new one, so the choice carries over from
                // film to film.
                try{
                    //Keep the video quality chosen so far
                    String videoPath = mainListBean.getVideoPathChoosen();
                    // Log.e throws on a null message; the default set in onCreate, carried from
                    // bean to bean by every switch of the current bean, keeps videoPath non-null.
                    Log.e("String Video Path",videoPath);
                    //Setting the clicked bean as the current one
                    app.setMainListBean(mainListBeans.get(position));
                    //Taking values from oBean into another bean
                    mainListBean = app.getMainListBean();
                    Log.e("String Video Path",videoPath);
                    //Setting the video path
                    mainListBean.setVideoPathChoosen(videoPath);
                    //Setting the page title
                    mainListBean.setPageTitle(pageTitle);
                    Log.e("Page Title",String.valueOf(mainListBean.getPageTitle()));
                    //Starting the next activity
                    startActivity(new Intent(getApplicationContext(), MainListVideo.class));
                    // Finishing means going back from the video screen does not return to this
                    // list.
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        //This  Load More is not yet Used
        Button loadmore = new Button(this);
        // A hidden footer row sits at the end of the list, so positions on the list only ever
        // cover beans.
        loadmore.setVisibility(View.GONE);
        mainList.addFooterView(loadmore);

        //for the actionbar with back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Set after the quality default so the title comes from the bean that was current when the
        // screen opened.
        getSupportActionBar().setTitle(mainListBean.getPageTitle());
        // Send Data to Google Analytics
        // This Shows The Analytics In Screens/Activities
        myTracker = app.getTracker(Showhow2App.TrackerName.APP_TRACKER);
        // The screen is reported under the page title, so every list screen with the same title is
        // counted as one screen.
        myTracker.setScreenName(mainListBean.getPageTitle());
        myTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_advanced, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            // Up and Home both go to ProductPage and close this screen instead of going back
            // through the stack.
            case android.R.id.home: {
                startActivity(new Intent(MainListActivity.this, ProductPage.class));
                finish();
                break;
            }
            case R.id.action_home: {
                startActivity(new Intent(MainListActivity.this, ProductPage.class));
                finish();
                break;
            }
            //When My Favourite is selected
            case R.id.action_myfavourites:{
                // Reloads this activity with the favourites as its list when the server reports
                // success.
                new FavouritesAsyncTask().execute();
                break;
            }
            case R.id.action_profile: {
                startActivity(new Intent(MainListActivity.this, UserProfile.class));
                break;
            }
            case R.id.action_changePass: {
                startActivity(new Intent(MainListActivity.this, ChangePassword.class));
                break;
            }
            case R.id.action_aboutUs: {
                startActivity(new Intent(MainListActivity.this, AboutUs.class));
                break;
            }
            case R.id.action_terms: {
                startActivity(new Intent(MainListActivity.this, TermsAndConditions.class));
                break;
            }
            //If logout is the selected one
            case R.id.action_logout: {
                //Logging out through the session
                session.logoutUser();
                // Closes this screen after logout; where the user lands next depends on
                // logoutUser.
                finish();
                break;
            }
        }
        // Every case falls through to the superclass call, so handled items still reach it.
        return super.onOptionsItemSelected(item);
    }
    // Bck button event is redirected to my ProductPage
    @Override
    public void onBackPressed() {
        // ProductPage is started before finish so the user lands there, not on whatever screen
        // came before this one.
        startActivity(new Intent(MainListActivity.this,ProductPage.class));
        finish();
        super.onBackPressed();
    }
    //A clean Interface Method Which has an integer input
    // Which brings us the position of the list I have clicked
    @Override
    public void onMyClickListener(int id) {
        String videoPath = mainListBean.getVideoPathChoosen();
        //Setting the values to bean arraylist
        app.setMainListBean(mainListBeans.get(id));
        // From here on the clicked row's bean is the current one, and TranscriptsAsync writes the
        // heading and content into it.
        mainListBean = app.getMainListBean();
        // The quality chosen so far carries over, as on a row tap
        mainListBean.setVideoPathChoosen(videoPath);
        //Setting the page title
        mainListBean.setPageTitle(pageTitle);
        Log.e("Page Title",String.valueOf(mainListBean.getPageTitle()));
        // Copied to a field because TranscriptsAsync builds its URL from filmId, not from the
        // bean.
        filmId = mainListBean.getId();
        //Calling for the Async Task with this ID
        new TranscriptsAsync().execute();
        Log.e("Id",String.valueOf(mainListBean.getId()));
    }
    //This is another interface method
    //This Is performed when the dots of a row are clicked
    @Override
    public void onMyClickListenerDot(ImageButton imageButton, int id) {
        String videoPath = mainListBean.getVideoPathChoosen();
        //Setting the values to bean arraylist
        app.setMainListBean(mainListBeans.get(id));
        // The clicked row becomes current before the menu opens, so the picked quality is stored
        // on that row's bean; until then it keeps the quality chosen so far.
        mainListBean = app.getMainListBean();
        mainListBean.setVideoPathChoosen(videoPath);
        //Setting the page title
        mainListBean.setPageTitle(pageTitle);
        Log.e("Page Title",String.valueOf(mainListBean.getPageTitle()));

    //The dot menu lets the user pick the video quality
        Log.e("I am clicked:", "Clicked");
        //Creating the PopUpMenu With This Context
        PopupMenu popupMenu = new PopupMenu(MainListActivity.this,imageButton);
        //Getting The PopUpMenu Layout XML File
        popupMenu.getMenuInflater().inflate(R.menu.poupup_menu,popupMenu.getMenu());
        //Setting the popup menu on click listener
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                //Using menuitem conditional statements can be used in-order to write the operations
                Log.e("Clicked : ", String.valueOf(menuItem.getTitle()));
                // Matched on the item's visible title, so these strings must stay equal to the
                // titles in poupup_menu; an unmatched title does nothing but still counts as
                // handled.
                if (menuItem.getTitle().equals("720p")){
                    //According to each video the video path is set
                    mainListBean.setVideoPathChoosen("720p");
                    // MainListVideo maps this same string to a URL, so the two sets of quality
                    // strings must stay in step.
                    startActivity(new Intent(getApplicationContext(),MainListVideo.class));
                    finish();
                }else if (menuItem.getTitle().equals("480p")){
                    mainListBean.setVideoPathChoosen("480p");
                    startActivity(new Intent(getApplicationContext(),MainListVideo.class));
                    finish();
                }else if (menuItem.getTitle().equals("360p")){
                    mainListBean.setVideoPathChoosen("360p");
                    startActivity(new Intent(getApplicationContext(),MainListVideo.class));
                    finish();
                }else if (menuItem.getTitle().equals("240p")){
                    mainListBean.setVideoPathChoosen("240p");
                    startActivity(new Intent(getApplicationContext(),MainListVideo.class));
                    finish();
                }else if (menuItem.getTitle().equals("144p")){
                    mainListBean.setVideoPathChoosen("144p");
                    startActivity(new Intent(getApplicationContext(),MainListVideo.class));
                    finish();
                }
                return true;
            }
        });
        //Now we are trying to showing the menu On The Screen
        popupMenu.show();
    }

    //Is Used To Connected A XMl Button To Java File BUt It Is Not Used HERE
    public void doShow(View view){
    }
    /*
        Here This two Async Task Is Used To Ping The API With the Given Link
        But In override Methods We get the values as null or string
        According to the values in the json objects we take decisions on what to show on the screen
        If there is any error it is caught by the exception
     */
    public class FavouritesAsyncTask extends AsyncTask<String,Void,JSONObject>{
        /**
         * Each task uses its own fields, so every run builds a new client and request.
         */
        Showhow2App app = (Showhow2App) getApplication();
        HttpClient httpClient;
        HttpGet httpGet;
        HttpResponse response;
        String responseText;
        private JSONObject json;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The shared pd field is replaced on each run and closed in onPostExecute; it cannot
            // be cancelled, so the user waits for the request.
            pd = new ProgressDialog(MainListActivity.this);
            pd.setMessage("Please wait...");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected JSONObject doInBackground(String... strings) {
            //Getting the user details from the session management
            HashMap<String, String> user = session.getUserDetails();
            String userId = user.get("userId");
            httpClient = new DefaultHttpClient();
            // Favourites of the user, queried by app key, user id and microportal id
            String URL = "https://www.api-host.example/jsons/webservices/myfavourites?app=YOUR_APP_KEY&userid="+userId+"&microportal_id=134";
            httpGet = new HttpGet(URL);
            try {
                Log.d("Getting Values",URL);
                //Passing the params to the URl Like DeviceId,UserID
                httpGet.addHeader("APPID", getApplicationContext().getPackageName());
                httpGet.addHeader("UUID", device_uuid);
                httpGet.addHeader("USERID", userId);
                httpGet.addHeader("PLATFORM", "Android");
                httpGet.addHeader("PLATFORMVERSION", androidOS);
                // Making HTTP Request
                response = httpClient.execute(httpGet);
                Log.d("Getting Values",String.valueOf(response));
                responseText = EntityUtils.toString(response.getEntity());
                Log.d("Getting Values",responseText);
                // json format response
                json = new JSONObject(responseText);
                //After the responses is stored in responseText and createing a new Json Response
                Log.e("response", responseText);
                //There is a boolean in jSon Named as Status
                //Using that status the response is decided
                boolean status = json.getBoolean("status");
                // The films are stored only when status is true; otherwise the list held in the
                // app is left as it was.
                if(status){
                    Log.e("SmartStart", String.valueOf(json));
                    //Setting the films of the response to the app
                    app.setMainList(json.getJSONArray("films"));
                }
                // Returned whatever the status, so onPostExecute can tell a false status apart
                // from a failed request.
                return json;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Null means the request or the parsing failed; onPostExecute then calls getBoolean on
            // null, which lands in the generic catch and shows the connectivity toast.
            return null;
        }
        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try{
                //There is a boolean in jSon Named as Status
                boolean status = json.getBoolean("status");
                if(status){
                    startActivity(new Intent(getApplicationContext(),MainListActivity.class));
                    // The list opens again fresh and reads the favourites just stored in the app.
                    finish();
                }
                else{
                    //If There is no Favourites submitted ,A custom toast is shown
                    Toast toast=Toast.makeText(getBaseContext(),"You have not added one", Toast.LENGTH_LONG);
                    toast.show();
                }

            }
            catch (JSONException e) {
                e.printStackTrace();
            }catch (Exception e) {

                Toast.makeText(getApplicationContext(), "Connectivity Issue...Please Try Again", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            // Dismissed on every path, since the dialog cannot be cancelled by the user.
            pd.dismiss();
        }
    }
    public class TranscriptsAsync extends AsyncTask<String,Void,JSONObject> {

        HttpClient httpClient;
        HttpGet httpGet;
        HttpResponse response;
        String responseText;
        private JSONObject json;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(MainListActivity.this);

            pd.setMessage("Please Wait...");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            //Making HashMap for storing details of the user
            HashMap<String, String> user = session.getUserDetails();
            String userId = user.get("userId");
            httpClient = new DefaultHttpClient();
   // Transcript of the clicked film, queried by app key and film id
            String URL = "https://www.api-host.example/jsons/webservices/transcript?app=YOUR_APP_KEY&film_id="+ filmId;
            httpGet = new HttpGet(URL);
            try {
                Log.d("Getting Values",String.valueOf(httpGet));
                // Setting values to keys like DeviceID , UserID
                httpGet.addHeader("APPID", getApplicationContext().getPackageName());
                httpGet.addHeader("UUID", device_uuid);
                httpGet.addHeader("USERID", userId);
                httpGet.addHeader("PLATFORM", "Android");
                httpGet.addHeader("PLATFORMVERSION", androidOS);
                // Making HTTP Request
                response = httpClient.execute(httpGet);
                Log.d("Getting Values",String.valueOf(response));
                // Converting the http response into string format
                responseText = EntityUtils.toString(response.getEntity());
                Log.d("Getting Values",responseText);
                // json format response
                json = new JSONObject(responseText);
                //After the responses is stored in responseText and created a new Json Response
                Log.e("response", responseText);
                boolean status = json.getBoolean("status");
                if(status){
                    Log.e("SmartStart", String.valueOf(json));
                    // Writes straight onto the current bean that MainListSteps reads; a missing
                    // "transcript" key throws and returns null.
                    mainListBean.setHeading(json.getJSONObject("transcript").getString("heading"));
                    // Setting the content form the end result of the URL
                    mainListBean.setContent(json.getJSONObject("transcript").getString("content"));
                }
                return json;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // On null the getBoolean call in onPostExecute throws into the generic catch, which
            // shows the connectivity toast.
            return null;
        }
        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try{
                // checking for the response is true or false
                boolean status = json.getBoolean("status");
                if(status){
                    //If it is true the steps screen is opened
                    try {
                        // The steps screen opens only when the status is true; a false status
                        // leaves the user on the list with no message.
                        startActivity(new Intent(getApplicationContext(),MainListSteps.class));
                        finish();
                    } catch (Exception e) {
                    }
                }
            }catch (JSONException e) {

                e.printStackTrace();
            }catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Connectivity Issue...Please Try Again", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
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
