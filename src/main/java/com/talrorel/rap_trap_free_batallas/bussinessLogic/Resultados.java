/*
 * Finds the battles, songs and freestyles that a given set of artists share, by scanning the
 * static lists held in DataAccess (batallas, batallas_fms, canciones_single, canciones_disco,
 * freestyles). Each search keeps an item only if it passes the year range, the kind flags and the
 * membership rules, wraps battles and songs in BatallasConjuntas or CancionesConjuntas, and sorts
 * the result with Collections.sort. Every method catches and prints its own exceptions, so a
 * failure gives the caller an empty or partial list instead of an error.
 */
package com.talrorel.rap_trap_free_batallas.bussinessLogic;

import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Batalla;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.Cancion_Disco;
import com.talrorel.rap_trap_free_batallas.domain.Cancion_Single;
import com.talrorel.rap_trap_free_batallas.domain.CancionesConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.Freestyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class Resultados {

    /**
     * Asks DataAccess to load the battles between the two artists by their ids, but only while
     * Competiciones.competiciones_cargando is true. Any exception, such as a null artist, is
     * printed and swallowed.
     */
    public static void ComprobarCargarDatos_BatallaEntreMCs(Artista A1, Artista A2){
        try {
            if (Competiciones.competiciones_cargando)  DataAccess.Cargar_BatallasConDosMCs(A1.getIdArtista(), A2.getIdArtista());

        }catch (Exception e){e.printStackTrace();}
    }

        /**
         * Collects battles from three sources in turn: non-friendly Batalla entries, Batalla_FMS
         * entries and friendly Batalla entries, each switched on by its flag. All three apply the
         * same inclusive year range, and the combined list is sorted at the end.
         */
        public static ArrayList<BatallasConjuntas> ConseguirBatallas(ArrayList<Artista> Participantes,
                                                                 boolean normal, boolean fms, boolean amistoso, int AñoInicio, int AñoFin) {
        ArrayList<BatallasConjuntas> DevolverBatallas = new ArrayList<>();


            if (normal){
                try {
                /*Batallas no amistosas*/
                    ArrayList<Batalla> batallasCopy = new ArrayList<>();
                    // Iterates a copy of the shared list, so entries added to DataAccess.batallas
                    // while the loop runs don't disturb this iteration.
                    batallasCopy.addAll(DataAccess.batallas);
                    for (Batalla batalla : batallasCopy) {
                        // Both bounds are inclusive: with AñoInicio 2015 and AñoFin 2018, a 2018
                        // battle is kept and a 2019 one is not.
                        if (batalla.conseguirAño() >= AñoInicio && batalla.conseguirAño() <= AñoFin) {
                            if (!batalla.amistosa()) {


                                // Every listed artist must be among the battle's participantes,
                                // and the battle may contain others too. An empty Participantes
                                // list therefore matches every battle in range.
                                boolean añadir = true;
                                //Se comprueba que todos los participantes en la lista estén en la batalla
                                for (Artista MC : Participantes) {
                                    if (!batalla.participantes.contains(MC)) añadir = false;
                                }
                                if (añadir)
                                    DevolverBatallas.add(new BatallasConjuntas(batalla));

                            }
                        }
                    }
                }catch (Exception e){e.printStackTrace();}
            }
            // Only the fms and amistoso sections sit inside this try, and each has its own inner
            // catch. This outer catch is mostly reached if the sort fails, in which case the
            // unsorted list built so far is returned.
            try {
                if (fms) {
                /*Comprobamos en batallas_fms*/
                    try {
                        ArrayList<Batalla_FMS> fmsCopy = new ArrayList<>();
                        fmsCopy.addAll(DataAccess.batallas_fms);
                        for (Batalla_FMS fms1 : fmsCopy) {
                            // The FMS match needs both ganador and perdedor to be in
                            // Participantes. With two artists this holds in either order, and with
                            // an empty list nothing matches.
                            if (fms1.conseguirAño() >= AñoInicio && fms1.conseguirAño() <= AñoFin) {
                                //No recorremos Participantes, metemos las batallas con 1 o 2 participantes
                                //cuyo ganador y perdedor estén en "participantes"
                                if (Participantes.size() <= 2 && Participantes.contains(fms1.ganador) && Participantes.contains(fms1.perdedor))
                                    DevolverBatallas.add(new BatallasConjuntas(fms1));

                            }
                        }
                    } catch (Exception e) {e.printStackTrace();}
                }
                // Same test as the normal branch, with the friendly flag reversed.
                if (amistoso){
                try {
                /*Batallas amistosas*/
                    ArrayList<Batalla> batallasCopy = new ArrayList<>();
                    batallasCopy.addAll(DataAccess.batallas);
                    for (Batalla batalla : batallasCopy) {
                        if (batalla.conseguirAño() >= AñoInicio && batalla.conseguirAño() <= AñoFin) {
                            if (batalla.amistosa()) {


                                boolean añadir = true;
                                //Se comprueba que todos los participantes en la lista estén en la batalla
                                for (Artista MC : Participantes) {
                                    if (!batalla.participantes.contains(MC)) añadir = false;
                                }
                                if (añadir)
                                    DevolverBatallas.add(new BatallasConjuntas(batalla));

                            }
                        }
                    }
                }catch (Exception e){e.printStackTrace();}
            }

            // Items from the three sources end up in the order given by BatallasConjuntas' natural
            // ordering, not in the order they were added.
            Collections.sort(DevolverBatallas);
            return DevolverBatallas;
        }catch (Exception e){e.printStackTrace();}
        // Reached only when the outer catch fired.
        return DevolverBatallas;
    }

    /**
     * Head-to-head search for exactly two artists, also filtered by rango. Non-FMS battles are
     * matched against rango by their edition's rango. FMS battles are matched by competition id: 0
     * needs rango to contain 1, and any id above 0 needs rango to contain 2. FMS battles are
     * searched only when uno_contra_uno is set, so dobles applies only to non-FMS battles.
     */
    public static ArrayList<BatallasConjuntas> ConseguirBatallas(ArrayList<Artista> Participantes,
                                                                 boolean normal, boolean fms, boolean uno_contra_uno, boolean dobles,
                                                                 int AñoInicio, int AñoFin, ArrayList<Integer> rango) {
        //Como mucho son dos MCs, solo batallas normales o fms.
        ArrayList<BatallasConjuntas> DevolverBatallas = new ArrayList<>();
        try {
            if (normal) {
                /*Batallas que no tienen formato FMS*/
                    ArrayList<Batalla> batallasCopy = new ArrayList<>();
                    batallasCopy.addAll(DataAccess.batallas);
                    for (Batalla batalla : batallasCopy) {
                        // The catch is per battle, so one bad entry is printed and skipped while
                        // the loop carries on.
                        try {
                            if (!batalla.formato_fms) {
                                // A battle qualifies if it has exactly two participants and
                                // uno_contra_uno is set, or if it has more than one winner and
                                // dobles is set. For example, a 2-vs-2 battle won by a pair is
                                // kept only when dobles is true.
                                if (    ( batalla.participantes.size() == 2 && uno_contra_uno) ||
                                        ( batalla.ganador.size() > 1 && dobles )) {
                                    if (batalla.conseguirAño() >= AñoInicio && batalla.conseguirAño() <= AñoFin) {


                                        boolean añadir = true;
                                        //Se comprueba que todos los participantes en la lista estén en la batalla
                                        for (Artista MC : Participantes) {
                                            if (!batalla.participantes.contains(MC)) añadir = false;
                                        }
                                        // Keeps only battles where exactly one of the two artists
                                        // is among the winners, so both sharing a win is excluded,
                                        // and then requires the edition's rango to be in the rango
                                        // list. Participantes needs at least two entries, because
                                        // otherwise get(1) throws and the battle is skipped by the
                                        // per-battle catch.
                                        if (añadir)
                                            if (
                                                    (batalla.ganador.contains(Participantes.get(0)) && !batalla.ganador.contains(Participantes.get(1))) ||
                                                            (batalla.ganador.contains(Participantes.get(1)) && !batalla.ganador.contains(Participantes.get(0)))
                                                    )
                                                if (rango.contains(batalla.edicion.rango))
                                                    DevolverBatallas.add(new BatallasConjuntas(batalla));

                                    }
                                }
                            }
                        }catch (Exception e){e.printStackTrace();}
                    }

            }
            if (fms) {
                if (uno_contra_uno) {
                    // This single try covers both FMS loops, so an exception on any entry ends the
                    // whole FMS search, including batallas_fms.
                    try {
                        ArrayList<Batalla> batallasCopy = new ArrayList<>();
                        batallasCopy.addAll(DataAccess.batallas);
                        for (Batalla batalla : batallasCopy) {
                            if (batalla.formato_fms) {
                                if (batalla.conseguirAño() >= AñoInicio && batalla.conseguirAño() <= AñoFin) {
                                    if (!batalla.sin_empezar) {

                                        // With rango [2], a battle whose competition id is 0 is
                                        // skipped and one whose id is 3 is kept. A negative id
                                        // matches neither case.
                                        if (
                                                (batalla.jornada.edicion_fms.fms_competicion.idFMS_Competicion == 0 && rango.contains(1)) || (batalla.jornada.edicion_fms.fms_competicion.idFMS_Competicion > 0 && rango.contains(2))
                                                ) {
                                            // Only the first winner and the first loser are
                                            // compared, which fits the one-against-one format.
                                            if (Participantes.contains(batalla.ganador.get(0)) && Participantes.contains(batalla.perdedores().get(0)))
                                                DevolverBatallas.add(new BatallasConjuntas(batalla));
                                        }
                                    }
                                }
                            }
                        }


                    /*Comprobamos en batallas_fms*/
                        ArrayList<Batalla_FMS> fmsCopy = new ArrayList<>();
                        fmsCopy.addAll(DataAccess.batallas_fms);
                        for (Batalla_FMS fms1 : fmsCopy) {
                            // Applies the same year and competition-id rango rules as the loop
                            // above, and then the same ganador/perdedor membership test as the
                            // simple overload.
                            if (fms1.conseguirAño() >= AñoInicio && fms1.conseguirAño() <= AñoFin) {
                                //No recorremos Participantes, metemos las batallas con 1 o 2 participantes
                                //cuyo ganador y perdedor estén en "participantes"
                                if (
                                        (fms1.jornada.edicion_fms.fms_competicion.idFMS_Competicion == 0 && rango.contains(1)) || (fms1.jornada.edicion_fms.fms_competicion.idFMS_Competicion > 0 && rango.contains(2))
                                        )
                                    if (Participantes.size() <= 2 && Participantes.contains(fms1.ganador) && Participantes.contains(fms1.perdedor))
                                        DevolverBatallas.add(new BatallasConjuntas(fms1));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // If an exception escapes before this line, the unsorted list collected so far is
            // returned.
            Collections.sort(DevolverBatallas);
        }catch (Exception e){e.printStackTrace();}
        return DevolverBatallas;
    }




    /**
     * Unfiltered variant with no year, kind or friendly checks. It iterates the shared lists
     * directly instead of copies, so any exception, including a concurrent change to a list, ends
     * the search and returns the partial list unsorted.
     */
    public static ArrayList<BatallasConjuntas> ConseguirBatallas(ArrayList<Artista> Participantes) {
        ArrayList<BatallasConjuntas> DevolverBatallas = new ArrayList<>();
        try {

            for (Batalla batalla : DataAccess.batallas) {

                boolean añadir = true;
                //Se comprueba que todos los participantes en la lista estén en la batalla
                for (Artista MC : Participantes) {
                    if (!batalla.participantes.contains(MC)) añadir = false;
                }
                if (añadir)
                    DevolverBatallas.add(new BatallasConjuntas(batalla));
            }

        /*Comprobamos en batallas_fms*/
            for (Batalla_FMS fms1 : DataAccess.batallas_fms) {
                //No recorremos Participantes, metemos las batallas con 1 o 2 participantes
                //cuyo ganador y perdedor estén en "participantes"
                if (Participantes.size() <= 2 && Participantes.contains(fms1.ganador) && Participantes.contains(fms1.perdedor))
                    DevolverBatallas.add(new BatallasConjuntas(fms1));

            }
            Collections.sort(DevolverBatallas);
        }catch (Exception e){e.printStackTrace();}
        return DevolverBatallas;
    }



    /**
     * Builds the shared-song list from singles and album tracks in the inclusive year range.
     */
    public static ArrayList<CancionesConjuntas> ConseguirCanciones(ArrayList<Artista> Participantes, boolean aparece, int AñoInicioAux, int AñoFinAux) {
        ArrayList<CancionesConjuntas> DevolverCanciones = new ArrayList<>();
        try {

            // When aparece is false, nothing is scanned and the method returns an empty list.
            if (aparece) {

                /* Quitamos las que no estén entre los años */

                for (Cancion_Single cancion : DataAccess.canciones_single) {
                    if (cancion.conseguirAño() >= AñoInicioAux && cancion.conseguirAño() <= AñoFinAux) {
                        boolean añadir = true;
                        //Se comprueba que todos los participantes en la lista estén en la cancion
                        for (Artista MC : Participantes) if (!cancion.participantes.contains(MC)) añadir = false;
                        if (añadir) DevolverCanciones.add(new CancionesConjuntas(cancion));
                    }

                }


            /*Comprobamos en disco*/
                for (Cancion_Disco cancion_disco : DataAccess.canciones_disco) {
                    if (cancion_disco.conseguirAño() >= AñoInicioAux && cancion_disco.conseguirAño() <= AñoFinAux) {
                        // An artist counts for an album track if they are one of its colaboradores
                        // or if they are the album's artist. The album's artist is matched by
                        // comparing getIdArtista values, not by object equality.
                        boolean añadir = true;
                        //Se comprueba que todos los participantes en la lista colaboren o sean el artista del disco
                        for (Artista MC : Participantes)
                            if (!cancion_disco.colaboradores.contains(MC) && cancion_disco.disco.artista.getIdArtista() != MC.getIdArtista())
                                añadir = false;
                        if (añadir) DevolverCanciones.add(new CancionesConjuntas(cancion_disco));

                    }
                }
            }
            // Singles and album tracks are interleaved according to CancionesConjuntas' natural
            // ordering.
            Collections.sort(DevolverCanciones);
        }catch (Exception e){e.printStackTrace();}
        return DevolverCanciones;
    }

    /**
     * Uses the same year-range and all-participants rules as the song search, and returns an empty
     * list when aparece is false.
     */
    public static ArrayList<Freestyle> ConseguirFreestyles(ArrayList<Artista> Participantes, boolean aparece, int AñoInicioAux, int AñoFinAux) {
        ArrayList<Freestyle> DevolverFreestyles = new ArrayList<>();
        try {

            if (aparece) {

                for (Freestyle freestyle : DataAccess.freestyles) {
                    if (freestyle.conseguirAño() >= AñoInicioAux && freestyle.conseguirAño() <= AñoFinAux) {
                        boolean añadir = true;
                        //Se comprueba que todos los participantes en la lista estén en el freestyle
                        for (Artista MC : Participantes) {
                            if (!freestyle.artistas.contains(MC)) añadir = false;

                        }
                        // Freestyles are added as they are, without a wrapper, so the caller
                        // receives the same objects held in DataAccess.freestyles.
                        if (añadir)
                            DevolverFreestyles.add(freestyle);

                    }

                }
            }
            // Uses Freestyle's own natural ordering.
            Collections.sort(DevolverFreestyles);
        }catch(Exception e){e.printStackTrace();}
        return DevolverFreestyles;
    }


}
