package com.talrorel.rap_trap_free_batallas._propiedades;

import android.app.Activity;
import android.content.Context;

import com.talrorel.rap_trap_free_batallas.R;

/**
 * Colours of the current theme (tema0, the only one), as ARGB ints ready for setTextColor and
 * setBackgroundColor. The defaults equal the tema0 resources, so a screen restored without the
 * launch path still gets readable colours.
 */
public class Colores {
    /** Main text: winners, and every name when a battle has no winner. */
    public static int letras1 = 0xFF212121;
    /** Secondary text: losers and participants who did not win. */
    public static int letras2 = 0xFF737373;
    /** Winner accent: borders, positions and points of winners. */
    public static int letras3 = 0xFF2E7D32;
    /** Loser accent: borders and points of losers. */
    public static int letras4 = 0xFFC62828;
    /** Background of the user and group suggestion rows. */
    public static int fondo3 = 0xFFEEEEEE;

    private static boolean inicializado = false;

    /**
     * Reads the tema0 colours from the app's resources. Called once at launch, before any adapter
     * uses the fields.
     */
    public static void InicializarColores(Context context) {
        try {
            letras1 = context.getResources().getColor(R.color.tema0letras1);
            letras2 = context.getResources().getColor(R.color.tema0letras2);
            letras3 = context.getResources().getColor(R.color.tema0letras3);
            letras4 = context.getResources().getColor(R.color.tema0letras4);
            fondo3 = context.getResources().getColor(R.color.tema0fondo3);
            inicializado = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes sure the given screen works with the theme's colours: with a single theme this loads
     * them when the launch screen has not. Never throws.
     */
    public static void EstablecerTema(Activity activity) {
        try {
            if (!inicializado) InicializarColores(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
