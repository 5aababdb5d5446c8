/*
 * Drives the content-submission screens under Robolectric as an anonymous user, as an admin and
 * through the organizer, artist and advanced-user logins. preparar loads the domain data only when
 * DataAccess.artistas is empty; because the loaded data sits in static fields, later tests reuse
 * it. Every test, though, starts logged out and with the same administrator list. The helpers
 * chain screens: hub builds the hub, tocar and fila click a button or a list row and return the
 * screen that it starts, artista picks an autocomplete suggestion, and enviar sends a form and
 * waits for it to close. Tests that publish data remove or restore it in finally blocks.
 */
package com.talrorel.rap_trap_free_batallas.envio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.navigation.NavigationView;

import com.talrorel.rap_trap_free_batallas.AppTestSupport;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Artistas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic_EnviarDatos.ControlDatosModeracion;
import com.talrorel.rap_trap_free_batallas.bussinessLogic_EnviarDatos.EnviarDatos;
import com.talrorel.rap_trap_free_batallas.bussinessLogic_EnviarDatos.jgr.EnviarDatos_FMS;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares;
import com.talrorel.rap_trap_free_batallas.dataAccess._cargando.DataAccess_ComprobarVersion;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Batalla;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.Cancion_Single;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion_FMS;
import com.talrorel.rap_trap_free_batallas.domain.EdicionesConjuntas;
import com.talrorel.rap_trap_free_batallas.gui.Main_Activity;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.EnviarContenido_Activity;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.artistas.EnviarDatos_Artistas_Activity;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.genericos.EnviarDatos_Genericos_Activity;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.jgr.Enviar_FMS_Batalla_Dentro_Activity;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.jgr.Enviar_FMS_Competicion_Activity;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.organizadores.EnviarDatos_Organizadores_Activity;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.usuario_avanzados.EnviarDatos_UsuarioAvanzado_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

/** The "Enviar Contenido" hub, the moderated generic submission, the three accounts and the FMS entry. */
@RunWith(RobolectricTestRunner.class)
public class EnvioContenidoTest {

    @Before
    public void preparar() {
        AppTestSupport.servidor();
        // The version check, the DataAccess constructor, the full competition load and the
        // moderation domain load run in this order and only once, while artists are still empty.
        if (DataAccess.artistas.isEmpty()) {
            DataAccess_ComprobarVersion.ComprobarVersion();
            new DataAccess();
            DataAccess.Cargar_Competiciones_Completo();
            ControlDatosModeracion.CargarTodoElDominio();
        }
        // Login state is reset every time, so a test that logged someone in does not leak that
        // login into the next one.
        UsuarioGeneral.logeado = false;
        UsuarioGeneral.idUsuario = 0;
        // The administrator list is reset to the comma-wrapped form holding only id 1.
        ControlDatosModeracion.administradores_ids = ",1,";
    }

    private static EnviarContenido_Activity hub() {
        // setup() takes the activity through create, start and resume, so its views can be found
        // and clicked.
        return Robolectric.buildActivity(EnviarContenido_Activity.class).setup().get();
    }

    private static Activity siguiente() {
        // Waits up to 30 seconds for the next started activity and fails the test if none arrives.
        Activity a = AppTestSupport.siguiente(30000);
        assertNotNull(a);
        return a;
    }

    private static Activity tocar(Activity a, int id) {
        a.findViewById(id).performClick();
        return siguiente();
    }

    /** Taps the list row whose item passes the test and opens the screen it starts. */
    private static Activity fila(Activity a, Predicate<Object> item) {
        ListView lv = a.findViewById(R.id.listview);
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (item.test(lv.getAdapter().getItem(i))) {
                // Clicks row i with a null view and i as the row id, which is enough for list
                // listeners that read only the position.
                lv.performItemClick(null, i, i);
                return siguiente();
            }
        // A missing item fails the test here instead of silently doing nothing.
        throw new AssertionError("no row");
    }

