/*
 * Supplies competition suggestions to an autocomplete field and logs each competition chosen. The
 * row layout comes from the caller as viewResourceId and must contain nombre and fotoArtista. The
 * filter matches typed text against a shallow copy, itemsAll, taken at construction.
 * publishResults loads the matches into the adapter for getView to draw. convertResultToString
 * returns the competition name for the field and appends the competition to
 * competicionsSeleccionados.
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
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CompeticionesCustomAdapter extends ArrayAdapter<Competicion> {

    private ArrayList<Competicion> items;
    /**
     * Cloned at construction and never changed, so every search sees all starting competitions.
     */
    private ArrayList<Competicion> itemsAll;
    private ArrayList<Competicion> suggestions;
    private int viewResourceId;

    /**
     * One entry per pick in pick order; repeats are stored again.
     */
    public ArrayList<Competicion> competicionsSeleccionados = new ArrayList<Competicion>();

    public CompeticionesCustomAdapter(Context context, int viewResourceId, ArrayList<Competicion> items) {
        super(context, viewResourceId, items);
        this.items = items;
        this.itemsAll = (ArrayList<Competicion>) items.clone();
        this.suggestions = new ArrayList<Competicion>();
        this.viewResourceId = viewResourceId;
        competicionsSeleccionados.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused rows are allowed, so name and photo are rewritten on every call.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(viewResourceId, null);
        }

        Competicion competicion = items.get(position);

        if (competicion != null) {
            try {
                ((TextView) convertView.findViewById(R.id.nombre)).setText(competicion.nombre);
                ((TextView) convertView.findViewById(R.id.nombre)).setTypeface(Fuentes.hardcore_poster);

            } catch (Exception e) {e.printStackTrace();};


            // Own try block so a failure setting the name does not stop the photo; on load error
            // Picasso shows R.drawable.artista.
            try {
                Picasso.with(getContext())
                    .load(competicion.fotoCompeticion())
                    .error(R.drawable.artista)
                    .into( ( (CircleImageView) convertView.findViewById(R.id.fotoArtista)) );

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
            Competicion competicion = (Competicion) resultValue;
            String nombre = competicion.nombre;

            // The pick is recorded each time the chosen item is converted to text.
            competicionsSeleccionados.add( (Competicion) resultValue);

            return nombre;
        }
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // Each run builds its own list.
                ArrayList<Competicion> suggestions = new ArrayList<Competicion>();
                for (Competicion specific : itemsAll) {
                    // Case-insensitive substring match: "liga" matches "Gran Liga".
                    if (specific.nombre.toLowerCase().contains(constraint.toString().toLowerCase()))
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
            ArrayList<Competicion> filteredList = (ArrayList<Competicion>) results.values;
            // Zero matches or a null constraint leaves the shown list untouched rather than
            // clearing it.
            if (results != null && results.count > 0) {
                clear();
                for (Competicion c : filteredList) {
                    add(c);
                }
                notifyDataSetChanged();
            }
        }
    };
}
