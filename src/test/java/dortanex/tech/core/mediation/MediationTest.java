/*
 * Checks the waterfall through an anonymous AbstractMediatedAd. Its loadWithAdapter and
 * showWithAdapter only append the adapter to requests, and its notifyFailure appends to failures,
 * so a test can read which adapters were asked and which error ended a load. Because useAdapters
 * replaces the static adapter list in place, setUp saves its contents and restoreAdapters puts
 * them back after each test.
 */
package dortanex.tech.core.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dortanex.tech.adapters.dortanex.DortanexAdapter;
import dortanex.tech.analytics.domain.models.EventRequest;
import dortanex.tech.core.AdPayload;
import dortanex.tech.core.services.AdServices;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.UnfiledAdapterListener;
import dortanex.tech.unfiled.UnfiledMediationAdapter;
import dortanex.tech.unfiled.utils.SdkUtils;

/**
 * The waterfall rules of AbstractMediatedAd. The test answers each adapter request through the
 * ad's listener methods, as a network does.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationTest {
    private final List<UnfiledMediationAdapter> savedAdapters = new ArrayList<>();
    private final List<UnfiledMediationAdapter> requests = new ArrayList<>();
    private final List<AdException> failures = new ArrayList<>();
    private AbstractMediatedAd ad;

    /** A network adapter of another maker than Dortanex. */
    static class OtherAdapter implements UnfiledMediationAdapter {
        /**
         * Compared against the 1.2.0 minimum and 2.0.0 latest version that setUp registers for
         * this class.
         */
        private final String version;

        OtherAdapter(String version) {
            this.version = version;
        }

        @Override
        public String getAdapterVersion() {
            return version;
        }

        @Override
        public boolean isInitialized() {
            return true;
        }

        @Override
        public String getShortName() {
            return "other";
        }

        @Override
        public void initialize(Activity activity, AdapterInitializationParameters parameters, InitCallback callback) {
        }

        @Override
        public void loadAd(Activity activity, AdPayload payload, UnfiledAdapterListener listener) {
        }

        @Override
        public void showAd(Activity activity, AdPayload payload, UnfiledAdapterListener listener) {
        }
    }

    @Before
    public void setUp() {
        savedAdapters.addAll(AdServices.adapters.getAdapters());
        ad = new AbstractMediatedAd("unit") {
            @Override
            public void loadWithAdapter(Activity activity, UnfiledMediationAdapter adapter) {
                requests.add(adapter);
            }

            @Override
            public void showWithAdapter(Activity activity, UnfiledMediationAdapter adapter) {
                requests.add(adapter);
            }

            @Override
            public void notifyFailure(AdException exception) {
                failures.add(exception);
            }

            @Override
            public String getAdType() {
                return "test";
            }
        };
        MediationConfig.AdConfig config = MediationConfigManager.getAdConfig();
        // Keyed by getName, the same form SdkUtils.getFormattedClassName produces, so the ad finds
        // this entry for OtherAdapter.
        config.adapters.put(OtherAdapter.class.getName(), new MediationConfig.AdapterInfo("2.0.0", "1.2.0"));
        ad.setAdConfig(config);
    }

    @After
    public void restoreAdapters() {
        AdServices.adapters.getAdapters().clear();
        AdServices.adapters.getAdapters().addAll(savedAdapters);
    }

    /**
     * Replaces the contents of the shared list, in the given order, without creating a new list.
     */
    private void useAdapters(UnfiledMediationAdapter... adapters) {
        AdServices.adapters.getAdapters().clear();
        AdServices.adapters.getAdapters().addAll(Arrays.asList(adapters));
    }

    @Test
    public void failingAdapterHandsTheLoadOnAndTheLastFailureEndsIt() {
        OtherAdapter other = new OtherAdapter("1.5.0");
        DortanexAdapter dortanex = new DortanexAdapter();
        useAdapters(other, dortanex);

        // A null activity works here because the recording overrides never use it.
        ad.loadAd(null);
        // Code 3 from the first adapter moves the load on to Dortanex without reporting a failure.
        ad.onAdLoadFailed(new AdException(3));
        assertEquals(Arrays.asList(other, dortanex), requests);
        assertTrue(failures.isEmpty());

        // The last adapter failing with code 5 ends the load: only that error reaches
        // notifyFailure, and the ad accepts a new load.
        ad.onAdLoadFailed(new AdException(5));
        assertEquals(5, failures.get(0).getCode());
        assertTrue(ad.canLoadAd(false));
    }

    @Test
    public void dortanexNoFillIsRetriedTwiceThenTheLoadFails() {
        DortanexAdapter dortanex = new DortanexAdapter();
        useAdapters(dortanex, new OtherAdapter("1.5.0"));

        ad.loadAd(null);
        // Traced: request 1 fails and Dortanex is asked again; request 2 fails and it is asked a
        // third time; the third code 3 ends the load, and OtherAdapter is never asked.
        ad.onAdLoadFailed(new AdException(3));
        ad.onAdLoadFailed(new AdException(3));
        assertTrue(failures.isEmpty());
        ad.onAdLoadFailed(new AdException(3));

        assertEquals(Arrays.asList(dortanex, dortanex, dortanex), requests);
        assertEquals(3, failures.get(0).getCode());
    }

    @Test
    public void deprecatedAdapterFailsWithCode8AndMissingConfigWithCode1() {
        DortanexAdapter dortanex = new DortanexAdapter();
        // 1.1.9 is below the 1.2.0 minimum, so OtherAdapter is skipped without a request and
        // Dortanex is asked.
        useAdapters(new OtherAdapter("1.1.9"), dortanex);
        ad.loadAd(null);
        assertEquals(Arrays.asList(dortanex), requests);

        useAdapters(dortanex);
        // With no config, the next load fails with code 1, and that is the first failure recorded,
        // so the skipped adapter added none.
        ad.setAdConfig(null);
        // The first load was never answered; onAdClosed is called before the new load.
        ad.onAdClosed();
        ad.loadAd(null);
        assertEquals(1, failures.get(0).getCode());
    }

    @Test
    public void statesDecideWhatMayLoadOrShow() {
        useAdapters(new OtherAdapter("1.5.0"));
        assertTrue(ad.canLoadAd(false));
        assertFalse(ad.canShowAd(false));

        ad.loadAd(null);
        assertFalse(ad.canLoadAd(false));
        assertFalse(ad.canShowAd(false));

        ad.onAdLoaded(new MediationInfo("Test"));
        // A loaded ad may be loaded again as well as shown.
        assertTrue(ad.canLoadAd(false));
        assertTrue(ad.canShowAd(false));

        ad.showAd(null);
        // The second show is refused while the ad is showing, so requests hold only the load and
        // one show.
        ad.showAd(null);
        assertEquals(2, requests.size());
        assertFalse(ad.canLoadAd(false));
        assertFalse(ad.canShowAd(false));

        ad.onAdClosed();
        assertTrue(ad.canLoadAd(false));
        assertFalse(ad.canShowAd(false));
    }

    @Test
    public void eventsAreNumberedWithinALoadAndStartAgainAfterAReset() {
        useAdapters(new OtherAdapter("1.5.0"), new OtherAdapter("1.5.0"));
        // The analytics list is shared across tests, so only events added after its current size
        // are checked.
        List<EventRequest> events = AdServices.analytics.getEvents();
        int first = events.size();

        // Expected trace: start 1, failure 2, start 3 on the second adapter, loaded 4; after the
        // close, the new load starts again at 1.
        ad.loadAd(null);
        ad.onAdLoadFailed(new AdException(5));
        ad.onAdLoaded(new MediationInfo("Test"));
        ad.onAdClosed();
        ad.loadAd(null);

        List<EventRequest> sent = events.subList(first, events.size());
        assertEquals(5, sent.size());
        String[] types = {"ad_start_load", "ad_load_failed", "ad_start_load", "ad_loaded", "ad_start_load"};
        int[] sequences = {1, 2, 3, 4, 1};
        for (int i = 0; i < sent.size(); i++) {
            assertEquals(types[i], sent.get(i).type);
            assertEquals(sequences[i], sent.get(i).eventSequence);
            assertEquals("unit", sent.get(i).adUnitId);
        }
        assertEquals(sent.get(0).sessionId, sent.get(3).sessionId);
        // Events of one load share a session id, and the new load gets a different one.
        assertFalse(sent.get(0).sessionId.equals(sent.get(4).sessionId));
    }

    @Test
    public void versionsCompareNumberByNumber() {
        // Parts compare as numbers: 10 > 9, so 1.10.0 is newer; 1.5 equals 1.5.0 because the
        // missing part counts as 0.
        assertTrue(SdkUtils.isNewVersionAvailable("1.10.0", "1.9.2"));
        assertTrue(SdkUtils.isDeprecatedVersion("1.10.0", "1.9.2"));
        assertFalse(SdkUtils.isDeprecatedVersion("1.5", "1.5.0"));
        assertFalse(SdkUtils.isNewVersionAvailable("1.5.1", "1.5.1"));
    }
}
