/*
 * Asks the server-side word filter whether a piece of text is acceptable. The text is URL-encoded
 * into the query string under Datos.url_server, and the JSON reply is fetched. The method returns
 * its "respuesta" field as a boolean, and false on any failure.
 */
package com.talrorel.rap_trap_free_batallas._propiedades;

import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;

import java.net.URLEncoder;

import org.json.simple.JSONObject;

public class FiltroPalabrasAdecuadas {


    public static boolean ComprobarEntradaCorrecta(String url_input) {
        boolean res = false;
        try {
            String url = Datos.url_server + "rapapp/filtro/filtro_de_palabras.php?input=" +
                    URLEncoder.encode(url_input, "UTF-8");
            System.out.println(url);


            //obtenemos el JSON de respuesta
            JSONObject json = (JSONObject) FuncionesAuxiliares_TratamientoDatos.LeerJSON(url);


            // parseBoolean is true only for the text "true" in any case; a missing key throws
            // here, is caught, and leaves res false.
            res = Boolean.parseBoolean(json.get("respuesta").toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return res;
    }


}
