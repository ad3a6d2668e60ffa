/*
 * Shows either the favourite effects from the ORMLite database or the saved .mp4 files from the
 * app's external folder, in a two-column staggered grid. When the adapter ends up empty it
 * switches to an empty-state view. loadVideoList rebuilds the adapter's contents and runs again
 * when the video player reports a deletion under DELETED_VIDEO. The database helper is taken from
 * OpenHelperManager the first time it is needed and released in onDestroy only if it was taken.
 */
package com.dalsano.videostatusmaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsano.videostatusmaker.DatabaseHelper;
import com.dalsano.videostatusmaker.R;
import com.dalsano.videostatusmaker.adapter.HomeVideoListAdapter;
import com.dalsano.videostatusmaker.modals.EffectClass;
import com.dalsano.videostatusmaker.utils.DemoActivity;
import com.dalsano.videostatusmaker.utils.Utils;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the favourite effects (extra "favourite" true) or of the saved videos (false).
 */
public class DownloadedVideoActivity extends DemoActivity {
    /**
     * Request code for starting the player; only a result under this code triggers a reload.
     */
    public static int DELETED_VIDEO = 101;

    @BindView(R.id.rv_video_list)
    RecyclerView recyclerView;
    @BindView(R.id.tv_empty_title)
    TextView emptyTitleText;
    @BindView(R.id.rv_no_video_view)
    RelativeLayout videoErrorView;
    boolean isFavourite;
    HomeVideoListAdapter videoListAdapter;
    private DatabaseHelper databaseHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_video);
        isFavourite = getIntent().getBooleanExtra("favourite", false);
        setTitle(isFavourite ? "Favourite" : "Download");
        // Binding after setContentView fills the @BindView fields that the lines below use.
        ButterKnife.bind(this);

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The two flags are always opposite: download mode is the inverse of favourite mode.
        videoListAdapter = new HomeVideoListAdapter(this, !isFavourite, isFavourite);
        recyclerView.setAdapter(videoListAdapter);
        loadVideoList();
    }

    /**
     * Favourites come from the database, saved videos are the .mp4 files of the saved folder.
     */
    public void loadVideoList() {
        if (isFavourite) {
            List<EffectClass> effectList = new ArrayList<>();
            // Taken once per activity; the release in onDestroy keeps OpenHelperManager's count
            // balanced.
            if (databaseHelper == null) {
                databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
            }
            try {
                effectList = databaseHelper.getVideoDao().queryForAll();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            videoListAdapter.replaceVideoList(effectList);
        } else {
            List<String> videoList = new ArrayList<>();
            // listFiles gives null when the folder is missing or unreadable, and the null check
            // treats that as no videos.
            File[] files = new File(Utils.getExternalDirectoryPath(this)).listFiles();
            if (files != null) {
                for (File file : files) {
                    // The suffix test is case-sensitive: "a.mp4" is listed, "a.MP4" is not.
                    if (file.getName().endsWith(".mp4")) {
                        videoList.add(file.getAbsolutePath());
                    }
                }
            }
            videoListAdapter.replaceDownloadedVideoList(videoList);
        }

        // The check reads the adapter after the replace, so both modes share one empty-state path.
        if (videoListAdapter.getItemCount() == 0) {
            showEmptyListView();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            videoErrorView.setVisibility(View.GONE);
        }
    }

    public void showEmptyListView() {
        recyclerView.setVisibility(View.GONE);
        emptyTitleText.setText(isFavourite ? "No favourite effects yet" : "No saved videos yet");
        videoErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // VideoPlayActivity answers RESULT_OK when it deleted the video.
        if (requestCode == DELETED_VIDEO && resultCode == RESULT_OK) {
            loadVideoList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }
}
