/*
 * Backs a combined search over artists and competitions. conseguirLista merges both into one list
 * of ArtistasCompeticiones sorted by name, and CustomerAdapter shows that list with a photo and a
 * click target per row. The adapter's filter finds rows whose name starts with the typed text,
 * ignoring case, and it always searches the full snapshot taken at construction. It then swaps the
 * matches into the list the adapter displays. Clicking a row hands the chosen artist or
 * competition to its screen through a static field before starting that screen.
 */
package com.talrorel.rap_trap_free_batallas.bussinessLogic;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;
import android.widget.Toast;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.artistas.Artista_Activity;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones.Competicion_Activity;
import com.talrorel.rap_trap_free_batallas.gui.fms.FMS_Activity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Buscador {


    public static ArrayList<ArtistasCompeticiones> conseguirLista(){
        ArrayList<ArtistasCompeticiones> artistasCompeticiones = new ArrayList<>();
        try{

            for(Artista a : DataAccess.artistas){
                artistasCompeticiones.add(new ArtistasCompeticiones(a));
            }
            for(Competicion c : DataAccess.competiciones){
                artistasCompeticiones.add(new ArtistasCompeticiones(c));
            }


            // Names are compared with String.compareTo, which is ascending and case-sensitive, so
            // capitalised names sort before lowercase ones.
            Collections.sort(artistasCompeticiones, new Comparator<ArtistasCompeticiones>() {
                @Override
                public int compare(ArtistasCompeticiones e2, ArtistasCompeticiones e1)
                {
                    return e2.nombre().compareTo(e1.nombre());
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

        return artistasCompeticiones;
    }


    /**
     * items is the same list given to ArrayAdapter, so clear() and add() in publishResults change
     * it, and getView reads the filtered rows from it. itemsAll never changes after construction.
     */
    public static class CustomerAdapter extends ArrayAdapter<ArtistasCompeticiones> {
        private final String MY_DEBUG_TAG = "CustomerAdapter";
        private ArrayList<ArtistasCompeticiones> items;
        private ArrayList<ArtistasCompeticiones> itemsAll;
        private ArrayList<ArtistasCompeticiones> suggestions;
        private int viewResourceId;
        protected Activity activity;

        public CustomerAdapter(Activity context, int viewResourceId, ArrayList<ArtistasCompeticiones> items) {
            super(context, viewResourceId, items);
            this.items = items;
            // A shallow snapshot, so filtering can still search every entry after items has been
            // cleared down to the current matches.
            this.itemsAll = (ArrayList<ArtistasCompeticiones>) items.clone();
            // A reused buffer that performFiltering clears and refills on each pass.
            this.suggestions = new ArrayList<ArtistasCompeticiones>();
            this.viewResourceId = viewResourceId;
            this.activity = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = (LayoutInflater)getContext()
                    .getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated on every call, and convertView is not reused.
            View customerView = layoutInflater.inflate(viewResourceId, null);

            try{

                final ArtistasCompeticiones artistasCompeticiones = items.get(position);

                try{
                    TextView nombre = (TextView) customerView.findViewById(R.id.nombre);
                    nombre.setText(artistasCompeticiones.nombre());
                    nombre.setTypeface(Fuentes.michelangelo);
                }catch (Exception e){
                    e.printStackTrace();
                }

                try{
                    CircleImageView foto = (CircleImageView) customerView.findViewById(R.id.fotoArtista);
                    // If the photo fails to load, the artista drawable is shown instead.
                    Picasso.with(getContext()).load(artistasCompeticiones.foto()).error(R.drawable.artista).into(foto);

                    // Only artist rows (tipo 0) also get a country flag, loaded from nacionalidad
                    // into the pais view.
                    if(artistasCompeticiones.tipo==0){
                        foto = (CircleImageView) customerView.findViewById(R.id.pais);
                        _Aux_Imagenes.CargarFotoPais(getContext(), artistasCompeticiones.artista.nacionalidad,foto);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }






                if(artistasCompeticiones.tipo==0){
                    customerView.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Artista artista = artistasCompeticiones.artista;
                            Artista_Activity.artista = artista;
                            Toast.makeText(getContext(), artista.nombre_artistico, Toast.LENGTH_SHORT).show();
                            getContext().startActivity(new Intent(getContext(), Artista_Activity.class));
                        }
                    });
                }else if(artistasCompeticiones.tipo==1){
                    customerView.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Competicion competicion = artistasCompeticiones.competicion;
                            Competicion_Activity.competicion = competicion;
                            Toast.makeText(getContext(), competicion.nombre, Toast.LENGTH_SHORT).show();
                            // The competition with id 0 opens FMS_Activity. Every other
                            // competition opens the generic Competicion_Activity.
                            if(competicion.idCompeticion==0){
                                getContext().startActivity(new Intent(getContext(), FMS_Activity.class));
                            }else{
                                Competicion_Activity.competicion = competicion;
                                getContext().startActivity(new Intent(getContext(), Competicion_Activity.class));
                            }
                        }
                    });
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            return customerView;
        }

        Filter nameFilter = new Filter() {
            @Override
            public String convertResultToString(Object resultValue) {
                try{
                    return ((ArtistasCompeticiones)(resultValue)).nombre();
                }catch (Exception e){
                    e.printStackTrace();
                    return "";
                }
            }
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if(constraint != null) {

                    try{
                        suggestions.clear();
                        for (ArtistasCompeticiones artistaCompeticion : itemsAll) {
                            // A case-insensitive prefix match on the name. For example, "ca"
                            // matches "Carlos" but not "Oscar".
                            if(artistaCompeticion.nombre().toLowerCase().startsWith(constraint.toString().toLowerCase())){
                                suggestions.add(artistaCompeticion);
                            }
                        }
                        // The results hold a copy of the shared suggestions list, so the next
                        // filtering pass can clear and refill it without changing them.
                        filterResults.values = new ArrayList<ArtistasCompeticiones>(suggestions);
                        filterResults.count = suggestions.size();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence constraint, final FilterResults results) {
                try{


                    // The thread only posts the update back to the UI thread, where the adapter's
                    // list must change.
                    new Thread(){
                        public void run(){


                            final ArrayList<ArtistasCompeticiones> filteredList = (ArrayList<ArtistasCompeticiones>) results.values;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        // When nothing matches, the previous rows stay on screen
                                        // rather than the list being emptied.
                                        if(results != null && results.count > 0) {
                                            clear();
                                            for (ArtistasCompeticiones c : filteredList) {
                                                // Each add() goes to the shared items list, so
                                                // getView shows exactly these matches afterwards.
                                                add(c);
                                            }
                                            notifyDataSetChanged();
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }
                    }.start();


                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };

        @Override
        public Filter getFilter() {
            return nameFilter;
        }
    }

    /**
     * A wrapper that lets one list hold both kinds of row. tipo 0 means an artist and tipo 1 a
     * competition, and the field that does not apply keeps its default empty object.
     */
    public static class ArtistasCompeticiones{

        public ArtistasCompeticiones(Artista a){
            tipo = 0;
            artista = a;
        }
        public ArtistasCompeticiones(Competicion c){
            tipo = 1;
            competicion = c;
        }
        /**
         * Set only by the constructors, so it is 0 or 1 unless changed directly.
         */
        int tipo = 0;
        Artista artista = new Artista();
        Competicion competicion = new Competicion();

        /**
         * Returns the artist's stage name or the competition's name according to tipo. Any other
         * tipo gives an empty string.
         */
        public String nombre(){
            if(tipo==0){
                return artista.nombre_artistico;
            }else if(tipo==1){
                return competicion.nombre;
            }
            return "";
        }

        /**
         * Returns the photo for the row's kind, which the adapter passes to Picasso. Any other
         * tipo gives an empty string.
         */
        public String foto(){
            if(tipo==0){
                return artista.fotoArtista();
            }else if(tipo==1){
                return competicion.fotoCompeticion();
            }
            return "";
        }


    }


}
