package com.misano.flipkartShowhow2.app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.misano.flipkartShowhow2.app.MyCustomClickListener;
import com.misano.flipkartShowhow2.app.R;
import com.misano.flipkartShowhow2.app.backend.beans.AllTranscriptBean;

import java.util.List;

/**
 * Rows of the transcript list: title and a Play control, whose click goes to the listener with the
 * row's position. A tap elsewhere on the row reaches the list's item listener.
 */
public class AllTranscriptRowAdapter extends BaseAdapter {

    private List<AllTranscriptBean> allTranscriptBeans;
    private MyCustomClickListener listener;

    /**
     * The context is not kept; rows inflate from the parent's context. The list is kept as given.
     */
    public AllTranscriptRowAdapter(Context context, List<AllTranscriptBean> allTranscriptBeans, MyCustomClickListener listener) {
        this.allTranscriptBeans = allTranscriptBeans;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Reads the list held, so a change to it shows after notifyDataSetChanged.
        return allTranscriptBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return allTranscriptBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when entries are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The list's own context is the activity, so the row takes the activity's theme
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_all_transcript, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.rowTitle)).setText(allTranscriptBeans.get(position).getAllTranscriptTitle());
        // Set again on every bind, since a recycled row would otherwise report its old position.
        convertView.findViewById(R.id.rowPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured per bind, so the listener gets this row's index.
                listener.onMyClickListener(position);
            }
        });
        return convertView;
    }
}
