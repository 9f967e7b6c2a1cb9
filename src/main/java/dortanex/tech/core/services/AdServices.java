/*
 * Holds process-wide static state that every ad shares: the adapter waterfall and the analytics
 * service. getAdapters returns the live list itself, so AdManager and the tests add to it or clear
 * it in place. getAdapter treats an index past the end as null rather than throwing.
 */
package dortanex.tech.core.services;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import dortanex.tech.core.mediation.InitCallback;
import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.UnfiledMediationAdapter;

/**
 * The SDK's shared services: the ordered adapters of the waterfall, and analytics.
 */
public class AdServices {
    public static final Adapters adapters = new Adapters();
    public static final AnalyticsService analytics = new AnalyticsService();

    public static class Adapters {
        private final List<UnfiledMediationAdapter> adapters = new ArrayList<>();

        public List<UnfiledMediationAdapter> getAdapters() {
            return adapters;
        }

        /**
         * Returns null past the last adapter.
         */
        public UnfiledMediationAdapter getAdapter(int index) {
            return index < adapters.size() ? adapters.get(index) : null;
        }

        public void initializeAdapter(Activity activity, AdapterInitializationParameters parameters, int index, InitCallback callback) {
            // The index must be in range: past the end, getAdapter gives null and this call throws
            // NullPointerException.
            getAdapter(index).initialize(activity, parameters, callback);
        }
    }
}
