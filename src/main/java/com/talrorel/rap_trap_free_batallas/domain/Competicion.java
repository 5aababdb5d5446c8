/*
 * Models one competition keyed by idCompeticion and answers queries over its ediciones list: which
 * countries and years appear, which editions fall in a given year, rank group or country, and who
 * won. The filter helpers edicionesRango and edicionesAño feed the larger reports
 * (ordenCronologico, ganadoresEdiciones and ganadoresBatallas), which turn each edition's winners
 * into per-artist rows. The edition-win reports split editions by rango 1, 2, 3 and 0 and sort
 * each group. They put a negative-id header row in front of each non-empty group and join the
 * groups in that order. Every public query catches any Exception, prints its stack trace and
 * returns the result list as it stood at that point.
 */
package com.talrorel.rap_trap_free_batallas.domain;

import com.talrorel.rap_trap_free_batallas._propiedades.Datos;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.FMS_Ranking;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Natural order and equality both go by idCompeticion only. Two instances with the same id are
 * therefore interchangeable in sorted lists, contains checks and hash-based collections, whatever
 * their other fields hold.
 */
public class Competicion implements Comparable<Competicion>
{

    /**
     * Identity of the competition: equals, hashCode and compareTo read only this value, and 0
     * makes fotoCompeticion pick the fixed fms image path.
     */
    public int             idCompeticion            = 0;
    public String          nombre                   = "";
    public boolean         popular                  = false;
    public boolean         cargado                  = false;
    public ArrayList<Montaje> montajes                 = new ArrayList<Montaje>();
    /**
     * Source list for every query in this class; each query reads whatever editions are present at
     * call time, and edicionesAño(0) and the methods that call it with 0 sort this list in place.
     */
    public ArrayList<Edicion> ediciones                = new ArrayList<Edicion>();
    public boolean         en_moderacion            = false;
    /**
     * Set to true only by the Rango constructor; every other constructor leaves it false.
     */
    public boolean         titulo_ranking_rango     = false;
    /**
     * Starts as a fresh Rango, so it is non-null for instances built with the id or no-argument
     * constructors.
     */
    public FMS_Ranking.Rango ranking_rango          = new FMS_Ranking.Rango();
    public int             puntos_obtenidos         = 0;

    /**
     * Only sets the id; ediciones starts empty, so every query returns empty results until
     * editions are added to the list.
     */
    public Competicion (int id)
    {

        this.idCompeticion = id;
    }
    /**
     * Builds an instance from a ranking range. idCompeticion stays 0, so the instance equals any
     * other id-0 instance, including one built with the no-argument constructor, and
     * fotoCompeticion returns the id-0 image for it.
     */
    public Competicion (FMS_Ranking.Rango rango)
    {

        this.ranking_rango = rango;

        this.titulo_ranking_rango = true;
    }


    /**
     * Builds an image URL by appending a relative path to Datos.url_server. Id 0 maps to a fixed
     * file; any other id maps to competiciones/<id>.png, so id 12 ends in
     * "media/batallas/competiciones/12.png".
     */
    public String fotoCompeticion ()
    {

        try
        {

            if (this.idCompeticion == 0) // fms
            {

                return Datos.url_server + "media/batallas/fms/0.png";
            }
            return Datos.url_server + "media/batallas/competiciones/" + this.idCompeticion + ".png";
        }
        catch (Exception e)
        {

            e.printStackTrace();
        }
        // Reached only when the try block throws an Exception; callers then get "-" instead of a
        // URL.
        return "-";
    }

    // Constructor convensional
    public Competicion ()
    {

    }

    /**
     * Ascending by idCompeticion, using comparisons rather than subtraction so large or negative
     * ids cannot overflow; for ids 3 versus 7 both checks fail and the method returns -1.
     */
    @Override
    public int compareTo (Competicion c)
    {

        try
        {

            if (this.idCompeticion > c.idCompeticion)
                return 1;
            else if (this.idCompeticion == c.idCompeticion)
                return 0;
        }
        catch (Exception e)
        {

            e.printStackTrace();
        }
        // Reached both when this id is smaller and when c is null, because the
        // NullPointerException is caught and printed; a null argument therefore sorts as greater
        // than this.
        return -1;
    }


