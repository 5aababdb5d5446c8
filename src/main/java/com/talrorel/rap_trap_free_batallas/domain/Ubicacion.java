package com.talrorel.rap_trap_free_batallas.domain;

/**
 * A place where an edition or jornada is held. pais is never null, so callers can read
 * ubicacion.pais.nombre straight away.
 */
public class Ubicacion {
    public int idUbicacion = 0;
    public Pais pais = new Pais();
    public String lugar = "";
    public boolean en_moderacion = false;

    /*Constructor*/
    public Ubicacion(){

    }

    public Ubicacion(int idUbicacion){
        this.idUbicacion = idUbicacion;
    }
}
