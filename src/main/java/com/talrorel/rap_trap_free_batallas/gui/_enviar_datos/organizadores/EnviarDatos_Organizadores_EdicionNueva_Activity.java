/*
 * Shows the form for a new edition, reusing the edition layout. onCreate stores this instance and
 * its fragment manager statically. onResume sets the header, hides the battles section, and passes
 * the competition held statically by EnviarDatos_Organizadores_Activity to InterfazEdicion_Nueva.
 */
package com.talrorel.rap_trap_free_batallas.gui._enviar_datos.organizadores;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.Interfaces_Competiciones_Ediciones;

public class EnviarDatos_Organizadores_EdicionNueva_Activity extends AppCompatActivity {

    public static Activity activity;
    public static FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moderacion_organizador_edicion);
        activity = this;
        fragmentManager = getSupportFragmentManager();
    }
    public void onResume(){
        super.onResume();
        try {
            ((TextView)findViewById(R.id.enviar_contenido_escrito)).setTypeface(Fuentes.hardcore_poster);
            ((TextView)findViewById(R.id.enviar_contenido_escrito)).setText("NUEVA EDICION");
            // The edit screen uses the same layout and leaves this section visible. Here it is
            // hidden before the form is built.
            findViewById(R.id.layout_enviar_batallas).setVisibility(View.GONE);
            // The competition comes from the organizer panel's static field, so that panel's
            // current value decides which competition is passed in.
            Interfaces_Competiciones_Ediciones.InterfazEdicion_Nueva(EnviarDatos_Organizadores_EdicionNueva_Activity.activity, EnviarDatos_Organizadores_Activity.competicion, false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
