/*
 * Searchable list of competitions. onCreate hides the loading view, reloads the static
 * competiciones list from Competiciones.competiciones(), and shows every entry by calling Interfaz
 * with an empty filter. Each text change calls Interfaz again, which keeps entries whose name
 * contains the typed text in any case, rebuilds the adapter and rewires the item click. Tapping an
 * entry stores it in EnviarDatos_Genericos_Compes_Elegida_Activity.competicion before starting
 * that screen, which reads the field when it resumes.
 */
package com.talrorel.rap_trap_free_batallas.gui._enviar_datos.genericos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.adapter.competiciones.AdapterCompeticionEstrella;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;

import java.util.ArrayList;

public class EnviarDatos_Genericos_Compes_Activity extends AppCompatActivity
{
    public static Activity activity;
    public static FragmentManager fragmentManager;

    /**
     * Static, and assigned in onCreate before the first Interfaz call, because Interfaz sets its
     * adapter and listener directly on it.
     */
    private static ListView listview;
    /**
     * Shared across instances and cleared before it is refilled, so reopening the screen does not
     * duplicate entries.
     */
    private static ArrayList<Competicion> competiciones = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_buscador_listview);
        activity = EnviarDatos_Genericos_Compes_Activity.this;
        fragmentManager = getSupportFragmentManager();


        try
        {
            activity.findViewById(R.id.loading).setVisibility(View.GONE);
            listview = (ListView) activity.findViewById(R.id.listview);
            competiciones.clear();
            competiciones.addAll(Competiciones.competiciones());

            //
            ((TextInputLayout) activity.findViewById(R.id.nombre_jugador_layout)).setTypeface(Fuentes.coffee);
            ((EditText) activity.findViewById(R.id.nombre_jugador)).setTypeface(Fuentes.coffee);
            ((EditText) activity.findViewById(R.id.nombre_jugador)).setHint("Nombre de la competicion...");
            ((EditText) activity.findViewById(R.id.nombre_jugador)).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try
                    {
                        // Lowercased here and again inside Interfaz, so typing sur matches a
                        // competition named Copa Sur.
                        String nombre = s.toString();
                        nombre = nombre.toLowerCase();

                        Interfaz(activity, nombre);

                    }catch (Exception e){e.printStackTrace();}
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });




            //
            Interfaz(activity, "");


        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    private static void Interfaz(final Activity activity, String nombre)
    {
        try
        {
            // Rebuilt on each call. The click listener below indexes this filtered list, not
            // competiciones, so positions match the rows shown.
            final ArrayList<Competicion> competiciones_filtradas = new ArrayList<>();
            for(final Competicion competicion : competiciones)
            {
                // An empty filter matches every name, because any string contains the empty
                // string.
                if(competicion.nombre.toLowerCase().contains(nombre.toLowerCase()))
                {
                    competiciones_filtradas.add(competicion);
                }
            }

            AdapterCompeticionEstrella adapter = new AdapterCompeticionEstrella(activity, competiciones_filtradas, false);
            listview.setAdapter(adapter);

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
                {
                    try
                    {
                        // Assigned before startActivity, so the chosen competition is already in
                        // place when the next screen reads it in onResume.
                        EnviarDatos_Genericos_Compes_Elegida_Activity.competicion = competiciones_filtradas.get(position);
                        activity.startActivity(new Intent(activity, EnviarDatos_Genericos_Compes_Elegida_Activity.class));
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
