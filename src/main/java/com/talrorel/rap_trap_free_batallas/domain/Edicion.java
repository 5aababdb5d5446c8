/*
 * Holds one edition of a competition: its date, rank code, location, battles, participants,
 * judges, hosts, DJs and an optional ranked classification, and derives results and display text
 * from them. Result queries such as gandores, podio, participantes and PosicionArtistaNum use the
 * clasificacion list when it is non-empty. Otherwise they infer places from battle round codes,
 * where 1 is the final, 2 the semifinal, 6 the third-place battle and so on. ConseguirRondas
 * builds the list of screen tab titles from these derived facts, and the name methods compose
 * titles from rango, location and year. The query methods catch any exception, print its stack
 * trace and return an empty list, an empty string, false, 0 or 1.
 */
package com.talrorel.rap_trap_free_batallas.domain;

import com.talrorel.rap_trap_free_batallas.bussinessLogic.Calendario;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.FMS_Ranking;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Twitter;
import com.talrorel.rap_trap_free_batallas.gui.usuario.Simulacion_Edicion_Activity;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class Edicion implements Comparable<Edicion>{
    public int idEdicion = 0;
    public Date fecha = new Date();
    /**
     * Rank code read by RangoEdicion, NombreEdicion and NombreEdicionBreveTwitter: 0 is a date of
     * the competition, 1 an international final, 2 a national final, 3 a regional and 4 a
     * qualifier. Any other value gives an empty label. terminado also treats rango 4 like a
     * friendly tournament, finished once its date has passed.
     */
    public int rango = 0;
    public Competicion competicion = new Competicion();
    public ArrayList<Batalla> batallas = new ArrayList<>();
    public ArrayList<Artista> participantes = new ArrayList<>();
    public Ubicacion ubicacion = new Ubicacion();
    /**
     * ConseguirRondas offers the Horarios tab only when this is true, and then only while
     * gandores() is empty.
     */
    public boolean hora_cargada = false;
    public Time hora = new Time(0,0,0);
    public ArrayList<Artista> jueces = new ArrayList<>();
    public ArrayList<Artista> dj = new ArrayList<>();
    public ArrayList<Artista> host = new ArrayList<>();
    public int numeros_equipos = 1;
    /**
     * Serves as the video id inside the image URL built by foto_streaming. When it is non-empty it
     * also adds the Streaming tab in ConseguirRondas.
     */
    public String link = "";
    /**
     * When true, NombreEdicion appends " _M_" to every name except the fixed name returned for
     * idEdicion 0.
     */
    public boolean en_moderacion = false;
    /**
     * When non-empty, this list takes precedence over battle-based inference in gandores, podio,
     * participantes and PosicionArtistaNum.
     */
    public ArrayList<ClasificacionEdicion> clasificacion = new ArrayList<>();
    /**
     * When true, terminado reports the edition finished as soon as any battle has at least one
     * winner.
     */
    public boolean terminado_simulacion = false; //Para simulaciones

    //region Pantalla Edicion
    public ArrayList<String> rondas = new ArrayList<>();
    /**
     * ConseguirRondas sets this to the number of tabs up to and including Competicion, which is
     * the index of the Participantes tab. For example, with both winner-history tabs present it
     * becomes 3.
     */
    public int indiceInicio = 0; //Para Fragment
    public ArrayList<Simulacion_Edicion_Activity.GrupoArtistas> participantes_grupo = new ArrayList<>();

    /**
     * Set true only by the constructor that takes a FMS_Ranking.Rango.
     */
    public boolean titulo_ranking_rango = false;
    public FMS_Ranking.Rango ranking_rango = new FMS_Ranking.Rango();
    //endregion

    public Edicion(){}
    public Edicion(int id_edicion){ this.idEdicion=id_edicion; }
    public Edicion(FMS_Ranking.Rango ranking_rango){
        this.ranking_rango = ranking_rango;
        this.titulo_ranking_rango = true;
    }

    /**
     * Builds the max-resolution thumbnail URL for the video whose id is stored in link.
     */
    public String foto_streaming(){
        return "https://img.youtube.com/vi/"+link+"/maxresdefault.jpg";
    }

    /**
     * One row of the explicit classification. posicion 1 marks a winner for gandores, positions 1
     * to 3 form the podium, and PosicionArtistaNum returns posicion directly as the artist's
     * place.
     */
    public static class ClasificacionEdicion {
        public Edicion edicion = new Edicion();
        public Artista artista = new Artista();
        public int posicion = 0;
        public int puntos = 0;
        public ClasificacionEdicion(){}
        public ClasificacionEdicion(int puntos){
            this.puntos = puntos;
        }
    }

    /**
     * Winners come from classification rows with posicion 1 when a classification exists.
     * Otherwise it returns the ganador list of the first battle with round 1, the final, which is
     * that battle's own list object, not a copy. With neither, it returns an empty list, which
     * terminado and ConseguirRondas read as not yet decided.
     */
    public ArrayList<Artista> gandores(){
        try{
            if (!clasificacion.isEmpty()) {
                ArrayList<Artista> r = new ArrayList<>();
                for (ClasificacionEdicion cl:clasificacion) if(cl.posicion==1) r.add(cl.artista);
                return r;
            }
            for (Batalla b:batallas) if(b.ronda==1) return b.ganador; //Si ya tiene ganadores
        }catch (Exception e){ e.printStackTrace();}
        return new ArrayList<>();
    }

    /**
     * Without a classification, this adds both final participants and then the ronda 6 winners, in
     * the order the battles are stored. With a classification, it adds the rows at positions 1 to
     * 3 in list order, not sorted by position.
     */
    public ArrayList<Artista> podio(){
        ArrayList<Artista> podio = new ArrayList<>();
        try{
            if(clasificacion.isEmpty()) {
                for (Batalla b : batallas) {
                    if (b.ronda == 1) podio.addAll(b.participantes);
                    if (b.ronda == 6) podio.addAll(b.ganador);
                }
            }else{
                for (ClasificacionEdicion ces : clasificacion) {
                    if(ces.posicion == 1) podio.add(ces.artista);
                    if(ces.posicion == 2) podio.add(ces.artista);
                    if(ces.posicion == 3) podio.add(ces.artista);
                }
            }
        }catch (Exception e){ e.printStackTrace();}
        return podio;
    }

    /**
     * Collects the winners of every battle in battle order without removing duplicates, so an
     * artist who won three battles appears three times.
     */
    public ArrayList<Artista> ganadoresDeAlgunaBatalla(){
        ArrayList<Artista> ganadores = new ArrayList<>();
        try{
            for (Batalla b:batallas) {
                for (Artista g:b.ganador) ganadores.add(g);
            }
        }catch (Exception e){ e.printStackTrace();}
        return ganadores;
    }

    /**
     * Without a classification, this starts from the participantes field and adds each battle
     * participant not already present, judged by Artista.equals through contains. Entries already
     * in the field are not deduplicated among themselves. With a classification, only its artists
     * are returned and the field is ignored.
     */
    public ArrayList<Artista> participantes(){
        ArrayList<Artista> participantes = new ArrayList<>();
        try{
            if(clasificacion.isEmpty()) {
                participantes.addAll(this.participantes);
                for (Batalla b : this.batallas) {
                    for (Artista p : b.participantes) {
                        if (!participantes.contains(p)) participantes.add(p);
                    }
                }
            }else{
                for (ClasificacionEdicion ce:clasificacion) participantes.add(ce.artista);
            }
        }catch (Exception e){ e.printStackTrace();}
        return participantes;
    }

    /**
     * Matches by getIdArtista against the merged list from participantes(), so a different Artista
     * object with the same id still counts.
     */
    public boolean participa(Artista artista){
        try{
            for (Artista p:participantes()) if(p.getIdArtista()==artista.getIdArtista()) return true;
        }catch (Exception e){ e.printStackTrace();}
        return false;
    }

    /**
     * True when any battle has round code 5 (dieciseisavos), 7 (5º puesto) or 8 (ronda de 24).
     */
    public boolean tiene_16avos(){
        try{
            for (Batalla b:batallas) if(b.ronda==5 || b.ronda==7 || b.ronda==8) return true;
        }catch (Exception e){ e.printStackTrace();}
        return false;
    }

    /**
     * True when any battle is in rounds 1 to 5, from final through dieciseisavos. ConseguirRondas
     * uses this together with torneo_amistoso to decide on the Cuadro tab.
     */
    public boolean tiene_batallas_eliminatorias(){
        try{
            for (Batalla b:batallas) if(b.ronda>=1 && b.ronda<=5) return true;
        }catch (Exception e){ e.printStackTrace();}
        return false;
    }

    /**
     * The edition counts as finished in three cases. It is a finished simulation with any battle
     * won. It is friendly, or rango 4, and the current time is after fecha. Or gandores() is
     * non-empty. Otherwise, or on an exception, the result is false.
     */
    public boolean terminado(){
        boolean b=false;
        try{
            if(terminado_simulacion) for (Batalla b1:batallas) if(b1.ganador.size()>0) return true;
            if(torneo_amistoso() || rango==4){
                if(new Date().after(fecha)) return true;
            }
            if(gandores().size()>0)return true;
        }catch (Exception e){ e.printStackTrace();}
        return b;
    }

    /**
     * True only when there is at least one battle and every battle is amistosa(). An empty battle
     * list gives false, because b is never set.
     */
    public boolean torneo_amistoso(){
        boolean b=false;
        try{
            for (Batalla b1:batallas) if(b1.amistosa()) b=true;
            for (Batalla b1:batallas) if(!b1.amistosa()) return false;
        }catch (Exception e){ e.printStackTrace();}
        return b;
    }

    /**
     * Date.getYear counts from 1900, so a date in 2019 gives 119 + 1900 = 2019. A null fecha
     * throws, which is caught, and the result is 0.
     */
    public int conseguirAño(){
        int fecha_año_esta = 0;
        try{
            fecha_año_esta = fecha.getYear()+1900;
        }catch (Exception e){
            e.printStackTrace();
        }
        return fecha_año_esta;
    }

    /**
     * getMonth is zero-based, hence the +1, and neither part is padded: 7 March gives "3-7".
     */
    public String ConseguirMesDia(){
        String r="";
        try{
            Calendar c = Calendar.getInstance();
            c.setTime(fecha);

            r= (fecha.getMonth()+1)+"-"+c.get(Calendar.DATE);
        }catch (Exception e){ e.printStackTrace();}
        return r;
    }

    /**
     * Rebuilds rondas from scratch on each call, so tabs appear or vanish as data changes. Because
     * indiceInicio is reset first, it stays consistent with the new list.
     */
    public void ConseguirRondas(){
        try{
            indiceInicio = 0;
            rondas = new ArrayList<>();
            // Both winner-history tabs query other editions of the competition, so they are
            // skipped while Competiciones reports that competitions are still loading.
            if(!Competiciones.competiciones_cargando) {
                if (GanadoresCompeNumero().size() > 0) {
                    rondas.add("Campeones del evento");
                    indiceInicio++;
                }
                if (GanadoresCompeAño().size() > 0) {
                    rondas.add("Ganadores por año");
                    indiceInicio++;
                }
            }
            rondas.add("Competicion"); indiceInicio++;
            rondas.add("Participantes");
            if(!torneo_amistoso() && tiene_batallas_eliminatorias()) rondas.add("Cuadro");
            if(batallas.size()>0)rondas.add("Batallas");
            if(clasificacion.size()>0)rondas.add("Clasificacion");
            // The "PTS Ranking FMS" tab is added here, before Streaming, when terminado() is true,
            // and again after Horarios when it is false. This moves its position depending on
            // whether the edition has finished.
            if(terminado() && FMS_Ranking.EstaEnRankingFMS(this)) rondas.add("PTS Ranking FMS");
            if(link.length()>0) rondas.add("Streaming");
            if(hora_cargada && gandores().size()==0) rondas.add("Horarios");
            if(!terminado() && FMS_Ranking.EstaEnRankingFMS(this)) rondas.add("PTS Ranking FMS");
            if(gandores().size()>0) rondas.add("Posiciones");
            if(gandores().size()>0) rondas.add("Por MC");
            rondas.add("Simular");
            rondas.add("Enviar batallas");

        }catch (Exception e){ e.printStackTrace();}
    }

    /**
     * Maps a round name, case-insensitively, to its round code. An unrecognised name leaves r at
     * 0, exactly like "batallas", so it returns every battle with headers.
     */
    public ArrayList<Batalla> conseguirBatallasDeRonda(String ronda){
        ArrayList<Batalla> per = new ArrayList<>();
        try{
            int r = 0;
            switch (ronda.toLowerCase()){
                case "batallas": r = 0; break;
                case "final": r=1; break;
                case "semifinal": r=2; break;
                case "cuartos": r=3; break;
                case "octavos": r=4; break;
                case "dieciseisavos": r=5; break;
                case "3-4 puesto": r=6; break;
                case "5º puesto": r=7; break;
                case "ronda de 24": r=8; break;
            }

            // For the all-rounds view, a sorted copy is walked and a marker Batalla built from the
            // negated round code is inserted whenever the round changes. For example, sorted
            // rounds 1, 2, 2 give marker -1, battle, marker -2, battle, battle, so the list
            // display can place a header before each group.
            int ast_ronda = -1;
            ArrayList<Batalla> todas = new ArrayList<>();
            if(r==0) { //Todas
                todas.addAll(this.batallas);
                Collections.sort(todas);
                for (Batalla b:todas) {
                    if(ast_ronda!=b.ronda) {
                        Batalla b_ronda = new Batalla(-b.ronda);
                        b_ronda.edicion = this;
                        per.add(b_ronda); //Para que se sepa donde ponerlo
                        ast_ronda = b.ronda;
                    }
                    per.add(b);
                }
            }
                else
            for (Batalla b:this.batallas) if(b.ronda==r) per.add(b);
        }catch (Exception e){ e.printStackTrace();}

        return per;
    }

    /**
     * Same as the String overload but takes the round code directly. A code that no battle carries
     * returns an empty list.
     */
    public ArrayList<Batalla> conseguirBatallasDeRonda(int r){
        ArrayList<Batalla> per = new ArrayList<>();
        try{
            int ast_ronda = -1;
            ArrayList<Batalla> todas = new ArrayList<>();
            if(r==0) { //Todas
                todas.addAll(this.batallas);
                Collections.sort(todas);
                for (Batalla b:todas) {
                    if(ast_ronda!=b.ronda) {
                        Batalla b_ronda = new Batalla(-b.ronda);
                        b_ronda.edicion = this;
                        per.add(b_ronda); //Para que se sepa donde ponerlo
                        ast_ronda = b.ronda;
                    }
                    per.add(b);
                }
            }
            else
                for (Batalla b:this.batallas) if(b.ronda==r) per.add(b);
        }catch (Exception e){ e.printStackTrace();}

        return per;
    }

    /**
     * Matching is left to Batalla.participa, and battles keep their stored order.
     */
    public ArrayList<Batalla> conseguirBatallas(Artista artista){
        ArrayList<Batalla> per = new ArrayList<>();
        try{
            for (Batalla b:this.batallas) if(b.participa(artista)) per.add(b);
        }catch (Exception e){ e.printStackTrace();}

        return per;
    }

    /**
     * For rango 0 the label embeds the competition's nombre; unknown codes give "".
     */
    public String RangoEdicion(){
        try{
            if(rango==0) return "Fecha de "+this.competicion.nombre;
            if(rango==1) return "Final Internacional";
            if(rango==2) return "Final Nacional";
            if(rango==3) return "Regional";
            if(rango==4) return "Clasificatoria";

        }catch (Exception e){ e.printStackTrace();}
        return "";
    }

    /**
     * For example, rango 3 with country name X, place Y and a 2019 date gives "Regional X Y 2019",
     * and gets " _M_" appended when en_moderacion is set. idEdicion 0 short-circuits to a fixed
     * name before rango is read.
     */
    public String NombreEdicion(){
        try{
            if(idEdicion==0) return "FMS Final Internacional";
            String incompleto = en_moderacion ? " _M_" : "";
            switch (this.rango){
                case 0:
                    // A rango 0 edition of a competition held in more than one country is named by
                    // competition, country and year. A single-country competition is named only by
                    // its written date.
                    if(this.competicion.paisesParticipantes().size()>1){
                        return this.competicion.nombre+" "+this.ubicacion.pais.nombre+" "+conseguirAño()+incompleto;
                    }
                    else
                        return "Fecha: "+Calendario.FechaEscrita_Evento(fecha, false)+incompleto;
                case 1: return "Final Internacional "+ conseguirAño()+incompleto;
                case 2: return "Final Nacional "+this.ubicacion.pais.nombre+" "+conseguirAño()+incompleto;
                case 3: return "Regional "+this.ubicacion.pais.nombre+" "+ubicacion.lugar+" "+conseguirAño()+incompleto;
                case 4: return "Clasificatoria "+this.ubicacion.pais.nombre+" "+ubicacion.lugar+" "+conseguirAño()+incompleto;
                default: return ""+incompleto;
            }
        }catch (Exception e){ e.printStackTrace();}
        return "";
    }

    /**
     * Returns a short suffix starting with " | " for composing a post. For rango 0, a lugar
     * containing "?" switches to the competition name with a trophy and a line break. Rango 1
     * passes a Pais built with 0 to Twitter.FotoPais, and unknown codes give "".
     */
    public String NombreEdicionBreveTwitter(){
        try{
            switch (this.rango){
                case 0:
                    if(!this.ubicacion.lugar.contains("?"))
                        return " | Fecha de "+ this.ubicacion.lugar + Twitter.FotoPais(this.ubicacion.pais);
                    else
                        return " | "+competicion.nombre+" 🏆\n";
                case 1: return " | Final Internacional" + Twitter.FotoPais(new Pais(0));
                case 2: return " | Final Nacional" + Twitter.FotoPais(this.ubicacion.pais);
                case 3: return " | Regional "+ubicacion.lugar + Twitter.FotoPais(ubicacion.pais);
                case 4: return " | Clasificatoria "+ubicacion.lugar + Twitter.FotoPais(ubicacion.pais);
            }
        }catch (Exception e){ e.printStackTrace();}
        return "";
    }

    /**
     * Editions of the same rango sort by date. Rango 0 always sorts after any other rank, and the
     * remaining ranks sort by number. For example, rango 2 comes before 3, and rango 0 comes after
     * 4. Any exception, such as a null fecha, gives -1.
     */
    @Override
    public int compareTo(Edicion o) {
        try{
            if(this.rango==o.rango) return this.fecha.compareTo(o.fecha);
            if(rango==0) return 1;
            if(o.rango==0) return -1;
            return new Integer(this.rango).compareTo(new Integer(o.rango));
        }catch (Exception e){
            return -1;
        }

    }

    /**
     * Equality rests on idEdicion alone, so two editions created with the no-argument constructor,
     * both with id 0, are equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean b=false;
        try{
            if(obj==null) return b;
            if(!(obj instanceof Edicion)) return b;
            Edicion e = (Edicion) obj;
            if(this.idEdicion==e.idEdicion) b=true;
        }catch (Exception e){ e.printStackTrace();}

        return b;
    }

    /**
     * Uses the same single field as equals, which keeps hashing consistent with equality.
     */
    @Override
    public int hashCode() {
        return idEdicion;
    }

    //Ediciones con un formato de resultados propio
    private boolean EventoEspecial(){
        // Only idEdicion 1609 is special. For it, PosicionArtistaNum, PosicionArtista,
        // PosicionArtistaFoto and CuantosSonEnElEquipo delegate to the EventosEspeciales_ helpers
        // below.
        boolean r=false;
        try{
            if(idEdicion==1609) return true;

        }catch (Exception e){ e.printStackTrace();}
        return r;
    }

    /**
     * For the special edition, any battle win gives place 1 and everything else gives 2, including
     * artists who never battled. Other ids give 0.
     */
    private int EventosEspeciales_PosicionNum(Artista artista){
        int puesto=0;
        try{
            if (idEdicion == 1609){
                for (Batalla b:batallas) if(b.ganador.contains(artista)) return 1;
                return 2;
            }
        }catch (Exception e){ e.printStackTrace();}
        return puesto;
    }
    /**
     * Text counterpart of the numeric place: "Clasificado" for any battle winner and "Eliminado"
     * otherwise.
     */
    private String EventosEspeciales_Posicion(Artista artista){
        String posicion="";
        try{
            if (idEdicion == 1609){
                for (Batalla b:batallas) if(b.ganador.contains(artista)) return "Clasificado";
                return "Eliminado";
            }
        }catch (Exception e){ e.printStackTrace();}
        return posicion;
    }
    /**
     * The special edition has no position picture.
     */
    private String EventosEspeciales_PosicionFoto(Artista artista){
        String foto="";
        try{
            if (idEdicion == 1609){
                return "";
            }
        }catch (Exception e){ e.printStackTrace();}
        return foto;
    }
    /**
     * Team size is 1 for the special edition and also in every other case.
     */
    private int EventosEspeciales_CuantosSonEnElEquipo(){
        try{
            if (idEdicion == 1609){
                return 1;
            }
        }catch (Exception e){ e.printStackTrace();}
        return 1;
    }

    /**
     * A classification row with the same artist id wins outright. Otherwise the first final or
     * ronda 6 battle that contains the artist returns 1/2 or 3/4 at once. Other rounds only ever
     * lower puesto, so the best round reached is kept. 10 means no place was found.
     */
    public int PosicionArtistaNum(Artista participante){
        int puesto=10;
        try{
            if(EventoEspecial()) return EventosEspeciales_PosicionNum(participante);

            if(!this.clasificacion.isEmpty()){
                for (ClasificacionEdicion ce:this.clasificacion) if(ce.artista.getIdArtista()==participante.getIdArtista()) return ce.posicion;
            }
            for (Batalla b:this.batallas) {
                if(b.participantes.contains(participante)) {
                    if(b.ronda==1){
                        if(b.ganador.contains(participante))
                            return 1;
                        else
                            return 2;
                    }
                    if(b.ronda==6){
                        if(b.ganador.contains(participante))
                            return 3;
                        else
                            return 4;
                    }
                    // For example, an artist who lost in cuartos (3) and in semifinal (2) goes 10
                    // → 6 → 5, or 10 → 5 with 6 then skipped, and ends at 5 either way.
                    if(b.ronda==2 && puesto>5)puesto=5; //Semifinal
                    if(b.ronda==3 && puesto>6)puesto=6; //Cuartos
                    if(b.ronda==4 && puesto>7)puesto=7; //Octavos
                    if(b.ronda==5 && puesto>8)puesto=8; //Dieciseisavos
                }
            }
        }catch (Exception e){ e.printStackTrace();}

        return puesto;
    }
    /**
     * Staff roles take precedence over places, checked in the order judge, host, DJ.
     */
    public String PosicionArtista(Artista participante){
        try{
            if(EventoEspecial()) return EventosEspeciales_Posicion(participante);
            if(jueces.contains(participante)) return "Juez";
            if(host.contains(participante)) return "Host";
            if(dj.contains(participante)) return "DJ";

            int r = PosicionArtistaNum(participante);
            // When a classification exists, any real place is shown as an ordinal, for example
            // posicion 3 gives "3º lugar". A participant without a row shows "10º lugar".
            // Otherwise the switch maps places 1 to 8 to labels, and 10 falls through to "".
            if(!this.clasificacion.isEmpty() && (r!=10 || participa(participante))) return r+"º lugar";

            switch (r){
                default:break;
                case 1: return "Campeon";
                case 2: return "Finalista";
                case 3: return "3º puesto";
                case 4: return "4º puesto";
                case 5: return "Semifinales";
                case 6: return "Cuartos";
                case 7: return "Octavos";
                case 8: return "Dieciseisavos";
            }

        }catch (Exception e){ e.printStackTrace(); }
        return "";
    }

    /**
     * Only places 1 to 4 have a medal image in the app assets. Other places give "".
     */
    public String PosicionArtistaFoto(Artista participante){
        try{
            if(EventoEspecial()) return EventosEspeciales_PosicionFoto(participante);
            int r = PosicionArtistaNum(participante);
            if(r==1) return "file:///android_asset/img/puesto1.png";
            if(r==2) return "file:///android_asset/img/puesto2.png";
            if(r==3) return "file:///android_asset/img/puesto3.png";
            if(r==4) return "file:///android_asset/img/puesto4.png";

        }catch (Exception e){ e.printStackTrace(); }
        return "";
    }

    /**
     * Returns the size of the ganador list from the first battle, in sorted order, that the artist
     * won. This gives the team size when battles are won by teams. Rounds 5, 7, 8 and 100 are
     * skipped, and 1 is the default.
     */
    public int CuantosSonEnElEquipo(Artista artista){
        try {
            if(EventoEspecial()) return EventosEspeciales_CuantosSonEnElEquipo();

            // This sorts the shared batallas field in place, so every later reader sees the sorted
            // order.
            Collections.sort(batallas);
            for (Batalla b : batallas) {
                if(b.ronda!=5 && b.ronda !=7 && b.ronda!=8 && b.ronda!=100){
                    if(b.ganador.contains(artista)) return b.ganador.size();
                }
            }
        }catch (Exception e){e.printStackTrace(); }
        return 1;
    }

    /**
     * Sorts ascending by PosicionArtistaNum, so the champion comes first and unplaced artists, at
     * 10, come last. The comparator recomputes both places on every comparison.
     */
    public ArrayList<Artista> OrdenadosPuesto(){
        ArrayList<Artista> r = new ArrayList<>();
        try{
            r.addAll(participantes());
            Collections.sort(r, new Comparator<Artista>() {
                @Override
                public int compare(Artista t, Artista t1) {
                    return new Integer(PosicionArtistaNum(t)).compareTo(new Integer(PosicionArtistaNum(t1)));
                }
            });
        }catch (Exception e){ e.printStackTrace();}

        return r;
    }

    /**
     * Adds one entry per winner per past edition of the same rango, returned by
     * competicion.edicionesRango, tagged with that edition's year. The list is sorted by
     * ArtistaEdicionGanada's ordering.
     */
    public ArrayList<ArtistaEdicionGanada> GanadoresCompeAño(){
        ArrayList<ArtistaEdicionGanada> r = new ArrayList<>();
        try {
            Pais pais_final_nacional = new Pais();
            // For any rango except 1, winners are kept only from editions in this edition's
            // country, provided its idPais is non-zero. For rango 1, a fresh Pais is compared
            // instead.
            if (this.rango != 1) pais_final_nacional = this.ubicacion.pais;

            for (Edicion c : this.competicion.edicionesRango(this.rango, 0)) {

                for (Artista g : c.gandores()) {
                    if (pais_final_nacional.idPais != 0 && c.ubicacion.pais.idPais != pais_final_nacional.idPais)
                        continue;

                    ArtistaEdicionGanada aeg = new ArtistaEdicionGanada();
                    aeg.artista = g;
                    aeg.temporada = c.conseguirAño();
                    aeg.edicion = c;
                    r.add(aeg);
                }
            }
            Collections.sort(r);
            // For non-zero rango, a header entry carrying -rango is put in front. An empty result
            // gets no header, so ConseguirRondas still sees an empty list.
            if (this.rango != 0 && r.size() > 0) r.add(0, new ArtistaEdicionGanada(-rango));
        }catch (Exception e){ e.printStackTrace();}

        return r;
    }

    /**
     * Counts titles per artist across the same editions and country filter as GanadoresCompeAño,
     * then sorts them by ArtistasVictorias' ordering and adds the same -rango header.
     */
    public ArrayList<ArtistasVictorias> GanadoresCompeNumero(){
        ArrayList<ArtistasVictorias> r = new ArrayList<>();
        try {
            Pais pais_final_nacional = new Pais();
            if (this.rango != 1) pais_final_nacional = this.ubicacion.pais;

            for (Edicion c : this.competicion.edicionesRango(this.rango, 0)) {
                for (Artista g : c.gandores()) {
                    if (pais_final_nacional.idPais != 0 && c.ubicacion.pais.idPais != pais_final_nacional.idPais)
                        continue;

                    boolean ya_esta=false;
                    // Artists are merged by getIdArtista rather than object identity. An artist
                    // who won two editions therefore ends with victorias 2 in a single entry.
                    for (ArtistasVictorias av:r) if(av.artista.getIdArtista()==g.getIdArtista()) {
                        av.victorias++;
                        ya_esta=true;
                        break;
                    }
                    if(!ya_esta){
                        ArtistasVictorias av = new ArtistasVictorias();
                        av.artista = g;
                        av.victorias = 1;
                        r.add(av);
                    }
                }
            }
            Collections.sort(r);
            if (this.rango != 0 && r.size() > 0) r.add(0, new ArtistasVictorias(-rango));
        }catch (Exception e){ e.printStackTrace();}

        return r;
    }

    /**
     * Hours are not padded, so 9:05 gives "9:05". A null hora, or any exception, gives an empty
     * string.
     */
    public String hora_get(){
        String hora_text = "";
        try{
            if(hora==null) return hora_text;
            // Minutes are padded to two digits, e.g. 20:05 gives "20:05".
            hora_text = hora.getHours()+":"+(hora.getMinutes() < 10 ? "0" : "")+hora.getMinutes();
        }catch (Exception ignored){}
        return hora_text;
    }
}
