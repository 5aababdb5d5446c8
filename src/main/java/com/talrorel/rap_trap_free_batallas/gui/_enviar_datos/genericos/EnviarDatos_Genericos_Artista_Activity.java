/*
 * Form for proposing a new artist. A country spinner is filled from a sorted copy of
 * DataAccess.paises, and the birth date text defaults to today. On send it builds an Artista from
 * the fields, checks it, and submits it on a background thread behind a progress dialog the user
 * cannot cancel. The date view is published through the static SeleccionarVideo.fechaTextView, and
 * the send handler reads the date back from it. A second, separate block attaches an autocomplete
 * of all known artists, so it still runs if the form setup throws.
 */
package com.talrorel.rap_trap_free_batallas.gui._enviar_datos.genericos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterSpinner;
import com.talrorel.rap_trap_free_batallas.adapter._autoComplete.ArtistasCustomAdapter;
import com.talrorel.rap_trap_free_batallas.bussinessLogic_EnviarDatos.ControlDatosModeracion_Funciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic_EnviarDatos.EnviarDatos;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Pais;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.FuncionesAux;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.SeleccionarVideo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class EnviarDatos_Genericos_Artista_Activity extends AppCompatActivity
{
    /**
     * Points at the most recently created instance. The listeners, the adapters and the worker
     * thread all use it as their context.
     */
    public static Activity activity;
    public static FragmentManager fragmentManager;


    public static Artista artista = new Artista();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moderacion_generico_artista);

        activity = EnviarDatos_Genericos_Artista_Activity.this;
        fragmentManager = getSupportFragmentManager();



        // TITULO
        try
        {
            ((TextView) findViewById(R.id.nuevo_artista_escrito)).setTypeface(Fuentes.hardcore_poster);

            ((TextView) findViewById(R.id.nacionalidad_escrito)).setTypeface(Fuentes.coffee);
            ((TextView) findViewById(R.id.fecha_de_nacimiento_escrito)).setTypeface(Fuentes.coffee);


            // Caracteristicas Artista
            final EditText nombre_artistico = (EditText) findViewById(R.id.nombre_artistico);
            final EditText nombre_real = (EditText) findViewById(R.id.nombre_real);
            nombre_artistico.setTypeface(Fuentes.hardcore_poster);
            nombre_real.setTypeface(Fuentes.hardcore_poster);
            ((TextInputLayout) findViewById(R.id.nombre_artistico_layout)).setTypeface(Fuentes.coffee);
            ((TextInputLayout) findViewById(R.id.nombre_real_layout)).setTypeface(Fuentes.coffee);


            // PAIS
            final Spinner spinner = (Spinner) findViewById(R.id.spinner);
            // Copied before sorting, so the shared DataAccess.paises list keeps its own order. The
            // sort relies on Pais being Comparable.
            final ArrayList<Pais> paises = new ArrayList<>();
            paises.addAll(DataAccess.paises);
            Collections.sort(paises);
            // Names are added in sorted order, so a spinner position is also an index into paises.
            // The send handler depends on that when it calls paises.get.
            ArrayList<String> datos = new ArrayList<>();
            for(Pais p : paises)
                datos.add(p.nombre);
            spinner.setAdapter(new AdapterSpinner(datos, activity));


            // FECHA
            SeleccionarVideo.fechaTextView = (TextView) findViewById(R.id.fecha);
            ImageView seleccionar = (ImageView) findViewById(R.id.seleccionar_fecha);
            // HOY POR DEFECTO
            final Calendar c = Calendar.getInstance();
            // Calendar months start at 0, so the shown month adds 1 while FuncionesAux.mes keeps
            // the zero-based value. Month and day are zero-padded: month index 2 and day 5 show as
            // YYYY-03-05.
            FuncionesAux.mes = c.get(Calendar.MONTH);
            String mes = (FuncionesAux.mes+1)+"";
            if(FuncionesAux.mes+1<10) mes = "0"+mes;
            FuncionesAux.dia = c.get(Calendar.DAY_OF_MONTH);
            String dia = (FuncionesAux.dia)+"";
            if(FuncionesAux.dia<10) dia = "0"+dia;
            FuncionesAux.anio = c.get(Calendar.YEAR);
            SeleccionarVideo.fechaTextView.setText(FuncionesAux.anio +"-"+ mes +"-"+ dia);
            final CheckBox sin_fecha = (CheckBox) findViewById(R.id.sin_fecha);
            //
            SeleccionarVideo.fechaTextView.setTypeface(Fuentes.numeros);
            //
            seleccionar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon and the date text both open the same date selection, passing the
                    // static activity as context.
                    FuncionesAux.obtenerFecha(activity);
                }
            });
            SeleccionarVideo.fechaTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FuncionesAux.obtenerFecha(activity);
                }
            });
            //
            sin_fecha.setTypeface(Fuentes.coffee);
            sin_fecha.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    // INVISIBLE rather than GONE keeps the row's space, so the layout does not
                    // shift. The send handler skips the date on its own check of this box.
                    if(sin_fecha.isChecked())
                    {
                        SeleccionarVideo.fechaTextView.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        SeleccionarVideo.fechaTextView.setVisibility(View.VISIBLE);
                    }
                }
            });



            // ENVIAR
            Button enviar = (Button) findViewById(R.id.enviar);
            enviar.setTypeface(Fuentes.hardcore_poster);
            enviar.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // A fresh Artista is built on every tap, so values from an earlier
                        // rejected attempt never carry over. This local hides the static field of
                        // the same name.
                        Artista artista = new Artista();
                        artista.nacionalidad = paises.get(spinner.getSelectedItemPosition());
                        artista.nombre_artistico = nombre_artistico.getText().toString();
                        artista.nombre_real = nombre_real.getText().toString();



                        // A date that fails to parse is only logged, and the artist is sent with
                        // fecha_nacimiento left as the new Artista holds it.
                        try
                        {
                            if(!sin_fecha.isChecked())
                            {
                                artista.fecha_nacimiento = FuncionesAuxiliares_TratamientoDatos.StringToDate(SeleccionarVideo.fechaTextView.getText().toString());
                            }
                        }catch (Exception e){e.printStackTrace();}

                        // Compruebo que no haya vacio
                        if(artista.nombre_artistico.length()==0)
                        {
                            // Validation stops here with a toast and before any dialog appears, so
                            // the user can fix the field and tap again. nombre_real has no such
                            // check and may be empty.
                            Toast.makeText(activity, "El artista no puede tener el AKA vacio!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Compruebo que la nacionalidad sea valida
                        if(artista.nacionalidad.idPais==0)
                        {
                            // A country whose idPais is 0 is refused, so such an entry in the list
                            // cannot be submitted.
                            Toast.makeText(activity, "El artista no puede tener esa nacionalidad!", Toast.LENGTH_SHORT).show();
                            return;
                        }







                        // Barra de carga
                        final ProgressDialog progressDialog = new ProgressDialog(activity);
                        progressDialog.setMessage("Cargando");
                        progressDialog.setTitle("Enviando datos...");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.show();
                        // Not cancellable, so the back button cannot dismiss it while the worker
                        // thread is still sending.
                        progressDialog.setCancelable(false);
                        //
                        new Thread(new Runnable() {
                            // The submit runs off the UI thread, and only its boolean result
                            // crosses back through runOnUiThread.
                            public void run()
                            {
                                try
                                {
                                    // If this fails, the exception is logged, the dialog is
                                    // dismissed and ERROR! is shown instead of finish.
                                    final boolean enviado = EnviarDatos.Artista_Enviar(artista, true);
                                    progressDialog.dismiss();
                                    // finish and Toast touch the UI, so the result is handled back
                                    // on the main thread.
                                    activity.runOnUiThread(new Runnable() {
                                        public void run()
                                        {
                                            try
                                            {
                                                // Success closes the form and returns to the
                                                // previous screen. A false result keeps the form
                                                // open with the values the user entered.
                                                if(enviado)
                                                    activity.finish();
                                                else
                                                    Toast.makeText(activity, "ERROR!", Toast.LENGTH_SHORT).show();
                                            } catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                }catch (Exception e2) {e2.printStackTrace();}
                            }

                        }).start();



                    }catch (Exception e){e.printStackTrace();}
                }
            });
        }catch (Exception e){e.printStackTrace();}





        // Kept in its own try, so a failure in the form setup above does not stop the artist
        // suggestions from being attached.
        try
        {
            ((TextView) findViewById(R.id.texto)).setTypeface(Fuentes.coffee);
            AutoCompleteTextView campo = (AutoCompleteTextView) findViewById(R.id.artistas);
            campo.setTypeface(Fuentes.coffee);
            campo.setAdapter(new ArtistasCustomAdapter(activity, R.layout.item_artista_competicion_favorito, ControlDatosModeracion_Funciones.TodosLosArtistas()));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
