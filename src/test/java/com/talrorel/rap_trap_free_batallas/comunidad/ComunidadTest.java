/*
 * Robolectric tests that drive the community hub through its buttons and check that votes,
 * opinions and scores sent by a fresh account show up on the screens it opens. Before each test,
 * preparar starts the app, registers and logs in a new account, opens the hub and picks one
 * battle. votar is shared by the two topic tests: it records the community tally, casts a ballot
 * through the topic and voting screens, and waits for the results screen. The tests then compare
 * that tally with the one the results screen holds.
 */
package com.talrorel.rap_trap_free_batallas.comunidad;

import static com.talrorel.rap_trap_free_batallas.AppTestSupport.lista;
import static com.talrorel.rap_trap_free_batallas.comunidad.Apoyo.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.talrorel.rap_trap_free_batallas.AppTestSupport;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Comunidad_Opiniones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Comunidad_Puntuaciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Comunidad_Temas;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Batalla;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.Tema_Comunidad;
import com.talrorel.rap_trap_free_batallas.gui.comunidad.Comunidad_Activity;
import com.talrorel.rap_trap_free_batallas.gui.comunidad.temas.Tipo1_Votaciones_Activity;
import com.talrorel.rap_trap_free_batallas.gui.comunidad.temas.Tipo2_Votaciones_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

/** The community hub and the screens it opens: scores, opinions, topics and their votes. */
@RunWith(RobolectricTestRunner.class)
public class ComunidadTest {

    /**
     * A new hub activity is opened for each test; boton clicks its buttons and returns whatever
     * screen they start.
     */
    AppCompatActivity hub;
    BatallasConjuntas batalla;
    /**
     * Votes per artist id, recorded by votar before the ballot is sent, so it only holds data for
     * the current test after votar has run.
     */
    Map<Integer, Integer> antes;

    @Before
    public void preparar() {
        arrancar();
        // A brand new nick means the logged-in account has no earlier votes, scores or opinions.
        entrar(registrar());
        hub = abrir(Comunidad_Activity.class);
        // The battle with the lowest idBatalla is picked, so every test uses the same one; get()
        // throws if DataAccess.batallas is empty.
        batalla = new BatallasConjuntas(DataAccess.batallas.stream().min(Comparator.comparingInt((Batalla x) -> x.idBatalla)).get());
    }

    /** Taps a hub button and opens the screen it starts. */
    private AppCompatActivity boton(int id) {
        // The hub's buttons may not be in the view tree yet, so the click waits for them;
        // siguiente then fails if the click starts no screen.
        assertTrue(AppTestSupport.esperar(() -> hub.findViewById(id) != null, ESPERA));
        hub.findViewById(id).performClick();
        return siguiente();
    }

    private static Map<Integer, Integer> votos(ArrayList<Comunidad_Temas.EleccionesArtistas> recuento) {
        // If two entries share an artist id, the later one's votes overwrite the earlier one's.
        Map<Integer, Integer> m = new HashMap<>();
        for (Comunidad_Temas.EleccionesArtistas e : recuento) m.put(e.artista.getIdArtista(), e.votos);
        return m;
    }

    /** Opens the topics from the hub, the first current topic of a type, and votes the first MCs offered; returns the topic. */
    private Tema_Comunidad votar(int tipo, Class<?> pantalla) {
        AppCompatActivity temas = boton(R.id.button_temas_comunidad);
        Predicate<Object> deTipo = o -> o instanceof Tema_Comunidad && ((Tema_Comunidad) o).tipo == tipo;
        Tema_Comunidad tema = (Tema_Comunidad) item(pagina(temas, 0), deTipo);
        assertTrue(Comunidad_Temas.temas_actuales().contains(tema));
        // The tally is read before the topic is tapped, so the later difference is this ballot
        // alone; type 1 and type 2 topics are counted by different calls.
        antes = votos(tipo == 1 ? Comunidad_Temas.Tipo1_EleccionesComunidad(tema) : Comunidad_Temas.Tipo2_EleccionesComunidad(tema));
        tocar(pagina(temas, 0), deTipo);

        AppCompatActivity voto = siguiente();
        GridView disponibles = pagina(voto, 0).findViewById(R.id.gridview_disponibles);
        // The grid fills asynchronously, and clicking an empty adapter would pick nothing.
        assertTrue(AppTestSupport.esperar(() -> disponibles.getAdapter() != null && disponibles.getAdapter().getCount() > 0, ESPERA));
        // Position 0 is clicked once per required pick; with artistas_a_elegir = 3 that is three
        // clicks, and the tests then expect three own choices.
        for (int i = 0; i < tema.artistas_a_elegir; i++) disponibles.performItemClick(null, 0, 0);
        pagina(voto, 0).findViewById(R.id.elegir).performClick();

        AppCompatActivity otra = siguiente();
        // Submitting must open the results screen that matches the topic type.
        assertTrue(pantalla.isInstance(otra));
        // The results pager having an adapter is taken as the sign that the results are ready to
        // read.
        assertTrue(AppTestSupport.esperar(() -> ((ViewPager) otra.findViewById(R.id.container)).getAdapter() != null, ESPERA));
        return tema;
    }

