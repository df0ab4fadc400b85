/*
 * Robolectric tests that launch QtAdMobActivity from the manifest's launcher intent and make the
 * same calls the Qt side makes. Results are checked three ways: the values its getters return, the
 * AdView children on the window's root view, and the lines the Ads library logs under the tag
 * "Ads". Native interstitial callbacks are caught by ShadowQtAdMobActivity. Every test gets a
 * fresh activity, run by setup() through create, start and resume, so no banner or interstitial
 * state carries over.
 */
package com.galvario.qtadmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowQtAdMobActivity.class)
public class QtAdMobActivityTest
{
    /**
     * Expected as the first test device of every request, ahead of any added through
     * addTestDevice, so the activity must supply it itself.
     */
    private static final String FIXED_DEVICE = "B3EEABB8EE11C2BE770B684D95219ECB";

    private Intent _launch;
    private ActivityController<QtAdMobActivity> _controller;
    private QtAdMobActivity _activity;

    @Before
    public void launch()
    {
        // The list is static, so without this it would still hold callbacks from earlier tests.
        ShadowQtAdMobActivity.callbacks.clear();
        Context app = RuntimeEnvironment.getApplication();
        // Going through the launcher intent rather than naming the class means the test starts
        // what Android would start.
        _launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        _controller = Robolectric.buildActivity(QtAdMobActivity.class, _launch).setup();
        _activity = _controller.get();
    }

    /**
     * Scans only direct children of the decor view, which is its own root view, so a banner nested
     * deeper in the layout would not be counted.
     */
    private List<AdView> banners()
    {
        ViewGroup root = (ViewGroup) _activity.getWindow().getDecorView().getRootView();
        List<AdView> banners = new ArrayList<AdView>();
        for (int i = 0; i < root.getChildCount(); i++)
        {
            if (root.getChildAt(i) instanceof AdView)
            {
                banners.add((AdView) root.getChildAt(i));
            }
        }
        return banners;
    }

