/*
 * Turns ranking definitions into per-artist point totals and feeds them to list screens. A Ranking
 * holds RankingEdicion entries, and each one pairs an edition with a Rango, which is a table of
 * points per finishing position. The scoring methods walk the finished editions, turn each
 * participant's position code into points through Rango.conseguir_puntos, and store the best
 * result per competition and Rango in a RankingArtista; totals are then summed according to the
 * ranking's suman_las_regionales flag. The grouping helpers build flat lists where a Competicion
 * or Edicion made from a Rango comes before that Rango's items, and the adapters and the dialog
 * fragment draw those lists. Data moves between screens through static state (DataAccess.rankings,
 * DataAccess.rangos, FMS_RankingAscenso_Concreto_Activity.ranking_fms and the fragment's static
 * fields), so it must be loaded or assigned before the lookups and screens that read it.
 */
package com.talrorel.rap_trap_free_batallas.bussinessLogic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Colores;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas._propiedades.Utility;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterEdiciones;
import com.talrorel.rap_trap_free_batallas.adapter.competiciones.AdapterCompeticionArtista;
import com.talrorel.rap_trap_free_batallas.adapter.competiciones.AdapterCompeticionEstrella;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion_FMS;
import com.talrorel.rap_trap_free_batallas.domain.EdicionesConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.FMS_Competicion;
import com.talrorel.rap_trap_free_batallas.gui.fms.FMS_RankingAscenso_Activity;
import com.talrorel.rap_trap_free_batallas.gui.fms.FMS_RankingAscenso_Concreto_Activity;
import com.talrorel.rap_trap_free_batallas.notificaciones.Notificaciones_Enviar;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Holds only static helpers and nested types; there is no instance state, and everything shared
 * lives in static fields here or in DataAccess.
 */
public class FMS_Ranking {
    public static DesgloseArtistaCompeticion_Fragment DesgloseArtistaCompeticion_Fragment_2;

    //region FUNCIONALIDAD
    public static void Abrir_RankingFMS(Activity context, int idRanking) {
        try {
            // The ranking goes into a static field of the detail activity before either activity
            // starts, because that activity reads it from there and not from the Intent; setting
            // it after startActivity could let the screen open with the previous ranking.
            Ranking ranking = FuncionesAuxiliares.conseguir_fms_ranking(idRanking);

            FMS_RankingAscenso_Concreto_Activity.ranking_fms = ranking;

            // The list activity is started first and the detail activity second, so the detail
            // screen sits on top and going back lands on the list. If the lookup throws, neither
            // activity starts, because the exception is printed and dropped.
            context.startActivity(new Intent(context, FMS_RankingAscenso_Activity.class));

            context.startActivity(new Intent(context, FMS_RankingAscenso_Concreto_Activity.class));
        }  catch (Exception e) { e.printStackTrace(); }
    }
    //endregion - FIN FUNCIONALIDAD

    //region RANKING

