// Stand-in of Unity Ads, which no registry here serves: ready once the main looper runs after
// initialize; an ad shows as a toast with the word "Ad" and reports its finish when the toast's time is up.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class UnityAds {

    /**
     * Only COMPLETED exists here, while Unity Ads also reports SKIPPED and ERROR.
     */
    public enum FinishState { COMPLETED }

    private static IUnityAdsListener listener;
    private static boolean ready = false;

    private UnityAds() {
    }

    /**
     * The game ID is ignored here.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.listener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
            }
        });
    }

    /**
     * The placement ID is ignored, so every placement is ready at the same moment.
     */
    public static boolean isReady(String placementId) {
        return ready;
    }

    public static void show(Activity activity, final String placementId) {
        if (!ready) return;
        Toast.makeText(activity, "Ad", Toast.LENGTH_SHORT).show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        }, 2000);
    }
}
