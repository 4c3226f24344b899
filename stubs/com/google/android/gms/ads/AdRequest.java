// Stand-in of Google Mobile Ads 17, which no registry here serves: only what this app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class AdRequest {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            // This stub's builder returns an empty request with nothing set on it.
            return new AdRequest();
        }
    }

    /** Fills a load once the main looper runs: with a placeholder ad when the device is online, else a network error. */
    static void fill(final Context context, final AdListener listener, final Runnable placeholder) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (network == null || !network.isConnected()) {
                    if (listener != null) listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
                    return;
                }
                placeholder.run();
                if (listener != null) listener.onAdLoaded();
            }
        });
    }
}
