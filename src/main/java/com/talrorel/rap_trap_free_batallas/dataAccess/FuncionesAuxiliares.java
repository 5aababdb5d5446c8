/*
 * Gets or creates shared domain objects by id, so repeated lookups of an id return the one
 * instance kept in the static lists of DataAccess. Most methods check a matching id collection
 * first and then scan the list. On a miss they create an object holding only its id, add it to the
 * list and record the id. The jornada, FMS competition and FMS edition lookups have no id
 * collection and just scan. Ranking and news lookups never create anything: a miss returns a new
 * object that is not stored. When anything throws, the method prints the stack trace and returns a
 * new object that is not kept.
 */
package com.talrorel.rap_trap_free_batallas.dataAccess;

import com.talrorel.rap_trap_free_batallas.bussinessLogic.FMS_Ranking;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Batalla;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.Cancion_Disco;
import com.talrorel.rap_trap_free_batallas.domain.Cancion_Single;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.domain.Disco;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion_FMS;
import com.talrorel.rap_trap_free_batallas.domain.FMS_Competicion;
import com.talrorel.rap_trap_free_batallas.domain.Freestyle;
import com.talrorel.rap_trap_free_batallas.domain.Jornada;
import com.talrorel.rap_trap_free_batallas.domain.MinutoRima;
import com.talrorel.rap_trap_free_batallas.domain.Montaje;
import com.talrorel.rap_trap_free_batallas.domain.Noticia;
import com.talrorel.rap_trap_free_batallas.domain.Pais;
import com.talrorel.rap_trap_free_batallas.domain.Ubicacion;

import java.util.ArrayList;

/**
 * Every member is static and works only on the DataAccess collections; the class keeps no state of
 * its own.
 */
public class FuncionesAuxiliares {

