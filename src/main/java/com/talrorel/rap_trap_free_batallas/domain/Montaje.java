package com.talrorel.rap_trap_free_batallas.domain;

import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;

public class Montaje {
    public int idMontaje = 0;
    public String nombre = "";
    public String link_youtube = "";
    public Competicion competicion = new Competicion();
    public Artista artista = new Artista();

    /*Constructor*/
    public Montaje(){

    }

    public Montaje(int idMontaje){
        this.idMontaje = idMontaje;
    }

    /**
     * Thumbnail URL built from the video id that parteImportanteLink extracts.
     */
    public String foto(){
        return "https://img.youtube.com/vi/"+parteImportanteLink()+"/maxresdefault.jpg";
    }

    /**
     * The id is the value of the "v" parameter (else the text after the first "="), or the link
     * minus the youtu.be prefix; any following parameters are removed. Exceptions are not caught here.
     */
    public String parteImportanteLink(){
        return FuncionesAuxiliares_TratamientoDatos.IdVideoYoutube(link_youtube);
    }

    @Override
    public int hashCode() {
        return idMontaje;
    }

    /**
     * Equality is by idMontaje only. competicion and artista are ignored.
     */
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Montaje))
            return false;

        if (idMontaje == ((Montaje) obj).idMontaje)
            return true;
        return false;
    }
}
