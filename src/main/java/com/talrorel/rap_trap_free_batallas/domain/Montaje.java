package com.talrorel.rap_trap_free_batallas.domain;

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
     * The id is the text after the first "=", or the link minus the youtu.be prefix. Exceptions
     * are not caught here.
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
