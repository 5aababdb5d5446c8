/*
 * Shows a settings screen where each switch mirrors one static boolean in _Ajustes and writes it
 * back, saving the settings as soon as it is toggled. onCreate wires the switches in four separate
 * try blocks, each with an explanation label in one font and its switches in another. A failure
 * while wiring one group is printed and leaves the other groups working. Each switch gets its
 * stored value before its listener is attached, so opening the screen does not trigger a save.
 */
package com.talrorel.rap_trap_free_batallas.gui;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades._Ajustes;

/**
 * The class has no fields: every value it edits is a static in _Ajustes, so other code reading
 * those statics sees a change as soon as the switch is toggled.
 */
public class _AjustesActivity extends AppCompatActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or each lookup returns null
        // and its group's try block fails.
        setContentView(R.layout.activity___ajustes);

        // First group: one switch bound to _Ajustes.ocultar_puntuacion_batalla.
        try
        {
            TextView explicacion = findViewById(R.id.explicacion_1);
            explicacion.setTypeface(Fuentes.nba_font);
            // The switch's checked state equals _Ajustes.ocultar_puntuacion_batalla, even though
            // its view id is mostrar_puntuacion_batalla.
            Switch ocultar_puntuacion_batalla = (Switch)findViewById(R.id.mostrar_puntuacion_batalla);
            ocultar_puntuacion_batalla.setTypeface(Fuentes.coffee);
            // setChecked runs before the listener is attached. In the reverse order, the initial
            // setChecked would call the listener and save the settings every time the screen
            // opens.
            ocultar_puntuacion_batalla.setChecked(_Ajustes.ocultar_puntuacion_batalla);
            ocultar_puntuacion_batalla.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    try
                    {
                        // b is the new checked state. The static is written before GuardarAjustes
                        // is called, so the call runs with the new value already in place.
                        _Ajustes.ocultar_puntuacion_batalla = b;
                        // The activity is passed as the Context. If the call throws, the error is
                        // printed and the static keeps the new value anyway.
                        _Ajustes.GuardarAjustes(_AjustesActivity.this);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception e) { e.printStackTrace(); }

        // Second group: four switches for decimals. An exception on one switch skips the switches
        // after it in this group only.
        try
        {
            TextView explicacion = findViewById(R.id.explicacion_2);
            explicacion.setTypeface(Fuentes.nba_font);
            Switch decimales_clasificacion = (Switch)findViewById(R.id.decimales_clasificacion);
            decimales_clasificacion.setTypeface(Fuentes.coffee);
            // Checked means _Ajustes.decimales_en_clasificacion is true. Turning it off writes
            // false and saves at once.
            decimales_clasificacion.setChecked(_Ajustes.decimales_en_clasificacion);
            decimales_clasificacion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    try
                    {
                        _Ajustes.decimales_en_clasificacion = b;
                        _Ajustes.GuardarAjustes(_AjustesActivity.this);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            Switch decimales_listas_batallas = (Switch)findViewById(R.id.decimales_listas_de_batallas);
            decimales_listas_batallas.setTypeface(Fuentes.coffee);
            // Bound to decimales_en_mostrar_lista_batallas, with the same set-then-listen order as
            // above.
            decimales_listas_batallas.setChecked(_Ajustes.decimales_en_mostrar_lista_batallas);
            decimales_listas_batallas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    try
                    {
                        // Each toggle writes its own field and then saves. Two quick toggles cause
                        // two separate saves.
                        _Ajustes.decimales_en_mostrar_lista_batallas = b;
                        _Ajustes.GuardarAjustes(_AjustesActivity.this);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            Switch decimales_resultados_batalla = (Switch)findViewById(R.id.decimales_resultados_batalla);
            decimales_resultados_batalla.setTypeface(Fuentes.coffee);
            // Bound to decimales_en_resultados_batalla, and read only once when the screen opens.
            decimales_resultados_batalla.setChecked(_Ajustes.decimales_en_resultados_batalla);
            decimales_resultados_batalla.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    try
                    {
                        _Ajustes.decimales_en_resultados_batalla = b;
                        _Ajustes.GuardarAjustes(_AjustesActivity.this);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            Switch decimales_votaciones_jurados = (Switch)findViewById(R.id.decimales_en_votaciones_de_los_jurados);
            decimales_votaciones_jurados.setTypeface(Fuentes.coffee);
            // Bound to decimales_en_votaciones_de_los_jurados. It is the last switch of this
            // group, so any earlier failure here leaves it unwired.
            decimales_votaciones_jurados.setChecked(_Ajustes.decimales_en_votaciones_de_los_jurados);
            decimales_votaciones_jurados.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                    {
                        try
                        {
                            _Ajustes.decimales_en_votaciones_de_los_jurados = b;
                            _Ajustes.GuardarAjustes(_AjustesActivity.this);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
        }
        catch (Exception e) { e.printStackTrace(); }

        // Third group: five switches, each bound to one silenciar_notificaciones field in
        // _Ajustes.
        try
        {
            TextView explicacion = findViewById(R.id.explicacion_3);
            explicacion.setTypeface(Fuentes.nba_font);
            // The view ids start with notificaciones_ and drop the silenciar prefix, but checked
            // still means the matching silenciar field is true.
            Switch silenciar_noticias_resultados = (Switch)findViewById(R.id.notificaciones_noticias_resultados);
            silenciar_noticias_resultados.setTypeface(Fuentes.coffee);
            silenciar_noticias_resultados.setChecked(_Ajustes.silenciar_notificaciones_noticias_resultados);
            silenciar_noticias_resultados.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    try
                    {
                        // Same pattern as every listener here: assign the field, then save with
                        // this activity as the Context.
                        _Ajustes.silenciar_notificaciones_noticias_resultados = b;
                        _Ajustes.GuardarAjustes(_AjustesActivity.this);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            Switch silenciar_social_usuarios = (Switch)findViewById(R.id.notificaciones_social_usuarios);
            silenciar_social_usuarios.setTypeface(Fuentes.coffee);
            // Bound to silenciar_notificaciones_social_usuarios. It stays unwired if the switch
            // above failed.
            silenciar_social_usuarios.setChecked(_Ajustes.silenciar_notificaciones_social_usuarios);
            silenciar_social_usuarios.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    try
                    {
                        _Ajustes.silenciar_notificaciones_social_usuarios = b;
                        _Ajustes.GuardarAjustes(_AjustesActivity.this);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            Switch silenciar_social_grupos = (Switch)findViewById(R.id.notificaciones_social_grupos);
            silenciar_social_grupos.setTypeface(Fuentes.coffee);
            // Bound to silenciar_notificaciones_social_grupos.
            silenciar_social_grupos.setChecked(_Ajustes.silenciar_notificaciones_social_grupos);
            silenciar_social_grupos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    try
                    {
                        _Ajustes.silenciar_notificaciones_social_grupos = b;
                        _Ajustes.GuardarAjustes(_AjustesActivity.this);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            Switch silenciar_chat_usuarios = (Switch)findViewById(R.id.notificaciones_chat_usuarios);
            silenciar_chat_usuarios.setTypeface(Fuentes.coffee);
            // Bound to silenciar_notificaciones_chat_usuarios.
            silenciar_chat_usuarios.setChecked(_Ajustes.silenciar_notificaciones_chat_usuarios);
            silenciar_chat_usuarios.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    try
                    {
                        _Ajustes.silenciar_notificaciones_chat_usuarios = b;
                        _Ajustes.GuardarAjustes(_AjustesActivity.this);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            Switch silenciar_chat_grupos = (Switch)findViewById(R.id.notificaciones_chat_grupos);
            silenciar_chat_grupos.setTypeface(Fuentes.coffee);
            // Bound to silenciar_notificaciones_chat_grupos, the last switch of the third group.
            silenciar_chat_grupos.setChecked(_Ajustes.silenciar_notificaciones_chat_grupos);
            silenciar_chat_grupos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    try
                    {
                        _Ajustes.silenciar_notificaciones_chat_grupos = b;
                        _Ajustes.GuardarAjustes(_AjustesActivity.this);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception e) { e.printStackTrace(); }

        // Last group: one switch in its own try block, so it is wired even if every earlier group
        // failed.
        try
        {
            TextView explicacion = findViewById(R.id.explicacion_4);
            explicacion.setTypeface(Fuentes.nba_font);
            Switch preguntar_antes_de_cerrar = (Switch)findViewById(R.id.preguntar_antes_de_cerrar_app);
            preguntar_antes_de_cerrar.setTypeface(Fuentes.coffee);
            // Checked means _Ajustes.preguntar_antes_de_cerrar_app is true.
            preguntar_antes_de_cerrar.setChecked(_Ajustes.preguntar_antes_de_cerrar_app);
            preguntar_antes_de_cerrar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    try
                    {
                        // Nothing on this screen reads the value back after onCreate, so the
                        // switch and the static stay in step only through this listener.
                        _Ajustes.preguntar_antes_de_cerrar_app = b;
                        _Ajustes.GuardarAjustes(_AjustesActivity.this);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception e) { e.printStackTrace(); }
    }
}
