/*
 * A battle record holding its edition, round, YouTube link, participant and winner lists, and
 * flags. Helpers derive the losers, a winners-first order of participants, a thumbnail address,
 * the round's display name and the year via the edition. Sorting keeps battles of the same Edicion
 * object together, with the final first, then the third-place battle, then other rounds ascending.
 * Battles of different editions sort newest date first. Equality and hashing use the id together
 * with torneo_fms, so one id can name two distinct battles.
 */
package com.talrorel.rap_trap_free_batallas.domain;

import java.util.ArrayList;
import java.util.Date;

public class Batalla implements Comparable<Batalla>{

    public int idBatalla = 0;

    public int ronda=0;

    public String link_youtube = "";

    public Edicion edicion = new Edicion();
    public ArrayList<Artista> participantes = new ArrayList<>();
    public ArrayList<Artista> ganador = new ArrayList<>();

    public boolean en_moderacion = false;
    public boolean torneo_fms = false;

    public Jornada jornada = new Jornada();
    public boolean formato_fms = false;
    public int puntos_ganador = 0;
    public int puntos_perdedor = 0;

    public boolean replica = false;
    public boolean sin_empezar = false;

    public Batalla(){}
    /**
     * A negative id also sets the round to its absolute value, so new Batalla(-3) has ronda 3.
     */
    public Batalla( int id ){
        idBatalla = id;
        
        if ( idBatalla < 0 ){
            ronda = -idBatalla;
        }
        
    }

    /**
     * Round 100 is the one rondaEscrito labels "Amistosa".
     */
    public boolean amistosa(){ return ronda == 100; }
    public int conseguirAño(){ return edicion.conseguirAño(); }
    public Date fecha(){ return edicion.fecha; }
    public String foto(){ return "https://img.youtube.com/vi/"+ parteImportanteLink() +"/maxresdefault.jpg"; }
    /**
     * Uses the text between the first and second '=' when the link has one, else the link minus
     * the youtu.be prefix; unlike IdVideoYoutube it does not cut at '&' or '#'.
     */
    public String parteImportanteLink(){
        if ( link_youtube.contains("=") ){
            return link_youtube.split("=")[1];
        }
        return link_youtube.replace("https://youtu.be/","");
    }
    /**
     * Only an 11-character link_youtube counts, so a bare id is expected there rather than a full
     * link; text containing "sin_video" is ruled out first.
     */
    public boolean tieneVideo(){
        if ( link_youtube.contains("sin_video") ){ return false; }
        return link_youtube.length()==11;
    }

    /**
     * Participants whose id matches no winner's id, kept in participant order; ids are compared,
     * so two Artista instances with the same id count as one artist.
     */
    public ArrayList<Artista> perdedores(){
        ArrayList<Artista> perdedores = new ArrayList<>();
        for( Artista artista : participantes ) {
            boolean gana = false;

            for( Artista ganador_ : ganador  ){
                if( ganador_.getIdArtista() == artista.getIdArtista() ){
                    gana = true;
                }
            }

            if ( !gana ) {
                perdedores.add( artista );
            }
        }

        return perdedores;
    }

    /**
     * Winners come first, then participants not already present; contains goes through
     * Artista.equals, while perdedores compares ids.
     */
    public ArrayList<Artista> participantesOrdenados(){
        ArrayList<Artista> ordenados = new ArrayList<>();
        ordenados.addAll( ganador );
        for( Artista artista : participantes ){
            if( !ordenados.contains( artista )){
                ordenados.add( artista );
            }
        }
        return ordenados;
    }

    
    /**
     * Appends " _M_" while en_moderacion; an unknown round code, including the default 0, gives ""
     * with no marker.
     */
    public String rondaEscrito(){
        String en_moderacion_ = "";
        if ( en_moderacion ){ en_moderacion_ = " _M_"; }

        switch (ronda){
            case 7: return "Clasificatorias" + en_moderacion_;
            case 8: return "Ronda de 24" + en_moderacion_;
            case 5: return "Dieciseisavos" + en_moderacion_;
            case 4: return "Octavos" + en_moderacion_;
            case 3: return "Cuartos" + en_moderacion_;
            case 2: return "Semifinal" + en_moderacion_;
            case 1: return "Final" + en_moderacion_;
            case 6: return "3º y 4º puesto" + en_moderacion_;
            case 100: return "Amistosa" + en_moderacion_;
            default: return "";
        }
    }

    /**
     * Collects the ids from both lists, so an artist listed only as a winner still counts as
     * taking part.
     */
    public boolean participa( Artista artista  ){
        ArrayList<Integer> todos_los_artistas = new ArrayList<>();

        for( Artista artistaComprobar : participantes ) {
            todos_los_artistas.add( artistaComprobar.getIdArtista() );
        }

        for( Artista artistaComprobar : ganador ) {
            todos_los_artistas.add( artistaComprobar.getIdArtista() );
        }

        if ( todos_los_artistas.contains(artista.getIdArtista()) ) {
            return true;
        }
        return false;
    }

    /**
     * Matches by id; a null artista or a null entry in ganador throws inside, prints the stack
     * trace and gives false.
     */
    public boolean gana( Artista artista ){
        try{
            for( Artista ganador_ : ganador  ){
                if( ganador_.getIdArtista() == artista.getIdArtista() ){
                    return true;
                }
            }
        }catch ( Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int compareTo(Batalla batalla) {
        if ( batalla == null ){ return -1; }
        try{
            // Same edition here means the same Edicion object (==), not equal content.
            if ( edicion == batalla.edicion ){
                // Si esta en la final debe estar primero
                if ( (ronda==1 ) ) {
                    if( batalla.ronda == 1 ){ return 0; }
                    return -1;
                }
                if( batalla.ronda == 1 ){ return 1; }
                // Si esta en la final 3-4 debe estar junto a la final
                if( ronda == 6 ){
                    if( batalla.ronda == 6 ){ return 0; }
                    return -1;
                }
                if( batalla.ronda == 6 ){ return 1; }

                // Si no, por rondas
                return new Integer( ronda ).compareTo( new Integer( batalla.ronda ));
            }
            // Si no es de la misma edicion
            return batalla.fecha().compareTo( this.fecha() );
        }catch ( Exception e){
            return -1;
        }
    }

    @Override
    public int hashCode() {
        // Equal id and torneo_fms give equal hashes, as equals requires; id 5 gives 10, or 11 for
        // a torneo_fms battle.
        return this.idBatalla * 2 + (this.torneo_fms ? 1 : 0);
    }

    @Override
    public boolean equals(Object objeto) {
        boolean iguales = false;
        if ( objeto != null && objeto instanceof Batalla){
            if ( this.idBatalla == ((Batalla) objeto).idBatalla && this.torneo_fms == ((Batalla) objeto).torneo_fms ) {
                iguales = true;
            }
        }
        return iguales;
    }

}
