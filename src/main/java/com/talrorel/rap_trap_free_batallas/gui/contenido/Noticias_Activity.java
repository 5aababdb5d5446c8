/*
 * Shows one news item held in the static noticia field: a header built from its type and source,
 * its description, and a thumbnail loaded with Picasso that opens the YouTube watch page when
 * tapped. A second icon lets the logged-in user with id 1 send a notification about the same item.
 */
package com.talrorel.rap_trap_free_batallas.gui.contenido;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Colores;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.domain.Noticia;
import com.talrorel.rap_trap_free_batallas.notificaciones.Notificaciones_Enviar;

/**
 * One news item: its text and the thumbnail of its video, which opens the video on YouTube. The
 * caller sets the static noticia before starting it.
 */
public class Noticias_Activity extends AppCompatActivity {

    public static Activity activity;
    /**
     * Starts as an empty Noticia. The tap handlers read it when they fire, so they use whatever
     * item is stored at that moment.
     */
    public static Noticia noticia = new Noticia();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_streaming_video);
        // Must be set before the listeners below run, since they start activities through it.
        activity = this;
        Colores.EstablecerTema(this);

        Premium.comprobarMostrarAnuncio(this);
        Premium.IncrementarNuevaActividad();

        try{
            TextView texto = findViewById(R.id.texto);
            texto.setTypeface(Fuentes.coffee);
            // The type is upper-cased, then a blank line comes before the description. For
            // example, tipo "entrevista" with diario "D" gives "ENTREVISTA - D", two newlines,
            // then the description.
            texto.setText(noticia.tipo.toUpperCase() + " - " + noticia.diario + "\n\n" + noticia.descripcion);

            ImageView foto = findViewById(R.id.video);
            Picasso.with(activity).load(noticia.fotoVideoYouTube()).into(foto);
            foto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The watch URL is the fixed prefix plus the part that
                    // parteImportanteLinkYouTube returns. ACTION_VIEW leaves the choice of app to
                    // the system.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + noticia.parteImportanteLinkYouTube())));
                }
            });
        }catch (Exception e){ e.printStackTrace(); }

        //NOTIFICACIONES (SOLO ADMINISTRADOR)
        try{
            // The icon is hidden first and shown again only when both checks below pass, so every
            // other user never sees it.
            findViewById(R.id.icono_notificacion).setVisibility(View.GONE);
            if(UsuarioGeneral.idUsuario == 1 && UsuarioGeneral.logeado){
                findViewById(R.id.icono_notificacion).setVisibility(View.VISIBLE);
                findViewById(R.id.icono_notificacion).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Builds the notification from the noticia current at the moment of the
                        // tap.
                        Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_Noticia(noticia), activity);
                    }
                });
            }
        }catch(Exception e) { e.printStackTrace(); }
    }
}
