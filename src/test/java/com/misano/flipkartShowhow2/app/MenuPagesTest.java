/*
 * Drives the options menu from signed-in screens and checks where each item leads. Terms waits for
 * text loaded in the background, and about us is compared with a string resource. Log out is tried
 * on nine screens in turn, from the product list to change password.
 */
package com.misano.flipkartShowhow2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.misano.flipkartShowhow2.app.backend.beans.FilmId;
import com.misano.flipkartShowhow2.app.util.Showhow2App;

import org.json.JSONArray;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The pages every list screen's menu reaches: terms, about us, log out; and the ad band. */
public class MenuPagesTest extends ScreenTest {

    @Test
    public void termsShowTheServersHtml() {
        signedIn();
        ProductPage home = start(ProductPage.class);
        shadowOf(home).clickMenuItem(R.id.action_terms);
        TermsAndConditions terms = next(home);
        TextView text = terms.findViewById(R.id.termsandcondition);
        // The HTML arrives from a request, so the test polls until the view has text. The expected
        // value is the rendered text, with paragraphs as blank lines, trimmed at the ends.
        await(() -> text.getText().length() > 0);
        assertEquals("Terms and conditions\n\nThe films are for personal use only.\n\nYour details are kept only to run your account.",
                text.getText().toString().trim());
    }

    @Test
    public void aboutUsShowsTheAboutText() {
        signedIn();
        ProductPage home = start(ProductPage.class);
        shadowOf(home).clickMenuItem(R.id.action_aboutUs);
        AboutUs about = next(home);
        assertEquals(about.getString(R.string.about_us), ((TextView) about.findViewById(R.id.aboutUsText)).getText().toString());
    }

    @Test
    public void logOutFromEveryMenuClearsTheSessionAndOpensLogin() {
        // What the screens before these leave in the app: a film and its (here empty) lists
        Showhow2App app = (Showhow2App) RuntimeEnvironment.getApplication();
        app.setFilmId(new FilmId());
        app.setMainList(new JSONArray());
        app.setAllTranscript(new JSONArray());
        app.setRecommendedAdvanced(new JSONArray());
        app.setRecommendedAllTranscript(new JSONArray());
        app.setRecommendedSingleTranscript(new JSONArray());
        for (Class<? extends Activity> screen : Arrays.asList(ProductPage.class, MainListActivity.class, AllTranscript.class,
                SingleTranscript.class, RecommendedMainList.class, RecommendedAllTranscript.class, RecommendedSingleTranscript.class,
                UserProfile.class, ChangePassword.class)) {
            // Signs a new account in on each pass, since the previous screen's log-out cleared the
            // session.
            signedIn();
            Activity shown = start(screen);
            shadowOf(shown).clickMenuItem(R.id.action_logout);
            String where = screen.getSimpleName();
            // The screen name is each assertion's message, so a failure names the screen whose
            // log-out went wrong.
            assertFalse(where, new SessionManagement(app, null).isLoggedIn());
            assertEquals(where, null, new SessionManagement(app, null).getUserDetails().get("email"));
            // Log-out must start log-in synchronously, since the intent is read without waiting; a
            // screen that starts nothing fails here with NullPointerException.
            assertEquals(where, LoginActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
            assertTrue(where, shown.isFinishing());
        }
    }

    @Test
    public void adBandShows() {
        signedIn();
        TextView ad = start(UserProfile.class).findViewById(R.id.adView);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals("Advertisement", ad.getText().toString());
    }
}
