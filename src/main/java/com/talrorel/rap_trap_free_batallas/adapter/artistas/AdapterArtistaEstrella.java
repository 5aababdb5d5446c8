/*
 * Builds list rows for artists: an entry whose id is -1 becomes a bare header row, and every other
 * entry becomes a row with the artist's name, photo, country flag and, when allowed, a favourite
 * star. The star first shows the state reported by Artistas.artistaFavorito. Tapping it shows a
 * spinner dialog, runs Artistas.EstablecerFavorito on a background thread, and then returns to the
 * UI thread to dismiss the dialog, swap the icon and show a toast. The star is hidden when
 * UsuarioGeneral.desactivar_usuario is set or when the adapter was built with mostrar_estrella
 * false.
 */
package com.talrorel.rap_trap_free_batallas.adapter.artistas;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Artistas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic._Aux_Imagenes;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterArtistaEstrella extends BaseAdapter {
    protected Activity activity;
    /**
     * The adapter's own list, filled by the constructors with addAll, so adding or removing
     * entries in the caller's list afterwards does not change the rows.
     */
    protected ArrayList<Artista> artistas = new ArrayList<Artista>();
    private LayoutInflater inflater;
    /**
     * When false, every non-header row hides the star and gets no click listener; the two-argument
     * constructor leaves it true.
     */
    private boolean mostrar_estrella = true;



    /**
     * An Activity is needed rather than a plain Context because the click handler shows a
     * ProgressDialog and posts back through runOnUiThread.
     */
    public AdapterArtistaEstrella(Activity activity, ArrayList<Artista> artistas) {
        this.activity = activity;
        this.artistas.addAll(artistas);
        mostrar_estrella = true;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public AdapterArtistaEstrella(Activity activity, ArrayList<Artista> artistas,boolean mostrar_estrella) {
        this.activity = activity;
        this.artistas.addAll(artistas);
        this.mostrar_estrella = mostrar_estrella;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }



    @Override
    public int getCount() {
        return artistas.size();
    }

    @Override
    public Object getItem(int arg0) {
        return artistas.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so an id follows the row's place in the list, not the
        // artist.
        return arg0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Artista artista = artistas.get(position);

        // A fresh view is inflated on every call and convertView is ignored, so a row never
        // carries a star icon or click listener from an earlier binding.
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // An id of -1 marks the header row
        if(artista.getIdArtista() == -1){
            // Header rows return right away with nothing bound and no star.
            return inflater.inflate(R.layout.item_artista_favorito_header, null);
        }

        final View rowView = inflater.inflate(R.layout.item_artista_competicion_favorito, null);

        // A failure while binding the name or images is only printed, so the star section below
        // still runs and the row is still returned.
        try {

            TextView nombre_artistico = (TextView) rowView.findViewById(R.id.nombre);
            nombre_artistico.setText(artista.nombre_artistico);
            nombre_artistico.setTypeface(Fuentes.michelangelo);

            CircleImageView img = (CircleImageView) rowView.findViewById(R.id.fotoArtista);
            CircleImageView pais = (CircleImageView) rowView.findViewById(R.id.pais);

            _Aux_Imagenes.CargarFotoArtista(activity, artista, img);
            _Aux_Imagenes.CargarFotoPais(activity, artista.nacionalidad, pais);

        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {

            final ImageView estrella = (ImageView) rowView.findViewById(R.id.estrella);

            // For a disabled user the method returns here, before the icon is loaded or the click
            // listener is attached.
            if(UsuarioGeneral.desactivar_usuario){
                estrella.setVisibility(View.GONE);
                return rowView;
            }
            if(!mostrar_estrella){
                estrella.setVisibility(View.GONE);
                return rowView;
            }
            // The layout hides the star for the lists that do not bind it.
            estrella.setVisibility(View.VISIBLE);

            // The initial icon comes from the current favourite state, which is read on the UI
            // thread while the row is built.
            if (Artistas.artistaFavorito(artista)) {
                Picasso.with(activity).load(R.drawable.fav_on).into(estrella);
            } else {
                Picasso.with(activity).load(R.drawable.fav_off).into(estrella);
            }

            // The listener captures the final artista and estrella, so each row toggles its own
            // artist and updates its own star.
            estrella.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        // The dialog is shown before the thread starts and made non-cancelable, so
                        // it stays up until the UI-thread callback dismisses it.
                        final ProgressDialog progreso = new ProgressDialog(activity);
                        progreso.setMessage("Cargando...");
                        progreso.setTitle("Jugador favorito");
                        progreso.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progreso.show();
                        progreso.setCancelable(false);

                        // Toggle the favourite off the UI thread, then update the star
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                try {

                                    // EstablecerFavorito is called off the UI thread. Its result
                                    // is treated as the new state: true picks fav_on and the
                                    // "añadido" toast, and false picks fav_off and the "eliminado"
                                    // toast.
                                    final boolean fav = Artistas.EstablecerFavorito(artista);

                                    // The dialog, the ImageView and the Toast have to be touched
                                    // on the main thread, so the result is handed back through
                                    // runOnUiThread.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {

                                                progreso.dismiss();

                                                if (fav) {
                                                    Picasso.with(activity).load(R.drawable.fav_on).into(estrella);
                                                    Toast.makeText(activity, artista.nombre_artistico + " añadido a favoritos", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Picasso.with(activity).load(R.drawable.fav_off).into(estrella);
                                                    Toast.makeText(activity, artista.nombre_artistico + " eliminado de favoritos", Toast.LENGTH_SHORT).show();
                                                }

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    });

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }).start();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });

        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return rowView;
    }

}