    //_____ OBJETOS GENERALES
    // Synchronized: the startup loader threads look up and create artists (and competitions and
    // battles) at the same time, and an unguarded check-then-add gave one id two objects.
    public static synchronized Artista conseguir_artistas(int idArtista){
        // The id collection is checked first, so unknown ids skip the list scan. The list is
        // copied into arr before scanning, and a copy that throws, as it can while another thread
        // changes the list, is retried.
        try{
            if(DataAccess.artistasID.contains(idArtista)) {
                ArrayList<Artista> arr = new ArrayList<>();
                while (true) {
                    try {
                        arr.addAll(DataAccess.artistas);
                    }catch (Exception e){
                        System.out.println("conseguir_artistas_ concurrencia");
                        continue;
                    }
                    for (Artista a : arr) {
                        if (a.getIdArtista() == idArtista) return a;
                    }
                    // Id registered but missing from the list: return a new one without caching it
                    return new Artista(idArtista);
                }
            }
            // The new artist carries only its id. The list and the id collection are updated
            // together inside the lock, so later calls find this same instance.
            Artista a = new Artista(idArtista);
            DataAccess.artistas.add(a);
            DataAccess.artistasID.add(idArtista);
            return a;
        } catch (Exception e){
            e.printStackTrace();
        }
        // Reached only when an exception escapes the block above. This artist is not stored, so a
        // later call for the same id can return a different object.
        return new Artista(idArtista);
    }
    /**
     * Same get-or-create pattern on batallas_fms and batallas_fmsID. It scans the live list
     * directly, with no copy and no lock.
     */
    public static Batalla_FMS conseguir_batallas_fms(int idBatalla){
        try {
            if(DataAccess.batallas_fmsID.contains(idBatalla)) {
                for (Batalla_FMS batalla : DataAccess.batallas_fms) {
                    if (batalla.idBatalla_FMS == idBatalla) return batalla;
                }
            }
            Batalla_FMS b = new Batalla_FMS(idBatalla);
            DataAccess.batallas_fms.add(b);
            DataAccess.batallas_fmsID.add(idBatalla);
            return b;
        } catch (Exception e){
            e.printStackTrace();
        }
        // This fallback is built with the no-argument constructor rather than with idBatalla.
        return new Batalla_FMS();
    }
    public static synchronized Batalla conseguir_batallas(int idBatalla, boolean fms){
        try {
            // The key joins id and tournament flag, so 12 and true give "12_true". An FMS
            // tournament battle and an ordinary battle with the same number are therefore separate
            // objects, and the list scan checks both fields for the same reason.
            if(DataAccess.batallasID.contains(idBatalla + "_" + fms)) {
                for (Batalla batalla : DataAccess.batallas) {
                    if (batalla.idBatalla == idBatalla && batalla.torneo_fms == fms) return batalla;
                }
            }
            Batalla b = new Batalla(idBatalla);
            b.torneo_fms = fms;
            DataAccess.batallas.add(b);
            DataAccess.batallasID.add(idBatalla + "_" + fms);

            return b;
        } catch (Exception e){
            e.printStackTrace();
        }
        return new Batalla();
    }
    /**
     * tipo 0 gives a general Batalla wrapped in BatallasConjuntas, and tipo 1 an FMS league
     * battle. Any other tipo, or an exception, gives an empty BatallasConjuntas.
     */
    public static BatallasConjuntas conseguir_batalla(int id, int tipo){
        try {
            switch (tipo){
                case 0:
                    // A negative id marks an FMS tournament battle
                    boolean fms_act=true;
                    // Example: id -7 looks up battle 7 with fms true, while 7 looks up battle 7
                    // with fms false.
                    if(id<0){id = id * -1;}else{fms_act=false;}

                    Batalla b = FuncionesAuxiliares.conseguir_batallas(id,fms_act);

                    // An ordinary battle with no participants is treated as not yet loaded, so
                    // Cargar_CompeticionEdicionBatalla(id) runs and the lookup is repeated. FMS
                    // tournament battles are never loaded this way.
                    if(b.participantes.size()==0 && !fms_act){
                        DataAccess.Cargar_CompeticionEdicionBatalla(id);
                        b = FuncionesAuxiliares.conseguir_batallas(id,fms_act);
                    }

                    return new BatallasConjuntas(b);

                case 1:
                    Batalla_FMS fms = FuncionesAuxiliares.conseguir_batallas_fms(id);
                    return new BatallasConjuntas(fms);
            }

        }catch (Exception e){e.printStackTrace();}
        return new BatallasConjuntas();
    }
    public static synchronized Competicion conseguir_competiciones(int idCompeticion){
        try {
            if(DataAccess.competicionesID.contains(idCompeticion)){
                ArrayList<Competicion> arr = new ArrayList<>();
                // Uses the same copy-and-retry scan as conseguir_artistas. A registered id not
                // found in the list leads to the break below and falls through to create, store
                // and register a new competition, rather than returning one that is not kept.
                while(true) {
                    try {
                        arr.addAll( DataAccess.competiciones);
                    }catch (Exception e){
                        System.out.println("conseguir_competiciones_ concurrencia");
                        continue;
                    }
                    for (Competicion c : arr) {
                        if (c.idCompeticion == idCompeticion) return c;
                    }
                    break;
                }
            }
            Competicion c = new Competicion(idCompeticion);
            DataAccess.competiciones.add(c);
            DataAccess.competicionesID.add(idCompeticion);
            return c;
        } catch (Exception e){
            e.printStackTrace();
        }
        return new Competicion(idCompeticion);
    }
    /**
     * Editions use the same lock, copy-and-retry scan and fall-through to creation as
     * conseguir_competiciones.
     */
    public static synchronized Edicion conseguir_ediciones(int idEdicion){
        try {
            if(DataAccess.edicionesID.contains(idEdicion)) {
                ArrayList<Edicion> arr = new ArrayList<>();
                while (true) {
                    try {
                        arr.addAll(DataAccess.ediciones);
                    }catch (Exception e){
                        System.out.println("conseguir_ediciones_ concurrencia");
                        continue;
                    }
                    for (Edicion e : arr) {
                        if (e.idEdicion == idEdicion) return e;
                    }
                    break;
                }
            }
            Edicion e = new Edicion(idEdicion);
            DataAccess.ediciones.add(e);
            DataAccess.edicionesID.add(idEdicion);
            return e;
        } catch (Exception e){
            e.printStackTrace();
        }
        return new Edicion(idEdicion);
    }

