package com.talrorel.rap_trap_free_batallas.domain;

import java.util.ArrayList;
import java.util.Date;

public class Freestyle implements Comparable<Freestyle>{
    public int idFreestyle = 0;
    public String nombre = "";
    public String link_youtube = "";
    public Date fecha = new Date();
    public boolean en_moderacion = false;
    public ArrayList<Artista> artistas = new ArrayList<>();

    public Freestyle(){

    }

    public Freestyle(int idFS){
        idFreestyle = idFS;
    }

    public String foto(){
        return "https://img.youtube.com/vi/"+parteImportanteLink()+"/maxresdefault.jpg";
    }

    /**
     * The id is the text after the first "=", so "watch?v=abc" gives "abc". Without "=", only the
     * youtu.be prefix is removed.
     */
    public String parteImportanteLink(){
        String parte = link_youtube;
        String c = "=";
        if(link_youtube.contains(c)){
            parte = link_youtube.split(c)[1];
        }else{
            parte = link_youtube.replace("https://youtu.be/","");
        }
        return parte;
    }

    /**
     * Orders by fecha, while equals compares idFreestyle only.
     */
    public int compareTo(final Freestyle a) {
        return fecha.compareTo(a.fecha);
    }

    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Freestyle))
            return false;

        if (idFreestyle == ((Freestyle) obj).idFreestyle)
            return true;
        return false;
    }

    /**
     * getYear counts from 1900, so 120 gives 2020.
     */
    public int conseguirAño() {
        int año = fecha.getYear();
        año = año + 1900;
        return año;
    }
}
