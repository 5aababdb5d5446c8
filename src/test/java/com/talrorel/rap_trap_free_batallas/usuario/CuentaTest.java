/*
 * Robolectric tests of the account flows on Usuario_Activity: registering, logging in and being
 * refused, the password-recovery link, the account panel and logging out. Usuario_Activity picks
 * its form from the static Usuario_Activity.modo. abrir therefore sets modo before building the
 * screen, then waits for a view of that form. Some tests call UsuarioGeneral.RegistrarUsuario and
 * LogearUsuario directly to check their return values. Soporte provides startup, new accounts and
 * the next started Intent.
 */
package com.talrorel.rap_trap_free_batallas.usuario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.talrorel.rap_trap_free_batallas.AppTestSupport;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.gui.Main_Activity;
import com.talrorel.rap_trap_free_batallas.gui.usuario.Simulacion_Jornada_Activity;
import com.talrorel.rap_trap_free_batallas.gui.usuario.Usuario_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register, log in (and refusals), recover password, log out, the account panel. */
@RunWith(RobolectricTestRunner.class)
public class CuentaTest {

    @Before
    public void setUp() {
        // Each test starts logged out with idUsuario 0. Tests that log in through the form clear
        // logeado again after Soporte.cuentaNueva.
        Soporte.arrancar();
        UsuarioGeneral.logeado = false;
        UsuarioGeneral.idUsuario = 0;
    }

    /**
     * modo must be set before the screen is built, since it chooses the form: 2 shows btn_signup,
     * 1 btn_login and 0 the panel's nick. The wait of up to 20 s covers a form that appears after
     * setup.
     */
    private Usuario_Activity abrir(int modo, int vista) {
        Usuario_Activity.modo = modo;
        Usuario_Activity a = Robolectric.buildActivity(Usuario_Activity.class).setup().get();
        assertTrue(AppTestSupport.esperar(() -> a.findViewById(vista) != null, 20000));
        return a;
    }

    private static void escribir(Usuario_Activity a, int id, String texto) {
        ((EditText) a.findViewById(id)).setText(texto);
    }

    @Test
    public void registrarCuentaNuevaVuelveAlLoginYLaCuentaEntra() {
        Usuario_Activity a = abrir(2, R.id.btn_signup);
        // nanoTime modulo 10^8 gives at most eight digits. "reg" plus eight digits is 11
        // characters, and "reg0" is 4, so the nick always fits the 4-to-14 rule.
        String nick = "reg" + (System.nanoTime() % 100000000L);
        escribir(a, R.id.input_nick, nick);
        escribir(a, R.id.input_email, nick + "@correo.example");
        escribir(a, R.id.input_password, "secreto1");
        escribir(a, R.id.input_password2, "secreto1");
        // With every field filled, signup stays disabled until the privacy-policy box is ticked.
        assertFalse(a.findViewById(R.id.btn_signup).isEnabled());
        a.findViewById(R.id.acepto_politicas_de_privacidad).performClick();
        a.findViewById(R.id.btn_signup).performClick();

        // A successful signup restarts Usuario_Activity in mode 1, the login form. The new account
        // then logs in, and LogearUsuario returns 0 on success.
        Intent i = Soporte.intent(20000);
        assertEquals(Usuario_Activity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, Usuario_Activity.modo);
        assertEquals(0, UsuarioGeneral.LogearUsuario(nick, "secreto1"));
    }

    @Test
    public void registroRechazaDatosInvalidosYNickRepetido() {
        // Each call breaks one rule while keeping the others valid, and the refusal comes back as
        // the returned message.
        assertEquals("Las contraseñas no pueden ser diferentes!", UsuarioGeneral.RegistrarUsuario("nicknuevo", "a@b.c", "", "secreto1", "secreto2"));
        assertEquals("El nick debe tener entre 4 y 14 caracteres", UsuarioGeneral.RegistrarUsuario("abc", "a@b.c", "", "secreto1", "secreto1"));
        assertEquals("La contraseña debe tener entre 6 y 20 caracteres", UsuarioGeneral.RegistrarUsuario("nicknuevo", "a@b.c", "", "corta", "corta"));
        assertEquals("El nick no puede tener los siguientes caracteres: ; , & /", UsuarioGeneral.RegistrarUsuario("nick/raro", "a@b.c", "", "secreto1", "secreto1"));
        String nick = Soporte.cuentaNueva();
        // An existing nick in upper case is still rejected with "2", so the nick check ignores
        // case. A successful registration returns "0".
        assertEquals("2", UsuarioGeneral.RegistrarUsuario(nick.toUpperCase(), "x@b.c", "", "otraclave", "otraclave"));
    }

