/*
 * Builds rows for a ranking of ArtistasVictorias, where a negative puntosSecundarios turns an
 * entry into a section header. The values -1, -2, -3 and -100 pick the international, national,
 * regional and event winners titles. Other entries show the artist's name, photo, country flag and
 * win count as "X" plus the count. Tapping the photo shows the name in a toast and opens
 * Artista_Activity, handing over the artist through a static field.
 */
package com.talrorel.rap_trap_free_batallas.adapter.artistas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.bussinessLogic._Aux_Imagenes;
import com.talrorel.rap_trap_free_batallas.domain.ArtistasVictorias;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.artistas.Artista_Activity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterArtistaVictorias extends BaseAdapter {
    protected Activity activity;
    /**
     * The adapter's own list, filled with addAll in the constructor.
     */
    protected ArrayList<ArtistasVictorias> artistas = new ArrayList<ArtistasVictorias>();
    private LayoutInflater inflater;


    public AdapterArtistaVictorias(Activity activity, ArrayList<ArtistasVictorias> artistas) {
        this.activity = activity;
        this.artistas.addAll(artistas);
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
        // The position is used as the id.
        return arg0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ArtistasVictorias artistasVictorias = artistas.get(position);

        // A new view is inflated on each call; convertView is not reused.
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Negative secondary points mark a section header row
        if(artistasVictorias.puntosSecundarios < 0){
            View v = inflater.inflate(R.layout.item_cuadaro_texto1, null);

            // Here the event winners header is keyed on -100, not -4, so any other negative value,
            // for example -4, keeps the layout's default text.
            if(artistasVictorias.puntosSecundarios == -1) {
                ((TextView)v.findViewById(R.id.texto)).setText("GANADORES INTERNACIONALES");
            } else if(artistasVictorias.puntosSecundarios == -2) {
                ((TextView)v.findViewById(R.id.texto)).setText("GANADORES NACIONALES");
            } else if(artistasVictorias.puntosSecundarios == -3) {
                ((TextView)v.findViewById(R.id.texto)).setText("GANADORES REGIONALES");
            } else if(artistasVictorias.puntosSecundarios == -100) {
                ((TextView)v.findViewById(R.id.texto)).setText("GANADORES DEL EVENTO");
            }

            // The Twitter element of the shared text-box layout is hidden on header rows.
            v.findViewById(R.id.twitter).setVisibility(View.GONE);



            return v;
        }

        final View rowView = inflater.inflate(R.layout.item_artista_victorias, null);

        try {
            TextView nombre_artistico = (TextView) rowView.findViewById(R.id.nombre_artistico);
            nombre_artistico.setText(artistasVictorias.artista.nombre_artistico);
            nombre_artistico.setTypeface(Fuentes.michelangelo);
            CircleImageView img = (CircleImageView) rowView.findViewById(R.id.fotoArtista);

            _Aux_Imagenes.CargarFotoArtista(activity, artistasVictorias.artista, img);

            // The listener is attached only after the photo load call returns; if anything earlier
            // in this block throws, the photo gets no click handler.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chosen artist is stored in the static field before startActivity, so it
                    // is already set when the new activity is launched.
                    Artista_Activity.artista = artistasVictorias.artista ;
                    Toast.makeText(activity,artistasVictorias.artista.nombre_artistico,Toast.LENGTH_SHORT).show();
                    activity.startActivity(new Intent(activity,Artista_Activity.class));
                }
            });

        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Nested try blocks keep a failure on the country from stopping the win count from being
        // set.
        try {
            try {
                TextView pais = (TextView) rowView.findViewById(R.id.pais);
                pais.setTypeface(Fuentes.hardcore_poster);
                String aux = artistasVictorias.artista.nacionalidad.nombre;
                if (aux.length() > 3) {
                    aux.substring(0, 3);
                }

                // The country text is left empty, and the country is shown only by the flag loaded
                // below.
                pais.setText("");

                CircleImageView imgpais = (CircleImageView) rowView.findViewById(R.id.fotoPais);

                _Aux_Imagenes.CargarFotoPais(activity, artistasVictorias.artista.nacionalidad, imgpais);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                TextView victorias = (TextView) rowView.findViewById(R.id.victorias);
                victorias.setTypeface(Fuentes.hardcore_poster);
                // The win count is prefixed with "X", so 3 wins are shown as "X3".
                victorias.setText("X" + artistasVictorias.victorias);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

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
