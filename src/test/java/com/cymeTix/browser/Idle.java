package com.cymeTix.browser;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper, as the device does, until a condition holds or ten seconds pass. */
final class Idle {
    static boolean until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs main-looper tasks now due; the sleep lets background threads post more.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                // After the timeout this is the condition's last value.
                return condition.getAsBoolean();
            }
            Thread.sleep(50);
        }
    }
}
