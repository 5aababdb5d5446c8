/*
 * Organizer panel for the competition chosen in the list. The choice arrives through the static
 * competicion field rather than the Intent, and the view is built by
 * Interfaces_Competiciones.InterfazCompeticion.
 */
package com.talrorel.rap_trap_free_batallas.gui._enviar_datos.genericos;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.Interfaces_Competiciones;

public class EnviarDatos_Genericos_Compes_Elegida_Activity extends AppCompatActivity
{
    public static Activity activity;
    public static FragmentManager fragmentManager;

    /**
     * Defaults to an empty Competicion, so the panel has something to render if it opens before a
     * choice is stored.
     */
    public static Competicion competicion = new Competicion();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moderacion_organizador);

        activity = EnviarDatos_Genericos_Compes_Elegida_Activity.this;
        fragmentManager = getSupportFragmentManager();



    }


    /**
     * The title and competition view are rebuilt on every resume, so returning here from a child
     * screen redraws them from the current static competicion.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        try
        {
            // TITULO
            ((TextView) findViewById(R.id.enviar_contenido_escrito)).setTypeface(Fuentes.hardcore_poster);
            ((TextView) findViewById(R.id.enviar_contenido_escrito)).setText("PANEL DEL ORGANIZADOR");

            // COMPE ELEGIDA
            Interfaces_Competiciones.InterfazCompeticion(activity, competicion, true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }



    }
}
