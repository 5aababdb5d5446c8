/*
 * Keeps sorted copies of the MCS and FMS battle lists taken from DataAccess, counts one artist's
 * wins against a rival, picks a random battle with video and opens it in Batalla_Dentro_Activity.
 * It also converts round numbers to and from positions in the list of round labels shown in a
 * Spinner. The round labels are defined twice, once as a list and once as a switch, and must stay
 * in the same order.
 */
package com.talrorel.rap_trap_free_batallas.bussinessLogic;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Batalla;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones.Batalla_Dentro_Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Competiciones_Ediciones_Batallas {

    /**
     * Shared static caches, filled on first use; batallas_fms holds the FMS battles the same way.
     */
    private static ArrayList<Batalla> batallas = new ArrayList<Batalla>();
    private static ArrayList<Batalla_FMS> batallas_fms = new ArrayList<Batalla_FMS>();

    /**
     * Copies DataAccess.batallas only while the cache is empty, so an empty source is copied again
     * on every call. Each call sorts the cache in place by ascending idBatalla and returns the
     * shared list itself, so callers that change it change the cache.
     */
    public static ArrayList<Batalla> batallas() {
        if (batallas.isEmpty()) {
            batallas = new ArrayList<Batalla>();
            for (Batalla mc : DataAccess.batallas) {
                batallas.add(mc);
            }
        }

        Collections.sort(batallas, new Comparator<Batalla>() {
            @Override
            public int compare(Batalla t, Batalla t1) {
                return new Integer(t.idBatalla).compareTo(t1.idBatalla);
            }
        });

        return batallas;
    }

    /**
     * Same as batallas(), for FMS battles ordered by idBatalla_FMS.
     */
    public static ArrayList<Batalla_FMS> batallas_fms() {
        if (batallas_fms.isEmpty()) {
            batallas_fms = new ArrayList<Batalla_FMS>();
            for (Batalla_FMS mc : DataAccess.batallas_fms) {
                batallas_fms.add(mc);
            }
        }

        Collections.sort(batallas_fms, new Comparator<Batalla_FMS>() {
            @Override
            public int compare(Batalla_FMS t, Batalla_FMS t1) {
                return new Integer(t.idBatalla_FMS).compareTo(t1.idBatalla_FMS);
            }
        });

        return batallas_fms;
    }


    // Calcular victorias ante oponente
    public static int Victorias (ArrayList<BatallasConjuntas> batallas_conjuntas, Artista artista, Artista rival) {
        // Only disputed battles count.
        int victorias = 0;

        for(BatallasConjuntas bc : batallas_conjuntas) {
            if(bc.batalla_disputada()) {
                boolean tengoVictoria = false;
                // A battle counts as a win over the rival only if the artist is among the winners
                // and the rival is not. If both are listed as winners, the battle adds nothing.
                boolean esVictoriaEnfrentamiento = true;

                for (Artista ganadorr : bc.ganadores()) {
                    if (ganadorr.getIdArtista() == artista.getIdArtista()) {
                        tengoVictoria = true;
                    }
                    if(ganadorr.getIdArtista() == rival.getIdArtista()){
                        esVictoriaEnfrentamiento = false;
                    }
                }

                if (tengoVictoria && esVictoriaEnfrentamiento) {
                    victorias++;
                }
            }
        }

        return victorias;
    }

    // Método para conseguir una batalla aleatoria con video de MCS o FMS
    public static BatallasConjuntas ConseguirBatallaRandomConVideo() {
        try {
            // Merges both sources into one list, wrapping each MCS or FMS battle in
            // BatallasConjuntas.
            ArrayList<BatallasConjuntas> batallasConjuntas = new ArrayList<>();

            for (Batalla b : Competiciones_Ediciones_Batallas.batallas()) {
                batallasConjuntas.add(new BatallasConjuntas(b));
            }
            for (Batalla_FMS bfms : Competiciones_Ediciones_Batallas.batallas_fms()) {
                batallasConjuntas.add(new BatallasConjuntas(bfms));
            }

            // BARAJAMOS LAS BATALLAS
            Collections.shuffle(batallasConjuntas);

            // AHORA CON NUESTRA LISTA DE BATALLAS BARAJADA, ELEGIMOS UNA QUE TENGA ENLACE DE VÍDEO
            for (BatallasConjuntas batalla : batallasConjuntas) {
                // Shuffling first means the first battle with a video is a random one.
                if (batalla.tieneVideo()) {
                    return batalla;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when no battle has a video or an exception was thrown. The caller then gets an
        // empty BatallasConjuntas instead of null.
        return new BatallasConjuntas();
    }

    // Método para abrir la batalla en el visualizador
    public static void AbrirBatalla(BatallasConjuntas batalla, Activity activity) {

        // The activity takes the battle from this static field, so it must be set before
        // startActivity.
        Batalla_Dentro_Activity.batallaConjunta = batalla;

        Intent intent = new Intent(activity, Batalla_Dentro_Activity.class);
        activity.startActivity(intent);
    }

    /**
     * Labels in Spinner order. Positions 0–7 are rounds 1–8, and position 8 is round 100
     * ("Amistosa").
     */
    public static ArrayList<String> rangos_batalla () {
        ArrayList<String> rangos = new ArrayList<>();
        rangos.add("Final");
        rangos.add("Semifinal");
        rangos.add("Cuartos");
        rangos.add("Octavos");
        rangos.add("Dieciseisavos");
        rangos.add("3º y 4º puesto");
        rangos.add("Clasificatorias");
        rangos.add("Ronda de 24");
        rangos.add("Amistosa");
        return rangos;
    }

    /**
     * Round 1 gives 0 ("Final") and round 8 gives 7. Any round of 100 or above gives 8.
     */
    public static int indiceSpinnerRango(Batalla batalla) {
        if(batalla.ronda < 100)
            return batalla.ronda - 1;
        else
            return 8;
    }

    /**
     * Inverse of indiceSpinnerRango: position 2 gives round 3 ("Cuartos"), and position 8 gives
     * round 100.
     */
    public static int rondaIndiceSpinner(Spinner sp) {
        if(sp.getSelectedItemPosition() == 8)
            return 100;
        else
            return sp.getSelectedItemPosition() + 1;
    }

    public static String rondaBatalla(int ronda) {
        switch(ronda) {
            case 1: return "Final";
            case 2: return "Semifinal";
            case 3: return "Cuartos";
            case 4: return "Octavos";
            case 5: return "Dieciseisavos";
            case 6: return "3º y 4º puesto";
            case 7: return "Clasificatorias";
            case 8: return "Ronda de 24";
            case 100: return "Amistosa";
        }
        // Any round number outside 1–8 and 100 gets an empty label.
        return "";
    }
}
