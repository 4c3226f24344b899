// Stand-in of Google Mobile Ads 17, which no registry here serves: the view of a native ad,
// which reports a click on it to its ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class UnifiedNativeAdView extends FrameLayout {

    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View imageView;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setImageView(View view) {
        imageView = view;
    }

    public View getImageView() {
        return imageView;
    }

    /**
     * Here only the whole view becomes clickable, and the asset views set above go unused; the SDK
     * tracks clicks on those registered asset views.
     */
    public void setNativeAd(final UnifiedNativeAd ad) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.performClick(null);
            }
        });
    }
}
