/*
 * Models one season of a battle competition, holding its rounds (jornadas) of battles, the
 * competing artists and the records of past seasons. Standings are rebuilt on every call by
 * scanning all battles and scoring each one: 3 points for a clean win, 2 for a win after a
 * replica, 1 for a replica loss and 0 for a clean loss, with secondary points added alongside.
 * Rank, points, champion, placement labels and relegation candidates are all read from these
 * rebuilt standings. A competition id of 0 switches the champion and placement methods to a
 * knockout bracket read from the final round. Nearly every method catches its own exceptions,
 * prints them and returns a neutral default such as an empty list, a blank Artista, 0 or "".
 */
package com.talrorel.rap_trap_free_batallas.domain;

import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;

import java.util.ArrayList;
import java.util.Collections;

public class Edicion_FMS implements Comparable<Edicion_FMS>{
    
    /**
     * Its idFMS_Competicion selects the mode: 0 means a bracket tournament, any other value means
     * a league scored by standings.
     */
    public FMS_Competicion fms_competicion;	
    public int idEdicion = 0;
	public int año = 0;
	public int edicion = 0;
	/**
	 * When simulada is true, battles of round number 10 count toward the standings. Otherwise they
	 * are skipped.
	 */
	public boolean terminada = false, simulada = false;
	/**
	 * The list order matters: conseguirBatallas and conseguirBatallasSinTotal index it by
	 * position, not by round number.
	 */
	public ArrayList<Jornada> jornadas = new ArrayList<Jornada>();
	/**
	 * When non-empty, this stored list is used as-is by participantes(). Its size also drives
	 * jornadaFinal in league mode and the relegation and play-off positions.
	 */
	public ArrayList<Artista> participantes = new ArrayList<Artista>();
	public String nombre_simulacion = "Nueva Liga";
	/**
	 * Completed seasons are appended here by TerminarTemporada.
	 */
	public ArrayList<Historico> historicos = new ArrayList<Historico>();
                                  
    public Edicion_FMS() {
    }
    
    public Edicion_FMS(int id) {
        idEdicion = id;
    }
	
    /**
     * Returns the stored list itself when it is not empty. Otherwise it derives the field from the
     * battles.
     */
    public ArrayList<Artista> participantes(){
	ArrayList<Artista> clasifi = new ArrayList<Artista>();
	try{
	    if(participantes.size()!=0)return participantes;
	    else{
		for(Jornada jornada : jornadas)
		    for(Batalla_FMS batalla : jornada.batallas){
			// Friendly battles and round 10 do not make an artist a participant.
			if(batalla.amistosa || jornada.jornada == 10)continue;

			// Duplicates are judged by Artista's equals, so one artist appearing in many battles
			// is added once.
			if(!clasifi.contains(batalla.ganador))clasifi.add(batalla.ganador);
			if(!clasifi.contains(batalla.perdedor))clasifi.add(batalla.perdedor);
		    }
		// The derived order is random on each call. Collections.sort is stable, so artists that
		// compare equal in the standings may come out in a different order each time.
		Collections.shuffle(clasifi);
	    }
	}catch(Exception ex){ex.printStackTrace();}
	// Still holds the derived list when the stored list was returned early. Holds an empty or
	// partial list if the scan threw.
	return clasifi;
    }
	
    /**
     * Returns "" if the competition or its country is null, because the resulting exception is
     * caught.
     */
    public String nombre(){
	try{return "FMS "+ fms_competicion.pais.nombre + " " + año + "  - Temporada "+ edicion;
	}catch(Exception ex){ex.printStackTrace(); return "";}
    }
  
    /**
     * Unlike participantes(), this never derives artists from battles; it is empty until the field
     * is filled.
     */
    public ArrayList<Artista> clasificados(){
    	return participantes;
    }
    
    public int cortes(){		//Devuelve cuantos cortes hay en la edicion. Eliminatorias de paso a una ronda superior (octavos, etc.)
	int cortesAñadidos=0;
	try{
	    // Seeding with 0 means a zero cut is treated as already counted. Example: cuts 0, 2, 2, 3
	    // add only 2 and 3, so the method returns 1+2=3.
	    ArrayList<Integer> cortes = new ArrayList<Integer>();cortes.add(0);
	    for(Jornada jornada : jornadas){
		if(cortes.contains(jornada.corte) || jornada.corte <= 0)continue;
		cortes.add(jornada.corte);
		cortesAñadidos++;
	    }
	}catch(Exception ex){ex.printStackTrace();}
	return 1+cortesAñadidos;	//Se pone 1 o 0+1=1 para que sea minimo 1. Asi hay tambien minimo una ronda en esa fase aunque sea recuperatoria
    }
    
