/*
 * Builds the rows of a standings list for one edition: a header row, one row per standings entry,
 * and, for a logged-in user whose id is 1, two extra button rows at the bottom. The constructor
 * puts everything into one list, using entries with negative puntos (-1, -2, -3) to stand for the
 * rows that are not data. getView picks a layout from that value. Both button rows pass the shared
 * edicion field to a builder on click: one publishes a tweet and the other sends a notification.
 */
package com.talrorel.rap_trap_free_batallas.adapter.clasificacion;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Colores;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Twitter;
import com.talrorel.rap_trap_free_batallas.bussinessLogic._Aux_Imagenes;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.notificaciones.Notificaciones_Enviar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Adapter_ClasificacionEdicion extends BaseAdapter {

    protected Activity activity;
    /**
     * Index 0 always holds the header entry, so real entries start at index 1 and getView can show
     * the position as the rank: the first entry, at position 1, shows "1".
     */
    protected ArrayList<Edicion.ClasificacionEdicion> clasificacion = new ArrayList<>();
    protected Edicion edicion = new Edicion();

    public Adapter_ClasificacionEdicion(Activity activity, Edicion mEdicion) {
        this.activity = activity;
        this.clasificacion.clear();
        // The header entry has to go in before addAll; otherwise every displayed rank would be one
        // too low.
        this.clasificacion.add(new Edicion.ClasificacionEdicion(-1));
        clasificacion.addAll(mEdicion.clasificacion);
        edicion = mEdicion;

        // The login check runs only once, here. If the user's state changes later, the button rows
        // appear or disappear only when a new adapter is built.
        if (UsuarioGeneral.logeado && UsuarioGeneral.idUsuario == 1) {
            // These entries are added after all the data entries, so they render last, in this
            // order: the share button (-2), then the notification button (-3).
            clasificacion.add(new Edicion.ClasificacionEdicion(-2));
            clasificacion.add(new Edicion.ClasificacionEdicion(-3));
        }
    }

    @Override
    public int getCount() {
        return clasificacion.size();
    }

    @Override
    public Object getItem(int arg0) {
        return clasificacion.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The id is just the list index; no stable ids come from the entries.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Edicion.ClasificacionEdicion item = clasificacion.get(position);

        // Every branch below inflates a fresh layout into vi, so the recycled convertView is never
        // reused.
        View vi = convertView;
        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Negative puntos values mark the header and the bottom button rows
        if (item.puntos == -1) {
            vi = mInflater.inflate(R.layout.fms_clasificaciones_item_artista_clasificacion_header, null);

            ((TextView) vi.findViewById(R.id.nombre_artistico)).setTypeface(Fuentes.coffee);
            ((TextView) vi.findViewById(R.id.jor)).setText("");
            ((TextView) vi.findViewById(R.id.vic)).setText("");
            ((TextView) vi.findViewById(R.id.der)).setText("");
            ((TextView) vi.findViewById(R.id.rep)).setText("");
            ((TextView) vi.findViewById(R.id.puntos)).setText("");
            ((TextView) vi.findViewById(R.id.total)).setTypeface(Fuentes.hardcore_poster);

        } else if (item.puntos == -2) {
            vi = mInflater.inflate(R.layout.item_artista_clasificacion_bottom, null);

            Button btn_compartir = (Button) vi.findViewById(R.id.compartir_clasificacion);
            btn_compartir.setTypeface(Fuentes.numeros);
            btn_compartir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tweet text is built from edicion when the button is clicked, not when
                    // the row is drawn.
                    Twitter.PublicarTweet(Twitter.ClasificacionEdicion(edicion), activity);
                }
            });

        } else if (item.puntos == -3) {
            // This row reuses the share-button layout and only changes the button text and the
            // click action.
            vi = mInflater.inflate(R.layout.item_artista_clasificacion_bottom, null);

            Button btn_compartir = (Button) vi.findViewById(R.id.compartir_clasificacion);
            btn_compartir.setTypeface(Fuentes.numeros);
            btn_compartir.setText("ENVIAR NOTIFICACION");
            btn_compartir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_ClasificacionEdicion(edicion), activity);
                }
            });

        } else {
            vi = mInflater.inflate(R.layout.fms_clasificaciones_item_artista_clasificacion, null);

            // If binding a data row throws (for example, when item.artista is null), the trace is
            // printed and the partly filled view is still returned, so the list does not crash.
            try {
                ((TextView) vi.findViewById(R.id.posicion)).setText("" + position);
                ((TextView) vi.findViewById(R.id.posicion)).setTypeface(Fuentes.numeros);

                TextView nombre = (TextView) vi.findViewById(R.id.nombre_artistico);
                nombre.setText(item.artista.nombre_artistico);
                nombre.setTypeface(Fuentes.michelangelo);

                CircleImageView img = (CircleImageView) vi.findViewById(R.id.foto);

                // Loads the artist's photo into the circular image view.
                _Aux_Imagenes.CargarFotoArtista(activity, item.artista, img);

                ((TextView) vi.findViewById(R.id.total)).setText("" + item.puntos);
                ((TextView) vi.findViewById(R.id.total)).setTypeface(Fuentes.hardcore_poster);
                ((TextView) vi.findViewById(R.id.total)).setTextColor(Colores.letras3);
            } catch (Exception ex) {
                try {
                    ex.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return vi;
    }

}
