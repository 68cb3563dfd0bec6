/*
 * Checks the log-in screen against the web service: a correct log-in fills the session and opens
 * the product list, while empty fields, no network and a wrong password each stop with a toast.
 * Accounts come from signedIn, which registers them with password secret and the name Ann Lee.
 */
package com.misano.flipkartShowhow2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ScreenTest {
    @Test
    public void logInStoresSessionAndOpensHome() {
        String email = signedIn();
        String userId = session().get("userId");
        // Wipes the session signedIn wrote but keeps the userId read above, so the assertions
        // prove the log-in rebuilt the session from the server's answer.
        RuntimeEnvironment.getApplication().getSharedPreferences("WarrantyAppPref", 0).edit().clear().commit();

        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.email, email);
        type(login, R.id.password, "secret");
        click(login, "Log in");
        ProductPage home = next(login);

        assertFalse(home.isFinishing());
        // Log-in finishes itself after starting home, so it is not left on the back stack.
        assertTrue(login.isFinishing());
        Map<String, String> user = session();
        assertEquals(email, user.get("email"));
        assertEquals(userId, user.get("userId"));
        assertEquals("Ann", user.get("firstName"));
        assertEquals("Lee", user.get("lastName"));
    }

    @Test
    public void emptyFieldsAndNoNetworkGiveTheirToasts() {
        LoginActivity login = start(LoginActivity.class);
        click(login, "Log in");
        assertEquals("Email Id is empty", ShadowToast.getTextOfLatestToast());
        type(login, R.id.email, "someone@example.com");
        click(login, "Log in");
        assertEquals("Password is empty", ShadowToast.getTextOfLatestToast());
        type(login, R.id.password, "secret");
        // With both fields filled, only the missing active network is left to stop the log-in; its
        // toast is read without waiting, so this check runs before any background work.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(login, "Log in");
        assertEquals("You are not connected To Network", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordGivesItsToast() {
        String email = signedIn();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.email, email);
        type(login, R.id.password, "wrong");
        click(login, "Log in");
        assertEquals("Email Id Or Password is wrong", await(ShadowToast::getTextOfLatestToast));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }


}
