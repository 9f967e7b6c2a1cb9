/*
 * An immutable network name, handed to listeners with load, show and click callbacks.
 */
package dortanex.tech.unfiled;

/**
 * Which network served an ad.
 */
public class MediationInfo {
    private final String networkName;

    public MediationInfo(String networkName) {
        this.networkName = networkName;
    }

    public String getNetworkName() {
        return networkName;
    }
}
