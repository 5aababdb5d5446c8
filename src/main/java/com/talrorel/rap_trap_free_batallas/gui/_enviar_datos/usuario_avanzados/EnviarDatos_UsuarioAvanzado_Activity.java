/*
 * Shows the competitions held in the static competiciones list and, when one is tapped, opens
 * EnviarDatos_Organizadores_Activity for it. The chosen competition is passed through that
 * screen's static field. The list must be filled before this screen is created, because onCreate
 * copies it once and later changes do not reach the rows shown.
 */
package com.talrorel.rap_trap_free_batallas.gui._enviar_datos.usuario_avanzados;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas.adapter.competiciones.AdapterCompeticionEstrella;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.organizadores.EnviarDatos_Organizadores_Activity;

import java.util.ArrayList;

/**
 * The advanced user's competitions, filled by Ingresar_Cuenta at login. Tapping one opens the
 * organiser panel for it, so its editions and battles are published directly.
 */
public class EnviarDatos_UsuarioAvanzado_Activity extends AppCompatActivity {

    /**
     * Set in onCreate and used by the click listener to start the next screen, so it always refers
     * to the most recently created instance.
     */
    public static Activity activity;
    public static ArrayList<Competicion> competiciones = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_listview);
        activity = this;

        try {
            // The data is already in memory, so the loading indicator is hidden at once instead of
            // waiting for a load.
            findViewById(R.id.loading).setVisibility(View.GONE);
            // A snapshot taken so that the adapter and the click listener index the same list: row
            // i on screen is always lista.get(i), even if the static list changes later.
            final ArrayList<Competicion> lista = new ArrayList<>(competiciones);
            ListView listview = (ListView) findViewById(R.id.listview);
            listview.setAdapter(new AdapterCompeticionEstrella(activity, lista, false));
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Handed over through the panel's static field, set before startActivity.
                        EnviarDatos_Organizadores_Activity.competicion = lista.get(position);
                        activity.startActivity(new Intent(activity, EnviarDatos_Organizadores_Activity.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // A failure while building the list is only logged, which leaves the screen without
            // rows.
            e.printStackTrace();
        }
    }
}