    /** Picks an artist in a form's artist box, as tapping its suggestion does. */
    private static void artista(Activity a, int campo, int idArtista) {
        AutoCompleteTextView ac = a.findViewById(campo);
        ListAdapter ad = ac.getAdapter();
        for (int i = 0; i < ad.getCount(); i++)
            if (((Artista) ad.getItem(i)).getIdArtista() == idArtista) {
                // Calls the box's item listener directly with position i, which records the
                // Artista at that adapter position just as tapping that suggestion would.
                ac.getOnItemClickListener().onItemClick(null, null, i, i);
                return;
            }
        throw new AssertionError("no artist " + idArtista);
    }

    private static void enviar(Activity form) {
        form.findViewById(R.id.enviar).performClick();
        // A form closes itself after a successful send, so waiting up to 30 seconds for
        // isFinishing is the success check.
        assertTrue(AppTestSupport.esperar(form::isFinishing, 30000));
    }

    /** Opens a login dialog from the hub and logs in with it. */
    private static void ingresar(int boton, String nick, String pass) {
        EnviarContenido_Activity h = hub();
        h.findViewById(boton).performClick();
        // Idling the main looper commits the dialog fragment, so its view exists; the login dialog
        // is taken to be fragment 0.
        shadowOf(Looper.getMainLooper()).idle();
        View v = ((DialogFragment) h.getSupportFragmentManager().getFragments().get(0)).getView();
        ((EditText) v.findViewById(R.id.input_nick)).setText(nick);
        ((EditText) v.findViewById(R.id.input_password)).setText(pass);
        v.findViewById(R.id.btn_login).performClick();
    }

    private static void admin() {
        // A return value of 0 marks a successful login here; logeado is then set on its own.
        assertEquals(0, UsuarioGeneral.LogearUsuario("admin", "admin1234"));
        UsuarioGeneral.logeado = true;
    }

    @Test
    public void cajonAbreElHubQueAbreElEnvioGenericoYAlAdministradorLaEntradaFms() {
        assertTrue(DataAccess_ComprobarVersion.HabilitarEnviarContenido);
        Main_Activity main = Robolectric.buildActivity(Main_Activity.class).setup().get();
        // Drawer item 16 opens the hub.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(16));
        EnviarContenido_Activity h = (EnviarContenido_Activity) siguiente();
        // The FMS entry is hidden while logged out; after admin() a fresh hub shows it, and it
        // opens the competition list.
        assertEquals(View.GONE, h.findViewById(R.id.button_fms).getVisibility());
        assertTrue(tocar(h, R.id.button_generico) instanceof EnviarDatos_Genericos_Activity);
        admin();
        assertTrue(tocar(hub(), R.id.button_fms) instanceof Enviar_FMS_Competicion_Activity);
    }

    @Test
    public void batallaGenericaQuedaEnModeracionSinPublicarse() {
        // Hub, then generic submission, then the competition picker; competition 1 and edition 103
        // lead to the form for a new battle.
        Activity compes = tocar(tocar(hub(), R.id.button_generico), R.id.button_elegir_competicion);
        Activity panel = fila(compes, o -> ((Competicion) o).idCompeticion == 1);
        Activity edicion = fila(panel, o -> ((EdicionesConjuntas) o).edicion.idEdicion == 103);
        Activity form = tocar(edicion, R.id.nueva_batalla);
        // Two participants, 3 and 6, with 6 as the winner, which the saved battle's first winner
        // must match.
        artista(form, R.id.participantes, 3);
        artista(form, R.id.participantes, 6);
        artista(form, R.id.ganadores, 6);
        enviar(form);

        Batalla enviada = null;
        for (Batalla b : ControlDatosModeracion.batallas)
            if (b.edicion.idEdicion == 103 && b.link_youtube.startsWith("sin_video_Liga Ejemplo_")) enviada = b;
        assertNotNull(enviada);
        assertTrue(enviada.en_moderacion);
        assertEquals(6, enviada.ganador.get(0).getIdArtista());
        // The published edition 103 must not contain the moderated battle's id.
        for (Batalla b : FuncionesAuxiliares.conseguir_ediciones(103).batallas) assertFalse(b.idBatalla == enviada.idBatalla);
    }

