/*
 * Adds AdMob banner and interstitial ads to the Qt activity, driven by public methods that the Qt
 * side calls. initializeAdView creates a banner and loadBanner requests an ad for it. The banner
 * is attached to the window's root view only when its first ad arrives. After that, its position,
 * size and visibility change in place, except that a size change rebuilds it. Interstitials go
 * through initializeInterstitial, loadInterstitial and showInterstitial, and report load and close
 * through the two native callbacks. The lifecycle overrides forward pause, resume and destroy to
 * the banner.
 */
package com.galvario.qtadmob;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.qtproject.qt5.android.bindings.QtActivity;

public class QtAdMobActivity extends QtActivity
{
    /**
     * Root view the banner is attached to; it is set only when the decor root is a ViewGroup, and
     * deinitializeAdView uses it to detach the banner.
     */
    private ViewGroup                   _viewGroup;
    /**
     * Device hashes collected by addTestDevice; every later banner or interstitial request
     * includes all of them, so add them before loading.
     */
    private ArrayList<String>           _testDevices            = new ArrayList<String>();
    private AdView                      _adView                 = null;
    /**
     * True only while the banner is attached to _viewGroup, which happens on its first successful
     * load, not when it is created.
     */
    private boolean                     _isAdViewAdded          = false;
    private InterstitialAd              _interstitialAd         = null;

    public QtAdMobActivity() {}

    /**
     * Native callbacks fired from the interstitial listener when an ad has loaded and when it has
     * been closed.
     */
    public static native void onInterstitialLoaded();
    public static native void onInterstitialClosed();

    public void addTestDevice(String deviceHash)
    {
        _testDevices.add(deviceHash);
    }

    public int getAdViewX()
    {
        // -1 means no banner exists; otherwise the float position is truncated to whole pixels.
        return _adView == null ? -1 : (int) _adView.getX();
    }

    public void setAdViewX(int x)
    {
        if (null != _adView)
        {
            _adView.setX(x);
            // Hiding and re-showing forces a relayout so the new position is drawn; the banner
            // keeps the visibility it had.
            int visibility = _adView.getVisibility();
            _adView.setVisibility(View.GONE);
            _adView.setVisibility(visibility);
        }
    }

    public int getAdViewY()
    {
        return _adView == null ? -1 : (int) _adView.getY() - this.getStatusBarHeight();
    }

    public void setAdViewY(int y)
    {
        if (null != _adView)
        {
            // Y is offset by the status bar height, and getAdViewY takes it off again. With a
            // 63 px status bar, setAdViewY(100) places the view at 163 and getAdViewY then returns
            // 100.
            _adView.setY(this.getStatusBarHeight() + y);
            int visibility = _adView.getVisibility();
            _adView.setVisibility(View.GONE);
            _adView.setVisibility(visibility);
        }
    }

    public int getAdSize()
    {
        // Returns the same 0-8 code that setAdSize takes, so a code outside that range given
        // earlier reads back as 0; -1 means no banner exists.
        return _adView != null ? adSize(_adView.getAdSize()) : -1;
    }

    public void setAdSize(int size)
    {
        if (null != _adView)
        {
            // The SDK sets a banner's size only once, so a new size takes a new banner with the
            // same ad unit, position and visibility; a banner that was loaded loads again.
            String adUnitId = _adView.getAdUnitId();
            float x = _adView.getX();
            float y = _adView.getY();
            int visibility = _adView.getVisibility();
            boolean loaded = _isAdViewAdded;
            // Teardown detaches the banner and sets _adView to null, so everything needed was read
            // above. The saved Y already includes the status bar offset, so it is restored
            // directly rather than through setAdViewY.
            deinitializeAdView();
            initializeAdView(size, adUnitId);
            _adView.setX(x);
            _adView.setY(y);
            _adView.setVisibility(visibility);
            if (loaded)
            {
                loadBanner();
            }
        }
    }

    public int getAdViewHeight()
    {
        // The pixel height depends on this activity's screen density; -1 means no banner exists.
        return _adView != null ? _adView.getAdSize().getHeightInPixels(this) : -1;
    }

    public int getAdViewWidth()
    {
        return _adView != null ? _adView.getAdSize().getWidthInPixels(this) : -1;
    }