    /** Topic type 1: the ballot sent is the user's own and adds one vote to each MC picked in the community tally. */
    @Test
    public void eleccionVotadaCuentaEnElRecuento() {
        Tema_Comunidad tema = votar(1, Tipo1_Votaciones_Activity.class);
        assertEquals(tema.artistas_a_elegir, Tipo1_Votaciones_Activity.elecciones_propias.size());
        Map<Integer, Integer> despues = votos(Tipo1_Votaciones_Activity.elecciones_comunidad);
        for (Artista elegido : Tipo1_Votaciones_Activity.elecciones_propias)
            assertEquals(antes.get(elegido.getIdArtista()) + 1, (int) despues.get(elegido.getIdArtista()));
    }

    /** Topic type 2: a ranked ballot gives its first MC artistas_a_elegir points, the next one point less. */
    @Test
    public void rankingVotadoPuntuaPorPuesto() {
        Tema_Comunidad tema = votar(2, Tipo2_Votaciones_Activity.class);
        assertEquals(tema.artistas_a_elegir, Tipo2_Votaciones_Activity.elecciones_propias.size());
        Map<Integer, Integer> despues = votos(Tipo2_Votaciones_Activity.elecciones_comunidad);
        int puntos = tema.artistas_a_elegir;
        for (Artista elegido : Tipo2_Votaciones_Activity.elecciones_propias)
            assertEquals(antes.get(elegido.getIdArtista()) + puntos--, (int) despues.get(elegido.getIdArtista()));
    }

    /** An opinion shows in "Tus últimas" (whose battle row opens the battle) and in the community's latest opinions. */
    @Test
    public void opinionPropiaEnTusUltimasYEnLaComunidad() {
        String texto = "gran batalla " + System.nanoTime();
        // The opinion is sent with the business call, not the UI, with a rating of 2. The nanoTime
        // suffix makes the text unique, so the predicate can only match this opinion.
        Comunidad_Opiniones.EnviarValoracionBatalla(batalla, 2, texto);
        Predicate<Object> opinion = o -> o instanceof Comunidad_Opiniones.ValoracionBatalla_Usuario
                && texto.equals(((Comunidad_Opiniones.ValoracionBatalla_Usuario) o).opinion);

        // lista searches the whole window and leaves the matching row's position in the
        // R.id.listview tag, which is read next.
        AdapterView<?> propias = lista(boton(R.id.button_tus_ultimas).getWindow().getDecorView(), opinion);
        int p = (Integer) propias.getTag(R.id.listview);
        // The row view is built directly because it holds a nested list whose first item is the
        // opinion's battle.
        View fila = propias.getAdapter().getView(p, null, propias);
        ((AdapterView<?>) fila.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName().endsWith(".Batalla_Dentro_Activity"));

        // Finding the same opinion on page 0 of the community opinions screen is the check here.
        lista(pagina(boton(R.id.button_opinion_comunidad), 0), opinion);
    }

    /** Social is for logged-in users only. */
    @Test
    public void socialPideSesion() {
        // Only the flag is cleared; the account is still the one logged in.
        UsuarioGeneral.logeado = false;
        assertTrue(AppTestSupport.esperar(() -> hub.findViewById(R.id.button_social) != null, ESPERA));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        hub.findViewById(R.id.button_social).performClick();
        assertEquals("Debes logearte primero!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A score given shows among the user's own best scores and among the best scored battles. */
    @Test
    public void puntuacionEnLasPuntuaciones() {
        // A score of 10 is sent directly for the battle chosen in preparar.
        Comunidad_Puntuaciones.Enviar_Puntuacion(batalla, 10);
        Predicate<Object> puntuada = o -> o instanceof BatallasConjuntas && ((BatallasConjuntas) o).idBatalla() == batalla.idBatalla();
        AppCompatActivity puntuaciones = boton(R.id.button_puntuaciones);
        // The scored battle must be found on page 0 of the scores screen and again on page 2.
        lista(pagina(puntuaciones, 0), puntuada);
        lista(pagina(puntuaciones, 2), puntuada);
    }
}
