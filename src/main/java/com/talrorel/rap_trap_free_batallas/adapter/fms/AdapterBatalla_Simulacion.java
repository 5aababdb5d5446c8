/*
 * Shows the battles of one jornada as list rows and lets the user simulate each battle's result to
 * see how it moves the standings. The constructor keeps the battles that share the first battle's
 * jornada, shares the caller's standings entries and snapshots their counters. getView builds each
 * row with both artists' names, photos, position and points, plus four result buttons. Each button
 * first restores the two artists' counters from the snapshot and then adds the chosen result, so
 * picking another result replaces the earlier one instead of stacking on it. Callers check cambios
 * and call clasificacion() to get the simulated standings sorted, which also clears the flag.
 */
package com.talrorel.rap_trap_free_batallas.adapter.fms;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Artistas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic._Aux_Imagenes;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.ArtistasVictorias;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Un adaptador para obtener la vista de cada elemento (batalla) de la lista de batallas FMS de una edicion
 */
public class AdapterBatalla_Simulacion extends BaseAdapter {


    /**
     * Used to inflate rows, load artist photos and open an artist when a photo is tapped.
     */
    protected    Activity                   activity;
    /**
     * Holds only the battles whose jornada number matches that of the first battle passed in;
     * getCount, getItem and getView all index into it.
     */
    protected    ArrayList<Batalla_FMS>     batallas    = new ArrayList<>();

