/*
 * Previews a notification request held in the static url_string and sends it on a button tap.
 * onCreate splits the query with Parametros to fill the title and body. The click starts a thread
 * that rebuilds the address with UrlCodificada and passes it to
 * FuncionesAuxiliares_TratamientoDatos.LeerLinea. The outcome is posted to the main thread:
 * success shows a toast and closes the screen, failure shows an error toast. url_string must be
 * set before the activity starts. It is copied once into url, so later changes do not alter what
 * this screen sends.
 */
package com.talrorel.rap_trap_free_batallas.notificaciones;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;

import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows the push notification that Notificaciones_Enviar built (url_string) and sends it when the
 * administrator confirms. The builders put raw text in the query (spaces, emoji, "~", "%"), so
 * each value is URL-encoded here before the request.
 */
public class Notificaciones_Enviar_Activity extends AppCompatActivity {

    public static Activity activity;
    public static String url_string = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificaciones_enviar);
        activity = this;

        try {
            ((TextView) findViewById(R.id.enviar_contenido_escrito)).setTypeface(Fuentes.hardcore_poster);
            ((TextView) findViewById(R.id.enviar_contenido_escrito)).setText("ENVIAR NOTIFICACION");

            final String url = url_string;
            Map<String, String> parametros = Parametros(url);
            TextView titulo = (TextView) findViewById(R.id.titulo);
            TextView cuerpo = (TextView) findViewById(R.id.cuerpo);
            titulo.setTypeface(Fuentes.hardcore_poster);
            cuerpo.setTypeface(Fuentes.coffee);

            final Button enviar = (Button) findViewById(R.id.enviar);
            enviar.setTypeface(Fuentes.hardcore_poster);

            titulo.setText(parametros.containsKey("titulo") ? parametros.get("titulo") : "");
            // A missing parameter shows as empty text. In the body each "~" becomes a line break,
            // so "uno~dos" shows on two lines.
            cuerpo.setText(parametros.containsKey("cuerpo") ? parametros.get("cuerpo").replaceAll("~", "\n") : "");

            enviar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Thread(new Runnable() {
                        public void run() {
                            boolean enviada = false;
                            try {
                                // The send counts as a success when LeerLinea returns without
                                // throwing; its result is only printed.
                                System.out.println("Notificacion enviada: " + FuncionesAuxiliares_TratamientoDatos.LeerLinea(UrlCodificada(url)));
                                enviada = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Copied to a final local because the inner runnable can capture only
                            // effectively final variables, and enviada is reassigned.
                            final boolean ok = enviada;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (ok) {
                                            Toast.makeText(activity, "Notificación enviada!", Toast.LENGTH_SHORT).show();
                                            // The screen closes only after a successful send; on
                                            // error it stays open so the button can be tapped
                                            // again.
                                            activity.finish();
                                        } else {
                                            Toast.makeText(activity, "ERROR!", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }).start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The query's parameters in order. A new parameter starts only at "&name=", so an "&" inside
     * a name in the text stays in its value; a value keeps any "=" after the first.
     */
    public static Map<String, String> Parametros(String url) {
        Map<String, String> parametros = new LinkedHashMap<>();
        // Example: "x?titulo=Hola & adios&cuerpo=a=b" splits into "titulo=Hola & adios" and
        // "cuerpo=a=b", because the "&" before " adios" is not followed by a name and "=".
        for (String par : url.substring(url.indexOf('?') + 1).split("&(?=[A-Za-z0-9_]+=)")) {
            int igual = par.indexOf('=');
            // The check igual > 0 drops pieces with no name or no "=". A repeated name keeps its
            // first position but takes the last value.
            if (igual > 0) parametros.put(par.substring(0, igual), par.substring(igual + 1));
        }
        return parametros;
    }

    /** The address with every value URL-encoded (UTF-8). */
    public static String UrlCodificada(String url) throws Exception {
        String codificada = url.substring(0, url.indexOf('?') + 1);
        String separador = "";
        for (Map.Entry<String, String> par : Parametros(url).entrySet()) {
            // Names are kept as written and URLEncoder encodes only the values; for example "a
            // b%~" becomes "a+b%25%7E".
            codificada += separador + par.getKey() + "=" + URLEncoder.encode(par.getValue(), "UTF-8");
            // The separator is empty before the first pair and "&" after it.
            separador = "&";
        }
        return codificada;
    }
}
