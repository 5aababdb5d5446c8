/*
 * Talks to the rating service on the server: it sends the current user's rating and written
 * opinion for a battle. It also fetches vote tallies, rating lists and recent opinions, either for
 * everyone, for a friends group or for one user. Most fetches build a URL from Datos.url_server,
 * read a JSON array through FuncionesAuxiliares_TratamientoDatos, and map each row into
 * ValoracionBatalla_Comunidad (vote tallies) or ValoracionBatalla_Usuario (one person's rating),
 * resolving the battle with FuncionesAuxiliares.conseguir_batalla when the row names one. Every
 * method catches and prints its own errors, so callers get an empty, default or partial result
 * instead of an exception. Two BaseAdapter classes draw those results as list rows, and two final
 * methods read FMS bar scores into Batalla_FMS objects.
 */
package com.talrorel.rap_trap_free_batallas.bussinessLogic;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Datos;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas._propiedades.Utility;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterBatallas;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones.Batalla_Dentro_Activity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Every member is static, so the class holds no state of its own; the shared inputs are
 * UsuarioGeneral.idUsuario for the current user and Datos.url_server as the base of every request.
 */
public class Comunidad_Opiniones {

    /**
     * Vote tally for one battle: votaciones_1 to votaciones_4 count the ratings that took each of
     * the four values, votaciones_total counts all ratings, and batalla_cargada tells the stats
     * adapter whether batallasConjunta holds a looked-up battle or is still the empty default.
     */
    public static class ValoracionBatalla_Comunidad{
        public boolean batalla_cargada = false;
        public BatallasConjuntas batallasConjunta = new BatallasConjuntas();
        /**
         * When the tally is counted from raw ratings, votaciones_total can exceed the sum of the
         * four buckets, because ratings outside 1 to 4 are added to the total only.
         */
        public int votaciones_total = 0, votaciones_1 = 0, votaciones_2 = 0, votaciones_3 = 0, votaciones_4 = 0;
        /**
         * The four pct_n helpers give the text the stats adapter shows next to each rating label;
         * each passes its own bucket to pct.
         */
        public String pct_1(){
            return pct(votaciones_1);
        }

        public String pct_2(){
            return pct(votaciones_2);
        }

        public String pct_3(){
            return pct(votaciones_3);
        }

        public String pct_4(){
            return pct(votaciones_4);
        }

        /**
         * Gives a whole-number percentage of votaciones_total, truncated by integer division: 1
         * vote out of 3 gives 100 / 3 = 33, shown as "33 %". A zero total returns "0 %" instead of
         * dividing by zero. Each bucket is truncated on its own, so the four figures can add up to
         * less than 100; for example, three buckets of 1 out of 3 give 33 + 33 + 33 = 99.
         */
        public String pct(int valor) {
            if (votaciones_total == 0)
                return "0 %";
            else
                return (valor * 100 / votaciones_total) + " %";
        }
    }

    /**
     * One person's rating of a battle. valoracion is the 1-based rating value, and
     * valoracion_escrita is its label from the battle's valoracionesPosibles list, left empty when
     * the value falls outside that list. batalla_cargada is true only when batallasConjunta was
     * filled with the looked-up battle, and it decides whether the opinions adapter shows the
     * nested battle row.
     */
    public static class ValoracionBatalla_Usuario{
        public boolean batalla_cargada = false;
        public BatallasConjuntas batallasConjunta = new BatallasConjuntas();
        public int id_usuario = 0, valoracion = 0;
        public String nick = "";

        public String opinion = "", valoracion_escrita = "";
        public Date fecha = new Date();

        /**
         * Builds the avatar URL from id_usuario alone, so the URL only points to the right user
         * after id_usuario has been set; the default of 0 gives a path ending in 0.png. The
         * opinions adapter loads it with Picasso and falls back to a drawable when loading fails.
         */
        public String foto(){
            return Datos.url_server + "media/dev/usuarios/" + id_usuario + ".png";
        }
    }