    /**
     * A cut of 0 takes every round. Unlike the no-argument version, friendly battles and round 10
     * are included here.
     */
    public ArrayList<Artista> participantes(int corte){
	ArrayList<Artista> clasifi = new ArrayList<Artista>();
	try{
	    for(Jornada jornada : jornadas){
		if(corte==0 || jornada.corte == corte)
		    for(Batalla_FMS batalla : jornada.batallas){
			if(!clasifi.contains(batalla.ganador))clasifi.add(batalla.ganador);
			if(!clasifi.contains(batalla.perdedor))clasifi.add(batalla.perdedor);
		    }
	    }
	    Collections.shuffle(clasifi);
	}catch(Exception ex){ex.printStackTrace();}
	return clasifi;
    }
	
    public ArrayList<Jornada> jornadasInternacional(){
	ArrayList<Jornada> jornadasAux = new ArrayList<Jornada>(); 
	try{
	    for(Jornada jornada : jornadas){
		// Only rounds with a positive cut, meaning elimination stages, are kept.
		if(jornada.corte > 0)jornadasAux.add(jornada);
	    }
	}catch(Exception ex){ex.printStackTrace();}
	return jornadasAux;
    }
	
	/**
	 * In tournament mode the final is round number 0. In league mode it is the round numbered
	 * participants minus one; with 10 participants that is round 9.
	 */
	public Jornada jornadaFinal(){
		try{
			if(fms_competicion.idFMS_Competicion==0){
				for (Jornada jornada:jornadas)if(jornada.jornada==0)return jornada;
			}else{
				for (Jornada jornada:jornadas)if(jornada.jornada==participantes.size()-1)return jornada;
			}
		}catch(Exception ex){ex.printStackTrace();}
		// An empty Jornada is returned when no round matches, so callers iterating its battles see
		// nothing instead of a null.
		return new Jornada();
	}
    
    //HECHO PARA FMS
    public ArrayList<ArtistasVictorias> conseguirClasificacion(){
	// Scores every played battle against the entries built from participantes(). Example: two
	// wins, one of them after a replica, plus one replica loss give 3+2+1=6 points, with vic=2,
	// der=1 and rep=2.
	ArrayList<ArtistasVictorias> victorias = new ArrayList<ArtistasVictorias>();
	try{
	    for (Artista artista : participantes()) {
		ArtistasVictorias av = new ArtistasVictorias();
		av.victorias = 0;
		av.puntosSecundarios = 0;
		av.artista = artista;
		victorias.add(av);
	    }
	
	    for(Jornada jornada : jornadas){
		for(Batalla_FMS batalla : jornada.batallas){
		    // Uses the round referenced by the battle itself, not the loop variable, to detect
		    // round 10.
		    if(batalla.amistosa || batalla.sin_empezar || (batalla.jornada.jornada == 10 && !simulada))continue;
                
		    // Matching is by artist id. A battle involving an artist missing from participantes()
		    // adds nothing.
		    for (ArtistasVictorias av : victorias){
			if (av.artista.getIdArtista() == batalla.ganador.getIdArtista()){
			    av.vic++;
                        
			    if(batalla.replica){
				av.victorias += 2;
				av.rep++;
			    }
			    else av.victorias += 3;
                        
			    av.puntosSecundarios += batalla.puntos_ganador;
			}
			if (av.artista.getIdArtista() == batalla.perdedor.getIdArtista()){
			    av.der++;
                        
				if(batalla.replica){
				    av.rep++;
				    av.victorias++;
				}
				else av.victorias += 0;
                            
				av.puntosSecundarios += batalla.puntos_perdidos;
			}
		    }
		}
	    }

	    // Ordering comes from ArtistasVictorias' own compareTo.
	    Collections.sort(victorias);
	}catch(Exception ex){ex.printStackTrace();}
	return victorias;
    }

