/*
 * Drives the transcript screens through Robolectric. A signed-in user opens the transcript list
 * from Home; a row click opens the transcript text, and a row's Play control opens its video. Back
 * from any video opens a recommended list headed by the film just played. Each test builds its
 * screens with ScreenTest's start and next, chaining each screen into the one it starts. The
 * static helpers keep no state: they lay out a ListView's rows, read titles from each row's
 * rowTitle view and find rows by their shown title. One test fills the Showhow2App lists straight
 * from service answers so that it can drive them with keys.
 */
package com.misano.flipkartShowhow2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.misano.flipkartShowhow2.app.backend.beans.FilmId;
import com.misano.flipkartShowhow2.app.backend.beans.RecommendedSingleTranscriptBean;
import com.misano.flipkartShowhow2.app.util.Showhow2App;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The transcripts: a row's text and video, and the recommended lists that Back from a video gives. */
public class TranscriptsTest extends ScreenTest {
    /**
     * Rows are found by these exact texts, so each must match the title the service sends for its
     * film.
     */
    static final String TEA = "Make a cup of tea", PLANE = "Fold a paper plane", SEED = "Plant a seed", LACE = "Tie a shoelace";

    @Test
    public void rowShowsTranscriptPlaysItThenBackRecommendsAndRefreshes() {
        ListView list = transcripts().findViewById(R.id.allTranscriptListView);
        // There are only three films here because the service's alltranscripts answer keeps just
        // the films that have a transcript. LACE is missing from this list, yet it appears in
        // every recommended list.
        assertEquals(Arrays.asList(TEA, PLANE, SEED), titles(list));
        // A null control clicks the whole row, which opens SingleTranscript rather than the video
        // that the row's Play control opens.
        SingleTranscript single = next(row(list, TEA, null));
        // The WebView's last loaded data is the transcript HTML itself, checked character for
        // character.
        assertEquals("<ol><li>Boil fresh water.</li><li>Put a tea bag in a cup and pour the water.</li><li>Wait three minutes, then take the bag out.</li></ol>",
                shadowOf((WebView) single.findViewById(R.id.recommendedSingleTranscriptWebview)).getLastLoadData().data);

        // Play all on the transcript screen opens its video, which plays the 720 variant of film
        // 1.
        single.findViewById(R.id.playAllTranscript).performClick();
        SingleTranscriptVideo video = next(single);
        assertEquals("https://www.media-portal.example/videos/film1_720.mp4", uri(video, R.id.allTranscriptVideo));

        // Back from the video does not just close it: it starts the recommended list, which is
        // read from the next started intent.
        video.onBackPressed();
        RecommendedSingleTranscript recommended = next(video);
        // TEA heads the screen, and the list holds the other three films; their order is not
        // checked.
        assertRecommended(recommended, TEA, PLANE, SEED, LACE);

        // A row of the recommended list plays that film straight away, here film 2 at 720.
        RecommendedSingleTranscriptVideo played = next(row(recommended.findViewById(R.id.allTranscriptListViewRecommended), PLANE, null));
        assertEquals("https://www.media-portal.example/videos/film2_720.mp4", uri(played, R.id.recommendedSingleTranscriptVideo));
        played.onBackPressed();
        // The new screen centres on PLANE, so TEA moves into the others and PLANE leaves them.
        assertRecommended(next(played), PLANE, TEA, SEED, LACE);
    }

    @Test
    public void rowPlayPlaysVideoThenBackRecommendsAndRefreshes() {
        // The list is reached through SEED's Play control, so it is RecommendedAllTranscript
        // rather than RecommendedSingleTranscript.
        RecommendedAllTranscript recommended = recommendedAllTranscript();
        assertRecommended(recommended, SEED, TEA, PLANE, LACE);

        RecommendedAllTranscriptVideo played = next(row(recommended.findViewById(R.id.allTranscriptListViewRecommended), LACE, null));
        assertEquals("https://www.media-portal.example/videos/film4_720.mp4", uri(played, R.id.recommendedAllTranscriptVideo));
        played.onBackPressed();
        assertRecommended(next(played), LACE, TEA, PLANE, SEED);
    }

