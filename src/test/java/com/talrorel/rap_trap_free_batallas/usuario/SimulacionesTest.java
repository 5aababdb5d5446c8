/*
 * Robolectric tests that start the app through Soporte with a new logged-in account and then drive
 * two simulation screens. The first reads the first battle of the coming jornada and its standings
 * table, clicks a result on that battle's row, and checks the points of both rappers. The second
 * goes from the user panel to the edition picker, checks that a cleared year filter lists every
 * edition again, and opens edition 101. It then clicks winners round by round until the battle
 * with idBatalla 1 has one, reading the bracket battles' fields through reflection.
 */
package com.talrorel.rap_trap_free_batallas.usuario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talrorel.rap_trap_free_batallas.AppTestSupport;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.ArtistasVictorias;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.EdicionesConjuntas;
import com.talrorel.rap_trap_free_batallas.gui.usuario.Simulacion_Edicion_Activity;
import com.talrorel.rap_trap_free_batallas.gui.usuario.Simulacion_Edicion_Crearla_Activity;
import com.talrorel.rap_trap_free_batallas.gui.usuario.Simulacion_Jornada_Activity;
import com.talrorel.rap_trap_free_batallas.gui.usuario.Usuario_Activity;

import com.talrorel.rap_trap_free_batallas.gui.usuario.Simulacion_Edicion_Activity.GrupoArtistas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** The coming jornada simulated result by result, and an event bracket filled to its champion. */
@RunWith(RobolectricTestRunner.class)
public class SimulacionesTest {

    @Before
    public void setUp() {
        // Soporte.arrancar loads the app's data only while DataAccess.artistas is empty, then
        // drains every pending started activity, so each test begins with no leftover screen
        // requests before an account is made.
        Soporte.arrancar();
        Soporte.cuentaNueva();
    }

    /**
     * Scans every row and matches by idArtista rather than by object, returning that row's
     * victorias; rows with a null artista are skipped, and an artist not found fails the test.
     */
    private static int puntos(ListAdapter tabla, Artista artista) {
        for (int i = 0; i < tabla.getCount(); i++) {
            ArtistasVictorias av = (ArtistasVictorias) tabla.getItem(i);
            if (av.artista != null && av.artista.getIdArtista() == artista.getIdArtista()) return av.victorias;
        }
        throw new AssertionError(artista.nombre_artistico + " no está en la tabla");
    }

    /** A field of the screen's own (private) bracket battle. */
    private static Object campo(Object o, String nombre) throws Exception {
        // getField looks up public fields only, inherited ones included; callers cast the boxed
        // value they get back.
        Field f = o.getClass().getField(nombre);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void simularLaProximaJornadaCambiaLaClasificacion() {
        Simulacion_Jornada_Activity a = Robolectric.buildActivity(Simulacion_Jornada_Activity.class).setup().get();
        // the seeded league with a coming jornada; the finished and international ones give none
        assertEquals(1, Simulacion_Jornada_Activity.jornadas.size());
        View p = Soporte.pagina(a, 0);
        ListView batallas = p.findViewById(R.id.listview_batallas), tabla = p.findViewById(R.id.listview_clasificacion);
        // The battle list gets its adapter after setup returns, so the test polls for it before
        // reading rows.
        assertTrue(AppTestSupport.esperar(() -> batallas.getAdapter() != null, 10000));
        assertEquals(Simulacion_Jornada_Activity.jornadas.get(0).batallas.size(), batallas.getAdapter().getCount());

        Batalla_FMS b = (Batalla_FMS) batallas.getAdapter().getItem(0);
        ListAdapter antes = tabla.getAdapter();
        // Points are taken before the click so that the change can be checked afterwards.
        int ganador = puntos(antes, b.ganador), perdedor = puntos(antes, b.perdedor);
        // getView builds a new row for position 0, and its resultado2 button is clicked; with 5
        // and 3 points before, the checks below expect 7 for the winner and 4 for the loser.
        batallas.getAdapter().getView(0, null, batallas).findViewById(R.id.resultado2).performClick();
        // The comparison is by identity, so it holds only once the screen sets a new adapter on
        // the table.
        assertTrue(AppTestSupport.esperar(() -> tabla.getAdapter() != antes, 5000));
        assertEquals(ganador + 2, puntos(tabla.getAdapter(), b.ganador));
        assertEquals(perdedor + 1, puntos(tabla.getAdapter(), b.perdedor));
    }

    @Test
    public void simularEventoDesdeElPanelHastaElCampeon() throws Exception {
        // The static modo is set before the activity is built, so the panel reads it during setup.
        Usuario_Activity.modo = 0;
        Usuario_Activity u = Robolectric.buildActivity(Usuario_Activity.class).setup().get();
        assertTrue(AppTestSupport.esperar(() -> u.findViewById(R.id.button_simular_competicion) != null, 20000));
        u.findViewById(R.id.button_simular_competicion).performClick();
        Simulacion_Edicion_Crearla_Activity c = (Simulacion_Edicion_Crearla_Activity) AppTestSupport.siguiente(5000);
        ListView ediciones = Soporte.pagina(c, 0).findViewById(R.id.listview);
        // The unfiltered count is kept as the reference for the cleared filter.
        int todas = ediciones.getAdapter().getCount();
        // a year typed and then wiped out lists every edition again
        EditText year = Soporte.pagina(c, 0).findViewById(R.id.input_year);
        year.setText("2");
        year.setText("");
        assertEquals(todas, ediciones.getAdapter().getCount());
        int elegida = 0;
        // a played one-against-one edition (a coming one has no battles to draw its bracket from)
        while (((EdicionesConjuntas) ediciones.getAdapter().getItem(elegida)).edicion.idEdicion != 101) elegida++;
        // The click passes a null view, with elegida as both position and id.
        ediciones.performItemClick(null, elegida, elegida);
        assertNotNull(AppTestSupport.siguiente(5000));
        assertTrue(AppTestSupport.esperar(() -> Simulacion_Edicion_Activity.adapter != null, 20000));

        // round by round, as the rows are shown: the first side of every battle with both sides wins
        ListAdapter cuadro = Simulacion_Edicion_Activity.adapter;
        Object fin = null;
        // A winner set in one pass can fill a side of a later battle, which this pass or a
        // following one then decides; six passes over all rows are allowed.
        for (int ronda = 0; ronda < 6; ronda++)
            for (int i = 0; i < cuadro.getCount(); i++) {
                Object b = cuadro.getItem(i);
                // Rows whose idBatalla is zero or below take no click.
                if ((int) campo(b, "idBatalla") <= 0) continue;
                // The battle with idBatalla 1 is kept for the final check.
                if ((int) campo(b, "idBatalla") == 1) fin = b;
                View fila = cuadro.getView(i, null, Simulacion_Edicion_Activity.listView);
                List<?> lados = (List<?>) campo(b, "participantes");
                // The first side is chosen unless it has no artists, in which case the second side
                // wins.
                if (lados.size() == 2 && ((GrupoArtistas) campo(b, "ganador")).artistas.isEmpty())
                    fila.findViewById(((GrupoArtistas) lados.get(0)).artistas.isEmpty() ? R.id.ganador_2 : R.id.ganador_1).performClick();
            }
        assertNotNull(fin);
        // The check passes only if the final's winner has a first artist with a positive id.
        assertTrue(((GrupoArtistas) campo(fin, "ganador")).artistas.get(0).getIdArtista() > 0);
    }
}
