/*
 * Edit screen for one edition, read from the static edicion field. The battle screen also reads
 * that field as the edition a new battle is added to.
 */
package com.talrorel.rap_trap_free_batallas.gui._enviar_datos.genericos;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.Interfaces_Competiciones_Ediciones;

public class EnviarDatos_Genericos_Edicion_Activity extends AppCompatActivity
{
    public static Activity activity;
    public static FragmentManager fragmentManager;

    /**
     * Starts as an empty Edicion and stays so until something assigns the edition to edit.
     */
    public static Edicion edicion = new Edicion();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moderacion_organizador_edicion);

        activity = EnviarDatos_Genericos_Edicion_Activity.this;
        fragmentManager = getSupportFragmentManager();



    }


    /**
     * Rendering happens in onResume, so each return to this screen rebuilds the form from
     * edicion's current contents.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        try
        {
            // TITULO
            ((TextView) findViewById(R.id.enviar_contenido_escrito)).setTypeface(Fuentes.hardcore_poster);
            ((TextView) findViewById(R.id.enviar_contenido_escrito)).setText("EDITAR EDICION");

            // EDICION ELEGIDA
            Interfaces_Competiciones_Ediciones.InterfazEdicion_Editar(activity, edicion, true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }



    }
}
