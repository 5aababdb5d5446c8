/*
 * Reads community voting topics from the in-memory list DataAccess.temas_comunidad, opens the
 * matching voting screen for a topic, and sends or fetches votes as "_"- and "&"-delimited strings
 * that FuncionesAuxiliares_TratamientoDatos.LeerLinea is given as request URLs.
 * Tipo1_EleccionesComunidad and Tipo2_EleccionesComunidad turn the returned ballots into
 * EleccionesArtistas entries. Tipo1 gives one vote per mention plus a percentage of ballots; Tipo2
 * gives points by ballot position. Both sort the entries by votes, highest first, for the adapters
 * to show. Every method catches its own exceptions and returns what it has built so far, so
 * callers get an empty or partial result instead of an exception.
 */
package com.talrorel.rap_trap_free_batallas.bussinessLogic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.rap_trap_free_batallas._propiedades.Datos;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Tema_Comunidad;
import com.talrorel.rap_trap_free_batallas.gui.comunidad.temas.Tipo1_Votaciones_Activity;
import com.talrorel.rap_trap_free_batallas.gui.comunidad.temas.Tipo2_Votaciones_Activity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.net.ssl.HttpsURLConnection;

public class Comunidad_Temas {

    /**
     * Topics whose actual flag is true, newest (highest id) first.
     */
    public static ArrayList<Tema_Comunidad> temas_actuales(){
        return temas(true);
    }

    /**
     * Topics whose actual flag is false, in the same newest-first order.
     */
    public static ArrayList<Tema_Comunidad> temas_antiguos(){
        return temas(false);
    }

    /**
     * Shared filter for the two public lists; the flag picks which side of Tema_Comunidad.actual
     * to keep.
     */
    private static ArrayList<Tema_Comunidad> temas(boolean actuales) {
        ArrayList<Tema_Comunidad> temas = new ArrayList<>();

        try {

            for (Tema_Comunidad item : DataAccess.temas_comunidad) {
                if (item.actual == actuales){
                    temas.add(item);
                }
            }

            // Sorts by id descending by comparing t2 against t1, so ids 3, 7, 5 come out as 7, 5,
            // 3.
            Collections.sort(temas, new Comparator<Tema_Comunidad>() {
                @Override
                public int compare(Tema_Comunidad t1, Tema_Comunidad t2) {
                    return new Integer(t2.id).compareTo(t1.id);
                }
            });

        }catch (Exception X){
            // If the shared list is null or the sort fails, whatever was added so far is still
            // returned, possibly an empty list.
            X.printStackTrace();
        }

        return temas;
    }

    /**
     * Linear search that returns the first topic with this id.
     */
    public static Tema_Comunidad tema_comunidad(int id){

        try {
            for (Tema_Comunidad item : DataAccess.temas_comunidad)
                if (item.id == id)
                    return item;

        }catch (Exception X){
            X.printStackTrace();
        }

        // When nothing matches or the lookup throws, a fresh default Tema_Comunidad is returned
        // instead of null, so callers must tell a miss apart by its contents.
        return new Tema_Comunidad();
    }



    /**
     * List adapter that shows one row per topic from the list handed in, keeping a reference to
     * that list rather than a copy.
     */
    public static class AdapterTemasComunidad extends BaseAdapter {

        protected Activity activity;
        protected ArrayList<Tema_Comunidad> temas_comunidad;
        private LayoutInflater inflater;