    /**
     * Same scoring as the no-argument version, limited by date. Round 10 is not skipped here
     * regardless of simulada.
     */
    public ArrayList<ArtistasVictorias> conseguirClasificacion(Jornada jornadaParada){
	ArrayList<ArtistasVictorias> victorias = new ArrayList<ArtistasVictorias>();
	try{    
	    for (Artista artista : participantes()) {
		ArtistasVictorias av = new ArtistasVictorias();
		av.victorias = 0;
		av.puntosSecundarios = 0;
		av.artista = artista;
		victorias.add(av);
	    }
	
	    for(Jornada jornada : jornadas){
		//Solo cuentan las jornadas anteriores o del mismo dia que la jornada de parada
		if(!(jornadaParada.fecha.after(jornada.fecha)||FuncionesAuxiliares_TratamientoDatos.MismoDia(jornadaParada.fecha,jornada.fecha)))continue;
		else for(Batalla_FMS batalla : jornada.batallas){
			if(batalla.amistosa || batalla.sin_empezar)continue;
                            
			for (ArtistasVictorias av : victorias){
			    if (av.artista.getIdArtista() == batalla.ganador.getIdArtista()){
				av.vic++;
                                
				if(batalla.replica){
				    av.victorias += 2;
				    av.rep++;
				}
				else av.victorias += 3;
                                
				av.puntosSecundarios += batalla.puntos_ganador;
			    }
			    if (av.artista.getIdArtista() == batalla.perdedor.getIdArtista()){
				av.der++;
                                
				if(batalla.replica){
				    av.rep++;
				    av.victorias++;
				}
				else av.victorias += 0;
                                
				av.puntosSecundarios += batalla.puntos_perdidos;
			    }
			}
		    }
	    }

	    Collections.sort(victorias);
	}catch(Exception ex){ex.printStackTrace();}
	return victorias;
    }

    /**
     * Same scoring, but a round dated on or after the stop round's date is left out. This includes
     * the stop round itself and any round on the same instant.
     */
    public ArrayList<ArtistasVictorias> conseguirClasificacion_PreviaJornada(Jornada jornadaParada){
	ArrayList<ArtistasVictorias> victorias = new ArrayList<ArtistasVictorias>();
	try{    
	    for (Artista artista : participantes()) {
		ArtistasVictorias av = new ArtistasVictorias();
		av.victorias = 0;
		av.puntosSecundarios = 0;
		av.artista = artista;
		victorias.add(av);
	    }
	
	    for(Jornada jornada : jornadas){
		//Solo cuentan las jornadas estrictamente anteriores a la jornada de parada
		if(!jornadaParada.fecha.after(jornada.fecha))continue;
		else for(Batalla_FMS batalla : jornada.batallas){
			if(batalla.amistosa || batalla.sin_empezar)continue;
                            
			for (ArtistasVictorias av : victorias){
			    if (av.artista.getIdArtista() == batalla.ganador.getIdArtista()){
				av.vic++;
                                
				if(batalla.replica){
				    av.victorias += 2;
				    av.rep++;
				}
				else av.victorias += 3;
                                
				av.puntosSecundarios += batalla.puntos_ganador;
			    }
			    if (av.artista.getIdArtista() == batalla.perdedor.getIdArtista()){
				av.der++;
                                
				if(batalla.replica){
				    av.rep++;
				    av.victorias++;
				}
				else av.victorias += 0;
                                
				av.puntosSecundarios += batalla.puntos_perdidos;
			    }
			}
		    }
	    }

	    Collections.sort(victorias);
	}catch(Exception ex){ex.printStackTrace();}
	return victorias;
    }
    
    //PARA LIGA

    public Artista clasificadoPosicion(int posicion){
	// The position is 0-based and recomputes the full standings. An index out of range is caught
	// and a blank Artista is returned.
	Artista artista = new Artista();
	try{
	    artista = conseguirClasificacion().get(posicion).artista;
	}catch(Exception ex){ex.printStackTrace();}
	return artista;
    }
  
    /**
     * Returns a 1-based rank, or 0 when the artist is not in the standings. Each call rebuilds the
     * standings from scratch.
     */
    public int posicionArtistaClasificacion(Artista artista){
    	try{
	    ArrayList<ArtistasVictorias> clasifi = conseguirClasificacion();
	    for (int i = 0; i < clasifi.size(); i++) {
		if (clasifi.get(i).artista.getIdArtista() == artista.getIdArtista()){
		    i++;	//Se suma uno porque se empieza en 0
		    return i; 
		}
	    }}catch(Exception ex){ex.printStackTrace();}
	return 0;
    }
    
	/**
	 * Same lookup, but against the standings cut off at the given round's date.
	 */
	public int posicionArtistaClasificacion(Artista artista, Jornada jornada){
    	try{
	    ArrayList<ArtistasVictorias> clasifi = conseguirClasificacion(jornada);
	    for (int i = 0; i < clasifi.size(); i++) {
			if (clasifi.get(i).artista.getIdArtista() == artista.getIdArtista()){
				i++;	//Se suma uno porque se empieza en 0
				return i; 
			}
	    }}catch(Exception ex){ex.printStackTrace();}
		return 0;
    }
    
