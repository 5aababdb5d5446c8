/*
 * Holds one rhyme-minute video: its link, date and artists. It derives the YouTube thumbnail from
 * the id that FuncionesAuxiliares_TratamientoDatos.IdVideoYoutube extracts. Equality and hash use
 * idMinuto alone.
 */
package com.talrorel.rap_trap_free_batallas.domain;

import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;

import java.util.ArrayList;
import java.util.Date;

public class MinutoRima {
    public int idMinuto = 0;
    public String nombre = "";
    public String link = "";
    public Date fecha = new Date();
    public ArrayList<Artista> artistas = new ArrayList<>();

    /*Constructor*/
    public MinutoRima(){

    }

    public MinutoRima(int idMinuto){
        this.idMinuto = idMinuto;
    }

    public int conseguirAño() {
        int año;
        try{
            // A null fecha throws here, and the method returns 0.
            año = fecha.getYear();
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
        año = año + 1900;
        return año;
    }

    public String foto(){
        try {
            return "https://img.youtube.com/vi/" + parteImportanteLink() + "/maxresdefault.jpg";
        }catch (Exception e){
            e.printStackTrace();
            // Both this method and parteImportanteLink return "-" on failure; a failed extraction
            // therefore yields a URL with "-" as the id, not "-" itself.
            return "-";
        }
    }

    public String parteImportanteLink(){
        try{
            return FuncionesAuxiliares_TratamientoDatos.IdVideoYoutube(link);
        }catch (Exception e){
            e.printStackTrace();
            return "-";
        }

    }

    @Override
    public int hashCode() {
        // Matches equals, which also compares only idMinuto.
        return idMinuto;
    }

    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }else {
            try {
                if (obj instanceof MinutoRima) {
                    if (idMinuto == ((MinutoRima) obj).idMinuto) {
                        return true;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }
}
