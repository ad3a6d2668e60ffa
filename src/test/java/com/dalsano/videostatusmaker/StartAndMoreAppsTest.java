/*
 * Drives StartActivity through Robolectric from the package's launch intent, with
 * Utils.getInstance().BASE_URL pointed at a local MockWebServer. Every request the server gets
 * blocks on the release latch until a test opens it, so a test can look at the screen before the
 * answer arrives and then wait for the AsyncTask and main looper to settle. The answer field picks
 * what the server returns. The Utils singleton's URL and app list are swapped in setUp and put
 * back in tearDown so tests do not see each other's data. Screens opened by clicks are checked,
 * and sometimes built, from Robolectric's record of started activities, taken one intent at a
 * time.
 */
package com.dalsano.videostatusmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalsano.videostatusmaker.activity.DownloadedVideoActivity;
import com.dalsano.videostatusmaker.activity.MainActivity;
import com.dalsano.videostatusmaker.activity.MenuActivity;
import com.dalsano.videostatusmaker.activity.PopularActivity;
import com.dalsano.videostatusmaker.activity.StartActivity;
import com.dalsano.videostatusmaker.apps.MoreAppActvity;
import com.dalsano.videostatusmaker.apps.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Issue 5: the start screen, its menu, the promoted apps and MoreAppActvity, from StartActivity as
 * Android launches it; MockWebServer answers the apps request.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndMoreAppsTest {

    /** Category one is not first, and holds four apps; category four holds one. */
    private static final String APPS = "[" + app(1, "Sky", 2) + "," + app(2, "Alpha", 1) + "," + app(3, "Beta", 1) + ","
            + app(4, "Gamma", 1) + "," + app(5, "Delta", 1) + "," + app(6, "Pop", 3) + "," + app(7, "Fresh", 4) + "]";

    private final MockWebServer server = new MockWebServer();
    /**
     * Count of one: the dispatcher holds each request here until a test counts it down. Once
     * opened it stays open, so later requests in the same test are answered at once.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Read by the dispatcher when a request arrives, so a test can replace it before launching; it
     * defaults to the seven-app list.
     */
    private MockResponse answer = new MockResponse().setBody(APPS);
    /**
     * Utils' own URL, restored in tearDown because the Utils singleton outlives each test.
     */
    private String baseUrl;
    private String pkg;

    /**
     * Builds one app's JSON object with the key spelled pakage as written. The package is
     * com.example plus the lower-cased name: app(5, "Delta", 1) gives com.example.delta in
     * category 1, which the store-link assertions rely on.
     */
    private static String app(int id, String name, int cat) {
        return "{\"id\": " + id + ", \"name\": \"" + name + "\", \"pakage\": \"com.example." + name.toLowerCase()
                + "\", \"logo\": \"\", \"cat\": " + cat + "}";
    }

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Runs on the server's thread, so waiting here holds the answer without blocking
                // the test thread.
                release.await();
                return answer;
            }
        });
        server.start();
        baseUrl = Utils.getInstance().BASE_URL;
        // Must be set before any activity is launched, since launching StartActivity sends the
        // apps request.
        Utils.getInstance().BASE_URL = server.url("/apps").toString();
        // Empties the shared app list so apps kept from an earlier test cannot fill the screens.
        Utils.getInstance().setAppData(new ArrayList<>());
        pkg = RuntimeEnvironment.getApplication().getPackageName();
    }

    @After
    public void tearDown() throws Exception {
        // Opens the latch first, so a request still held in the dispatcher can return and shutdown
        // does not wait on it.
        release.countDown();
        server.shutdown();
        Utils.getInstance().BASE_URL = baseUrl;
        Utils.getInstance().setAppData(new ArrayList<>());
    }

    private ActivityController<StartActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the activity through create, start and resume, which is where the apps
        // request is sent.
        return Robolectric.buildActivity(StartActivity.class, intent).setup();
    }

    /** Lets StartActivity's apps request finish, whatever the answer. */
    private void answerApps() throws Exception {
        release.countDown();
        // takeRequest waits for the request StartActivity sent and removes it from the server's
        // queue, so each launch needs its own call.
        assertEquals("POST", server.takeRequest().getMethod());
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The request runs on an AsyncTask. It is done when no pool thread is busy and the main
        // looper has no pending work, meaning the result was also handled on the main thread.
        TestSupport.waitFor("the apps answer", () -> pool.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Launches StartActivity and lets its apps request finish. */
    private StartActivity start() throws Exception {
        StartActivity activity = launch().get();
        answerApps();
        return activity;
    }

    private Intent next(Activity activity, Class<?> screen) {
        // Takes and removes the oldest recorded start, so consecutive calls check starts in order.
        // A click that started nothing fails here with a NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void assertOpened(Activity activity, String url) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    private List<String> names(Activity activity) {
        // Runs pending main-thread work first, so the grid shows what the last button click put in
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.applist);
        List<String> names = new ArrayList<>();
        // A grid without an adapter yields an empty list. Each item is inflated anew through
        // getView with no recycled view.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.appname)).getText().toString());
        }
        return names;
    }

    @Test
    public void startOpensMenuAndEachMenuButtonItsScreen() throws Exception {
        StartActivity start = start();
        start.findViewById(R.id.start).performClick();
        // The menu is built from the intent StartActivity started, since Robolectric does not
        // launch started activities by itself.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next(start, MenuActivity.class)).setup().get();

        menu.findViewById(R.id.latest).performClick();
        next(menu, MainActivity.class);
        menu.findViewById(R.id.popular).performClick();
        next(menu, PopularActivity.class);
        menu.findViewById(R.id.favorite).performClick();
        // The default of false makes this pass only if the extra is present and true.
        assertTrue(next(menu, DownloadedVideoActivity.class).getBooleanExtra("favourite", false));
        menu.findViewById(R.id.download).performClick();
        // The default of true makes this pass only if the extra is present and false, so a missing
        // extra fails too.
        assertFalse(next(menu, DownloadedVideoActivity.class).getBooleanExtra("favourite", true));
    }

    @Test
    public void rateOpensStorePageOrWebPageWithoutStoreApp() throws Exception {
        StartActivity start = start();
        start.findViewById(R.id.rate).performClick();
        // Without activity checking, Robolectric records any start, so this is the link the button
        // tries first.
        assertOpened(start, "market://details?id=" + pkg);

        // No activity answers market://, only a browser the web page.
        String web = "http://play.google.com/store/apps/details?id=" + pkg;
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(start.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        start.findViewById(R.id.rate).performClick();
        assertOpened(start, web);
    }

    @Test
    public void startShowsFirstThreeAppsOfCategoryOneOnceIn() throws Exception {
        // launch() alone leaves the request held by the latch, so the row is checked before any
        // answer.
        StartActivity start = launch().get();
        View row = start.findViewById(R.id.app_layout);
        assertEquals(View.GONE, row.getVisibility());
        release.countDown();
        assertEquals("POST", server.takeRequest().getMethod());
        TestSupport.waitFor("the promoted apps", () -> row.getVisibility() == View.VISIBLE);

        // Sky is first in the list but is in category 2. The first three category-one apps in list
        // order are therefore Alpha, Beta and Gamma, and Delta, the fourth, is left out.
        assertEquals("Alpha", ((TextView) start.findViewById(R.id.appname1)).getText().toString());
        assertEquals("Beta", ((TextView) start.findViewById(R.id.appname2)).getText().toString());
        assertEquals("Gamma", ((TextView) start.findViewById(R.id.appname3)).getText().toString());
        // The second card holds Beta, so its store link names com.example.beta.
        start.findViewById(R.id.cardView2).performClick();
        assertOpened(start, "market://details?id=com.example.beta");
    }

    @Test
    public void failedOrMalformedAnswerLeavesRowHiddenAndMoreEmpty() throws Exception {
        StartActivity start = null;
        // Two bad answers in turn: a 500, and a list whose second object lacks pakage, logo and
        // cat. The second launch finds the latch already open.
        for (MockResponse bad : new MockResponse[] {
                new MockResponse().setResponseCode(500).setBody("Server error"),
                new MockResponse().setBody("[" + app(1, "Alpha", 1) + ", {\"id\": 2, \"name\": \"Beta\"}]")}) {
            answer = bad;
            start = start();
            assertEquals(View.GONE, start.findViewById(R.id.app_layout).getVisibility());
        }
        start.findViewById(R.id.more).performClick();
        MoreAppActvity more = Robolectric.buildActivity(MoreAppActvity.class, next(start, MoreAppActvity.class)).setup().get();
        // The More screen comes from the last launch and lists nothing, so not even the
        // well-formed Alpha entry of the malformed list was kept.
        assertEquals(0, names(more).size());
    }

    @Test
    public void fewerThanThreeAppsOfCategoryOneLeaveRowHidden() throws Exception {
        // Two category-one apps, one short of the three the row shows.
        answer = new MockResponse().setBody("[" + app(1, "Alpha", 1) + "," + app(2, "Beta", 1) + "]");
        assertEquals(View.GONE, start().findViewById(R.id.app_layout).getVisibility());
    }

    @Test
    public void appsAnsweredAfterStartIsClosedAreKeptForMoreApps() throws Exception {
        // The activity is destroyed while its request is still held; only then is the answer let
        // through.
        launch().pause().stop().destroy();
        answerApps();
        // All four category-one apps reach Utils even though no screen is left to show them.
        assertEquals(4, Utils.getInstance().getCategoryOne().size());
    }

    @Test
    public void moreShowsEachCategoryAndOpensAppStorePage() throws Exception {
        StartActivity start = start();
        start.findViewById(R.id.more).performClick();
        MoreAppActvity more = Robolectric.buildActivity(MoreAppActvity.class, next(start, MoreAppActvity.class)).setup().get();
        // Category one is listed first. Each button then swaps the grid: trending shows category
        // 2, popular 3, new 4, and latest category 1 again.
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma", "Delta"), names(more));
        more.findViewById(R.id.bt_trending_apps).performClick();
        assertEquals(Arrays.asList("Sky"), names(more));
        more.findViewById(R.id.bt_popular_apps).performClick();
        assertEquals(Arrays.asList("Pop"), names(more));
        more.findViewById(R.id.bt_new_apps).performClick();
        assertEquals(Arrays.asList("Fresh"), names(more));
        more.findViewById(R.id.bt_latest_apps).performClick();
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma", "Delta"), names(more));

        GridView grid = more.findViewById(R.id.applist);
        // Position 3 is Delta, the fourth category-one app in list order.
        grid.getAdapter().getView(3, null, grid).findViewById(R.id.cardView).performClick();
        assertOpened(more, "market://details?id=com.example.delta");
    }

    @Test
    public void backOpensExitDialogWhoseButtonsClose() throws Exception {
        StartActivity start = start();
        start.onBackPressed();
        // Robolectric keeps the last dialog shown, here the exit dialog opened by back.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnYes).performClick();
        assertOpened(start, "market://details?id=" + pkg);
        assertTrue(start.isFinishing());

        // A fresh launch for the No button. Its request passes at once because the latch is
        // already open, and takeRequest reads this second request.
        start = start();
        start.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
        // No starts nothing, yet still finishes the activity.
        assertNull(shadowOf(start).getNextStartedActivity());
        assertTrue(start.isFinishing());
    }

    @Test
    public void shareMenuSendsStoreLink() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // MainActivity is launched with no active network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_share);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + pkg, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
