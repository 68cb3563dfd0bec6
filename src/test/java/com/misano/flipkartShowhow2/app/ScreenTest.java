package com.misano.flipkartShowhow2.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.Supplier;

import webservice.WebService;

/** Starts the web service stand-in and lets a test wait for the app's tasks as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    @BeforeClass
    public static void service() {
        // Runs once per test class, before any screen sends requests.
        WebService.start();
    }

    /** Runs the main looper until the condition holds (the background requests take real time). */
    static <T> T await(Supplier<T> condition) {
        // Up to 500 rounds of 20 ms sleep: about 10 s, plus the looper work, before failing.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            // null and FALSE both mean "not yet"; any other value, TRUE included, ends the wait
            // and is returned.
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        throw new AssertionError("timed out");
    }

    static <A extends Activity> A start(Class<A> screen) {
        // setup() brings the screen up to resumed and visible, so its views can be typed into and
        // clicked.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The screen the activity started next, waiting for it, and brought up. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A next(Activity from) {
        // Waits because a screen may start the next one only after a background request.
        Intent intent = await(() -> shadowOf(from).getNextStartedActivity());
        try {
            return (A) Robolectric.buildActivity((Class<A>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs a new account up at the web service and keeps it in the session, as a log-in does. */
    static String signedIn() {
        // nanoTime makes each account new, so tests never share a user.
        String email = "user" + System.nanoTime() + "@example.com";
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://www.video-guides.example/jsons/webservices/register").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("username=" + email + "&password=secret&firstname=Ann&lastname=Lee").getBytes(StandardCharsets.UTF_8));
            JSONObject user = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONArray("user").getJSONObject(0).getJSONObject("User");
            // Stores the same values a log-in keeps; the remaining profile values start empty.
            new SessionManagement(RuntimeEnvironment.getApplication(), null).createLoginSession(email, "secret",
                    user.getString("id"), "Ann", "Lee", "", "", "", "");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return email;
    }

    static Map<String, String> session() {
        return new SessionManagement(RuntimeEnvironment.getApplication(), null).getUserDetails();
    }

    /** Clicks the view that shows exactly this text, as a user would. */
    static void click(Activity screen, String label) {
        ArrayList<View> views = new ArrayList<>();
        // findViewsWithText matches ignoring case and on parts of the text, so the loop keeps only
        // an exact match; the first in tree order wins.
        screen.getWindow().getDecorView().findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) if (((TextView) view).getText().toString().equals(label)) { view.performClick(); return; }
        throw new AssertionError("nothing shows " + label);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The text of the next toast shown, waiting for it. */
    static String nextToast() {
        // Counts first so a toast shown before the call cannot pass for the next one.
        int shown = ShadowToast.shownToastCount();
        await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Calls the web service directly, as the app's GET requests do. */
    static JSONObject service(String call) throws Exception {
        URL url = new URL("https://www.api-host.example/jsons/webservices/" + call);
        // Reads the whole answer of a GET call and parses it as one JSON object.
        return new JSONObject(new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
