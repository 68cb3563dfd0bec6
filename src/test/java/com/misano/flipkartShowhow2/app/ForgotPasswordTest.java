/*
 * Checks the forgot-password screen: a registered email brings a toast and the log-in screen,
 * while an empty field or an unknown email each bring their own toast and no navigation.
 */
package com.misano.flipkartShowhow2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;



import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ForgotPasswordTest extends ScreenTest {
    @Test
    public void knownEmailGivesToastAndOpensLogin() {
        String email = signedIn();
        ForgotPassword forgot = start(ForgotPassword.class);
        type(forgot, R.id.emailForgot, email);
        // The request runs in the background; next polls until the screen starts log-in.
        click(forgot, "Submit");
        LoginActivity login = next(forgot);
        assertEquals("Password has been send to your email id", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, login.getClass());
    }

    @Test
    public void emptyOrUnknownEmailGivesItsToast() {
        ForgotPassword forgot = start(ForgotPassword.class);
        click(forgot, "Submit");
        assertEquals("Please provide you email", ShadowToast.getTextOfLatestToast());
        // Clears the recorded toasts so the await below cannot return the empty-field toast still
        // latest from the first click.
        ShadowToast.reset();
        type(forgot, R.id.emailForgot, "nobody" + System.nanoTime() + "@example.com");
        click(forgot, "Submit");
        assertEquals("This email id is not registered", await(ShadowToast::getTextOfLatestToast));
        assertNull(shadowOf(forgot).getNextStartedActivity());
    }

}
