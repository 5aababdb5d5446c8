/*
 * Artista is a domain object holding one performer's identity and their battles, editions, songs,
 * discs, freestyles and rhyme clips, and it derives filtered, date-sorted views from them for
 * display. Most views wrap mixed records in the BatallasConjuntas, CancionesConjuntas or
 * EdicionesConjuntas holders, with modo set to 0 for the first source and 1 for the second. The
 * title, podium, judge, DJ and host views are rebuilt from scratch on every call, and
 * numeroSecciones and nombreSeccion call several of them, so those two scans repeat. Judge, DJ and
 * host lookups scan the shared DataAccess.ediciones and DataAccess.jornadas lists. Nearly every
 * method catches Exception, prints the stack trace and returns whatever it had built so far.
 */
package com.talrorel.rap_trap_free_batallas.domain;

import com.talrorel.rap_trap_free_batallas._propiedades.Datos;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Calendario;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Identity is the numeric id alone: equals and hashCode ignore every other field, so list contains
 * checks across the app treat two instances with the same id as the same artist.
 */
public class Artista {


    /**
     * Defaults to 0 until set through the constructor or setIdArtista, and it is what equals,
     * hashCode, imagen_lokal and fotoArtista depend on.
     */
    private int idArtista = 0;
    public String nombre_artistico = "";
    public String nombre_real = "";
    public boolean popular = false;
    /**
     * Can stay null; fecha_get checks for that, while fechaNacimientoEscrita relies on its catch
     * block and returns an empty string.
     */
    public Date fecha_nacimiento = null;
    public boolean en_moderacion = false;

    /**
     * Starts as a fresh Pais and not null, so callers can read its fields without a null check.
     */
    public Pais nacionalidad = new Pais();
    /**
     * Battles from editions; competiciones, ediciones, the year lists, the section counts and
     * EdicionesDisputadas all read from this list.
     */
    public ArrayList<com.talrorel.rap_trap_free_batallas.domain.Batalla> batallas = new ArrayList<>(); // ediciones
    /**
     * Won and lost FMS battles are kept apart, and batallas_fms joins them when code needs all of
     * them.
     */
    public ArrayList<Batalla_FMS> batalla_fms_ganadas = new ArrayList<>(); // fms
    public ArrayList<Batalla_FMS> batalla_fms_perdidas = new ArrayList<>(); // fms

    /**
     * Builds a new list on each call, with the won battles first and then the lost ones, so adding
     * to or removing from the result leaves both fields untouched.
     */
    public ArrayList<Batalla_FMS> batallas_fms() {
        ArrayList<Batalla_FMS> listaTodas = new ArrayList<>();
        for (Batalla_FMS batalla_fms : batalla_fms_ganadas) {
            listaTodas.add(batalla_fms);
        }
        for (Batalla_FMS batalla_fms : batalla_fms_perdidas) {
            listaTodas.add(batalla_fms);
        }
        return listaTodas;
    }

    /**
     * The song lists feed conseguirAñosCanciones, cancionesDeAño and cancionesDeXDias: singles
     * become modo 0 entries and colaboraciones become modo 1 entries.
     */
    public ArrayList<Disco> discos = new ArrayList<>(); // discos
    public ArrayList<Cancion_Single> cancion_singles = new ArrayList<>();
    public ArrayList<Cancion_Disco> colaboraciones = new ArrayList<>();
    public ArrayList<Freestyle> freestyles = new ArrayList<>();
    /**
     * minutosDeAño shuffles this list in place, so its order is not stable between calls.
     */
    public ArrayList<MinutoRima> minutos_rimas = new ArrayList<>();



    // -----------------------------------------------------------------------------------------------------------------

    public Artista() {
    }

    /**
     * Sets only the id; every list stays empty until the caller fills it.
     */
    public Artista(int _idArtista) {
        idArtista = _idArtista;
    }

    public void setIdArtista(int _idArtista) {
        idArtista = _idArtista;
    }

    public int getIdArtista() {
        return idArtista;
    }

