/*
 * Robolectric tests that drive the home screen through its bottom bar, drawer and toolbar menu,
 * and check which screen each action starts. They read either the started Intent or the next
 * Activity, using the AppTestSupport and InicioTest helpers. Before each test, preparar resets the
 * static state that screens share: calendar mode, the login flag and both favourites lists. It
 * then builds a new Main_Activity. Screens hand data to each other through static fields such as
 * Noticias_Activity.noticia, Artista_Activity.artista and MostrarContenidoFiltradoActivity.modo,
 * so the asserts read those fields right after the tap that sets them.
 */
package com.talrorel.rap_trap_free_batallas.inicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.talrorel.rap_trap_free_batallas.AppTestSupport;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas._propiedades._Ajustes;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Calendario;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Novedades;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.CancionesConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.Freestyle;
import com.talrorel.rap_trap_free_batallas.domain.MinutoRima;
import com.talrorel.rap_trap_free_batallas.gui.AyudarDesarrollador_Activity;
import com.talrorel.rap_trap_free_batallas.gui.Main_Activity;
import com.talrorel.rap_trap_free_batallas.gui.Menu;
import com.talrorel.rap_trap_free_batallas.gui._AjustesActivity;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.artistas.Artista_Activity;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones.Batalla_Dentro_Activity;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones.Competicion_Activity_Edicion;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones.Competicion_Activity;
import com.talrorel.rap_trap_free_batallas.gui.comunidad.Comunidad_Activity;
import com.talrorel.rap_trap_free_batallas.gui.contenido.MinutosHistoricos;
import com.talrorel.rap_trap_free_batallas.gui.contenido.MostrarContenidoFiltradoActivity;
import com.talrorel.rap_trap_free_batallas.gui.contenido.Noticias_Activity;
import com.talrorel.rap_trap_free_batallas.gui.fms.FMS_Activity;
import com.talrorel.rap_trap_free_batallas.gui.novedades.Novedades_Activity;
import com.talrorel.rap_trap_free_batallas.gui.usuario.Usuario_Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;

/** What home leads to: the bottom tabs and Novedades, favourites, date screens, settings, support. */
@RunWith(RobolectricTestRunner.class)
public class NavegacionTest {

    /**
     * Upper bound in milliseconds (30000, so 30 s) for each explicit wait in this class. It is
     * passed to AppTestSupport.siguiente and AppTestSupport.esperar.
     */
    static final long ESPERA = 30000;
    /**
     * Home screen, built anew in preparar for each test. cajon(int) and the tests act on it.
     */
    Main_Activity main;

    @Before
    public void preparar() {
        AppTestSupport.arrancar();
        // The static user and calendar state is reset before Main_Activity is built, so home
        // starts with calendar mode 0, a logged-out user and no favourites.
        Calendario.modo = 0;
        UsuarioGeneral.logeado = false;
        UsuarioGeneral.artistasFavoritos.clear();
        UsuarioGeneral.competicionesFavoritas.clear();
        InicioTest.vaciar();
        main = Robolectric.buildActivity(Main_Activity.class).setup().get();
    }

    @After
    public void restaurar() {
        // Resets the statics these tests change: login flag, favourites, the close-confirmation
        // setting and the premium flag. Without this they would carry over into later tests.
        UsuarioGeneral.logeado = false;
        UsuarioGeneral.artistasFavoritos.clear();
        UsuarioGeneral.competicionesFavoritas.clear();
        _Ajustes.preguntar_antes_de_cerrar_app = false;
        Premium.Comprado = false;
    }

    /**
     * Returns the next Activity started and fails the test if none appears within ESPERA. The cast
     * throws if that screen is not an AppCompatActivity.
     */
    static AppCompatActivity siguiente() {
        Activity a = AppTestSupport.siguiente(ESPERA);
        assertNotNull("no screen opened", a);
        return (AppCompatActivity) a;
    }

