package dortanex.tech.core;

/**
 * What an adapter is asked to load or show.
 */
public class AdPayload {
    private final String adUnitId;

    public AdPayload(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
