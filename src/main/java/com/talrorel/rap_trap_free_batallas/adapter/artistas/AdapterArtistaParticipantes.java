/*
 * Grid adapter for participating artists that inflates one grid_item_artista cell per artist,
 * showing the name, photo and country flag. Every method catches its own exceptions and returns a
 * fallback rather than throwing. getItem gives an empty Artista for a bad index, getCount and
 * getItemId fall back to 0, and the item id is the artist's id rather than the position.
 */
package com.talrorel.rap_trap_free_batallas.adapter.artistas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.bussinessLogic._Aux_Imagenes;
import com.talrorel.rap_trap_free_batallas.domain.Artista;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterArtistaParticipantes extends BaseAdapter {

    /**
     * A plain Context is enough here because there is no UI-thread handoff or dialog.
     */
    private Context context;
    private ArrayList<Artista> artistas = new ArrayList<>();

    /**
     * The adapter keeps its own list, cleared and then filled with the given artists.
     */
    public AdapterArtistaParticipantes(Context c, ArrayList<Artista> pieces){
        try {
            context = c;
            artistas.clear();
            artistas.addAll(pieces);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }


    @Override
    public int getCount() {
        try {
            return artistas.size();
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public Artista getItem(int id) {
        try {
            return artistas.get(id);
        } catch (Exception ex){
            ex.printStackTrace();
        }
        // An out-of-range index yields a new empty Artista, so getView still has an object to bind
        // instead of failing on the lookup.
        return new Artista();
    }

    @Override
    public long getItemId(int id) {
        try {
            // The id comes from the artist itself, so the same artist keeps its id wherever it
            // sits in the grid.
            return getItem(id).getIdArtista();
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public View getView(int id, View view, ViewGroup parent) {

        View v = view;
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating against the parent with attachToRoot false applies the grid's layout
            // params without adding the cell twice.
            v = inflater.inflate(R.layout.grid_item_artista, parent, false);

            Artista artista = getItem(id);

            try {
                TextView nombre_artistico = (TextView) v.findViewById(R.id.nombre_artistico);
                nombre_artistico.setText(artista.nombre_artistico);
                nombre_artistico.setTypeface(Fuentes.michelangelo);
            } catch (Exception ex){
                ex.printStackTrace();
            }

            try {

                CircleImageView foto = (CircleImageView) v.findViewById(R.id.imagen);
                _Aux_Imagenes.CargarFotoArtista(context,artista,foto);

                CircleImageView pais = (CircleImageView) v.findViewById(R.id.pais);
                _Aux_Imagenes.CargarFotoPais(context,artista.nacionalidad,pais);

            } catch (Exception ex){
                ex.printStackTrace();
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }

        // If inflation throws, v is still the passed-in view, which may be null.
        return v;
    }

}
