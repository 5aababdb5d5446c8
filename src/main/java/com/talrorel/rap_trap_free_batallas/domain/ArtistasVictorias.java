/*
 * An artist's win count for a season, with secondary points and three further counters. Sorting
 * ranks more victorias first and, on a tie, more puntosSecundarios first, because both comparisons
 * put the other object before this one; 5 wins sorts before 3.
 */
package com.talrorel.rap_trap_free_batallas.domain;

public class ArtistasVictorias implements Comparable<ArtistasVictorias> {

    public Artista artista = new Artista();
    public int victorias = 0;
    public int temporada = 0;

    public float puntosSecundarios = 0;

    public int vic = 0;
    public int der = 0;
    public int rep = 0;

    public ArtistasVictorias(){}
    public ArtistasVictorias(int valorSecundario ){ puntosSecundarios = valorSecundario; }

    @Override
    public int compareTo(ArtistasVictorias artistaVictorias) {
        try {
            if ( victorias == artistaVictorias.victorias  ){
                return new Float(artistaVictorias.puntosSecundarios).compareTo( puntosSecundarios );
            }
            return new Integer(artistaVictorias.victorias).compareTo( victorias );
        }catch ( Exception e){
            return -1;
        }
    }

}