    private LayoutInflater        inflater;
    /**
     * Holds the same ArtistasVictorias objects as the list given to the constructor, in the same
     * order, so the result buttons change the caller's entries directly. Index i here and index i
     * in clasificacion_original must refer to the same artist, because the handlers pair them by
     * position.
     */
    private ArrayList<ArtistasVictorias> clasificacion = new ArrayList<>();
    /**
     * Holds independent copies of each entry's victorias, vic, der and rep as they were at
     * construction. The result handlers reset from these values, so a battle's simulated result is
     * never counted twice.
     */
    public  ArrayList<ArtistasVictorias> clasificacion_original = new ArrayList<>();
    /**
     * Set to true by any result button and back to false by clasificacion(), so a caller can tell
     * whether the standings changed since it last read them.
     */
    public boolean cambios = false;
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * El constructor
     *
     * @param activity   La actividad
     * @param batallasFMS Lista de batallas de la edicion
     * @param clasificacion_original La clasificacion de la edición
     */
    public AdapterBatalla_Simulacion(Activity activity, ArrayList<Batalla_FMS> batallasFMS, ArrayList<ArtistasVictorias> clasificacion_original) {

        this.activity = activity;

        // Solo añadimos las batallas de la misma jornada que la primera batalla de la lista
        this.batallas = new ArrayList<>();
        // An empty input leaves batallas empty, so the adapter shows no rows instead of failing on
        // get(0).
        if (batallasFMS.size() != 0) {
            int ultima_jornada = batallasFMS.get(0).jornada.jornada;
            // Battles from other jornadas are skipped with continue, not break, so matching
            // battles later in the list are still kept. For example, jornada numbers 5, 5, 6, 5
            // keep three battles.
            for (Batalla_FMS batalla : batallasFMS) {
                if (batalla.jornada.jornada != ultima_jornada) continue;
                ultima_jornada = batalla.jornada.jornada;
                this.batallas.add(batalla);
            }
        }


        // Copies references, not entries: the list itself is new, but its elements are the
        // caller's objects, which the result handlers later modify.
        this.clasificacion = new ArrayList<>();
        for (ArtistasVictorias artista : clasificacion_original) {
            this.clasificacion.add(artista);
        }

        this.clasificacion_original = new ArrayList<>();
        for (ArtistasVictorias artista : clasificacion_original) {
            // A fresh object for each entry keeps the snapshot separate from the shared entries.
            // If the same reference were added instead, every reset in the handlers would read
            // back the already modified values.
            ArtistasVictorias artistaVictorias1 = new ArtistasVictorias();
            artistaVictorias1.artista  = artista.artista;
            artistaVictorias1.victorias= artista.victorias;
            artistaVictorias1.vic      = artista.vic;
            artistaVictorias1.der      = artista.der;
            artistaVictorias1.rep      = artista.rep;
            this.clasificacion_original.add(artistaVictorias1);
        }

        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Devuelve el numero de elementos que tiene el adaptador. Es decir, el numero de filas del ListView
     * @return el numero de filas
     */
    @Override
    public int getCount() {
        return batallas.size();
    }

    /**
     * Devuelve la batalla que ocupa la posicion dada como parametro.
     *
     * @param position Posicion en la lista de Items del elemento
     * @return la batalla que ocupa la posicion dada como parametro
     */
    @Override
    public Object getItem(int position) {
        // Returns a Batalla_FMS; a position outside the kept battles makes ArrayList.get throw.
        return batallas.get(position);
    }

    /**
     * Devuelve el identificador del elemento que ocupa la posicion dada como parametro.
     *
     * @param position Posicion en la lista de Items del elemento
     * @return el identificador del elemento que ocupa la posicion dada como parametro.
     */
    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    /**
     * Obtiene una vista que muestra los datos del elemento que se encuentra en la posicion indicada.
     * Siempre se crea una vista nueva; convertView no se reutiliza.
     *
     * @param position    Posicion del elemento que se debe mostrar.
     * @param convertView Vista que se está reciclando (no se usa).
     * @param parent      Vista padre en el que se ha de insertar la vista creada.
     * @return una vista que muestra los datos del elemento que se encuentra en la posicion indicada
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Batalla_FMS batalla_fms = batallas.get(position);

        // A new row is inflated on every call with no parent attached. The layout supplies the
        // name, photo, position and points views for both artists, plus the four result buttons
        // used below.
        final View vi = ((LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.batallafms_item_batalla_fms_sinempezar_simulacion, null);

        try {
            final int idBatalla_FMS = batalla_fms.idBatalla_FMS;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // obtenemos los datos del artista 1////////////////////////////////
        try {
            // Artist 1 is the battle's ganador field. Each artist block has its own try, so
            // missing artist data or a missing view stops only that side and the rest of the row
            // is still filled.
            final Artista artista1 = batalla_fms.ganador;

            final TextView cantante1_nombre = (TextView) vi.findViewById(R.id.cantante1_nombre);
            cantante1_nombre.setText(artista1.nombre_artistico);
            cantante1_nombre.setTypeface(Fuentes.michelangelo);

            final CircleImageView cantante1_foto = (CircleImageView) vi.findViewById(R.id.cantante1_foto);
            _Aux_Imagenes.CargarFotoArtista(activity, artista1, cantante1_foto);
            // Tapping the photo opens that artist through Artistas.AbrirArtista, using this
            // activity.
            cantante1_foto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Artistas.AbrirArtista(artista1, activity);
                }
            });

            // Añadimos la posicion en la tabla del artista
            final TextView batallaFMS_posicionArtista1 = (TextView) vi.findViewById(R.id.posicion1);
            // The position comes from the edition's own standings, not from the simulated
            // clasificacion, and gets an ordinal sign appended, so 3 becomes 3º.
            final String mensaje_posicion1             = batalla_fms.jornada.edicion_fms.posicionArtistaClasificacion(artista1) + "\u00ba";
            batallaFMS_posicionArtista1.setText(mensaje_posicion1);

            // Añadimos la clasificacion del artista
            try {
                // Points are also read from the edition, so this label does not reflect results
                // chosen with the buttons.
                final int    puntos1  = batalla_fms.jornada.edicion_fms.puntosArtistaClasificacion(artista1);
                // This is integer division. If numeroDeBatallas returns 0, it throws
                // ArithmeticException before the points text is set; the inner catch then leaves
                // the position already shown in place.
                final int    eficacia1 = puntos1 / batalla_fms.jornada.edicion_fms.numeroDeBatallas(artista1);
                final String          mensaje_puntos1 = puntos1 + " pts";
                final TextView        batallaFMS_puntosArtista1 = (TextView) vi.findViewById(R.id.puntos1);
                batallaFMS_puntosArtista1.setText(mensaje_puntos1);
            } catch (Exception ee) {
                ee.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // obtenemos los datos del artista 2 //////////////////////////////////
        try {
            // Artist 2 is the battle's perdedor field and is handled the same way as artist 1,
            // with its own position, points and photo click.
            final Artista artista2 = batalla_fms.perdedor;


            final TextView cantante2_nombre = (TextView) vi.findViewById(R.id.cantante2_nombre);
            cantante2_nombre.setText(artista2.nombre_artistico);
            cantante2_nombre.setTypeface(Fuentes.michelangelo);

            final CircleImageView cantante2_foto = (CircleImageView) vi.findViewById(R.id.cantante2_foto);
            _Aux_Imagenes.CargarFotoArtista(activity, artista2, cantante2_foto);
            cantante2_foto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Artistas.AbrirArtista(artista2, activity);
                }
            });

            // Añadimos la posicion en la tabla del artista
            final TextView batallaFMS_posicionArtista2 = (TextView) vi.findViewById(R.id.posicion2);
            final String mensaje_posicion2             = batalla_fms.jornada.edicion_fms.posicionArtistaClasificacion(artista2) + "\u00ba";
            batallaFMS_posicionArtista2.setText(mensaje_posicion2);

            // Añadimos la clasificacion del artista
            try {
                final int    puntos2  = batalla_fms.jornada.edicion_fms.puntosArtistaClasificacion(artista2);
                final int    eficacia2 = puntos2 / batalla_fms.jornada.edicion_fms.numeroDeBatallas(artista2);
                final String          mensaje_puntos2 = puntos2 + " pts";
                final TextView        batallaFMS_puntosArtista2 = (TextView) vi.findViewById(R.id.puntos2);
                batallaFMS_puntosArtista2.setText(mensaje_puntos2);
            } catch (Exception ee) {
                ee.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cambiamos el tipo de letra
        try {
            // Fonts are applied in a separate block, so they still take effect when an artist
            // block above stopped early.
            final TextView batallaFMS_posicionArtista1 = (TextView) vi.findViewById(R.id.posicion1);
            final TextView batallaFMS_posicionArtista2 = (TextView) vi.findViewById(R.id.posicion2);
            final TextView batallaFMS_puntosArtista1 = (TextView) vi.findViewById(R.id.puntos1);
            final TextView batallaFMS_puntosArtista2 = (TextView) vi.findViewById(R.id.puntos2);
            batallaFMS_posicionArtista1.setTypeface(Fuentes.numeros);
            batallaFMS_posicionArtista2.setTypeface(Fuentes.numeros);
            batallaFMS_puntosArtista1.setTypeface(Fuentes.coffee);
            batallaFMS_puntosArtista2.setTypeface(Fuentes.coffee);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Vamos a preparar los botones
        try {
            // There is one button for each possible result. The clicked button is disabled to show
            // the current choice, and the other three are re-enabled so the user can switch.
            final Button resultado1 = (Button) vi.findViewById(R.id.resultado1);
            final Button resultado2 = (Button) vi.findViewById(R.id.resultado2);
            final Button resultado3 = (Button) vi.findViewById(R.id.resultado3);
            final Button resultado4 = (Button) vi.findViewById(R.id.resultado4);

            resultado1.setTypeface(Fuentes.numeros);
            resultado2.setTypeface(Fuentes.numeros);
            resultado3.setTypeface(Fuentes.numeros);
            resultado4.setTypeface(Fuentes.numeros);

            resultado1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resultado1.setEnabled(false);
                    resultado2.setEnabled(true );
                    resultado3.setEnabled(true );
                    resultado4.setEnabled(true );

                    // Only the two entries whose artist id matches this battle's ganador or
                    // perdedor are reset and updated; every other entry is left as it was. For
                    // example, if the ganador's snapshot has victorias 10 and vic 3, resultado1
                    // sets them to 13 and 4.
                    for (int i=0; i<clasificacion.size(); i++) {
                        ArtistasVictorias artistaVictorias  = clasificacion.get(i);
                        ArtistasVictorias artistaVictorias0 = clasificacion_original.get(i);
                        if (artistaVictorias.artista.getIdArtista() == batalla_fms.ganador.getIdArtista()) {
                            artistaVictorias.victorias = artistaVictorias0.victorias;
                            artistaVictorias.vic       = artistaVictorias0.vic;
                            artistaVictorias.der       = artistaVictorias0.der;
                            artistaVictorias.rep       = artistaVictorias0.rep;
                            // resultado1 gives the ganador 3 in victorias and one vic, and the
                            // perdedor 0 in victorias and one der.
                            artistaVictorias.victorias += 3;
                            artistaVictorias.vic += 1;
                        }
                        if (artistaVictorias.artista.getIdArtista() == batalla_fms.perdedor.getIdArtista()) {
                            artistaVictorias.victorias = artistaVictorias0.victorias;
                            artistaVictorias.vic       = artistaVictorias0.vic;
                            artistaVictorias.der       = artistaVictorias0.der;
                            artistaVictorias.rep       = artistaVictorias0.rep;
                            artistaVictorias.victorias += 0;
                            artistaVictorias.der += 1;
                        }
                    }
                    // Marks the standings as changed so the caller knows to read clasificacion()
                    // again.
                    cambios = true;
                }
            });

            resultado2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resultado1.setEnabled(true );
                    resultado2.setEnabled(false);
                    resultado3.setEnabled(true );
                    resultado4.setEnabled(true );

                    for (int i=0; i<clasificacion.size(); i++) {
                        ArtistasVictorias artistaVictorias  = clasificacion.get(i);
                        ArtistasVictorias artistaVictorias0 = clasificacion_original.get(i);
                        if (artistaVictorias.artista.getIdArtista() == batalla_fms.ganador.getIdArtista()) {
                            artistaVictorias.victorias = artistaVictorias0.victorias;
                            artistaVictorias.vic       = artistaVictorias0.vic;
                            artistaVictorias.der       = artistaVictorias0.der;
                            artistaVictorias.rep       = artistaVictorias0.rep;
                            // resultado2 gives the ganador 2 in victorias plus one vic and one
                            // rep, and the perdedor 1 plus one der and one rep. Because the reset
                            // runs first, switching from resultado1 takes the ganador from 13 back
                            // to 10 and then to 12, not to 15.
                            artistaVictorias.victorias += 2;
                            artistaVictorias.vic += 1;
                            artistaVictorias.rep += 1;
                        }
                        if (artistaVictorias.artista.getIdArtista() == batalla_fms.perdedor.getIdArtista()) {
                            artistaVictorias.victorias = artistaVictorias0.victorias;
                            artistaVictorias.vic       = artistaVictorias0.vic;
                            artistaVictorias.der       = artistaVictorias0.der;
                            artistaVictorias.rep       = artistaVictorias0.rep;
                            artistaVictorias.victorias += 1;
                            artistaVictorias.der += 1;
                            artistaVictorias.rep += 1;
                        }
                    }
                    // The flag is set even when the same battle is clicked again; the counters end
                    // up the same because they are restored from the snapshot first.
                    cambios = true;
                }
            });

            resultado3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resultado1.setEnabled(true );
                    resultado2.setEnabled(true );
                    resultado3.setEnabled(false);
                    resultado4.setEnabled(true );

                    for (int i=0; i<clasificacion.size(); i++) {
                        ArtistasVictorias artistaVictorias  = clasificacion.get(i);
                        ArtistasVictorias artistaVictorias0 = clasificacion_original.get(i);
                        if (artistaVictorias.artista.getIdArtista() == batalla_fms.ganador.getIdArtista()) {
                            artistaVictorias.victorias = artistaVictorias0.victorias;
                            artistaVictorias.vic       = artistaVictorias0.vic;
                            artistaVictorias.der       = artistaVictorias0.der;
                            artistaVictorias.rep       = artistaVictorias0.rep;
                            // resultado3 mirrors resultado2 with the sides swapped: the ganador
                            // gets 1 in victorias plus one der and one rep, and the perdedor gets
                            // 2 plus one vic and one rep.
                            artistaVictorias.victorias += 1;
                            artistaVictorias.der += 1;
                            artistaVictorias.rep += 1;
                        }
                        if (artistaVictorias.artista.getIdArtista() == batalla_fms.perdedor.getIdArtista()) {
                            artistaVictorias.victorias = artistaVictorias0.victorias;
                            artistaVictorias.vic       = artistaVictorias0.vic;
                            artistaVictorias.der       = artistaVictorias0.der;
                            artistaVictorias.rep       = artistaVictorias0.rep;
                            // The perdedor's vic rises here, so after this choice the ganador
                            // field records a der and the perdedor a vic.
                            artistaVictorias.victorias += 2;
                            artistaVictorias.vic += 1;
                            artistaVictorias.rep += 1;
                        }
                    }
                    cambios = true;
                }
            });

            resultado4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resultado1.setEnabled(true );
                    resultado2.setEnabled(true );
                    resultado3.setEnabled(true );
                    resultado4.setEnabled(false);

                    for (int i=0; i<clasificacion.size(); i++) {
                        ArtistasVictorias artistaVictorias  = clasificacion.get(i);
                        ArtistasVictorias artistaVictorias0 = clasificacion_original.get(i);
                        if (artistaVictorias.artista.getIdArtista() == batalla_fms.ganador.getIdArtista()) {
                            artistaVictorias.victorias = artistaVictorias0.victorias;
                            artistaVictorias.vic       = artistaVictorias0.vic;
                            artistaVictorias.der       = artistaVictorias0.der;
                            artistaVictorias.rep       = artistaVictorias0.rep;
                            // resultado4 mirrors resultado1 with the sides swapped: the ganador
                            // gets 0 in victorias and one der, and the perdedor gets 3 and one
                            // vic.
                            artistaVictorias.victorias += 0;
                            artistaVictorias.der += 1;
                        }
                        if (artistaVictorias.artista.getIdArtista() == batalla_fms.perdedor.getIdArtista()) {
                            artistaVictorias.victorias = artistaVictorias0.victorias;
                            artistaVictorias.vic       = artistaVictorias0.vic;
                            artistaVictorias.der       = artistaVictorias0.der;
                            artistaVictorias.rep       = artistaVictorias0.rep;
                            artistaVictorias.victorias += 3;
                            artistaVictorias.vic += 1;
                        }
                    }
                    // As with the other buttons, only the latest choice for this battle remains in
                    // the two entries, since each click starts from the snapshot.
                    cambios = true;
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }


        return vi;
    }

    /**
     * Returns a new list of the same entries sorted by the natural order of ArtistasVictorias,
     * which Collections.sort requires it to define through Comparable. The copy is sorted, not
     * this.clasificacion, so that list keeps its construction order and stays aligned by index
     * with clasificacion_original for later clicks. Since the entries are shared, later button
     * clicks also change the objects in the returned list. Reading the result clears cambios.
     */
    public ArrayList<ArtistasVictorias> clasificacion() {
        ArrayList<ArtistasVictorias> clasificacion_devolver = new ArrayList<>();
        clasificacion_devolver.addAll(clasificacion);
        Collections.sort(clasificacion_devolver);
        cambios = false;
        return clasificacion_devolver;
    }

}
