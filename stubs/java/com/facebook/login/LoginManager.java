// A plain stand-in for the Facebook sign-in service (not rebuilt here).
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

import org.json.JSONObject;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    // The account that log-ins sign in as; none (null) makes every log-in a cancel
    private static JSONObject account;

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * For tests only: signs in the account (JSON with id, email, first_name, last_name, gender,
     * locale, link) that later log-ins return; null signs it out again.
     */
    public static void signInForTest(JSONObject testAccount) {
        account = testAccount;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Answers during this call; the SDK answers later, through the CallbackManager's result.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (account == null) {
            callback.onCancel();
        } else {
            callback.onSuccess(new LoginResult(new AccessToken(account)));
        }
    }

    // Ends the app's session only; the account stays signed in for the next log-in
    public void logOut() {
    }
}
