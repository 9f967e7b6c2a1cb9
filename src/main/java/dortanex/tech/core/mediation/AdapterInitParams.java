/*
 * Lets an adapter read an ad's settings while it initializes. Each getter calls the matching
 * static accessor of AbstractMediatedAd on every call, so the adapter sees whatever that accessor
 * returns at that moment.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;

import java.util.HashMap;

import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.UnfiledMediationAdapter;

/**
 * The ad's settings as an adapter reads them when it is initialized.
 */
public class AdapterInitParams implements AdapterInitializationParameters {
    private final AbstractMediatedAd ad;

    public AdapterInitParams(AbstractMediatedAd ad, UnfiledMediationAdapter adapter) {
        this.ad = ad;
    }

    @Override
    public boolean isDebugLogging() {
        return AbstractMediatedAd.isDebugLoggingOf(ad);
    }

    @Override
    public boolean isAdEnabled() {
        return AbstractMediatedAd.isAdEnabledOf(ad);
    }

    @Override
    public Activity getActivity() {
        return AbstractMediatedAd.getActivityOf(ad);
    }

    @Override
    public HashMap getNetworkParams() {
        return AbstractMediatedAd.getNetworkParamsOf(ad);
    }
}
