package com.talrorel.rap_trap_free_batallas._propiedades;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class FiltroPalabrasAdecuadas {


    /**
     * Blocking network call, so keep it off the main thread. Returns false on any failure, such as
     * a non-HTTPS url_server or a missing "respuesta" key, and for any value other than "true".
     */
    public static boolean ComprobarEntradaCorrecta(String url_input) {
        boolean res = false;
        try {
            String url = Datos.url_server + "rapapp/filtro/filtro_de_palabras.php?input=" +
                    URLEncoder.encode(url_input, "UTF-8");
            System.out.println(url);


            URL object = new URL(url);


            HttpsURLConnection con = (HttpsURLConnection) object.openConnection();
            try {
                con.connect();

                //obtenemos el JSON de respuesta
                JSONParser parser = new JSONParser();
                JSONObject json;
                try (InputStreamReader reader = new InputStreamReader(con.getInputStream())) {
                    json = (JSONObject) parser.parse(reader);
                }


                res = Boolean.parseBoolean(json.get("respuesta").toString());
            } finally {
                con.disconnect();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return res;
    }


}
