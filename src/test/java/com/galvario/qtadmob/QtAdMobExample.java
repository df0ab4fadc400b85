// The Qt side's part, played under Robolectric: launches the activity from the manifest and calls
// it the way the app's C++ side would, printing what comes back and the Ads stand-in's log.
// Run it with: mvn -q test -Dtest=QtAdMobExample
package com.galvario.qtadmob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Prints instead of asserting, so its output can be read step by step; QtAdMobActivityTest holds
 * the checks for the same calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowQtAdMobActivity.class)
public class QtAdMobExample
{
    @Test
    public void run() throws Exception
    {
        // Robolectric then echoes every log line, the Ads request lines included, to standard
        // output between the printed steps.
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class comes from the manifest, so this starts whatever Android would start
        // for the package.
        String launcher = launch.getComponent().getClassName();
        System.out.println("start: package " + app.getPackageName() + ", launcher " + launcher);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch).setup();
        // A launcher that is not a QtAdMobActivity fails here with ClassCastException.
        QtAdMobActivity activity = (QtAdMobActivity) controller.get();

        System.out.println("test devices: adding 0123456789ABCDEF0123456789ABCDEF twice");
        // The same id twice: later request lines list it twice, after the activity's own fixed
        // test device.
        activity.addTestDevice("0123456789ABCDEF0123456789ABCDEF");
        activity.addTestDevice("0123456789ABCDEF0123456789ABCDEF");

        System.out.println("banner: loadBanner before initializeAdView");
        // No banner yet, so no Ads line should be printed here.
        activity.loadBanner();
        // Expected true, then false for the repeat, with no banner in the window until the first
        // load.
        System.out.println("banner: initializeAdView(0) = " + activity.initializeAdView(0, "banner-unit"));
        System.out.println("banner: initializeAdView(0) again = " + activity.initializeAdView(0, "banner-unit"));
        System.out.println("banner: in the window before loading: " + banners(activity));
        // Two loads give two request lines but one banner in the window.
        activity.loadBanner();
        activity.loadBanner();
        System.out.println("banner: in the window after two loads: " + banners(activity));

        // With no density qualifier, Robolectric runs at mdpi, so pixels equal dp: 300 x 250,
        // where the xhdpi test sees 600 x 500.
        activity.setAdSize(5);
        System.out.println("size: setAdSize(5), getAdSize() = " + activity.getAdSize() + ", "
                + activity.getAdViewWidth() + " x " + activity.getAdViewHeight() + " px");
        // Out of range; the tests show such codes fall back to 0.
        activity.setAdSize(42);
        System.out.println("size: setAdSize(42), getAdSize() = " + activity.getAdSize());

        activity.setAdViewX(30);
        activity.setAdViewY(100);
        System.out.println("position: set 30, 100, got " + activity.getAdViewX() + ", " + activity.getAdViewY());

        activity.setAdViewVisibility(false);
        System.out.println("visibility: hidden, isAdViewVisibile() = " + activity.isAdViewVisibile());
        // Moving while hidden should leave the banner hidden, so visible prints false.
        activity.setAdViewX(40);
        activity.setAdViewY(60);
        System.out.println("position: hidden banner moved to 40, 60, got " + activity.getAdViewX() + ", "
                + activity.getAdViewY() + ", visible " + activity.isAdViewVisibile());
        activity.setAdViewVisibility(true);
        System.out.println("visibility: shown, isAdViewVisibile() = " + activity.isAdViewVisibile());

        System.out.println("lifecycle: pause and resume");
        // The activity forwards both steps to the banner, logging pause and resume lines for
        // banner-unit.
        controller.pause().resume();

        // Destroys the banner, logging its destroy line, and takes it out of the window, so the
        // count prints 0.
        activity.deinitializeAdView();
        System.out.println("removal: in the window: " + banners(activity) + ", getAdSize() = "
                + activity.getAdSize() + ", getAdViewX() = " + activity.getAdViewX()
                + ", isAdViewVisibile() = " + activity.isAdViewVisibile());
        // Code 7 is full-width, so the width prints the display's width in pixels and the height
        // 50 at mdpi.
        System.out.println("removal: initializeAdView(7) = " + activity.initializeAdView(7, "second-banner-unit")
                + ", getAdSize() = " + activity.getAdSize() + ", "
                + activity.getAdViewWidth() + " x " + activity.getAdViewHeight() + " px");
        activity.loadBanner();
        System.out.println("removal: in the window after loading the new one: " + banners(activity));

        System.out.println("interstitial: showInterstitial before initializeInterstitial");
        // Neither this show nor the one before a load should add a callback, so the list prints
        // empty.
        activity.showInterstitial();
        activity.initializeInterstitial("interstitial-unit");
        System.out.println("interstitial: showInterstitial after initializeInterstitial, before a load");
        activity.showInterstitial();
        System.out.println("interstitial: callbacks before a load: " + ShadowQtAdMobActivity.callbacks);
        // The load answers at once, so onInterstitialLoaded is already listed; the show then adds
        // onInterstitialClosed.
        activity.loadInterstitial();
        System.out.println("interstitial: callbacks after loading: " + ShadowQtAdMobActivity.callbacks);
        activity.showInterstitial();
        System.out.println("interstitial: callbacks after showing: " + ShadowQtAdMobActivity.callbacks);

        System.out.println("lifecycle: destroy");
        // Logs the destroy line of second-banner-unit.
        controller.destroy();
    }

    /**
     * Counts only direct children of the decor view, the same scan as the test's banners().
     */
    private static int banners(Activity activity)
    {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        int count = 0;
        for (int i = 0; i < root.getChildCount(); i++)
        {
            count += root.getChildAt(i) instanceof AdView ? 1 : 0;
        }
        return count;
    }
}