    //_____OBJETOS FMS
    public static FMS_Competicion conseguir_fms_competiciones(int idFms_Competicion){
        try {
            // FMS competitions, FMS editions and jornadas have no id collection. Each lookup is a
            // linear scan of the list, and a miss adds a new object. None of these three methods
            // is synchronized.
            for (FMS_Competicion fmsC : DataAccess.fms_competiciones) {
                if (fmsC.idFMS_Competicion == idFms_Competicion) return fmsC;
            }
            FMS_Competicion co = new FMS_Competicion(idFms_Competicion);
            DataAccess.fms_competiciones.add(co);
            return co;
        }catch (Exception e){e.printStackTrace();} return new FMS_Competicion(idFms_Competicion);
    }
    public static Edicion_FMS conseguir_ediciones_fms(int idEdicion){
        try {
            // ediciones_fms is a separate list from the general ediciones, so an FMS edition and a
            // general edition can share a number and still be different objects.
            for (Edicion_FMS e : DataAccess.ediciones_fms) {
                if (e.idEdicion == idEdicion) return e;
            }
            Edicion_FMS ed = new Edicion_FMS(idEdicion);
            DataAccess.ediciones_fms.add(ed);
            return ed;
        }catch (Exception e){e.printStackTrace();} return new Edicion_FMS(idEdicion);
    }
    public static Jornada conseguir_jornadas(int idJornada){
        try {
            for (Jornada j : DataAccess.jornadas) {
                if (j.idJornada == idJornada) return j;
            }
            Jornada jo = new Jornada(idJornada);
            DataAccess.jornadas.add(jo);
            return jo;
        }catch (Exception e){e.printStackTrace();} return new Jornada(idJornada);
    }

    public static FMS_Ranking.Ranking conseguir_fms_ranking(int idFms_Ranking){
        try {
            // Only searches. A missing ranking id is not created, and the fallback is built with
            // the no-argument constructor and never added to DataAccess.rankings.
            for (FMS_Ranking.Ranking fmsR : DataAccess.rankings) {
                if (fmsR.id== idFms_Ranking) return fmsR;
            }
        }catch (Exception e){e.printStackTrace();} return new FMS_Ranking.Ranking();
    }

    //_____ OBJETOS DISCOGRAFIA
    public static Disco conseguir_discos(int idDisco){
        try {
            // The disc, montage and song lookups follow the unsynchronized get-or-create pattern:
            // id collection check, scan of the live list, then creation of the list entry and the
            // id record.
            if(DataAccess.discosID.contains(idDisco)) {
                for (Disco d : DataAccess.discos) {
                    if (d.idDisco == idDisco) return d;
                }
            }
            Disco dis = new Disco(idDisco);
            DataAccess.discos.add(dis);
            DataAccess.discosID.add(idDisco);
            return dis;
        }catch (Exception e){e.printStackTrace();} return new Disco(idDisco);
    }
    public static Montaje conseguir_montajes(int idMontaje){
        try {
            if(DataAccess.montajesID.contains(idMontaje)) {
                for (Montaje m : DataAccess.montajes) {
                    if (m.idMontaje == idMontaje) return m;
                }
            }
            Montaje mo = new Montaje(idMontaje);
            DataAccess.montajes.add(mo);
            DataAccess.montajesID.add(idMontaje);
            return mo;
        }catch (Exception e){e.printStackTrace();} return new Montaje(idMontaje);
    }
    /**
     * Synchronized like the artist lookup, so two threads asking for the same new country id at
     * once still produce one stored Pais.
     */
    public static synchronized Pais conseguir_paises(int idPais){
        try {
            if(DataAccess.paisesID.contains(idPais)) {
                for (Pais p : DataAccess.paises) {
                    if (p.idPais == idPais) return p;
                }
            }
            Pais po = new Pais(idPais);
            DataAccess.paises.add(po);
            DataAccess.paisesID.add(idPais);
            return po;
        }catch (Exception e){e.printStackTrace();} return new Pais(idPais);
    }
    /**
     * Locations use the same locked get-or-create as countries, keyed by idUbicacion.
     */
    public static synchronized Ubicacion conseguir_ubicacion(int idUbicacion){
        try {
            if(DataAccess.ubicacionesID.contains(idUbicacion)) {
                for (Ubicacion u : DataAccess.ubicaciones) {
                    if (u.idUbicacion == idUbicacion) return u;
                }
            }
            Ubicacion ub = new Ubicacion(idUbicacion);
            DataAccess.ubicaciones.add(ub);
            DataAccess.ubicacionesID.add(idUbicacion);
            return ub;
        }catch (Exception e){e.printStackTrace();} return new Ubicacion(idUbicacion);
    }

