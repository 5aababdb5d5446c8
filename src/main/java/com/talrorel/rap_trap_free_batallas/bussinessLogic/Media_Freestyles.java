/*
 * Lists freestyles for the app's screens. A static method copies the freestyles held by DataAccess
 * into a cached list, and the nested BaseAdapter turns a list of Freestyle objects into rows. Each
 * row's layout is chosen by the number of artists, then filled with the freestyle name, its
 * thumbnail, and each artist's name and photo. When the adapter is built with abrir_externos true,
 * tapping the thumbnail opens the video by its link, and tapping an artist photo opens that artist
 * through Artistas.AbrirArtista.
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
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Freestyle;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Has only static members, so the cache below lives as long as the class stays loaded and is
 * shared by every screen that calls freestyles().
 */
public class Media_Freestyles {

    /**
     * Stays empty until a call to freestyles() finds DataAccess.freestyles with entries.
     */
    private static ArrayList<Freestyle> freestyles = new ArrayList<>();

    /**
     * Returns the cached list itself, not a copy, so a caller that adds or removes items changes
     * what later callers get. The copy is made only while the cache is empty; if
     * DataAccess.freestyles is empty as well, each later call tries again, so data that arrives
     * afterwards is still picked up.
     */
    public static ArrayList<Freestyle> freestyles( ){

        try{

        if(freestyles.isEmpty()) {

            // Assigning a new list means a caller that got the empty cache earlier keeps that old
            // empty object and never sees the items added below.
            freestyles = new ArrayList<>();

            for (Freestyle freestyle_interno : DataAccess.freestyles) {

                freestyles.add(freestyle_interno);

            }
        }

        } catch (Exception e) {
            // If the copy fails, for example because DataAccess.freestyles is null, the error is
            // only printed and the list built so far is returned, which may be empty.
            e.printStackTrace();

        }


        return freestyles;
    }


    /**
     * Adapter for list views: getCount and getItem read straight from freestyles, and getView
     * builds a fresh row for each position it is asked for.
     */
    public static class AdapterFreestyle extends BaseAdapter {

        protected Activity activity;
        protected ArrayList<Freestyle> freestyles;
        private LayoutInflater inflater;
        /**
         * When true, getView adds click listeners on the video thumbnail and the artist photos;
         * when false, the rows only display data.
         */
        private boolean abrir_externos = false;

        /**
         * Wraps one freestyle in a new one-element list so a single row can be shown with the same
         * getView logic.
         */
        public AdapterFreestyle(Activity activity, Freestyle freestyle, boolean abrir_externos) {

            this.activity = activity;
            this.freestyles = new ArrayList<>();
            freestyles.add(freestyle);
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.abrir_externos = abrir_externos;
        }

        /**
         * Keeps the caller's list rather than copying it, so items the caller adds are counted by
         * getCount once the adapter is told its data changed.
         */
        public AdapterFreestyle(Activity activity, ArrayList<Freestyle> freestyles, boolean abrir_externos) {

            this.activity = activity;
            this.freestyles = freestyles;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.abrir_externos = abrir_externos;
        }

        @Override
        public int getCount() {
            return freestyles.size();
        }

