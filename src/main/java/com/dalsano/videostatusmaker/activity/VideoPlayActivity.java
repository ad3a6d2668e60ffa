/*
 * Plays one video in an ExoPlayer view and offers either share and delete actions for a saved
 * file, or a create button that downloads and unzips an effect's asset. onCreate reads the effect
 * and saved path from the intent and builds the download dialog. onResume picks the video source,
 * finds any local output in the background, starts playback and creates the download manager, and
 * onPause releases both the manager and the player so that the next onResume builds them again. A
 * successful download unzips into the data directory, opens the next activity and finishes this
 * one.
 */
package com.dalsano.videostatusmaker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsano.videostatusmaker.NativeAds;
import com.dalsano.videostatusmaker.R;
import com.dalsano.videostatusmaker.modals.EffectClass;
import com.dalsano.videostatusmaker.utils.DemoActivity;
import com.dalsano.videostatusmaker.utils.StringUtils;
import com.dalsano.videostatusmaker.utils.Utils;
import com.dalsano.videostatusmaker.utils.ZipFileManager;
import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.coolerfall.download.Priority;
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
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.parceler.Parcels;

public class VideoPlayActivity extends DemoActivity {
    /**
     * Interstitial ad loaded in onCreate and shown, if ready, when the user presses back.
     */
    InterstitialAd admobfull;

    @BindView(R.id.ll_video_action)
    LinearLayout videoActionLayout;

    @BindView(R.id.pv_video_player)
    PlayerView playerView;

    @BindView(R.id.pb_loader)
    ProgressBar loaderView;

    @BindView(R.id.iv_play)
    ImageView playBtn;

    @BindView(R.id.fm_video_frame)
    FrameLayout playerFrame;

    @BindView(R.id.iv_pause)
    ImageView pauseBtn;

    @BindView(R.id.cv_share)
    CardView shareVideoCardView;

    @BindView(R.id.cv_delete)
    CardView deleteVideoCardView;

    @BindView(R.id.create_button)
    CardView createVideoBtn;

    /**
     * Effect passed in the intent; when null the screen shows a saved video, otherwise an effect
     * preview that can be downloaded.
     */
    EffectClass effectClass;

    DownloadManager downloadManager;
    Dialog downloadDialog;
    ProgressBar downloadProgress;

    /**
     * Window and position used to restart playback from the beginning when the player reports the
     * ended state.
     */
    int currentWindow = 0;
    long playbackPosition = 0;
    SimpleExoPlayer simpleExoPlayer;
    MediaSource mediaSource;
    TrackSelector trackSelector;

    ExtractorsFactory extractorsFactory;
    /**
     * Id returned by the download manager, kept so the dialog's cancel button can cancel this
     * request.
     */
    int fileDownloadingId;
    /**
     * Starts true because setExoPlayer starts playback with play-when-ready set, so the first tap
     * on the player pauses.
     */
    boolean isPlayerIsPlaying = true;
    String videoUrl = "";
    /**
     * True while the download dialog has been opened and not cancelled; onPause checks it before
     * dismissing the dialog.
     */
    boolean isShowDownloadDialog = false;
    /**
     * Makes the create button appear only on the first ready state, not on every rebuffer or loop.
     */
    boolean isVideoStarted = false;
    int lastPercentage = 0;
    /**
     * Asset name taken from the effect in the background task; it names both the downloaded zip
     * and the unzipped directory.
     */
    String fileName = "";

    Handler downloadHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        ButterKnife.bind(this);

        admobfull = new InterstitialAd(VideoPlayActivity.this);
        // set the ad unit ID
        admobfull.setAdUnitId(Utils.ADMOB_FULL);
        // Load ads into Interstitial Ads
        admobfull.loadAd(new AdRequest.Builder().build());

        // The effect extra is optional, so effectClass may be null here and the rest of the screen
        // branches on that.
        effectClass = Parcels.unwrap(getIntent().getParcelableExtra(StringUtils.EFFECT));

        videoUrl = getIntent().getStringExtra(StringUtils.SAVED_FILE_PATH);

