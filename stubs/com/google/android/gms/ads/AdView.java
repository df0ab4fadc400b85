// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): a banner view that reaches
// no ad server. Loading logs the request and reports the ad loaded at once, on the caller's thread.
// As in the SDK, its size can be set only once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * A plain View, whereas the SDK's AdView is a ViewGroup.
 */
public class AdView extends View
{
    private AdSize _adSize;
    private String _adUnitId;
    private AdListener _adListener;

    public AdView(Context context)
    {
        super(context);
    }

    public void setAdSize(AdSize adSize)
    {
        if (_adSize != null)
        {
            throw new IllegalStateException("The ad size can only be set once on AdView.");
        }
        _adSize = adSize;
    }

    public AdSize getAdSize()
    {
        return _adSize;
    }

    public void setAdUnitId(String adUnitId)
    {
        _adUnitId = adUnitId;
    }

    public String getAdUnitId()
    {
        return _adUnitId;
    }

    public void setAdListener(AdListener adListener)
    {
        _adListener = adListener;
    }

    public void loadAd(AdRequest request)
    {
        // Loads without a size or unit id, where the SDK's loadAd throws IllegalStateException.
        Log.i("Ads", "banner " + _adUnitId + " loads, test devices " + request.testDevices);
        if (_adListener != null)
        {
            _adListener.onAdLoaded();
        }
    }

    public void pause()
    {
        Log.i("Ads", "pause " + _adUnitId);
    }

    public void resume()
    {
        Log.i("Ads", "resume " + _adUnitId);
    }

    public void destroy()
    {
        Log.i("Ads", "destroy " + _adUnitId);
    }
}
