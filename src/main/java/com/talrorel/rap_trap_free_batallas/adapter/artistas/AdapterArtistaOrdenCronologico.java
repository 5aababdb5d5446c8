/*
 * Builds rows for a list of ArtistaEdicionGanada entries, where a negative rangoCompeticion turns
 * an entry into a section header instead of an artist row. The values -1 to -4 pick the
 * international, national, regional and event winners titles. Every other entry shows the artist's
 * name, photo, country flag and season. Each binding step sits in its own try block, so a failure
 * in one step leaves the others bound.
 */
package com.talrorel.rap_trap_free_batallas.adapter.artistas;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.bussinessLogic._Aux_Imagenes;
import com.talrorel.rap_trap_free_batallas.domain.ArtistaEdicionGanada;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterArtistaOrdenCronologico extends BaseAdapter {
    protected Activity activity;
    /**
     * The adapter's own list, filled with addAll in the constructor; the entries are shown in the
     * order given.
     */
    protected ArrayList<ArtistaEdicionGanada> artistas = new ArrayList<ArtistaEdicionGanada>();
    private LayoutInflater inflater;


    public AdapterArtistaOrdenCronologico(Activity activity, ArrayList<ArtistaEdicionGanada> artistas) {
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

        final ArtistaEdicionGanada artista = artistas.get(position);

        // A new view is inflated on each call; convertView is not reused.
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A negative rank marks a section header row
        if(artista.rangoCompeticion < 0){

            // Headers reuse a generic text-box layout. A negative rank other than -1 to -4, for
            // example -7, keeps the layout's default text.
            View v = inflater.inflate(R.layout.item_cuadaro_texto1, null);

            if(artista.rangoCompeticion == -1) {
                ((TextView)v.findViewById(R.id.texto)).setText("GANADORES INTERNACIONALES");
            } else if(artista.rangoCompeticion == -2) {
                ((TextView)v.findViewById(R.id.texto)).setText("GANADORES NACIONALES");
            } else if(artista.rangoCompeticion == -3) {
                ((TextView)v.findViewById(R.id.texto)).setText("GANADORES REGIONALES");
            } else if(artista.rangoCompeticion == -4) {
                ((TextView)v.findViewById(R.id.texto)).setText("GANADORES DEL EVENTO");
            }

            // The Twitter element of the shared text-box layout is hidden on header rows.
            v.findViewById(R.id.twitter).setVisibility(View.GONE);



            return v;
        }

        // From here on the entry is treated as a real artist, so artista.artista is read for the
        // name, photo and nationality.
        final View rowView = inflater.inflate(R.layout.item_artista_edicion_orden_cronologico, null);

        try {

            TextView nombre_artistico = (TextView) rowView.findViewById(R.id.nombre_artistico);
            nombre_artistico.setText(artista.artista.nombre_artistico);
            nombre_artistico.setTypeface(Fuentes.michelangelo);

            CircleImageView img = (CircleImageView) rowView.findViewById(R.id.fotoArtista);

            _Aux_Imagenes.CargarFotoArtista(activity, artista.artista, img);

        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Nested try blocks keep a failing flag load or a missing nationality from stopping the
        // season text from being set.
        try {
            try {
                CircleImageView imgpais = (CircleImageView) rowView.findViewById(R.id.fotoPais);
                // The flag is loaded with Picasso straight from the nationality's fotoPais().
                Picasso.with(activity).load(artista.artista.nacionalidad.fotoPais()).into(imgpais);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {

                TextView pais = (TextView) rowView.findViewById(R.id.pais);
                pais.setTypeface(Fuentes.hardcore_poster);
                String aux = artista.artista.nacionalidad.nombre;
                if (aux.length() > 3) {
                    aux.substring(0, 3);
                }

                // The country text is left empty, so the flag image alone shows the country.
                pais.setText("");
                CircleImageView imgpais = (CircleImageView) rowView.findViewById(R.id.fotoPais);
                Picasso.with(activity).load(artista.artista.nacionalidad.fotoPais()).into(imgpais);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                TextView temporada = (TextView) rowView.findViewById(R.id.temporada);
                // Concatenating with an empty string turns the season into text, so a season of 5
                // is shown as "5".
                temporada.setText("" + artista.temporada);
                temporada.setTypeface(Fuentes.hardcore_poster);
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
