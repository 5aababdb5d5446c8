/*
 * Creates a new freestyle on the same form layout used for editing, starting with today's date, an
 * empty name and link, no thumbnail, and the current artist already selected. The date, link and
 * thumbnail views go into SeleccionarVideo's static fields, and the submit handler later reads the
 * date and link back from them. On submit a fresh Freestyle is built from the form, an empty name
 * or link is refused with a toast, and otherwise EnviarDatos.Freestyle_Nueva runs on a background
 * thread. On success the screen closes; on failure an ERROR! toast is shown and the form stays
 * open.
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

import java.util.ArrayList;
import java.util.Calendar;

public class EnviarDatos_Artistas_Freestyle_Nueva_Activity extends AppCompatActivity {
    /**
     * Lets the listeners and worker thread use this activity as their Context and for
     * runOnUiThread.
     */
    public Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.moderacion_artista_cancion_free);
        activity = this;

        // A failure in the title is printed, and the form setup below still runs.
        try{
            TextView titulo = findViewById(R.id.titulo_escrito);
            titulo.setText("NUEVO FREESTYLE");
            titulo.setTypeface(Fuentes.hardcore_poster);
        }catch (Exception e){ e.printStackTrace();}

        try {
            final EditText nombre_cancion_freestyle = findViewById(R.id.nombre_cancion_freestyle);
            nombre_cancion_freestyle.setTypeface(Fuentes.coffee);
            nombre_cancion_freestyle.setHint("Nombre del freestyle");

            SeleccionarVideo.fechaTextView = this.findViewById(R.id.fecha);
            ImageView seleccionar_fecha = this.findViewById(R.id.seleccionar_fecha);

            // Today's date is formatted as year-month-day with two-digit month and day; the month
            // index is zero-based, so 2 becomes "03" and day 7 becomes "07". The parts also go
            // into FuncionesAux's mes, dia and anio fields.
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


            // The icon and the date text both open the date dialog through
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


            GridView gridView_artistas = findViewById(R.id.artistas_gridview);
            final AutoCompleteTextView autoCompleteTextView_artistas = findViewById(R.id.artistas);
            autoCompleteTextView_artistas.setTypeface(Fuentes.coffee);
            // The current artist is added to both lists, so it starts selected and cannot be
            // removed from the selection.
            ArrayList<Artista> artistas_no_eliminables = new ArrayList<>();
            artistas_no_eliminables.add(EnviarDatos_Artistas_Activity.artista);
            final ArrayList<Artista> artistas_selec = new ArrayList<>();
            artistas_selec.add(EnviarDatos_Artistas_Activity.artista);
            ArrayList<Artista> todos_los_artistas = new ArrayList<>();
            todos_los_artistas.addAll(Artistas.todosLosArtistas());

            FuncionesAux.cargar_artistas_en_autoCompleteTextView(autoCompleteTextView_artistas,
                    gridView_artistas,
                    todos_los_artistas,
                    artistas_selec,
                    artistas_no_eliminables,
                    activity);




            SeleccionarVideo.linkTextView = findViewById(R.id.link);
            SeleccionarVideo.linkTextView.setTypeface(Fuentes.coffee);

            ImageView seleccionar_video = this.findViewById(R.id.seleccionar_video);
            SeleccionarVideo.foto_video = findViewById(R.id.foto_video);
            // Hidden at first because no video has been chosen yet.
            SeleccionarVideo.foto_video.setVisibility(View.GONE);

            seleccionar_video.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The search text is the name, one space, then each selected artist's name
                    // followed by a space, read at click time.
                    try {
                        // Search text is the name, one space, then the artist names, each followed
                        // by a space.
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



            Button enviar = findViewById(R.id.enviar);
            enviar.setTypeface(Fuentes.numeros);
            enviar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A new object is built on every tap, so values from a rejected or failed
                        // attempt are not carried over.
                        final Freestyle freestyle = new Freestyle();
                        freestyle.nombre = nombre_cancion_freestyle.getText().toString() ;
                        // The link and date come from the static views in SeleccionarVideo, which
                        // hold whatever was last put into them.
                        freestyle.link_youtube = SeleccionarVideo.linkTextView.getText().toString() ;
                        freestyle.fecha = FuncionesAuxiliares_TratamientoDatos.StringToDate(
                                SeleccionarVideo.fechaTextView.getText() .toString());
                        freestyle.artistas.addAll(artistas_selec);

                        // The checks run in order, so if both name and link are empty only the
                        // name message is shown. Both checks return before the spinner appears, so
                        // nothing is sent.
                        if(freestyle.nombre.length() == 0){
                            Toast.makeText(activity, "El nombre no puede estar vacio!", Toast.LENGTH_SHORT).show();
                            return;

                        }else if(freestyle.link_youtube.length() == 0){
                            Toast.makeText(activity, "El link ha YouTube no puede estar vacio!", Toast.LENGTH_SHORT).show();
                            return;
                        }


                        // The spinner cannot be cancelled; the worker thread dismisses it after
                        // the request returns.
                        ProgressDialog progress = new ProgressDialog(activity);
                        progress.setMessage("Cargando...");
                        progress.setTitle("Cargando");
                        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progress.show();
                        progress.setCancelable(false);

                        // Sent off the UI thread. On a failure the stack trace is printed, ERROR!
                        // is shown and the screen stays open.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Blocking send kept off the UI thread; exceptions are only
                                    // printed, and then no result is posted back.
                                    final boolean enviado = EnviarDatos.Freestyle_Nueva(freestyle, false);
                                    progress.dismiss();

                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try{

                                                // On success the screen simply closes and returns to
                                                // whatever opened it, without opening the song
                                                // chooser.
                                                if(enviado)
                                                    activity.finish();
                                                else
                                                    Toast.makeText(activity, "ERROR!", Toast.LENGTH_SHORT).show();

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


            Button eliminar = findViewById(R.id.eliminar);
            eliminar.setTypeface(Fuentes.numeros);
            // There is no saved record to delete on this screen, so the delete button is hidden.
            eliminar.setVisibility(View.GONE);
            eliminar.setVisibility(View.GONE);


        } catch (Exception e) {
            // Any exception while setting up the form is only printed, which can leave later
            // buttons without listeners.
            e.printStackTrace();
        }

    }
}
