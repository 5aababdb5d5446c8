/*
 * Builds and refreshes an in-memory model of artists, battles, competitions, songs, FMS leagues
 * and rankings. It downloads JSON from Datos.url_server and writes it into public static
 * collections that the rest of the program reads. The constructor clears those collections, runs
 * six bulk loaders on separate threads, and polls every 200 ms until all have returned or the wait
 * limit passes. The bulk loaders, and the targeted ones (by dates, by a pair of artists, by
 * competition, edition, battle or live jornada), each fetch one response and hand its arrays to
 * private per-record parsers. Most parsers write fields onto the object FuncionesAuxiliares
 * returns for a record's id; news, community topics, montajes, votes, standings and ranking
 * entries are built new instead. Each record's errors are printed and caught, so one bad entry
 * does not stop the others.
 */
package com.talrorel.rap_trap_free_batallas.dataAccess;

import com.talrorel.rap_trap_free_batallas._propiedades.Datos;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.FMS_Ranking;
import com.talrorel.rap_trap_free_batallas.dataAccess._cargando.DataAccess_ComprobarVersion;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Batalla;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS_Votacion;
import com.talrorel.rap_trap_free_batallas.domain.Cancion_Disco;
import com.talrorel.rap_trap_free_batallas.domain.Cancion_Single;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.domain.Disco;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion_FMS;
import com.talrorel.rap_trap_free_batallas.domain.FMS_Competicion;
import com.talrorel.rap_trap_free_batallas.domain.Freestyle;
import com.talrorel.rap_trap_free_batallas.domain.Jornada;
import com.talrorel.rap_trap_free_batallas.domain.MinutoRima;
import com.talrorel.rap_trap_free_batallas.domain.Montaje;
import com.talrorel.rap_trap_free_batallas.domain.Noticia;
import com.talrorel.rap_trap_free_batallas.domain.Pais;
import com.talrorel.rap_trap_free_batallas.domain.Tema_Comunidad;
import com.talrorel.rap_trap_free_batallas.domain.Ubicacion;

import java.io.InputStreamReader;
import java.net.URL;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * All loaded data lives in static fields, so every DataAccess instance shares it. Creating a new
 * instance wipes that shared state and reloads it for the whole program.
 */
public class DataAccess {
    //CLASES CARGADAS EN MEMORIA
    public static Set<Artista> artistas = new HashSet<>();
    /**
     * Each entity set is followed by an ID set with the same name plus ID. This class only clears
     * the ID sets in its constructor and never adds to them itself.
     */
    public static Set<Integer> artistasID = new HashSet<>();
    /**
     * Batalla_FMS and Batalla are distinct types. Cargar_FMSBatalla links the former, while
     * Cargar_Batalla and Cargar_FMSEventoBatalla link the latter.
     */
    public static Set<Batalla_FMS> batallas_fms = new HashSet<>();
    public static Set<Integer> batallas_fmsID = new HashSet<>();
    public static Set<Batalla> batallas = new HashSet<>();
    /**
     * Unlike the other ID sets, this one is keyed by String rather than Integer.
     */
    public static Set<String> batallasID = new HashSet<>();
    public static Set<Cancion_Disco> canciones_disco = new HashSet<>();
    public static Set<Integer> canciones_discoID = new HashSet<>();
    public static Set<Cancion_Single> canciones_single = new HashSet<>();
    public static Set<Integer> canciones_singleID = new HashSet<>();
    public static Set<Competicion> competiciones = new HashSet<>();
    public static Set<Integer> competicionesID = new HashSet<>();
    public static Set<Disco> discos = new HashSet<>();
    public static Set<Integer> discosID = new HashSet<>();
    public static Set<Edicion> ediciones = new HashSet<>();
    public static Set<Integer> edicionesID = new HashSet<>();
    public static Set<Freestyle> freestyles = new HashSet<>();
    public static Set<Integer> freestylesID = new HashSet<>();
    public static Set<Montaje> montajes = new HashSet<>();
    public static Set<Integer> montajesID = new HashSet<>();
    public static Set<Pais> paises = new HashSet<>();
    public static Set<Integer> paisesID = new HashSet<>();
    public static Set<Ubicacion> ubicaciones = new HashSet<>();
    public static Set<Integer> ubicacionesID = new HashSet<>();
    public static Set<MinutoRima> minutos_rimas = new HashSet<>();
    public static Set<Integer> minutos_rimasID = new HashSet<>();

    /**
     * Both lists are filled with newly built objects by Cargar_Varios, which clears them first, so
     * their order follows the order of the server response.
     */
    public static ArrayList<Noticia> noticias = new ArrayList<>();
    public static ArrayList<Tema_Comunidad> temas_comunidad = new ArrayList<>();
    /**
     * These three lists are cleared by the constructor, but no method here adds to them directly.
     */
    public static ArrayList<FMS_Competicion> fms_competiciones = new ArrayList<>();
    public static ArrayList<Edicion_FMS> ediciones_fms = new ArrayList<>();
    public static ArrayList<Jornada> jornadas = new ArrayList<>();

    //FMS RANKING
    public static ArrayList<FMS_Ranking.Rango> rangos = new ArrayList<>();
    public static ArrayList<FMS_Ranking.Ranking> rankings = new ArrayList<>();

    /**
     * There is one flag per loader thread started in the constructor. All are set true before any
     * thread starts, and each thread sets its own flag back to false once its loader returns.
     * Every loader catches its own exceptions, so a flag is lowered even after a failed download
     * or parse.
     */
    private static boolean cargando_artistas=false;
    private static boolean cargando_canciones=false;
    private static boolean cargando_fms=false;
    private static boolean cargando_competiciones=false;
    private static boolean cargando_paises=false;
    private static boolean cargando_varios=false;

    public static int cargadas = 0;
    public static int todos = 0;

