/*
 * Supplies friend-group suggestions to an autocomplete field and logs each group the user picks.
 * The constructor keeps a shallow copy of the starting list in itemsAll. On each keystroke the
 * filter searches that copy and publishResults swaps the matches into the adapter, which getView
 * then draws. Picking a suggestion goes through convertResultToString, which returns the group
 * name for the text field and also appends the group to gruposSeleccionados for callers to read.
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
import com.talrorel.rap_trap_free_batallas._propiedades.Colores;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Social.GrupoAmigos;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Autocomplete adapter for friend groups. It matches on nombre and records every chosen group in
 * gruposSeleccionados.
 */
public class ArrayAdapter_Grupo extends ArrayAdapter<GrupoAmigos> {

    private ArrayList<GrupoAmigos> items;
    /**
     * Cloned once at construction, so every search covers the full starting set even after
     * publishResults has cleared and refilled the adapter.
     */
    private ArrayList<GrupoAmigos> itemsAll;
    private ArrayList<GrupoAmigos> suggestions;

    /**
     * Grows by one entry per pick, in pick order. Nothing here removes entries, so picking the
     * same group twice stores it twice.
     */
    public ArrayList<GrupoAmigos> gruposSeleccionados = new ArrayList<GrupoAmigos>();

    public ArrayAdapter_Grupo(Context context, ArrayList<GrupoAmigos> items) {
        super(context, R.layout.comunidad_social_item_usuario_grupo, items);
        this.items = items;
        this.itemsAll = (ArrayList<GrupoAmigos>) items.clone();
        this.suggestions = new ArrayList<GrupoAmigos>();
        gruposSeleccionados.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and the passed convertView is ignored, so each row
        // starts from the layout's defaults.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.comunidad_social_item_usuario_grupo, null);

        GrupoAmigos grupo = items.get(position);

        if (grupo != null) {
            // Any exception while binding is only printed, and the row is returned with whatever
            // was set before the failure.
            try {
                TextView nick = (TextView)  convertView.findViewById(R.id.nick);
                nick.setTypeface(Fuentes.hardcore_poster);
                // Shown upper-cased, e.g. "los del barrio" becomes "LOS DEL BARRIO"; matching in
                // the filter ignores case either way.
                nick.setText(grupo.nombre.toUpperCase());
                nick.setTextColor(Colores.letras1);

                Picasso.with(getContext())
                    .load(grupo.foto())
                    .error(R.drawable.artista)
                    .into( ((CircleImageView) convertView.findViewById(R.id.imagen)) );

                convertView.findViewById(R.id.layout).setBackgroundColor(Colores.fondo3);
                convertView.findViewById(R.id.boton_eliminar).setVisibility(View.GONE);

            } catch (Exception e) {e.printStackTrace();};
        }

        return convertView;
    }


    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        public String convertResultToString(Object resultValue) {
            GrupoAmigos grupo = (GrupoAmigos) resultValue;
            String nombre = grupo.nombre;

            // The pick is recorded as a side effect of turning it into text, so every conversion
            // adds an entry.
            gruposSeleccionados.add( (GrupoAmigos) resultValue);

            return nombre;
        }
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // A new list is built for every run.
                ArrayList<GrupoAmigos> suggestions = new ArrayList<GrupoAmigos>();
                for (GrupoAmigos specific : itemsAll) {
                    // Case-insensitive substring test: typing "BARR" matches "Los del Barrio".
                    // Filter runs this off the UI thread.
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
            ArrayList<GrupoAmigos> filteredList = (ArrayList<GrupoAmigos>) results.values;
            // A null constraint yields empty results, and zero matches gives count 0; both leave
            // the shown suggestions as they were instead of emptying the list.
            if (results != null && results.count > 0) {
                clear();
                for (GrupoAmigos c : filteredList) {
                    add(c);
                }
                notifyDataSetChanged();
            }
        }
    };
}