    /**
     * Returns league points (the victorias field), not the number of wins, or 0 when the artist is
     * absent.
     */
    public int puntosArtistaClasificacion(Artista artista){
    	try{
    		ArrayList<ArtistasVictorias> clasifi = conseguirClasificacion();
    		for (int i = 0; i < clasifi.size(); i++) {
    			if (clasifi.get(i).artista.getIdArtista() == artista.getIdArtista()){
    				return clasifi.get(i).victorias; 
    			}
    		}}catch(Exception ex){ex.printStackTrace();}
    	return 0;
    }
	
	/**
	 * Points as counted up to and including the given round's day.
	 */
	public int puntosArtistaClasificacion(Artista artista, Jornada jornada){
    	try{
    		ArrayList<ArtistasVictorias> clasifi = conseguirClasificacion(jornada);
    		for (int i = 0; i < clasifi.size(); i++) {
    			if (clasifi.get(i).artista.getIdArtista() == artista.getIdArtista()){
    				return clasifi.get(i).victorias; 
    			}
    		}}catch(Exception ex){ex.printStackTrace();}
    	return 0;
    }
	
    public int numeroDeBatallas(Artista artista){
    	try{
    		ArrayList<ArtistasVictorias> clasifi = conseguirClasificacion();
    		for (int i = 0; i < clasifi.size(); i++) {
    			if (clasifi.get(i).artista.getIdArtista() == artista.getIdArtista()){
    				// Wins plus losses is the number of scored battles; replica battles count
    				// once, on whichever side the artist was.
    				return clasifi.get(i).vic+clasifi.get(i).der;
    			}
    		}}catch(Exception ex){ex.printStackTrace();}
    	return 1;   //Si el artista no aparece en la clasificacion se devuelve 1 en vez de 0
    }
	
    /**
     * A non-zero value is a 1-based position in the jornadas list, so 1 is the first stored round.
     * The round's own battle list is returned, so changes to it alter this edition.
     */
    public ArrayList<Batalla_FMS> conseguirBatallas(int jornada){
    	try {
    		if(jornada==0){
			ArrayList<Batalla_FMS> lasBatallas = new ArrayList<Batalla_FMS>();
			// Value 0 concatenates every battle of every round in list order, friendly ones
			// included.
			for(Jornada jornadaSel:jornadas)for(Batalla_FMS batallafms:jornadaSel.batallas)lasBatallas.add(batallafms);
			return lasBatallas;
    		}else return jornadas.get(jornada-1).batallas;
    	}catch(Exception e) {e.printStackTrace();return new ArrayList<Batalla_FMS>();}
    }
    
    public ArrayList<Batalla_FMS> conseguirBatallasSinTotal(int jornada){
	// Unlike conseguirBatallas, the index here is 0-based, and 0 does not mean all rounds. An
	// out-of-range index yields an empty list.
	try{return jornadas.get(jornada).batallas;
	}catch(Exception ex){ex.printStackTrace(); return new ArrayList<Batalla_FMS>();}
    }
    
    /**
     * Returns true at the first vote found in any round numbered below 10.
     */
    public boolean TieneValoraciones(){
	try{
	    for (Jornada jornada: jornadas){
		if(jornada.jornada<10){
		    for (Batalla_FMS batalla : jornada.batallas){
			for (Batalla_FMS_Votacion votacion : batalla.votaciones){
			    //Basta con que haya una valoracion
			    return true;
			}
		    }
		}
	    }
	}catch(Exception ex){ex.printStackTrace();}
	return false;
    }
    
    public ArrayList<Artista> JuradosConValoraciones(){
	ArrayList<Artista> jurados = new ArrayList<Artista>();
	try{
	    for (Jornada jornada: jornadas){
		if(jornada.jornada<10){
		    for (Batalla_FMS batalla : jornada.batallas){
			for (Batalla_FMS_Votacion votacion : batalla.votaciones){
			    // Each judge is listed once, in the order first seen.
			    if(!jurados.contains(votacion.juez))jurados.add(votacion.juez);
			}
		    }
		}
	    }
	}catch(Exception ex){ex.printStackTrace();}
	return jurados;
    }
    
