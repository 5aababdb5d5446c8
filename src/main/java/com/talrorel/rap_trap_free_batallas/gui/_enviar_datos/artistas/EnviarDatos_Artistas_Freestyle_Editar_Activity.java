/*
 * Edits an existing freestyle held in the static field freestyle, which is read as soon as the
 * screen is created, so it has to hold the record to edit before this activity starts. onCreate
 * fills the shared form layout from that record: name, selected artists, stored date, YouTube link
 * and thumbnail. The date and link views are put in static fields of SeleccionarVideo, and the
 * submit handler reads the date and link back from those same fields. ELIMINAR sends a delete and
 * ACEPTAR CAMBIOS copies the form into freestyle and sends an edit, each on a background thread.
 * On success both reopen the song chooser and close this screen.
 */
package com.talrorel.rap_trap_free_batallas.gui._enviar_datos.artistas;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Artistas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic_EnviarDatos.EnviarDatos;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Freestyle;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.FuncionesAux;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.SeleccionarVideo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;

public class EnviarDatos_Artistas_Freestyle_Editar_Activity extends AppCompatActivity {

    /**
     * Keeps this activity reachable from the anonymous listeners and threads below, which use it
     * as their Context and to post back to the UI thread.
     */
    public Activity activity;
    /**
     * Static and shared: the accept handler writes the edited values straight into this object
     * before sending, so the caller's instance is changed in place even if the send then fails.
     */
    public static Freestyle freestyle = new Freestyle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.moderacion_artista_cancion_free);
        activity = this;

        // The title has its own try, so a failure here is printed and the rest of the form is
        // still built.
        try{
            TextView titulo = findViewById(R.id.titulo_escrito);
            titulo.setText("EDITAR FREESTYLE");
            titulo.setTypeface(Fuentes.hardcore_poster);
        }catch (Exception e){ e.printStackTrace();}



        try {
            final EditText nombre_cancion_freestyle = findViewById(R.id.nombre_cancion_freestyle);
            nombre_cancion_freestyle.setTypeface(Fuentes.coffee);
            nombre_cancion_freestyle.setHint("Nombre de la cancion");
            // Prefills the name from the stored record; the hint only shows if that name is empty.
            nombre_cancion_freestyle.setText(freestyle.nombre);


            GridView gridView_artistas = findViewById(R.id.artistas_gridview);
            final AutoCompleteTextView autoCompleteTextView_artistas = findViewById(R.id.artistas);
            autoCompleteTextView_artistas.setTypeface(Fuentes.coffee);

            // The current artist goes in the non-removable list, while the selection starts as a
            // copy of the freestyle's own artists, so adding or removing artists leaves
            // freestyle.artistas alone until ACEPTAR CAMBIOS.
            ArrayList<Artista> artistas_no_eliminables = new ArrayList<>();
            artistas_no_eliminables.add(EnviarDatos_Artistas_Activity.artista);
            final ArrayList<Artista> artistas_selec = new ArrayList<>();
            artistas_selec.addAll(freestyle.artistas);

            ArrayList<Artista> todos_los_artistas = new ArrayList<>();
            todos_los_artistas.addAll(Artistas.todosLosArtistas());

            FuncionesAux.cargar_artistas_en_autoCompleteTextView(autoCompleteTextView_artistas,
                    gridView_artistas,
                    todos_los_artistas,
                    artistas_selec,
                    artistas_no_eliminables,
                    activity);


            //FECHA
            SeleccionarVideo.fechaTextView = this.findViewById(R.id.fecha);
            ImageView seleccionar_fecha = this.findViewById(R.id.seleccionar_fecha);

            // Builds today's date as year-month-day with two-digit month and day. Calendar.MONTH
            // counts from zero, so index 2 becomes "03", and day 7 becomes "07". The parts are
            // also stored in FuncionesAux's mes, dia and anio fields.
            Calendar fecha = Calendar.getInstance();
            FuncionesAux.mes = fecha.get(Calendar.MONTH);
            String mes = (FuncionesAux.mes + 1) + "";
            if (FuncionesAux.mes + 1 < 10) mes = "0" + mes;

            FuncionesAux.dia = fecha.get(Calendar.DAY_OF_MONTH);
            String dia = FuncionesAux.dia + "";
            if (FuncionesAux.dia < 10) dia = "0" + dia;

            FuncionesAux.anio = fecha.get(Calendar.YEAR);

            SeleccionarVideo.fechaTextView.setText(FuncionesAux.anio + "-" + mes + "-" + dia);
            SeleccionarVideo.fechaTextView.setTypeface(Fuentes.numeros);
            // The icon and the date text both open the same date dialog through
            // FuncionesAux.obtenerFecha.
            seleccionar_fecha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FuncionesAux.obtenerFecha(activity);
                }
            });

            SeleccionarVideo.fechaTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FuncionesAux.obtenerFecha(activity);
                }
            });


            // Replaces today's date with the freestyle's stored date. FuncionesAux's date fields
            // still hold today's values, not the stored date.
            SeleccionarVideo.fechaTextView.setText(FuncionesAuxiliares_TratamientoDatos.DateToString(freestyle.fecha));


            //LINK YOUTUBE
            SeleccionarVideo.linkTextView = findViewById(R.id.link);
            SeleccionarVideo.linkTextView.setTypeface(Fuentes.coffee);

            ImageView seleccionar_video = this.findViewById(R.id.seleccionar_video);
            SeleccionarVideo.foto_video = findViewById(R.id.foto_video);

            seleccionar_video.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The search text is built at click time, so it uses the name and artist
                    // selection as they are at that moment.
                    try {
                        // Search text is the name, one space, then the artist names, each followed
                        // by a space: "Tema " with "A" and "B" gives "Tema A B ".
                        String buscador = nombre_cancion_freestyle.getText().toString() + " ";

                        for (Artista artista : artistas_selec)
                            buscador += artista.nombre_artistico + " ";
                        SeleccionarVideo.buscador = buscador;
                        SeleccionarVideo.cargar_fecha = true;

                        Intent intent = new Intent(activity, SeleccionarVideo.class);
                        activity.startActivity(intent);

                    }catch (Exception e){e.printStackTrace();}
                }
            });


            // The thumbnail URL is built from the part of the stored link that parteImportanteLink
            // returns, placed between the YouTube image path and /maxresdefault.jpg.
            String urlImagenVideo = "https://img.youtube.com/vi/" + freestyle.parteImportanteLink() + "/maxresdefault.jpg";
            // Disabled so the link cannot be typed in directly. The field shows the extracted part
            // rather than the full stored link, and that text is what the accept handler saves as
            // link_youtube.
            SeleccionarVideo.linkTextView.setEnabled(false);
            SeleccionarVideo.linkTextView.setText(freestyle.parteImportanteLink());
            Picasso.with(getApplicationContext())
                    .load(urlImagenVideo)
                    .into(SeleccionarVideo.foto_video);
            // Shown at once because an existing freestyle already has a video to preview.
            SeleccionarVideo.foto_video.setVisibility(View.VISIBLE);


            //BOTONES
            Button eliminar = findViewById(R.id.eliminar);
            eliminar.setTypeface(Fuentes.numeros);
            eliminar.setText("ELIMINAR");
            eliminar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A non-cancelable spinner stays up until the background request returns
                        // and dismisses it.
                        ProgressDialog progress = new ProgressDialog(activity);
                        progress.setMessage("Cargando...");
                        progress.setTitle("Cargando");
                        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progress.show();
                        progress.setCancelable(false);

                        // The request runs off the UI thread; the screen change is posted back
                        // with runOnUiThread. On a failure the stack trace is printed, ERROR! is
                        // shown and the screen stays open.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Blocking call, so it must stay off the UI thread; the true
                                    // or false result decides what runOnUiThread does next.
                                    final boolean enviado = EnviarDatos.Freestyle_Eliminar(freestyle);
                                    progress.dismiss();

                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try{
                                                if(enviado){
                                                    // The song chooser is opened before this screen
                                                    // finishes, so it takes the place of this form.
                                                    EnviarDatos_Artistas_Activity.Abrir_ElegirCancion();
                                                    activity.finish();
                                                }else{
                                                    // A false result keeps the form open with its
                                                    // current values, so the user can try again.
                                                    Toast.makeText(activity, "ERROR!", Toast.LENGTH_SHORT).show();
                                                }
                                            }catch (Exception e){e.printStackTrace();}
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        thread.start();

                    }catch (Exception e){e.printStackTrace();}
                }
            });

            Button enviar = findViewById(R.id.enviar);
            enviar.setTypeface(Fuentes.numeros);
            enviar.setText("ACEPTAR CAMBIOS");
            enviar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Copies the form into the shared freestyle; the artist list is cleared
                        // and refilled so removed artists really leave it.
                        freestyle.nombre =  nombre_cancion_freestyle.getText().toString() ;
                        freestyle.link_youtube = SeleccionarVideo.linkTextView.getText().toString() ;
                        // The date is parsed from the text in the date field, which is the stored
                        // date unless the date dialog changed it.
                        freestyle.fecha = FuncionesAuxiliares_TratamientoDatos.StringToDate(
                                SeleccionarVideo.fechaTextView.getText() .toString());
                        freestyle.artistas.clear();
                        freestyle.artistas.addAll(artistas_selec);


                        ProgressDialog progress = new ProgressDialog(activity);
                        progress.setMessage("Cargando...");
                        progress.setTitle("Cargando");
                        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progress.show();
                        progress.setCancelable(false);

                        // Same threading as delete: the edit request runs in the background and
                        // the result is handled on the UI thread.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final boolean enviado = EnviarDatos.Freestyle_Editar(freestyle, false);
                                    progress.dismiss();

                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try{

                                                if(enviado){
                                                    EnviarDatos_Artistas_Activity.Abrir_ElegirCancion();
                                                    activity.finish();
                                                }else{
                                                    Toast.makeText(activity, "ERROR!", Toast.LENGTH_SHORT).show();
                                                }

                                             }catch (Exception e){e.printStackTrace();}
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        thread.start();
                    } catch (Exception e){e.printStackTrace();}
                }
            });

        } catch (Exception e) {
            // Any failure while wiring the form is only printed, which can leave later views
            // without text or listeners.
            e.printStackTrace();
        }

    }
}