    public boolean initializeAdView(int adSize, String adUnitId)
    {
        // Returns false and changes nothing while a banner exists; call deinitializeAdView first
        // to replace it.
        if (null != _adView)
        {
            return false;
        }

        _adView = new AdView(this);
        _adView.setAdSize(adSize(adSize));
        _adView.setAdUnitId(adUnitId);
        View rootView = getWindow().getDecorView().getRootView();
        // If the root is not a ViewGroup, no listener is set, so the banner can load but is never
        // attached, and true is still returned.
        if (rootView instanceof ViewGroup)
        {
            _viewGroup = (ViewGroup) rootView;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            _adView.setLayoutParams(params);
            _adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded()
                {
                    // Don't add the ad twice
                    if (_adView != null && !_isAdViewAdded)
                    {
                        _viewGroup.addView(_adView);
                        _isAdViewAdded = true;
                    }
                }
            });
        }
        return true;
    }

    public void loadBanner() {
        // Each request lists the fixed test device plus every hash from addTestDevice; loading
        // does nothing until initializeAdView has created the banner.
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        for(String id: _testDevices)
            builder.addTestDevice(id);

        if (_adView != null) {
            _adView.loadAd(builder.build());
        }
    }

    public void deinitializeAdView()
    {
        if (null != _adView)
        {
            // The banner is detached before it is destroyed and the flag is cleared, so the next
            // banner is attached again on its first load.
            _viewGroup.removeView(_adView);
            _isAdViewAdded = false;
            _adView.destroy();
            _adView = null;
        }
    }


    public boolean isAdViewVisibile()
    {
        // A banner that is VISIBLE but not yet attached, before its first load, still reports
        // true.
        return _adView != null && _adView.getVisibility() == View.VISIBLE;
    }

    public void setAdViewVisibility(boolean visibility)
    {
        if (null == _adView)
            return;

        if (visibility)
        {
            _adView.setVisibility(View.VISIBLE);
        }
        else
        {
            // GONE rather than INVISIBLE, so the hidden banner also gives up its layout space.
            _adView.setVisibility(View.GONE);
        }
    }

    //
    // Interstitials
    //
    public void initializeInterstitial(String adUnitId) {
        // Calling this again replaces the previous interstitial and its listener.
        _interstitialAd = new InterstitialAd(this);
        _interstitialAd.setAdUnitId(adUnitId);
        _interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                onInterstitialLoaded();
            }

            @Override
            public void onAdClosed() {
                onInterstitialClosed();
            }
        });
    }

    public void loadInterstitial() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        for(String id: _testDevices)
            builder.addTestDevice(id);

        // The ad reports that it is ready through onInterstitialLoaded; nothing happens if
        // initializeInterstitial was never called.
        if (_interstitialAd != null) {
            _interstitialAd.loadAd(builder.build());
        }
    }

    public void showInterstitial() {
        // Does nothing when initializeInterstitial was never called.
        if (_interstitialAd != null) {
            _interstitialAd.show();
        }
    }

    //
    // Activity lifecycle
    //
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The banner is paused and resumed only after the superclass has handled the lifecycle
        // step.
        if (_adView != null)
        {
            _adView.pause();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (_adView != null)
        {
            _adView.resume();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (_adView != null)
        {
            _adView.destroy();
        }
    }

    private int getStatusBarHeight()
    {
        // Looks up the platform's status_bar_height dimension by name and converts it to pixels
        // for this display; setAdViewY and getAdViewY use it to offset Y.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getResources().getDimensionPixelSize(resourceId);
    }

    private AdSize adSize(int adSize)
    {
        AdSize size;
        // Maps the integer codes shared with callers to SDK sizes; any code outside 0-8 falls back
        // to BANNER, so setAdSize(42) gives a standard banner.
        switch (adSize)
        {
            case 0:
                size = AdSize.BANNER;
                break;
            case 1:
                size = AdSize.FLUID;
                break;
            case 2:
                size = AdSize.FULL_BANNER;
                break;
            case 3:
                size = AdSize.LARGE_BANNER;
                break;
            case 4:
                size = AdSize.LEADERBOARD;
                break;
            case 5:
                size = AdSize.MEDIUM_RECTANGLE;
                break;
            case 6:
                size = AdSize.SEARCH;
                break;
            case 7:
                size = AdSize.SMART_BANNER;
                break;
            case 8:
                size = AdSize.WIDE_SKYSCRAPER;
                break;
            default:
                size = AdSize.BANNER;
                break;
        }
        return size;
    }

    // Inverse of adSize(int)
    private int adSize(AdSize adSize)
    {
        int size;
        // Compares by reference against the SDK constants; a size that matches none of them reads
        // back as 0, the same as BANNER.
        if (adSize == AdSize.BANNER)
        {
            size = 0;
        }
        else if (adSize == AdSize.FLUID)
        {
            size = 1;
        }
        else if (adSize == AdSize.FULL_BANNER)
        {
            size = 2;
        }
        else if (adSize == AdSize.LARGE_BANNER)
        {
            size = 3;
        }
        else if (adSize == AdSize.LEADERBOARD)
        {
            size = 4;
        }
        else if (adSize == AdSize.MEDIUM_RECTANGLE)
        {
            size = 5;
        }
        else if (adSize == AdSize.SEARCH)
        {
            size = 6;
        }
        else if (adSize == AdSize.SMART_BANNER)
        {
            size = 7;
        }
        else if (adSize == AdSize.WIDE_SKYSCRAPER)
        {
            size = 8;
        }
        else
        {
            size = 0;
        }
        return size;
    }
}
