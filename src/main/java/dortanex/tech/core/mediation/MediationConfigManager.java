package dortanex.tech.core.mediation;

/**
 * Hands each ad its AdConfig. Without a config from outside, the SDK's own accepts the Dortanex
 * adapter of this SDK, 1.5.1, as both the minimum and the latest version.
 */
public class MediationConfigManager {
    private static final String SDK_ADAPTER_VERSION = "1.5.1";

    public static MediationConfig.AdConfig getAdConfig() {
        return new MediationConfig.AdConfig(SDK_ADAPTER_VERSION, SDK_ADAPTER_VERSION);
    }
}
