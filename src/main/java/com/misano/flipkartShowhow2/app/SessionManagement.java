package com.misano.flipkartShowhow2.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Managing the Session of the User
 *
 */
public class SessionManagement {

    // Shared Preferences reference
    SharedPreferences pref;

    // Editor reference for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Share preferences mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Sharedpref file name
    private static final String PREF_NAME = "WarrantyAppPref";

    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";

    // User details keys (public to access from outside)
    public static final String KEY_EMAIL = "email";
    public static final String KEY_PASSWORD = "password";

    public static final String KEY_USERID = "userId";

    public static final String KEY_FIRST_NAME = "firstName";

    public static final String KEY_LAST_NAME = "lastName";

    public static final String KEY_DOB = "dob";

    public static final String KEY_GENDER = "gender";

    public static final String KEY_PROFESSION = "profession";

    public static final String KEY_INDUSTRY = "industry";
    private static final String IS_TOUR = "IsTour";

    // Activity finished after redirecting
    Activity activityLogin;

    /**
     * The context opens the preference file and starts redirects. The activity is the one finished
     * after a redirect.
     */
    public SessionManagement(Context context, Activity activity) {
        _context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor serves every write; nothing reaches the file until commit.
        editor = pref.edit();
        this.activityLogin = activity;
    }

    /**
     * Create login session
     */
    public void createLoginSession(String email, String password, String UserId, String firstname, String Lastname, String DOB, String gender, String profession, String industry) {
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);

        // Storing user details in pref
        this.editor.putString(KEY_USERID, UserId);

        // Values are staged on the shared editor and saved together by the commit below.
        this.editor.putString(KEY_EMAIL, email);
        this.editor.putString(KEY_PASSWORD, password);
        this.editor.putString(KEY_FIRST_NAME, firstname);
        this.editor.putString(KEY_LAST_NAME, Lastname);
        this.editor.putString(KEY_DOB, DOB);
        this.editor.putString(KEY_GENDER, gender);
        this.editor.putString(KEY_PROFESSION, profession);
        this.editor.putString(KEY_INDUSTRY, industry);
        // commit changes
        this.editor.commit();
    }

    /**
     * Check login method wil check user login status
     * If false it will redirect user to login page
     * Else won't do anything
     */
    public void checkLogin() {
        // Check login status
        if (!this.isLoggedIn()) {
            // user is not logged in redirect him to Login Activity
            Intent i = new Intent(_context, LoginActivity.class);

            // Callers pass the application context, and starting an activity from a non-activity
            // context needs NEW_TASK. CLEAR_TOP drops screens above an existing LoginActivity.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Staring Login Activity
            _context.startActivity(i);
            // The bound activity is finished so Back cannot return to it.
            activityLogin.finish();

        }

    }
    /**
     * Sends the user to ProductPage when the tour flag is unset, then finishes the bound activity.
     */
    public void checkTour() {
        // Check tour status
        if (!this.isTour()) {
            // tour not done, redirect to Product Page
            Intent i = new Intent(_context, ProductPage.class);

            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Starting Product Page
            _context.startActivity(i);
            activityLogin.finish();

        }

    }

    /**
     * Get stored session data
     */
    public HashMap<String, String> getUserDetails() {
        // Every key is always present in the map. A preference that was never stored maps to null,
        // so callers must handle null values.
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_USERID, pref.getString(KEY_USERID, null));

        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_PASSWORD, pref.getString(KEY_PASSWORD, null));
        user.put(KEY_FIRST_NAME, pref.getString(KEY_FIRST_NAME, null));
        user.put(KEY_LAST_NAME, pref.getString(KEY_LAST_NAME, null));
        user.put(KEY_DOB, pref.getString(KEY_DOB, null));
        user.put(KEY_GENDER, pref.getString(KEY_GENDER, null));
        user.put(KEY_PROFESSION, pref.getString(KEY_PROFESSION, null));
        user.put(KEY_INDUSTRY, pref.getString(KEY_INDUSTRY, null));


        // return user
        return user;
    }

    /**
     * Clear session details
     */
    public void logoutUser() {



        // Clearing all data from Shared Preferences
        editor.clear();
        // commit applies the clear, removing every key including the login flag, so isLoggedIn is
        // false afterwards.
        editor.commit();

        // After logout redirect user to Loing Activity
        Intent i = new Intent(_context, LoginActivity.class);

        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Staring Login Activity
        _context.startActivity(i);
        activityLogin.finish();

    }

    /**
     * Quick check for login
     **/
    // Get Login State
    public boolean isLoggedIn() {
        // False when the flag was never stored or logout cleared it.
        return pref.getBoolean(IS_LOGIN, false);
    }

    public boolean isTour() {
        // False while the IsTour key is absent from the file.
        return pref.getBoolean(IS_TOUR, false);
    }
}
