/*
 * Lets the user preview an effect video, swap the photos and music that go into it, and then
 * render the final video by running an ffmpeg command built from a JSON template. On create, the
 * effect and the image list arrive as Parcels extras. A background task then finds the effect's
 * folder, takes its output.mp4 as the preview source and parses the template file whose name
 * contains system_log, after which the player is sized and started. Image taps, music picks and
 * crops all return through onActivityResult, which edits imageArray, selectedAudioClass and
 * startTime in place. The next button feeds those fields to createVideo, whose ffmpeg callbacks
 * drive the progress dialog, an interstitial ad and finally the save screen.
 */
package com.dalsano.videostatusmaker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsano.videostatusmaker.NativeAds;
import com.dalsano.videostatusmaker.R;
import com.dalsano.videostatusmaker.adapter.ImageSelectionAdapter;
import com.dalsano.videostatusmaker.interfaces.OnStartDragListener;
import com.dalsano.videostatusmaker.interfaces.SimpleItemTouchHelper;
import com.dalsano.videostatusmaker.modals.AspectRatioClass;
import com.dalsano.videostatusmaker.modals.AudioClass;
import com.dalsano.videostatusmaker.modals.EffectClass;
import com.dalsano.videostatusmaker.utils.DemoActivity;
import com.dalsano.videostatusmaker.utils.JsonFileManager;
import com.dalsano.videostatusmaker.utils.StringUtils;
import com.dalsano.videostatusmaker.utils.Utils;
import com.github.kohiyadav.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.kohiyadav.libffmpeg.FFmpeg;
import com.github.kohiyadav.libffmpeg.LoadBinaryResponseHandler;
import com.github.kohiyadav.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.kohiyadav.libffmpeg.exceptions.FFmpegNotSupportedException;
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
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * Screen that holds the editable state for one effect and owns the player, the ffmpeg instance and
 * both dialogs; it also acts as the drag listener for the image strip.
 */
public class VideoCreatingActivity extends DemoActivity implements OnStartDragListener {

    /**
     * Request code for the single-image picker, matched in onActivityResult to replace the entry
     * at tappedImageIndex.
     */
    public static int SELECT_SINGLE_IMAGE = 21;
    /**
     * Request code for the audio list screen; its result carries START_TIME and AUDIO_PATH extras.
     */
    public static int SELECT_MUSIC = 11;
    /**
     * Intent extra keys read from the results of the picker and audio screens in onActivityResult.
     */
    public static String SINGLE_IMAGE_PATH = "selected_image";
    public static String AUDIO_PATH = "audio_path";
    public static String START_TIME = "start_time";

    @BindView(R.id.fl_music_view)
    FrameLayout musicFramelayout;
    @BindView(R.id.iv_music)
    ImageView musicImageView;


    @BindView(R.id.cv_next)
    CardView nextButtonCardView;

    @BindView(R.id.pv_video_player)
    PlayerView playerView;
    @BindView(R.id.rl_video_preview)
    RelativeLayout videoPreviewLayout;
    @BindView(R.id.rl_video_player)
    RelativeLayout playerParentLayout;

    @BindView(R.id.cv_player_parent)
    CardView playerParentCardView;
    /**
     * Player state built in setExoPlayer once the background task has settled videoUrl; fields
     * stay null until then, which is why several methods check simpleExoPlayer for null.
     */
    SimpleExoPlayer simpleExoPlayer;
    ExtractorsFactory extractorsFactory;
    DefaultHttpDataSourceFactory dataSourceFactory;
    MediaSource mediaSource;
    TrackSelector trackSelector;

    Dialog processDialog, goBackDialog;
    /**
     * Position used when playback restarts from the STATE_ENDED branch of the player listener; it
     * is reset to 0 there.
     */
    long playbackPosition = 0;
    /**
     * One entry per template image that declares an "aspect" object, filled by GetDataAsync;
     * entries without one are skipped, so indices match image indices only when every template
     * image has an aspect.
     */
    ArrayList<AspectRatioClass> aspectRatioArray = new ArrayList<AspectRatioClass>();
    ImageSelectionAdapter imageSelectionAdapter;
    /**
     * Starts true because setExoPlayer starts playback automatically; onClickVideoPlayer flips it
     * after each tap.
     */
    boolean isPlayerIsPlaying = true;
    int currentWindow = 0;


