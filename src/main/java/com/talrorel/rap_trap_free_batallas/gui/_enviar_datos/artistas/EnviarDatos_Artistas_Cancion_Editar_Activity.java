/*
 * Edits the song held in the static cancion_single: onCreate fills the form from its name,
 * participants, date and link, then wires a delete button and a save button. Participant changes
 * go into a separate list and reach the song only when ACEPTAR CAMBIOS copies the form back into
 * the static object. The date, link and thumbnail views are stored in SeleccionarVideo's static
 * fields, so the video picker screen and the save button work on the same views. Save and delete
 * both run the server call on a new thread behind a non-cancelable progress dialog, then on
 * success reopen the panel's song chooser and close this screen.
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
import com.talrorel.rap_trap_free_batallas.domain.Cancion_Single;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.FuncionesAux;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.SeleccionarVideo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;

public class EnviarDatos_Artistas_Cancion_Editar_Activity extends AppCompatActivity {

    /**
     * Should hold the song to edit before this activity starts, since onCreate reads it at once;
     * the save button writes the edited values back into this same object.
     */
    public static Cancion_Single cancion_single=new Cancion_Single();
    public Activity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares its layout with the new-song screen; here the delete button is left visible and
        // given a handler.
        setContentView(R.layout.moderacion_artista_cancion_free);
        activity=this;
        //Titulo
        try {
            TextView titulo = (TextView) findViewById(R.id.titulo_escrito);
            titulo.setText("EDITAR CANCION");
            titulo.setTypeface(Fuentes.hardcore_poster);
        } catch (Exception e) {
            e.printStackTrace();
        }//Fin Titulo



        // One try covers the whole form, so the first failing step stops every later step,
        // including wiring the delete and save buttons.
        try {

            // nombre de la cancion
            EditText nombre_cancion_freestyle = (EditText) findViewById(R.id.nombre_cancion_freestyle);
            nombre_cancion_freestyle.setTypeface(Fuentes.coffee);
            nombre_cancion_freestyle.setHint("Nombre de la cancion");
            nombre_cancion_freestyle.setText(cancion_single.nombre);


            //Artistas en la cancion

            //CARGAR ARTISTAS
            GridView participantes = (GridView) findViewById(R.id.artistas_gridview);
            final AutoCompleteTextView artistas_in_edittext = (AutoCompleteTextView) findViewById(R.id.artistas);
            artistas_in_edittext.setTypeface(Fuentes.coffee);

            ArrayList<Artista> artistas_no_eliminables = new ArrayList<>();
            // Holds only the panel's current artist and is handed to the helper next to the
            // selected list.
            artistas_no_eliminables.add(EnviarDatos_Artistas_Activity.artista);


            final ArrayList<Artista> artistas_selec=new ArrayList<>();
            // A copy of the song's participants, so whatever the helper changes lands in this list
            // and reaches cancion_single.participantes only on save.
            artistas_selec.addAll( cancion_single.participantes );


            final ArrayList<Artista> todos_los_artistas=new ArrayList<>();
            todos_los_artistas.addAll( Artistas.todosLosArtistas() );

            FuncionesAux.cargar_artistas_en_autoCompleteTextView(artistas_in_edittext, participantes, todos_los_artistas, artistas_selec, artistas_no_eliminables, activity);


            //Seleccionar fecha
            final TextView fecha =   (TextView) findViewById(R.id.fecha);
            // Each screen that uses SeleccionarVideo overwrites these static fields with its own
            // views, so the one whose onCreate ran last owns them.
            SeleccionarVideo.fechaTextView = fecha;
            ImageView calendario =   (ImageView) findViewById(R.id.seleccionar_fecha);
            Calendar calendar = Calendar.getInstance();

        /*Obtenemos el mes, dia y año para mostrarlos en la edit text
        * se suma al mes + 1 porque January empieza con 0*/
            FuncionesAux.mes = calendar.get(Calendar.MONTH);
            String mesfinal = "" + (FuncionesAux.mes + 1);
            // Pads to two digits: a MONTH value of 2 gives 3 and then 03; a day of 5 gives 05,
            // while 12 stays 12.
            if ((FuncionesAux.mes + 1) < 10) {
                mesfinal = "0" + mesfinal;
            }
            FuncionesAux.dia = calendar.get(Calendar.DAY_OF_MONTH);
            String diafinal = "" + FuncionesAux.dia;
            if (FuncionesAux.dia < 10) {
                diafinal = "0" + diafinal;
            }
            FuncionesAux.anio = calendar.get(Calendar.YEAR);

        /*Hacemos set a la edit text para que muestre la fecha*/
            fecha.setText(FuncionesAux.anio + "-" + mesfinal + "-" + diafinal);
            // Today's text is shown only until the song's own date replaces it after the listeners
            // are set; FuncionesAux keeps today's day, month and year in its fields.
            fecha.setTypeface( Fuentes.numeros );

        /*Configuro el listener cuando hacen click en la imagen del calendario*/
            calendario.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                /*Llama al metodo de la funcionAux para obtener la fecha*/
                    FuncionesAux.obtenerFecha(activity);
                }
            });
        /*Configuro el listener cuando hacen click en la edit text*/
            fecha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                /*Llama al metodo de la funcionAux para obtener la fecha*/
                    FuncionesAux.obtenerFecha(activity);
                }
            });

            //muestro la fecha de la cancion
            fecha.setText(FuncionesAuxiliares_TratamientoDatos.DateToString(cancion_single.fecha ));

            //Fin Seleccionar fecha



            //Seleccion video material
            SeleccionarVideo.linkTextView = (EditText) findViewById(R.id.link);
            SeleccionarVideo.linkTextView.setTypeface(Fuentes.coffee);
            ImageView seleccionar_video = (ImageView) findViewById(R.id.seleccionar_video);
            SeleccionarVideo.foto_video = (ImageView) findViewById(R.id.foto_video);
            seleccionar_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // Search text is the song name, a space, then every selected artistic name,
                        // each followed by a space. For example, "Tema " with "A" and "B" gives
                        // "Tema A B ".
                        String buscador=nombre_cancion_freestyle.getText().toString()+" ";

                        for( Artista artist : artistas_selec)
                            buscador+= artist.nombre_artistico + " ";
                        // Set just before the picker starts, so the search text reflects the name
                        // and artists as they are at the moment of the click.
                        SeleccionarVideo.buscador = buscador;



                        //pongo como true lo siguiente, para que cargue la fecha en el textEdit
                        SeleccionarVideo.cargar_fecha = true;


                        activity.startActivity(new Intent(activity, SeleccionarVideo.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // Thumbnail address built once from parteImportanteLink, the same value the link field
            // shows; it does not follow later changes to the field.
            String urlImagenVideo="https://img.youtube.com/vi/"+cancion_single.parteImportanteLink()+"/maxresdefault.jpg";

            //muestro el link y la miniatura del video de la cancion

            SeleccionarVideo.linkTextView.setEnabled(false);
            // The disabled field holds parteImportanteLink rather than link_youtube, and saving
            // copies the field's text into link_youtube, so that value is what gets stored.
            SeleccionarVideo.linkTextView.setText(cancion_single.parteImportanteLink());
            // Picasso loads the thumbnail in the background; the image view is made visible right
            // away, before the image arrives.
            Picasso.with(getApplicationContext()).load(urlImagenVideo).into( SeleccionarVideo.foto_video);
            SeleccionarVideo.foto_video.setVisibility(View.VISIBLE);

            //Fin Seleccion video material



            //Botones

            Button eliminar_cancion=(Button)findViewById(R.id.eliminar);
            eliminar_cancion.setTypeface(Fuentes.numeros);
            eliminar_cancion.setText("ELIMINAR");
            eliminar_cancion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        // Built and shown on the UI thread before the worker starts; being
                        // non-cancelable keeps the user on this screen until the call returns.
                        final ProgressDialog progressDialog=new ProgressDialog(activity);
                        progressDialog.setMessage("Cargando...");
                        progressDialog.setTitle("Cargando");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.show();// muestro la barra de carga
                        progressDialog.setCancelable( false );

                        // The server call runs off the UI thread; anything touching views is
                        // posted back through runOnUiThread.
                        new Thread( new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    // If this call fails, the trace is printed, the dialog is
                                    // dismissed and ERROR! is shown; the list is not reopened.
                                    final boolean enviado = EnviarDatos.Cancion_Eliminar(EnviarDatos_Artistas_Cancion_Editar_Activity.cancion_single);
                                    // Dismissed from the worker thread before the result is
                                    // posted, whether the call returned true or false.
                                    progressDialog.dismiss();
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try{
                                                if(enviado){
                                                    // Reopens the chooser through the panel's static
                                                    // method, which uses the panel's saved fragment
                                                    // manager, then closes this screen.
                                                    EnviarDatos_Artistas_Activity.Abrir_ElegirCancion();
                                                    activity.finish();
                                                }else{
                                                    Toast.makeText(activity, "ERROR!", Toast.LENGTH_SHORT).show();
                                                }
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        } ).start();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });


            Button aceptar=(Button)findViewById(R.id.enviar);
            aceptar.setTypeface(Fuentes.numeros);
            aceptar.setText("ACEPTAR CAMBIOS");
            aceptar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{

                        // The form is copied into the static song before the call, so if the call
                        // returns false the object already holds the edited values.
                        EnviarDatos_Artistas_Cancion_Editar_Activity.cancion_single.nombre=nombre_cancion_freestyle.getText().toString();
                        EnviarDatos_Artistas_Cancion_Editar_Activity.cancion_single.link_youtube=SeleccionarVideo.linkTextView.getText().toString();
                        // Read through SeleccionarVideo.fechaTextView, which onCreate pointed at
                        // this screen's date view.
                        EnviarDatos_Artistas_Cancion_Editar_Activity.cancion_single.fecha=FuncionesAuxiliares_TratamientoDatos.StringToDate(SeleccionarVideo.fechaTextView.getText().toString() );
                        //artistas_selec ya parte de los participantes actuales, se sustituyen
                        EnviarDatos_Artistas_Cancion_Editar_Activity.cancion_single.participantes.clear();
                        // Clear followed by addAll, so an artist removed in the form is dropped
                        // and those kept are not duplicated.
                        EnviarDatos_Artistas_Cancion_Editar_Activity.cancion_single.participantes.addAll(artistas_selec);


                        final ProgressDialog progressDialog=new ProgressDialog(activity);
                        progressDialog.setMessage("Cargando...");
                        progressDialog.setTitle("Cargando");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.show();// muestro la barra de carga
                        progressDialog.setCancelable( false );

                        new Thread( new Runnable() {
                            @Override
                            public void run() {
                                try{

                                    // If this call throws, the catch below only prints the trace:
                                    // dismiss and the toast are skipped; a false result instead
                                    // shows ERROR! and leaves the form open for another try.
                                    final boolean enviado = EnviarDatos.Cancion_Editar(cancion_single, false);

                                    progressDialog.dismiss();
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try{
                                                // Same success path as delete, so after either
                                                // action the user lands back on the panel's song
                                                // chooser.
                                                if(enviado){
                                                    EnviarDatos_Artistas_Activity.Abrir_ElegirCancion();
                                                    activity.finish();
                                                }else{
                                                    Toast.makeText(activity, "ERROR!", Toast.LENGTH_SHORT).show();
                                                }
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        } ).start();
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
