/*
 * Tests the video-making flow end to end under Robolectric against a local HTTP server, a content
 * provider registered for media queries, and ffmpeg and ffprobe run as processes. setUp starts the
 * server on a free port and points BASE_URL at it. It also writes three single-colour PNGs and a
 * 10 s tone, and registers their rows. Tests chain openEffect, openImageSelection, openEditor and
 * render. Each helper waits for the UI, then builds the next activity from the intent that open()
 * takes from the previous one, and answer() hands results back. probe and slotColours check the
 * rendered files.
 */
package com.dalsano.videostatusmaker;

import static com.dalsano.videostatusmaker.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Images.ImageColumns;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsano.videostatusmaker.Service.VideoStatusClient;
import com.dalsano.videostatusmaker.activity.AudioListActivity;
import com.dalsano.videostatusmaker.activity.DownloadedVideoActivity;
import com.dalsano.videostatusmaker.activity.MainActivity;
import com.dalsano.videostatusmaker.activity.MenuActivity;
import com.dalsano.videostatusmaker.activity.SaveVideoActivity;
import com.dalsano.videostatusmaker.activity.SelectImageActivity;
import com.dalsano.videostatusmaker.activity.VideoCreatingActivity;
import com.dalsano.videostatusmaker.activity.VideoPlayActivity;
import com.dalsano.videostatusmaker.utils.StringUtils;
import com.dalsano.videostatusmaker.utils.Utils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.sun.net.httpserver.HttpServer;
import com.yalantis.ucrop.UCropActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.StandInServer;

