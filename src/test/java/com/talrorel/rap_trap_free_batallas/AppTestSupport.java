package com.talrorel.rap_trap_free_batallas;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.gui._cargando.MainComprobandoVersion_Activity;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** What the tests and the start share: the stand-in server, waiting on the app's threads, following its screens. */
public class AppTestSupport {

    /** Starts the stand-in server (stubs/server) on this machine unless it is already up. */
    public static void servidor() {
        stub.server.StubServer.ensureStarted();
    }

    /** Starts the app from its launcher (version check, data load) unless its data is already here. */
    public static void arrancar() {
        servidor();
        if (DataAccess.artistas.isEmpty()) {
            Robolectric.buildActivity(MainComprobandoVersion_Activity.class).setup();
            assertTrue(esperar(() -> !DataAccess.artistas.isEmpty() && !Competiciones.competiciones_cargando, 60000));
        }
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

    /** Waits for a list under raiz to show a row whose item matches; returns the list, the row position in its tag. */
    public static AdapterView<?> lista(View raiz, Predicate<Object> fila) {
        AdapterView<?>[] l = new AdapterView<?>[1];
        assertTrue("no row as expected", esperar(() -> (l[0] = buscar(raiz, fila)) != null, 20000));
        return l[0];
    }

    private static AdapterView<?> buscar(View v, Predicate<Object> fila) {
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            Adapter ad = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; i < ad.getCount(); i++)
                if (fila.test(ad.getItem(i))) { v.setTag(R.id.listview, i); return (AdapterView<?>) v; }
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> l = buscar(((ViewGroup) v).getChildAt(i), fila);
                if (l != null) return l;
            }
        return null;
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