    /**
     * Builds standings as one judge would have decided them. Each battle is replaced by the
     * version derived from that judge's vote, and battles the judge did not vote on add nothing.
     */
    public ArrayList<ArtistasVictorias> ConseguirClasificacionJurado(Artista juez){
	ArrayList<ArtistasVictorias> victorias = new ArrayList<ArtistasVictorias>();
	try{
	    for (Artista artista : participantes()) {
		ArtistasVictorias av = new ArtistasVictorias();
		av.victorias = 0;
		av.puntosSecundarios = 0;
		av.artista = artista;
		victorias.add(av);
	    }
	    for (Jornada jornada : jornadas) {
		for (Batalla_FMS batalla : jornada.batallas) {
		    if (batalla.amistosa || batalla.sin_empezar || (batalla.jornada.jornada == 10 && !simulada)) {
			continue;
		    }
		    for (Batalla_FMS_Votacion votacion : batalla.votaciones) {
			if (votacion.juez.getIdArtista() == juez.getIdArtista()) {
			    // The judge's own winner, loser, replica flag and points come from this derived
			    // battle, not from the official result.
			    Batalla_FMS bat = votacion.ConseguirBatallaJuez();   //Batalla temporal segun el voto del juez
			    for (ArtistasVictorias av : victorias) {
				if (av.artista.getIdArtista() == bat.ganador.getIdArtista()) {
				    av.vic++;
				    if (bat.replica) {
					av.victorias += 2;
					av.rep++;
				    } else {
					av.victorias += 3;
				    }
				    av.puntosSecundarios += bat.puntos_ganador;
				}
				if (av.artista.getIdArtista() == bat.perdedor.getIdArtista()) {
				    av.der++;

				    if (bat.replica) {
					av.rep++;
					av.victorias++;
				    } else {
					av.victorias += 0;
				    }
				    av.puntosSecundarios += bat.puntos_perdidos;
				}
			    }
			    // Only the first vote by this judge on a battle is counted.
			    break;
			}
		    }
		}
	    }

	    Collections.sort(victorias);
	}catch(Exception ex){ex.printStackTrace();}
	return victorias;
    }

    /**
     * Lists rounds in which the judge voted, once each in list order. Unlike the standings,
     * friendly battles and round 10 are included.
     */
    public ArrayList<Jornada> JornadasValoradas(Artista juez){
	ArrayList<Jornada> jornadasValoradas = new ArrayList<Jornada>();
	try{
	    for (Jornada jornada : jornadas) {
		for (Batalla_FMS batalla : jornada.batallas) {
		    for (Batalla_FMS_Votacion votacion : batalla.votaciones) {
				if (votacion.juez.getIdArtista() == juez.getIdArtista() && !jornadasValoradas.contains(jornada)) {
				    jornadasValoradas.add(jornada);
				}
			    }
		}
	    }
	}catch(Exception ex){ex.printStackTrace();}
	return jornadasValoradas;
    }
    
    public ArrayList<Batalla_FMS_Votacion> VotacionesJuez(Artista juez, Artista artista){
	ArrayList<Batalla_FMS_Votacion> votaciones = new ArrayList<Batalla_FMS_Votacion>();
	try{
	    for (Jornada jornada : jornadas) {
		for (Batalla_FMS batalla : jornada.batallas) {
		    for (Batalla_FMS_Votacion votacion : batalla.votaciones) {
			if(votacion.juez.getIdArtista()==juez.getIdArtista()){
			    // Keeps votes where the artist appeared on either side, mc1 or mc2.
			    if(votacion.mc1.getIdArtista()==artista.getIdArtista() || votacion.mc2.getIdArtista()==artista.getIdArtista()){
				votaciones.add(votacion);
			    }
			}
		    }
		}
	    }
	}catch(Exception ex){ex.printStackTrace();}
	return votaciones;
    }
    
    /**
     * Sorts editions by descending id, so the newest edition comes first. A null argument sorts
     * after this edition.
     */
    @Override
    public int compareTo(Edicion_FMS otra) {
        if(otra==null)return -1;
        try{if(this.idEdicion>otra.idEdicion)return -1;
        else if(this.idEdicion<otra.idEdicion)return 1;
        else return 0;
        }catch(Exception ex){return -1;}
    }

    /**
     * Two editions are equal when their ids match; no other field is compared.
     */
    @Override
    public boolean equals(Object obj) {
	boolean fallo = false;
        if (obj == null)return fallo;
	try{
	    if (!(obj instanceof Edicion_FMS)) return fallo;
	    else if(idEdicion==((Edicion_FMS)obj).idEdicion ) return true;
	}catch(Exception ex){ex.printStackTrace();}
	return fallo;
    }
    
