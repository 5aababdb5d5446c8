package com.talrorel.rap_trap_free_batallas.domain;

import com.talrorel.rap_trap_free_batallas._propiedades.Datos;

import java.util.ArrayList;

/**
 * A country. idPais 0 stands for no country / international. Instances are made unique by
 * FuncionesAuxiliares.conseguir_paises, and nombre is filled in after the object is already in
 * DataAccess.paises, so equality and hash use only idPais.
 */
public class Pais implements Comparable<Pais> {
    public int idPais = 0;
    public String nombre = "";
    public ArrayList<Artista> artistas = new ArrayList<>();

    /*Constructor*/
    public Pais(){

    }

    public Pais(int idPais){
        this.idPais = idPais;
    }

    public String fotoPais(){
        return Datos.url_server + "media/batallas/paises/" + idPais + ".png";
    }

    /**
     * Alphabetical by name, ignoring case, so country spinners list the names in order; equal
     * names fall back to the id.
     */
    @Override
    public int compareTo(Pais p) {
        int r = nombre.compareToIgnoreCase(p.nombre);
        if (r != 0) return r;
        return Integer.compare(idPais, p.idPais);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Pais)) {
            return false;
        }
        return idPais == ((Pais) obj).idPais;
    }

    @Override
    public int hashCode() {
        return idPais;
    }
}
