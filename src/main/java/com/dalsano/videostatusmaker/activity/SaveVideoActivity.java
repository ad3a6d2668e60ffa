/*
 * Shows a just-rendered video in a looping ExoPlayer and lets the user save it to a public folder,
 * share it, or leave and discard it. onCreate sizes the player card from the effect's width and
 * builds two confirmation dialogs. onResume creates the player and onPause releases it, so a
 * player exists only while the activity is in the foreground. videoUrl and isVideoSaved are shared
 * by every path: saving copies the file, deletes the original, points videoUrl at the copy and
 * rebuilds the player. Download and share actions save first when needed and go on only if
 * isVideoSaved is then true.
 */
package com.dalsano.videostatusmaker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsano.videostatusmaker.R;
import com.dalsano.videostatusmaker.modals.EffectClass;
import com.dalsano.videostatusmaker.utils.DemoActivity;
import com.dalsano.videostatusmaker.utils.StringUtils;
import com.dalsano.videostatusmaker.utils.Utils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.io.File;
import java.io.IOException;

import org.parceler.Parcels;

public class SaveVideoActivity extends DemoActivity {

    @BindView(R.id.pv_video_player)
    PlayerView playerView;

    @BindView(R.id.cv_player_parent)
    CardView playerCardView;

    @BindView(R.id.iv_download)
    ImageView downloadBtn;

    @BindView(R.id.iv_play)
    ImageView playBtn;

    @BindView(R.id.iv_pause)
    ImageView pauseBtn;

    @BindView(R.id.space_start)
    Space firstSpace;


    /**
     * Null while the activity is paused; methods other than setExoPlayer and setExoPlayerListeners
     * check it for null before use.
     */
    SimpleExoPlayer simpleExoPlayer;
    ExtractorsFactory extractorsFactory;
    MediaSource mediaSource;
    TrackSelector trackSelector;
    /**
     * Window index and position used to restart the video when it ends; currentWindow stays 0 in
     * this class.
     */
    int currentWindow = 0;
    /**
     * The play state the user last chose. onClickVideoPlayer flips it after acting on it, and
     * onResume and the back dialog's cancel set it true to match autoplay.
     */
    boolean isPlayerIsPlaying = true;
    /**
     * Set only once a copy has been made; it stops a second save and decides whether leaving
     * deletes the file.
     */
    boolean isVideoSaved = false;
    long playbackPosition = 0;

    /**
     * Path of the video being shown: first the one from the intent, then the saved copy's path
     * after a save.
     */
    String videoUrl = "";

    /**
     * Null until saveVideoToGallery runs. The share paths save first and use it only once the copy
     * is made.
     */
    String newFilePath;

    Dialog saveVideoDialog, backDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        ButterKnife.bind(this);

        EffectClass effect = Parcels.unwrap(getIntent().getParcelableExtra(StringUtils.EFFECT));
        videoUrl = getIntent().getStringExtra(StringUtils.SAVED_FILE_PATH);

        // A width of 540 selects portrait sizing; any other width uses landscape sizing.
        if (effect.getWidth() == 540) {
            setPlayerInPortrait();
        } else
            setPlayerInLandscape();

        // In this dialog, cancel discards the video and save keeps it; both then open
        // MainActivity.
        saveVideoDialog = new Dialog(this);
        saveVideoDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        saveVideoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        saveVideoDialog.setContentView(R.layout.dialog_without_save);

