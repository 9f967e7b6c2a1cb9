package dortanex.tech.unfiled;

import android.app.Activity;

import java.util.HashMap;

/**
 * The settings an adapter is initialized with.
 */
public interface AdapterInitializationParameters {
    boolean isDebugLogging();

    boolean isAdEnabled();

    Activity getActivity();

    HashMap getNetworkParams();
}
