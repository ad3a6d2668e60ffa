/*
 * Robolectric test checking that the manifest names VideoStatusApplication as the application and
 * StartActivity as the launcher. It then launches that activity and checks which of its views are
 * visible at first.
 */
package com.dalsano.videostatusmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.dalsano.videostatusmaker.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: the manifest's Application and launcher, and the launcher's own screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensStartActivityWithItsLayout() {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof VideoStatusApplication);
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());

        // setup() runs create, start and resume and makes the window visible, so the checks see
        // the first laid-out state.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start).getVisibility());
        // app_layout starts hidden; AppLauncher waits for it to turn visible once the promoted
        // apps arrive.
        assertEquals(View.GONE, activity.findViewById(R.id.app_layout).getVisibility());
    }
}
