/*
 * Shows "minuto rima" entries for a chosen year in an Android list, each with its video thumbnail,
 * song name and up to nine artist slots. The static cache is filled once from
 * DataAccess.minutos_rimas and then filtered by year. The filtered list feeds AdapterMinutoRimas.
 * Its getView picks a layout by artist count, fills the title, the thumbnail and the artist names
 * and photos, and, when abrir_externos is set, attaches click handlers. The thumbnail click opens
 * the video, and each artist photo click goes to Artistas.AbrirArtista. Each view step sits in its
 * own try/catch, so one failing widget leaves the rest of the row filled.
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
import com.talrorel.rap_trap_free_batallas.domain.MinutoRima;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Media_MinutosRimas
{
    /**
     * Process-wide cache shared by all callers. It is filled lazily from DataAccess.minutos_rimas
     * and never cleared here.
     */
    private static ArrayList<MinutoRima> minutosRimas = new ArrayList<>();

    /**
     * Returns a new list holding the cached entries whose conseguirAño() equals año, in cache
     * order, so callers may change it without touching the cache. Synchronized on the class so two
     * threads can't fill the cache at the same time. A year with no entries gives an empty list.
     */
    public static synchronized ArrayList<MinutoRima> minutosRimas(int año) {
        ArrayList<MinutoRima> result = new ArrayList<>();
        // The cache is refilled only while it is empty. If DataAccess.minutos_rimas is itself
        // empty, the copy is retried on every call.
        if(minutosRimas.isEmpty())
        {
            minutosRimas = new ArrayList<>();
            for(MinutoRima m : DataAccess.minutos_rimas)
                minutosRimas.add(m);
        }

        // Linear scan of the whole cache on each call. For example, with entries from 2017, 2018
        // and 2017 and año 2017, the first and third entries are returned.
        for (MinutoRima m : minutosRimas) {
            if (m.conseguirAño() == año) {
                result.add(m);
            }
        }
        return result;
    }

    /**
     * The list is held by reference and not copied, so changes the caller makes to it show up on
     * the next getCount or getView.
     */
    public static class AdapterMinutoRimas extends BaseAdapter{
        protected Activity activity;

        protected ArrayList<MinutoRima> minutoRimas;

        /**
         * When true, the thumbnail and the artist photos get click handlers. When false, rows only
         * display.
         */
        private boolean abrir_externos = false;

        public AdapterMinutoRimas(Activity act, ArrayList<MinutoRima> ItemsMinutoRimas, boolean abrirFuera)
        {
            activity = act;
            minutoRimas = ItemsMinutoRimas;
            abrir_externos = abrirFuera;
        }

        /**
         * If minutoRimas is null, size() throws, the exception is printed, and the list reports 0
         * rows.
         */
        @Override
        public int getCount() {
            try {
                return minutoRimas.size();
            }catch(Exception e)
            {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public Object getItem(int arg0) {
            // An out-of-range position or a null list yields a new empty MinutoRima instead of an
            // exception.
            try {
                return minutoRimas.get(arg0);
            }catch(Exception e)
            {
                e.printStackTrace();
            }
            return new MinutoRima();
        }

        @Override
        public long getItemId(int posicion) {
            return posicion;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // vi starts as convertView and is only replaced once a layout is inflated. If anything
            // before the switch throws, the recycled view, which may be null, is returned
            // unchanged.
            View vi = convertView;
            try {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                MinutoRima minutoRima = minutoRimas.get(position);

                // Made final so the anonymous thumbnail click listener can capture it. It is
                // appended to the video watch URL.
                final String linkF = minutoRima.parteImportanteLink();

                String nombre = minutoRima.nombre;
                String foto = minutoRima.foto();
                // Final for the same reason: each artist click listener reads from this list when
                // it is clicked, not when it is built.
                final ArrayList<Artista> artistas = minutoRima.artistas;

                // The layout is chosen by artist count so that the row has exactly that many
                // slots. For example, 3 artists inflate item_cancion3 and fill slots 1 to 3. Each
                // call inflates a fresh layout; convertView is not reused.
                switch (artistas.size()){
                    case 1: vi = inflater.inflate(R.layout.artista_cancion_item_cancion1, null); break;
                    case 2: vi = inflater.inflate(R.layout.artista_cancion_item_cancion2, null); break;
                    case 3: vi = inflater.inflate(R.layout.artista_cancion_item_cancion3, null); break;
                    case 4: vi = inflater.inflate(R.layout.artista_cancion_item_cancion4, null); break;
                    case 5: vi = inflater.inflate(R.layout.artista_cancion_item_cancion5, null); break;
                    case 6: vi = inflater.inflate(R.layout.artista_cancion_item_cancion6, null); break;
                    case 7: vi = inflater.inflate(R.layout.artista_cancion_item_cancion7, null); break;
                    case 8: vi = inflater.inflate(R.layout.artista_cancion_item_cancion8, null); break;
                    case 9: vi = inflater.inflate(R.layout.artista_cancion_item_cancion9, null); break;
                    // Covers both 0 artists and more than 9. With 12 artists the nine-slot layout
                    // is used and artists 10 to 12 are not shown. With 0 artists the
                    // artistas.get(0) calls below throw and are caught, so only the title and
                    // thumbnail are set.
                    default: vi = inflater.inflate(R.layout.artista_cancion_item_cancion9, null); break;
                }


                try {
                    {

                        try {
                            // The song title is shown in the view with id competicion. The first
                            // artist's fields stay empty when there is no artist.
                            TextView tituloCancion = ((TextView) vi.findViewById(R.id.competicion));
                            tituloCancion.setText(nombre);
                            tituloCancion.setTypeface(Fuentes.coffee);
                        }catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                        // Slot 1 gets both a name and a photo, as do slots 2 to 4. Slots 5 to 9
                        // get only a photo.
                        try {
                            TextView cantTxt = ((TextView) vi.findViewById(R.id.cantante1_nombre));
                            cantTxt.setText(artistas.get(0).nombre_artistico);
                            cantTxt.setTypeface(Fuentes.michelangelo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Picasso loads the thumbnail asynchronously into the video_foto view. If
                        // foto is bad, the other widgets are still filled because this block has
                        // its own catch.
                        try {
                            Picasso
                                    .with(activity)
                                    .load(foto)
                                    .into(((ImageView) vi.findViewById(R.id.video_foto)));
                            // Checked only after the image load call, so if that call throws, no
                            // video click handler is attached.
                            if (abrir_externos)
                            {
                                ((ImageView) vi.findViewById(R.id.video_foto)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The video is opened with a generic ACTION_VIEW intent,
                                        // so whatever app handles the watch URL (a browser or a
                                        // video app) takes over.
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + linkF));
                                        activity.startActivity(intent);
                                    }
                                });
                            }
                        }catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                        // _Aux_Imagenes.CargarFotoArtista fills the circular photo for the artist
                        // at index 0.
                        try {
                            CircleImageView cantImg = ((CircleImageView) vi.findViewById(R.id.cantante1_foto));
                            _Aux_Imagenes.CargarFotoArtista(activity, artistas.get(0), cantImg);
                        }catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    // Each slot is filled only when the list reaches it. The size checks and the
                    // layout choice above use the same count, so a slot's view exists whenever it
                    // is filled.
                    if(artistas.size() >= 2) {
                        try {
                            TextView cantTxt = ((TextView) vi.findViewById(R.id.cantante2_nombre));
                            cantTxt.setText(artistas.get(1).nombre_artistico);
                            cantTxt.setTypeface(Fuentes.michelangelo);
                        }catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                        try {
                            CircleImageView cantImg = ((CircleImageView) vi.findViewById(R.id.cantante2_foto));
                            _Aux_Imagenes.CargarFotoArtista(activity, artistas.get(1), cantImg);
                        }catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    if(artistas.size() >= 3) {
                        try {
                            TextView cantTxt = ((TextView) vi.findViewById(R.id.cantante3_nombre));
                            cantTxt.setText(artistas.get(2).nombre_artistico);
                            cantTxt.setTypeface(Fuentes.michelangelo);
                        }catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                        try {
                            CircleImageView cantImg = ((CircleImageView) vi.findViewById(R.id.cantante3_foto));
                            _Aux_Imagenes.CargarFotoArtista(activity, artistas.get(2), cantImg);
                        }catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    if(artistas.size() >= 4) {
                        try {
                            TextView cantTxt = ((TextView) vi.findViewById(R.id.cantante4_nombre));
                            cantTxt.setText(artistas.get(3).nombre_artistico);
                            cantTxt.setTypeface(Fuentes.michelangelo);
                        }catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                        try {
                            CircleImageView cantImg = ((CircleImageView) vi.findViewById(R.id.cantante4_foto));
                            _Aux_Imagenes.CargarFotoArtista(activity, artistas.get(3), cantImg);
                        }catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    // From slot 5 on, only the photo is set, whether or not the layout has a name
                    // view for that slot.
                    if(artistas.size() >= 5) {
                        try {
                            CircleImageView cantImg = ((CircleImageView) vi.findViewById(R.id.cantante5_foto));
                            _Aux_Imagenes.CargarFotoArtista(activity, artistas.get(4), cantImg);
                        }catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    if(artistas.size() >= 6) {
                        try {
                            CircleImageView cantImg = ((CircleImageView) vi.findViewById(R.id.cantante6_foto));
                            _Aux_Imagenes.CargarFotoArtista(activity, artistas.get(5), cantImg);
                        }catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    if(artistas.size() >= 7) {
                        try {
                            CircleImageView cantImg = ((CircleImageView) vi.findViewById(R.id.cantante7_foto));
                            _Aux_Imagenes.CargarFotoArtista(activity, artistas.get(6), cantImg);
                        }catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    if(artistas.size() >= 8) {
                        try {
                            CircleImageView cantImg = ((CircleImageView) vi.findViewById(R.id.cantante8_foto));
                            _Aux_Imagenes.CargarFotoArtista(activity, artistas.get(7), cantImg);
                        }catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    // Slot 9 is the last one filled. Any further artists are skipped, matching the
                    // nine-slot cap of the default layout.
                    if(artistas.size() >= 9) {
                        try {
                            CircleImageView cantImg = ((CircleImageView) vi.findViewById(R.id.cantante9_foto));
                            _Aux_Imagenes.CargarFotoArtista(activity, artistas.get(8), cantImg);
                        }catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                }catch(Exception e)
                {
                    e.printStackTrace();
                }

                // Photo click handlers open the matching artist. Each slot gets its handler
                // only when the list has enough artists for that slot.
                try {
                    // Artist handlers follow the same abrir_externos switch as the thumbnail, so a
                    // non-interactive list gets no clicks at all.
                    if (abrir_externos) {

                        // The checks mirror the fill checks above with > n-1 instead of >= n. For
                        // 4 artists, handlers go on slots 1 to 4, and each opens
                        // artistas.get(slot-1).
                        if(artistas.size() > 0) {
                            vi.findViewById(R.id.cantante1_foto).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Artistas.AbrirArtista(artistas.get(0), activity);
                                }
                            });
                        }

                        if(artistas.size() > 1) {
                            vi.findViewById(R.id.cantante2_foto).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Artistas.AbrirArtista(artistas.get(1), activity);
                                }
                            });
                        }

                        if(artistas.size() > 2) {
                            vi.findViewById(R.id.cantante3_foto).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Artistas.AbrirArtista(artistas.get(2), activity);
                                }
                            });
                        }

                        if(artistas.size() > 3) {
                            vi.findViewById(R.id.cantante4_foto).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Artistas.AbrirArtista(artistas.get(3), activity);
                                }
                            });
                        }

                        if(artistas.size() > 4) {
                            vi.findViewById(R.id.cantante5_foto).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Artistas.AbrirArtista(artistas.get(4), activity);
                                }
                            });
                        }

                        if(artistas.size() > 5) {
                            vi.findViewById(R.id.cantante6_foto).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Artistas.AbrirArtista(artistas.get(5), activity);
                                }
                            });
                        }

                        if(artistas.size() > 6) {
                            vi.findViewById(R.id.cantante7_foto).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Artistas.AbrirArtista(artistas.get(6), activity);
                                }
                            });
                        }

                        if(artistas.size() > 7) {
                            vi.findViewById(R.id.cantante8_foto).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Artistas.AbrirArtista(artistas.get(7), activity);
                                }
                            });
                        }

                        if(artistas.size() > 8) {
                            vi.findViewById(R.id.cantante9_foto).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Artistas.AbrirArtista(artistas.get(8), activity);
                                }
                            });
                        }
                    }
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }catch(Exception e)
            {
                e.printStackTrace();
            }

            // Returns the filled row, or convertView if the outer block failed before inflation.
            return vi;
        }
    }
}