/**
 * Issue 6: making a video from the sample effect of the Latest list, which the stand-in server
 * serves (two 9:16 photo slots, 6 s). The device's photos (red, green, blue, newest last) and a
 * tone are registered as the media store; renders run the real ffmpeg.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeVideoTest {

    /**
     * Started on port 0 so the system picks a free port, and stopped in tearDown.
     */
    private HttpServer server;
    /**
     * The original BASE_URL, restored in tearDown.
     */
    private String baseUrl;

    @Before
    public void setUp() throws Exception {
        TestSupport.enableButterKnifeClicks();
        server = StandInServer.start(0, new File("stubs/server"));
        baseUrl = VideoStatusClient.BASE_URL;
        VideoStatusClient.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Registered under the "media" authority, so the app's media queries are answered by this
        // in-test provider.
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File storage = Environment.getExternalStorageDirectory();
        // DATE_ADDED values 1, 2 and 3 make red the oldest and blue the newest. The grid shows
        // blue at position 0, green at 1 and red at 2, which the expected colours "BG" and "RG"
        // depend on.
        media.images.add(photo(new File(storage, "DCIM/Camera/red.png"), Color.RED, 1));
        media.images.add(photo(new File(storage, "DCIM/Camera/green.png"), Color.GREEN, 2));
        media.images.add(photo(new File(storage, "DCIM/Trips/blue.png"), Color.BLUE, 3));
        File tone = new File(storage, "tone.m4a");
        // ffmpeg's lavfi sine source writes a 10 s tone file; run() fails the test if ffmpeg exits
        // non-zero.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=duration=10", tone.getPath());
        // DURATION 10000 ms matches the 10 s tone.
        media.audio.add(row(AudioColumns.TITLE, "Tone", AudioColumns.ALBUM, "Tests", AudioColumns.DATA, tone.getPath(),
                AudioColumns.DURATION, 10000, AudioColumns.ALBUM_ID, 1L));
        // Tells ShadowMediaPlayer the tone lasts 10000 ms with no preparation delay, so the audio
        // list can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tone.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    @After
    public void tearDown() {
        server.stop(0);
        VideoStatusClient.BASE_URL = baseUrl;
        // Clears ORMLite's static helper so the next test does not reuse this one's.
        OpenHelperManager.setHelper(null);
    }

    /** Job 1: Create downloads and unzips the template (cancel stops it); once downloaded it opens at once. */
    @Test
    public void createDownloadsTheTemplateThenOpensImageSelection() throws Exception {
        VideoPlayActivity play = openEffect();
        // The template folder, which must not exist after a cancel and must hold the unpacked
        // files after a download.
        File template = new File(Utils.getDataDirectoryPath(play) + "two_photo_fade");

        play.findViewById(R.id.create_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Two Photo Fade", ((TextView) dialog.findViewById(R.id.tv_effect_name)).getText().toString());
        dialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Sleeping and then idling the main looper gives any work that outlived the cancel time to
        // start an activity or create the folder.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(play).getNextStartedActivity());
        assertFalse(template.exists());

        play.findViewById(R.id.create_button).performClick();
        assertTrue(dialog.isShowing());
        // The player finishes itself once the template is ready and selection has started.
        waitFor("the template", play::isFinishing);
        assertFalse(dialog.isShowing());
        // The dialog's bar ends at 100.
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.rh_progress_bar)).getProgress());
        assertTrue(new File(template, "system_log.json").isFile());
        assertTrue(new File(template, "frame.png").isFile());
        open(play, SelectImageActivity.class);

        // A second player built from the same intent finds the template already on disk. Create
        // then opens selection directly, and the latest dialog is still the first one.
        VideoPlayActivity again = Robolectric.buildActivity(VideoPlayActivity.class, play.getIntent()).setup().get();
        waitFor("the preview", () -> again.findViewById(R.id.create_button).getVisibility() == View.VISIBLE);
        click(again, R.id.create_button);
        open(again, SelectImageActivity.class);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    /** Job 2 and slot counting: albums, crops to the slot's 9:16, the count, the Done toast, the editor. */
    @Test
    public void pickingPhotosCropsThemToTheSlotsThenOpensTheEditor() throws Exception {
        SelectImageActivity select = openImageSelection();
        TextView count = select.findViewById(R.id.tv_selected_image_count);
        // The 2 in "(0/2)" is the slot count read from the template.
        assertEquals("Selected images : (0/2)", count.getText().toString());
        Spinner albums = select.findViewById(R.id.sp_album_name);
        RecyclerView grid = select.findViewById(R.id.rv_image_list);
        // Three entries: All Images plus the Camera and Trips folders. Folder order is not fixed,
        // so the next line finds Trips at 1 or 2; Trips holds only blue.
        assertEquals(3, albums.getCount());
        assertEquals("All Images", albums.getItemAtPosition(0));
        assertEquals(3, grid.getAdapter().getItemCount());
        albums.setSelection("Trips".equals(albums.getItemAtPosition(1)) ? 1 : 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getAdapter().getItemCount());
        albums.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();

        // Done with fewer than 2 picks shows a toast and starts nothing.
        click(select, R.id.cv_done);
        assertEquals("Please select 2 images", ShadowToast.getTextOfLatestToast());
        pick(select, 0);
        assertEquals("Selected images : (1/2)", count.getText().toString());
        assertEquals(1, ((RecyclerView) select.findViewById(R.id.rv_image_selection)).getAdapter().getItemCount());
        // After one pick nothing has started; the second pick opens the editor without a Done tap.
        assertNull(shadowOf(select).getNextStartedActivity());
        pick(select, 1);
        assertEquals("Selected images : (2/2)", count.getText().toString());

        Intent editor = shadowOf(select).getNextStartedActivity();
        assertEquals(VideoCreatingActivity.class.getName(), editor.getComponent().getClassName());
        ArrayList<String> photos = Parcels.unwrap(editor.getParcelableExtra(StringUtils.IMAGE_ARRAY));
        assertEquals(2, photos.size());
        for (String photo : photos) {
            Bitmap cropped = BitmapFactory.decodeFile(photo);
            // The 120x160 photos are cropped to 9:16 at full height: 160 * 9 / 16 = 90 wide.
            assertEquals(90, cropped.getWidth());
            assertEquals(160, cropped.getHeight());
        }
        // Every slot is filled: a further tap crops nothing.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertNull(shadowOf(select).getNextStartedActivity());
    }

    /**
     * Job 3 with the rules of replacing a slot and of the music in the ffmpeg command: slot 0 becomes
     * the red photo, the tone is added as the audio stream; then back and yes discard the video.
     */
    @Test
    public void editingReplacesAPhotoAndAddsTheChosenMusicToTheRender() throws Exception {
        VideoCreatingActivity creating = openEditor();
        RecyclerView strip = creating.findViewById(R.id.rv_image_selection);
        assertEquals(2, strip.getAdapter().getItemCount());
        // Tapping slot 0 opens SelectImageActivity to replace one photo, with its multi-selection
        // bar hidden.
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_image_select).performClick();
        SelectImageActivity single = open(creating, SelectImageActivity.class);
        assertEquals(View.GONE, single.findViewById(R.id.ll_select_images).getVisibility());
        // Position 2 is red, so slot 0 becomes red while slot 1 stays green, giving "RG" later.
        pick(single, 2);
        answer(single, creating);

        click(creating, R.id.fl_music_view);
        AudioListActivity music = open(creating, AudioListActivity.class);
        RecyclerView tracks = music.findViewById(R.id.rv_audio_list);
        assertEquals("Tone", ((TextView) tracks.getChildAt(0).findViewById(R.id.tv_audio_name)).getText().toString());
        // The track is played first, and only then is its use button checked as visible.
        tracks.getChildAt(0).findViewById(R.id.cv_play_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View use = tracks.getChildAt(0).findViewById(R.id.cv_use);
        assertEquals(View.VISIBLE, use.getVisibility());
        use.performClick();
        answer(music, creating);
        // Choosing a track sets a colour filter on the music icon.
        assertNotNull(((ImageView) creating.findViewById(R.id.iv_music)).getColorFilter());

        SaveVideoActivity save = render(creating);
        File video = new File(save.getIntent().getStringExtra(StringUtils.SAVED_FILE_PATH));
        // probe lists each stream's codec, then the container format, one per line; aac means the
        // tone was added as an audio stream.
        assertEquals("h264\naac\nmov,mp4,m4a,3gp,3g2,mj2", probe(video));
        assertEquals("RG", slotColours(video));

        click(save, R.id.iv_back);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.bt_yes).performClick();
        // Yes deletes the rendered file and closes the screen.
        assertFalse(video.exists());
        assertTrue(save.isFinishing());
    }

    /**
     * Jobs 4, 5 and 6 on one render: Next renders the photos without music; the Save screen shares
     * it (more saves first), WhatsApp, Facebook and Instagram once installed; Download lists it.
     */
    @Test
    public void nextRendersTheVideoWhichIsThenSharedAndListedUnderDownload() throws Exception {
        SaveVideoActivity save = render(openEditor());
        File rendered = new File(save.getIntent().getStringExtra(StringUtils.SAVED_FILE_PATH));
        // More than 10000 bytes shows that real frames were encoded.
        assertTrue(rendered.length() > 10000);
        // No aac line: without chosen music the render has only a video stream.
        assertEquals("h264\nmov,mp4,m4a,3gp,3g2,mj2", probe(rendered));
        assertEquals("BG", slotColours(rendered));

        click(save, R.id.iv_more);
        // More saves the video first, moving it into the external folder, so the rendered file is
        // gone.
        File saved = savedVideo(save);
        assertFalse(rendered.exists());
        assertShared(save, saved, null);
        click(save, R.id.iv_download);
        // A second save only reports the existing path; savedVideo would fail on a second copy.
        assertEquals("Video is already saved at " + saved.getPath(), ShadowToast.getTextOfLatestToast());
        int[] buttons = {R.id.iv_whatsapp, R.id.iv_facebook, R.id.iv_instagram};
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android"};
        // For each button, nothing starts while the package is missing, and a chooser targeted at
        // that package starts once install() has registered it.
        for (int i = 0; i < buttons.length; i++) {
            click(save, buttons[i]);
            assertNull(shadowOf(save).getNextStartedActivity());
            install(packages[i]);
            click(save, buttons[i]);
            assertShared(save, saved, packages[i]);
        }

        // Registers a width for the saved file so the download list can read its metadata.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(saved.getPath()),
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "360");
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        click(menu, R.id.download);
        DownloadedVideoActivity downloads = open(menu, DownloadedVideoActivity.class);
        // The default is true, so this passes only if the menu sent "favourite" explicitly as
        // false.
        assertFalse(downloads.getIntent().getBooleanExtra("favourite", true));
        assertEquals(1, ((RecyclerView) downloads.findViewById(R.id.rv_video_list)).getAdapter().getItemCount());
    }

    /**
     * A failing command opens no Save screen and leaves Next to run it again; a save that fails
     * claims nothing and shares nothing; then download saves it.
     */
    @Test
    public void aFailedRenderLeavesNextToTryAgain() throws Exception {
        VideoCreatingActivity creating = openEditor();
        // Moving the template's frame.png away makes the render command fail; it is moved back
        // before the retry.
        File frame = new File(Utils.getDataDirectoryPath(creating) + "two_photo_fade/frame.png");
        File aside = new File(frame.getPath() + ".aside");
        assertTrue(frame.renameTo(aside));
        click(creating, R.id.cv_next);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress.findViewById(R.id.circleView));
        waitFor("the failure", () -> !progress.isShowing());
        // isVideoCreated stays false, so Next runs the command again.
        assertFalse(creating.isVideoCreated);
        assertNull(shadowOf(creating).getNextStartedActivity());

        assertTrue(aside.renameTo(frame));
        SaveVideoActivity save = render(creating);
        File rendered = new File(save.getIntent().getStringExtra(StringUtils.SAVED_FILE_PATH));
        long length = rendered.length();
        // With the rendered file moved aside, download and more must neither toast nor share,
        // which the unchanged toast count and the empty start queue show.
        File away = new File(rendered.getPath() + ".aside");
        assertTrue(rendered.renameTo(away));
        int toasts = ShadowToast.shownToastCount();
        click(save, R.id.iv_download);
        click(save, R.id.iv_more);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(shadowOf(save).getNextStartedActivity());
        assertTrue(away.renameTo(rendered));
        click(save, R.id.iv_download);
        File saved = savedVideo(save);
        assertEquals("Video Saved to " + saved.getPath(), ShadowToast.getTextOfLatestToast());
        // The saved copy has the rendered file's length, and the rendered file is moved rather
        // than kept.
        assertEquals(length, saved.length());
        assertFalse(rendered.exists());
    }

    /** Latest list, tap the sample effect: its player screen, once Create shows. */
    private static VideoPlayActivity openEffect() throws Exception {
        // Built directly, not through the menu; the Latest list loads from the server set in
        // setUp.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_frame_list);
        // A child view exists only once the list has loaded and been laid out.
        waitFor("the Latest list", () -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.iv_theme_image).performClick();
        VideoPlayActivity play = open(main, VideoPlayActivity.class);
        waitFor("the preview", () -> play.findViewById(R.id.create_button).getVisibility() == View.VISIBLE);
        return play;
    }

    /** Then Create: the image selection once the template is downloaded and its slots read. */
    private static SelectImageActivity openImageSelection() throws Exception {
        VideoPlayActivity play = openEffect();
        click(play, R.id.create_button);
        waitFor("the template", play::isFinishing);
        SelectImageActivity select = open(play, SelectImageActivity.class);
        TextView count = select.findViewById(R.id.tv_selected_image_count);
        // Waits until the slot count has been read from the template.
        waitFor("the slots", () -> count.getText().toString().endsWith("/2)"));
        return select;
    }

    /** Then the two newest photos (blue, green): the editor, once Next shows. */
    private static VideoCreatingActivity openEditor() throws Exception {
        SelectImageActivity select = openImageSelection();
        pick(select, 0);
        pick(select, 1);
        VideoCreatingActivity creating = open(select, VideoCreatingActivity.class);
        waitFor("the preview", () -> creating.findViewById(R.id.cv_next).getVisibility() == View.VISIBLE);
        return creating;
    }

    /** Taps the photo at that place of the grid and lets the crop screen answer. */
    private static void pick(SelectImageActivity select, int position) throws Exception {
        // Crops are named by the second, as a user's picks are seconds apart.
        String now = Utils.getDateString();
        // Polls every 20 ms until the date string changes, so two picks never share a crop name.
        while (Utils.getDateString().equals(now)) {
            Thread.sleep(20);
        }
        RecyclerView grid = select.findViewById(R.id.rv_image_list);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The tap starts UCrop's screen; it is built, and its result is handed back to the
        // selection screen.
        answer(open(select, UCropActivity.class), select);
    }

    /** Next: the progress dialog, then the Save screen with the rendered file. */
    private static SaveVideoActivity render(VideoCreatingActivity creating) throws Exception {
        click(creating, R.id.cv_next);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress.findViewById(R.id.circleView));
        // peekNextStartedActivity leaves the intent queued, so open() below can still take it.
        waitFor("the render", () -> shadowOf(creating).peekNextStartedActivity() != null);
        assertFalse(progress.isShowing());
        return open(creating, SaveVideoActivity.class);
    }

    /** Clicks, then lets the main thread run (ButterKnife takes one click per frame). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the activity that `from` started, which must be of that type. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Gives the caller the result that the finished callee set. */
    private static void answer(Activity callee, Activity caller) {
        assertTrue(callee.isFinishing());
        // Replays the callee's result code and data into the caller's onActivityResult, matched by
        // the callee's intent.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    private static File savedVideo(Activity activity) {
        // Exactly one mp4 must be in the app's external folder.
        File[] saved = new File(Utils.getExternalDirectoryPath(activity)).listFiles((dir, name) -> name.endsWith(".mp4"));
        assertEquals(1, saved.length);
        return saved[0];
    }

    /** The next started activity is a chooser sending the video through the FileProvider. */
    private static void assertShared(Activity activity, File video, String targetPackage) {
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // A null target package means a plain share with no app chosen.
        assertEquals(targetPackage, send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Shared through the app's FileProvider authority, with the file name as the last path
        // segment.
        assertEquals("com.dalsano.videostatusmaker.provider", stream.getAuthority());
        assertEquals(video.getName(), stream.getLastPathSegment());
    }

    private static void install(String packageName) throws Exception {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        // Registers a launcher activity with a MAIN/LAUNCHER filter, so package-manager queries
        // for that package find one.
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
    }

    private static String probe(File video) throws Exception {
        // nw=1:nk=1 prints bare values without section wrappers or keys, giving one codec or
        // format per line.
        return new String(run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name:format=format_name",
                "-of", "default=nw=1:nk=1", video.getPath())).trim();
    }

    /** The colour (R, G or B) in the middle of each slot's frame, at 1.5 s and 4.5 s. */
    private static String slotColours(File video) throws Exception {
        StringBuilder colours = new StringBuilder();
        for (String at : new String[]{"1.5", "4.5"}) {
            // Seeks to 1.5 s and then 4.5 s, takes one frame, crops a 2x2 block at x 180, y 320,
            // and writes raw rgb24 to stdout. The first three bytes are one pixel's red, green and
            // blue.
            byte[] rgb = run("ffmpeg", "-v", "error", "-ss", at, "-i", video.getPath(), "-frames:v", "1",
                    "-vf", "crop=2:2:180:320", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
            int r = rgb[0] & 255, g = rgb[1] & 255, b = rgb[2] & 255;
            // Picks the largest channel. For example, (250, 10, 5) gives R, (10, 250, 5) gives G,
            // and equal red and green above blue gives G.
            colours.append(r > g && r > b ? 'R' : g > b ? 'G' : 'B');
        }
        return colours.toString();
    }

    private static byte[] run(String... command) throws Exception {
        // stderr goes to the test's own output; stdout is read fully before waitFor, so a full
        // pipe cannot stall the process.
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) > 0; ) {
                output.write(buffer, 0, count);
            }
        }
        assertEquals(0, process.waitFor());
        return output.toByteArray();
    }

    /** A 120x160 (3:4) PNG of one colour, and its media store row. */
    private static Map<String, Object> photo(File file, int colour, long added) throws Exception {
        file.getParentFile().mkdirs();
        // 120x160 is 3:4, so the 9:16 crop must trim the width.
        Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The bucket name is the parent folder, Camera or Trips, which builds the album list.
        return row(ImageColumns.DATA, file.getPath(), ImageColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName(),
                ImageColumns.MIME_TYPE, "image/png", ImageColumns.DATE_ADDED, added, ImageColumns.LATITUDE, 0f,
                ImageColumns.LONGITUDE, 0f, ImageColumns.SIZE, file.length());
    }

    /**
     * Takes key-value pairs; keys must be strings, and an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    /** The device's media store: answers image and audio queries with the columns asked for. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Filled by setUp through the instance that setupContentProvider returns.
         */
        final List<Map<String, Object>> images = new ArrayList<>();
        final List<Map<String, Object>> audio = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the requested projection, and a key a row lacks gives null.
            // Selection, arguments and sort order are ignored, and every row is returned in
            // insertion order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any URI whose path contains "/images/" is answered from images; every other URI from
            // audio.
            for (Map<String, Object> row : uri.getPath().contains("/images/") ? images : audio) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < values.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations do nothing: no type, no inserted row and zero rows changed.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