    //Enviar la valoracion de la batalla
    public static void EnviarValoracionBatalla(BatallasConjuntas batallasConjunta, int valoracion, String opinion){
        // Sends the rating as query parameters on a single request, taking the sender's identity
        // from UsuarioGeneral.idUsuario rather than from an argument. The line returned by
        // LeerLinea is never checked, and any failure is only printed, so the caller cannot tell
        // whether the rating was stored.
        try {
            String url = Datos.url_server + "todobatallas/__datos/opiniones/enviar_valoracion.php?";
            // The battle id and its mode (modo, sent as fms) together name the battle on the
            // server; the read methods below query with the same pair.
            url += "id_batalla=" + batallasConjunta.idBatalla() + "&";
            url += "fms=" + batallasConjunta.modo + "&";
            url += "id_usuario=" + UsuarioGeneral.idUsuario + "&";
            url += "valoracion=" + valoracion + "&";

            //Codificar la opinion para la URL (los espacios pasan a '+')
            opinion = URLEncoder.encode(opinion, "UTF-8");
            url += "opinion=" + opinion + "&";
            System.out.println(url);
            FuncionesAuxiliares_TratamientoDatos.LeerLinea(url);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    //Conseguir la valoracion de la batalla
    public static ValoracionBatalla_Comunidad ConseguirValoracionBatalla(BatallasConjuntas batallasConjunta){
        // Unpacks the battle into its id and mode and hands them to the private overload, which
        // does the counting.
        return ConseguirValoracionBatalla(batallasConjunta.idBatalla(), batallasConjunta.modo);
    }
    /**
     * Counts the votes on the client from the full list of ratings the server returns for this
     * battle. Each row adds one to votaciones_total and, when its rating is 1 to 4, one to that
     * bucket. Example: ratings 1, 1, 3 and 0 give votaciones_1 = 2, votaciones_3 = 1 and
     * votaciones_total = 4, so pct_1 reads "50 %". batalla_cargada is left false here.
     */
    private static ValoracionBatalla_Comunidad ConseguirValoracionBatalla(int idBatalla, int fms){
        ValoracionBatalla_Comunidad valoracionBatalla = new ValoracionBatalla_Comunidad();
        try {
            String url = Datos.url_server + "todobatallas/__datos/opiniones/conseguir_valoracion.php?";
            url += "id=" + idBatalla + "&";
            url += "fms=" + fms;
            // The reply is cast to JSONArray; a reply of another type throws ClassCastException,
            // which the catch turns into the all-zero tally.
            JSONArray jsonArray = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(url);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonData = (JSONObject) jsonArray.get(i);

                int valoracion = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "valoracion");
                // The four checks are independent, but a single value can match at most one of
                // them.
                if (valoracion == 1)
                    valoracionBatalla.votaciones_1++;
                if (valoracion == 2)
                    valoracionBatalla.votaciones_2++;
                if (valoracion == 3)
                    valoracionBatalla.votaciones_3++;
                if (valoracion == 4)
                    valoracionBatalla.votaciones_4++;
                valoracionBatalla.votaciones_total++;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return valoracionBatalla;
    }
    public static ArrayList<ValoracionBatalla_Comunidad> ConseguirValoracion_BatallasMasVotadas() {
        // Keeps the server's order of the battles selected by the generales flag. Each row then
        // costs two further lookups: a second request through the counting overload for that
        // battle's tallies, and conseguir_batalla to resolve the battle itself. If an exception
        // happens part-way through, the rows built so far are returned.
        ArrayList<ValoracionBatalla_Comunidad> resultado = new ArrayList<>();
        try {
            String url = Datos.url_server + "todobatallas/__datos/opiniones/conseguir_valoracion.php?generales";
            JSONArray jsonArray = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(url);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonData = (JSONObject) jsonArray.get(i);

                int idBatalla = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "id_batalla");
                int fms =  FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "fms");
                // batalla_cargada has to be set after this call because the counting overload
                // leaves it false.
                ValoracionBatalla_Comunidad valoracionBatalla = ConseguirValoracionBatalla(idBatalla, fms);
                valoracionBatalla.batalla_cargada = true;
                valoracionBatalla.batallasConjunta = FuncionesAuxiliares.conseguir_batalla(idBatalla, fms);
                resultado.add(valoracionBatalla);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultado;
    }
    public static ArrayList<ValoracionBatalla_Comunidad> ConseguirValoracion_BatallasMasPolemicas() {
        // Same flow as the most-voted list; only the polemicas flag differs, and that flag makes
        // the server choose the battles.
        ArrayList<ValoracionBatalla_Comunidad> resultado = new ArrayList<>();
        try {
            String url = Datos.url_server + "todobatallas/__datos/opiniones/conseguir_valoracion.php?polemicas";
            JSONArray jsonArray = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(url);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonData = (JSONObject) jsonArray.get(i);

                int idBatalla = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "id_batalla");
                int fms =  FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "fms");
                ValoracionBatalla_Comunidad valoracionBatalla = ConseguirValoracionBatalla(idBatalla, fms);
                valoracionBatalla.batalla_cargada = true;
                valoracionBatalla.batallasConjunta = FuncionesAuxiliares.conseguir_batalla(idBatalla, fms);
                resultado.add(valoracionBatalla);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultado;
    }

