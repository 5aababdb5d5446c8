/*
 * Adapts a list of strings to a spinner: getCount and getItem read datos directly, the item id is
 * the position, and getView inflates item_spinner_texto afresh for each row and writes the string
 * in the hardcore_poster typeface.
 */
package com.talrorel.rap_trap_free_batallas.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;

import java.util.ArrayList;

/**
 * Spinner of plain texts, one row per string, with the same look as
 * Simulacion_Edicion_Crearla_Activity.AdapterSpinnerRango. Callers read the choice by position,
 * and one instance may serve several spinners.
 */
public class AdapterSpinner extends BaseAdapter {
    ArrayList<String> datos;
    LayoutInflater inflter;

    public AdapterSpinner(ArrayList<String> datos, Activity activity) {
        // The caller's list itself is kept, so later edits to it change what getCount and getView
        // return.
        this.datos = datos;
        inflter = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return datos.size();
    }

    @Override
    public Object getItem(int i) {
        return datos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view is ignored and a new row is inflated on every call; a null parent
        // drops the root's layout params.
        view = inflter.inflate(R.layout.item_spinner_texto, null);
        try {
            TextView textView = (TextView) view.findViewById(R.id.textview);
            textView.setText(datos.get(i));
            textView.setTypeface(Fuentes.hardcore_poster);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
