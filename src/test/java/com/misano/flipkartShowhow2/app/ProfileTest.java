/*
 * Checks the profile screen: it shows the session's fields, picks a date of birth through a
 * date-picker dialog, and refuses an empty field or missing gender with a toast. After an update,
 * the same values must appear in the reopened screen and in the session, also after logging out
 * and back in. FIELDS is also used by ChangePasswordTest.
 */
package com.misano.flipkartShowhow2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ProfileTest extends ScreenTest {
    /**
     * The order matters: fields, assertSession and the toast table below all pair with these ids
     * by index.
     */
    static final int[] FIELDS = {R.id.firstNameProfile, R.id.lastNameProfile, R.id.dateOfBirth, R.id.profession, R.id.industry};

    @Test
    public void showsSessionPicksDateAndUpdateStoresEveryFieldOnServerAndSession() {
        String email = signedIn();
        UserProfile profile = start(UserProfile.class);
        // The last three are empty because signedIn stores empty strings for them.
        assertEquals(Arrays.asList("Ann", "Lee", "", "", ""), fields(profile));

        click(profile, "Pick date of birth");
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
        // Months count from zero here, so 4 is May and the field shows 1990-05-07.
        picker.updateDate(1990, 4, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1990-05-07", text(profile, R.id.dateOfBirth));

        type(profile, R.id.firstNameProfile, "Anna");
        type(profile, R.id.lastNameProfile, "Leeds");
        type(profile, R.id.profession, "Baker");
        type(profile, R.id.industry, "Food");
        ((Spinner) profile.findViewById(R.id.gender)).setSelection(2);
        click(profile, "Update");
        UserProfile updated = next(profile);
        assertEquals("Updated Successfully", ShadowToast.getTextOfLatestToast());
        List<String> expected = Arrays.asList("Anna", "Leeds", "1990-05-07", "Baker", "Food");
        assertEquals(expected, fields(updated));
        assertEquals("Female", ((Spinner) updated.findViewById(R.id.gender)).getSelectedItem());
        assertSession(email, expected);

        // Logging out and in again shows the values came back from the server, not only from the
        // session written on update.
        shadowOf(updated).clickMenuItem(R.id.action_logout);
        LoginActivity login = next(updated);
        type(login, R.id.email, email);
        type(login, R.id.password, "secret");
        click(login, "Log in");
        assertEquals(ProductPage.class.getName(), await(() -> shadowOf(login).getNextStartedActivity()).getComponent().getClassName());
        assertSession(email, expected);
    }

    @Test
    public void emptyFieldOrNoGenderGivesItsToast() {
        signedIn();
        UserProfile profile = start(UserProfile.class);
        String[] toasts = {"First Name Is Empty", "Last Name Is Empty", "Date Of Birth Is Empty", "Profession is Empty", "Industry is Empty"};
        for (int i = 0; i < FIELDS.length; i++) {
            // Each pass blanks only field i and fills the rest with x, so the toast at index i
            // names that field whatever order the checks run in.
            for (int field : FIELDS) type(profile, field, field == FIELDS[i] ? "" : "x");
            click(profile, "Update");
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // All fields are filled but gender is never chosen, so the spinner's initial selection
        // must be refused.
        for (int field : FIELDS) type(profile, field, "x");
        click(profile, "Update");
        assertEquals("Please Select Gender", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    static void assertSession(String email, List<String> fields) {
        Map<String, String> user = session();
        assertEquals(email, user.get("email"));
        assertEquals(fields, Arrays.asList(user.get("firstName"), user.get("lastName"), user.get("dob"), user.get("profession"), user.get("industry")));
        // Gender is checked against Female whatever list is passed, so callers must have picked
        // that gender.
        assertEquals("Female", user.get("gender"));
    }

    static List<String> fields(Activity profile) {
        String[] texts = new String[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) texts[i] = text(profile, FIELDS[i]);
        return Arrays.asList(texts);
    }

    static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }
}
