/*
 * Lets a user view and edit the single FMS jornada held in the static jornada field, then send it.
 * onCreate copies each jornada value into a form field or a local selection list. The enviar
 * button writes the form back into that same object, sends it and reloads data on a background
 * thread, and on success reopens this screen so it re-reads the updated jornada. The battle list
 * and the nueva_batalla button hand a Batalla to the inner battle screen through its static field
 * and close this one.
 */
package com.talrorel.rap_trap_free_batallas.gui._enviar_datos.jgr;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Utility;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterBatallas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Artistas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic_EnviarDatos.jgr.EnviarDatos_FMS;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Batalla;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.Jornada;
import com.talrorel.rap_trap_free_batallas.domain.Ubicacion;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.SeleccionarVideo;
import com.squareup.picasso.Picasso;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;

public class Enviar_Evento_FMS_Batallas_Activity extends AppCompatActivity
{
    /**
     * Used to zero-pad month and day values below 10, so dates read as year-month-day with
     * two-digit parts, such as 2023-03-07.
     */
    private final String CERO = "0";
    private final String BARRA = "-";

    public ImageView seleccionar_fecha;
    /**
     * Static, so these views and link belong to the class rather than the instance and point at
     * the views of the most recently created screen.
     */
    public static ImageView seleccionar_video, foto_video;

    public TextView fecha;
    public EditText hora, jornadaEditText, input_corte;
    public static EditText link;
    public CheckBox recuperatoria;

    public AutoCompleteTextView ubicacion,jueces, host, dj;
    public GridView jueces_gridview, host_gridview, dj_gridview;
    public Button enviar, nueva_batalla;

