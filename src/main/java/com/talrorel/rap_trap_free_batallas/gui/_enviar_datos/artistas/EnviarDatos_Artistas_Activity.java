/*
 * Sets up the artist panel: a styled title and two sections, songs and freestyles, each with one
 * button that opens a create screen and one that opens a chooser dialog. onCreate stores the
 * running instance and its fragment manager in static fields, and the static Abrir_ methods rely
 * on both, so those methods work only after this screen has been created. The static artista is
 * the current artist that both song screens read and add as a participant.
 */
package com.talrorel.rap_trap_free_batallas.gui._enviar_datos.artistas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.domain.Artista;

public class EnviarDatos_Artistas_Activity extends AppCompatActivity {

    /**
     * Set in onCreate to the latest instance, so other screens and the static Abrir_ methods can
     * reach the panel without holding a reference of their own.
     */
    public static Activity activity;
    public static FragmentManager fragmentManager;
    /**
     * Starts as an empty Artista; both song screens add whatever this holds to their participant
     * lists, so it should hold the current artist before they open.
     */
    public static Artista artista=new Artista();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moderacion_artista);
        activity = this;
        fragmentManager = getSupportFragmentManager();

        // Each block sits in its own try, so a missing view or font in one block is printed and
        // skipped while the other sections are still set up.
        try {
            TextView titulo = (TextView) findViewById(R.id.enviar_contenido_escrito);
            titulo.setTypeface(Fuentes.hardcore_poster);
            titulo.setText("PANEL DEL ARTISTA");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Seccion enviar cancion
        try {
            TextView tituloFormularioEnvio = (TextView) findViewById(R.id.texto1);
            tituloFormularioEnvio.setTypeface(Fuentes.coffee);

            //boton de enviar cancion nueva
            Button enviarCancion= (Button) findViewById(R.id.button_enviar_cancion);
            enviarCancion.setTypeface(Fuentes.numeros);
            enviarCancion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        // Uses the static activity as the context; it is this instance because
                        // onCreate set it before any button could be pressed.
                        activity.startActivity( new Intent(activity, EnviarDatos_Artistas_Cancion_Nueva_Activity.class) );
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });


            //boton de editar cancion
            Button editarCancion= (Button) findViewById(R.id.button_editar_cancion);
            editarCancion.setTypeface(Fuentes.numeros);
            editarCancion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Goes through the static method so the same code path serves this button and
                    // the edit screen after it saves or deletes.
                    Abrir_ElegirCancion();
                }
            });



        } catch (Exception e) {
            e.printStackTrace();
        }
        //Fin de Seccion enviar cancion

        //Seccion enviar freestyle
        try {
            TextView tituloFormularioEnvio = (TextView) findViewById(R.id.texto2);
            tituloFormularioEnvio.setTypeface(Fuentes.coffee);

            //boton de enviar freestyle nuevo
            Button enviarFreestyle= (Button) findViewById(R.id.button_enviar_freestyle);
            enviarFreestyle.setTypeface(Fuentes.numeros);
            enviarFreestyle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        activity.startActivity( new Intent(activity, EnviarDatos_Artistas_Freestyle_Nueva_Activity.class) );
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });


            //boton de editar freestyle
            Button editarFreestyle= (Button) findViewById(R.id.button_editar_freestyle);
            editarFreestyle.setTypeface(Fuentes.numeros);
            editarFreestyle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Abrir_ElegirFreestyle();
                }
            });



        } catch (Exception e) {
            e.printStackTrace();
        }
        //Fin de Seccion enviar freestyle
    }

    /**
     * Builds a new song chooser dialog, keeps it in the dialog class's static field, then shows it
     * with the fragment manager saved in onCreate; the edit screen also calls this after a
     * successful save or delete, so the chooser reappears over the panel.
     */
    public static void Abrir_ElegirCancion(){
        try{
            Dialogs_Artista_EnviarDatos.ElegirCancion_DialogFragment_2 =  Dialogs_Artista_EnviarDatos.ElegirCancion_DialogFragment.newInstance("", activity);
            Dialogs_Artista_EnviarDatos.ElegirCancion_DialogFragment_2.show(fragmentManager, "");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Freestyle counterpart of Abrir_ElegirCancion; it stores the dialog in the freestyle static
     * field and shows it the same way.
     */
    public static void Abrir_ElegirFreestyle(){
        try{
            Dialogs_Artista_EnviarDatos.ElegirFreestyle_DialogFragment_2 =  Dialogs_Artista_EnviarDatos.ElegirFreestyle_DialogFragment.newInstance("", activity);
            Dialogs_Artista_EnviarDatos.ElegirFreestyle_DialogFragment_2.show(fragmentManager, "");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