    //Conseguir la valoracion del usuario
    public static ValoracionBatalla_Usuario ConseguirOpinionesBatalla_Propia(BatallasConjuntas batallasConjunta){
        // Scans every rating of the battle for the current user's own one. The first row whose
        // id_usuario equals UsuarioGeneral.idUsuario is returned fully filled in. If none matches
        // or the request fails, the fresh default is returned, with valoracion 0 and an empty
        // opinion, so valoracion 0 means no own rating was found.
        ValoracionBatalla_Usuario opinionBatalla = new ValoracionBatalla_Usuario();
        try {
            // The rating labels are fetched once, before the loop, because every row belongs to
            // the same battle.
            ArrayList<String> valoraciones = batallasConjunta.valoracionesPosibles();
            String url = Datos.url_server + "todobatallas/__datos/opiniones/conseguir_valoracion.php?";
            url += "id=" + batallasConjunta.idBatalla() + "&";
            url += "fms=" + batallasConjunta.modo;

            JSONArray jsonArray = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(url);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonData = (JSONObject) jsonArray.get(i);

                int id_usuario = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "id_usuario");
                int valoracion = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "valoracion");
                String opinion = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(jsonData, "opinion");
                String nick = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(jsonData, "nick");
                String fecha = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(jsonData, "fecha");
                ValoracionBatalla_Usuario valoracionBatalla = new ValoracionBatalla_Usuario();
                valoracionBatalla.id_usuario = id_usuario;
                valoracionBatalla.valoracion = valoracion;
                valoracionBatalla.opinion = opinion;
                valoracionBatalla.nick = nick;
                // batallasConjunta is not filled in here, so the flag stays false and the opinions
                // adapter hides the nested battle row.
                valoracionBatalla.batalla_cargada = false;
                valoracionBatalla.fecha = FuncionesAuxiliares_TratamientoDatos.StringToDateCompleto(fecha);

                // Ratings start at 1 but the label list starts at 0, so valoracion 3 picks
                // valoraciones.get(2). A rating of 0 gives rango -1, and a rating past the end
                // gives an index out of range; the bounds check skips both, which leaves
                // valoracion_escrita empty.
                int rango = valoracion - 1;
                if (rango >= 0 && rango < valoraciones.size())
                    valoracionBatalla.valoracion_escrita = valoraciones.get(rango);

