/*
 * Drives the video screens through Robolectric. Home opens the film list, and a film row plays its
 * video at the quality last picked from a row's dots menu. Back from a video opens a recommended
 * list that ranks the other films by the views the web service recorded. Tests also call the
 * service directly through ScreenTest's service, to level view counts and add a favourite. One
 * test feeds film JSON to Showhow2App to check which records its lists keep. The helpers lay out a
 * ListView's rows before reading them and address rows by child index.
 */
package com.misano.flipkartShowhow2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.misano.flipkartShowhow2.app.util.Showhow2App;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Home, the film list, its video and steps, the recommended list after a video, and favourites. */
public class VideosTest extends ScreenTest {
    static final String TEA = "Make a cup of tea", PLANE = "Fold a paper plane", SEED = "Plant a seed", LACE = "Tie a shoelace";
    /**
     * Every video URL is this prefix plus film, the film's number, an underscore, the quality
     * (720, 480, 360, 240 or 144) and .mp4.
     */
    static final String VIDEOS = "https://www.media-portal.example/videos/";
    static final String TEA_STEPS = "<ol><li>Boil fresh water.</li><li>Put a tea bag in a cup and pour the water.</li><li>Wait three minutes, then take the bag out.</li></ol>";

    @Test
    public void homeOpensTheFilmsAndTheTranscripts() {
        signedIn();
        MainListActivity list = videos();
        // All four films are listed here, LACE included, while the transcript list leaves LACE
        // out.
        assertEquals(Arrays.asList(TEA, PLANE, SEED, LACE), titles(list, R.id.mainList));
        assertEquals("Videos", list.getSupportActionBar().getTitle());
        ProductPage home = start(ProductPage.class);
        home.findViewById(R.id.transcripts).performClick();
        Activity transcripts = next(home);
        assertEquals(AllTranscript.class, transcripts.getClass());
        assertEquals(Arrays.asList(TEA, PLANE, SEED), titles(transcripts, R.id.allTranscriptListView));
    }

    @Test
    public void aRowPlaysTheFilmAtTheChosenQualityWhichCarriesToTheNextFilm() {
        signedIn();
        MainListActivity list = videos();
        // No quality has been picked yet, so the first film plays at 360.
        shadowOf(rows(list, R.id.mainList)).performItemClick(0);
        assertEquals(VIDEOS + "film1_360.mp4", played(next(list), R.id.advancedVideo));
        // Each quality is picked on row 1 (film 2) from a new list screen. replace drops the p, so
        // picking 480p expects film2_480.mp4.
        for (String quality : new String[] {"720p", "480p", "240p", "144p"}) {
            list = start(MainListActivity.class);
            pickQuality(list, 1, quality);
            assertEquals(VIDEOS + "film2_" + quality.replace("p", "") + ".mp4", played(next(list), R.id.advancedVideo));
        }
        // No quality is picked here, yet film 1 plays at 144, the last quality picked in the loop:
        // the choice outlives the screens it was made on.
        list = start(MainListActivity.class);
        shadowOf(rows(list, R.id.mainList)).performItemClick(0);
        assertEquals(VIDEOS + "film1_144.mp4", played(next(list), R.id.advancedVideo));
        // A row's dots opened and the menu dismissed: the quality still carries to the next film
        list = start(MainListActivity.class);
        rows(list, R.id.mainList).getChildAt(2).findViewById(R.id.rowDots).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        shadowOf(rows(list, R.id.mainList)).performItemClick(3);
        // Dismissing the menu without a pick keeps 144, so film 4 plays at 144.
        assertEquals(VIDEOS + "film4_144.mp4", played(next(list), R.id.advancedVideo));
    }

    @Test
    public void stepsShowTheTranscriptAndAFilmWithoutOneStaysOnTheList() {
        signedIn();
        MainListActivity list = videos();
        // Row 0's steps control opens MainListSteps, whose heading is a How-to sentence rather
        // than the bare title.
        rows(list, R.id.mainList).getChildAt(0).findViewById(R.id.rowSteps).performClick();
        Activity steps = next(list);
        assertEquals(MainListSteps.class, steps.getClass());
        assertEquals("How to make a cup of tea", ((TextView) steps.findViewById(R.id.stepsHeading)).getText().toString());
        assertEquals(TEA_STEPS, shadowOf((WebView) steps.findViewById(R.id.stepsWebView)).getLastLoadData().data);

        list = start(MainListActivity.class);
        // Row 3 is LACE, which has no transcript, so the service's transcript answer carries a
        // false status.
        rows(list, R.id.mainList).getChildAt(3).findViewById(R.id.rowSteps).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        // A dialog shows while the request runs; the test waits for it to hide before checking the
        // outcome.
        await(() -> !wait.isShowing());
        // Nothing was started and the list stays open.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertFalse(list.isFinishing());
    }