    @Test
    public void allTranscriptStepsShowTranscriptAndBackReturnsToItsList() {
        RecommendedAllTranscript recommended = recommendedAllTranscript();
        // The Steps button is the view right after addToFav in its bar; see the steps helper.
        steps(recommended).performClick();
        RecommendedAllTranscriptSteps steps = next(recommended);
        assertSteps(steps, SEED, "<ol><li>Fill a pot with soil.</li><li>Press the seed one finger deep.</li><li>Water it and keep it in the light.</li></ol>");
        steps.onBackPressed();
        // Back from the steps screen starts its list screen again instead of only finishing, so
        // the started intent names RecommendedAllTranscript.
        assertEquals(RecommendedAllTranscript.class.getName(), shadowOf(steps).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void singleTranscriptStepsShowTranscriptAndBackReturnsToItsList() {
        ListView list = transcripts().findViewById(R.id.allTranscriptListView);
        SingleTranscript single = next(row(list, PLANE, null));
        single.findViewById(R.id.playAllTranscript).performClick();
        SingleTranscriptVideo video = next(single);
        video.onBackPressed();
        RecommendedSingleTranscript recommended = next(video);
        steps(recommended).performClick();
        RecommendedSingleTranscriptSteps steps = next(recommended);
        assertSteps(steps, PLANE, "<ol><li>Fold the sheet in half lengthwise.</li><li>Fold the top corners to the middle.</li><li>Fold the wings down on each side.</li></ol>");
        steps.onBackPressed();
        assertEquals(RecommendedSingleTranscript.class.getName(), shadowOf(steps).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void keysStopAtTheLastRowOfEachListAndEnterTakesIt() throws Exception {
        signedIn();
        Showhow2App app = (Showhow2App) RuntimeEnvironment.getApplication();
        app.setFilmId(new FilmId());
        // The app's lists are set directly, with no screen flow. The transcript list comes from
        // alltranscripts, and all three recommended lists come from the recommendations for film
        // 1, which hold the three other films. Index 2 is therefore the last row in each list.
        app.setAllTranscript(service("alltranscripts").getJSONArray("films"));
        JSONArray others = service("recommendedfilm?film_id=1").getJSONArray("films");
        app.setRecommendedAdvanced(others);
        app.setRecommendedAllTranscript(others);
        app.setRecommendedSingleTranscript(others);

        // The class Enter opens is not checked for AllTranscript. Instead, the choice is read back
        // from the app as its selected transcript bean, which must be the third.
        enterAfterLastRow(start(AllTranscript.class), R.id.allTranscriptListView);
        assertEquals(app.getAllTranscriptBeans().get(2), app.getAllTranscriptBean());
        // In each recommended list, Enter on the last row opens that list's video screen and
        // stores the chosen bean.
        assertEquals(RecommendedAllTranscriptVideo.class, enterAfterLastRow(start(RecommendedAllTranscript.class), R.id.allTranscriptListViewRecommended));
        assertEquals(app.getRecommendedAllTranscriptsBeans().get(2), app.getRecommendedAllTranscriptsBean());
        assertEquals(RecommendedSingleTranscriptVideo.class, enterAfterLastRow(start(RecommendedSingleTranscript.class), R.id.allTranscriptListViewRecommended));
        assertEquals(app.getRecommendedSingleTranscriptBeans().get(2), app.getRecommendedSingleTranscriptBean());
        // The main recommended list has its own view id, R.id.recommended, but must also stop at
        // its last row.
        assertEquals(RecommendedMainListVideo.class, enterAfterLastRow(start(RecommendedMainList.class), R.id.recommended));
        assertEquals(app.getRecommendedAdvancedBeans().get(2), app.getRecommendedAdvancedBean());
    }

    @Test
    public void backLeavesAVideoWhenNoRecommendationsCome() throws Exception {
        signedIn();
        Showhow2App app = (Showhow2App) RuntimeEnvironment.getApplication();
        // A film the service no longer knows: it answers with a false status
        JSONObject gone = service("recommendedfilm?film_id=1").getJSONArray("films").getJSONObject(0).put("id", 999);
        app.setRecommendedSingleTranscriptBean(new RecommendedSingleTranscriptBean(gone));
        Activity video = start(RecommendedSingleTranscriptVideo.class);
        video.onBackPressed();
        // Instead of a recommended list, the screen shows this toast and finishes.
        assertEquals("Some error", nextToast());
        assertTrue(video.isFinishing());
        // No film at all, as when the app's state was lost: Back leaves too
        video = start(RecommendedAllTranscriptVideo.class);
        video.onBackPressed();
        assertTrue(video.isFinishing());
    }

    /** Moves down past the last row with the keys and presses Enter; the screen the list started, if any. */
    static Class<?> enterAfterLastRow(Activity screen, int id) throws Exception {
        ListView list = screen.findViewById(id);
        // Builds the row views so the list has children to select and click.
        shadowOf(list).populateItems();
        // Key events dispatched to the list move its selection only once it has focus.
        list.requestFocus();
        // Sends getCount() + 1 presses, at least one more than reaching the last row needs: with 3
        // rows, 4 presses. The extra press checks that the selection stays on the last row.
        for (int i = 0; i <= list.getCount(); i++) key(list, KeyEvent.KEYCODE_DPAD_DOWN);
        // ListView clicks its selected row on DPAD_CENTER, as it does on Enter, so this opens the
        // row's screen.
        key(list, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent started = shadowOf(screen).getNextStartedActivity();
        // Returns null when the list started no screen. Otherwise the class is loaded by name so
        // that callers can compare Class objects.
        return started == null ? null : Class.forName(started.getComponent().getClassName());
    }

    static void key(View view, int code) {
        // Sends a full press, down then up, because ListView performs the DPAD_CENTER click on the
        // up event.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** Signed in, Home's Transcripts clicked: the transcript list. */
    static AllTranscript transcripts() {
        // Signing in comes first; otherwise ProductPage would send the user to login and finish,
        // as StartTest checks.
        signedIn();
        ProductPage home = start(ProductPage.class);
        home.findViewById(R.id.transcripts).performClick();
        return next(home);
    }

    /** The seed film's row Play control clicked, and Back from its video. */
    static RecommendedAllTranscript recommendedAllTranscript() {
        ListView list = transcripts().findViewById(R.id.allTranscriptListView);
        // R.id.rowPlay clicks the Play control inside SEED's row, which opens AllTranscriptVideo
        // instead of the transcript text.
        AllTranscriptVideo video = next(row(list, SEED, R.id.rowPlay));
        assertEquals("https://www.media-portal.example/videos/film3_720.mp4", uri(video, R.id.allTranscriptVideo));
        video.onBackPressed();
        return next(video);
    }

    /** The list's titles as its rows show them. */
    static List<String> titles(ListView list) {
        shadowOf(list).populateItems();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.rowTitle);
            // Children without a rowTitle view are skipped, so the result's indexes match child
            // indexes only when every child has a title.
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    /** Clicks the row showing this title (or the given control in it); returns the list's screen. */
    static Activity row(ListView list, String title, Integer control) {
        // The title's index among titled rows is used as child index, position and id alike. This
        // holds only when every row carries a title and the list is not scrolled.
        int i = titles(list).indexOf(title);
        View row = list.getChildAt(i);
        if (control == null) list.performItemClick(row, i, i);
        else row.findViewById(control).performClick();
        // The list's context is the screen that hosts it, which callers hand to next.
        return (Activity) list.getContext();
    }

    static String uri(Activity video, int id) {
        // Returns the URI the screen set on its VideoView, as Robolectric's shadow recorded it.
        return shadowOf((VideoView) video.findViewById(id)).getVideoURIString();
    }

    /** The screen is about this film, and its list holds the other films (in any order: by views). */
    static void assertRecommended(Activity screen, String film, String... others) {
        assertEquals(film, ((TextView) screen.findViewById(R.id.allTranscriptRecommendedTitle)).getText().toString());
        List<String> shown = titles(screen.findViewById(R.id.allTranscriptListViewRecommended));
        // titles returns a new list and others is copied, so sorting both in natural String order
        // changes neither the screen nor the caller's array.
        shown.sort(null);
        List<String> expected = new ArrayList<>(Arrays.asList(others));
        expected.sort(null);
        assertEquals(expected, shown);
    }

    /** The Steps button, beside the add-to-favourites control. */
    static View steps(Activity screen) {
        ViewGroup bar = (ViewGroup) screen.findViewById(R.id.addToFav).getParent();
        // The button is found by position, so moving the Steps button or putting another view
        // right after addToFav changes which view this returns.
        return bar.getChildAt(bar.indexOfChild(screen.findViewById(R.id.addToFav)) + 1);
    }

    static void assertSteps(Activity steps, String title, String html) {
        assertEquals(title, ((TextView) steps.findViewById(R.id.stepsHeading)).getText().toString());
        assertEquals(html, shadowOf((WebView) steps.findViewById(R.id.stepsWebView)).getLastLoadData().data);
    }
}
