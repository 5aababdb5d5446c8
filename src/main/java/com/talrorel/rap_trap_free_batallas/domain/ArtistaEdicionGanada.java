/*
 * Pairs an artist with an edition, a season and a rank value, and orders such entries by season
 * ascending, then by the country id of the edition's location. A null argument, or any exception
 * while comparing, gives -1.
 */
package com.talrorel.rap_trap_free_batallas.domain;

public class ArtistaEdicionGanada implements Comparable<ArtistaEdicionGanada> {

    public Artista artista = new Artista();
    public Edicion edicion = new Edicion();
    public int temporada = 0;

    public int rangoCompeticion = 0;

    public ArtistaEdicionGanada(){}

    public ArtistaEdicionGanada( int rango ){
        rangoCompeticion = rango;
    }

    @Override
    public int compareTo(ArtistaEdicionGanada artistaEdicion) {
        if ( artistaEdicion == null ){ return -1; }
        try{
            if ( temporada == artistaEdicion.temporada ){
                return new Integer( edicion.ubicacion.pais.idPais ).compareTo( artistaEdicion.edicion.ubicacion.pais.idPais );
            }
            return new Integer( temporada ).compareTo( new Integer(artistaEdicion.temporada) );
        }catch ( Exception e){
            return -1;
        }
    }
}
