/*
 * Robolectric tests of the user's own FMS league simulations: creating one from the account panel,
 * playing its battles, the standings, closing a season, and the gate before sharing the standings.
 * The league being played sits in the static Simulacion_FMS_Activity.edicion_fms, and the three
 * saved slots in UsuarioGeneral.edicion_fms_propia1 to 3. These statics outlive each screen, so
 * setUp resets them. _Ajustes.guardar_simulaciones_en_local picks local-file saving, and the
 * online tests turn it off. ligaDe builds a league straight into the static instead of going
 * through the creation screen. Soporte.pagina reaches each screen's pages by index.
 */
package com.talrorel.rap_trap_free_batallas.usuario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrorel.rap_trap_free_batallas.AppTestSupport;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas._propiedades._Ajustes;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Artistas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.FMS;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.ArtistasVictorias;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.Edicion_FMS;
import com.talrorel.rap_trap_free_batallas.domain.Jornada;
import com.talrorel.rap_trap_free_batallas.gui.usuario.Simulacion_FMS_Activity;
import com.talrorel.rap_trap_free_batallas.gui.usuario.Simulacion_FMS_Compartir_Activity;
import com.talrorel.rap_trap_free_batallas.gui.usuario.Simulacion_FMS_Crearla_Activity;
import com.talrorel.rap_trap_free_batallas.gui.usuario.Usuario_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** Own FMS leagues (create, play, close the season, save and read back) and the share gate. */
@RunWith(RobolectricTestRunner.class)
public class LigaFMSTest {

    @Before
    public void setUp() {
        Soporte.arrancar();
        // Every test runs with a newly registered account.
        Soporte.cuentaNueva();
        // Local saving is the default; tests of the online path set it to false.
        _Ajustes.guardar_simulaciones_en_local = true;
        // the slots as a fresh start has them
        UsuarioGeneral.edicion_fms_propia1 = new Edicion_FMS(1);
        UsuarioGeneral.edicion_fms_propia2 = new Edicion_FMS(2);
        UsuarioGeneral.edicion_fms_propia3 = new Edicion_FMS(3);
        // kont and these three flags are statics of the simulation screen that the share gate
        // reads. They are reset so values from an earlier test cannot carry over.
        Simulacion_FMS_Activity.kont = 0;
        Simulacion_FMS_Activity.video_visto = Simulacion_FMS_Activity.cargando_una_vez = Simulacion_FMS_Activity.tiempo_de_carga_maximo = false;
    }

    /** The account panel's "Simular FMS" chooser, with the three slot buttons. */
    private View elegirLiga() {
        // Mode 0 opens the account panel. The chooser fragment is a static of Usuario_Activity
        // whose view exists only after the click, hence the second wait.
        Usuario_Activity.modo = 0;
        Usuario_Activity u = Robolectric.buildActivity(Usuario_Activity.class).setup().get();
        assertTrue(AppTestSupport.esperar(() -> u.findViewById(R.id.button_simular_fms) != null, 20000));
        u.findViewById(R.id.button_simular_fms).performClick();
        assertTrue(AppTestSupport.esperar(() -> Usuario_Activity.seleccionarLigaFragment.getView() != null, 5000));
        return Usuario_Activity.seleccionarLigaFragment.getView();
    }