    @Test
    public void backFromAVideoRecommendsTheOtherFilmsAndRecordsTheView() throws Exception {
        signedIn();
        // Other tests record views too: make films 2 and 3 equally watched (2 then ranks first,
        // being earlier in the catalogue), so one more view of film 3 puts it above film 2.
        while (recommendedFor(1).indexOf(3) > recommendedFor(1).indexOf(2)) service("r?film_id=3");
        while (recommendedFor(1).indexOf(2) > recommendedFor(1).indexOf(3)) service("r?film_id=2");
        MainListActivity list = videos();
        // Row 2 is SEED, film 3; the last assertion checks that this visit recorded a view of film
        // 3.
        shadowOf(rows(list, R.id.mainList)).performItemClick(2);
        MainListVideo video = next(list);
        video.onBackPressed();
        RecommendedMainList recommended = next(video);
        assertEquals(SEED, ((TextView) recommended.findViewById(R.id.recommendedTitle)).getText().toString());
        List<String> others = titles(recommended, R.id.recommended);
        assertEquals(new HashSet<>(Arrays.asList(TEA, PLANE, LACE)), new HashSet<>(others));

        // The TEA row is clicked at the index where titles found it, since the service's order
        // changes with views.
        shadowOf(rows(recommended, R.id.recommended)).performItemClick(others.indexOf(TEA));
        RecommendedMainListVideo again = next(recommended);
        // A film played from the recommended list plays at 720.
        assertEquals(VIDEOS + "film1_720.mp4", played(again, R.id.recommendedVideoView));
        again.onBackPressed();
        recommended = next(again);
        assertEquals(TEA, ((TextView) recommended.findViewById(R.id.recommendedTitle)).getText().toString());
        others = titles(recommended, R.id.recommended);
        assertEquals(new HashSet<>(Arrays.asList(PLANE, SEED, LACE)), new HashSet<>(others));
        // Film 3, whose views were just made equal to film 2's, can rank above film 2 only with
        // that one extra recorded view.
        assertTrue("the view of film 3 was recorded", others.indexOf(SEED) < others.indexOf(PLANE));
    }

    @Test
    public void recommendedScreenSharesAddsToFavouritesShowsStepsAndPlays() {
        signedIn();
        MainListActivity list = videos();
        shadowOf(rows(list, R.id.mainList)).performItemClick(0);
        MainListVideo video = next(list);
        video.onBackPressed();
        RecommendedMainList recommended = next(video);

        recommended.findViewById(R.id.share).performClick();
        Intent send = shadowOf(recommended).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Share starts an ACTION_SEND intent whose text is the site URL of film 1, the film this
        // screen is about.
        assertEquals("https://www.videoguides.example/film/1", send.getStringExtra(Intent.EXTRA_TEXT));

        recommended.findViewById(R.id.addToFav).performClick();
        assertEquals("Added to favourite", nextToast());
        // A second add is refused. The service keeps each user's favourites as a set and reports
        // false when the film is already in it.
        recommended.findViewById(R.id.addToFav).performClick();
        assertEquals("Already Added to favourite", nextToast());

        // The play image plays this screen's own film in RecommendedVideoPlay, here at 360.
        recommended.findViewById(R.id.recommendedAdvancedPlayImage).performClick();
        Activity play = next(recommended);
        assertEquals(RecommendedVideoPlay.class, play.getClass());
        assertEquals(VIDEOS + "film1_360.mp4", played(play, R.id.recommendedVideoView));

        // The Steps button has no id: it sits beside the share and favourite controls
        ((ViewGroup) recommended.findViewById(R.id.share).getParent()).getChildAt(2).performClick();
        Activity steps = next(recommended);
        assertEquals(RecommendedMainListSteps.class, steps.getClass());
        // This steps screen's heading is the bare title, unlike MainListSteps.
        assertEquals(TEA, ((TextView) steps.findViewById(R.id.stepsHeading)).getText().toString());
        assertEquals(TEA_STEPS, shadowOf((WebView) steps.findViewById(R.id.stepsWebView)).getLastLoadData().data);
    }