    /**
     * True only for another Competicion with the same idCompeticion; null and objects of other
     * types give false.
     */
    @Override public boolean equals (Object obj)
    {

        boolean result = false;
        if (obj != null)
        {
            try
            {
                if (obj instanceof Competicion)
                {
                    Competicion comp = (Competicion) obj;
                    if (this.idCompeticion == comp.idCompeticion)
                        result = true;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public int hashCode ()
    {

        // The id itself is the hash, which keeps it consistent with equals: equal ids always give
        // equal hashes.
        return this.idCompeticion;
    }

    /**
     * Collects the distinct nacionalidad of every participant across all editions, in the order
     * first seen, and then reorders them.
     */
    public ArrayList<Pais> paisesParticipantes ()
    {

        ArrayList<Pais> listaPaises = new ArrayList<Pais>();
        try
        {
            for (Edicion e : this.ediciones)
            {
                ArrayList<Artista> listaArtistas = e.participantes();
                for (Artista art : listaArtistas)
                {

                    // contains relies on Pais.equals, so that method decides what counts as the
                    // same country; a null nacionalidad is added once like any other value.
                    if (!listaPaises.contains(art.nacionalidad))
                        listaPaises.add(art.nacionalidad);
                }
            }

            // Descending by the natural order of Pais; if the sort throws, the caught exception
            // leaves the de-duplicated list in insertion order.
            Collections.sort(listaPaises, Collections.reverseOrder());

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return listaPaises;
    }

    /**
     * Distinct years of all editions, newest first; editions in 2019, 2021 and 2019 give [2021,
     * 2019]. contains works here because autoboxed Integers compare by value with equals.
     */
    public ArrayList<Integer> AñosDeLaCompeticion ()
    {

        ArrayList<Integer> listIntg = new ArrayList<Integer>();
        try
        {
            for (Edicion e : this.ediciones)
            {
                int año = e.conseguirAño();
                if (!listIntg.contains(año))
                    listIntg.add(año);
            }

            Collections.sort(listIntg, Collections.reverseOrder());

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return listIntg;
    }

    /**
     * Same as the no-argument version, but keeps only editions held in the given country and skips
     * editions with rango 1.
     */
    public ArrayList<Integer> AñosDeLaCompeticion (Pais pais)
    {

        ArrayList<Integer> listIntg = new ArrayList<Integer>();
        try
        {
            for (Edicion e : this.ediciones)
            {
                // Countries are matched by idPais, not object identity; a null ubicacion or pais
                // throws, and the method returns the years collected so far, unsorted.
                if ((e.ubicacion.pais.idPais == pais.idPais) && (e.rango != 1))
                {
                    int año = e.conseguirAño();
                    if (!listIntg.contains(año))
                    {
                        listIntg.add(año);
                    }
                }
            }

            Collections.sort(listIntg, Collections.reverseOrder());

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return listIntg;
    }

    /**
     * Editions whose conseguirAño equals año, in Edicion's natural order; unlike edicionesAño, 0
     * is not a wildcard here and matches only editions whose year is 0.
     */
    public ArrayList<Edicion> EdicionesCompeAñoEspefico (int año)
    {

        ArrayList<Edicion> ediciones_res = new ArrayList<Edicion>();
        try
        {
            for (Edicion e : this.ediciones)
            {
                if (e.conseguirAño() == año)
                    ediciones_res.add(e);
            }
            Collections.sort(ediciones_res);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return ediciones_res;
    }

    /**
     * Adds the idPais match and drops rango 1 editions, as AñosDeLaCompeticion(Pais) does, so the
     * two agree on which years have editions for a country.
     */
    public ArrayList<Edicion> EdicionesCompeAñoEspefico (int año, Pais pais)
    {

        ArrayList<Edicion> ediciones_res = new ArrayList<Edicion>();
        try
        {
            for (Edicion e : this.ediciones)
            {
                if ((e.conseguirAño() == año) && (e.ubicacion.pais.idPais == pais.idPais) && (e.rango != 1))
                    ediciones_res.add(e);
            }
            Collections.sort(ediciones_res);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return ediciones_res;
    }

    /**
     * Editions whose rango equals the argument, optionally limited to one year; año 0 means any
     * year. With rango 2 and año 2020, only rango-2 editions whose conseguirAño is 2020 are kept.
     * The result is always a new list, so its sort leaves this.ediciones untouched.
     */
    public ArrayList<Edicion> edicionesRango (int rango, int año)
    {

        ArrayList<Edicion> ediciones_res = new ArrayList<Edicion>();
        try
        {

            if (año == 0)
            {
                for (Edicion e : this.ediciones)
                {
                    if (e.rango == rango)
                        ediciones_res.add(e);
                }
            }
            else
            {
                for (Edicion e : this.ediciones)
                {
                    if ((e.rango == rango) && (e.conseguirAño() == año))
                        ediciones_res.add(e);
                }
            }
            Collections.sort(ediciones_res);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return ediciones_res;
    }


    /**
     * Editions of one year, or every edition when año is 0, sorted by Edicion's natural order.
     */
    public ArrayList<Edicion> edicionesAño (int año)
    {

        ArrayList<Edicion> ediciones_res = new ArrayList<Edicion>();
        try
        {
            if (año == 0) // son todas
            {
                // Aliases the field instead of copying it. The sort below therefore reorders
                // this.ediciones itself, and any change a caller makes to the returned list
                // changes the competition.
                ediciones_res = this.ediciones;
            }
            else
            {
                for (Edicion e : this.ediciones)
                {
                    if (e.conseguirAño() == año)
                        ediciones_res.add(e);
                }
            }
            Collections.sort(ediciones_res);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return ediciones_res;
    }

    /**
     * Lists every (winner, edition) pair, one row per winner of each edition, grouped by rango.
     * Each group is sorted by ArtistaEdicionGanada's natural order and gets a header row if it is
     * non-empty. The groups are then appended in the order 1, 2, 3, 0.
     */
    public ArrayList<ArtistaEdicionGanada> ordenCronologico ()
    {

        ArrayList<ArtistaEdicionGanada> listaEjes_final = new ArrayList<ArtistaEdicionGanada>();

        try
        {
            // rango 0 is a filter value here, like 1 to 3, not "all editions"; an edition whose
            // rango is outside 0 to 3 appears in no group.
            ArrayList<Edicion> listaTatalEdiciones = edicionesRango(0, 0);

            ArrayList<Edicion> listaTatalEdicionesInterNacionales = edicionesRango(1, 0);

            ArrayList<Edicion> listaTatalEdicionesEspeciales = edicionesRango(2, 0);
            ArrayList<Edicion> listaTatalEdicionesTemporadas = edicionesRango(3, 0);

            ArrayList<ArtistaEdicionGanada> listaEdicionesGanadas_All = new ArrayList<ArtistaEdicionGanada>();
            ArrayList<ArtistaEdicionGanada> listaEdicionesGanadasInter = new ArrayList<ArtistaEdicionGanada>();
            ArrayList<ArtistaEdicionGanada> listaEdicionesGanadasEspeciales = new ArrayList<ArtistaEdicionGanada>();
            ArrayList<ArtistaEdicionGanada> listaEdicionesGanadasTemporadas = new ArrayList<ArtistaEdicionGanada>();

            // rango 0
            for (Edicion edic : listaTatalEdiciones)
            {
                // An edition with several winners yields one row per winner, each carrying the
                // edition and its year in temporada.
                ArrayList<Artista> listaArtis = edic.gandores();
                for (Artista ar : listaArtis)
                {
                    ArtistaEdicionGanada mod = new ArtistaEdicionGanada();
                    mod.artista = ar;
                    mod.temporada = edic.conseguirAño();
                    mod.edicion = edic;
                    listaEdicionesGanadas_All.add(mod);
                }
            }

            // rango 1
            for (Edicion edic : listaTatalEdicionesInterNacionales)
            {
                ArrayList<Artista> listaArtis = edic.gandores();
                for (Artista ar : listaArtis)
                {
                    ArtistaEdicionGanada mod = new ArtistaEdicionGanada();
                    mod.artista = ar;
                    mod.temporada = edic.conseguirAño();
                    mod.edicion = edic;
                    listaEdicionesGanadasInter.add(mod);
                }
            }

            // rango 2
            for (Edicion edic : listaTatalEdicionesEspeciales)
            {
                ArrayList<Artista> listaArtis = edic.gandores();
                for (Artista ar : listaArtis)
                {
                    ArtistaEdicionGanada mod = new ArtistaEdicionGanada();
                    mod.artista = ar;
                    mod.temporada = edic.conseguirAño();
                    mod.edicion = edic;
                    listaEdicionesGanadasEspeciales.add(mod);
                }
            }

            // rango 3
            for (Edicion edic : listaTatalEdicionesTemporadas)
            {
                ArrayList<Artista> listaArtis = edic.gandores();
                for (Artista ar : listaArtis)
                {
                    ArtistaEdicionGanada mod = new ArtistaEdicionGanada();
                    mod.artista = ar;
                    mod.temporada = edic.conseguirAño();
                    mod.edicion = edic;
                    listaEdicionesGanadasTemporadas.add(mod);
                }
            }

            /**
             * Ordenaciones
             */

            Collections.sort(listaEdicionesGanadas_All);
            Collections.sort(listaEdicionesGanadasInter);
            Collections.sort(listaEdicionesGanadasEspeciales);
            Collections.sort(listaEdicionesGanadasTemporadas);

            /**
             * Finalmente se añaden las listas
             * 
             *      Estan agrupadas por rango, no por temporadas;
             *      cada grupo no vacio empieza con una cabecera de id negativo
             */

            if (listaEdicionesGanadasInter.size() > 0)
            {
                // Headers are inserted after sorting so the sort cannot move them. Ids -1, -2, -3
                // and -4 mark rango 1, 2, 3 and 0. An empty group gets no header, so readers must
                // find group starts by these ids, not by position.
                listaEdicionesGanadasInter.add(0, new ArtistaEdicionGanada(-1));
            }
            if (listaEdicionesGanadasEspeciales.size() > 0)
            {
                listaEdicionesGanadasEspeciales.add(0, new ArtistaEdicionGanada(-2));
            }
            if (listaEdicionesGanadasTemporadas.size() > 0)
            {
                listaEdicionesGanadasTemporadas.add(0, new ArtistaEdicionGanada(-3));
            }
            if (listaEdicionesGanadas_All.size() > 0)
            {
                listaEdicionesGanadas_All.add(0, new ArtistaEdicionGanada(-4));
            }

            // The append order fixes the output layout: one rango-1 win and two rango-0 wins give
            // [-1, win, -4, win, win].
            listaEjes_final.addAll(listaEdicionesGanadasInter);
            listaEjes_final.addAll(listaEdicionesGanadasEspeciales);
            listaEjes_final.addAll(listaEdicionesGanadasTemporadas);
            listaEjes_final.addAll(listaEdicionesGanadas_All);
            /**
             * Orden final: rango 1, 2, 3 y 0
             */
        }
        catch (Exception e)
        {
            // An exception before the addAll calls returns an empty list, because listaEjes_final
            // is only filled at the very end.
            e.printStackTrace();
        }

        return listaEjes_final;
    }


    /**
     * Same grouping, sorting and headers as ordenCronologico(), but a row is kept only when the
     * winner's nacionalidad has the given idPais; the edition's own location is not checked.
     */
    public ArrayList<ArtistaEdicionGanada> ordenCronologico (Pais pais)
    {

        ArrayList<ArtistaEdicionGanada> listaEjes_final = new ArrayList<ArtistaEdicionGanada>();

        try
        {
            // Editions are fetched with año 0, so every year counts; the country filter is applied
            // later, winner by winner.
            ArrayList<Edicion> listaTatalEdiciones = edicionesRango(0, 0);

            ArrayList<Edicion> listaTatalEdicionesInterNacionales = edicionesRango(1, 0);

            ArrayList<Edicion> listaTatalEdicionesEspeciales = edicionesRango(2, 0);
            ArrayList<Edicion> listaTatalEdicionesTemporadas = edicionesRango(3, 0);

            ArrayList<ArtistaEdicionGanada> listaEdicionesGanadas_All = new ArrayList<ArtistaEdicionGanada>();
            ArrayList<ArtistaEdicionGanada> listaEdicionesGanadasInter = new ArrayList<ArtistaEdicionGanada>();
            ArrayList<ArtistaEdicionGanada> listaEdicionesGanadasEspeciales = new ArrayList<ArtistaEdicionGanada>();
            ArrayList<ArtistaEdicionGanada> listaEdicionesGanadasTemporadas = new ArrayList<ArtistaEdicionGanada>();

            // rango 0
            for (Edicion edic : listaTatalEdiciones)
            {
                ArrayList<Artista> listaArtis = edic.gandores();
                for (Artista ar : listaArtis)
                {
                    // Filtering is per winner, so a win shared by artists from different countries
                    // contributes only the matching artist's row; a winner with a null
                    // nacionalidad throws, and the whole method returns an empty list.
                    if (ar.nacionalidad.idPais == pais.idPais)
                    {
                        ArtistaEdicionGanada mod = new ArtistaEdicionGanada();
                        mod.artista = ar;
                        mod.temporada = edic.conseguirAño();
                        mod.edicion = edic;
                        listaEdicionesGanadas_All.add(mod);
                    }
                }
            }

            // rango 1
            for (Edicion edic : listaTatalEdicionesInterNacionales)
            {
                ArrayList<Artista> listaArtis = edic.gandores();
                for (Artista ar : listaArtis)
                {
                    if (ar.nacionalidad.idPais == pais.idPais)
                    {
                        ArtistaEdicionGanada mod = new ArtistaEdicionGanada();
                        mod.artista = ar;
                        mod.temporada = edic.conseguirAño();
                        mod.edicion = edic;
                        listaEdicionesGanadasInter.add(mod);
                    }
                }
            }

            // rango 2
            for (Edicion edic : listaTatalEdicionesEspeciales)
            {
                ArrayList<Artista> listaArtis = edic.gandores();
                for (Artista ar : listaArtis)
                {
                    if (ar.nacionalidad.idPais == pais.idPais)
                    {
                        ArtistaEdicionGanada mod = new ArtistaEdicionGanada();
                        mod.artista = ar;
                        mod.temporada = edic.conseguirAño();
                        mod.edicion = edic;
                        listaEdicionesGanadasEspeciales.add(mod);
                    }
                }
            }

            // rango 3
            for (Edicion edic : listaTatalEdicionesTemporadas)
            {
                ArrayList<Artista> listaArtis = edic.gandores();
                for (Artista ar : listaArtis)
                {
                    if (ar.nacionalidad.idPais == pais.idPais)
                    {
                        ArtistaEdicionGanada mod = new ArtistaEdicionGanada();
                        mod.artista = ar;
                        mod.temporada = edic.conseguirAño();
                        mod.edicion = edic;
                        listaEdicionesGanadasTemporadas.add(mod);
                    }
                }
            }

            /**
             * Ordenaciones
             */

            Collections.sort(listaEdicionesGanadas_All);
            Collections.sort(listaEdicionesGanadasInter);
            Collections.sort(listaEdicionesGanadasEspeciales);
            Collections.sort(listaEdicionesGanadasTemporadas);

            /**
             * Finalmente se añaden las listas
             * 
             *      Estan agrupadas por rango, no por temporadas;
             *      cada grupo no vacio empieza con una cabecera de id negativo
             */

            if (listaEdicionesGanadasInter.size() > 0)
            {
                listaEdicionesGanadasInter.add(0, new ArtistaEdicionGanada(-1));
            }
            if (listaEdicionesGanadasEspeciales.size() > 0)
            {
                listaEdicionesGanadasEspeciales.add(0, new ArtistaEdicionGanada(-2));
            }
            if (listaEdicionesGanadasTemporadas.size() > 0)
            {
                listaEdicionesGanadasTemporadas.add(0, new ArtistaEdicionGanada(-3));
            }
            if (listaEdicionesGanadas_All.size() > 0)
            {
                listaEdicionesGanadas_All.add(0, new ArtistaEdicionGanada(-4));
            }

            listaEjes_final.addAll(listaEdicionesGanadasInter);
            listaEjes_final.addAll(listaEdicionesGanadasEspeciales);
            listaEjes_final.addAll(listaEdicionesGanadasTemporadas);
            listaEjes_final.addAll(listaEdicionesGanadas_All);
            /**
             * Orden final: rango 1, 2, 3 y 0
             */
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return listaEjes_final;
    }

    /**
     * 
     * @param año,
     *            si año = 0, se cuentan todas las ediciones
     */
    public ArrayList<ArtistasVictorias> ganadoresEdiciones (int año)
    {

        // Counts edition wins per artist separately inside each rango group, so one artist can
        // appear in several groups with different counts; the year filter is left to
        // edicionesRango.
        ArrayList<ArtistasVictorias> listaEjes_final = new ArrayList<ArtistasVictorias>();

        try
        {
            ArrayList<Edicion> listaTatalEdiciones = edicionesRango(0, año);
            ArrayList<Edicion> listaTatalEdicionesInterNacionales = edicionesRango(1, año);
            ArrayList<Edicion> listaTatalEdicionesEspeciales = edicionesRango(2, año);
            ArrayList<Edicion> listaTatalEdicionesTemporadas = edicionesRango(3, año);

            ArrayList<ArtistasVictorias> listaVictoria_All = new ArrayList<ArtistasVictorias>();
            ArrayList<ArtistasVictorias> listaVictoria_Inter = new ArrayList<ArtistasVictorias>();
            ArrayList<ArtistasVictorias> listaVictoria_Especiales = new ArrayList<ArtistasVictorias>();
            ArrayList<ArtistasVictorias> listaVictoria_Temporadas = new ArrayList<ArtistasVictorias>();

            // rango 0
            for (Edicion edic : listaTatalEdiciones)
            {
                ArrayList<Artista> listaArtis = edic.gandores();
                for (Artista ar : listaArtis)
                {
                    boolean flag = false;
                    for (ArtistasVictorias av : listaVictoria_All)
                    {
                        // A linear search by getIdArtista merges repeat winners. If artist 7 wins
                        // two rango-0 editions and artist 9 wins one, the group holds 7 with 2
                        // victorias and 9 with 1.
                        if (av.artista.getIdArtista() == ar.getIdArtista())
                        {
                            av.victorias++;
                            flag = true;
                            break;
                        }
                    }
                    if (!flag)
                    {
                        // The first win creates the row with victorias 1, and later wins for the
                        // same id only increment it. The Artista object kept is therefore the one
                        // from the first edition in sorted order.
                        ArtistasVictorias mod = new ArtistasVictorias();
                        mod.artista = ar;
                        mod.victorias = 1;
                        listaVictoria_All.add(mod);
                    }
                }
            }

            // rango 1
            for (Edicion edic : listaTatalEdicionesInterNacionales)
            {
                ArrayList<Artista> listaArtis = edic.gandores();
                for (Artista ar : listaArtis)
                {
                    boolean flag = false;
                    for (ArtistasVictorias av : listaVictoria_Inter)
                    {
                        if (av.artista.getIdArtista() == ar.getIdArtista())
                        {
                            av.victorias++;
                            flag = true;
                            break;
                        }
                    }
                    if (!flag)
                    {
                        ArtistasVictorias mod = new ArtistasVictorias();
                        mod.artista = ar;
                        mod.victorias = 1;
                        listaVictoria_Inter.add(mod);
                    }
                }
            }

            // rango 2
            for (Edicion edic : listaTatalEdicionesEspeciales)
            {
                ArrayList<Artista> listaArtis = edic.gandores();
                for (Artista ar : listaArtis)
                {
                    boolean flag = false;
                    for (ArtistasVictorias av : listaVictoria_Especiales)
                    {
                        if (av.artista.getIdArtista() == ar.getIdArtista())
                        {
                            av.victorias++;
                            flag = true;
                            break;
                        }
                    }
                    if (!flag)
                    {
                        ArtistasVictorias mod = new ArtistasVictorias();
                        mod.artista = ar;
                        mod.victorias = 1;
                        listaVictoria_Especiales.add(mod);
                    }
                }
            }

            // rango 3
            for (Edicion edic : listaTatalEdicionesTemporadas)
            {
                ArrayList<Artista> listaArtis = edic.gandores();
                for (Artista ar : listaArtis)
                {
                    boolean flag = false;
                    for (ArtistasVictorias av : listaVictoria_Temporadas)
                    {
                        if (av.artista.getIdArtista() == ar.getIdArtista())
                        {
                            av.victorias++;
                            flag = true;
                            break;
                        }
                    }
                    if (!flag)
                    {
                        ArtistasVictorias mod = new ArtistasVictorias();
                        mod.artista = ar;
                        mod.victorias = 1;
                        listaVictoria_Temporadas.add(mod);
                    }
                }
            }

            // Each group is sorted in its own try, so an exception in one comparison leaves the
            // other groups unaffected and still lets the headers and concatenation run.
            try
            {
                Collections.sort(listaVictoria_All);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                Collections.sort(listaVictoria_Inter);
            }
            catch (Exception e)
            {

                e.printStackTrace();
            }
            try
            {
                Collections.sort(listaVictoria_Especiales);
            }
            catch (Exception e)
            {

                e.printStackTrace();
            }
            try
            {

                Collections.sort(listaVictoria_Temporadas);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // cada grupo no vacio empieza con una cabecera de id negativo
            if (listaVictoria_All.size() > 0)
            {
                // Rango 0 uses -100 here, not the -4 used by ordenCronologico, so consumers of the
                // two lists must check different ids for that group.
                listaVictoria_All.add(0, new ArtistasVictorias(-100));
            }

            if (listaVictoria_Inter.size() > 0)
            {
                listaVictoria_Inter.add(0, new ArtistasVictorias(-1));
            }
            if (listaVictoria_Especiales.size() > 0)
            {
                listaVictoria_Especiales.add(0, new ArtistasVictorias(-2));
            }
            if (listaVictoria_Temporadas.size() > 0)
            {
                listaVictoria_Temporadas.add(0, new ArtistasVictorias(-3));
            }

            // Same group order as ordenCronologico: rango 1, 2, 3, then 0.
            listaEjes_final.addAll(listaVictoria_Inter);
            listaEjes_final.addAll(listaVictoria_Especiales);
            listaEjes_final.addAll(listaVictoria_Temporadas);
            listaEjes_final.addAll(listaVictoria_All);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return listaEjes_final;
    }

    /**
     * Per-artist edition wins across every year, limited to winners whose nacionalidad matches
     * pais by idPais; rows, headers and group order follow ganadoresEdiciones(int).
     */
    public ArrayList<ArtistasVictorias> ganadoresEdiciones (Pais pais)
    {

        ArrayList<ArtistasVictorias> listaEjes_final = new ArrayList<ArtistasVictorias>();

        try
        {
            ArrayList<Edicion> listaTatalEdiciones = edicionesRango(0, 0);
            ArrayList<Edicion> listaTatalEdicionesInterNacionales = edicionesRango(1, 0);
            ArrayList<Edicion> listaTatalEdicionesEspeciales = edicionesRango(2, 0);
            ArrayList<Edicion> listaTatalEdicionesTemporadas = edicionesRango(3, 0);

            ArrayList<ArtistasVictorias> listaVictoria_All = new ArrayList<ArtistasVictorias>();
            ArrayList<ArtistasVictorias> listaVictoria_Inter = new ArrayList<ArtistasVictorias>();
            ArrayList<ArtistasVictorias> listaVictoria_Especiales = new ArrayList<ArtistasVictorias>();
            ArrayList<ArtistasVictorias> listaVictoria_Temporadas = new ArrayList<ArtistasVictorias>();

            // rango 0
            for (Edicion edic : listaTatalEdiciones)
            {
                ArrayList<Artista> listaArtis = edic.gandores();
                for (Artista ar : listaArtis)
                {
                    // The country test wraps the whole count step, so non-matching winners neither
                    // create nor increment a row; a null nacionalidad throws and empties the
                    // result.
                    if (ar.nacionalidad.idPais == pais.idPais)
                    {
                        boolean flag = false;
                        for (ArtistasVictorias av : listaVictoria_All)
                        {
                            if (av.artista.getIdArtista() == ar.getIdArtista())
                            {
                                av.victorias++;
                                flag = true;
                                break;
                            }
                        }
                        if (!flag)
                        {
                            ArtistasVictorias mod = new ArtistasVictorias();
                            mod.artista = ar;
                            mod.victorias = 1;
                            listaVictoria_All.add(mod);
                        }
                    }
                }
            }

            // rango 1
            for (Edicion edic : listaTatalEdicionesInterNacionales)
            {
                ArrayList<Artista> listaArtis = edic.gandores();
                for (Artista ar : listaArtis)
                {
                    if (ar.nacionalidad.idPais == pais.idPais)
                    {
                        boolean flag = false;
                        for (ArtistasVictorias av : listaVictoria_Inter)
                        {
                            if (av.artista.getIdArtista() == ar.getIdArtista())
                            {
                                av.victorias++;
                                flag = true;
                                break;
                            }
                        }
                        if (!flag)
                        {
                            ArtistasVictorias mod = new ArtistasVictorias();
                            mod.artista = ar;
                            mod.victorias = 1;
                            listaVictoria_Inter.add(mod);
                        }
                    }
                }
            }

            // rango 2
            for (Edicion edic : listaTatalEdicionesEspeciales)
            {
                ArrayList<Artista> listaArtis = edic.gandores();
                for (Artista ar : listaArtis)
                {
                    if (ar.nacionalidad.idPais == pais.idPais)
                    {
                        boolean flag = false;
                        for (ArtistasVictorias av : listaVictoria_Especiales)
                        {
                            if (av.artista.getIdArtista() == ar.getIdArtista())
                            {
                                av.victorias++;
                                flag = true;
                                break;
                            }
                        }
                        if (!flag)
                        {
                            ArtistasVictorias mod = new ArtistasVictorias();
                            mod.artista = ar;
                            mod.victorias = 1;
                            listaVictoria_Especiales.add(mod);
                        }
                    }
                }
            }

            // rango 3
            for (Edicion edic : listaTatalEdicionesTemporadas)
            {
                ArrayList<Artista> listaArtis = edic.gandores();
                for (Artista ar : listaArtis)
                {
                    if (ar.nacionalidad.idPais == pais.idPais)
                    {
                        boolean flag = false;
                        for (ArtistasVictorias av : listaVictoria_Temporadas)
                        {
                            if (av.artista.getIdArtista() == ar.getIdArtista())
                            {
                                av.victorias++;
                                flag = true;
                                break;
                            }
                        }
                        if (!flag)
                        {
                            ArtistasVictorias mod = new ArtistasVictorias();
                            mod.artista = ar;
                            mod.victorias = 1;
                            listaVictoria_Temporadas.add(mod);
                        }
                    }
                }
            }

            // These sorts share the outer try, so an exception in any of them skips the header and
            // concatenation steps, and the method returns an empty list.
            Collections.sort(listaVictoria_All);
            Collections.sort(listaVictoria_Inter);
            Collections.sort(listaVictoria_Especiales);
            Collections.sort(listaVictoria_Temporadas);

            if (listaVictoria_All.size() > 0)
            {
                listaVictoria_All.add(0, new ArtistasVictorias(-100));
            }
            if (listaVictoria_Inter.size() > 0)
            {
                listaVictoria_Inter.add(0, new ArtistasVictorias(-1));
            }
            if (listaVictoria_Especiales.size() > 0)
            {
                listaVictoria_Especiales.add(0, new ArtistasVictorias(-2));
            }
            if (listaVictoria_Temporadas.size() > 0)
            {
                listaVictoria_Temporadas.add(0, new ArtistasVictorias(-3));
            }

            listaEjes_final.addAll(listaVictoria_Inter);
            listaEjes_final.addAll(listaVictoria_Especiales);
            listaEjes_final.addAll(listaVictoria_Temporadas);
            listaEjes_final.addAll(listaVictoria_All);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return listaEjes_final;
    }

    /**
     * Combines both filters: edicionesRango limits each group to year, with 0 meaning any year,
     * and each winner must match pais by idPais. With year 0 the result matches
     * ganadoresEdiciones(pais).
     */
    public ArrayList<ArtistasVictorias> ganadoresEdiciones (Pais pais, int year)
    {

        ArrayList<ArtistasVictorias> listaEjes_final = new ArrayList<ArtistasVictorias>();

        try
        {
            ArrayList<Edicion> listaTatalEdiciones = edicionesRango(0, year);
            ArrayList<Edicion> listaTatalEdicionesInterNacionales = edicionesRango(1, year);
            ArrayList<Edicion> listaTatalEdicionesEspeciales = edicionesRango(2, year);
            ArrayList<Edicion> listaTatalEdicionesTemporadas = edicionesRango(3, year);

            ArrayList<ArtistasVictorias> listaVictoria_All = new ArrayList<ArtistasVictorias>();
            ArrayList<ArtistasVictorias> listaVictoria_Inter = new ArrayList<ArtistasVictorias>();
            ArrayList<ArtistasVictorias> listaVictoria_Especiales = new ArrayList<ArtistasVictorias>();
            ArrayList<ArtistasVictorias> listaVictoria_Temporadas = new ArrayList<ArtistasVictorias>();

            // rango 0
            for (Edicion edic : listaTatalEdiciones)
            {
                ArrayList<Artista> listaArtis = edic.gandores();
                for (Artista ar : listaArtis)
                {
                    if (ar.nacionalidad.idPais == pais.idPais)
                    {
                        boolean flag = false;
                        for (ArtistasVictorias av : listaVictoria_All)
                        {
                            if (av.artista.getIdArtista() == ar.getIdArtista())
                            {
                                av.victorias++;
                                flag = true;
                                break;
                            }
                        }
                        if (!flag)
                        {
                            ArtistasVictorias mod = new ArtistasVictorias();
                            mod.artista = ar;
                            mod.victorias = 1;
                            listaVictoria_All.add(mod);
                        }
                    }
                }
            }

            // rango 1
            for (Edicion edic : listaTatalEdicionesInterNacionales)
            {
                ArrayList<Artista> listaArtis = edic.gandores();
                for (Artista ar : listaArtis)
                {
                    if (ar.nacionalidad.idPais == pais.idPais)
                    {
                        boolean flag = false;
                        for (ArtistasVictorias av : listaVictoria_Inter)
                        {
                            if (av.artista.getIdArtista() == ar.getIdArtista())
                            {
                                av.victorias++;
                                flag = true;
                                break;
                            }
                        }
                        if (!flag)
                        {
                            ArtistasVictorias mod = new ArtistasVictorias();
                            mod.artista = ar;
                            mod.victorias = 1;
                            listaVictoria_Inter.add(mod);
                        }
                    }
                }
            }

            // rango 2
            for (Edicion edic : listaTatalEdicionesEspeciales)
            {
                ArrayList<Artista> listaArtis = edic.gandores();
                for (Artista ar : listaArtis)
                {
                    if (ar.nacionalidad.idPais == pais.idPais)
                    {
                        boolean flag = false;
                        for (ArtistasVictorias av : listaVictoria_Especiales)
                        {
                            if (av.artista.getIdArtista() == ar.getIdArtista())
                            {
                                av.victorias++;
                                flag = true;
                                break;
                            }
                        }
                        if (!flag)
                        {
                            ArtistasVictorias mod = new ArtistasVictorias();
                            mod.artista = ar;
                            mod.victorias = 1;
                            listaVictoria_Especiales.add(mod);
                        }
                    }
                }
            }

            // rango 3
            for (Edicion edic : listaTatalEdicionesTemporadas)
            {
                ArrayList<Artista> listaArtis = edic.gandores();
                for (Artista ar : listaArtis)
                {
                    if (ar.nacionalidad.idPais == pais.idPais)
                    {
                        boolean flag = false;
                        for (ArtistasVictorias av : listaVictoria_Temporadas)
                        {
                            if (av.artista.getIdArtista() == ar.getIdArtista())
                            {
                                av.victorias++;
                                flag = true;
                                break;
                            }
                        }
                        if (!flag)
                        {
                            ArtistasVictorias mod = new ArtistasVictorias();
                            mod.artista = ar;
                            mod.victorias = 1;
                            listaVictoria_Temporadas.add(mod);
                        }
                    }
                }
            }

            // As in the Pais-only variant, one failing sort here leaves listaEjes_final empty.
            Collections.sort(listaVictoria_All);
            Collections.sort(listaVictoria_Inter);
            Collections.sort(listaVictoria_Especiales);
            Collections.sort(listaVictoria_Temporadas);

            if (listaVictoria_All.size() > 0)
            {
                listaVictoria_All.add(0, new ArtistasVictorias(-100));
            }
            if (listaVictoria_Inter.size() > 0)
            {
                listaVictoria_Inter.add(0, new ArtistasVictorias(-1));
            }
            if (listaVictoria_Especiales.size() > 0)
            {
                listaVictoria_Especiales.add(0, new ArtistasVictorias(-2));
            }
            if (listaVictoria_Temporadas.size() > 0)
            {
                listaVictoria_Temporadas.add(0, new ArtistasVictorias(-3));
            }

            listaEjes_final.addAll(listaVictoria_Inter);
            listaEjes_final.addAll(listaVictoria_Especiales);
            listaEjes_final.addAll(listaVictoria_Temporadas);
            listaEjes_final.addAll(listaVictoria_All);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return listaEjes_final;
    }
    
    /**
     * Counts battles won rather than editions: each entry in an edition's ganadoresDeAlgunaBatalla
     * list adds one victory, so three entries for one artist in one edition give 3. The result is
     * a flat sorted list with no rango groups and no header rows.
     */
    public ArrayList<ArtistasVictorias>ganadoresBatallas(int año) 
    {
    	ArrayList<ArtistasVictorias> listaFinal = new ArrayList<>();
    	try {
			// With año 0 this is this.ediciones itself, already sorted in place by edicionesAño.
			ArrayList<Edicion> listaEdiciones = edicionesAño(año);
			for(Edicion e:listaEdiciones) 
			{
				ArrayList<Artista>lista = e.ganadoresDeAlgunaBatalla();
				for(Artista art:lista) 
				{
					// Null entries and artists with id 0 are skipped, and the loop goes on with
					// the next entry of the same edition.
					if((art!=null)&&(art.getIdArtista()!=0)) 
					{
						boolean flag = false;
						for(ArtistasVictorias av:listaFinal) 
						{
							if(av.artista.getIdArtista()==art.getIdArtista()) 
							{
								av.victorias++;
								flag=true;
								break;
							}
						}
						if(!flag) 
						{
							ArtistasVictorias item = new ArtistasVictorias();
							item.artista=art;
							item.victorias=1;
							listaFinal.add(item);
						}
					}
				}
			}
			// Sorted by ArtistasVictorias's natural order; if the loop throws first, the counts
			// gathered so far are returned unsorted.
			Collections.sort(listaFinal);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	
    	return listaFinal;
    }
    
    /**
     * Battle wins across all editions, counted only for artists whose nacionalidad has the given
     * idPais; one row per artist id.
     */
    public ArrayList<ArtistasVictorias>ganadoresBatallas(Pais pais) 
    {
    	ArrayList<ArtistasVictorias> listaFinal = new ArrayList<>();
    	try {
			ArrayList<Edicion> listaEdiciones = edicionesAño(0);
			for(Edicion e:listaEdiciones) 
			{
				ArrayList<Artista>lista = e.ganadoresDeAlgunaBatalla();
				for(Artista art:lista) 
				{
					// un ganador nulo corta el resto de la edicion
					if(art==null) 
						break;
					// An artist with id 0 and a matching country is counted like any other here; a
					// null nacionalidad throws, and the counts gathered so far are returned
					// unsorted.
					if(art.nacionalidad.idPais==pais.idPais) 
					{
						boolean flag = false;
						for(ArtistasVictorias av:listaFinal) 
						{
							if(av.artista.getIdArtista()==art.getIdArtista()) 
							{
								av.victorias++;
								flag=true;
								break;
							}
						}
						if(!flag) 
						{
							ArtistasVictorias item = new ArtistasVictorias();
							item.artista=art;
							item.victorias=1;
							listaFinal.add(item);
						}
					}
				}
			}
			Collections.sort(listaFinal);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	
    	return listaFinal;
    }
    
    /**
     * Same as ganadoresBatallas(pais), but limited to the editions of año through edicionesAño,
     * where 0 again means every edition.
     */
    public ArrayList<ArtistasVictorias>ganadoresBatallas(Pais pais, int año) 
    {
    	ArrayList<ArtistasVictorias> listaFinal = new ArrayList<>();
    	try {
			ArrayList<Edicion> listaEdiciones = edicionesAño(año);
			for(Edicion e:listaEdiciones) 
			{
				ArrayList<Artista>lista = e.ganadoresDeAlgunaBatalla();
				for(Artista art:lista) 
				{
					// un ganador nulo corta el resto de la edicion
					if(art==null) 
						break;
					// Countries are compared by idPais, so two different Pais objects with the
					// same id count as the same country.
					if(art.nacionalidad.idPais==pais.idPais) 
					{
						boolean flag = false;
						for(ArtistasVictorias av:listaFinal) 
						{
							if(av.artista.getIdArtista()==art.getIdArtista()) 
							{
								av.victorias++;
								flag=true;
								break;
							}
						}
						if(!flag) 
						{
							ArtistasVictorias item = new ArtistasVictorias();
							item.artista=art;
							item.victorias=1;
							listaFinal.add(item);
						}
					}
				}
			}
			// Uses the same natural order of ArtistasVictorias as the other battle counts, so
			// results for one year and for all years line up.
			Collections.sort(listaFinal);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	
    	return listaFinal;
    }

}
