package dortanex.tech.unfiled;

/**
 * What an adapter tells the ad it loads and shows.
 */
public interface UnfiledAdapterListener {
    void onAdLoaded(MediationInfo mediationInfo);

    void onAdLoadFailed(AdException exception);

    void onAdShown(MediationInfo mediationInfo);

    void onAdShowFailed(AdException exception);

    void onClicked(MediationInfo mediationInfo);

    void onAdClosed();
}
