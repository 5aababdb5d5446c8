/*
 * Screen for adding a new edition to the competition held in the static fms_competicion: the user
 * types a year and an edition number and picks participants through an autocomplete field whose
 * choices are shown in a grid. The send button builds an Edicion_FMS from those inputs and sends
 * it on a background thread behind a spinner, then reloads data and either restarts this screen or
 * shows an ERROR! toast. Below the form, the competition's existing editions are listed, and
 * tapping one passes it to Enviar_FMS_Jornadas_Activity through that class's static field before
 * starting it. The participant list is shared by reference between the helper's listeners and the
 * send handler.
 */
package com.talrorel.rap_trap_free_batallas.gui._enviar_datos.jgr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Utility;
import com.talrorel.rap_trap_free_batallas.adapter._autoComplete.ArtistasCustomAdapter;
import com.talrorel.rap_trap_free_batallas.adapter.fms.Adapter_EdicionFMS;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Artistas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic_EnviarDatos.jgr.EnviarDatos_FMS;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Edicion_FMS;
import com.talrorel.rap_trap_free_batallas.domain.FMS_Competicion;

import java.util.ArrayList;

public class Enviar_FMS_Ediciones_Activity extends AppCompatActivity {

    /**
     * Set to the latest instance in onCreate; the click handlers and the background thread use it
     * to build dialogs and intents and to post back to the UI thread.
     */
    public static Activity activity;

    /**
     * Static shared state: every edition built on send points at this object, and the list below
     * is filled from its getEdiciones().
     */
    public static FMS_Competicion fms_competicion = new FMS_Competicion();

    public EditText input_year;
    public EditText input_edicion;

    public GridView participantes_gridview;
    public AutoCompleteTextView participantes;
    /**
     * Reassigned in onCreate before being handed to the helper, so the list the grid listeners
     * change is the one the send handler reads.
     */
    public ArrayList<Artista> participantes_selec = new ArrayList<>();

