/*
 * Runs a timed game round in a dialog that fills most of the screen. Building it inflates the
 * layout, links the game view, registers a receiver for four actions and starts a countdown before
 * show() is ever called. Each matching broadcast is passed unchanged to the listener, and each
 * tick writes the seconds left into the time label. When the countdown ends, the correct-click
 * count read from the game view is shown and the view is cleared. Music starts on show, but the
 * owner must call unregisterReceiver and destroyGameMusic itself.
 */
package zaldalio.find.excess.dialogs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import zaldalio.find.excess.R;
import zaldalio.find.excess.additional.AudioPlayer;
import zaldalio.find.excess.additional.PersistenceStorage;
import zaldalio.find.excess.views.GameView;

import com.ankushgrover.hourglass.Hourglass;

import java.text.DecimalFormat;
import java.util.Locale;

public class GameDialog extends AppCompatDialog {
    private static final String TAG = "GameDialog";

    /**
     * These four strings are the only actions the receiver accepts; it is registered not exported,
     * so broadcasts from other apps don't reach it.
     */
    public static final String STOP_ACTION = "zaldalio.find.excess.STOP_TIMER";
    public static final String PAUSE_ACTION = "zaldalio.find.excess.PAUSE_TIMER";
    public static final String RESUME_ACTION = "zaldalio.find.excess.RESUME_TIMER";
    public static final String REWARD_ACTION = "zaldalio.find.excess.REWARD";

    /**
     * 20 000 ms counted down in 100 ms ticks, so the label moves in tenths of a second.
     */
    private final long mTimerDuration = 20 * 1000;
    private final long mTimerInterval = 100;
    private Hourglass mHourglassTimer;
    private TextView mTimeTextView;
    private BroadcastReceiver timerReceiver;
    private OnActionListener mOnActionListener;
    /**
     * Read once at construction, so a later change to the "music" setting only affects dialogs
     * built after it.
     */
    private boolean isMusicEnabled = false;
    private AudioPlayer mAudioPlayer;

    public GameDialog(Context context) {
        this(context, 0);
    }