    /**
     * Counts how many rounds each artist was that round's MVP. Only rounds numbered 1 to 9 are
     * considered. Example: MVP in rounds 2 and 5 with 30 and 25 secondary points gives victorias=2
     * and puntosSecundarios=55.
     */
    public ArrayList<ArtistasVictorias> ConseguirMVPs(){
	ArrayList<ArtistasVictorias> mvps = new ArrayList<ArtistasVictorias>();
	try{
	    for(Jornada jornada : jornadas){
		if(jornada.jornada <= 0 || jornada.jornada >= 10)continue;
		ArtistasVictorias mvp = jornada.MVPjornada();
		// An id of 0 means the round produced no MVP.
		if(mvp.artista.getIdArtista()==0)continue;
                    
		boolean encontrado = false;
		for(ArtistasVictorias mvpExistente : mvps){
		    if(mvpExistente.artista.getIdArtista()==mvp.artista.getIdArtista()){
			mvpExistente.victorias++;
			mvpExistente.puntosSecundarios += mvp.puntosSecundarios;
			encontrado = true;
		    }
		}
		if(!encontrado){
		    // For the first appearance, the entry returned by MVPjornada is stored directly, with
		    // victorias reset to 1.
		    mvp.victorias = 1;
		    mvps.add(mvp);
		}
	    }
	    Collections.sort(mvps);
	}catch(Exception ex){ex.printStackTrace();}
	return mvps;
    }
	
	/**
	 * In tournament mode the champion is the first winner of the ronda 1 battle in the final
	 * round. Otherwise, or when that battle has no winner, it is the top of the standings.
	 */
	public Artista campeon(){
        try{
		if(fms_competicion.idFMS_Competicion==0){
			for(Batalla batalla:jornadaFinal().batallas_torneo){
				if(batalla.ronda==1){
					if(batalla.ganador.size()>0)return batalla.ganador.get(0);
				}
			}
		}
        return clasificadoPosicion(0); 
        }catch(Exception ex){ex.printStackTrace();}
        return new Artista();
    }
    
    /**
     * Returns the first round, in list order, with any unstarted battle. Friendly battles count
     * here, and an empty Jornada means nothing is pending.
     */
    public Jornada proximaJornada(){
	try{
	    //Primera jornada con alguna batalla sin empezar
	    for(Jornada jornadaFuturas: jornadas){
		for(Batalla_FMS batallaFuturas : (jornadaFuturas).batallas){
		    if(batallaFuturas.sin_empezar)return jornadaFuturas;
		}
	    }
	}catch(Exception ex){ex.printStackTrace();}
        return new Jornada();
    }
    
    public ArrayList<Batalla_FMS> FuturasBatallas(boolean amistosas){
        ArrayList<Batalla_FMS> batallas = new ArrayList<Batalla_FMS>();
        try{
	    //Recoge las batallas sin empezar, desde la 1º jornada a la última
            for(Jornada jornadaFuturas: jornadas){
				for(Batalla_FMS bFuturas : jornadaFuturas.batallas){
					// With amistosas false, unstarted friendly battles are excluded.
					if(bFuturas.sin_empezar && (!bFuturas.amistosa || amistosas)){
					    batallas.add(bFuturas);
					}
				}
			}
		} catch(Exception ex){ex.printStackTrace(); } 
		return batallas;
    }
    
    /**
     * A round counts as played when it has at least one started, non-friendly battle. Round 10 is
     * never included.
     */
    public ArrayList<Jornada> JornadasDisputadas(){
    	ArrayList<Jornada> jornadas2 = new ArrayList<Jornada>();
    	try{
	    for (Jornada jornadaCom: jornadas){
		if(jornadaCom.batallas.size()>0 && jornadaCom.jornada != 10){//Comprobar en las jornadas internacionales
		    boolean disputada = false;
		    for (Batalla_FMS batallaCom : jornadaCom.batallas){
			if(!batallaCom.amistosa && !batallaCom.sin_empezar){
			    disputada = true;
			    break;
			}
		    }
		    if(disputada)jornadas2.add(jornadaCom);
		}
	    }
	    // The result is ordered in reverse of Jornada's natural order.
	    Collections.sort(jornadas2, Collections.reverseOrder());
	}catch(Exception ex){ex.printStackTrace();}
	return jornadas2;
    }
    
    /**
     * Returns a sorted copy, so the stored jornadas list keeps its own order.
     */
    public ArrayList<Jornada> DesdePrimeraUltima(){
    	ArrayList<Jornada> jornadas2 = new ArrayList<Jornada>();
	try{
	    jornadas2.addAll(jornadas);
	    Collections.sort(jornadas2);
	}catch(Exception ex){ex.printStackTrace();}
	return jornadas2;
    }
    