    @Test
    public void myFavouritesListsTheUsersFilmsOrSaysThereAreNone() throws Exception {
        signedIn();
        MainListActivity list = videos();
        // With no favourites, the service answers with a false status, and the list shows a toast
        // instead of starting a screen.
        shadowOf(list).clickMenuItem(R.id.action_myfavourites);
        assertEquals("You have not added one", nextToast());

        String userId = session().get("userId");
        // Film 2 is added through the service directly, under the signed-in user's id from the
        // session.
        service("addfav?user_id=" + userId + "&film=2");
        shadowOf(list).clickMenuItem(R.id.action_myfavourites);
        Activity favourites = next(list);
        // The favourites screen reuses the mainList id and shows just PLANE.
        assertEquals(Arrays.asList(PLANE), titles(favourites, R.id.mainList));
    }

    @Test
    public void theListsKeepOnlyCompleteFilmRecords() throws Exception {
        // The record holds each of the ten fields the service sends for a film.
        JSONObject full = new JSONObject().put("title", "Whole").put("description", "d").put("imagepath", "i")
                .put("videopath", "v").put("vp480", "a").put("vp360", "b").put("vp240", "c").put("vp144", "e")
                .put("id", 9).put("siteurl", "s");
        // This copy lacks only videopath, so its removal can come from that field alone.
        JSONObject broken = new JSONObject(full.toString()).put("title", "Broken");
        broken.remove("videopath");
        JSONArray films = new JSONArray().put(full).put(broken);
        Showhow2App app = (Showhow2App) RuntimeEnvironment.getApplication();
        app.setMainList(films);
        app.setRecommendedAdvanced(films);
        // Of the two records, each list keeps one, the complete one.
        assertEquals(1, app.getMainListBeans().size());
        assertEquals("Whole", app.getMainListBeans().get(0).getTitle());
        assertEquals(1, app.getRecommendedAdvancedBeans().size());
        assertEquals("Whole", app.getRecommendedAdvancedBeans().get(0).getTitle());
    }

    /** Home's Videos button and the film list it opens. */
    private static MainListActivity videos() {
        // ProductPage stays open only for a signed-in user, so callers sign in first.
        ProductPage home = start(ProductPage.class);
        home.findViewById(R.id.videos).performClick();
        return next(home);
    }

    private static ListView rows(Activity screen, int id) {
        ListView list = (ListView) screen.findViewById(id);
        // Builds the row views so that getChildAt returns rows that can be read and clicked.
        shadowOf(list).populateItems();
        return list;
    }

    private static List<String> titles(Activity screen, int id) {
        ListView list = rows(screen, id);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.rowTitle);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    /** Clicks the row's dots and picks the quality in the popup menu it shows. */
    private static void pickQuality(MainListActivity list, int row, String quality) {
        rows(list, R.id.mainList).getChildAt(row).findViewById(R.id.rowDots).performClick();
        // The dots show a popup window, and Robolectric's application shadow gives the latest one
        // shown.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The menu's ListView is either the content itself or the first child of a container; both
        // layouts are handled.
        ListView menu = (ListView) (content instanceof ListView ? content : ((ViewGroup) content).getChildAt(0));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Items are matched by their shown title, such as 480p.
            if (quality.equals(((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString())) {
                // No row view is passed; the click goes by position i.
                menu.performItemClick(null, i, i);
                return;
            }
        }
        // A quality missing from the menu fails the test here instead of silently playing another
        // file.
        throw new AssertionError("no " + quality);
    }

    private static String played(Activity video, int id) {
        return shadowOf((VideoView) video.findViewById(id)).getVideoURIString();
    }

    /** The ids of the films the web service recommends for a film, in its order. */
    private static List<Integer> recommendedFor(int film) throws Exception {
        // Asks the service itself, so the order is its view ranking at this moment.
        JSONArray films = service("recommendedfilm?film_id=" + film).getJSONArray("films");
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < films.length(); i++) ids.add(films.getJSONObject(i).getInt("id"));
        return ids;
    }
}
