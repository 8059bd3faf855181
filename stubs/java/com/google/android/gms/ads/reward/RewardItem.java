// Stand-in for Google Mobile Ads (old API, no registry serves it): reward.RewardItem.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
