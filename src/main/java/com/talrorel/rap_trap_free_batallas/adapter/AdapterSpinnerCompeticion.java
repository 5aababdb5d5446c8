/*
 * Supplies spinner rows for a list of Competicion, each showing the competition's image, loaded by
 * Picasso from fotoCompeticion(), and its name in the hardcore_poster font. The list passed in is
 * kept by reference, so its size drives getCount.
 */
package com.talrorel.rap_trap_free_batallas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterSpinnerCompeticion extends BaseAdapter{
    Context context;
    ArrayList<Competicion> competiciones = new ArrayList<>();
    LayoutInflater inflter;
    public AdapterSpinnerCompeticion(Context applicationContext, ArrayList<Competicion> comp) {
        this.context = applicationContext;
        inflter = (LayoutInflater.from(applicationContext));
        competiciones = comp;
    }
    @Override
    public int getCount() {
        return competiciones.size();
    }
    @Override
    public Object getItem(int i) {
        // Returns null here and getItemId returns 0, so callers must index the original list with
        // the selected position themselves.
        return null;
    }
    @Override
    public long getItemId(int i) {
        return 0;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a new row on every call, ignoring the recycled view; any failure while filling
        // it is printed and the row is returned as far as it got.
        view = inflter.inflate(R.layout.item_spinner_fms_competiciones, null);
        try{
            // Position i indexes the list directly; an out-of-range index is caught below and
            // yields an unfilled row.
            Competicion element = competiciones.get(i);
            ImageView icon = (ImageView) view.findViewById(R.id.imageView);
            TextView title = (TextView) view.findViewById(R.id.textView);
            Picasso.with(this.context).load(element.fotoCompeticion()).into(icon);
            title.setText(element.nombre);
            title.setTypeface(Fuentes.hardcore_poster);
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }
}
