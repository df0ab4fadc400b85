// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): a request that keeps its
// test device ids in order, duplicates too.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest
{
    final List<String> testDevices;

    private AdRequest(List<String> testDevices)
    {
        this.testDevices = testDevices;
    }

    public static class Builder
    {
        private final List<String> _testDevices = new ArrayList<String>();

        /**
         * Only test devices here; the SDK's builder also takes keywords.
         */
        public Builder addTestDevice(String deviceId)
        {
            _testDevices.add(deviceId);
            return this;
        }

        public AdRequest build()
        {
            return new AdRequest(new ArrayList<String>(_testDevices));
        }
    }
}
