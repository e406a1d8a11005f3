// Ad stand-in for Google Mobile Ads (ad services are not rebuilt): never handed out.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
