// Stand-in of Google Mobile Ads 17, which no registry here serves: only what this app calls.
package com.google.android.gms.ads.formats;

import android.os.Bundle;

import java.util.List;

public abstract class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract List<NativeAd.Image> getImages();

    public abstract void performClick(Bundle clickData);

    public abstract void destroy();
}
