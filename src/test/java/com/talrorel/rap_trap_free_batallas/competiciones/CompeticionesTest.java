/*
 * Exercises the competition, battle, artist, search and statistics screens under Robolectric
 * against a server started on this machine, calling the same methods as the screens' rows, buttons
 * and drawer. Before each test, preparar loads the app's data if needed, logs out, drains queued
 * started screens and builds a Buscador_Contenido_Activity as the host. Helpers find a pager page
 * by title, wait for a list row matching a predicate, tap it with performItemClick and open the
 * next started activity, failing after ESPERA. Some tests set the static inputs of result screens
 * such as Resultados_Busqueda_Activity or Estadisticas directly and build them, skipping their
 * forms.
 */
package com.talrorel.rap_trap_free_batallas.competiciones;

import static com.talrorel.rap_trap_free_batallas.AppTestSupport.lista;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.talrorel.rap_trap_free_batallas.AppTestSupport;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterHorarios;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Artistas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones_Ediciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones_Ediciones_Batallas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Comunidad_Opiniones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Comunidad_Puntuaciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Estadisticas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Media_Freestyles;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Social;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.ArtistasVictorias;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS_Votacion;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.domain.EdicionesConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.Freestyle;
import com.talrorel.rap_trap_free_batallas.domain.Pais;
import com.talrorel.rap_trap_free_batallas.gui.Menu;
import com.talrorel.rap_trap_free_batallas.gui.buscar_random.Buscador_Contenido_Activity;
import com.talrorel.rap_trap_free_batallas.gui.buscar_random.Resultados_Busqueda_Activity;
import com.talrorel.rap_trap_free_batallas.gui.buscar_random.enfrentamientos.Enfrentamientos_Activity;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones.Batalla_Dentro_Activity;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones.Competicion_Activity;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones.Competicion_Activity_Edicion;
import com.talrorel.rap_trap_free_batallas.gui.estadisticas.Estadisticas_Resultados_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/** Competitions, battles, artists, content search and statistics. */
@RunWith(RobolectricTestRunner.class)
public class CompeticionesTest {

    /**
     * Upper bound in milliseconds for every wait in these tests; a condition still unmet after 20
     * s fails its assertion.
     */
    static final long ESPERA = 20000;
    AppCompatActivity base;
    /**
     * Looked up by name in preparar; artista throws AssertionError when the loaded data has no
     * such artist.
     */
    Artista alfa, bravo;

    @Before
    public void preparar() {
        AppTestSupport.arrancar();
        // Login state lives in static fields, so a login from an earlier test would otherwise
        // carry into this one.
        UsuarioGeneral.logeado = false;
        UsuarioGeneral.idUsuario = 0;
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // Built after the loop above drains every queued started screen, so a test's first
        // siguiente returns only a screen the test opens. This search screen is the host that
        // provides the drawer.
        base = Robolectric.buildActivity(Buscador_Contenido_Activity.class).setup().get();
        alfa = artista("MC Alfa");
        bravo = artista("MC Bravo");
    }

    static Artista artista(String nombre) {
        // A linear search by exact stage name over the app's full artist list.
        for (Artista a : Artistas.todosLosArtistas()) if (a.nombre_artistico.equals(nombre)) return a;
        throw new AssertionError(nombre);
    }

    /**
     * Wraps the battle loaded by id through conseguir_batallas; the false flag is passed as is.
     */
    static BatallasConjuntas batalla(int id) { return new BatallasConjuntas(FuncionesAuxiliares.conseguir_batallas(id, false)); }

    static AppCompatActivity siguiente() {
        Activity a = AppTestSupport.siguiente(ESPERA);
        // Fails the test when no screen starts within ESPERA.
        assertNotNull("no screen opened", a);
        return (AppCompatActivity) a;
    }