    /**
     * Ids of 10000 and above are marked local, which sends fotoArtista down the
     * Datos.ImagenMCdispositivo_Picasso branch instead of the server URL.
     */
    public boolean imagen_lokal() {
        boolean local = false;
        try {
            if (idArtista >= 10000) {
                local = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return local;
    }

    /**
     * Returns "-" only if building the path throws; otherwise the local branch or the server
     * branch supplies the value.
     */
    public String fotoArtista() {
        String url = "-";

        try {
            if (imagen_lokal()) {
                url = Datos.ImagenMCdispositivo_Picasso(idArtista);
            } else {
                // For id 42 this gives Datos.url_server + "media/batallas/artistas/42.png", so
                // url_server must end with the path separator.
                url = Datos.url_server + "media/batallas/artistas/" + idArtista + ".png";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Consistent with equals, which also compares only idArtista, so HashMap and HashSet lookups
     * agree with list contains.
     */
    @Override
    public int hashCode() {
        return this.idArtista;
    }

    /**
     * Null, another class or a different id all give false.
     */
    @Override
    public boolean equals(Object o) {
        boolean iguales = false;
        if (o == null) return iguales;

        try {
            // Uses an exact class match and not instanceof, so an instance of a subclass never
            // equals a plain Artista even when the ids match.
            if (o.getClass() != this.getClass()) return iguales;

            Artista artistaComp = (Artista) o;

            if (this.idArtista == artistaComp.idArtista) {
                iguales = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return iguales;
    }



    /**
     * Lists each competition that appears in this artist's edition battles once, in order of first
     * appearance in batallas.
     */
    public ArrayList<Competicion> competiciones() {
        ArrayList<Competicion> competiciones = new ArrayList<>();

        try {
            for (com.talrorel.rap_trap_free_batallas.domain.Batalla batalla : batallas) {
                // Uses Competicion.equals through contains to skip a competition that was already
                // added.
                if (!competiciones.contains(batalla.edicion.competicion))
                    competiciones.add(batalla.edicion.competicion);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return competiciones;
    }

    /**
     * Keeps the editions of the given competition that appear in batallas, in first-seen order,
     * and drops repeats through Edicion.equals.
     */
    public ArrayList<Edicion> ediciones(Competicion competicion) {
        ArrayList<Edicion> ediciones = new ArrayList<>();

        try {
            for (com.talrorel.rap_trap_free_batallas.domain.Batalla batalla : batallas) {
                // The competition check compares idCompeticion numbers rather than calling equals,
                // so any Competicion object with the matching id selects the edition.
                if (!ediciones.contains(batalla.edicion))
                    if (batalla.edicion.competicion.idCompeticion == competicion.idCompeticion)
                        ediciones.add(batalla.edicion);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ediciones;
    }

    /**
     * Counts the sections that nombreSeccion would list; the start value 1 stands for the
     * artist-name section that nombreSeccion always adds. A battles list counts four times (stats,
     * participations, competitions, battle list), matching the four labels nombreSeccion adds for
     * it.
     */
    public int numeroSecciones() {
        // Example: an artist with no battles, no judge, DJ or host roles, no songs and one disc
        // gives 1 + 1 = 2, and nombreSeccion then maps 0 to the artistic name and 1 to "DISCOS".
        int numero = 1;

        try {
            if (batallas.size() > 0) // ################### STATS #####################
                numero++;

            if (EdicionesGanadas().size() > 0) // ################### TITULOS #####################
                numero++;

            if (EdicionesPodio().size() > 0) // #####################  PODIOS #####################
                numero++;

            if (batallas.size() > 0) // ################### PARTICIPACIONES #####################
                numero++;

            if (EdicionesJuez().size() > 0) // ################### JUEZ #####################
                numero++;

            if (EdicionesDJ().size() > 0) // ################### DJ #####################
                numero++;

            if (EdicionesHost().size() > 0) // ################### HOST #####################
                numero++;

            if (batallas.size() > 0) // ################### COMPETICIONES DISPUTADAS #####################
                numero++;

            if (minutos_rimas.size() > 0) // ################### MINUTOS-RIMAS #####################
                numero++;

            if (cancion_singles.size() > 0) // ################### DISCOGRAFIA #####################
                numero++;

            if (discos.size() > 0)
                numero++;

            if (freestyles.size() > 0) //####################### FREESTYLES #################
                numero++;

            if (batallas.size() > 0) // ################### LISTADO BATALLAS #####################
                numero++;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return numero;
    }

    /**
     * Rebuilds the whole ordered label list on each call and returns the one at posicion. The
     * conditions must keep matching numeroSecciones one for one, or the count and the labels drift
     * apart.
     */
    public String nombreSeccion(int posicion) {
        ArrayList<String> secciones = new ArrayList<>();

        try {
            // STATS comes before the artist name here, so with battles present position 0 is
            // "STATS" and position 1 is nombre_artistico.
            if (batallas.size() > 0) // ################### STATS #####################
                secciones.add("STATS");

            // Added with no condition, which is the section that the starting 1 in numeroSecciones
            // counts.
            secciones.add(nombre_artistico);

            if (EdicionesGanadas().size() > 0) // ################### TITULOS #####################
                secciones.add("TITULOS");

            if (EdicionesPodio().size() > 0) // #####################  PODIOS #####################
                secciones.add("PODIOS");

            if (batallas.size() > 0) // ################### PARTICIPACIONES #####################
                secciones.add("PARTICIPACIONES");

            if (EdicionesJuez().size() > 0) // ################### JUEZ #####################
                secciones.add("JUEZ");

            if (EdicionesDJ().size() > 0) // ################### DJ #####################
                secciones.add("DJ");



            if (EdicionesHost().size() > 0) // ################### HOST #####################
                secciones.add("HOST");

            if (batallas.size() > 0) // ################### COMPETICIONES DISPUTADAS #####################
                secciones.add("COMPETICIONES");

            if (minutos_rimas.size() > 0) // ################### MINUTOS-RIMAS #####################
                secciones.add("MINUTOS-RIMAS ÉPICAS");

            if (cancion_singles.size() > 0) // ################### DISCOGRAFIA #####################
                secciones.add("CANCIONES");

            if (discos.size() > 0)
                secciones.add("DISCOS");

            if (freestyles.size() > 0) //####################### FREESTYLES #################
                secciones.add("FREESTYLES");

            if (batallas.size() > 0) // ################### LISTADO BATALLAS #####################
                secciones.add("BATALLAS");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Outside the try block, so a posicion outside 0..size-1 throws IndexOutOfBoundsException
        // to the caller instead of being caught.
        return secciones.get(posicion);
    }

    //################################################ CANCIONES #####################################################
    public ArrayList<Integer> conseguirAñosCanciones() {
        // Collects distinct years from singles and collaborations, checked through Integer.equals
        // in contains, then sorts them newest first; for example 2019, 2021, 2019 gives [2021,
        // 2019].
        ArrayList<Integer> años = new ArrayList<>();

        try {
            for (Cancion_Single cancion : cancion_singles) {
                if (!años.contains(cancion.conseguirAño())) {
                    años.add(cancion.conseguirAño());
                }
            }

            for (Cancion_Disco cancion_disco : colaboraciones) {
                if (!años.contains(cancion_disco.conseguirAño())) {
                    años.add(cancion_disco.conseguirAño());
                }
            }

            // Collections.reverseOrder on Integer gives descending order, so the newest year comes
            // first.
            Collections.sort(años, Collections.reverseOrder());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return años;
    }

    /**
     * Same pattern as the song years, but it merges edition battles with both won and lost FMS
     * battles from batallas_fms.
     */
    public ArrayList<Integer> conseguirAñosBatallas() {
        ArrayList<Integer> años = new ArrayList<>();

        try {
            for (com.talrorel.rap_trap_free_batallas.domain.Batalla batalla : batallas) {
                if (!años.contains(batalla.conseguirAño())) {
                    años.add(batalla.conseguirAño());
                }
            }

            for (Batalla_FMS batalla : batallas_fms()) {
                if (!años.contains(batalla.conseguirAño())) {
                    años.add(batalla.conseguirAño());
                }
            }

            Collections.sort(años, Collections.reverseOrder());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return años;
    }

    /**
     * Distinct years of the rhyme clips, newest first; an artist with no clips gets an empty list.
     */
    public ArrayList<Integer> conseguirAñosMinutos() {
        ArrayList<Integer> años = new ArrayList<>();

        try {
            for (MinutoRima minuto_rima : minutos_rimas) {
                if (!años.contains(minuto_rima.conseguirAño())) {
                    años.add(minuto_rima.conseguirAño());
                }
            }

            Collections.sort(años, Collections.reverseOrder());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return años;
    }

    /**
     * Year 0 means all years; any other value keeps entries whose conseguirAño equals it. The
     * result is sorted with the reverse of CancionesConjuntas' natural ordering.
     */
    public ArrayList<CancionesConjuntas> cancionesDeAño(int _año) {
        ArrayList<CancionesConjuntas> canciones = new ArrayList<>();

        try {
            if (_año == 0) { // todos los tiempos
                for (Cancion_Single cancion : cancion_singles) {
                    CancionesConjuntas c = new CancionesConjuntas();
                    c.modo = 0;
                    c.cancion_single = cancion;
                    c.fecha = cancion.fecha;
                    canciones.add(c);
                }

                for (Cancion_Disco cancion_disco : colaboraciones) {
                    CancionesConjuntas c = new CancionesConjuntas();
                    c.modo = 1;
                    c.cancion_disco = cancion_disco;
                    // A collaboration takes the date of its disc rather than a date of its own, so
                    // the disc must be set on every Cancion_Disco.
                    c.fecha = cancion_disco.disco.fecha;
                    canciones.add(c);
                }
            } else {
                for (Cancion_Single cancion : cancion_singles) {
                    if (cancion.conseguirAño() == _año) {
                        CancionesConjuntas c = new CancionesConjuntas();
                        c.modo = 0;
                        c.cancion_single = cancion;
                        c.fecha = cancion.fecha;
                        canciones.add(c);
                    }
                }

                for (Cancion_Disco cancion_disco : colaboraciones) {
                    if (cancion_disco.conseguirAño() == _año) {
                        CancionesConjuntas c = new CancionesConjuntas();
                        c.modo = 1;
                        c.cancion_disco = cancion_disco;
                        c.fecha = cancion_disco.disco.fecha;
                        canciones.add(c);
                    }
                }
            }

            // Needs CancionesConjuntas to be Comparable; Collections.reverseOrder flips whatever
            // its compareTo defines.
            Collections.sort(canciones, Collections.reverseOrder());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return canciones;
    }

    /**
     * Keeps songs whose age in whole days, measured back from fechaActual, is under x_dias.
     * Example with x_dias = 7: a song 6 days 23 hours old converts to 6 and is kept, while one
     * exactly 7 days old converts to 7 and is left out.
     */
    public ArrayList<CancionesConjuntas> cancionesDeXDias(Date fechaActual, int x_dias) {
        ArrayList<CancionesConjuntas> canciones = new ArrayList<>();

        try {
            for (Cancion_Single cancion : cancion_singles) {
                long diff = fechaActual.getTime() - cancion.fecha.getTime();

                // TimeUnit.DAYS.convert truncates toward zero, and a song dated after fechaActual
                // gives a negative difference, so songs dated later than fechaActual always pass
                // this test.
                if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) < x_dias) {
                    CancionesConjuntas c = new CancionesConjuntas();
                    c.modo = 0;
                    c.cancion_single = cancion;
                    c.fecha = cancion.fecha;
                    canciones.add(c);
                }
            }

            for (Cancion_Disco cancion_disco : colaboraciones) {
                // The age test uses cancion_disco.fecha(), but the stored fecha below is
                // disco.fecha, so the filter and the sort key can come from different dates.
                long diff = fechaActual.getTime() - cancion_disco.fecha().getTime();

                if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) < x_dias) {
                    CancionesConjuntas c = new CancionesConjuntas();
                    c.modo = 1;
                    c.cancion_disco = cancion_disco;
                    c.fecha = cancion_disco.disco.fecha;
                    canciones.add(c);
                }
            }

            Collections.sort(canciones, Collections.reverseOrder());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return canciones;
    }


//################################################ Batallas #####################################################


    public ArrayList<com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas> batallasDeAño(int _año) {
        // Same scheme as cancionesDeAño: modo 0 holds an edition battle dated by its edition, modo
        // 1 holds an FMS battle dated by its jornada, and year 0 means all years.
        ArrayList<com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas> batallas_conjuntas = new ArrayList<>();

        try {
            // With year 0 no year filter runs, so every battle from both sources is wrapped.
            if (_año == 0) { // todos los tiempos
                for (com.talrorel.rap_trap_free_batallas.domain.Batalla batalla : batallas) {
                    com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas b = new BatallasConjuntas();
                    b.modo = 0;
                    b.batalla = batalla;
                    b.fecha = batalla.edicion.fecha;
                    batallas_conjuntas.add(b);
                }

                for (Batalla_FMS batalla_fms : batallas_fms()) {
                    com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas b = new BatallasConjuntas();
                    b.modo = 1;
                    b.batalla_fms = batalla_fms;
                    b.fecha = batalla_fms.jornada.fecha;
                    batallas_conjuntas.add(b);
                }
            } else {
                for (com.talrorel.rap_trap_free_batallas.domain.Batalla batalla : batallas) {
                    if (batalla.conseguirAño() == _año) {
                        com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas b = new BatallasConjuntas();
                        b.modo = 0;
                        b.batalla = batalla;
                        b.fecha = batalla.edicion.fecha;
                        batallas_conjuntas.add(b);
                    }
                }

                for (Batalla_FMS batalla_fms : batallas_fms()) {
                    if (batalla_fms.conseguirAño() == _año) {
                        com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas b = new BatallasConjuntas();
                        b.modo = 1;
                        b.batalla_fms = batalla_fms;
                        b.fecha = batalla_fms.jornada.fecha;
                        batallas_conjuntas.add(b);
                    }
                }
            }

            // Order comes from the reverse of BatallasConjuntas' natural ordering, so both kinds
            // of battle mix in a single sequence.
            Collections.sort(batallas_conjuntas, Collections.reverseOrder());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return batallas_conjuntas;
    }


    /**
     * Past battles only: the past test uses the real current time, while the day window is
     * measured from fechaActual.
     */
    public ArrayList<com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas> batallasDeXDiasUltimas(
            Date fechaActual,
            int x_dias
    ) {
        ArrayList<com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas> batallas_conjuntas = new ArrayList<>();

        try {
            // Taken once so that both loops use the same "now".
            Date hoy = new Date();

            for (com.talrorel.rap_trap_free_batallas.domain.Batalla batalla : batallas) {
                // The past test reads edicion.fecha, but the day difference uses batalla.fecha(),
                // so these two dates need to agree for the window to make sense.
                if (batalla.edicion.fecha.before(hoy)) {
                    long diff = fechaActual.getTime() - batalla.fecha().getTime();

                    if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) < x_dias) {
                        com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas b = new BatallasConjuntas();
                        b.modo = 0;
                        b.batalla = batalla;
                        b.fecha = batalla.edicion.fecha;
                        batallas_conjuntas.add(b);
                    }
                }
            }

            for (Batalla_FMS batalla_fms : batallas_fms()) {
                if (batalla_fms.jornada.fecha.before(hoy)) {
                    long diff = fechaActual.getTime() - batalla_fms.fecha().getTime();

                    if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) < x_dias) {
                        com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas b = new BatallasConjuntas();
                        b.modo = 1;
                        b.batalla_fms = batalla_fms;
                        b.fecha = batalla_fms.jornada.fecha;
                        batallas_conjuntas.add(b);
                    }
                }
            }

            Collections.sort(batallas_conjuntas, Collections.reverseOrder());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return batallas_conjuntas;
    }


    /**
     * Mirror of batallasDeXDiasUltimas for battles on or after the current time; the difference is
     * fechaActual subtracted from the battle date.
     */
    public ArrayList<com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas> batallasDeXDiasProximas(
            Date fechaActual,
            int x_dias
    ) {
        ArrayList<com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas> batallas_conjuntas = new ArrayList<>();

        try {
            Date hoy = new Date();

            for (com.talrorel.rap_trap_free_batallas.domain.Batalla batalla : batallas) {
                // Using !before keeps a battle dated exactly now, so it falls in this list and
                // never in the past list.
                if (!batalla.edicion.fecha.before(hoy)) {
                    // Example: fechaActual today and a battle 10.5 days ahead gives 10 days after
                    // truncation, kept when x_dias is 11 or more.
                    long diff = -fechaActual.getTime() + batalla.fecha().getTime();

                    if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) < x_dias) {
                        com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas b = new BatallasConjuntas();
                        b.modo = 0;
                        b.batalla = batalla;
                        b.fecha = batalla.edicion.fecha;
                        batallas_conjuntas.add(b);
                    }
                }
            }

            for (Batalla_FMS batalla_fms : batallas_fms()) {
                if (!batalla_fms.jornada.fecha.before(hoy)) {
                    long diff = -fechaActual.getTime() + batalla_fms.fecha().getTime();

                    if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) < x_dias) {
                        com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas b = new BatallasConjuntas();
                        b.modo = 1;
                        b.batalla_fms = batalla_fms;
                        b.fecha = batalla_fms.jornada.fecha;
                        batallas_conjuntas.add(b);
                    }
                }
            }

            Collections.sort(batallas_conjuntas, Collections.reverseOrder());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return batallas_conjuntas;
    }


    //###################### MINUTOS RIMA ########################
    public ArrayList<MinutoRima> minutosDeAño(int _año) {
        // Year 0 returns minutos_rimas itself and not a copy, so a caller that changes the result
        // also changes the artist's field.
        ArrayList<MinutoRima> minutuRimas = new ArrayList<>();

        try {
            // Shuffles the field itself before filtering, so every call leaves minutos_rimas in a
            // new random order, and filtered results come out in that order too.
            Collections.shuffle(minutos_rimas);

            if (_año == 0) { // todos los tiempos
                minutuRimas = minutos_rimas;
            } else {
                for (MinutoRima minuto_rima : minutos_rimas) {
                    if (minuto_rima.conseguirAño() == _año) {
                        minutuRimas.add(minuto_rima);
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return minutuRimas;
    }

    //###########################################   EDICIONES   ########################33

    public ArrayList<EdicionesConjuntas> EdicionesDisputadas() {
        // Merges edition and FMS editions into one list of EdicionesConjuntas, newest fecha first,
        // with each edition at most once.
        ArrayList<EdicionesConjuntas> ediciones_todas = new ArrayList<>();

        try {

            // The seen-lists hold raw Edicion and Edicion_FMS objects, because new wrapper objects
            // would not match earlier ones through contains.
            ArrayList<Edicion> edicionesYa = new ArrayList<>();
            ArrayList<Edicion_FMS> edicionesFmsYa = new ArrayList<>();


            // An edition is kept only if PosicionArtista(this) returns a non-empty string, and
            // repeats are skipped through Edicion.equals.
            for (com.talrorel.rap_trap_free_batallas.domain.Batalla batalla : batallas) // ediciones
                if (!edicionesYa.contains(batalla.edicion) && batalla.edicion.PosicionArtista(this).length() > 0) {
                    edicionesYa.add(batalla.edicion);
                    ediciones_todas.add(new EdicionesConjuntas(batalla.edicion));
                }


            for (Batalla_FMS batalla_fms : batallas_fms()) { // fms
                Edicion_FMS edicion_fms = batalla_fms.jornada.edicion_fms;

                // FMS editions count only when terminada is set, so an FMS season still in
                // progress never shows up here or in the titles and podiums built from this list.
                if (edicion_fms.terminada)
                    if (!edicionesFmsYa.contains(edicion_fms)) {
                        edicionesFmsYa.add(edicion_fms);
                        ediciones_todas.add(new EdicionesConjuntas(edicion_fms));
                    }
            }


            // compareTo on the second argument's fecha against the first's gives descending order,
            // newest edition first.
            Collections.sort(ediciones_todas, new Comparator<EdicionesConjuntas>() {
                public int compare(EdicionesConjuntas edicionConjunta1, EdicionesConjuntas edicionConjunta2) {
                    return (edicionConjunta2.fecha).compareTo(edicionConjunta1.fecha);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ediciones_todas;
    }


    /**
     * Filters the disputed editions to those whose gandores() contains this artist, matched by
     * idArtista through equals.
     */
    public ArrayList<EdicionesConjuntas> EdicionesGanadas() {
        ArrayList<EdicionesConjuntas> ediciones_ganadas = new ArrayList<>();

        try {
            ArrayList<EdicionesConjuntas> edicionesComp = EdicionesDisputadas();

            for (EdicionesConjuntas edicionConj : edicionesComp) {

                // The disputed list is already sorted, so the result keeps the newest-first order.
                if (edicionConj.gandores().contains(this)) {
                    ediciones_ganadas.add(edicionConj);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ediciones_ganadas;
    }


    /**
     * Same filter as EdicionesGanadas but against podio(), so a won edition shows up here only if
     * podio() includes the winner.
     */
    public ArrayList<EdicionesConjuntas> EdicionesPodio() {
        ArrayList<EdicionesConjuntas> ediciones_podio = new ArrayList<>();

        try {
            ArrayList<EdicionesConjuntas> edicionesComp = EdicionesDisputadas();

            for (EdicionesConjuntas edicionConj : edicionesComp) {

                if (edicionConj.podio().contains(this)) {
                    ediciones_podio.add(edicionConj);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ediciones_podio;
    }


    /**
     * Builds the filter labels for the disputed-editions view.
     */
    public ArrayList<String> EdicionesDisputadasTipos() {
        ArrayList<String> tipos = new ArrayList<>();

        try {
            // "Todas" is always first, so the result is never empty, even for an artist without
            // editions.
            tipos.add("Todas");
            ArrayList<EdicionesConjuntas> ediciones = EdicionesDisputadas();

            // Each rango, 1 for international, 2 for national and 3 for regional, adds its label
            // at most once and in this fixed order. For example, editions with rango 3 then 1 give
            // ["Todas", "Internacionales", "Regionales"].
            for (EdicionesConjuntas edicionConjunta : ediciones) {
                if (edicionConjunta.rango() == 1) {
                    tipos.add("Internacionales");
                    break;
                }
            }

            for (EdicionesConjuntas edicionConjunta : ediciones) {
                if (edicionConjunta.rango() == 2) {
                    tipos.add("Nacionales");
                    break;
                }
            }

            for (EdicionesConjuntas edicionConjunta : ediciones) {
                if (edicionConjunta.rango() == 3) {
                    tipos.add("Regionales");
                    break;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return tipos;
    }


    /**
     * Same label scheme as EdicionesDisputadasTipos, built from the won editions only.
     */
    public ArrayList<String> EdicionesGanadasTipos() {
        ArrayList<String> tipos = new ArrayList<>();

        try {
            tipos.add("Todas");
            ArrayList<EdicionesConjuntas> ediciones = EdicionesGanadas();

            for (EdicionesConjuntas edicionConjunta : ediciones) {
                if (edicionConjunta.rango() == 1) {
                    tipos.add("Internacionales");
                    break;
                }
            }

            for (EdicionesConjuntas edicionConjunta : ediciones) {
                if (edicionConjunta.rango() == 2) {
                    tipos.add("Nacionales");
                    break;
                }
            }

            for (EdicionesConjuntas edicionConjunta : ediciones) {
                if (edicionConjunta.rango() == 3) {
                    tipos.add("Regionales");
                    break;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return tipos;
    }


    /**
     * Same label scheme again, built from the podium editions only.
     */
    public ArrayList<String> EdicionesPodioTipos() {
        ArrayList<String> tipos = new ArrayList<>();

        try {
            tipos.add("Todas");
            ArrayList<EdicionesConjuntas> ediciones = EdicionesPodio();

            for (EdicionesConjuntas edicionConjunta : ediciones) {
                if (edicionConjunta.rango() == 1) {
                    tipos.add("Internacionales");
                    break;
                }
            }

            for (EdicionesConjuntas edicionConjunta : ediciones) {
                if (edicionConjunta.rango() == 2) {
                    tipos.add("Nacionales");
                    break;
                }
            }

            for (EdicionesConjuntas edicionConjunta : ediciones) {
                if (edicionConjunta.rango() == 3) {
                    tipos.add("Regionales");
                    break;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return tipos;
    }


    /**
     * Keeps disputed editions of one rango; a rango value no edition has gives an empty list.
     */
    public ArrayList<EdicionesConjuntas> EdicionesDisputadas(int rango) {
        ArrayList<EdicionesConjuntas> ediciones_todas = new ArrayList<>();

        try {
            ArrayList<EdicionesConjuntas> edicionesComp = EdicionesDisputadas();

            for (EdicionesConjuntas edicionConj : edicionesComp) {

                if (edicionConj.rango() == rango) {
                    ediciones_todas.add(edicionConj);
                }
            }

            // The input is already newest first, so this second sort leaves the order as it was.
            Collections.sort(ediciones_todas, new Comparator<EdicionesConjuntas>() {
                public int compare(EdicionesConjuntas edicionConjunta1, EdicionesConjuntas edicionConjunta2) {
                    return (edicionConjunta2.fecha).compareTo(edicionConjunta1.fecha);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ediciones_todas;
    }


    /**
     * Gives the titles of one rango; it searches EdicionesDisputadas(rango) and not the full list,
     * so only editions of that rango are checked.
     */
    public ArrayList<EdicionesConjuntas> EdicionesGanadas(int rango) {
        ArrayList<EdicionesConjuntas> ediciones_ganadas = new ArrayList<>();

        try {
            ArrayList<EdicionesConjuntas> edicionesComp = EdicionesDisputadas(rango);

            for (EdicionesConjuntas edicionConj : edicionesComp) {

                if (edicionConj.gandores().contains(this)) {
                    ediciones_ganadas.add(edicionConj);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ediciones_ganadas;
    }


    /**
     * Gives the podiums of one rango, with the same narrowing by rango as EdicionesGanadas(int).
     */
    public ArrayList<EdicionesConjuntas> EdicionesPodio(int rango) {
        ArrayList<EdicionesConjuntas> ediciones_podio = new ArrayList<>();

        try {
            ArrayList<EdicionesConjuntas> edicionesComp = EdicionesDisputadas(rango);

            for (EdicionesConjuntas edicionConj : edicionesComp) {

                if (edicionConj.podio().contains(this)) {
                    ediciones_podio.add(edicionConj);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ediciones_podio;
    }


    /**
     * Looks beyond this artist's own lists into every edition and jornada loaded in DataAccess,
     * matching the artist in each jueces list through equals on the id.
     */
    public ArrayList<EdicionesConjuntas> EdicionesJuez() {
        ArrayList<EdicionesConjuntas> ediciones_juez = new ArrayList<>();

        try {
            // Editions are taken with no date check, while jornadas get one, so an upcoming
            // edition can still show up.
            for (Edicion edicion : DataAccess.ediciones) {
                if (edicion.jueces.contains(this))
                    ediciones_juez.add(new EdicionesConjuntas(edicion));
            }

            for (Jornada jornada : DataAccess.jornadas) {
                if (jornada.jueces.contains(this)) {
                    // Keeps a jornada dated at or before the current moment, and leaves out future
                    // ones.
                    if (!jornada.fecha.after(new Date()))
                        ediciones_juez.add(new EdicionesConjuntas(jornada));
                }
            }

            Collections.sort(ediciones_juez, new Comparator<EdicionesConjuntas>() {
                public int compare(EdicionesConjuntas edicionConjunta1, EdicionesConjuntas edicionConjunta2) {
                    return (edicionConjunta2.fecha).compareTo(edicionConjunta1.fecha);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ediciones_juez;
    }


    /**
     * Same scan as EdicionesJuez over the dj lists, with the same date rule for jornadas and no
     * removal of repeats.
     */
    public ArrayList<EdicionesConjuntas> EdicionesDJ() {
        ArrayList<EdicionesConjuntas> ediciones_DJ = new ArrayList<>();

        try {
            for (Edicion edicion : DataAccess.ediciones) {
                if (edicion.dj.contains(this))
                    ediciones_DJ.add(new EdicionesConjuntas(edicion));
            }

            for (Jornada jornada : DataAccess.jornadas) {
                if (jornada.dj.contains(this))
                    if (!jornada.fecha.after(new Date()))
                        ediciones_DJ.add(new EdicionesConjuntas(jornada));
            }

            // Writes the count to standard output on every call, and numeroSecciones and
            // nombreSeccion both reach this method.
            System.out.println("EdicionesDJ: " + ediciones_DJ.size());
            Collections.sort(ediciones_DJ, new Comparator<EdicionesConjuntas>() {
                public int compare(EdicionesConjuntas edicionConjunta1, EdicionesConjuntas edicionConjunta2) {
                    return (edicionConjunta2.fecha).compareTo(edicionConjunta1.fecha);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ediciones_DJ;
    }


    /**
     * Same scan as EdicionesJuez over the host lists, sorted newest first.
     */
    public ArrayList<EdicionesConjuntas> EdicionesHost() {
        ArrayList<EdicionesConjuntas> ediciones_host = new ArrayList<>();

        try {
            for (Edicion edicion : DataAccess.ediciones) {
                if (edicion.host.contains(this))
                    ediciones_host.add(new EdicionesConjuntas(edicion));
            }


            for (Jornada jornada : DataAccess.jornadas) {
                if (jornada.host.contains(this))
                    if (!jornada.fecha.after(new Date()))
                        ediciones_host.add(new EdicionesConjuntas(jornada));
            }

            Collections.sort(ediciones_host, new Comparator<EdicionesConjuntas>() {
                public int compare(EdicionesConjuntas edicionConjunta1, EdicionesConjuntas edicionConjunta2) {
                    return (edicionConjunta2.fecha).compareTo(edicionConjunta1.fecha);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ediciones_host;
    }



    /**
     * Builds text such as "5 de " + Calendario.mesesEscritos[2] in upper case + ", 2000 (N años)"
     * for 5 March 2000, with N taken from getDiffYears between the birth date and now.
     */
    public String fechaNacimientoEscrita() {
        String fecha = "";

        try {
            Calendar cal = Calendar.getInstance();
            // Calendar.setTime(null) throws NullPointerException, which the catch absorbs, so a
            // missing birth date yields "".
            cal.setTime(fecha_nacimiento);
            int anyo = cal.get(Calendar.YEAR);
            int mes = cal.get(Calendar.MONTH) + 1;
            int dia = cal.get(Calendar.DAY_OF_MONTH);

            // Calendar.MONTH counts from 0, so mes runs 1..12 and mes - 1 takes it back to a
            // 0-based index into mesesEscritos, which needs twelve entries.
            fecha = dia + " de " + Calendario.mesesEscritos[mes - 1].toUpperCase() + ", " + anyo + " (" + FuncionesAuxiliares_TratamientoDatos.getDiffYears(fecha_nacimiento, new Date()) + " años)";
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return fecha;
    }

    /**
     * Formats the birth date as year-month-day with two-digit month and day, for example
     * 2000-03-05, or "" when none is set.
     */
    public String fecha_get() {
        if (fecha_nacimiento == null) return "";

        String fecha = "";

        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(fecha_nacimiento);
            int anyo = cal.get(Calendar.YEAR);
            int mes = cal.get(Calendar.MONTH) + 1;
            int dia = cal.get(Calendar.DAY_OF_MONTH);

            String mesTexto = mes + "";
            // Pads only single-digit values, so months 10 to 12 and days 10 to 31 stay as they
            // are.
            mesTexto = (mesTexto.length() == 1) ? "0" + mesTexto : mesTexto;

            String diaTexto = dia + "";
            diaTexto = (diaTexto.length() == 1) ? "0" + diaTexto : diaTexto;

            fecha = anyo + "-" + mesTexto + "-" + diaTexto;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return fecha;
    }

    /**
     * Makes a light copy holding only the id, the artistic name and the nationality; every other
     * field and list is left at its default, empty or false.
     */
    public com.talrorel.rap_trap_free_batallas.domain.Artista copia() {
        com.talrorel.rap_trap_free_batallas.domain.Artista artistaCopia;

        artistaCopia = new com.talrorel.rap_trap_free_batallas.domain.Artista();
        artistaCopia.idArtista = idArtista;
        artistaCopia.nombre_artistico = nombre_artistico;
        // Shares the same Pais object with the original, so changes to it show through both
        // artists.
        artistaCopia.nacionalidad = nacionalidad;
        return artistaCopia;
    }
}
