/*
 * Robolectric tests of the push flow. An administrator opens the send screen from edition 101's
 * participants page and confirms it, and the entry then appears in Novedades. The tweet button
 * raises an ACTION_VIEW intent. MyFirebaseMessagingService turns data messages into system
 * notifications whose tap leads, through the launcher, to the edition screen. Every test starts
 * from preparar, which loads the shared static data once and logs in as admin. The helpers poll
 * with AppTestSupport.esperar for up to 30000, because screens fill in asynchronously.
 */
package com.talrorel.rap_trap_free_batallas.envio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.talrorel.rap_trap_free_batallas.AppTestSupport;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Novedades;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares;
import com.talrorel.rap_trap_free_batallas.dataAccess._cargando.DataAccess_ComprobarVersion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.gui._cargando.MainComprobandoVersion_Activity;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones.Competicion_Activity_Edicion;
import com.talrorel.rap_trap_free_batallas.notificaciones.MyFirebaseMessagingService;
import com.talrorel.rap_trap_free_batallas.notificaciones.Notificaciones_Enviar_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Receiving a push, the administrator sending one, and the tweet buttons. */
@RunWith(RobolectricTestRunner.class)
public class NotificacionesEnvioTest {

    @Before
    public void preparar() {
        AppTestSupport.servidor();
        // The load runs only while DataAccess.artistas is empty, so static data filled by an
        // earlier test in the same run is reused. The version check, the DataAccess construction
        // and the full competitions load run in this order.
        if (DataAccess.artistas.isEmpty()) {
            DataAccess_ComprobarVersion.ComprobarVersion();
            new DataAccess();
            DataAccess.Cargar_Competiciones_Completo();
        }
        // Setup fails unless the login call returns 0. logeado is then also set directly.
        assertEquals(0, UsuarioGeneral.LogearUsuario("admin", "admin1234"));
        UsuarioGeneral.logeado = true;
    }

