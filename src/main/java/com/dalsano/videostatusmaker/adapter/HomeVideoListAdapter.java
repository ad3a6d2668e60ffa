/*
 * Shows video thumbnails sized for two columns in one of three modes: downloaded videos given as
 * file paths, favourite effects, or the general effect list. Each row sets its image height from
 * the video width. Effect rows carry a heart button that checks, adds or removes the effect in an
 * ORMLite table, matched by name. Tapping an image first shows an interstitial ad when one is
 * loaded and opens the player once the ad closes; otherwise it opens the player at once through
 * DownloadedVideoActivity or DemoActivity. The context must be an Activity of the type each path
 * casts to.
 */
package com.dalsano.videostatusmaker.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsano.videostatusmaker.DatabaseHelper;
import com.dalsano.videostatusmaker.R;
import com.dalsano.videostatusmaker.activity.DownloadedVideoActivity;
import com.dalsano.videostatusmaker.modals.EffectClass;
import com.dalsano.videostatusmaker.utils.DemoActivity;
import com.dalsano.videostatusmaker.utils.Utils;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class HomeVideoListAdapter extends RecyclerView.Adapter<HomeVideoListAdapter.MyViewHolder> {
    /**
     * Holds the effects shown in general and favourite modes. replaceVideoList stores the caller's
     * list itself, so favourite removals change that list too.
     */
    private List<EffectClass> effectList = new ArrayList<>();
    /**
     * File paths of downloaded videos, bound when isDownloadedActivity is set.
     */
    private List<String> videosList = new ArrayList<>();
    /**
     * Null until getHelper first runs, then reused.
     */
    private DatabaseHelper databaseHelper = null;
    private Context context;
    /**
     * isDownloadedActivity makes rows bind paths. isFavouriteList makes an unfavourite tap remove
     * the row and sends opened effects to DownloadedVideoActivity.
     */
    private boolean isDownloadedActivity, isFavouriteList;
    /**
     * One interstitial shared by all rows. Loading starts in the constructor, so an ad may be
     * ready by the first tap.
     */
    private InterstitialAd admobfull;
    /**
     * Shown during the fixed wait before the ad appears.
     */
    ProgressDialog progressDialog;

    public HomeVideoListAdapter(Context context, boolean isDownloadedActivity, boolean isFavouriteActivity) {
        this.context = context;
        this.isDownloadedActivity = isDownloadedActivity;
        this.isFavouriteList = isFavouriteActivity;



        admobfull = new InterstitialAd(context);
        admobfull.setAdUnitId(Utils.ADMOB_FULL);
        admobfull.loadAd(new AdRequest.Builder().build());

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Ads Loading");

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Half the screen width less Utils.dpToPx(16). For example, with widthPixels 1080 and a
        // conversion of 48 px, the column is 540 - 48 = 492 px.
        final int columnWidth = (displayMetrics.widthPixels / 2) - Utils.dpToPx(((Activity) context), 16.0F);
        ViewGroup.LayoutParams imageViewParams = myViewHolder.effectImageView.getLayoutParams();

        if (isDownloadedActivity) {
            // Downloaded rows take their width from the file path through Utils.getVideoWidth and
            // then use the same height rule as effects.
            int videoWidth = Utils.getVideoWidth(videosList.get(position));
            imageViewParams.height = getVideoHeight(videoWidth, columnWidth);
            myViewHolder.effectImageView.setLayoutParams(imageViewParams);
            Glide.with(context)
                    .load(videosList.get(position))
                    .centerCrop()
                    .into(myViewHolder.effectImageView);
            myViewHolder.effectNameTextView.setVisibility(View.GONE);
            myViewHolder.effectGradientView.setVisibility(View.GONE);
        } else {
            final EffectClass effectClass = effectList.get(position);
            imageViewParams.height = getVideoHeight(effectClass.getWidth(), columnWidth);
            myViewHolder.effectImageView.setLayoutParams(imageViewParams);
            // A width of 960 gets the horizontal placeholder and any other width the vertical one
            // while the image loads.
            if (effectClass.getWidth() == 960) {
                Glide.with(context)
                        .load(effectClass.getImage_url())
                        .placeholder(R.drawable.horizontal_placeholder)
                        .into(myViewHolder.effectImageView);
            } else {
                Glide.with(context)
                        .load(effectClass.getImage_url())
                        .placeholder(R.drawable.vertical_placeholder)
                        .into(myViewHolder.effectImageView);
            }
            myViewHolder.effectNameTextView.setText(effectClass.getName());
            myViewHolder.favoriteBtn.setVisibility(View.VISIBLE);
            // The heart is read from the table on every bind, so a recycled holder never keeps
            // another effect's icon.
            if (fetchVideoFromDatabase(effectClass)) {
                myViewHolder.favoriteBtn.setImageResource(R.drawable.ic_action_heart_filled);
            } else {
                myViewHolder.favoriteBtn.setImageResource(R.drawable.ic_action_heart);
            }
            // position is fixed at bind time. After a removal, notifyDataSetChanged rebinds every
            // row, so each row gets its new position.
            myViewHolder.favoriteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The table is checked again on tap rather than trusting the icon, so the tap
                    // toggles whatever is stored now.
                    if (fetchVideoFromDatabase(effectClass)) {
                        myViewHolder.favoriteBtn.setImageResource(R.drawable.ic_action_heart);
                        removeFromDatabase(effectClass);
                        // In the favourite list an unfavourited effect leaves the list at once.
                        // When the last one goes, the activity is told to show its empty view.
                        if (isFavouriteList) {
                            effectList.remove(position);
                            notifyDataSetChanged();
                            if (effectList.size() == 0) {
                                ((DownloadedVideoActivity) context).showEmptyListView();
                            }
                        }

                    } else {
                        try {
                            // The filled heart is set only after the insert succeeds, so on
                            // SQLException the outline heart stays.
                            addEffectToFavorite(effectClass);
                            myViewHolder.favoriteBtn.setImageResource(R.drawable.ic_action_heart_filled);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        myViewHolder.effectImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an ad ready, the player opens only from onAdClosed, after the ad has been
                // shown and dismissed.
                if (admobfull.isLoaded()) {
                    Log.e("Load Ad","AdMob");
                    progressDialog.show();
                    // setAdListener replaces any earlier listener, so the latest tap decides which
                    // item opens.
                    admobfull.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            // Starts loading the next ad right away so a later tap can show one.
                            // onAdFailedToLoad below only logs if that load fails.
                            admobfull.loadAd(new AdRequest.Builder().build());
                            if (isDownloadedActivity) {
                                ((DownloadedVideoActivity) context).checkAndOpenVideoPlayerActivity(null, videosList.get(position));
                            } else {
                                if (isFavouriteList) {
                                    ((DownloadedVideoActivity) context).checkAndOpenVideoPlayerActivity(effectList.get(position), "");
                                } else {
                                    ((DemoActivity) context).checkAndOpenVideoPlayerActivity(effectList.get(position), "");
                                }
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            Log.e("Ad Error", "AdMob - HomeVideoListAdapter");
                        }
                    });
                    // The dialog stays up for 1500 ms before the ad is shown. The Handler is
                    // created on the click's thread, the main thread, so run executes there too.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            admobfull.show();
                        }
                    },1500);
                } else {
                    Log.e("Load Ad", "No");

                    // Without a loaded ad the same choice runs immediately: a downloaded path goes
                    // with a null effect, and an effect goes with an empty path, to
                    // DownloadedVideoActivity in favourite mode and to DemoActivity otherwise.
                    if (isDownloadedActivity) {
                        ((DownloadedVideoActivity) context).checkAndOpenVideoPlayerActivity(null, videosList.get(position));
                    } else {
                        if (isFavouriteList) {
                            ((DownloadedVideoActivity) context).checkAndOpenVideoPlayerActivity(effectList.get(position), "");
                        } else {
                            ((DemoActivity) context).checkAndOpenVideoPlayerActivity(effectList.get(position), "");
                        }
                    }
                }
            }
        });
    }

    public void replaceVideoList(List<EffectClass> list) {
        effectList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, which after replaceVideoList is the caller's own list.
     */
    public void addToVideoList(List<EffectClass> list) {
        effectList.addAll(list);
        notifyDataSetChanged();
    }

    public void replaceDownloadedVideoList(List<String> list) {
        videosList = list;
        notifyDataSetChanged();
    }

    /**
     * Returns true if any stored effect has the same name, so matching is by name, not by id. A
     * query failure is printed and counts as not favourite.
     */
    private boolean fetchVideoFromDatabase(EffectClass effectClass) {
        boolean isFavorite = false;
        try {
            List<EffectClass> list = getHelper().getVideoDao().queryForAll();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getName().equals(effectClass.getName())) {
                    isFavorite = true;
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return isFavorite;
    }

    /**
     * Uses getHelper(), and stores a separate copy of the effect.
     * No duplicate check is made here; the caller only adds after fetchVideoFromDatabase returns
     * false.
     */
    private void addEffectToFavorite(EffectClass effectClass) throws SQLException {
        Dao<EffectClass, Integer> videoDao = getHelper().getVideoDao();
        EffectClass favoriteEffect = new EffectClass();
        favoriteEffect.setId(effectClass.getId());
        favoriteEffect.setName(effectClass.getName());
        favoriteEffect.setAsset_name(effectClass.getAsset_name());
        favoriteEffect.setImage_url(effectClass.getImage_url());
        favoriteEffect.setVideo_url(effectClass.getVideo_url());
        favoriteEffect.setAsset_url(effectClass.getAsset_url());
        favoriteEffect.setWidth(effectClass.getWidth());
        favoriteEffect.setHeight(effectClass.getHeight());
        favoriteEffect.setDuration(effectClass.getDuration());
        favoriteEffect.setFavorited(effectClass.getIsFavorited());
        // create inserts a new row. An SQLException propagates to the click handler.
        videoDao.create(favoriteEffect);

    }

    private void removeFromDatabase(EffectClass effectClass) {
        try {
            Dao<EffectClass, Integer> videoDao = getHelper().getVideoDao();
            List<EffectClass> list = videoDao.queryForAll();
            for (int i = 0; i < list.size(); i++) {
                // Each pass deletes every row whose name column equals the effect's name, so the
                // first pass removes them all and later passes find none. With an empty table no
                // delete runs. Errors are printed and ignored.
                DeleteBuilder<EffectClass, Integer> deleteBuilder =
                        videoDao.deleteBuilder();
                deleteBuilder.where().eq("name", effectClass.getName());
                deleteBuilder.delete();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private DatabaseHelper getHelper() {
        // OpenHelperManager supplies the DatabaseHelper on first use, and the adapter keeps that
        // instance for later calls.
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(context,
                    DatabaseHelper.class);
        }
        return databaseHelper;
    }

    @Override
    public int getItemCount() {
        // Effects are counted in general mode and also when both flags are set; only a downloaded,
        // non-favourite adapter counts paths.
        if (!isDownloadedActivity) {
            return effectList.size();
        } else if (isFavouriteList) {
            return effectList.size();
        } else {
            return videosList.size();
        }

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_theme_image)
        ImageView effectImageView;

        @BindView(R.id.tv_theme_name)
        TextView effectNameTextView;

        @BindView(R.id.ib_favorite)
        public ImageButton favoriteBtn;

        @BindView(R.id.gradient_view)
        View effectGradientView;


        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


    }

    // A width of 540 marks a portrait (9:16) video; anything else is treated as landscape (16:9).
    private int getVideoHeight(int width, int columnWidth) {
        if (width == 540) {
            // Multiplying before dividing keeps precision under integer division. A 492 px column
            // gives 492 * 16 / 9 = 874 for portrait, and 492 * 9 / 16 = 276 for landscape.
            return columnWidth * 16 / 9;
        } else {
            return columnWidth * 9 / 16;
        }
    }
}
