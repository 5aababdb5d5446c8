/*
 * Wraps one of four kinds of item (an Edicion, an FMS Jornada, an Edicion_FMS or a Noticia) so
 * they can share one list, sort by date and be shown through one interface. The modo field records
 * which kind is held. Each typed constructor stores its item and copies the item's date into
 * fecha; modes 0 and 1 also copy hora_cargada and hora. The other wrapped fields keep freshly
 * built default objects. Nearly every method branches on modo and delegates to the held object.
 * edicionFmsActual returns the jornada's parent edition in modo 1 and the stored edicion_fms
 * otherwise.
 */
package com.talrorel.rap_trap_free_batallas.domain;

import com.talrorel.rap_trap_free_batallas._propiedades.Horarios;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;

public class EdicionesConjuntas implements Comparable<EdicionesConjuntas>{

    /* 0: Edicion
    1: Jornada FMS
    2: Edicion FMS
    3: Noticia*/
    public int modo = 0;

    /**
     * The wrapped objects that do not match modo stay as default instances, so they are non-null
     * unless a constructor is handed null.
     */
    public Edicion edicion = new Edicion();
    public Jornada jornada_fms = new Jornada();
    public Edicion_FMS edicion_fms = new Edicion_FMS();
    public Noticia noticia = new Noticia();
    /**
     * Holds the same Date reference the wrapped item had at construction, so later reassigning the
     * item's own date field does not update it.
     */
    public Date fecha = new Date();

    /**
     * When false, hora is the midnight default and conseguirHoraEscrita returns an empty string;
     * only the Edicion and Jornada constructors can set it.
     */
    public boolean hora_cargada = false;
    public Time hora = new Time(0,0,0);

    /**
     * Sets only the mode; every wrapped object and fecha keep their defaults.
     */
    public EdicionesConjuntas(int modo_seleccion)
    {
        modo = modo_seleccion;
    }

    public EdicionesConjuntas(Edicion edicion_recibida)
    {
        modo = 0;
        edicion = edicion_recibida;
        fecha = edicion.fecha;

        hora_cargada = edicion.hora_cargada;
        hora = edicion.hora;
    }

    public EdicionesConjuntas(Edicion_FMS edicion_fms_recibida)
    {
        modo = 2;
        edicion_fms = edicion_fms_recibida;
        // The date of an FMS edition is taken from whatever jornadaFinal() returns, not from the
        // edition itself.
        fecha = edicion_fms.jornadaFinal().fecha;
    }

    public EdicionesConjuntas(Jornada jornada_fms_recibida)
    {
        modo = 1;
        jornada_fms = jornada_fms_recibida;

        fecha = jornada_fms.fecha;
        hora_cargada = jornada_fms.hora_cargada;
        hora = jornada_fms.hora;
    }

    public EdicionesConjuntas(Noticia noticia_recibida)
    {
        modo = 3;
        noticia = noticia_recibida;
        fecha = noticia.date;
    }

