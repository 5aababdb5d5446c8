/*
 * Shows the edit form for an edition. onCreate inflates the edition layout and stores this
 * instance and its fragment manager statically. onResume sets the header font and text, then hands
 * the shared static edicion to InterfazEdicion_Editar. Both battle activities read this same
 * edicion field, so it must hold the chosen edition before either of those screens opens.
 */
package com.talrorel.rap_trap_free_batallas.gui._enviar_datos.organizadores;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.Interfaces_Competiciones_Ediciones;

public class EnviarDatos_Organizadores_EdicionEditar_Activity extends AppCompatActivity {

    public static Activity activity;
    public static FragmentManager fragmentManager;
    public static Edicion edicion = new Edicion();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moderacion_organizador_edicion);
        activity = this;
        fragmentManager = getSupportFragmentManager();
    }
    public void onResume(){
        super.onResume();
        // Any exception while styling the header or building the form is printed and swallowed.
        // The screen stays open with whatever was already set up.
        try {
            ((TextView)findViewById(R.id.enviar_contenido_escrito)).setTypeface(Fuentes.hardcore_poster);
            ((TextView)findViewById(R.id.enviar_contenido_escrito)).setText("EDITAR EDICION");
            Interfaces_Competiciones_Ediciones.InterfazEdicion_Editar(EnviarDatos_Organizadores_EdicionEditar_Activity.activity, EnviarDatos_Organizadores_EdicionEditar_Activity.edicion, false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
