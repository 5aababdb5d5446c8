/*
 * Models one jornada (matchday) of an FMS edition: date and time, video link, venue, and staff
 * lists of jueces, dj and host. It keeps two battle lists: Batalla_FMS battles in batallas and
 * Batalla tournament battles in batallas_torneo. Its methods derive display names, the MVP,
 * completion state, each judge's votes and the UI section list. ConseguirSecciones rewrites the
 * secciones and indiceInicio fields, which must be called before they are read. Almost every
 * method catches any exception, prints it, and returns a neutral value or the partial result built
 * so far.
 */
package com.talrorel.rap_trap_free_batallas.domain;

import com.talrorel.rap_trap_free_batallas.gui.fms.FMS_Edicion_Internacional_Activity;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

public class Jornada implements Comparable<Jornada> {
    public int idJornada = 0;
    public int jornada = 0;

    public Date fecha = new Date();
    public int corte = 0;
    public String link = "";

    public Edicion_FMS edicion_fms = new Edicion_FMS();
    public Ubicacion ubicacion = new Ubicacion();

    public ArrayList<Batalla_FMS> batallas = new ArrayList<>();
    public ArrayList<Batalla> batallas_torneo = new ArrayList<>();

    public boolean hora_cargada = false;
    public Time hora = new Time(0,0,0);

    public ArrayList<Artista> jueces = new ArrayList<>();
    public ArrayList<Artista> dj = new ArrayList<>();
    public ArrayList<Artista> host = new ArrayList<>();

    public boolean recuperatoria = false;

    public ArrayList<String> secciones = new ArrayList<>();
    /**
     * After ConseguirSecciones this is the number of classification sections at the head of
     * secciones: 3 or 1.
     */
    public int indiceInicio = 0;


    public Jornada(){

    }

    public Jornada(int idJ){
        idJornada = idJ;
    }