    @Test
    public void organizadorPublicaEdicionYBatallaEnSuCompeticion() {
        ingresar(R.id.button_organizador, "organizador", "org12345");
        Activity panel = siguiente();
        assertTrue(panel instanceof EnviarDatos_Organizadores_Activity);
        Competicion copa = FuncionesAuxiliares.conseguir_competiciones(2);
        Set<Integer> antes = new HashSet<>();
        // The ids that exist before the send let the new edition be told apart afterwards.
        for (Edicion e : copa.ediciones) antes.add(e.idEdicion);

        Activity nueva = tocar(panel, R.id.nueva_edicion);
        ((AutoCompleteTextView) nueva.findViewById(R.id.ubicacion)).setText("España Sevilla");
        ((EditText) nueva.findViewById(R.id.hora)).setText("21:30");
        artista(nueva, R.id.participantes, 1);
        artista(nueva, R.id.participantes, 2);
        enviar(nueva);
        Edicion ed = null;
        for (Edicion e : copa.ediciones) if (!antes.contains(e.idEdicion)) ed = e;
        assertNotNull(ed);
        try {
            // The location was typed as country and city, and only the city ends up in lugar.
            assertEquals("Sevilla", ed.ubicacion.lugar);
            assertEquals(2, ed.participantes.size());
            // An organizer's edition is published at once, not held for moderation.
            assertFalse(ed.en_moderacion);

            final int idEdicion = ed.idEdicion;
            // A fresh organizer panel is built so that its list includes the new edition.
            Activity otraVez = Robolectric.buildActivity(EnviarDatos_Organizadores_Activity.class).setup().get();
            Activity batalla = tocar(fila(otraVez, o -> ((EdicionesConjuntas) o).edicion.idEdicion == idEdicion), R.id.nueva_batalla);
            artista(batalla, R.id.participantes, 1);
            artista(batalla, R.id.ganadores, 2);
            enviar(batalla);
            assertEquals(1, ed.batallas.size());
            assertEquals(2, ed.batallas.get(0).ganador.get(0).getIdArtista());
            assertEquals(2, ed.batallas.get(0).participantes.size());
        } finally {
            EnviarDatos.Edicion_Eliminar(ed, false); // the stand-in's data is shared with the other test classes
        }
    }

