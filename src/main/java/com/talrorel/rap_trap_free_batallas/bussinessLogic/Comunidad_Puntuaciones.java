/*
 * Sends a logged-in user's rating of a battle and reads community rating summaries back from the
 * server at Datos.url_server. It also keeps those summaries in an in-memory cache. A
 * BatallasConjuntas is routed three ways everywhere: modo 0 without torneo_fms, modo 0 with
 * torneo_fms, and any other modo, which reads batalla_fms. Each route has its own static cache
 * list, its own server folder and its own flags. Single-battle reads go through
 * Conseguir_Puntuacion, which gets or creates the cache entry in Conseguir_Puntuacion_Lista and
 * then fills it from JSON. The community ranking methods fill the same cache entries as a side
 * effect. Errors are caught and printed, and callers get empty results instead of exceptions.
 */
package com.talrorel.rap_trap_free_batallas.bussinessLogic;

import android.graphics.Color;

import com.talrorel.rap_trap_free_batallas._propiedades.Datos;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.rap_trap_free_batallas.dataAccess._cargando.DataAccess_ComprobarVersion;
import com.talrorel.rap_trap_free_batallas.domain.Batalla;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * All state is static, so a cached summary is shared by every caller for the life of the process,
 * and an object returned to one screen is the same object another screen later gets for that
 * battle.
 */
public class Comunidad_Puntuaciones
{
    //Lista de puntuaciones
    private static ArrayList<Puntuacion_Batalla> puntuacion_batallas = new ArrayList<>();
    /**
     * Cache for BatallasConjuntas whose modo is not 0, keyed by batalla_fms.idBatalla_FMS.
     */
    private static ArrayList<Puntuacion_Batalla> puntuacion_batallas_fms = new ArrayList<>();
    /**
     * Cache for modo 0 battles with torneo_fms set. They are keyed by batalla.idBatalla like the
     * first list, so keeping them in a separate list stops an ordinary battle and a torneo_fms
     * battle with the same id number from sharing one entry.
     */
    private static ArrayList<Puntuacion_Batalla> puntuacion_batallas_fms_evento = new ArrayList<>();

    /**
     * Envía la puntuación de una batalla dada por un usuario.
     * @param batalla Batalla de la que se envía la puntuación, tanto de batallas como de FMS.
     * @param puntuacion Puntuación.
     */
    public static void Enviar_Puntuacion(BatallasConjuntas batalla, int puntuacion){
        // The same modo/torneo_fms split used for the cache and the JSON folders picks which
        // sender runs, and each sender passes a different pair of flags to the private
        // Enviar_Puntuacion.
        try
        {
            // Only modo 0 reads the batalla field; every other modo value reads batalla_fms, so a
            // wrapper whose field for its modo is null fails here and is caught below.
            if(batalla.modo == 0){
                if(!batalla.batalla.torneo_fms){
                    Enviar_Puntuacion_Batalla(batalla.batalla, puntuacion);
                }
                else{
                    // torneo_fms battles are still Batalla objects, but they go out with both fms
                    // and evento_fms true.
                    Enviar_Puntuacion_BatallaFMS_Evento(batalla.batalla, puntuacion);
                }
            }
            else{
                Enviar_Puntuacion_BatallaFMS(batalla.batalla_fms, puntuacion);
            }
        }
        catch(Exception ex){
            // A failed send is only printed; the caller gets no signal that the vote was not
            // delivered.
            ex.printStackTrace();
        }
    }