    /** Taps a drawer item of a screen, as the user does, and opens the screen it starts. */
    static AppCompatActivity menu(AppCompatActivity a, int id) {
        // Looks up the drawer item by id and passes it to the shared Menu handler, the same path a
        // real tap takes.
        Menu.onNavigationItemSelected(((NavigationView) a.findViewById(R.id.nav_view)).getMenu().findItem(id), a);
        return siguiente();
    }

    static List<String> secciones(AppCompatActivity a) {
        ViewPager vp = a.findViewById(R.id.container);
        // The screen may set its adapter later, so the test waits for it before reading the
        // titles.
        assertTrue(AppTestSupport.esperar(() -> vp.getAdapter() != null, ESPERA));
        List<String> l = new ArrayList<>();
        for (int i = 0; i < vp.getAdapter().getCount(); i++) l.add(String.valueOf(vp.getAdapter().getPageTitle(i)));
        return l;
    }

    /** Shows the page with that title and returns its view. */
    static View pagina(AppCompatActivity a, String titulo) {
        // Titles can appear late. If this one never shows, the assertion message lists the titles
        // that are there.
        AppTestSupport.esperar(() -> secciones(a).contains(titulo), ESPERA);
        int n = secciones(a).indexOf(titulo);
        assertTrue(titulo + " in " + secciones(a), n >= 0);
        ((ViewPager) a.findViewById(R.id.container)).setCurrentItem(n, false);
        // After switching to page n without animation, the test polls the fragment manager for the
        // fragment whose section_number argument is n and whose view exists, since the pager
        // builds pages lazily.
        View[] v = new View[1];
        assertTrue(titulo, AppTestSupport.esperar(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                if (f.getArguments() != null && f.getArguments().getInt("section_number", -1) == n && f.getView() != null) v[0] = f.getView();
            return v[0] != null;
        }, ESPERA));
        return v[0];
    }

    static void tocar(View raiz, Predicate<Object> fila) {
        AdapterView<?> l = lista(raiz, fila);
        // lista stored the matching row's position in the list's tag under R.id.listview; it
        // serves as both the position and the id of the click.
        int p = (Integer) l.getTag(R.id.listview);
        l.performItemClick(null, p, p);
    }

    /** Every row of the first list under raiz with rows of that kind, once it has one. */
    static List<Object> filas(View raiz, Class<?> tipo) {
        // tipo::isInstance waits for the first list holding such a row. Every row of that list is
        // returned, including rows of other kinds.
        Adapter ad = lista(raiz, tipo::isInstance).getAdapter();
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < ad.getCount(); i++) l.add(ad.getItem(i));
        return l;
    }

    static Predicate<Object> batalla(int modo, int id) {
        // Matches a battle row by its mode and id; for example batalla(1, 1102) matches battle
        // 1102 of mode 1.
        return o -> o instanceof BatallasConjuntas && ((BatallasConjuntas) o).modo == modo && ((BatallasConjuntas) o).idBatalla() == id;
    }

    static boolean con(Object fila, Artista... artistas) {
        // True only for a battle row whose participants include every artist given.
        return fila instanceof BatallasConjuntas && ((BatallasConjuntas) fila).participantes().containsAll(Arrays.asList(artistas));
    }

    static void texto(View v, int id, String esperado) {
        TextView t = v.findViewById(id);
        // Waits until the view's text equals the expected string, and on timeout shows both
        // strings in the message.
        assertTrue(esperado + " <> " + t.getText(), AppTestSupport.esperar(() -> esperado.equals(t.getText().toString()), ESPERA));
    }

    /** Picks an artist in an autocomplete field as its drop-down does (its positions index the full artist list). */
    static void elegir(AutoCompleteTextView campo, Artista a) {
        // indexOf gives the artist's position in the full list, which is used as both the position
        // and the id of the simulated pick.
        int p = Artistas.todosLosArtistas().indexOf(a);
        campo.getOnItemClickListener().onItemClick(null, null, p, p);
    }

    static int entrar() {
        // The nanosecond clock modulo 10^9 gives a nick such as b123456789, so each call registers
        // a new user.
        String nick = "b" + (System.nanoTime() % 1000000000L);
        // RegistrarUsuario reports success as the string "0" and LogearUsuario as the number 0;
        // idUsuario is then returned as the new user's id.
        assertEquals("0", UsuarioGeneral.RegistrarUsuario(nick, nick + "@correo.example", "", "secreto1", "secreto1"));
        assertEquals(0, UsuarioGeneral.LogearUsuario(nick, "secreto1"));
        // logeado is set by hand after a successful LogearUsuario.
        UsuarioGeneral.logeado = true;
        return UsuarioGeneral.idUsuario;
    }

    static AppCompatActivity abrirBatalla(AppCompatActivity desde, BatallasConjuntas bc) {
        // AbrirBatalla starts the screen the same way the app's rows do, and the started intent is
        // then built and checked.
        Competiciones_Ediciones_Batallas.AbrirBatalla(bc, desde);
        AppCompatActivity a = siguiente();
        assertTrue(a instanceof Batalla_Dentro_Activity);
        return a;
    }

    /**
     * Returns the title of the page the pager currently shows.
     */
    static String actual(AppCompatActivity a) { return secciones(a).get(((ViewPager) a.findViewById(R.id.container)).getCurrentItem()); }

    /** The drawer's random battle opens a battle with a video at its cover. */
    @Test
    public void batallaAleatoriaDelMenu() {
        // Drawer item id 4 is tapped from the search screen built in preparar.
        AppCompatActivity b = menu(base, 4);
        assertTrue(b instanceof Batalla_Dentro_Activity);
        assertTrue(Batalla_Dentro_Activity.batallaConjunta.tieneVideo());
        assertEquals("PORTADA", actual(b));
    }

    /** A competition lists its seasons and countries; a season lists its editions, which open the edition page. */
    @Test
    public void competicionTemporadaYEdicion() {
        // Competition 1 is opened from the search screen, and its page titles must come in exactly
        // this order.
        Competiciones.Abrir_Compeiticon(base, 1);
        AppCompatActivity c = siguiente();
        assertEquals(Arrays.asList("COMPETICION", "TEMPORADAS", "PAISES", "ARTISTAS", "CAMPEONES", "TITULOS", "BATALLAS GANADAS"), secciones(c));
        lista(pagina(c, "PAISES"), o -> o instanceof Pais && ((Pais) o).nombre.equals("España"));
        lista(pagina(c, "TITULOS"), o -> o instanceof ArtistasVictorias && alfa.equals(((ArtistasVictorias) o).artista));
        // Seasons are listed as Integer rows, so the first Integer row found opens a season.
        tocar(pagina(c, "TEMPORADAS"), o -> o instanceof Integer);

        AppCompatActivity temporada = siguiente();
        assertEquals(Arrays.asList("EDICIONES", "TITULOS", "BATALLAS GANADAS"), secciones(temporada));
        // The first edition row with a positive idEdicion is tapped.
        tocar(pagina(temporada, "EDICIONES"), o -> ((EdicionesConjuntas) o).edicion.idEdicion > 0);
        assertTrue(siguiente() instanceof Competicion_Activity_Edicion);
        // The edition opened belongs to the competition opened at the start.
        assertEquals(1, Competicion_Activity_Edicion.edicion.competicion.idCompeticion);
    }

    /** Recreated by the system (e.g. a configuration change), a season's screen still shows that season. */
    @Test
    public void temporadaRecreadaSigueEnSuTemporada() {
        // The season screen reads its competition and year from static fields, which are set here
        // before it is built.
        Competicion_Activity.competicion = FuncionesAuxiliares.conseguir_competiciones(1);
        Competicion_Activity.año = 2024;
        ActivityController<Competicion_Activity> temporada = Robolectric.buildActivity(Competicion_Activity.class).setup();
        // recreate destroys and rebuilds the activity as a configuration change would.
        temporada.recreate();
        assertEquals(Arrays.asList("EDICIONES", "TITULOS", "BATALLAS GANADAS"), secciones(temporada.get()));
        assertTrue(temporada.get().getTitle().toString().endsWith(" 2024"));
    }

    /** An edition still to be held has a Horarios page that names each of the 21 countries it gives an hour for. */
    @Test
    public void horariosDeLaEdicionNombranCadaPais() {
        Competiciones_Ediciones.AbrirEdicion(new EdicionesConjuntas(FuncionesAuxiliares.conseguir_ediciones(103)), base);
        // filas returns every row of the Horarios list, the header row included.
        List<Object> horarios = filas(pagina(siguiente(), "Horarios"), AdapterHorarios.Horario.class);
        assertEquals(22, horarios.size()); // the header, then the countries
        // subList(1, 22) covers indexes 1 to 21, the 21 country rows after the header.
        for (Object h : horarios.subList(1, 22)) assertFalse(((AdapterHorarios.Horario) h).pais.nombre.isEmpty());
    }

    /** A competition battle opens at its cover among its sections; its head-to-heads are battles of both rivals. */
    @Test
    public void batallaConSusSecciones() {
        // Every head-to-head row of battle 1018 must include both MC Alfa and MC Bravo.
        AppCompatActivity b = abrirBatalla(base, batalla(1018));
        assertEquals(Arrays.asList("GRUPOS DE AMIGOS", "OPINION DE LA COMUNIDAD", "PORTADA", "CUADRO", "ENFRENTAMIENTOS"), secciones(b));
        assertEquals("PORTADA", actual(b));
        View enfrentamientos = pagina(b, "ENFRENTAMIENTOS");
        for (Object fila : filas(enfrentamientos, BatallasConjuntas.class)) assertTrue(con(fila, alfa, bravo));
        // Tapping the battle itself (mode 0, id 1018) among its head-to-heads opens a new battle
        // screen.
        tocar(enfrentamientos, batalla(0, 1018));
        assertTrue(siguiente() instanceof Batalla_Dentro_Activity);
    }

    /** From a notification: an FMS battle opens at the judges' votes; the rest of its jornada opens another battle. */
    @Test
    public void batallaFMSEnVotaciones() {
        // This static field asks the screen to open at a given section; the assertion below checks
        // the screen resets it to -1 once used.
        Batalla_Dentro_Activity.seccion_en_concreto = 2;
        AppCompatActivity b = abrirBatalla(base, new BatallasConjuntas(FuncionesAuxiliares.conseguir_batallas_fms(1101)));
        assertEquals("VOTACIONES", actual(b));
        assertEquals(-1, Batalla_Dentro_Activity.seccion_en_concreto);
        assertTrue(secciones(b).containsAll(Arrays.asList("RESTO DE LA JORNADA", "CLASIFICACION", "ULTIMAS BATALLAS")));
        // preparar logged the user out, and no EDITAR section may appear.
        assertFalse(secciones(b).contains("EDITAR"));
        // The VOTACIONES page of battle 1101 lists exactly three votes.
        assertEquals(3, filas(pagina(b, "VOTACIONES"), Batalla_FMS_Votacion.class).size());
        View resto = pagina(b, "RESTO DE LA JORNADA");
        assertEquals(2, filas(resto, BatallasConjuntas.class).size());
        // Battle 1102, of mode 1, is one of the two other battles of the jornada.
        tocar(resto, batalla(1, 1102));
        siguiente();
        // The battle screen's static battle shows which battle the tap opened.
        assertEquals(1102, Batalla_Dentro_Activity.batallaConjunta.batalla_fms.idBatalla_FMS);
    }

    /** Two users score a battle and the average and count show both; a verdict with a comment is counted and listed. */
    @Test
    public void puntuarYOpinar() {
        BatallasConjuntas bc = batalla(1022);
        // The app keeps one score object per battle and reloads it in place, so its numbers are copied first.
        Comunidad_Puntuaciones.Puntuacion_Batalla antes = Comunidad_Puntuaciones.Conseguir_Puntuacion(bc, true);
        int votos = antes.numero_votaciones;
        // Rebuilds the total of all scores from the average; for example, 4 votes averaging 7.5
        // give 30.
        float suma = antes.puntuacion_media * votos;
        Comunidad_Opiniones.ValoracionBatalla_Comunidad opinionesAntes = Comunidad_Opiniones.ConseguirValoracionBatalla(bc);
        View portada = null;
        // Each pass registers and logs in a new user, so the scores 8 and 5 come from two accounts
        // and add 13 to the total.
        for (int puntos : new int[]{8, 5}) {
            entrar();
            portada = pagina(abrirBatalla(base, bc), "PORTADA");
            ((SeekBar) portada.findViewById(R.id.seekbar_puntuacion)).setProgress(puntos);
            portada.findViewById(R.id.enviar_puntuacion).performClick();
            // Waiting for the user's own score confirms the send finished before the next user
            // starts.
            texto(portada, R.id.tu_puntuacion, "TU PUNTUACION: " + puntos);
        }
        texto(portada, R.id.numero_votaciones, "VOTACIONES: " + (votos + 2));
        // Example: with 4 earlier votes summing 30, the screen must show (30 + 13) / 6 = 7.1666…,
        // formatted by String.format with two decimals as 7.17.
        texto(portada, R.id.puntuacion_media, String.format("%.2f", (suma + 13) / (votos + 2)));

        String comentario = "replica justa " + System.nanoTime();
        // Reached through the static activity of the battle screen opened last, the one from the
        // second pass.
        View opinion = pagina((AppCompatActivity) Batalla_Dentro_Activity.activity, "OPINION DE LA COMUNIDAD");
        ((CompoundButton) opinion.findViewById(R.id.opcion2)).setChecked(true);
        ((EditText) opinion.findViewById(R.id.opinion)).setText(comentario);
        // After sending, the user's own row must carry the comment. The community tallies must
        // each have grown by one, in total and in option 2.
        opinion.findViewById(R.id.enviar).performClick();
        lista(opinion, o -> o instanceof Comunidad_Opiniones.ValoracionBatalla_Usuario && comentario.equals(((Comunidad_Opiniones.ValoracionBatalla_Usuario) o).opinion));
        lista(opinion, o -> o instanceof Comunidad_Opiniones.ValoracionBatalla_Comunidad
                && ((Comunidad_Opiniones.ValoracionBatalla_Comunidad) o).votaciones_total == opinionesAntes.votaciones_total + 1
                && ((Comunidad_Opiniones.ValoracionBatalla_Comunidad) o).votaciones_2 == opinionesAntes.votaciones_2 + 1);
        // opcion2 is the second choice, so the shown verdict is valoracionesPosibles().get(1).
        texto(opinion, R.id.tu_valoracion, "TU VALORACION: " + bc.valoracionesPosibles().get(1));

        // The user's own group counts only its members' verdicts.
        String nombre = "grupo" + System.nanoTime();
        // Created by the second user, who is still logged in.
        Social.GrupoAmigos_Crear(nombre);
        // The test expects the new group to count only its creator: one verdict in total, in
        // option 2, with the creator's comment listed.
        View grupos = pagina(abrirBatalla(base, bc), "GRUPOS DE AMIGOS");
        lista(grupos, o -> o instanceof Comunidad_Opiniones.ValoracionBatalla_Comunidad
                && ((Comunidad_Opiniones.ValoracionBatalla_Comunidad) o).votaciones_total == 1 && ((Comunidad_Opiniones.ValoracionBatalla_Comunidad) o).votaciones_2 == 1);
        lista(grupos, o -> o instanceof Comunidad_Opiniones.ValoracionBatalla_Usuario && comentario.equals(((Comunidad_Opiniones.ValoracionBatalla_Usuario) o).opinion));
    }

    /** A played FMS battle shows the community's "barras" verdict and, to a user with one, theirs. */
    @Test
    public void barrasDeBatallaFMS() {
        // An existing account whose own verdict on battle 1101 appears in the expected text below.
        assertEquals(0, UsuarioGeneral.LogearUsuario("pepe", "pepe1234"));
        UsuarioGeneral.logeado = true;
        View portada = pagina(abrirBatalla(base, new BatallasConjuntas(FuncionesAuxiliares.conseguir_batallas_fms(1101))), "PORTADA");
        // One exact string, with the community averages on the first line and the user's own after
        // the line break.
        texto(portada, R.id.barras, "BARRAS COMUNIDAD: MC Alfa 26.75 - 24.75 MC Foxtrot\nTUS BARRAS: MC Alfa 27.5 - 24.0 MC Foxtrot");
    }

    /** A guest who tries to score or give a verdict is told to log in, and nothing is stored. */
    @Test
    public void invitadoDebeLogearse() {
        BatallasConjuntas bc = batalla(1021);
        // The vote count before the attempt, compared at the end.
        int votos = Comunidad_Puntuaciones.Conseguir_Puntuacion(bc, true).numero_votaciones;
        AppCompatActivity b = abrirBatalla(base, bc);
        // Tapped as a guest, since preparar logged out; the toast is the only effect expected.
        pagina(b, "PORTADA").findViewById(R.id.enviar_puntuacion).performClick();
        assertEquals("¡DEBES LOGEARTE PARA PUNTUAR!", ShadowToast.getTextOfLatestToast());
        View opinion = pagina(b, "OPINION DE LA COMUNIDAD");
        ((CompoundButton) opinion.findViewById(R.id.opcion1)).setChecked(true);
        opinion.findViewById(R.id.enviar).performClick();
        assertEquals("¡DEBES LOGEARTE PARA OPINAR!", ShadowToast.getTextOfLatestToast());
        // The count read again must be unchanged.
        assertEquals(votos, Comunidad_Puntuaciones.Conseguir_Puntuacion(bc, true).numero_votaciones);
    }

    /** A battle in the artist page opens the battle page. */
    @Test
    public void artistaAbreSuBatalla() {
        Artistas.AbrirArtista(alfa, base);
        AppCompatActivity artista = siguiente();
        // The first battle row with MC Alfa is tapped.
        tocar(pagina(artista, "BATALLAS"), o -> con(o, alfa));
        siguiente();
        assertTrue(Batalla_Dentro_Activity.batallaConjunta.participantes().contains(alfa));
    }

    /** Two artists compared from the artist page's rival list: their battles at once, each opening the battle page. */
    @Test
    public void enfrentamientoEntreDosArtistas() {
        // The screen reads its artists from a static list, filled here directly instead of through
        // the rival list; desde_menu is set false before building.
        Enfrentamientos_Activity.artistasSeleccionados.clear();
        Enfrentamientos_Activity.artistasSeleccionados.addAll(Arrays.asList(alfa, bravo));
        Enfrentamientos_Activity.desde_menu = false;
        AppCompatActivity e = Robolectric.buildActivity(Enfrentamientos_Activity.class).setup().get();
        // The whole window is searched, reached as the root of a view known to be on this screen.
        View v = e.findViewById(R.id.buscar).getRootView();
        for (Object fila : filas(v, BatallasConjuntas.class)) assertTrue(con(fila, alfa, bravo));
        // The first victory counter must read 1.
        texto(v, R.id.victorias1, "1");
        tocar(v, batalla(0, 1018));
        assertTrue(siguiente() instanceof Batalla_Dentro_Activity);
    }

    /** The search form's artists, kinds and years give the battles, songs and freestyles they all take part in. */
    @Test
    public void buscarContenido() {
        // Drawer item id 3 opens the content search form, whose single page has an empty title.
        AppCompatActivity buscador = menu(base, 3);
        View form = pagina(buscador, "");
        // Typed names filter the suggestions, and the one tapped is chosen; the app's artist list stays whole.
        int todos = Artistas.todosLosArtistas().size();
        AutoCompleteTextView campo = form.findViewById(R.id.buscardorArtistas);
        for (Artista a : new Artista[]{alfa, bravo}) {
            // substring(3) drops the first three characters, so "MC Alfa" becomes "Alfa", which
            // must leave one suggestion. Position 0 of the filtered list is then tapped.
            campo.setText(a.nombre_artistico.substring(3));
            assertTrue(AppTestSupport.esperar(() -> campo.getAdapter().getCount() == 1, ESPERA));
            campo.getOnItemClickListener().onItemClick(null, null, 0, 0);
        }
        // The full artist list must keep the size it had before filtering.
        assertEquals(todos, Artistas.todosLosArtistas().size());
        ((EditText) form.findViewById(R.id.input_año_inicio)).setText("1900");
        ((EditText) form.findViewById(R.id.input_año_fnal)).setText("2100");
        // Battles, FMS battles and freestyles are searched, and songs are left out.
        for (int id : new int[]{R.id.batallas, R.id.batallasFMS, R.id.frees}) ((CompoundButton) form.findViewById(id)).setChecked(true);
        ((CompoundButton) form.findViewById(R.id.canciones)).setChecked(false);
        form.findViewById(R.id.buscar).performClick();

        AppCompatActivity r = siguiente();
        assertTrue(r instanceof Resultados_Busqueda_Activity);
        View batallas = pagina(r, "BATALLAS");
        // Both an FMS battle (mode 1, id 1113) and a competition battle (mode 0, id 1018) of the
        // two artists must be found.
        lista(batallas, batalla(1, 1113));
        lista(batallas, batalla(0, 1018));
        for (Object fila : filas(batallas, BatallasConjuntas.class)) assertTrue(con(fila, alfa, bravo));
        lista(pagina(r, "FREESTYLE"), o -> ((Freestyle) o).artistas.containsAll(Arrays.asList(alfa, bravo)));
        // With songs unchecked, the CANCIONES page's list has no rows.
        assertEquals(0, ((AdapterView<?>) pagina(r, "CANCIONES").findViewById(R.id.listview)).getAdapter().getCount());
    }

    /** Search rule: FMS battles match only one or two artists; with three, only content of all three is found. */
    @Test
    public void busquedaConTresArtistas() {
        Resultados_Busqueda_Activity.artistas = new ArrayList<>(Arrays.asList(artista("MC Charlie"), artista("MC Golf"), artista("MC Noviembre")));
        Resultados_Busqueda_Activity.year1 = 1900;
        Resultados_Busqueda_Activity.year2 = 2100;
        // Every kind of content is requested, so only the three-artist rule limits the results.
        Resultados_Busqueda_Activity.batalla = Resultados_Busqueda_Activity.batalla_fms = Resultados_Busqueda_Activity.batalla_ami = true;
        Resultados_Busqueda_Activity.canciones = Resultados_Busqueda_Activity.freestyle = true;
        AppCompatActivity r = Robolectric.buildActivity(Resultados_Busqueda_Activity.class).setup().get();
        lista(pagina(r, "FREESTYLE"), o -> ((Freestyle) o).nombre.equals("Cypher"));
        AdapterView<?> batallas = pagina(r, "BATALLAS").findViewById(R.id.listview);
        assertTrue(AppTestSupport.esperar(() -> batallas.getAdapter() != null, ESPERA));
        // The battle list must be empty.
        assertEquals(0, batallas.getAdapter().getCount());
        AdapterView<?> freestyles = pagina(r, "FREESTYLE").findViewById(R.id.listview); // the page may be built anew
        // The freestyle list must end up with the freestyle adapter.
        assertTrue(AppTestSupport.esperar(() -> freestyles.getAdapter() instanceof Media_Freestyles.AdapterFreestyle, ESPERA));
    }

    /** Statistics of two artists without FMS count the battles they share: one win for one, one loss for the other. */
    @Test
    public void estadisticasDeDosArtistas() {
        // Drawer item id 15 opens the statistics form.
        AppCompatActivity est = menu(base, 15);
        View form = pagina(est, "");
        // Both artists are picked in the same field, one after the other.
        elegir(form.findViewById(R.id.buscardorArtistas), alfa);
        elegir(form.findViewById(R.id.buscardorArtistas), bravo);
        ((EditText) form.findViewById(R.id.input_año_inicio)).setText("1900");
        ((EditText) form.findViewById(R.id.input_año_fnal)).setText("2100");
        ((CompoundButton) form.findViewById(R.id.radio_sin_fms)).setChecked(true);
        ((CompoundButton) form.findViewById(R.id.radio_todos)).setChecked(true);
        // With radio_sin_fms and radio_todos checked, the search button opens the results screen.
        form.findViewById(R.id.buscar).performClick();

        AppCompatActivity r = siguiente();
        assertTrue(r instanceof Estadisticas_Resultados_Activity);
        // The result texts are awaited over the whole window.
        texto(r.getWindow().getDecorView(), R.id.victorias, "VICTORIAS: 1");
        texto(r.getWindow().getDecorView(), R.id.derrotas, "DERROTAS: 1");
    }

    /** Statistics rule: once competitions are chosen FMS battles are not counted, only those competitions' battles. */
    @Test
    public void estadisticasDeUnaCompeticionSinFMS() {
        Competicion internacional = FuncionesAuxiliares.conseguir_competiciones(3);
        // The results screen reads these static filters when it is built; rangos lists ranks 0 to
        // 4.
        Estadisticas.artistas = new ArrayList<>(Arrays.asList(alfa));
        Estadisticas.competicions = new ArrayList<>(Arrays.asList(internacional));
        Estadisticas.year_minimo = 1900;
        Estadisticas.year_maximo = 2100;
        Estadisticas.batallas = Estadisticas.batallas_fms = Estadisticas.individuales = Estadisticas.grupales = true;
        Estadisticas.rangos = new ArrayList<>(Arrays.asList(0, 1, 2, 3, 4));
        AppCompatActivity r = Robolectric.buildActivity(Estadisticas_Resultados_Activity.class).setup().get();
        texto(r.getWindow().getDecorView(), R.id.victorias, "VICTORIAS: 1");
        texto(r.getWindow().getDecorView(), R.id.derrotas, "DERROTAS: 1");
        // The calculation run by the screen cleared batallas_fms, since the chosen competitions
        // leave out the FMS.
        assertFalse(Estadisticas.batallas_fms);

        // with the FMS (competition 0) among them, its battles count too
        Estadisticas.competicions = new ArrayList<>(Arrays.asList(internacional, new Competicion(0)));
        Estadisticas.batallas_fms = true;
        // Calcular runs directly, without a screen. A total above two shows that FMS battles were
        // added to the two already counted.
        Estadisticas.Calcular();
        assertTrue(Estadisticas.batallas_fms);
        assertTrue(Estadisticas.victorias + Estadisticas.derrotas > 2);
    }

    /** One artist's statistics with every filter at its default count all of that artist's battles, of every rank. */
    @Test
    public void estadisticasSoloConUnMc() {
        Estadisticas.artistas = new ArrayList<>(Arrays.asList(alfa));
        Estadisticas.competicions = new ArrayList<>();
        Estadisticas.year_minimo = 1900;
        Estadisticas.year_maximo = 2100;
        Estadisticas.batallas = Estadisticas.batallas_fms = Estadisticas.individuales = Estadisticas.grupales = true;
        Estadisticas.rangos = new ArrayList<>(Arrays.asList(0, 1, 2, 3, 4));
        // This is the baseline: all of MC Alfa's battles with every filter open.
        Estadisticas.Calcular();
        int victorias = Estadisticas.victorias, derrotas = Estadisticas.derrotas;
        assertTrue(victorias + derrotas > 0);

        // The test expects Calcular_SoloConMc to ignore year_minimo: even with it raised to 2100,
        // the counts must match the baseline.
        Estadisticas.year_minimo = 2100;
        Estadisticas.Calcular_SoloConMc(alfa);
        assertEquals(victorias, Estadisticas.victorias);
        assertEquals(derrotas, Estadisticas.derrotas);
    }
}
