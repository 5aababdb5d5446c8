/*
 * Shows an editing form for one FMS battle held in the static batalla_fms and sends it back.
 * onCreate fills the winner and loser pickers, points, flags and link from that object, and the
 * enviar handler copies the form back into it before a background thread either creates the battle
 * (id 0) or edits it, reloads data and returns to the battle list. Views, selections and the
 * battle are static fields so the anonymous listeners and ConseguirValoracionJueces can share
 * them, which means onCreate must run first because it assigns them and activity. Judges' votes in
 * batalla_fms.votaciones feed both the calcular buttons and the list at the bottom.
 */
package com.talrorel.rap_trap_free_batallas.gui._enviar_datos.jgr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Utility;
import com.talrorel.rap_trap_free_batallas.adapter.fms.AdapterBatallaValoraciones_EnviarDatos;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Artistas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic_EnviarDatos.jgr.EnviarDatos_FMS;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS_Votacion;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.SeleccionarVideo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Enviar_FMS_Batalla_Dentro_Activity extends AppCompatActivity {
    /**
     * Set in onCreate and used by every listener and the background thread to start activities,
     * show toasts and reach the UI thread, so it must be assigned before any of them run.
     */
    public static Activity activity;

    /**
     * Replaces the default back action: it opens the battle list screen and closes this one, so
     * the user always lands on the list.
     */
    @Override
    public void onBackPressed() {
        activity.startActivity(new Intent(activity, Enviar_FMS_Batallas_Activity.class));
        activity.finish();
    }

    /**
     * These static view fields are reassigned on each onCreate; ganadores and perdedores hold the
     * artists currently picked for each side, and only their first entries are read when sending
     * or calculating points.
     */
    public static AutoCompleteTextView ganador, perdedor;
    public static GridView ganador_gridview, perdedor_gridview;
    public static TextView ganador_escrito, perdedor_escrito;
    public static ArrayList<Artista> ganadores, perdedores;
    public static EditText puntos_ganador;
    public static EditText puntos_perdedor;
    public static CheckBox replica, sin_empezar, amistosa;
    public static EditText link;
    public static ImageView seleccionar_video, foto_video;
    /**
     * Because it is static and created once, it outlives this screen; onCreate reads whatever
     * battle it holds at that moment, and the enviar handler writes the edited values back into
     * the same object.
     */
    public static Batalla_FMS batalla_fms = new Batalla_FMS();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moderacion_fms_batallas);
        activity = this;

        // Two nested try blocks catch any failure while wiring the form and print it, so a missing
        // view or font leaves the screen partly set up instead of crashing.
        try {
            try {
                ganador_escrito = findViewById(R.id.ganador_escrito);
                ganador = findViewById(R.id.ganador);
                ganador_gridview = findViewById(R.id.ganador_gridview);
                puntos_ganador = findViewById(R.id.puntos_ganador);
                ganador_escrito.setTypeface(Fuentes.coffee);
                ganador.setTypeface(Fuentes.coffee);
                puntos_ganador.setTypeface(Fuentes.numeros);

                perdedor_escrito = findViewById(R.id.perdedor_escrito);
                perdedor = findViewById(R.id.perdedor);
                perdedor_gridview = findViewById(R.id.perdedor_gridview);
                puntos_perdedor = findViewById(R.id.puntos_perdedor);
                perdedor_escrito.setTypeface(Fuentes.coffee);
                perdedor.setTypeface(Fuentes.coffee);
                puntos_perdedor.setTypeface(Fuentes.numeros);

                // New lists on each onCreate, so picks from an earlier visit are dropped before
                // the stored battle is loaded.
                ganadores = new ArrayList<>();
                perdedores = new ArrayList<>();

                // A non-zero id marks an existing battle, so its stored winner and loser are
                // preselected; for a new battle (id 0) both lists start empty.
                if (batalla_fms.idBatalla_FMS != 0) {
                    ganadores.add(batalla_fms.ganador);
                    perdedores.add(batalla_fms.perdedor);
                }

                // One copy of the full artist list is passed to both pickers, which then work on
                // the same list and on their own selection lists.
                ArrayList<Artista> artistas_TodosLosArtistas = new ArrayList<>(Artistas.todosLosArtistas());
                System.out.println("Artistas_TodosLosArtistas: " + artistas_TodosLosArtistas.size());
                Enviar_FMS_Ediciones_Activity.cargar_artistas_en_autoCompleteTextView(activity, ganador, ganador_gridview, artistas_TodosLosArtistas, ganadores);
                Enviar_FMS_Ediciones_Activity.cargar_artistas_en_autoCompleteTextView(activity, perdedor, perdedor_gridview, artistas_TodosLosArtistas, perdedores);

                puntos_ganador.setText(batalla_fms.puntos_ganador + "");
                puntos_perdedor.setText(batalla_fms.puntos_perdidos + "");

                replica = findViewById(R.id.replica);
                sin_empezar = findViewById(R.id.sin_empezar);
                amistosa = findViewById(R.id.amistosa);
                replica.setTypeface(Fuentes.coffee);
                sin_empezar.setTypeface(Fuentes.coffee);
                amistosa.setTypeface(Fuentes.coffee);
                replica.setChecked(batalla_fms.replica);
                amistosa.setChecked(batalla_fms.amistosa);
                sin_empezar.setChecked(batalla_fms.sin_empezar);

                link = findViewById(R.id.link);
                link.setTypeface(Fuentes.coffee);
                link.setText(batalla_fms.link_youtube);

                seleccionar_video = findViewById(R.id.seleccionar_video);
                foto_video = findViewById(R.id.foto_video);
                // Builds a search text from "FMS " plus every picked artist's name, each followed
                // by a space; with winner A and loser B it becomes "FMS A B ". It is handed to
                // SeleccionarVideo through static fields before that screen starts.
                seleccionar_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String buscador = "FMS ";
                        for (Artista artista : Enviar_FMS_Batalla_Dentro_Activity.ganadores)
                            buscador += artista.nombre_artistico + " ";
                        for (Artista artista : Enviar_FMS_Batalla_Dentro_Activity.perdedores)
                            buscador += artista.nombre_artistico + " ";

                        SeleccionarVideo.buscador = buscador;
                        SeleccionarVideo.cargar_fecha = false;
                        Enviar_FMS_Batalla_Dentro_Activity.activity.startActivity(new Intent(Enviar_FMS_Batalla_Dentro_Activity.activity, SeleccionarVideo.class));
                    }
                });

                // The stored link_youtube value is placed as-is in the thumbnail URL path, so the
                // preview only matches when that field holds the video id.
                Picasso.with(activity).load("https://img.youtube.com/vi/" + batalla_fms.link_youtube + "/maxresdefault.jpg").into(foto_video);

                Button enviar = findViewById(R.id.enviar);
                enviar.setTypeface(Fuentes.hardcore_poster);
                // Copies the form into batalla_fms, then sends it off the UI thread. If either
                // side has no artist picked, get(0) throws, the catch below prints it, and nothing
                // is sent.
                enviar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Enviar_FMS_Batalla_Dentro_Activity.batalla_fms.jornada = Enviar_FMS_Batallas_Activity.jornada;
                            Enviar_FMS_Batalla_Dentro_Activity.batalla_fms.ganador = ganadores.get(0);
                            // Unreadable or empty point text becomes 0 instead of aborting the
                            // send.
                            try {
                                Enviar_FMS_Batalla_Dentro_Activity.batalla_fms.puntos_ganador = Float.parseFloat(puntos_ganador.getText().toString());
                            } catch (Exception err) {
                                Enviar_FMS_Batalla_Dentro_Activity.batalla_fms.puntos_ganador = 0;
                            }

                            Enviar_FMS_Batalla_Dentro_Activity.batalla_fms.perdedor = perdedores.get(0);
                            try {
                                Enviar_FMS_Batalla_Dentro_Activity.batalla_fms.puntos_perdidos = Float.parseFloat(puntos_perdedor.getText().toString());
                            } catch (Exception err) {
                                Enviar_FMS_Batalla_Dentro_Activity.batalla_fms.puntos_perdidos = 0;
                            }

                            Enviar_FMS_Batalla_Dentro_Activity.batalla_fms.replica = replica.isChecked();
                            Enviar_FMS_Batalla_Dentro_Activity.batalla_fms.sin_empezar = sin_empezar.isChecked();
                            Enviar_FMS_Batalla_Dentro_Activity.batalla_fms.amistosa = amistosa.isChecked();
                            String link_youtube = Enviar_FMS_Batalla_Dentro_Activity.link.getText().toString();
                            // An empty link is replaced by the same "FMS names " text the video
                            // search uses, so link_youtube never goes out empty.
                            if (link_youtube.length() == 0) {
                                link_youtube = "FMS ";
                                for (Artista artista : Enviar_FMS_Batalla_Dentro_Activity.ganadores)
                                    link_youtube += artista.nombre_artistico + " ";
                                for (Artista artista : Enviar_FMS_Batalla_Dentro_Activity.perdedores)
                                    link_youtube += artista.nombre_artistico + " ";
                            }
                            Enviar_FMS_Batalla_Dentro_Activity.batalla_fms.link_youtube = link_youtube;

                            // The dialog is shown before the thread starts and is not cancelable,
                            // which keeps the user from editing while the request runs.
                            final ProgressDialog progressDialog = new ProgressDialog(Enviar_FMS_Batalla_Dentro_Activity.activity);
                            progressDialog.setMessage("Cargando");
                            progressDialog.setTitle("Enviando datos...");
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialog.show();
                            progressDialog.setCancelable(false);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        final boolean enviado;
                                        // The id decides the call: 0 sends a new battle, any other
                                        // value edits the existing one.
                                        if (Enviar_FMS_Batalla_Dentro_Activity.batalla_fms.idBatalla_FMS == 0)
                                            enviado = EnviarDatos_FMS.Batalla_Enviar(Enviar_FMS_Batalla_Dentro_Activity.batalla_fms);
                                        else
                                            enviado = EnviarDatos_FMS.Batalla_Editar(Enviar_FMS_Batalla_Dentro_Activity.batalla_fms);
                                        // Data is reloaded after the send whether it succeeded or
                                        // not, and the dialog is dismissed only after that reload
                                        // returns.
                                        DataAccess.Cargar_FMS();
                                        progressDialog.dismiss();
                                        // Navigation and toasts must happen on the UI thread, so
                                        // the result is handed back through runOnUiThread; success
                                        // returns to the battle list, failure keeps this form open
                                        // with an error toast.
                                        Enviar_FMS_Batalla_Dentro_Activity.activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    if (enviado) {
                                                        Enviar_FMS_Batalla_Dentro_Activity.activity.startActivity(new Intent(Enviar_FMS_Batalla_Dentro_Activity.activity, Enviar_FMS_Batallas_Activity.class));
                                                        Enviar_FMS_Batalla_Dentro_Activity.activity.finish();
                                                    } else {
                                                        Toast.makeText(Enviar_FMS_Batalla_Dentro_Activity.activity, "ERROR!", Toast.LENGTH_SHORT).show();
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

                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                });

                Button calcular_1 = findViewById(R.id.calcular_1);
                calcular_1.setTypeface(Fuentes.coffee);
                calcular_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {//calcular puntos Ganador
                        try {
                            // Uses the current selection in ganadores, not batalla_fms.ganador,
                            // which only changes when enviar is pressed.
                            puntos_ganador.setText(Enviar_FMS_Batalla_Dentro_Activity.ConseguirValoracionJueces(ganadores.get(0)));
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                });
                // Same as calcular_1, but fills the loser's points from the first picked loser;
                // with no loser picked, get(0) throws and the field is left as it was.
                Button calcular_2 = findViewById(R.id.calcular_2);
                calcular_2.setTypeface(Fuentes.coffee);
                calcular_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {//calcular puntos Perdedor
                        try {
                            puntos_perdedor.setText(Enviar_FMS_Batalla_Dentro_Activity.ConseguirValoracionJueces(perdedores.get(0)));
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                });

            } catch (Exception err) {
                err.printStackTrace();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        // Kept in its own try block so the votes list is still built even if the form setup above
        // failed part way.
        try {
            ListView listView_elementos_seleccionados = findViewById(R.id.listview);
            AdapterBatallaValoraciones_EnviarDatos adapter_elementos_seleccionados = new AdapterBatallaValoraciones_EnviarDatos(Enviar_FMS_Batalla_Dentro_Activity.activity, Enviar_FMS_Batalla_Dentro_Activity.batalla_fms.ConseguirVotacionesAdapter());
            listView_elementos_seleccionados.setAdapter(adapter_elementos_seleccionados);
            Utility.setListViewHeightBasedOnChildren(listView_elementos_seleccionados);
        } catch (Exception err) {
            err.printStackTrace();
        }


    }

    /**
     * Adds up every vote given to the artist across batalla_fms.votaciones, matching by artist id
     * against either mc1/votacion1 or mc2/votacion2. With 4 votaciones giving 7, 9, 8 and 6, the
     * total is 30, the highest 9 and the lowest 6, so it returns "15.0". The size check counts all
     * votaciones, not only the matching ones. Any exception, such as a null artist, returns an
     * empty string.
     */
    public static String ConseguirValoracionJueces(Artista artista) {
        String resultado = "";
        try {
            float total_votos = 0;
            // The highest starts at 0 and the lowest at 1000000, so the first matching vote
            // replaces the lowest and any positive vote raises the highest.
            float votos_mas_alto = 0;
            float votos_mas_bajo = 1000000;
            for (Batalla_FMS_Votacion votacion : Enviar_FMS_Batalla_Dentro_Activity.batalla_fms.votaciones) {
                if (votacion.mc1.getIdArtista() == artista.getIdArtista()) {
                    total_votos += votacion.votacion1;
                    if (votacion.votacion1 > votos_mas_alto)
                        votos_mas_alto = votacion.votacion1;
                    if (votacion.votacion1 < votos_mas_bajo)
                        votos_mas_bajo = votacion.votacion1;
                }
                if (votacion.mc2.getIdArtista() == artista.getIdArtista()) {
                    total_votos += votacion.votacion2;
                    if (votacion.votacion2 > votos_mas_alto)
                        votos_mas_alto = votacion.votacion2;
                    if (votacion.votacion2 < votos_mas_bajo)
                        votos_mas_bajo = votacion.votacion2;
                }
            }
            // When no vote matched, the lowest is still 1000000; clamping it to the highest (0)
            // makes the result "0.0" instead of a large negative number.
            if (votos_mas_bajo > votos_mas_alto)
                votos_mas_bajo = votos_mas_alto;
            // con tres votaciones se suman todas; si no, se descartan la más alta y la más baja
            if (Enviar_FMS_Batalla_Dentro_Activity.batalla_fms.votaciones.size() == 3)
                resultado = total_votos + "";
            else
                resultado = (total_votos - votos_mas_bajo - votos_mas_alto) + "";
        } catch (Exception err) {
            err.printStackTrace();
        }
        return resultado;
    }

}
