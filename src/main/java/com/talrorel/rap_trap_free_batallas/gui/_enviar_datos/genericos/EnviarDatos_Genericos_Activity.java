/*
 * Entry screen for sending generic data: it sets the fonts and the title, then wires three
 * buttons. Each button opens another screen: the competition picker, the new artist form or the
 * new location form. Every listener starts its target through the static activity field, which
 * onCreate points at the current instance. Each section sits in its own try block, so a missing
 * view only skips that section. The artist and location buttons share one block, so a failure
 * while wiring the first also leaves the second unwired.
 */
package com.talrorel.rap_trap_free_batallas.gui._enviar_datos.genericos;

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

public class EnviarDatos_Genericos_Activity extends AppCompatActivity
{
    /**
     * Set in onCreate. The click listeners below read it when they are tapped rather than
     * capturing this.
     */
    public static Activity activity;
    public static FragmentManager fragmentManager;


    public static Artista artista = new Artista();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moderacion_generico);

        // Assigned before any listener is attached, so a tap on this screen always finds it
        // pointing at an instance.
        activity = EnviarDatos_Genericos_Activity.this;
        fragmentManager = getSupportFragmentManager();



        // TITULO
        try
        {
            ((TextView) findViewById(R.id.enviar_contenido_escrito)).setTypeface(Fuentes.hardcore_poster);
            ((TextView) findViewById(R.id.enviar_contenido_escrito)).setText("ENVIAR DATOS");
        }catch (Exception e){e.printStackTrace();}


        // ELEGIR COMPE
        try
        {
            ((TextView) findViewById(R.id.texto0)).setTypeface(Fuentes.coffee);
            Button elegir_competicion = (Button) findViewById(R.id.button_elegir_competicion);
            elegir_competicion.setTypeface(Fuentes.numeros);
            elegir_competicion.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // Opens the searchable competition list, where tapping an entry leads to
                        // that competition's organizer panel.
                        activity.startActivity(new Intent(activity, EnviarDatos_Genericos_Compes_Activity.class));
                    }catch (Exception e){e.printStackTrace();}
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }


        // NUEVO ARTISTA
        try
        {
            ((TextView) findViewById(R.id.texto1)).setTypeface(Fuentes.coffee);
            Button nuevo_artista = (Button) findViewById(R.id.button_nuevo_artista);
            nuevo_artista.setTypeface(Fuentes.numeros);
            nuevo_artista.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        activity.startActivity(new Intent(activity, EnviarDatos_Genericos_Artista_Activity.class));
                    }catch (Exception e){e.printStackTrace();}
                }
            });

            // NUEVA UBICACION
            Button nueva_ubicacion = (Button) findViewById(R.id.button_nueva_ubicacion);
            nueva_ubicacion.setTypeface(Fuentes.numeros);
            nueva_ubicacion.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // Same launch pattern as the other buttons, and it shares the try block
                        // above with the artist button.
                        activity.startActivity(new Intent(activity, EnviarDatos_Genericos_Ubicacion_Activity.class));
                    }catch (Exception e){e.printStackTrace();}
                }
            });
        }


        catch (Exception e) {
            e.printStackTrace();
        }



    }
}
