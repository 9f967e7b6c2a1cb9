package zaldalio.find.excess.additional;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value storage kept on the device in SharedPreferences, so the flags and the user survive a
 * restart of the app. init() must run before any other call.
 */
public class PersistenceStorage {
    private static final String PREFERENCES_NAME = "find_excess";
    private static SharedPreferences mPreferences;

    public static void init(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanProperty(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public static void addBooleanProperty(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static String getStringProperty(String key) {
        return mPreferences.getString(key, null);
    }

    public static void addStringProperty(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
