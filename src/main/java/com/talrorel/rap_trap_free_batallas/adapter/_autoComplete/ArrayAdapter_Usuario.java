/*
 * Feeds user suggestions to an autocomplete field and records each user picked from it. A shallow
 * copy of the starting list, itemsAll, is what the filter searches. publishResults replaces the
 * adapter's contents with the matches, and getView draws each match with its nick and photo. When
 * a suggestion is chosen, convertResultToString returns the nick for the text field and appends
 * the user to usuariosSeleccionados.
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
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Social.Usuario;
import com.talrorel.rap_trap_free_batallas.bussinessLogic._Aux_Imagenes;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Autocomplete adapter for users. It matches on nick and records every chosen user in
 * usuariosSeleccionados.
 */
public class ArrayAdapter_Usuario extends ArrayAdapter<Usuario> {

    private ArrayList<Usuario> items;
    /**
     * Cloned at construction and never changed, so searches always run over every starting user,
     * not just the last matches.
     */
    private ArrayList<Usuario> itemsAll;
    private ArrayList<Usuario> suggestions;

    /**
     * One entry per pick, in pick order; picking the same user again adds a duplicate.
     */
    public ArrayList<Usuario> usuariosSeleccionados = new ArrayList<Usuario>();

    public ArrayAdapter_Usuario(Context context, ArrayList<Usuario> items) {
        super(context, R.layout.comunidad_social_item_usuario_grupo, items);
        this.items = items;
        this.itemsAll = (ArrayList<Usuario>) items.clone();
        this.suggestions = new ArrayList<Usuario>();
        usuariosSeleccionados.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated anew on every call; the recycled convertView is not reused.
        convertView = inflater.inflate(R.layout.comunidad_social_item_usuario_grupo, null);

        Usuario usuario = items.get(position);

        if (usuario != null) {
            // A failure in any binding step is printed and the partly filled row is still
            // returned.
            try {
                TextView nick = (TextView)  convertView.findViewById(R.id.nick);
                nick.setTypeface(Fuentes.hardcore_poster);
                nick.setText(usuario.nick);
                nick.setTextColor(Colores.letras1);

                // Photo loading is handed to _Aux_Imagenes with the context, the user and the
                // round image view.
                _Aux_Imagenes.CargarFotoUsuario(getContext(), usuario, ((CircleImageView) convertView.findViewById(R.id.imagen)) );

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
            Usuario usuario = (Usuario) resultValue;
            String nombre = usuario.nick;

            // Recording happens here, when the field converts the chosen item to text, so each
            // conversion appends once.
            usuariosSeleccionados.add( (Usuario) resultValue);

            return nombre;
        }
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // A fresh list is made on every filtering run, so published results are never emptied.
                suggestions = new ArrayList<Usuario>();
                for (Usuario specific : itemsAll) {
                    // Case-insensitive substring match on nick: "ze" matches "Zeta" and "MC Zeus".
                    if (specific.nick.toLowerCase().contains(constraint.toString().toLowerCase()))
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
            ArrayList<Usuario> filteredList = (ArrayList<Usuario>) results.values;
            // Zero matches or a null constraint keeps the previous suggestions on screen; only a
            // non-empty result replaces them.
            if (results != null && results.count > 0) {
                clear();
                for (Usuario c : filteredList) {
                    add(c);
                }
                notifyDataSetChanged();
            }
        }
    };
}
