/*
 * Builds the lists shown for FMS: competitions, editions, match days, pending and played battles,
 * rankings and MVP tallies, all derived from collections held in DataAccess. Competition id 0 is
 * handled apart from the rest. The three edition queries leave it out unless internacional is
 * true, the general ranking skips it, and ArtistasClasificadosFMSInternacional looks only at it.
 * EdicionesActivas and EdicionesFMS go through fms_competiciones(), which copies the DataAccess
 * list once into a private cache and re-sorts it on every call.
 */
package com.talrorel.rap_trap_free_batallas.bussinessLogic;

import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.ArtistasVictorias;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.Edicion_FMS;
import com.talrorel.rap_trap_free_batallas.domain.EdicionesConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.FMS_Competicion;
import com.talrorel.rap_trap_free_batallas.domain.Jornada;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class FMS {
    /**
     * Filled lazily from DataAccess.fms_competiciones; once it is non-empty it is never refreshed,
     * so later changes to DataAccess are not seen here.
     */
    private static ArrayList<FMS_Competicion> fms_competiciones = new ArrayList<>();
    public static ArrayList<FMS_Competicion> fms_competiciones() {
        // An empty source leaves the cache empty, so the copy is retried on every call until data
        // exists.
        if (fms_competiciones.isEmpty()) {
            fms_competiciones = new ArrayList<>();
            for (FMS_Competicion competicion : DataAccess.fms_competiciones) {
                fms_competiciones.add(competicion);
            }
        }
        // The cache is sorted in place and handed back itself, so a caller that changes the
        // returned list changes the cache.
        Collections.sort(fms_competiciones);
        return fms_competiciones;
    }
    /**
     * Keeps every competition with an id above 0, in DataAccess order and unsorted.
     */
    public static ArrayList<FMS_Competicion> CompeticionesFMSactivasClasificacion() {
        ArrayList<FMS_Competicion> fms_comps = new ArrayList<>();
        for (FMS_Competicion com : DataAccess.fms_competiciones) {
            // activa
            if (com.idFMS_Competicion > 0) fms_comps.add(com);
        }

        return fms_comps;
    }


    public static ArrayList<Edicion_FMS> EdicionesEmpezadas (boolean internacional) {
        ArrayList<Edicion_FMS> ediciones = new ArrayList<>();
        try {
            for (FMS_Competicion competicion : DataAccess.fms_competiciones) {
                for (Edicion_FMS edicion : competicion.ediciones) {
                    // al menos tiene batallas ya
                    if (edicion.jornadas.size() > 0) {
                        // Only the first jornada is checked: the edition counts as started once
                        // that jornada has at least one battle.
                        if (edicion.jornadas.get(0).batallas.size() > 0) {
                            if (edicion.fms_competicion.idFMS_Competicion != 0 || internacional) {
                                ediciones.add(edicion);
                            }
                        }
                    }
                }
            }

            Collections.sort(ediciones, new Comparator<Edicion_FMS>() {
                @Override
                public int compare(Edicion_FMS edicion_fms, Edicion_FMS edicion_fms2) {
                    // Newest year comes first, with ties ordered by ascending competition id; e.g.
                    // 2020/id 2, 2021/id 3 and 2021/id 1 sort to 2021/1, 2021/3, 2020/2.
                    if (edicion_fms2.año == edicion_fms.año) return new Integer(edicion_fms.fms_competicion.idFMS_Competicion).compareTo(edicion_fms2.fms_competicion.idFMS_Competicion);
                    else return new Integer(edicion_fms2.año).compareTo(edicion_fms.año);
                }
            });
        }
        catch (Exception ex) {
            // On an error the editions gathered so far are returned, possibly unsorted.
            ex.printStackTrace();
        }

        return ediciones;
    }
    public static ArrayList<Edicion_FMS> EdicionesActivas(boolean internacional) {
        ArrayList<Edicion_FMS> edis = new ArrayList<>();
        // Walking the sorted cache groups editions by competition order, then by each
        // competition's own edition order.
        for (FMS_Competicion competicion : fms_competiciones()) {
            for (Edicion_FMS edicion : competicion.ediciones) {
                if (!edicion.terminada) {
                    // la internacional solo se incluye si se pide
                    if (edicion.fms_competicion.idFMS_Competicion != 0 || internacional) {
                        edis.add(edicion);
                    }
                }
            }
        }
        return edis;
    }
    public static ArrayList<Edicion_FMS> EdicionesFMS(boolean internacional) {
        ArrayList<Edicion_FMS> edis = new ArrayList<>();
        // Same order as EdicionesActivas, but without the terminada filter.
        for (FMS_Competicion competicion : fms_competiciones()) {
            for (Edicion_FMS edicion : competicion.ediciones) {
                if (edicion.fms_competicion.idFMS_Competicion != 0 || internacional) {
                    edis.add(edicion);
                }
            }
        }
        return edis;
    }

    // tipo 0: jornadas de hoy y anteriores, otro valor: proximas jornadas
    public static ArrayList<EdicionesConjuntas> ListaDeJornadas(int tipo) {
        return ListaDeJornadas2(tipo);
    }

    // tipo 0: jornadas de hoy y anteriores, de la mas reciente a la mas antigua; otro valor: proximas jornadas
    public static ArrayList<EdicionesConjuntas> ListaDeJornadas2(int tipo) {
        Date hoy = new Date();
        ArrayList<EdicionesConjuntas> recientes = new ArrayList<>();
        ArrayList<EdicionesConjuntas> pendientes = new ArrayList<>();
        for (Jornada jornada : DataAccess.jornadas) {
            EdicionesConjuntas ec = new EdicionesConjuntas(jornada);

            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            cal1.setTime(jornada.fecha);
            cal2.setTime(hoy);
            // Compares calendar days in the default time zone, so a jornada later today still goes
            // to recientes rather than pendientes.
            boolean misma_fecha = cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);

            if (misma_fecha) { // hoy
                recientes.add(ec);
            }
            else if (jornada.fecha.compareTo(hoy) < 0) { // anteriores
                recientes.add(ec);
            }
            else { // pendientes
                pendientes.add(ec);
            }
        }
        // Both lists are built whatever tipo is: recientes uses the reverse of EdicionesConjuntas'
        // natural order, and pendientes uses the natural order.
        Collections.sort(recientes, Collections.<EdicionesConjuntas>reverseOrder());
        Collections.sort(pendientes);
        // Any non-zero tipo returns pendientes.
        if (tipo == 0) return recientes;
        else return pendientes;
    }

    public static ArrayList<Batalla_FMS> BatallasPendientes() {
        ArrayList<Batalla_FMS> pendientes = new ArrayList<>();
        for (Batalla_FMS bat : DataAccess.batallas_fms) {
            if (bat.sin_empezar) {
                pendientes.add(bat);
            }
        }
        Collections.sort(pendientes, new Comparator<Batalla_FMS>() {
            @Override
            public int compare(Batalla_FMS batalla_fms, Batalla_FMS t1) {
                // Earliest jornada date comes first; Collections.sort is stable, so battles on the
                // same date keep their DataAccess order.
                return batalla_fms.jornada.fecha.compareTo(t1.jornada.fecha);
            }
        });
        return pendientes;
    }
    public static ArrayList<Batalla_FMS> ConseguirBatallasFMSDisputadas(Artista artista1, Artista artista2) {
        ArrayList<Batalla_FMS> batallas = new ArrayList<>();
        for (Batalla_FMS bat : DataAccess.batallas_fms) {
            // Friendly and not-yet-started battles are never returned.
            if (!bat.sin_empezar && !bat.amistosa) {
                // TODOS
                if (artista1.getIdArtista() == 0 && artista2.getIdArtista() == 0) {
                    batallas.add(bat);
                }
                // coincide uno, y es el otro todos
                else if ((artista1.getIdArtista() == bat.ganador.getIdArtista() || artista1.getIdArtista() == bat.perdedor.getIdArtista()) && artista2.getIdArtista() == 0) {
                    batallas.add(bat);
                }
                else if ((artista1.getIdArtista() == bat.ganador.getIdArtista() || artista1.getIdArtista() == bat.perdedor.getIdArtista()) && (artista2.getIdArtista() == bat.ganador.getIdArtista() || artista2.getIdArtista() == bat.perdedor.getIdArtista())) {
                    batallas.add(bat);
                }
            }
        }

        return batallas;
    }

    public static ArrayList<Artista> ArtistasClasificadosFMSInternacional() {
        Edicion_FMS edi = new Edicion_FMS();
        for (Edicion_FMS edi2 : DataAccess.ediciones_fms) {
            // If several unfinished id-0 editions exist, the last one in DataAccess order wins;
            // with none, clasificados() is called on a newly constructed Edicion_FMS.
            if (edi2.fms_competicion.idFMS_Competicion == 0 && !edi2.terminada) {
                edi = edi2;
            }
        }
        return edi.clasificados();
    }

    public static ArrayList<ArtistasVictorias> ClasificacionGeneral(int año) {
        ArrayList<ArtistasVictorias> conjuntas = new ArrayList<>();
        ArrayList<ArtistasVictorias> clasificacion;
        for (Edicion_FMS edi : DataAccess.ediciones_fms) {
            if (edi.año == año && edi.fms_competicion.idFMS_Competicion != 0) { // edicion mismo año y no es internacional
                clasificacion = edi.conseguirClasificacion();
                for (ArtistasVictorias artistait : clasificacion) {
                    // Entries are appended, not merged, so an artist ranked in two editions of
                    // that year appears twice.
                    conjuntas.add(artistait);
                }
            }
        }

        // los ordena y devuelve
        Collections.sort(conjuntas);
        return conjuntas;
    }

    public static ArrayList<ArtistasVictorias> ConseguirTodosLosMVPs() {
        ArrayList<ArtistasVictorias> mvps = new ArrayList<>();
        for (Jornada jor : DataAccess.jornadas) {
            ArtistasVictorias artVic = jor.MVPjornada();
            //recibe el MVP
            if (artVic.artista.getIdArtista() != 0) {
                boolean encontrado = false;
                // lo buscamos a ver si ya tenia alguno de sus MVPs
                for (ArtistasVictorias mvp : mvps) {
                    //lo encontramos
                    if (mvp.artista.getIdArtista() == artVic.artista.getIdArtista()) {
                        encontrado = true;
                        // Example: an artist who is MVP in two jornadas with 5 and 7 secondary
                        // points ends with victorias 2 and puntosSecundarios 12, since the first
                        // stored entry keeps its own 5.
                        mvp.victorias++;
                        mvp.puntosSecundarios += artVic.puntosSecundarios;
                    }
                }
                // si no lo encontramos, lo añadimos con 1 victoria
                if (!encontrado) {
                    // The object returned by MVPjornada is itself stored here and changed by later
                    // matches.
                    artVic.victorias = 1;
                    mvps.add(artVic);
                }
            }
        }
        // los ordena y devuelve
        Collections.sort(mvps);
        return mvps;
    }

}
