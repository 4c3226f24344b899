/*
 * Wraps Google Mobile Ads and Unity Ads behind one object: loads start here and every SDK callback
 * is forwarded to one static AdManagerListener. Interstitials start loading when the manager is
 * built and are shown only while inApp is true; each show reports onInterstitialShow and each
 * close reports onInterstitialClose with a display name. Because instance, listener and
 * unityActivity are static, the screen that set the listener last gets every later event,
 * including events from ads loaded for an earlier screen, until exitApp clears them.
 */
package com.briderix.camera.template.manager;

import android.app.Activity;
import android.content.Context;

import com.briderix.camera.template.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Loads and shows the app's ads: the banner, the native ad, the "Ad" interstitial, the start ad and
 * the Unity Ads exit ad. The last manager made is the instance, and every ad event goes to the
 * listener set last.
 */
public class WebelinxAdManager implements IUnityAdsListener {

    public interface AdManagerListener {
        void onBannerLoaded();

        void onBannerFailedToLoad();

        void onBannerClicked();

        void onInterstitialShow(String fullAdType);

        void onInterstitialClose(String fullAdType);

        void onNativeLoaded(UnifiedNativeAd ad);

        void onNativeClicked();
    }

    /** True while an activity of the app is in front: interstitials show only then. */
    public static boolean inApp = false;

    private static WebelinxAdManager instance;
    /**
     * Read when a callback fires, not captured at load time; every use checks for null because
     * exitApp clears it.
     */
    private static AdManagerListener listener;
    // Unity Ads is set up once for the app, so the exit ad outlives a manager made later.
    private static Activity unityActivity;

    private final Context context;
    private final InterstitialAd interstitial;
    /**
     * Null when the manager was built without the start ad; showStartAd then returns false.
     */
    private InterstitialAd startAd;
    private UnifiedNativeAd nativeAd;

    /**
     * Each interstitial starts loading at once; the show methods return false until the SDK
     * reports that load as finished.
     */
    public WebelinxAdManager(Context context, boolean loadStartAd) {
        this.context = context;
        instance = this;
        interstitial = loadInterstitial(R.string.interstitial_ad_unit_id, R.string.Ad);
        if (loadStartAd) startAd = loadInterstitial(R.string.start_ad_unit_id, R.string.StartAd);
    }

    public static WebelinxAdManager getInstance() {
        return instance;
    }

    public void setAdManagerListener(AdManagerListener adManagerListener) {
        listener = adManagerListener;
    }

    /**
     * name is a string resource id: it decides whether a close reloads the ad, and its text is the
     * fullAdType reported to the listener.
     */
    private InterstitialAd loadInterstitial(int adUnitId, final int name) {
        final InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId(context.getString(adUnitId));
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The start ad shows once in a start; the "Ad" interstitial loads again.
                if (name == R.string.Ad) ad.loadAd(new AdRequest.Builder().build());
                if (listener != null) listener.onInterstitialClose(context.getString(name));
            }
        });
        // The first load starts here. Later loads of the "Ad" interstitial come only from its
        // close, so this class does not retry a failed load.
        ad.loadAd(new AdRequest.Builder().build());
        return ad;
    }

    /**
     * Every call makes and loads a new AdView, which the caller places. Its result reaches the
     * listener as onBannerLoaded or onBannerFailedToLoad.
     */
    public AdView getBanner(Activity activity) {
        AdView banner = new AdView(activity);
        banner.setAdSize(AdSize.BANNER);
        banner.setAdUnitId(context.getString(R.string.banner_ad_unit_id));
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null) listener.onBannerLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (listener != null) listener.onBannerFailedToLoad();
            }

            @Override
            public void onAdClicked() {
                if (listener != null) listener.onBannerClicked();
            }
        });
        banner.loadAd(new AdRequest.Builder().build());
        return banner;
    }

    /**
     * The result comes back only through the listener: onNativeLoaded with the ad, or with null
     * when the load fails, so listeners must accept null.
     */
    public void getNativeAd() {
        new AdLoader.Builder(context, context.getString(R.string.native_ad_unit_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // Only the latest native ad is kept. The previous one is destroyed first,
                        // so a listener must not keep using an ad it got earlier.
                        if (nativeAd != null) nativeAd.destroy();
                        nativeAd = ad;
                        if (listener != null) listener.onNativeLoaded(ad);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (listener != null) listener.onNativeLoaded(null);
                    }

                    @Override
                    public void onAdClicked() {
                        if (listener != null) listener.onNativeClicked();
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * name is only what onInterstitialShow reports; the same "Ad" interstitial is shown whatever
     * it is, and its close is always reported with the "Ad" string.
     */
    public boolean showAd(String name) {
        return show(interstitial, name);
    }

    public boolean showStartAd() {
        // False when no start ad was requested, before it has loaded, or outside the app; nothing
        // reloads it after a close.
        return startAd != null && show(startAd, context.getString(R.string.StartAd));
    }

    private boolean show(InterstitialAd ad, String name) {
        // When either check fails, nothing is shown and the listener is not called, so the caller
        // can go on without the ad.
        if (!inApp || !ad.isLoaded()) return false;
        ad.show();
        if (listener != null) listener.onInterstitialShow(name);
        return true;
    }

    /**
     * Keeps the activity for showUnityAd and registers this manager as the Unity Ads listener, so
     * finish events reach onUnityAdsFinish.
     */
    public void loadUnityExitAd(Activity activity) {
        unityActivity = activity;
        UnityAds.initialize(activity, context.getString(R.string.unity_game_id), this);
    }

    public boolean showUnityAd() {
        String placement = context.getString(R.string.unity_exit_placement);
        // False, with no listener call, outside the app, before loadUnityExitAd or after exitApp,
        // or while the placement is not ready.
        if (!inApp || unityActivity == null || !UnityAds.isReady(placement)) return false;
        UnityAds.show(unityActivity, placement);
        if (listener != null) listener.onInterstitialShow(context.getString(R.string.ExitAd));
        return true;
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
        // Every finish state and every placement, skipped or failed included, is reported as the
        // close of the exit ad.
        if (listener != null) listener.onInterstitialClose(context.getString(R.string.ExitAd));
    }

    /**
     * Clears the static state, so getInstance returns null until a new manager is built; the
     * interstitials themselves are left as they are.
     */
    public void exitApp() {
        if (nativeAd != null) nativeAd.destroy();
        nativeAd = null;
        listener = null;
        unityActivity = null;
        instance = null;
    }
}
