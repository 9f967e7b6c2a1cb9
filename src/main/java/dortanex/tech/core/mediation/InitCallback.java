package dortanex.tech.core.mediation;

import android.app.Activity;

import dortanex.tech.unfiled.AdException;

/**
 * Told by an adapter when its initialization ends: on success the load goes on with that adapter,
 * a failure counts as the adapter's load failure.
 */
public class InitCallback {
    private final AbstractMediatedAd ad;
    private final Activity activity;

    public InitCallback(AbstractMediatedAd ad, Activity activity) {
        this.ad = ad;
        this.activity = activity;
    }

    public void onInitSuccess() {
        ad.loadWithAdapter(activity, ad.getAdapter());
    }

    public void onInitFailed(AdException exception) {
        ad.onAdLoadFailed(exception);
    }
}
