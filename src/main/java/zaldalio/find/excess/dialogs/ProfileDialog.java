/*
 * Shows the user's email and coin balance in a dialog whose content is built only when setGmail is
 * called, so setGmail must come before show(). Both labels first show a loading text. If the
 * passed email is non-null, the email and coins are read from the AdManager user and written in,
 * and tapping the email copies it to the clipboard. A null email leaves the loading text in place
 * and logs an error. A separate one-shot click sound can also be played.
 */
package zaldalio.find.excess.dialogs;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import zaldalio.find.excess.R;
import zaldalio.find.excess.ads.AdManager;

import java.util.Locale;

public class ProfileDialog extends AppCompatDialog {
    private static final String TAG = "ProfileDialog";
    private static final long WITHDRAWAL_MONEY_COUNT = 5000;
    private final Context mContext;
    private String mGmail;
    private Handler mHandler;

    public ProfileDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ProfileDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Kept for strings, resources, the clipboard service and toasts.
        mContext = context;
    }

    private void initDialog() {
        setContentView(R.layout.dialog_profile);
        // Main-thread handler used to post the coin label update.
        mHandler = new Handler(Looper.getMainLooper());

        TextView gmailTextView = findViewById(R.id.profile_gmail_text_view);
        if (gmailTextView != null) {
            gmailTextView.setText(R.string.loading);
        }

        TextView moneyTextView = findViewById(R.id.profile_money_text_view);
        if (moneyTextView != null) {
            // Fills money_text with the loading string lower-cased in the device locale, as a
            // placeholder until coins are known.
            moneyTextView.setText(mContext.getString(R.string.money_text, mContext.
                    getString(R.string.loading).toLowerCase(Locale.getDefault())));
        }

        // The passed email only decides whether the labels get filled; the shown value is replaced
        // by the AdManager user's email.
        if (mGmail != null) {
            mGmail = AdManager.getInstance().getUser().getGmail();
            if (gmailTextView != null) {
                gmailTextView.setText(mGmail);

                gmailTextView.setOnClickListener(view -> {
                    // Copies mGmail as it is at tap time under the label "Gmail", then shows a
                    // toast.
                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService (Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Gmail", mGmail);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(mContext, "Ваша почта" + " скопирована в буфер обмена!", Toast.LENGTH_SHORT).show();
                });
            }

            if (moneyTextView != null) {
                // Posted to the main looper, so the coin text is set on a later pass of the main
                // thread rather than inside this call.
                mHandler.post(() -> moneyTextView.setText(mContext.
                        getString(R.string.money_text,
                                String.valueOf(AdManager.getInstance().getUser().getCoins()))));
            }
        } else {
            Log.e(TAG, "Gmail is null!");
        }
    }

    @Override
    public void show() {
        // 8/9 of the screen width, height wrapping content, centred; e.g. 1080 px wide gives 960.
        int width = mContext.getResources().getDisplayMetrics().widthPixels * 8 / 9;
        super.show();
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Each call re-inflates the content and rebuilds both labels and their listeners from scratch.
     */
    public void setGmail(String gmail) {
        mGmail = gmail;
        initDialog();
    }

    public void playClickSound() {
        // A new player per call that releases itself on completion or error, so rapid taps each
        // get their own player.
        MediaPlayer player = MediaPlayer.create(mContext, R.raw.click);
        player.setOnCompletionListener(mediaPlayer -> {
            player.reset();
            player.release();
        });
        player.setOnErrorListener((mediaPlayer, what, extra) -> {
            player.reset();
            player.release();
            Log.e(TAG, "Error: " + what + " / " + extra);
            // Returning false makes MediaPlayer also call the completion listener after this one.
            return false;
        });

        player.start();
    }
}