    //_____ OBJETOS CANCION
    public static MinutoRima conseguir_minutorima(int idMR){
        try {
            if(DataAccess.minutos_rimasID.contains(idMR)) {
                for (MinutoRima m : DataAccess.minutos_rimas) {
                    // The match is on idMinuto, the field each MinutoRima compares here.
                    if (m.idMinuto == idMR) return m;
                }
            }
            MinutoRima mo = new MinutoRima(idMR);
            DataAccess.minutos_rimas.add(mo);
            DataAccess.minutos_rimasID.add(idMR);
            return mo;
        }catch (Exception e){e.printStackTrace();} return new MinutoRima(idMR);
    }
    public static Freestyle conseguir_freestyles(int idFreestyle){
        try {
            if(DataAccess.freestylesID.contains(idFreestyle)) {
                for (Freestyle f : DataAccess.freestyles) {
                    if (f.idFreestyle == idFreestyle) return f;
                }
            }
            Freestyle fr = new Freestyle(idFreestyle);
            DataAccess.freestyles.add(fr);
            DataAccess.freestylesID.add(idFreestyle);
            return fr;
        }catch (Exception e){e.printStackTrace();} return new Freestyle(idFreestyle);
    }
    /**
     * Album songs and singles are kept in separate lists and id collections, so the same number
     * can name one of each.
     */
    public static Cancion_Disco conseguir_canciones_disco(int idCancion_Disco){
        try {
            if(DataAccess.canciones_discoID.contains(idCancion_Disco)) {
                for (Cancion_Disco c : DataAccess.canciones_disco) {
                    if (c.idCancion_Disco == idCancion_Disco) return c;
                }
            }
            Cancion_Disco ca = new Cancion_Disco(idCancion_Disco);
            DataAccess.canciones_disco.add(ca);
            DataAccess.canciones_discoID.add(idCancion_Disco);
            return ca;
        }catch (Exception e){e.printStackTrace();} return new Cancion_Disco(idCancion_Disco);
    }
    public static Cancion_Single conseguir_canciones_single(int idCancion_Single){
        try {
            if(DataAccess.canciones_singleID.contains(idCancion_Single)) {
                for (Cancion_Single c : DataAccess.canciones_single) {
                    if (c.idCancion_Single == idCancion_Single) return c;
                }
            }
            Cancion_Single ca = new Cancion_Single(idCancion_Single);
            DataAccess.canciones_single.add(ca);
            DataAccess.canciones_singleID.add(idCancion_Single);
            return ca;
        }catch (Exception e){e.printStackTrace();} return new Cancion_Single(idCancion_Single);
    }

    //_____ OBJETOS NOTICIAS
    public static Noticia conseguir_noticia(int idNoticia){
        try {
            // Like the ranking lookup, this only searches. An unknown idNoticia returns a Noticia
            // built with the no-argument constructor, and it is not stored in DataAccess.noticias.
            for (Noticia n : DataAccess.noticias) {
                if (n.idNoticia == idNoticia) return n;
            }
        }catch (Exception e){e.printStackTrace();}return new Noticia();
    }



}
