/*
 * Checks the pausable CountDownTimer on Robolectric's paused main looper, using a 1000 ms timer
 * that ticks every 300 ms and records each callback in order.
 */
package com.briderix.camera.template.customComponents;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountDownTimerTest {

    private final List<String> calls = new ArrayList<>();

    private CountDownTimer timer() {
        return new CountDownTimer(1000, 300) {
            @Override
            public void onTick(long millisUntilFinished) {
                calls.add("tick " + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        };
    }

    private static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void resumeGoesOnWithTheTimeLeftAtPause() {
        CountDownTimer timer = timer().start();
        idle(400);
        timer.pause();
        idle(5000);
        timer.resume();
        idle(5000);
        // Ticks at 0 and 300 ms report 1000 and 700. The pause at 400 ms saves 600, the 5 s paused
        // are skipped, and resume ticks 600, then 300, then finishes.
        assertEquals(Arrays.asList("tick 1000", "tick 700", "tick 600", "tick 300", "finish"), calls);
    }

    @Test
    public void cancelledTimerCallsNothingEvenWhenResumed() {
        CountDownTimer timer = timer().start();
        // idle(0) runs only the first tick. cancel then clears the paused flag, so resume returns
        // without restarting.
        idle(0);
        timer.cancel();
        timer.resume();
        idle(5000);
        assertEquals(Arrays.asList("tick 1000"), calls);
    }
}
