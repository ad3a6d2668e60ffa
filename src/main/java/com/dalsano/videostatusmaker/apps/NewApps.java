/*
 * A fragment that sets the activity title to "Popular" and shows the fourth app category in a
 * grid. It inflates the shared app-list layout and attaches a UserAdapter only when that category
 * holds entries. Each cell's tap handling comes from UserAdapter.
 */
package com.dalsano.videostatusmaker.apps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalsano.videostatusmaker.R;

public class NewApps extends Fragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate, so this needs the fragment to be attached to an activity already, or
        // getActivity() returns null.
        getActivity().setTitle("Popular");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_apps, container, false);
        GridView gridView = view.findViewById(R.id.applist);

        // If the category is empty, the grid has no adapter and shows nothing.
        if (Utils.getInstance().getCategoryFour().size() > 0) {
            gridView.setAdapter(new UserAdapter(getActivity(), Utils.getInstance().getCategoryFour()));
        }


        return view;
    }
}