    /**
     * Messages come back in logging order, so tests can compare exact sequences of loads, pauses
     * and destroys.
     */
    private List<String> adsLog()
    {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads"))
        {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void startsAsTheManifestsLauncher()
    {
        // The application id is checked as written; it differs from the Java package of these
        // classes.
        assertEquals("com.galvario.wirelessadb", _activity.getPackageName());
        assertEquals(QtAdMobActivity.class.getName(), _launch.getComponent().getClassName());
    }

    @Test
    public void bannerIsMadeOnceAndAddedOnItsFirstLoadOnly()
    {
        // With no banner yet, a load must do nothing, not even log a request.
        _activity.loadBanner();
        assertTrue(adsLog().isEmpty());

        assertTrue(_activity.initializeAdView(0, "unit"));
        // A second initialization is refused while a banner exists.
        assertFalse(_activity.initializeAdView(0, "unit"));
        // The view exists but is added to the window only on its first load.
        assertTrue(banners().isEmpty());

        _activity.loadBanner();
        _activity.loadBanner();
        // Each load sends a request, so two lines are logged, yet the view is added once.
        assertEquals(2, adsLog().size());
        assertEquals(1, banners().size());
    }

    @Test
    public void requestsCarryTheFixedAndEveryGivenTestDevice()
    {
        // Duplicates are not merged, so the expected list holds A twice after the fixed id.
        _activity.addTestDevice("A");
        _activity.addTestDevice("A");
        _activity.initializeAdView(0, "unit");
        _activity.loadBanner();
        _activity.initializeInterstitial("unit");
        _activity.loadInterstitial();

        String devices = Arrays.asList(FIXED_DEVICE, "A", "A").toString();
        assertEquals(Arrays.asList("banner unit loads, test devices " + devices,
                "interstitial unit loads, test devices " + devices), adsLog());
    }

    /**
     * At xhdpi the display density is 2, so every dp size below comes out doubled in pixels.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void sizeMapsCodesGivesPixelsAndReplacesTheBanner()
    {
        assertEquals(-1, _activity.getAdSize());
        assertEquals(-1, _activity.getAdViewWidth());
        assertEquals(-1, _activity.getAdViewHeight());

        // An unknown code such as 42 gives code 0 rather than failing.
        _activity.initializeAdView(42, "unit");
        assertEquals(0, _activity.getAdSize());
        for (int code = 0; code <= 8; code++)
        {
            _activity.setAdSize(code);
            assertEquals(code, _activity.getAdSize());
        }
        // Codes 0 to 8 round-trip; 9 is out of range and falls back to 0, like 42.
        _activity.setAdSize(9);
        assertEquals(0, _activity.getAdSize());

        // Code 5 must be 300 by 250 dp: 300 × 2 = 600 and 250 × 2 = 500 pixels.
        _activity.setAdSize(5);
        assertEquals(600, _activity.getAdViewWidth());
        assertEquals(500, _activity.getAdViewHeight());
        // Code 7 is a full-width size: the display's width in pixels by 50 dp × 2 = 100.
        _activity.setAdSize(7);
        assertEquals(_activity.getResources().getDisplayMetrics().widthPixels, _activity.getAdViewWidth());
        assertEquals(100, _activity.getAdViewHeight());

        // A loaded banner keeps its place, visibility and window slot through a new size.
        _activity.loadBanner();
        _activity.setAdViewX(30);
        _activity.setAdViewVisibility(false);
        // An AdView's size can be set only once, so a new size on a loaded banner needs a fresh
        // view; one banner afterwards shows the old one was taken out.
        _activity.setAdSize(3);
        assertEquals(3, _activity.getAdSize());
        assertEquals(30, _activity.getAdViewX());
        assertFalse(_activity.isAdViewVisibile());
        assertEquals(1, banners().size());
    }

    @Test
    public void positionComesBackAsSetAndKeepsAHiddenBannerHidden()
    {
        // With no banner the position reads -1, the same marker the size getters use.
        assertEquals(-1, _activity.getAdViewX());
        assertEquals(-1, _activity.getAdViewY());

        _activity.initializeAdView(0, "unit");
        _activity.loadBanner();
        _activity.setAdViewX(30);
        _activity.setAdViewY(100);
        // The getters give back the Qt side's coordinates, not the view's own offset ones.
        assertEquals(30, _activity.getAdViewX());
        assertEquals(100, _activity.getAdViewY());
        // The Qt side's y starts below the status bar.
        assertTrue(banners().get(0).getY() > 100);

        // Moving a hidden banner must not show it, though the new coordinates still read back.
        _activity.setAdViewVisibility(false);
        _activity.setAdViewX(40);
        _activity.setAdViewY(60);
        assertFalse(_activity.isAdViewVisibile());
        assertEquals(40, _activity.getAdViewX());
        assertEquals(60, _activity.getAdViewY());
    }

    @Test
    public void visibilityFollowsTheBanner()
    {
        // With no banner the request is ignored and the answer stays false.
        _activity.setAdViewVisibility(true);
        assertFalse(_activity.isAdViewVisibile());

        _activity.initializeAdView(0, "unit");
        // A new banner counts as visible before it is loaded or in the window.
        assertTrue(_activity.isAdViewVisibile());
        _activity.setAdViewVisibility(false);
        assertFalse(_activity.isAdViewVisibile());
        _activity.setAdViewVisibility(true);
        assertTrue(_activity.isAdViewVisibile());
    }

    @Test
    public void removalTakesTheBannerOutAndLetsANewOneIn()
    {
        _activity.initializeAdView(0, "first");
        _activity.loadBanner();
        AdView first = banners().get(0);

        // Removal must both take the view out of the window and destroy it.
        _activity.deinitializeAdView();
        assertTrue(banners().isEmpty());
        assertTrue(adsLog().contains("destroy first"));

        // Once removed, initialization is accepted again and gives a different view object.
        assertTrue(_activity.initializeAdView(0, "second"));
        _activity.loadBanner();
        assertEquals(1, banners().size());
        assertNotSame(first, banners().get(0));
    }

    @Test
    public void interstitialCallsTheQtSideBack()
    {
        // Showing before initialization, or before any load, must call nothing back.
        _activity.showInterstitial();
        _activity.initializeInterstitial("unit");
        _activity.showInterstitial();
        assertTrue(ShadowQtAdMobActivity.callbacks.isEmpty());

        // The load reports back at once, on the calling thread, so the callback is already in the
        // list.
        _activity.loadInterstitial();
        assertEquals(Arrays.asList("onInterstitialLoaded"), ShadowQtAdMobActivity.callbacks);
        _activity.showInterstitial();
        // The first show closes the ad; the second finds nothing loaded, so no second close
        // arrives.
        _activity.showInterstitial();
        assertEquals(Arrays.asList("onInterstitialLoaded", "onInterstitialClosed"), ShadowQtAdMobActivity.callbacks);
    }

    @Test
    public void lifecyclePausesResumesAndDestroysTheBanner()
    {
        // Initialized but never loaded, yet lifecycle events must still reach the banner.
        _activity.initializeAdView(0, "unit");
        _controller.pause().resume().destroy();
        assertEquals(Arrays.asList("pause unit", "resume unit", "destroy unit"), adsLog());
    }
}
