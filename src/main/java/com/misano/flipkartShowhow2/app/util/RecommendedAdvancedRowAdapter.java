/*
 * Builds each recommended-film row from a list of RecommendedAdvancedBean or a subclass, reusing
 * recycled views and loading images through its own ImageLoader. The rows set no click listeners,
 * so a tap on a row goes to the list's item listener.
 */
package com.misano.flipkartShowhow2.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.misano.flipkartShowhow2.app.ImageLoader;
import com.misano.flipkartShowhow2.app.R;
import com.misano.flipkartShowhow2.app.backend.beans.RecommendedAdvancedBean;

import java.util.List;

/**
 * Rows of the films recommended after a film from the video list: image and title. The
 * transcript lists' adapters show their rows the same way.
 */
public class RecommendedAdvancedRowAdapter extends BaseAdapter {

    /**
     * The wildcard lets the transcript adapters pass lists of their own bean subclasses to this
     * constructor.
     */
    private List<? extends RecommendedAdvancedBean> recommendedAdvancedBeans;
    private Activity activity;
    private ImageLoader imageLoader;

    public RecommendedAdvancedRowAdapter(Context context, List<? extends RecommendedAdvancedBean> recommendedAdvancedBeans, Activity activity) {
        this.recommendedAdvancedBeans = recommendedAdvancedBeans;
        this.activity = activity;
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        return recommendedAdvancedBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return recommendedAdvancedBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the parent but not attached, because the ListView attaches rows
            // itself.
            convertView = LayoutInflater.from(activity).inflate(R.layout.row_recommended, parent, false);
        }
        RecommendedAdvancedBean bean = recommendedAdvancedBeans.get(position);
        // Runs on every bind, so a recycled row first shows the placeholder instead of the
        // previous row's image.
        imageLoader.DisplayImage(bean.getImagepath(), (ImageView) convertView.findViewById(R.id.rowImage));
        ((TextView) convertView.findViewById(R.id.rowTitle)).setText(bean.getTitle());
        return convertView;
    }
}
