/*
 * Three static builders bind one edition form layout to a screen: an empty form for a new edition
 * of a given competition, a form filled from an existing edition, and a filled form looked up in a
 * supplied root view. The form holds a rank spinner, competition header, location autocomplete,
 * date, time, team count and four artist pickers. Each builder loads its reference lists through
 * ControlDatosModeracion_Funciones, stores the date TextView in the static
 * SeleccionarVideo.fechaTextView and seeds FuncionesAux.anio, mes and dia with today, so the date
 * helpers and the send handlers share that state. On send, a handler rebuilds the Edicion from the
 * widgets and stops with a toast if the location id is 0 or the date did not parse. Otherwise it
 * calls EnviarDatos on a background thread behind a non-cancelable progress dialog and closes the
 * screen only on a true result. The moderacion flag decides which battle screens open and, when
 * editing, whether the edit and delete buttons appear.
 */
package com.talrorel.rap_trap_free_batallas.gui._enviar_datos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Utility;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterBatallas;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterSpinner;
import com.talrorel.rap_trap_free_batallas.bussinessLogic_EnviarDatos.ControlDatosModeracion_Funciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic_EnviarDatos.EnviarDatos;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Batalla;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.domain.Ubicacion;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.genericos.EnviarDatos_Genericos_Activity;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.genericos.EnviarDatos_Genericos_Batalla_Activity;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.genericos.EnviarDatos_Genericos_Compes_Activity;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.genericos.EnviarDatos_Genericos_Compes_Elegida_Activity;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.genericos.EnviarDatos_Genericos_Edicion_Activity;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.organizadores.EnviarDatos_Organizadores_BatallaEditar_Activity;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.organizadores.EnviarDatos_Organizadores_BatallaNueva_Activity;
import com.squareup.picasso.Picasso;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Holds no state of its own. What setup and the click handlers share lives in final locals
 * captured by the listeners, plus the static fields of SeleccionarVideo and FuncionesAux, which
 * each method overwrites.
 */
public class Interfaces_Competiciones_Ediciones {

    /**
     * Sets up an empty form for a new edition of competicion. The date starts at today, the rank
     * spinner at position 0 and the pickers with no artists, and the send button submits through
     * EnviarDatos.Edicion_Enviar. Any exception during setup is printed and the remaining steps
     * are skipped, so a missing view leaves the form only partly wired.
     */
    public static void InterfazEdicion_Nueva(final Activity activity, final Competicion competicion, final boolean moderacion)
    {
        try{
            final Spinner rango = (Spinner) activity.findViewById(R.id.rango);
            ImageView foto_competicion = (ImageView) activity.findViewById(R.id.foto_competicion);
            ImageView seleccionar_fecha = (ImageView) activity.findViewById(R.id.seleccionar_fecha);
            TextView nombre_competicion = (TextView) activity.findViewById(R.id.nombre_competicion);
            TextView numero_de_participantes_explicacion = (TextView) activity.findViewById(R.id.numero_de_participantes_explicacion);
            // The date view is published through this static field, and the send handler reads the
            // text back from the same field at tap time. If another screen assigns it in between,
            // that other view is the one read.
            SeleccionarVideo.fechaTextView = (TextView) activity.findViewById(R.id.fecha);
            final EditText hora = (EditText) activity.findViewById(R.id.hora);
            EditText numero_de_participantes = (EditText) activity.findViewById(R.id.numero_de_participantes);
            final AutoCompleteTextView ubicacion = (AutoCompleteTextView) activity.findViewById(R.id.ubicacion);
            final AutoCompleteTextView participantes = (AutoCompleteTextView) activity.findViewById(R.id.participantes);
            final AutoCompleteTextView jueces = (AutoCompleteTextView) activity.findViewById(R.id.jueces);
            final AutoCompleteTextView host = (AutoCompleteTextView) activity.findViewById(R.id.host);
            final AutoCompleteTextView dj = (AutoCompleteTextView) activity.findViewById(R.id.dj);
            final Button enviar = (Button) activity.findViewById(R.id.enviar);
            Button rechazar = (Button) activity.findViewById(R.id.rechazar);
            final GridView participantes_gridview = (GridView) activity.findViewById(R.id.participantes_gridview);
            final GridView jueces_gridview = (GridView) activity.findViewById(R.id.jueces_gridview);
            final GridView host_gridview = (GridView) activity.findViewById(R.id.host_gridview);
            final GridView dj_gridview = (GridView) activity.findViewById(R.id.dj_gridview);
            TextView rango_escrito = (TextView) activity.findViewById(R.id.rango_escrito);

            rango_escrito.setTypeface(Fuentes.nba_font);

            // The order of these entries is the stored rank code, because the selected position
            // goes straight into edicion.rango: choosing Regional stores 3 and Sin rango stores 0.
            // The edit screens restore the rank with setSelection on the same positions, so
            // inserting or reordering entries changes the meaning of saved values.
            ArrayList<String> rangos = new ArrayList<>();
            rangos.add("Sin rango");
            rangos.add("Final Internacional");
            rangos.add("Final Nacional");
            rangos.add("Regional");
            rangos.add("Clasificatoria");
            rango.setAdapter(new AdapterSpinner(rangos,activity));

            // Picasso fetches the competition image asynchronously, so the header may appear
            // before the picture does.
            Picasso.with(activity).load(competicion.fotoCompeticion()).into(foto_competicion);
            nombre_competicion.setText(competicion.nombre);
            nombre_competicion.setTypeface(Fuentes.hardcore_poster);

            //UBICACION AUTOCOMPLETE
            final ArrayList<Ubicacion> lista_ubicaciones_completa = new ArrayList<>();
            // The display strings below are built in the same order as this list. A string's index
            // in lista_ubicaciones is therefore also the index of its Ubicacion here, and the send
            // handler relies on that pairing.
            lista_ubicaciones_completa.addAll(ControlDatosModeracion_Funciones.TodasLasUbicaciones());
            final ArrayList<String> lista_ubicaciones = new ArrayList<>();
            for(Ubicacion ubicacion_un:lista_ubicaciones_completa)
                lista_ubicaciones.add(ubicacion_un.pais.nombre + " " + ubicacion_un.lugar);
            // A plain one-line dropdown adapter suggests these strings as the user types, but it
            // does not force the final text to be one of them.
            ubicacion.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_dropdown_item_1line, lista_ubicaciones));
            ubicacion.setTypeface(Fuentes.coffee);

