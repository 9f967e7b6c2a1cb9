/*
 * Contract for each waterfall network: report its version and initialization state, initialize
 * with an ad's parameters and an InitCallback, then load and show an AdPayload, reporting results
 * to an UnfiledAdapterListener.
 */
package dortanex.tech.unfiled;

import android.app.Activity;

import dortanex.tech.core.AdPayload;
import dortanex.tech.core.mediation.InitCallback;

/**
 * One ad network of the waterfall.
 */
public interface UnfiledMediationAdapter {
    String getAdapterVersion();

    boolean isInitialized();

    String getShortName();

    void initialize(Activity activity, AdapterInitializationParameters parameters, InitCallback callback);

    void loadAd(Activity activity, AdPayload payload, UnfiledAdapterListener listener);

    void showAd(Activity activity, AdPayload payload, UnfiledAdapterListener listener);
}
