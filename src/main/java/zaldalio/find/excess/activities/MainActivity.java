/*
 * Runs the app's main menu screen. onCreate initialises PersistenceStorage, loads the User and the
 * music and sound settings, then starts the logo loop, the three menu buttons and the delayed ad
 * icons. The lifecycle callbacks, the dialog dismiss listeners and playMenuMusic all share
 * mAudioPlayer and isMusicEnabled, so the menu music is paused, destroyed or rebuilt as the game
 * and settings dialogs open and close. The star, coin and bomb icons load interstitial or rewarded
 * ads through AdManager. Each ad listener keeps its own flags and calls mUser.reward only if the
 * ad stayed shown past a fixed delay.
 */
package zaldalio.find.excess.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import zaldalio.find.excess.BuildConfig;
import zaldalio.find.excess.R;
import zaldalio.find.excess.additional.AudioPlayer;
import zaldalio.find.excess.additional.PersistenceStorage;
import zaldalio.find.excess.ads.AdManager;
import zaldalio.find.excess.ads.InterstitialAd;
import zaldalio.find.excess.ads.RewardedAd;
import zaldalio.find.excess.dialogs.GameDialog;
import zaldalio.find.excess.dialogs.ProfileDialog;
import zaldalio.find.excess.dialogs.SettingsDialog;
import zaldalio.find.excess.models.User;
import zaldalio.find.excess.views.MainMenuButton;

import com.airbnb.lottie.LottieAnimationView;

