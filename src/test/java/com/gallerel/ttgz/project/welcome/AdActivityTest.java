/*
 * Drives the splash-ad screen under Robolectric and checks that it hands over to MainActivity
 * after the ad's countdown runs out, after the skip button is pressed, and at once when the ad
 * cannot load. setUp resets the ad library and then initialises it before each test, so every test
 * begins with an initialised library; the failure test resets it a second time to undo that. Each
 * check reads the next activity intent from the shadow and the activity's finishing flag, while a
 * tap on the ad opens the library's own landing-page WebView instead.
 */
package com.gallerel.ttgz.project.welcome;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.beldedex.adlib.AdLibTest;
import com.beldedex.adlib.HTAdAgent;
import com.beldedex.adlib.view.HTAdView;
import com.gallerel.ttgz.R;
import com.gallerel.ttgz.project.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 开屏广告页: 广告结束, 跳过或加载失败后进入主页
 */
@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {

    @Before
    public void setUp() throws Exception {
        // Resetting before init means init runs against fresh library state rather than state
        // configured by an earlier test.
        Application app = RuntimeEnvironment.getApplication();
        AdLibTest.resetAdLib(app);
        HTAdAgent.getInstance(app).init();
    }

    /**
     * The shadow removes the intent it returns, so a later call sees only activities started since
     * this one.
     */
    private static Intent next(AdActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void movesOnToMainWhenAdEndsOrIsSkipped() {
        AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
        HTAdView splash = activity.findViewById(R.id.splashView);
        assertEquals(1, splash.getChildCount());
        // At 4 s of main-looper time the ad is still running and by 6 s it has ended, so the ad's
        // countdown ends somewhere between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(next(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(AdActivity.class).setup().get();
        ArrayList<View> skip = new ArrayList<>();
        // The skip control is found by the label it displays, searched anywhere inside the splash
        // view.
        activity.findViewById(R.id.splashView).findViewsWithText(skip, "跳过", View.FIND_VIEWS_WITH_TEXT);
        skip.get(0).performClick();
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Idling 5 s more would let the countdown finish; getting no second MainActivity intent
        // shows that skipping stops the countdown from handing over again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull("ends once", next(activity));
    }

    @Test
    public void adTapOpensLandingPage() {
        AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
        HTAdView splash = activity.findViewById(R.id.splashView);
        // Child 0 is the single child counted in the first test, the ad itself; tapping it starts
        // the library's AdActivity with the landing URL as intent data.
        splash.getChildAt(0).performClick();
        Intent landing = next(activity);
        assertEquals(com.beldedex.adlib.AdActivity.class.getName(), landing.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(com.beldedex.adlib.AdActivity.class, landing).setup().get();
        // The landing activity's content root holds the WebView as its first child, and the URL it
        // loaded must equal the intent's data string.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(landing.getDataString(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void failedAdStillReachesMain() throws Exception {
        // the ad library never initialised: no provider, the ad fails to load
        AdLibTest.resetAdLib(RuntimeEnvironment.getApplication());
        // With no provider the ad fails during setup itself, so the MainActivity intent is already
        // queued without idling the looper.
        AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