        @Override
        public Object getItem(int position) {
            return freestyles.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so an item's id changes whenever items before it are
            // added or removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // position must lie within freestyles, because get throws outside that range and this
            // line runs outside any try.
            final Freestyle freestyle = freestyles.get(position);

            // artistas must not be null: the switch below calls size() outside any try, so a null
            // list ends getView with an exception.
            final ArrayList<Artista> artistas = freestyle.artistas;

            View vi = null;

            // convertView is never reused, so each call inflates a new row; inflating with a null
            // parent means the root's layout parameters are not resolved against the list.
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // One layout per artist count, from one to nine. Counts above nine fall to default and
            // reuse the nine-artist layout, so a freestyle with 12 artists shows only the first
            // nine. An empty artist list also lands in default.
            switch (artistas.size()) {

                case 1:
                    vi = inflater.inflate(R.layout.artista_cancion_item_cancion1, null);
                    break;
                case 2:
                    vi = inflater.inflate(R.layout.artista_cancion_item_cancion2, null);
                    break;
                case 3:
                    vi = inflater.inflate(R.layout.artista_cancion_item_cancion3, null);
                    break;
                case 4:
                    vi = inflater.inflate(R.layout.artista_cancion_item_cancion4, null);
                    break;
                case 5:
                    vi = inflater.inflate(R.layout.artista_cancion_item_cancion5, null);
                    break;
                case 6:
                    vi = inflater.inflate(R.layout.artista_cancion_item_cancion6, null);
                    break;
                case 7:
                    vi = inflater.inflate(R.layout.artista_cancion_item_cancion7, null);
                    break;
                case 8:
                    vi = inflater.inflate(R.layout.artista_cancion_item_cancion8, null);
                    break;
                case 9:
                    vi = inflater.inflate(R.layout.artista_cancion_item_cancion9, null);
                    break;
                default:
                    vi = inflater.inflate(R.layout.artista_cancion_item_cancion9, null);
                    break;
            }


            // Anything thrown while reading the freestyle's link, name or photo ends the filling
            // here, and the row is still returned with whatever was set before.
            try {


                // Read once into final locals so the click listeners below can capture them; a tap
                // uses the link as it was when the row was built.
                final String linkF = freestyle.parteImportanteLink();
                final String nombre = freestyle.nombre;
                String foto = freestyle.foto();


                // Each field is set in its own try block, so a view missing from the layout or a
                // failed image load skips only that field, not the rest of the row. Without
                // artists, only the artist fields stay empty.
                {

                    try {
                        TextView cancion_nombre = (TextView) vi.findViewById(R.id.competicion);
                        cancion_nombre.setText(nombre);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        TextView cantante1_nombre = (TextView) vi.findViewById(R.id.cantante1_nombre);
                        cantante1_nombre.setText(artistas.get(0).nombre_artistico);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        ImageView video_foto = (ImageView) vi.findViewById(R.id.video_foto);
                        // Picasso loads the image asynchronously, so the row is returned before
                        // the picture arrives and the view fills in later.
                        Picasso.with(activity).load(foto).into(video_foto);

                        // The listener is set only after the image load call, so an exception from
                        // Picasso skips the listener too and the thumbnail stays untappable.
                        if (abrir_externos) {
                            vi.findViewById(R.id.video_foto).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // The link part goes after the v= parameter of the watch
                                    // address, so a value of abc requests video abc; the system
                                    // chooses which app handles ACTION_VIEW.
                                    Intent irInterna = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + linkF));

                                    activity.startActivity(irInterna);

                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {

                        // The photo slot is cast to CircleImageView, so the layouts must use that
                        // view type for artist photos; any other type throws a ClassCastException,
                        // which is caught here.
                        _Aux_Imagenes.CargarFotoArtista(activity, artistas.get(0), (CircleImageView) vi.findViewById(R.id.cantante1_foto));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


                // Names are set only for the first four artists; artists five to nine get a photo
                // but no name.
                if (artistas.size() >= 2) {
                    try {

                        TextView cantante2_nombre = (TextView) vi.findViewById(R.id.cantante2_nombre);
                        cantante2_nombre.setText(artistas.get(1).nombre_artistico);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {

                        _Aux_Imagenes.CargarFotoArtista(activity, artistas.get(1), (CircleImageView) vi.findViewById(R.id.cantante2_foto));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


                if (artistas.size() >= 3) {
                    try {

                        TextView cantante3_nombre = (TextView) vi.findViewById(R.id.cantante3_nombre);
                        cantante3_nombre.setText(artistas.get(2).nombre_artistico);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {

                        _Aux_Imagenes.CargarFotoArtista(activity, artistas.get(2), (CircleImageView) vi.findViewById(R.id.cantante3_foto));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                if (artistas.size() >= 4) {

                    try {


                        TextView cantante4_nombre = (TextView) vi.findViewById(R.id.cantante4_nombre);
                        cantante4_nombre.setText(artistas.get(3).nombre_artistico);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {

                        _Aux_Imagenes.CargarFotoArtista(activity, artistas.get(3), (CircleImageView) vi.findViewById(R.id.cantante4_foto));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // Each size check guards its get, so a freestyle with, say, six artists fills
                // photo slots one to six and leaves slots seven to nine untouched.
                if (artistas.size() >= 5) {

                    try {

                        _Aux_Imagenes.CargarFotoArtista(activity, artistas.get(4), (CircleImageView) vi.findViewById(R.id.cantante5_foto));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                if (artistas.size() >= 6) {

                    try {

                        _Aux_Imagenes.CargarFotoArtista(activity, artistas.get(5), (CircleImageView) vi.findViewById(R.id.cantante6_foto));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                if (artistas.size() >= 7) {

                    try {

                        _Aux_Imagenes.CargarFotoArtista(activity, artistas.get(6), (CircleImageView) vi.findViewById(R.id.cantante7_foto));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                if (artistas.size() >= 8) {

                    try {

                        _Aux_Imagenes.CargarFotoArtista(activity, artistas.get(7), (CircleImageView) vi.findViewById(R.id.cantante8_foto));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                if (artistas.size() >= 9) {

                    try {

                        _Aux_Imagenes.CargarFotoArtista(activity, artistas.get(8), (CircleImageView) vi.findViewById(R.id.cantante9_foto));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // All photo listeners share this single try, so if one photo view is missing from
                // the layout, findViewById returns null and every listener after it is skipped.
                try {
                    if (abrir_externos) {
                        // The > n checks match the >= n+1 checks above, so a listener is added
                        // only to photo slots that were given an artist.
                        if (artistas.size() > 0)
                        vi.findViewById(R.id.cantante1_foto).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Artistas.AbrirArtista(artistas.get(0), activity);

                            }
                        });

                        if (artistas.size() > 1)
                            vi.findViewById(R.id.cantante2_foto).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Artistas.AbrirArtista(artistas.get(1), activity);

                                }
                            });

                        if (artistas.size() > 2)
                            vi.findViewById(R.id.cantante3_foto).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Artistas.AbrirArtista(artistas.get(2), activity);

                                }
                            });

                        if (artistas.size() > 3)
                            vi.findViewById(R.id.cantante4_foto).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Artistas.AbrirArtista(artistas.get(3), activity);

                                }
                            });

                        if (artistas.size() > 4)
                            vi.findViewById(R.id.cantante5_foto).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Artistas.AbrirArtista(artistas.get(4), activity);

                                }
                            });

                        if (artistas.size() > 5)
                            vi.findViewById(R.id.cantante6_foto).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Artistas.AbrirArtista(artistas.get(5), activity);

                                }
                            });

                        if (artistas.size() > 6)
                            vi.findViewById(R.id.cantante7_foto).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Artistas.AbrirArtista(artistas.get(6), activity);


                                }
                            });

                        if (artistas.size() > 7)
                            vi.findViewById(R.id.cantante8_foto).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Artistas.AbrirArtista(artistas.get(7), activity);

                                }
                            });

                        if (artistas.size() > 8)
                            vi.findViewById(R.id.cantante9_foto).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Artistas.AbrirArtista(artistas.get(8), activity);


                                }
                            });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


            // vi is never null here, because every branch of the switch inflates a layout; a
            // failure above only leaves some fields unset.
            return vi;
        }

    }

}
