/*
 * Keeps one lazily created shared instance; its constructor registers the Dortanex adapter in the
 * shared waterfall and gives both ads the SDK's default config. Each load method checks canLoadAd
 * first. Only then does it swap in the caller's listener and start the load.
 */
package zaldalio.find.excess.ads;

import android.app.Activity;
import android.util.Log;

import dortanex.tech.adapters.dortanex.DortanexAdapter;
import dortanex.tech.core.mediation.AbstractMediatedAd;
import dortanex.tech.core.mediation.MediationConfigManager;
import dortanex.tech.core.services.AdServices;
import zaldalio.find.excess.models.User;

/**
 * Holds the app's two ads and the current user. Each load runs through the mediation waterfall and
 * the ad shows as soon as it is loaded. A load is refused while the same ad loads or shows.
 */
public class AdManager {
    private static final String TAG = "AdManager";
    private static final String INTERSTITIAL_AD_UNIT_ID = "find_excess_interstitial";
    private static final String REWARDED_AD_UNIT_ID = "find_excess_rewarded";
    private static AdManager sInstance;

    private final InterstitialAd mInterstitialAd = new InterstitialAd(INTERSTITIAL_AD_UNIT_ID);
    private final RewardedAd mRewardedAd = new RewardedAd(REWARDED_AD_UNIT_ID);
    private User mUser;

    private AdManager() {
        // Runs once per instance; since getInstance keeps a single instance, the adapter goes into
        // the static list only once.
        AdServices.adapters.getAdapters().add(new DortanexAdapter());
        mInterstitialAd.setAdConfig(MediationConfigManager.getAdConfig());
        mRewardedAd.setAdConfig(MediationConfigManager.getAdConfig());
    }

    public static AdManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdManager();
        }
        return sInstance;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public void loadInterstitialAd(Activity activity, InterstitialAd.OnInterstitialAdListener listener) {
        if (canLoad(mInterstitialAd)) {
            // Set only after the check passes, so a refused call cannot replace the listener of a
            // load or show that is in progress.
            mInterstitialAd.setListener(listener);
            mInterstitialAd.loadAd(activity);
        }
    }

    public void loadRewardedAd(Activity activity, RewardedAd.OnRewardedAdListener listener) {
        if (canLoad(mRewardedAd)) {
            mRewardedAd.setListener(listener);
            mRewardedAd.loadAd(activity);
        }
    }

    private boolean canLoad(AbstractMediatedAd ad) {
        // A refusal is only logged with the ad type, so the caller's listener never hears about
        // it.
        if (!ad.canLoadAd(true)) {
            Log.e(TAG, "Ad " + ad.getAdType() + " is busy, load refused");
            return false;
        }
        return true;
    }
}