        public AdapterTemasComunidad(Activity activity, ArrayList<Tema_Comunidad> temas_comunidad) {

            this.activity = activity;
            this.temas_comunidad = temas_comunidad;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        public int getCount() {
            return temas_comunidad.size();
        }


        public Object getItem(int position) {
            return temas_comunidad.get(position);
        }


        /**
         * The row id is just the position, not the topic id.
         */
        public long getItemId(int position) {
            return position;
        }


        /**
         * A new row is inflated on every call and convertView is never reused, so each row is
         * built from scratch.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vi = inflater.inflate(R.layout.item_temacomunidad, null);

            // A missing view or a topic without a competicion only leaves this row partly filled;
            // the inflated row is still returned.
            try {

                Tema_Comunidad tema_comunidad = temas_comunidad.get(position);

                CircleImageView fotoCompeticion = (CircleImageView) vi.findViewById(R.id.foto);
                TextView tipo = (TextView) vi.findViewById(R.id.tipo);
                TextView titulo = (TextView) vi.findViewById(R.id.titulo);
                TextView descripcion = (TextView) vi.findViewById(R.id.descripcion);

                // Imaxe Competicion
                Picasso.with(activity).load(tema_comunidad.competicion.fotoCompeticion()).into(fotoCompeticion);

                // Tipo
                tipo.setText(tema_comunidad.tipo_texto());
                tipo.setTypeface(Fuentes.numeros);

                // Titulo
                titulo.setText(tema_comunidad.titulo);
                titulo.setTypeface(Fuentes.nba_font);

                // Descripción
                descripcion.setText(tema_comunidad.descripcion);
                descripcion.setTypeface(Fuentes.coffee);

            }catch (Exception X){
                X.printStackTrace();
            }


            return vi;
        }

    }

    /**
     * The topic is handed over through a static field on the target activity, set before
     * startActivity. A tipo other than 1 or 2 opens nothing.
     */
    public static void AbrirTemaComunidad(Tema_Comunidad tema_comunidad, Activity activity){
        try{

            if (tema_comunidad.tipo == 1) {
                Tipo1_Votaciones_Activity.tema_comunidad = tema_comunidad;
                activity.startActivity(new Intent(activity, Tipo1_Votaciones_Activity.class));
            }
            if (tema_comunidad.tipo == 2) {
                Tipo2_Votaciones_Activity.tema_comunidad = tema_comunidad;
                activity.startActivity(new Intent(activity, Tipo2_Votaciones_Activity.class));
            }

        }catch (Exception X){
            X.printStackTrace();
        }
    }
    /**
     * Same as the two-argument version, but also stores seccion_elegida in the chosen activity's
     * static field before launching it.
     */
    public static void AbrirTemaComunidad(Tema_Comunidad tema_comunidad, Activity activity, int seccion_elegida){
        try{

            if (tema_comunidad.tipo == 1) {
                Tipo1_Votaciones_Activity.tema_comunidad = tema_comunidad;
                Tipo1_Votaciones_Activity.seccion_elegida = seccion_elegida;
                activity.startActivity(new Intent(activity, Tipo1_Votaciones_Activity.class));
            }
            if (tema_comunidad.tipo == 2) {
                Tipo2_Votaciones_Activity.tema_comunidad = tema_comunidad;
                Tipo2_Votaciones_Activity.seccion_elegida = seccion_elegida;
                activity.startActivity(new Intent(activity, Tipo2_Votaciones_Activity.class));
            }

        }catch (Exception X){
            X.printStackTrace();
        }
    }

    /**
     * Builds a request carrying the topic id, the current user's id and the chosen artists, then
     * passes it to LeerLinea and ignores whatever it returns.
     */
    public static void enviarVotaciones(Tema_Comunidad tema_comunidad, ArrayList<Artista> artistas_seleccionados){
        try {

            String data = Datos.url_server + "todobatallas/__datos/votaciones/TemaComunidad_EnviarVotaciones.php?";

            data +="idComunidadTema="+tema_comunidad.id+"&";
            data +="idUsuario="+UsuarioGeneral.idUsuario+"&";

            // Artist ids are joined with "_" in list order, so ids 4, 9, 12 become
            // "artistas=4_9_12&". An empty selection sends "artistas=&".
            String artistas = "";
            for (Artista item : artistas_seleccionados){
                if (artistas.length() > 0)
                    artistas += "_";
                artistas += item.getIdArtista();
            }
            data +="artistas="+artistas+"&";

            System.out.println(data);

            FuncionesAuxiliares_TratamientoDatos.LeerLinea(data);

        }catch (Exception X){
            X.printStackTrace();
        }
    }
    /**
     * Asks for the artists the current user already voted for in this topic and returns them in
     * the order the response lists them.
     */
    public static ArrayList<Artista> usuarioVotaciones(Tema_Comunidad tema_comunidad){
        ArrayList<Artista> artistas = new ArrayList<>();
        try {

            String data = Datos.url_server + "todobatallas/__datos/votaciones/TemaComunidad_VotacionUsuario.php?";

            data +="idComunidadTema="+tema_comunidad.id+"&";
            data +="idUsuario="+ UsuarioGeneral.idUsuario +"&";

            System.out.println(data);

            String respuesta = FuncionesAuxiliares_TratamientoDatos.LeerLinea(data);

            // The response is read as ids joined by "_". Each piece is parsed on its own, so a bad
            // piece is skipped without losing the rest. An empty response splits into one empty
            // piece that fails parseInt, which leaves the list empty.
            for (String artista : respuesta.split("_")){
                try {
                    artistas.add(FuncionesAuxiliares.conseguir_artistas(Integer.parseInt(artista)));
                }catch (Exception X){
                    X.printStackTrace();
                }
            }

        }catch (Exception X){
            X.printStackTrace();
        }
        return artistas;
    }
    /**
     * One-vote-per-mention tally. Every artist of the topic starts at zero, so artists nobody
     * picked still appear, and ids in the response that are not among the topic's artists are
     * ignored.
     */
    public static ArrayList<EleccionesArtistas> Tipo1_EleccionesComunidad(Tema_Comunidad tema_comunidad){

        ArrayList<EleccionesArtistas> eleccionesArtistas = new ArrayList<>();

        try {

            for (Artista item: tema_comunidad.artistas()){
                EleccionesArtistas eleccionesArtistas_elemento = new EleccionesArtistas();
                eleccionesArtistas_elemento.artista = item;
                eleccionesArtistas_elemento.votos = 0;
                eleccionesArtistas_elemento.pct = 0;
                eleccionesArtistas.add(eleccionesArtistas_elemento);
            }

            String data = Datos.url_server + "todobatallas/__datos/votaciones/TemaComunidad_Tipo1_VotacionesComunidad.php?";

            data +="idComunidadTema="+tema_comunidad.id+"&";

            System.out.println(data);

            String respuesta = FuncionesAuxiliares_TratamientoDatos.LeerLinea(data);
            // Ballots are separated by "&" and each ballot lists artist ids separated by "_".
            // Because split drops trailing empty strings, a closing "&" adds no ballot.
            String[] votaciones = respuesta.split("&");
            int totalVotaciones = 0;
            for (String item: votaciones){
                try {
                    // This checks the whole response rather than the ballot, so an empty response
                    // counts no ballots. An empty ballot between two "&" in a non-empty response
                    // still adds one to the total.
                    if (respuesta.length() > 0) {
                        // totalVotaciones counts ballots, not mentions, so percentages can add up
                        // to more than 100. For example, "3_5&5" gives 2 ballots, artist 3 one
                        // vote (50) and artist 5 two votes (100).
                        totalVotaciones++;
                        try {
                            for (String artista : item.split("_")) {
                                try {
                                    int id_artista = Integer.parseInt(artista);
                                    // Every entry with a matching id gets the vote, and an id
                                    // repeated within one ballot is counted each time it appears.
                                    for (EleccionesArtistas eleccion : eleccionesArtistas) {
                                        if (eleccion.artista.getIdArtista() == id_artista) {
                                            eleccion.votos++;
                                        }
                                    }
                                }catch (Exception X){
                                    X.printStackTrace();
                                }
                            }
                        }catch (Exception X){
                            X.printStackTrace();
                        }
                    }

                }catch (Exception X){
                    X.printStackTrace();
                    // Stops reading further ballots after an unexpected error; the counts gathered
                    // so far are still turned into percentages and sorted.
                    break;
                }
            }
            // Percentages are worked out only after all ballots are counted, since they depend on
            // the final total.
            for (EleccionesArtistas item : eleccionesArtistas){
                item.CalcularPct(totalVotaciones);
            }
            // Sorts by votes descending. Collections.sort is stable, so tied artists keep the
            // topic's artist order.
            Collections.sort(eleccionesArtistas, new Comparator<EleccionesArtistas>() {
                @Override
                public int compare(EleccionesArtistas eleccionesArtistas, EleccionesArtistas t1) {
                    return new Integer(t1.votos).compareTo(eleccionesArtistas.votos);
                }
            });

        }catch (Exception X){
            X.printStackTrace();
        }
        return eleccionesArtistas;
    }
    /**
     * Positional points tally. On each ballot the first id earns artistas_a_elegir points and each
     * later id earns one less. pct is never filled in and stays 0.
     */
    public static ArrayList<EleccionesArtistas> Tipo2_EleccionesComunidad(Tema_Comunidad tema_comunidad){

        ArrayList<EleccionesArtistas> eleccionesArtistas = new ArrayList<>();

        try {


            for (Artista item: tema_comunidad.artistas()){
                EleccionesArtistas eleccionesArtistas_elemento = new EleccionesArtistas();
                eleccionesArtistas_elemento.artista = item;
                eleccionesArtistas_elemento.votos = 0;
                eleccionesArtistas_elemento.pct = 0;
                eleccionesArtistas.add(eleccionesArtistas_elemento);
            }

            String data = Datos.url_server + "todobatallas/__datos/votaciones/TemaComunidad_Tipo1_VotacionesComunidad.php?";

            data +="idComunidadTema="+tema_comunidad.id+"&";

            System.out.println(data);

            String respuesta = FuncionesAuxiliares_TratamientoDatos.LeerLinea(data);
            String[] votaciones = respuesta.split("&");
            for (String item: votaciones){
                try {
                    if (respuesta.length() > 0) {
                        // Each position in the ballot is worth one point less than the previous one
                        int votos_artista = tema_comunidad.artistas_a_elegir;
                        try {
                            for (String artista : item.split("_")) {
                                try {
                                    int id_artista = Integer.parseInt(artista);
                                    for (EleccionesArtistas eleccion : eleccionesArtistas) {
                                        if (eleccion.artista.getIdArtista() == id_artista) {
                                            eleccion.votos += votos_artista;
                                        }
                                    }
                                }catch (Exception X){
                                    X.printStackTrace();
                                }
                                // The decrement is outside the parse try, so an unparseable id
                                // still uses up its position's points.
                                votos_artista--;
                            }
                        }catch (Exception X){
                            X.printStackTrace();
                        }
                    }
                }catch (Exception X){
                    X.printStackTrace();
                    // Stops after an unexpected error; the points added so far are kept and still
                    // sorted.
                    break;
                }
            }

            // Highest points first; ties keep the topic's artist order because the sort is stable.
            Collections.sort(eleccionesArtistas, new Comparator<EleccionesArtistas>() {
                @Override
                public int compare(EleccionesArtistas eleccionesArtistas, EleccionesArtistas t1) {
                    return new Integer(t1.votos).compareTo(eleccionesArtistas.votos);
                }
            });

        }catch (Exception X){
            X.printStackTrace();
        }
        return eleccionesArtistas;
    }

    /**
     * Shows the Tipo1 results: rank, name, photos, vote count and percentage. The constructor
     * copies the given entries into its own list, so later adds or removes on the caller's list do
     * not reach the adapter.
     */
    public static class Adapter_Tipo1_EleccionesComunidad extends BaseAdapter {

        protected Activity activity;
        protected ArrayList<EleccionesArtistas> eleccionesArtistas = new ArrayList<>();
        private LayoutInflater inflater;


        public Adapter_Tipo1_EleccionesComunidad(Activity activity, ArrayList<EleccionesArtistas> eleccionesArtistas) {

            this.activity = activity;
            this.eleccionesArtistas.addAll(eleccionesArtistas);
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        public int getCount() {
            return eleccionesArtistas.size();
        }


        public Object getItem(int position) {
            return eleccionesArtistas.get(position);
        }


        public long getItemId(int position) {
            return position;
        }


        /**
         * Rows are inflated fresh each time, like the topic adapter.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            EleccionesArtistas eleccionArtista = eleccionesArtistas.get(position);

            final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vi = inflater.inflate(R.layout.comunidad_item_comunidad_tipo1_artista, null);

            try {

                Artista artista = eleccionArtista.artista;

                // The name and photos sit in their own try, so a failure there still lets the rank
                // and numbers below be filled.
                try {
                    TextView nombre = (TextView) vi.findViewById(R.id.nombre);
                    nombre.setText(artista.nombre_artistico);
                    nombre.setTypeface(Fuentes.michelangelo);

                    _Aux_Imagenes.CargarFotoArtista(activity, artista, (CircleImageView) vi.findViewById(R.id.fotoArtista));
                    _Aux_Imagenes.CargarFotoPais(activity, artista.nacionalidad, (CircleImageView) vi.findViewById(R.id.pais));
                }catch (Exception X){
                    X.printStackTrace();
                }
                try{
                    TextView posicion = (TextView) vi.findViewById(R.id.posicion);
                    TextView votos = (TextView) vi.findViewById(R.id.votos);
                    TextView porcentaje = (TextView) vi.findViewById(R.id.porcentaje);

                    posicion.setTypeface(Fuentes.numeros);
                    votos.setTypeface(Fuentes.numeros);
                    porcentaje.setTypeface(Fuentes.numeros);

                    // The rank shown is position + 1, which matches the standing only because
                    // Tipo1_EleccionesComunidad returns the list sorted by votes.
                    posicion.setText((position + 1) + "");
                    votos.setText(eleccionArtista.votos + "");
                    // pct is a whole number from CalcularPct, shown with a "%" suffix.
                    porcentaje.setText(eleccionArtista.pct + "%");

                }catch (Exception X){
                    X.printStackTrace();
                }

            }catch (Exception X){
                X.printStackTrace();
            }
            return vi;
        }

    }
    /**
     * Shows the Tipo2 point totals: rank, name, photos and points, with no percentage, since Tipo2
     * never computes one.
     */
    public static class Adapter_Tipo2_EleccionesComunidad extends BaseAdapter {

        protected Activity activity;
        protected ArrayList<EleccionesArtistas> eleccionesArtistas = new ArrayList<>();
        private LayoutInflater inflater;


        public Adapter_Tipo2_EleccionesComunidad(Activity activity, ArrayList<EleccionesArtistas> eleccionesArtistas) {

            this.activity = activity;
            this.eleccionesArtistas.addAll(eleccionesArtistas);
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        public int getCount() {
            return eleccionesArtistas.size();
        }


        public Object getItem(int position) {
            return eleccionesArtistas.get(position);
        }


        public long getItemId(int position) {
            return position;
        }


        public View getView(int position, View convertView, ViewGroup parent) {

            EleccionesArtistas eleccionArtista = eleccionesArtistas.get(position);

            final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The Tipo2 row layout has no percentage field, unlike the Tipo1 layout.
            View vi = inflater.inflate(R.layout.comunidad_item_comunidad_tipo2_artista, null);

            try {

                Artista artista = eleccionArtista.artista;

                try {
                    TextView nombre = (TextView) vi.findViewById(R.id.nombre);
                    nombre.setText(artista.nombre_artistico);
                    nombre.setTypeface(Fuentes.michelangelo);

                    _Aux_Imagenes.CargarFotoArtista(activity, artista, (CircleImageView) vi.findViewById(R.id.fotoArtista));
                    _Aux_Imagenes.CargarFotoPais(activity, artista.nacionalidad, (CircleImageView) vi.findViewById(R.id.pais));
                }catch (Exception X){
                    X.printStackTrace();
                }

                try{
                    TextView posicion = (TextView) vi.findViewById(R.id.posicion);
                    TextView votos = (TextView) vi.findViewById(R.id.votos);

                    posicion.setTypeface(Fuentes.numeros);
                    votos.setTypeface(Fuentes.numeros);

                    // Rank is position + 1 over the list sorted by points.
                    posicion.setText((position + 1) + "");
                    votos.setText(eleccionArtista.votos + "");

                }catch (Exception X){
                    X.printStackTrace();
                }

            }catch (Exception X){
                X.printStackTrace();
            }
            return vi;
        }

    }

    /**
     * Shows plain artists in list order, such as a user's ordered picks, reusing the Tipo2 result
     * row. The list is copied at construction like the other result adapters.
     */
    public static class Adapter_Tipo2_Votaciones extends BaseAdapter {

        protected Activity activity;
        protected ArrayList<Artista> eleccionesArtistas = new ArrayList<>();
        private LayoutInflater inflater;


        public Adapter_Tipo2_Votaciones(Activity activity, ArrayList<Artista> eleccionesArtistas) {

            this.activity = activity;
            this.eleccionesArtistas.addAll(eleccionesArtistas);
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        public int getCount() {
            return eleccionesArtistas.size();
        }


        public Object getItem(int position) {
            return eleccionesArtistas.get(position);
        }


        public long getItemId(int position) {
            return position;
        }


        public View getView(int position, View convertView, ViewGroup parent) {

            Artista artista = eleccionesArtistas.get(position);

            final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vi = inflater.inflate(R.layout.comunidad_item_comunidad_tipo2_artista, null);

            try {

                try {
                    TextView nombre = (TextView) vi.findViewById(R.id.nombre);
                    nombre.setText(artista.nombre_artistico);
                    nombre.setTypeface(Fuentes.michelangelo);

                    _Aux_Imagenes.CargarFotoArtista(activity, artista, (CircleImageView) vi.findViewById(R.id.fotoArtista));
                    _Aux_Imagenes.CargarFotoPais(activity, artista.nacionalidad, (CircleImageView) vi.findViewById(R.id.pais));
                }catch (Exception X){
                    X.printStackTrace();
                }

                try{
                    TextView posicion = (TextView) vi.findViewById(R.id.posicion);
                    TextView votos = (TextView) vi.findViewById(R.id.votos);

                    posicion.setTypeface(Fuentes.numeros);
                    votos.setTypeface(Fuentes.numeros);

                    // The number shown is the artist's place in this list, which for an ordered
                    // ballot is its pick order.
                    posicion.setText((position + 1) + "");
                    // Cleared because plain artists carry no vote count.
                    votos.setText("");

                }catch (Exception X){
                    X.printStackTrace();
                }

            }catch (Exception X){
                X.printStackTrace();
            }
            return vi;
        }

    }



    /**
     * Holds one artist's tally: a vote count or positional points, and for Tipo1 a whole-number
     * percentage.
     */
    public static class EleccionesArtistas{

        public Artista artista = new Artista();
        public int votos = 0;
        public int pct = 0;

        /**
         * Integer division truncates, so 2 votes out of 3 ballots gives 66, not 67. A total of
         * zero or less leaves pct unchanged, which stays 0 on a new entry.
         */
        public void CalcularPct(int totalVotaciones) {
            try{
                if (totalVotaciones > 0)
                    this.pct = this.votos * 100 / totalVotaciones;

            }catch (Exception X){
                X.printStackTrace();
            }
        }
    }
}
