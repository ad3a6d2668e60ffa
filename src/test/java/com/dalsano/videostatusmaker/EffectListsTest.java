/*
 * Tests the latest, popular, favourite and download screens by tapping MenuActivity's buttons and
 * building, under Robolectric, whichever activity each tap starts. setUp starts a MockWebServer
 * and points VideoStatusClient.BASE_URL at it. Its dispatcher answers any path starting with
 * "/effects" with the shared `effects` response, after waiting on `gate`, and every other path
 * with a small PNG. Each test replaces `effects` or `gate` before opening a screen to choose what
 * the server answers and when. The helpers open, loaded, row and names then read the grid, forcing
 * a layout first. tearDown restores the base URL, drops the ORMLite helper and shuts the server
 * down.
 */
package com.dalsano.videostatusmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dalsano.videostatusmaker.Service.VideoStatusClient;
import com.dalsano.videostatusmaker.activity.DownloadedVideoActivity;
import com.dalsano.videostatusmaker.activity.MainActivity;
import com.dalsano.videostatusmaker.activity.MenuActivity;
import com.dalsano.videostatusmaker.activity.PopularActivity;
import com.dalsano.videostatusmaker.activity.VideoPlayActivity;
import com.dalsano.videostatusmaker.apps.MoreAppActvity;
import com.dalsano.videostatusmaker.modals.EffectClass;
import com.dalsano.videostatusmaker.utils.StringUtils;
import com.dalsano.videostatusmaker.utils.Utils;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * Issue 4: the latest and popular effect lists, the heart, and the favourite and download lists,
 * each opened from MenuActivity's buttons, with MockWebServer as the effects server.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectListsTest {

    /**
     * Started in setUp and shut down in tearDown, so each test gets its own server and request
     * log.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Read when the test instance is built, before setUp overwrites the static field, so tearDown
     * can put back the original value; otherwise later test classes would point at a server that
     * is gone.
     */
    private final String oldBaseUrl = VideoStatusClient.BASE_URL;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Volatile because the dispatcher reads it on MockWebServer's thread while the test thread
     * swaps it between screens.
     */
    private volatile MockResponse effects;
    /**
     * A count of 0 makes await return at once. A test that wants to hold the effects answer
     * installs a fresh latch of 1 before opening a screen and counts it down later.
     */
    private volatile CountDownLatch gate = new CountDownLatch(0);
    /**
     * Built fresh in setUp; open() taps its buttons and reads the intents it starts.
     */
    private MenuActivity menu;

    @Before
    public void setUp() throws Exception {
        TestSupport.enableButterKnifeClicks();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 RGB image encoded once; its bytes answer every non-effects request, such as
        // thumbnail loads.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // The recorded path keeps its query string, e.g. "/effects?package=...", so
                // startsWith matches whichever package is asked for.
                if (request.getPath().startsWith("/effects")) {
                    // Blocks MockWebServer's thread, not the test thread, so the activity sees a
                    // pending request while its spinner is showing.
                    gate.await();
                    return effects;
                }
                return new MockResponse().setBody(new Buffer().write(png.toByteArray()));
            }
        });
        server.start();
        // server.url("/") ends in "/", so the client's relative paths are appended directly to it.
        VideoStatusClient.BASE_URL = server.url("/").toString();
        // In the format, %d is the id and %s the name, %3$s is reused for the asset, image and
        // video names, and %4$s is the server base. For example, Fade's image_url becomes base +
        // "fade.png", which tappingAnEffectOpensTheVideoPlayerForIt checks.
        String effect = "{\"id\": %d, \"name\": \"%s\", \"width\": 540, \"asset_name\": \"%3$s.zip\", \"image_url\": \"%4$s%3$s.png\", "
                + "\"video_url\": \"%4$s%3$s.mp4\"}";
        effects = new MockResponse().setBody("{\"data\": [" + String.format(effect, 1, "Fade", "fade", server.url("/")) + ", "
                + String.format(effect, 2, "Zoom", "zoom", server.url("/")) + "]}");
        // Built only after BASE_URL is replaced, so any request the menu starts already reaches
        // the test server.
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        VideoStatusClient.BASE_URL = oldBaseUrl;
        // Clears the helper that ORMLite's OpenHelperManager holds statically, so the next test
        // does not reuse one bound to this test's application.
        OpenHelperManager.setHelper(null);
        server.shutdown();
    }

    @Test
    public void latestShowsSpinnerThenTwoColumnGridOfThumbnailsAndNames() throws Exception {
        // The gate is closed before the screen opens, so the request stays pending and the spinner
        // can be seen.
        gate = new CountDownLatch(1);
        MainActivity latest = open(R.id.latest, MainActivity.class);
        View spinner = latest.findViewById(R.id.lv_progress_container);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // takeRequest waits up to 5 s for the first request, which must carry the app's own
        // package as its query.
        assertEquals("/effects?package=" + app.getPackageName(), server.takeRequest(5, TimeUnit.SECONDS).getPath());

        // Releasing the gate lets the dispatcher return the two-effect list.
        gate.countDown();
        RecyclerView grid = loaded(latest, R.id.rv_frame_list, 2);
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("Fade", "Zoom"), names(grid));
        ImageView thumbnail = row(grid, 1).findViewById(R.id.iv_theme_image);
        // The thumbnail counts as loaded only once it has a drawable that is not the placeholder
        // resource, meaning the server's PNG arrived.
        TestSupport.waitFor("the thumbnail", () -> thumbnail.getDrawable() != null
                && shadowOf(thumbnail.getDrawable()).getCreatedFromResId() != R.drawable.vertical_placeholder);
    }

    @Test
    public void latestOfflineShowsNoInternetViewAndFetchesWhenConnectivityReturns() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so connectivity can be restored after it has been switched off.
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity latest = open(R.id.latest, MainActivity.class);
        View noInternet = latest.findViewById(R.id.rv_no_internet);
        assertEquals(View.VISIBLE, noInternet.getVisibility());
        assertEquals(View.GONE, latest.findViewById(R.id.rv_frame_list).getVisibility());
        // While offline, the screen must not reach the server at all.
        assertEquals(0, server.getRequestCount());

        shadowOf(manager).setActiveNetworkInfo(network);
        // The broadcast the platform sends on a connectivity change; the list should fetch when it
        // arrives.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        RecyclerView grid = loaded(latest, R.id.rv_frame_list, 2);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, noInternet.getVisibility());
    }

    @Test
    public void unsuccessfulAnswerHidesSpinnerListsNothingAndAReconnectFetchesAgain() throws Exception {
        // Kept so each round can put the two-effect answer back after its failing request.
        MockResponse list = effects;
        for (Class<? extends Activity> type : Arrays.asList(MainActivity.class, PopularActivity.class)) {
            // A new 500 answer for each screen, since the previous round restored the list.
            effects = new MockResponse().setResponseCode(500);
            Activity activity = open(type == MainActivity.class ? R.id.latest : R.id.popular, type);
            RecyclerView grid = activity.findViewById(R.id.rv_frame_list);
            View spinner = activity.findViewById(R.id.lv_progress_container);
            // A hidden spinner signals that the error answer has been handled.
            TestSupport.waitFor("the answer", () -> spinner.getVisibility() == View.GONE);
            assertEquals(0, grid.getAdapter().getItemCount());
            // A server error must not be shown as the no-internet view.
            assertEquals(View.GONE, activity.findViewById(R.id.rv_no_internet).getVisibility());

            effects = list;
            // With the list restored, a reconnect broadcast must trigger a second fetch that fills
            // both rows.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            loaded(activity, R.id.rv_frame_list, 2);
        }
    }

    @Test
    public void failedRequestHidesTheSpinnerOfBothLists() throws Exception {
        // The server drops each connection at once, so the request fails instead of receiving a
        // status.
        effects = new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
        // Both screens are opened before any waiting, so both requests meet the dropped
        // connection.
        for (Activity list : Arrays.asList(open(R.id.latest, MainActivity.class), open(R.id.popular, PopularActivity.class))) {
            View spinner = list.findViewById(R.id.lv_progress_container);
            TestSupport.waitFor("the failure", () -> spinner.getVisibility() == View.GONE);
        }
    }

    @Test
    public void closedListsNoLongerFetchWhenConnectivityReturns() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        // These screens are created and destroyed while offline; the later broadcast must not wake
        // them into fetching.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        Robolectric.buildActivity(PopularActivity.class).setup().pause().stop().destroy();
        MainActivity latest = open(R.id.latest, MainActivity.class);

        shadowOf(manager).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        loaded(latest, R.id.rv_frame_list, 2);
        // Counts only "/effects" requests, because thumbnail requests also reach the server. The
        // loop drains the request log with a 1 s timeout; exactly one fetch, from the open screen,
        // must remain.
        int fetches = 0;
        for (RecordedRequest request; (request = server.takeRequest(1, TimeUnit.SECONDS)) != null; ) {
            fetches += request.getPath().startsWith("/effects") ? 1 : 0;
        }
        assertEquals(1, fetches);
    }

    @Test
    public void popularListsTheServersEffects() throws Exception {
        PopularActivity popular = open(R.id.popular, PopularActivity.class);
        // The popular list asks for package=Sat rather than the app's own package name.
        assertEquals("/effects?package=Sat", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        RecyclerView grid = loaded(popular, R.id.rv_frame_list, 2);
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Compared as sets, so the popular list's order is not asserted.
        assertEquals(new HashSet<>(Arrays.asList("Fade", "Zoom")), new HashSet<>(names(grid)));
    }

    @Test
    public void heartStoresTheFavouriteAndSurvivesReopeningTheList() throws Exception {
        MainActivity latest = open(R.id.latest, MainActivity.class);
        ImageButton heart = row(loaded(latest, R.id.rv_frame_list, 2), 0).findViewById(R.id.ib_favorite);
        // getCreatedFromResId tells which drawable resource the button shows, here the empty
        // heart.
        assertEquals(R.drawable.ic_action_heart, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        assertEquals(R.drawable.ic_action_heart_filled, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // favourites() reads the database directly, so this proves the tap was stored, not just
        // drawn.
        assertEquals(Arrays.asList("Fade"), favourites());

        // Finishing and reopening shows that the filled heart is read back from storage, not kept
        // in memory.
        latest.finish();
        latest = open(R.id.latest, MainActivity.class);
        heart = row(loaded(latest, R.id.rv_frame_list, 2), 0).findViewById(R.id.ib_favorite);
        assertEquals(R.drawable.ic_action_heart_filled, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        assertEquals(R.drawable.ic_action_heart, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertEquals(0, favourites().size());
    }

    @Test
    public void favouriteListShowsStoredEffectsAndUnfavouritingRemovesThem() throws Exception {
        // The favourite and download buttons both open DownloadedVideoActivity; the empty-state
        // title tells them apart.
        DownloadedVideoActivity favourite = open(R.id.favorite, DownloadedVideoActivity.class);
        assertEmpty(favourite, "No favourite effects yet");
        favourite.finish();

        MainActivity latest = open(R.id.latest, MainActivity.class);
        RecyclerView latestGrid = loaded(latest, R.id.rv_frame_list, 2);
        row(latestGrid, 0).findViewById(R.id.ib_favorite).performClick();
        row(latestGrid, 1).findViewById(R.id.ib_favorite).performClick();
        latest.finish();

        favourite = open(R.id.favorite, DownloadedVideoActivity.class);
        RecyclerView grid = loaded(favourite, R.id.rv_video_list, 2);
        assertEquals(Arrays.asList("Fade", "Zoom"), names(grid));
        // Tapping a favourite's thumbnail starts VideoPlayActivity for a result, with the effect
        // wrapped by Parceler.
        row(grid, 1).findViewById(R.id.iv_theme_image).performClick();
        ShadowActivity.IntentForResult play = shadowOf(favourite).getNextStartedActivityForResult();
        assertEquals(VideoPlayActivity.class.getName(), play.intent.getComponent().getClassName());
        assertEquals("Zoom", ((EffectClass) Parcels.unwrap(play.intent.getParcelableExtra(StringUtils.EFFECT))).getName());

        // Unfavouriting Fade at row 0 drops it from the list, so Zoom moves to row 0 and the next
        // tap at 0 removes Zoom.
        row(grid, 0).findViewById(R.id.ib_favorite).performClick();
        assertEquals(Arrays.asList("Zoom"), names(grid));
        assertEquals(Arrays.asList("Zoom"), favourites());
        row(grid, 0).findViewById(R.id.ib_favorite).performClick();
        assertEmpty(favourite, "No favourite effects yet");
        assertEquals(0, favourites().size());
    }

    @Test
    public void downloadListShowsSavedVideosAndDropsOneDeletedInThePlayer() throws Exception {
        DownloadedVideoActivity download = open(R.id.download, DownloadedVideoActivity.class);
        assertEmpty(download, "No saved videos yet");
        download.finish();

        // The files are created where the download screen looks, each with a width registered in
        // the shadow retriever. The grid must show 2 rows, so notes.txt is left out.
        String folder = Utils.getExternalDirectoryPath(menu);
        for (String name : new String[] {"a.mp4", "b.mp4", "notes.txt"}) {
            assertTrue(new File(folder + name).createNewFile());
            ShadowMediaMetadataRetriever.addMetadata(folder + name, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "540");
        }
        download = open(R.id.download, DownloadedVideoActivity.class);
        RecyclerView grid = loaded(download, R.id.rv_video_list, 2);
        row(grid, 0).findViewById(R.id.iv_theme_image).performClick();
        ShadowActivity.IntentForResult play = shadowOf(download).getNextStartedActivityForResult();
        // Requested with DELETED_VIDEO, so the player's result can reach the download screen.
        assertEquals(DownloadedVideoActivity.DELETED_VIDEO, play.requestCode);
        File video = new File(play.intent.getStringExtra(StringUtils.SAVED_FILE_PATH));
        assertTrue(video.getName().endsWith(".mp4"));

        // The player is built from the same intent; its delete button must remove the file and
        // finish.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play.intent).setup().get();
        player.findViewById(R.id.cv_delete).performClick();
        assertTrue(player.isFinishing());
        assertFalse(video.exists());
        // Delivers the player's result to the download screen, which must then drop the deleted
        // video and keep 1 row.
        shadowOf(download).receiveResult(play.intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void tappingAnEffectOpensTheVideoPlayerForIt() throws Exception {
        for (Activity list : Arrays.asList(open(R.id.latest, MainActivity.class), open(R.id.popular, PopularActivity.class))) {
            RecyclerView grid = loaded(list, R.id.rv_frame_list, 2);
            String name = names(grid).get(1);
            row(grid, 1).findViewById(R.id.iv_theme_image).performClick();
            Intent intent = shadowOf(list).getNextStartedActivity();
            // Across processes, as Android hands it on.
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            // Intent.CREATOR rebuilds the intent from the parcel bytes, so the player unparcels
            // its extras as a newly started process would.
            VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
            EffectClass effect = Parcels.unwrap(player.getIntent().getParcelableExtra(StringUtils.EFFECT));
            // The ids come from setUp: Fade is 1 and Zoom is 2.
            assertEquals(name.equals("Zoom") ? 2 : 1, effect.getId());
            assertEquals(name, effect.getName());
            assertEquals(server.url("/" + name.toLowerCase() + ".png").toString(), effect.getImage_url());
            // The action row stays hidden when the player opens an effect from a list.
            assertEquals(View.GONE, player.findViewById(R.id.ll_video_action).getVisibility());
        }
    }

    @Test
    public void tappingAnEffectOpensThePlayerWhileAnotherTaskHoldsTheSerialExecutor() throws Exception {
        RecyclerView grid = loaded(open(R.id.latest, MainActivity.class), R.id.rv_frame_list, 2);
        CountDownLatch tapped = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        AtomicBoolean tapReturnedFirst = new AtomicBoolean();
        // Occupies AsyncTask.SERIAL_EXECUTOR with a task that waits up to 3 s for `tapped`. It
        // records true only if the tap returns and counts down within that time.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                tapReturnedFirst.set(tapped.await(3, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            done.countDown();
        });
        // If handling the tap waited on the serial executor, it would stall until the 3 s timeout
        // and tapReturnedFirst would be false.
        row(grid, 0).findViewById(R.id.iv_theme_image).performClick();
        tapped.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(tapReturnedFirst.get());
        // The grid's context is the list activity, whose next started activity must be the player.
        assertEquals(VideoPlayActivity.class.getName(), shadowOf((Activity) grid.getContext()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void optionsMenuOfBothListsOpensMoreAppsShareAndRate() throws Exception {
        // The shared text must be the store page address built from the app's package name.
        String store = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        for (Activity list : Arrays.asList(open(R.id.latest, MainActivity.class), open(R.id.popular, PopularActivity.class))) {
            ShadowActivity shadow = shadowOf(list);
            // clickMenuItem returns true only when the activity handled the item.
            assertTrue(shadow.clickMenuItem(R.id.menu_more));
            assertEquals(MoreAppActvity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
            assertTrue(shadow.clickMenuItem(R.id.menu_share));
            Intent chooser = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(store, send.getStringExtra(Intent.EXTRA_TEXT));
            assertTrue(shadow.clickMenuItem(R.id.menu_rate));
            assertEquals("market://details?id=" + app.getPackageName(), shadow.getNextStartedActivity().getDataString());
        }
    }

    /** Taps a MenuActivity button and builds the screen it starts. */
    private <T extends Activity> T open(int button, Class<T> type) {
        menu.findViewById(button).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // Fails at once if the button started a different screen than the test expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Polls until the adapter holds exactly `count` items, then returns the grid.
     */
    private static RecyclerView loaded(Activity activity, int id, int count) throws InterruptedException {
        RecyclerView grid = activity.findViewById(id);
        TestSupport.waitFor(count + " rows", () -> grid.getAdapter().getItemCount() == count);
        return grid;
    }

    private static View row(RecyclerView grid, int position) {
        // Measures and lays out the grid at 480x4000 px so its view holders are bound;
        // findViewHolderForAdapterPosition returns null for positions not laid out.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 4000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Each name goes through row(), which lays the grid out again before reading the bound
            // text.
            names.add(((TextView) row(grid, i).findViewById(R.id.tv_theme_name)).getText().toString());
        }
        return names;
    }

    private List<String> favourites() throws Exception {
        List<String> names = new ArrayList<>();
        // Opens its own DatabaseHelper on the application, reads every stored EffectClass, and
        // closes the helper afterwards.
        DatabaseHelper helper = new DatabaseHelper(app);
        for (EffectClass effect : helper.getVideoDao().queryForAll()) {
            names.add(effect.getName());
        }
        helper.close();
        return names;
    }

    private static void assertEmpty(DownloadedVideoActivity activity, String title) {
        // The empty state hides the list and shows the placeholder view with the given title.
        assertEquals(View.GONE, activity.findViewById(R.id.rv_video_list).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_no_video_view).getVisibility());
        assertEquals(title, ((TextView) activity.findViewById(R.id.tv_empty_title)).getText().toString());
    }
}
