/*
 * Screen for adding a battle: it only sets the layout and hands building the form to
 * InterfazBatalla_Nuevo. It passes the edition held in the static
 * EnviarDatos_Genericos_Edicion_Activity.edicion, which holds an empty Edicion until something
 * assigns it.
 */
package com.talrorel.rap_trap_free_batallas.gui._enviar_datos.genericos;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.Interfaces_Competiciones_Ediciones_Batallas;

public class EnviarDatos_Genericos_Batalla_Activity extends AppCompatActivity
{
    public static Activity activity;
    public static FragmentManager fragmentManager;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moderacion_organizador_batalla);

        activity = EnviarDatos_Genericos_Batalla_Activity.this;
        fragmentManager = getSupportFragmentManager();



        Interfaces_Competiciones_Ediciones_Batallas.InterfazBatalla_Nuevo(activity, EnviarDatos_Genericos_Edicion_Activity.edicion, true);

    }
}