    /** Slot 1's EMPEZAR with a league name: opens the creation screen. */
    private Simulacion_FMS_Crearla_Activity empezarLiga(String nombre) {
        Button slot = elegirLiga().findViewById(R.id.boton_edicion1);
        // EMPEZAR marks slot 1 as empty. The name goes into the dialog's EditText before the
        // positive button opens the creation screen.
        assertEquals("EMPEZAR", slot.getText().toString());
        slot.performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) org.robolectric.Shadows.shadowOf(d).getView()).setText(nombre);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return (Simulacion_FMS_Crearla_Activity) AppTestSupport.siguiente(5000);
    }

    /** Answers "Si" to the dialog on screen; the dialog hands the click on through the main looper. */
    private static void si() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait's result is ignored. It is there so the looper runs and the click takes effect
        // before the test goes on.
        AppTestSupport.esperar(() -> true, 0);
    }

    /** A league of the given MCs, started as the creation screen starts it. */
    private Simulacion_FMS_Activity ligaDe(int mcs) {
        Simulacion_FMS_Activity.edicion_fms = new Edicion_FMS(1);
        Simulacion_FMS_Activity.edicion_fms.nombre_simulacion = "Liga Prueba";
        for (int i = 0; i < mcs; i++) Simulacion_FMS_Activity.edicion_fms.participantes.add(Artistas.todosLosArtistas().get(i));
        return Robolectric.buildActivity(Simulacion_FMS_Activity.class).setup().get();
    }

    /** Plays every battle of the season through the jornada pages: ganador_lag wins without replica. */
    private void jugarTemporada(Simulacion_FMS_Activity s) {
        for (int j = 0; j < Simulacion_FMS_Activity.edicion_fms.jornadas.size(); j++) {
            // Jornada pages start at index 0. For four MCs that means 3 pages of 2 battles each, 6
            // battles in all.
            ListView lista = Soporte.pagina(s, j).findViewById(R.id.listview);
            for (int b = 0; b < lista.getAdapter().getCount(); b++) {
                View fila = lista.getAdapter().getView(b, null, lista);
                ((EditText) fila.findViewById(R.id.puntos_mc1)).setText("80");
                ((EditText) fila.findViewById(R.id.puntos_mc2)).setText("70");
                // The scores are typed into a row built by getView, and resultado1 is tapped so
                // mc1 wins 80 to 70.
                fila.findViewById(R.id.resultado1).performClick();
            }
        }
    }

    private ListAdapter clasificacion(Simulacion_FMS_Activity s) {
        // The standings are at page jornadas.size() + 1, which is page 4 when pages 0 to 2 are
        // jornadas. Its adapter is set later, so the code waits for it.
        ListView lista = Soporte.pagina(s, Simulacion_FMS_Activity.edicion_fms.jornadas.size() + 1).findViewById(R.id.listview);
        assertTrue(AppTestSupport.esperar(() -> lista.getAdapter() != null, 5000));
        return lista.getAdapter();
    }

    @Test
    public void crearLigaConMCsElegidosLaGuardaYLaEmpieza() {
        Simulacion_FMS_Crearla_Activity c = empezarLiga("Mi Liga");
        View crear = Soporte.pagina(c, 1);
        // Each MC is typed and added in turn. With four MCs the league gets 3 jornadas, as
        // asserted below.
        for (String mc : new String[]{"MC Uno", "MC Dos", "MC Tres", "MC Cuatro"}) {
            ((EditText) crear.findViewById(R.id.nombre_nuevo_mc)).setText(mc);
            crear.findViewById(R.id.nuevo_mc_button).performClick();
        }
        crear.findViewById(R.id.button_crear_evento).performClick();

        Simulacion_FMS_Activity s = (Simulacion_FMS_Activity) AppTestSupport.siguiente(5000);
        assertNotNull(s);
        assertEquals("Mi Liga", UsuarioGeneral.edicion_fms_propia1.nombre_simulacion);
        assertEquals(4, UsuarioGeneral.edicion_fms_propia1.participantes.size());
        assertEquals(3, Simulacion_FMS_Activity.edicion_fms.jornadas.size());
        // With local saving on, slot 1 is written to edicion_fms_propia1.txt in the app's files
        // directory.
        assertTrue(new File(s.getFilesDir(), "edicion_fms_propia1.txt").exists());
    }

    @Test
    public void segundaLigaSoloParaPremium() {
        // A non-premium account is refused slot 2 with a Toast, and no screen starts.
        elegirLiga().findViewById(R.id.boton_edicion2).performClick();
        assertEquals("Solo los usuarios Premium pueden tener mas de una liga guardada al mismo tiempo.", ShadowToast.getTextOfLatestToast());
        assertNull(Soporte.intent(500));
    }

    @Test
    public void crearLigaDesdeEdicionEnElServidorYLeerlaDeVuelta() {
        _Ajustes.guardar_simulaciones_en_local = false;
        Simulacion_FMS_Crearla_Activity c = empezarLiga("Desde Edicion");
        // Page 0 of the creation screen lists existing editions. The first is picked, then both
        // questions are answered yes.
        ListView ediciones = Soporte.pagina(c, 0).findViewById(R.id.listview);
        ediciones.performItemClick(null, 0, 0);
        si(); // keep the original pairings
        si(); // and the results already played
        // The test waits for this static flag to be raised once the league has been created.
        assertTrue(AppTestSupport.esperar(() -> Usuario_Activity.abrir_subpantalla_seleccion_liga, 20000));

        Usuario_Activity u = Robolectric.buildActivity(Usuario_Activity.class).setup().get();
        // A new account panel takes the flag back to false. By then slot 1 holds the league that
        // was read back.
        assertTrue(AppTestSupport.esperar(() -> !Usuario_Activity.abrir_subpantalla_seleccion_liga, 20000));
        Edicion_FMS liga = UsuarioGeneral.edicion_fms_propia1;
        assertEquals("Desde Edicion", liga.nombre_simulacion);
        // The copied league has as many MCs as the first edition returned by
        // FMS.EdicionesFMS(false).
        assertEquals(FMS.EdicionesFMS(false).get(0).participantes.size(), liga.participantes.size());
        // There are more battles in total than are still to play, so played results came over from
        // the edition.
        assertTrue(liga.conseguirBatallas(0).size() > liga.FuturasBatallas(true).size());
        // Slot 1's button now reads ENTRAR, since the slot is in use.
        assertEquals("ENTRAR", ((TextView) Usuario_Activity.seleccionarLigaFragment.getView().findViewById(R.id.boton_edicion1)).getText().toString());
        assertNotNull(u);
    }

    @Test
    public void resultadosDanLaClasificacionYSeGuardanEnLineaYSeLeenDeVuelta() {
        _Ajustes.guardar_simulaciones_en_local = false;
        Simulacion_FMS_Activity s = ligaDe(4);
        jugarTemporada(s);
        ListAdapter tabla = clasificacion(s);
        // header, 4 MCs, share row; every MC played 3 battles and the points add up to 3 per battle
        assertEquals(6, tabla.getCount());
        int puntos = 0;
        for (int i = 1; i <= 4; i++) {
            ArtistasVictorias av = (ArtistasVictorias) tabla.getItem(i);
            assertEquals(3, av.vic + av.der);
            puntos += av.victorias;
        }
        // Four MCs play 6 battles at 3 points each, so 6 × 3 = 18 points in all.
        assertEquals(18, puntos);
        // Row 1 is first place, and it has no fewer points than row 4.
        assertTrue(((ArtistasVictorias) tabla.getItem(1)).victorias >= ((ArtistasVictorias) tabla.getItem(4)).victorias);

        // each result goes up on its own thread, so they may land out of order; once they are in, the last
        // result tapped again makes the app save the whole season
        AppTestSupport.esperar(() -> false, 1000);
        // Page 2 is the third jornada. Its second battle is tapped again, and jugada is kept to
        // compare with what is read back.
        ListView ultima = Soporte.pagina(s, 2).findViewById(R.id.listview);
        ultima.getAdapter().getView(1, null, ultima).findViewById(R.id.resultado1).performClick();
        Batalla_FMS jugada = Simulacion_FMS_Activity.edicion_fms.jornadas.get(2).batallas.get(1);
        // Each poll reloads the saved leagues into the slots. It stops once slot 1 holds all 6
        // battles with none left to play, so the check waits for the saved copy to catch up.
        assertTrue(AppTestSupport.esperar(() -> {
            UsuarioGeneral.CargarFMSpropias(s);
            Edicion_FMS leida = UsuarioGeneral.edicion_fms_propia1;
            ArrayList<Batalla_FMS> b = leida.conseguirBatallas(0);
            return b.size() == 6 && leida.FuturasBatallas(true).isEmpty();
        }, 20000));
        Edicion_FMS leida = UsuarioGeneral.edicion_fms_propia1;
        assertEquals("Liga Prueba", leida.nombre_simulacion);
        Batalla_FMS vuelta = leida.jornadas.get(2).batallas.get(1);
        assertEquals(jugada.ganador.getIdArtista(), vuelta.ganador.getIdArtista());
        // The read-back battle keeps the typed scores: 80 for the winner and 70 for the loser.
        assertEquals(80f, vuelta.puntos_ganador, 0.01);
        assertEquals(70f, vuelta.puntos_perdidos, 0.01);
    }

    @Test
    public void cerrarTemporadaGuardaElCampeonDesciendeAlUltimoYSorteaLaSiguiente() {
        Simulacion_FMS_Activity s = ligaDe(4);
        jugarTemporada(s);
        // Champion and last place are read from the standings before closing, because closing
        // changes the league.
        Artista campeon = ((ArtistasVictorias) clasificacion(s).getItem(1)).artista;
        Artista ultimo = ((ArtistasVictorias) clasificacion(s).getItem(4)).artista;
        // The closing page is at jornadas.size() + 3, which is page 6 for three jornadas.
        View cierre = Soporte.pagina(s, Simulacion_FMS_Activity.edicion_fms.jornadas.size() + 3);
        cierre.findViewById(R.id.enviar).performClick();

        // Closing starts another screen; the new season is then in slot 1.
        assertNotNull(AppTestSupport.siguiente(5000));
        Edicion_FMS liga = UsuarioGeneral.edicion_fms_propia1;
        // One past season is stored with the champion as winner. The last MC is dropped and none
        // is added, which leaves 3 MCs and 3 jornadas, all unplayed.
        assertEquals(1, liga.historicos.size());
        assertEquals(campeon.getIdArtista(), liga.historicos.get(0).ganador.getIdArtista());
        assertFalse(liga.participantes.contains(ultimo));
        assertEquals(3, liga.participantes.size());
        assertEquals(3, liga.jornadas.size());
        for (Jornada j : liga.jornadas) for (Batalla_FMS b : j.batallas) assertTrue(b.sin_empezar);
    }

    /** The closing page's promotion side: a new MC from the second button is a new artist, and the first button gives the next one another id. */
    @Test
    public void mcNuevoDelPlayOffNoPisaAlElegidoNiRepiteId() {
        Simulacion_FMS_Activity s = ligaDe(4);
        View cierre = Soporte.pagina(s, Simulacion_FMS_Activity.edicion_fms.jornadas.size() + 3);
        // The playoff_2 field's item listener is fired directly for position 0, which chooses the
        // first entry of artistasTotales.
        Artista elegido = Simulacion_FMS_Activity.artistasTotales.get(0);
        String nombre = elegido.nombre_artistico;
        ((AutoCompleteTextView) cierre.findViewById(R.id.playoff_2)).getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((EditText) cierre.findViewById(R.id.nombre_nuevo_mc2)).setText("Aspirante");
        cierre.findViewById(R.id.nuevo_mc_button2).performClick();
        // Creating "Aspirante" with the second button must leave the chosen artist's name
        // unchanged, and artista2 must become the new artist.
        assertEquals(nombre, elegido.nombre_artistico);
        assertEquals("Aspirante", Simulacion_FMS_Activity.artista2.nombre_artistico);

        ((EditText) cierre.findViewById(R.id.nombre_nuevo_mc)).setText("Ascendido");
        cierre.findViewById(R.id.nuevo_mc_button).performClick();
        // The MC made with the first button is the last entry of ascensos_lista, and its id must
        // differ from artista2's.
        Artista ascendido = Simulacion_FMS_Activity.ascensos_lista.get(Simulacion_FMS_Activity.ascensos_lista.size() - 1);
        assertNotEquals(Simulacion_FMS_Activity.artista2.getIdArtista(), ascendido.getIdArtista());
    }

    @Test
    public void compartirClasificacionSoloTrasElVideoOSuAlternativa() {
        Simulacion_FMS_Activity s = ligaDe(4);
        jugarTemporada(s);
        ListAdapter tabla = clasificacion(s);
        // The share button is in the last row of the standings, built anew with getView.
        Button compartir = tabla.getView(tabla.getCount() - 1, null, null).findViewById(R.id.compartir_clasificacion);
        compartir.performClick();
        // The first tap only shows the loading Toast and starts no screen.
        assertEquals("Espere unos segundos, el vídeo se esta cargando...", ShadowToast.getTextOfLatestToast());
        assertNull(Soporte.intent(300));
        compartir.performClick();
        compartir.performClick();
        // Even after two more taps and the wait for tiempo_de_carga_maximo, nothing has started.
        // The tap after the flag is set opens the share screen and marks video_visto.
        assertTrue(AppTestSupport.esperar(() -> Simulacion_FMS_Activity.tiempo_de_carga_maximo, 10000));
        assertNull(Soporte.intent(100));
        compartir.performClick();

        Simulacion_FMS_Compartir_Activity c = (Simulacion_FMS_Compartir_Activity) AppTestSupport.siguiente(5000);
        assertTrue(Simulacion_FMS_Activity.video_visto);
        assertEquals("Liga Prueba", ((TextView) c.findViewById(R.id.nombre_competicion)).getText().toString());
        ListAdapter compartida = ((ListView) c.findViewById(R.id.listview)).getAdapter();
        // The shared list has 5 rows, one fewer than the standings' 6, and row 1 holds the same
        // champion.
        assertEquals(5, compartida.getCount());
        assertEquals(((ArtistasVictorias) tabla.getItem(1)).artista, ((ArtistasVictorias) compartida.getItem(1)).artista);
    }
}