    public Button enviar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moderacion_fms_ediciones);

        activity = this;




        TextView nuevo_escrito = findViewById(R.id.nuevo_escrito);
        nuevo_escrito.setTypeface(Fuentes.hardcore_poster);

        input_year = findViewById(R.id.input_year);
        input_year.setTypeface(Fuentes.coffee);
        input_edicion = findViewById(R.id.input_edicion);
        input_edicion.setTypeface(Fuentes.coffee);

        participantes_selec = new ArrayList<>();
        participantes_gridview = findViewById(R.id.participantes_gridview);
        participantes = findViewById(R.id.participantes);

        ArrayList<Artista> todos_los_artistas = new ArrayList<>();
        // A fresh copy backs the autocomplete adapter and the position lookup in the helper.
        todos_los_artistas.addAll(Artistas.todosLosArtistas());

        cargar_artistas_en_autoCompleteTextView(
                activity,
                participantes,
                participantes_gridview,
                todos_los_artistas,
                participantes_selec
        );

        enviar = findViewById(R.id.enviar);
        enviar.setTypeface(Fuentes.hardcore_poster);
        enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {


                    final Edicion_FMS edicion = new Edicion_FMS();
                    edicion.fms_competicion = fms_competicion;
                    // parseInt throws NumberFormatException on an empty or non-numeric field, such
                    // as "" or "20a"; the outer catch only prints it, so no dialog is shown and
                    // nothing is sent. "2019" gives 2019.
                    edicion.año = Integer.parseInt(input_year.getText().toString());
                    edicion.edicion = Integer.parseInt(input_edicion.getText().toString());
                    // Adds the artists selected at the moment of the click; later grid changes do
                    // not reach this edition.
                    edicion.participantes.addAll(participantes_selec);

                    final ProgressDialog progressDialog = new ProgressDialog(activity);
                    progressDialog.setMessage("Cargando");
                    progressDialog.setTitle("Enviando datos...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.show();
                    // Not cancelable, so the back key cannot dismiss the spinner while the thread
                    // is still working.
                    progressDialog.setCancelable(false);

                    // Sending and reloading run off the UI thread; only the restart (or the ERROR!
                    // toast) is posted back to it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                final boolean enviado = EnviarDatos_FMS.Edicion_Enviar(edicion);
                                // Runs whether or not sending succeeded, and before anything is
                                // posted to the UI thread.
                                DataAccess.Cargar_FMS();

                                progressDialog.dismiss();

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {

                                            if(enviado){
                                                // On success, a new instance is started and this one
                                                // finished, which clears the inputs and the
                                                // selection and rebuilds the list from
                                                // fms_competicion.
                                                activity.startActivity(new Intent(activity, Enviar_FMS_Ediciones_Activity.class));
                                                activity.finish();
                                            }else{
                                                Toast.makeText(activity, "ERROR!", Toast.LENGTH_SHORT).show();
                                            }

                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });


                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }).start();


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        final ListView listview = findViewById(R.id.listview);
        // The list is read once here; it only reflects new editions after the restart on a
        // successful send.
        final ArrayList<Edicion_FMS> ediciones = fms_competicion.getEdiciones();
        listview.setAdapter(new Adapter_EdicionFMS(activity, ediciones));
        Utility.setListViewHeightBasedOnChildren(listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen edition goes into a static field of the next activity, which must be
                // set before it starts.
                Enviar_FMS_Jornadas_Activity.edicion_fms = ediciones.get(position);
                activity.startActivity(new Intent(activity, Enviar_FMS_Jornadas_Activity.class));
            }
        });

    }


    public static void cargar_artistas_en_autoCompleteTextView (
            final Activity activity,
            AutoCompleteTextView autoCompleteTextView,
            final GridView gridView,
            final ArrayList<Artista> todos_los_artistas,
            final ArrayList<Artista> artistas_primer_plano
    ) {
        try {
            autoCompleteTextView.setAdapter(
                    new ArtistasCustomAdapter(
                            activity,
                            R.layout.item_artista_competicion_favorito,
                            todos_los_artistas
                    )
            );

            gridView.setAdapter(new com.talrorel.rap_trap_free_batallas.adapter.artistas.AdapterArtistaParticipantes(activity, artistas_primer_plano));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position maps straight into the list the grid adapter was built from. For
                    // example, with [A, B, C], tapping position 1 leaves [A, C].
                    Artista artista = artistas_primer_plano.get(position);
                    artistas_primer_plano.remove(artista);
                    // Each change installs a new adapter instead of updating the old one, then
                    // resizes the grid to fit the new item count.
                    com.talrorel.rap_trap_free_batallas.adapter.artistas.AdapterArtistaParticipantes adapter = new com.talrorel.rap_trap_free_batallas.adapter.artistas.AdapterArtistaParticipantes(activity, artistas_primer_plano);
                    gridView.setAdapter(adapter);
                    Utility.setGridViewHeightBasedOnChildren(gridView, activity, 66);
                }
            });

            autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id)
                {
                    Artista artista = todos_los_artistas.get(pos);
                    // The contains check uses equals, so picking the same artist twice leaves the
                    // list unchanged. This also keeps remove(artista) above from meeting
                    // duplicates.
                    if (!artistas_primer_plano.contains(artista)) artistas_primer_plano.add(artista);
                    com.talrorel.rap_trap_free_batallas.adapter.artistas.AdapterArtistaParticipantes adapter = new com.talrorel.rap_trap_free_batallas.adapter.artistas.AdapterArtistaParticipantes(activity, artistas_primer_plano);
                    gridView.setAdapter(adapter);
                    Utility.setGridViewHeightBasedOnChildren(gridView, activity, 66);
                    // Clearing the text leaves the field empty for the next search.
                    autoCompleteTextView.setText("");
                }
            });

        } catch (Exception ex) {
            // Any failure while wiring adapters or listeners is only printed, and the screen stays
            // as far as it got.
            ex.printStackTrace();
        }
    }

}