        // this will make the popup window to never be cancellable
        saveVideoDialog.setCancelable(false);
        saveVideoDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSaveVideoDialog();
                // Deletes the unsaved rendered file before returning to MainActivity.
                new File(videoUrl).delete();
                openMainActivity();
            }
        });

        saveVideoDialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSaveVideoDialog();
                // Saving runs before MainActivity is opened so the copy exists first; navigation
                // happens even if the save fails.
                saveVideoToGallery();
                openMainActivity();
            }
        });


        // Opened by back navigation. Cancel resumes playback, and yes leaves, deleting the video
        // only if it was never saved.
        backDialog = new Dialog(this);
        backDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        backDialog.setContentView(R.layout.dialog_back);
        backDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // this will make the popup window to never be cancellable
        backDialog.setCancelable(false);
        backDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGoBackDialog();
                if (simpleExoPlayer != null)
                    simpleExoPlayer.setPlayWhenReady(true);
                isPlayerIsPlaying = true;
            }
        });

        backDialog.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGoBackDialog();
                // After a save, videoUrl names the saved copy, so this check keeps that file.
                if (!isVideoSaved) {
                    new File(videoUrl).delete();
                }
                goBackToActivity();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideoPlaying();

        // Releasing here frees the player's resources while the activity is hidden. onResume
        // builds a new player, which starts from the beginning because prepare resets the
        // position.
        if (simpleExoPlayer != null) {
            simpleExoPlayer.stop();
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setExoPlayer();
        // The new player autoplays, so the flag is reset to match it.
        isPlayerIsPlaying = true;
    }

    public void setPlayerInPortrait() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Height is the screen height less a 254 dp offset, and width is 9/16 of that height. If
        // the offset converts to 762 px on a 1920 px-tall screen, height is 1158 and width is 9 *
        // 1158 / 16 = 651 with integer division.
        int height = displayMetrics.heightPixels - Utils.dpToPx(this, 254);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) playerCardView.getLayoutParams();
        mlp.width = 9 * height / 16;
        mlp.height = height;
        playerCardView.setLayoutParams(mlp);
    }

    public void setPlayerInLandscape() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width is the screen width less a 32 dp margin, and height keeps 16:9. With a 1080 px
        // screen and a 96 px margin, width is 984 and height is 9 * 984 / 16 = 553.
        int width = displayMetrics.widthPixels - Utils.dpToPx(this, 32);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) playerCardView.getLayoutParams();
        mlp.width = width;
        mlp.height = 9 * width / 16;
        playerCardView.setLayoutParams(mlp);
    }

    public void setExoPlayer() {

        try {
            // The bandwidth meter always reports 0, so the adaptive selector gets no bitrate
            // estimate; a failure while creating the player is only logged.
            TrackSelection.Factory factory = new AdaptiveTrackSelection.Factory(new BandwidthMeter() {
                @Override
                public long getBitrateEstimate() {
                    return 0;
                }
            });
            trackSelector = new DefaultTrackSelector(factory);
            simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DefaultHttpDataSourceFactory defaultHttpDataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
        extractorsFactory = new DefaultExtractorsFactory();
        Uri myUrl = Uri.parse(videoUrl);
        // A videoUrl that is not an existing local path is loaded through the HTTP factory; an
        // existing file goes through DefaultDataSourceFactory, which reads local files.
        if (!new File(myUrl.toString()).exists()) {
            mediaSource = new ExtractorMediaSource(Uri.parse(videoUrl), defaultHttpDataSourceFactory, extractorsFactory, null, null);
        } else {
            mediaSource = new ExtractorMediaSource(myUrl, new DefaultDataSourceFactory(this, "ua"),
                    new DefaultExtractorsFactory(), null, null);
        }

        playerView.setPlayer(simpleExoPlayer);
        // resetPosition true makes playback start at the beginning, and play-when-ready starts it
        // as soon as enough is buffered.
        simpleExoPlayer.prepare(mediaSource, true, false);
        simpleExoPlayer.setPlayWhenReady(true);

        // Runs for each newly created player, so each player gets its own listener.
        setExoPlayerListeners();

    }

    public void setExoPlayerListeners() {

        // Only the ended state acts; the other callbacks are left empty.
        simpleExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                try {

                    if (simpleExoPlayer != null) {

                        switch (playbackState) {
                            case Player.STATE_BUFFERING:
                                break;

                            case Player.STATE_ENDED:
                                // loop the video from the start
                                playbackPosition = 0;
                                simpleExoPlayer.seekTo(currentWindow, playbackPosition);
                                simpleExoPlayer.setPlayWhenReady(true);

                                break;
                            case Player.STATE_IDLE:
                                break;
                            case Player.STATE_READY:
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Error error) {
                    error.printStackTrace();
                }

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });

    }

    @OnClick(R.id.iv_back)
    public void onClickBack() {
        showGoBackDialog();
    }

    @OnClick(R.id.bt_full_player)
    public void onClickVideoPlayer() {

        // The flag is read before it is flipped, so it describes the state before this tap.
        if (isPlayerIsPlaying) {
            pauseVideoPlaying();
        } else {
            playVideoPlaying();
        }

        isPlayerIsPlaying = !isPlayerIsPlaying;
    }

    public void playVideoPlaying() {

        if (simpleExoPlayer != null) {
            playBtn.setVisibility(View.GONE);
            pauseBtn.setVisibility(View.VISIBLE);
            simpleExoPlayer.setPlayWhenReady(true);

            // The pause icon shows for one second after playback resumes and then hides. The
            // Handler is created on the main thread, so the hide runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pauseBtn.setVisibility(View.GONE);
                }
            }, 1000L);
        }

    }

    public void pauseVideoPlaying() {

        if (simpleExoPlayer != null) {
            pauseBtn.setVisibility(View.GONE);
            playBtn.setVisibility(View.VISIBLE);
            simpleExoPlayer.setPlayWhenReady(false);

            // The play icon stays visible for one second and then hides, leaving the video
            // unobstructed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playBtn.setVisibility(View.GONE);
                }
            }, 1000L);
        }

    }

    //save video to gallery
    @OnClick(R.id.iv_download)
    public void onClickDownload() {

        // After a save, videoUrl already names the saved copy, so both messages show the saved
        // path.
        if (isVideoSaved) {
            Toast.makeText(this, getString(R.string.video_is_saved) + " " + videoUrl, Toast.LENGTH_SHORT).show();
            return;
        }

        saveVideoToGallery();
        // Checked again because saveVideoToGallery catches IOException and leaves the flag false
        // when the copy fails.
        if (isVideoSaved) {
            Toast.makeText(this, "Video Saved to " + videoUrl, Toast.LENGTH_SHORT).show();
        }
    }

    public void saveVideoToGallery() {
        try {
            newFilePath = Utils.getExternalOutputFileName(SaveVideoActivity.this);
            // The copy comes before the source is deleted, so the video always has a file. The
            // broadcast makes the new file visible to media scanning. A failed copy leaves the
            // video unsaved.
            Utils.copyFile(videoUrl, newFilePath);
            isVideoSaved = true;
            Utils.broadcastForFileSave(SaveVideoActivity.this, new File(newFilePath));
            // The source is deleted only after the copy succeeds and the flag is set, and videoUrl
            // then points at the copy.
            new File(videoUrl).delete();
            videoUrl = newFilePath;

            // The old player was reading the deleted file, so it is released and a new one is
            // built on the copy.
            if (simpleExoPlayer != null) {
                simpleExoPlayer.stop();
                simpleExoPlayer.release();
                simpleExoPlayer = null;
            }

            setExoPlayer();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // A back press goes through the confirm dialog instead of finishing at once.
        showGoBackDialog();
    }

    public void goBackToActivity() {
        pauseVideoPlaying();
        finish();
    }

    public void showGoBackDialog() {
        // Playback pauses while the dialog is shown without changing isPlayerIsPlaying; cancel
        // resumes it.
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
        }

        backDialog.show();
    }

    public void openMainActivity() {
        Intent i = new Intent(this, MainActivity.class);
        // MainActivity is started with the new-task flag, and this activity is not finished here.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    @OnClick(R.id.iv_whatsapp)
    public void onClickWhatsapp() {
        // Each share button passes the package name of its target app.
        shareVideoWithPackage("com.whatsapp");
    }

    @OnClick(R.id.iv_facebook)
    public void onClickFacebook() {
        shareVideoWithPackage("com.facebook.katana");
    }

    @OnClick(R.id.iv_instagram)
    public void onClickInstagram() {
        shareVideoWithPackage("com.instagram.android");
    }

    @OnClick(R.id.iv_more)
    public void onClickMore() {
        // Saves first so that newFilePath names an existing copy before sharing; a failed save
        // shares nothing.
        if (!isVideoSaved) {
            saveVideoToGallery();
        }

        if (isVideoSaved) {
            shareVideo(newFilePath);
        }
    }

    public void hideSaveVideoDialog() {
        if (saveVideoDialog != null && saveVideoDialog.isShowing()) {
            saveVideoDialog.dismiss();
        }
    }

    public void hideGoBackDialog() {
        if (backDialog != null && backDialog.isShowing()) {
            backDialog.dismiss();
        }
    }

    public void shareVideoWithPackage(String pkgName) {
        // Saves first when needed, so newFilePath names an existing copy before a content URI is
        // made for it.
        if (!isVideoSaved) {
            saveVideoToGallery();
        }

        // A null launch intent means the package is not installed, and sharing is then skipped
        // without notice, as it is when the video could not be saved.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(pkgName);
        if (launchIntent != null && isVideoSaved) {

            try {

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setPackage(pkgName);
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The authority must match a FileProvider configured for the app, or getUriForFile
                // throws, and the catch below only logs it.
                share.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(this,
                                getApplicationContext().getPackageName() + ".provider",
                                new File(newFilePath)));
                // The text extra carries a store link built from this app's package name.
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                share.setType("video/*");
                // setPackage limits the chooser's targets to that one package.
                startActivity(Intent.createChooser(share, "Share File Using!"));

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
