/*
 * Base activity that moves between the app's screens. Each checkAndOpen method stores the effect,
 * images or video path in fields, then opens its screen only when the app's process is in the
 * foreground. If that check throws, it opens the screen anyway. The open methods read those
 * fields, so a check method has to run first for the extras to be set. It also deletes the cache
 * directory's files and shares a saved video through a FileProvider URI.
 */
package com.dalsano.videostatusmaker.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.dalsano.videostatusmaker.activity.DownloadedVideoActivity;
import com.dalsano.videostatusmaker.activity.SaveVideoActivity;
import com.dalsano.videostatusmaker.activity.SelectImageActivity;
import com.dalsano.videostatusmaker.activity.VideoCreatingActivity;
import com.dalsano.videostatusmaker.activity.VideoPlayActivity;
import com.dalsano.videostatusmaker.modals.EffectClass;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class DemoActivity extends AppCompatActivity {
    /**
     * Any posted work is dropped in onStop.
     */
    Handler fullScreenHandler = new Handler();
    private ArrayList<String> imageArray = new ArrayList<>();
    /**
     * Set by checkAndOpenSelectImageActivity, and cleared when single-image mode stays on the
     * current screen.
     */
    public boolean isOpeningNextActivity = false;
    public boolean isPlayExoPlayer = true;
    public boolean isSelectingOneImage = false;

    /**
     * Each checkAndOpen method and openMusicListActivity records the screen it is about to open
     * here.
     */
    NextOpenActivityType nextOpenActivityType = NextOpenActivityType.NONE;
    String savedVideoPath;
    EffectClass selectedEffectClass;

    public enum NextOpenActivityType {
        CREATE_VIDEO, VIDEO_PLAYER, SAVED_VIDEO, MUSIC_LIST, NONE, SELECT_IMAGE
    }

    public void onStop() {
        super.onStop();
        // Passing null removes every pending callback and message on this handler.
        this.fullScreenHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Deletes only the files and empty folders directly inside the cache directory, since
     * File.delete fails on a folder that still has files.
     */
    public void cleanAppCacheDirectory() {
        File cacheDir = new File(Utils.getCacheDirectoryPath(this));
        if (cacheDir.exists()) {
            for (File file : cacheDir.listFiles()) {
                file.delete();
            }
        }

    }

    /**
     * Stores the effect and image list for openCreateVideoActivity, and marks the player as not
     * playing before the new screen starts.
     */
    public void checkAndOpenCreateVideoActivity(EffectClass effectClass, ArrayList<String> imageArrayList) {
        nextOpenActivityType = NextOpenActivityType.CREATE_VIDEO;
        selectedEffectClass = effectClass;
        imageArray = imageArrayList;
        isPlayExoPlayer = false;
        try {
            // get() blocks the calling thread until the background check finishes. The check runs
            // on the thread pool, so it never waits behind another app task.
            boolean isForeground = new ForegroundCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this).get();
            // When the app is in the background nothing opens, and the stored fields wait for a
            // later call.
            if (isForeground) {
                openCreateVideoActivity();
            }
        } catch (Exception e) {
            openCreateVideoActivity();
        }
    }

    /**
     * Both extras are wrapped with Parcels, so the receiving screen must unwrap them with
     * Parcels.unwrap.
     */
    public void openCreateVideoActivity() {
        Intent intent = new Intent(this, VideoCreatingActivity.class);
        intent.putExtra(StringUtils.EFFECT, Parcels.wrap(selectedEffectClass));
        intent.putExtra(StringUtils.IMAGE_ARRAY, Parcels.wrap(imageArray));
        startActivity(intent);
    }

    public void openSelectImageActivity() {
        // Single-image selection stays on the video creating screen and doesn't start a new
        // activity.
        if (isSelectingOneImage) {
            isOpeningNextActivity = false;
            if (this instanceof VideoCreatingActivity) {
                ((VideoCreatingActivity) this).openSelectImageActivityForSingleImage();
            }
        } else {
            Intent intent = new Intent(this, SelectImageActivity.class);
            intent.putExtra(StringUtils.EFFECT, Parcels.wrap(selectedEffectClass));
            // This branch only runs when isSelectingOneImage is false, so this extra is always
            // false.
            intent.putExtra(StringUtils.SELECTING_ONE_IMAGE, isSelectingOneImage);
            startActivity(intent);
        }
    }

    public void checkAndOpenSelectImageActivity(EffectClass effectClass, boolean isSelectingOneImage) {
        isOpeningNextActivity = true;
        selectedEffectClass = effectClass;
        this.isSelectingOneImage = isSelectingOneImage;
        nextOpenActivityType = NextOpenActivityType.SELECT_IMAGE;
        try {
            // Same foreground check as checkAndOpenCreateVideoActivity. If it fails, the screen
            // opens anyway.
            boolean isForeground = new ForegroundCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this).get();
            if (isForeground) {
                openSelectImageActivity();
            }
        } catch (Exception e) {
            openSelectImageActivity();
        }
    }

    public void checkAndOpenSavedVideoActivity(EffectClass effectClass, String savedVideoPath) {
        this.savedVideoPath = savedVideoPath;
        selectedEffectClass = effectClass;
        nextOpenActivityType = NextOpenActivityType.SAVED_VIDEO;
        try {
            boolean isForeground = new ForegroundCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this).get();
            if (isForeground) {
                openSavedVideoActivity();
            }
        } catch (Exception e) {
            openSavedVideoActivity();
        }
    }

    public void openSavedVideoActivity() {
        // Clears isVideoCreated on the creating screen before it hands the saved file to
        // SaveVideoActivity.
        if (this instanceof VideoCreatingActivity) {
            ((VideoCreatingActivity) this).isVideoCreated = false;
        }
        Intent intent = new Intent(this, SaveVideoActivity.class);
        intent.putExtra(StringUtils.SAVED_FILE_PATH, savedVideoPath);
        intent.putExtra(StringUtils.EFFECT, Parcels.wrap(selectedEffectClass));
        startActivity(intent);
    }

    public void checkAndOpenVideoPlayerActivity(EffectClass effectClass, String filePath) {
        nextOpenActivityType = NextOpenActivityType.VIDEO_PLAYER;
        selectedEffectClass = effectClass;
        savedVideoPath = filePath;
        try {
            boolean isForeground = new ForegroundCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this).get();
            if (isForeground) {
                openVideoPlayerActivity();
            }
        } catch (Exception e) {
            openVideoPlayerActivity();
        }
    }

    public void openVideoPlayerActivity() {
        Intent intent = new Intent(this, VideoPlayActivity.class);
        intent.putExtra(StringUtils.EFFECT, Parcels.wrap(selectedEffectClass));
        intent.putExtra(StringUtils.SAVED_FILE_PATH, savedVideoPath);
        // The downloaded-videos screen waits for a result under DELETED_VIDEO, so it hears back if
        // the player deletes the video.
        if (this instanceof DownloadedVideoActivity) {
            startActivityForResult(intent, DownloadedVideoActivity.DELETED_VIDEO);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Only VideoCreatingActivity opens the audio list. From any other activity this call only sets
     * the pending type.
     */
    public void openMusicListActivity() {
        nextOpenActivityType = NextOpenActivityType.MUSIC_LIST;
        try {
            boolean isForeground = new ForegroundCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this).get();
            if (isForeground) {
                if (this instanceof VideoCreatingActivity) {
                    ((VideoCreatingActivity) this).openAudioListActivity();
                }
            }
        } catch (Exception e) {
            if (this instanceof VideoCreatingActivity) {
                ((VideoCreatingActivity) this).openAudioListActivity();
            }

        }
    }

    public void shareVideo(String filePath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The authority is the package name plus ".provider", which has to match a FileProvider
        // declared in the manifest or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                getApplicationContext().getPackageName() + ".provider", new File(filePath));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share a Video");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(shareIntent, "Share File Using!"));
    }

    /**
     * A static nested class keeps no hidden reference to the activity. The task holds only the
     * context passed to execute.
     */
    static private class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

        @Override
        public Boolean doInBackground(Context... params) {
            // The application context is used, so the check doesn't depend on the activity's
            // state.
            final Context context = params[0].getApplicationContext();
            return isAppOnForeground(context);
        }

        private boolean isAppOnForeground(Context context) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            // The system may return null here, and that counts as not in the foreground.
            if (appProcesses == null) {
                return false;
            }
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // A match needs foreground importance and a process name equal to the package
                // name. A process with a suffixed name, such as "pkg:remote", does not count.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }
    }
}
