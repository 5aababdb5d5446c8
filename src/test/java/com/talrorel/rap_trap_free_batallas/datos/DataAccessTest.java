/*
 * Checks that a full load from the server started by AppTestSupport.servidor() links every object
 * to its owner and gives the same dates on every load. cargar runs the DataAccess constructor and
 * Cargar_Competiciones_Completo, then takes a snapshot of the date of each edition, jornada and
 * news item. The test loads once and walks competitions, editions, battles, FMS editions, jornadas
 * and FMS battles, checking each back reference by identity. Then it loads three more times and
 * compares each snapshot with the first.
 */
package com.talrorel.rap_trap_free_batallas.datos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talrorel.rap_trap_free_batallas.AppTestSupport;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.domain.Batalla;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion_FMS;
import com.talrorel.rap_trap_free_batallas.domain.Jornada;
import com.talrorel.rap_trap_free_batallas.domain.Noticia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** The first loads (six threads at once, then the full competitions) from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DataAccessTest {

    /**
     * Keys carry a prefix per kind, so edition 5 and jornada 5 become e5 and j5 and don't
     * overwrite each other; two items of one kind with the same id would keep only the last date.
     */
    private static Map<String, Date> cargar() {
        new DataAccess();
        DataAccess.Cargar_Competiciones_Completo();
        Map<String, Date> fechas = new HashMap<>();
        for (Edicion e : DataAccess.ediciones) fechas.put("e" + e.idEdicion, e.fecha);
        for (Jornada j : DataAccess.jornadas) fechas.put("j" + j.idJornada, j.fecha);
        for (Noticia n : DataAccess.noticias) fechas.put("n" + n.idNoticia, n.date);
        return fechas;
    }

    @Test
    public void cargaDatosEnlazadosConFechasEstables() {
        AppTestSupport.servidor();
        Map<String, Date> primera = cargar();

        // The load must yield at least ten artists and some news before the link checks are worth
        // running.
        assertTrue(DataAccess.artistas.size() >= 10);
        assertFalse(DataAccess.noticias.isEmpty());
        int ganadas = 0;
        for (Competicion c : DataAccess.competiciones) {
            for (Edicion e : c.ediciones) {
                // assertSame checks identity, so an edition that points at an equal but separate
                // Competicion copy fails.
                assertSame(c, e.competicion);
                for (Batalla b : e.batallas) {
                    assertSame(e, b.edicion);
                    assertFalse(b.participantes.isEmpty());
                    // ganadas is increased in the loop header, so it ends as the number of winners
                    // checked across all battles.
                    for (int i = 0; i < b.ganador.size(); i++, ganadas++)
                        assertTrue(b.participantes.contains(b.ganador.get(i)));
                }
            }
        }
        // This guards against the loops passing only because no battle had a winner.
        assertTrue("battles with winners", ganadas > 0);

        assertFalse(DataAccess.ediciones_fms.isEmpty());
        int batallasFms = 0;
        for (Edicion_FMS ed : DataAccess.ediciones_fms)
            for (Jornada j : ed.jornadas) {
                assertSame(ed, j.edicion_fms);
                for (Batalla_FMS b : j.batallas) { assertSame(j, b.jornada); batallasFms++; }
            }
        // Same guard for the FMS side: at least one battle must have been checked against its
        // jornada.
        assertTrue(batallasFms > 0);

        // Every date lies near today (within four years: a 29 February seed goes back to the last leap year), and the
        // same on every load: the loader threads no longer share one parser.
        Calendar c = Calendar.getInstance();
        int año = c.get(Calendar.YEAR);
        // Three more full loads; each must produce the same keys and the same date for each key,
        // and every year may differ from the current year by at most 4, so a gap of 4 passes and a
        // gap of 5 fails.
        for (int vez = 0; vez < 3; vez++) {
            Map<String, Date> otra = cargar();
            assertEquals(primera.keySet(), otra.keySet());
            for (Map.Entry<String, Date> f : otra.entrySet()) {
                assertEquals(f.getKey(), primera.get(f.getKey()), f.getValue());
                c.setTime(f.getValue());
                assertTrue(f.getKey() + " " + f.getValue(), Math.abs(c.get(Calendar.YEAR) - año) <= 4);
            }
        }
    }
}
