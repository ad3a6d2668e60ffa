/*
 * Fills a GridView with AppData entries. Each cell shows the app's name and a logo loaded by
 * Glide. Tapping a cell's card passes the app's package to Utils.gotoPlayStore along with the
 * activity. getCount comes straight from the list, while getItem and getItemId return null and 0
 * for every position.
 */
package com.dalsano.videostatusmaker.apps;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalsano.videostatusmaker.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class UserAdapter extends BaseAdapter {
    private List<AppData> appLists;
    private Activity activity;

    UserAdapter(Activity activity, List<AppData> appLists) {
        this.activity = activity;
        this.appLists = appLists;
    }


    @Override
    public int getCount() {
        // The list must not be null, since its size is read directly with no check.
        return appLists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = LayoutInflater.from(activity).inflate(R.layout.app_row, parent, false);
        // Declared final so the click listener below can use this row's entry.
        final AppData appData = appLists.get(position);
        TextView appNameTextView = rowView.findViewById(R.id.appname);
        CardView cardView = rowView.findViewById(R.id.cardView);
        ImageView imageView = rowView.findViewById(R.id.logo);
        appNameTextView.setText(appData.getName());
        Glide.with(activity).load(appData.getLogo()).into(imageView);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.getInstance().gotoPlayStore(activity, appData.getPakage());

            }
        });

        return rowView;
    }
}
