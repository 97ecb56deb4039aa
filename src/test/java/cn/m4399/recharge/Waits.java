package cn.m4399.recharge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until the condition holds (work done on other threads). */
public class Waits {
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 1500 times at 20 ms, about 30 s, then asserts once more so a timeout fails
        // the test.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
