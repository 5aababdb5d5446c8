/*
 * Edits one battle of an event round, held in the static batalla, and then either submits the
 * edited data or rejects it. onCreate fills every control from batalla. Participants and winners
 * are picked through autocompletes into local lists that are shown in grids, where a tap removes
 * an entry. The reject button sends batalla as loaded with the flag true. The send button parses
 * the points, copies the form and both lists into batalla, builds a placeholder link when none is
 * typed and sends with the flag false. Both sends run on a worker thread; on success, as on back,
 * the screen reopens Enviar_Evento_FMS_Batallas_Activity and finishes.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Utility;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterSpinner;
import com.talrorel.rap_trap_free_batallas.adapter._autoComplete.ArtistasCustomAdapter;
import com.talrorel.rap_trap_free_batallas.adapter.artistas.AdapterArtistaParticipantes;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Artistas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones_Ediciones_Batallas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic_EnviarDatos.jgr.EnviarDatos_FMS;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Batalla;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.SeleccionarVideo;

import java.util.ArrayList;

public class Enviar_Evento_FMS_Batalla_Dentro_Activity extends AppCompatActivity{

    /**
     * The grids show the current selections and are redrawn by giving them a new adapter after
     * each change.
     */
    public GridView participantes_gridview,ganadores_gridview;
    public AutoCompleteTextView ganadores,participantes;
    /**
     * Working copies of batalla's lists; changes made through the grids reach batalla only when
     * send is pressed.
     */
    public ArrayList<Artista> participantes_selec,ganadores_selec;
    /**
     * Read throughout onCreate, so it must already hold the battle to edit when this activity
     * starts.
     */
    public static Batalla batalla = new Batalla();
    public Spinner rango;
    public CheckBox batalla_sin_video;
    /**
     * Static view references, reassigned on each onCreate like activity, so the listeners reach
     * the latest instance.
     */
    public static ImageView seleccionar_video,foto_video;
    public static TextView link,nueva_cancion_escrito,participantes_escrito,ganadores_escrito;
    public static Activity activity;
    public Button rechazar,enviar;

    /**
     * Back reopens the battle list screen before finishing, the same exit taken after a successful
     * send or reject.
     */
    @Override
    public void onBackPressed() {
        activity.startActivity(new Intent(activity, Enviar_Evento_FMS_Batallas_Activity.class));
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moderacion_fms_evento_batallas);

        activity=this;

        try {
            nueva_cancion_escrito = findViewById(R.id.nueva_cancion_escrito);
            nueva_cancion_escrito.setTypeface(Fuentes.hardcore_poster);

            participantes_escrito = findViewById(R.id.participantes_escrito);
            participantes_escrito.setTypeface(Fuentes.coffee);

            ganadores_escrito = findViewById(R.id.ganadores_escrito);
            ganadores_escrito.setTypeface(Fuentes.coffee);


            rango = (Spinner)findViewById(R.id.rango);
            rango.setAdapter(new AdapterSpinner(Competiciones_Ediciones_Batallas.rangos_batalla(), activity));
            // The spinner starts on the position that indiceSpinnerRango computes for the loaded
            // battle.
            rango.setSelection(Competiciones_Ediciones_Batallas.indiceSpinnerRango(batalla));

            ganadores_gridview = findViewById(R.id.ganadores_gridview);
            participantes_gridview = findViewById(R.id.participantes_gridview);
            participantes = findViewById(R.id.participantes);
            ganadores = findViewById(R.id.ganadores);

            // Copies rather than references, so adding or removing artists in the grids leaves
            // batalla's lists untouched until send copies them back.
            participantes_selec = new ArrayList<>();
            participantes_selec.addAll(batalla.participantes);
            ganadores_selec = new ArrayList<>();
            ganadores_selec.addAll(batalla.ganador);

            // One list of all artists feeds both autocompletes, and their click positions are
            // looked up in it.
            final ArrayList<Artista> artistas = Artistas.todosLosArtistas();

            participantes.setTypeface(Fuentes.michelangelo);
            ganadores.setTypeface(Fuentes.michelangelo);

            // The last argument marks the winners box, whose picks are also added to the
            // participants.
            cargar_artistas_en_autoCompleteTextView(participantes,participantes_gridview,artistas,participantes_selec,false);
            cargar_artistas_en_autoCompleteTextView(ganadores,ganadores_gridview,artistas,ganadores_selec,true);

            link = findViewById(R.id.link);
            link.setTypeface(Fuentes.coffee);
            link.setText(batalla.link_youtube);

            seleccionar_video = findViewById(R.id.seleccionar_video);
            foto_video = findViewById(R.id.foto_video);
            seleccionar_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the video search text: for participants A and B it becomes
                    // "sin_video_FMS A B ", with a space after each name.
                    String nombres = "sin_video_FMS ";
                    for(Artista i : participantes_selec){
                        nombres+=i.nombre_artistico+" ";
                    }
                    // SeleccionarVideo is set up through static fields, so these assignments must
                    // come before startActivity.
                    SeleccionarVideo.buscador = nombres;
                    SeleccionarVideo.cargar_fecha=false;
                    activity.startActivity(new Intent(activity, SeleccionarVideo.class));
                }
            });


            final CheckBox formato_fms = (CheckBox)findViewById(R.id.formato_fms);
            formato_fms.setTypeface(Fuentes.coffee);
            formato_fms.setChecked(batalla.formato_fms);

            final CheckBox replica = (CheckBox)findViewById(R.id.replica);
            replica.setTypeface(Fuentes.coffee);
            replica.setChecked(batalla.replica);

            final CheckBox sin_empezar = (CheckBox)findViewById(R.id.sin_empezar);
            sin_empezar.setTypeface(Fuentes.coffee);
            sin_empezar.setChecked(batalla.sin_empezar);

            final EditText puntos_ganador = findViewById(R.id.puntos_ganador);
            puntos_ganador.setTypeface(Fuentes.numeros);
            // Concatenating with the empty string turns the int into text, so both point fields
            // start with a number such as "3".
            puntos_ganador.setText(""+batalla.puntos_ganador);

            final EditText puntos_perdedor = findViewById(R.id.puntos_perdedor);
            puntos_perdedor.setTypeface(Fuentes.numeros);
            puntos_perdedor.setText(""+batalla.puntos_perdedor);

            rechazar = findViewById(R.id.rechazar);
            rechazar.setTypeface(Fuentes.hardcore_poster);
            // Rejecting reads none of the form's controls; batalla goes out with its loaded values
            // and the flag true.
            rechazar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Barra de progreso
                    final ProgressDialog progressDialog = new ProgressDialog(activity);
                    progressDialog.setMessage("Cargando");
                    progressDialog.setTitle("Enviando datos...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.show();
                    progressDialog.setCancelable(false);

                    // Same worker-thread pattern as the send button: the result either reopens the
                    // list screen or shows ERROR! on the UI thread.
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final boolean enviado = EnviarDatos_FMS.Evento_Batalla(batalla,true);

                                //Terminar tarea barra de progreso
                                progressDialog.dismiss();
                                //termina la actividad principal desde el segundo hilo
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            if(enviado){
                                                activity.startActivity(new Intent(activity, Enviar_Evento_FMS_Batallas_Activity.class));
                                                activity.finish();
                                            }else{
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
                }
            });

            enviar = findViewById(R.id.enviar);
            enviar.setTypeface(Fuentes.hardcore_poster);
            enviar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int valor_puntos_ganador = Integer.parseInt(puntos_ganador.getText().toString());
                        int valor_puntos_perdedor = Integer.parseInt(puntos_perdedor.getText().toString());
                        // The round is taken from the static jornada of the list screen.
                        batalla.jornada = Enviar_Evento_FMS_Batallas_Activity.jornada;

                        batalla.ronda = Competiciones_Ediciones_Batallas.rondaIndiceSpinner(rango); // indice

                        // The lists are emptied and refilled in place, so the list objects that
                        // batalla already holds receive the new selection.
                        batalla.ganador.clear();
                        batalla.participantes.clear();
                        batalla.ganador.addAll(ganadores_selec);
                        batalla.participantes.addAll(participantes_selec);

                        // With no link typed, a placeholder is stored instead: participants A and
                        // B with ronda 2 give "sin_video_fms-inter_A-B-_ronda:2".
                        if(link.getText()!= null  && !link.getText().toString().equals("")) {
                            batalla.link_youtube = link.getText().toString();
                        }else{
                            String nombres_partici = "sin_video_fms-inter_";
                            for(Artista j : participantes_selec){
                                nombres_partici+=j.nombre_artistico+"-";
                            }
                            nombres_partici+="_ronda:"+batalla.ronda;
                            batalla.link_youtube=nombres_partici;
                        }

                        batalla.formato_fms = formato_fms.isChecked();
                        batalla.replica = replica.isChecked();
                        batalla.sin_empezar=sin_empezar.isChecked();



                        // Empty or non-numeric points throw at the start and are caught below, before
                        // any field of batalla is changed.
                        batalla.puntos_ganador = valor_puntos_ganador;
                        batalla.puntos_perdedor = valor_puntos_perdedor;

                        //Barra de progreso
                        final ProgressDialog progressDialog = new ProgressDialog(activity);
                        progressDialog.setMessage("Cargando");
                        progressDialog.setTitle("Enviando datos...");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.show();
                        progressDialog.setCancelable(false);

                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Sent with false, where reject sends true; an exception here
                                    // is only printed and leaves the progress dialog showing.
                                    final boolean enviado = EnviarDatos_FMS.Evento_Batalla(batalla,false);

                                    //Terminar tarea barra de progreso
                                    progressDialog.dismiss();
                                    //termina la actividad principal desde el segundo hilo
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                if(enviado){
                                                    activity.startActivity(new Intent(activity, Enviar_Evento_FMS_Batallas_Activity.class));
                                                    activity.finish();
                                                }else{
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
                        Toast.makeText(activity, "Datos no válidos", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Wires one autocomplete and its grid to a selection list. Picking a suggestion adds the
     * artist to artistas_selec if absent, clears the box and redraws the grid, and tapping a grid
     * item removes it. When ganadores is true, the pick is first added to participantes_selec, so
     * each new winner also appears among the participants. Each redraw builds a new
     * AdapterArtistaParticipantes and resizes the grid with
     * Utility.setGridViewHeightBasedOnChildren.
     */
    public void cargar_artistas_en_autoCompleteTextView(final AutoCompleteTextView autoCompleteTextView,final GridView gridView,final ArrayList<Artista> artistas,final ArrayList<Artista> artistas_selec,final boolean ganadores){
        try {
            ArtistasCustomAdapter _autoCompleteAdapter = new ArtistasCustomAdapter(activity, R.layout.item_artista_competicion_favorito, artistas);
            autoCompleteTextView.setAdapter(_autoCompleteAdapter);
            autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                    try {
                        // The clicked position is looked up in the full artistas list given to the
                        // adapter.
                        final Artista artista_selec = artistas.get(position);

                        // Un ganador también cuenta como participante
                        if(ganadores && !participantes_selec.contains(artista_selec)){
                            // Updates the participants list and grid directly, whichever grid was
                            // passed in.
                            participantes_selec.add(artista_selec);
                            AdapterArtistaParticipantes adapter = new AdapterArtistaParticipantes(activity, participantes_selec);
                            participantes_gridview.setAdapter(adapter);
                            Utility.setGridViewHeightBasedOnChildren(participantes_gridview, activity, 66);
                        }

                        // contains relies on Artista.equals, so picking an artist already in the
                        // list changes nothing except clearing the text.
                        if(!artistas_selec.contains(artista_selec)) {
                            artistas_selec.add(artista_selec);
                            AdapterArtistaParticipantes adapter = new AdapterArtistaParticipantes(activity, artistas_selec);
                            gridView.setAdapter(adapter);
                            Utility.setGridViewHeightBasedOnChildren(gridView, activity, 66);
                        }
                        // Cleared so the next search starts from an empty box.
                        autoCompleteTextView.setText("");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // Shows any selection loaded from batalla before the first pick.
            gridView.setAdapter(new AdapterArtistaParticipantes(activity,artistas_selec));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Removes only from this list: dropping a winner leaves it among the
                        // participants, and dropping a participant does not touch the winners.
                        final Artista artista_selec = artistas_selec.get(position);
                        artistas_selec.remove(artista_selec);
                        AdapterArtistaParticipantes adapter = new AdapterArtistaParticipantes(activity, artistas_selec);
                        gridView.setAdapter(adapter);
                        Utility.setGridViewHeightBasedOnChildren(gridView, activity, 66);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
