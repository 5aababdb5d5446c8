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
     * The id is the value of the "v" parameter (else the text after the first "="), or the link
     * minus the youtu.be prefix; any following parameters are removed. Exceptions are not caught here.
     */
    public String parteImportanteLink(){
        String parte = link_youtube;
        String c = "=";
        if(link_youtube.contains(c) && !link_youtube.contains("youtu.be/")){
            String[] partes = link_youtube.split("[?&]v=", 2);
            parte = (partes.length > 1 ? partes[1] : link_youtube.split(c)[1]).split("[&#]")[0];
        }else{
            parte = link_youtube.replace("https://youtu.be/","").split("[?&#]")[0];
        }
        return parte;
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
