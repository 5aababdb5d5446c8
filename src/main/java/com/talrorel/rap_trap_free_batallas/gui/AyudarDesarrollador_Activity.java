/*
 * Support screen opened from the drawer: it locks portrait, inflates _apoyo_jgr14, loads the theme
 * colours if launch skipped them, and lets Premium check for an ad and count the screen. The five
 * texts are then set with their fonts, and three buttons are wired: the premium offer and the
 * other-apps link each open a web address with ACTION_VIEW, and VOLVER finishes. Texts and buttons
 * sit in separate try blocks, so a missing text view still leaves the buttons working.
 */
package com.talrorel.rap_trap_free_batallas.gui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Colores;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;

/**
 * "Support the developer" page of the drawer: the support message of the periodic dialog as a
 * screen, with the premium offer (hidden for premium users) and the developer's other apps.
 */
public class AyudarDesarrollador_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout._apoyo_jgr14);
        // Loads Colores only when InicializarColores has not run yet, so reaching this screen
        // without the launch path still leaves the colour fields set.
        Colores.EstablecerTema(this);

        Premium.comprobarMostrarAnuncio(this);
        Premium.IncrementarNuevaActividad();

        try{
            // Each view is looked up and styled on one line; a null lookup throws straight into
            // the catch below, leaving the later texts unset.
            TextView titulo = findViewById(R.id.jgr); titulo.setTypeface(Fuentes.numeros);
            titulo.setText("APOYA AL DESARROLLADOR");
            TextView texto1 = findViewById(R.id.texto1); texto1.setTypeface(Fuentes.nba_font);
            texto1.setText("La aplicación es gratuita y la mantiene una sola persona.");
            TextView texto2 = findViewById(R.id.texto2); texto2.setTypeface(Fuentes.nba_font);
            texto2.setText("Con Premium no verás anuncios y podrás guardar más ligas simuladas.");
            TextView texto3 = findViewById(R.id.texto3); texto3.setTypeface(Fuentes.hardcore_poster);
            texto3.setText("¡GRACIAS POR TU APOYO!");
            TextView texto4 = findViewById(R.id.texto4); texto4.setTypeface(Fuentes.nba_font);
            texto4.setText("También puedes probar el resto de aplicaciones.");
        }catch (Exception e){ e.printStackTrace(); }

        try{
            Button conviertete_en_premium = findViewById(R.id.conviertete_en_premium);
            conviertete_en_premium.setTypeface(Fuentes.numeros);
            // Same gate as the drawer's premium entry: nothing to offer to a premium account.
            if(Premium.Comprado)
                conviertete_en_premium.setVisibility(View.GONE);
            // The listener is set even when the button is hidden; a GONE view takes no taps, so it
            // only fires when Premium.Comprado was false at creation.
            conviertete_en_premium.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.patreon.com/join/nexo_example")));
                }
            });

            Button resto_de_apps = findViewById(R.id.resto_de_apps);
            resto_de_apps.setTypeface(Fuentes.numeros);
            resto_de_apps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")));
                }
            });

            Button salir = findViewById(R.id.salir);
            salir.setTypeface(Fuentes.hardcore_poster);
            salir.setText("VOLVER");
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes only this screen and returns to whichever screen opened it, as the
                    // back key would.
                    finish();
                }
            });
        }catch (Exception e){ e.printStackTrace(); }
    }
}