    public int JornadasDisputadas_SinRecuperatorias(){
    	int cont=0;
	try{
	    for (Jornada jornadaCom: jornadas){
		if(jornadaCom.batallas.size()>0 && jornadaCom.jornada != 10){	//Comprobar en las jornadas internacionales
		    // Recovery rounds (recuperatoria) are never counted.
		    if(jornadaCom.recuperatoria)continue;
		    boolean disputada = false;
		    for (Batalla_FMS batallaCom : jornadaCom.batallas){
			if(batallaCom.amistosa || batallaCom.sin_empezar)continue;
			disputada = true;
		    }
		    if(disputada)cont+=1;
		}
	    }
	}catch(Exception ex){ex.printStackTrace();}
	return cont;
    }

    /**
     * Maps bracket rounds to places. Ronda 1 gives 1 or 2 and ronda 6 gives 3 or 4, both returning
     * at once. Rondas 2 to 5 keep the best of 5 to 8, and 10 is returned when the artist is not
     * found. Example: appearing in rondas 4 and 3 gives 6.
     */
    public int PosicionArtistaNum(Artista artista){
		int posicionNorm=10;
    	try{
			//1º Recoger el ranquin de los internacionales
			for (Batalla batallaTorneo : jornadaFinal().batallas_torneo){
				// Membership uses Artista's equals, not an id comparison.
				if(batallaTorneo.participantes.contains(artista)){
					if(batallaTorneo.ronda==1){
						if(batallaTorneo.ganador.contains(artista)){
							return 1;
						}else{
							return 2;
						}
					}else if(batallaTorneo.ronda==6){
						if(batallaTorneo.ganador.contains(artista)){
							return 3;
						}else{
							return 4;
						}
					}else{
						if(batallaTorneo.ronda==2 && posicionNorm>5){
							posicionNorm=5;
						}
						if(batallaTorneo.ronda==3 && posicionNorm>6){
							posicionNorm=6;
						}
						if(batallaTorneo.ronda==4 && posicionNorm>7){
							posicionNorm=7;
						}
						if(batallaTorneo.ronda==5 && posicionNorm>8){
							posicionNorm=8;
						}
					}
				}
			}
		} catch(Exception ea) {ea.printStackTrace();}
		return posicionNorm;
    }

    public String PosicionArtista(Artista artista){
        try{
		// Tournament places 8 and 10 both fall to the default label.
		if(fms_competicion.idFMS_Competicion==0){
				switch (PosicionArtistaNum(artista)){
				case 1:
					return "Campeon";
				case 2:
					return "Finalista";
				case 3:
					return "3º puesto";
				case 4:
					return "4º puesto";
				case 5:
					return "Semifinales";		
				case 6:
					return "Cuartos";	
				case 7:
					return "Octavos";	
				default:
					return "Clasificatorias";
				}
		}else{
			// A league rank of 0 (absent) or above 10 matches no case, so "" is returned.
			switch (posicionArtistaClasificacion(artista)){
				case 1:
					return "Primero";
				case 2:
					return "Segundo";    
				case 3:
					return "Tercero";
				case 4:
					return "Cuarto";
				case 5:
					return "Quinto";		
				case 6:
					return "Sexto";	
				case 7:
					return "Septimo";	
				case 8:
					return "Octavo";
				case 9:
					return "Noveno";	
				case 10:
					return "Decimo";					
			}
		}
	}catch(Exception ex){ex.printStackTrace();}
	return "";
    }
	
    public String PosicionArtistaFoto(Artista artista){
    	try{int puesto=0;
			// Only places 1 to 4 have an image; anything else returns "".
			if(fms_competicion.idFMS_Competicion==0)puesto = PosicionArtistaNum(artista);
			else puesto = posicionArtistaClasificacion(artista);
			
    		if(puesto == 1) return "file:///android_asset/img/puesto1.png"; 
    		if(puesto == 2) return "file:///android_asset/img/puesto2.png";
    		if(puesto == 3) return "file:///android_asset/img/puesto3.png";
    		if(puesto == 4) return "file:///android_asset/img/puesto4.png";
		}catch(Exception ex)	{ ex.printStackTrace();}
		return "";
    }
    
    public String participantes_get(){
    	String datos = ""; 
    	try{
			// Only the stored list is read, each id followed by "_". Example: ids 4 and 7 give
			// "4_7_"; an empty list gives "".
			for(Artista artista:participantes) datos+=artista.getIdArtista()+"_";
	    }catch(Exception ex){ ex.printStackTrace(); }
	    return datos;
    }
    
	/**
	 * Summary of one finished season: its winner, the artists promoted (ascensos) and the artists
	 * relegated (descensos).
	 */
	public static class Historico{
        public Artista ganador = new Artista();
        public ArrayList<Artista> ascensos = new ArrayList<Artista>();
        public ArrayList<Artista> descensos = new ArrayList<Artista>();
        /**
         * Marks the synthetic entry for the running season built by historicos().
         */
        public boolean en_progreso = false;
		public Historico(){
        }
        
