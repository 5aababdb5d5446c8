/*
 * Builds the submission hub. onCreate stores the activity in a static field and then wires one
 * click listener per button. Each listener either starts another screen or creates a login dialog,
 * keeps it in a static field of Ingresar_Cuenta and shows it. The FMS button's visibility is
 * chosen once, from EsAdministrador, which combines the login state in UsuarioGeneral with the id
 * list in ControlDatosModeracion. A failure during setup or inside a click is printed and then
 * swallowed.
 */
package com.talrorel.rap_trap_free_batallas.gui._enviar_datos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.bussinessLogic_EnviarDatos.ControlDatosModeracion;
import com.talrorel.rap_trap_free_batallas.bussinessLogic_EnviarDatos.Ingresar_Cuenta;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.genericos.EnviarDatos_Genericos_Activity;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.jgr.Enviar_FMS_Competicion_Activity;

/**
 * "Enviar Contenido" hub, opened from the drawer while the version file enables it. It opens the
 * generic (moderated) submission, the organiser, artist and advanced-user logins, and, for the
 * administrators only, the FMS data entry.
 */
public class EnviarContenido_Activity extends AppCompatActivity {

    /**
     * Holds the most recently created hub. The listeners use it to start screens and pass it as
     * the owner of the login dialogs. Each onCreate overwrites it, so a second hub replaces the
     * first.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moderacion_enviar_contenido);
        // Assigned before any listener is wired, so every click reaches this instance.
        activity = this;

        try {
            ((TextView) findViewById(R.id.enviar_contenido_escrito)).setTypeface(Fuentes.hardcore_poster);
            ((TextView) findViewById(R.id.enviar_contenido_escrito)).setText("ENVIAR CONTENIDO");

            // ENVIO GENERICO (pasa por moderacion)
            Boton(R.id.button_generico).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        activity.startActivity(new Intent(activity, EnviarDatos_Genericos_Activity.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // CUENTAS: each dialog logs in and opens its own panel
            Boton(R.id.button_organizador).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The new dialog goes into Ingresar_Cuenta's static field before show. It
                        // replaces any dialog that an earlier tap created.
                        Ingresar_Cuenta.IngresarOrganizador_DialogFragment_2 = Ingresar_Cuenta.IngresarOrganizador_DialogFragment.newInstance("Organizador", activity);
                        Ingresar_Cuenta.IngresarOrganizador_DialogFragment_2.show(getSupportFragmentManager(), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            Boton(R.id.button_artista).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Same pattern as the organiser button: the dialog is kept in its own
                        // static field and then shown.
                        Ingresar_Cuenta.IngresarArtista_DialogFragment_2 = Ingresar_Cuenta.IngresarArtista_DialogFragment.newInstance("Artista", activity);
                        Ingresar_Cuenta.IngresarArtista_DialogFragment_2.show(getSupportFragmentManager(), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            Boton(R.id.button_usuario_avanzado).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Same pattern again, with the advanced-user dialog stored in its own
                        // static field.
                        Ingresar_Cuenta.IngresarUsuarioAvanzado_DialogFragment_2 = Ingresar_Cuenta.IngresarUsuarioAvanzado_DialogFragment.newInstance("Usuario avanzado", activity);
                        Ingresar_Cuenta.IngresarUsuarioAvanzado_DialogFragment_2.show(getSupportFragmentManager(), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // DATOS FMS: only for the administrators
            Button fms = Boton(R.id.button_fms);
            // Visibility is evaluated only at onCreate. Logging in or out while this screen stays
            // open leaves the button as it was until the activity is created again.
            fms.setVisibility(EsAdministrador() ? View.VISIBLE : View.GONE);
            fms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        activity.startActivity(new Intent(activity, Enviar_FMS_Competicion_Activity.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up a button and applies the numeros font. The cast has no null check, so an id missing
     * from the layout throws inside onCreate's try and skips the setup of every later button.
     */
    private Button Boton(int id) {
        Button boton = (Button) findViewById(id);
        boton.setTypeface(Fuentes.numeros);
        return boton;
    }

    /**
     * A logged-in user who is the administrator (id 1) or is listed in the version file's
     * administrator ids (",1,4," style).
     */
    public static boolean EsAdministrador() {
        // Example: with idUsuario 4 and administradores_ids ",1,4," the search is for ",4,", which
        // matches. The surrounding commas stop id 4 from matching ",14,". When logeado is false
        // the result is false, even for id 1.
        return UsuarioGeneral.logeado && (UsuarioGeneral.idUsuario == 1
                || ControlDatosModeracion.administradores_ids.contains("," + UsuarioGeneral.idUsuario + ","));
    }
}
