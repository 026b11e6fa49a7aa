// Stand-in for the Google Mobile Ads SDK, which has no service here: a rewarded ad's reward.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
