package com.talrorel.rap_trap_free_batallas.gui._cargando;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Colores;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;

/**
 * Shown instead of the main screen when the version check reaches the server but this version is
 * not among the accepted ones. Same message layout as the maintenance screen.
 */
public class VersionIncorrecta_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment__mensaje);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Colores.EstablecerTema(this);

        try{
            TextView texto1 = findViewById(R.id.texto1); texto1.setTypeface(Fuentes.coffee);
            texto1.setText("Versión no válida");
            TextView texto2 = findViewById(R.id.texto2); texto2.setTypeface(Fuentes.coffee);
            texto2.setText("Esta versión de la aplicación ya no está disponible. Actualízala desde la tienda para seguir usándola.");
        }catch (Exception e){e.printStackTrace();}
    }

}
