/*
 * Counts down by reposting one Runnable on the main looper against an end time on the
 * elapsed-realtime clock. start and resume both go through run, which sets that end time from a
 * length. pause saves what is left and removes the pending tick, so resume starts a fresh end time
 * from the saved amount.
 */
package com.briderix.camera.template.customComponents;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main thread, as android.os.CountDownTimer, that can also be paused and
 * resumed: resume goes on with the time that was left at pause. A paused or cancelled timer
 * calls nothing.
 */
public abstract class CountDownTimer {

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private long mStopTimeInFuture;
    private long mMillisLeft;
    private boolean mRunning = false;
    private boolean mPaused = false;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Time left is recomputed from the end time on every tick, so a late tick does not
            // shift the finish; a length of 0 or less finishes on the first tick with no onTick.
            long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                mRunning = false;
                onFinish();
            } else {
                onTick(millisLeft);
                // The next tick waits one interval but never past the end: for 1000 ms at 300 ms
                // the ticks report 1000, 700, 400 and 100, and the finish comes 100 ms later.
                mHandler.postDelayed(this, Math.min(millisLeft, mCountdownInterval));
            }
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final CountDownTimer start() {
        mPaused = false;
        run(mMillisInFuture);
        return this;
    }

    public final void cancel() {
        mRunning = false;
        mPaused = false;
        mHandler.removeCallbacks(mTick);
    }

    public final void pause() {
        // A pause when not running, a second pause or a pause after the finish does nothing, so a
        // saved remainder is never overwritten.
        if (!mRunning) return;
        mMillisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
        cancel();
        // Set only after cancel, because cancel clears it.
        mPaused = true;
    }

    public final void resume() {
        if (!mPaused) return;
        mPaused = false;
        run(mMillisLeft);
    }

    private void run(long millis) {
        mRunning = true;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + millis;
        // Removing first keeps a single chain of ticks when start is called on a timer that is
        // already running.
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
    }
}
