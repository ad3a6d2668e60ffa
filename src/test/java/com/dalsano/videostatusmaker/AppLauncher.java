package com.dalsano.videostatusmaker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dalsano.videostatusmaker.activity.StartActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.StandInServer;

/**
 * Starts the app in its host here (README): the stand-in server on this machine's port 8080, then
 * StartActivity as Android launches it, and saves the screen it shows as target/start-screen.png.
 * Not part of the test run (surefire picks only *Test classes).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        com.sun.net.httpserver.HttpServer server = StandInServer.start(8080, new File("stubs/server"));
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            StartActivity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
            View appRow = activity.findViewById(R.id.app_layout);
            TestSupport.waitFor("the promoted apps", () -> appRow.getVisibility() == View.VISIBLE);
            // Glide loads the logos on its own threads.
            Thread.sleep(2000);
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/start-screen.png (" + root.getWidth() + "x" + root.getHeight() + ")");
        } finally {
            server.stop(0);
        }
    }
}
