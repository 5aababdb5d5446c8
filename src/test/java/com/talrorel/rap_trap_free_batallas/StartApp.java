/*
 * Walks the app's screens to inspect them rather than to check them. After the launcher is built,
 * each round lets the main looper run, dumps and draws the current screen, then opens whatever
 * activity the app started next. The loop ends after ten screens or when no new screen starts
 * within 30 seconds.
 */
package com.talrorel.rap_trap_free_batallas;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrorel.rap_trap_free_batallas.gui._cargando.MainComprobandoVersion_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): runs the launcher under Robolectric against the stand-in server, then follows each
 * screen the app opens, printing its class and texts and saving a PNG of it under target/screens/.
 * Not part of the test run: `mvn -B -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.servidor();
        Activity a = Robolectric.buildActivity(MainComprobandoVersion_Activity.class).setup().get();
        for (int n = 1; a != null && n <= 10; n++) {
            // A condition that never holds makes esperar simply run the main looper for 1.5 s,
            // giving worker threads time to fill the screen before it is captured.
            AppTestSupport.esperar(() -> false, 1500);
            mostrar(a, n);
            a = AppTestSupport.siguiente(30000);
        }
    }

    private static void mostrar(Activity a, int n) throws Exception {
        System.out.println("== screen " + n + ": " + a.getClass().getName());
        View root = a.getWindow().getDecorView();
        // Measured and laid out at exactly 1080 by 1920, so the text dump and the PNG both reflect
        // that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        textos(root);
        Bitmap bmp = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File("target/screens");
        dir.mkdirs();
        File f = new File(dir, n + "_" + a.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("   saved " + f.getPath());
    }

    private static void textos(View v) {
        // Hidden views and everything under them are skipped, and line breaks in a text become
        // spaces so each text prints on one line.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println("   " + ((TextView) v).getText().toString().replace('\n', ' '));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) textos(((ViewGroup) v).getChildAt(i));
    }
}