        // Builds the dialog only when an effect is present; for a saved video no download can
        // start.
        setDownloadDialog();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Player and download manager are released here and rebuilt by onResume, because
        // setExoPlayer only builds a player while simpleExoPlayer is null.
        pauseVideoPlaying();
        if (isShowDownloadDialog && downloadDialog != null)
            downloadDialog.dismiss();

        if (downloadManager != null) {
            downloadManager.release();
            downloadManager = null;
        }

        if (simpleExoPlayer != null) {
            simpleExoPlayer.stop();
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
    }

    @OnClick(R.id.create_button)
    public void onStartButtonTap() {
        // The cache is cleaned before downloadFile, which depends on fileName having been set by
        // GetDataFromLocal in onResume.
        cleanAppCacheDirectory();
        downloadFile();
    }

    @OnClick(R.id.bt_full_player)
    public void onClickVideoPlayer() {
        if (isPlayerIsPlaying)
            pauseVideoPlaying();
        else
            playVideoPlaying();
        // The flag flips after the call, so it always reflects the state just requested, not the
        // state before the tap.
        isPlayerIsPlaying = !isPlayerIsPlaying;
    }

    @OnClick(R.id.ib_icon_back)
    public void onBackButtonPressed() {
        goBackToActivity();
    }

    public void goBackToActivity() {
        pauseVideoPlaying();
        finish();

    }

    @OnClick(R.id.cv_share)
    public void onShareButtonClicked() {
        shareVideo(videoUrl);
    }

