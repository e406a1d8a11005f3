/*
 * Base class for the app's activities. It provides a main-thread Handler, access to the player
 * service held in AppCache, and loadAD, which requests a rewarded video and shows it as soon as it
 * loads. Binding @Bind fields and calling setListener happen only inside setContentView(int), so
 * subclasses set their layout through that overload before touching bound fields.
 */
package com.velvalix.musicPlayer.pro.activity;

import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.velvalix.musicPlayer.pro.application.AppCache;
import com.velvalix.musicPlayer.pro.application.AppConfig;
import com.velvalix.musicPlayer.pro.service.PlayService;
import com.velvalix.musicPlayer.pro.utils.Preferences;
import com.velvalix.musicPlayer.pro.utils.binding.ViewBinder;

/**
 * Binds the @Bind fields once the content view is set, then calls setListener().
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Created with the activity and tied to the looper of the thread that constructs it, which for
     * an activity is the main thread.
     */
    protected Handler mHandler = new Handler();

    @Override
    public void setContentView(int layoutResID) {
        // Views must exist before they can be bound, so the super call comes first. setListener
        // runs after binding so it sees the bound fields. setContentView(View) does neither step.
        super.setContentView(layoutResID);
        ViewBinder.bind(this, getWindow().getDecorView());
        setListener();
    }

    /**
     * An empty hook that subclasses override to attach listeners to bound views.
     */
    protected void setListener() {
    }

    /**
     * Can return null while the service is not running. Pair it with checkServiceAlive.
     */
    public PlayService getPlayService() {
        return AppCache.getPlayService();
    }

    /**
     * Tells whether the player service is running.
     */
    protected boolean checkServiceAlive() {
        return AppCache.getPlayService() != null;
    }

    /**
     * Asks for an ad and shows it once loaded, unless a tip has turned the ads off.
     */
    public void loadAD() {
        // A true status means ads are off, so no ad is requested.
        if (Preferences.getAdStatus()) {
            return;
        }
        final RewardedVideoAd ad = MobileAds.getRewardedVideoAdInstance(this);
        ad.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // The ad is shown as soon as it finishes loading, with no further user action.
                ad.show();
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // A load failure is only logged with its error code. No retry is made.
                Log.d("loadAD", "onRewardedVideoAdFailedToLoad " + errorCode);
            }

            @Override
            public void onRewardedVideoCompleted() {
            }
        });
        // loadAd returns at once. Showing happens later in onRewardedVideoAdLoaded.
        ad.loadAd(AppConfig.AD_UNIT_ID, new AdRequest.Builder().build());
    }
}
