/*
 * Offers artist suggestions in an autocomplete field, but fills the field with the artist name
 * joined to its id instead of the bare name. No picks are recorded; a caller reads the chosen
 * artist back from that text. The filter searches a shallow copy, itemsAll, made at construction.
 * publishResults puts the matches into the adapter, and getView draws them in the caller's layout,
 * which must contain nombre, fotoArtista, pais and estrella.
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

public class ArtistasIDCustomAdapter extends ArrayAdapter<Artista> {

    private ArrayList<Artista> items;
    /**
     * Cloned once, so the search set stays the full starting list while the adapter's contents
     * change with each filter run.
     */
    private ArrayList<Artista> itemsAll;
    private ArrayList<Artista> suggestions;
    private int viewResourceId;

    public ArtistasIDCustomAdapter(Context context, int viewResourceId, ArrayList<Artista> items) {
        super(context, viewResourceId, items);
        this.items = items;
        this.itemsAll = (ArrayList<Artista>) items.clone();
        this.suggestions = new ArrayList<Artista>();
        this.viewResourceId = viewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so each call must reset every field it shows.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(viewResourceId, null);
        }

        Artista artista = items.get(position);

        if (artista != null) {
            try {
                TextView nombre = ((TextView) convertView.findViewById(R.id.nombre));
                nombre.setText(artista.nombre_artistico);
                nombre.setTypeface(Fuentes.michelangelo);

                _Aux_Imagenes.CargarFotoArtista(getContext(), artista, ((CircleImageView) convertView.findViewById(R.id.fotoArtista)));

            } catch (Exception e) {e.printStackTrace();};

            // Separate try: a failure on the name or photo still lets the flag load and the star
            // be hidden.
            try {
                _Aux_Imagenes.CargarFotoPais(getContext(), artista.nacionalidad, ((CircleImageView) convertView.findViewById(R.id.pais)));
                convertView.findViewById(R.id.estrella).setVisibility(View.GONE);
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
            // Example: nombre_artistico "Aczino" with id 12 gives "Aczino_12".
            return artista.nombre_artistico + "_" + artista.getIdArtista();
        }
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                ArrayList<Artista> suggestions = new ArrayList<Artista>();
                for (Artista specific : itemsAll) {
                    // Case-insensitive substring match on the artist name.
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
            ArrayList<Artista> filteredList = (ArrayList<Artista>) results.values;
            // With no matches or a null constraint, the earlier suggestions stay on screen.
            if (results != null && results.count > 0) {
                clear();
                for (Artista c : filteredList) {
                    add(c);
                }
                notifyDataSetChanged();
            }
        }
    };
}
