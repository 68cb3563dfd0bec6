/*
 * Checks the Facebook button on the log-in screen against the web service. Each test hands
 * LoginManager.signInForTest a profile JSON, or none, then clicks the button. It expects either
 * the product list with that profile in the session, or no navigation at all. The @After call with
 * null keeps one test's profile from reaching the next.
 */
package com.misano.flipkartShowhow2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.login.LoginManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FacebookLoginTest extends ScreenTest {
    @After
    public void signOutOfFacebook() {
        LoginManager.signInForTest(null);
    }

    @Test
    public void signInSendsTheAccountAndOpensHome() throws Exception {
        // nanoTime makes the email and id unique, so each run meets a fresh account at the
        // service.
        String email = "fb" + System.nanoTime() + "@example.com";
        LoginManager.signInForTest(new JSONObject().put("id", "fb" + System.nanoTime()).put("email", email)
                .put("first_name", "Fay").put("last_name", "Book").put("gender", "female").put("locale", "en_GB")
                .put("link", "https://social.example/fay"));
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.facebook).performClick();
        // On a device the "me" answer takes a network round trip: a request started before it goes out first
        Thread.sleep(1000);
        ProductPage home = next(login);

        assertFalse(home.isFinishing());
        Map<String, String> user = session();
        assertEquals(email, user.get("email"));
        assertEquals("Fay", user.get("firstName"));
        assertEquals("Book", user.get("lastName"));
        // The session must hold the id the service keeps for this email, looked up independently
        // through userIdAtService.
        assertEquals(userIdAtService(email), user.get("userId"));
    }

    @Test
    public void aProfileWithoutALastNameStillSendsTheFieldsAfterIt() throws Exception {
        String email = "fb" + System.nanoTime() + "@example.com";
        // Only id, email and first_name are given: the missing last_name must not stop the fields
        // after it from being sent, and the log-in still reaches home.
        LoginManager.signInForTest(new JSONObject().put("id", "fb" + System.nanoTime()).put("email", email).put("first_name", "Cher"));
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.facebook).performClick();
        assertEquals(ProductPage.class, next(login).getClass());
        assertEquals(email, session().get("email"));
        assertEquals("Cher", session().get("firstName"));
    }

    @Test
    public void noAccountStaysOnLogin() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.facebook).performClick();
        // With no profile there is nothing to await; idling the looper once lets any posted work
        // run before checking that no screen opened.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(new SessionManagement(RuntimeEnvironment.getApplication(), null).isLoggedIn());
    }

    /** The id the web service keeps for the user with this email (its social call finds users by email). */
    private static String userIdAtService(String email) throws Exception {
        // Posts the email form-encoded and expects a body shaped user.User.id; getJSONObject
        // throws if any level is missing.
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.video-guides.example/jsons/webservices/social").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("email=" + URLEncoder.encode(email, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getJSONObject("user").getJSONObject("User").get("id").toString();
    }
}
