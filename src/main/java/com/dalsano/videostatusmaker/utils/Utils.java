/*
 * Static helpers for storage paths, file copying, naming output files, reading video size and
 * checking the network. Each directory helper builds its path from a string resource, creates the
 * folder if it is missing, and returns it with a trailing separator so callers can add a file
 * name. Output names combine a directory with a timestamp and ".mp4".
 */
package com.dalsano.videostatusmaker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;

import com.dalsano.videostatusmaker.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utils {

    public static String ADMOB_BANNER = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String ADMOB_FULL = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String ADMOB_NATIVE = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network, or when it exists but isn't connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Public storage for saved videos. The folder name comes from R.string.saved_directory.
     */
    public static String getExternalDirectoryPath(Activity activity) {
        String storage = Environment.getExternalStorageDirectory().toString();
        File path = new File(storage + File.separator + activity.getResources().getString(R.string.saved_directory));
        if (!path.exists()) {
            path.mkdirs();
        }
        return path.getAbsolutePath() + File.separator;
    }

    public static String getDownloadDirectoryPath(Activity activity) {
        String storage = Environment.getExternalStorageDirectory().toString();
        File path = new File(storage + File.separator + activity.getResources().getString(R.string.download_directory));
        if (!path.exists()) {
            path.mkdirs();
        }
        return path.getAbsolutePath() + File.separator;
    }

    /**
     * App-private files area, under the folder named by R.string.root_directory.
     */
    public static String getDataDirectoryPath(Activity activity) {
        String storage = activity.getFilesDir().getAbsolutePath();
        File path = new File(storage + File.separator + activity.getResources().getString(R.string.root_directory));
        if (!path.exists()) {
            path.mkdirs();
        }
        return path.getAbsolutePath() + File.separator;
    }

    /**
     * Cache-area folder used for temporary output. getOutputFileName writes here, and
     * DemoActivity.cleanAppCacheDirectory empties it.
     */
    public static String getCacheDirectoryPath(Activity activity) {
        String storage = activity.getCacheDir().getAbsolutePath();
        File path = new File(storage + File.separator + activity.getResources().getString(R.string.root_directory));
        if (!path.exists()) {
            path.mkdirs();
        }
        return path.getAbsolutePath() + File.separator;
    }

    public static void copyFile(String inputPath, String outputPath) throws IOException {
        // Try-with-resources closes both streams, which also closes their channels, even when the
        // copy throws. FileOutputStream creates the output file or truncates an existing one.
        try (FileInputStream inputStream = new FileInputStream(inputPath);
             FileOutputStream outputStream = new FileOutputStream(outputPath)) {
            FileChannel inChannel = inputStream.getChannel();
            FileChannel outChannel = outputStream.getChannel();
            // Copies from byte 0 through the input's full size in a single transferTo call.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }
    }

    public static void broadcastForFileSave(Activity activity, File file) {
        // Asks the media scanner to index the new file so gallery apps can list it.
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        scanFileIntent.setData(uri);
        activity.sendBroadcast(scanFileIntent);
    }

    public static String getOutputFileName(Activity activity) {
        // The cache folder plus a timestamp plus ".mp4". Two calls in the same second give the
        // same name.
        return getCacheDirectoryPath(activity) + getDateString() + ".mp4";

    }

    public static String getDateString() {
        // hh is the 12-hour clock and a adds the locale's AM/PM marker. A time of 14:05:09 ends in
        // 020509 followed by that marker.
        return new SimpleDateFormat("yyyyMMddhhmmssa", Locale.getDefault()).format(Calendar.getInstance().getTime());
    }

    public static String getExternalOutputFileName(Activity activity) {
        return getExternalDirectoryPath(activity) + getDateString() + ".mp4";
    }

    public static int dpToPx(Activity activity, float dp) {
        Resources r = activity.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public static String getFileNameFromPath(String path) {
        // Only a first dot after position 0 counts. "clip.final.mp4" becomes "clip.final", while
        // ".hidden" and "clip" stay unchanged.
        int pos = path.indexOf(".");
        if (pos > 0)
            return path.substring(0, path.lastIndexOf("."));
        return path;
    }

    public static int getVideoWidth(String path) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(path);
        // The width comes back as text and is parsed. If the metadata has no width, the parse
        // throws.
        int width = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        // release() declares IOException from API 29 on; the width is already read by then.
        try {
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return width;
    }
}
