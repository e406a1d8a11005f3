/*
 * Shows a rewarded video ad when the user asks for one. onCreate gets the ad instance and
 * registers this activity as its listener. The button starts a load, and onRewardedVideoAdLoaded
 * shows the ad as soon as it arrives. When the reward is granted, onRewarded updates tvInfo, while
 * the other callbacks only log. The lifecycle overrides pass resume, pause and destroy on to the
 * ad so it follows the activity's state.
 */
package com.velvalix.musicPlayer.activity;

import com.velvalix.musicPlayer.pro.activity.BaseActivity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.velvalix.musicPlayer.R;
import com.velvalix.musicPlayer.pro.utils.binding.Bind;

public class RewardVideoActivity extends BaseActivity implements RewardedVideoAdListener{


    private RewardedVideoAd mRewardedVideoAd;
    @Bind(R.id.btn_load)
    private Button load;

    @Bind(R.id.tv_info)
    private TextView tvInfo;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_video);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is registered before any load can start, so the loaded and failed callbacks
        // reach this activity.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap requests a new ad. The result arrives later through
                // onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad.
                mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                        new AdRequest.Builder().build());
            }
        });
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Showing straight from the load callback means the video plays right after each
        // successful load, with no separate show step.
        mRewardedVideoAd.show();
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.d("mRewardedVideoAd", "onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.d("mRewardedVideoAd", "onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.d("mRewardedVideoAd", "onRewardedVideoAdClosed");
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Log.d("mRewardedVideoAd", "onRewarded");
        // Only this text changes on reward. Nothing here records the reward elsewhere.
        tvInfo.setText("感谢支持,12小时内免费下载");
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.d("mRewardedVideoAd", "onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // The error code i is not logged or shown, so the user sees no message and can only tap
        // load again.
        Log.d("mRewardedVideoAd", "onRewardedVideoAdFailedToLoad");
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onResume() {
        // The ad is resumed before the superclass call. In onPause and onDestroy the ad is handled
        // before super as well.
        mRewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }
}