    /**
     * Equal only when both modos match and the ids of the wrapped items match. In modo 3 it
     * returns false even for the same instance. A null or non-EdicionesConjuntas argument throws
     * inside the try, the trace is printed, and the result is false.
     */
    public boolean equals(Object o) {
        try{
            EdicionesConjuntas ec= (EdicionesConjuntas) o;

            if(modo == ec.modo) {
                if (modo == 0) {
                    if (edicion.idEdicion == ec.edicion.idEdicion) {
                        return true;
                    } else {
                        return false;
                    }
                } else if (modo == 1) {
                    if (jornada_fms.idJornada == ec.jornada_fms.idJornada) {
                        return true;
                    } else {
                        return false;
                    }
                } else if (modo == 2) {
                    if (edicion_fms.idEdicion == ec.edicion_fms.idEdicion) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Orders by fecha alone, so two different items with the same instant compare as 0.
     */
    public int compareTo(EdicionesConjuntas o) {

        if(fecha.before(o.fecha)){
            return -1;
        } else if(fecha.after(o.fecha)){
            return 1;
        }else{
            return 0;
        }
    }

    public int conseguirAño() {
        // Date.getYear counts from 1900, so a stored value of 124 becomes 2024.
        int año = fecha.getYear();
        año = año + 1900;
        return año;
    }

    /**
     * Starts from the current moment and changes only the year, so month, day and time come from
     * the time of the call rather than from the old fecha.
     */
    public void establecerAño(int año){
        Date d = new Date();
        d.setYear(año - 1900);
        fecha = d;
    }

    public String conseguirHoraEscrita(){

        if(!hora_cargada){
            return "";
        }

        int h = hora.getHours();
        String m = hora.getMinutes()+"";
        // Single-digit minutes get a leading zero: 7 becomes "07".
        if(m.length() == 1){
            m = "0"+m;
        }
        return Horarios.conseguirHora(h) + ":" + m;
    }
    /**
     * Modo 1 returns the jornada's ganadores. Modo 2 and 3 read edicion_fms, which in modo 3 is
     * the default object left by the constructor.
     */
    public ArrayList<Artista> gandores(){
        if (modo == 0){
            return edicion.gandores();
        }else if (modo == 1){
            return ganadores();
        }else{
            // Builds a one-element list holding whatever campeon() returns.
            ArrayList<Artista> ganadoresEdicion = new ArrayList<>();
            ganadoresEdicion.add(edicion_fms.campeon());
            return ganadoresEdicion;
        }
    }

    /**
     * In modo 1 the edition comes from the jornada, and in every other mode from the stored field.
     */
    private Edicion_FMS edicionFmsActual() {
        return modo == 1 ? jornada_fms.edicion_fms : edicion_fms;
    }

    /**
     * Modo 0 delegates to the edition. Other modes assemble the podium from the current FMS
     * edition, with different rules for international and non-international competitions.
     */
    public ArrayList<Artista> podio(){
        if (modo == 0){
            return edicion.podio();
        }
        else{
            ArrayList<Artista> podioEdicion = new ArrayList<>();
            // A competition id of 0 marks the international FMS.
            if(edicionFmsActual().fms_competicion.idFMS_Competicion == 0) {
                //Edicion Internacional
                for (Batalla bb : edicionFmsActual().jornadaFinal().batallas_torneo) {
                    // Every participant of each ronda 1 battle in the final jornada is added,
                    // along with the ganador list of each ronda 6 battle, in the order the battles
                    // are stored.
                    if(bb.ronda == 1){
                        podioEdicion.addAll(bb.participantes);
                    }
                    if (bb.ronda == 6){
                        podioEdicion.addAll(bb.ganador);
                    }
                }
            }else{
                //Edicion NO Internacional
                podioEdicion.add(edicionFmsActual().clasificadoPosicion(0));
                // Positions 0, 1 and 2 of the edition's classification fill the podium in that
                // order.
                podioEdicion.add(edicionFmsActual().clasificadoPosicion(1));
                podioEdicion.add(edicionFmsActual().clasificadoPosicion(2));
            }
            return podioEdicion;
        }
    }

    public int PosicionArtistaNum(Artista a){
        if(modo == 0){
            return edicion.PosicionArtistaNum(a);
        }else{
            return edicionFmsActual().posicionArtistaClasificacion(a);
        }
    }

    /**
     * Unlike PosicionArtistaNum, modos 2 and 3 both read the stored edicion_fms. Any exception
     * prints its trace and yields an empty string.
     */
    public String PosicionArtista(Artista a){
        try {
            if (modo == 0) {
                return edicion.PosicionArtista(a);
            } else if (modo == 1) {
                return jornada_fms.PosicionArtista(a);
            } else {
                return edicion_fms.PosicionArtista(a);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Every mode except 0 reads the stored edicion_fms field, not the jornada's parent edition.
     */
    public String PosicionArtistaFoto(Artista artista) {
        if (modo == 0){
            return edicion.PosicionArtistaFoto(artista);
        }else{
            return edicion_fms.PosicionArtistaFoto(artista);
        }
    }

    /**
     * Modo 0 returns the edition's own rango. FMS modes return 1 for the international competition
     * (id 0) and 2 for any national one.
     */
    public int rango() {
        if (modo == 0){
            return edicion.rango;
        }else {
            if (edicionFmsActual().fms_competicion.idFMS_Competicion == 0) {
                return 1;
            }else{
                return 2;
            }
        }
    }

    /**
     * Modos 2 and 3 both end at the final return, built from the stored edicion_fms.
     */
    public String RangoEdicion() {
        if (modo == 0) {
            return edicion.NombreEdicion()+" ";
        } else if(modo==1) {
            // Only jornada number 0 of the international competition gets the grand-final title
            // with its venue. Every other jornada shows country, year and NombreJornadaCompleto.
            if (jornada_fms.edicion_fms.fms_competicion.idFMS_Competicion == 0 && jornada_fms.jornada == 0) {
                return "FMS GRAN FINAL INTERNACIONAL "+jornada_fms.edicion_fms.año+" | "+jornada_fms.ubicacion.lugar;
            } else {
                return "FMS "+jornada_fms.edicion_fms.fms_competicion.pais.nombre+" "+jornada_fms.edicion_fms.año+" | "+jornada_fms.NombreJornadaCompleto();
            }
        }
        return "FMS "+edicion_fms.fms_competicion.pais.nombre+" "+edicion_fms.año;
    }

    public String NombreEdicion() {
        if (modo == 0){
            return edicion.NombreEdicion() + " ";
        }else{
            return "FMS - Freestyle Master Series";
        }
    }

    public String NombrePais(){
        if (modo == 0){
            return edicion.ubicacion.pais.nombre;
        }else{
            return edicionFmsActual().fms_competicion.pais.nombre;
        }
    }

    /**
     * Prints the mode to standard output on every call. Modo 1 takes the country from the
     * jornada's own location, not from its competition. Failures return an empty string.
     */
    public String ImagenPais(){
        try{
            System.out.println("ImagenPais_modo="+modo);
            if (modo == 0){
                return edicion.ubicacion.pais.fotoPais();
            }else if(modo == 1){
                return jornada_fms.ubicacion.pais.fotoPais();
            }else{
                return edicion_fms.fms_competicion.pais.fotoPais();
            }
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Modo 0 uses the competition's generic image, while FMS modes use the image chosen by the FMS
     * competition id.
     */
    public String ImagenCompeticion(){
        if (modo == 0){
            return edicion.competicion.fotoCompeticion();
        }else if(modo == 1){
            return jornada_fms.edicion_fms.fms_competicion.fotoCompeticionConcreta();
        }else{
            return edicion_fms.fms_competicion.fotoCompeticionConcreta();
        }
    }

    public String NombreCompeticion() {
        if (modo == 0){
            return edicion.competicion.nombre;
        }else{
            return "FMS - Freestyle Master Series";
        }
    }

    /**
     * Modo 0 counts as live when the edition is not friendly, its rango is not 4, it has battles,
     * and gandores() is still empty. Modo 1 can be live only for an international jornada. Modos 2
     * and 3 are never live.
     */
    public boolean en_directo(){
        if (modo == 0){
            if(edicion.torneo_amistoso()) {
                return false;
            }else if(edicion.rango == 4){
                return false;
            }else{
                if(edicion.batallas.size() == 0){
                    return false;
                }else{
                    if(edicion.gandores().size() == 0){
                        return true;
                    }
                    else{
                        return false;
                    }
                }
            }
        }else if(modo == 1){
            if(jornada_fms.edicion_fms.fms_competicion.idFMS_Competicion == 0){
                //Jornada internacional
                if(ganadores().size() == 0){
                    if(jornada_fms.batallas_torneo.size() == 0) {
                        return false;
                    }
                    return true;
                }else{
                    return false;
                }
            }else{
                return false;
            }
        }
        else{
            return false;
        }
    }

    /**
     * Modos 2 and 3 always report not finished.
     */
    public boolean terminado() {
        if (modo == 0) {
            return edicion.terminado();
        } else if(modo == 1) {
            return jornada_fms.terminado();
        }else{
            return false;
        }
    }

    /**
     * In modo 1 for the international grand final (jornada 0), returns the ganador list of the
     * first ronda 1 battle. If no such battle exists, it falls through to the MVP rule used by
     * every other jornada.
     */
    public ArrayList<Artista> ganadores() {
        if (modo == 0) {
            return edicion.gandores();
        } else if(modo == 1) {

            if(jornada_fms.edicion_fms.fms_competicion.idFMS_Competicion == 0){
                if(jornada_fms.jornada == 0) { //Gran final internacional
                    for (Batalla b : jornada_fms.batallas_torneo) {
                        if (b.ronda == 1) {
                            return b.ganador;
                        }
                    }
                }
            }

            ArrayList<Artista> jornadaWinners = new ArrayList<Artista>();
            Artista ganadorJornada = jornada_fms.MVPjornada().artista;
            // The MVP is added only when its id is positive, so a jornada with no qualifying
            // battle gives an empty list.
            if(ganadorJornada.getIdArtista() > 0) {
                jornadaWinners.add(ganadorJornada);
            }
            return jornadaWinners ;
        }else{
            return new ArrayList<>();
        }
    }

}
