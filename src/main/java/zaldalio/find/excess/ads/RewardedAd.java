/*
 * Follows the same flow as the interstitial: the base runs the waterfall, the ad listens to the
 * adapter itself, and markLoaded shows it straight away in the base's activity. Two per-show flags
 * decide what the close reports: isShown gates the reward and isOnWebSite reports a click.
 * mListener must be set before loading, because it is used without a null check.
 */
package zaldalio.find.excess.ads;

import android.app.Activity;

import dortanex.tech.core.mediation.AbstractMediatedAd;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.UnfiledMediationAdapter;

/**
 * An ad that earns a reward, shown as soon as it is loaded. Once shown, its close earns the
 * reward: onRewardedAdReward(true) comes before onRewardedAdClosed.
 */
public class RewardedAd extends AbstractMediatedAd {
    private OnRewardedAdListener mListener;
    private boolean isShown = false;
    private boolean isOnWebSite = false;

    public RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public void setListener(OnRewardedAdListener listener) {
        mListener = listener;
    }

    @Override
    public void loadWithAdapter(Activity activity, UnfiledMediationAdapter adapter) {
        adapter.loadAd(activity, createPayload(), this);
    }

    @Override
    public void showWithAdapter(Activity activity, UnfiledMediationAdapter adapter) {
        // Both flags reset at every show, so only an onAdShown from this show can earn the reward.
        isShown = false;
        isOnWebSite = false;
        adapter.showAd(activity, createPayload(), this);
    }

    @Override
    public void markLoaded() {
        super.markLoaded();
        showAd(getActivityOf(this));
    }

    @Override
    public void onAdShown(MediationInfo mediationInfo) {
        super.onAdShown(mediationInfo);
        isShown = true;
        mListener.onRewardedAdShowed();
    }

    @Override
    public void onClicked(MediationInfo mediationInfo) {
        super.onClicked(mediationInfo);
        isOnWebSite = true;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // A close with no onAdShown since the last showWithAdapter skips the reward but still
        // reports the close.
        if (isShown) {
            // The reward is only ever reported as true; no path passes false.
            mListener.onRewardedAdReward(true);
        }
        mListener.onRewardedAdClosed(isOnWebSite);
    }

    @Override
    public void notifyFailure(AdException exception) {
        mListener.onRewardedAdFailed(exception);
    }

    @Override
    public String getAdType() {
        return "rewarded";
    }

    public interface OnRewardedAdListener {
        void onRewardedAdReward(boolean isRewarded);

        void onRewardedAdClosed(boolean isOnWebSite);

        void onRewardedAdFailed(Exception exception);

        void onRewardedAdShowed();
    }
}
