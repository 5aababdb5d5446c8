/*
 * Static business logic over the artist data held in DataAccess. It opens an artist's screen,
 * manages the user's favourites, lists all, popular, name-filtered or birthday artists, and builds
 * head-to-head statistics for one artist. Methods that serve a cached list first block while
 * artistas_cargando is true, checking every 500 ms, and fill their cache from DataAccess.artistas
 * on first use. Statistics take two steps. CargarEstadisticasPersonales fills the shared
 * participaciones, victorias and derrotas lists, and the MasX methods then sort and read those
 * lists, so they report on whichever artist was loaded last.
 */
package com.talrorel.rap_trap_free_batallas.bussinessLogic;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.ArtistasVictorias;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.artistas.Artista_Activity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class Artistas{


    private static ArrayList<Artista> todosLosArtistas = new ArrayList<>();
    /**
     * Per-opponent counters for the artist last passed to CargarEstadisticasPersonales. Each entry
     * keeps one opponent, and its victorias field counts the battles against that opponent.
     */
    static ArrayList<ArtistasVictorias> participaciones = new ArrayList<>();
    /**
     * Same shape as participaciones, but it only counts decided battles that the artist won.
     */
    static ArrayList<ArtistasVictorias> victorias = new ArrayList<>();
    /**
     * Same shape as participaciones, but it only counts decided battles that the artist lost.
     */
    static ArrayList<ArtistasVictorias> derrotas = new ArrayList<>();



    public static void AbrirArtista(Artista artista, Activity activity){
        try {
            // Artists whose id is zero or negative are ignored, and no screen opens for them.
            if(artista.getIdArtista()>0){
                // The artist is handed over through a static field, so it has to be set before
                // startActivity for the new screen to read it.
                Artista_Activity.artista = artista;
                Toast.makeText(activity,artista.nombre_artistico, Toast.LENGTH_SHORT).show();
                activity.startActivity(new Intent(activity,Artista_Activity.class));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }




    // userLogged------------------------------------------


    public static ArrayList<Artista> artistasFavoritos(){
        try{
            // Waits, polling every 500 ms, until the loader clears artistas_cargando, so the
            // favourites are not read half-built.
            while(artistas_cargando){
                try{
                    Thread.sleep(500);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return UsuarioGeneral.artistasFavoritos;
        }catch(Exception e){
            e.printStackTrace();
            return new ArrayList<>();
        }
    }



    /**
     * Toggles the artist in the user's favourites and returns the new state: true when it was
     * added, false when it was removed.
     */
    public static boolean EstablecerFavorito(Artista artista){
        // remove() matches with Artista.equals and reports whether the artist was present. That
        // single call both tests membership and removes the artist.
        if(UsuarioGeneral.artistasFavoritos.remove(artista))
            return false;
        UsuarioGeneral.artistasFavoritos.add(artista);
        return true;
    }


    public static boolean artistaFavorito(Artista artista){
        try{
            // Membership uses Artista.equals, the same test that EstablecerFavorito uses when it
            // toggles.
            return UsuarioGeneral.artistasFavoritos.contains(artista);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    // Todos los artistas-----------------------





    public static volatile boolean artistas_cargando = false;





    public static ArrayList<Artista> todosLosArtistas(){
        try{
            while(artistas_cargando){
                try{
                    Thread.sleep(500);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // The cache is only rebuilt when it is empty. If DataAccess.artistas is still empty,
            // each call copies again and the list stays empty.
            if(todosLosArtistas.isEmpty()){
                todosLosArtistas = new ArrayList<>();
                for(Artista a : DataAccess.artistas){
                    todosLosArtistas.add(a);
                }
            }
            return todosLosArtistas;
        }catch(Exception e){
            e.printStackTrace();
            return new ArrayList<>();
        }
    }



    public static ArrayList<Artista> artisasFiltrados(String filter){
        ArrayList<Artista> artistas = new ArrayList<>();
        try{

            for(Artista a : DataAccess.artistas){
                // Only the artist's name is lowercased, so the caller must pass filter already in
                // lowercase to get case-insensitive matching. A null filter throws here, and the
                // method returns whatever was collected so far.
                if(a.nombre_artistico.toLowerCase().contains(filter)){
                    artistas.add(a);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return artistas;
    }

    public static ArrayList<Artista> ConseguirArtistas_SinRepeticion(ArrayList<Artista> artistas){
        ArrayList<Artista> sin_repeticion = new ArrayList<>();
        try{

            // Keeps the first occurrence of each artist and preserves input order, with duplicates
            // found by Artista.equals. The contains scan makes this quadratic in the list size.
            for(Artista a : artistas){
                if(!sin_repeticion.contains(a)){
                    sin_repeticion.add(a);
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        return sin_repeticion;
    }


    public static ArrayList<Artista> artistasPopulares(){
        try{
            while(artistas_cargando){
                try{
                    Thread.sleep(500);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if(artistasPopulares.isEmpty()){
                artistasPopulares = new ArrayList<>();
                for(Artista a : DataAccess.artistas){
                    if(a.popular){
                        artistasPopulares.add(a);
                    }
                }
            }
            return artistasPopulares;
        }catch (Exception e){
            e.printStackTrace();
            return new ArrayList<>();
        }
    }


    /**
     * Cache for artistasPopulares(), declared after the method that fills it.
     */
    private static ArrayList<Artista> artistasPopulares = new ArrayList<>();

    public static ArrayList<Artista> Cumpleaños(Date fecha_partida){
        ArrayList<Artista> artistas = new ArrayList<>();
        try{



            Calendar fecha_cumpleaños = Calendar.getInstance();
            fecha_cumpleaños.setTime(fecha_partida);


            for(Artista a : DataAccess.artistas){
                if(a.fecha_nacimiento!=null){
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(a.fecha_nacimiento);
                    // Compares month and day of month but ignores the year, so a fecha_partida of
                    // 15 March 2024 matches a birth date of 15 March 1990. Both dates are read in
                    // the default time zone. Artists with no birth date are skipped.
                    if (fecha_cumpleaños.get(Calendar.MONTH) == (cal.get(Calendar.MONTH))){
                        if(fecha_cumpleaños.get(Calendar.DATE) == (cal.get(Calendar.DATE))){
                            artistas.add(a);
                        }
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return artistas;
    }







    //estadisticas --------------------------------------------------------------------





    public static ArrayList<Batalla_FMS> UltimasBatallas(Artista artista){
        ArrayList<Batalla_FMS> batallas = new ArrayList<>();
        try{
            for(Batalla_FMS batalla : DataAccess.batallas_fms){
                // An artist counts as taking part when their id matches the winner's or the
                // loser's. Battles that have not started are left out.
                if(batalla.ganador.getIdArtista()==artista.getIdArtista() || batalla.perdedor.getIdArtista()==artista.getIdArtista()){
                    if(!batalla.sin_empezar){
                        batallas.add(batalla);
                    }
                }
            }
            // Sorts in reverse of Batalla_FMS's natural ordering, and the first five are then
            // kept.
            Collections.sort(batallas, Collections.<Batalla_FMS>reverseOrder());
            if(batallas.size()>5){
                // The sublist is copied so the returned list does not depend on the longer one.
                return new ArrayList<>(batallas.subList(0, 5));
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return batallas;
    }


    public static void CargarEstadisticasPersonales(Artista artista){
        try{
            // Fresh lists replace the old ones, so the previous artist's counts are dropped rather
            // than mixed in.
            participaciones = new ArrayList<>();
            victorias = new ArrayList<>();
            derrotas = new ArrayList<>();
            // A failure on one battle is caught inside the loop, so the remaining battles are
            // still counted.
            for (BatallasConjuntas batallasConjuntas : artista.batallasDeAño(0)) {
                try {

                    ArrayList<Artista> oponentes = batallasConjuntas.oponentes(artista);
                    for(Artista a : oponentes){
                        // Every opponent in every battle counts, whatever the result. If X faces
                        // the artist in three battles, participaciones holds X with 3.
                        EncontrarEnLista(participaciones, a);
                    }

                    // Battles with modo 2, or with no winners, only add to participaciones.
                    // Continuing the example, if two of the three battles against X were won,
                    // victorias holds X with 2.
                    if(batallasConjuntas.modo!=2 && batallasConjuntas.ganadores().size()>0){
                        if(batallasConjuntas.ganadores().contains(artista)){
                            for(Artista a : oponentes){
                                EncontrarEnLista(victorias, a);
                            }
                        }
                        if(batallasConjuntas.perdedores().contains(artista)){
                            for(Artista a : oponentes){
                                EncontrarEnLista(derrotas, a);
                            }
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public static Artista MasBatallasContra(){
        try{
            Collections.sort(participaciones, new Comparator<ArtistasVictorias>() {
                @Override
                public int compare(ArtistasVictorias artistaVictorias, ArtistasVictorias t1) {
                    // Sorts in descending order of count. Collections.sort is stable, so tied
                    // opponents keep the order in which they were first met.
                    return new Integer(t1.victorias).compareTo(artistaVictorias.victorias);
                }
            });
            // With no entries, get(0) throws, and the catch returns a new empty Artista instead.
            return participaciones.get(0).artista;
        }catch (Exception e){
            e.printStackTrace();
            return new Artista();
        }
    }


    public static Artista MasVictoriasContra(){
        try{
            // Same descending sort as MasBatallasContra, applied to the victorias list.
            Collections.sort(victorias, new Comparator<ArtistasVictorias>() {
                @Override
                public int compare(ArtistasVictorias artistaVictorias, ArtistasVictorias t1) {
                    return new Integer(t1.victorias).compareTo(artistaVictorias.victorias);
                }
            });
            return victorias.get(0).artista;
        }catch (Exception e){
            e.printStackTrace();
            return new Artista();
        }
    }


    public static Artista MasDerrotasContra(){
        try{
            // Same descending sort, applied to the derrotas list.
            Collections.sort(derrotas, new Comparator<ArtistasVictorias>() {
                @Override
                public int compare(ArtistasVictorias artistaVictorias, ArtistasVictorias t1) {
                    return new Integer(t1.victorias).compareTo(artistaVictorias.victorias);
                }
            });
            return derrotas.get(0).artista;
        }catch (Exception e){
            e.printStackTrace();
            return new Artista();
        }
    }


    public static ArrayList<ArtistasVictorias> MasBatallasContraList(){
        try{
            // The shared list is sorted in place and returned itself. Its order therefore also
            // changes what MasBatallasContra reads, and the reverse holds too.
            Collections.sort(participaciones, new Comparator<ArtistasVictorias>() {
                @Override
                public int compare(ArtistasVictorias artistaVictorias, ArtistasVictorias t1) {
                    return new Integer(t1.victorias).compareTo(artistaVictorias.victorias);
                }
            });
            return participaciones;
        }catch (Exception e){
            e.printStackTrace();
            return new ArrayList<>();
        }
    }


    public static ArrayList<ArtistasVictorias> MasVictoriasContraList(){
        try{
            // Sorts and returns the shared victorias list in place, in descending order of count.
            Collections.sort(victorias, new Comparator<ArtistasVictorias>() {
                @Override
                public int compare(ArtistasVictorias artistaVictorias, ArtistasVictorias t1) {
                    return new Integer(t1.victorias).compareTo(artistaVictorias.victorias);
                }
            });
            return victorias;
        }catch (Exception e){
            e.printStackTrace();
            return new ArrayList<>();
        }
    }


    public static ArrayList<ArtistasVictorias> MasDerrotasContraList(){
        try{
            // Sorts and returns the shared derrotas list in place, in descending order of count.
            Collections.sort(derrotas, new Comparator<ArtistasVictorias>() {
                @Override
                public int compare(ArtistasVictorias artistaVictorias, ArtistasVictorias t1) {
                    return new Integer(t1.victorias).compareTo(artistaVictorias.victorias);
                }
            });
            return derrotas;
        }catch (Exception e){
            e.printStackTrace();
            return new ArrayList<>();
        }
    }


    /**
     * Adds one to the opponent's counter in lista, matching by id rather than equals. If no entry
     * exists yet, it appends one starting at 1.
     */
    private static void EncontrarEnLista(ArrayList<ArtistasVictorias> lista, Artista artista){
        try{
            boolean existe = false;
            for(ArtistasVictorias artistasVictorias : lista){
                if(artistasVictorias.artista.getIdArtista()==artista.getIdArtista()){
                    artistasVictorias.victorias++;
                    existe = true;
                    break;
                }
            }
            if(!existe){
                ArtistasVictorias artistasVictorias = new ArtistasVictorias();
                artistasVictorias.victorias=1;
                artistasVictorias.artista = artista;
                lista.add(artistasVictorias);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
