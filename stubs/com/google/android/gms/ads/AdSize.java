// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): the banner sizes in dp,
// turned into pixels by the context's display density.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize
{
    // A width that takes the display's full width.
    private static final int FULL_WIDTH = -1;

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600);
    /**
     * Always 50 dp high here; the SDK's smart banner height follows the screen height.
     */
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, 50);
    public static final AdSize FLUID = new AdSize(FULL_WIDTH, 50);
    public static final AdSize SEARCH = new AdSize(FULL_WIDTH, 50);

    private final int _width;
    private final int _height;

    private AdSize(int width, int height)
    {
        _width = width;
        _height = height;
    }

    public int getWidthInPixels(Context context)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return _width == FULL_WIDTH ? metrics.widthPixels : Math.round(_width * metrics.density);
    }

    public int getHeightInPixels(Context context)
    {
        return Math.round(_height * context.getResources().getDisplayMetrics().density);
    }
}