    /**
     * Envía la puntuación de una batalla dada por un usuario.
     * @param batalla Batalla de la que se envía la puntuación.
     * @param puntuacion Puntuación.
     */
    public static void Enviar_Puntuacion_Batalla(Batalla batalla, int puntuacion)
    {
        try
        {
            //Si estamos logeados.
            if(UsuarioGeneral.logeado){
                // When UsuarioGeneral.logeado is false nothing is sent and no error is raised.
                // Ordinary battles are sent with fms and evento_fms both false.
                Enviar_Puntuacion(batalla.idBatalla, UsuarioGeneral.idUsuario, puntuacion, false, false);
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Envía la puntuación de una batalla dada por un usuario.
     * @param batalla Batalla de la que se envía la puntuación.
     * @param puntuacion Puntuación.
     */
    public static void Enviar_Puntuacion_BatallaFMS(Batalla_FMS batalla, int puntuacion)
    {
        try
        {
            //Si estamos logeados.
            if(UsuarioGeneral.logeado){
                // Uses idBatalla_FMS with fms true and evento_fms false, the only combination that
                // sends a Batalla_FMS id.
                Enviar_Puntuacion(batalla.idBatalla_FMS, UsuarioGeneral.idUsuario, puntuacion, true, false);
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Envía la puntuación de una batalla dada por un usuario.
     * @param batalla Batalla de la que se envía la puntuación.
     * @param puntuacion Puntuación.
     */
    public static void Enviar_Puntuacion_BatallaFMS_Evento(Batalla batalla, int puntuacion)
    {
        try
        {
            //Si estamos logeados.
            if(UsuarioGeneral.logeado){
                // Sends the Batalla id with both flags true, which lets the server tell these
                // votes apart from ordinary battles that may share the same id number.
                Enviar_Puntuacion(batalla.idBatalla, UsuarioGeneral.idUsuario, puntuacion, true, true);
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Envía la puntuación de una batalla dada por un usuario.
     */
    private static void Enviar_Puntuacion(int idBatalla, int idUsuario, int puntuacion, boolean fms, boolean evento_fms)
    {
        try
        {
            //obtenemos la dirección a la que llamaremos para enviar la puntuación.
            String direccion = Datos.url_server + "todobatallas/__datos/puntuaciones/enviar_puntuacion.php?";

            //Añadimos los parámetros.
            direccion += "&idBatalla="+idBatalla;
            // Parameters are appended in a fixed order, each with a leading "&". For idBatalla 12,
            // idUsuario 5 and puntuacion 8 the query starts
            // "enviar_puntuacion.php?&idBatalla=12&idUsuario=5&puntuacion=8" and is followed by
            // the two converted flags. All three values are ints, so they need no escaping.
            direccion += "&idUsuario="+idUsuario;
            direccion += "&puntuacion="+puntuacion;
            // The text written for each flag is whatever
            // FuncionesAuxiliares_TratamientoDatos.BooleanToString returns.
            direccion += "&fms="+FuncionesAuxiliares_TratamientoDatos.BooleanToString(fms);
            direccion += "&evento_fms="+FuncionesAuxiliares_TratamientoDatos.BooleanToString(evento_fms);

            System.out.println(direccion);

            // The response line is read but discarded, and no cache entry is updated. A later
            // Conseguir_Puntuacion with recargar false keeps showing the old summary until it is
            // reloaded with recargar true.
            FuncionesAuxiliares_TratamientoDatos.LeerLinea(direccion);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Conseguir lista de puntuaciones de la batalla
     * @param batalla Batalla Consultada en la lista de puntuaciones.
     * @param recargar Si recargar los datos, o coger la lista ya en memoria.
     * @return Batalla puntuación.
     */
    public static Puntuacion_Batalla Conseguir_Puntuacion(BatallasConjuntas batalla, boolean recargar){
        // Fetches over the network only when the caller asks for it or the battle has never been
        // loaded, and otherwise returns the shared cached object.
        try
        {
            // This lookup also creates and stores an empty entry with cargado false when the
            // battle is not yet cached, so the check below sends a battle's first request to the
            // network.
            Puntuacion_Batalla puntuacionBatalla = Conseguir_Puntuacion_Lista(batalla);
            // For example, a fresh entry has cargado false and triggers a download even with
            // recargar false. An entry filled earlier, by this method or by a ranking list, is
            // returned as is.
            if(recargar || !puntuacionBatalla.cargado){
                return Conseguir_Puntuacion(batalla);
            }
            else{
                return puntuacionBatalla;
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            // Falls back to a new empty object that is not in the cache, so its numero_votaciones
            // is 0 and PuntuacionMedia shows "-".
            return new Puntuacion_Batalla();
        }
    }

    /**
     * Conseguir lista de puntuaciones de unas batalla
     * @param batalla Batalla Conjunta
     * @return Lista de puntuaciones.
     */
    public static Puntuacion_Batalla Conseguir_Puntuacion(BatallasConjuntas batalla){
        // Downloads one battle's summary file, copies it into that battle's shared cache entry and
        // marks the entry loaded.
        try
        {
            //URL de conexión.
            String direccion = Datos.url_server +"todobatallas/__datos/puntuaciones/";
            // The folder follows the same three-way split as the cache lists. For modo 0,
            // torneo_fms false and idBatalla 42, the path becomes "puntuaciones/batallas/42.json"
            // followed by the version parameter.
            if(batalla.modo == 0){
                if(!batalla.batalla.torneo_fms){
                    direccion += "batallas/"+batalla.batalla.idBatalla+".json";
                }
                else{
                    direccion += "batallas_fms_evento/"+batalla.batalla.idBatalla+".json";
                }
            }
            else{
                direccion += "batallas_fms/"+batalla.batalla_fms.idBatalla_FMS+".json";
            }

            // Adds the string from DataAccess_ComprobarVersion.VersionParametro to the file URL.
            // The per-user PHP queries further down do not add it.
            direccion += DataAccess_ComprobarVersion.VersionParametro();

            //Imprimir URL
            System.out.println(direccion);
            // The file must parse to a JSON object; any other type makes the cast throw, and the
            // catch below then leaves the cache entry untouched.
            JSONObject obj = (JSONObject) FuncionesAuxiliares_TratamientoDatos.LeerJSON(direccion);

            // The cache entry is looked up only after the download succeeds, so a failed request
            // never clears data already in memory.
            Puntuacion_Batalla puntuacionBatalla = Conseguir_Puntuacion_Lista(batalla);
            puntuacionBatalla.Cargar(obj);
            // cargado is set even if Cargar hit an error, because Cargar catches its own
            // exceptions. A partly read file still counts as loaded.
            puntuacionBatalla.cargado = true;

            return puntuacionBatalla;
        }
        catch(Exception ex)
        {
            // A detached empty object is returned here, while the cached entry keeps whatever it
            // held before.
            ex.printStackTrace();
            //Devolver
            return new Puntuacion_Batalla();
        }
    }

    /**
     * Devuelve la puntuación de la batalla en memoria.
     * @param batallas Batalla
     * @return Si no está en memoria, está vacía.
     */
    private static Puntuacion_Batalla Conseguir_Puntuacion_Lista(BatallasConjuntas batallas){
        // Gets or creates the cache entry for a battle. It always returns a non-null object, and
        // the returned object is shared through the static list whenever the lookup succeeds.
        try
        {
            //Array de batallas.
            ArrayList<Puntuacion_Batalla> puntuacion_batallas_aux = new ArrayList<>();

            //Identificador de la batalla.
            int idBatalla = 0;
            // puntuacion_batallas_aux is made to point at the static list itself, not at a copy,
            // so the add below changes the shared cache. The id is read from the field that
            // matches the modo.
            if(batallas.modo == 0){
                if(!batallas.batalla.torneo_fms){
                    puntuacion_batallas_aux = puntuacion_batallas;
                    idBatalla = batallas.batalla.idBatalla;
                }
                else{
                    puntuacion_batallas_aux = puntuacion_batallas_fms_evento;
                    idBatalla = batallas.batalla.idBatalla;
                }
            }
            else{
                puntuacion_batallas_aux = puntuacion_batallas_fms;
                idBatalla = batallas.batalla_fms.idBatalla_FMS;
            }

            // Linear search where the first match wins. Entries are added only when no match
            // exists, and the lists are private to this class, so each id appears at most once per
            // list.
            for (Puntuacion_Batalla puntuacion_batalla:puntuacion_batallas_aux) {
                if(puntuacion_batalla.idBatalla==idBatalla)
                    return puntuacion_batalla;
            }

            // The placeholder is stored before it is returned, so a later load fills this same
            // object and anyone holding it sees the new values.
            Puntuacion_Batalla puntuacion = new Puntuacion_Batalla();
            puntuacion.idBatalla = idBatalla;
            puntuacion.cargado = false;
            puntuacion_batallas_aux.add(puntuacion);
            return puntuacion;
        }
        catch(Exception ex)
        {
            // Reached for example when the field for the modo is null. The fallback has idBatalla
            // 0 and is not stored in any list.
            ex.printStackTrace();
        }
        return new Puntuacion_Batalla();
    }

    /**
     * Conseguir mejores valoraciones de batallas de usuario.
     * @param idUsuario Identificador del usuario.
     */
    public static ArrayList<BatallasConjuntas> MejorValoradasUsuario_Batallas(int idUsuario)
    {
        // Asks the server for the ordinary battles a user rated highest and wraps each one with
        // that user's own score.
        try
        {
            ArrayList<BatallasConjuntas> Lista_batallas = new ArrayList<>();

            String direccion = Datos.url_server + "todobatallas/__datos/puntuaciones/conseguir_puntuacion_usuario.php?";

            direccion += "&idUsuario=" + idUsuario;
            direccion += "&url="+"batallas";
            // mejor_valoradas is sent as a bare flag with no value, and the url parameter tells
            // the server which of the three battle kinds to list.
            direccion += "&mejor_valoradas";

            //Imprimir URL
            System.out.println();
            //Resultados:
            JSONArray JA = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(direccion);

            //Objeto con la petición
            for(int i=0;i<JA.size();i++){
                // Each item has its own try, so one bad entry or one battle that cannot be
                // resolved is skipped and the rest of the list is kept.
                try
                {
                    JSONObject jsonObject = (JSONObject)JA.get(i);

                    // These per-user results use the keys "puntuacion" and "idBatalla", unlike the
                    // community rankings below, which read "id_batalla".
                    int puntuacion = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonObject, "puntuacion");
                    int idBatalla = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonObject, "idBatalla");
                    // The false argument asks for an ordinary battle; the torneo_fms variants
                    // below pass true.
                    Batalla batalla = FuncionesAuxiliares.conseguir_batallas(idBatalla, false);
                    // An empty participant list is taken to mean the battle's data is not fully
                    // loaded yet. Its competition data is loaded and the battle is looked up
                    // again, and the second result is used even if it is still empty.
                    if(batalla.participantes.size() == 0){
                        DataAccess.Cargar_CompeticionEdicionBatalla(idBatalla);
                        batalla = FuncionesAuxiliares.conseguir_batallas(idBatalla, false);
                    }

                    BatallasConjuntas batallas = new BatallasConjuntas(batalla);

                    // The user's score goes on the wrapper itself, not into the cache, so it does
                    // not change what Conseguir_Puntuacion returns for that battle.
                    batallas.tiene_puntuacion = true;
                    batallas.puntuacion = puntuacion;

                    Lista_batallas.add(batallas);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            // Items keep the order the server returned them in, minus any that failed.
            return Lista_batallas;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            // A failed request gives an empty list, the same result a user with no votes gets.
            return new ArrayList<>();
        }
    }

    /**
     * Conseguir mejores valoraciones de batallas de usuario.
     * @param idUsuario Identificador del usuario.
     */
    public static ArrayList<BatallasConjuntas> MejorValoradasUsuario_Batallas_FMS(int idUsuario)
    {
        // Same flow as the ordinary-battle version, but for Batalla_FMS entries.
        try
        {
            ArrayList<BatallasConjuntas> Lista_batallas = new ArrayList<>();

            String direccion = Datos.url_server + "todobatallas/__datos/puntuaciones/conseguir_puntuacion_usuario.php?";

            direccion += "&idUsuario=" + idUsuario;
            // Selects the batallas_fms set on the server.
            direccion += "&url="+"batallas_fms";
            direccion += "&mejor_valoradas";

            //Imprimir URL
            System.out.println();
            //Resultados:
            JSONArray JA = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(direccion);

            //Objeto con la petición
            for(int i=0;i<JA.size();i++){
                try
                {
                    JSONObject jsonObject = (JSONObject)JA.get(i);

                    int puntuacion = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonObject, "puntuacion");
                    int idBatalla = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonObject, "idBatalla");
                    // Battles are resolved by conseguir_batallas_fms with no participant check or
                    // reload step, unlike ordinary battles.
                    Batalla_FMS batalla_fms = FuncionesAuxiliares.conseguir_batallas_fms(idBatalla);

                    // The wrapper is built from the Batalla_FMS, so later routing through modo
                    // uses its batalla_fms field.
                    BatallasConjuntas batallas = new BatallasConjuntas(batalla_fms);
                    batallas.tiene_puntuacion = true;
                    batallas.puntuacion = puntuacion;

                    Lista_batallas.add(batallas);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            return Lista_batallas;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Conseguir mejores valoraciones de batallas de usuario.
     * @param idUsuario Identificador del usuario.
     */
    public static ArrayList<BatallasConjuntas> MejorValoradasUsuario_Batallas_FMS_Evento(int idUsuario)
    {
        // Same flow for torneo_fms battles, which are Batalla objects looked up with the true
        // flag.
        try
        {
            ArrayList<BatallasConjuntas> Lista_batallas = new ArrayList<>();

            String direccion = Datos.url_server + "todobatallas/__datos/puntuaciones/conseguir_puntuacion_usuario.php?";

            direccion += "&idUsuario=" + idUsuario;
            // Selects the batallas_fms_evento set, which pairs with the true argument passed to
            // conseguir_batallas below.
            direccion += "&url="+"batallas_fms_evento";
            direccion += "&mejor_valoradas";

            //Imprimir URL
            System.out.println();
            //Resultados:
            JSONArray JA = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(direccion);

            //Objeto con la petición
            for(int i=0;i<JA.size();i++){
                try
                {
                    JSONObject jsonObject = (JSONObject)JA.get(i);

                    int puntuacion = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonObject, "puntuacion");
                    int idBatalla = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonObject, "idBatalla");
                    // No reload is attempted when participants are missing, unlike the
                    // ordinary-battle versions.
                    Batalla batalla = FuncionesAuxiliares.conseguir_batallas(idBatalla, true);

                    BatallasConjuntas batallas = new BatallasConjuntas(batalla);
                    batallas.tiene_puntuacion = true;
                    batallas.puntuacion = puntuacion;

                    Lista_batallas.add(batallas);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            return Lista_batallas;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Conseguir últimas valoraciones de batallas de usuario.
     * @param idUsuario Identificador del usuario.
     */
    public static ArrayList<BatallasConjuntas> UltimasVotacionesUsuario_Batallas(int idUsuario)
    {
        // Same as the best-rated query for ordinary battles, but the server is asked for the
        // user's most recent votes.
        try
        {
            ArrayList<BatallasConjuntas> Lista_batallas = new ArrayList<>();

            String direccion = Datos.url_server + "todobatallas/__datos/puntuaciones/conseguir_puntuacion_usuario.php?";

            direccion += "&idUsuario=" + idUsuario;
            direccion += "&url="+"batallas";
            // ultimas_valoradas replaces mejor_valoradas as the bare flag; everything else in the
            // query matches the best-rated version.
            direccion += "&ultimas_valoradas";

            //Imprimir URL
            System.out.println();
            //Resultados:
            JSONArray JA = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(direccion);

            //Objeto con la petición
            for(int i=0;i<JA.size();i++){
                try
                {
                    JSONObject jsonObject = (JSONObject)JA.get(i);

                    int puntuacion = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonObject, "puntuacion");
                    int idBatalla = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonObject, "idBatalla");
                    Batalla batalla = FuncionesAuxiliares.conseguir_batallas(idBatalla, false);

                    // Uses the same reload-and-retry step as the best-rated list, so both lists
                    // show ordinary battles with their participants filled in when the reload
                    // succeeds.
                    if(batalla.participantes.size() == 0){
                        DataAccess.Cargar_CompeticionEdicionBatalla(idBatalla);
                        batalla = FuncionesAuxiliares.conseguir_batallas(idBatalla, false);
                    }

                    BatallasConjuntas batallas = new BatallasConjuntas(batalla);
                    batallas.tiene_puntuacion = true;
                    batallas.puntuacion = puntuacion;

                    Lista_batallas.add(batallas);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            return Lista_batallas;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Conseguir ultimas valoraciones de batallas de usuario.
     * @param idUsuario Identificador del usuario.
     */
    public static ArrayList<BatallasConjuntas> UltimasVotacionesUsuario_Batallas_FMS(int idUsuario)
    {
        // Most recent votes for Batalla_FMS entries, resolved the same way as in the best-rated
        // Batalla_FMS query.
        try
        {
            ArrayList<BatallasConjuntas> Lista_batallas = new ArrayList<>();

            String direccion = Datos.url_server + "todobatallas/__datos/puntuaciones/conseguir_puntuacion_usuario.php?";

            direccion += "&idUsuario=" + idUsuario;
            direccion += "&url="+"batallas_fms";
            // Recent-votes flag for the batallas_fms set.
            direccion += "&ultimas_valoradas";

            //Imprimir URL
            System.out.println();
            //Resultados:
            JSONArray JA = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(direccion);

            //Objeto con la petición
            for(int i=0;i<JA.size();i++){
                try
                {
                    JSONObject jsonObject = (JSONObject)JA.get(i);

                    int puntuacion = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonObject, "puntuacion");
                    int idBatalla = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonObject, "idBatalla");
                    Batalla_FMS batalla_fms = FuncionesAuxiliares.conseguir_batallas_fms(idBatalla);

                    BatallasConjuntas batallas = new BatallasConjuntas(batalla_fms);
                    batallas.tiene_puntuacion = true;
                    batallas.puntuacion = puntuacion;

                    Lista_batallas.add(batallas);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            return Lista_batallas;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Conseguir ultimas valoraciones de batallas de usuario.
     * @param idUsuario Identificador del usuario.
     */
    public static ArrayList<BatallasConjuntas> UltimasVotacionesUsuario_Batallas_FMS_Evento(int idUsuario)
    {
        // Most recent votes for torneo_fms battles.
        try
        {
            ArrayList<BatallasConjuntas> Lista_batallas = new ArrayList<>();

            String direccion = Datos.url_server + "todobatallas/__datos/puntuaciones/conseguir_puntuacion_usuario.php?";

            direccion += "&idUsuario=" + idUsuario;
            direccion += "&url="+"batallas_fms_evento";
            // Recent-votes flag for the batallas_fms_evento set, looked up below with the true
            // argument.
            direccion += "&ultimas_valoradas";

            //Imprimir URL
            System.out.println();
            //Resultados:
            JSONArray JA = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(direccion);

            //Objeto con la petición
            for(int i=0;i<JA.size();i++){
                try
                {
                    JSONObject jsonObject = (JSONObject)JA.get(i);

                    int puntuacion = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonObject, "puntuacion");
                    int idBatalla = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonObject, "idBatalla");
                    Batalla batalla = FuncionesAuxiliares.conseguir_batallas(idBatalla, true);

                    BatallasConjuntas batallas = new BatallasConjuntas(batalla);
                    batallas.tiene_puntuacion = true;
                    batallas.puntuacion = puntuacion;

                    Lista_batallas.add(batallas);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            return Lista_batallas;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return new ArrayList<>();
        }
    }


    //Puntuaciones: Mejores, Mas puntuadas


    /**
     * Devuelve las batallas de mejores puntuaciones de batallas entre comunidad.
     */
    public static ArrayList<BatallasConjuntas> Mejores_Puntuaciones_Batallas()
    {
        // Loads the community's top-rated ordinary battles and caches each battle's summary
        // without making a separate request per battle.
        try
        {
            ///Lista de batallas.
            ArrayList<BatallasConjuntas> batallas_comunidad = new ArrayList<>();

            //URL de conexión.
            String direccion = Datos.url_server +"todobatallas/__datos/puntuaciones/batallas/_mejor_valoradas.json";

            // Rankings are read from static JSON files with the version parameter, while the
            // per-user lists above come from a PHP query without it.
            direccion += DataAccess_ComprobarVersion.VersionParametro();
            //Imprimir URL
            System.out.println(direccion);
            JSONArray JA = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(direccion);

            //Objeto con la petición.
            for(int i=0;i<JA.size();i++){
                try
                {
                    JSONObject jsonObject = (JSONObject)JA.get(i);
                    // Ranking entries identify the battle under "id_batalla".
                    int idBatalla = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonObject, "id_batalla");

                    Batalla batalla = FuncionesAuxiliares.conseguir_batallas(idBatalla, false);
                    // Same reload-and-retry step used for ordinary battles in the per-user lists.
                    if(batalla.participantes.size() == 0){
                        DataAccess.Cargar_CompeticionEdicionBatalla(idBatalla);
                        batalla = FuncionesAuxiliares.conseguir_batallas(idBatalla, false);
                    }

                    BatallasConjuntas batallas = new BatallasConjuntas(batalla);

                    // The ranking entry is handed to Cargar, which reads numero_votaciones,
                    // puntuacion_media and puntuaciones from it. The cache entry is therefore
                    // filled here, and a later Conseguir_Puntuacion with recargar false returns it
                    // with no download.
                    Puntuacion_Batalla puntuacionBatalla = Conseguir_Puntuacion_Lista(batallas);
                    puntuacionBatalla.Cargar(jsonObject);
                    // Marking the entry loaded is what lets later reads skip the network; without
                    // it the next Conseguir_Puntuacion would fetch the per-battle file anyway.
                    puntuacionBatalla.cargado = true;

                    // The wrapper carries no score fields, so callers read the summary through
                    // Conseguir_Puntuacion or the cache.
                    batallas_comunidad.add(batallas);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }

            return batallas_comunidad;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Devuelve las batallas de mejores puntuaciones de batallas entre comunidad.
     */
    public static ArrayList<BatallasConjuntas> Mejores_Puntuaciones_Batallas_FMS()
    {
        // Top-rated ranking for Batalla_FMS entries, filling the puntuacion_batallas_fms cache.
        try
        {
            ///Lista de batallas.
            ArrayList<BatallasConjuntas> batallas_comunidad = new ArrayList<>();

            //URL de conexión.
            String direccion = Datos.url_server +"todobatallas/__datos/puntuaciones/batallas_fms/_mejor_valoradas.json";

            direccion += DataAccess_ComprobarVersion.VersionParametro();
            //Imprimir URL
            System.out.println(direccion);
            JSONArray JA = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(direccion);

            //Objeto con la petición.
            for(int i=0;i<JA.size();i++){
                try
                {
                    JSONObject jsonObject = (JSONObject)JA.get(i);
                    int idBatalla = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonObject, "id_batalla");

                    // Resolved without the participant check used for ordinary battles.
                    Batalla_FMS batalla = FuncionesAuxiliares.conseguir_batallas_fms(idBatalla);

                    BatallasConjuntas batallas = new BatallasConjuntas(batalla);
                    // The wrapper holds a Batalla_FMS, so the cache lookup routes to
                    // puntuacion_batallas_fms keyed by idBatalla_FMS.
                    Puntuacion_Batalla puntuacionBatalla = Conseguir_Puntuacion_Lista(batallas);
                    puntuacionBatalla.Cargar(jsonObject);
                    puntuacionBatalla.cargado = true;

                    batallas_comunidad.add(batallas);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }

            return batallas_comunidad;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Devuelve las batallas de mejores puntuaciones de batallas entre comunidad.
     */
    public static ArrayList<BatallasConjuntas> Mejores_Puntuaciones_Batallas_FMS_Evento()
    {
        // Top-rated ranking for torneo_fms battles, filling the puntuacion_batallas_fms_evento
        // cache.
        try
        {
            ///Lista de batallas.
            ArrayList<BatallasConjuntas> batallas_comunidad = new ArrayList<>();

            //URL de conexión.
            String direccion = Datos.url_server +"todobatallas/__datos/puntuaciones/batallas_fms_evento/_mejor_valoradas.json";

            direccion += DataAccess_ComprobarVersion.VersionParametro();
            //Imprimir URL
            System.out.println(direccion);
            JSONArray JA = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(direccion);

            //Objeto con la petición.
            for(int i=0;i<JA.size();i++){
                try
                {
                    JSONObject jsonObject = (JSONObject)JA.get(i);
                    int idBatalla = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonObject, "id_batalla");

                    // The true argument makes this a torneo_fms battle, so the cache lookup below
                    // uses the evento list and not the ordinary one.
                    Batalla batalla = FuncionesAuxiliares.conseguir_batallas(idBatalla, true);

                    BatallasConjuntas batallas = new BatallasConjuntas(batalla);
                    Puntuacion_Batalla puntuacionBatalla = Conseguir_Puntuacion_Lista(batallas);
                    puntuacionBatalla.Cargar(jsonObject);
                    puntuacionBatalla.cargado = true;

                    batallas_comunidad.add(batallas);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }

            return batallas_comunidad;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Devuelve las batallas más puntuadas de batallas entre comunidad.
     */
    public static ArrayList<BatallasConjuntas> Mas_Puntuadas_Batallas()
    {
        // Loads the ordinary battles with the most votes from _mas_valoradas.json. Apart from the
        // file name, the flow is the same as the top-rated list.
        try
        {
            ///Lista de batallas.
            ArrayList<BatallasConjuntas> batallas_comunidad = new ArrayList<>();

            //URL de conexión.
            String direccion = Datos.url_server +"todobatallas/__datos/puntuaciones/batallas/_mas_valoradas.json";

            direccion += DataAccess_ComprobarVersion.VersionParametro();

            //Imprimir URL
            System.out.println(direccion);
            JSONArray JA = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(direccion);

            //Objeto con la petición.
            for(int i=0;i<JA.size();i++){
                try
                {
                    JSONObject jsonObject = (JSONObject)JA.get(i);
                    int idBatalla = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonObject, "id_batalla");

                    // Ordinary battles again get the participant check and reload before wrapping.
                    Batalla batalla = FuncionesAuxiliares.conseguir_batallas(idBatalla, false);
                    if(batalla.participantes.size() == 0){
                        DataAccess.Cargar_CompeticionEdicionBatalla(idBatalla);
                        batalla = FuncionesAuxiliares.conseguir_batallas(idBatalla, false);
                    }

                    BatallasConjuntas batallas = new BatallasConjuntas(batalla);

                    // Fills the shared cache entry from the ranking item, exactly as the top-rated
                    // list does.
                    Puntuacion_Batalla puntuacionBatalla = Conseguir_Puntuacion_Lista(batallas);
                    puntuacionBatalla.Cargar(jsonObject);
                    puntuacionBatalla.cargado = true;

                    batallas_comunidad.add(batallas);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }

            return batallas_comunidad;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Devuelve las batallas más puntuadas de batallas entre comunidad.
     */
    public static ArrayList<BatallasConjuntas> Mas_Puntuadas_Batallas_FMS()
    {
        // Most-voted ranking for Batalla_FMS entries.
        try
        {
            ///Lista de batallas.
            ArrayList<BatallasConjuntas> batallas_comunidad = new ArrayList<>();

            //URL de conexión.
            String direccion = Datos.url_server +"todobatallas/__datos/puntuaciones/batallas_fms/_mas_valoradas.json";

            direccion += DataAccess_ComprobarVersion.VersionParametro();
            //Imprimir URL
            System.out.println(direccion);
            JSONArray JA = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(direccion);

            //Objeto con la petición.
            for(int i=0;i<JA.size();i++){
                try
                {
                    JSONObject jsonObject = (JSONObject)JA.get(i);
                    int idBatalla = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonObject, "id_batalla");

                    // No participant reload step for this kind.
                    Batalla_FMS batalla = FuncionesAuxiliares.conseguir_batallas_fms(idBatalla);

                    BatallasConjuntas batallas = new BatallasConjuntas(batalla);
                    Puntuacion_Batalla puntuacionBatalla = Conseguir_Puntuacion_Lista(batallas);
                    puntuacionBatalla.Cargar(jsonObject);
                    puntuacionBatalla.cargado = true;

                    batallas_comunidad.add(batallas);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }

            return batallas_comunidad;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Devuelve las batallas más puntuadas de batallas entre comunidad.
     */
    public static ArrayList<BatallasConjuntas> Mas_Puntuadas_Batallas_FMS_Evento()
    {
        // Most-voted ranking for torneo_fms battles.
        try
        {
            ///Lista de batallas.
            ArrayList<BatallasConjuntas> batallas_comunidad = new ArrayList<>();

            //URL de conexión.
            String direccion = Datos.url_server +"todobatallas/__datos/puntuaciones/batallas_fms_evento/_mas_valoradas.json";

            direccion += DataAccess_ComprobarVersion.VersionParametro();
            //Imprimir URL
            System.out.println(direccion);
            JSONArray JA = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(direccion);

            //Objeto con la petición.
            for(int i=0;i<JA.size();i++){
                try
                {
                    JSONObject jsonObject = (JSONObject)JA.get(i);
                    int idBatalla = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonObject, "id_batalla");

                    // The true flag routes this battle to the evento cache list through its
                    // torneo_fms field.
                    Batalla batalla = FuncionesAuxiliares.conseguir_batallas(idBatalla, true);

                    BatallasConjuntas batallas = new BatallasConjuntas(batalla);
                    Puntuacion_Batalla puntuacionBatalla = Conseguir_Puntuacion_Lista(batallas);
                    puntuacionBatalla.Cargar(jsonObject);
                    puntuacionBatalla.cargado = true;

                    batallas_comunidad.add(batallas);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }

            return batallas_comunidad;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Color para la puntuación.
     * @param puntuacion Puntuación de 0 a 10.
     * @return color.
     */
    public static int ColorPuntuacion(float puntuacion){
        // Maps a score to one of five fixed colors by lower bound, where each band includes its
        // lower bound.
        try{

            // Bands are checked from the top down, so 8 and above gets the first color, 6 up to
            // below 8 the second, and so on. For example 7.99 falls in the second band and exactly
            // 2.0 in the fourth.
            if(puntuacion >= 8)
                return Color.parseColor("#00673c");
            else if(puntuacion >= 6)
                return Color.parseColor("#109953");
            else if(puntuacion >= 4)
                return Color.parseColor("#FF9D00");
            else if(puntuacion >= 2)
                return Color.parseColor("#FF4900");
            else if(puntuacion >= 0)
                return Color.parseColor("#E34738");
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        // Reached for negative scores and NaN, because every comparison fails, and after an
        // exception. Callers get 0 instead of one of the band colors.
        return 0;
    }


    /**
     * Puntuación de usuario.
     */
    public static class Puntuacion_Usuario{
        //Identificador
        public int id = 0;
        //Identificador de la batalla
        public int idBatalla = 0;
        //Identificador del usuario
        public int idUsuario = 0;
        //Puntuación del usuario.
        public int puntuacion = 0;
        //Nick del usuario
        public String nick = "";

        /**
         * Creación de puntuación de usuario.
         */
        public Puntuacion_Usuario(){

        }

        /**
         * Creación de puntuación de usuario.
         * @param jsonObject Objeto JSON de puntuación.
         */
        public Puntuacion_Usuario(JSONObject jsonObject){
            // Fields are assigned in order inside a single try, so if one read throws, the fields
            // before it keep their values and the rest keep their defaults.
            try{
                this.id = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonObject, "id");
                this.idBatalla = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonObject, "idBatalla");
                this.idUsuario = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonObject, "idUsuario");
                this.puntuacion = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonObject, "puntuacion");
                // nick is read with the string getter, while the other four fields use the integer
                // getter.
                this.nick = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(jsonObject, "nick");
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }

        /**
         * Devuelve el usuario de la puntuación de una batalla.
         */
        public Social.Usuario usuario(){
            // Builds a new Social.Usuario each call and copies over only the id and nick; no other
            // field of it is set here.
            Social.Usuario usuario = new Social.Usuario();
            try{
                usuario.idUsuario = this.idUsuario;
                usuario.nick = this.nick;
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
            return usuario;
        }

    }

    /**
     * Puntuaciones de una batalla
     */
    public static class Puntuacion_Batalla{
        //Identificador de la batalla
        public int idBatalla = 0;
        //Se ha cargado.
        public boolean cargado = false;
        //Número de votaciones.
        public int numero_votaciones = 0;
        //Puntuación media.
        public float puntuacion_media = 0;
        //Lista de puntuaciones.
        public ArrayList<Puntuacion_Usuario> puntuaciones = new ArrayList<>();

        /**
         * Puntuaciones de una batalla
         */
        public Puntuacion_Batalla(){

        }

        /**
         * Puntuaciones de una batalla
         * @param jsonObject Objeto JSON de puntuación.
         */
        public Puntuacion_Batalla(JSONObject jsonObject){
            // Fills the same fields as Cargar but leaves idBatalla and cargado at their defaults.
            // The cache creates its entries with the no-argument constructor and then calls
            // Cargar.
            try{
                this.numero_votaciones = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonObject, "numero_votaciones");
                this.puntuacion_media = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Float_JSON(jsonObject, "puntuacion_media");

                // The list starts empty in a new object, so this clear has no effect on a fresh
                // object.
                this.puntuaciones.clear();
                JSONArray jsonArrayPuntuaciones = FuncionesAuxiliares_TratamientoDatos.ConseguirArray(jsonObject, "puntuaciones");
                // Each user entry has its own try, so one malformed entry is skipped without
                // losing the others.
                for (int i=0;i<jsonArrayPuntuaciones.size();i++){
                    try{
                        this.puntuaciones.add(new Puntuacion_Usuario((JSONObject) jsonArrayPuntuaciones.get(i)));
                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }

        /**
         * Carga las puntuaciones de la batalla desde JSON.
         * @param jsonObject Objeto JSON de puntuación.
         */
        public void Cargar(JSONObject jsonObject){
            // Overwrites the vote count, the average and the user list, but never touches
            // idBatalla or cargado; the callers in this class set cargado themselves afterwards.
            try{
                this.numero_votaciones = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonObject, "numero_votaciones");
                this.puntuacion_media = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Float_JSON(jsonObject, "puntuacion_media");

                // The list is cleared before refilling so that loading the same battle again, for
                // example after a ranking and then a reload, does not duplicate users.
                this.puntuaciones.clear();
                JSONArray jsonArrayPuntuaciones = FuncionesAuxiliares_TratamientoDatos.ConseguirArray(jsonObject, "puntuaciones");
                for (int i=0;i<jsonArrayPuntuaciones.size();i++){
                    try{
                        // Any item that is not a JSON object fails the cast and is skipped by the
                        // inner catch.
                        this.puntuaciones.add(new Puntuacion_Usuario((JSONObject) jsonArrayPuntuaciones.get(i)));
                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }

        /**
         * Puntuación media a mostrar como string.
         * @return "-" si no hay valoración, o un número decimal a dos cifras.
         */
        public String PuntuacionMedia()
        {
            try{
                // With zero votes the dash is shown whatever puntuacion_media holds.
                if(this.numero_votaciones == 0){
                    return "-";
                }
                else{
                    // Two decimals with the default locale, so 7.456 shows as "7.46" or "7,46"
                    // depending on the device's decimal separator.
                    return String.format("%.2f", this.puntuacion_media);
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                return "";
            }
        }

        /**
         * Color para la puntuación.
         * @return color.
         */
        public int ColorPuntuacion()
        {
            try{
                // Zero votes gets this fixed color instead of a band color, which keeps an average
                // of 0 from being shown in the lowest band.
                if(this.numero_votaciones == 0){
                    return Color.parseColor("#000000");
                }
                else{
                    // Delegates to the static bands using the cached average.
                    return Comunidad_Puntuaciones.ColorPuntuacion(this.puntuacion_media);
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                return 0;
            }
        }

        /**
         * Puntuación del usuario.
         * @return "" si no hay valoración, o un número entero.
         */
        public String TuValoracion(){
            try{
                // Looks for the current UsuarioGeneral.idUsuario among the loaded votes and
                // returns the first match as text, for example 7 becomes "7".
                for (Puntuacion_Usuario puntuacion:this.puntuaciones) {
                    if(puntuacion.idUsuario == UsuarioGeneral.idUsuario)
                        return ""+puntuacion.puntuacion;
                }

            }
            catch(Exception ex){
                ex.printStackTrace();
            }
            // An empty string means the list holds no vote from the current user, including when
            // the summary has not been loaded.
            return "";
        }
    }

}
