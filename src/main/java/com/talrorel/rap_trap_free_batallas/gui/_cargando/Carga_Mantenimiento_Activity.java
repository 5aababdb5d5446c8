/*
 * Shows the maintenance message screen, locked to portrait with the app theme applied. It also
 * offers a static helper that inflates the same message layout and fills its two text views, so
 * other screens can reuse it.
 */
package com.talrorel.rap_trap_free_batallas.gui._cargando;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Colores;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;

public class Carga_Mantenimiento_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment__mensaje);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Colores.EstablecerTema(this);
    }


    /**
     * Inflates without attaching to container, which leaves attaching to the caller. It sets the
     * shared Fuentes.coffee typeface on texto1 and texto2 and fills them with the two strings. Any
     * exception, such as a missing view id giving null, is only printed, and the partly filled
     * view is still returned.
     */
    public static View Conseguir_PantallaMensaje(LayoutInflater inflater, ViewGroup container,final String textoAux1, final String textoAux2) {
        View rootView = inflater.inflate(R.layout.fragment__mensaje, container, false);

        try{

            //FUENTE
            TextView texto1=rootView.findViewById(R.id.texto1);texto1.setTypeface(Fuentes.coffee); texto1.setText(textoAux1);
            TextView texto2=rootView.findViewById(R.id.texto2);texto2.setTypeface(Fuentes.coffee); texto2.setText(textoAux2);

          }catch (Exception e){e.printStackTrace();}

        return rootView;
    }



}