                // The row is fully filled in before this check, so the returned object already
                // carries the nick, date and label; rows for other users built before the match
                // are simply dropped.
                if (id_usuario == UsuarioGeneral.idUsuario)
                    return valoracionBatalla;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return opinionBatalla;
    }

    public static ArrayList<ValoracionBatalla_Usuario> ConseguirOpinionesBatalla(BatallasConjuntas batallasConjunta){
        // Lists the battle's ratings that have written text, in server order. Ratings with an
        // empty opinion still count in the vote tallies but are left out here, so this list can be
        // shorter than votaciones_total.
        ArrayList<ValoracionBatalla_Usuario> resultado = new ArrayList<>();
        try {
            ArrayList<String> valoraciones = batallasConjunta.valoracionesPosibles();
            String url = Datos.url_server + "todobatallas/__datos/opiniones/conseguir_valoracion.php?";
            url += "id=" + batallasConjunta.idBatalla() + "&";
            url += "fms=" + batallasConjunta.modo;

            JSONArray jsonArray = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(url);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonData = (JSONObject) jsonArray.get(i);

                int id_usuario = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "id_usuario");
                int valoracion = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "valoracion");
                String opinion = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(jsonData, "opinion");
                String nick = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(jsonData, "nick");
                String fecha = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(jsonData, "fecha");
                ValoracionBatalla_Usuario valoracionBatalla = new ValoracionBatalla_Usuario();
                valoracionBatalla.id_usuario = id_usuario;
                valoracionBatalla.valoracion = valoracion;
                valoracionBatalla.opinion = opinion;
                valoracionBatalla.nick = nick;
                valoracionBatalla.batalla_cargada = false;
                valoracionBatalla.fecha = FuncionesAuxiliares_TratamientoDatos.StringToDateCompleto(fecha);

                int rango = valoracion - 1;
                if (rango >= 0 && rango < valoraciones.size())
                    valoracionBatalla.valoracion_escrita = valoraciones.get(rango);

                // Keeps only rows with text; ratings given without an opinion stay out of this
                // list.
                if (opinion.length() > 0)
                    resultado.add(valoracionBatalla);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return resultado;
    }
    public static ArrayList<ValoracionBatalla_Usuario> ConseguirOpiniones_Ultimas(){
        // The request sends no query string, and each returned row names its own battle. Each
        // battle is therefore resolved with conseguir_batalla and flagged batalla_cargada, so the
        // adapter can show which battle the opinion is about. Unlike the per-battle list, rows
        // with an empty opinion are kept.
        ArrayList<ValoracionBatalla_Usuario> resultado = new ArrayList<>();
        try {
            String url = Datos.url_server + "todobatallas/__datos/opiniones/conseguir_valoracion.php";
            System.out.println(url);
            JSONArray jsonArray = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(url);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonData = (JSONObject) jsonArray.get(i);

                int id_batalla = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "id_batalla");
                int fms = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "fms");
                BatallasConjuntas batallasConjunta = FuncionesAuxiliares.conseguir_batalla(id_batalla, fms);

                int id_usuario = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "id_usuario");
                int valoracion = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "valoracion");
                String opinion = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(jsonData, "opinion");
                String nick = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(jsonData, "nick");
                String fecha = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(jsonData, "fecha");
                ValoracionBatalla_Usuario valoracionBatalla = new ValoracionBatalla_Usuario();
                valoracionBatalla.batallasConjunta = batallasConjunta;
                valoracionBatalla.batalla_cargada = true;
                valoracionBatalla.id_usuario = id_usuario;
                valoracionBatalla.valoracion = valoracion;
                valoracionBatalla.opinion = opinion;
                valoracionBatalla.nick = nick;
                valoracionBatalla.fecha = FuncionesAuxiliares_TratamientoDatos.StringToDateCompleto(fecha);

                // The label list is read inside the loop, from this row's battle, because each row
                // may belong to a different battle.
                ArrayList<String> valoraciones = batallasConjunta.valoracionesPosibles();
                int rango = valoracion - 1;
                if (rango >= 0 && rango < valoraciones.size())
                    valoracionBatalla.valoracion_escrita = valoraciones.get(rango);

                resultado.add(valoracionBatalla);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return resultado;
    }

    public static ArrayList<ValoracionBatalla_Comunidad> ConseguirValoracion_BatallasMasVotadas(Social.GrupoAmigos grupoAmigos){
        // Within a friends group, each returned row already carries the server's vote counts. The
        // JSONObject overload reads them straight from the row, so no second request per battle is
        // needed; only the battle itself is resolved separately.
        ArrayList<ValoracionBatalla_Comunidad> resultado = new ArrayList<>();
        try {
            // The group id goes into the query, and the mas_votadas mode is appended as a bare
            // parameter with no value.
            String url = Datos.url_server + "todobatallas/__datos/opiniones/conseguir_valoracion_grupo.php?id_grupo=" + grupoAmigos.idGrupo + "&";
            url += "mas_votadas";

            JSONArray jsonArray = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(url);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonData = (JSONObject) jsonArray.get(i);

                int id_batalla = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "id_batalla");
                int fms = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "fms");
                ValoracionBatalla_Comunidad batalla_comunidad = ConseguirValoracionBatalla(jsonData);
                // Flagged as loaded because the battle is resolved on the next line.
                batalla_comunidad.batalla_cargada = true;
                batalla_comunidad.batallasConjunta = FuncionesAuxiliares.conseguir_batalla(id_batalla, fms);
                resultado.add(batalla_comunidad);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return resultado;
    }
    /**
     * Group counterpart of the controversial list; it matches the group most-voted method except
     * for the polemicas flag.
     */
    public static ArrayList<ValoracionBatalla_Comunidad> ConseguirValoracion_BatallasMasPolemicas(Social.GrupoAmigos grupoAmigos){
        ArrayList<ValoracionBatalla_Comunidad> resultado = new ArrayList<>();
        try {
            String url = Datos.url_server + "todobatallas/__datos/opiniones/conseguir_valoracion_grupo.php?id_grupo=" + grupoAmigos.idGrupo + "&";
            url += "polemicas";

            JSONArray jsonArray = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(url);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonData = (JSONObject) jsonArray.get(i);

                int id_batalla = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "id_batalla");
                int fms = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "fms");
                ValoracionBatalla_Comunidad batalla_comunidad = ConseguirValoracionBatalla(jsonData);
                batalla_comunidad.batalla_cargada = true;
                batalla_comunidad.batallasConjunta = FuncionesAuxiliares.conseguir_batalla(id_batalla, fms);
                resultado.add(batalla_comunidad);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return resultado;
    }
    /**
     * Copies tallies the server has already computed out of a single row. votaciones_total is
     * taken as sent and is not checked against the four buckets. If one read throws, the fields
     * after it stay at zero and the partly filled object is still returned.
     */
    private static ValoracionBatalla_Comunidad ConseguirValoracionBatalla(JSONObject jsonData) {
        ValoracionBatalla_Comunidad valoracionBatalla = new ValoracionBatalla_Comunidad();
        try {
            valoracionBatalla.votaciones_total = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "votaciones_total");
            valoracionBatalla.votaciones_1 = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "votaciones_1");
            valoracionBatalla.votaciones_2 = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "votaciones_2");
            valoracionBatalla.votaciones_3 = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "votaciones_3");
            valoracionBatalla.votaciones_4 = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "votaciones_4");
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return valoracionBatalla;
    }

    /**
     * Tally for one battle limited to a friends group; it passes the battle's id and mode to the
     * private overload.
     */
    public static ValoracionBatalla_Comunidad ConseguirValoracionBatalla(BatallasConjuntas batallasConjunta, Social.GrupoAmigos grupoAmigos){
        return ConseguirValoracionBatalla(batallasConjunta.idBatalla(), batallasConjunta.modo, grupoAmigos);
    }
    /**
     * Only the first array element is used, and it holds the group's tallies for this battle. An
     * empty array leaves resultado as the fresh all-zero object, so pct gives "0 %" for every
     * bucket.
     */
    private static ValoracionBatalla_Comunidad ConseguirValoracionBatalla(int id_batalla, int fms, Social.GrupoAmigos grupoAmigos){
        ValoracionBatalla_Comunidad resultado = new ValoracionBatalla_Comunidad();
        try {
            String url = Datos.url_server + "todobatallas/__datos/opiniones/conseguir_valoracion_grupo.php?id_grupo=" + grupoAmigos.idGrupo + "&";
            url += "id=" + id_batalla + "&";
            url += "fms=" + fms + "&";
            // The mode flag batalla_concreta_estadisticas is sent as a bare parameter, like the
            // other group modes.
            url += "batalla_concreta_estadisticas";
            System.out.println(url);

            JSONArray jsonArray = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(url);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonData = (JSONObject) jsonArray.get(i);
                resultado = ConseguirValoracionBatalla(jsonData);
                break;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return resultado;
    }

    /**
     * Group opinions for one battle. The rows carry no nick, so each one calls
     * Social.ConseguirUsuario, which means one user lookup per opinion. Unlike the global version,
     * rows with an empty opinion are kept.
     */
    public static ArrayList<ValoracionBatalla_Usuario> ConseguirOpinionesBatalla(BatallasConjuntas batallasConjunta, Social.GrupoAmigos grupoAmigos){
        ArrayList<ValoracionBatalla_Usuario> resultado = new ArrayList<>();
        try {
            ArrayList<String> valoraciones = batallasConjunta.valoracionesPosibles();
            String url = Datos.url_server + "todobatallas/__datos/opiniones/conseguir_valoracion_grupo.php?id_grupo=" + grupoAmigos.idGrupo + "&";
            url += "batalla_concreta_opiniones&";
            url += "id=" + batallasConjunta.idBatalla() + "&";
            url += "fms=" + batallasConjunta.modo;

            JSONArray jsonArray = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(url);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonData = (JSONObject) jsonArray.get(i);

                int id_usuario = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "id_usuario");
                int valoracion = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "valoracion");
                String opinion = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(jsonData, "opinion");
                String fecha = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(jsonData, "fecha");

                // The whole loop runs inside one try, so if this lookup throws, the loop stops and
                // the rows collected so far are returned.
                Social.Usuario usuario_aux = Social.ConseguirUsuario(id_usuario);

                ValoracionBatalla_Usuario valoracionBatalla = new ValoracionBatalla_Usuario();
                valoracionBatalla.batalla_cargada = false;
                valoracionBatalla.id_usuario = id_usuario;
                valoracionBatalla.valoracion = valoracion;
                valoracionBatalla.opinion = opinion;
                valoracionBatalla.nick = usuario_aux.nick;
                valoracionBatalla.fecha = FuncionesAuxiliares_TratamientoDatos.StringToDateCompleto(fecha);

                int rango = valoracion - 1;
                if (rango >= 0 && rango < valoraciones.size())
                    valoracionBatalla.valoracion_escrita = valoraciones.get(rango);

                resultado.add(valoracionBatalla);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return resultado;
    }
    /**
     * Recent opinions inside a friends group. It combines the per-row battle lookup of the global
     * recent list with the per-row user lookup for the nick, so each row costs two extra lookups.
     */
    public static ArrayList<ValoracionBatalla_Usuario> ConseguirOpiniones_Ultimas(Social.GrupoAmigos grupoAmigos){
        ArrayList<ValoracionBatalla_Usuario> resultado = new ArrayList<>();
        try {
            String url = Datos.url_server + "todobatallas/__datos/opiniones/conseguir_valoracion_grupo.php?id_grupo=" + grupoAmigos.idGrupo + "&";
            url += "ultimas";
            System.out.println(url);

            JSONArray jsonArray = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(url);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonData = (JSONObject) jsonArray.get(i);

                int id_batalla = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "id_batalla");
                int fms = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "fms");
                BatallasConjuntas batallasConjunta = FuncionesAuxiliares.conseguir_batalla(id_batalla, fms);

                int id_usuario = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "id_usuario");
                int valoracion = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "valoracion");
                String opinion = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(jsonData, "opinion");
                String fecha = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(jsonData, "fecha");

                // Fetched for the nick only, as in the group per-battle opinions.
                Social.Usuario usuario_aux = Social.ConseguirUsuario(id_usuario);

                ValoracionBatalla_Usuario valoracionBatalla = new ValoracionBatalla_Usuario();
                valoracionBatalla.batallasConjunta = batallasConjunta;
                valoracionBatalla.batalla_cargada = true;
                valoracionBatalla.id_usuario = id_usuario;
                valoracionBatalla.valoracion = valoracion;
                valoracionBatalla.opinion = opinion;
                valoracionBatalla.nick = usuario_aux.nick;
                valoracionBatalla.fecha = FuncionesAuxiliares_TratamientoDatos.StringToDateCompleto(fecha);

                // As with the global recent list, the labels come from each row's own battle.
                ArrayList<String> valoraciones = batallasConjunta.valoracionesPosibles();
                int rango = valoracion - 1;
                if (rango >= 0 && rango < valoraciones.size())
                    valoracionBatalla.valoracion_escrita = valoraciones.get(rango);

                resultado.add(valoracionBatalla);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return resultado;
    }

    /**
     * Recent opinions of a single user, requested by that user's id. The nick is taken from the
     * usuario_stats argument rather than from a lookup, while each row's battle is still resolved
     * one by one.
     */
    public static ArrayList<ValoracionBatalla_Usuario> ConseguirOpiniones_Ultimas(Social.Usuario usuario_stats){
        ArrayList<ValoracionBatalla_Usuario> resultado = new ArrayList<>();
        try {
            String url = Datos.url_server + "todobatallas/__datos/opiniones/conseguir_valoracion_usuario.php?id_usuario=" + usuario_stats.idUsuario + "&";
            url += "ultimas";
            System.out.println(url);

            JSONArray jsonArray = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(url);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonData = (JSONObject) jsonArray.get(i);

                int id_batalla = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "id_batalla");
                int fms = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "fms");
                BatallasConjuntas batallasConjunta = FuncionesAuxiliares.conseguir_batalla(id_batalla, fms);

                int id_usuario = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "id_usuario");
                int valoracion = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "valoracion");
                // The opinion is read with JSONObject.get and toString, unlike the other methods
                // here, so a non-string JSON value turns into its text form.
                String opinion = jsonData.get("opinion").toString();

                ValoracionBatalla_Usuario valoracionBatalla = new ValoracionBatalla_Usuario();
                valoracionBatalla.batallasConjunta = batallasConjunta;
                valoracionBatalla.batalla_cargada = true;
                valoracionBatalla.id_usuario = id_usuario;
                valoracionBatalla.valoracion = valoracion;
                valoracionBatalla.opinion = opinion;
                valoracionBatalla.nick = usuario_stats.nick;
                valoracionBatalla.fecha = FuncionesAuxiliares_TratamientoDatos.StringToDateCompleto(FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(jsonData, "fecha"));

                ArrayList<String> valoraciones = batallasConjunta.valoracionesPosibles();
                int rango = valoracion - 1;
                if (rango >= 0 && rango < valoraciones.size())
                    valoracionBatalla.valoracion_escrita = valoraciones.get(rango);

                resultado.add(valoracionBatalla);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return resultado;
    }

    //ADAPTER OPINIONES
    public static class Adapter_OpinionesComunidadBatalla extends BaseAdapter {
        /**
         * Adapter for opinion rows. Each row shows the avatar, nick, opinion text, rating label
         * and date, plus the battle as a one-item nested list when batalla_cargada is true.
         * activity is used to inflate views and to start the battle screen when the nested battle
         * is clicked.
         */
        protected Activity activity;
        protected ArrayList<ValoracionBatalla_Usuario> valoraciones = new ArrayList();
        private LayoutInflater inflater;

        public Adapter_OpinionesComunidadBatalla(Activity activity, ArrayList<ValoracionBatalla_Usuario> _valoraciones) {
            this.activity = activity;
            // The caller's list is copied into the adapter's own list, so later changes to the
            // caller's list do not reach this adapter until a new one is built.
            valoraciones.clear();
            valoraciones.addAll(_valoraciones);
            inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return valoraciones.size();
        }

        @Override
        public Object getItem(int position) {
            return valoraciones.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call; the view argument passed in is not used.
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
            View vi = inflater.inflate(R.layout.comunidad_batalla_opinioncomunidad_item, null);
            try {
                // Each section below has its own try block, so a failure in one of them, such as a
                // view id missing from the layout, still lets the other sections fill in.
                final ValoracionBatalla_Usuario valoracion = valoraciones.get(position);

                try {
                    // The nested ListView always holds exactly this one battle and uses
                    // AdapterBatallas to draw it.
                    if (valoracion.batalla_cargada) {
                        ListView listview_aux = (ListView) vi.findViewById(R.id.listview);
                        final ArrayList<BatallasConjuntas> batallas = new ArrayList<BatallasConjuntas>();

                        batallas.add(valoracion.batallasConjunta);
                        listview_aux.setAdapter(new AdapterBatallas(activity, batallas));

                        // Change ListView Height Based on items
                        Utility.setListViewHeightBasedOnChildren(listview_aux);

                        listview_aux.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    // The clicked battle is handed over through a static field on
                                    // Batalla_Dentro_Activity, set before startActivity so it is
                                    // already in place when the new screen starts; the position
                                    // here is inside the one-item nested list.
                                    Batalla_Dentro_Activity.batallaConjunta = batallas.get(position);
                                    activity.startActivity(new Intent(activity, Batalla_Dentro_Activity.class));
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // Without a loaded battle, the whole nested-list container is hidden, not
                        // just the list.
                        vi.findViewById(R.id.listview_layout).setVisibility(View.GONE);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                try {
                    TextView nick = (TextView) vi.findViewById(R.id.nick_usuario);
                    // Shown upper-cased; the default empty nick gives an empty label.
                    nick.setText(valoracion.nick.toUpperCase());
                    nick.setTypeface(Fuentes.coffee);

                    CircleImageView image = (CircleImageView) vi.findViewById(R.id.usuario_foto);
                    Picasso.with(activity).load(valoracion.foto()).error(R.drawable.artista).into(image);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                try {
                    TextView opinion = (TextView) vi.findViewById(R.id.opinion_usuario);
                    opinion.setText(valoracion.opinion);
                    opinion.setTypeface(Fuentes.coffee);

                    TextView valoracion_str = (TextView) vi.findViewById(R.id.valoracion_usuario);
                    valoracion_str.setText(valoracion.valoracion_escrita);
                    valoracion_str.setTypeface(Fuentes.nba_font);

                    TextView fecha = (TextView) vi.findViewById(R.id.fecha);
                    fecha.setText(Calendario.FechaEscritaConHora(valoracion.fecha, true));
                    fecha.setTypeface(Fuentes.nba_font);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }

            return vi;
        }
    }

    public static class Adapter_ValoracionComunidad_Stats extends BaseAdapter {
        /**
         * Adapter for vote-statistics rows: the optional nested battle, four rating labels with
         * their percentages, and the total number of votes.
         */
        protected Activity activity;
        protected ArrayList<ValoracionBatalla_Comunidad> valoraciones = new ArrayList();
        private LayoutInflater inflater;

        public Adapter_ValoracionComunidad_Stats(Activity activity, ArrayList<ValoracionBatalla_Comunidad> _valoraciones) {
            this.activity = activity;
            valoraciones.clear();
            valoraciones.addAll(_valoraciones);
            inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return valoraciones.size();
        }

        @Override
        public Object getItem(int position) {
            return valoraciones.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // The item is fetched outside the try blocks, so a bad position throws out of getView
            // instead of being printed.
            final ValoracionBatalla_Comunidad valoracion = valoraciones.get(position);
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
            View vi = inflater.inflate(R.layout.comunidad_batalla_opinioncomunidad_item2, null);
            try {
                // Uses the same one-battle nested list, click hand-over and hiding rule as the
                // opinions adapter.
                if (valoracion.batalla_cargada) {
                    ListView listview_aux = (ListView) vi.findViewById(R.id.listview);
                    final ArrayList<BatallasConjuntas> batallas = new ArrayList<BatallasConjuntas>();

                    batallas.add(valoracion.batallasConjunta);
                    listview_aux.setAdapter(new AdapterBatallas(activity, batallas));

                    // Change ListView Height Based on items
                    Utility.setListViewHeightBasedOnChildren(listview_aux);

                    listview_aux.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                Batalla_Dentro_Activity.batallaConjunta = batallas.get(position);
                                activity.startActivity(new Intent(activity, Batalla_Dentro_Activity.class));
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    });
                } else {
                    vi.findViewById(R.id.listview_layout).setVisibility(View.GONE);
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }

            try {
                TextView texto = (TextView) vi.findViewById(R.id.texto);
                texto.setTypeface(Fuentes.hardcore_poster);


                TextView votaciones_1_escrito = (TextView) vi.findViewById(R.id.votaciones_1_escrito);
                votaciones_1_escrito.setTypeface(Fuentes.coffee);

                TextView votaciones_1 = (TextView) vi.findViewById(R.id.votaciones_1);
                votaciones_1.setTypeface(Fuentes.numeros);


                TextView votaciones_2_escrito = (TextView) vi.findViewById(R.id.votaciones_2_escrito);
                votaciones_2_escrito.setTypeface(Fuentes.coffee);

                TextView votaciones_2 = (TextView) vi.findViewById(R.id.votaciones_2);
                votaciones_2.setTypeface(Fuentes.numeros);


                TextView votaciones_3_escrito = (TextView) vi.findViewById(R.id.votaciones_3_escrito);
                votaciones_3_escrito.setTypeface(Fuentes.coffee);

                TextView votaciones_3 = (TextView) vi.findViewById(R.id.votaciones_3);
                votaciones_3.setTypeface(Fuentes.numeros);


                TextView votaciones_4_escrito = (TextView) vi.findViewById(R.id.votaciones_4_escrito);
                votaciones_4_escrito.setTypeface(Fuentes.coffee);

                TextView votaciones_4 = (TextView) vi.findViewById(R.id.votaciones_4);
                votaciones_4.setTypeface(Fuentes.numeros);


                TextView numero_votaciones = (TextView) vi.findViewById(R.id.numero_votaciones);
                numero_votaciones.setTypeface(Fuentes.nba_font);
                // The total is set before the labels, so it still shows if the label lookup below
                // throws.
                numero_votaciones.setText("Numero de votaciones: " + valoracion.votaciones_total);

                // The labels come from the battle's valoracionesPosibles, and the list must have
                // at least four entries. With fewer, get throws and the catch skips the remaining
                // labels and all four percentages.
                ArrayList<String> valoracion_posibles = valoracion.batallasConjunta.valoracionesPosibles();
                votaciones_1_escrito.setText(valoracion_posibles.get(0));
                votaciones_2_escrito.setText(valoracion_posibles.get(1));
                votaciones_3_escrito.setText(valoracion_posibles.get(2));
                votaciones_4_escrito.setText(valoracion_posibles.get(3));

                // Every percentage uses votaciones_total as its base; pct explains the truncation.
                votaciones_1.setText(valoracion.pct_1());
                votaciones_2.setText(valoracion.pct_2());
                votaciones_3.setText(valoracion.pct_3());
                votaciones_4.setText(valoracion.pct_4());
            }catch (Exception ex){
                ex.printStackTrace();
            }

            return vi;
        }
    }

    //PUNTUACION DE BATALLAS FMS
    public static Batalla_FMS Conseguir_ValoracionBatallaFMS_Barras_Usuario(Batalla_FMS batalla_fms){
        // Finds the current user's own bar scores for one FMS battle in their account data; only
        // the argument's idBatalla_FMS is used. A reply idUsuario of -1 sets
        // UsuarioGeneral.logeado to false and returns the empty Batalla_FMS. Otherwise the
        // valoraciones array is searched for entries with the same battle id; if none match, the
        // empty object is returned.
        Batalla_FMS aux = new Batalla_FMS();
        try {
            String url = Datos.url_server + "dev01/barras_v2/InformacionCuenta.php?idUsuario=" + UsuarioGeneral.idUsuario;

            // This reply is a single object rather than an array, so it is cast to JSONObject.
            JSONObject jsonData = (JSONObject) FuncionesAuxiliares_TratamientoDatos.LeerJSON(url);
            int idUsuario = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonData, "idUsuario");
            if (idUsuario == -1) {
                UsuarioGeneral.logeado = false;
            } else {
                JSONArray jsonArray = FuncionesAuxiliares_TratamientoDatos.ConseguirArray(jsonData, "valoraciones");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject valoraciones = (JSONObject) jsonArray.get(i);
                    int id_batalla = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(valoraciones, "idBatallaFMS");
                    // Matching is by idBatalla_FMS only, and the loop does not stop at a match, so
                    // when several entries match, the last one wins.
                    if (id_batalla == batalla_fms.idBatalla_FMS) {
                        aux.idBatalla_FMS = id_batalla;
                        aux.ganador = FuncionesAuxiliares.conseguir_artistas(FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(valoraciones, "ganadorId"));
                        aux.perdedor = FuncionesAuxiliares.conseguir_artistas(FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(valoraciones, "perdedorId"));
                        aux.puntos_ganador = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Float_JSON(valoraciones, "puntosGanador");
                        aux.puntos_perdidos = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Float_JSON(valoraciones, "puntosPerdedor");
                        // replica is worked out from the scores instead of read from the reply. It
                        // is false only when the winner's points are strictly higher: 6.0 against
                        // 5.5 gives false, while a tie such as 5.5 against 5.5 gives true.
                        if (aux.puntos_ganador > aux.puntos_perdidos)
                            aux.replica = false;
                        else
                            aux.replica = true;
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return aux;
    }


    public static Batalla_FMS Conseguir_ValoracionBatallaFMS_Barras_Comunidad(Batalla_FMS batalla_fms){
        // Community result for one FMS battle. Each array element overwrites every field of aux,
        // so the returned object reflects the last element, and an empty array returns the default
        // Batalla_FMS. Unlike the user version, replica is read from the server as an integer.
        Batalla_FMS aux = new Batalla_FMS();
        try {
            String url = Datos.url_server + "dev01/barras_v2/Clasificacion_Comunidad.php?";
            url += "idBatalla_FMS=" + batalla_fms.idBatalla_FMS;
            System.out.println(url);

            JSONArray jsonArray = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(url);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject valoraciones = (JSONObject) jsonArray.get(i);
                aux.idBatalla_FMS = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(valoraciones, "idBatallaFMS");
                aux.ganador = FuncionesAuxiliares.conseguir_artistas(FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(valoraciones, "ganadorId"));
                aux.perdedor = FuncionesAuxiliares.conseguir_artistas(FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(valoraciones, "perdedorId"));
                // Only the value 1 gives true; any other value gives false.
                int replica = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(valoraciones, "replica");
                if (replica == 1)
                    aux.replica = true;
                else
                    aux.replica = false;

                aux.puntos_ganador = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Float_JSON(valoraciones, "puntosGanador");
                aux.puntos_perdidos = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Float_JSON(valoraciones, "puntosPerdedor");
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return aux;
    }
}
