/*
 * Runs one ad unit's load and show through the ordered adapter list in AdServices.adapters, with
 * the state moving between NOT_LOADED, LOADING, LOADED and SHOWING. loadAd clears counters, makes
 * a new session id and calls loadAdapter, which checks the adapter's version against adConfig and
 * then loads it or first initializes it. Adapter results come back through the
 * UnfiledAdapterListener callbacks: a failure moves to the next adapter, retries the same one or
 * ends the load, and a success goes through registerIronSourceRequest to markLoaded. Every
 * analytics event goes through sendEvent, which numbers events since the last reset and tags them
 * with the session and request ids. Subclasses supply the format-specific load, show, failure
 * notice and ad type.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Objects;

import dortanex.tech.analytics.domain.models.EventRequest;
import dortanex.tech.core.AdPayload;
import dortanex.tech.core.services.AdServices;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.AnalyticTracker;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.UnfiledAdapterListener;
import dortanex.tech.unfiled.UnfiledMediationAdapter;
import dortanex.tech.unfiled.utils.SdkUtils;

public abstract class AbstractMediatedAd implements UnfiledAdapterListener, AnalyticTracker {

    public static boolean isDebugLoggingOf(AbstractMediatedAd ad) {
        return ad.debugLogging;
    }

    public static boolean isAdEnabledOf(AbstractMediatedAd ad) {
        return ad.adEnabled;
    }

    public static Activity getActivityOf(AbstractMediatedAd ad) {
        return ad.activity;
    }

    /**
     * Returns the stored raw-typed map itself, not a copy, so a caller's changes reach this
     * instance.
     */
    public static HashMap getNetworkParamsOf(AbstractMediatedAd ad) {
        return ad.networkParams;
    }

    private final String adUnitId;

    /**
     * Null until the first loadAd; events sent before then carry a null session id.
     */
    private String sessionId;
    /**
     * getExtras merges this map with extras and puts it second, so its values win on a shared key.
     */
    private HashMap<String, String> stringParams = new HashMap<>();
    private HashMap<String, String> networkParams = new HashMap<>();
    private HashMap<String, Object> extras = new HashMap<>();
    private boolean adEnabled = false;
    private boolean debugLogging = false;
    /**
     * NOT_LOADED lets canLoadAd pass; LOADED is reached only through markLoaded in the code shown.
     */
    private AdState state = AdState.NOT_LOADED;
    private MediationInfo mediationInfo;
    /**
     * Position of the current adapter in AdServices.adapters; getAdapter, isLastAdapter and the
     * init call all read it, and resetState puts it back to 0.
     */
    private int adapterIndex = 0;
    /**
     * Counts retries of the same adapter after a failure with code 3; reset to 0 whenever the load
     * starts over or ends.
     */
    private int loadRetryCount = 0;
    /**
     * Bumped before each event is built, so the first event after a reset carries sequence 1.
     */
    private int eventSequence = 0;
    private Activity activity;
    private MediationConfig.AdConfig adConfig;

    public AbstractMediatedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Only counters, extras, mediation info and state are cleared; activity, adConfig,
     * stringParams and networkParams are kept.
     */
    public void destroy() {
        resetState();
    }

    private void resetState() {
        setLoadRetryCount(0);
        setAdapterIndex(0);
        setEventSequence(0);
        // Passing null replaces the extras with a new empty map, so a map that came from
        // setExtras, such as an exception's external info, is left as it was.
        setExtras(null);
        setMediationInfo(null);
        setState(AdState.NOT_LOADED);
    }

    public AdPayload createPayload() {
        return new AdPayload(adUnitId);
    }

    public HashMap<String, Object> getExtras() {
        // A new map on each call, so changing the result does not change this instance. Example:
        // if extras holds requestID "a" and stringParams holds requestID "b", the result holds
        // "b".
        HashMap<String, Object> result = new HashMap<>();
        result.putAll(extras);
        result.putAll(stringParams);

        return result;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    // 24 hex characters built from 12 random bytes
    public String generateSessionId() {

        final SecureRandom rnd = new SecureRandom();
        byte[] bytes = new byte[12];
        rnd.nextBytes(bytes);
        StringBuilder myId = new StringBuilder();

        for (int i = 0; i < bytes.length; i++) {
            // %02x on a byte prints its unsigned value as two digits, so -1 gives "ff" and 5 gives
            // "05".
            myId.append(String.format("%02x", bytes[i]));
        }
        return myId.toString();
    }

    /**
     * Reached from loadAd for adapter 0 and again from onAdLoadFailed for each retry or next
     * adapter; every failure path here ends in onAdLoadFailed, so the chain goes on from there.
     */
    private void loadAdapter(Activity activity) {
        if (!this.isDortanexAdapter()) {
            trackEvent("ad_start_load", "");
        }
        UnfiledMediationAdapter adapter = getAdapter();
        String adapterClass = SdkUtils.getFormattedClassName(adapter.getClass());
        // With no config there is nothing to compare versions with, so the load fails with code 1
        // and the failure handling moves on as for any adapter failure.
        if (adConfig == null) {
            onAdLoadFailed(new AdException(1, SdkUtils.getFormattedClassName(MediationConfigManager.class) + " | " + adapterClass));
            return;
        }
        String latestVersion;
        String minVersion;
        String adapterVersion;
        if (isDortanexAdapter()) {
            latestVersion = adConfig.latestVersion;
            minVersion = adConfig.minVersion;
            // The Dortanex adapter is checked against the top-level config versions with this fixed
            // version, not its own getAdapterVersion.
            adapterVersion = "1.5.1";
        } else {
            MediationConfig.AdapterInfo info = adConfig.getAdapterInfo(adapterClass);
            latestVersion = info.latestVersion;
            minVersion = info.minVersion;
            adapterVersion = adapter.getAdapterVersion();
        }

        // The deprecation check comes first: a deprecated adapter fails with code 8, while a
        // merely outdated one only logs a hint and still loads.
        boolean isDeprecated = SdkUtils.isDeprecatedVersion(minVersion, adapterVersion);
        boolean hasNewVersion = SdkUtils.isNewVersionAvailable(latestVersion, adapterVersion);

        if (isDeprecated) {
            logDebug("You use " + adapterClass + " " + adapterVersion + " which is deprecated. Please upgrade to " + adapterClass + " " + latestVersion);
            onAdLoadFailed(new AdException(8));
            return;
        } else if (hasNewVersion) {
            logDebug("You use " + adapterClass + " " + adapterVersion + ". Please upgrade to " + adapterClass + " " + latestVersion);
        }

        // An adapter that is already initialized loads at once; otherwise initialization gets a
        // callback holding this instance and the activity, plus adapterIndex, which ties it to the
        // current list position.
        if (adapter.isInitialized()) {
            loadWithAdapter(activity, adapter);
        } else {
            // MARK: initialize
            AdapterInitializationParameters parameters = createInitParams(adapter);
            AdServices.adapters.initializeAdapter(activity, parameters, adapterIndex, new InitCallback(this, activity));
        }
    }

    @Override
    public void onAdLoaded(MediationInfo mediationInfo) {
        // Stored first so a later loadAd in the LOADED state can replay this same info.
        setMediationInfo(mediationInfo);
        // Does not set LOADED itself; that happens in markLoaded, either directly or after request
        // registration.
        registerIronSourceRequest(mediationInfo);
    }

    @Override
    public void onAdLoadFailed(AdException exception) {

        if (this.isDortanexAdapter()) {
            // The exception's external info replaces extras, so later trackEvent calls read their
            // requestID from it.
            setExtras(exception.getExternalInfo());
        } else {
            trackEvent("ad_load_failed", exception.toJSONString());
        }

        // The last-adapter check comes before the retry branch, so a code 3 failure on the last
        // adapter ends the load without a retry.
        if (this.isLastAdapter()) {
            resetState();
            this.notifyFailure(exception);
        } else if (exception.getCode() == 3 && this.isDortanexAdapter()) {
            // the same adapter is retried up to two times
            if (loadRetryCount < 2) {
                loadRetryCount++;
                setLoadRetryCount(loadRetryCount);
                loadAdapter(activity);
            } else {
                resetState();
                this.notifyFailure(exception);
            }
        } else {
            // Tries the next adapter; since loadAdapter runs inside this callback, a run of
            // failures that are reported at once nests one call per adapter.
            adapterIndex++;
            setAdapterIndex(adapterIndex);
            loadAdapter(activity);
        }

    }

    @Override
    public void onAdShown(MediationInfo mediationInfo) {
        if (!isDortanexAdapter()) {
            trackEvent("ad_shown", "");
        }
        // State becomes SHOWING here as well as in showAd, so the state also follows a show that
        // began outside showAd.
        setState(AdState.SHOWING);
        trackViewIfIronSource(mediationInfo);
    }

    @Override
    public void onAdShowFailed(AdException exception) {
        // Unlike the other events, this is tracked for the Dortanex adapter as well.
        trackEvent("ad_show_failed", exception.toJSONString());
        // A failed show clears the state to NOT_LOADED, so the ad must be loaded again before
        // canShowAd passes.
        resetState();
    }

    @Override
    public void onClicked(MediationInfo mediationInfo) {
        if (!isDortanexAdapter()) {
            trackEvent("ad_clicked", "");
        }
        trackClickIfIronSource(mediationInfo);
    }

    @Override
    public void onAdClosed() {
        // Closing returns to NOT_LOADED with index and counters cleared, ready for a new loadAd.
        resetState();
    }

    @Override
    public void onTrackLoadStart(String requestID) {
        // The Dortanex adapter reports its own request id through these hooks. Other adapters are
        // tracked with the requestID from extras instead.
        if (isDortanexAdapter()) {
            sendEvent("ad_start_load", requestID, "");
        }
    }

    @Override
    public void onTrackAdLoaded(String requestID) {
        if (isDortanexAdapter()) {
            sendEvent("ad_loaded", requestID, "");
        }
    }

    @Override
    public void onTrackAdLoadFailed(String requestID, AdException exception) {
        if (isDortanexAdapter()) {
            sendEvent("ad_load_failed", requestID, exception.toJSONString());
        }
    }

    @Override
    public void onTrackAdShown(String requestID) {
        if (isDortanexAdapter()) {
            sendEvent("ad_shown", requestID, "");
        }
    }

    @Override
    public void onTrackAdClicked(String requestID) {
        if (isDortanexAdapter()) {
            sendEvent("ad_clicked", requestID, "");
        }
    }

    public boolean isLoading() {
        return state == AdState.LOADING;
    }

    public void loadAd(Activity activity) {
        // A loaded ad is not requested again; onAdLoaded is replayed with the stored info, which
        // runs registration or markLoaded once more.
        if (state == AdState.LOADED) {
            onAdLoaded(mediationInfo);
            return;
        }
        // loadAd does not consult canLoadAd, so a call while LOADING or SHOWING also starts over
        // from adapter 0.
        resetState();

        this.activity = activity;

        setState(AdState.LOADING);
        refreshSessionId();
        loadAdapter(activity);
    }

    public void showAd(Activity activity) {
        // Passing true makes canShowAd log why a show is refused.
        if (!canShowAd(true)) {
            return;
        }
        setState(AdState.SHOWING);
        showWithAdapter(activity, getAdapter());
    }

    public boolean canShowAd(boolean withMessage) {
        boolean result = false;
        switch (state) {
            case LOADED:
                result = true;
                break;
            case SHOWING:
                result = false;
                if (withMessage) {
                    logDebug("Ad is already showing.");
                }
                break;
            default:
                result = false;
                if (withMessage) {
                    logDebug("Ad is not loaded yet.");
                }
                break;
        }
        return result;
    }

    public boolean canLoadAd(boolean withMessage) {
        boolean result = false;
        switch (state) {
            case NOT_LOADED:
            // LOADED counts as loadable because loadAd then only replays the stored result.
            case LOADED:
                result = true;
                break;
            case SHOWING:
                result = false;
                if (withMessage) {
                    logDebug("Ad is already showing.");
                }
                break;
            case LOADING:
                result = false;
                if (withMessage) {
                    logDebug("Ad is already loading.");
                }
                break;
        }
        return result;
    }

    public abstract void loadWithAdapter(Activity activity, UnfiledMediationAdapter adapter);

    public abstract void showWithAdapter(Activity activity, UnfiledMediationAdapter adapter);

    public boolean isLastAdapter() {
        // With an empty adapter list the left side is -1, which no index from 0 up equals.
        return AdServices.adapters.getAdapters().size() - 1 == adapterIndex;
    }

    public boolean isDortanexAdapter() {
        // Decided by the current adapter's formatted class name matched against a fixed name, so
        // the answer changes as adapterIndex moves.
        return Objects.equals(SdkUtils.getFormattedClassName(getAdapter().getClass()), "dortanex.tech.adapters.dortanex.DortanexAdapter");
    }

    public UnfiledMediationAdapter getAdapter() {
        return AdServices.adapters.getAdapter(adapterIndex);
    }

    public void refreshSessionId() {
        this.sessionId = generateSessionId();
    }

    public void markLoaded() {
        // The other adapter reports its own load through onTrackAdLoaded, so tracking it here too
        // would log it twice.
        if (!isDortanexAdapter()) {
            trackEvent("ad_loaded", "");
        }
        setState(AdState.LOADED);
    }

    public AdapterInitializationParameters createInitParams(UnfiledMediationAdapter adapter) {
        return new AdapterInitParams(this, adapter);
    }

    private void setMediationInfo(MediationInfo mediationInfo) {
        this.mediationInfo = mediationInfo;
    }

    private void setState(AdState state) {
        this.state = state;
    }

    public void setLoadRetryCount(int loadRetryCount) {
        this.loadRetryCount = loadRetryCount;
    }

    public void setNetworkParams(HashMap<String, String> networkParams) {
        this.networkParams = networkParams;
    }

    private void setEventSequence(int eventSequence) {
        this.eventSequence = eventSequence;
    }

    private void setAdapterIndex(int adapterIndex) {
        this.adapterIndex = adapterIndex;
    }

    public void setAdEnabled(boolean adEnabled) {
        this.adEnabled = adEnabled;
    }

    /**
     * A non-null map is stored as the same object, so later changes by the caller show up here.
     */
    public void setExtras(HashMap<String, Object> extras) {
        if (extras == null) {
            this.extras = new HashMap<>();
        } else {
            this.extras = extras;
        }
    }

    public void setDebugLogging(boolean debugLogging) {
        this.debugLogging = debugLogging;
    }

    public void setStringParams(HashMap<String, String> stringParams) {
        this.stringParams = stringParams;
    }


    public abstract void notifyFailure(AdException exception);

    public abstract String getAdType();

    public void registerIronSourceRequest(MediationInfo mediationInfo) {
        // Networks whose name contains the checked text get their request registered first, and
        // the callback holds this instance; any other network is marked loaded at once.
        boolean isIronSource = mediationInfo.getNetworkName().contains("IronSource");

        if (isIronSource) {
            String requestId = (String) this.getExtras().get("requestID");
            AdServices.analytics.registerRequest(mediationInfo, requestId, adUnitId, new RegistrationCallback(this));
        } else {
            this.markLoaded();
        }
    }

    public void setAdConfig(MediationConfig.AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public void trackViewIfIronSource(MediationInfo mediationInfo) {
        boolean isIronSource = mediationInfo.getNetworkName().contains("IronSource");

        if (isIronSource) {
            String requestId = (String) this.getExtras().get("requestID");
            AdServices.analytics.trackView(requestId);
        }
    }

    public  void  trackClickIfIronSource(MediationInfo mediationInfo) {
        boolean isIronSource = mediationInfo.getNetworkName().contains("IronSource");

        if (isIronSource) {
            String requestId = (String) this.getExtras().get("requestID");
            AdServices.analytics.trackClick(requestId);
        }
    }

    // analytics methods

    public void trackEvent(String type, String adAdapterError) {
        // The request id comes from the merged extras, so a requestID in stringParams overrides
        // one in extras.
        String requestId = (String) getExtras().get("requestID");
        sendEvent(type, requestId, adAdapterError);
    }

    public void sendEvent(String type, String requestId, String adAdapterError) {
        UnfiledMediationAdapter adapter = getAdapter();
        // With no adapter nothing is sent and the sequence number is left as it was.
        if (adapter == null) {
            return;
        }

        String adType = getAdType();
        String adSource = adapter.getShortName();
        setEventSequence(eventSequence + 1);
        // Without a request id each event gets a new random 24-hex id, so such events share no id
        // with each other.
        String id = requestId == null ? generateSessionId() : requestId;

        EventRequest request = new EventRequest(id, sessionId, adUnitId, type, adType, eventSequence, adAdapterError, adSource);
        AdServices.analytics.createEvent(request);

    }

    public void logDebug(String message) {
        if (!debugLogging) {
            return;
        }
        // The log tag is the CABINET entry of stringParams and is null when that key is absent.
        String tag = stringParams.get("CABINET");
        Log.i(tag, message);
    }
}
