/*
 * Sends create, edit and delete requests for songs, freestyles, editions, battles, artists and
 * locations to a server as query strings appended to one base URL, then reloads local data for the
 * category that changed. Each public method builds its URL from the fields of the given domain
 * object and passes it to CargarURL, which sends it through LeerLinea. Only after CargarURL
 * returns without throwing does the method call the matching Post_ helper, which runs a write,
 * reload and whole-domain load sequence through ControlDatosModeracion and DataAccess. The result
 * is true when the send and refresh steps ran, and false when building or sending the URL threw.
 * The constant base URL is the only state the methods share.
 */
package com.talrorel.rap_trap_free_batallas.bussinessLogic_EnviarDatos;

import com.talrorel.rap_trap_free_batallas._propiedades.Datos;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Batalla;
import com.talrorel.rap_trap_free_batallas.domain.Cancion_Single;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.domain.Freestyle;
import com.talrorel.rap_trap_free_batallas.domain.Ubicacion;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * All members are static, so callers use the class directly and share no per-call state.
 */
public class EnviarDatos {
    /**
     * Every request path begins with /php/ and is appended to this base, followed by the query
     * string.
     */
    private static final String urlServidor = Datos.url_server+ "todobatallas";

    /**
     * Replaces each space in the whole URL, base and values alike, with '+', so nombre=Mi Tema
     * becomes nombre=Mi+Tema. It then logs the URL and hands it to LeerLinea.
     */
    private static void CargarURL(String URL) throws Exception{
        try{
            URL=URL.replaceAll(" ","+");
            System.out.println("CargarURL: "+URL);
            FuncionesAuxiliares_TratamientoDatos.LeerLinea(URL);
        }catch(Exception e) {
            e.printStackTrace();
            // Rethrowing after printing lets the caller's catch return false, so the Post_ refresh
            // is skipped when sending fails.
            throw e;
        }
    }
    /**
     * EscribirDatos_Artistas is called with false, the artist list is reloaded through DataAccess,
     * and CargarTodoElDominio runs last. Exceptions are printed and swallowed here, so a failing
     * refresh does not turn the caller's true result into false.
     */
    private static void Post_Artistas(){
        try{
            ControlDatosModeracion.EscribirDatos_Artistas(false);
            DataAccess.Cargar_Artistas();
            ControlDatosModeracion.CargarTodoElDominio();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Songs and freestyles share this helper, so a request for either kind reloads the same
     * combined data, in the same order as Post_Artistas.
     */
    private static void Post_CancionesFreestyles(){
        try{
            ControlDatosModeracion.EscribirDatos_Canciones(false);
            DataAccess.Cargar_CancionesFreestyles();
            ControlDatosModeracion.CargarTodoElDominio();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Used by both location methods; countries and locations are reloaded together, in the same
     * three-step order as the other helpers.
     */
    private static void Post_UbicacionesPaises(){
        try{
            ControlDatosModeracion.EscribirDatos_PaisesUbicaciones(false);
            DataAccess.Cargar_PaisesUbicaciones();
            ControlDatosModeracion.CargarTodoElDominio();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Writes and reloads only the competition named by idCompetecion, so edition requests pass
     * dato.competicion.idCompeticion rather than an edition id.
     */
    private static void Post_Ediciones(int idCompetecion){
        try{
            ControlDatosModeracion.EscribirDatos_Competicion_Concreta(idCompetecion,false);
            DataAccess.Cargar_Competicion(idCompetecion);
            ControlDatosModeracion.CargarTodoElDominio();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Writes data for the whole competition but reloads only the edition within it. Battle methods
     * read both ids from dato.edicion before this call, so a null edicion or competicion throws in
     * the caller after the request was already sent, and the caller returns false.
     */
    private static void Post_Batallas(int idEdicion,int idCompetecion){
        try{
            ControlDatosModeracion.EscribirDatos_Competicion_Concreta(idCompetecion,false);
            DataAccess.Cargar_CompeticionEdicion(idEdicion,idCompetecion);
            ControlDatosModeracion.CargarTodoElDominio();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    // Métodos de comunicación: Cancion_Single
    public static boolean Cancion_Nueva(Cancion_Single dato, boolean moderacion) {
        // The name and the part of the link returned by parteImportanteLink go through
        // QuitarCaracteresEspeciales, the date through DateToString and the participants through
        // ArrayArtistas_To_String. Any exception while building the URL, such as a null dato,
        // skips both sending and refreshing.
        try {
            String URL = urlServidor + "/php/media_cancion/insertar.php?&" +
                    "nombre=" + FuncionesAuxiliares_TratamientoDatos.QuitarCaracteresEspeciales(dato.nombre) + "&" +
                    "link_youtube=" + FuncionesAuxiliares_TratamientoDatos.QuitarCaracteresEspeciales(dato.parteImportanteLink() )+ "&" +
                    "data=" + FuncionesAuxiliares_TratamientoDatos.DateToString(dato.fecha) + "&" +
                    "participantes=" + FuncionesAuxiliares_TratamientoDatos.ArrayArtistas_To_String(dato.participantes)+ "&" +
                    "moderacion=" + EnviarDatos.Moderacion(moderacion);
            CargarURL(URL);
            Post_CancionesFreestyles();
            return true;
        }catch (Exception e) {e.printStackTrace();}
        return false;
    }
    public static boolean Cancion_Editar(Cancion_Single dato, boolean moderacion) {
        // Uses the same parameters as Cancion_Nueva plus idCancion, which selects the record the
        // server changes.
        try {
            String URL = urlServidor + "/php/media_cancion/editar.php?&" +
                    "idCancion=" + dato.idCancion_Single + "&" +
                    "nombre=" + FuncionesAuxiliares_TratamientoDatos.QuitarCaracteresEspeciales(dato.nombre) + "&" +
                    "link_youtube=" + FuncionesAuxiliares_TratamientoDatos.QuitarCaracteresEspeciales(dato.parteImportanteLink() )+ "&" +
                    "data=" + FuncionesAuxiliares_TratamientoDatos.DateToString(dato.fecha) + "&" +
                    "participantes=" + FuncionesAuxiliares_TratamientoDatos.ArrayArtistas_To_String(dato.participantes) + "&" +
                    "moderacion=" + EnviarDatos.Moderacion(moderacion);
            CargarURL(URL);
            Post_CancionesFreestyles();
            return true;
        }catch (Exception e) {e.printStackTrace();}
        return false;
    }
    public static boolean Cancion_Eliminar(Cancion_Single dato) {
        // Only idCancion is sent, so no other field of dato is read.
        try {
            String URL = urlServidor + "/php/media_cancion/eliminar.php?&" +
                    "idCancion=" + dato.idCancion_Single;
            CargarURL(URL);
            Post_CancionesFreestyles();
            return true;
        }catch (Exception e) {e.printStackTrace();}
        return false;
    }

    // Métodos de comunicación: Freestyle
    public static boolean Freestyle_Nueva(Freestyle dato, boolean moderacion) {
        // Follows the same pattern as Cancion_Nueva, but the date parameter is named fecha and the
        // participant list comes from dato.artistas.
        try {
            String URL = urlServidor + "/php/media_freestyle/insertar.php?&" +
                    "nombre=" + FuncionesAuxiliares_TratamientoDatos.QuitarCaracteresEspeciales(dato.nombre) + "&" +
                    "link_youtube=" + FuncionesAuxiliares_TratamientoDatos.QuitarCaracteresEspeciales(dato.parteImportanteLink()) + "&" +
                    "fecha=" + FuncionesAuxiliares_TratamientoDatos.DateToString(dato.fecha) + "&" +
                    "participantes=" + FuncionesAuxiliares_TratamientoDatos.ArrayArtistas_To_String(dato.artistas) + "&" +
                    "moderacion=" + EnviarDatos.Moderacion(moderacion);
            CargarURL(URL);
            Post_CancionesFreestyles();
            return true;
        }catch (Exception e) {e.printStackTrace();}
        return false;
    }
    public static boolean Freestyle_Editar(Freestyle dato, boolean moderacion) {
        // Uses the same parameters as Freestyle_Nueva with idFreestyle first, selecting the record
        // to change.
        try {
            String URL = urlServidor + "/php/media_freestyle/editar.php?&" +
                    "idFreestyle=" + dato.idFreestyle + "&" +
                    "nombre=" + FuncionesAuxiliares_TratamientoDatos.QuitarCaracteresEspeciales(dato.nombre) + "&" +
                    "link_youtube=" + FuncionesAuxiliares_TratamientoDatos.QuitarCaracteresEspeciales(dato.parteImportanteLink() )+ "&" +
                    "fecha=" + FuncionesAuxiliares_TratamientoDatos.DateToString(dato.fecha) + "&" +
                    "participantes=" + FuncionesAuxiliares_TratamientoDatos.ArrayArtistas_To_String(dato.artistas) + "&" +
                    "moderacion=" + EnviarDatos.Moderacion(moderacion);
            CargarURL(URL);
            Post_CancionesFreestyles();
            return true;
        }catch (Exception e) {e.printStackTrace();}
        return false;
    }
    public static boolean Freestyle_Eliminar(Freestyle dato) {
        try {
            // Sends only idFreestyle and then reloads the combined song and freestyle data.
            String URL = urlServidor + "/php/media_freestyle/eliminar.php?&idFreestyle=" + dato.idFreestyle;
            CargarURL(URL);
            Post_CancionesFreestyles();
            return true;
        }catch (Exception e) {e.printStackTrace();}
        return false;
    }

    //Métodos de comunicación: Edicion
    public static boolean Edicion_Enviar(Edicion dato, boolean moderacion) {
        try {
            // Reads ids from dato.competicion and dato.ubicacion, so both must be set before the
            // call. Participants, judges, dj and host are each serialized by
            // ArrayArtistas_To_String; rango, hora_get() and numeros_equipos are concatenated as
            // they are, and only link is passed through QuitarCaracteresEspeciales.
            String URL = urlServidor + "/php/ediciones/nuevo.php?&" +
                    "rango=" + dato.rango + "&" +
                    "idCompetecion=" + dato.competicion.idCompeticion + "&" +
                    "idUbicacion=" + dato.ubicacion.idUbicacion + "&" +
                    "fecha=" + FuncionesAuxiliares_TratamientoDatos.DateToString(dato.fecha) + "&" +
                    "participantes=" + FuncionesAuxiliares_TratamientoDatos.ArrayArtistas_To_String(dato.participantes) + "&" +
                    "hora=" + dato.hora_get() + "&" +
                    "jueces=" + FuncionesAuxiliares_TratamientoDatos.ArrayArtistas_To_String(dato.jueces)+ "&" +
                    "dj=" + FuncionesAuxiliares_TratamientoDatos.ArrayArtistas_To_String(dato.dj) + "&" +
                    "host=" + FuncionesAuxiliares_TratamientoDatos.ArrayArtistas_To_String(dato.host) + "&" +
                    "equipos=" + dato.numeros_equipos + "&" +
                    "link=" + FuncionesAuxiliares_TratamientoDatos.QuitarCaracteresEspeciales(dato.link) + "&" +
                    "moderacion=" + EnviarDatos.Moderacion(moderacion);
            CargarURL(URL);
            // The reload is scoped to the edition's competition, so other competitions keep their
            // current local data.
            Post_Ediciones(dato.competicion.idCompeticion);
            return true;
        }catch (Exception e) {e.printStackTrace();}
        return false;
    }
    public static boolean Edicion_Editar(Edicion dato, boolean moderacion){
        try {
            // Uses the same parameter list as Edicion_Enviar plus a leading idEdicion that selects
            // the edition to change.
            String URL = urlServidor + "/php/ediciones/editar.php?&" +
                    "idEdicion=" + dato.idEdicion + "&" +
                    "rango=" + dato.rango + "&" +
                    "idCompetecion=" + dato.competicion.idCompeticion + "&" +
                    "idUbicacion=" + dato.ubicacion.idUbicacion+ "&" +
                    "fecha=" + FuncionesAuxiliares_TratamientoDatos.DateToString(dato.fecha) + "&" +
                    "participantes=" + FuncionesAuxiliares_TratamientoDatos.ArrayArtistas_To_String(dato.participantes) + "&" +
                    "hora=" +dato.hora_get() + "&" +
                    "jueces=" + FuncionesAuxiliares_TratamientoDatos.ArrayArtistas_To_String(dato.jueces)+ "&" +
                    "dj=" + FuncionesAuxiliares_TratamientoDatos.ArrayArtistas_To_String(dato.dj)+ "&" +
                    "host=" + FuncionesAuxiliares_TratamientoDatos.ArrayArtistas_To_String(dato.host)+ "&" +
                    "equipos=" + dato.numeros_equipos+ "&" +
                    "link=" + FuncionesAuxiliares_TratamientoDatos.QuitarCaracteresEspeciales(dato.link)+ "&" +
                    "moderacion=" + EnviarDatos.Moderacion(moderacion);

            CargarURL(URL);
            Post_Ediciones(dato.competicion.idCompeticion);
            return true;
        }catch (Exception e) {e.printStackTrace();}
        return false;
    }
    public static boolean Edicion_Eliminar(Edicion dato, boolean moderacion){
        try {
            // Only idEdicion goes into the URL; dato.competicion is still read afterwards to
            // choose which competition to reload.
            String URL = urlServidor + "/php/ediciones/eliminar.php?&idEdicion=" + dato.idEdicion;
            CargarURL(URL);
            Post_Ediciones(dato.competicion.idCompeticion);
            return true;
        }catch (Exception e) {e.printStackTrace();}
        return false;
    }

    //Métodos de comunicación: Batalla
    public static boolean Batalla_Enviar(Batalla dato, boolean moderacion) {
        try {
            // The winners in dato.ganador are sent as ganadores, serialized the same way as
            // participantes. dato.edicion supplies idEdicion here and both ids for the refresh.
            String URL = urlServidor + "/php/batallas/nuevo.php?&" +
                    "idEdicion=" + dato.edicion.idEdicion + "&" +
                    "ronda=" + dato.ronda + "&" +
                    "link_youtube=" + dato.link_youtube + "&" +
                    "participantes=" + FuncionesAuxiliares_TratamientoDatos.ArrayArtistas_To_String(dato.participantes) + "&" +
                    "ganadores=" + FuncionesAuxiliares_TratamientoDatos.ArrayArtistas_To_String(dato.ganador) + "&"+
                    "moderacion=" +  EnviarDatos.Moderacion(moderacion);
            CargarURL(URL);
            Post_Batallas(dato.edicion.idEdicion,dato.edicion.competicion.idCompeticion);
            return true;
        }catch (Exception e) {e.printStackTrace();}
        return false;
    }
    public static boolean Batalla_Editar(Batalla dato, boolean moderacion){
        try {
            // Uses the same parameters as Batalla_Enviar with idBatalla first, selecting the
            // battle to change.
            String URL = urlServidor + "/php/batallas/editar.php?&" +
                    "idBatalla=" + dato.idBatalla + "&" +
                    "idEdicion=" + dato.edicion.idEdicion + "&" +
                    "ronda=" + dato.ronda + "&" +
                    "link_youtube=" + dato.link_youtube + "&" +
                    "participantes=" + FuncionesAuxiliares_TratamientoDatos.ArrayArtistas_To_String(dato.participantes) + "&" +
                    "ganadores=" + FuncionesAuxiliares_TratamientoDatos.ArrayArtistas_To_String(dato.ganador) + "&"+
                    "moderacion=" + EnviarDatos.Moderacion(moderacion);
            CargarURL(URL);
            Post_Batallas(dato.edicion.idEdicion,dato.edicion.competicion.idCompeticion);
            return true;
        }catch (Exception e) {e.printStackTrace();}
        return false;
    }
    public static boolean Batalla_Eliminar(Batalla dato){
        try {
            // Sends both idBatalla and idEdicion, and the same edition and competition ids drive
            // the reload.
            String URL = urlServidor + "/php/batallas/eliminar.php?&idBatalla=" + dato.idBatalla+"&idEdicion="+dato.edicion.idEdicion;
            CargarURL(URL);
            Post_Batallas(dato.edicion.idEdicion,dato.edicion.competicion.idCompeticion);
            return true;
        }catch (Exception e) {e.printStackTrace();}
        return false;
    }

    //Métodos de comunicación: Artista
    public static boolean Artista_Enviar(Artista dato,boolean moderacion){
        try {
            // dato.nacionalidad must be set to supply idPais. Both names go through
            // QuitarCaracteresEspeciales and the birth date through DateToString before the artist
            // list is refreshed.
            String URL = urlServidor + "/php/artista/nuevo.php?&" +
                    "idPais=" + dato.nacionalidad.idPais + "&" +
                    "nombre_artistico=" +  FuncionesAuxiliares_TratamientoDatos.QuitarCaracteresEspeciales(dato.nombre_artistico)+ "&" +
                    "nombre_real=" +  FuncionesAuxiliares_TratamientoDatos.QuitarCaracteresEspeciales(dato.nombre_real)+ "&" +
                    "fecha_nacimiento=" + FuncionesAuxiliares_TratamientoDatos.DateToString(dato.fecha_nacimiento)+ "&" +
                    "moderacion=" +EnviarDatos.Moderacion(moderacion);
            CargarURL(URL);
            Post_Artistas();
            return true;
        }catch (Exception e) {e.printStackTrace();}
        return false;
    }

    //Métodos de comunicación: Ubicación
    public static boolean Ubicacion_Enviar(Ubicacion dato, boolean moderacion) {
        try {
            // dato.pais supplies idPais and must be set. Only lugar is passed through
            // QuitarCaracteresEspeciales before the locations and countries are reloaded.
            String URL = urlServidor + "/php/ubicaciones/nuevo.php?&" +
                    "idPais=" + dato.pais.idPais + "&" +
                    "lugar=" +  FuncionesAuxiliares_TratamientoDatos.QuitarCaracteresEspeciales(dato.lugar)+ "&" +
                    "moderacion=" +  EnviarDatos.Moderacion(moderacion);
            CargarURL(URL);
            Post_UbicacionesPaises();
            return true;
        }catch (Exception e) {e.printStackTrace();}
        return false;
    }
    public static boolean Ubicacion_Editar(Ubicacion dato, boolean moderacion){
        try {
            // Uses the same parameters as Ubicacion_Enviar with idUbicacion first, selecting the
            // location to change.
            String URL = urlServidor + "/php/ubicaciones/editar.php?&" +
                    "idUbicacion=" + dato.idUbicacion + "&" +
                    "idPais=" + dato.pais.idPais+ "&" +
                    "lugar=" +  FuncionesAuxiliares_TratamientoDatos.QuitarCaracteresEspeciales(dato.lugar) + "&" +
                    "moderacion=" + EnviarDatos.Moderacion(moderacion);
            CargarURL(URL);
            Post_UbicacionesPaises();
            return true;
        }catch (Exception e) {e.printStackTrace();}
        return false;
    }

    /**
     * Encodes the flag for the query string, where true gives "1" and false gives "0". Each create
     * and edit URL therefore ends with moderacion=1 or moderacion=0.
     */
    private static String Moderacion(boolean moderacion){
        if(moderacion){return "1";}
        return "0";
    }
}
