/*
 * Supplies spinner rows for a list of FMS_Competicion, each showing an image loaded by Picasso
 * from fotoCompeticionConcreta() and a title built from the country name in the michelangelo font.
 * The list passed in is kept by reference, so its size drives getCount.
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
import com.talrorel.rap_trap_free_batallas.domain.FMS_Competicion;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterSpinnerFMScompeticion extends BaseAdapter{
    Context context;
    ArrayList<FMS_Competicion> fms_competicione = new ArrayList<>();
    LayoutInflater inflter;
    public AdapterSpinnerFMScompeticion(Context applicationContext, ArrayList<FMS_Competicion> fms_competicione) {
        this.context = applicationContext;
        inflter = (LayoutInflater.from(applicationContext));
        this.fms_competicione = fms_competicione;
    }
    @Override
    public int getCount() {
        return fms_competicione.size();
    }
    @Override
    public Object getItem(int i) {
        // Returns null here and getItemId returns 0, so callers must look up the selected entry in
        // their own list by position.
        return null;
    }
    @Override
    public long getItemId(int i) {
        return 0;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a new row on every call, ignoring the recycled view; any failure while filling
        // it, including an out-of-range index, is printed and the partly filled row is returned.
        view = inflter.inflate(R.layout.item_spinner_fms_competiciones, null);
        try{
            FMS_Competicion element = fms_competicione.get(i);
            ImageView icon = (ImageView) view.findViewById(R.id.imageView);
            TextView title = (TextView) view.findViewById(R.id.textView);
            Picasso.with(this.context).load(element.fotoCompeticionConcreta()).into(icon);
            // The title is "FMS " followed by the country name, e.g. a pais named X shows "FMS X";
            // a null pais throws here and leaves the title empty.
            title.setText("FMS " + element.pais.nombre);
            title.setTypeface(Fuentes.michelangelo);
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }
}
