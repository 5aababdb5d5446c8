/*
 * Shows the organizer panel for a competition. onCreate inflates the layout and publishes this
 * instance and its fragment manager through static fields. onResume styles the header and hands
 * the shared static competicion to Interfaces_Competiciones.InterfazCompeticion.
 * EnviarDatos_Organizadores_EdicionNueva_Activity reads that same field, so it sees whatever
 * object this class holds.
 */
package com.talrorel.rap_trap_free_batallas.gui._enviar_datos.organizadores;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.Interfaces_Competiciones;

public class EnviarDatos_Organizadores_Activity extends AppCompatActivity {

    public static Activity activity;
    public static FragmentManager fragmentManager;
    /**
     * Starts as an empty Competicion. Because it is static, it is shared across instances and is
     * not reset when onCreate runs again.
     */
    public static Competicion competicion = new Competicion();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moderacion_organizador);
        activity = this;
        fragmentManager = getSupportFragmentManager();
    }
    public void onResume(){
        super.onResume();
        try {
            ((TextView)findViewById(R.id.enviar_contenido_escrito)).setTypeface(Fuentes.hardcore_poster);
            ((TextView)findViewById(R.id.enviar_contenido_escrito)).setText("PANEL DEL ORGANIZADOR");
            // This runs on every resume, so the panel is rebuilt each time the user comes back. It
            // reads activity, which was set in onCreate; onCreate always runs before onResume.
            Interfaces_Competiciones.InterfazCompeticion(EnviarDatos_Organizadores_Activity.activity, EnviarDatos_Organizadores_Activity.competicion, false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