        /**
         * Parses text of the form winner º promoted list º relegated list, with list items
         * separated by "/". Each section is parsed in its own try, so a missing or broken section
         * leaves only that part at its default.
         */
        public Historico(String texto){
            ganador = new Artista();
            ascensos.clear();
            descensos.clear();
            
            try{
                ganador = UsuarioGeneral.Artista(texto.split("º")[0]);
            }catch(Exception ex){}
            
            try{
                for(String lineaExp : texto.split("º")[1].split("/"))
                    ascensos.add(UsuarioGeneral.Artista(lineaExp));
            }catch(Exception ex){}
            
            try{
                for(String lineaExp : texto.split("º")[2].split("/"))
                    descensos.add(UsuarioGeneral.Artista(lineaExp));
            }catch(Exception ex){}
        }
        
        /**
         * Produces the same format the String constructor reads. The relegated section has no
         * trailing "º".
         */
        @Override
        public String toString(){
            String texto="";
            try{
                texto += UsuarioGeneral.Artista_String(ganador) + "º";
            
                for(int i=0;i<ascensos.size();i++) texto += (i>0 ? "/":"") + UsuarioGeneral.Artista_String(ascensos.get(i));
                texto += "º";
            
                for(int i=0;i<descensos.size();i++) texto += (i>0 ? "/":"") + UsuarioGeneral.Artista_String(descensos.get(i));
            }catch(Exception ex){ex.printStackTrace();}
            return texto;
        }
        
        /**
         * Wraps the single winner in a list.
         */
        public ArrayList<Artista> ganador(){
        	ArrayList<Artista> lista = new ArrayList<Artista>();
        	try{
	        	lista.add(ganador);
	        }catch(Exception ex){ex.printStackTrace();}
	        return lista;
        }
    }
    
    /**
     * Returns a new list of the past seasons plus an in-progress entry. That entry holds the
     * current leader, two blank promotion slots and the current relegation candidates.
     */
    public ArrayList<Historico> historicos(){
    	ArrayList<Historico> lista = new ArrayList<Historico>();
    	try{
    		lista.addAll(historicos);
    		Historico enCursoAñadir = new Historico();
    		enCursoAñadir.en_progreso = true;
    		enCursoAñadir.ganador = clasificadoPosicion(0);
    		enCursoAñadir.ascensos.add(new Artista());
    		enCursoAñadir.ascensos.add(new Artista());
    		enCursoAñadir.descensos = posiblesDescensos();
    		lista.add(enCursoAñadir);
    	}catch(Exception ex){ex.printStackTrace();}
    	return lista;
    }
    
    /**
     * More than 3 participants relegates one artist, and more than 6 relegates two. Example: with
     * 8 participants, 0-based positions 6 and then 7 are added, so the last place comes last.
     */
    public ArrayList<Artista> posiblesDescensos(){
        ArrayList<Artista> descensos = new ArrayList<Artista>();
        try{
                int numerodes = 0;
                if(participantes.size()>3)numerodes += 1;
                if(participantes.size()>6)numerodes += 1;
                while(numerodes > 0){
                    descensos.add(clasificadoPosicion(participantes.size()-numerodes));
                    numerodes--;
                }
        }catch(Exception ex){ex.printStackTrace();}
        return descensos;
    }
    
    
    public Artista posiblePlayOff(){
        try{
            // Requires more than 5 participants and takes 0-based position size-3. Example: with 8
            // participants it is index 5, just above the two relegation spots.
            if(participantes.size()>5)return clasificadoPosicion(participantes.size()-3);
        }catch(Exception ex){ex.printStackTrace();}
        return new Artista();
    }
    
    /**
     * The leader must be read before the lists are cleared, because clearing empties the
     * standings. The given lists are stored by reference, not copied.
     */
    public void TerminarTemporada(ArrayList<Artista> ascenso,ArrayList<Artista> descenso){
    	try{
    		Historico historicoAñadir = new Historico();
    		historicoAñadir.ganador = clasificadoPosicion(0);
    		historicoAñadir.ascensos = ascenso;
    		historicoAñadir.descensos = descenso;
    		historicos.add(historicoAñadir);
	        jornadas.clear();
	        // Afterward, participantes() derives nothing, since there are no rounds, so
	        // standings-based methods return empty results until new data is loaded.
	        participantes.clear();
        }catch(Exception ex){System.out.println("ERROR: TerminarTemporada");ex.printStackTrace();}
    }
}
