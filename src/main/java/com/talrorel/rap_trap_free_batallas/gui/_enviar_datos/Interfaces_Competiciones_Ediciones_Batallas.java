/*
 * Fills the shared battle form, either to create a battle or to edit one, and wires up its round
 * spinner, two artist pickers, video picker and buttons. Both entry points look up the same view
 * ids and load every artist into the participant and winner pickers. They also pass the link field
 * and preview image to SeleccionarVideo through its static fields, so that activity writes the
 * picked video id straight into this form. On submit, winners are merged into participants and a
 * Batalla is filled in, with a placeholder link when there is no video. EnviarDatos is then called
 * on a worker thread behind a non-cancellable dialog; true finishes the activity, false shows
 * ERROR!.
 */
package com.talrorel.rap_trap_free_batallas.gui._enviar_datos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterSpinner;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones_Ediciones_Batallas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic_EnviarDatos.ControlDatosModeracion_Funciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic_EnviarDatos.EnviarDatos;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Batalla;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Has only static methods, and each must run after the activity's layout with these ids is set.
 * Otherwise findViewById returns null, the first use throws, and the exception is printed and
 * setup stops.
 */
public class Interfaces_Competiciones_Ediciones_Batallas {


    //INTERFAZ_NUEVA_BATALLA
    public static void InterfazBatalla_Nuevo(final Activity activity, final Edicion edicion, final boolean moderacion) {

        // Builds the create form: nothing is preselected, the delete button is hidden and the send
        // button keeps its layout text. An exception anywhere here is printed and skips the
        // remaining wiring, so later buttons may be left without listeners.
        try {

            TextView titulo_batalla = (TextView) activity.findViewById(R.id.titulo_batalla);
            titulo_batalla.setTypeface(Fuentes.hardcore_poster);
            titulo_batalla.setText("NUEVA BATALLA");

            ((TextView) activity.findViewById(R.id.participantes_escrito)).setTypeface(Fuentes.coffee);
            ((TextView) activity.findViewById(R.id.ganadores_escrito)).setTypeface(Fuentes.coffee);
            ((TextView) activity.findViewById(R.id.ronda_escrito)).setTypeface(Fuentes.nba_font);

            final Spinner rango = (Spinner) activity.findViewById(R.id.rango);
            // The selected position is turned back into a round number by rondaIndiceSpinner when
            // the form is submitted.
            rango.setAdapter(new AdapterSpinner(Competiciones_Ediciones_Batallas.rangos_batalla(), activity));

            final GridView ganadores_gridview = (GridView) activity.findViewById(R.id.ganadores_gridview);
            final GridView participantes_gridview = (GridView) activity.findViewById(R.id.participantes_gridview);
            final AutoCompleteTextView participantes_autocomplete = (AutoCompleteTextView) activity.findViewById(R.id.participantes);
            final AutoCompleteTextView ganadores_autocomplete = (AutoCompleteTextView) activity.findViewById(R.id.ganadores);

            // These selection lists are passed to the autocomplete helper and captured by the
            // click listeners, which read them only at click time.
            final ArrayList<Artista> participantes_selec = new ArrayList();
            final ArrayList<Artista> ganadores_selec = new ArrayList();

            // The same full artist list feeds both pickers, and each picker gets its own fresh
            // empty list as its last argument.
            ArrayList<Artista> artistas = ControlDatosModeracion_Funciones.TodosLosArtistas();

            participantes_autocomplete.setTypeface(Fuentes.michelangelo);
            ganadores_autocomplete.setTypeface(Fuentes.michelangelo);

            FuncionesAux.cargar_artistas_en_autoCompleteTextView(participantes_autocomplete, participantes_gridview, artistas, participantes_selec, new ArrayList<Artista>(), activity);
            FuncionesAux.cargar_artistas_en_autoCompleteTextView(ganadores_autocomplete, ganadores_gridview, artistas, ganadores_selec, new ArrayList<Artista>(), activity);

            // This checkbox stays local and is not stored in SeleccionarVideo.batalla_sin_video.
            // So picking a video does not untick it here, unlike in the edit form.
            final CheckBox batalla_sin_video = (CheckBox) activity.findViewById(R.id.batalla_sin_video);
            batalla_sin_video.setTypeface(Fuentes.coffee);

            // These static fields must be set before SeleccionarVideo starts, because that
            // activity writes the chosen video id into linkTextView and loads its thumbnail into
            // foto_video. The preview stays hidden until a video is chosen.
            SeleccionarVideo.linkTextView =  (EditText) activity.findViewById(R.id.link);
            SeleccionarVideo.linkTextView.setTypeface(Fuentes.coffee);

            ImageView seleccionar_video = (ImageView) activity.findViewById(R.id.seleccionar_video);
            SeleccionarVideo.foto_video = (ImageView) activity.findViewById(R.id.foto_video);
            SeleccionarVideo.foto_video.setVisibility(View.GONE);

            seleccionar_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // The search text is the competition name plus each selected participant,
                        // each followed by a space. For example, competition Copa with
                        // participants Alfa and Beta gives "Copa Alfa Beta ".
                        String buscador = edicion.competicion.nombre + " ";
                        for (Artista artista : participantes_selec) {
                            buscador += artista.nombre_artistico + " ";
                        }
                        SeleccionarVideo.buscador = buscador;
                        // Turns off the publish-date lookup in SeleccionarVideo, since this form
                        // does not set fechaTextView.
                        SeleccionarVideo.cargar_fecha = false;
                        activity.startActivity(new Intent(activity, SeleccionarVideo.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            Button rechazar = (Button) activity.findViewById(R.id.rechazar);
            // Deleting makes no sense for a battle that does not exist yet, so the button is
            // hidden.
            rechazar.setVisibility(View.GONE);

            Button enviar = (Button) activity.findViewById(R.id.enviar);
            enviar.setTypeface(Fuentes.hardcore_poster);
            enviar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // Every winner is also a participant. Duplicates are skipped through
                        // contains, and this changes participantes_selec itself, so the merged
                        // winners stay in it if the user submits again after an error.
                        for (Artista artista : ganadores_selec) {
                            if(!participantes_selec.contains(artista))
                                participantes_selec.add(artista);
                        }



                        final Batalla batalla = new Batalla();
                        batalla.edicion = edicion;
                        // Winners and participants are copied in, so later changes to the
                        // selection lists do not affect this Batalla.
                        batalla.ronda = Competiciones_Ediciones_Batallas.rondaIndiceSpinner(rango);
                        batalla.ganador.addAll(ganadores_selec);
                        batalla.participantes.addAll(participantes_selec);

                        // With the box ticked, or an empty link, a placeholder link is built from
                        // the competition, the participants and the round. For example, Copa with
                        // Alfa and Beta in round 2 gives "sin_video_Copa_Alfa-Beta-_ronda:2", with
                        // a dash after every artist.
                        if(batalla_sin_video.isChecked() || SeleccionarVideo.linkTextView.getText() == null || SeleccionarVideo.linkTextView.getText().toString().equals("")) {
                            String link = "sin_video_" + batalla.edicion.competicion.nombre + "_";
                            for (Artista artista : participantes_selec) {
                                link += artista.nombre_artistico + "-";
                            }
                            link += "_ronda:" + batalla.ronda;
                            batalla.link_youtube = link;
                        }else{
                            batalla.link_youtube = SeleccionarVideo.linkTextView.getText().toString();
                        }

                        // An edition id of 0 counts as no edition. Nothing is sent and the form
                        // stays open.
                        if(batalla.edicion.idEdicion == 0){
                            Toast.makeText(activity, "Se ha producido un error: EDICION NO DETECTADA", Toast.LENGTH_SHORT).show();
                        }else {

                            // The dialog cannot be cancelled, so the form stays blocked until the
                            // send returns.
                            final ProgressDialog progressDialog = new ProgressDialog(activity);
                            progressDialog.setMessage("Cargando");
                            progressDialog.setTitle("Cargando...");
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialog.show();
                            progressDialog.setCancelable(false);

                            // The send runs on a new thread so the blocking call stays off the UI
                            // thread; the result is then posted back to it.
                            new Thread(new Runnable() {
                                public void run() {
                                    try {

                                        // If sending fails, the exception is printed, the dialog
                                        // closes, ERROR! is shown and the activity is not
                                        // finished.
                                        final boolean enviado = EnviarDatos.Batalla_Enviar(batalla, moderacion);

                                        // The dialog is closed before the result is handled,
                                        // whether the send succeeded or not.
                                        progressDialog.dismiss();
                                        // Finishing the activity and showing a Toast are done on
                                        // the UI thread through runOnUiThread.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {

                                                    if(enviado){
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
                            }).start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    //INTERFAZ_EDITAR_BATALLA
    public static void InterfazBatalla_Editar(final Activity activity, final Edicion edicion, final Batalla batalla, final boolean moderacion) {

        // Builds the edit form. It preselects the battle's round, artists and link, shows a delete
        // button and labels the send button EDITAR.
        try {

            TextView titulo_batalla = (TextView) activity.findViewById(R.id.titulo_batalla);
            titulo_batalla.setTypeface(Fuentes.hardcore_poster);
            titulo_batalla.setText("EDITAR BATALLA");

            ((TextView) activity.findViewById(R.id.participantes_escrito)).setTypeface(Fuentes.coffee);
            ((TextView) activity.findViewById(R.id.ganadores_escrito)).setTypeface(Fuentes.coffee);
            ((TextView) activity.findViewById(R.id.ronda_escrito)).setTypeface(Fuentes.nba_font);

            final Spinner rango = (Spinner) activity.findViewById(R.id.rango);
            rango.setAdapter(new AdapterSpinner(Competiciones_Ediciones_Batallas.rangos_batalla(), activity));

            // Spinner positions are assumed to be round minus one, so round 3 selects position 2.
            rango.setSelection(batalla.ronda - 1);

            final GridView ganadores_gridview = (GridView) activity.findViewById(R.id.ganadores_gridview);
            final GridView participantes_gridview = (GridView) activity.findViewById(R.id.participantes_gridview);
            final AutoCompleteTextView participantes_autocomplete = (AutoCompleteTextView) activity.findViewById(R.id.participantes);
            final AutoCompleteTextView ganadores_autocomplete = (AutoCompleteTextView) activity.findViewById(R.id.ganadores);

            // The selection lists start as copies of the battle's lists, so the battle itself
            // changes only when EDITAR is pressed.
            final ArrayList<Artista> participantes_selec = new ArrayList();
            participantes_selec.addAll(batalla.participantes);

            final ArrayList<Artista> ganadores_selec = new ArrayList();
            ganadores_selec.addAll(batalla.ganador);

            ArrayList<Artista> artistas = ControlDatosModeracion_Funciones.TodosLosArtistas();

            participantes_autocomplete.setTypeface(Fuentes.michelangelo);
            ganadores_autocomplete.setTypeface(Fuentes.michelangelo);

            FuncionesAux.cargar_artistas_en_autoCompleteTextView(participantes_autocomplete, participantes_gridview, artistas, participantes_selec, new ArrayList<Artista>(), activity);
            FuncionesAux.cargar_artistas_en_autoCompleteTextView(ganadores_autocomplete, ganadores_gridview, artistas, ganadores_selec, new ArrayList<Artista>(), activity);

            // Stored in the static field so SeleccionarVideo can untick it once a video is chosen.
            SeleccionarVideo.batalla_sin_video = (CheckBox) activity.findViewById(R.id.batalla_sin_video);
            SeleccionarVideo.batalla_sin_video.setTypeface(Fuentes.coffee);
            // Ticked when the stored battle has no video.
            SeleccionarVideo.batalla_sin_video.setChecked(!batalla.tieneVideo());

            SeleccionarVideo.linkTextView =  (EditText) activity.findViewById(R.id.link);
            SeleccionarVideo.linkTextView.setTypeface(Fuentes.coffee);

            ImageView seleccionar_video = (ImageView) activity.findViewById(R.id.seleccionar_video);
            SeleccionarVideo.foto_video = (ImageView) activity.findViewById(R.id.foto_video);
            SeleccionarVideo.foto_video.setVisibility(View.GONE);

            seleccionar_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        String buscador = edicion.competicion.nombre + " ";
                        for (Artista artista : participantes_selec) {
                            buscador += artista.nombre_artistico + " ";
                        }
                        SeleccionarVideo.buscador = buscador;
                        SeleccionarVideo.cargar_fecha = false;
                        activity.startActivity(new Intent(activity, SeleccionarVideo.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            SeleccionarVideo.linkTextView.setText(batalla.link_youtube);
            String thumbnail_url = "https://img.youtube.com/vi/" + batalla.link_youtube + "/maxresdefault.jpg";
            Picasso.with(activity).load(thumbnail_url).into(SeleccionarVideo.foto_video);
            SeleccionarVideo.foto_video.setVisibility(View.VISIBLE);

            Button rechazar = (Button) activity.findViewById(R.id.rechazar);
            // The reject button is reused here as a delete button.
            rechazar.setVisibility(View.VISIBLE);
            rechazar.setTypeface(Fuentes.hardcore_poster);
            rechazar.setText("ELIMINAR");
            rechazar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // Deletion uses the same blocking dialog and worker-thread pattern as
                        // sending.
                        final ProgressDialog progressDialog = new ProgressDialog(activity);
                        progressDialog.setMessage("Cargando");
                        progressDialog.setTitle("Cargando...");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.show();
                        progressDialog.setCancelable(false);

                        new Thread(new Runnable() {
                            public void run() {
                                try {

                                    // If deletion fails, the dialog closes, ERROR! is shown and
                                    // the activity remains open.
                                    final boolean enviado = EnviarDatos.Batalla_Eliminar(batalla);

                                    progressDialog.dismiss();
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {

                                                if(enviado){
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
                        }).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            Button enviar = (Button) activity.findViewById(R.id.enviar);
            enviar.setTypeface(Fuentes.hardcore_poster);
            // The send button's label changes to EDITAR.
            enviar.setText("EDITAR");
            enviar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // Winners are merged into participants here exactly as in the create form.
                        for (Artista artista : ganadores_selec) {
                            if(!participantes_selec.contains(artista))
                                participantes_selec.add(artista);
                        }

                        // The passed Batalla is changed in place, so the caller's object holds the
                        // new values even if the edit fails.
                        batalla.edicion = edicion;
                        batalla.ronda = Competiciones_Ediciones_Batallas.rondaIndiceSpinner(rango);
                        // The selection lists already start from the battle's current artists
                        batalla.ganador.clear();
                        batalla.participantes.clear();
                        batalla.ganador.addAll(ganadores_selec);
                        batalla.participantes.addAll(participantes_selec);

                        // Same placeholder rule as on create, but the checkbox is read through the
                        // static field set above.
                        if(SeleccionarVideo.batalla_sin_video.isChecked() || SeleccionarVideo.linkTextView.getText() == null || SeleccionarVideo.linkTextView.getText().toString().equals("")) {
                            String link = "sin_video_" + batalla.edicion.competicion.nombre + "_";
                            for (Artista artista : participantes_selec) {
                                link += artista.nombre_artistico + "-";
                            }
                            link += "_ronda:" + batalla.ronda;
                            batalla.link_youtube = link;
                        }else{
                            batalla.link_youtube = SeleccionarVideo.linkTextView.getText().toString();
                        }

                        // Unlike create, the edition id is not checked before sending.
                        final ProgressDialog progressDialog = new ProgressDialog(activity);
                        progressDialog.setMessage("Cargando");
                        progressDialog.setTitle("Cargando...");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.show();
                        progressDialog.setCancelable(false);

                        new Thread(new Runnable() {
                            public void run() {
                                try {

                                    // A failure behaves as on create: the exception is printed,
                                    // ERROR! is shown and the form stays open.
                                    final boolean enviado = EnviarDatos.Batalla_Editar(batalla, moderacion);

                                    progressDialog.dismiss();
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {

                                                if(enviado){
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
                        }).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
