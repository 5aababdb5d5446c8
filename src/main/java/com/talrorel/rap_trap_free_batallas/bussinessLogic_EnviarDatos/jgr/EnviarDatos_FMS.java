/*
 * Sends FMS data to the server as HTTPS GET requests. Each public method builds a query string
 * from a domain object and passes it to CargarURL, which adds the server address and the php
 * folder, performs the request and reads only the first line of the response. Each public method
 * returns true when CargarURL finishes without throwing, and otherwise prints the stack trace and
 * returns false, so callers learn only success or failure, not what the server answered. After a
 * successful request, CargarURL also calls the moderation writer when the logged-in user has id 1.
 */
package com.talrorel.rap_trap_free_batallas.bussinessLogic_EnviarDatos.jgr;

import com.talrorel.rap_trap_free_batallas._propiedades.Datos;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.bussinessLogic_EnviarDatos.ControlDatosModeracion;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.rap_trap_free_batallas.domain.Batalla;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS_Votacion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion_FMS;
import com.talrorel.rap_trap_free_batallas.domain.FMS_Competicion;
import com.talrorel.rap_trap_free_batallas.domain.Jornada;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

public class EnviarDatos_FMS {

    private static void CargarURL(String URL) throws Exception{
        HttpsURLConnection urlConnection;

        try {

            String pref = "todo_batallas/php/";

            URL location = new URL((Datos.url_server+pref+URL).replaceAll(" ", "+"));

            System.out.println(location);

            // The cast needs an https address; for a plain http url_server the connection is not
            // an HttpsURLConnection, and the ClassCastException is caught and rethrown like any
            // other failure.
            urlConnection = (HttpsURLConnection) location.openConnection();
            urlConnection.connect();

            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            // Reading makes the request complete, and getInputStream throws for error status
            // codes; the line itself is discarded.
            reader.readLine();


            urlConnection.disconnect();
        }catch (Exception e){
            e.printStackTrace();
            throw e;
        }

        try {
            // Runs only after the request succeeded, since any failure above has already thrown.
            // Errors from the moderation writer are printed and swallowed, so they never turn the
            // caller's true into false.
            if(UsuarioGeneral.logeado && UsuarioGeneral.idUsuario ==1) {
                ControlDatosModeracion.EscribirDatos_FMS(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    //COMPETICION
    public static boolean Competicion_Enviar(FMS_Competicion c){
        try {
            // A null c or c.pais throws inside the try, and the method returns false without
            // sending anything.
            String URL = "fms_competicion_insertar.php?idPais=" + c.pais.idPais;
            CargarURL(URL);
            return true;
        }catch (Exception e){e.printStackTrace();}
        return false;

    }

    //EDICION
    public static boolean Edicion_Enviar(Edicion_FMS e){
        try {
            // The value of participantes_get() is concatenated as returned, with no URL encoding,
            // so its text reaches the server changed only by the space-to-plus replacement in
            // CargarURL.
            String URL="fms_edicion_insertar.php?year="+e.año+"&edicion="+e.edicion+"&idFms_competicion="+e.fms_competicion.idFMS_Competicion+"&participantes="+e.participantes_get();
            CargarURL(URL);
            return true;
        }catch (Exception ex){ex.printStackTrace();}
        return false;

    }
    public static boolean Edicion_Editar(Edicion_FMS e){
        // Computed outside the try, so a null e throws NullPointerException to the caller instead
        // of returning false. terminada is sent only when true, never as 0.
        String terminada="";
        if(e.terminada)terminada="&terminada=1";

        try {
            String URL="fms_edicion_editar.php?year="+e.año+"&idEdicion="+e.idEdicion+"&edicion="+e.edicion+"&idFms_competicion="+e.fms_competicion.idFMS_Competicion+"&participantes="+e.participantes_get()+terminada;
            CargarURL(URL);
            return true;
        }catch (Exception ex){ex.printStackTrace();}
        return false;
    }

    //JORNADA
    public static boolean Jornada_Enviar(Jornada j){
        try{
            String r="";
            // Optional flags are added only when set, so a jornada that is not recuperatoria sends
            // no recuperatoria parameter at all. Only link goes through URLEncoder, and a null
            // link makes encode throw, so the method returns false. jueces, dj and host each
            // become one string through ArrayArtistas_To_String.
            if(j.recuperatoria)r="&recuperatoria=1";

            String URL="fms_jornada_insertar.php?jornada="+j.jornada+"&idEdicion_fms="+j.edicion_fms.idEdicion+"&idUbicacion="+j.ubicacion.idUbicacion+"&corte="+j.corte+"&fecha="+ FuncionesAuxiliares_TratamientoDatos.DateToString(j.fecha)+"&hora="+j.hora_get()+"&jueces="+FuncionesAuxiliares_TratamientoDatos.ArrayArtistas_To_String(j.jueces)+"&dj="+FuncionesAuxiliares_TratamientoDatos.ArrayArtistas_To_String(j.dj)+"&host="+FuncionesAuxiliares_TratamientoDatos.ArrayArtistas_To_String(j.host)+"&link="+URLEncoder.encode(j.link, "UTF-8")+r;
            CargarURL(URL);
            return true;

        }catch (Exception e){e.printStackTrace();}
        return false;
    }
    public static boolean Jornada_Editar(Jornada j){
        try{
            String r="";
            if(j.recuperatoria)r="&recuperatoria=1";

            // Sends the same parameters as Jornada_Enviar plus idJornada, so the jornada must
            // already carry the id the server gave it.
            String URL="fms_jornada_remplazar.php?idJornada="+j.idJornada+"&jornada="+j.jornada+"&corte="+j.corte+"&idEdicion_fms="+j.edicion_fms.idEdicion+"&idUbicacion="+j.ubicacion.idUbicacion+"&fecha="+FuncionesAuxiliares_TratamientoDatos.DateToString(j.fecha)+"&hora="+j.hora_get()+"&jueces="+FuncionesAuxiliares_TratamientoDatos.ArrayArtistas_To_String(j.jueces)+"&dj="+FuncionesAuxiliares_TratamientoDatos.ArrayArtistas_To_String(j.dj)+"&host="+FuncionesAuxiliares_TratamientoDatos.ArrayArtistas_To_String(j.host)+"&link="+URLEncoder.encode(j.link, "UTF-8")+r;

            CargarURL(URL);
            return true;

        }catch (Exception e){e.printStackTrace();}
        return false;
    }

    //BATALLA
    public static boolean Batalla_Enviar(Batalla_FMS b){
        try {

            // a holds the amistosa flag, or for a non-friendly battle the replica flag, so at most
            // one of the two is sent. A friendly replica sends only "&amistosa=1". sin_empezar is
            // added on its own either way.
            String r="";
            if(b.replica)r="&replica=1";
            String s="";
            if(b.sin_empezar)s="&sin_empezar=1";
            String a="";
            if(b.amistosa)a="&amistosa=1";
            else a=r;

            String URL="fms_batalla_insertar.php?puntos_ganador="+b.puntos_ganador+"&puntos_perdidos="+b.puntos_perdidos+"&idJornada="+b.jornada.idJornada+"&idGanador="+b.ganador.getIdArtista()+"&idPerdedor="+b.perdedor.getIdArtista()+"&link_youtube="+URLEncoder.encode(b.link_youtube, "UTF-8")+a+s;
            CargarURL(URL);
            return true;

        }catch (Exception e){e.printStackTrace();}
        return false;

    }
    /**
     * Builds the same flags and parameters as Batalla_Enviar plus idBatalla_FMS, which names the
     * row to edit. A null ganador, perdedor, jornada or link_youtube makes the method return
     * false.
     */
    public static boolean Batalla_Editar(Batalla_FMS b){
        try {

            String r="";
            if(b.replica)r="&replica=1";
            String s="";
            if(b.sin_empezar)s="&sin_empezar=1";
            String a="";
            if(b.amistosa)a="&amistosa=1";
            else a=r;

            String URL="fms_batalla_editar.php?idBatalla_FMS="+b.idBatalla_FMS+"&puntos_ganador="+b.puntos_ganador+"&puntos_perdidos="+b.puntos_perdidos+"&idJornada="+b.jornada.idJornada+"&idGanador="+b.ganador.getIdArtista()+"&idPerdedor="+b.perdedor.getIdArtista()+"&link_youtube="+URLEncoder.encode(b.link_youtube, "UTF-8")+a+s;

            CargarURL(URL);
            return true;

        }catch (Exception e){e.printStackTrace();}
        return false;
    }
    public static boolean BatallaVotacion_Enviar(Batalla_FMS_Votacion v){
        try{
            // The vote is added to the battle's in-memory list before the request, so it is
            // present locally whether or not the upload succeeds.
            v.batalla_fms.votaciones.add(v);

            // The trailing '&' leaves an empty parameter at the end of the query.
            String URL="fms_batalla_votaciones_insertar.php?idBatalla_FMS="+v.batalla_fms.idBatalla_FMS+"&idJuez="+v.juez.getIdArtista()+"&idMC1="+v.mc1.getIdArtista()+"&votacion1="+v.votacion1+"&idMC2="+v.mc2.getIdArtista()+"&votacion2="+v.votacion2+"&";

            CargarURL(URL);
            return true;
        }catch (Exception e){e.printStackTrace();}
        return false;
    }

    //EVENTO FMS
    public static boolean Evento_Batalla(Batalla b, boolean eliminar){

        try {

            String r="";
            if(b.replica)r="&replica=1";
            String s="";
            if(b.sin_empezar)s="&sin_empezar=1";
            // The flags chain by priority. e is "&eliminar=1" when eliminar is true, otherwise the
            // formato_fms flag, otherwise the sin_empezar flag, so at most one of the three is
            // sent, while replica in r is added separately. Example: with eliminar false,
            // formato_fms false and sin_empezar true, the URL ends with r + "&sin_empezar=1".
            String f="";
            if(b.formato_fms)f="&formato_fms=1";
            else f=s;
            String e="";
            if(eliminar)e="&eliminar=1";
            else e=f;

            // ganador and participantes are artist lists, each turned into a string by
            // ArrayArtistas_To_String. pts1 and pts2 carry puntos_ganador and puntos_perdedor.
            String URL="evento_fms_batalla.php?idBatalla="+b.idBatalla+"&ronda="+b.ronda+"&link="+URLEncoder.encode(b.link_youtube, "UTF-8")+"&idEdicion="+b.jornada.idJornada+"&ganadores="+FuncionesAuxiliares_TratamientoDatos.ArrayArtistas_To_String(b.ganador)+"&participantes="+FuncionesAuxiliares_TratamientoDatos.ArrayArtistas_To_String(b.participantes)+"&pts1="+b.puntos_ganador+"&pts2="+b.puntos_perdedor+r+e;
            System.out.println(URL);

            CargarURL(URL);
            return true;
        }catch (Exception ex){ex.printStackTrace();}
        return false;

    }


}
