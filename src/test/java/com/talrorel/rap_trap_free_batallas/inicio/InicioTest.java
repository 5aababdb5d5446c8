/*
 * Robolectric tests of start-up and home. They cover the launcher routing to Main_Activity or
 * VersionIncorrecta_Activity, the day and week event pages, a news item opened from notification
 * extras, and the search bar. They also cover the one-time dialogs for an outdated settings file
 * and for pending privacy policies, and the exit question. preparar resets static flags and drains
 * started activities, so each test sees only the intents it causes; restaurar clears the calendar
 * mode and login again afterwards. The helpers poll through AppTestSupport.esperar with ESPERA,
 * because pages fill in asynchronously.
 */
package com.talrorel.rap_trap_free_batallas.inicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talrorel.rap_trap_free_batallas.AppTestSupport;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas._propiedades._Ajustes;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Calendario;
import com.talrorel.rap_trap_free_batallas.dataAccess._cargando.DataAccess_ComprobarVersion;
import com.talrorel.rap_trap_free_batallas.domain.EdicionesConjuntas;
import com.talrorel.rap_trap_free_batallas.gui.Main_Activity;
import com.talrorel.rap_trap_free_batallas.gui._cargando.MainComprobandoVersion_Activity;
import com.talrorel.rap_trap_free_batallas.gui._cargando.VersionIncorrecta_Activity;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.artistas.Artista_Activity;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones.Competicion_Activity_Edicion;
import com.talrorel.rap_trap_free_batallas.gui.contenido.Noticias_Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Start-up and home, and the notices only the home screen shows. */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    /**
     * The timeout passed to the waits in this class, in the same unit as the literal 60000 and
     * 1000 used with AppTestSupport.siguiente.
     */
    static final long ESPERA = 30000;

    @Before
    public void preparar() {
        AppTestSupport.arrancar();
        // Calendar mode 0 is the day view that lanzadorAbreInicioConLosEventosDeHoy expects
        // ("Hoy").
        Calendario.modo = 0;
        UsuarioGeneral.logeado = false;
        UsuarioGeneral.idUsuario = 0;
        // Both notices start off, so main() opens no dialog and back closes home unless a test
        // turns them on.
        _Ajustes.mostrar_aviso_ajustes = false;
        _Ajustes.preguntar_antes_de_cerrar_app = false;
        // Clears intents queued by arrancar or an earlier test, so that siguienteIntent sees only
        // new ones.
        vaciar();
    }

    @After
    public void restaurar() {
        Calendario.modo = 0;
        UsuarioGeneral.logeado = false;
        UsuarioGeneral.idUsuario = 0;
    }

    /**
     * Each getNextStartedActivity call removes one intent, so the empty loop body empties the
     * queue.
     */
    static void vaciar() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    /**
     * Unlike vaciar, this returns the first queued intent and leaves later ones in place. It fails
     * if none arrives within ESPERA.
     */
    static Intent siguienteIntent() {
        Intent[] i = new Intent[1];
        assertTrue(AppTestSupport.esperar(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, ESPERA));
        return i[0];
    }

    /** Runs the launcher with the given Intent and opens the screen it starts. */
    static Activity lanzar(Intent intent) {
        // The launcher gets the caller's intent, so notification extras reach it as on a real tap.
        Robolectric.buildActivity(MainComprobandoVersion_Activity.class, intent).setup();
        // Up to 60000 for the screen the launcher starts.
        Activity a = AppTestSupport.siguiente(60000);
        assertNotNull(a);
        return a;
    }

    /** The list of the page the pager shows, once its events are in. */
    static ListView lista(AppCompatActivity a) {
        // Returns the list of the fragment whose section_number matches the current pager item.
        // Fragments without arguments are skipped. Once found, l[0] is not cleared, so the wait
        // then only needs the adapter.
        ViewPager vp = a.findViewById(R.id.container);
        ListView[] l = new ListView[1];
        assertTrue(AppTestSupport.esperar(() -> {
            if (vp.getAdapter() == null) return false;
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                if (f.getArguments() != null && f.getArguments().getInt("section_number", -1) == vp.getCurrentItem() && f.getView() != null)
                    l[0] = f.getView().findViewById(R.id.listview);
            return l[0] != null && l[0].getAdapter() != null;
        }, ESPERA));
        return l[0];
    }

    /**
     * Maps each row to a label by modo: 3 is a news item, 0 is an edition, anything else is an FMS
     * jornada. For example, modo 0 with idEdicion 103 gives "edicion 103". Every item must be an
     * EdicionesConjuntas, or the cast fails.
     */
    static List<String> eventos(ListView l) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            EdicionesConjuntas ec = (EdicionesConjuntas) l.getAdapter().getItem(i);
            r.add(ec.modo == 3 ? "noticia " + ec.noticia.idNoticia : ec.modo == 0 ? "edicion " + ec.edicion.idEdicion : "jornada " + ec.jornada_fms.idJornada);
        }
        return r;
    }

    static String titulo(AppCompatActivity a) {
        ViewPager vp = a.findViewById(R.id.container);
        // The tab title of the page now shown, such as "Hoy" or "Esta semana".
        return String.valueOf(vp.getAdapter().getPageTitle(vp.getCurrentItem()));
    }

    static Main_Activity main() {
        // Builds home directly, bypassing the launcher's version check.
        return Robolectric.buildActivity(Main_Activity.class).setup().get();
    }

    /** The launcher opens home on today's page, with today's news and edition; a tap opens the edition. */
    @Test
    public void lanzadorAbreInicioConLosEventosDeHoy() {
        Main_Activity main = (Main_Activity) lanzar(new Intent());
        ListView l = lista(main);
        assertEquals("Hoy", titulo(main));
        List<String> hoy = eventos(l);
        assertEquals("noticia 1", hoy.get(0));
        assertTrue(hoy.toString(), hoy.contains("edicion 103"));

        // The row is located by its label, so the test does not depend on the order of today's
        // events.
        int fila = hoy.indexOf("edicion 103");
        l.performItemClick(l.getAdapter().getView(fila, null, l), fila, fila);
        Intent i = siguienteIntent();
        assertEquals(Competicion_Activity_Edicion.class.getName(), i.getComponent().getClassName());
        // The tap sets the static edicion, and the screen's intent carries no id to check.
        assertEquals(103, Competicion_Activity_Edicion.edicion.idEdicion);
    }

    /** The week view shows 13 weeks around today, starting on this week with today's edition. */
    @Test
    public void vistaSemanalEmpiezaEnEstaSemana() {
        Main_Activity main = main();
        lista(main);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Menu item 1001 switches to the week view, and the handler must report it consumed.
        assertTrue(main.onOptionsItemSelected(toolbar.getMenu().findItem(1001)));
        ViewPager vp = main.findViewById(R.id.container);
        // After the switch the adapter is replaced with one of 13 pages; the wait checks the
        // count.
        assertTrue(AppTestSupport.esperar(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 13, ESPERA));
        assertEquals("Esta semana", titulo(main));
        assertTrue(eventos(lista(main)).contains("edicion 103"));
    }

    /** A server that no longer accepts this version gets the outdated-version screen, not home, even after an offline start. */
    @Test
    public void versionNoAceptadaAbreElAviso() {
        try {
            // Version "0" together with Conexion_Internet false recreates an offline start before
            // the check.
            DataAccess_ComprobarVersion.Numero_Version = "0";
            DataAccess_ComprobarVersion.Conexion_Internet = false; // as after an offline start
            DataAccess_ComprobarVersion.ComprobarVersion();
            Activity a = lanzar(new Intent());
            assertTrue(a instanceof VersionIncorrecta_Activity);
            assertEquals("Versión no válida", ((TextView) a.findViewById(R.id.texto1)).getText().toString());
        } finally {
            // The finally block restores version "1" and re-runs the check, so later tests start
            // with an accepted version. The assertion after it confirms that.
            DataAccess_ComprobarVersion.Numero_Version = "1";
            DataAccess_ComprobarVersion.ComprobarVersion();
        }
        assertTrue(DataAccess_ComprobarVersion.Version_Aceptada);
    }

    /** A tapped news notification opens home and then the news item, whose video opens on YouTube. */
    @Test
    public void notificacionDeNoticiaAbreLaNoticia() {
        // The extras are strings: tipo "11" marks a news notification and idNoticia names the
        // item.
        Intent extra = new Intent().putExtra("tipo", "11").putExtra("idNoticia", "1");
        assertTrue(lanzar(extra) instanceof Main_Activity);
        Activity noticia = AppTestSupport.siguiente(ESPERA);
        assertTrue(noticia instanceof Noticias_Activity);
        assertTrue(((TextView) noticia.findViewById(R.id.texto)).getText().toString().contains("Entrevista a MC Alfa"));

        noticia.findViewById(R.id.video).performClick();
        Intent video = siguienteIntent();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=vidN0000001", video.getDataString());
        // The flag is spent: the next home does not open the news again.
        main();
        assertNull(AppTestSupport.siguiente(1000));
    }

    /** Typing in the search bar offers the artist, and a tap opens the artist page. */
    @Test
    public void buscadorAbreElArtista() {
        Main_Activity main = main();
        // The search field is the first child of layout_busqueda.
        AutoCompleteTextView buscador = (AutoCompleteTextView) ((android.view.ViewGroup) main.findViewById(R.id.layout_busqueda)).getChildAt(0);
        // The lowercase partial text must give exactly one suggestion.
        buscador.setText("mc alf");
        assertTrue(AppTestSupport.esperar(() -> buscador.getAdapter().getCount() == 1, ESPERA));
        buscador.getAdapter().getView(0, null, null).findViewById(R.id.layout).performClick();
        assertEquals(Artista_Activity.class.getName(), siguienteIntent().getComponent().getClassName());
        assertEquals("MC Alfa", Artista_Activity.artista.nombre_artistico);
    }

    /** Settings saved under an older format raise the notice; home shows it once and saves the current format. */
    @Test
    public void avisoDeAjustesUnaSolaVez() throws Exception {
        // Writes a settings file in an older format into app storage, so that ComprobarAjustes
        // raises the notice.
        try (java.io.FileOutputStream f = RuntimeEnvironment.getApplication().openFileOutput("ajustes.txt", android.content.Context.MODE_PRIVATE)) {
            f.write("decimales_en_resultados_batalla;0#decimales_en_votaciones_de_los_jurados;0#numero_actual;0#".getBytes());
        }
        _Ajustes.ComprobarAjustes(RuntimeEnvironment.getApplication());
        assertTrue(_Ajustes.mostrar_aviso_ajustes);
        main();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        // The reset ensures the later null check only sees dialogs from the second home.
        ShadowAlertDialog.reset();
        // The first home saved the current format, so a new check must find nothing to report.
        _Ajustes.ComprobarAjustes(RuntimeEnvironment.getApplication());
        assertFalse(_Ajustes.mostrar_aviso_ajustes);
        main();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** An account that has not accepted the updated privacy policy is asked once, and accepting records it on the server. */
    @Test
    public void politicasPendientesSePidenYSeAceptan() {
        assertEquals(0, UsuarioGeneral.LogearUsuario("marta", "marta1234"));
        UsuarioGeneral.logeado = true;
        // InformacionUsuario fetches this account's flags, including the pending policy, before
        // home opens.
        UsuarioGeneral.InformacionUsuario();
        main();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(d);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server's flag: InformacionUsuario sets the field only from the server's answer.
        assertTrue(AppTestSupport.esperar(() -> {
            // The field is reset before every poll, so only a server answer can turn it true.
            UsuarioGeneral.politicas_aceptadas = false;
            UsuarioGeneral.InformacionUsuario();
            return UsuarioGeneral.politicas_aceptadas;
        }, ESPERA));
        // With the acceptance recorded, a fresh home must not ask again.
        ShadowAlertDialog.reset();
        main();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** With the exit question on, back asks first instead of closing home. */
    @Test
    public void salirPreguntaSiEstaActivado() {
        Main_Activity main = main();
        main.onBackPressed();
        // With the question off, back closes home at once.
        assertTrue(main.isFinishing());

        _Ajustes.preguntar_antes_de_cerrar_app = true;
        main = main();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // Confirming the dialog is what finishes home; the wait allows for the close running
        // later.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppTestSupport.esperar(main::isFinishing, ESPERA));
    }
}
