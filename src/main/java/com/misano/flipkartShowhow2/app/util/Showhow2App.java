/*
 * Application object that lives for the whole process and carries data between screens: an
 * analytics tracker made on demand, the bean chosen on one screen for the next, and five lists
 * built from JSON arrays. A screen stores a value here before starting the next screen, which
 * reads it in onCreate. Each getter returns the last value set, and every field except
 * mainListBean is null until its setter runs. Nothing is saved to storage, so all of it is gone
 * once the process ends.
 */
package com.misano.flipkartShowhow2.app.util;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.misano.flipkartShowhow2.app.R;
import com.misano.flipkartShowhow2.app.backend.beans.AllTranscriptBean;
import com.misano.flipkartShowhow2.app.backend.beans.FilmId;
import com.misano.flipkartShowhow2.app.backend.beans.MainListBean;
import com.misano.flipkartShowhow2.app.backend.beans.RecommendedAdvancedBean;
import com.misano.flipkartShowhow2.app.backend.beans.RecommendedAllTranscriptsBean;
import com.misano.flipkartShowhow2.app.backend.beans.RecommendedSingleTranscriptBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The application: holds the analytics tracker and the beans and lists that one screen hands on
 * to the next. Each list setter keeps only the entries whose bean was read completely (isSync).
 */
public class Showhow2App extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    private Tracker tracker;

    // Set from the start, so a favourites list opened first finds a bean
    private MainListBean mainListBean = new MainListBean();
    /**
     * Null until setMainList first runs; it is filled by ProductPage before the film list screen
     * opens.
     */
    private List<MainListBean> mainListBeans;
    private AllTranscriptBean allTranscriptBean;
    private List<AllTranscriptBean> allTranscriptBeans;
    private RecommendedAdvancedBean recommendedAdvancedBean;
    private List<RecommendedAdvancedBean> recommendedAdvancedBeans;
    private RecommendedAllTranscriptsBean recommendedAllTranscriptsBean;
    private List<RecommendedAllTranscriptsBean> recommendedAllTranscriptsBeans;
    private RecommendedSingleTranscriptBean recommendedSingleTranscriptBean;
    private List<RecommendedSingleTranscriptBean> recommendedSingleTranscriptBeans;
    /**
     * Must be set before RecommendedVideoPlay or a recommended steps screen opens, since they read
     * the title, transcript and video path from it.
     */
    private FilmId filmId;

    // One tracker for the whole app, made on first use
    public synchronized Tracker getTracker(TrackerName trackerId) {
        // The method is synchronized, so two threads arriving together cannot both find null and
        // build two trackers.
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
        }
        return tracker;
    }

    public MainListBean getMainListBean() {
        return mainListBean;
    }

    public void setMainListBean(MainListBean mainListBean) {
        // Replaces the whole bean; ProductPage stores a fresh one here, holding only the page
        // title, before opening the film list.
        this.mainListBean = mainListBean;
    }

    public List<MainListBean> getMainListBeans() {
        return mainListBeans;
    }

    public void setMainList(JSONArray films) {
        // A new list on each call, so entries from an earlier load never mix in, and a screen
        // still holding the old list keeps it unchanged.
        mainListBeans = new ArrayList<MainListBean>();
        try {
            // A JSONException ends the loop but keeps the entries already added: for an array of
            // four whose third element is not an object, only entries from the first two can be in
            // the list.
            for (int i = 0; i < films.length(); i++) {
                MainListBean bean = new MainListBean(films.getJSONObject(i));
                if (bean.isSync()) {
                    mainListBeans.add(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public AllTranscriptBean getAllTranscriptBean() {
        return allTranscriptBean;
    }

    public void setAllTranscriptBean(AllTranscriptBean allTranscriptBean) {
        this.allTranscriptBean = allTranscriptBean;
    }

    public List<AllTranscriptBean> getAllTranscriptBeans() {
        return allTranscriptBeans;
    }

    public void setAllTranscript(JSONArray films) {
        allTranscriptBeans = new ArrayList<AllTranscriptBean>();
        try {
            for (int i = 0; i < films.length(); i++) {
                AllTranscriptBean bean = new AllTranscriptBean(films.getJSONObject(i));
                if (bean.isSync()) {
                    allTranscriptBeans.add(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public RecommendedAdvancedBean getRecommendedAdvancedBean() {
        return recommendedAdvancedBean;
    }

    public void setRecommendedAdvancedBean(RecommendedAdvancedBean recommendedAdvancedBean) {
        this.recommendedAdvancedBean = recommendedAdvancedBean;
    }

    public List<RecommendedAdvancedBean> getRecommendedAdvancedBeans() {
        return recommendedAdvancedBeans;
    }

    public void setRecommendedAdvanced(JSONArray films) {
        recommendedAdvancedBeans = new ArrayList<RecommendedAdvancedBean>();
        try {
            for (int i = 0; i < films.length(); i++) {
                // RecommendedAdvancedBean catches its own parse errors and stays unsynced, so a
                // record missing "siteurl" is skipped while the loop goes on; for three records
                // where only the middle one lacks it, the list holds the first and third.
                RecommendedAdvancedBean bean = new RecommendedAdvancedBean(films.getJSONObject(i));
                if (bean.isSync()) {
                    recommendedAdvancedBeans.add(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public RecommendedAllTranscriptsBean getRecommendedAllTranscriptsBean() {
        return recommendedAllTranscriptsBean;
    }

    public void setRecommendedAllTranscriptsBean(RecommendedAllTranscriptsBean recommendedAllTranscriptsBean) {
        this.recommendedAllTranscriptsBean = recommendedAllTranscriptsBean;
    }

    public List<RecommendedAllTranscriptsBean> getRecommendedAllTranscriptsBeans() {
        return recommendedAllTranscriptsBeans;
    }

    public void setRecommendedAllTranscript(JSONArray films) {
        recommendedAllTranscriptsBeans = new ArrayList<RecommendedAllTranscriptsBean>();
        try {
            for (int i = 0; i < films.length(); i++) {
                // RecommendedAllTranscriptsBean reads a record exactly as RecommendedAdvancedBean
                // does, so the same keys decide which entries are kept.
                RecommendedAllTranscriptsBean bean = new RecommendedAllTranscriptsBean(films.getJSONObject(i));
                if (bean.isSync()) {
                    recommendedAllTranscriptsBeans.add(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public RecommendedSingleTranscriptBean getRecommendedSingleTranscriptBean() {
        return recommendedSingleTranscriptBean;
    }

    public void setRecommendedSingleTranscriptBean(RecommendedSingleTranscriptBean recommendedSingleTranscriptBean) {
        this.recommendedSingleTranscriptBean = recommendedSingleTranscriptBean;
    }

    public List<RecommendedSingleTranscriptBean> getRecommendedSingleTranscriptBeans() {
        return recommendedSingleTranscriptBeans;
    }

    public void setRecommendedSingleTranscript(JSONArray films) {
        recommendedSingleTranscriptBeans = new ArrayList<RecommendedSingleTranscriptBean>();
        try {
            for (int i = 0; i < films.length(); i++) {
                // Kept or skipped by the same keys as in setRecommendedAdvanced.
                RecommendedSingleTranscriptBean bean = new RecommendedSingleTranscriptBean(films.getJSONObject(i));
                if (bean.isSync()) {
                    recommendedSingleTranscriptBeans.add(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public FilmId getFilmId() {
        return filmId;
    }

    public void setFilmId(FilmId filmId) {
        // Stored by reference, so later changes to the same FilmId object show on the screens that
        // read it.
        this.filmId = filmId;
    }
}
