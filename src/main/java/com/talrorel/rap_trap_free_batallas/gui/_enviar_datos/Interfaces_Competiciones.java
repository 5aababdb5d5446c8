/*
 * Inserts a competition panel into whichever screen calls it and routes taps to the edition
 * screens. InterfazCompeticion inflates the panel beside the title view and loads the photo and
 * name. It merges the published editions with those from ControlDatosModeracion_Funciones, sorts
 * them, and lists them at a height fitted to their rows. The moderacion flag picks between generic
 * and organiser screens, for both the new-edition button and the list. A tapped edition reaches
 * its screen through that screen's static field.
 */
package com.talrorel.rap_trap_free_batallas.gui._enviar_datos;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Utility;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterEdiciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic_EnviarDatos.ControlDatosModeracion_Funciones;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.genericos.EnviarDatos_Genericos_Edicion_Activity;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.genericos.EnviarDatos_Genericos_Edicion_Nueva_Activity;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.organizadores.EnviarDatos_Organizadores_EdicionEditar_Activity;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.organizadores.EnviarDatos_Organizadores_EdicionNueva_Activity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Competition panel, sibling of Interfaces_Competiciones_Ediciones: the competition, a button for
 * a new edition and the list of its editions (published and still in moderation).
 */
public class Interfaces_Competiciones {

    /**
     * Adds the panel right after the screen's title (enviar_contenido_escrito), replacing the one a
     * previous call added. With moderacion the generic edition screens open, otherwise the
     * organiser's; the new-edition screens read the parent competition from their callers'
     * static fields. Failures are only printed.
     */
    public static void InterfazCompeticion(final Activity activity, final Competicion competicion, final boolean moderacion) {
        try {
            // The title anchors the panel: its parent becomes the container, and the panel is
            // placed directly after it.
            View titulo = activity.findViewById(R.id.enviar_contenido_escrito);
            ViewGroup padre = (ViewGroup) titulo.getParent();
            // Looks for the earlier panel by id inside the parent and removes it, so repeated
            // calls replace the panel instead of stacking new ones.
            View anterior = padre.findViewById(R.id.panel_competicion);
            if (anterior != null) padre.removeView(anterior);
            // attachToRoot is false, so the layout params come from padre while addView below
            // chooses the position.
            View panel = activity.getLayoutInflater().inflate(R.layout.moderacion_organizador_competicion, padre, false);
            // Example: if the title is child 0, the panel becomes child 1 and every later child
            // moves down by one.
            padre.addView(panel, padre.indexOfChild(titulo) + 1);

            ImageView foto_competicion = (ImageView) panel.findViewById(R.id.foto_competicion);
            TextView nombre_competicion = (TextView) panel.findViewById(R.id.nombre_competicion);
            // Picasso loads the image asynchronously, so the photo can appear after this method
            // has returned.
            Picasso.with(activity).load(competicion.fotoCompeticion()).into(foto_competicion);
            nombre_competicion.setText(competicion.nombre);
            nombre_competicion.setTypeface(Fuentes.hardcore_poster);

            Button nueva_edicion = (Button) panel.findViewById(R.id.nueva_edicion);
            nueva_edicion.setTypeface(Fuentes.hardcore_poster);
            nueva_edicion.setText("NUEVA EDICION");
            nueva_edicion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (moderacion) {
                            activity.startActivity(new Intent(activity, EnviarDatos_Genericos_Edicion_Nueva_Activity.class));
                        } else {
                            activity.startActivity(new Intent(activity, EnviarDatos_Organizadores_EdicionNueva_Activity.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The published editions and the moderated ones not among them, all sorted together (Edicion.compareTo).
            final ArrayList<Edicion> ediciones = new ArrayList<>(competicion.ediciones);
            // Goes through each distinct year and adds the moderated editions that contains
            // (Edicion.equals) does not already find. An edition that is both published and
            // moderated is therefore listed once.
            for (int año : ControlDatosModeracion_Funciones.Años_Diferentes_Competicion(competicion)) {
                for (Edicion edicion : ControlDatosModeracion_Funciones.EdicionesCompeticion(competicion, año)) {
                    if (!ediciones.contains(edicion)) ediciones.add(edicion);
                }
            }
            Collections.sort(ediciones);

            ListView listview = (ListView) panel.findViewById(R.id.listview);
            // The adapter and the click handler share the same sorted list, so posicion points to
            // the edition on the tapped row.
            listview.setAdapter(AdapterEdiciones.AdapterEdiciones_Ediciones(activity, ediciones, true));
            // Runs after setAdapter, so the fitted height is computed with this adapter's rows in
            // place.
            Utility.setListViewHeightBasedOnChildren(listview);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int posicion, long l) {
                    try {
                        // The edition is handed over through a static field, set before
                        // startActivity.
                        if (moderacion) {
                            EnviarDatos_Genericos_Edicion_Activity.edicion = ediciones.get(posicion);
                            activity.startActivity(new Intent(activity, EnviarDatos_Genericos_Edicion_Activity.class));
                        } else {
                            EnviarDatos_Organizadores_EdicionEditar_Activity.edicion = ediciones.get(posicion);
                            activity.startActivity(new Intent(activity, EnviarDatos_Organizadores_EdicionEditar_Activity.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // For example, a title view or parent that is missing throws here. The error is only
            // printed, which can leave no panel or a partly filled one.
            e.printStackTrace();
        }
    }
}
