package com.talrorel.rap_trap_free_batallas.datos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.talrorel.rap_trap_free_batallas.AppTestSupport;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.genericos.EnviarDatos_Genericos_Ubicacion_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A new location's country spinner lists the loaded countries by name, so a position picks the right one. */
@RunWith(RobolectricTestRunner.class)
public class PaisesOrdenadosTest {

    @Test
    public void paisesPorNombre() {
        AppTestSupport.servidor();
        new DataAccess();
        Spinner spinner = Robolectric.buildActivity(EnviarDatos_Genericos_Ubicacion_Activity.class).setup().get()
                .findViewById(R.id.spinner_pais);
        assertEquals(DataAccess.paises.size(), spinner.getAdapter().getCount());
        assertTrue(spinner.getAdapter().getCount() > 2);
        for (int i = 1; i < spinner.getAdapter().getCount(); i++) {
            String antes = spinner.getAdapter().getItem(i - 1).toString(), ahora = spinner.getAdapter().getItem(i).toString();
            assertTrue(antes + " / " + ahora, antes.compareToIgnoreCase(ahora) <= 0);
        }
    }
}
