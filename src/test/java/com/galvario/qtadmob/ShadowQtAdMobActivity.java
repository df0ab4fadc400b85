// Stand-in for the Qt app's C++ side, which isn't here: it takes the activity's two native
// callbacks and keeps them in the order they arrive.
package com.galvario.qtadmob;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Replacing the static native methods lets the activity call them without any native library being
 * loaded.
 */
@Implements(QtAdMobActivity.class)
public class ShadowQtAdMobActivity extends ShadowActivity
{
    /**
     * Static, so it outlives each activity and test; QtAdMobActivityTest empties it before every
     * test.
     */
    public static final List<String> callbacks = new ArrayList<String>();

    @Implementation
    public static void onInterstitialLoaded()
    {
        callbacks.add("onInterstitialLoaded");
    }

    @Implementation
    public static void onInterstitialClosed()
    {
        callbacks.add("onInterstitialClosed");
    }
}
