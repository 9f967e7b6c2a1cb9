package dortanex.tech.unfiled;

/**
 * Hooks through which an adapter reports the events of its own requests.
 */
public interface AnalyticTracker {
    void onTrackLoadStart(String requestID);

    void onTrackAdLoaded(String requestID);

    void onTrackAdLoadFailed(String requestID, AdException exception);

    void onTrackAdShown(String requestID);

    void onTrackAdClicked(String requestID);
}
