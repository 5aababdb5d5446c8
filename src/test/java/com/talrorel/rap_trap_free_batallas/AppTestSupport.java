package com.talrorel.rap_trap_free_batallas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** What the tests and the start share: the stand-in server, waiting on the app's threads, following its screens. */
public class AppTestSupport {

    /** Starts the stand-in server (stubs/server) on this machine unless it is already up. */
    public static void servidor() {
        stub.server.StubServer.ensureStarted();
    }

    /** Runs the main looper until the condition holds or the time is up; the app's worker threads post back to it. */
    public static boolean esperar(BooleanSupplier condicion, long ms) {
        long fin = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) return true;
            if (System.currentTimeMillis() > fin) return false;
            try { Thread.sleep(50); } catch (InterruptedException e) { return false; }
        }
    }

    /** Waits for the next screen that the app starts and opens it as Robolectric's host would; null if none comes. */
    public static Activity siguiente(long ms) {
        final Intent[] next = new Intent[1];
        esperar(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null, ms);
        if (next[0] == null) return null;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            Activity a = Robolectric.buildActivity(c, next[0]).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