    /** Taps a drawer entry of home. */
    void cajon(int id) {
        // Calls home's own onNavigationItemSelected with the drawer item found by id. If no item
        // has that id, findItem gives null and that null is passed on.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(id));
    }

    /** Each bottom tab opens its screen over home, which stays. */
    @Test
    public void pestanasAbrenSuPantalla() {
        BottomNavigationView barra = main.findViewById(R.id.bottom_navigation_view);
        // ids and pantallas are parallel arrays: tab ids[i] must start pantallas[i], so both must
        // keep the same length and order.
        int[] ids = {R.id.action_fms, R.id.action_novedades, R.id.action_comunidad, R.id.action_usuario};
        Class<?>[] pantallas = {FMS_Activity.class, Novedades_Activity.class, Comunidad_Activity.class, Usuario_Activity.class};
        for (int i = 0; i < ids.length; i++) {
            barra.setSelectedItemId(ids[i]);
            assertEquals(pantallas[i].getName(), InicioTest.siguienteIntent().getComponent().getClassName());
            // Selecting Eventos again between iterations moves the selection away from the tab
            // just tested, so the next setSelectedItemId is a real change of selection.
            barra.setSelectedItemId(R.id.action_eventos);
        }
        // Home must still be running after all four tabs, because they open their screens on top
        // of it instead of replacing it.
        assertFalse(main.isFinishing());
    }

    /** Novedades lists the featured notifications (a tap opens the content) and the battle of the day; "Eventos" goes back home. */
    @Test
    public void novedadesConNotificacionesYBatallaDelDia() {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.action_novedades);
        AppCompatActivity nov = siguiente();
        assertTrue(nov instanceof Novedades_Activity);

        ListView l = InicioTest.lista(nov);
        // Scans the whole list for the title. The last match wins, and -1 means no match, which
        // the next assert catches.
        int fila = -1;
        for (int i = 0; i < l.getAdapter().getCount(); i++)
            if (((Novedades.Notificacion) l.getAdapter().getItem(i)).titulo.equals("Nueva entrevista")) fila = i;
        assertTrue(fila >= 0);
        // performItemClick with a null view calls the list's item-click listener directly, using
        // the position as the id.
        l.performItemClick(null, fila, fila);
        assertTrue(siguiente() instanceof Noticias_Activity);
        // The tapped notification reaches the news screen through the static
        // Noticias_Activity.noticia, which must hold idNoticia 1.
        assertEquals(1, Noticias_Activity.noticia.idNoticia);

        ((ViewPager) nov.findViewById(R.id.container)).setCurrentItem(1, false);
        // setCurrentItem(1, false) switches page without smooth scrolling, so the list read next
        // belongs to the battle-of-the-day page.
        ListView b = InicioTest.lista(nov);
        assertEquals(1, b.getAdapter().getCount());
        BatallasConjuntas bc = (BatallasConjuntas) b.getAdapter().getItem(0);
        assertEquals(Novedades.id_batalla_destacada, bc.batalla.idBatalla);
        b.performItemClick(null, 0, 0);
        assertTrue(siguiente() instanceof Batalla_Dentro_Activity);