    @BindView(R.id.rv_image_selection)
    RecyclerView imageSelectionRecyclerView;
    /**
     * Paths of the user's images in template order; createVideo reads entry i for the i-th
     * template image, so the list must have at least as many entries as the template's "images"
     * array.
     */
    ArrayList<String> imageArray = new ArrayList<String>();
    EffectClass effectClass;
    FFmpeg ffmpeg;

    String videoUrl = "";
    /**
     * Index of the strip item the user last tapped, shared by the picker intent, the crop
     * destination name and the replacement in onActivityResult and handleCropResult.
     */
    int tappedImageIndex = 0;

    ProgressBar circleProgressView;
    ItemTouchHelper mItemTouchHelper;

    File mainFile;
    /**
     * Parsed template read by GetDataAsync; createVideo depends on it, and until the task has run
     * it is null.
     */
    JSONObject jsonObject;

    /**
     * Offset passed to ffmpeg as -ss before the audio input; set from the audio screen's result.
     */
    String startTime = "";
    /**
     * Length used both for the audio screen and as the denominator of the progress percentage; the
     * 23 only applies until GetDataAsync replaces it with the effect's duration.
     */
    int videoDuration = 23;
    /**
     * Fallback crop ratio when the template gives no aspect for the tapped image; 16:9 by default
     * and switched to 9:16 by setPlayerInPortrait.
     */
    float aspectX = 16, aspectY = 9;

    /**
     * Output path chosen at the start of createVideo and handed to the save screen in
     * openSaveActivity.
     */
    String createdVideoPath = "";
    /**
     * Set only in the ffmpeg success callback; once true, the next button goes straight to the
     * save screen instead of rendering again.
     */
    public boolean isVideoCreated = false;
    String fileName = "";

    /**
     * Both handlers have all pending callbacks removed in onDestroy so nothing posted to them runs
     * after the activity is gone.
     */
    Handler processDialogHandler = new Handler();
    Handler backDialogHandler = new Handler();
    /**
     * Guards the one-time reveal of the next button on the first STATE_READY.
     */
    boolean isVideoStarted = false;
    AudioClass selectedAudioClass;

    InterstitialAd admobfull;

    /**
     * Order matters here: the dialogs must exist before ffmpeg callbacks use circleProgressView,
     * and the adapter must be set before GetDataAsync's onPostExecute hands it the images.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_video_creating);
        ButterKnife.bind(this);

        // Starts loading the interstitial now so it can be shown after a render succeeds.
        admobfull = new InterstitialAd(this);
        admobfull.setAdUnitId(Utils.ADMOB_FULL);
        AdRequest fullRequest = new AdRequest.Builder().build();
        admobfull.loadAd(fullRequest);

        // The effect and the starting image list come from the launching intent as Parcels-wrapped
        // extras; videoUrl starts as the effect's URL and may be replaced by a local output.mp4
        // found in GetDataAsync.
        effectClass = Parcels.unwrap(getIntent().getParcelableExtra(StringUtils.EFFECT));
        imageArray = Parcels.unwrap(getIntent().getParcelableExtra(StringUtils.IMAGE_ARRAY));

        videoUrl = effectClass.getVideo_url();

        initProcessDialog();
        initWantToBackDialog();

        ffmpeg = FFmpeg.getInstance(getApplicationContext());
        loadFFMpegBinary();
        setRecyclerViewAdapter();

        // Scans the effect folder off the main thread and then builds the player in onPostExecute.
        new GetDataAsync().execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideoPlaying();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        processDialogHandler.removeCallbacksAndMessages(null);
        backDialogHandler.removeCallbacksAndMessages(null);
        if (simpleExoPlayer != null) {
            simpleExoPlayer.release();
        }
    }

    // Function to set player in portrait mode
    public void setPlayerInPortrait() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels - Utils.dpToPx(this, 254);
        int width =  (9 * height) / 16;

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) playerParentCardView.getLayoutParams();
        marginLayoutParams.width = width;
        marginLayoutParams.height = height;
        playerParentCardView.setLayoutParams(marginLayoutParams);
        playerParentCardView.setVisibility(View.VISIBLE);

        // Also makes later crops without a template aspect use 9:16, matching the portrait
        // preview.
        aspectX = 9;
        aspectY = 16;
    }

    // Function to set player in landscape mode
    public void setPlayerInLandscape() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels - Utils.dpToPx(this, 32);
        int height = (9 * width) / 16;

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) playerParentCardView.getLayoutParams();
        marginLayoutParams.width = width;
        marginLayoutParams.height = height;
        playerParentCardView.setLayoutParams(marginLayoutParams);
        playerParentCardView.setVisibility(View.VISIBLE);
    }

    // Function to set image selection adapter
    public void setRecyclerViewAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        imageSelectionRecyclerView.setLayoutManager(linearLayoutManager);

        imageSelectionAdapter = new ImageSelectionAdapter(this, this);

        imageSelectionRecyclerView.setAdapter(imageSelectionAdapter);

        mItemTouchHelper = new ItemTouchHelper(new SimpleItemTouchHelper(imageSelectionAdapter));
        mItemTouchHelper.attachToRecyclerView(imageSelectionRecyclerView);
    }


    /**
     * Called by the strip when a drag should begin; it forwards the holder to the touch helper
     * created in setRecyclerViewAdapter.
     */
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    // Function is called when user set music to play with video
    public void setIsMusicSelected() {
        musicFramelayout.setBackground(ContextCompat.getDrawable(this, R.drawable.button_shape));
        musicImageView.setColorFilter(getResources().getColor(R.color.colorWhite));
    }

