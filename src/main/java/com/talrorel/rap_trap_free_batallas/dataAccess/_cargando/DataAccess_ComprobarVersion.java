/*
 * Fetches a line-oriented settings file from the server and copies its values into static fields
 * read elsewhere. These are Premium.AdMob_desactivado, Twitter.habilitado_para_todos,
 * HabilitarEnviarContenido, ControlDatosModeracion.administradores_ids, Datos.url_server, and
 * whether Numero_Version is among the accepted versions. The fields keep their initial defaults
 * until ComprobarVersion has run to the end. As elsewhere in the data layer, a line containing "0"
 * turns a flag on.
 */
package com.talrorel.rap_trap_free_batallas.dataAccess._cargando;

import com.talrorel.rap_trap_free_batallas._propiedades.Datos;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Twitter;
import com.talrorel.rap_trap_free_batallas.bussinessLogic_EnviarDatos.ControlDatosModeracion;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

public class DataAccess_ComprobarVersion {

	public static boolean Mantenimiento = false;
	public static boolean Moderacion = false;
	public static boolean HabilitarEnviarContenido = false;

    /**
     * Set to true when ComprobarVersion begins and to false when any step of it throws.
     */
    public static boolean Conexion_Internet = true;
	public static String Numero_Version= "1";
	public static boolean Version_Aceptada = false;


    public static void ComprobarVersion(){
        Conexion_Internet = true;
        HttpsURLConnection urlConnection = null;
        BufferedReader entrada = null;
        try {
            // VersionParametro appends a random query value, making each request URL distinct so
            // that HTTP caches do not answer with an earlier copy.
            URL url = new URL( "https://www.versiones-batallas.example/versiones/todo_batallas.txt" + VersionParametro() );
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.connect();

            entrada = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            String linea="";
            String numero_versiones_cadena="1";
            String admob="0";
            String twitter="0";
            String moderacion="0";
            String mantenimiento="0";

            String enviar_contenido="1";
            String url_server_cadena="";

            linea = entrada.readLine();

            linea = entrada.readLine();

            // A comma-separated list of accepted version numbers, checked in the loop below.
            numero_versiones_cadena = linea;

            linea = entrada.readLine();

            linea = entrada.readLine();

            linea = entrada.readLine();

            admob = linea;

            linea = entrada.readLine();

            linea = entrada.readLine();

            linea = entrada.readLine();

            // Stored as soon as it is read; if a later read fails, this field is already updated
            // while the flags below are not.
            ControlDatosModeracion.administradores_ids = linea;

            linea = entrada.readLine();

            linea = entrada.readLine();

            linea = entrada.readLine();

            twitter = linea;

            linea = entrada.readLine();

            linea = entrada.readLine();

            linea = entrada.readLine();

            mantenimiento = linea;

            linea = entrada.readLine();

            linea = entrada.readLine();

            linea = entrada.readLine();

            moderacion = linea;

            linea = entrada.readLine();

            linea = entrada.readLine();

            linea = entrada.readLine();

            enviar_contenido = linea;

            linea = entrada.readLine();

            linea = entrada.readLine();

            linea = entrada.readLine();

            url_server_cadena = linea;

            // A file shorter than 23 lines leaves the missing values null. A null here is stored
            // as it is, while a null among the flag lines below throws in contains and sets
            // Conexion_Internet to false.
            Datos.url_server = url_server_cadena;

            urlConnection.disconnect();


            // Each flag is on when its line contains "0" anywhere.
            Premium.AdMob_desactivado = admob.contains("0");

            Twitter.habilitado_para_todos = twitter.contains("0");

            HabilitarEnviarContenido = enviar_contenido.contains( "0" );

            // Reset before the loop so that a version no longer listed is no longer accepted on a
            // later check.
            Version_Aceptada = false;
            boolean nueva_version = false;
            // For each listed version, an exact text match with Numero_Version accepts this build,
            // and any number greater than it marks a newer version. With list "1,2" and
            // Numero_Version "1", both end up true; an entry that is not a number prints its stack
            // trace and is skipped for the comparison.
            for(int i=0; i<numero_versiones_cadena.split(",").length; i++) {
                if( numero_versiones_cadena.split(",")[i].equals(Numero_Version) ){
                    Version_Aceptada = true;
                }

                try{
                    if ( numero_versiones_cadena.split(",")[i].length()>0 && Integer.parseInt( numero_versiones_cadena.split(",")[i] ) > Integer.parseInt(Numero_Version) ){
                        nueva_version = true;
                    }
                }catch ( Exception e){ e.printStackTrace(); }
            }
            // Mantenimiento needs a newer version listed and Moderacion needs none, so one run
            // never sets both to true.
            Mantenimiento = mantenimiento.contains("0") && nueva_version;
            Moderacion = moderacion.contains("0") && !nueva_version;
            
            System.out.println("Moderacion: " + Moderacion );

        }catch ( Exception e){ Conexion_Internet = false; }
        finally {
            // Closing and disconnecting again in finally releases the connection also when a step
            // threw; errors on close are ignored.
            try { if ( entrada != null ) entrada.close(); } catch ( Exception e ) { }
            if ( urlConnection != null ) urlConnection.disconnect();
        }

    }

    /**
     * Reads text of the form "key;value#key;value": the first segment whose part before ';' equals
     * parametro gives its part after it. For "a;1#b;2" and "b" this gives "2". A segment "b;", a
     * segment "b" with no ';', or an absent key each give "".
     */
    public static String Parametroa( String data, String parametro ){
        try{
            String[] parametros = data.split("#");
            for(String parte_parametro : parametros ){
                if ( parte_parametro.split(";")[0].equals( parametro )){
                    if ( parte_parametro.length() == parametro.length()+1 ){
                        return "";
                    }
                    return parte_parametro.split(";")[1];
                }
            }
        }catch ( Exception e){  }
        return "";
    }


    /**
     * nextInt(num) yields 0 to num-1, so the +1 gives "?v=1" up to "?v=100000000".
     */
    public static String VersionParametro(){
        try{
            Random ran = new Random();
            int num = 100000000;
            return "?v=" + ( ran.nextInt(num) + 1 );
        }catch ( Exception e){ }
        return "?v=14";
    }




}
