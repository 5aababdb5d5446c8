/*
 * Builds the new-song form on the same layout as the edit screen, with today's date, the panel's
 * current artist already selected, an empty name and a hidden thumbnail. Artist changes go through
 * FuncionesAux into artistas_selec, and the video picker reaches this screen through
 * SeleccionarVideo's static fields, which point at its link, thumbnail and date views. The send
 * button copies the form into a fresh Cancion_Single, rejects an empty name or link, then sends it
 * on a new thread behind a non-cancelable progress dialog and closes the screen when the server
 * call returns true.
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

import java.util.ArrayList;
import java.util.Calendar;

public class EnviarDatos_Artistas_Cancion_Nueva_Activity extends AppCompatActivity {

    /**
     * Instance field set in onCreate; the listeners use it as their context for dialogs, toasts
     * and starting the picker.
     */
    public Activity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moderacion_artista_cancion_free);
        activity=this;
        //Titulo
        try {
            TextView titulo = (TextView) findViewById(R.id.titulo_escrito);
            titulo.setText("NUEVA CANCION");
            titulo.setTypeface(Fuentes.hardcore_poster);
        } catch (Exception e) {
            e.printStackTrace();
        }//Fin Titulo



        // Everything after the title shares one try, so a failure part way leaves later views and
        // button handlers unset.
        try {

            // nombre de la cancion
            EditText nombre_cancion_freestyle = (EditText) findViewById(R.id.nombre_cancion_freestyle);
            nombre_cancion_freestyle.setTypeface(Fuentes.coffee);
            nombre_cancion_freestyle.setHint("Nombre de la cancion");

            //Seleccionar fecha
                //Declaracion de objetos
                final TextView fecha =   (TextView) findViewById(R.id.fecha);
                // The send button reads the date back through SeleccionarVideo.fechaTextView, so
                // this must point at this screen's view before send is pressed.
                SeleccionarVideo.fechaTextView = fecha;
                ImageView calendario =   (ImageView) findViewById(R.id.seleccionar_fecha);
                Calendar calendar = Calendar.getInstance();

            /*Obtenemos el mes, dia y año para mostrarlos en la edit text
            * se suma al mes + 1 porque January empieza con 0*/
                FuncionesAux.mes = calendar.get(Calendar.MONTH);
                String mesfinal = "" + (FuncionesAux.mes + 1);
                // For a MONTH of 8, mes+1 is 9 and becomes 09; a MONTH of 9 gives 10 with no
                // padding.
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
            //Fin Seleccionar fecha

            //Artistas en la cancion

            //CARGAR ARTISTAS
            GridView participantes = (GridView) findViewById(R.id.artistas_gridview);
            final AutoCompleteTextView artistas_in_edittext = (AutoCompleteTextView) findViewById(R.id.artistas);
            artistas_in_edittext.setTypeface(Fuentes.coffee);

            ArrayList<Artista> artistas_no_eliminables = new ArrayList<>();
            // The panel artist goes both into the helper's second list and into the selection, so
            // a new song starts with that artist as a participant.
            artistas_no_eliminables.add( EnviarDatos_Artistas_Activity.artista );


            final ArrayList<Artista> artistas_selec=new ArrayList<>();
            artistas_selec.add(EnviarDatos_Artistas_Activity.artista);


            final ArrayList<Artista> todos_los_artistas=new ArrayList<>();
            todos_los_artistas.addAll( Artistas.todosLosArtistas() );

            FuncionesAux.cargar_artistas_en_autoCompleteTextView(artistas_in_edittext, participantes, todos_los_artistas, artistas_selec, artistas_no_eliminables,
                    activity);



            //Seleccion video material
            SeleccionarVideo.linkTextView = (EditText) findViewById(R.id.link);
            SeleccionarVideo.linkTextView.setTypeface(Fuentes.coffee);
            ImageView seleccionar_video = (ImageView) findViewById(R.id.seleccionar_video);
            SeleccionarVideo.foto_video = (ImageView) findViewById(R.id.foto_video);
            // Hidden at start, since no video has been picked yet on a new song.
            SeleccionarVideo.foto_video.setVisibility(View.GONE);
            seleccionar_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // Search text is the song name, a space, then the selected artistic names,
                        // each followed by a space.
                        String buscador=nombre_cancion_freestyle.getText().toString()+" ";


                        for( Artista artist : artistas_selec)
                            buscador+= artist.nombre_artistico + " ";
                        SeleccionarVideo.buscador = buscador;

                        //pongo como true lo siguiente, para que cargue la fecha en el textEdit
                        SeleccionarVideo.cargar_fecha = true;




                        // The picker is started over this screen, which stays open underneath, so
                        // the static views it was given still belong to this form.
                        activity.startActivity(new Intent(activity, SeleccionarVideo.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //Fin Seleccion video material



            //Botones

            Button enviar=(Button)findViewById(R.id.enviar);
            enviar.setTypeface(Fuentes.numeros);
            enviar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        // A new object per click, so a rejected or repeated attempt never reuses a
                        // half-filled song.
                        final Cancion_Single cancion_single=new Cancion_Single();
                        cancion_single.nombre = nombre_cancion_freestyle.getText().toString();
                        cancion_single.link_youtube = SeleccionarVideo.linkTextView.getText().toString();
                        cancion_single.fecha= FuncionesAuxiliares_TratamientoDatos.StringToDate(SeleccionarVideo.fechaTextView.getText().toString() );
                        cancion_single.participantes.addAll(artistas_selec);

                        // Checks run in order, so with both name and link empty only the name
                        // message shows; only the length is checked, so a name of just spaces
                        // passes.
                        if(cancion_single.nombre.length()==0)//en el caso de que dejen el nombre vacio
                        {
                            Toast.makeText(activity, "El nombre no puede estar vacio!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(cancion_single.link_youtube.length()==0)//en el caso de que dejen el link vacio
                        {
                            Toast.makeText(activity, "El link ha YouTube no puede estar vacio!", Toast.LENGTH_SHORT).show();
                            return;
                        }


                        // Reached only after both checks pass; the dialog is shown before the
                        // worker thread starts.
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
                                    // If this call fails, the trace is printed, the dialog is
                                    // dismissed and ERROR! is shown.
                                    final boolean enviado = EnviarDatos.Cancion_Nueva(cancion_single, false);
                                    progressDialog.dismiss();
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try{
                                                // On true the screen just closes and returns to the
                                                // panel; unlike the edit screen it does not reopen a
                                                // chooser.
                                                if(enviado)
                                                    activity.finish();
                                                else
                                                    Toast.makeText(activity, "ERROR!", Toast.LENGTH_SHORT).show();
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }catch (Exception e){
                                    // Catches a throw from Cancion_Nueva or from posting the
                                    // result; printing the trace is the only effect here.
                                    e.printStackTrace();
                                }
                            }
                        } ).start();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // The shared layout's delete button has no role for a song that does not exist yet, so
            // it is hidden.
            Button borrar=(Button)findViewById(R.id.eliminar);
            borrar.setTypeface(Fuentes.numeros);
            borrar.setVisibility(View.GONE);
            borrar.setVisibility(View.GONE);

        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