        ((BottomNavigationView) nov.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.action_eventos);
        // Selecting Eventos from Novedades finishes that screen instead of starting another home.
        assertTrue(nov.isFinishing());
    }

    /** Taps a drawer entry of a screen; the Intent of the screen it starts. */
    static Intent cajon(AppCompatActivity a, int id) {
        // Uses the shared Menu.onNavigationItemSelected with the screen passed in, so it works on
        // any screen that has an R.id.nav_view drawer. It returns the next Intent that was
        // started.
        Menu.onNavigationItemSelected(((NavigationView) a.findViewById(R.id.nav_view)).getMenu().findItem(id), a);
        return InicioTest.siguienteIntent();
    }

    /** The list of the page with that title. */
    static ListView pagina(AppCompatActivity a, String titulo) {
        ViewPager vp = a.findViewById(R.id.container);
        // Selects each page whose title equals titulo, so the last one wins if several match. If
        // none matches, the pager stays where it is and the list returned is that of the current
        // page.
        for (int i = 0; i < vp.getAdapter().getCount(); i++) if (titulo.equals(vp.getAdapter().getPageTitle(i))) vp.setCurrentItem(i, false);
        return InicioTest.lista(a);
    }

    /** Taps a star and waits until the favourites change. */
    static void estrella(View v) {
        // Both favourites lists are counted together, so a star on either an artist or a
        // competition, whether it adds or removes, ends the wait.
        int n = UsuarioGeneral.artistasFavoritos.size() + UsuarioGeneral.competicionesFavoritas.size();
        v.performClick();
        // The change can land after performClick returns, so the test polls for up to ESPERA. A
        // tap that leaves the total unchanged fails here.
        assertTrue(AppTestSupport.esperar(() -> UsuarioGeneral.artistasFavoritos.size() + UsuarioGeneral.competicionesFavoritas.size() != n, ESPERA));
    }

    /** On a competition page, the star of the competition, then the stars of those artists on its ARTISTAS page. */
    static ListView estrellas(AppCompatActivity c, String... artistas) {
        // The competition's star view may only appear once the page has loaded, so the test waits
        // for it before tapping.
        assertTrue(AppTestSupport.esperar(() -> c.findViewById(R.id.estrella) != null, ESPERA));
        estrella(c.findViewById(R.id.estrella));
        ListView l = pagina(c, "ARTISTAS");
        // Every row whose artistic name matches gets its star tapped, using a row view built by
        // getView with a null convertView. A name with no row is skipped silently. A matching tap
        // that changes no favourite fails inside estrella.
        for (String nombre : artistas)
            for (int i = 0; i < l.getAdapter().getCount(); i++)
                if (nombre.equals(((Artista) l.getAdapter().getItem(i)).nombre_artistico)) estrella(l.getAdapter().getView(i, null, l).findViewById(R.id.estrella));
        return l;
    }

    /** The favourites feed opened from a screen's drawer (destroyed by the caller: its tabs follow a static mode). */
    static ActivityController<MostrarContenidoFiltradoActivity> favoritos(AppCompatActivity desde) {
        // Drawer item 5 of desde must start MostrarContenidoFiltradoActivity. The feed is built
        // from that Intent and brought through create, start and resume by setup.
        return Robolectric.buildActivity(MostrarContenidoFiltradoActivity.class, cajon(desde, 5)).setup();
    }

    /** From home's search, a competition page stars the competition and two of its artists; the drawer opens each of them
     *  and the favourites feed lists their shared battle once; the same stars then empty both. */
    @Test
    public void estrellasLlenanYVacianFavoritos() {
        // The login flag is set directly instead of going through a login.
        UsuarioGeneral.logeado = true;
        // Called for its effect on home; the list it returns is not used.
        InicioTest.lista(main);
        // The search field is taken as the first child of R.id.layout_busqueda, so the test
        // depends on that layout's child order.
        AutoCompleteTextView buscador = (AutoCompleteTextView) ((ViewGroup) main.findViewById(R.id.layout_busqueda)).getChildAt(0);
        buscador.setText("liga ejemplo");
        // Suggestions are filtered asynchronously. Waiting until exactly one remains makes
        // position 0 the competition searched for.
        assertTrue(AppTestSupport.esperar(() -> buscador.getAdapter().getCount() == 1, ESPERA));
        // The suggestion is opened by clicking R.id.layout inside a newly built suggestion view,
        // not through an item click on the dropdown.
        buscador.getAdapter().getView(0, null, null).findViewById(R.id.layout).performClick();
        AppCompatActivity c = siguiente();
        // Three favourites in all: the competition and two of its artists. estrella checks each
        // tap.
        estrellas(c, "MC Alfa", "MC Golf");

        ActivityController<MostrarContenidoFiltradoActivity> feed = favoritos(c);
        ListView batallas = pagina(feed.get(), "ULTIMAS BATALLAS");
        int veces = 0;
        // Counting instead of testing for presence catches duplicates. Battle 1031 can be reached
        // through both artists and the competition, yet it must be listed once.
        for (int i = 0; i < batallas.getAdapter().getCount(); i++) if (((BatallasConjuntas) batallas.getAdapter().getItem(i)).idBatalla() == 1031) veces++;
        assertEquals(1, veces);
        // Home loaded today's edition again: each artist still holds each of its battles once.
        for (Artista a : UsuarioGeneral.artistasFavoritos) assertEquals(new HashSet<>(a.batallas).size(), a.batallas.size());
        // Per these asserts, item 100 opens the first starred artist, 101 the second and 102 the
        // competition. Each sets the static field that the opened screen reads.
        assertEquals(Artista_Activity.class.getName(), cajon(feed.get(), 100).getComponent().getClassName());
        assertEquals("MC Alfa", Artista_Activity.artista.nombre_artistico);
        // Only the static Artista_Activity.artista is checked here; the returned Intent is
        // ignored.
        cajon(feed.get(), 101);
        assertEquals("MC Golf", Artista_Activity.artista.nombre_artistico);
        // The competition screen is rebuilt from item 102's Intent so the same stars can be tapped
        // again. From here c refers to this new screen.
        c = Robolectric.buildActivity(Competicion_Activity.class, cajon(feed.get(), 102)).setup().get();
        assertEquals("Liga Ejemplo", Competicion_Activity.competicion.nombre);
        feed.pause().stop().destroy();

        // Tapping the same three stars again removes each favourite. estrella still passes,
        // because removal also changes the total.
        ListView artistas = estrellas(c, "MC Alfa", "MC Golf");
        for (int i = 0; i < 3; i++) assertEquals(new int[]{-1, 1, 7}[i], ((Artista) artistas.getAdapter().getItem(i)).getIdArtista());
        assertTrue(UsuarioGeneral.artistasFavoritos.isEmpty() && UsuarioGeneral.competicionesFavoritas.isEmpty());
        // A new feed opened from the rebuilt competition screen must show the emptied state: no
        // drawer item 100 and no battles.
        feed = favoritos(c);
        assertNull(((NavigationView) feed.get().findViewById(R.id.nav_view)).getMenu().findItem(100));
        assertEquals(0, pagina(feed.get(), "ULTIMAS BATALLAS").getAdapter().getCount());
        feed.pause().stop().destroy();
    }

    /** Home's menu opens the competitions calendar and the historic minutes, one tab per year, newest first. */
    @Test
    public void calendarioYMinutosHistoricos() {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Toolbar item 9 must start MostrarContenidoFiltradoActivity with its static modo set to
        // 4.
        main.onOptionsItemSelected(toolbar.getMenu().findItem(9));
        assertEquals(MostrarContenidoFiltradoActivity.class.getName(), InicioTest.siguienteIntent().getComponent().getClassName());
        assertEquals(4, MostrarContenidoFiltradoActivity.modo);

        // Toolbar item 19 opens MinutosHistoricos.
        main.onOptionsItemSelected(toolbar.getMenu().findItem(19));
        AppCompatActivity min = siguiente();
        assertTrue(min instanceof MinutosHistoricos);
        ViewPager vp = min.findViewById(R.id.container);
        // The year is parsed from the first page title by dropping the "Año " prefix. Any other
        // title format makes parseInt throw.
        int año = Integer.parseInt(String.valueOf(vp.getAdapter().getPageTitle(0)).replace("Año ", ""));
        // No minute in DataAccess.minutos_rimas is later than that year, which proves the first
        // tab is the newest.
        for (MinutoRima m : DataAccess.minutos_rimas) assertTrue(m.conseguirAño() <= año);
        ListView l = InicioTest.lista(min);
        assertTrue(l.getAdapter().getCount() > 0);
        // Every row on that first page must belong to that year.
        for (int i = 0; i < l.getAdapter().getCount(); i++)
            assertEquals(año, ((MinutoRima) l.getAdapter().getItem(i)).conseguirAño());
    }

    /** Home's menu opens "Tal día como hoy": this day's battle, song and freestyle of an earlier year; the battle opens its edition. */
    @Test
    public void talDiaComoHoy() {
        // Toolbar item 6 opens the filtered-content screen, which must be in mode 1.
        main.onOptionsItemSelected(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(6));
        AppCompatActivity hoy = siguiente();
        assertEquals(1, MostrarContenidoFiltradoActivity.modo);
        ViewPager vp = hoy.findViewById(R.id.container);
        // Page 1 holds the songs and page 2 the freestyles; only the first row of each is checked,
        // by name.
        vp.setCurrentItem(1, false);
        assertEquals("Aniversario", ((CancionesConjuntas) InicioTest.lista(hoy).getAdapter().getItem(0)).cancion_single.nombre);
        vp.setCurrentItem(2, false);
        assertEquals("Free de aniversario", ((Freestyle) InicioTest.lista(hoy).getAdapter().getItem(0)).nombre);
        // Back on page 0, the battles, which must hold exactly one entry.
        vp.setCurrentItem(0, false);
        ListView batallas = InicioTest.lista(hoy);
        assertEquals(1, batallas.getAdapter().getCount());
        batallas.performItemClick(null, 0, 0);
        assertEquals(Competicion_Activity_Edicion.class.getName(), InicioTest.siguienteIntent().getComponent().getClassName());
        // The tapped battle hands its edition to Competicion_Activity_Edicion through the static
        // edicion field, which must have idEdicion 402.
        assertEquals(402, Competicion_Activity_Edicion.edicion.idEdicion);
    }

    /** A settings switch reached from the drawer is saved and read back on the next start. */
    @Test
    public void ajusteSeGuardaYSeRecupera() {
        // Home's drawer item 41 opens the settings screen.
        cajon(41);
        AppCompatActivity ajustes = siguiente();
        assertTrue(ajustes instanceof _AjustesActivity);
        ((Switch) ajustes.findViewById(R.id.preguntar_antes_de_cerrar_app)).setChecked(true);

        // The static is cleared first, so the true read back below can only come from what the
        // switch saved, not from the in-memory value it set.
        _Ajustes.preguntar_antes_de_cerrar_app = false;
        // ComprobarAjustes reads the saved settings through the application Context, as a new
        // start would.
        _Ajustes.ComprobarAjustes(RuntimeEnvironment.getApplication());
        assertTrue(_Ajustes.preguntar_antes_de_cerrar_app);
    }

    /** "Apoya" opens the support page, whose premium button goes to Patreon and is hidden for premium users. */
    @Test
    public void paginaDeApoyo() {
        // Home's drawer item 40 opens the support screen.
        cajon(40);
        AppCompatActivity apoyo = siguiente();
        assertTrue(apoyo instanceof AyudarDesarrollador_Activity);
        apoyo.findViewById(R.id.conviertete_en_premium).performClick();
        Intent i = InicioTest.siguienteIntent();
        // The premium button starts an ACTION_VIEW Intent for a web address outside the app.
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertTrue(i.getDataString().startsWith("https://www.patreon.com/"));

        // Premium.Comprado is set before a new support screen is built, so the hidden button shows
        // the flag is read while the screen is created. restaurar clears the flag again.
        Premium.Comprado = true;
        apoyo = Robolectric.buildActivity(AyudarDesarrollador_Activity.class).setup().get();
        assertEquals(View.GONE, apoyo.findViewById(R.id.conviertete_en_premium).getVisibility());
    }
}
