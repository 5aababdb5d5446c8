/*
 * Keeps a moderation copy of the domain in static lists, rebuilds it from one JSON document on the
 * server, and sends requests to a server write script. CargarTodoElDominio first empties the
 * lists, then fills artists, locations, competitions, editions and battles in that order. The
 * order matters because editions look up their competition and location, and battles look up their
 * edition and artists, through ControlDatosModeracion_Funciones, which searches the published
 * DataAccess lists before these ones. The EscribirDatos_ methods differ only in the query string
 * of the URL they hand to EscribirDatos, which calls it either synchronously or on a new thread.
 */
package com.talrorel.rap_trap_free_batallas.bussinessLogic_EnviarDatos;

import com.talrorel.rap_trap_free_batallas._propiedades.Datos;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.rap_trap_free_batallas.dataAccess._cargando.DataAccess_ComprobarVersion;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Batalla;
import com.talrorel.rap_trap_free_batallas.domain.Cancion_Single;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.domain.Freestyle;
import com.talrorel.rap_trap_free_batallas.domain.Ubicacion;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class ControlDatosModeracion {
	
	public static String administradores_ids=",1,";
	public static final String marca_moderacion=" _M_";

	/**
	 * These static lists are shared state: CargarTodoElDominio fills them and
	 * ControlDatosModeracion_Funciones reads them, so every caller sees the same instances. A
	 * reload changes their contents in place rather than replacing the list objects.
	 */
	public static ArrayList<Artista> artistas= new ArrayList<Artista>();
	public static ArrayList<Cancion_Single> canciones_single= new ArrayList<Cancion_Single>();
	public static ArrayList<Freestyle> freestyles= new ArrayList<Freestyle>();
	public static ArrayList<Competicion> competiciones= new ArrayList<Competicion>();
	public static ArrayList<Edicion> ediciones= new ArrayList<Edicion>();
	public static ArrayList<Batalla> batallas= new ArrayList<Batalla>();
	public static ArrayList<Ubicacion> ubicaciones= new ArrayList<Ubicacion>();
	
	
	
	/**
	 * Empties the five lists that CargarTodoElDominio fills, so a reload does not append a second
	 * copy of every entry from the previous load.
	 */
	public static void BorrarDatosModeracion(){
		try {
			artistas.clear();
			
			
			competiciones.clear();
			ediciones.clear();
			batallas.clear();
			
			ubicaciones.clear();
		} catch (Exception e) {e.printStackTrace();}
	}
	///////////////
	@SuppressWarnings("unchecked")
	public static void CargarTodoElDominio(){
		// The outer try covers the download and each array lookup. If the JSON cannot be read or a
		// key such as "artistas" is absent, the cast or size() call fails and every later section
		// is skipped, which leaves the lists only partly filled. Each entry has its own try, so
		// one bad entry is printed and skipped while the others still load.
		try {
			BorrarDatosModeracion();
			
			JSONObject jsonObject = (JSONObject) FuncionesAuxiliares_TratamientoDatos.LeerJSON(Datos.url_server+"todobatallas/__datos/_domain/moderacion.json"+DataAccess_ComprobarVersion.VersionParametro());
			
			////////////////////
			///ARTISTAS
			JSONArray jsonArray_artistas = (JSONArray) jsonObject.get("artistas");
			for(int a=0;a<jsonArray_artistas.size();a++){
				try {
					JSONObject obj_artista = (JSONObject) jsonArray_artistas.get(a);
					int idArtista= Integer.parseInt(obj_artista.get("idArtista").toString());
					String nombre_artistico= obj_artista.get("nombre_artistico").toString();
					String nombre_real= obj_artista.get("nombre_real").toString();
					int idpais= Integer.parseInt(obj_artista.get("idPais").toString());
					// Flags arrive as text and count as true when they contain the character 1, so
					// "1" gives true and "0" gives false. The same test is used for every popular
					// and moderacion field below.
					boolean popular= obj_artista.get("popular").toString().contains("1");
					Date fecha_nacimiento= null;
					try {
						fecha_nacimiento= FuncionesAuxiliares_TratamientoDatos.StringToDate(obj_artista.get("fecha_nacimiento").toString());
					} catch (Exception e) {}//Si da error se queda como null y ya
					boolean en_moderacion= obj_artista.get("moderacion").toString().contains("1");
					/////////
					Artista artista= new Artista(idArtista);
					artista.nombre_artistico=nombre_artistico;
					artista.nombre_real=nombre_real;
					// The country is stored as the object that FuncionesAuxiliares returns for the
					// numeric id, not as the id itself.
					artista.nacionalidad= FuncionesAuxiliares.conseguir_paises(idpais);
					artista.popular=popular;
					artista.fecha_nacimiento=fecha_nacimiento;
					artista.en_moderacion= en_moderacion;
					artistas.add(artista);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			////////
			///UBICACIONES
			JSONArray jsonArray_ubicaciones = (JSONArray) jsonObject.get("ubicaciones");
			for(int a=0;a<jsonArray_ubicaciones.size();a++){
				try {
					JSONObject obj_ubicacion = (JSONObject) jsonArray_ubicaciones.get(a);
					int idubicacion= Integer.parseInt(obj_ubicacion.get("idUbicacion").toString());
					int idpais= Integer.parseInt(obj_ubicacion.get("idPais").toString());
					String lugar= obj_ubicacion.get("lugar").toString();
					boolean en_moderacion= obj_ubicacion.get("moderacion").toString().contains("1");
					/////////
					Ubicacion ubicacion= new Ubicacion(idubicacion);
					ubicacion.idUbicacion=idubicacion;
					ubicacion.pais= FuncionesAuxiliares.conseguir_paises(idpais);
					ubicacion.lugar= lugar;
					ubicacion.en_moderacion= en_moderacion;
					ubicaciones.add(ubicacion);
				} catch (Exception e) {e.printStackTrace();}
			}
			////////
			///COMPETICIONES
			JSONArray jsonArray_competiciones = (JSONArray) jsonObject.get("competiciones");
			for(int c=0;c<jsonArray_competiciones.size();c++){
				try {
					JSONObject obj_competicion = (JSONObject) jsonArray_competiciones.get(c);
					int idcompeticion= Integer.parseInt(obj_competicion.get("idCompeticion").toString());
					String nombre= obj_competicion.get("nombre").toString();
					boolean popular= obj_competicion.get("popular").toString().contains("1");
					boolean en_moderacion= obj_competicion.get("moderacion").toString().contains("1");
					//////
					Competicion c_nueva= new Competicion();
					c_nueva.idCompeticion= idcompeticion;
					c_nueva.nombre=nombre;
					c_nueva.popular=popular;
					c_nueva.en_moderacion= en_moderacion;
					competiciones.add(c_nueva);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			////////
			///EDICIONES
			JSONArray jsonArray_ediciones = (JSONArray) jsonObject.get("ediciones");
			for(int e=0;e<jsonArray_ediciones.size();e++){
				try {
					JSONObject obj_edicion = (JSONObject) jsonArray_ediciones.get(e);
					int idedicion= Integer.parseInt(obj_edicion.get("idEdicion").toString());
					int idcompeticion= Integer.parseInt(obj_edicion.get("idCompetecion").toString());
					int rango= Integer.parseInt(obj_edicion.get("rango").toString());
					int idubicacion= Integer.parseInt(obj_edicion.get("idUbicacion").toString());
					// Unlike the birth date above, a date that fails to parse here throws, and the
					// entry's catch skips the whole edition.
					Date fecha= FuncionesAuxiliares_TratamientoDatos.StringToDate(obj_edicion.get("fecha").toString());
					String participantes= obj_edicion.get("participantes").toString();
					boolean hora_cargada=true;
					Time hora=FuncionesAuxiliares_TratamientoDatos.StringToTime(obj_edicion.get("hora").toString());
					// A null time is still stored, and hora_cargada records that no time was
					// available.
					if(hora==null)hora_cargada=false;
					String jueces= obj_edicion.get("jueces").toString();
					String dj= obj_edicion.get("dj").toString();
					String host= obj_edicion.get("host").toString();
					int n_equipos= Integer.parseInt(obj_edicion.get("equipos").toString());
					String link_a_mas_info= obj_edicion.get("link").toString();
					boolean en_moderacion= obj_edicion.get("moderacion").toString().contains("1");
					/////////
					Edicion edicion= new Edicion(idedicion);
					edicion.rango=rango;
					// These lookups search published data first and then the lists loaded earlier
					// in this call. An unknown id yields a new empty object, never null, so the
					// edition still loads.
					edicion.competicion= ControlDatosModeracion_Funciones.Competicion(idcompeticion);
					edicion.ubicacion= ControlDatosModeracion_Funciones.Ubicacion(idubicacion);
					edicion.fecha= fecha;
					edicion.hora=hora;
					edicion.hora_cargada=hora_cargada;
					edicion.numeros_equipos=n_equipos;
					edicion.link= link_a_mas_info;
					edicion.en_moderacion= en_moderacion;
					// Clearing first means the parsed names replace whatever the Edicion
					// constructor put in these lists.
					edicion.participantes.clear();edicion.dj.clear();edicion.jueces.clear();edicion.host.clear();
					edicion.participantes.addAll(DataAccess.StringToArtistas(participantes));
					edicion.jueces.addAll(DataAccess.StringToArtistas(jueces));
					edicion.dj.addAll(DataAccess.StringToArtistas(dj));
					edicion.host.addAll(DataAccess.StringToArtistas(host));
					ediciones.add(edicion);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			////////
			///BATALLAS
			JSONArray jsonArray_batallas = (JSONArray) jsonObject.get("batallas");
			for(int b=0;b<jsonArray_batallas.size();b++){
				try {
					JSONObject obj_batalla = (JSONObject) jsonArray_batallas.get(b);
					int idbatalla= Integer.parseInt(obj_batalla.get("idBatalla").toString());
					int idedicion= Integer.parseInt(obj_batalla.get("idEdicion").toString());
					int n_ronda= Integer.parseInt(obj_batalla.get("ronda").toString());
					String link= obj_batalla.get("link_youtube").toString();
					String ganadores =obj_batalla.get("ganadores").toString();
					String moderacion =obj_batalla.get("moderacion").toString();
					/////////
					boolean en_moderacion=moderacion.contains("1");//true si el parametro "moderacion" contiene un 1
					Batalla b_nueva= new Batalla(idbatalla);
					b_nueva.idBatalla= idbatalla;
					b_nueva.ronda= n_ronda;
					b_nueva.link_youtube= link;
					// The edition lookup can only see editions parsed earlier in this call, which
					// is why battles are parsed last.
					b_nueva.edicion= ControlDatosModeracion_Funciones.Edicion(idedicion);
					b_nueva.en_moderacion=en_moderacion;
					b_nueva.ganador.clear();
					b_nueva.participantes.clear();
					b_nueva.ganador.addAll(DataAccess.StringToArtistas(ganadores));
					////////
					///participantes
					int n_participantes= Integer.parseInt(obj_batalla.get("participantes").toString());
					for(int a=1;a<=n_participantes;a++){
						Artista artista= ControlDatosModeracion_Funciones.Artista(Integer.parseInt(obj_batalla.get("participante"+a).toString()));
						b_nueva.participantes.add(artista);
						// Adds the back-link from the artist to this battle. If the id is unknown,
						// the lookup returns a new Artista that is in no list, so that link is
						// reachable only through the battle.
						artista.batallas.add(b_nueva);
					}
					batallas.add(b_nueva);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {e.printStackTrace();}
	}
	
	//ESCRIBIR/INSERTAR/ACTUALIZAR////////////////////////////////////////////////////
	public static void EscribirDatos_General(boolean ejecutar_en_hilo_a_parte){
		// Each wrapper selects what the server script acts on through the query string after
		// _EscribirDatos.php. The flag decides whether the caller waits for the request.
		EscribirDatos(Datos.url_server+"todobatallas/__datos/_domain/_EscribirDatos.php?todos", ejecutar_en_hilo_a_parte);
	}
	public static void EscribirDatos_FMS(boolean ejecutar_en_hilo_a_parte){
		EscribirDatos(Datos.url_server+"todobatallas/__datos/_domain/_EscribirDatos.php?fms", ejecutar_en_hilo_a_parte);
	}
	public static void EscribirDatos_Artistas(boolean ejecutar_en_hilo_a_parte){
		EscribirDatos(Datos.url_server+"todobatallas/__datos/_domain/_EscribirDatos.php?artistas", ejecutar_en_hilo_a_parte);
	}
	public static void EscribirDatos_PaisesUbicaciones(boolean ejecutar_en_hilo_a_parte){
		EscribirDatos(Datos.url_server+"todobatallas/__datos/_domain/_EscribirDatos.php?paises_ubicaciones", ejecutar_en_hilo_a_parte);
	}
	public static void EscribirDatos_Canciones(boolean ejecutar_en_hilo_a_parte){
		EscribirDatos(Datos.url_server+"todobatallas/__datos/_domain/_EscribirDatos.php?canciones", ejecutar_en_hilo_a_parte);
	}
	public static void EscribirDatos_Competiciones(boolean ejecutar_en_hilo_a_parte){
		EscribirDatos(Datos.url_server+"todobatallas/__datos/_domain/_EscribirDatos.php?competiciones", ejecutar_en_hilo_a_parte);
	}
	public static void EscribirDatos_Competicion_Concreta(int idcompeticion, boolean ejecutar_en_hilo_a_parte){
		// The competition id is appended straight into the query; as an int it needs no escaping.
		EscribirDatos(Datos.url_server+"todobatallas/__datos/_domain/_EscribirDatos.php?competicion_concreta&idCompeticion="+idcompeticion, ejecutar_en_hilo_a_parte);
	}
	public static void EscribirDatos_Varios(boolean ejecutar_en_hilo_a_parte){
		EscribirDatos(Datos.url_server+"todobatallas/__datos/_domain/_EscribirDatos.php?varios", ejecutar_en_hilo_a_parte);
	}
	//REALIZAR LA LLAMADA
	 private static void EscribirDatos(final String urlString, boolean ejecutar_en_hilo_a_parte){
		try {
			if(ejecutar_en_hilo_a_parte){
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							FuncionesAuxiliares_TratamientoDatos.LeerLinea(urlString);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
				
			}
			else{
				FuncionesAuxiliares_TratamientoDatos.LeerLinea(urlString);
			}
			
		} catch (Exception e) {e.printStackTrace();}
	}
}
