// Stand-in of Google Mobile Ads 17, which no registry here serves: a banner that shows a
// placeholder with the word "Ad" and reports its clicks.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private AdSize adSize;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && getChildCount() > 0) listener.onAdClicked();
            }
        });
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * The ad unit ID is ignored here, unlike the Mobile Ads SDK, which uses it to request the ad.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.fill(getContext(), listener, new Runnable() {
            @Override
            public void run() {
                float density = getResources().getDisplayMetrics().density;
                TextView placeholder = new TextView(getContext());
                placeholder.setText("Ad");
                placeholder.setGravity(Gravity.CENTER);
                placeholder.setTextColor(Color.WHITE);
                placeholder.setBackgroundColor(0xFF6A1B9A);
                removeAllViews();
                addView(placeholder, new LayoutParams((int) (adSize.width * density), (int) (adSize.height * density), Gravity.CENTER));
            }
        });
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
