/*
 * Shows a form for proposing a new location made of a country and a free-text place, and sends it
 * in the background. The country spinner is filled from a sorted copy of DataAccess.paises. The
 * selected spinner position indexes that same copy, so the names and the Pais list must stay in
 * the same order. Pressing send checks that the place is not empty and shows a blocking progress
 * dialog. It then calls EnviarDatos.Ubicacion_Enviar on a new thread, and the result finishes the
 * screen or shows an ERROR! toast. A separate block fills an autocomplete with every existing
 * location as text.
 */
package com.talrorel.rap_trap_free_batallas.gui._enviar_datos.genericos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterSpinner;
import com.talrorel.rap_trap_free_batallas.bussinessLogic_EnviarDatos.ControlDatosModeracion_Funciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic_EnviarDatos.EnviarDatos;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Pais;
import com.talrorel.rap_trap_free_batallas.domain.Ubicacion;

import java.util.ArrayList;
import java.util.Collections;

public class EnviarDatos_Genericos_Ubicacion_Activity extends AppCompatActivity {

    /**
     * Set to the current instance in onCreate and read by the click listener and the worker
     * callbacks; being static, it holds whichever instance ran onCreate last.
     */
    public static Activity activity;
    public static Artista artista = new Artista();
    public static FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moderacion_generico_ubicacion);
        activity = this;
        fragmentManager = getSupportFragmentManager();
        // An exception while building the send form is only printed, and the existing-locations
        // block below still runs because it has its own try.
        try {
            TextView enviar_generico = findViewById(R.id.enviar_contenido_escrito);
            enviar_generico.setTypeface(Fuentes.hardcore_poster);
            final TextView pais = findViewById(R.id.pais_escrito);
            pais.setTypeface(Fuentes.nba_font);
            final Spinner spinner_pais = findViewById(R.id.spinner_pais);
            // Copied before sorting, so Collections.sort reorders only this local list and not
            // DataAccess.paises itself.
            final ArrayList<Pais> paises = new ArrayList<>();
            paises.addAll(DataAccess.paises);
            Collections.sort(paises);
            // Names are taken from the sorted list in the same order, so spinner position n shows
            // paises.get(n).nombre; that alignment lets the click handler map a position back to a
            // Pais.
            ArrayList<String> nombres_pais = new ArrayList<>();
            for (Pais i : paises) {
                nombres_pais.add(i.nombre);
            }
            AdapterSpinner adapter = new AdapterSpinner(nombres_pais, activity);
            spinner_pais.setAdapter(adapter);
            TextInputLayout lugar_TextInputLayout = findViewById(R.id.lugar_TextInputLayout);
            lugar_TextInputLayout.setTypeface(Fuentes.coffee);

            final EditText lugar = findViewById(R.id.lugar);
            lugar.setTypeface(Fuentes.coffee);

            Button enviar = findViewById(R.id.enviar);
            enviar.setTypeface(Fuentes.hardcore_poster);
            enviar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        final Ubicacion nueva_ubicacion = new Ubicacion();
                        // With no selection, for example when the country list is empty, the
                        // position is -1 and get throws; the outer catch prints it and nothing is
                        // sent.
                        nueva_ubicacion.pais = paises.get(spinner_pais.getSelectedItemPosition());
                        nueva_ubicacion.lugar = lugar.getText().toString();

                        // Only a zero-length place is rejected; a value of just spaces, such as
                        // two blanks, has length 2 and goes through.
                        if(nueva_ubicacion.lugar.length()==0){
                            Toast.makeText(activity,"El lugar no puede estar vacio!",Toast.LENGTH_SHORT).show();
                            return;
                        }

                        //Barra de progreso
                        final ProgressDialog progressDialog = new ProgressDialog(activity);
                        progressDialog.setMessage("Cargando");
                        progressDialog.setTitle("Enviando datos...");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.show();
                        // Made non-cancelable so the back key cannot close the dialog while the
                        // send is still running.
                        progressDialog.setCancelable(false);

                        // The send runs off the main thread. Only finish (or the ERROR! toast) is
                        // posted back to the UI thread.
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The boolean result decides below between closing the screen
                                    // and the error toast; an exception here skips both and is
                                    // only printed.
                                    final boolean enviado = EnviarDatos.Ubicacion_Enviar(nueva_ubicacion,true);

                                    //Terminar tarea barra de progreso
                                    progressDialog.dismiss();
                                    //termina la actividad principal desde el segundo hilo
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                if(enviado){
                                                    activity.finish();
                                                } else {
                                                    Toast.makeText(activity, "ERROR!", Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        t.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TextView texto = findViewById(R.id.texto);
            texto.setTypeface(Fuentes.coffee);

            AutoCompleteTextView ubicacion = findViewById(R.id.ubicacion);
            final ArrayList<Ubicacion> todas_las_ubicaciones = new ArrayList<>();
            todas_las_ubicaciones.addAll(ControlDatosModeracion_Funciones.TodasLasUbicaciones());
            ArrayList<String> todas_las_ubicaciones_string = new ArrayList<>();
            for(Ubicacion i : todas_las_ubicaciones){
                // Each suggestion is the country name and the place joined by one space, e.g.
                // country Chile with place Santiago gives "Chile Santiago".
                todas_las_ubicaciones_string.add(i.pais.nombre+" "+i.lugar);
            }
            ArrayAdapter<String> adapterUbicacion = new ArrayAdapter<String>(activity, android.R.layout.simple_dropdown_item_1line, todas_las_ubicaciones_string);
            // No item listener is set, so picking a suggestion only fills this text field, and the
            // send handler never reads it.
            ubicacion.setAdapter(adapterUbicacion);
            ubicacion.setTypeface(Fuentes.coffee);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