    @OnClick(R.id.cv_delete)
    public void onDeleteButtonClicked() {
        // videoUrl here is the saved file path from the intent, because only the saved-video case
        // shows the delete action.
        File videoFile = new File(videoUrl);
        if (videoFile.exists())
            videoFile.delete();

        // Finishes with RESULT_OK after deleting so the caller can refresh its list of saved
        // videos.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    public void playVideoPlaying() {
        // Does nothing before the player exists, so taps during loading change neither the icons
        // nor the flag's effect.
        if (simpleExoPlayer != null) {
            playBtn.setVisibility(View.GONE);
            pauseBtn.setVisibility(View.VISIBLE);
            simpleExoPlayer.setPlayWhenReady(true);

            // The handler is created on the UI thread, so the delayed runnable hides the pause
            // icon on that thread one second after it appears.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pauseBtn.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    public void pauseVideoPlaying() {
        if (simpleExoPlayer != null) {
            pauseBtn.setVisibility(View.GONE);
            playBtn.setVisibility(View.VISIBLE);
            simpleExoPlayer.setPlayWhenReady(false);

            // Same one-second flash as in playVideoPlaying, here for the play icon.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playBtn.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    public void setExoPlayer() {
        // isPlayExoPlayer is inherited and can block playback; the null check keeps a second call
        // from building another player while one exists.
        if (isPlayExoPlayer && simpleExoPlayer == null) {
            try {
                // The bandwidth estimate is fixed at 0 and is used only to build the adaptive
                // track selector.
                trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new BandwidthMeter() {
                    @Override
                    public long getBitrateEstimate() {
                        return 0;
                    }
                }));
                simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

            } catch (Exception e) {
                e.printStackTrace();
            }

            DataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");

            extractorsFactory = new DefaultExtractorsFactory();
            // For a plain path the parsed Uri gives back the same string, so the exists check
            // tests the local file, for example a saved clip or an unzipped output.mp4.
            Uri uri = Uri.parse(videoUrl);
            File file = new File(uri.toString());
            // A file on disk is read through the local-capable data source; any other URL, such as
            // the effect's remote video, is fetched over HTTP.
            if (file.exists()) {
                DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(this, "ua");
                ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                mediaSource = new ExtractorMediaSource(uri, defaultDataSourceFactory, extractorsFactory, null, null);
            } else
                mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null);

            playerView.setPlayer(simpleExoPlayer);
            // Prepares with the position reset and the state kept, then loops the whole media and
            // starts at once, which is why isPlayerIsPlaying starts true.
            simpleExoPlayer.prepare(mediaSource, true, false);
            simpleExoPlayer.setRepeatMode(SimpleExoPlayer.REPEAT_MODE_ALL);
            simpleExoPlayer.setPlayWhenReady(true);

            // Listeners are added only after the player exists and is prepared, because
            // setExoPlayerListeners reads simpleExoPlayer directly.
            setExoPlayerListeners();
        }

    }

    public void setExoPlayerListeners() {
        simpleExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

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

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                try {
                    // The player may already be released by onPause when a late state event
                    // arrives.
                    if (simpleExoPlayer == null)
                        return;

                    // Buffering shows the loader; ready hides it and, for an effect preview,
                    // reveals the create button the first time only.
                    if (playbackState == Player.STATE_BUFFERING) {
                        loaderView.setVisibility(View.VISIBLE);
                    } else if (playbackState == Player.STATE_READY) {
                        if (!isVideoStarted && effectClass != null) {
                            isVideoStarted = true;
                            createVideoBtn.setVisibility(View.VISIBLE);
                        }
                        loaderView.setVisibility(View.GONE);
                    } else if (playbackState == Player.STATE_ENDED) {
                        // On the ended state playback seeks back to position 0 in window 0 and
                        // resumes, so the preview keeps looping.
                        playbackPosition = 0;
                        simpleExoPlayer.seekTo(currentWindow, playbackPosition);
                        simpleExoPlayer.setPlayWhenReady(true);
                    }
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

            }
        });
    }

    public void downloadFile() {
        try {

            // Stops preview playback while the asset is being fetched or the next screen opens.
            if (simpleExoPlayer != null)
                simpleExoPlayer.setPlayWhenReady(false);

            // An existing unzipped directory means the asset was already fetched, so the download
            // is skipped.
            File videoFile = new File(Utils.getDataDirectoryPath(this) + fileName);
            if (videoFile.exists()) {
                checkAndOpenSelectImageActivity(effectClass, false);
                return;
            }

            downloadDialog.show();
            isShowDownloadDialog = true;

            // Retries up to 5 times, 2 seconds apart, and reports progress once per second; the
            // zip goes to the download directory under fileName.
            DownloadRequest downloadRequest = new DownloadRequest.Builder()
                    .url(effectClass.getAsset_url())
                    .retryTime(5)
                    .retryInterval(2, TimeUnit.SECONDS)
                    .progressInterval(1, TimeUnit.SECONDS)
                    .priority(Priority.HIGH)
                    .allowedNetworkTypes(1)
                    .destinationFilePath(Utils.getDownloadDirectoryPath(this) + fileName)
                    .downloadCallback(new DownloadCallback() {
                        @Override
                        public void onSuccess(int downloadId, final String filePath) {
                            try {
                                Toast.makeText(VideoPlayActivity.this, "Downloaded Successfully", Toast.LENGTH_SHORT).show();

                                // Unzips into the same data directory path that downloadFile
                                // checks first, so the next tap on create skips the download.
                                ZipFileManager.unZipDirectory(filePath, Utils.getDataDirectoryPath(VideoPlayActivity.this) + fileName + File.separator);

                                File downloadedFile = new File(filePath);
                                // The zip is deleted once its contents are extracted, leaving only
                                // the unzipped directory.
                                downloadedFile.delete();

                                pauseVideoPlaying();
                                checkAndOpenSelectImageActivity(effectClass, false);
                                hideDownloadDialog();

                                // This screen finishes after handing off, so going back from the
                                // next activity does not return to this preview.
                                finish();
                            } catch (Error e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onStart(int downloadId, long totalBytes) {

                        }

                        @Override
                        public void onRetry(int downloadId) {

                        }

                        @Override
                        public void onProgress(int downloadId, long bytesWritten, long totalBytes) {
                            // Multiplies before dividing so small ratios survive integer division:
                            // 512 of 2048 bytes gives 51200 / 2048 = 25, whereas 512 / 2048 first
                            // would be 0.
                            int currentPercent = (int) ((bytesWritten * 100L) / totalBytes);

                            downloadProgress.setProgress(currentPercent);
                            lastPercentage = currentPercent;
                        }

                        @Override
                        public void onFailure(int downloadId, int statusCode, String errMsg) {

                        }
                    })
                    .build();

            // The returned id is kept so the cancel button can stop this request.
            fileDownloadingId = downloadManager.add(downloadRequest);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    public void setDownloadDialog() {
        if (effectClass != null) {
            downloadDialog = new Dialog(this);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            downloadDialog.setContentView(R.layout.dialog_download);
            // The dialog cannot be dismissed by touch or back, so only the cancel button or a
            // finished download closes it.
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setCancelable(false);

            LinearLayout nativeAdLayout = downloadDialog.findViewById(R.id.native_ad_container);
            new NativeAds().loadNativeAds(this, nativeAdLayout);

            TextView textView = downloadDialog.findViewById(R.id.tv_effect_name);
            textView.setText(effectClass.getName());

            downloadProgress = downloadDialog.findViewById(R.id.rh_progress_bar);

            downloadDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the flag first makes onPause skip dismissing a dialog that is being
                    // closed here.
                    isShowDownloadDialog = false;
                    // The manager is null between onPause and onResume, so the cancel call is
                    // skipped then.
                    if (downloadManager != null)
                        downloadManager.cancel(fileDownloadingId);
                    hideDownloadDialog();
                }
            });

        }
    }

    public void hideDownloadDialog() {
        if (downloadDialog != null && downloadDialog.isShowing())
            downloadDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();

        // isOpeningNextActivity is inherited; when set, no player or download manager is built on
        // return.
        if (!isOpeningNextActivity) {

            // Without an effect, the saved file from the intent plays with share and delete
            // visible; with one, the remote preview URL is set first and may be replaced by a
            // local output.
            if (effectClass == null) {
                videoActionLayout.setVisibility(View.VISIBLE);
                createVideoBtn.setVisibility(View.GONE);
                setExoPlayer();
            } else {
                videoUrl = effectClass.getVideo_url();
                videoActionLayout.setVisibility(View.GONE);
                // Playback for the effect case starts only in onPostExecute, after fileName and
                // any local path are known.
                new GetDataFromLocal().execute();
            }

            OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
            // A new OkHttp-backed manager with three worker threads is built on each resume,
            // because onPause releases the previous one.
            downloadManager = new DownloadManager.Builder().context(this)
                    .downloader(OkHttpDownloader.create(okHttpClient))
                    .threadPoolSize(3)
                    .build();
        }

    }

    /**
     * Resolves fileName from the effect's asset name and, if the asset is already unzipped, points
     * videoUrl at its output.mp4 so the preview plays from disk.
     */
    private class GetDataFromLocal extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... voids) {

            if (effectClass != null) {
                fileName = Utils.getFileNameFromPath(effectClass.getAsset_name());

                File effectDirectory = new File(Utils.getDataDirectoryPath(VideoPlayActivity.this) + fileName);
                if (effectDirectory.exists()) {
                    File[] files = effectDirectory.listFiles();

                    // Stops at the first file named output.mp4; if there is none, videoUrl keeps
                    // the remote preview URL set in onResume.
                    for (File file : files) {
                        if (file.getName().equals("output.mp4")) {
                            videoUrl = file.getAbsolutePath();
                            break;
                        }
                    }
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Runs on the UI thread, so the player is built with whichever videoUrl the background
            // step left.
            setExoPlayer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes all pending callbacks and messages on downloadHandler so none run after the
        // activity is destroyed.
        downloadHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // If the interstitial is ready, it is shown and closing it calls goBackToActivity;
        // otherwise goBackToActivity runs at once.
        if (admobfull.isLoaded()) {
            Log.e("Load Ad", "AdMob");
            admobfull.show();
            admobfull.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    goBackToActivity();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.e("Ad Error", "AdMob - VideoPlayActivity");
                }
            });
        } else {
            Log.e("Load Ad", "No");
            goBackToActivity();
        }
    }
}
