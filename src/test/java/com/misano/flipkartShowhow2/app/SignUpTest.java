/*
 * Checks the sign-up screen. A complete form registers a fresh email and opens the product list
 * with the new user in the session. Incomplete or mismatched forms give one toast each, a taken
 * email gives the server's toast, and Cancel returns to log-in. fill types all five fields on
 * every call, so each step replaces what the previous one left.
 */
package com.misano.flipkartShowhow2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignUpTest extends ScreenTest {
    @Test
    public void signUpStoresSessionAndOpensHome() {
        // nanoTime keeps the email unused at the service, so registration succeeds on every run.
        String email = "new" + System.nanoTime() + "@example.com";
        SignUp signUp = start(SignUp.class);
        fill(signUp, email, "pass1", "pass1", "Bo", "Ng");
        click(signUp, "Sign up");
        ProductPage home = next(signUp);

        assertFalse(home.isFinishing());
        Map<String, String> user = session();
        assertEquals(email, user.get("email"));
        assertEquals("Bo", user.get("firstName"));
        assertEquals("Ng", user.get("lastName"));
        // Only checks that the service handed back a positive numeric id; parseInt throws if the
        // id is not a number.
        assertTrue(Integer.parseInt(user.get("userId")) > 0);
    }

    @Test
    public void emptyFieldsAndMismatchGiveTheirToasts() {
        SignUp signUp = start(SignUp.class);
        // Columns are email, password, re-entered password, first name, last name and the toast;
        // each row fills one more field than the one before.
        String[][] steps = {
                {"", "", "", "", "", "Email Id Is Empty"},
                {"a@example.com", "", "", "", "", "Password Is Empty"},
                {"a@example.com", "p", "", "", "", "Re-Enter Password Is Empty"},
                {"a@example.com", "p", "q", "", "", "Password Mismatch"},
                {"a@example.com", "p", "p", "", "", "First name Is Empty"},
                {"a@example.com", "p", "p", "Bo", "", "Last name Is Empty"}};
        for (String[] step : steps) {
            fill(signUp, step[0], step[1], step[2], step[3], step[4]);
            click(signUp, "Sign up");
            assertEquals(step[5], ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void takenEmailGivesItsToast() {
        // signedIn has just registered this email, so the service refuses it.
        String email = signedIn();
        SignUp signUp = start(SignUp.class);
        fill(signUp, email, "pass1", "pass1", "Bo", "Ng");
        click(signUp, "Sign up");
        assertEquals("This email id is already registered", await(ShadowToast::getTextOfLatestToast));
        assertNull(shadowOf(signUp).getNextStartedActivity());
        assertFalse(signUp.isFinishing());
    }

    @Test
    public void cancelGoesBackToLogin() {
        SignUp signUp = start(SignUp.class);
        click(signUp, "Cancel");
        // Cancel starts log-in directly, so no waiting is needed.
        Intent next = shadowOf(signUp).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(signUp.isFinishing());
    }

    private static void fill(SignUp signUp, String email, String password, String confirm, String first, String last) {
        type(signUp, R.id.emailSign, email);
        type(signUp, R.id.passwordSign, password);
        type(signUp, R.id.confrmPassSign, confirm);
        type(signUp, R.id.firstName, first);
        type(signUp, R.id.lastName, last);
    }

}
