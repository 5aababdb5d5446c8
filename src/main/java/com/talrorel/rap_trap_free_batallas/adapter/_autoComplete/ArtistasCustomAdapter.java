/*
 * Drives artist suggestions in an autocomplete field and logs each chosen artist. The caller picks
 * the row layout through viewResourceId. That layout must hold the nombre, fotoArtista and pais
 * views that getView fills. Filtering searches a shallow copy, itemsAll, taken at construction,
 * and publishResults swaps matches into the adapter. Choosing a suggestion puts nombre_artistico
 * in the text field and appends the artist to artistasSeleccionados.
 */
package com.talrorel.rap_trap_free_batallas.adapter._autoComplete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.bussinessLogic._Aux_Imagenes;
import com.talrorel.rap_trap_free_batallas.domain.Artista;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ArtistasCustomAdapter extends ArrayAdapter<Artista> {

    private ArrayList<Artista> items;
    private ArrayList<Artista> itemsAll;
    private ArrayList<Artista> suggestions;
    /**
     * Layout inflated for new rows; also passed to the superclass.
     */
    private int viewResourceId;

    /**
     * Appended to on each pick in pick order, duplicates included.
     */
    public ArrayList<Artista> artistasSeleccionados = new ArrayList<Artista>();

    public ArtistasCustomAdapter(Context context, int viewResourceId, ArrayList<Artista> items) {
        super(context, viewResourceId, items);
        this.items = items;
        this.itemsAll = (ArrayList<Artista>) items.clone();
        this.suggestions = new ArrayList<Artista>();
        this.viewResourceId = viewResourceId;
        artistasSeleccionados.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so every field below must be rewritten each call or old artist
        // data would show.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(viewResourceId, null);
        }

        Artista artista = items.get(position);

        if (artista != null) {
            try {
                ((TextView) convertView.findViewById(R.id.nombre)).setText(artista.nombre_artistico);
                ((TextView) convertView.findViewById(R.id.nombre)).setTypeface(Fuentes.michelangelo);

            } catch (Exception e) {e.printStackTrace();};


            // Kept in its own try so a failure setting the name still lets the photo and flag
            // load.
            try {
                _Aux_Imagenes.CargarFotoArtista(getContext(), artista, ((CircleImageView) convertView.findViewById(R.id.fotoArtista)));
                // The flag is looked up from the artist's nacionalidad into the pais view.
                _Aux_Imagenes.CargarFotoPais(getContext(), artista.nacionalidad, ((CircleImageView) convertView.findViewById(R.id.pais)));

            } catch (Exception e) {e.printStackTrace();}
        }

        return convertView;
    }


    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        public String convertResultToString(Object resultValue) {
            Artista artista = (Artista) resultValue;
            String nombre = artista.nombre_artistico;

            // Each conversion of a chosen item to text appends it here.
            artistasSeleccionados.add( (Artista) resultValue);

            return nombre;
        }
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // A new list is built on each run.
                suggestions = new ArrayList<Artista>();
                for (Artista specific : itemsAll) {
                    // Case-insensitive substring match: "czi" matches "Aczino".
                    if (specific.nombre_artistico.toLowerCase().contains(constraint.toString().toLowerCase()))
                        suggestions.add(specific);
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;

            } else return new FilterResults();

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Any exception while publishing is printed, and the adapter keeps whatever state it
            // had reached.
            try {
                ArrayList<Artista> filteredList = (ArrayList<Artista>) results.values;
                // Empty results leave the earlier suggestions showing.
                if (results != null && results.count > 0) {
                    clear();
                    for (Artista c : filteredList) {
                        add(c);
                    }
                    notifyDataSetChanged();
                }
            } catch (Exception e) {e.printStackTrace();}

        }
    };
}
