/*
 * Supplies the app's song lists and turns them into list rows. The two static getters copy
 * DataAccess's album-track and single lists into caches shared by every caller. The two conseguir
 * methods wrap either kind of song in CancionesConjuntas. AdapterCancion takes those wrappers and
 * builds one row per song. Each row picks a layout by how many artists the song has, then fills in
 * the title, the video thumbnail and the artist names and photos. If abrir_externos is set, taps
 * on the thumbnail open the video on YouTube and taps on an artist photo open that artist.
 */
package com.talrorel.rap_trap_free_batallas.bussinessLogic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Cancion_Disco;
import com.talrorel.rap_trap_free_batallas.domain.Cancion_Single;
import com.talrorel.rap_trap_free_batallas.domain.CancionesConjuntas;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Media_Canciones {
    /**
     * Static cache shared across all callers; the getter hands out this same list instance, so
     * anything a caller adds or removes shows up in later calls.
     */
    private static ArrayList<Cancion_Disco> cancion_discos = new ArrayList<>();
    public static ArrayList<Cancion_Disco> canciones_discos()
    {
        try {
            // The refill runs whenever the cache is empty, not just on the first call, so if
            // DataAccess.canciones_disco is still empty every call scans it again.
            if (cancion_discos.isEmpty()) {
                cancion_discos = new ArrayList<>();
                for (Cancion_Disco cancion : DataAccess.canciones_disco)
                    cancion_discos.add(cancion);
            }
        }
        catch (Exception e)
        {
            // A failure while copying is only printed, and the method returns whatever was copied
            // so far; such a partial list is no longer empty, so it stays cached and is never
            // refilled.
            e.printStackTrace();
        }
        // Returns the live cache, not a copy.
        return cancion_discos;
    }

    /**
     * Cache for singles, kept the same way as cancion_discos: shared, static and refilled only
     * while empty.
     */
    private static ArrayList<Cancion_Single> canciones_singles = new ArrayList<>();
    public static ArrayList<Cancion_Single> canciones_singles()
    {
        try {
            // As with album tracks, an empty DataAccess.canciones_single list causes a fresh scan
            // on every call.
            if(canciones_singles.isEmpty()) {
                canciones_singles = new ArrayList<>();
                for (Cancion_Single cancion : DataAccess.canciones_single)
                    canciones_singles.add(cancion);
            }
        }
        catch (Exception e)
        {
            // A partial copy made before an exception stays cached because the list is no longer
            // empty.
            e.printStackTrace();
        }
        return canciones_singles;
    }

    /**
     * Builds a new list on each call, wrapping each single in input order, so row positions match
     * the caller's list; a null argument or a failing constructor is printed and yields the
     * wrappers built so far.
     */
    public static ArrayList<CancionesConjuntas> conseguirCancionesConjuntas(ArrayList<Cancion_Single> canciones)
    {
        ArrayList<CancionesConjuntas> res = new ArrayList<>();
        try {
            for (Cancion_Single cancion : canciones)
                res.add(new CancionesConjuntas(cancion));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return res;
    }
    /**
     * Same as conseguirCancionesConjuntas but for album tracks, which the wrapper stores in its
     * disco form instead of its single form.
     */
    public static ArrayList<CancionesConjuntas> conseguirCancionesConjuntas_Disco(ArrayList<Cancion_Disco> canciones)
    {
        ArrayList<CancionesConjuntas> res = new ArrayList<>();
        try {
            for (Cancion_Disco cancion : canciones)
                res.add(new CancionesConjuntas(cancion));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return res;
    }



    //ADAPTERS

    public static class AdapterCancion extends BaseAdapter {
        /**
         * Needed for system services, image loading and starting activities from the click
         * handlers.
         */
        protected Activity activity;
        /**
         * The adapter keeps the caller's list reference, so later changes to that list change what
         * getCount and getView see.
         */
        protected ArrayList<CancionesConjuntas> canciones;
        /**
         * When true, the thumbnail and the artist photos get click listeners that leave this row's
         * screen; when false, the rows only display.
         */
        private boolean abrir_externos = false;
        private LayoutInflater inflater;

        public AdapterCancion(Activity activity, ArrayList<CancionesConjuntas> canciones, boolean abrir_externos) {
            this.activity = activity;
            this.canciones = canciones;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.abrir_externos = abrir_externos;
        }
        @Override
        public int getCount() {
            return canciones.size();
        }
        @Override
        public Object getItem(int position) {
            return canciones.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable if the list is reordered.
            return position;
        }
        //Aquí creo todos los items de las canciones
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and never reuses convertView, so each scroll
            // rebuilds the whole row.
            CancionesConjuntas cc = canciones.get(position);
            String cancion_nombre;
            String cancion_link;
            String cancion_image_link;
            // Final so the click listeners below can capture it; each listener reads the artist by
            // index only when tapped.
            final ArrayList<Artista> artistas = new ArrayList<>();
            // Mode 0 reads the single fields; any other mode value is treated as an album track,
            // so cancion_disco must be set in that case.
            if (cc.modo == 0)
            {
               cancion_nombre = cc.cancion_single.nombre;
                cancion_link = cc.cancion_single.parteImportanteLink();
                // For a single the participants are the whole artist list, in their stored order.
                artistas.addAll(cc.cancion_single.participantes);
                cancion_image_link = cc.cancion_single.foto();
            }
            else
            {
                cancion_nombre = cc.cancion_disco.nombre;
                cancion_link = cc.cancion_disco.parteImportanteLink();
                artistas.addAll(cc.cancion_disco.colaboradores);
                // The album's artist is put at index 0, ahead of the collaborators, so it always
                // takes slot 1; for example, two collaborators plus the album artist give three
                // artists and layout 3.
                artistas.add(0,cc.cancion_disco.disco.artista);
                cancion_image_link = cc.cancion_disco.foto();
            }
            View vista = null;
            LayoutInflater mInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The artist count selects a layout with that many artist slots. Counts 1 to 9 map one
            // to one. Zero and anything above nine fall to default and get the nine-slot layout.
            // With 12 artists only the first nine are shown, and with zero the nine slots stay
            // unfilled.
            switch (artistas.size())
            {
                case 1:
                    vista=mInflater.inflate(R.layout.artista_cancion_item_cancion1, null);
                    break;
                case 2:
                    vista=mInflater.inflate(R.layout.artista_cancion_item_cancion2, null);
                    break;
                case 3:
                    vista=mInflater.inflate(R.layout.artista_cancion_item_cancion3, null);
                    break;
                case 4:
                    vista=mInflater.inflate(R.layout.artista_cancion_item_cancion4, null);
                    break;
                case 5:
                    vista=mInflater.inflate(R.layout.artista_cancion_item_cancion5, null);
                    break;
                case 6:
                    vista=mInflater.inflate(R.layout.artista_cancion_item_cancion6, null);
                    break;
                case 7:
                    vista=mInflater.inflate(R.layout.artista_cancion_item_cancion7, null);
                    break;
                case 8:
                    vista=mInflater.inflate(R.layout.artista_cancion_item_cancion8, null);
                    break;
                case 9:
                    vista=mInflater.inflate(R.layout.artista_cancion_item_cancion9, null);
                    break;
                default:
                    vista=mInflater.inflate(R.layout.artista_cancion_item_cancion9, null);
                    break;
            }

            // Each field has its own try so one missing view or null value does not stop the rest
            // of the row from being filled.
            try {
                //Construir Informacion
                {
                    // The title is shown in upper case with the numbers typeface.
                    try {
                        ((TextView) vista.findViewById(R.id.competicion)).setText(cancion_nombre.toUpperCase());
                        ((TextView) vista.findViewById(R.id.competicion)).setTypeface(Fuentes.numeros);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // Guards the first slot so a song with no artists does not hit an index error.
                    if (artistas.size() >= 1)
                    try {
                        ((TextView) vista.findViewById(R.id.cantante1_nombre)).setText(artistas.get(0).nombre_artistico);
                        ((TextView) vista.findViewById(R.id.cantante1_nombre)).setTypeface(Fuentes.michelangelo);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try {
                        // Copied into a final local so the anonymous listener can capture it.
                        final String videoLink = cancion_link;
                        // Picasso loads the thumbnail asynchronously into the row's image view, so
                        // getView returns before the image appears.
                        Picasso.with(activity).load(cancion_image_link).into((ImageView) vista.findViewById(R.id.video_foto));
                        if (abrir_externos)
                            vista.findViewById(R.id.video_foto).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The link is appended as the v parameter of a YouTube watch
                                    // URL, so parteImportanteLink must return just the video id
                                    // part of the link.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoLink));
                                    activity.startActivity(intent);
                                }
                            });
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // Outside any inner try, so a failure here is caught only by the outer catch,
                    // and the later slots then stay empty.
                    if (artistas.size() >= 1)
                        _Aux_Imagenes.CargarFotoArtista(activity,artistas.get(0),(CircleImageView)vista.findViewById(R.id.cantante1_foto));
                }

                // Slots 2 to 4 get both a name and a photo.
                if (artistas.size() >= 2)
                {
                    try {
                        ((TextView) vista.findViewById(R.id.cantante2_nombre)).setText(artistas.get(1).nombre_artistico);
                        ((TextView) vista.findViewById(R.id.cantante2_nombre)).setTypeface(Fuentes.michelangelo);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    _Aux_Imagenes.CargarFotoArtista(activity,artistas.get(1),((CircleImageView)vista.findViewById(R.id.cantante2_foto)));
                }
                if (artistas.size() >= 3)
                {
                    try {
                        ((TextView) vista.findViewById(R.id.cantante3_nombre)).setText(artistas.get(2).nombre_artistico);
                        ((TextView) vista.findViewById(R.id.cantante3_nombre)).setTypeface(Fuentes.michelangelo);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    _Aux_Imagenes.CargarFotoArtista(activity,artistas.get(2),(CircleImageView)vista.findViewById(R.id.cantante3_foto));
                }
                if (artistas.size() >= 4)
                {
                    try {
                        ((TextView) vista.findViewById(R.id.cantante4_nombre)).setText(artistas.get(3).nombre_artistico);
                        ((TextView) vista.findViewById(R.id.cantante4_nombre)).setTypeface(Fuentes.michelangelo);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    _Aux_Imagenes.CargarFotoArtista(activity,artistas.get(3),(CircleImageView)vista.findViewById(R.id.cantante4_foto));
                }
                // From slot 5 on, only the photo is filled; these layouts show no names for those
                // slots.
                if (artistas.size() >= 5)
                {
                    try {
                        _Aux_Imagenes.CargarFotoArtista(activity, artistas.get(4), (CircleImageView) vista.findViewById(R.id.cantante5_foto));
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (artistas.size() >= 6)
                {
                    try {
                        _Aux_Imagenes.CargarFotoArtista(activity, artistas.get(5), (CircleImageView) vista.findViewById(R.id.cantante6_foto));
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (artistas.size() >= 7)
                {
                    try {
                        _Aux_Imagenes.CargarFotoArtista(activity, artistas.get(6), (CircleImageView) vista.findViewById(R.id.cantante7_foto));
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (artistas.size() >= 8)
                {
                    try {
                        _Aux_Imagenes.CargarFotoArtista(activity, artistas.get(7), (CircleImageView) vista.findViewById(R.id.cantante8_foto));
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (artistas.size() >= 9)
                {
                    try {
                        _Aux_Imagenes.CargarFotoArtista(activity, artistas.get(8), (CircleImageView) vista.findViewById(R.id.cantante9_foto));
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Each guard matches the count of slots that were filled above, so a listener is
                // attached only where an artist exists for that index.
                try {
                    if (abrir_externos) {
                        if (artistas.size() > 0)
                        vista.findViewById(R.id.cantante1_foto).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the artist held at this index of the captured list; the
                                // same pattern repeats for the slots below, shifted by one index
                                // each time.
                                Artistas.AbrirArtista(artistas.get(0), activity);
                            }
                        });

                        if (artistas.size() > 1)
                            vista.findViewById(R.id.cantante2_foto).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Artistas.AbrirArtista(artistas.get(1), activity);
                                }
                            });

                        if (artistas.size() > 2)
                            vista.findViewById(R.id.cantante3_foto).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Artistas.AbrirArtista(artistas.get(2), activity);
                                }
                            });

                        if (artistas.size() > 3)
                            vista.findViewById(R.id.cantante4_foto).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Artistas.AbrirArtista(artistas.get(3), activity);
                                }
                            });

                        if (artistas.size() > 4)
                            vista.findViewById(R.id.cantante5_foto).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Artistas.AbrirArtista(artistas.get(4), activity);
                                }
                            });

                        if (artistas.size() > 5)
                            vista.findViewById(R.id.cantante6_foto).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Artistas.AbrirArtista(artistas.get(5), activity);
                                }
                            });

                        if (artistas.size() > 6)
                            vista.findViewById(R.id.cantante7_foto).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Artistas.AbrirArtista(artistas.get(6), activity);
                                }
                            });

                        if (artistas.size() > 7)
                            vista.findViewById(R.id.cantante8_foto).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Artistas.AbrirArtista(artistas.get(7), activity);
                                }
                            });

                        if (artistas.size() > 8)
                            vista.findViewById(R.id.cantante9_foto).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Artistas.AbrirArtista(artistas.get(8), activity);
                                }
                            });
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            catch (Exception e)
            {
                // The row is still returned after a failure, possibly only partly filled.
                e.printStackTrace();
            }
            // vista is never null here, because every branch of the switch, including default,
            // inflates a layout.
            return vista;
        }
    }

}
