/*
 * Static helpers shared by the data layer. They fetch and parse server answers over HTTPS, and
 * convert dates, times, booleans and numbers to and from the text forms the server uses. They also
 * read typed attributes from json-simple objects with defaults instead of exceptions, and compare
 * calendar dates. Most methods catch their own exceptions and fall back to a fixed value (null,
 * "", 0, false, an empty JSON container or the current moment), so callers get a value rather than
 * an exception. Booleans use an inverted text code that StringToBoolean and BooleanToString both
 * follow: "0" means true and "1" false.
 */
package com.talrorel.rap_trap_free_batallas.dataAccess;

import com.talrorel.rap_trap_free_batallas.bussinessLogic.Artistas;
import com.talrorel.rap_trap_free_batallas.domain.Artista;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import javax.net.ssl.HttpsURLConnection;

public class FuncionesAuxiliares_TratamientoDatos {

	 /**
	  * Parser patterns: date only, and date plus 24-hour hours and minutes. SimpleDateFormat is not
	  * thread-safe and the first loads parse on several threads at once, so each call parses with its own copy.
	  */
	 static DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	 static DateFormat format_completo = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    // LECTURA DE RESPUESTAS DEL SERVIDOR

    /** The server's JSON answer at direccion, parsed. The stream and connection are closed once it is read. */
    public static Object LeerJSON(String direccion) throws Exception {
        // openConnection only builds the connection object; getInputStream sends the request, and
        // an HTTP error or network failure is thrown to the caller because neither read method
        // catches.
        HttpsURLConnection conexion = (HttpsURLConnection) new URL(direccion).openConnection();
        try (InputStreamReader lector = new InputStreamReader(conexion.getInputStream())) {
            return new JSONParser().parse(lector);
        } finally {
            // Runs after the try-with-resources has closed the reader, and also when parsing
            // throws.
            conexion.disconnect();
        }
    }

    /** The first line of the server's answer at direccion (null if it is empty). The stream and connection are closed once it is read. */
    public static String LeerLinea(String direccion) throws Exception {
        HttpsURLConnection conexion = (HttpsURLConnection) new URL(direccion).openConnection();
        try (BufferedReader lector = new BufferedReader(new InputStreamReader(conexion.getInputStream()))) {
            return lector.readLine();
        } finally {
            conexion.disconnect();
        }
    }

    /**
     * The YouTube video id in link: the value of the "v" parameter (else the text after the first
     * "="), or the link minus the youtu.be prefix; any following parameters are removed.
     */
    public static String IdVideoYoutube(String link) {
        if (link.contains("=") && !link.contains("youtu.be/")) {
            String[] partes = link.split("[?&]v=", 2);
            // With no v parameter, the fallback takes the text between the first and second '=' of
            // the whole link.
            return (partes.length > 1 ? partes[1] : link.split("=")[1]).split("[&#]")[0];
        }
        return link.replace("https://youtu.be/", "").split("[?&#]")[0];
    }
	 
	    // MANIPULADORES DE FECHA
	
