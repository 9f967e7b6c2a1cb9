// Stand-in for com.ankushgrover:Hourglass, which no registry here serves: a countdown on the main
// thread, written from GameDialog's calls alone.
package com.ankushgrover.hourglass;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down from time on the main thread: onTimerTick with the time left every interval (the
 * first at once), onTimerFinish at zero. Pause keeps the time left, resume goes on from it, stop
 * ends the countdown without finishing.
 */
public abstract class Hourglass {
    private final long mTime;
    private final long mInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mRemaining;
    private long mEndTime;
    private boolean isRunning = false;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mRemaining = mEndTime - SystemClock.uptimeMillis();
            if (mRemaining <= 0) {
                mRemaining = 0;
                isRunning = false;
                onTimerFinish();
            } else {
                onTimerTick(mRemaining);
                mHandler.postDelayed(this, Math.min(mInterval, mRemaining));
            }
        }
    };

    public Hourglass(long time, long interval) {
        this.mTime = time;
        this.mInterval = interval;
        this.mRemaining = time;
    }

    public abstract void onTimerTick(long timeRemaining);

    public abstract void onTimerFinish();

    public void startTimer() {
        stopTimer();
        mRemaining = mTime;
        resumeTimer();
    }

    public void pauseTimer() {
        if (isRunning) {
            mHandler.removeCallbacks(mTick);
            mRemaining = Math.max(0, mEndTime - SystemClock.uptimeMillis());
            isRunning = false;
        }
    }

    public void resumeTimer() {
        if (!isRunning) {
            isRunning = true;
            mEndTime = SystemClock.uptimeMillis() + mRemaining;
            mHandler.post(mTick);
        }
    }

    public void stopTimer() {
        mHandler.removeCallbacks(mTick);
        isRunning = false;
    }
}
