// Stand-in of Google Mobile Ads 17, which no registry here serves: loads a placeholder
// native ad with a headline, a body, a call to action and one plain image.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Collections;
import java.util.List;

public final class AdLoader {

    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * This stub ignores the request and the ad unit and always delivers the same fixed placeholder
     * ad; the SDK serves an ad chosen for that unit.
     */
    public void loadAd(AdRequest request) {
        AdRequest.fill(builder.context, builder.listener, new Runnable() {
            @Override
            public void run() {
                final NativeAd.Image image = new NativeAd.Image() {
                    @Override
                    public Drawable getDrawable() {
                        return new ColorDrawable(0xFF00897B);
                    }
                };
                builder.loadedListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd() {
                    @Override
                    public String getHeadline() {
                        return "Placeholder ad";
                    }

                    @Override
                    public String getBody() {
                        return "This native ad comes from the ads stand-in: a headline, a body, a call to action and one plain image.";
                    }

                    @Override
                    public String getCallToAction() {
                        return "Open";
                    }

                    @Override
                    public List<NativeAd.Image> getImages() {
                        return Collections.singletonList(image);
                    }

                    @Override
                    public void performClick(Bundle clickData) {
                        if (builder.listener != null) builder.listener.onAdClicked();
                    }

                    @Override
                    public void destroy() {
                    }
                });
            }
        });
    }

    public static final class Builder {

        private final Context context;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener;
        private AdListener listener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener) {
            this.loadedListener = loadedListener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