    @Test
    public void claveConSimbolosSeGuardaEntera() {
        // nanoTime modulo 10^9 keeps the nick at no more than 10 characters: "s" plus up to nine
        // digits.
        String nick = "s" + (System.nanoTime() % 1000000000L);
        assertEquals("0", UsuarioGeneral.RegistrarUsuario(nick, nick + "@correo.example", "", "sal&pimienta", "sal&pimienta"));
        assertEquals(0, UsuarioGeneral.LogearUsuario(nick, "sal&pimienta"));
        // & is banned in nicks but accepted in passwords. Logging in with only "sal", the part
        // before it, must fail, which shows the whole password was stored.
        assertNotEquals(0, UsuarioGeneral.LogearUsuario(nick, "sal"));
    }

    @Test
    public void entrarConLaCuentaAbreElInicioSinPremium() {
        String nick = Soporte.cuentaNueva();
        UsuarioGeneral.logeado = false;
        Usuario_Activity a = abrir(1, R.id.btn_login);
        escribir(a, R.id.input_nick, nick);
        escribir(a, R.id.input_password, "secreto1");
        a.findViewById(R.id.btn_login).performClick();

        Intent i = Soporte.intent(20000);
        // A good login starts Main_Activity and sets logeado and nick. A new account owns neither
        // premium nor ad removal.
        assertEquals(Main_Activity.class.getName(), i.getComponent().getClassName());
        assertTrue(UsuarioGeneral.logeado);
        assertEquals(nick, UsuarioGeneral.nick);
        assertFalse(Premium.Comprado || Premium.AdMob_desactivado);
    }

    @Test
    public void claveMalaONickDesconocidoNoEntran() {
        String nick = Soporte.cuentaNueva();
        UsuarioGeneral.logeado = false;
        Usuario_Activity a = abrir(1, R.id.btn_login);
        escribir(a, R.id.input_nick, nick);
        escribir(a, R.id.input_password, "otraclave");
        a.findViewById(R.id.btn_login).performClick();
        // The refusal only shows as a Toast, so the latest Toast text is polled for up to 20 s.
        assertTrue(AppTestSupport.esperar(() -> "Usuario/Contraseña incorrecta!".equals(ShadowToast.getTextOfLatestToast()), 20000));

        escribir(a, R.id.input_nick, "nadie" + nick);
        a.findViewById(R.id.btn_login).performClick();
        assertTrue(AppTestSupport.esperar(() -> "Error: Ese nick no existe".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // Neither refusal starts any screen within 500 ms.
        assertNull(Soporte.intent(500));
        assertFalse(UsuarioGeneral.logeado);
    }

    @Test
    public void enlaceRecuperarClaveAbreLaPaginaDeRecuperacion() {
        Usuario_Activity a = abrir(1, R.id.link_recuperar_pass);
        a.findViewById(R.id.link_recuperar_pass).performClick();
        Intent i = Soporte.intent(2000);
        // The link opens a fixed recovery page through an ACTION_VIEW Intent.
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://www.dev-site.example/recuperar_pass.php", i.getDataString());
    }

    @Test
    public void panelMuestraElNickYAbreLaSimulacionDeJornada() {
        String nick = Soporte.cuentaNueva();
        // The account panel must show the nick of the account just made by Soporte.cuentaNueva.
        Usuario_Activity a = abrir(0, R.id.nick);
        assertEquals(nick, ((TextView) a.findViewById(R.id.nick)).getText().toString());
        a.findViewById(R.id.button_simular_jornada_fms).performClick();
        assertEquals(Simulacion_Jornada_Activity.class.getName(), Soporte.intent(2000).getComponent().getClassName());
    }

    @Test
    public void cerrarSesionVuelveAlMenuDeInvitado() {
        Soporte.cuentaNueva();
        Usuario_Activity a = abrir(0, R.id.nick);
        Menu menu = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        // While logged in, the drawer has no item 11. Item 13 logs out.
        assertNull(menu.findItem(11));
        a.onNavigationItemSelected(menu.findItem(13));

        assertFalse(UsuarioGeneral.logeado);
        assertEquals(0, UsuarioGeneral.idUsuario);
        assertTrue(a.isFinishing());
        // Logging out clears the account and finishes this screen. It then starts Main_Activity,
        // whose drawer has items 10 and 11 and no item 13.
        Main_Activity main = (Main_Activity) AppTestSupport.siguiente(10000);
        assertNotNull(main);
        Menu invitado = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertNotNull(invitado.findItem(10));
        assertNotNull(invitado.findItem(11));
        assertNull(invitado.findItem(13));
    }
}
