/*
 * Screen for creating an edition of the competition stored in
 * EnviarDatos_Genericos_Compes_Elegida_Activity.competicion. It reuses the edition layout and
 * passes the form building to InterfazEdicion_Nueva.
 */
package com.talrorel.rap_trap_free_batallas.gui._enviar_datos.genericos;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.Interfaces_Competiciones_Ediciones;

public class EnviarDatos_Genericos_Edicion_Nueva_Activity extends AppCompatActivity
{
    public static Activity activity;
    public static FragmentManager fragmentManager;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moderacion_organizador_edicion);

        activity = EnviarDatos_Genericos_Edicion_Nueva_Activity.this;
        fragmentManager = getSupportFragmentManager();



    }


    @Override
    public void onResume()
    {
        super.onResume();

        try
        {
            // TITULO
            ((TextView) findViewById(R.id.enviar_contenido_escrito)).setTypeface(Fuentes.hardcore_poster);
            ((TextView) findViewById(R.id.enviar_contenido_escrito)).setText("NUEVA EDICION");
            // The layout is shared with the edition editor. Hiding layout_enviar_batallas removes
            // the battle-sending section from this new-edition form.
            findViewById(R.id.layout_enviar_batallas).setVisibility(View.GONE);

            // NUEVA EDICION DE LA COMPE ELEGIDA
            Interfaces_Competiciones_Ediciones.InterfazEdicion_Nueva(activity, EnviarDatos_Genericos_Compes_Elegida_Activity.competicion, true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }



    }
}