    /**
     * Drains every started activity on each poll and matches on the component's class name, or on
     * the action when the intent has no component (as for ACTION_VIEW). The loop keeps draining,
     * so the last match wins. A match from an earlier poll stays in i[0]. Fails with the class
     * name as its message if nothing matched within 30000.
     */
    private static Intent intent(String clase) {
        final Intent[] i = new Intent[1];
        AppTestSupport.esperar(() -> {
            Intent s;
            while ((s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
                if (clase.equals(s.getComponent() == null ? s.getAction() : s.getComponent().getClassName())) i[0] = s;
            return i[0] != null;
        }, 30000);
        assertNotNull(clase, i[0]);
        return i[0];
    }

    /** The edition screen of edition 101 at its participants page, as the administrator sees it. */
    private static View participantes() {
        // The static edicion is assigned before the activity is built, so it is already in place
        // during setup.
        Competicion_Activity_Edicion.edicion = FuncionesAuxiliares.conseguir_ediciones(101);
        Competicion_Activity_Edicion a = Robolectric.buildActivity(Competicion_Activity_Edicion.class).setup().get();
        // The participants page is found by its round name in the edition's rondas list, not by a
        // fixed position.
        int n = Competicion_Activity_Edicion.edicion.rondas.indexOf("Participantes");
        ((ViewPager) a.findViewById(R.id.container)).setCurrentItem(n);
        final View[] v = new View[1];
        // Waits for the fragment whose section_number equals that index to have a view. It also
        // waits for the notification icon to be visible, so the tests click a visible control.
        assertTrue(AppTestSupport.esperar(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                if (f.getArguments() != null && f.getArguments().getInt("section_number", -1) == n && f.getView() != null)
                    v[0] = f.getView();
            return v[0] != null && v[0].findViewById(R.id.icono_notificacion1).getVisibility() == View.VISIBLE;
        }, 30000));
        return v[0];
    }

    /** Confirms the notification on the send screen; true once it went out and the screen closed. */
    private static boolean enviar(Activity pantalla) {
        pantalla.findViewById(R.id.enviar).performClick();
        // Returns false if the send screen has not started finishing after 30000.
        return AppTestSupport.esperar(pantalla::isFinishing, 30000);
    }

    private static Novedades.Notificacion destacada(String titulo) {
        // The first featured entry with exactly this title, or null.
        for (Novedades.Notificacion n : Novedades.NotificacionesDestacas()) if (n.titulo.equals(titulo)) return n;
        return null;
    }

    private static String dato(Novedades.Notificacion n, String clave) {
        // String.valueOf turns the stored value into text, so it compares as "101". A parameter
        // with the key but no dato yields the string "null". A missing key yields null.
        for (org.json.simple.JSONObject p : n.parametros) if (clave.equals(p.get("clave"))) return String.valueOf(p.get("dato"));
        return null;
    }

    @Test
    public void administradorEnviaLaNotificacionDeParticipantesYSaleEnNovedades() {
        participantes().findViewById(R.id.icono_notificacion1).performClick();
        // The screen the icon click starts, opened as the next activity.
        Activity pantalla = AppTestSupport.siguiente(30000);
        assertTrue(pantalla instanceof Notificaciones_Enviar_Activity);
        String titulo = ((TextView) pantalla.findViewById(R.id.titulo)).getText().toString();
        assertTrue(titulo, titulo.startsWith("Liga Ejemplo \uD83C\uDFC6 - Participantes Confirmados"));
        // The title read before sending is what later locates the featured entry.
        assertTrue(enviar(pantalla));

        Novedades.Notificacion n = destacada(titulo);
        assertNotNull(n);
        // The body lists each participant on its own line, starting with a dash.
        assertTrue(n.cuerpo.contains("-MC ALFA\uD83C\uDDEA\uD83C\uDDF8\n"));
        assertEquals("101", dato(n, "idEdicion"));
    }

    @Test
    public void botonDeTweetAbreTwitterConElTextoDeLaEdicion() {
        participantes().findViewById(R.id.twitter_participantes).performClick();
        // The tweet button starts a component-less ACTION_VIEW intent, so it is matched by its
        // action.
        Uri uri = intent(Intent.ACTION_VIEW).getData();
        assertTrue(uri.toString().startsWith("https://twitter.com/intent/tweet?text="));
        String texto = uri.getQueryParameter("text");
        assertTrue(texto, texto.startsWith("Liga Ejemplo \uD83C\uDFC6 - Participantes Confirmados"));
        // Participants follow a newline, and no '~' is left in the tweet text.
        assertTrue(texto.contains("\n-MC ALFA") && !texto.contains("~"));
    }

    @Test
    public void mensajeDeDatosMuestraNotificacionQueAbreLaEdicion() {
        Bundle datos = new Bundle();
        String[] claves = {"title", "Final de la Liga Ejemplo", "body", "~Campeón: MC Alfa~Madrid", "id_notificacion", "77",
                "tipo", "1", "tipo2", "0", "idEdicion", "101", "idCompeticion", "1"};
        // Keys and values alternate in the array, so k steps by 2. An odd-length array would
        // overrun at k + 1.
        for (int k = 0; k < claves.length; k += 2) datos.putString(claves[k], claves[k + 1]);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(datos));

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under the value sent as id_notificacion.
        Notification n = shadowOf(nm).getNotification(77);
        assertEquals("Final de la Liga Ejemplo", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Each '~' in the body becomes "\r\n" in the big text: "~Campeón: MC Alfa~Madrid" gives
        // "\r\nCampeón: MC Alfa\r\nMadrid".
        assertEquals("\r\nCampeón: MC Alfa\r\nMadrid", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // toque is kept and later replayed through the launcher.
        Intent toque = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainComprobandoVersion_Activity.class.getName(), toque.getComponent().getClassName());
        assertEquals("101", toque.getStringExtra("idEdicion"));
        // Id 78 is sent twice, with idEdicion 102 and then 103. Notification 78 must carry 103
        // while 77 keeps 101, so a repeated id replaces only its own tap intent.
        datos.putString("id_notificacion", "78");
        datos.putString("idEdicion", "102");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(datos));
        datos.putString("idEdicion", "103");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(datos));
        assertEquals("103", shadowOf(shadowOf(nm).getNotification(78).contentIntent).getSavedIntent().getStringExtra("idEdicion"));
        assertEquals("101", shadowOf(shadowOf(nm).getNotification(77).contentIntent).getSavedIntent().getStringExtra("idEdicion"));

        // A blank Edicion here means the final check only passes if the launcher path set edition
        // 101.
        Competicion_Activity_Edicion.edicion = new Edicion();
        Robolectric.buildActivity(MainComprobandoVersion_Activity.class, toque).setup();
        // The launcher's first screen opens first; the edition screen's intent is then taken from
        // the queue.
        AppTestSupport.siguiente(30000);
        intent(Competicion_Activity_Edicion.class.getName());
        assertEquals(101, Competicion_Activity_Edicion.edicion.idEdicion);
    }

    @Test
    public void idsQueFaltanOMalosNoImpidenLaNotificacion() {
        Bundle datos = new Bundle();
        // idCompeticion "x" is not a number and id_notificacion is absent, yet both identical
        // messages must still show.
        String[] claves = {"title", "Batalla", "body", "Hola", "tipo", "3", "tipo2", "2", "idEdicion", "101", "idCompeticion", "x", "idBatalla", "1011"};
        for (int k = 0; k < claves.length; k += 2) datos.putString(claves[k], claves[k + 1]);
        MyFirebaseMessagingService s = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        s.onMessageReceived(new RemoteMessage(datos));
        s.onMessageReceived(new RemoteMessage(datos));

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Two notifications are kept, so the two messages without an id do not overwrite each
        // other.
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
        Intent toque = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("3", toque.getStringExtra("tipo"));
        assertEquals("101", toque.getStringExtra("idEdicion"));
        // The tap intent carries idBatalla "0", although the message sent "1011".
        assertEquals("0", toque.getStringExtra("idBatalla"));
    }
}