    public static ArrayList<Ranking> ListaDeRankings(){
        // Reloads the rankings on every call, then returns the list object that
        // DataAccess.rankings refers to after the load, not a separate copy; the lookup helpers
        // further down read that same field.
        DataAccess.Cargar_FMSRanking_SoloRanking();
        return DataAccess.rankings;
    }
    /**
     * The parameter is compared with Rango.id in DataAccess.rangos, whatever its name says. When
     * no entry matches, the result is a new Rango with id 0, an empty name and every point value
     * at 0, so callers never receive null.
     */
    public static Rango ConseguirRango(int idRanking) {
        for (Rango r : DataAccess.rangos) {
            if (r.id == idRanking) {
                return r;
            }
        }

        return new Rango();
    }
    /**
     * Same scoring as ConseguirRankingArtistas(Ranking), but only for the one artist whose id
     * matches. Editions that are not finished add nothing. An artist with no matching
     * participations comes back with an empty competiciones_puntos list, so puntos(...) gives 0.
     */
    public static RankingArtista ConseguirRankingArtista_Artista(Ranking ranking, Artista artista) {
        RankingArtista rankingArtista = new RankingArtista();
        rankingArtista.artista = artista;

        try {
            for (RankingEdicion re : ranking.ediciones) {
                // edicion() loads and caches the edition on first use, so this loop can trigger
                // data loading for every entry of the ranking.
                Edicion edicion = re.edicion();

                if (edicion.terminado()) {
                    Rango rango = re.rango;

                    for (Artista a : edicion.participantes()) {
                        if (a.getIdArtista() == artista.getIdArtista()) {
                            // PosicionArtistaNum returns a position code that conseguir_puntos
                            // maps to a points field (1 to 8); any other code scores 0.
                            // CuantosSonEnElEquipo is the divisor: for example, code 1 with
                            // puesto_1 = 1000 and a team of 2 gives 500 points.
                            int pos = edicion.PosicionArtistaNum(a);
                            int num = edicion.CuantosSonEnElEquipo(a);
                            int puntos = rango.conseguir_puntos(pos, num);

                            // Adding does not simply accumulate: añadir_competicionrangopuntos
                            // keeps only the highest score per competition and Rango id, so
                            // several editions of the same competition in the same Rango count
                            // once.
                            rankingArtista.añadir_competicionrangopuntos(edicion.competicion, edicion, rango, puntos, ranking.suman_las_regionales);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception part way through returns whatever was gathered up to that point, so the
            // result can be partial without the caller knowing.
            e.printStackTrace();
        }

        return rankingArtista;
    }
    /**
     * Builds one RankingArtista per distinct artist id across all finished editions and orders
     * them by total points, highest first. posicion is never set here; only the Edicion overload
     * and the placeholder constructor write it.
     */
    public static ArrayList<RankingArtista> ConseguirRankingArtistas(Ranking ranking) {
        ArrayList<RankingArtista> rankingArtistas = new ArrayList<>();

        try {
            for (RankingEdicion re : ranking.ediciones) {
                Edicion edicion = re.edicion();

                if (edicion.terminado()) {
                    Rango rango = re.rango;

                    for (Artista a : edicion.participantes()) {
                        int pos = edicion.PosicionArtistaNum(a);
                        int num = edicion.CuantosSonEnElEquipo(a);
                        int puntos = rango.conseguir_puntos(pos, num);

                        // Find-or-create by artist id: the first time an artist appears, a new
                        // entry is appended to rankingArtistas, and later editions add to that
                        // same entry.
                        RankingArtista rankingArtista = Conseguir_RankingArtista(rankingArtistas, a);
                        rankingArtista.añadir_competicionrangopuntos(edicion.competicion, edicion, rango, puntos, ranking.suman_las_regionales);
                    }
                }
            }

            // Descending order comes from comparing ar2 with ar1; for example, totals 300 and 900
            // end up as 900, 300. Totals are recomputed from competiciones_puntos on every
            // comparison. Collections.sort is stable, so tied artists keep the order in which they
            // were first seen.
            Collections.sort(rankingArtistas, new Comparator<RankingArtista>() {
                public int compare(RankingArtista ar1, RankingArtista ar2) {
                    return new Integer(ar2.puntos(ranking.suman_las_regionales)).compareTo(new Integer(ar1.puntos(ranking.suman_las_regionales)));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rankingArtistas;
    }
    /**
     * Scores a single edition using the Rango its RankingEdicion carries. Results go into
     * puntos_lag and posicion rather than competiciones_puntos, so puntos(...) on these entries
     * stays 0. An edition that belongs to no loaded ranking gets the empty Rango, and every artist
     * scores 0.
     */
    public static ArrayList<RankingArtista> ConseguirRankingArtistas(Edicion edicion) {
        ArrayList<RankingArtista> rankingArtistas = new ArrayList<>();

        try {
            // The Rango is fetched before the terminado check because the unfinished branch also
            // needs it to show the point table.
            Rango rango = RankingEdicion_DesdeEdicion(edicion).rango;

            if (edicion.terminado()) {
                for (Artista a : edicion.participantes()) {
                    int pos = edicion.PosicionArtistaNum(a);
                    int puntos = rango.conseguir_puntos(pos, edicion.CuantosSonEnElEquipo(a));

                    RankingArtista rankingArtista = Conseguir_RankingArtista(rankingArtistas, a);

                    // Assigned, not added: an artist listed twice in participantes keeps the
                    // values from its last occurrence.
                    rankingArtista.puntos_lag = puntos;
                    rankingArtista.posicion   = pos;
                }

                // Ordered by puntos_lag, highest first; ties keep participant order, because
                // Collections.sort is stable.
                Collections.sort(rankingArtistas, new Comparator<RankingArtista>() {
                    public int compare(RankingArtista ar1, RankingArtista ar2) {
                        return new Integer(ar2.puntos_lag).compareTo(new Integer(ar1.puntos_lag));
                    }
                });
            } else {
                // For an unfinished edition the list shows the Rango's point table instead of
                // artists. Rows 1 to 8 use the same position codes conseguir_puntos understands,
                // and each carries an Artista that has only a name set.
                rankingArtistas.add(new RankingArtista(1, "Campeon", rango.puesto_1));
                rankingArtistas.add(new RankingArtista(2, "Sub-Campeon", rango.puesto_2));
                rankingArtistas.add(new RankingArtista(3, "3º puesto", rango.puesto_3));
                rankingArtistas.add(new RankingArtista(4, "4º puesto", rango.puesto_4));
                rankingArtistas.add(new RankingArtista(5, "Sin 3º y 4º puesto", rango.puesto_sin_3_4));
                rankingArtistas.add(new RankingArtista(6, "Cuartos", rango.puesto_cuartos));
                rankingArtistas.add(new RankingArtista(7, "Octavos", rango.puesto_octavos));
                rankingArtistas.add(new RankingArtista(8, "Dieciseisavos", rango.puesto_dieciseis));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rankingArtistas;
    }
    /**
     * Linear search by id, so building a ranking costs about artists times participations
     * comparisons. The side effect on the passed list is part of the result: a new entry is
     * appended there, not just returned.
     */
    private static RankingArtista Conseguir_RankingArtista(ArrayList<RankingArtista> rankingArtistas, Artista a) {
        for (RankingArtista ar : rankingArtistas) {
            if (ar.artista.getIdArtista() == a.getIdArtista()) {
                return ar;
            }
        }

        RankingArtista rankingArtista = new RankingArtista();
        rankingArtista.artista = a;
        rankingArtistas.add(rankingArtista);
        return rankingArtista;
    }

    //endregion - FIN RANKING

    //region AUXILIARES
    public static ArrayList<Competicion> CompeticionParaRanking(Ranking ranking) {
        // Keeps only Rango values whose name contains "Nacional" (a case-sensitive substring
        // test). Each such Rango contributes a header row and then its competitions. contains
        // relies on Competicion.equals, so a competition that already appeared under an earlier
        // Rango is not listed again.
        ArrayList<Competicion> competiciones = new ArrayList<>();

        try {
            for (Rango r : ConseguirRangos(ranking)) {
                if (r.nombre.contains("Nacional")) {
                    competiciones.add(new Competicion(r));

                    // ConseguirRangos has already sorted the Rango values by name, so section
                    // order follows that sort and competitions inside a section follow
                    // Competicion's natural order.
                    for (Competicion c : ConseguirCompeticiones_RankingRango(ranking, r)) {
                        if (!competiciones.contains(c)) {
                            competiciones.add(c);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return competiciones;
    }
    /**
     * Unlike CompeticionParaRanking, this does not filter by name: every Rango gets a header row
     * followed by its editions, and duplicates are not removed.
     */
    public static ArrayList<Edicion> EdicionesParaRanking(Ranking ranking) {
        ArrayList<Edicion> ediciones = new ArrayList<>();

        try {
            for (Rango r : ConseguirRangos(ranking)) {
                ediciones.add(new Edicion(r));
                ediciones.addAll(ConseguirEdiciones_RankingRango(ranking, r));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ediciones;
    }

    /**
     * The result is the distinct Rango values used by the ranking's editions, sorted by name
     * through String.compareTo. That comparison is case-sensitive and character by character, so
     * for example "B" sorts before "a".
     */
    public static ArrayList<Rango> ConseguirRangos(Ranking ranking) {
        ArrayList<Rango> rangos         = new ArrayList<>();

        try {
            // Deduplicates by id instead of by object, so two Rango instances with the same id
            // count once and the first one seen is kept.
            ArrayList<Integer> idRangos = new ArrayList<>();

            for (RankingEdicion re : ranking.ediciones) {
                if (!idRangos.contains(re.rango.id)) {
                    rangos.add(re.rango);
                    idRangos.add(re.rango.id);
                }
            }

            Collections.sort(rangos, new Comparator<Rango>() {
                public int compare(Rango r1, Rango r2) { return r1.nombre.compareTo(r2.nombre); }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rangos;
    }
    /**
     * Collects the distinct competitions of editions whose Rango id matches, then sorts them with
     * Competicion's Comparable ordering. Calling re.edicion() here can load edition data for
     * matching entries.
     */
    public static ArrayList<Competicion> ConseguirCompeticiones_RankingRango(Ranking ranking, Rango rango) {
        ArrayList<Competicion> competiciones = new ArrayList<>();

        try {
            for (RankingEdicion re : ranking.ediciones) {
                if (re.rango.id == rango.id) {
                    Edicion edicion = re.edicion();

                    if (!competiciones.contains(edicion.competicion)) {
                        competiciones.add(edicion.competicion);
                    }
                }
            }

            // An empty list sorts without error, so a Rango with no editions in this ranking gives
            // an empty result.
            Collections.sort(competiciones);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return competiciones;
    }
    /**
     * Returns every edition tagged with the given Rango id, sorted by Edicion's natural ordering;
     * finished and unfinished editions are both included.
     */
    public static ArrayList<Edicion> ConseguirEdiciones_RankingRango(Ranking ranking, Rango rango) {
        ArrayList<Edicion> ediciones = new ArrayList<>();

        try {
            for (RankingEdicion re : ranking.ediciones) {
                if (re.rango.id == rango.id) {
                    ediciones.add(re.edicion());
                }
            }

            Collections.sort(ediciones);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ediciones;
    }

    /**
     * Produces rows in the same header-then-items shape as CompeticionParaRanking, but each
     * competition row is a new Competicion whose puntos_obtenidos holds this artist's points
     * there. Competitions are not deduplicated across Rango sections here, and because puntos(c,
     * ...) matches by competition id across every Rango, a repeated competition shows the same
     * total each time.
     */
    public static ArrayList<Competicion> PuntosArtista_PorCompeticion(Ranking ranking, RankingArtista rankingArtista) {
        ArrayList<Competicion> puntos = new ArrayList<>();

        try {
            for (Rango r : ConseguirRangos(ranking)) {
                if (r.nombre.contains("Nacional")) {
                    puntos.add(new Competicion(r));

                    for (Competicion c : ConseguirCompeticiones_RankingRango(ranking, r)) {
                        // A fresh Competicion is filled in so that the shared competition objects
                        // never get this artist's points written into them; only the id and name
                        // are copied over.
                        Competicion punto = new Competicion();
                        punto.idCompeticion     = c.idCompeticion;
                        punto.nombre            = c.nombre;
                        punto.puntos_obtenidos  = rankingArtista.puntos(c, ranking.suman_las_regionales);

                        puntos.add(punto);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return puntos;
    }
    /**
     * Matches competitions by id and checks participation with edicion.participa, without testing
     * terminado, so unfinished editions the artist is entered in are listed too. Output is sorted
     * by Edicion's natural ordering.
     */
    public static ArrayList<Edicion> ParticipacionesArtista_PorCompeticion(Ranking ranking, Artista artista, Competicion competicion) {
        ArrayList<Edicion> participaciones = new ArrayList<>();

        try {
            for (RankingEdicion re : ranking.ediciones) {
                Edicion edicion = re.edicion();

                if (edicion.competicion.idCompeticion == competicion.idCompeticion) {
                    if (edicion.participa(artista)) {
                        participaciones.add(edicion);
                    }
                }
            }

            Collections.sort(participaciones);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return participaciones;
    }

    /**
     * Searches only the rankings already held in DataAccess.rankings and loads nothing itself, so
     * it returns false until ListaDeRankings or another load has filled that list.
     */
    public static boolean EstaEnRankingFMS(Edicion edicion) {
        for (Ranking r : DataAccess.rankings) {
            for (RankingEdicion re : r.ediciones) {
                if(re.idEdicion == edicion.idEdicion) {
                    return true;
                }
            }
        }

        return false;
    }
    /**
     * Returns the first loaded ranking that lists the edition id. Otherwise it returns an empty
     * Ranking: id 0, no editions, suman_las_regionales true.
     */
    public static Ranking Ranking_DesdeEdicion(Edicion edicion) {
        for (Ranking r : DataAccess.rankings) {
            for (RankingEdicion re : r.ediciones) {
                if(re.idEdicion == edicion.idEdicion) {
                    return r;
                }
            }
        }

        return new Ranking();
    }
    /**
     * Same search as Ranking_DesdeEdicion but returns the entry itself. The empty fallback carries
     * a Rango with all points at 0, so scoring through it yields 0 for every position.
     */
    public static RankingEdicion RankingEdicion_DesdeEdicion(Edicion edicion) {
        for (Ranking r : DataAccess.rankings) {
            for (RankingEdicion re : r.ediciones) {
                if(re.idEdicion == edicion.idEdicion) {
                    return re;
                }
            }
        }

        return new RankingEdicion();
    }
    //endregion - FIN AUXILIARES

    //region ADAPTERS
    public static class Adapter_RankingAscenso extends BaseAdapter {
        /**
         * Each row shows one Ranking's competition photo, title and season, plus its current
         * leader when scoring finds at least one artist.
         */
        protected Activity 			activity;
        protected ArrayList<Ranking> rankings;
        private LayoutInflater 		inflater;

        public Adapter_RankingAscenso(Activity activity, ArrayList<Ranking> rankings) {
            this.activity           = activity;
            this.rankings           = rankings;
            inflater                = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() { return rankings.size(); }
        @Override
        public Object getItem(int pos) { return rankings.get(pos); }
        @Override
        public long getItemId(int pos) { return pos; }
        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            // A new row is inflated on every call and the recycled view is ignored, so no field
            // from an earlier row needs resetting.
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.fms_item_fms_edicion, null);

            // The outer try means a failure still returns the inflated row, so the list never
            // receives null from getView.
            try {
                Ranking ranking = rankings.get(pos);

                TextView competicion         = (TextView)             view.findViewById(R.id.competicion);
                TextView jornadas             = (TextView)             view.findViewById(R.id.jornada_disputadas);
                CircleImageView foto_competicion = (CircleImageView) view.findViewById(R.id.foto_competicion);
                // Header and leader are in separate try blocks, so a missing competition or
                // country does not stop the leader from being drawn, and the reverse.
                try {
                    _Aux_Imagenes.CargarFotoCompeticionFMS(activity, ranking.fms_competicion, foto_competicion);

                    competicion.setText("Ranking de Ascenso FMS " + ranking.fms_competicion.pais.nombre.toUpperCase());
                    jornadas.setText("Temporada: " + ranking.temporada);

                    competicion.setTypeface(Fuentes.coffee);
                    jornadas.setTypeface(Fuentes.nba_font);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The leader block is hidden first and only made visible once an artist
                    // exists; a ranking with no finished editions yields an empty list and keeps
                    // it hidden. The full ranking is recomputed each time this row is drawn.
                    view.findViewById(R.id.layout_campeon).setVisibility(View.GONE);

                    // The Ranking overload runs, so row 0 is the artist with the most points.
                    ArrayList<RankingArtista> rankingArtistas = FMS_Ranking.ConseguirRankingArtistas(ranking);
                    if (rankingArtistas.size() > 0) {
                        view.findViewById(R.id.layout_campeon).setVisibility(View.VISIBLE);
                        Artista campeon = rankingArtistas.get(0).artista;

                        TextView nombre_campeon = (TextView) view.findViewById(R.id.nombre_campeon);
                        nombre_campeon.setText(campeon.nombre_artistico);
                        nombre_campeon.setTypeface(Fuentes.michelangelo);
                        nombre_campeon.setTextColor(Colores.letras1);

                        TextView lider = (TextView) view.findViewById(R.id.lider);
                        lider.setTypeface(Fuentes.coffee);

                        _Aux_Imagenes.CargarFotoArtista(activity, campeon, (CircleImageView) view.findViewById(R.id.foto_campeon));
                        ((CircleImageView) view.findViewById(R.id.foto_campeon)).setBorderColor(Colores.letras3);

                        CircleImageView foto_pais = (CircleImageView) view.findViewById(R.id.pais_campeon);
                        _Aux_Imagenes.CargarFotoPais(activity, campeon.nacionalidad, foto_pais);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }
    }
    /**
     * Draws the list from CompeticionParaRanking: rows flagged titulo_ranking_rango become section
     * headers built from ranking_rango, and all other rows are drawn as ordinary competitions.
     */
    public static class Adapter_RankinAscenso_Competiciones extends BaseAdapter {
        protected Activity 			            activity;
        protected ArrayList<Competicion>        competiciones;
        private 	LayoutInflater 		        inflater;
        public Adapter_RankinAscenso_Competiciones(Activity a, ArrayList<Competicion> competiciones) {
            activity 			= a;
            this.competiciones	= competiciones;
            inflater 			= (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return competiciones.size();
        }
        @Override
        public Object getItem(int position) {
            return competiciones.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater   = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The competition layout is inflated first and replaced only for header rows.
            View view                       = layoutInflater.inflate(R.layout.item_artista_competicion_favorito, null);

            Competicion competicion = competiciones.get(position) ;
            if (competicion.titulo_ranking_rango) {
                ///                            CUADRADO - TEXTO 1
                ///  -------------------------------------------------------------------
                /// | [ (1) ]    NOMBRE                                         (TWITTER) |
                ///  -------------------------------------------------------------------

                view = layoutInflater.inflate(R.layout.item_cuadaro_texto1, null);

                // Removes the "- Nacional" text from the header; for example "A - Nacional"
                // becomes "A " with the space before the dash kept.
                String nombre = competicion.ranking_rango.nombre.replace("- Nacional", "");
                ((TextView) view.findViewById(R.id.texto)).setText(nombre);
                ((TextView) view.findViewById(R.id.texto)).setTypeface(Fuentes.coffee);
                // Header rows reuse a layout that includes a Twitter icon, which is hidden here.
                view.findViewById(R.id.twitter).setVisibility(View.GONE);

            } else {
                AdapterCompeticionEstrella.CargarCompeticion(competicion, false, view, activity);
            }

            return view;
        }
    }
    /**
     * Same header-or-item scheme as the competitions adapter, fed by EdicionesParaRanking; header
     * text is the Rango name unchanged.
     */
    public static class Adapter_RankinAscenso_Ediciones extends BaseAdapter {
        protected Activity 			            activity;
        protected ArrayList<Edicion>        ediciones;
        private 	LayoutInflater 		        inflater;
        public 	Adapter_RankinAscenso_Ediciones(Activity a, ArrayList<Edicion> ediciones) {
            activity 			= a;
            this.ediciones	    = ediciones;
            inflater 			= (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return ediciones.size();
        }
        @Override
        public Object getItem(int position) {
            return ediciones.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater   = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view                       = layoutInflater.inflate(R.layout.edicion_item_edicion_con_fecha, null);

            Edicion edicion = ediciones.get(position) ;
            if (edicion.titulo_ranking_rango) {
                ///                            CUADRADO - TEXTO 1
                ///  -------------------------------------------------------------------
                /// | [ (1) ]    NOMBRE                                         (TWITTER) |
                ///  -------------------------------------------------------------------

                view = layoutInflater.inflate(R.layout.item_cuadaro_texto1, null);

                String nombre = edicion.ranking_rango.nombre;
                ((TextView) view.findViewById(R.id.texto)).setText(nombre);
                ((TextView) view.findViewById(R.id.texto)).setTypeface(Fuentes.coffee);
                view.findViewById(R.id.twitter).setVisibility(View.GONE);

            } else {
                // The shared edition row loader takes an EdicionesConjuntas, so each single
                // edition is wrapped in one before display.
                AdapterEdiciones.CargarEdicion(view, activity, new EdicionesConjuntas(edicion), true);
            }

            return view;
        }
    }

    public static class Adapter_RankingArtista extends BaseAdapter {
        /**
         * Both defaults are overwritten by either constructor; they matter only if a subclass
         * skips them.
         */
        private boolean 						mostrar_posicion    = true;
        private Ranking                         ranking             = new Ranking();
        protected Activity 						activity;
        protected ArrayList<RankingArtista> 	artistas;
        private LayoutInflater 				    inflater;
        /**
         * Two-argument form always shows the position column; use the other constructor to hide
         * it.
         */
        public Adapter_RankingArtista(Activity a, ArrayList<RankingArtista> artistas, Ranking ranking) {
            activity 			    = a;
            this.artistas	        = artistas;
            this.mostrar_posicion   = true;
            inflater 			    = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.ranking            = ranking;
        }
        public Adapter_RankingArtista(Activity a, ArrayList<RankingArtista> artistas, boolean mostrar_posicion, Ranking ranking) {
            activity 			    = a;
            this.artistas	        = artistas;
            this.mostrar_posicion   = mostrar_posicion;
            inflater 			    = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.ranking            = ranking;
        }
        @Override
        public int getCount() {
            return artistas.size();
        }
        @Override
        public Object getItem(int position) {
            return artistas.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater   = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view                       = layoutInflater.inflate(R.layout.fmsranking_artista_item_artista_ranking, null);
            try {
                RankingArtista rankingArtista = artistas.get(position);

                try {
                    CircleImageView foto	= (CircleImageView) view.findViewById(R.id.foto);
                    TextView posicion		= (TextView) 	    view.findViewById(R.id.posicion);
                    TextView nombre			= (TextView) 	    view.findViewById(R.id.nombre_artistico);
                    TextView puntos 		= (TextView) 	    view.findViewById(R.id.puntos);

                    // Shows whatever posicion holds. Lists built by
                    // ConseguirRankingArtistas(Ranking) do not set it, so callers pass false or
                    // fill it in beforehand.
                    if (mostrar_posicion) {
                        posicion.setText("" + rankingArtista.posicion);
                    } else {
                        posicion.setVisibility(View.GONE);
                    }
                    nombre.setText(rankingArtista.artista.nombre_artistico);
                    // The total is recomputed for every row with the ranking's
                    // suman_las_regionales flag, so the adapter must get the same Ranking the list
                    // was scored with, or totals can differ from the sort order.
                    puntos.setText(puntosFormato(rankingArtista.puntos(ranking.suman_las_regionales)));

                    posicion.setTypeface(Fuentes.numeros);
                    nombre.setTypeface(Fuentes.coffee);
                    puntos.setTypeface(Fuentes.numeros);

                    _Aux_Imagenes.CargarFotoArtista(activity, rankingArtista.artista, foto);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }
    }

    /**
     * Draws PuntosArtista_PorCompeticion output: header rows for each Rango and, for every other
     * row, the competition name with the points stored in puntos_obtenidos.
     */
    public static class Adapter_Ranking_PuntosPorCompeticion extends BaseAdapter {
        protected Activity 			            activity;
        protected ArrayList<Competicion>        competiciones 	= new ArrayList<>();
        private 	LayoutInflater 		        inflater;
        public Adapter_Ranking_PuntosPorCompeticion(Activity a, ArrayList<Competicion> competiciones) {
            activity 			= a;
            this.competiciones	= competiciones;
            inflater 			= (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return competiciones.size();
        }
        @Override
        public Object getItem(int position) {
            return competiciones.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater   = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Competition rows reuse the artist ranking row layout, with the position column
            // hidden and the competition image where the artist photo would go.
            View view                       = layoutInflater.inflate(R.layout.fmsranking_artista_item_artista_ranking, null);
            try {
                Competicion competicion = competiciones.get(position) ;

                if (competicion.titulo_ranking_rango) {
                    ///                            CUADRADO - TEXTO 1
                    ///  -------------------------------------------------------------------
                    /// | [ (1) ]    NOMBRE                                         (TWITTER) |
                    ///  -------------------------------------------------------------------

                    view = layoutInflater.inflate(R.layout.item_cuadaro_texto1, null);

                    String nombre = competicion.ranking_rango.nombre.replace("- Nacional", "");
                    ((TextView) view.findViewById(R.id.texto)).setText(nombre);
                    ((TextView) view.findViewById(R.id.texto)).setTypeface(Fuentes.coffee);
                    view.findViewById(R.id.twitter).setVisibility(View.GONE);

                } else {
                    try {
                        CircleImageView foto	= (CircleImageView) view.findViewById(R.id.foto);
                        TextView posicion		= (TextView) 	    view.findViewById(R.id.posicion);
                        TextView nombre			= (TextView) 	    view.findViewById(R.id.nombre_artistico);
                        TextView puntos 		= (TextView) 	    view.findViewById(R.id.puntos);

                        posicion.setVisibility(View.GONE);

                        nombre.setText(competicion.nombre);
                        puntos.setText(puntosFormato(competicion.puntos_obtenidos));

                        posicion.setTypeface(Fuentes.numeros);
                        nombre.setTypeface(Fuentes.coffee);
                        puntos.setTypeface(Fuentes.numeros);

                        // Picasso loads the image asynchronously; if it fails, the artist
                        // placeholder drawable is shown instead of an empty circle.
                        Picasso.with(activity)
                                .load(competicion.fotoCompeticion())
                                .error(R.drawable.artista)
                                .into(foto);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }
    }
    /**
     * Draws the entries from RankingArtista.competicion_puntos: each row is one Rango within a
     * competition and the best points kept for it, with no photo or position.
     */
    public static class Adapter_Ranking_PuntosPorEdiciondeCompeticion extends BaseAdapter {
        protected Activity 			                            activity;
        protected ArrayList<RankingArtista_CompeticionRangoPuntos>  competiciones 	= new ArrayList<>();
        private LayoutInflater 		                            inflater;
        public Adapter_Ranking_PuntosPorEdiciondeCompeticion(Activity a, ArrayList<RankingArtista_CompeticionRangoPuntos> competiciones) {
            activity 			= a;
            this.competiciones	= competiciones;
            inflater 			= (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return competiciones.size();
        }
        @Override
        public Object getItem(int pos) {
            return competiciones.get(pos);
        }
        @Override
        public long getItemId(int pos) {
            return pos;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater   = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view                       = layoutInflater.inflate(R.layout.fmsranking_artista_item_artista_ranking, null);

            try {
                RankingArtista_CompeticionRangoPuntos c = competiciones.get(position) ;

                try {
                    CircleImageView foto	= (CircleImageView) view.findViewById(R.id.foto);
                    TextView posicion		= (TextView) 	    view.findViewById(R.id.posicion);

                    posicion.setVisibility(View.GONE);

                    TextView nombre			= (TextView) 	    view.findViewById(R.id.nombre_artistico);
                    TextView puntos 		= (TextView) 	    view.findViewById(R.id.puntos);

                    nombre.setText(c.rango.nombre);
                    // These are the points stored when the entry was added, so they already
                    // include the zeroing done in añadir_competicionrangopuntos.
                    puntos.setText(puntosFormato(c.puntos));

                    nombre.setTypeface(Fuentes.coffee);
                    puntos.setTypeface(Fuentes.numeros);

                    foto.setVisibility(View.GONE);
                    posicion.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }
    }
    /**
     * Shows the per-edition results from ConseguirRankingArtistas(Edicion), using puntos_lag and
     * posicion, and may add an extra final row that holds a notification button.
     */
    public static class Adapter_PuntosArtistaEvento extends BaseAdapter {
        protected ArrayList<RankingArtista> rankingArtistas         = new ArrayList<>();
        protected ArrayList<RankingArtista> solo_rankingArtistas    = new ArrayList<>();
        protected Edicion_FMS		        edicion_fms     		= new Edicion_FMS();
        protected Edicion			        edicion			        = new Edicion();
        protected Activity 				    activity;
        private LayoutInflater 			    inflater;
        public Adapter_PuntosArtistaEvento(Activity a, ArrayList<RankingArtista> artistas, Edicion_FMS edicion_fms, Edicion edicion) {
            activity 					= a;
            inflater 					= (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            this.edicion_fms 			= edicion_fms;
            this.edicion 				= edicion;

            // Two copies are kept so the button row exists only in the displayed list:
            // solo_rankingArtistas stays the real results and is what the notification is built
            // from. The caller's list is not modified.
            solo_rankingArtistas.clear();
            solo_rankingArtistas.addAll(artistas);

            rankingArtistas.clear();
            rankingArtistas.addAll(artistas);

            // The button row is added only when UsuarioGeneral reports a logged-in session with
            // idUsuario equal to 1. It is marked by posicion -1, a value no scored row or
            // placeholder uses.
            if (UsuarioGeneral.idUsuario == 1 && UsuarioGeneral.logeado) {
                rankingArtistas.add(new RankingArtista(-1, "", 0));
            }
        }
        @Override
        public int getCount() {
            return rankingArtistas.size();
        }
        @Override
        public Object getItem(int position) {
            return rankingArtistas.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater   = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view                       = layoutInflater.inflate(R.layout.fmsranking_item_rankingfms, null);
            try {
                RankingArtista rankingArtista   = rankingArtistas.get(position);

                // The marker row returns early with a different layout, so none of the name,
                // points or photo code below runs for it.
                if (rankingArtista.posicion == -1) {
                    view = layoutInflater.inflate(R.layout.item_artista_clasificacion_bottom, null);
                    Button compartir	= (Button) view.findViewById(R.id.compartir_clasificacion);
                    compartir.setTypeface(Fuentes.numeros);
                    compartir.setText("ENVIAR NOTIFICACION");
                    compartir.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            // The notification is built when the button is tapped, not when the
                            // row is drawn, so it uses the current contents of edicion and
                            // solo_rankingArtistas.
                            Notificaciones_Enviar.Enviar_Notificacion(
                                    Notificaciones_Enviar.ConseguirNotificacion_PuntosRankingFMSEdicion(edicion, solo_rankingArtistas),
                                    activity);
                        }
                    });

                    return view;
                }

                try {
                    TextView nombre			= (TextView) 	    view.findViewById(R.id.nombre);
                    TextView puntos 		= (TextView) 	    view.findViewById(R.id.puntos);

                    nombre.setTypeface(Fuentes.coffee);
                    puntos.setTypeface(Fuentes.numeros);

                    nombre.setText(rankingArtista.artista.nombre_artistico);
                    String puntos_str = puntosFormato(rankingArtista.puntos_lag);
                    puntos.setText(puntos_str);

                    // Artists who are participants of the linked Edicion_FMS show their points in
                    // parentheses and in a different colour; the check uses List.contains, so it
                    // depends on Artista.equals.
                    if (edicion_fms.participantes().contains(rankingArtista.artista)) {
                        puntos.setText("(" + puntos_str + ")");
                        puntos.setTextColor(activity.getResources().getColor(R.color.tema0borde2));
                    }
                } catch (Exception e) { e.printStackTrace(); }

                try {
                    CircleImageView foto1	= (CircleImageView) view.findViewById(R.id.foto1);
                    CircleImageView foto2 	= (CircleImageView) view.findViewById(R.id.foto2);

                    String foto2_s = "";
                    // Only position codes 1 to 4 get a badge image; any other value, including 0,
                    // leaves foto2_s empty and no badge is drawn.
                    switch (rankingArtista.posicion) {
                        case 1: { foto2_s = "file:///android_asset/img/puesto1.png"; break; }
                        case 2: { foto2_s = "file:///android_asset/img/puesto2.png"; break; }
                        case 3: { foto2_s = "file:///android_asset/img/puesto3.png"; break; }
                        case 4: { foto2_s = "file:///android_asset/img/puesto4.png"; break; }
                    }

                    // An artist with a positive id gets its photo in foto1 and the badge in foto2.
                    // For any other id the badge moves into foto1 and foto2 is hidden; for
                    // example, a row with posicion 3 and id 0 shows the position 3 badge in the
                    // first circle.
                    if (rankingArtista.artista.getIdArtista() > 0) {
                        _Aux_Imagenes.CargarFotoArtista(activity, rankingArtista.artista, foto1);
                        if (foto2_s.length() > 0) {
                            Picasso.with(activity).load(foto2_s).into(foto2);
                        } else {
                            foto2.setVisibility(View.GONE);
                        }
                    } else {
                        if (foto2_s.length() > 0) {
                            Picasso.with(activity).load(foto2_s).into(foto1);
                        } else {
                            foto1.setVisibility(View.GONE);
                        }
                        foto2.setVisibility(View.GONE);
                    }
                } catch (Exception e) { e.printStackTrace(); }
            } catch (Exception e) { e.printStackTrace(); }

            return view;
        }
    }
    //endregion - FIN ADAPTERS

    //region FORMATO
    // Separa los miles con puntos: 1234567 -> 1.234.567
    public static String puntosFormato(int puntos) {
        try {
            String puntos_s			= puntos + "";
            String puntos_s_formato	= "";

            // Takes off the last three digits each pass and puts them in front of what is already
            // built, with a dot before them. For example, 1000 gives ".000" with "1" left over, so
            // the result is "1.000"; 999 and 0 never enter the loop.
            while(puntos_s.length() > 3) {
                String add 	= puntos_s.substring(puntos_s.length()-3, puntos_s.length());
                puntos_s 	= puntos_s.substring(0, puntos_s.length()-3);

                puntos_s_formato = "." + add + puntos_s_formato;
            }
            // The 1 to 3 digits left over go at the front without a dot, so no result ever starts
            // with a separator for positive input.
            puntos_s_formato = puntos_s + puntos_s_formato;

            return puntos_s_formato;
        } catch (Exception e) { e.printStackTrace(); }
        // Reached only if an exception is thrown in the try block above, in which case the caller
        // gets an empty label.
        return "";
    }
    //endregion - FIN FORMATO

    //region CLASES SOPORTE

    //region DESGLOSE ARTISTA COMPETICION
    private static class RankingArtista_CompeticionRangoPuntos {
        /**
         * One entry per competition and Rango id for an artist: the best points seen so far and
         * the edition that gave them. añadir_competicionrangopuntos keeps these pairs unique.
         */
        public Competicion competicion  = new Competicion();
        public Edicion edicion          = new Edicion();
        public Rango rango              = new Rango();
        public int puntos               = 0;
    }
    /**
     * Shows one artist's points breakdown for one competition, plus the editions of that
     * competition the artist took part in.
     */
    public static class DesgloseArtistaCompeticion_Fragment extends DialogFragment {
        /**
         * The inputs live in static fields, not in the arguments bundle; only the title is put in
         * the bundle. Whatever the last newInstance call stored is what any instance of this
         * dialog shows.
         */
        static  Activity activity                   = null;
        static  RankingArtista rankingArtista       = new RankingArtista();
        static  Competicion competicion             = new Competicion();
        static  Ranking ranking                     = new Ranking();

        public static DesgloseArtistaCompeticion_Fragment newInstance(Activity activity, Ranking ranking, RankingArtista rankingArtista, Competicion competicion) {
            DesgloseArtistaCompeticion_Fragment f = new DesgloseArtistaCompeticion_Fragment();

            Bundle args = new Bundle();

            DesgloseArtistaCompeticion_Fragment.activity        = activity;
            DesgloseArtistaCompeticion_Fragment.rankingArtista  = rankingArtista;
            DesgloseArtistaCompeticion_Fragment.competicion     = competicion;
            DesgloseArtistaCompeticion_Fragment.ranking         = ranking;

            args.putString("title", "DESGLOSE DE PUNTOS");
            f.setArguments(args);

            return f;
        }
        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fmsranking_artista_desglose_competicion, container);
        }
        @Override
        public void onDestroy() {
            super.onDestroy();
            // Only the static activity is cleared here; onViewCreated reads getActivity() into a
            // local with the same name, so the view code does not use this field.
            DesgloseArtistaCompeticion_Fragment.activity = null;
        }
        @Override
        public void onViewCreated(View v, Bundle savedInstanceState) {
            super.onViewCreated(v, savedInstanceState);
            final Activity activity = getActivity();

            // newInstance always puts "title" in the bundle, so the default text is shown only if
            // arguments come from elsewhere.
            String title = getArguments().getString("title", "Seleccionar LIGA");
            getDialog().setTitle(title);

            final Artista a = rankingArtista.artista;
            try {
                CircleImageView foto                = (CircleImageView)v.findViewById(R.id.foto);
                CircleImageView foto_competicion    = (CircleImageView)v.findViewById(R.id.foto_competicion);

                TextView nombre     = (TextView)v.findViewById(R.id.nombre_artistico);
                TextView puntos     = (TextView)v.findViewById(R.id.puntos);

                TextView nombre_c       = (TextView)v.findViewById(R.id.nombre_competicion);
                TextView puntos_c       = (TextView)v.findViewById(R.id.puntos_competicion);

                nombre.setText(a.nombre_artistico);
                // The first figure is the artist's total across every competition; the second is
                // puntos_obtenidos read from the passed competition, which shows a value only if
                // the caller filled it, as PuntosArtista_PorCompeticion does.
                puntos.setText(puntosFormato(rankingArtista.puntos(ranking.suman_las_regionales)));

                nombre_c.setText(competicion.nombre);
                puntos_c.setText(puntosFormato(competicion.puntos_obtenidos));

                nombre.setTypeface(Fuentes.coffee);
                puntos.setTypeface(Fuentes.numeros);

                nombre_c.setTypeface(Fuentes.coffee);
                puntos_c.setTypeface(Fuentes.numeros);

                _Aux_Imagenes.CargarFotoArtista(activity, a, foto);

                Picasso.with(activity)
                        .load(competicion.fotoCompeticion())
                        .error(R.drawable.artista)
                        .into(foto_competicion);
            }
            catch (Exception e) { e.printStackTrace(); }

            try {
                // An artist with no entries for this competition gets the whole list section
                // hidden instead of two empty lists.
                ArrayList<RankingArtista_CompeticionRangoPuntos> competiciones = rankingArtista.competicion_puntos(competicion);
                if (competiciones.size() > 0) {
                    TextView texto1 = (TextView) v.findViewById(R.id.texto1);
                    TextView texto2 = (TextView) v.findViewById(R.id.texto2);

                    texto1.setTypeface(Fuentes.hardcore_poster);
                    texto2.setTypeface(Fuentes.hardcore_poster);

                    ListView listview_desglose_puntos = (ListView)v.findViewById(R.id.listview_desglose_puntos);
                    ListView listview_participaciones = (ListView)v.findViewById(R.id.listview_participaciones);

                    listview_desglose_puntos.setAdapter(new FMS_Ranking.Adapter_Ranking_PuntosPorEdiciondeCompeticion(activity, competiciones));

                    // Participations come from the detail activity's static ranking_fms, not from
                    // this fragment's ranking field, so both must point to the same ranking for
                    // the two lists to match.
                    final ArrayList<Edicion> participaciones = FMS_Ranking.ParticipacionesArtista_PorCompeticion(FMS_RankingAscenso_Concreto_Activity.ranking_fms, a, competicion);
                    listview_participaciones.setAdapter(new AdapterCompeticionArtista(activity, Competiciones_Ediciones.Convertir_Ediciones_Conjuntas(participaciones), a));
                    listview_participaciones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
                            try {
                                // The tapped position is used as an index into participaciones,
                                // which assumes the adapter shows one row per edition in the same
                                // order.
                                Edicion selectedEdicion =  participaciones.get(position);
                                Competiciones_Ediciones.AbrirEdicion(new EdicionesConjuntas(selectedEdicion), activity);
                            } catch (Exception e) { e.printStackTrace(); }
                        }
                    });

                    Utility.setListViewHeightBasedOnChildren(listview_desglose_puntos);
                    Utility.setListViewHeightBasedOnChildren(listview_participaciones);
                } else {
                    v.findViewById(R.id.layout_listas).setVisibility(View.GONE);
                }
            } catch (Exception e) { e.printStackTrace(); }
        }
    }
    //endregion - FIN

    //region RANK
    public static class RankingArtista {
        /**
         * posicion and puntos_lag are filled only for single-edition lists and placeholders;
         * ranking-wide totals are always derived from competiciones_puntos.
         */
        public int posicion             = 0;
        public Artista artista          = new Artista();
        public ArrayList<RankingArtista_CompeticionRangoPuntos> competiciones_puntos  = new ArrayList<>();
        public int puntos_lag = 0;

        public RankingArtista() {}
        /**
         * Builds a placeholder row whose Artista has only a name, used for the point-table rows
         * and for the notification button marker.
         */
        public RankingArtista(int posicion, String nombre_artistico, int puntos_lag) {
            this.posicion   = posicion;

            Artista a = new Artista();
            a.nombre_artistico  = nombre_artistico;

            this.artista        = a;
            this.puntos_lag     = puntos_lag;
        }

        /**
         * The total is the sum of puntos(c, flag) over each distinct competition. For example,
         * with the flag true and entries A/Rango 1 = 400, A/Rango 2 = 200 and B/Rango 1 = 100, the
         * result is 600 + 100 = 700.
         */
        public int puntos(boolean v_suman_las_regionales) {
            int puntos      = 0;
            for (Competicion c : this.competiciones()) {
                puntos      += this.puntos(c, v_suman_las_regionales);
            }

            return puntos;
        }
        public int puntos(Competicion competicion, boolean v_suman_las_regionales) {
            int puntos      = 0;
            // With the flag true, every entry of the competition is added, whatever its Rango.
            if (v_suman_las_regionales) {
                for (RankingArtista_CompeticionRangoPuntos crp : this.competiciones_puntos) {
                    if (crp.competicion.idCompeticion == competicion.idCompeticion) {
                        puntos  +=  crp.puntos;
                    }
                }
            } else {
                // With the flag false, regional ends up as the last value written by an entry
                // whose edition has rango 2, and otros as the last value from any other entry.
                // Example: a rango 2 entry of 300 that is not an octavos or dieciseis value plus
                // another entry of 500 gives 300; if the rango 2 entry equals puesto_octavos, say
                // 50, the result is 500 without dieciseisavos and 550 with them.
                int regional            = 0;
                int otros               = 0;
                boolean usa_regionales  = false;

                int respuesta           = 0;

                // Las ediciones con rango 2 solo suman junto al resto si no pasaron de octavos/dieciseisavos
                for (RankingArtista_CompeticionRangoPuntos crp : this.competiciones_puntos) {
                    if (crp.competicion.idCompeticion == competicion.idCompeticion) {
                        if (crp.edicion.rango == 2) {
                            if (crp.puntos != 0 && crp.puntos != crp.rango.puesto_octavos && crp.puntos != crp.rango.puesto_dieciseis) {
                                regional = crp.puntos;
                            } else {
                                usa_regionales = true;
                                if (crp.edicion.tiene_16avos()) { regional   = crp.puntos; }
                            }
                            respuesta = regional;
                        } else {
                            otros = crp.puntos;
                        }
                    }
                }

                // When usa_regionales is false, respuesta equals regional, so otros is dropped;
                // when no rango 2 entry exists at all, the result is 0 even if otros is set.
                if (usa_regionales) {   puntos = regional + otros;  }
                else                {   puntos = respuesta;         }
            }

            return puntos;
        }

        /**
         * With suman_las_regionales false, a rango 2 edition without dieciseisavos that scored
         * exactly puesto_octavos is stored as 0 points, before the best-score comparison runs.
         */
        public void añadir_competicionrangopuntos(Competicion c, Edicion e, Rango r, int puntos, boolean v_suman_las_regionales) {
            if (!v_suman_las_regionales) {
                if (e.rango == 2 && !e.tiene_16avos()) {
                    if (r.puesto_octavos == puntos) { puntos = 0; }
                }
            }

            boolean falta_añadir = true;
            for (RankingArtista_CompeticionRangoPuntos c_r_p : competiciones_puntos) {
                if (c_r_p.competicion.idCompeticion == c.idCompeticion && c_r_p.rango.id == r.id) {
                    falta_añadir = false;

                    // The comparison is >=, so a tie replaces the stored edition with the later
                    // one. For example, 500 then 500 keeps 500 with the second edition, and 500
                    // then 300 keeps the first.
                    if (puntos >= c_r_p.puntos) {
                        c_r_p.puntos    = puntos;
                        c_r_p.edicion   = e;
                    }

                    // At most one entry can match, because a new entry is added only when none was
                    // found, so the loop can stop at the first hit.
                    break;
                }
            }

            if (falta_añadir) {
                RankingArtista_CompeticionRangoPuntos c_r_p = new RankingArtista_CompeticionRangoPuntos();
                c_r_p.competicion  = c;
                c_r_p.rango         = r;
                c_r_p.puntos        = puntos;
                c_r_p.edicion       = e;

                competiciones_puntos.add(c_r_p);
            }
        }

        /**
         * Returns a new list holding the same entry objects, so changing an entry through it
         * changes the artist's stored data.
         */
        public ArrayList<RankingArtista_CompeticionRangoPuntos> competicion_puntos(Competicion competicion) {
            ArrayList<RankingArtista_CompeticionRangoPuntos> competicion_puntos  = new ArrayList<>();
            for (RankingArtista_CompeticionRangoPuntos crp : this.competiciones_puntos) {
                if (crp.competicion.idCompeticion == competicion.idCompeticion) {
                    competicion_puntos.add(crp);
                }
            }

            return competicion_puntos;
        }
        /**
         * Distinct competitions in the order their first entry was added; contains relies on
         * Competicion.equals.
         */
        public ArrayList<Competicion> competiciones() {
            ArrayList<Competicion> competiciones  = new ArrayList<>();
            for (RankingArtista_CompeticionRangoPuntos crp : this.competiciones_puntos) {
                if (!competiciones.contains(crp.competicion)) {
                    competiciones.add(crp.competicion);
                }
            }

            return competiciones;
        }
    }
    public static class Rango {
        public int id                   = 0;
        public String nombre            = "";
        public int puesto_1             = 0;
        public int puesto_2             = 0;
        public int puesto_3             = 0;
        public int puesto_4             = 0;
        public int puesto_sin_3_4       = 0;
        public int puesto_cuartos       = 0;
        public int puesto_octavos       = 0;
        public int puesto_dieciseis     = 0;

        /**
         * Maps a position code to its points field and divides by team size with integer division,
         * so the remainder is lost: puesto_1 = 1000 with 3 artists gives 333. Codes outside 1 to 8
         * return 0 without dividing, while codes 1 to 8 with num_artistas 0 throw
         * ArithmeticException, which the calling methods catch.
         */
        public int conseguir_puntos(int posicion, int num_artistas) {
            if (posicion == 1) { return puesto_1 / num_artistas; }
            if (posicion == 2) { return puesto_2 / num_artistas; }
            if (posicion == 3) { return puesto_3 / num_artistas; }
            if (posicion == 4) { return puesto_4 / num_artistas; }
            if (posicion == 5) { return puesto_sin_3_4 / num_artistas; }
            if (posicion == 6) { return puesto_cuartos / num_artistas; }
            if (posicion == 7) { return puesto_octavos / num_artistas; }
            if (posicion == 8) { return puesto_dieciseis / num_artistas; }

            return 0;
        }
    }
    public static class RankingEdicion {
        public int idEdicion        = 0;
        public Rango rango          = new Rango();
        public int idRanking        = 0;

        public Edicion edicion      = new Edicion();
        /**
         * Lazy loader: it looks the edition up only while the cached one has id 0. If the edition
         * found has no competition, it loads edition and competition data and looks the edition up
         * again; the second lookup runs in either case.
         */
        public Edicion edicion() {
            if (edicion.idEdicion == 0) {
                edicion = FuncionesAuxiliares.conseguir_ediciones(idEdicion);
                if (edicion.competicion.idCompeticion == 0) {
                    DataAccess.Cargar_CompeticionEdicion(idEdicion, 0);
                }
                edicion = FuncionesAuxiliares.conseguir_ediciones(idEdicion);
            }

            return edicion;
        }
    }
    public static class Ranking {
        public int id                           = 0;
        public FMS_Competicion fms_competicion  = new FMS_Competicion();
        public int temporada                    = 0;
        /**
         * true means every stored entry adds to the total; false applies the rango 2 rules in
         * RankingArtista.puntos and añadir_competicionrangopuntos, and changes the stored values
         * as they are added.
         */
        public boolean suman_las_regionales     = true;

        public ArrayList<RankingEdicion> ediciones  = new ArrayList<>();

        /**
         * Picks the Edicion_FMS whose año equals this ranking's temporada, or an empty Edicion_FMS
         * when none matches, so callers can always call participantes() on it.
         */
        public Edicion_FMS edicion_fms() {
            for (Edicion_FMS ef : fms_competicion.ediciones) {
                if (ef.año == temporada) {
                    return ef;
                }
            }
            return new Edicion_FMS();
        }
        public String foto() {
            return fms_competicion.fotoCompeticionConcreta();
        }
        public String foto_pais() {
            return fms_competicion.pais.fotoPais();
        }

        // FMS <PAIS>
        public String nombre_fms() {
            return "FMS " + fms_competicion.pais.nombre.toUpperCase();
        }
        // RANKING DE ASCENSO <temporada>
        public String nombre_ranking() {
            return "RANKING DE ASCENSO " + temporada;
        }
    }
    //endregion - FIN RANK

    //endregion - FIN CLASES SOPORTE
}
