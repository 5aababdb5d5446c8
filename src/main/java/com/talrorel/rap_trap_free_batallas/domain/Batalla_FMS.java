/*
 * A single battle within a jornada, holding winner, loser, their points, the YouTube link and the
 * judges' votes. Battles sort by their jornada's date, earliest first, and are equal when their
 * ids match. ConseguirVotacionesAdapter builds a list with one vote per judge, adding blank votes
 * for judges that have none yet.
 */
package com.talrorel.rap_trap_free_batallas.domain;

import java.util.ArrayList;
import java.util.Date;

public class Batalla_FMS implements Comparable<Batalla_FMS> {

	public int idBatalla_FMS = 0;

	public float puntos_ganador=0;
	public float puntos_perdidos=0;

	public String link_youtube="";
	public Jornada jornada = new Jornada();
	public Artista ganador= new Artista();
	public Artista perdedor= new Artista();

    public ArrayList<Batalla_FMS_Votacion> votaciones = new ArrayList<>();

	public boolean replica = false;
	public boolean sin_empezar = false;
    public boolean amistosa = false;

    public Artista ganador_lag=new Artista();
    public Artista perdedor_lag=new Artista();

	public Batalla_FMS(){}
	public Batalla_FMS( int id ){
	    idBatalla_FMS = id;
    }

    /**
     * Year and date come from the jornada rather than from the battle itself.
     */
    public int conseguirAño(){ return jornada.conseguirAño(); }
    public Date fecha(){ return jornada.fecha; }
    public String foto(){ return "https://img.youtube.com/vi/"+ parteImportanteLink() +"/maxresdefault.jpg"; }
    /**
     * Same id extraction as in Batalla: the text between the first and second '=', else the link
     * minus the youtu.be prefix.
     */
    public String parteImportanteLink(){
        if ( link_youtube.contains("=") ){
            return link_youtube.split("=")[1];
        }
        return link_youtube.replace("https://youtu.be/","");

    }
    public boolean tieneVideo(){
        if ( link_youtube.contains("sin_video") ){ return false; }
        return link_youtube.length()==11;
    }

    @Override
    public int compareTo(Batalla_FMS batalla_fms) {
        // Orders by jornada.fecha alone, so battles on the same date compare as 0 even when their
        // ids differ; a null date or argument throws NullPointerException.
        if ( this.jornada.fecha.before( batalla_fms.jornada.fecha ) ){
            return -1;
        }else if ( this.jornada.fecha.after( batalla_fms.jornada.fecha ) ){
            return 1;
        }
        return 0;
    }

    @Override
    public int hashCode() {
        return this.idBatalla_FMS;
    }

    @Override
    public boolean equals(Object objeto) {
        if ( objeto != null && objeto instanceof Batalla_FMS){
            if ( this.idBatalla_FMS == ((Batalla_FMS) objeto).idBatalla_FMS ){ return true; }
        }
        return false;
    }

    /**
     * Stored votes come first, followed by a new vote for each jornada judge whose id has none
     * yet. Each new vote points to this battle, with ganador as mc1, perdedor as mc2 and both
     * scores 0. Three judges and one stored vote give that vote plus two blanks; stored votes from
     * judges outside jornada.jueces are kept as well.
     */
    public ArrayList<Batalla_FMS_Votacion> ConseguirVotacionesAdapter(){
        ArrayList<Batalla_FMS_Votacion> votacionesAdapter = new ArrayList<>();
        try{

            ArrayList<Integer> ids_jueces_ya_dados = new ArrayList<>();

            for( Batalla_FMS_Votacion votacion : this.votaciones ){
                votacionesAdapter.add( votacion );
                ids_jueces_ya_dados.add( votacion.juez.getIdArtista() );
            }

            for( Artista juez : jornada.jueces ){
                // Comprueba si esta en lo existente
                if ( !ids_jueces_ya_dados.contains( juez.getIdArtista() ) ) {
                    Batalla_FMS_Votacion votacion = new Batalla_FMS_Votacion();
                    votacion.batalla_fms = this;
                    votacion.juez = juez;
                    votacion.mc1 = this.ganador;
                    votacion.mc2 = this.perdedor;
                    votacionesAdapter.add(votacion);
                }
            }

        }catch ( Exception e){ e.printStackTrace(); }

        return votacionesAdapter;
    }
}
