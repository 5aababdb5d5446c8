/*
 * Constructing the class loads seven typefaces from the app's font assets into static fields that
 * other screens read, such as the support dialog in Premium. It must be constructed before those
 * reads, or the fields are null. If a load throws, the remaining fields keep their earlier values.
 */
package com.talrorel.rap_trap_free_batallas._propiedades;

import android.app.Activity;
import android.graphics.Typeface;

public class Fuentes {
    public static Typeface michelangelo;
    public static Typeface great_fighter;
    public static Typeface hardcore_poster;
    public static Typeface nba_font;
    public static Typeface coffee;
    public static Typeface numeros;
    public static Typeface galaxy_girl;

    public Fuentes(Activity context) {

        try {
            michelangelo = Typeface.createFromAsset(context.getAssets(), "fonts/michelangelo.otf");
            great_fighter = Typeface.createFromAsset(context.getAssets(), "fonts/great_fighter.ttf");
            hardcore_poster = Typeface.createFromAsset(context.getAssets(), "fonts/hardcore_poster.otf");
            nba_font = Typeface.createFromAsset(context.getAssets(), "fonts/nba_font.ttf");
            coffee = Typeface.createFromAsset(context.getAssets(), "fonts/coffee.ttf");
            numeros = Typeface.createFromAsset(context.getAssets(), "fonts/numeros.ttf");
            galaxy_girl = Typeface.createFromAsset(context.getAssets(), "fonts/galaxy_girl.otf");

            // Replaces the face just loaded for michelangelo with one built from the coffee file,
            // so michelangelo and coffee show the same font.
            michelangelo = Typeface.createFromAsset(context.getAssets(), "fonts/coffee.ttf");

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
