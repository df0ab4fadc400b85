// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): an interstitial that reaches
// no ad server and has no ad screen. Loading logs the request and reports the ad loaded at once;
// showing a loaded ad closes it at once. Callbacks run on the caller's thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Lacks isLoaded(), which the SDK's class offers.
 */
public class InterstitialAd
{
    private String _adUnitId;
    private AdListener _adListener;
    private boolean _isLoaded = false;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId)
    {
        _adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener)
    {
        _adListener = adListener;
    }

    public void loadAd(AdRequest request)
    {
        // A null unit id is accepted here; the SDK throws IllegalStateException.
        Log.i("Ads", "interstitial " + _adUnitId + " loads, test devices " + request.testDevices);
        _isLoaded = true;
        if (_adListener != null)
        {
            _adListener.onAdLoaded();
        }
    }

    public void show()
    {
        if (!_isLoaded)
        {
            Log.i("Ads", "interstitial " + _adUnitId + " is not loaded, nothing to show");
            return;
        }
        Log.i("Ads", "interstitial " + _adUnitId + " shows and closes");
        _isLoaded = false;
        if (_adListener != null)
        {
            _adListener.onAdClosed();
        }
    }
}