import org.json.JSONException;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    private static final String REG_CODE = "KOKOS";

    /**
     * In milliseconds, so the ad icons first appear 20 s after onCreate.
     */
    private static final int LOADING_DELAY = 20000; //60000 = 1min

    /**
     * Destroyed before the game dialog shows, and replaced by a new instance when playMenuMusic or
     * the settings dismiss listener catches an error.
     */
    private AudioPlayer mAudioPlayer;

    private ProfileDialog mProfileDialog;

    private SettingsDialog mSettingsDialog;

    private GameDialog mGameDialog;

    /**
     * Stays null if reading from storage throws JSONException, so every reward path checks for
     * null before use.
     */
    private User mUser;

    /**
     * Both flags are false until onCreate reads the stored values, which default to true. They are
     * read again whenever the settings dialog is dismissed.
     */
    private boolean isMusicEnabled = false;

    private boolean isSoundEnabled = false;

    private LottieAnimationView mStarLottieView;

    private LottieAnimationView mCoinLottieView;

    private LottieAnimationView mBombLottieView;

    /**
     * Blocks new button presses while a press animation runs. It is set true when the shrink
     * starts and false after the scale back ends.
     */
    boolean isAnimationPlaying = false;

    private int mCheckCount = 0;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mAudioPlayer = new AudioPlayer(this);
        // Must run before User.getFromStorage and the getBooleanProperty reads below, which all go
        // through PersistenceStorage.
        PersistenceStorage.init(this);
        try {
            mUser = User.getFromStorage();
            // Only reached when loading succeeds, so AdManager gets no user if parsing fails.
            AdManager.getInstance().setUser(mUser);
        } catch (JSONException e) {
            Log.e(TAG, "Error: " + e.getMessage());
            e.printStackTrace();
            Toast.makeText(this, "Ошибка получения пользователя!", Toast.LENGTH_SHORT).show();
        }

        isMusicEnabled = PersistenceStorage.getBooleanProperty("music", true);
        isSoundEnabled = PersistenceStorage.getBooleanProperty("sound", true);

        ((TextView)findViewById(R.id.version_text_view)).setText(getString(R.string.version, BuildConfig.VERSION_NAME));

        mBombLottieView = findViewById(R.id.bomb_lottie_view);
        mCoinLottieView = findViewById(R.id.coin_lottie_view);
        mStarLottieView = findViewById(R.id.star_lottie_view);

        AdManager.getInstance();

        startLogoAnimation();

        initMainButtons();

        initAdditionalAdBlocks();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the window draw past the screen bounds. It is set again on each resume.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Reuses a paused player when one exists. It builds fresh looping music when no audio is
        // set or the player was destroyed, for example by startGame before the game dialog opened.
        if (isMusicEnabled) {
            if (!mAudioPlayer.hasAudio()) {
                playMenuMusic();
            } else {
                if (!mAudioPlayer.isPlayerDestroyed())
                    mAudioPlayer.play();
                else
                    playMenuMusic();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The isPlayerDestroyed guard keeps pause from being called on a player that startGame or
        // the settings listener already destroyed.
        if (isMusicEnabled && !mAudioPlayer.isPlayerDestroyed())
            mAudioPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isMusicEnabled && !mAudioPlayer.isPlayerDestroyed())
            mAudioPlayer.destroy();
    }



    /**
     * All three ad icons start hidden and get their click handlers. They show LOADING_DELAY after
     * start (the star through showStarLottieView), and again through the delayed callbacks after
     * an ad closes or fails.
     */
    private void initAdditionalAdBlocks() {
        {
            mStarLottieView.setVisibility(View.GONE);
            mStarLottieView.setOnClickListener(this::onStarAdClick);
        }
        {
            mBombLottieView.setVisibility(View.GONE);
            mBombLottieView.setOnClickListener(this::onBombClick);
        }
        {
            mCoinLottieView.setVisibility(View.GONE);
            mCoinLottieView.setOnClickListener(this::onCoinAdClick);
        }
        // Posted to the main looper, so the visibility changes run on the UI thread. This initial
        // reveal runs once per onCreate.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            showStarLottieView();
            mBombLottieView.setVisibility(View.VISIBLE);
            mCoinLottieView.setVisibility(View.VISIBLE);
        }, LOADING_DELAY);
    }

    private void showStarLottieView() {
        mStarLottieView.setVisibility(View.VISIBLE);
    }

    private void onStarAdClick(View view) {
        // Hiding the icon stops repeat taps while the ad loads. The interstitial listener shows it
        // again 15 s after the ad closes or fails.
        mStarLottieView.setVisibility(View.GONE);
        runOnUiThread(() -> Toast.makeText(this, "Реклама загружается...", Toast.LENGTH_SHORT).show());
        loadInterstitialAd();
    }

    private void onCoinAdClick(View view) {
        // Hidden until the rewarded listener shows it again 15 s after close or failure.
        mCoinLottieView.setVisibility(View.GONE);
        runOnUiThread(() -> Toast.makeText(this, "Реклама загружается...", Toast.LENGTH_SHORT).show());
        loadRewardedAd();
    }

    private void onBombClick(View view) {
        // Swaps in the explosion animation. When it ends, the listener hides the bomb and then
        // loads an interstitial. The interstitial callbacks show only the star again, so the bomb
        // stays hidden until initAdditionalAdBlocks runs in a new onCreate.
        mBombLottieView.setAnimation("boom_animation.json");
        mBombLottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mBombLottieView.setVisibility(View.GONE);
                mBombLottieView.setImageResource(R.drawable.ic_bomb);
                // The cast selects the View.setAnimation(Animation) overload, because a bare null
                // would match several setAnimation overloads.
                mBombLottieView.setAnimation((Animation) null);
                // Clears this listener, so a later playAnimation on the view does not run this end
                // handler again.
                mBombLottieView.removeAllAnimatorListeners();
                runOnUiThread(() -> Toast.makeText(MainActivity.this, "Реклама загружается...", Toast.LENGTH_SHORT).show());
                loadInterstitialAd();
            }
        });
        mBombLottieView.playAnimation();
    }

    private void loadInterstitialAd() {
        AdManager.getInstance().loadInterstitialAd(MainActivity.this, new InterstitialAd.OnInterstitialAdListener() {

            // Each load creates a new listener object, so these flags start false for every ad and
            // are never shared between ads.
            private boolean isShowedAd = false;
            private boolean isClickedAd = false;
            private boolean isStayOnSite = false;




            @Override
            public void onInterstitialAdClosed(boolean isOnWebSite) {
                isStayOnSite = isOnWebSite;
                if (mUser != null) {
                    // The reward depends only on the delayed isShowedAd flag. The isOnWebSite
                    // argument only decides the toast below.
                    if (isShowedAd) {
                        if (!isStayOnSite)
                            runOnUiThread(() -> Toast.makeText(MainActivity.this, "Вы не провели 10 секунд на сайте!", Toast.LENGTH_SHORT).show());
                        try {
                            mUser.reward(false, isClickedAd);
                        } catch (JSONException e) {
                            Log.e(TAG, "Reward error: " + e.getMessage());
                            e.printStackTrace();
                            runOnUiThread(() -> Toast.makeText(MainActivity.this, "Ошибка награды: " + e.getMessage(), Toast.LENGTH_SHORT).show());
                        }
                    }
                    // The star comes back 15 s after close whether or not a reward was given.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        mStarLottieView.setVisibility(View.VISIBLE);
                    }, 15000);
                } else {
                    Log.e(TAG, "User is null!");
                    Toast.makeText(MainActivity.this, "User is null!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onInterstitialAdFailed(Exception e) {
                Log.e(TAG, "onAdFailedToLoad: " + e.getMessage());
                isShowedAd = false;
                isClickedAd = false;
                isStayOnSite = false;
                // The delayed re-show of the star uses the same 15 s as the close path.
                runOnUiThread(() -> {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        mStarLottieView.setVisibility(View.VISIBLE);
                    }, 15000);
                });
            }

            @Override
            public void onInterstitialAdShowed() {
                // The ad counts as shown only after 4 s. If it opens at t=0 and closes at t=3 s,
                // isShowedAd is still false in onInterstitialAdClosed and no reward is given. If
                // it closes at t=5 s, the reward runs.
                new Handler(Looper.getMainLooper()).postDelayed(() -> isShowedAd = true, 4000);
            }

        });
    }

    private void loadRewardedAd() {
        AdManager.getInstance().loadRewardedAd(MainActivity.this, new RewardedAd.OnRewardedAdListener() {
            private boolean isShowedAd = false;
            private boolean isRewarded = false;
            private boolean isClickedAd = false;
            private boolean isStayOnSite = false;

            @Override
            public void onRewardedAdReward(boolean isRewarded) {
                // Stores the ad network's reward verdict, which later becomes the first argument
                // to mUser.reward when the ad closes.
                this.isRewarded = isRewarded;
            }

            @Override
            public void onRewardedAdClosed(boolean isOnWebSite) {
                isStayOnSite = isOnWebSite;
                if (mUser != null) {
                    // Unlike the interstitial path, this passes isStayOnSite as the second reward
                    // argument, so the close callback's isOnWebSite value feeds the reward
                    // directly.
                    if (isShowedAd) {
                        if (!isStayOnSite)
                            runOnUiThread(() -> Toast.makeText(MainActivity.this, "Вы не провели 10 секунд на сайте!", Toast.LENGTH_SHORT).show());
                        try {
                            mUser.reward(isRewarded, isStayOnSite);
                        } catch (JSONException e) {
                            Log.e(TAG, "Error: " + e.getMessage());
                            e.printStackTrace();
                            runOnUiThread(() -> Toast.makeText(MainActivity.this, "Ошибка награды: " + e.getMessage(), Toast.LENGTH_SHORT).show());
                        }
                    } else
                        Log.e(TAG, "Rewarded ad not showed!");
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        mCoinLottieView.setVisibility(View.VISIBLE);
                    }, 15000);
                } else {
                    Log.e(TAG, "User is null!");
                    runOnUiThread(() -> Toast.makeText(MainActivity.this, "User is null!", Toast.LENGTH_SHORT).show());
                }
            }

            @Override
            public void onRewardedAdFailed(Exception e) {
                Log.e(TAG, "onAdFailedToLoad: " + e.getMessage());
                isShowedAd = false;
                isRewarded = false;
                isClickedAd = false;
                isStayOnSite = false;
                runOnUiThread(() -> {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        mCoinLottieView.setVisibility(View.VISIBLE);
                    }, 15000);
                });
            }

            @Override
            public void onRewardedAdShowed() {
                // The threshold is 10 s here. An ad closed at t=8 s only logs "Rewarded ad not
                // showed!" and gives no reward, but the coin still returns 15 s later.
                new Handler(Looper.getMainLooper()).postDelayed(() -> isShowedAd = true, 10000);
            }
        });
    }



    private void initMainButtons() {

        MainMenuButton infoButton = findViewById(R.id.info_button);
        MainMenuButton playButton = findViewById(R.id.play_button);
        MainMenuButton settingsButton = findViewById(R.id.settings_button);

        // One listener serves all three buttons. It shrinks the pressed view to 0.7 over 250 ms,
        // scales it back to 1 over 250 ms, and only then picks the action by view id, so each
        // action starts about 500 ms after the tap.
        View.OnClickListener listener = (view) -> {
            int viewId = view.getId();
            // A tap that arrives while either half of the animation runs is logged and dropped,
            // not queued.
            if (!isAnimationPlaying) {
                view.animate().scaleX(0.7f).scaleY(0.7f).setDuration(250).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        isAnimationPlaying = true;
                        if (isSoundEnabled) {
                            playClickSound();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.animate().scaleX(1).scaleY(1).setDuration(250).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                isAnimationPlaying = false;
                                if (viewId == R.id.info_button) {
                                    openProfileDialog();
                                } else if (viewId == R.id.play_button) {
                                    startGame();
                                } else if (viewId == R.id.settings_button) {
                                    openSettingsDialog();
                                } else {
                                    Log.e(TAG, "Unknown ID: " + viewId);
                                }
                            }
                        }).start();
                    }
                }).start();
            } else {
                Log.e(TAG, "Animation already playing!");
            }

        };

        infoButton.setOnClickListener(listener);
        playButton.setOnClickListener(listener);
        settingsButton.setOnClickListener(listener);

    }

    private void startGame() {
        if (mGameDialog == null) {
            mGameDialog = new GameDialog(this);
            // Actions come from the dialog as intent action strings. The timer actions drive the
            // dialog directly, and REWARD credits the user only when the intent's isShowed extra
            // is true.
            mGameDialog.setOnActionListener((intent) -> {
                String action = intent.getAction();
                boolean isShowed = intent.getBooleanExtra("isShowed", false);
                switch (action) {
                    case "zaldalio.find.excess.STOP_TIMER":
                        mGameDialog.stopTimer();
                        mGameDialog.dismiss();
                        break;
                    case "zaldalio.find.excess.PAUSE_TIMER":
                        mGameDialog.pauseTimer();
                        mGameDialog.setTextForTimeTextView("Загружается реклама...");
                        break;
                    case "zaldalio.find.excess.RESUME_TIMER":
                        mGameDialog.resumeTimer();
                        break;
                    case "zaldalio.find.excess.REWARD":
                        if (isShowed) {
                            if (mUser != null)
                                try {
                                    // Always rewards with (false, false), in contrast to the ad
                                    // icon paths, which pass their tracked flags.
                                    mUser.reward(false, false);
                                } catch (JSONException e) {
                                    Log.e(TAG, "Error: " + e.getMessage());
                                    e.printStackTrace();
                                    runOnUiThread(() -> Toast.makeText(MainActivity.this, "Ошибка награды: " + e.getMessage(), Toast.LENGTH_SHORT).show());
                                }
                             else {
                                Log.e(TAG, "User is null!");
                                Toast.makeText(MainActivity.this, "User is null!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Log.e(TAG, "Ad not showed!");
                        }
                        break;
                    default:
                        Log.e(TAG, "onActonCompleted: unknown action \"" + action + "\"");
                        break;
                }
            });
            // Clears the dialog's music and receiver and nulls the field, so the next startGame
            // builds a new dialog. It then restarts menu music if it is enabled.
            mGameDialog.setOnDismissListener((d) -> {
                mGameDialog.destroyGameMusic();
                mGameDialog.unregisterReceiver();
                mGameDialog = null;
                if (isMusicEnabled)
                    playMenuMusic();
            });
        }
        // Menu music is destroyed before the game dialog shows, so it does not play over the game.
        // Errors from destroy are only logged, and the dialog still opens.
        if (!mGameDialog.isShowing()) {
            if (isMusicEnabled) {
                try {
                    mAudioPlayer.destroy();
                } catch (Exception e) {
                    Log.e(TAG, "Error: " + e.getMessage());
                    e.printStackTrace();
                }
            }
            mGameDialog.show();
        } else {
            Log.e(TAG, "GameDialog already showed!");
        }
    }

    private void openProfileDialog() {
        if (mProfileDialog == null) {
            mProfileDialog = new ProfileDialog(this);
            // The gmail is set once when the dialog is created. The dismiss listener nulls the
            // field, so each new opening reads mUser again.
            mProfileDialog.setGmail(mUser != null ? mUser.getGmail() : null);
            mProfileDialog.setOnDismissListener(dialog -> {
                mProfileDialog = null;
            });
        }
        if (!mProfileDialog.isShowing())
            mProfileDialog.show();
        else
            Log.e(TAG, "ProfileDialog already showed!");
    }

    private void openSettingsDialog() {
        if (mSettingsDialog == null) {
            mSettingsDialog = new SettingsDialog(this);
            // On dismiss the stored settings are read again and applied at once: music is rebuilt
            // or destroyed, and click sounds follow isSoundEnabled on the next press.
            mSettingsDialog.setOnDismissListener(dialog -> {
                mSettingsDialog = null;
                isMusicEnabled = PersistenceStorage.getBooleanProperty("music", true);
                isSoundEnabled = PersistenceStorage.getBooleanProperty("sound", true);
                try {
                    if (isMusicEnabled)
                        playMenuMusic();
                    else
                        mAudioPlayer.destroy();
                } catch (IllegalStateException e) {
                    Log.e(TAG, "AudioPlayer error: " + e.getMessage());
                    mAudioPlayer = new AudioPlayer(this);
                    if (isMusicEnabled)
                        playMenuMusic();
                    else
                        mAudioPlayer.destroy();
                }
            });
        }
        if (!mSettingsDialog.isShowing())
            mSettingsDialog.show();
        else
            Log.e(TAG, "SettingsDialog already showed!");
    }

    public void playMenuMusic() {
        // Also covers callers that run before a player exists. Playback starts only in the prepare
        // callback, after the looping audio is ready.
        if (mAudioPlayer == null)
            mAudioPlayer = new AudioPlayer(this);
        try {
            mAudioPlayer.setAudio(R.raw.digya_loop);
            mAudioPlayer.setLooping(true);
            mAudioPlayer.prepare(() -> {
                mAudioPlayer.play();
            });
        } catch (Exception e) {
            Log.e(TAG, "playMenuMusic error: " + e.getMessage());
            // Any failure swaps in a fresh player and calls this method again with the new player.
            mAudioPlayer = new AudioPlayer(this);
            playMenuMusic();
        }
    }

    public void playClickSound() {
        // Each click creates its own MediaPlayer, so quick taps can overlap. Each one is reset and
        // released from its own listener when it finishes or errors.
        final MediaPlayer mp = MediaPlayer.create(this, R.raw.click);
        mp.setOnCompletionListener((MediaPlayer player) -> {
            mp.reset();
            mp.release();
        });
        mp.setOnErrorListener((MediaPlayer player, int what, int extra) -> {
            mp.reset();
            mp.release();
            Log.e(TAG, "Error: " + what + " / " + extra);
            // Returning false reports the error as not handled to MediaPlayer.
            return false;
        });
        mp.start();
    }


    /**
     * Moves the logo to translationY 5 px over 1 s, then to -5 px over 1 s. The end of the second
     * leg calls this method again, so the logo bobs in a 2 s cycle for as long as the view exists.
     */
    private void startLogoAnimation() {
        ImageView logo = findViewById(R.id.logo_image_view);
        logo.animate().translationY(5).setDuration(1000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                logo.animate().translationY(-5).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        startLogoAnimation();
                    }
                }).start();
            }
        }).start();
    }

}