    /**
     * Asks the FFmpeg library to load its binary; on an unsupported device the exception is only
     * printed, and the success and failure callbacks do nothing beyond the base class.
     */
    public void loadFFMpegBinary() {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                }

                @Override
                public void onFailure() {

                }
            });
        } catch (FFmpegNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.cv_next)
    public void onClickNextButton() {
        if (isVideoCreated) {
            openSaveActivity();
        } else {
            createVideo();
        }
    }

    @OnClick(R.id.bt_full_player)
    public void onClickVideoPlayer() {
        if (isPlayerIsPlaying) {
            pauseVideoPlaying();
        } else {
            playVideoPlaying();
        }
        isPlayerIsPlaying = !isPlayerIsPlaying;
    }

    @OnClick(R.id.fl_music_view)
    public void onClickChangeMusic() {
        openMusicListActivity();
    }

    /**
     * Passes the effect length as "DURATION" so the audio screen can work with it; the result
     * comes back under SELECT_MUSIC.
     */
    public void openAudioListActivity() {
        Intent intent = new Intent(this, AudioListActivity.class);
        intent.putExtra("DURATION", videoDuration);
        startActivityForResult(intent, SELECT_MUSIC);
    }

    @OnClick(R.id.ib_icon_back)
    public void onBackButtonPressed() {
        showGoBackDialog();
    }

    /**
     * Hides the preview overlay so the playing video is visible, then resumes; callers must ensure
     * the player exists.
     */
    public void playVideoPlaying() {
        videoPreviewLayout.setVisibility(View.GONE);
        simpleExoPlayer.setPlayWhenReady(true);
    }

    /**
     * Shows the preview overlay over the paused video; does nothing if the player has not been
     * built yet.
     */
    public void pauseVideoPlaying() {
        if (simpleExoPlayer != null) {
            videoPreviewLayout.setVisibility(View.VISIBLE);
            simpleExoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * The system back key goes through the same confirmation dialog as the on-screen back icon.
     */
    public void onBackPressed() {
        showGoBackDialog();
    }

    /**
     * Stops and releases the player before finishing so audio does not keep playing while the
     * activity closes.
     */
    public void goBackToActivity() {
        pauseVideoPlaying();
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
            simpleExoPlayer.stop();
            simpleExoPlayer.release();
        }
        finish();
    }

    /**
     * Builds the player with an adaptive track selector whose bandwidth meter always reports an
     * estimate of 0, then picks a media source depending on whether videoUrl names a local file.
     */
    public void setExoPlayer() {
        try {
            AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory(new BandwidthMeter() {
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
        dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
        extractorsFactory = new DefaultExtractorsFactory();

        // A path that exists on disk, such as the output.mp4 found by GetDataAsync, is read
        // through a DefaultDataSourceFactory; anything else is treated as a URL and streamed with
        // the HTTP data source factory.
        Uri uri = Uri.parse(videoUrl);
        File file = new File(uri.toString());

        if (file.exists()) {
            mediaSource = new ExtractorMediaSource(uri, new DefaultDataSourceFactory(this, "ua"),
                    new DefaultExtractorsFactory(), null, null);
        } else {
            mediaSource = new ExtractorMediaSource(Uri.parse(videoUrl), dataSourceFactory, extractorsFactory, null, null);
        }

        playerView.setPlayer(simpleExoPlayer);
        // prepare resets the position to the start, repeat mode loops the preview, and playback
        // starts right away, which is why isPlayerIsPlaying starts true.
        simpleExoPlayer.prepare(mediaSource, true, false);
        simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        simpleExoPlayer.setPlayWhenReady(true);
        setExoPlayerListeners();
    }

    // Exo player listeners
    public void setExoPlayerListeners() {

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
                    // Buffering is filtered out before the switch, so its case label there is
                    // never reached.
                    if (simpleExoPlayer != null && playbackState != Player.STATE_BUFFERING) {
                        switch (playbackState) {
                            case Player.STATE_IDLE:
                                break;
                            case Player.STATE_ENDED:
                                // Restart playback from the start position
                                if (simpleExoPlayer != null) {
                                    playbackPosition = 0;
                                    simpleExoPlayer.seekTo(currentWindow, playbackPosition);
                                    simpleExoPlayer.setPlayWhenReady(true);
                                }
                                break;
                            case Player.STATE_READY:
                                // The next button stays hidden until the preview first becomes
                                // ready, and is shown once even though STATE_READY recurs.
                                if (!isVideoStarted) {
                                    isVideoStarted = true;
                                    nextButtonCardView.setVisibility(View.VISIBLE);
                                }
                                break;
                            case Player.STATE_BUFFERING:
                                break;
                            default:
                                break;
                        }
                    }


                } catch (Error e) {
                    e.printStackTrace();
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

    /**
     * Records which strip item was tapped so the later picker or crop result replaces that item,
     * then delegates to checkAndOpenSelectImageActivity with the effect.
     */
    public void clickedOnImageSelectionAdapter(int tappedIndex) {
        tappedImageIndex = tappedIndex;
        checkAndOpenSelectImageActivity(effectClass, true);
    }

    /**
     * Sends the tapped item's template aspect to the picker, so aspectRatioArray must hold an
     * entry at tappedImageIndex or the get call throws.
     */
    public void openSelectImageActivityForSingleImage() {
        Intent intent = new Intent(this, SelectImageActivity.class);
        intent.putExtra("ASPECT_X", aspectRatioArray.get(tappedImageIndex).getX());
        intent.putExtra("ASPECT_Y", aspectRatioArray.get(tappedImageIndex).getY());
        intent.putExtra("tapped_index", tappedImageIndex);
        intent.putExtra(StringUtils.SELECTING_ONE_IMAGE, isSelectingOneImage);
        startActivityForResult(intent, SELECT_SINGLE_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled picker, crop or audio screen leaves all
        // state as it was.
        if (resultCode == RESULT_OK) {
            // Request code 1 returns a picked image URI, which is sent to the cropper; the crop
            // result then arrives as UCrop.REQUEST_CROP.
            if (requestCode == 1) {
                // Start UCrop to crop the picked image
                Uri uri = data.getData();
                if (uri != null) {
                    startCrop(uri);
                } else {
                    Toast.makeText(this, "Failed to retrieve image", Toast.LENGTH_SHORT).show();
                }

            } else if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            } else if (requestCode == SELECT_MUSIC) {
                // Stores the chosen audio and its start offset; createVideo adds them as an extra
                // ffmpeg input only when selectedAudioClass is not null.
                startTime = data.getStringExtra(START_TIME);
                selectedAudioClass = Parcels.unwrap(data.getParcelableExtra(AUDIO_PATH));
                setIsMusicSelected();
            } else if (requestCode == SELECT_SINGLE_IMAGE) {
                String singleImagePath = data.getStringExtra(SINGLE_IMAGE_PATH);
                // Replaces the tapped slot when the list has an item there, otherwise appends,
                // then pushes the whole list back to the adapter.
                if (imageArray.size() > 0 && imageArray.get(tappedImageIndex) != null) {
                    imageArray.remove(tappedImageIndex);
                    imageArray.add(tappedImageIndex, singleImagePath);
                } else {
                    imageArray.add(singleImagePath);
                }
                imageSelectionAdapter.setImages(imageArray);
            }
        }
    }

    /**
     * Crops into the cache directory as image<index>.png, e.g. "image2.png" for the third slot, so
     * recropping a slot overwrites its earlier file. The template's aspect for the slot is used
     * when aspectRatioArray has one at that index, otherwise the aspectX:aspectY fallback.
     */
    public void startCrop(Uri uri) {
        String destinationFileName = Utils.getCacheDirectoryPath(this) + "image" + tappedImageIndex + ".png";
        if (aspectRatioArray.size() == 0 || aspectRatioArray.size() <= tappedImageIndex) {
            UCrop.of(uri, Uri.parse(destinationFileName)).withAspectRatio(aspectX, aspectY).start(this);
        } else {
            UCrop.of(uri, Uri.parse(destinationFileName)).withAspectRatio(aspectRatioArray.get(tappedImageIndex).getX(), aspectRatioArray.get(tappedImageIndex).getY()).start(this);

        }
    }

    /**
     * Passes the cropped file to Utils.broadcastForFileSave, then puts its path into imageArray
     * with the same replace-or-append rule as the single-image result and refreshes the adapter.
     */
    private void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            String croppedPath = resultUri.getPath();
            Utils.broadcastForFileSave(this, new File(croppedPath));
            if (imageArray.size() > 0 && imageArray.get(tappedImageIndex) != null) {
                imageArray.remove(tappedImageIndex);
                imageArray.add(tappedImageIndex, croppedPath);
            } else {
                imageArray.add(croppedPath);
            }
            imageSelectionAdapter.setImages(imageArray);
        }
    }

    /**
     * Builds the ffmpeg argument list in a fixed order: the template's initial inputs, one input
     * per template image, the optional audio input, the lettered argument arrays, then fixed
     * encoder flags and the output path. Any exception, such as a missing key, a null template or
     * too few images, is printed and nothing is run.
     */
    public void createVideo() {
        ArrayList<String> commandArguments = new ArrayList<String>();
        createdVideoPath = Utils.getOutputFileName(this);
        try {
            // Each initial input contributes its prefix arguments, then the named file inside the
            // effect's data folder, then its postfix arguments.
            JSONArray jsonArray = jsonObject.getJSONArray("initial_inputs");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject entry = jsonArray.getJSONObject(i);

                JSONArray entryArguments = entry.getJSONArray("prefix");
                if (entryArguments.length() > 0) {
                    for (int j = 0; j < entryArguments.length(); j++) {
                        commandArguments.add(entryArguments.getString(j));
                    }
                }

                commandArguments.add(Utils.getDataDirectoryPath(this) + fileName + File.separator + entry.getString("name"));

                entryArguments = entry.getJSONArray("postfix");
                if (entryArguments.length() > 0) {
                    for (int j = 0; j < entryArguments.length(); j++) {
                        commandArguments.add(entryArguments.getString(j));
                    }
                }
            }

            // Template image i is bound to imageArray.get(i), so image order in the strip decides
            // which photo fills which slot.
            jsonArray = jsonObject.getJSONArray("images");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject entry = jsonArray.getJSONObject(i);

                JSONArray entryArguments = entry.getJSONArray("prefix");
                if (entryArguments.length() > 0) {
                    for (int j = 0; j < entryArguments.length(); j++) {
                        commandArguments.add(entryArguments.getString(j));
                    }
                }

                commandArguments.add(imageArray.get(i));

                entryArguments = entry.getJSONArray("postfix");
                if (entryArguments.length() > 0) {
                    for (int j = 0; j < entryArguments.length(); j++) {
                        commandArguments.add(entryArguments.getString(j));
                    }
                }
            }


            // The audio goes in as the last input, seeked to startTime with -ss placed before its
            // -i so the offset applies to that input.
            if (selectedAudioClass != null) {
                commandArguments.add("-ss");
                commandArguments.add(startTime);
                commandArguments.add("-i");
                commandArguments.add(selectedAudioClass.getAudioPath());
            }

            // These arrays are appended in the fixed order m, r, n, o and later g, d, f, l, q, s,
            // each string passing through mkString; changing the order changes the command.
            jsonArray = jsonObject.getJSONArray("m");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    commandArguments.add(mkString(jsonArray.getString(i)));
                }
            }

            jsonArray = jsonObject.getJSONArray("r");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    commandArguments.add(mkString(jsonArray.getString(i)));
                }
            }

            jsonArray = jsonObject.getJSONArray("n");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    commandArguments.add(mkString(jsonArray.getString(i)));
                }
            }


            jsonArray = jsonObject.getJSONArray("o");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    commandArguments.add(mkString(jsonArray.getString(i)));
                }
            }


            // Exactly one of the "c" or "h" arrays is used, chosen by whether the user picked
            // audio.
            if (selectedAudioClass == null) {

                jsonArray = jsonObject.getJSONArray("c");
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        commandArguments.add(mkString(jsonArray.getString(i)));
                    }
                }
            } else {
                jsonArray = jsonObject.getJSONArray("h");
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        commandArguments.add(mkString(jsonArray.getString(i)));
                    }
                }
            }

            jsonArray = jsonObject.getJSONArray("g");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    commandArguments.add(mkString(jsonArray.getString(i)));
                }
            }

            jsonArray = jsonObject.getJSONArray("d");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    commandArguments.add(mkString(jsonArray.getString(i)));
                }
            }

            jsonArray = jsonObject.getJSONArray("f");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    commandArguments.add(mkString(jsonArray.getString(i)));
                }
            }

            jsonArray = jsonObject.getJSONArray("l");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    commandArguments.add(mkString(jsonArray.getString(i)));
                }
            }


            jsonArray = jsonObject.getJSONArray("q");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    commandArguments.add(mkString(jsonArray.getString(i)));
                }
            }

            jsonArray = jsonObject.getJSONArray("s");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    commandArguments.add(mkString(jsonArray.getString(i)));
                }
            }

            // Fixed trailing options; the output path must come last on the command line.
            commandArguments.add("-flags");
            commandArguments.add("+global_header");
            commandArguments.add("-preset");
            commandArguments.add("ultrafast");
            commandArguments.add(createdVideoPath);

            String[] array = new String[commandArguments.size()];
            array = commandArguments.toArray(array);

            // Execution is asynchronous, so the dialog is shown and the preview paused right after
            // the command is queued; progress and the result arrive in the handler callbacks.
            execFFmpegBinary(array);
            showProcessDialog();
            pauseVideoPlaying();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Expands the placeholders used in the template commands into ffmpeg keywords
    public String mkString(String string) {
        string = string.replace("{system}", "-filter_complex");
        string = string.replace("{systembeta}", "alphamerge");
        string = string.replace("{sarlog}", "setsar");
        string = string.replace("{alphaversion}", "zoompan");
        string = string.replace("{scancode}", "fade");
        string = string.replace("{syscon}", "concat");
        string = string.replace("{logdash}", "overlay");
        string = string.replace("{dashcode}", "-map");
        return string;
    }

    /**
     * Runs the command and routes the callbacks to the dialog, the ad and the save screen; if a
     * command is already running, the exception is only printed.
     */
    public void execFFmpegBinary(String[] cmd) {
        try {
            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFinish() {
                    // Opens the save screen only if isVideoCreated is true by the time the run
                    // finishes, so a failed run leaves the user on this screen.
                    if (isVideoCreated) {
                        openSaveActivity();
                    }
                }

                @Override
                public void onFailure(String s) {

                    Log.e("Failure", s);
                    processDialog.dismiss();
                }

                @Override
                public void onSuccess(String s) {

                    Log.e("Success", "FFMPEG Success");
                    // Set before the dialog closes so both onFinish and later next-button taps see
                    // the finished video.
                    isVideoCreated = true;
                    hideProgressDialog();

                    // The interstitial is shown only if it has finished loading; on close a new
                    // request is made so another ad is ready for the next render.
                    if (admobfull.isLoaded()) {
                        Log.e("Load Ad","AdMob");
                        admobfull.show();
                        admobfull.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                AdRequest fullRequest = new AdRequest.Builder().build();
                                admobfull.loadAd(fullRequest);
                            }
                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                Log.e("Ad Error","Facebook - MenuActivity");
                            }
                        });
                    }
                }

                @Override
                public void onProgress(String string) {

                    // Pulls the time= value from the ffmpeg log line and turns it into a
                    // percentage, treating videoDuration as seconds, e.g. "time=00:00:11.50" gives
                    // (0 + 0 + 11.5) / 23 * 100 = 50. The result is capped at 100, and the zero
                    // check avoids dividing by zero.
                    Scanner s = new Scanner(string);
                    String duration = s.findWithinHorizon(Pattern.compile("(?<=time=)[\\d:.]*"), 0);

                    if (duration != null) {
                        String[] splits = duration.split(":");
                        if (videoDuration != 0) {

                            float progress = (Integer.parseInt(splits[0]) * 60 * 60 + Integer.parseInt(splits[1]) * 60 + Float.parseFloat(splits[2])) / videoDuration * 100;
                            if (progress > 100) progress = 100;
                            circleProgressView.setProgress((int) progress);
                        }
                    }
                }

                @Override
                public void onStart() {
                    Log.e(" FFMPEG onStart :", "data");
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the non-cancelable render dialog once; circleProgressView lives inside its layout, so
     * progress updates and openSaveActivity depend on this having run.
     */
    public void initProcessDialog() {
        processDialog = new Dialog(this);
        processDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        processDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        processDialog.setContentView(R.layout.dialog_create_video);
        processDialog.setCancelable(false);
        NativeAds nativeAds = new NativeAds();
        nativeAds.loadNativeAds(this, processDialog.findViewById(R.id.native_ad_container));
        circleProgressView = processDialog.findViewById(R.id.circleView);
    }

    public void showProcessDialog(){
        processDialog.show();
    }

    /**
     * Safe to call when the dialog was never shown, because it only dismisses a showing dialog.
     */
    public void hideProgressDialog() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }

    /**
     * Builds the leave-confirmation dialog: cancel closes it and resumes playback, yes closes it
     * and finishes the activity through goBackToActivity.
     */
    public void initWantToBackDialog(){
        goBackDialog = new Dialog(this);
        goBackDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        goBackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        goBackDialog.setContentView(R.layout.dialog_back);
        goBackDialog.setCancelable(false);

        goBackDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                hideGoBackDialog();
                if(simpleExoPlayer != null) {
                    simpleExoPlayer.setPlayWhenReady(true);
                }
            }
        });

        goBackDialog.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                hideGoBackDialog();
                goBackToActivity();
            }
        });
    }

    /**
     * Stops playback without showing the preview overlay, then asks whether to leave.
     */
    public void showGoBackDialog(){
        if(simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
        }
        goBackDialog.show();
    }

    public void hideGoBackDialog() {
        if (goBackDialog != null && goBackDialog.isShowing()) {
            goBackDialog.dismiss();
        }
    }


    // Go To save activity and send video path to it
    public void openSaveActivity() {
        ffmpeg.killRunningProcesses();
        circleProgressView.setProgress(0);
        pauseVideoPlaying();
        checkAndOpenSavedVideoActivity(effectClass, createdVideoPath);
    }

    /**
     * Loads the effect's folder contents in the background; the fields it writes are read in
     * onPostExecute on the main thread and later by createVideo.
     */
    private class GetDataAsync extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... voids) {
            // The folder is the data directory plus the file name taken from the effect's asset
            // name, and videoDuration is set from the effect before any file is read.
            fileName = Utils.getFileNameFromPath(effectClass.getAsset_name());
            videoDuration = effectClass.getDuration();
            mainFile = new File(Utils.getDataDirectoryPath(VideoCreatingActivity.this) + fileName);
            // A missing folder leaves videoUrl as the effect's URL and jsonObject null.
            if (mainFile.exists()) {
                File[] files = mainFile.listFiles();

                for (File file : files) {
                    // A file named exactly output.mp4 becomes the preview source; any file whose
                    // name contains system_log is parsed as the command template.
                    if (file.getName().equals("output.mp4")) {
                        videoUrl = file.getAbsolutePath();
                    } else if (file.getName().contains("system_log")) {
                        try {
                            jsonObject = new JSONObject(JsonFileManager.readJsonFile(file.getAbsolutePath()));
                            JSONArray jsonArray = jsonObject.getJSONArray("images");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject imageObject = jsonArray.getJSONObject(i);
                                // Only template images with an "aspect" object add an
                                // AspectRatioClass, converted from that object with Gson.
                                if (imageObject.has("aspect")) {
                                    aspectRatioArray.add(new Gson().fromJson(imageObject.getJSONObject("aspect").toString(), AspectRatioClass.class));
                                }
                            }


                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    }

                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void avoid) {
            if (effectClass.getWidth() == 540) {
                setPlayerInPortrait();
            } else {
                setPlayerInLandscape();
            }

            setExoPlayer();
            // Images that came with the launching intent are shown in the strip once the adapter
            // exists.
            if (imageArray.size() > 0) {
                imageSelectionAdapter.setImages(imageArray);
            }
        }
    }
}
