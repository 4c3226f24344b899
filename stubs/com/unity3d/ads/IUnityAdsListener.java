// Stand-in of Unity Ads, which no registry here serves: only what this app calls.
package com.unity3d.ads;

public interface IUnityAdsListener {
    void onUnityAdsFinish(String placementId, UnityAds.FinishState result);
}