    public int conseguirAño() {
        int año;
        try{
            año = fecha.getYear();
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
        año = año + 1900;
        return año;
    }

    public boolean tieneVideo(){
        try{
            // Any non-empty link counts as a video; a null link throws, is caught, and gives
            // false.
            if(link.length() > 0){
                return true;
            }else{
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public String fotoVideo(){
        try {
            // If the id extraction fails it returns "", and the URL then has an empty id segment.
            return "https://img.youtube.com/vi/" + parteImportanteLink() + "/maxresdefault.jpg";
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    public String parteImportanteLink(){
        try {
            String parte = link;
            String c = "=";
            if (link.contains("youtu.be/")) {
                parte = link.substring(link.indexOf("youtu.be/") + "youtu.be/".length());
            } else if (link.contains(c)) {
                // Math.max keeps whichever of "?v=" or "&v=" occurs later; with neither present,
                // the text after the first "=" is used.
                int v = Math.max(link.indexOf("?v="), link.indexOf("&v="));
                parte = v >= 0 ? link.substring(v + 3) : link.split(c)[1];
            }
            // "abc&t=1" and "abc?si=x" both reduce to "abc".
            parte = parte.split("[?&#]")[0];
            return parte;
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }else {
            try {
                if (obj instanceof Jornada) {
                    if (idJornada == ((Jornada) obj).idJornada) {
                        return true;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * A jornada number equal to the edition's participant count is the playoff; for example, with
     * 10 participants jornada 10 is "PlayOff". Other names end with a trailing space, as in "J3 "
     * followed by the place and a space.
     */
    public String NombreJornadaCompleto(){
        try {
            int total = edicion_fms.participantes().size();
            if (jornada == total){
                return "PlayOff";
            }else if(jornada < 0){
                return "Recuperatoria";
            }else{
                return "J"+jornada+" "+ ubicacion.lugar+" ";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public String NombreAbreviatura() {
        try {
            // Here the playoff is fixed at jornada 10 instead of being tied to the participant
            // count.
            if (jornada == 10) {
                return "PlayOff";
            } else if (jornada < 0) {
                return "Recuperatoria";
            } else {
                return "J" + jornada;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public String Nombre() {
        try {
            if (jornada == 10) {
                return "PlayOff";
            } else if (jornada < 0) {
                return "Recuperatoria";
            } else {
                return "JORNADA " + jornada;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Walks the Batalla_FMS battles and keeps the winner or loser whose points are strictly
     * greater than the best seen so far. Ties therefore go to the earlier battle, and within one
     * battle the winner is checked first. If nothing beats the initial puntosSecundarios, the
     * default artista is returned.
     */
    public ArtistasVictorias MVPjornada() {
        ArtistasVictorias mvp = new ArtistasVictorias();
        try {
            for (Batalla_FMS bb : batallas) {
                if (bb.puntos_ganador > mvp.puntosSecundarios) {
                    mvp.puntosSecundarios = bb.puntos_ganador;
                    mvp.artista = bb.ganador;
                }
                if (bb.puntos_perdidos > mvp.puntosSecundarios) {
                    mvp.puntosSecundarios = bb.puntos_perdidos;
                    mvp.artista = bb.perdedor;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return mvp;
    }


    public int compareTo(final Jornada o) {
        try{
            // Orders by date; a null on either side is caught and gives -1.
            return fecha.compareTo(o.fecha);
        }catch (Exception e){
            return -1;
        }
    }

    /**
     * Ronda 0 returns every tournament battle sorted, with a separator Batalla placed before each
     * new round. For example, rounds 1, 1, 2 give separator, battle, battle, separator, battle.
     * Any other ronda filters by round and keeps the stored order without sorting.
     */
    public ArrayList<Batalla> conseguirBatallasDeRonda(int ronda) {
        ArrayList<Batalla> batallasOrdenadas = new ArrayList<>();
        try {
            if(ronda == 0){
                ArrayList<Batalla> aux = new ArrayList<>();
                //todas las rondas
                aux.addAll(batallas_torneo);
                Collections.sort(aux);
                // Starting at -1 makes the first battle always open a separator.
                int rondaActual = -1;
                for (Batalla bb:aux){
                    if(rondaActual != bb.ronda){ //Si la ronda actual cambia, es que hay una ronda nueva
                        Batalla separadorRonda = new Batalla(-bb.ronda); //ronda negativa; para saber que es un separador
                        // The separator takes its edition from the activity's static field, so it
                        // relies on that field already holding the edition.
                        separadorRonda.edicion = FMS_Edicion_Internacional_Activity.edicion;
                        batallasOrdenadas.add(separadorRonda);
                        rondaActual = bb.ronda;
                    }

                    batallasOrdenadas.add(bb);
                }

            }else{
                for(Batalla bb:batallas_torneo){
                    if(bb.ronda == ronda){
                        batallasOrdenadas.add(bb);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return batallasOrdenadas;
    }

    public ArrayList<Batalla_FMS> RestoJornada(Batalla_FMS bb) {
        ArrayList<Batalla_FMS> BB_otras_batallas_de_la_jornada = new ArrayList<>();
        try {
            for (Batalla_FMS batallas_this_jornada : batallas) {
                // Excludes by id, so every battle sharing the given battle's id is left out.
                if (batallas_this_jornada.idBatalla_FMS != bb.idBatalla_FMS) {
                    BB_otras_batallas_de_la_jornada.add(batallas_this_jornada);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return BB_otras_batallas_de_la_jornada;
    }

    public ArrayList<BatallasConjuntas> RestoJornadaBatallasConjuntas(Batalla_FMS bb) {
        ArrayList<BatallasConjuntas> BB_otras_batallas_de_la_jornada = new ArrayList<>();
        try {
            for (Batalla_FMS batallas_this_jornada : batallas) {
                if (batallas_this_jornada.idBatalla_FMS != bb.idBatalla_FMS) {
                    BB_otras_batallas_de_la_jornada.add(new BatallasConjuntas(batallas_this_jornada));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return BB_otras_batallas_de_la_jornada;
    }

    /**
     * True when no battle is still sin_empezar; an empty list or an exception during the loop also
     * gives true.
     */
    public boolean terminado() {
        try {
            for (Batalla_FMS bb : batallas) {
                if (bb.sin_empezar) {
                    return false;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    public boolean algunaBatallaDisputada() {
        try {
            for (Batalla_FMS bb : batallas) {
                // Friendly battles do not count, even when already played.
                if (!bb.sin_empezar && !bb.amistosa) {
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public ArrayList<Artista> ParticipantesConfirmados() {
        //Artistas que se sobreentiende que ya estan confirmados por haber participado en la jornada
        ArrayList<Artista> confirmados = new ArrayList<>();
        try {
            for (Batalla_FMS bb : batallas) {
                // Both winner and loser of each battle are added, so an artist with two battles
                // appears twice.
                confirmados.add(bb.ganador);
                confirmados.add(bb.perdedor);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return confirmados;
    }

    public ArrayList<Artista> ParticipantesSinBatallaConfirmada() {
        //Participantes de la edicion que aun no tienen batalla en la jornada
        ArrayList<Artista> no_dentro_jornada = new ArrayList<>();
        try {
            for (Artista participante : edicion_fms.participantes) {
                // The confirmed list is rebuilt for each participant, and contains relies on
                // Artista.equals.
                if (!ParticipantesConfirmados().contains(participante)) {
                    no_dentro_jornada.add(participante);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return no_dentro_jornada;
    }

    public ArrayList<Batalla_FMS_Votacion> VotacionesJuez(Artista juez) {

        ArrayList<Batalla_FMS_Votacion> votacions_juez = new ArrayList<>();
        try {
            Iterator<Batalla_FMS> iterator = batallas.iterator();
            while (iterator.hasNext()) {
                for (Batalla_FMS_Votacion vote_de_la_batalla : iterator.next().votaciones) {

                    // Judges are matched by id, not by Artista.equals.
                    if (vote_de_la_batalla.juez.getIdArtista() == juez.getIdArtista()) {
                        votacions_juez.add(vote_de_la_batalla);
                    }
                }
            }
        }catch (Exception e){
            try {
                e.printStackTrace();
            }catch (Exception e2){
                e2.printStackTrace();
            }
        }
        return votacions_juez;
    }

    /**
     * Roles are checked in the order dj, host, jueces, and the first match wins; no match gives an
     * empty string.
     */
    public String PosicionArtista(Artista artista) {
        try{
            if (dj.contains(artista)) {
                return "DJ";
            } else if (host.contains(artista)) {
                return "HOST";
            } else if (jueces.contains(artista)) {
                return "JUEZ";
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }

    /**
     * With a battle already played, the sections are Clasificacion Previa, Clasificacion Post
     * Jornada, Clasificacion, Batallas, Horarios when applicable, Encuestas and Simular, and
     * indiceInicio ends at 3. Without one, the list starts at Clasificacion and indiceInicio ends
     * at 1. Both fields are reset on every call.
     */
    public void ConseguirSecciones() {
        try {
            indiceInicio = 0;

            secciones = new ArrayList<>();

            //Si esta la edicion en juego, y ya se han disputado batallas, mostraremos la clasificacion anterior antes de los nuevos datos
            if(algunaBatallaDisputada()){
                secciones.add("Clasificacion Previa");
                indiceInicio++;

                secciones.add("Clasificacion Post Jornada");
                indiceInicio++;
            }
            secciones.add("Clasificacion");
            indiceInicio++;

            secciones.add("Batallas");

            if(hora_cargada && !terminado()) { //Si existen horarios y Si no ha acabado el torneo
                secciones.add("Horarios");
            }
            secciones.add("Encuestas");
            secciones.add("Simular");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public String hora_get(){
        String hora_ = "";
        try{
            // A null hora gives an empty string, and any other failure also leaves the empty
            // string.
            if(hora == null){
                return "";
            }

            // Minutes are padded to two digits, so 9:05 gives "9:05".
            hora_ = hora.getHours()+":"+(hora.getMinutes() < 10 ? "0" : "")+hora.getMinutes();
        }catch (Exception e){}

        return hora_;
    }
}
