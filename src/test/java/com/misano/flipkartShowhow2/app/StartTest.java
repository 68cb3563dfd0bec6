/*
 * Checks the sign-in gate on Home. With no session, starting ProductPage starts LoginActivity and
 * finishes ProductPage; after signedIn it starts nothing and stays open. Robolectric's shadow
 * gives the next started intent, or null when none was started.
 */
package com.misano.flipkartShowhow2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class StartTest extends ScreenTest {
    @Test
    public void signedOutUserIsSentToLogin() {
        ProductPage page = start(ProductPage.class);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void signedInUserStaysHome() {
        signedIn();
        ProductPage page = start(ProductPage.class);
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }
}
