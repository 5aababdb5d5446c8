package com.talrorel.rap_trap_free_batallas.gui._enviar_datos;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.GridView;

import com.talrorel.rap_trap_free_batallas._propiedades.Utility;
import com.talrorel.rap_trap_free_batallas.adapter.artistas.AdapterArtistaParticipantes;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.jgr.Enviar_FMS_Ediciones_Activity;

import java.util.ArrayList;

/**
 * Helpers shared by the submit forms: the date picker and the artist search box with its grid.
 */
public class FuncionesAux {

    /**
     * Start date of the picker. mes is zero-based, as in Calendar. Callers set them before
     * obtenerFecha, and a picked date is kept here for the next opening.
     */
    public static int anio, mes, dia;

    /**
     * Shows a date picker and writes the picked date as yyyy-MM-dd into
     * SeleccionarVideo.fechaTextView, which the caller points at its date view.
     */
    public static void obtenerFecha(Activity activity) {
        try {
            DatePickerDialog recogerFecha = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    try {
                        anio = year;
                        mes = monthOfYear;
                        dia = dayOfMonth;
                        // +1 porque empieza en 0 para Enero
                        String mesFormateado = (monthOfYear + 1 < 10) ? "0" + (monthOfYear + 1) : "" + (monthOfYear + 1);
                        String diaFormateado = (dayOfMonth < 10) ? "0" + dayOfMonth : "" + dayOfMonth;
                        SeleccionarVideo.fechaTextView.setText(year + "-" + mesFormateado + "-" + diaFormateado);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, anio, mes, dia);
            recogerFecha.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as Enviar_FMS_Ediciones_Activity.cargar_artistas_en_autoCompleteTextView, except that
     * tapping an artist of no_eliminables in the grid does not remove it. seleccionados is changed
     * in place.
     */
    public static void cargar_artistas_en_autoCompleteTextView(AutoCompleteTextView autoCompleteTextView,
                                                              final GridView gridView,
                                                              ArrayList<Artista> todos_los_artistas,
                                                              final ArrayList<Artista> seleccionados,
                                                              final ArrayList<Artista> no_eliminables,
                                                              final Activity activity) {
        Enviar_FMS_Ediciones_Activity.cargar_artistas_en_autoCompleteTextView(activity, autoCompleteTextView, gridView, todos_los_artistas, seleccionados);
        try {
            Utility.setGridViewHeightBasedOnChildren(gridView, activity, 66);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Artista artista = seleccionados.get(position);
                    if (no_eliminables.contains(artista)) return;
                    seleccionados.remove(artista);
                    gridView.setAdapter(new AdapterArtistaParticipantes(activity, seleccionados));
                    Utility.setGridViewHeightBasedOnChildren(gridView, activity, 66);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
