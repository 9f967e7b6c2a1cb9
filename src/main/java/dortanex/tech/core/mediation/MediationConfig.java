package dortanex.tech.core.mediation;

import java.util.HashMap;

/**
 * The versions the mediation accepts. An AdConfig's own versions are the Dortanex adapter's; the
 * other adapters are looked up by formatted class name.
 */
public class MediationConfig {

    public static class AdConfig {
        public String latestVersion;
        public String minVersion;
        public HashMap<String, AdapterInfo> adapters = new HashMap<>();

        public AdConfig(String latestVersion, String minVersion) {
            this.latestVersion = latestVersion;
            this.minVersion = minVersion;
        }

        public AdapterInfo getAdapterInfo(String adapterClass) {
            return adapters.get(adapterClass);
        }
    }

    public static class AdapterInfo {
        public String latestVersion;
        public String minVersion;

        public AdapterInfo(String latestVersion, String minVersion) {
            this.latestVersion = latestVersion;
            this.minVersion = minVersion;
        }
    }
}
