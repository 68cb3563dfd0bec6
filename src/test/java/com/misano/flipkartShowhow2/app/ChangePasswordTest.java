/*
 * Checks the change-password screen: local validation toasts, the server's refusal of a wrong old
 * password, and a successful change that opens the product list. Each test first signs up a fresh
 * account whose password is secret. The success test then proves the new password is the one kept,
 * both through a profile update and through a fresh log-in.
 */
package com.misano.flipkartShowhow2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordTest extends ScreenTest {
    @Test
    public void emptyFieldsAndMismatchGiveTheirToasts() {
        signedIn();
        ChangePassword change = start(ChangePassword.class);
        // Each row is old, new and re-entered password plus the expected toast. Each row fills one
        // more field, so every toast shows which check runs first, ending with n against m.
        String[][] steps = {
                {"", "", "", "Old Password is empty"},
                {"secret", "", "", "New Password is empty"},
                {"secret", "n", "", "Re-Enter Password Is Empty"},
                {"secret", "n", "m", "Password Mismatch"}};
        for (String[] step : steps) {
            fill(change, step[0], step[1], step[2]);
            click(change, "Change Password");
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        // No row got past validation, so no screen was started.
        assertNull(shadowOf(change).getNextStartedActivity());
    }

    @Test
    public void wrongOldPasswordGivesTheServersMessage() {
        signedIn();
        ChangePassword change = start(ChangePassword.class);
        fill(change, "wrong", "fresh1", "fresh1");
        click(change, "Change Password");
        // The answer comes from a background request, so the test polls for the toast instead of
        // reading it at once.
        assertEquals("Old password is wrong", await(ShadowToast::getTextOfLatestToast));
        assertNull(shadowOf(change).getNextStartedActivity());
        assertFalse(change.isFinishing());
    }

    @Test
    public void successGoesHomeAndTheNewPasswordLogsIn() {
        String email = signedIn();
        ChangePassword change = start(ChangePassword.class);
        fill(change, "secret", "fresh1", "fresh1");
        click(change, "Change Password");
        ProductPage home = next(change);
        assertFalse(home.isFinishing());
        assertEquals("Password Changed Successfully", ShadowToast.getTextOfLatestToast());

        // The profile update signs in again with the session's password: the new one
        UserProfile profile = start(UserProfile.class);
        for (int field : ProfileTest.FIELDS) type(profile, field, "x");
        ((Spinner) profile.findViewById(R.id.gender)).setSelection(1);
        click(profile, "Update");
        assertEquals(UserProfile.class, next(profile).getClass());
        assertEquals("Updated Successfully", ShadowToast.getTextOfLatestToast());

        // Clearing the preferences file drops the session, so the log-in below must reach the
        // server with the new password.
        RuntimeEnvironment.getApplication().getSharedPreferences("WarrantyAppPref", 0).edit().clear().commit();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.email, email);
        type(login, R.id.password, "fresh1");
        click(login, "Log in");
        assertEquals(ProductPage.class, next(login).getClass());
        assertEquals(email, session().get("email"));
    }

    private static void fill(ChangePassword change, String old, String fresh, String confirm) {
        type(change, R.id.oldPass, old);
        type(change, R.id.newPass, fresh);
        type(change, R.id.confrmPasswordChange, confirm);
    }

}