    /**
     * Blocks the caller until the bulk load finishes or times out. It clears the shared
     * collections, starts six loader threads, then polls their flags.
     */
    public DataAccess(){
	try{
	    // The clears run before any thread starts, so they cannot wipe entries a loader has
	    // already added.
	    artistas.clear();
	    artistasID.clear();
	    batallas_fms.clear();
	    batallas_fmsID.clear();
	    batallas.clear();
	    batallasID.clear();
	    canciones_disco.clear();
	    canciones_discoID.clear();
	    canciones_single.clear();
	    canciones_singleID.clear();
	    competiciones.clear();
	    competicionesID.clear();
	    discos.clear();
	    discosID.clear();
	    ediciones_fms.clear();
	    ediciones.clear();
	    edicionesID.clear();
	    fms_competiciones.clear();
	    freestyles.clear();
	    freestylesID.clear();
	    jornadas.clear();
	    montajes.clear();
	    montajesID.clear();
	    paises.clear();
	    paisesID.clear();
	    ubicaciones.clear();
	    ubicacionesID.clear();
	    minutos_rimas.clear();
	    minutos_rimasID.clear();
	    noticias.clear();
	    temas_comunidad.clear();

	    // All six flags are raised before the first thread starts. This stops the wait loop from
	    // seeing false for a loader that simply has not begun yet.
	    cargando_artistas=true;
	    cargando_canciones=true;
	    cargando_fms=true;
	    cargando_competiciones=true;
	    cargando_paises=true;
	    cargando_varios=true;

	    // The six loaders read different files and run at the same time, all writing into the same
	    // static collections. Each thread lowers its flag only after its loader returns.
	    new Thread(new Runnable() {
		@Override
		public void run() {
		    // This catch is reached only by errors that escape Cargar_Artistas. That method
		    // catches Exception itself, so the flag assignment below still runs after a failed
		    // download.
		    try {
			Cargar_Artistas();
			cargando_artistas=false;
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		}
	    }).start();

	    new Thread(new Runnable() {
		@Override
		public void run() {
		    try {
			Cargar_CancionesFreestyles();
			cargando_canciones=false;
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		}
	    }).start();

	    new Thread(new Runnable() {
		@Override
		public void run() {
		    try {
			Cargar_FMS();
			cargando_fms=false;
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		}
	    }).start();

	    new Thread(new Runnable() {
		@Override
		public void run() {
		    try {
			Cargar_Competiciones_Basico();
			cargando_competiciones=false;
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		}
	    }).start();

	    new Thread(new Runnable() {
		@Override
		public void run() {
		    try {
			Cargar_PaisesUbicaciones();
			cargando_paises=false;
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		}
	    }).start();

	    new Thread(new Runnable() {
		@Override
		public void run() {
		    try {
			Cargar_Varios();
			cargando_varios=false;
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		}
	    }).start();

	    // Polls every 200 ms. The loop ends early once every flag is false; otherwise it stops
	    // when cuantoTiempo passes 1000. That is at most 1001 sleeps of 200 ms, about 200 seconds.
	    // On timeout the constructor returns with whatever has loaded, and the threads keep
	    // running.
	    int cuantoTiempo = 0;
	    do{

		// The flags are checked before sleeping, so if all loaders are already done the
		// constructor returns without waiting.
		if(cargando_artistas==false &&
			cargando_canciones==false &&
			cargando_fms==false &&
			cargando_competiciones==false &&
			cargando_paises==false &&
			cargando_varios==false)
		    break;

		cuantoTiempo++;
		try {
		    // An interrupted sleep is printed and the loop moves on to the next check, so an
		    // interrupt does not end the wait.
		    Thread.sleep(200);
		}catch (Exception e){e.printStackTrace();}
	    }while(cuantoTiempo<=1000); //cuantoTiempo = n * 200 milisegundos

	}catch (Exception e){e.printStackTrace();}
    }


    /***************************************************************************************************************************************************************************/
    /***************************************************************************************************************************************************************************/
    /***************************************************************************************************************************************************************************/
    /**************************                                JSON POR PARTES DEL SERVIDOR                                                           **************************/
    /***************************************************************************************************************************************************************************/
    /***************************************************************************************************************************************************************************/
    /***************************************************************************************************************************************************************************/

    public static void Cargar_Artistas(){
	// Downloads artistas.json with the suffix from DataAccess_ComprobarVersion.VersionParametro
	// appended, and passes each element of the Artistas array to Cargar_Artista. If the Artistas
	// key is missing, the method ends through the catch before any artist is applied.
	try{
	    HttpsURLConnection conn = (HttpsURLConnection)new URL(Datos.url_server+"todobatallas/__datos/_domain/artistas.json"+DataAccess_ComprobarVersion.VersionParametro()).openConnection();
	    conn.connect();
	    // InputStreamReader uses the platform default charset here. The whole body is parsed into
	    // one JSONObject before any entry is applied.
	    JSONObject json = (JSONObject) new JSONParser().parse(new InputStreamReader(conn.getInputStream()));
	    JSONArray artistasJSON = (JSONArray) json.get("Artistas");;

	    for(int i=0;i<artistasJSON.size();i++)
		Cargar_Artista((JSONObject)artistasJSON.get(i));;

	    conn.disconnect();
	}catch (Exception e){e.printStackTrace();}
    }
    /**
     * One file carries three arrays, processed in the order discos, canciones_single, freestyles.
     * Only the outer catch guards them, so a missing discos key aborts the method before singles
     * and freestyles are read.
     */
    public static void Cargar_CancionesFreestyles(){
	try{
	    HttpsURLConnection conn = (HttpsURLConnection)new URL(Datos.url_server+"todobatallas/__datos/_domain/canciones_frees.json"+DataAccess_ComprobarVersion.VersionParametro()).openConnection();
	    conn.connect();

	    JSONObject json = (JSONObject) new JSONParser().parse(new InputStreamReader(conn.getInputStream()));
	    JSONArray discosArray = (JSONArray)json.get("discos");;
	    for(int i=0;i<discosArray.size();i++)
		Cargar_Disco((JSONObject)discosArray.get(i));

	    JSONArray canciones_singleArray = (JSONArray)json.get("canciones_single");
	    for(int i=0;i<canciones_singleArray.size();i++)
		Cargar_CancionSingle((JSONObject)canciones_singleArray.get(i));

	    JSONArray freestylesArray = (JSONArray)json.get("freestyles");
	    for(int i=0;i<freestylesArray.size();i++)
		Cargar_Freestyle((JSONObject)freestylesArray.get(i));

	    conn.disconnect();
	}catch (Exception e){e.printStackTrace();}
    }
    /**
     * Loads the FMS leagues from fms.json, then rebuilds the ranking lists from its rankingfms
     * object. If the fms array is missing, the method stops before the ranking lists are cleared,
     * so the previous ranking data stays in place.
     */
    public static void Cargar_FMS(){
	try{
	    HttpsURLConnection conn = (HttpsURLConnection)new URL(Datos.url_server+"todobatallas/__datos/_domain/fms.json"+DataAccess_ComprobarVersion.VersionParametro()).openConnection();
	    conn.connect();
	    JSONObject json = (JSONObject) new JSONParser().parse(new InputStreamReader(conn.getInputStream()));
	    JSONArray fmsArray = (JSONArray)json.get("fms");
	    for(int i=0;i<fmsArray.size();i++)
		Cargar_FMS((JSONObject)fmsArray.get(i));
	    //FMS RANKING
	    rangos.clear();
	    rankings.clear();
	    Cargar_RankingFMS((JSONObject)json.get("rankingfms"));

	    conn.disconnect();
	}catch (Exception e){e.printStackTrace();}
    }
    /**
     * Reads the same fms.json as Cargar_FMS but uses only rankingfms. Leagues, editions and
     * jornadas are left untouched while rangos and rankings are rebuilt.
     */
    public static void Cargar_FMSRanking_SoloRanking(){
	try{
	    HttpsURLConnection conn = (HttpsURLConnection)new URL(Datos.url_server+"todobatallas/__datos/_domain/fms.json"+DataAccess_ComprobarVersion.VersionParametro()).openConnection();
	    conn.connect();
	    JSONObject json = (JSONObject) new JSONParser().parse(new InputStreamReader(conn.getInputStream()));
	    //FMS RANKING
	    rangos.clear();
	    rankings.clear();
	    Cargar_RankingFMS((JSONObject)json.get("rankingfms"));

	    conn.disconnect();
	}catch (Exception e){e.printStackTrace();}
    }
    /**
     * Unlike the other files, competiciones_basico.json is a bare top-level array, so the parse
     * result is cast straight to JSONArray. Each entry goes through Cargar_Competicion, which also
     * counts any editions it carries in cargadas.
     */
    public static void Cargar_Competiciones_Basico(){
	try{
	    HttpsURLConnection conn = (HttpsURLConnection)new URL(Datos.url_server+"todobatallas/__datos/_domain/competiciones_basico.json"+DataAccess_ComprobarVersion.VersionParametro()).openConnection();
	    conn.connect();
	    JSONArray competicionesJSON = (JSONArray)new JSONParser().parse(new InputStreamReader(conn.getInputStream()));
	    for(int i=0;i<competicionesJSON.size();i++)
		Cargar_Competicion((JSONObject)competicionesJSON.get(i));
	    conn.disconnect();
	}catch (Exception e){e.printStackTrace();}
    }
    /**
     * Full competition load including editions, battles and standings. The Competiciones object
     * holds both numero_ediciones, used as the progress total, and the competiciones array.
     */
    public static void Cargar_Competiciones_Completo(){
	try{
	    HttpsURLConnection conn = (HttpsURLConnection)new URL(Datos.url_server+"todobatallas/__datos/_domain/competiciones_completo.json"+DataAccess_ComprobarVersion.VersionParametro()).openConnection();
	    conn.connect();
	    JSONObject json = (JSONObject) new JSONParser().parse(new InputStreamReader(conn.getInputStream()));
	    JSONObject competicionesPreJSON = (JSONObject) json.get("Competiciones");;

	    try{ //cargando el numero de ediciones para calcular el porcentaje de carga
		int todos_ahora = Integer.parseInt(competicionesPreJSON.get("numero_ediciones").toString());
		cargadas = 0;
		todos = todos_ahora;
		System.out.println("cargadas:"+cargadas+"     todos:"+todos);
	    }catch (Exception e){System.out.println("ERROR: Cargar_Competiciones numero_ediciones");e.printStackTrace();}

	    JSONArray competicionesJSON = (JSONArray)competicionesPreJSON.get("competiciones");;
	    for(int i=0;i<competicionesJSON.size();i++)
		Cargar_Competicion((JSONObject)competicionesJSON.get(i));

	    conn.disconnect();
	}catch (Exception e){e.printStackTrace();}
    }
    /**
     * Countries are processed before locations, and both keys are required. A missing paises key
     * also skips every location.
     */
    public static void Cargar_PaisesUbicaciones(){
	try{
	    HttpsURLConnection conn = (HttpsURLConnection)new URL(Datos.url_server+"todobatallas/__datos/_domain/paises_ubicaciones.json"+DataAccess_ComprobarVersion.VersionParametro()).openConnection();
	    conn.connect();
	    JSONObject json = (JSONObject) new JSONParser().parse(new InputStreamReader(conn.getInputStream()));
	    JSONArray paises_array = (JSONArray)json.get("paises");;
	    for(int i=0;i<paises_array.size();i++)
		Cargar_Pais((JSONObject)paises_array.get(i));
	    JSONArray ubicaciones_array = (JSONArray)json.get("ubicaciones");;
	    for(int i=0;i<ubicaciones_array.size();i++)
		Cargar_Ubicacion((JSONObject)ubicaciones_array.get(i));
	    conn.disconnect();
	}catch (Exception e){e.printStackTrace();}
    }
    /**
     * Each section of varios.json is optional and read only when its key exists. A response
     * without montajes, for instance, still loads news, community topics and minutos_rimas.
     */
    public static void Cargar_Varios(){
	try{
	    HttpsURLConnection conn = (HttpsURLConnection)new URL(Datos.url_server+"todobatallas/__datos/_domain/varios.json"+DataAccess_ComprobarVersion.VersionParametro()).openConnection();
	    conn.connect();
	    JSONObject json = (JSONObject) new JSONParser().parse(new InputStreamReader(conn.getInputStream()));

	    // The two lists are cleared here because Cargar_Noticia and Cargar_TemaComunidad always
	    // append new objects. Calling Cargar_Varios again without the clear would add every entry
	    // a second time.
	    noticias.clear();
	    temas_comunidad.clear();
	    //CARGANDO LAS NOTICIAS DE LOS DIARIOS
	    if(json.containsKey("noticias")){
		JSONArray noticiasArray = (JSONArray)json.get("noticias");
		for(int i=0;i<noticiasArray.size();i++)
		    Cargar_Noticia((JSONObject)noticiasArray.get(i));
	    }
	    //CARGANDO LOS TEMAS DE LA COMUNIDAD
	    if(json.containsKey("temas_comunidad")){
		JSONArray temascomunidadArray = (JSONArray)json.get("temas_comunidad");
		for(int i=0;i<temascomunidadArray.size();i++)
		    Cargar_TemaComunidad((JSONObject)temascomunidadArray.get(i));
	    }

	    if(json.containsKey("montajes")){
		JSONArray montajesArray = (JSONArray)json.get("montajes");;
		for(int i=0;i<montajesArray.size();i++)
		    Cargar_Montaje((JSONObject)montajesArray.get(i));
	    }

	    if(json.containsKey("minutos_rimas")){
		JSONArray minutos_rimas_array = (JSONArray)json.get("minutos_rimas");;
		for(int i=0;i<minutos_rimas_array.size();i++)
		    Cargar_MinutosRimas((JSONObject)minutos_rimas_array.get(i));
	    }
	    conn.disconnect();
	}catch (Exception e){e.printStackTrace();}
    }



    /***************************************************************************************************************************************************************************/
    /***************************************************************************************************************************************************************************/
    /***************************************************************************************************************************************************************************/
    /**************************                              JSON ESPECIFICOS DEL SERVIDOR                                                            **************************/
    /***************************************************************************************************************************************************************************/
    /***************************************************************************************************************************************************************************/
    /***************************************************************************************************************************************************************************/

    public static void CargarFechasConcretas(Date fecha1, Date fecha2){
	// Fetches what the server returns for a date range, with both dates formatted by
	// FuncionesAuxiliares_TratamientoDatos.DateToString, and merges it without clearing anything.
	// The arrays are applied in the order paises, ubicaciones, competiciones, fms, artistas. All
	// five keys are required, because a missing one aborts the remaining sections through the
	// outer catch.
	try{
	    String link = Datos.url_server+"todobatallas/__datos/_domain/conseguir_datos/datos_entre_fechas.php?fecha1="+ FuncionesAuxiliares_TratamientoDatos.DateToString(fecha1);
	    link += "&fecha2="+ FuncionesAuxiliares_TratamientoDatos.DateToString(fecha2);
	    System.out.println(link);
	    HttpsURLConnection conn = (HttpsURLConnection)new URL(link).openConnection();
	    conn.connect();
	    JSONObject json = (JSONObject) new JSONParser().parse(new InputStreamReader(conn.getInputStream()));

	    JSONArray paisesArray = (JSONArray)json.get("paises");
	    for(int i=0;i<paisesArray.size();i++)
		Cargar_Pais((JSONObject)paisesArray.get(i));

	    JSONArray ubicacionesArray = (JSONArray)json.get("ubicaciones");;
	    for(int i=0;i<ubicacionesArray.size();i++)
		Cargar_Ubicacion((JSONObject)ubicacionesArray.get(i));

	    JSONArray competicionesArray = (JSONArray)json.get("competiciones");
	    for(int i=0;i<competicionesArray.size();i++)
		Cargar_Competicion((JSONObject)competicionesArray.get(i));

	    JSONArray fmsArray = (JSONArray)json.get("fms");
	    for(int i=0;i<fmsArray.size();i++)
		Cargar_FMS((JSONObject)fmsArray.get(i));

	    JSONArray artistasArray = (JSONArray)json.get("artistas");;
	    for(int i=0;i<artistasArray.size();i++)
		Cargar_Artista((JSONObject)artistasArray.get(i));

	    conn.disconnect();
	}catch (Exception e){e.printStackTrace();}
    }
    /**
     * Performs the same merge as CargarFechasConcretas, but the query is a month and day sent as
     * raw integers. For example, mes 3 and dia 14 produce ?mes=3&dia=14. No year is sent.
     */
    public static void CargarFechaDiaMes(int mes, int dia){
	try{
	    String link = Datos.url_server+"todobatallas/__datos/_domain/conseguir_datos/datos_en_dia_mes.php?mes="+ mes;
	    link += "&dia="+ dia;
	    System.out.println(link);
	    HttpsURLConnection conn = (HttpsURLConnection)new URL(link).openConnection();
	    conn.connect();
	    JSONObject json = (JSONObject) new JSONParser().parse(new InputStreamReader(conn.getInputStream()));

	    JSONArray paisesArray = (JSONArray)json.get("paises");
	    for(int i=0;i<paisesArray.size();i++)
		Cargar_Pais((JSONObject)paisesArray.get(i));

	    JSONArray ubicacionesArray = (JSONArray)json.get("ubicaciones");;
	    for(int i=0;i<ubicacionesArray.size();i++)
		Cargar_Ubicacion((JSONObject)ubicacionesArray.get(i));

	    JSONArray competicionesArray = (JSONArray)json.get("competiciones");
	    for(int i=0;i<competicionesArray.size();i++)
		Cargar_Competicion((JSONObject)competicionesArray.get(i));

	    JSONArray fmsArray = (JSONArray)json.get("fms");
	    for(int i=0;i<fmsArray.size();i++)
		Cargar_FMS((JSONObject)fmsArray.get(i));

	    JSONArray artistasArray = (JSONArray)json.get("artistas");;
	    for(int i=0;i<artistasArray.size();i++)
		Cargar_Artista((JSONObject)artistasArray.get(i));

	    conn.disconnect();
	}catch (Exception e){e.printStackTrace();}
    }
    /**
     * Loads data for battles between two artists, passed as mc1 and mc2. The merge and the order
     * of sections match the date queries.
     */
    public static void Cargar_BatallasConDosMCs(int idArtista1, int idArtista2){
	try{
	    String link = Datos.url_server+"todobatallas/__datos/_domain/conseguir_datos/datos_batallas_entre_mcs.php?mc1="+ idArtista1;
	    link += "&mc2="+ idArtista2;
	    System.out.println(link);
	    HttpsURLConnection conn = (HttpsURLConnection)new URL(link).openConnection();
	    conn.connect();
	    JSONObject json = (JSONObject) new JSONParser().parse(new InputStreamReader(conn.getInputStream()));

	    JSONArray paisesArray = (JSONArray)json.get("paises");
	    for(int i=0;i<paisesArray.size();i++)
		Cargar_Pais((JSONObject)paisesArray.get(i));

	    JSONArray ubicacionesArray = (JSONArray)json.get("ubicaciones");;
	    for(int i=0;i<ubicacionesArray.size();i++)
		Cargar_Ubicacion((JSONObject)ubicacionesArray.get(i));

	    JSONArray competicionesArray = (JSONArray)json.get("competiciones");
	    for(int i=0;i<competicionesArray.size();i++)
		Cargar_Competicion((JSONObject)competicionesArray.get(i));

	    JSONArray fmsArray = (JSONArray)json.get("fms");
	    for(int i=0;i<fmsArray.size();i++)
		Cargar_FMS((JSONObject)fmsArray.get(i));

	    JSONArray artistasArray = (JSONArray)json.get("artistas");;
	    for(int i=0;i<artistasArray.size();i++)
		Cargar_Artista((JSONObject)artistasArray.get(i));

	    conn.disconnect();
	}catch (Exception e){e.printStackTrace();}
    }
    /**
     * Only j.idJornada is sent, and the passed Jornada object is never written to directly.
     * Updates go to whatever object Cargar_FMSJornada resolves for that id. The response has
     * paises, ubicaciones, fms and artistas, but no competiciones section.
     */
    public static void ActualizarJornadaLive(Jornada j){ //CARGA EL ESTADO DE UNA JORNADA DE UNA EDICION FMS LIVE
	try{
	    String link = Datos.url_server+"todobatallas/__datos/_domain/conseguir_datos/fms_jornada.php?idJornada="+j.idJornada;
	    System.out.println(link);
	    HttpsURLConnection conn = (HttpsURLConnection)new URL(link).openConnection();
	    conn.connect();
	    JSONObject json = (JSONObject) new JSONParser().parse(new InputStreamReader(conn.getInputStream()));

	    JSONArray paisesArray = (JSONArray)json.get("paises");
	    for(int i=0;i<paisesArray.size();i++)
		Cargar_Pais((JSONObject)paisesArray.get(i));

	    JSONArray ubicacionesArray = (JSONArray)json.get("ubicaciones");;
	    for(int i=0;i<ubicacionesArray.size();i++)
		Cargar_Ubicacion((JSONObject)ubicacionesArray.get(i));

	    JSONArray fmsArray = (JSONArray)json.get("fms");
	    for(int i=0;i<fmsArray.size();i++)
		Cargar_FMS((JSONObject)fmsArray.get(i));

	    JSONArray artistasArray = (JSONArray)json.get("artistas");;
	    for(int i=0;i<artistasArray.size();i++)
		Cargar_Artista((JSONObject)artistasArray.get(i));

	    conn.disconnect();
	}catch (Exception e){e.printStackTrace();}
    }
    /**
     * A public overload that takes an id. It sends the id to the server and passes each element of
     * the response's competiciones array to the private Cargar_Competicion(JSONObject). No
     * countries, locations or artists are read from this response.
     */
    public static void Cargar_Competicion(int idCompeticion){
	try{
	    String link = Datos.url_server+"todobatallas/__datos/_domain/conseguir_datos/competicion.php?idCompeticion="+ idCompeticion;
	    System.out.println(link);
	    HttpsURLConnection conn = (HttpsURLConnection)new URL(link).openConnection();
	    conn.connect();
	    JSONObject json = (JSONObject) new JSONParser().parse(new InputStreamReader(conn.getInputStream()));
	    JSONArray competicionesArray = (JSONArray)json.get("competiciones");
	    for(int i=0;i<competicionesArray.size();i++)
		Cargar_Competicion((JSONObject)competicionesArray.get(i));
	    conn.disconnect();
	}catch (Exception e){e.printStackTrace();}
    }
    /**
     * The parameters arrive as edicion then competicion, but the query puts idCompeticion first.
     * The response carries paises, ubicaciones, competiciones and artistas with no fms section,
     * and unlike its neighbours this link is not printed.
     */
    public static void Cargar_CompeticionEdicion(int idEdicion, int idCompeticion){
	try{
	    String link = Datos.url_server+"todobatallas/__datos/_domain/conseguir_datos/competicion_edicion.php?idCompeticion="+ idCompeticion;
	    link += "&idEdicion="+ idEdicion;
	    HttpsURLConnection conn = (HttpsURLConnection)new URL(link).openConnection();
	    conn.connect();
	    JSONObject json = (JSONObject) new JSONParser().parse(new InputStreamReader(conn.getInputStream()));

	    JSONArray paisesArray = (JSONArray)json.get("paises");
	    for(int i=0;i<paisesArray.size();i++)
		Cargar_Pais((JSONObject)paisesArray.get(i));

	    JSONArray ubicacionesArray = (JSONArray)json.get("ubicaciones");
	    for(int i=0;i<ubicacionesArray.size();i++)
		Cargar_Ubicacion((JSONObject)ubicacionesArray.get(i));

	    JSONArray competicionesArray = (JSONArray)json.get("competiciones");
	    for(int i=0;i<competicionesArray.size();i++)
		Cargar_Competicion((JSONObject)competicionesArray.get(i));
	    JSONArray artistasArray = (JSONArray)json.get("artistas");
	    for(int i=0;i<artistasArray.size();i++)
		Cargar_Artista((JSONObject)artistasArray.get(i));
	    conn.disconnect();
	}catch (Exception e){e.printStackTrace();}
    }
    /**
     * Starts from a single battle id and reads the same four sections, in the same order, as
     * Cargar_CompeticionEdicion.
     */
    public static void Cargar_CompeticionEdicionBatalla(int idBatalla){
	try{
	    String link = Datos.url_server+"todobatallas/__datos/_domain/conseguir_datos/competicion_edicion_batalla.php?idBatalla="+ idBatalla;
	    System.out.println(link);
	    HttpsURLConnection conn = (HttpsURLConnection)new URL(link).openConnection();
	    conn.connect();
	    JSONObject json = (JSONObject) new JSONParser().parse(new InputStreamReader(conn.getInputStream()));

	    JSONArray paisesArray = (JSONArray)json.get("paises");
	    for(int i=0;i<paisesArray.size();i++)
		Cargar_Pais((JSONObject)paisesArray.get(i));

	    JSONArray ubicacionesArray = (JSONArray)json.get("ubicaciones");
	    for(int i=0;i<ubicacionesArray.size();i++)
		Cargar_Ubicacion((JSONObject)ubicacionesArray.get(i));

	    JSONArray competicionesArray = (JSONArray)json.get("competiciones");
	    for(int i=0;i<competicionesArray.size();i++)
		Cargar_Competicion((JSONObject)competicionesArray.get(i));
	    JSONArray artistasArray = (JSONArray)json.get("artistas");
	    for(int i=0;i<artistasArray.size();i++)
		Cargar_Artista((JSONObject)artistasArray.get(i));
	    conn.disconnect();
	}catch (Exception e){e.printStackTrace();}
    }


    /***************************************************************************************************************************************************************************/
    /***************************************************************************************************************************************************************************/
    /***************************************************************************************************************************************************************************/
    /**************************                                     UTILIDADES GENERALES                                                            **************************/
    /***************************************************************************************************************************************************************************/
    /***************************************************************************************************************************************************************************/
    /***************************************************************************************************************************************************************************/

    public static String ConseguirPorcentajeCarga(){
	try{
	    return "Cargado "+ cargadas + " de "+ todos +" |  "+ cargadas*100/todos +"%";
	}catch (Exception e){return "...";}
    }

    /***************************************************************************************************************************************************************************/
    /***************************************************************************************************************************************************************************/
    /***************************************************************************************************************************************************************************/
    /**************************                               CARGANDO LOS FICHEROS JSON                                                             **************************/
    /***************************************************************************************************************************************************************************/
    /***************************************************************************************************************************************************************************/
    /***************************************************************************************************************************************************************************/




    private static void Cargar_Pais(JSONObject p){
	// Only the name is written onto the country returned for idPais. A non-numeric idPais or a
	// missing nombre is printed, and the country is left as it was.
	try{
	    int idPais = Integer.parseInt(p.get("idPais").toString());
	    String nombre = p.get("nombre").toString();

	    Pais pp = FuncionesAuxiliares.conseguir_paises(idPais);
	    pp.nombre = nombre;

	}catch (Exception e){System.out.println("ERROR: Cargar_Pais");e.printStackTrace();}
    }
    /**
     * All four fields are parsed before the shared Ubicacion is fetched. A record with a missing
     * or malformed field therefore leaves the existing location unchanged instead of half-updated.
     */
    private static void Cargar_Ubicacion(JSONObject u){
	try{

	    int idUbicacion = Integer.parseInt(u.get("idUbicacion").toString());
	    int idPais = Integer.parseInt(u.get("idPais").toString());
	    String lugar = u.get("lugar").toString();
	    boolean moderacion = u.get("moderacion").toString().contains("1"); //si es 1, en moderacion es true

	    Ubicacion uu = FuncionesAuxiliares.conseguir_ubicacion(idUbicacion);

	    uu.idUbicacion = idUbicacion;
	    uu.pais = FuncionesAuxiliares.conseguir_paises(idPais);
	    uu.lugar = lugar;
	    uu.en_moderacion = moderacion;


	}catch (Exception e){System.out.println("ERROR: Cargar_Ubicacion");e.printStackTrace();}
    }
    /**
     * Every required field is parsed before the artist object is touched, so a bad record changes
     * nothing. fecha_nacimiento is the one optional field; it stays null when absent or
     * unparsable, and no error is printed.
     */
    private static void Cargar_Artista(JSONObject a){
	try {

	    int idArtista = Integer.parseInt(a.get("idArtista").toString());
	    String nombre_artistico = a.get("nombre_artistico").toString();
	    String nombre_real = a.get("nombre_real").toString();
	    int nacionalidad_idPais = Integer.parseInt(a.get("idPais").toString());
	    // popular uses the same contains("1") test as moderacion, so any text that includes a 1
	    // reads as true, and 0 reads as false.
	    boolean popular = a.get("popular").toString().contains("1");
	    Date fecha_nacimiento = null;
	    try {
		fecha_nacimiento = FuncionesAuxiliares_TratamientoDatos.StringToDate(a.get("fecha_nacimiento").toString());
	    }catch (Exception e){}
	    boolean moderacion = a.get("moderacion").toString().contains("1"); //si es 1, en moderacion es true

	    // Fields are written onto the Artista returned for idArtista, not onto a fresh instance.
	    // Any other reference to that same object sees the new values.
	    Artista artista = FuncionesAuxiliares.conseguir_artistas(idArtista);

	    artista.nombre_artistico = nombre_artistico;
	    artista.nombre_real = nombre_real;
	    artista.nacionalidad = FuncionesAuxiliares.conseguir_paises(nacionalidad_idPais);
	    artista.popular = popular;
	    artista.fecha_nacimiento = fecha_nacimiento;
	    artista.en_moderacion = moderacion;

	    // The artist is added to its country's list only if it is not already there. This keeps
	    // the list free of repeats when the same artist arrives from several loaders.
	    if(artista.nacionalidad.artistas.contains(artista)==false)
		artista.nacionalidad.artistas.add(artista);

	}catch(Exception e){System.out.println("ERROR: Cargar_Artista");e.printStackTrace();}

    }
    /**
     * cargado is lowered before the editions are processed and raised after the loop. It ends
     * false only if reading ediciones itself throws. A competition without an ediciones key still
     * ends with cargado true, and its existing editions are untouched.
     */
    private static void Cargar_Competicion(JSONObject c){
	try{
	    int idCompeticion = Integer.parseInt(c.get("idCompeticion").toString());
	    String nombre = c.get("nombre").toString();
	    boolean popular = c.get("popular").toString().contains("1"); //si es 1, popular es true
	    boolean moderacion = c.get("moderacion").toString().contains("1"); //si es 1, en moderacion es true

	    Competicion cc = FuncionesAuxiliares.conseguir_competiciones(idCompeticion);

	    cc.idCompeticion = idCompeticion;
	    cc.nombre = nombre;
	    cc.popular = popular;
	    cc.en_moderacion = moderacion;

	    cc.cargado = false;

	    if(c.containsKey("ediciones")) {
		JSONArray edicionesJSON = (JSONArray) c.get("ediciones");
		for (int i = 0; i < edicionesJSON.size(); i++)
		    Cargar_Edicion((JSONObject) edicionesJSON.get(i), cc);
	    }

	    cc.cargado = true;
	}catch(Exception e){System.out.println("ERROR: Cargar_Competicion");e.printStackTrace();}
    }
    /**
     * The call is counted in cargadas first, so even an edition whose fields fail to parse
     * advances the progress percentage. All fields are read before the shared Edicion is fetched.
     */
    private static void Cargar_Edicion(JSONObject e, Competicion cc){
	try{


	    cargadas++;

	    int idEdicion  = Integer.parseInt(e.get("idEdicion").toString());
	    int rango = Integer.parseInt(e.get("rango").toString());
	    int idUbicacion = Integer.parseInt(e.get("idUbicacion").toString());
	    Date fecha = FuncionesAuxiliares_TratamientoDatos.StringToDate(e.get("fecha").toString());
	    String str_participantes = e.get("participantes").toString();

	    // A null from StringToTime is recorded as hora_cargada false. This lets callers tell a
	    // missing time apart from a real one, while hora itself holds null.
	    Time hora = FuncionesAuxiliares_TratamientoDatos.StringToTime(e.get("hora").toString());
	    boolean hora_cargada = true;
	    if(hora==null)
		hora_cargada=false;

	    String str_jueces = e.get("jueces").toString();
	    String str_dj= e.get("dj").toString();
	    String str_host= e.get("host").toString();
	    int nums_equipos = Integer.parseInt(e.get("equipos").toString());
	    String link = e.get("link").toString();
	    boolean moderacion = e.get("moderacion").toString().contains("1"); //si es 1, en moderacion es true

	    try {
		// This inner try separates failures while applying data to the shared objects from parse
		// failures of the record's fields. Only the outer catch labels an error as Cargar_Edicion.
		Edicion edicion = FuncionesAuxiliares.conseguir_ediciones(idEdicion);

		edicion.rango = rango;
		edicion.competicion = cc;
		edicion.ubicacion = FuncionesAuxiliares.conseguir_ubicacion(idUbicacion);
		edicion.fecha = fecha;
		edicion.hora = hora;
		edicion.hora_cargada = hora_cargada;
		edicion.numeros_equipos = nums_equipos;
		edicion.link = link;
		edicion.en_moderacion = moderacion;

		// The four people lists are cleared and rebuilt from underscore-separated id strings, so
		// reloading an edition replaces its people rather than appending. See StringToArtistas for
		// how a string such as 12_7 is split.
		edicion.participantes.clear(); edicion.dj.clear(); edicion.jueces.clear(); edicion.host.clear();
		edicion.participantes.addAll(StringToArtistas(str_participantes));
		edicion.jueces.addAll(StringToArtistas(str_jueces));
		edicion.dj.addAll(StringToArtistas(str_dj));
		edicion.host.addAll(StringToArtistas(str_host));

		// The edition is linked to its competition only if not already present. This avoids
		// repeats when the same edition arrives through several loaders.
		if(edicion.competicion.ediciones.contains(edicion)==false)
		    edicion.competicion.ediciones.add(edicion);

		// Battles and league standings are both optional. Only the standings list is cleared
		// before refilling, because each standing is a new object, whereas battles are resolved by
		// id and guarded by contains checks.
		if(e.containsKey("batallas")){
		    JSONArray batallasJSON = (JSONArray) e.get("batallas");
		    for (int i = 0; i < batallasJSON.size(); i++)
			Cargar_Batalla((JSONObject) batallasJSON.get(i), edicion);
		}
		if(e.containsKey("ligas_clasificacion")){
		    JSONArray clasificacionJSON = (JSONArray) e.get("ligas_clasificacion");
		    edicion.clasificacion.clear();
		    for (int i = 0; i < clasificacionJSON.size(); i++)
			Cargar_LigaClasificacion((JSONObject) clasificacionJSON.get(i), edicion);
		}


	    }catch (Exception e2){e2.printStackTrace();}

	}catch(Exception ex){System.out.println("ERROR: Cargar_Edicion");ex.printStackTrace();}
    }
    /**
     * conseguir_batallas is called with false here and with true from Cargar_FMSEventoBatalla;
     * both paths fill Batalla objects. The battle's fields are parsed before the object is
     * fetched, except the participants count, which is read later.
     */
    private static void Cargar_Batalla(JSONObject b,Edicion edicion){
	try{
	    int idBatalla  = Integer.parseInt(b.get("idBatalla").toString());

	    int ronda  = Integer.parseInt(b.get("ronda").toString());
	    String link_youtube = b.get("link_youtube").toString();
	    String str_ganador = b.get("ganadores").toString();

	    boolean moderacion = b.get("moderacion").toString().contains("1"); //si es 1, en moderacion es true

	    Batalla batalla = FuncionesAuxiliares.conseguir_batallas(idBatalla, false);
	    batalla.idBatalla = idBatalla;
	    batalla.ronda = ronda;
	    batalla.link_youtube = link_youtube;
	    batalla.edicion = edicion;
	    batalla.en_moderacion = moderacion;

	    // Winners come as an underscore-joined string, while participants come as numbered keys.
	    // Both lists are cleared first so that a reload replaces them.
	    batalla.ganador.clear();
	    batalla.participantes.clear();
	    batalla.ganador.addAll(StringToArtistas(str_ganador));

	    // participantes is a count, and each participant sits under its own key: a count of 2
	    // reads participante1 and participante2. A missing numbered key throws mid-loop. The
	    // battle then keeps the participants read so far and is not linked to the edition below.
	    int participantes = Integer.parseInt(b.get("participantes").toString());
	    for(int i=1;i<=participantes;i++){
		int idArtista = Integer.parseInt(b.get("participante"+i).toString());
		Artista a = FuncionesAuxiliares.conseguir_artistas(idArtista);
		batalla.participantes.add(a);
		// The back-link from artist to battle is added only once, so repeated loads do not grow
		// the artist's battle list.
		if(a.batallas.contains(batalla)==false)
		    a.batallas.add(batalla);
	    }

	    if(batalla.edicion.batallas.contains(batalla)==false)
		batalla.edicion.batallas.add(batalla);


	}catch(Exception e){System.out.println("ERROR: Cargar_Batalla");e.printStackTrace();}
    }
    /**
     * Builds a new standing row on every call and appends it. The caller clears
     * edicion.clasificacion beforehand, which keeps reloads from doubling the table.
     */
    private static void Cargar_LigaClasificacion(JSONObject c, Edicion edicion){
	try{
	    int id_artista = Integer.parseInt(c.get("id_artista").toString());
	    int posicion = Integer.parseInt(c.get("posicion").toString());
	    int puntos = Integer.parseInt(c.get("puntos").toString());

	    Artista artista = FuncionesAuxiliares.conseguir_artistas(id_artista);

	    Edicion.ClasificacionEdicion cEdicion = new Edicion.ClasificacionEdicion();
	    cEdicion.edicion = edicion;
	    cEdicion.artista = artista;
	    cEdicion.posicion = posicion;
	    cEdicion.puntos = puntos;

	    edicion.clasificacion.add(cEdicion);

	}catch(Exception e){e.printStackTrace();}
    }
    /**
     * The album's artist is resolved by id, and the album is added to that artist's discos before
     * its songs are parsed. Each song then points back to this album.
     */
    private static void Cargar_Disco(JSONObject d){
	try{
	    int idDisco  = Integer.parseInt(d.get("idDisco").toString());
	    String nombre = d.get("nombre").toString();
	    Date fecha = FuncionesAuxiliares_TratamientoDatos.StringToDate(d.get("fecha").toString());
	    int idArtista = Integer.parseInt(d.get("idArtista").toString());
	    boolean moderacion = d.get("moderacion").toString().contains("1"); //si es 1, en moderacion es true

	    Disco disco = FuncionesAuxiliares.conseguir_discos(idDisco);
	    disco.idDisco = idDisco;
	    disco.nombre = nombre;
	    disco.fecha = fecha;
	    disco.en_moderacion = moderacion;
	    disco.artista = FuncionesAuxiliares.conseguir_artistas(idArtista);

	    disco.artista.discos.add(disco);

	    if(d.containsKey("canciones_disco")) {
		JSONArray canciones_discoArray = (JSONArray) d.get("canciones_disco");
		for (int i = 0; i < canciones_discoArray.size(); i++)
		    Cargar_Disco_Cancion((JSONObject) canciones_discoArray.get(i), disco);
	    }

	}catch (Exception e){System.out.println("ERROR: Cargar_Disco");e.printStackTrace();}
    }
    /**
     * artistas is a count of numbered keys artista1 to artistaN, as in Cargar_Batalla.
     * Collaborators are added only once each, so if artista1 and artista2 are both 5 the song gets
     * one entry.
     */
    private static void Cargar_Disco_Cancion(JSONObject c,Disco disco){
	try{
	    int idCancion_Disco  = Integer.parseInt(c.get("idCancion_Disco").toString());
	    String nombre = c.get("nombre").toString();
	    String link_youtube = c.get("link_youtube").toString();

	    boolean moderacion = c.get("moderacion").toString().contains("1"); //si es 1, en moderacion es true

	    Cancion_Disco cancion = FuncionesAuxiliares.conseguir_canciones_disco(idCancion_Disco);
	    cancion.idCancion_Disco = idCancion_Disco;
	    cancion.nombre = nombre;
	    cancion.link_youtube = link_youtube;
	    cancion.disco = disco;
	    cancion.en_moderacion = moderacion;

	    cancion.disco.canciones.add(cancion);

	    int artistas = Integer.parseInt(c.get("artistas").toString());;
	    for(int i=1;i<=artistas;i++){
		int idArtista = Integer.parseInt(c.get("artista"+i).toString());
		Artista a = FuncionesAuxiliares.conseguir_artistas(idArtista);
		if (!cancion.colaboradores.contains(a))
		    cancion.colaboradores.add(a);
	    }
	}catch (Exception e){System.out.println("ERROR: Cargar_Disco_Cancion");e.printStackTrace();}
    }
    /**
     * Participants are added without clearing the list first, but with contains checks on both
     * sides. Repeated loads do not duplicate them, and each participant's cancion_singles gains
     * the song only once.
     */
    private static void Cargar_CancionSingle(JSONObject s){
	try{
	    int idCancion_Single  = Integer.parseInt(s.get("idCancion_Single").toString());
	    String nombre = s.get("nombre").toString();
	    String link_youtube = s.get("link_youtube").toString();
	    Date fecha=FuncionesAuxiliares_TratamientoDatos.StringToDate(s.get("fecha").toString());
	    boolean moderacion = s.get("moderacion").toString().contains("1"); //si es 1, en moderacion es true

	    Cancion_Single cancion = FuncionesAuxiliares.conseguir_canciones_single(idCancion_Single);
	    cancion.idCancion_Single = idCancion_Single;
	    cancion.nombre = nombre;
	    cancion.link_youtube = link_youtube;
	    cancion.fecha = fecha;
	    cancion.en_moderacion = moderacion;

	    int artistas = Integer.parseInt(s.get("artistas").toString());;
	    for(int i=1;i<=artistas;i++){
		int idArtista = Integer.parseInt(s.get("artista"+i).toString());
		Artista a = FuncionesAuxiliares.conseguir_artistas(idArtista);

		if (!cancion.participantes.contains(a))
		    cancion.participantes.add(a);

		if(!a.cancion_singles.contains(cancion))
		    a.cancion_singles.add(cancion);
	    }
	}catch(Exception e){System.out.println("ERROR: Cargar_CancionSingle");e.printStackTrace();}
    }
    /**
     * Mirrors Cargar_CancionSingle. Artists come as numbered keys, and each link between freestyle
     * and artist is made in both directions and guarded against repeats.
     */
    private static void Cargar_Freestyle(JSONObject f){
	try{
	    int idFreestyle  = Integer.parseInt(f.get("idFreestyle").toString());
	    String nombre = f.get("nombre").toString();
	    String link_youtube = f.get("link_youtube").toString();
	    Date fecha=FuncionesAuxiliares_TratamientoDatos.StringToDate(f.get("fecha").toString());
	    boolean moderacion = f.get("moderacion").toString().contains("1"); //si es 1, en moderacion es true

	    Freestyle freestyle = FuncionesAuxiliares.conseguir_freestyles(idFreestyle);
	    freestyle.idFreestyle = idFreestyle;
	    freestyle.nombre = nombre;
	    freestyle.link_youtube = link_youtube;
	    freestyle.fecha = fecha;
	    freestyle.en_moderacion = moderacion;

	    int artistas = Integer.parseInt(f.get("artistas").toString());;
	    for(int i=1;i<=artistas;i++){
		int idArtista = Integer.parseInt(f.get("artista"+i).toString());
		Artista a = FuncionesAuxiliares.conseguir_artistas(idArtista);

		if(!freestyle.artistas.contains(a))
		    freestyle.artistas.add(a);

		if(!a.freestyles.contains(freestyle))
		    a.freestyles.add(freestyle);
	    }

	}catch (Exception e){System.out.println("ERROR: Cargar_Freestyle");e.printStackTrace();}
    }
    /**
     * Unlike the other media records, artists arrive as an underscore-joined id string rather than
     * numbered keys. The list is cleared and rebuilt on every load, and no moderacion field is
     * read.
     */
    private static void Cargar_MinutosRimas(JSONObject m){
	try{
	    int idMinuto  = Integer.parseInt(m.get("idMinuto").toString());
	    String nombre = m.get("nombre").toString();
	    String link = m.get("link").toString();
	    Date fecha = FuncionesAuxiliares_TratamientoDatos.StringToDate(m.get("fecha").toString());


	    String str_artistas = m.get("artistas").toString();

	    MinutoRima mr =  FuncionesAuxiliares.conseguir_minutorima(idMinuto);
	    mr.nombre = nombre;
	    mr.link = link;
	    mr.fecha = fecha;

	    mr.artistas.clear();
	    mr.artistas.addAll(StringToArtistas(str_artistas));

	}catch (Exception e){System.out.println("ERROR: Cargar_MinutosRimas");e.printStackTrace();}
    }
    /**
     * A new Montaje is built on every call rather than looked up by id, then added to the montajes
     * set. Its competition and artist are resolved by id.
     */
    private static void Cargar_Montaje(JSONObject o){
	try{
	    int idMontaje = Integer.parseInt(o.get("idMontaje").toString());
	    String nombre = o.get("nombre").toString();
	    String link_youtube = o.get("link_youtube").toString();
	    int idCompeticion = Integer.parseInt(o.get("idCompeticion").toString());
	    int idArtista = Integer.parseInt(o.get("idArtista").toString());

	    Montaje montaje = new Montaje();
	    montaje.idMontaje = idMontaje;
	    montaje.nombre = nombre;
	    montaje.link_youtube = link_youtube;
	    montaje.competicion = FuncionesAuxiliares.conseguir_competiciones(idCompeticion);
	    montaje.artista = FuncionesAuxiliares.conseguir_artistas(idArtista);

	    montajes.add(montaje);

	}catch(Exception e){System.out.println("ERROR: Cargar_Montaje");e.printStackTrace();}
    }
    /**
     * Builds a new Noticia for each record and appends it. There is no id lookup for news, so
     * Cargar_Varios clears the list before calling this.
     */
    private static void Cargar_Noticia(JSONObject n){
	try{
	    int idNoticia = Integer.parseInt(n.get("idNoticia").toString());
	    int idDiario = Integer.parseInt(n.get("idDiario").toString());
	    String diario_ = n.get("diario ").toString();
	    String descripcion  = n.get("descripcion").toString();
	    String tipo = n.get("tipo").toString();
	    String video_url  = n.get("video_url").toString();
	    Date date = FuncionesAuxiliares_TratamientoDatos.StringToDate(n.get("date").toString());

	    Noticia noticia = new Noticia();
	    noticia.idNoticia = idNoticia;
	    noticia.idDiario = idDiario;
	    noticia.diario = diario_;
	    noticia.descripcion = descripcion;
	    noticia.tipo = tipo;
	    noticia.video_url = video_url;
	    noticia.date = date;

	    noticias.add(noticia);

	}catch (Exception e){System.out.println("ERROR: Cargar_Noticia");e.printStackTrace();}
    }
    /**
     * Builds a new topic and calls InicializarArtistas before any artist is added. It then adds
     * each id from the underscore-separated artistas string. An empty or malformed id stops that
     * inner loop and is printed, yet the topic is still appended to temas_comunidad.
     */
    private static void Cargar_TemaComunidad(JSONObject t){
	try{
	    int id = Integer.parseInt(t.get("id").toString());
	    String titulo = t.get("titulo").toString();
	    String descripcion  = t.get("descripcion").toString();
	    boolean actual = t.get("actual").toString().contains("0"); //cuando es 0 es actual cuando es 1 no lo es
	    int idCompeticion = Integer.parseInt(t.get("idCompeticion").toString());
	    int tipo = Integer.parseInt(t.get("tipo").toString());
	    int artistas_a_elegir = Integer.parseInt(t.get("artistas_a_elegir").toString());
	    String artistas = t.get("artistas").toString();

	    Tema_Comunidad tcomunidad = new Tema_Comunidad();
	    tcomunidad.id = id;
	    tcomunidad.titulo = titulo;
	    tcomunidad.descripcion = descripcion;
	    tcomunidad.competicion = FuncionesAuxiliares.conseguir_competiciones(idCompeticion);
	    tcomunidad.tipo = tipo;
	    tcomunidad.actual = actual;
	    tcomunidad.artistas_a_elegir = artistas_a_elegir;
	    tcomunidad.InicializarArtistas();

	    try {
		String[] ids_artistas = artistas.split("_");
		for(String id_artista: ids_artistas)
		    tcomunidad.AñadirArtista(FuncionesAuxiliares.conseguir_artistas(Integer.parseInt(id_artista)));
	    }catch (Exception e){e.printStackTrace();}

	    temas_comunidad.add(tcomunidad);

	}catch (Exception e){System.out.println("ERROR: Cargar_TemaComunidad");e.printStackTrace();}
    }
    /**
     * Private overload for one FMS league object. It sets the league's country, then parses its
     * optional fms_ediciones array.
     */
    private static void Cargar_FMS(JSONObject f){
	try{
	    int idFMS_Competicion = Integer.parseInt(f.get("idFMS_Competicion").toString());
	    int idPais = Integer.parseInt(f.get("idPais").toString());

	    FMS_Competicion fms = FuncionesAuxiliares.conseguir_fms_competiciones(idFMS_Competicion);
	    fms.idFMS_Competicion = idFMS_Competicion;
	    fms.pais = FuncionesAuxiliares.conseguir_paises(idPais);

	    if(f.containsKey("fms_ediciones")){
		JSONArray ediciones = (JSONArray)f.get("fms_ediciones");
		for(int i=0;i<ediciones.size();i++)
		    Cargar_FMSEdicion((JSONObject)ediciones.get(i),fms);
	    }
	}catch (Exception e){System.out.println("ERROR: Cargar_FMS");e.printStackTrace();}
    }
    /**
     * year is stored in the año field, and terminada follows the usual contains("1") rule.
     * Cargar_FMSEventoBatalla can later set terminada to true when a ronda 1 event battle has a
     * winner.
     */
    private static void Cargar_FMSEdicion(JSONObject e,FMS_Competicion fms_competicion){
	try{
	    int idEdicion = Integer.parseInt(e.get("idEdicion").toString());
	    int year = Integer.parseInt(e.get("year").toString());
	    int edicion = Integer.parseInt(e.get("edicion").toString());
	    String participantes = e.get("participantes").toString();
	    boolean terminada = e.get("terminada").toString().contains("1"); //si es 1, terminada es true

	    Edicion_FMS edicion_fms = FuncionesAuxiliares.conseguir_ediciones_fms(idEdicion);
	    edicion_fms.idEdicion = idEdicion;
	    edicion_fms.año = year;
	    edicion_fms.edicion = edicion;
	    edicion_fms.terminada = terminada;
	    edicion_fms.fms_competicion = fms_competicion;
	    // The edition is linked to its league once, before participants and jornadas are
	    // processed. The jornadas parsed below already find it in the league's list.
	    if(edicion_fms.fms_competicion.ediciones.contains(edicion_fms)==false)
		edicion_fms.fms_competicion.ediciones.add(edicion_fms);

	    edicion_fms.participantes.clear();
	    edicion_fms.participantes.addAll(StringToArtistas(participantes));


	    if(e.containsKey("jornadas")){
		JSONArray jornadas = (JSONArray)e.get("jornadas");
		for(int i=0;i<jornadas.size();i++)
		    Cargar_FMSJornada((JSONObject) jornadas.get(i),edicion_fms);
	    }

	}catch (Exception ex){System.out.println("ERROR: Cargar_FMSEdicion");ex.printStackTrace();}
    }
    /**
     * dj, jueces, host and batallas are cleared before refilling, so a live refresh through
     * ActualizarJornadaLive replaces the day's battles. batallas_torneo is not cleared here and
     * only gains entries.
     */
    private static void Cargar_FMSJornada(JSONObject j, Edicion_FMS edicion_fms){
	try{
	    int idJornada = Integer.parseInt(j.get("idJornada").toString());
	    int numJornada = Integer.parseInt(j.get("jornada").toString());
	    int idUbicacion = Integer.parseInt(j.get("idUbicacion").toString());
	    Date fecha = FuncionesAuxiliares_TratamientoDatos.StringToDate(j.get("fecha").toString());
	    int corte = Integer.parseInt(j.get("corte").toString());
	    Time hora = FuncionesAuxiliares_TratamientoDatos.StringToTime(j.get("hora").toString());
	    boolean hora_cargada=true;
	    if(hora==null) hora_cargada=false;
	    String str_jueces = j.get("jueces").toString();
	    String str_dj= j.get("dj").toString();
	    String str_host= j.get("host").toString();
	    String link = j.get("link").toString();
	    boolean recuperatoria = j.get("recuperatoria").toString().contains("1");

	    Jornada jornada = FuncionesAuxiliares.conseguir_jornadas(idJornada);

	    jornada.jornada = numJornada;
	    jornada.edicion_fms = edicion_fms;
	    jornada.ubicacion = FuncionesAuxiliares.conseguir_ubicacion(idUbicacion);
	    jornada.fecha = fecha;
	    jornada.corte = corte;
	    jornada.link = link;
	    jornada.recuperatoria = recuperatoria;
	    jornada.hora = hora;
	    jornada.hora_cargada=hora_cargada;

	    jornada.dj.clear();
	    jornada.jueces.clear();
	    jornada.host.clear();
	    jornada.batallas.clear();
	    jornada.jueces.addAll(StringToArtistas(str_jueces));
	    jornada.dj.addAll(StringToArtistas(str_dj));
	    jornada.host.addAll(StringToArtistas(str_host));

	    if(jornada.edicion_fms.jornadas.contains(jornada)==false)
		jornada.edicion_fms.jornadas.add(jornada);

	    if(j.containsKey("batallas")){
		JSONArray batallas = (JSONArray)j.get("batallas");
		for(int i=0;i<batallas.size();i++)
		    Cargar_FMSBatalla((JSONObject) batallas.get(i),jornada);
	    }
	    if(j.containsKey("evento_batallas")){
		JSONArray evento_batallas = (JSONArray)j.get("evento_batallas");
		for(int i=0;i<evento_batallas.size();i++)
		    Cargar_FMSEventoBatalla((JSONObject) evento_batallas.get(i),jornada);
	    }


	}catch (Exception e){System.out.println("ERROR: Cargar_FMSJornada");e.printStackTrace();}
    }
    /**
     * Scores here are floats, whereas event battles use ints. Winner and loser are single artists,
     * and each gets a one-time back-link in batalla_fms_ganadas or batalla_fms_perdidas.
     */
    private static void Cargar_FMSBatalla(JSONObject b, Jornada jornada){
	try{
	    int idBatalla_FMS = Integer.parseInt(b.get("idBatalla_FMS").toString());
	    float puntos_ganador = Float.parseFloat(b.get("puntos_ganador").toString());
	    float puntos_perdidos = Float.parseFloat(b.get("puntos_perdidos").toString());
	    int idGanador = Integer.parseInt(b.get("idGanador").toString());
	    int idPerdedor = Integer.parseInt(b.get("idPerdedor").toString());
	    boolean replica = b.get("replica").toString().contains("1");
	    boolean sin_empezar = b.get("sin_empezar").toString().contains("1");
	    boolean amistosa = b.get("amistosa").toString().contains("1");
	    String link_youtube = b.get("link_youtube").toString();

	    // FMS battles come from conseguir_batallas_fms and stay separate from the Batalla objects
	    // that ordinary competitions and event battles use.
	    Batalla_FMS batalla = FuncionesAuxiliares.conseguir_batallas_fms(idBatalla_FMS);
	    batalla.idBatalla_FMS = idBatalla_FMS;
	    batalla.puntos_ganador = puntos_ganador;
	    batalla.puntos_perdidos = puntos_perdidos;
	    batalla.jornada = jornada;
	    batalla.ganador = FuncionesAuxiliares.conseguir_artistas(idGanador);
	    batalla.perdedor = FuncionesAuxiliares.conseguir_artistas(idPerdedor);
	    batalla.replica = replica;
	    batalla.sin_empezar = sin_empezar;
	    batalla.amistosa = amistosa;
	    batalla.link_youtube = link_youtube;

	    // Votes are cleared only when the payload carries a votaciones key. Each vote is a new
	    // object, so reloading without the clear would pile them up; without the key, earlier
	    // votes are kept.
	    if(b.containsKey("votaciones")){
		batalla.votaciones.clear();
		JSONArray votaciones = (JSONArray)b.get("votaciones");
		for(int i=0;i<votaciones.size();i++)
		    Cargar_FMSBatalla_Votacion((JSONObject) votaciones.get(i),batalla);
	    }

	    if(batalla.jornada.batallas.contains(batalla)==false)
		batalla.jornada.batallas.add(batalla);

	    if(batalla.ganador.batalla_fms_ganadas.contains(batalla)==false)
		batalla.ganador.batalla_fms_ganadas.add(batalla);

	    if(batalla.perdedor.batalla_fms_perdidas.contains(batalla)==false)
		batalla.perdedor.batalla_fms_perdidas.add(batalla);

	}catch (Exception e){System.out.println("ERROR: Cargar_FMSBatalla");e.printStackTrace();}
    }
    /**
     * Holds one judge's scores for the battle's two MCs. mc1 and mc2 are resolved by id,
     * separately from the battle's winner and loser, so votacion1 belongs to mc1 whatever the
     * result.
     */
    private static void Cargar_FMSBatalla_Votacion(JSONObject v,Batalla_FMS batalla){
	try{
	    int idJuez = Integer.parseInt(v.get("idJuez").toString());
	    int idMC1 = Integer.parseInt(v.get("idMC1").toString());
	    int idMC2 = Integer.parseInt(v.get("idMC2").toString());
	    float votacion1 = Float.parseFloat(v.get("votacion1").toString());
	    float votacion2 = Float.parseFloat(v.get("votacion2").toString());

	    Batalla_FMS_Votacion votacion = new Batalla_FMS_Votacion();
	    votacion.batalla_fms = batalla;
	    votacion.juez = FuncionesAuxiliares.conseguir_artistas(idJuez);
	    votacion.mc1 = FuncionesAuxiliares.conseguir_artistas(idMC1);
	    votacion.mc2 = FuncionesAuxiliares.conseguir_artistas(idMC2);
	    votacion.votacion1 = votacion1;
	    votacion.votacion2 = votacion2;

	    batalla.votaciones.add(votacion);

	}catch (Exception e){e.printStackTrace();}
    }
    /**
     * Event battles are Batalla objects fetched with true and marked torneo_fms. They are filed
     * under the jornada's batallas_torneo instead of batallas, with pts1 stored as puntos_ganador
     * and pts2 as puntos_perdedor.
     */
    private static void Cargar_FMSEventoBatalla(JSONObject e, Jornada jornada){
	try{
	    int idBatalla = Integer.parseInt(e.get("idBatalla").toString());
	    int ronda = Integer.parseInt(e.get("ronda").toString());
	    int pts1 = Integer.parseInt(e.get("pts1").toString());
	    int pts2 = Integer.parseInt(e.get("pts2").toString());
	    boolean replica = e.get("replica").toString().contains("1"); //si es 1, replica es true
	    boolean sin_empezar = e.get("sin_empezar").toString().contains("1");
	    boolean formato_fms = e.get("formato_fms").toString().contains("1");
	    String link = e.get("link").toString();
	    String str_ganador = e.get("ganadores").toString();
	    String str_participantes = e.get("participantes").toString();

	    Batalla batalla = FuncionesAuxiliares.conseguir_batallas(idBatalla, true);
	    batalla.idBatalla = idBatalla;
	    batalla.ronda = ronda;
	    batalla.link_youtube = link;
	    batalla.torneo_fms = true;
	    batalla.formato_fms = formato_fms;
	    batalla.replica = replica;
	    batalla.sin_empezar = sin_empezar;
	    batalla.puntos_ganador = pts1;
	    batalla.puntos_perdedor = pts2;

	    batalla.ganador.clear();
	    batalla.participantes.clear();
	    batalla.ganador.addAll(StringToArtistas(str_ganador));
	    // Participants here come from an underscore string, unlike the numbered keys that
	    // Cargar_Batalla reads.
	    batalla.participantes.addAll(StringToArtistas(str_participantes));
	    batalla.jornada = jornada;

	    if(batalla.jornada.batallas_torneo.contains(batalla)==false)
		batalla.jornada.batallas_torneo.add(batalla);

	    // A ronda 1 battle with at least one winner marks the whole FMS edition as terminada,
	    // whatever Cargar_FMSEdicion read. A ronda 1 battle with an empty ganadores string leaves
	    // the flag unchanged.
	    if(batalla.ronda ==1 && batalla.ganador.size()>0)
		batalla.jornada.edicion_fms.terminada = true;

	}catch (Exception e2){System.out.println("ERROR: Cargar_FMSEventoBatalla");e2.printStackTrace();}
    }
    private static void Cargar_RankingFMS(JSONObject r){ //recibe {rangos:Array, rankings:Array}
	try{
	    System.out.println("Cargar_RankingFMS");
	    // Every rango is added to the rangos list before any ranking is parsed and its edition
	    // idRango values are resolved through FMS_Ranking.ConseguirRango.
	    JSONArray rangosArray = (JSONArray)r.get("rangos");
	    for(int i=0;i<rangosArray.size();i++)
		Cargar_RankingFMS_Rango((JSONObject) rangosArray.get(i));

	    JSONArray rankingsArray = (JSONArray)r.get("rankings");
	    for(int i=0;i<rankingsArray.size();i++)
		Cargar_RankingFMS_Ranking((JSONObject) rankingsArray.get(i));

	}catch (Exception e){e.printStackTrace();}
    }
    /**
     * Every puesto field is required. The rango is appended only after all of them parse, so one
     * bad field drops the whole rango.
     */
    private static void Cargar_RankingFMS_Rango(JSONObject r){
	try{
	    FMS_Ranking.Rango rango = new FMS_Ranking.Rango();
	    rango.id = Integer.parseInt(r.get("id").toString());
	    rango.nombre = r.get("nombre").toString();
	    rango.puesto_1 = Integer.parseInt(r.get("puesto_1").toString());
	    rango.puesto_2 = Integer.parseInt(r.get("puesto_2").toString());
	    rango.puesto_3 = Integer.parseInt(r.get("puesto_3").toString());
	    rango.puesto_4 = Integer.parseInt(r.get("puesto_4").toString());
	    rango.puesto_sin_3_4 = Integer.parseInt(r.get("puesto_sin_3_4").toString());
	    rango.puesto_cuartos = Integer.parseInt(r.get("puesto_cuartos").toString());
	    rango.puesto_octavos = Integer.parseInt(r.get("puesto_octavos").toString());
	    rango.puesto_dieciseis = Integer.parseInt(r.get("puesto_dieciseis").toString());

	    rangos.add(rango);

	}catch (Exception e){e.printStackTrace();}
    }
    /**
     * This flag reverses the usual rule: 0 gives true and 1 gives false. The ranking is appended
     * only after its editions are read, so a bad header field drops the ranking, while a bad
     * edition row drops only that row.
     */
    private static void Cargar_RankingFMS_Ranking(JSONObject r){
	try{
	    FMS_Ranking.Ranking ranking = new FMS_Ranking.Ranking();
	    ranking.id = Integer.parseInt(r.get("id").toString());
	    ranking.fms_competicion = FuncionesAuxiliares.conseguir_fms_competiciones(Integer.parseInt(r.get("id_fms_competicion").toString()));
	    ranking.temporada = Integer.parseInt(r.get("temporada").toString());
	    ranking.suman_las_regionales = Integer.parseInt(r.get("suman_las_regionales").toString()) == 0; //0 significa true

	    JSONArray ediciones = (JSONArray)r.get("ediciones");
	    for(int i=0;i<ediciones.size();i++)
		Cargar_RankingFMS_RankingEdicion((JSONObject) ediciones.get(i),ranking);

	    rankings.add(ranking);

	}catch (Exception e){e.printStackTrace();}
    }
    /**
     * Each row stores plain ids for the edition and the ranking, but a resolved rango object for
     * idRango.
     */
    private static void Cargar_RankingFMS_RankingEdicion(JSONObject e,FMS_Ranking.Ranking ranking){
	try{
	    FMS_Ranking.RankingEdicion edicion = new FMS_Ranking.RankingEdicion();
	    edicion.idEdicion = Integer.parseInt(e.get("idEdicion").toString());
	    edicion.rango = FMS_Ranking.ConseguirRango(Integer.parseInt(e.get("idRango").toString()));
	    edicion.idRanking = Integer.parseInt(e.get("idRanking").toString());
	    ranking.ediciones.add(edicion);

	}catch (Exception ex){ex.printStackTrace();}
    }

    /***************************************************************************************************************************************************************************/
    /***************************************************************************************************************************************************************************/
    /***************************************************************************************************************************************************************************/
    /**************************                              ID               -->               OBJETO                                               **************************/
    /***************************************************************************************************************************************************************************/
    /***************************************************************************************************************************************************************************/
    /***************************************************************************************************************************************************************************/

    public static ArrayList<Artista> StringToArtistas(String str){
	// Splits on underscores and resolves each piece to an artist, stopping at the first empty
	// piece. 12_7_3 gives three artists, and an empty string gives none because split returns one
	// empty piece. 12__7 stops after 12, and 12_7_ gives two because split drops trailing empty
	// strings. A non-numeric piece throws, is printed, and the artists found before it are
	// returned.
	ArrayList<Artista> artistas = new ArrayList<>();
	try{
	    String []ids = str.split("_");
	    for(String id_artista: ids) {
		if (id_artista.equals("")) break;
		artistas.add(FuncionesAuxiliares.conseguir_artistas(Integer.parseInt(id_artista)));
	    }

	}catch (Exception e){e.printStackTrace();}
	return artistas;
    }

}
