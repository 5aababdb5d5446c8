/*
 * Opens the screen for editing one battle. onCreate inflates the battle layout and stores this
 * instance and its fragment manager statically. It then passes the static batalla to
 * InterfazBatalla_Editar, together with the edition held by
 * EnviarDatos_Organizadores_EdicionEditar_Activity.
 */
package com.talrorel.rap_trap_free_batallas.gui._enviar_datos.organizadores;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas.domain.Batalla;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.Interfaces_Competiciones_Ediciones_Batallas;

public class EnviarDatos_Organizadores_BatallaEditar_Activity extends AppCompatActivity {

    public static Activity activity;
    public static FragmentManager fragmentManager;
    public static Batalla batalla = new Batalla();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moderacion_organizador_batalla);
        activity = this;
        fragmentManager = getSupportFragmentManager();
        // The form is built once in onCreate rather than in onResume, so coming back to this
        // screen does not rebuild it.
        Interfaces_Competiciones_Ediciones_Batallas.InterfazBatalla_Editar(activity, EnviarDatos_Organizadores_EdicionEditar_Activity.edicion,  batalla, false);
    }
}