    @Test
    public void loginConClaveMalaNoAbreNingunPanel() {
        ingresar(R.id.button_organizador, "organizador", "otra1234");
        // A wrong password shows this toast and starts no screen, so the next started activity is
        // null.
        assertTrue(AppTestSupport.esperar(() -> "ERROR!".equals(ShadowToast.getTextOfLatestToast()), 30000));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void artistaPublicaUnaCancionConSuNombreIncluido() {
        ingresar(R.id.button_artista, "artista", "art12345");
        Activity panel = siguiente();
        // The artist login opens the panel for artist 1.
        assertEquals(1, EnviarDatos_Artistas_Activity.artista.getIdArtista());
        Activity form = tocar(panel, R.id.button_enviar_cancion);
        ((EditText) form.findViewById(R.id.nombre_cancion_freestyle)).setText("Cancion Nueva");
        ((EditText) form.findViewById(R.id.link)).setText("https://youtu.be/vidT0000001?si=compartido");
        artista(form, R.id.artistas, 4);
        enviar(form);

        Cancion_Single nueva = null;
        for (Cancion_Single c : DataAccess.canciones_single) if (c.nombre.equals("Cancion Nueva")) nueva = c;
        assertNotNull(nueva);
        try {
            assertFalse(nueva.en_moderacion);
            // Only the video id is stored; the host and the share parameter of the typed link are
            // dropped.
            assertEquals("vidT0000001", nueva.link_youtube);
            Set<Integer> ids = new HashSet<>();
            for (Artista a : nueva.participantes) ids.add(a.getIdArtista());
            // The saved participants are the chosen artist 4 plus the logged-in artist 1.
            assertEquals(Set.of(1, 4), ids);
        } finally {
            EnviarDatos.Cancion_Eliminar(nueva);
        }
    }

    @Test
    public void usuarioAvanzadoVeSusCompeticionesYAbreSuPanel() {
        ingresar(R.id.button_usuario_avanzado, "avanzado", "ava12345");
        Activity lista = siguiente();
        assertTrue(lista instanceof EnviarDatos_UsuarioAvanzado_Activity);
        // The advanced account lists two competitions; choosing competition 3 opens the organizer
        // panel under that competition's name.
        assertEquals(2, ((ListView) lista.findViewById(R.id.listview)).getAdapter().getCount());
        Activity panel = fila(lista, o -> ((Competicion) o).idCompeticion == 3);
        assertTrue(panel instanceof EnviarDatos_Organizadores_Activity);
        assertEquals("Torneo Internacional Demo", ((TextView) panel.findViewById(R.id.nombre_competicion)).getText().toString());
    }

    @Test
    public void administradorAnotaElResultadoDeUnaBatallaDeJornada() {
        admin();
        // The path goes edition 21, then its jornadas, then jornada 35, then the screen of battle
        // 1113.
        Activity ediciones = fila(tocar(hub(), R.id.button_fms), o -> ((Edicion_FMS) o).idEdicion == 21);
        Activity jornadas = fila(ediciones, o -> ((Edicion_FMS) o).idEdicion == 21);
        Activity batallas = fila(jornadas, o -> ((EdicionesConjuntas) o).jornada_fms.idJornada == 35);
        Activity dentro = fila(batallas, o -> ((BatallasConjuntas) o).batalla_fms.idBatalla_FMS == 1113);
        assertTrue(dentro instanceof Enviar_FMS_Batalla_Dentro_Activity);
        dentro.findViewById(R.id.calcular_1).performClick(); // no judge has voted yet
        // With no votes the calculation gives 0.0, after which the points are typed by hand.
        assertEquals("0.0", ((EditText) dentro.findViewById(R.id.puntos_ganador)).getText().toString());
        ((EditText) dentro.findViewById(R.id.puntos_ganador)).setText("105.5");
        ((EditText) dentro.findViewById(R.id.puntos_perdedor)).setText("99");
        ((CheckBox) dentro.findViewById(R.id.sin_empezar)).setChecked(false);
        // The link field is a static field of the activity, so it is set through the class.
        Enviar_FMS_Batalla_Dentro_Activity.link.setText("https://www.youtube.com/watch?v=vidF0001113&t=30s");
        enviar(dentro);
        Batalla_FMS b = FuncionesAuxiliares.conseguir_batallas_fms(1113);
        try {
            // b is looked up before this reload and is then checked against the values the server
            // saved.
            DataAccess.Cargar_FMS(); // what the server stored
            assertEquals("https://www.youtube.com/watch?v=vidF0001113&t=30s", b.link_youtube);
            assertEquals(105.5f, b.puntos_ganador, 0.01f);
            assertEquals(99f, b.puntos_perdidos, 0.01f);
            assertFalse(b.sin_empezar);
            // The send returns to the battle list, whose new-battle button opens the form with id
            // 0, meaning no existing battle.
            Activity nueva = tocar(siguiente(), R.id.nueva_batalla);
            assertEquals(0, Enviar_FMS_Batalla_Dentro_Activity.batalla_fms.idBatalla_FMS);
            int artistas = Artistas.todosLosArtistas().size();
            ((Filterable) ((AutoCompleteTextView) nueva.findViewById(R.id.ganador)).getAdapter()).getFilter().filter("Golf");
            // A condition that is never true makes this a fixed pause of 500 ms, giving the
            // filter, which runs off the calling thread, time to finish.
            AppTestSupport.esperar(() -> false, 500);
            // Filtering the winner box must not add to or remove from the global artist list.
            assertEquals(artistas, Artistas.todosLosArtistas().size());
        } finally { // back to the coming battle the other test classes expect
            // The battle is put back as not started, with zero points and an empty link, and the
            // change is saved to the server.
            b.puntos_ganador = b.puntos_perdidos = 0;
            b.sin_empezar = true;
            b.link_youtube = "";
            EnviarDatos_FMS.Batalla_Editar(b);
        }
    }
}
