/*
 * Custom layout that runs a find-the-odd-icon game. It scatters icons_count identical icons
 * (default 5) at random non-overlapping spots, gives one of them a different picture, and rocks
 * every icon back and forth. Tapping a plain icon only plays a sound, and only when sound is on.
 * Taps on the odd icon alternate: odd-numbered taps rebuild the board, and even-numbered taps
 * broadcast PAUSE_TIMER and load an interstitial ad, whose callbacks broadcast further intents.
 * mCorrectClicked carries across rebuilds, and mGameDialog must be set before the ad shows for
 * game music to stop.
 */
package zaldalio.find.excess.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import zaldalio.find.excess.R;
import zaldalio.find.excess.additional.PersistenceStorage;
import zaldalio.find.excess.ads.AdManager;
import zaldalio.find.excess.ads.InterstitialAd;
import zaldalio.find.excess.dialogs.GameDialog;
import zaldalio.find.excess.models.GameIcon;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameView extends ConstraintLayout {
    private static final String TAG = "GameView";
    private final List<GameIcon> mIconList = new ArrayList<>();
    private GameDialog mGameDialog;
    private Random mRandom;
    private int mCorrectClicked = 0;
    private final Context mContext;

    public GameView(@NonNull Context context) {
        this(context, null);
    }

    public GameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        // Only inflation from XML builds the board. With the one-argument constructor, attrs is
        // null, mRandom stays null, and no icons are created.
        if (attrs != null) {
            mRandom = new Random();
            TypedArray typedArray;

            try {
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.GameView);
                // Falls back to 5 icons when the attribute is absent.
                int iconsCount = typedArray.getInt(R.styleable.GameView_icons_count, 5);
                initWorkView(iconsCount);
                typedArray.recycle();
            } catch (Exception exception) {
                Log.e(TAG, "Error: " + exception.getMessage());
                exception.printStackTrace();
            }
        } else {
            Log.e(TAG, "Attributes is null!");
        }
    }

    /**
     * Loading the ad pauses play. Both close and failure send STOP_TIMER. Close also sends REWARD
     * with isShowed set once the ad has been shown.
     */
    private void loadAd() {
        AdManager.getInstance().loadInterstitialAd(getActivity(), new InterstitialAd.OnInterstitialAdListener() {
            // Each loadAd call creates a new listener, so this flag starts false for every ad and
            // does not carry over an earlier ad's state.
            private boolean isShowedAd = false;
            @Override
            public void onInterstitialAdClosed(boolean isShowed) {
                // Posting to the main looper lets the toast show even when this callback is not
                // running on the UI thread.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(mContext, "Награда начислена, выход в главное меню!", Toast.LENGTH_SHORT).show());
                Intent intent = new Intent("zaldalio.find.excess.REWARD");
                intent.putExtra("isShowed", isShowedAd);
                mContext.sendBroadcast(intent);
                mContext.sendBroadcast(new Intent("zaldalio.find.excess.STOP_TIMER"));
                Log.d(TAG, "Ad dismissed!");
            }

            @Override
            public void onInterstitialAdFailed(Exception exception) {
                Log.e(TAG, "onInterstitialAdFailed: " + exception.getMessage());
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(mContext, "3Ошибка: " + exception.getMessage(), Toast.LENGTH_SHORT).show());
                mContext.sendBroadcast(new Intent("zaldalio.find.excess.STOP_TIMER"));
            }

            @Override
            public void onInterstitialAdShowed() {
                // Without a dialog supplied through setGameDialog, nothing stops the game music
                // while the ad is on screen.
                if (mGameDialog != null) {
                    mGameDialog.destroyGameMusic();
                    Log.e(TAG, "Game music destroyed!");
                } else {
                    Log.e(TAG, "Game dialog is null!");
                }

                if (!isShowedAd) {
                    isShowedAd = true;
                }

                Log.d(TAG, "Ad shown!");
            }
        });
    }

    /**
     * Walks the chain of ContextWrapper base contexts until it reaches an Activity. Returns null
     * if the chain ends without one.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    /**
     * Builds one board. It picks two different picture indices in 0..5 and resolves them to
     * ic_smile_N drawables by name. It then posts one job per icon, so the view's size is read
     * when each job runs on the UI thread rather than now.
     */
    private void initWorkView(int iconsCount) {
        boolean hasSound = PersistenceStorage.getBooleanProperty("sound", true);
        int indexSmile = mRandom.nextInt(6);
        int indexExcess = mRandom.nextInt(6);

        // Redraws until the odd picture differs from the common one. With six choices, each retry
        // repeats with probability 1/6.
        while (indexSmile == indexExcess) {
            indexExcess = mRandom.nextInt(6);
        }

        final String SMILE = "ic_smile_" + indexSmile;
        final String EXCESS = "ic_smile_" + indexExcess;

        final Drawable smileDrawable = ContextCompat.getDrawable(mContext, getIdByName(SMILE));
        final Drawable excessDrawable = ContextCompat.getDrawable(mContext, getIdByName(EXCESS));

        for (int i = 0; i < iconsCount; i++) {
            post(() -> {
                // The 148 px allowance covers the 128 px icon plus the 20 px margin. nextInt needs
                // a positive bound, so the view must be wider and taller than 148 px when this
                // runs.
                int maxX = getWidth() - 148;
                int maxY = getHeight() - 148;

                // Positions fall in 20..size-129, so the 128 px icon stays inside. For example, a
                // width of 1080 gives maxX 932 and X in 20..951.
                int randomX = mRandom.nextInt(maxX) + 20;
                int randomY = mRandom.nextInt(maxY) + 20;

                ImageView imageView = new ImageView(mContext);
                // Every icon starts with the wrong-tap sound. The odd icon's listener is replaced
                // below.
                imageView.setOnClickListener(v -> {
                    if (hasSound) {
                        // Each tap creates its own player and releases it on completion or error,
                        // so quick taps play overlapping sounds rather than sharing one player.
                        MediaPlayer mediaClickWrong = MediaPlayer.create(mContext, R.raw.wrong_click);
                        mediaClickWrong.start();

                        mediaClickWrong.setOnCompletionListener(mediaPlayer -> {
                            mediaClickWrong.reset();
                            mediaClickWrong.release();
                        });

                        mediaClickWrong.setOnErrorListener((mediaPlayer, what, extra) -> {
                            mediaClickWrong.reset();
                            mediaClickWrong.release();

                            Log.e(TAG, "Error: " + what + " / " + extra);
                            return false;
                        });
                    }
                });

                imageView.setLayoutParams(new ViewGroup.LayoutParams(128, 128));
                imageView.setImageDrawable(smileDrawable);
                imageView.setX(randomX);
                imageView.setY(randomY);

                // On overlap, generateCoordinates moves the view itself and returns the accepted
                // pair. Reassigning here keeps the stored GameIcon position equal to where the
                // view actually sits.
                if (!isCoordinatesGood(imageView)) {
                    Log.e(TAG, "Coordinates not good!");
                    int[] newCoordinates = generateCoordinates(imageView, maxX, maxY);
                    randomX = newCoordinates[0];
                    randomY = newCoordinates[1];
                }

                GameIcon gameIcon = new GameIcon(randomX, randomY, imageView, false);
                mIconList.add(gameIcon);
                addView(imageView);

                new Handler(Looper.getMainLooper()).post(() -> {
                    this.animateSmile(imageView);
                });

                // Only the job that adds the last icon chooses the odd one, so the choice is
                // uniform over all iconsCount icons.
                if (mIconList.size() == iconsCount) {
                    int excessIndex = mRandom.nextInt(iconsCount);
                    GameIcon gameExcess = mIconList.get(excessIndex);
                    gameExcess.setExcessState(true);

                    ImageView smile = gameExcess.getImageView();
                    smile.setImageDrawable(excessDrawable);
                    // Replaces the plain tap listener, so the odd icon no longer plays the
                    // wrong-tap sound.
                    smile.setOnClickListener(v -> {
                        mCorrectClicked++;

                        // The count runs across rounds: tap 1 rebuilds, tap 2 pauses and loads an
                        // ad, tap 3 rebuilds, and so on.
                        if ((mCorrectClicked % 2) == 0) {
                            if (hasSound) {
                                MediaPlayer player = MediaPlayer.create(mContext, R.raw.pop_click);

                                player.setOnCompletionListener(mediaPlayer -> {
                                    player.reset();
                                    player.release();
                                });

                                player.setOnErrorListener((mediaPlayer, what, extra) -> {
                                    player.reset();
                                    player.release();

                                    Log.e(TAG, "Error: " + what + " / " + extra);
                                    return false;
                                });

                                player.start();
                            }

                            mContext.sendBroadcast(new Intent("zaldalio.find.excess.PAUSE_TIMER"));
                            loadAd();
                        } else {
                            // clear empties mIconList before the new board's jobs add to it, so
                            // the size check above counts only icons from the new round.
                            clear();
                            initWorkView(iconsCount);

                            Log.e(TAG, "Correct clicked int not even!, then go next lvl!");
                        }
                    });
                }
            });
        }
    }

    /**
     * Removes every icon view and empties the list, but leaves mCorrectClicked unchanged. The
     * listener is dropped before cancel because cancelling ends the animation, and the end
     * callback would otherwise restart the rotation on the removed view.
     */
    public void clear() {
        for (GameIcon icon : mIconList) {
            icon.getImageView().animate().setListener(null).cancel();
            removeView(icon.getImageView());
        }

        mIconList.clear();
    }

    /**
     * Rotates to 45 degrees over 2 s, then to -45 degrees over 2 s, then calls itself again from
     * the end callback. This loops until clear drops the listener.
     */
    private void animateSmile(ImageView imageView) {
        imageView.animate()
                .rotation(45f)
                .setDuration(2000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        imageView.animate()
                                .rotation(-45f)
                                .setDuration(2000)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);

                                        animateSmile(imageView);
                                    }
                                })
                                .start();
                    }
                })
                .start();
    }

    /**
     * Counts every tap on an odd icon since this view was created.
     */
    public int getCorrectClicked() {
        return mCorrectClicked;
    }

    /**
     * Resolves a drawable id from its resource name in this package. getIdentifier returns 0 when
     * no such resource exists.
     */
    private int getIdByName(String name) {
        return getResources().getIdentifier(name, "drawable", mContext.getPackageName());
    }

    /**
     * True when the view overlaps none of the icons already in mIconList. The icon being placed is
     * not in the list yet, so it is never compared with itself.
     */
    private boolean isCoordinatesGood(View view) {
        for (GameIcon icon : mIconList) {
            if (isViewOverlapping(icon.getImageView(), view)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Two 128 px squares overlap only when both the x gap and the y gap are under 128. For
     * example, gaps of 100 and 200 do not overlap.
     */
    private boolean isViewOverlapping(View firstView, View secondView) {
        return Math.abs(firstView.getY() - secondView.getY()) < 128 && Math.abs(firstView.getX() - secondView.getX()) < 128;
    }

    /**
     * Draws positions in the same 20-based range as the first attempt, moving the view on each try
     * until isCoordinatesGood accepts it.
     */
    private int[] generateCoordinates(View view, int maxX, int maxY) {
        int[] coordinates = new int[2];

        do {
            int randomX = mRandom.nextInt(maxX) + 20;
            int randomY = mRandom.nextInt(maxY) + 20;

            view.setX(randomX);
            view.setY(randomY);

            coordinates[0] = randomX;
            coordinates[1] = randomY;
        } while (!isCoordinatesGood(view));

        return coordinates;
    }

    /**
     * In the code shown, the dialog is used only by the ad-shown callback, to stop game music.
     */
    public void setGameDialog(GameDialog gameDialog) {
        this.mGameDialog = gameDialog;
    }

}