    public GameDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialog();
    }

    /**
     * Runs from the constructor, so the timer is already counting before show().
     */
    private void initDialog() {
        setContentView(R.layout.dialog_game);

        // Back press and outside taps can't close it; the close icon is the way out.
        setCancelable(false);

        // Music begins each time the dialog is shown, not when it is built.
        setOnShowListener(dialogInterface -> playGameMusic());

        isMusicEnabled = PersistenceStorage.getBooleanProperty("music", true);

        mTimeTextView = findViewById(R.id.game_time_text_view);

        // Forwards each matching intent to the listener if one is set; with none set the broadcast
        // is dropped.
        timerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mOnActionListener != null) {
                    mOnActionListener.onActionCompleted(intent);
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(STOP_ACTION);
        filter.addAction(PAUSE_ACTION);
        filter.addAction(RESUME_ACTION);
        filter.addAction(REWARD_ACTION);

        GameView gameView = findViewById(R.id.game_view);
        if (gameView != null) {
            // Hands the view a reference back to this dialog so the view can reach it.
            gameView.setGameDialog(this);
        } else {
            Log.e(TAG, "gameView is null!");
        }

        // Stays registered until unregisterReceiver is called; dismissing the dialog does not undo
        // it.
        ContextCompat.registerReceiver(getContext(), timerReceiver, filter,
                ContextCompat.RECEIVER_NOT_EXPORTED);

        ImageView closeImageView = findViewById(R.id.game_close_image_view);
        if (closeImageView != null) {
            // dismiss only hides the dialog; timer, receiver and music are left running until the
            // owner stops them.
            closeImageView.setOnClickListener(view -> dismiss());
        } else {
            Log.e(TAG, "closeImageView is null!");
        }

        // Without the time label no timer is created, so every timer method below then does
        // nothing.
        if (mTimeTextView != null) {
            mHourglassTimer = new Hourglass(mTimerDuration, mTimerInterval) {

                @Override
                public void onTimerTick(long timeRemaining) {
                    // Ticks that arrive while the dialog is hidden, such as before show(), update
                    // nothing.
                    if (!isShowing()) return;
                    // The expression reduces to timeRemaining / 1000.0; e.g. 12 340 ms left gives
                    // 12.34, printed "12.3" with the device locale's decimal mark.
                    double sec = ((mTimerDuration - (mTimerDuration - timeRemaining)) / 1000.0);
                    String s = String.format(Locale.getDefault(), "%.1f", sec);
                    mTimeTextView.setText(s);
                }

                @Override
                public void onTimerFinish() {
                    if (!isShowing()) return;
                    mTimeTextView.setText(R.string.finished);
                    if (gameView != null) {
                        TextView resultTextView = findViewById(R.id.game_result_text_view);
                        if (resultTextView != null) {
                            resultTextView.setVisibility(View.VISIBLE);
                            // Example: 15 correct gives 15 / 20 = 0.75, shown as "0.75"; "#.##"
                            // drops trailing zeros, so 20 correct shows "1".
                            int correct = gameView.getCorrectClicked();
                            DecimalFormat df = new DecimalFormat("#.##");
                            double percent = correct * 1.0 / 20;
                            resultTextView.setText(getContext().getResources().getString(R.string.result,
                                    String.valueOf(correct), df.format(percent)));
                        }
                        // Cleared only after its count has been read for the result text.
                        gameView.clear();
                    }
                }
            };

            startTimer();
        } else {
            Log.e(TAG, "mTimeTextView is null!");
        }
    }

    /**
     * Call once when finished; a second call throws IllegalArgumentException because the receiver
     * is no longer registered.
     */
    public void unregisterReceiver(){
        getContext().unregisterReceiver(timerReceiver);
    }

    @Override
    public void show() {
        // 8/9 of the screen in pixels with integer division, e.g. 1080 wide gives 960.
        int width = getContext().getResources().getDisplayMetrics().widthPixels * 8 / 9;
        int height = getContext().getResources().getDisplayMetrics().heightPixels * 8 / 9;
        super.show();
        // The window is sized after super.show(), and its background made transparent so only the
        // layout's own background shows.
        getWindow().setLayout(width, height);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void pauseTimer() {
        if (mHourglassTimer != null) {
            mHourglassTimer.pauseTimer();
        }
    }

    public void resumeTimer() {
        if (mHourglassTimer != null) {
            mHourglassTimer.resumeTimer();
        }
    }

    public void stopTimer() {
        if (mHourglassTimer != null) {
            mHourglassTimer.stopTimer();
        }
    }

    public void startTimer() {
        if (mHourglassTimer != null) {
            mHourglassTimer.startTimer();
        }
    }

    /**
     * Overwrites the label directly; while the timer runs, the next tick replaces this text.
     */
    public void setTextForTimeTextView(String time) {
        if (mTimeTextView != null) {
            mTimeTextView.setText(time);
        }
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    /**
     * One player is reused across shows; each call sets the looping track again and plays once
     * preparation completes.
     */
    public void playGameMusic(){
        if(isMusicEnabled){
            if(mAudioPlayer == null) {
                mAudioPlayer = new AudioPlayer(getContext());
            }
            mAudioPlayer.setAudio(R.raw.dubakupado);
            mAudioPlayer.setLooping(true);
            mAudioPlayer.prepare(mAudioPlayer::play);
        }
    }

    /**
     * Releases the player and clears the field so a later playGameMusic builds a fresh one.
     */
    public void destroyGameMusic(){
        if(mAudioPlayer != null){
            mAudioPlayer.destroy();
            mAudioPlayer = null;
        }
    }

    public interface OnActionListener {
        void onActionCompleted(Intent intent);
    }
}