    // Convierte una fecha de texto a fecha desde un texto YYYY-MM-DD
    public static Date StringToDate( String texto ){
        // An empty string yields null without parsing; a null texto throws NullPointerException
        // here because equals is called on it.
        if ( texto.equals("") ){
            return null;
        }try{
            // DateFormat.parse reads from the start and ignores trailing text, so a string with a
            // time after the date still parses to midnight of that day in the default time zone;
            // unmatched text prints a stack trace and yields null.
            return ((DateFormat) format.clone()).parse(texto);
        }catch ( ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds yyyy-MM-dd by hand from a Calendar in the default time zone, adding 1 because
     * Calendar months start at 0 and zero-padding month and day, so the third month and fifth day
     * give "03" and "05". A null fecha throws inside the try and yields "".
     */
    public static String DateToString( Date fecha ){
    	try{
            Calendar miCalendario = Calendar.getInstance();
            miCalendario.setTime( fecha );

            String año = miCalendario.get(Calendar.YEAR)+"";
            String mes = miCalendario.get(Calendar.MONTH)+1 + "";

            if( mes.length()==1 ){
                mes = "0" + mes;
            }

            String dia = miCalendario.get(Calendar.DAY_OF_MONTH)+"";
            if ( dia.length()==1 ){
                dia = "0" + dia;
            }
            
            return año + "-" + mes + "-" + dia;
        }catch ( Exception e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same as StringToDate but with hours and minutes, and it falls back to the current moment
     * instead of null for empty or unparseable text, so the result is never null for non-null
     * texto.
     */
    public static Date StringToDateCompleto( String texto ){
        if ( texto.equals("") ){
            return new Date();
        }try{
            return ((DateFormat) format_completo.clone()).parse(texto);
        }catch ( ParseException e) {
            e.printStackTrace();
            return new Date();
        }
    }

    /**
     * Splits on ':' so "21:05" gives hour 21 and minutes 5, with seconds always 0; any text after
     * a second ':' is ignored. A missing colon, non-numeric parts or null texto yield null.
     */
    public static Time StringToTime( String texto ){
        try{
            int hora = Integer.parseInt( texto.split(":")[0] );
            int minutos = Integer.parseInt( texto.split(":")[1]);
            return new Time( hora, minutos, 0);
        }catch ( Exception e){
            return null;
        }
    }

    /**
     * Hours are not padded, so nine o'clock and five minutes is written "9:05".
     */
    public static String TimeToString( Time tiempo ){
        if ( tiempo == null ){
            return "";
        }try{
            // Minutes are padded to two digits, so 21:05 is written "21:05". StringToTime reads
            // that form back.
            return tiempo.getHours()+":"+(tiempo.getMinutes() < 10 ? "0" : "")+tiempo.getMinutes();
        }catch ( Exception e){
            return "";
        }
    }

    // Conversion de textos a boolean

    public static Boolean StringToBoolean( String texto ){
        // True whenever the text contains a '0' anywhere, matching BooleanToString, which writes
        // true as "0"; thus "0" and "10" give true, while "1", "" and null (NullPointerException
        // caught) give false.
        try {
            if (texto.contains("0")) {
                return true;
            }
        }catch ( Exception e){}
        return false;
    }

    // Edición de decimales

    public static String ComprobarFloatInteger(float numero, boolean con_decimal ) {
        // With con_decimal the number gets one decimal; otherwise the cast truncates toward zero,
        // so 7.9 gives "7" and -2.5 gives "-2".
        if( con_decimal ){
            return FuncionesAuxiliares_TratamientoDatos.SoloUnDecimal(numero);
        }
        int integer = (int) numero;
        return integer+"";
    }

    public static String SoloUnDecimal( float numero){
        // %.1f rounds half-up and uses the default locale's decimal separator, so 7.25 prints as
        // "7.3" or "7,3" depending on the locale.
        return String.format("%.1f", numero);
    }

    public static String QuitarCaracteresEspeciales( String texto ){
        // replaceAll takes a regex, but none of these six characters is special in one, so each is
        // removed literally wherever it appears.
        return texto.replaceAll(";","").replaceAll(",","").replaceAll("#","").replaceAll("&","").replaceAll("/","").replaceAll("!","");
    }
    
    // JSON

    public static String ArrayArtistas_To_String(ArrayList<Artista> artistas ){
    	// Joins the ids of the artists left by Artistas.ConseguirArtistas_SinRepeticion with '_'
    	// between them: ids 3 and 8 give "3_8", and an empty list gives "". If anything throws,
    	// the text built so far is returned.
    	String artistas_ = "";
    	try{
    		artistas = Artistas.ConseguirArtistas_SinRepeticion(artistas);
    		for (Artista a : artistas){
    			if( artistas_.length()!=0 ) { artistas_+="_"; }
    			artistas_ += a.getIdArtista(); 
    		}
    	}catch ( Exception e){
            e.printStackTrace();
        }
    	return artistas_;
    }

    public static JSONObject ConseguirObjeto(JSONObject objeto, String atributo ){
        try{
            // A missing key, or a value of another type (ClassCastException caught), yields a new
            // empty JSONObject.
            if ( objeto.containsKey(atributo) ){
                return (JSONObject) objeto.get(atributo);
            }
        }catch ( Exception e){ e.printStackTrace(); }
        return new JSONObject();
    }

    public static JSONArray ConseguirArray(JSONObject objeto, String atributo ){
        try{
            // A missing key, or a value that is not an array (ClassCastException caught), yields a
            // new empty JSONArray.
            if ( objeto.containsKey(atributo) ) {
                return (JSONArray) objeto.get(atributo);
            }
        }catch ( Exception e){ e.printStackTrace(); }
        return new JSONArray();
    }

    public static String ConseguirAtributo_JSON( JSONObject objeto, String atributo ){
        try{
            if ( objeto.containsKey(atributo) ) {
                // Any present value is turned to text with toString, so the number 5 gives "5"; a
                // key mapped to JSON null throws NullPointerException and falls through to "".
                return objeto.get(atributo).toString();
            }
        }catch ( Exception e){ e.printStackTrace(); }
        return "";
    }

    public static int ConseguirAtributo_Integer_JSON( JSONObject objeto, String atributo ){
        try{
            if ( objeto.containsKey(atributo) ) {
                // Parses the text form, so 5 and "5" both give 5, while 5.0 fails to parse and
                // gives 0, as a missing key does.
                return Integer.parseInt(objeto.get(atributo).toString() );
            }
        }catch ( Exception e){ e.printStackTrace(); }
        return 0;
    }

    public static float ConseguirAtributo_Float_JSON( JSONObject objeto, String atributo ){
        try{
            // Unlike the other getters there is no containsKey check: a missing key makes get
            // return null, toString throws, and the catch prints a stack trace and returns 0.
            return Float.parseFloat(objeto.get(atributo).toString() );
        }catch ( Exception e){ e.printStackTrace(); }
        return 0.0f;
    }


    public static boolean ConseguirAtributo_Boolean_JSON( JSONObject objeto, String atributo ){
        try{
            if ( objeto.containsKey(atributo) ) {
                // Goes through StringToBoolean, so "0" or 0 means true and "1" means false.
                return StringToBoolean( objeto.get(atributo).toString() );
            }
        }catch ( Exception e){ e.printStackTrace(); }
        return false;
    }


    /**
     * Compares only the YEAR field in the default time zone; a null date throws inside and gives
     * false.
     */
    public static boolean MismoAño( Date a, Date b){
        try {
            Calendar calendario = Calendar.getInstance();
            calendario.setTime( a);
            Calendar calendario2 = Calendar.getInstance();
            calendario2.setTime( b);
            if (  calendario.get( Calendar.YEAR ) == calendario2.get( Calendar.YEAR ) ) {
            	return true;
            }
        }catch (Exception e ){ e.printStackTrace(); }
        return false;
    }
    
    /**
     * Year, month and day must all match; the time of day is ignored.
     */
    public static boolean MismoDia( Date a, Date b){
        try {
            Calendar calendario = Calendar.getInstance();
            calendario.setTime( a);
            Calendar calendario2 = Calendar.getInstance();
            calendario2.setTime( b);
            if (  calendario.get( Calendar.YEAR ) == calendario2.get( Calendar.YEAR ) && calendario.get( Calendar.MONTH ) == calendario2.get( Calendar.MONTH ) && calendario.get( Calendar.DAY_OF_MONTH ) == calendario2.get( Calendar.DAY_OF_MONTH ) ) {
            	return true;
            }
        }catch (Exception e ){ e.printStackTrace(); }
        return false;
    }
    
    /**
     * Breaks b into month (made 1-based with +1), day and year and defers to the overload below.
     */
    public static boolean MismoDia_DiferenteAño( Date a, Date b){
        try {
            Calendar calendario = Calendar.getInstance();
            calendario.setTime( b);
            return MismoDia_DiferenteAño(a, calendario.get( Calendar.MONTH )+1, calendario.get( Calendar.DAY_OF_MONTH ), calendario.get( Calendar.YEAR ));
        }catch (Exception e ){ e.printStackTrace(); }        
        return false;
    }
    
    public static boolean MismoDia_DiferenteAño( Date fecha_a_comprobar, int mes, int dia, int año ){
        try {
            Calendar calendario = Calendar.getInstance();
            calendario.setTime( fecha_a_comprobar );
            // True for the same month and day in a different year, such as an anniversary; the
            // same date in the same year gives false. mes is 1-based.
            if (  (calendario.get( Calendar.MONTH )+1) == mes && calendario.get( Calendar.DAY_OF_MONTH ) == dia && calendario.get( Calendar.YEAR ) != año ) {
            	return true;
            }
        }catch (Exception e ){ e.printStackTrace(); }        
        return false;
    }
    
    
	/**
	 * Full years from first to last: the plain year difference, minus one when last's month and
	 * day fall before first's. For example, first on day 20 of month 6 and last on day 10 of month
	 * 6 eight years later gives 8 - 1 = 7.
	 */
	public static int getDiffYears(Date first, Date last) {
		try {
			Calendar calendario_a = getCalendar(first);
			Calendar calendario_b = getCalendar(last);
			int diff = calendario_b.get(Calendar.YEAR) - calendario_a.get(Calendar.YEAR);
			// Todavia no ha cumplido años este año
			if ( calendario_a.get(Calendar.MONTH) > calendario_b.get(Calendar.MONTH) || 
		       (calendario_a.get(Calendar.MONTH) == calendario_b.get(Calendar.MONTH) && calendario_a.get(Calendar.DATE) > calendario_b.get(Calendar.DATE)) ) {
					diff--;
			}
			return diff;
		}catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	
	/**
	 * A null fecha prints a stack trace and gives a Calendar for the current moment, so
	 * getDiffYears then measures against now.
	 */
	public static Calendar getCalendar( Date fecha) {
		try {
			Calendar calendario = Calendar.getInstance();
			calendario.setTime( fecha);
			return calendario;
		}catch (Exception e ){ e.printStackTrace(); }
		return Calendar.getInstance();
	}


    // CONVERSORES DE DATOS
	public static String BooleanToString( boolean bool ) {
		// True is written "0" and false "1", which StringToBoolean reads back.
		if( bool ) { return "0"; }
		return "1";
	}

}
