// Stand-in for the Google Mobile Ads SDK, which has no service here: a rewarded ad. Loads always succeed;
// show logs the ad and gives its reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private final String adUnitId;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        Log.d("Ads", "rewarded loaded " + adUnitId);
        loadCallback.onAdLoaded(new RewardedAd(adUnitId));
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        Log.d("Ads", "rewarded shown " + adUnitId);
        listener.onUserEarnedReward(new RewardItem());
    }
}
