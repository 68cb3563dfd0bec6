/*
 * Builds each film row from the MainListBean list, reusing recycled row views and loading each
 * image through an ImageLoader. The Steps and dots clicks are forwarded to MainListActivity
 * together with the row's position. The list is held as passed in, so positions index straight
 * into it.
 */
package com.misano.flipkartShowhow2.app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.misano.flipkartShowhow2.app.ImageLoader;
import com.misano.flipkartShowhow2.app.MainListActivity;
import com.misano.flipkartShowhow2.app.R;
import com.misano.flipkartShowhow2.app.backend.beans.MainListBean;

import java.util.List;

/**
 * Rows of the film list: image, title, a Steps control and a dots button, whose clicks go to the
 * activity with the row's position. A tap elsewhere on the row reaches the list's item listener.
 */
public class MainListRowAdapter extends BaseAdapter {

    private List<MainListBean> mainListBeans;
    private MainListActivity activity;
    /**
     * One loader per adapter, so its record of the URL each row image last asked for covers only
     * this list.
     */
    private ImageLoader imageLoader;

    public MainListRowAdapter(Context context, List<MainListBean> mainListBeans, MainListActivity activity) {
        this.mainListBeans = mainListBeans;
        this.activity = activity;
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        return mainListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mainListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with false gives the row the list's layout params without
            // attaching it; the ListView adds the row itself.
            convertView = LayoutInflater.from(activity).inflate(R.layout.row_main_list, parent, false);
        }
        MainListBean mainListBean = mainListBeans.get(position);
        // Runs on every bind, recycled rows too: it shows the placeholder at once and records this
        // URL, so an older download meant for this view is not shown.
        imageLoader.DisplayImage(mainListBean.getImagepath(), (ImageView) convertView.findViewById(R.id.rowImage));
        ((TextView) convertView.findViewById(R.id.rowTitle)).setText(mainListBean.getTitle());
        // Listeners are set anew on every bind, so a recycled row reports its current position
        // rather than the one it was built for.
        convertView.findViewById(R.id.rowSteps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onMyClickListener(position);
            }
        });
        final ImageButton dots = (ImageButton) convertView.findViewById(R.id.rowDots);
        dots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped button is passed along with the position.
                activity.onMyClickListenerDot(dots, position);
            }
        });
        return convertView;
    }
}
