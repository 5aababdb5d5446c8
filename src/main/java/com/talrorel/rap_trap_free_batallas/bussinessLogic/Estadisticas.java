/*
 * Counts wins and losses for a chosen set of artists. Callers set the static filter fields first,
 * then call Calcular, which writes its totals into victorias and derrotas. Normal battles come
 * from the chosen competitions' editions, or from every stored battle when none is chosen, and
 * must include every selected artist. FMS-format and FMS battles are read from each artist's own
 * lists. Calcular_SoloConMc restores every filter to its default for one artist and runs Calcular.
 * Because all state is static and shared, a calculation uses whatever filters the previous caller
 * left set.
 */
package com.talrorel.rap_trap_free_batallas.bussinessLogic;

import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Batalla;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;

import java.util.ArrayList;
import java.util.Arrays;

public class Estadisticas {
    /**
     * Every listed artist must take part in a normal battle for it to count, and the totals add up
     * the results of all listed artists.
     */
    public static ArrayList<Artista> artistas = new ArrayList<>();
    public static ArrayList<Competicion> competicions = new ArrayList<>();
    public static int year_minimo = 1900;
    public static int year_maximo = 2100;
    public static boolean batallas = true;
    public static boolean batallas_fms = true;
    public static boolean individuales = true;
    public static boolean grupales = true;
    /**
     * Accepted rank codes: a normal battle counts when its edition's rango is listed, while FMS
     * battles need 1 for competition id 0 and 2 for any other id.
     */
    public static ArrayList<Integer> rangos = new ArrayList<>();
    public static int victorias = 0;
    public static int derrotas = 0;
    public static void Calcular() {
        victorias = 0;
        derrotas = 0;

        // si se han especificado competiciones y no incluyen la FMS (id 0), no se cuentan las batallas FMS
        if (!competicions.isEmpty()) {
            boolean fms = false;
            for (Competicion competicion : competicions) if (competicion.idCompeticion == 0) fms = true;
            // This only ever clears the flag, so it stays false on later calls until something
            // sets it to true again.
            if (!fms) batallas_fms = false;
        }

        for (Artista artista : artistas) {
            if (batallas) {
                ArrayList<Batalla> batallas_total = new ArrayList();
                if (!competicions.isEmpty()) {
                    for (Competicion competicion : competicions) {
                        for (Edicion ed : competicion.ediciones) {
                            batallas_total.addAll(ed.batallas);
                        }
                    }
                }
                else batallas_total.addAll(DataAccess.batallas);
                for (Batalla batalla : batallas_total) {
                    try {
                        // se descartan las batallas que no sean normales
                        if (batalla.formato_fms) continue;
                        // si participantes es 2 es individual, si hay mas de un ganador es grupal
                        if (batalla.participantes.size() != 2 || !individuales) {
                            // Worked cases: a two-person battle passes when individuales is on;
                            // otherwise it needs more than one winner and grupales on, so three
                            // participants with one winner is skipped, while four with two winners
                            // is kept.
                            if (batalla.ganador.size() <= 1 || !grupales) continue;
                        }
                        // Both year bounds are inclusive.
                        if (batalla.conseguirAño() < year_minimo || batalla.conseguirAño() > year_maximo) continue;
                        // la batalla debe contener a todos los artistas
                        boolean ok = true;
                        for (Artista artista2 : artistas) {
                            if (!batalla.participantes.contains(artista2)) ok = false;
                        }
                        if (ok) {
                            if (rangos.contains(batalla.edicion.rango)) {
                                if (batalla.ganador.contains(artista)) victorias++;
                                if (batalla.perdedores().contains(artista)) derrotas++;
                            }
                        }
                    }
                    catch (Exception ex) {
                        // A failure on one battle is printed and only that battle is skipped.
                        ex.printStackTrace();
                    }
                }
            }

            if (batallas_fms) {
                if (individuales) {
                    // Unlike normal battles, these loops do not require the other selected artists
                    // to take part, so each artist's whole FMS record is counted.
                    try {
                        // batallas del artista con formato FMS
                        for (Batalla bat : artista.batallas) {
                            if (bat.formato_fms) {
                                // no esta pendiente, esta dentro del año y la competicion si corresponde
                                if (bat.conseguirAño() >= year_minimo && bat.conseguirAño() <= year_maximo && !bat.sin_empezar &&
                                        ((bat.jornada.edicion_fms.fms_competicion.idFMS_Competicion == 0 && rangos.contains(1)) ||
                                                (bat.jornada.edicion_fms.fms_competicion.idFMS_Competicion > 0 && rangos.contains(2)))) {
                                    // Only the first winner and first loser are checked, compared
                                    // by artist id.
                                    if (bat.ganador.get(0).getIdArtista() == artista.getIdArtista()) victorias++;
                                    if (bat.perdedores().get(0).getIdArtista() == artista.getIdArtista()) derrotas++;
                                }
                            }
                        }

                        // batallas FMS
                        for (Batalla_FMS bat : artista.batallas_fms()) {
                            // no esta pendiente, esta dentro del año y la competicion si corresponde
                            if (bat.conseguirAño() >= year_minimo && bat.conseguirAño() <= year_maximo && !bat.amistosa && !bat.sin_empezar &&
                                    ((bat.jornada.edicion_fms.fms_competicion.idFMS_Competicion == 0 && rangos.contains(1)) ||
                                            (bat.jornada.edicion_fms.fms_competicion.idFMS_Competicion > 0 && rangos.contains(2)))) {
                                if (bat.ganador.getIdArtista() == artista.getIdArtista()) victorias++;
                                if (bat.perdedor.getIdArtista() == artista.getIdArtista()) derrotas++;
                            }
                        }
                    } catch (Exception ex) {
                        // One exception ends the remaining FMS battles for this artist, because
                        // the try wraps both loops.
                        ex.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * Resets every filter to its default before calculating: competicions gets a new empty list
     * (every competition) and rangos every rank code, 0 to 4.
     */
    public static void Calcular_SoloConMc(Artista artista) {
        artistas.clear();
        artistas.add(artista);
        competicions = new ArrayList<>();
        year_minimo = 1900;
        year_maximo = 2100;
        batallas = true;
        // Restores the flag that Calcular switches off when a competition list lacks id 0.
        batallas_fms = true;
        individuales = true;
        grupales = true;
        rangos = new ArrayList<>(Arrays.asList(0, 1, 2, 3, 4));
        Calcular();
    }

}
