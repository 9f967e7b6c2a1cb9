// Stand-in for the ad network behind the Dortanex adapter: it loads at once and shows a plain
// placeholder "ad", a dialog with the word for advertising, over the activity.
package dortanex.tech.adapters.dortanex;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import dortanex.tech.core.AdPayload;
import dortanex.tech.core.mediation.InitCallback;
import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.UnfiledAdapterListener;
import dortanex.tech.unfiled.UnfiledMediationAdapter;

/**
 * Reports shown when the placeholder shows, a click when it is tapped and closed when it is
 * closed.
 */
public class DortanexAdapter implements UnfiledMediationAdapter {
    private static final String TAG = "DortanexAdapter";
    private final MediationInfo mediationInfo = new MediationInfo("Dortanex");
    private boolean initialized = false;

    @Override
    public String getAdapterVersion() {
        return "1.5.1";
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public String getShortName() {
        return "dortanex";
    }

    @Override
    public void initialize(Activity activity, AdapterInitializationParameters parameters, InitCallback callback) {
        initialized = true;
        if (parameters.isDebugLogging()) {
            Log.i(TAG, "Initialized");
        }
        callback.onInitSuccess();
    }

    @Override
    public void loadAd(Activity activity, AdPayload payload, UnfiledAdapterListener listener) {
        listener.onAdLoaded(mediationInfo);
    }

    @Override
    public void showAd(Activity activity, AdPayload payload, UnfiledAdapterListener listener) {
        TextView adView = new TextView(activity);
        adView.setText("Реклама");
        adView.setTextSize(32);
        adView.setGravity(Gravity.CENTER);
        adView.setPadding(0, 96, 0, 96);
        adView.setOnClickListener(view -> listener.onClicked(mediationInfo));
        new AlertDialog.Builder(activity)
                .setView(adView)
                .setPositiveButton("Закрыть", null)
                .setOnDismissListener(dialog -> listener.onAdClosed())
                .show();
        listener.onAdShown(mediationInfo);
    }
}
