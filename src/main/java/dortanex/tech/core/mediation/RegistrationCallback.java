package dortanex.tech.core.mediation;

/**
 * Told when analytics has registered an IronSource request; the ad is then loaded.
 */
public class RegistrationCallback {
    private final AbstractMediatedAd ad;

    public RegistrationCallback(AbstractMediatedAd ad) {
        this.ad = ad;
    }

    public void onRegistered() {
        ad.markLoaded();
    }
}
