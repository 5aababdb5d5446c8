/*
 * Holds one freestyle video: its YouTube link, date, moderation flag and artists. It derives a
 * thumbnail URL from the video id found in the link. Instances sort by date, and equality and hash
 * use idFreestyle alone.
 */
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
     * The id is the text after "youtu.be/", or else the value of the "v" parameter, so "watch?v=abc"
     * gives "abc". Otherwise the text after the first "=" is used. Any following parameters are removed.
     */
    public String parteImportanteLink(){
        String parte = link_youtube;
        String c = "=";
        // "?v=" is searched for first, so with both present the "?v=" occurrence is used.
        int v = link_youtube.indexOf("?v=");
        if(v < 0){
            v = link_youtube.indexOf("&v=");
        }
        if(link_youtube.contains("youtu.be/")){
            // 9 is the length of "youtu.be/".
            parte = link_youtube.substring(link_youtube.indexOf("youtu.be/") + 9);
        }else if(v >= 0){
            parte = link_youtube.substring(v + 3);
        }else if(link_youtube.contains(c)){
            // Takes the text between the first and second "=": "a=b=c" gives "b".
            parte = link_youtube.split(c)[1];
        }
        // Drops everything from the first ?, & or #: "abc&t=5" becomes "abc".
        return parte.replaceAll("[?&#].*", "");
    }

    public int compareTo(final Freestyle a) {
        return fecha.compareTo(a.fecha);
    }

    @Override
    public int hashCode() {
        // Matches equals, which also compares only idFreestyle.
        return idFreestyle;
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

    public int conseguirAño() {
        // Date.getYear counts from 1900, so 1900 is added back.
        int año = fecha.getYear();
        año = año + 1900;
        return año;
    }
}
