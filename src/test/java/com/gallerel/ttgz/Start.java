package com.gallerel.ttgz;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.gallerel.ttgz.project.main.MainActivity;
import com.gallerel.ttgz.utils.Configs;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.QueueDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.logging.Level;
import java.util.logging.Logger;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on Robolectric: the manifest's LAUNCHER activity, then each screen it leads to,
 * printed as a user meets it (activity, visible texts, the main WebView's URL): splash, welcome
 * ad, main screen. The app's server is a local server with nothing to give (404), so the splash
 * shows its plain image.
 * Run: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Start.Installed.class)
public class Start {

    /** The app as Android's installer leaves it: the manifest's install-time permissions granted. */
    public static class Installed extends DemoApplication {
        @Override
        public void onCreate() {
            try {
                // Grants every permission the manifest requests before super.onCreate, so the
                // app's own start-up sees them granted.
                shadowOf(this).grantPermissions(getPackageManager()
                        .getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        // Quiets MockWebServer's logging, so the output holds only the screens.
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        QueueDispatcher nothing = new QueueDispatcher();
        // With an empty queue and fail-fast, every request gets a 404 at once instead of waiting.
        nothing.setFailFast(true);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(nothing);
        server.start();
        // The static URLs point at the local server and are set before launch, so the activities
        // read these values.
        Configs.URL_SPLASH_AD = server.url("/config/splash.android.json").toString();
        Configs.URL_CHANGE = server.url("/hqhb2/api/M2.auth/authenticate").toString();
        Configs.URl_VERSION_UPGRADE = server.url("/config/upgrade.android.json").toString();

        Application app = RuntimeEnvironment.getApplication();
        Activity activity = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Each pass advances one second of looper time, so the app runs for 20 simulated seconds.
        for (int seconds = 0; seconds < 20; seconds++) {
            // Draws changed views each second, as the screen would, so views that move on by being
            // drawn keep going.
            frame(activity.getWindow().getDecorView());
            // Gives real background threads, such as requests to the local server, time to finish
            // before the looper runs their results.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Each started intent is returned once, so a screen is built only for a newly started
            // activity.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = show(next);
            }
        }
        server.shutdown();
    }

    private static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getName());
        System.out.print(frame(activity.getWindow().getDecorView()));
        // The latest dialog may belong to an earlier screen, so it is printed only while it is
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  [dialog]");
            System.out.print(frame(dialog.getWindow().getDecorView()));
        }
        if (activity instanceof MainActivity) {
            System.out.println("  WebView URL: " + shadowOf(MainActivity.webView).getLastLoadedUrl());
        }
        return activity;
    }

    /**
     * Robolectric has no screen: draws the views that changed since the last frame, as the
     * screen would, and returns the visible texts (of text views and of what views drew).
     */
    private static String frame(View view) {
        StringBuilder texts = new StringBuilder();
        // A view that is not shown contributes nothing, and neither do its children.
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(frame(((ViewGroup) view).getChildAt(i)));
            }
        } else if (!(view instanceof WebView) && view.isDirty() && view.getWidth() > 0) {
            Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
            view.draw(canvas);
            ShadowCanvas drawn = shadowOf(canvas);
            // ShadowCanvas records each drawText call, which gives the text a custom view drew.
            for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
                texts.append("  ").append(drawn.getDrawnTextEvent(i).text).append('\n');
            }
        }
        return texts.toString();
    }
}
