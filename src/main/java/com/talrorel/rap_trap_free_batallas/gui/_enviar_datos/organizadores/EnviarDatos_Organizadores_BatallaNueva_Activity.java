/*
 * Opens the form for a new battle in the edition held by
 * EnviarDatos_Organizadores_EdicionEditar_Activity.edicion. onCreate inflates the same layout as
 * the battle edit screen, stores this instance and its fragment manager statically, and calls
 * InterfazBatalla_Nuevo once.
 */
package com.talrorel.rap_trap_free_batallas.gui._enviar_datos.organizadores;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.Interfaces_Competiciones_Ediciones_Batallas;

public class EnviarDatos_Organizadores_BatallaNueva_Activity extends AppCompatActivity {

    public static Activity activity;
    public static FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moderacion_organizador_batalla);
        activity = this;
        fragmentManager = getSupportFragmentManager();
        // The third argument is false here, as it is in every call these organizer screens make.
        Interfaces_Competiciones_Ediciones_Batallas.InterfazBatalla_Nuevo(EnviarDatos_Organizadores_BatallaNueva_Activity.activity, EnviarDatos_Organizadores_EdicionEditar_Activity.edicion, false);

    }
}
