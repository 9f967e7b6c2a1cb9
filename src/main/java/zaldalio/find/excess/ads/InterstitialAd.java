/*
 * Adapts the mediation base to a single listener. The base picks adapters and calls
 * loadWithAdapter and showWithAdapter, and the ad passes itself to the adapter as its listener.
 * When the base marks the ad loaded, it shows at once in the activity the base holds. Shown, close
 * and failure events reach mListener, which must be set before any load because it is called
 * without a null check.
 */
package zaldalio.find.excess.ads;

import android.app.Activity;

import dortanex.tech.core.mediation.AbstractMediatedAd;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.UnfiledMediationAdapter;

/**
 * A full-screen ad, shown as soon as it is loaded. isOnWebSite tells the listener whether the user
 * opened the advertiser's site from the ad.
 */
public class InterstitialAd extends AbstractMediatedAd {
    private OnInterstitialAdListener mListener;
    private boolean isOnWebSite = false;

    public InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public void setListener(OnInterstitialAdListener listener) {
        mListener = listener;
    }

    @Override
    public void loadWithAdapter(Activity activity, UnfiledMediationAdapter adapter) {
        adapter.loadAd(activity, createPayload(), this);
    }

    @Override
    public void showWithAdapter(Activity activity, UnfiledMediationAdapter adapter) {
        // Reset for each show, so a click in an earlier show does not report this close as a site
        // visit.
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
        mListener.onInterstitialAdShowed();
    }

    @Override
    public void onClicked(MediationInfo mediationInfo) {
        super.onClicked(mediationInfo);
        // Read by onAdClosed; it stays true until the next show resets it.
        isOnWebSite = true;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        mListener.onInterstitialAdClosed(isOnWebSite);
    }

    @Override
    public void notifyFailure(AdException exception) {
        // Every failure the base reports goes to the listener unchanged.
        mListener.onInterstitialAdFailed(exception);
    }

    @Override
    public String getAdType() {
        return "interstitial";
    }

    public interface OnInterstitialAdListener {
        void onInterstitialAdClosed(boolean isOnWebSite);

        void onInterstitialAdFailed(Exception exception);

        void onInterstitialAdShowed();
    }
}
