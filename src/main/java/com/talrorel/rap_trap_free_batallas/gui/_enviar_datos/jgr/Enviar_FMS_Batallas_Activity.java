/*
 * Edits one FMS jornada held in the static jornada field. onCreate copies its date, time, number,
 * cut, location, video link and judge, host and DJ lists into the form, and the send button writes
 * the form back into that same object. The send parses number and cut first, then fills location,
 * date and time, each in its own try so a bad value there does not stop the send. It then hands
 * the jornada to EnviarDatos_FMS.Jornada_Editar on a worker thread, reloads the shared FMS data
 * and restarts this screen on success. The battle list and the new-battle button put a Batalla_FMS
 * in Enviar_FMS_Batalla_Dentro_Activity's static field before opening that screen.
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
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.Jornada;
import com.talrorel.rap_trap_free_batallas.domain.Ubicacion;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.SeleccionarVideo;
import com.squareup.picasso.Picasso;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;

public class Enviar_FMS_Batallas_Activity extends AppCompatActivity {

    // NOTE: VISUAL
    public Button nueva_batalla;
    public static ImageView seleccionar_video;
    public static ImageView foto_video;
    public TextView fecha;
    public ImageView seleccionar_fecha;
    public EditText jornadaEditText;
    public EditText input_corte;
    public AutoCompleteTextView ubicacion;
    public EditText hora;
    public GridView jueces_gridview;
    public GridView host_gridview;
    public GridView dj_gridview;
    public Button enviar;
    public AutoCompleteTextView dj;
    public AutoCompleteTextView host;
    public AutoCompleteTextView jueces;
    public static EditText link;
    /**
     * Static reference to the latest created instance, used by the listeners and the worker thread
     * for dialogs, toasts, starting screens and finishing.
     */
    public static Activity activity;
    /**
     * Static, so the same object is shared across screens; the send writes form values straight
     * into it before the call, so they stay on it even when the send reports failure.
     */
    public static Jornada jornada = new Jornada();
    /**
     * Working copies of the jornada's staff lists: they are passed to the autocomplete setup and
     * copied back into the jornada only on send.
     */
    public ArrayList<Artista> jueces_selec;
    public ArrayList<Artista> host_selec;
    public ArrayList<Artista> dj_selec;
    public CheckBox recuperatoria;

    //NOTE: FECHA
    public int dia;
    public int mes;
    final private String CERO = "0";
    final private String BARRA = "-";
    public int anio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moderacion_fms_jornadas);
        activity=this;

        //------------------------- VISUAL
        seleccionar_fecha = findViewById(R.id.seleccionar_fecha);
        fecha   = findViewById(R.id.fecha);
        hora    = findViewById(R.id.hora);
        jornadaEditText   = findViewById(R.id.jornada);
        ubicacion   = findViewById(R.id.ubicacion);
        jueces   = findViewById(R.id.jueces);
        host   = findViewById(R.id.host);
        dj   = findViewById(R.id.dj);
        enviar = findViewById(R.id.enviar);
        jueces_gridview = findViewById(R.id.jueces_gridview);
        host_gridview = findViewById(R.id.host_gridview);
        dj_gridview = findViewById(R.id.dj_gridview);
        recuperatoria = findViewById(R.id.recuperatoria);
        nueva_batalla=findViewById(R.id.nueva_batalla);
        input_corte=findViewById(R.id.input_corte);

        // Builds one display name per location at the same index, so a name's position in
        // ubicaciones_nombres picks its Ubicacion on send.
        ArrayList<Ubicacion> ubicaciones = new ArrayList<Ubicacion>();
        ubicaciones.addAll(DataAccess.ubicaciones);
        ArrayList<String> ubicaciones_nombres = new ArrayList<String>();
        for (Ubicacion u : ubicaciones) {
            ubicaciones_nombres.add(u.pais.nombre + " " + u.lugar);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_dropdown_item_1line, ubicaciones_nombres);
        ubicacion.setAdapter(adapter);
        // Only the lugar is shown here, without the country prefix the suggestions use; a null
        // ubicacion throws and leaves the field empty.
        try {
            ubicacion.setText(jornada.ubicacion.lugar);
        }
        catch (Exception exc){
            exc.printStackTrace();
        }

        // Formats the stored date as year-month-day with a two-digit month and day; month index 2
        // and day 5 become 03 and 05.
        Calendar c = Calendar.getInstance();
        c.setTime(jornada.fecha);
        mes = c.get(Calendar.MONTH);
        String mesStr = (mes + 1) + "";
        if (mes + 1 < 10) {
            mesStr = CERO + mesStr;
        }
        dia = c.get(Calendar.DAY_OF_MONTH);
        String diaStr = dia + "";
        if (dia < 10) {
            diaStr = CERO + diaStr;
        }
        anio = c.get(Calendar.YEAR);
        fecha.setText(anio + BARRA + mesStr + BARRA + diaStr);

        fecha.setTypeface(Fuentes.numeros);
        seleccionar_fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obtenerFecha(activity);
            }
        });
        fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obtenerFecha(activity);
            }
        });

        hora.setTypeface(Fuentes.numeros);
        hora.setText(jornada.hora_get());

        jornadaEditText.setTypeface(Fuentes.numeros);
        jornadaEditText.setText(jornada.jornada+"");
        recuperatoria.setTypeface(Fuentes.coffee);
        recuperatoria.setChecked(jornada.recuperatoria);

        input_corte.setTypeface(Fuentes.numeros);
        input_corte.setText(jornada.corte+"");
        TextInputLayout input_corte_layout= findViewById(R.id.input_corte_layout);
        input_corte_layout.setTypeface(Fuentes.nba_font);

        jueces_selec = new ArrayList<Artista>();
        jueces_selec.addAll(jornada.jueces);
        host_selec = new ArrayList<Artista>();
        host_selec.addAll(jornada.host);
        dj_selec = new ArrayList<Artista>();
        dj_selec.addAll(jornada.dj);

        ArrayList<Artista> todos_los_artistas = new ArrayList<Artista>();
        todos_los_artistas.addAll(Artistas.todosLosArtistas());

        dj.setTypeface(Fuentes.michelangelo);
        host.setTypeface(Fuentes.michelangelo);
        jueces.setTypeface(Fuentes.michelangelo);

        // Each role gets its own text field, grid and selection list, and all three use the same
        // copy of every artist.
        Enviar_FMS_Ediciones_Activity.cargar_artistas_en_autoCompleteTextView(activity, jueces, jueces_gridview, todos_los_artistas, jueces_selec);
        Enviar_FMS_Ediciones_Activity.cargar_artistas_en_autoCompleteTextView(activity, host, host_gridview, todos_los_artistas, host_selec);
        Enviar_FMS_Ediciones_Activity.cargar_artistas_en_autoCompleteTextView(activity, dj, dj_gridview, todos_los_artistas, dj_selec);

        link=findViewById(R.id.link);
        link.setTypeface(Fuentes.coffee);
        link.setText(jornada.link);
        seleccionar_video=findViewById(R.id.seleccionar_video);
        foto_video=findViewById(R.id.foto_video);

        seleccionar_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefills the video search with the jornada number and the competition's country
                // name.
                SeleccionarVideo.buscador = "FMS "+jornada.jornada+" "+jornada.edicion_fms.fms_competicion.pais.nombre;
                SeleccionarVideo.cargar_fecha=false;
                activity.startActivity(new Intent(activity, SeleccionarVideo.class));
            }
        });

        // Loads the thumbnail by placing jornada.link as the video id in the image URL.
        Picasso.with(getApplicationContext()).load("https://img.youtube.com/vi/" + jornada.link + "/maxresdefault.jpg").into(foto_video);

        //------------------------- FUENTES
        enviar=findViewById(R.id.enviar);
        enviar.setTypeface(Fuentes.hardcore_poster);
        enviar.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View vista) {
                try {
                    // A non-numeric jornada or corte throws here and aborts the whole send. Both
                    // are parsed before either is assigned, so the shared jornada is left as it was.
                    int jornada_int=Integer.parseInt(jornadaEditText.getText().toString());
                    jornada.corte=Integer.parseInt(input_corte.getText().toString());
                    jornada.jornada=jornada_int;
                    try {
                        // indexOf gives -1 when the text matches no suggestion exactly, get(-1)
                        // throws, and the catch keeps the previous ubicacion, as it does for the
                        // bare lugar prefilled above.
                        jornada.ubicacion = ubicaciones.get(ubicaciones_nombres.indexOf(ubicacion.getEditableText().toString()));
                    }
                    catch (Exception exc){
                        exc.printStackTrace();
                    }
                    try {
                        // A date that cannot be parsed is sent as null instead of aborting.
                        String fecha_string = fecha.getText().toString();
                        jornada.fecha = FuncionesAuxiliares_TratamientoDatos.StringToDate(fecha_string);
                    }
                    catch (Exception exc){
                        exc.printStackTrace();
                        jornada.fecha = null;
                    }
                    try {
                        // Expects hour:minute text. For 20:30 the split gives 20 and 30, which
                        // becomes 20:30:00. Text without a colon throws on index 1 and the hora is
                        // sent as null.
                        String Hora = hora.getText().toString();
                        int hora_int = Integer.parseInt(Hora.split(":")[0]);
                        int minutos = Integer.parseInt(Hora.split(":")[1]);
                        jornada.hora = new Time(hora_int, minutos, 0);
                    }
                    catch (Exception exc){
                        exc.printStackTrace();
                        jornada.hora = null;
                    }
                    // Clears and then refills, so the jornada's lists match the selections
                    // exactly, even if entries were removed.
                    jornada.jueces.clear();
                    jornada.dj.clear();
                    jornada.host.clear();
                    jornada.jueces.addAll(jueces_selec);
                    jornada.dj.addAll(dj_selec);
                    jornada.host.addAll(host_selec);
                    jornada.recuperatoria=recuperatoria.isChecked();
                    jornada.link=link.getText().toString();
                    // The non-cancelable dialog blocks the form while the send runs.
                    final ProgressDialog progressDialog = new ProgressDialog(Enviar_FMS_Batallas_Activity.activity);
                    progressDialog.setMessage("Cargando");
                    progressDialog.setTitle("Enviando datos...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.show();
                    progressDialog.setCancelable(false);

                    // The send and reload run off the main thread; only the result handling goes
                    // back to it through runOnUiThread.
                    Thread thread = new Thread(new Runnable() {
                        public void run() {
                            try {
                                final boolean enviado = EnviarDatos_FMS.Jornada_Editar(jornada);
                                // Reloads the shared data whatever the result, before the UI
                                // reacts.
                                DataAccess.Cargar_FMS();
                                progressDialog.dismiss();
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            // On success a fresh copy of this screen is started
                                            // and this one finished, so it rebuilds from the
                                            // static jornada and the reloaded data. On failure the
                                            // form stays as it is.
                                            if(enviado){
                                                // Also resets the battle screen's shared battle to a
                                                // new one.
                                                Enviar_FMS_Batalla_Dentro_Activity.batalla_fms = new Batalla_FMS();
                                                activity.startActivity(new Intent(activity, Enviar_FMS_Batallas_Activity.class));
                                                activity.finish();
                                            }else{
                                                Toast.makeText(activity, "ERROR!", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception exc) {
                                            exc.printStackTrace();
                                        }
                                    }
                                });
                            } catch (Exception exc) {
                                exc.printStackTrace();
                            }
                        }
                    });
                    thread.start();
                }
                catch (Exception exc){
                    exc.printStackTrace();
                    Toast.makeText(activity, "Revisa los datos de jornada y corte", Toast.LENGTH_LONG).show();
                }
            }
        });

        nueva_batalla.setTypeface(Fuentes.hardcore_poster);
        nueva_batalla.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View vista) {
                // Opens the battle screen with a new Batalla_FMS, not the last one edited.
                Enviar_FMS_Batalla_Dentro_Activity.batalla_fms = new Batalla_FMS();
                // Finishing takes this screen off the back stack, so back from the battle screen
                // does not return to it.
                activity.startActivity(new Intent(activity, Enviar_FMS_Batalla_Dentro_Activity.class));
                activity.finish();
            }
        });
        //-------------------------Adaptador de las batallas
        ListView listView = findViewById(R.id.listview);
        // This is the same list object as jornada.batallas, not a copy, so a tapped row hands the
        // battle screen the instance stored in the jornada, and edits there act on it.
        final ArrayList<Batalla_FMS> batallas=jornada.batallas;
        AdapterBatallas adb=AdapterBatallas.AdapterBatallas_BatallasFMS(activity,batallas);
        listView.setAdapter(adb);
        Utility.setListViewHeightBasedOnChildren(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View vista, int position, long id) {
                Enviar_FMS_Batalla_Dentro_Activity.batalla_fms = batallas.get(position);
                activity.startActivity(new Intent(activity, Enviar_FMS_Batalla_Dentro_Activity.class));
                activity.finish();
            }
        });

        // Hides the edition-editing section of the layout on this screen.
        View layout_editar_edicion= findViewById(R.id.layout_editar_edicion);
        layout_editar_edicion.setVisibility(View.GONE);
    }

    //NOTE: FECHA
    private void obtenerFecha(Activity activity) {
        DatePickerDialog recogerFecha = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int diaMes) {
                // The picker's month is zero-based
                final int mesActual = month + 1;
                String diaFormateado = (diaMes < 10) ? CERO + String.valueOf(diaMes) : String.valueOf(diaMes);
                String mesFormateado = (mesActual < 10) ? CERO + String.valueOf(mesActual) : String.valueOf(mesActual);
                // Writes the same year-month-day text as onCreate, which StringToDate parses on
                // send.
                fecha.setText(year + BARRA + mesFormateado + BARRA + diaFormateado);
            }
        }, anio, mes, dia);
        recogerFecha.show();
    }

}