            //CALENDARIO
            Calendar c = Calendar.getInstance();
            // Calendar months count from 0, so the shown month adds 1 and pads single digits:
            // month value 2 shows as 03, and day 7 shows as 07. Together they give a
            // year-month-day text.
            FuncionesAux.mes = c.get(Calendar.MONTH);
            String mes_cadena = "" + (FuncionesAux.mes+1);
            if((FuncionesAux.mes+1)<10)
                mes_cadena = "0" + mes_cadena;
            FuncionesAux.dia = c.get(Calendar.DAY_OF_MONTH);
            String dia_cadena = "" + FuncionesAux.dia;
            if(FuncionesAux.dia<10)
                dia_cadena = "0" + dia_cadena;
            FuncionesAux.anio = c.get(Calendar.YEAR);
            // This is the text StringToDate parses when sending. Tapping send without opening the
            // picker submits today's date, provided StringToDate accepts this year-month-day
            // layout.
            SeleccionarVideo.fechaTextView.setText(FuncionesAux.anio + "-" + mes_cadena + "-" + dia_cadena);
            SeleccionarVideo.fechaTextView.setTypeface(Fuentes.numeros);
            // Both the calendar icon and the date text itself start the same
            // FuncionesAux.obtenerFecha flow, with the activity as its context.
            seleccionar_fecha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FuncionesAux.obtenerFecha(activity);
                }
            });
            // The second listener lets the user tap the date text directly as well as the icon.
            SeleccionarVideo.fechaTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FuncionesAux.obtenerFecha(activity);
                }
            });
            //HORA
            hora.setTypeface(Fuentes.numeros);

            //ETIQUETAS DE ARTISTAS
            final ArrayList<Artista> participantes_seleccionados = new ArrayList<>();
            final ArrayList<Artista> jueces_seleccionados = new ArrayList<>();
            final ArrayList<Artista> host_seleccionados = new ArrayList<>();
            final ArrayList<Artista> dj_seleccionados = new ArrayList<>();

            //Cargamos el autocomplete
            ArrayList<Artista> lista_artistas = ControlDatosModeracion_Funciones.TodosLosArtistas();
            participantes.setTypeface(Fuentes.michelangelo);
            dj.setTypeface(Fuentes.michelangelo);
            host.setTypeface(Fuentes.michelangelo);
            jueces.setTypeface(Fuentes.michelangelo);
            // Each picker gets its own selection list and grid, and a fresh empty list as the last
            // list argument. Nothing is preselected on a new edition.
            FuncionesAux.cargar_artistas_en_autoCompleteTextView(participantes,participantes_gridview,lista_artistas,participantes_seleccionados,new ArrayList<Artista>(),activity);
            FuncionesAux.cargar_artistas_en_autoCompleteTextView(jueces,jueces_gridview,lista_artistas,jueces_seleccionados,new ArrayList<Artista>(),activity);
            FuncionesAux.cargar_artistas_en_autoCompleteTextView(host,host_gridview,lista_artistas,host_seleccionados,new ArrayList<Artista>(),activity);
            FuncionesAux.cargar_artistas_en_autoCompleteTextView(dj,dj_gridview,lista_artistas,dj_seleccionados,new ArrayList<Artista>(),activity);

            //NCURSORES
            numero_de_participantes_explicacion.setTypeface(Fuentes.coffee);
            numero_de_participantes.setTypeface(Fuentes.numeros);

            //BOTONES
            enviar.setTypeface(Fuentes.hardcore_poster);

            //---------------CLICKS-----------------------------
            enviar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        // A fresh Edicion is built on every tap, so an attempt stopped by a toast
                        // leaves nothing behind and the next tap reads all widgets again.
                        final Edicion edicion = new Edicion();
                        edicion.competicion = competicion;
                        // The spinner position becomes the rank code through the order of rangos
                        // above.
                        edicion.rango = rango.getSelectedItemPosition();
                        try{
                            // indexOf needs an exact match with a dropdown string. Free text that
                            // matches none gives -1, get(-1) throws, and the catch leaves
                            // edicion.ubicacion at whatever the new Edicion already held. If two
                            // locations render to the same string, the first one is always taken.
                            edicion.ubicacion = lista_ubicaciones_completa.get(lista_ubicaciones.indexOf(ubicacion.getEditableText().toString()));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                       try{
                            // A parse failure sets the date to null so the check below can stop
                            // the send with a toast.
                            edicion.fecha = FuncionesAuxiliares_TratamientoDatos.StringToDate(SeleccionarVideo.fechaTextView.getText().toString());
                       }catch (Exception e){
                           e.printStackTrace();
                           edicion.fecha = null;
                       }
                        try{
                            // The time is read as hours and minutes split on a colon: 21:30
                            // becomes Time(21, 30, 0). Text without a colon makes index 1 throw,
                            // and non-digits make parseInt throw; in either case hora ends up
                            // null. A null time does not stop the send, because only the location
                            // and the date are checked.
                            int hora_int = Integer.parseInt(hora.getText().toString().split(":")[0]);
                            int minutos_int = Integer.parseInt(hora.getText().toString().split(":")[1]);
                            edicion.hora = new Time(hora_int,minutos_int,0);
                        }catch (Exception e){
                            e.printStackTrace();
                            edicion.hora = null;
                        }
                        // addAll copies the current selections, so picker changes after this tap
                        // do not reach this Edicion.
                        edicion.participantes.addAll(participantes_seleccionados);
                        edicion.jueces.addAll(jueces_seleccionados);
                        edicion.dj.addAll(dj_seleccionados);
                        edicion.host.addAll(host_seleccionados);
                        try{
                            // An empty or non-numeric count is only printed, and numeros_equipos
                            // keeps the value the new Edicion started with.
                            edicion.numeros_equipos = Integer.parseInt(numero_de_participantes.getText().toString());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // The checks run in order, so only the first failure is reported: a bad
                        // location hides any date problem until the location is fixed.
                        if(edicion.ubicacion.idUbicacion == 0)
                            Toast.makeText(activity,"DEBES DE SELECCIONAR UNA UBICACION VALIIDA!",Toast.LENGTH_SHORT).show();
                        else
                        if(edicion.fecha == null)
                            Toast.makeText(activity,"DEBES DE SELECCIONAR UNA FECHA VALIIDA!",Toast.LENGTH_SHORT).show();
                        else
                        {
                            // The dialog is shown before the worker thread starts and is made
                            // non-cancelable, so it cannot be dismissed while the request is
                            // running.
                            final ProgressDialog progressDialog = new ProgressDialog(activity);
                            progressDialog.setMessage("Cargando");
                            progressDialog.setTitle("Cargando...");
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialog.show();
                            progressDialog.setCancelable(false);
                            // The network call runs off the UI thread. Only the finish or the
                            // toast is posted back with runOnUiThread, since views and Toast must
                            // be touched on the main thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        final boolean enviado = EnviarDatos.Edicion_Enviar(edicion,moderacion);
                                        // The dialog is dismissed on the worker thread as soon as
                                        // the call returns, before the result is acted on, so it
                                        // closes for both a true and a false result.
                                        progressDialog.dismiss();
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try{
                                                    // The activity is closed only after Edicion_Enviar
                                                    // reports the request sent; otherwise ERROR! is shown
                                                    // and the screen stays open.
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
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // A new edition has nothing to delete, so the second button is removed from the
            // layout.
            rechazar.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Fills the form from an existing edition and adds the list of its battles. With moderacion,
     * the edit and delete buttons are hidden and battle rows do nothing when tapped. Without it,
     * the buttons become EDITAR and ELIMINAR, and tapping a battle opens the organizer's battle
     * editor. The battle section and the form section are in separate try blocks, so a failure
     * while loading battles still leaves the form filled.
     */
    public static void InterfazEdicion_Editar(final Activity activity, final Edicion edicion, final boolean moderacion)
    {
        try{
            Button nueva_batalla = (Button) activity.findViewById(R.id.nueva_batalla);
            nueva_batalla.setTypeface(Fuentes.hardcore_poster);
            nueva_batalla.setText("NUEVA BATALLA");
            nueva_batalla.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        // moderacion only picks which battle creation screen opens. No edition or
                        // competition is handed over from this button.
                        if(moderacion){
                            activity.startActivity(new Intent(activity, EnviarDatos_Genericos_Batalla_Activity.class));
                        }else{
                            activity.startActivity(new Intent(activity, EnviarDatos_Organizadores_BatallaNueva_Activity.class));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            ListView listview = (ListView) activity.findViewById(R.id.listview);
            // Battles are fetched on the calling thread by the edition id and kept in a final
            // list, so item clicks can look a battle up by its row position.
            final ArrayList<Batalla> batallas = ControlDatosModeracion_Funciones.TodasLasBatallas(edicion.idEdicion);
            listview.setAdapter(AdapterBatallas.AdapterBatallas_Batallas(activity,batallas));
            // Called after the adapter is set, so it works on the rows just loaded.
            Utility.setListViewHeightBasedOnChildren(listview);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int posicion, long l) {
                    try{
                        // Only organizers can open a battle. The chosen battle is handed over
                        // through a static field that is set before the activity starts.
                        if(!moderacion){
                            EnviarDatos_Organizadores_BatallaEditar_Activity.batalla = batallas.get(posicion);
                            activity.startActivity(new Intent(activity, EnviarDatos_Organizadores_BatallaEditar_Activity.class));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            final Spinner rango = (Spinner) activity.findViewById(R.id.rango);
            ImageView foto_competicion = (ImageView) activity.findViewById(R.id.foto_competicion);
            ImageView seleccionar_fecha = (ImageView) activity.findViewById(R.id.seleccionar_fecha);
            TextView nombre_competicion = (TextView) activity.findViewById(R.id.nombre_competicion);
            TextView numero_de_participantes_explicacion = (TextView) activity.findViewById(R.id.numero_de_participantes_explicacion);
            // Reassigned here as well; whichever screen set this static last is the one the date
            // helpers and the send handler use.
            SeleccionarVideo.fechaTextView = (TextView) activity.findViewById(R.id.fecha);
            final EditText hora = (EditText) activity.findViewById(R.id.hora);
            EditText numero_de_participantes = (EditText) activity.findViewById(R.id.numero_de_participantes);
            final AutoCompleteTextView ubicacion = (AutoCompleteTextView) activity.findViewById(R.id.ubicacion);
            final AutoCompleteTextView participantes = (AutoCompleteTextView) activity.findViewById(R.id.participantes);
            final AutoCompleteTextView jueces = (AutoCompleteTextView) activity.findViewById(R.id.jueces);
            final AutoCompleteTextView host = (AutoCompleteTextView) activity.findViewById(R.id.host);
            final AutoCompleteTextView dj = (AutoCompleteTextView) activity.findViewById(R.id.dj);
            final Button enviar = (Button) activity.findViewById(R.id.enviar);
            Button rechazar = (Button) activity.findViewById(R.id.rechazar);
            final GridView participantes_gridview = (GridView) activity.findViewById(R.id.participantes_gridview);
            final GridView jueces_gridview = (GridView) activity.findViewById(R.id.jueces_gridview);
            final GridView host_gridview = (GridView) activity.findViewById(R.id.host_gridview);
            final GridView dj_gridview = (GridView) activity.findViewById(R.id.dj_gridview);
            TextView rango_escrito = (TextView) activity.findViewById(R.id.rango_escrito);

            rango_escrito.setTypeface(Fuentes.nba_font);

            ArrayList<String> rangos = new ArrayList<>();
            rangos.add("Sin rango");
            rangos.add("Final Internacional");
            rangos.add("Final Nacional");
            rangos.add("Regional");
            rangos.add("Clasificatoria");
            rango.setAdapter(new AdapterSpinner(rangos,activity));
            // Restores the stored rank by position, which is correct only while rangos keeps the
            // order it had when the edition was saved.
            rango.setSelection(edicion.rango);

            Picasso.with(activity).load(edicion.competicion.fotoCompeticion()).into(foto_competicion);
            nombre_competicion.setText(edicion.competicion.nombre);
            nombre_competicion.setTypeface(Fuentes.hardcore_poster);

            //UBICACION AUTOCOMPLETE
            final ArrayList<Ubicacion> lista_ubicaciones_completa = new ArrayList<>();
            lista_ubicaciones_completa.addAll(ControlDatosModeracion_Funciones.TodasLasUbicaciones());
            final ArrayList<String> lista_ubicaciones = new ArrayList<>();
            for(Ubicacion ubicacion_un:lista_ubicaciones_completa)
                lista_ubicaciones.add(ubicacion_un.pais.nombre + " " + ubicacion_un.lugar);
            ubicacion.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_dropdown_item_1line, lista_ubicaciones));
            ubicacion.setTypeface(Fuentes.coffee);
            // Prefills the location in the same country, space, place form as the dropdown
            // entries, so sending it unchanged resolves back to the matching index.
            ubicacion.setText(edicion.ubicacion.pais.nombre + " " + edicion.ubicacion.lugar);

            //CALENDARIO
            Calendar c = Calendar.getInstance();
            // The FuncionesAux date fields are seeded with today, while the text set below shows
            // the edition's stored date.
            FuncionesAux.mes = c.get(Calendar.MONTH);
            String mes_cadena = "" + (FuncionesAux.mes+1);
            if((FuncionesAux.mes+1)<10)
                mes_cadena = "0" + mes_cadena;
            FuncionesAux.dia = c.get(Calendar.DAY_OF_MONTH);
            String dia_cadena = "" + FuncionesAux.dia;
            if(FuncionesAux.dia<10)
                dia_cadena = "0" + dia_cadena;
            FuncionesAux.anio = c.get(Calendar.YEAR);
            // The shown date comes from DateToString. On send, StringToDate reads back the
            // edition's own date unless the picker has changed it.
            SeleccionarVideo.fechaTextView.setText(FuncionesAuxiliares_TratamientoDatos.DateToString(edicion.fecha));
            SeleccionarVideo.fechaTextView.setTypeface(Fuentes.numeros);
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
            //HORA
            hora.setTypeface(Fuentes.numeros);
            // The send handler expects hours and minutes split by a colon. If TimeToString writes
            // another layout, an unchanged time is sent as null.
            hora.setText(FuncionesAuxiliares_TratamientoDatos.TimeToString(edicion.hora));

            //ETIQUETAS DE ARTISTAS
            final ArrayList<Artista> participantes_seleccionados = new ArrayList<>();
            participantes_seleccionados.addAll(edicion.participantes);
            final ArrayList<Artista> jueces_seleccionados = new ArrayList<>();
            jueces_seleccionados.addAll(edicion.jueces);
            final ArrayList<Artista> host_seleccionados = new ArrayList<>();
            host_seleccionados.addAll(edicion.host);
            final ArrayList<Artista> dj_seleccionados = new ArrayList<>();
            dj_seleccionados.addAll(edicion.dj);

            //Cargamos el autocomplete
            final ArrayList<Artista> lista_artistas = ControlDatosModeracion_Funciones.TodosLosArtistas();
            participantes.setTypeface(Fuentes.michelangelo);
            dj.setTypeface(Fuentes.michelangelo);
            host.setTypeface(Fuentes.michelangelo);
            jueces.setTypeface(Fuentes.michelangelo);
            // The thread only posts the four loads back to the UI thread. They therefore run after
            // this method returns rather than during setup, and still execute on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FuncionesAux.cargar_artistas_en_autoCompleteTextView(participantes,participantes_gridview,lista_artistas,participantes_seleccionados,new ArrayList<Artista>(),activity);
                                FuncionesAux.cargar_artistas_en_autoCompleteTextView(jueces,jueces_gridview,lista_artistas,jueces_seleccionados,new ArrayList<Artista>(),activity);
                                FuncionesAux.cargar_artistas_en_autoCompleteTextView(host,host_gridview,lista_artistas,host_seleccionados,new ArrayList<Artista>(),activity);
                                FuncionesAux.cargar_artistas_en_autoCompleteTextView(dj,dj_gridview,lista_artistas,dj_seleccionados,new ArrayList<Artista>(),activity);
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }).start();

            //NCURSORES
            numero_de_participantes_explicacion.setTypeface(Fuentes.coffee);
            numero_de_participantes.setTypeface(Fuentes.numeros);
            // Shows the count as plain digits. If the box is empty or non-numeric at send time,
            // the previous count is kept.
            numero_de_participantes.setText(""+edicion.numeros_equipos);

            // In moderation both action buttons are removed, so the form shown here has no way to
            // send.
            if(moderacion){
                enviar.setVisibility(View.GONE);
                rechazar.setVisibility(View.GONE);
            }else{
                //BOTONES
                enviar.setTypeface(Fuentes.hardcore_poster);
                enviar.setText("EDITAR");
                enviar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            edicion.competicion = edicion.competicion;
                            // The edition passed in is modified in place, so the caller's object
                            // reflects these edits even if the request later fails or the location
                            // check stops it.
                            edicion.rango = rango.getSelectedItemPosition();
                            try{
                                // Text that matches no dropdown entry leaves the edition's
                                // previous location in place, so a mistyped field still sends the
                                // old one.
                                edicion.ubicacion = lista_ubicaciones_completa.get(lista_ubicaciones.indexOf(ubicacion.getEditableText().toString()));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            try{
                                edicion.fecha = FuncionesAuxiliares_TratamientoDatos.StringToDate(SeleccionarVideo.fechaTextView.getText().toString());
                            }catch (Exception e){
                                e.printStackTrace();
                                edicion.fecha = null;
                            }
                            try{
                                int hora_int = Integer.parseInt(hora.getText().toString().split(":")[0]);
                                int minutos_int = Integer.parseInt(hora.getText().toString().split(":")[1]);
                                edicion.hora = new Time(hora_int,minutos_int,0);
                            }catch (Exception e){
                                e.printStackTrace();
                                edicion.hora = null;
                            }
                            // The selected lists already start with the edition's artists, so they replace them
                            edicion.participantes.clear();
                            edicion.participantes.addAll(participantes_seleccionados);
                            edicion.jueces.clear();
                            edicion.jueces.addAll(jueces_seleccionados);
                            edicion.dj.clear();
                            edicion.dj.addAll(dj_seleccionados);
                            edicion.host.clear();
                            edicion.host.addAll(host_seleccionados);
                            try{
                                edicion.numeros_equipos = Integer.parseInt(numero_de_participantes.getText().toString());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // Same check order as for a new edition: the location is checked
                            // first, then the date.
                            if(edicion.ubicacion.idUbicacion == 0)
                                Toast.makeText(activity,"DEBES DE SELECCIONAR UNA UBICACION VALIIDA!",Toast.LENGTH_SHORT).show();
                            else
                            if(edicion.fecha == null)
                                Toast.makeText(activity,"DEBES DE SELECCIONAR UNA FECHA VALIIDA!",Toast.LENGTH_SHORT).show();
                            else
                            {
                                // Same non-cancelable dialog and worker-thread pattern as the
                                // new-edition send.
                                final ProgressDialog progressDialog = new ProgressDialog(activity);
                                progressDialog.setMessage("Cargando");
                                progressDialog.setTitle("Cargando...");
                                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                progressDialog.show();
                                progressDialog.setCancelable(false);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try{
                                            // The edited edition is sent with the same moderation
                                            // flag. The screen closes only if the call reports the
                                            // request sent; otherwise ERROR! is shown.
                                            final boolean enviado = EnviarDatos.Edicion_Editar(edicion,moderacion);
                                            progressDialog.dismiss();
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try{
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
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                // Tapping ELIMINAR starts the delete immediately behind the progress dialog, with
                // no confirmation step.
                rechazar.setTypeface(Fuentes.hardcore_poster);
                rechazar.setText("ELIMINAR");
                rechazar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            // The dialog is shown before the worker thread starts, so the delete
                            // cannot be triggered while a request is running.
                            final ProgressDialog progressDialog = new ProgressDialog(activity);
                            progressDialog.setMessage("Cargando");
                            progressDialog.setTitle("Cargando...");
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialog.show();
                            progressDialog.setCancelable(false);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        // The delete is sent with the current moderation flag. The
                                        // screen closes only when the call reports the request
                                        // sent; otherwise ERROR! is shown.
                                        final boolean enviado = EnviarDatos.Edicion_Eliminar(edicion,moderacion);
                                        progressDialog.dismiss();
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try{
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
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same read-only form as editing, but views are looked up in rootView instead of the activity.
     * Here both action buttons are always hidden, and the battle list has no item click handler.
     */
    public static void InterfazEdicion_AccesoDirecto(final Activity activity,View rootView, final Edicion edicion, final boolean moderacion)
    {
        try{
            // Views come from rootView, so this works where the layout is inflated into a view
            // rather than set as the activity's content. activity still supplies the context for
            // adapters, images and intents.
            Button nueva_batalla = (Button) rootView.findViewById(R.id.nueva_batalla);
            nueva_batalla.setTypeface(Fuentes.hardcore_poster);
            nueva_batalla.setText("NUEVA BATALLA");
            nueva_batalla.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        // The button does something only in moderation. It first stores the
                        // competition and edition in the static fields of the screens that read
                        // them, then starts five screens in order. With default launch modes they
                        // stack so the battle form is on top, and going back passes through the
                        // edition, chosen competition, competitions and generic screens.
                        if(moderacion){
                            EnviarDatos_Genericos_Compes_Elegida_Activity.competicion = edicion.competicion;
                            EnviarDatos_Genericos_Edicion_Activity.edicion = edicion;
                            activity.startActivity(new Intent(activity,EnviarDatos_Genericos_Activity.class));
                            activity.startActivity(new Intent(activity,EnviarDatos_Genericos_Compes_Activity.class));
                            activity.startActivity(new Intent(activity,EnviarDatos_Genericos_Compes_Elegida_Activity.class));
                            activity.startActivity(new Intent(activity,EnviarDatos_Genericos_Edicion_Activity.class));
                            activity.startActivity(new Intent(activity,EnviarDatos_Genericos_Batalla_Activity.class));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            ListView listview = (ListView) rootView.findViewById(R.id.listview);
            // The battle list is not kept in a variable because nothing in this method looks a row
            // up later.
            listview.setAdapter(AdapterBatallas.AdapterBatallas_Batallas(activity,ControlDatosModeracion_Funciones.TodasLasBatallas(edicion.idEdicion)));
            Utility.setListViewHeightBasedOnChildren(listview);
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            final Spinner rango = (Spinner) rootView.findViewById(R.id.rango);
            ImageView foto_competicion = (ImageView) rootView.findViewById(R.id.foto_competicion);
            ImageView seleccionar_fecha = (ImageView) rootView.findViewById(R.id.seleccionar_fecha);
            TextView nombre_competicion = (TextView) rootView.findViewById(R.id.nombre_competicion);
            TextView numero_de_participantes_explicacion = (TextView) rootView.findViewById(R.id.numero_de_participantes_explicacion);
            // This builder also overwrites the shared static date view, so it replaces whatever
            // another screen had set.
            SeleccionarVideo.fechaTextView = (TextView) rootView.findViewById(R.id.fecha);
            final EditText hora = (EditText) rootView.findViewById(R.id.hora);
            EditText numero_de_participantes = (EditText) rootView.findViewById(R.id.numero_de_participantes);
            final AutoCompleteTextView ubicacion = (AutoCompleteTextView) rootView.findViewById(R.id.ubicacion);
            final AutoCompleteTextView participantes = (AutoCompleteTextView) rootView.findViewById(R.id.participantes);
            final AutoCompleteTextView jueces = (AutoCompleteTextView) rootView.findViewById(R.id.jueces);
            final AutoCompleteTextView host = (AutoCompleteTextView) rootView.findViewById(R.id.host);
            final AutoCompleteTextView dj = (AutoCompleteTextView) rootView.findViewById(R.id.dj);
            final Button enviar = (Button) rootView.findViewById(R.id.enviar);
            Button rechazar = (Button) rootView.findViewById(R.id.rechazar);
            final GridView participantes_gridview = (GridView) rootView.findViewById(R.id.participantes_gridview);
            final GridView jueces_gridview = (GridView) rootView.findViewById(R.id.jueces_gridview);
            final GridView host_gridview = (GridView) rootView.findViewById(R.id.host_gridview);
            final GridView dj_gridview = (GridView) rootView.findViewById(R.id.dj_gridview);
            TextView rango_escrito = (TextView) rootView.findViewById(R.id.rango_escrito);

            rango_escrito.setTypeface(Fuentes.nba_font);

            ArrayList<String> rangos = new ArrayList<>();
            rangos.add("Sin rango");
            rangos.add("Final Internacional");
            rangos.add("Final Nacional");
            rangos.add("Regional");
            rangos.add("Clasificatoria");
            rango.setAdapter(new AdapterSpinner(rangos,activity));
            // Uses the same position-based rank mapping as the other two builders.
            rango.setSelection(edicion.rango);

            Picasso.with(activity).load(edicion.competicion.fotoCompeticion()).into(foto_competicion);
            nombre_competicion.setText(edicion.competicion.nombre);
            nombre_competicion.setTypeface(Fuentes.hardcore_poster);

            //UBICACION AUTOCOMPLETE
            final ArrayList<Ubicacion> lista_ubicaciones = new ArrayList<>();
            lista_ubicaciones.addAll(ControlDatosModeracion_Funciones.TodasLasUbicaciones());
            ArrayList<String> lista_ubicaciones_cadena = new ArrayList<>();
            for(Ubicacion ubicacion_un:lista_ubicaciones)
                lista_ubicaciones_cadena.add(ubicacion_un.pais.nombre + " " + ubicacion_un.lugar);
            ubicacion.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_dropdown_item_1line, lista_ubicaciones_cadena));
            ubicacion.setTypeface(Fuentes.coffee);
            // Shows the stored location in the same text form as the dropdown entries.
            ubicacion.setText(edicion.ubicacion.pais.nombre + " " + edicion.ubicacion.lugar);

            //CALENDARIO
            Calendar c = Calendar.getInstance();
            FuncionesAux.mes = c.get(Calendar.MONTH);
            String mes_cadena = "" + (FuncionesAux.mes+1);
            if((FuncionesAux.mes+1)<10)
                mes_cadena = "0" + mes_cadena;
            FuncionesAux.dia = c.get(Calendar.DAY_OF_MONTH);
            String dia_cadena = "" + FuncionesAux.dia;
            if(FuncionesAux.dia<10)
                dia_cadena = "0" + dia_cadena;
            FuncionesAux.anio = c.get(Calendar.YEAR);
            SeleccionarVideo.fechaTextView.setText(FuncionesAuxiliares_TratamientoDatos.DateToString(edicion.fecha));
            SeleccionarVideo.fechaTextView.setTypeface(Fuentes.numeros);
            // The date can still be changed through the picker, but with both buttons hidden
            // nothing in this method sends it.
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
            //HORA
            hora.setTypeface(Fuentes.numeros);
            hora.setText(FuncionesAuxiliares_TratamientoDatos.TimeToString(edicion.hora));

            //ETIQUETAS DE ARTISTAS
            final ArrayList<Artista> participantes_seleccionados = new ArrayList<>();
            participantes_seleccionados.addAll(edicion.participantes);
            final ArrayList<Artista> jueces_seleccionados = new ArrayList<>();
            jueces_seleccionados.addAll(edicion.jueces);
            final ArrayList<Artista> host_seleccionados = new ArrayList<>();
            host_seleccionados.addAll(edicion.host);
            final ArrayList<Artista> dj_seleccionados = new ArrayList<>();
            dj_seleccionados.addAll(edicion.dj);

            //Cargamos el autocomplete
            final ArrayList<Artista> lista_artistas = ControlDatosModeracion_Funciones.TodosLosArtistas();
            participantes.setTypeface(Fuentes.michelangelo);
            dj.setTypeface(Fuentes.michelangelo);
            host.setTypeface(Fuentes.michelangelo);
            jueces.setTypeface(Fuentes.michelangelo);
            // As in editing, posting from a new thread only defers the four picker loads until
            // after this method returns.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FuncionesAux.cargar_artistas_en_autoCompleteTextView(participantes,participantes_gridview,lista_artistas,participantes_seleccionados,new ArrayList<Artista>(),activity);
                                FuncionesAux.cargar_artistas_en_autoCompleteTextView(jueces,jueces_gridview,lista_artistas,jueces_seleccionados,new ArrayList<Artista>(),activity);
                                FuncionesAux.cargar_artistas_en_autoCompleteTextView(host,host_gridview,lista_artistas,host_seleccionados,new ArrayList<Artista>(),activity);
                                FuncionesAux.cargar_artistas_en_autoCompleteTextView(dj,dj_gridview,lista_artistas,dj_seleccionados,new ArrayList<Artista>(),activity);
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }).start();

            //NCURSORES
            numero_de_participantes_explicacion.setTypeface(Fuentes.coffee);
            numero_de_participantes.setTypeface(Fuentes.numeros);
            // Shows the stored team count as plain digits.
            numero_de_participantes.setText(""+edicion.numeros_equipos);

            // moderacion plays no part in hiding these buttons; the flag is only read by the
            // new-battle button above.
            enviar.setVisibility(View.GONE);
            rechazar.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