    /**
     * mes keeps Calendar's zero-based month (0 to 11). These three seed the date picker and are
     * never updated by onDateSet, so reopening the picker starts again from the jornada's stored
     * date rather than the last picked one.
     */
    public int mes, dia, anio;
    public static Activity activity;
    /**
     * Shared state: onCreate reads from this object and the enviar button writes into the same
     * object before sending it, so the edits survive the restart of this screen after a successful
     * send.
     */
    public static Jornada jornada = new Jornada();
    public ArrayList<Artista> jueces_selec;
    public ArrayList<Artista> host_selec;
    public ArrayList<Artista> dj_selec;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moderacion_fms_jornadas);
        activity=this;

        seleccionar_fecha = findViewById(R.id.seleccionar_fecha);
        fecha = findViewById(R.id.fecha);
        hora = findViewById(R.id.hora);
        jornadaEditText = findViewById(R.id.jornada);
        ubicacion = findViewById(R.id.ubicacion);
        jueces = findViewById(R.id.jueces);
        host = findViewById(R.id.host);
        dj = findViewById(R.id.dj);
        enviar = findViewById(R.id.enviar);
        jueces_gridview = findViewById(R.id.jueces_gridview);
        host_gridview = findViewById(R.id.host_gridview);
        dj_gridview = findViewById(R.id.dj_gridview);
        recuperatoria = findViewById(R.id.recuperatoria);
        nueva_batalla = findViewById(R.id.nueva_batalla);
        input_corte = findViewById(R.id.input_corte);

        // ubicaciones_nombres is built in the same order as this copy. That makes the index of a
        // name equal to the index of its Ubicacion, which the enviar button relies on.
        final ArrayList<Ubicacion> ubicaciones = new ArrayList<>();
        ubicaciones.addAll(DataAccess.ubicaciones);

        final ArrayList<String> ubicaciones_nombres = new ArrayList<>();
        for(Ubicacion ubicacion: ubicaciones) {
            // Each display name is the country name, a space and the place. Only text that equals
            // one of these names exactly can be mapped back on send.
            ubicaciones_nombres.add(ubicacion.pais.nombre + " " + ubicacion.lugar);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_dropdown_item_1line,ubicaciones_nombres);
        ubicacion.setAdapter(adapter);

        // Only the place is shown, not the country-prefixed display name. Unless the user picks
        // from the dropdown, indexOf finds no match on send and the previous ubicacion is kept. A
        // null ubicacion throws here and leaves the field empty.
        try {
            ubicacion.setText(jornada.ubicacion.lugar);
        }
        catch (Exception e) { e.printStackTrace(); }

        final Calendar c = Calendar.getInstance();
        // jornada.fecha must be non-null here, because this call is outside any try.
        c.setTime(jornada.fecha);

        mes = c.get(Calendar.MONTH);
        // Example: March gives MONTH 2, so mes_correcto is "3" and then becomes "03".
        String mes_correcto = (mes + 1) + "";
        if((mes + 1) < 10){ mes_correcto= CERO + mes_correcto; }

        dia = c.get(Calendar.DAY_OF_MONTH);
        String dia_correcto = dia + "";
        if(dia < 10){ dia_correcto= CERO + dia_correcto; }

        anio = c.get(Calendar.YEAR);

        // The same layout obtenerFecha writes, and the text later passed to StringToDate on send.
        fecha.setText(anio + BARRA + mes_correcto + BARRA + dia_correcto);
        fecha.setTypeface(Fuentes.numeros);

        seleccionar_fecha.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) { obtenerFecha(activity); }
        });

        fecha.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) { obtenerFecha(activity); }
        });

        hora.setTypeface(Fuentes.numeros);
        hora.setText(jornada.hora_get());

        jornadaEditText.setTypeface(Fuentes.numeros);
        jornadaEditText.setText(jornada.jornada+"");

        recuperatoria.setTypeface(Fuentes.coffee);
        recuperatoria.setChecked(jornada.recuperatoria);

        input_corte.setTypeface(Fuentes.numeros);
        input_corte.setText(jornada.corte+"");

        TextInputLayout textInputLayout = findViewById(R.id.input_corte_layout);
        textInputLayout.setTypeface(Fuentes.nba_font);

        jueces_selec = new ArrayList<>();
        host_selec = new ArrayList<>();
        dj_selec = new ArrayList<>();

        // The selections are copies, so picking artists changes only these lists. The jornada's
        // own lists are replaced only when enviar succeeds in reaching that step.
        jueces_selec.addAll(jornada.jueces);
        host_selec.addAll(jornada.host);
        dj_selec.addAll(jornada.dj);

        final ArrayList<Artista> artistas = Artistas.todosLosArtistas();

        dj.setTypeface(Fuentes.michelangelo);
        host.setTypeface(Fuentes.michelangelo);
        jueces.setTypeface(Fuentes.michelangelo);

        // Each role gets its own selection list, and that list is what gets written back to the
        // jornada on send.
        Enviar_FMS_Ediciones_Activity.cargar_artistas_en_autoCompleteTextView(activity,jueces,jueces_gridview,artistas,jueces_selec);
        Enviar_FMS_Ediciones_Activity.cargar_artistas_en_autoCompleteTextView(activity,host,host_gridview,artistas,host_selec);
        Enviar_FMS_Ediciones_Activity.cargar_artistas_en_autoCompleteTextView(activity,dj,dj_gridview,artistas,dj_selec);

        link = findViewById(R.id.link);
        link.setTypeface(Fuentes.coffee);
        link.setText(jornada.link);

        seleccionar_video = findViewById(R.id.seleccionar_video);
        foto_video = findViewById(R.id.foto_video);

        seleccionar_video.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    // The search text is built from the jornada number and the competition's
                    // country. A null edicion_fms, competition or country throws, and the catch
                    // means the video picker does not open.
                    SeleccionarVideo.buscador = "FMS "+ jornada.jornada + " " + jornada.edicion_fms.fms_competicion.pais.nombre;
                    SeleccionarVideo.cargar_fecha = false;

                    Intent i = new Intent(activity,SeleccionarVideo.class);
                    activity.startActivity(i);
                }
                catch (Exception e) { e.printStackTrace(); }
            }
        });

        // The stored link is used as a video id inside the thumbnail URL, so a full address in
        // link gives no thumbnail.
        Picasso.with(getApplicationContext())
                .load("https://img.youtube.com/vi/"+jornada.link+"/maxresdefault.jpg")
                .into(foto_video);

        enviar = findViewById(R.id.enviar);
        enviar.setTypeface(Fuentes.hardcore_poster);
        enviar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // A non-numeric jornada or corte throws here, so the outer catch skips
                    // everything below: nothing is sent and no dialog appears. Both are parsed
                    // before either is assigned, so the shared jornada is left as it was.
                    int jornada_int = Integer.parseInt(jornadaEditText.getText().toString());
                    jornada.corte = Integer.parseInt(input_corte.getText().toString());
                    jornada.jornada = jornada_int;

                    try
                    {
                        // The typed text is mapped back to a Ubicacion by its position in the name
                        // list. No match gives -1, get throws, and this inner catch keeps the old
                        // ubicacion.
                        String lugar = ubicacion.getEditableText().toString();
                        int index = ubicaciones_nombres.indexOf(lugar);

                        jornada.ubicacion = ubicaciones.get(index);
                    }
                    catch (Exception e) { e.printStackTrace(); }

                    try {
                        String fecha_string = fecha.getText().toString();

                        // Unlike ubicacion, an unparseable date does not keep the old value: it
                        // clears fecha to null.
                        jornada.fecha = FuncionesAuxiliares_TratamientoDatos.StringToDate(fecha_string);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        jornada.fecha = null;
                    }

                    try {
                        String hora_get = hora.getText().toString();
                        // Example: "21:30" gives hour 21 and minutes 30. Text without a colon
                        // throws on index 1, and a non-number throws on parsing. Either way hora
                        // becomes null.
                        int hora_int = Integer.parseInt(hora_get.split(":")[0]);
                        int minutos = Integer.parseInt(hora_get.split(":")[1]);

                        jornada.hora = new Time(hora_int,minutos,0);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        jornada.hora = null;
                    }

                    // Clearing before addAll makes each list equal the current selection exactly,
                    // with no leftovers or duplicates from the old contents.
                    jornada.jueces.clear();
                    jornada.dj.clear();
                    jornada.host.clear();

                    jornada.jueces.addAll(jueces_selec);
                    jornada.dj.addAll(dj_selec);
                    jornada.host.addAll(host_selec);

                    jornada.recuperatoria = recuperatoria.isChecked();
                    jornada.link = link.getText().toString();

                    final ProgressDialog progressDialog = new ProgressDialog(activity);

                    progressDialog.setMessage("Cargando");
                    progressDialog.setTitle("Enviando datos...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                    progressDialog.show();
                    // Once shown, the dialog stays up until the background thread dismisses it
                    // after the send and reload.
                    progressDialog.setCancelable(false);

                    // Send and reload off the UI thread, then reopen this screen (or show ERROR!)
                    Thread thread = new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                // The reload runs whether or not the edit was accepted, and it
                                // must finish before the screen restarts, so the restarted screen
                                // shows fresh data.
                                final boolean enviado = EnviarDatos_FMS.Jornada_Editar(jornada);
                                DataAccess.Cargar_FMS();

                                progressDialog.dismiss();

                                activity.runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        try
                                        {
                                            if (enviado)
                                            {
                                                // On success the inner battle screen's Batalla_FMS
                                                // is reset, and this activity replaces itself with a
                                                // new instance that re-reads the updated static
                                                // jornada.
                                                Enviar_FMS_Batalla_Dentro_Activity.batalla_fms = new Batalla_FMS();
                                                Intent i = new Intent(activity,Enviar_Evento_FMS_Batallas_Activity.class);
                                                activity.startActivity(i);
                                                activity.finish();
                                            }
                                            else
                                            {
                                                Toast.makeText(activity, "ERROR!", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        catch (Exception e) { e.printStackTrace(); }
                                    }
                                });
                            }
                            catch (Exception e) { e.printStackTrace(); }
                        }
                    });

                    thread.start();
                }
                catch (Exception e) { e.printStackTrace(); Toast.makeText(activity, "Revisa los datos de jornada y corte", Toast.LENGTH_LONG).show(); }
            }
        });

        nueva_batalla = findViewById(R.id.nueva_batalla);
        nueva_batalla.setTypeface(Fuentes.hardcore_poster);

        nueva_batalla.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A fresh Batalla is passed through the inner screen's static field. This screen
                // finishes, so the user returns by that screen reopening it.
                Enviar_Evento_FMS_Batalla_Dentro_Activity.batalla = new Batalla();
                Intent i = new Intent(activity,Enviar_Evento_FMS_Batalla_Dentro_Activity.class);
                activity.startActivity(i);
                activity.finish();
            }
        });

        final ListView listView = findViewById(R.id.listview);
        // This is the jornada's own list, not a copy, so a list position maps directly to the
        // Batalla handed over on click.
        final ArrayList<Batalla> batallas = jornada.batallas_torneo;

        listView.setAdapter(AdapterBatallas.AdapterBatallas_Batallas(activity,batallas));
        Utility.setListViewHeightBasedOnChildren(listView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                try
                {
                    Enviar_Evento_FMS_Batalla_Dentro_Activity.batalla = batallas.get(position);
                    Intent i = new Intent(activity, Enviar_Evento_FMS_Batalla_Dentro_Activity.class);

                    activity.startActivity(i);
                    activity.finish();
                }
                catch (Exception e) { e.printStackTrace(); }
            }
        });

        // Hides the edition-editing section of the shared layout, which this screen does not use.
        findViewById(R.id.layout_editar_edicion).setVisibility(View.GONE);
    }

    /**
     * Opens a date picker seeded with anio, mes and dia. The listener only rewrites the fecha
     * text, and jornada.fecha changes only when enviar parses that text.
     */
    private void obtenerFecha(final Activity context)
    {
        DatePickerDialog recogerFecha = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
            {
                // DatePicker months are zero-based, so December arrives as 11 and becomes 12
                // before padding.
                final int mesActual = month + 1;

                try
                {
                    String dia_string = dayOfMonth < 10 ? CERO + String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth);
                    String mes_string = mesActual < 10 ? CERO + String.valueOf(mesActual) : String.valueOf(mesActual);

                    fecha.setText(year + BARRA + mes_string + BARRA + dia_string);
                }
                catch (Exception e) { e.printStackTrace(); }
            }
        }, anio, mes, dia);

        recogerFecha.show();
    }
}
