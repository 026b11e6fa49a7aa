// Stand-in for the Google Mobile Ads SDK, which has no service here: a rewarded ad. Loads always succeed;
// show logs the ad and runs its callbacks (shown, the reward, then dismissed). A test sets
// closedBeforeReward to have the user close the ad before the reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    public static boolean closedBeforeReward;
    private final String adUnitId;
    private FullScreenContentCallback callback;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        Log.d("Ads", "rewarded loaded " + adUnitId);
        loadCallback.onAdLoaded(new RewardedAd(adUnitId));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        Log.d("Ads", "rewarded shown " + adUnitId);
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
        if (!closedBeforeReward) {
            listener.onUserEarnedReward(new RewardItem());
        }
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
