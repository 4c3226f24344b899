/*
 * Shows the privacy policy text with clickable links and acts as the ad manager's listener while
 * it is open. On back press it first asks the manager to show an ad. When an ad is shown, the
 * screen finishes later from onInterstitialClose, which closes it on any interstitial type.
 */
package com.briderix.camera.template;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.briderix.camera.template.manager.WebelinxAdManager;

public class PrivacyPolicyActivity extends Activity implements WebelinxAdManager.AdManagerListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        // A new manager is built each time this screen opens, with false as the second argument
        // where MainActivity passes true.
        new WebelinxAdManager(this, false);

        if (WebelinxAdManager.getInstance() != null)
            WebelinxAdManager.getInstance().setAdManagerListener(this);

        ((TextView) findViewById(R.id.txtPrivacyPolicyBody)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) findViewById(R.id.txtPrivacyPolicyLink)).setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void onBackPressed() {
        if(WebelinxAdManager.getInstance() == null || !WebelinxAdManager.getInstance().showAd(getString(R.string.Ad))) finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // As in MainActivity, inApp is false while this screen is paused and true again in
        // onResume.
        WebelinxAdManager.inApp = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebelinxAdManager.inApp = true;
    }

    @Override
    public void onBannerLoaded() {

    }

    @Override
    public void onBannerFailedToLoad() {

    }

    @Override
    public void onBannerClicked() {

    }

    @Override
    public void onInterstitialShow(String fullAdType) {

    }

    @Override
    public void onInterstitialClose(String fullAdType) {
        // Finishes on any interstitial close, including the one shown from onBackPressed.
        finish();
    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd unifiedNativeAd) {

    }

    @Override
    public void onNativeClicked() {

    }
}
