/*
 * Provides lookup and query helpers over the published lists in DataAccess and the moderation
 * lists in ControlDatosModeracion. Lookups by id search DataAccess first, so a published object
 * wins when both sources hold the same id, and they fall back to a new empty object instead of
 * null. Some list builders merge both sources. The year, edition-by-year, song and freestyle
 * queries read only the moderation lists, so their results depend on what has been loaded there.
 */
package com.talrorel.rap_trap_free_batallas.bussinessLogic_EnviarDatos;

import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Batalla;
import com.talrorel.rap_trap_free_batallas.domain.Cancion_Single;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.domain.Freestyle;
import com.talrorel.rap_trap_free_batallas.domain.Ubicacion;

import java.util.ArrayList;
import java.util.Collections;

public class ControlDatosModeracion_Funciones {
	
		//COMPETICIONES
		public static ArrayList<Integer> Años_Diferentes_Competicion(Competicion competicion){
			// Returns distinct years in order of first appearance: editions from 2019, 2020 and
			// 2019 give [2019, 2020]. Editions without a competition are ignored.
			ArrayList<Integer> años= new ArrayList<Integer>();
			try {
				for(Edicion edicion : ControlDatosModeracion.ediciones){
					int año= edicion.conseguirAño();
					if(edicion.competicion!=null && edicion.competicion.idCompeticion==competicion.idCompeticion){
						if(!años.contains(año))años.add(año);
					}
				}
			} catch (Exception e) {e.printStackTrace();}
			return años;
		}
		public static Competicion Competicion(int idcompeticion){
			try {
				for(Competicion c : DataAccess.competiciones){
					if(c.idCompeticion==idcompeticion)return c;
				}
				for(Competicion c : ControlDatosModeracion.competiciones){
					if(c.idCompeticion==idcompeticion)return c;
				}
			} catch (Exception e) {e.printStackTrace();}
			// Reached when neither list holds the id or a search throws, so callers get a default
			// object rather than null.
			return new Competicion();
		}
		//EDICIONES
		public static ArrayList<Edicion> EdicionesCompeticion(Competicion competicion, int año){
			// Competitions are matched by id, not by reference, so a published and a moderation
			// Competicion with the same id count as the same competition.
			ArrayList<Edicion> ediciones= new ArrayList<Edicion>();
			try {
				for(Edicion e : ControlDatosModeracion.ediciones){
					if(e.competicion!=null && e.competicion.idCompeticion==competicion.idCompeticion){
						if(e.conseguirAño()==año){
							ediciones.add(e);
						}
					}
				}
			} catch (Exception e2) {e2.printStackTrace();}
			return ediciones;
		}
		public static Edicion Edicion(int idedicion){
			try {
				for(Edicion e : DataAccess.ediciones){
					if(e.idEdicion==idedicion)return e;
				}
				for(Edicion e : ControlDatosModeracion.ediciones){
					if(e.idEdicion==idedicion)return e;
				}
			} catch (Exception e) {e.printStackTrace();}
			return new Edicion();
		}
		//BATALLAS
		public static ArrayList<Batalla> TodasLasBatallas(int idedicion){
			ArrayList<Batalla> batallas= new ArrayList<Batalla>();
			try {
				// Starts from the battles of the edition that FuncionesAuxiliares returns, adds
				// the moderation battles of that edition, then sorts by Batalla's natural
				// ordering. If any step throws, the list is returned as far as it was built,
				// unsorted.
				batallas.addAll(FuncionesAuxiliares.conseguir_ediciones(idedicion).batallas);
				for(Batalla b : ControlDatosModeracion.batallas){
					if(b.edicion.idEdicion==idedicion)batallas.add(b);
				}
				Collections.sort(batallas);
			} catch (Exception e) {e.printStackTrace();}
			return batallas;
		}
		public static Batalla Batalla(int idbatalla){
			try {
				for(Batalla b : DataAccess.batallas){
					if(b.idBatalla==idbatalla)return b;
				}
				for(Batalla b : ControlDatosModeracion.batallas){
					if(b.idBatalla==idbatalla)return b;
				}
			} catch (Exception e) {e.printStackTrace();}
			return new Batalla();
		}
		//ARTISTAS
		public static ArrayList<Artista> TodosLosArtistas(){
			// Published artists come first. Nothing removes duplicates, so an id present in both
			// lists appears twice, and the same holds for TodasLasUbicaciones.
			ArrayList<Artista> artistas= new ArrayList<Artista>();
			try {
				for(Artista a : DataAccess.artistas){
					artistas.add(a);
				}
				for(Artista a : ControlDatosModeracion.artistas){
					artistas.add(a);
				}
			} catch (Exception e) {e.printStackTrace();}
			return artistas;
		}
		public static Artista Artista(int idArtista){
			try {
				for(Artista a : DataAccess.artistas){
					// Compares through getIdArtista, with the same search order and fallback as
					// the other lookups.
					if(a.getIdArtista()==idArtista)return a;
				}
				for(Artista a : ControlDatosModeracion.artistas){
					if(a.getIdArtista()==idArtista)return a;
				}
			} catch (Exception e) {e.printStackTrace();}
			return new Artista();
		}
		//UBICACION
		public static ArrayList<Ubicacion> TodasLasUbicaciones(){
			ArrayList<Ubicacion> ubicaciones= new ArrayList<Ubicacion>();
			try {
				for(Ubicacion u : DataAccess.ubicaciones){
					ubicaciones.add(u);
				}
				for(Ubicacion u : ControlDatosModeracion.ubicaciones){
					ubicaciones.add(u);
				}
			} catch (Exception e) {e.printStackTrace();}
			return ubicaciones;
		}
		public static Ubicacion Ubicacion(int idubicacion){
			try {
				for(Ubicacion u : DataAccess.ubicaciones){
					if(u.idUbicacion==idubicacion)return u;
				}
				for(Ubicacion u : ControlDatosModeracion.ubicaciones){
					if(u.idUbicacion==idubicacion)return u;
				}
			} catch (Exception e) {e.printStackTrace();}
			return new Ubicacion();
		}
		////////////////////////////////////////////
		//SINGLES DE ARTISTA
		public static ArrayList<Cancion_Single> Canciones_Artista(Artista artista){
			// Searches only the moderation list. Because contains uses Artista's equals, whether a
			// song matches depends on how Artista defines equality, and the same applies to
			// Freestyles_Artista.
			ArrayList<Cancion_Single> canciones_single= new ArrayList<Cancion_Single>();
			try {
				
				for(Cancion_Single c : ControlDatosModeracion.canciones_single){
					if(c.participantes.contains(artista)){
						canciones_single.add(c);
					}
				}
			} catch (Exception e) {e.printStackTrace();}
			return canciones_single;
		}
		public static ArrayList<Freestyle> Freestyles_Artista(Artista artista){
			ArrayList<Freestyle> freestyle= new ArrayList<Freestyle>();
			try {
				
				for(Freestyle f : ControlDatosModeracion.freestyles){
					if(f.artistas.contains(artista)){
						freestyle.add(f);
					}
				}
			} catch (Exception e) {e.printStackTrace();}
			return freestyle;
		}
}
