/*
 * Version checks for the mediation, built on one numeric comparison of dotted parts rather than
 * string order. For example, a minimum of 1.10.0 marks 1.9.2 as deprecated, because 10 > 9 in the
 * second part. getFormattedClassName gives the fully qualified class name, the form used as the
 * key in AdConfig.adapters.
 */
package dortanex.tech.unfiled.utils;

public class SdkUtils {

    public static String getFormattedClassName(Class<?> cls) {
        return cls.getName();
    }

    public static boolean isDeprecatedVersion(String minVersion, String version) {
        return compareVersions(version, minVersion) < 0;
    }

    public static boolean isNewVersionAvailable(String latestVersion, String version) {
        return compareVersions(latestVersion, version) > 0;
    }

    /**
     * Compares dotted version numbers part by part; a missing part counts as 0.
     */
    private static int compareVersions(String first, String second) {
        String[] firstParts = first.split("\\.");
        String[] secondParts = second.split("\\.");
        for (int i = 0; i < Math.max(firstParts.length, secondParts.length); i++) {
            // Integer.parseInt throws NumberFormatException on a part that is not a number.
            int firstPart = i < firstParts.length ? Integer.parseInt(firstParts[i]) : 0;
            int secondPart = i < secondParts.length ? Integer.parseInt(secondParts[i]) : 0;
            if (firstPart != secondPart) {
                return Integer.compare(firstPart, secondPart);
            }
        }
        return 0;
    }
}
