/*
 * Lets the user toggle music and sound. Each switch starts from its stored "music" or "sound"
 * value, true when nothing is stored, and every change is written straight back to
 * PersistenceStorage. The layout is built in the constructor, and show() sizes the dialog to 8/9
 * of the screen width and centres it.
 */
package zaldalio.find.excess.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import zaldalio.find.excess.R;
import zaldalio.find.excess.additional.PersistenceStorage;

import com.google.android.material.switchmaterial.SwitchMaterial;

public class SettingsDialog extends AppCompatDialog {
    private static final String TAG = "SettingsDialog";
    private final Context mContext;

    private boolean isMusicEnabled;
    private boolean isSoundEnabled;

    public SettingsDialog(@NonNull Context context) {
        this(context, 0);
    }

    public SettingsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;

        // Read once when built; both default to true when nothing is stored.
        isMusicEnabled = PersistenceStorage.getBooleanProperty("music", true);
        isSoundEnabled = PersistenceStorage.getBooleanProperty("sound", true);

        initDialog();
    }

    private void initDialog() {
        setContentView(R.layout.dialog_settings);

        SwitchMaterial musicSwitch = findViewById(R.id.music_switch);
        if (musicSwitch != null) {
            // The checked state is set before the listener is attached, so the initial value is
            // not written back.
            musicSwitch.setChecked(isMusicEnabled);

            musicSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                isMusicEnabled = isChecked;
                // Saved on each toggle; an already built GameDialog keeps the value it read when
                // it was created.
                PersistenceStorage.addBooleanProperty("music", isChecked);
            });
        }

        SwitchMaterial soundSwitch = findViewById(R.id.sound_switch);
        if (soundSwitch != null) {
            soundSwitch.setChecked(isSoundEnabled);

            soundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                isSoundEnabled = isChecked;
                PersistenceStorage.addBooleanProperty("sound", isChecked);
            });
        }

        SwitchMaterial adsSwitch = findViewById(R.id.ads_switch);
    }

    @Override
    public void show() {
        // Integer 8/9 of the screen width, e.g. 1080 px gives 960, with height wrapping content.
        int width = mContext.getResources().getDisplayMetrics().widthPixels * 8 / 9;
        super.show();
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Transparent window background so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
    }
}
