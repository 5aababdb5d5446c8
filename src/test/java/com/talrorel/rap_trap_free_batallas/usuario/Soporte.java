package com.talrorel.rap_trap_free_batallas.usuario;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talrorel.rap_trap_free_batallas.AppTestSupport;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.gui._cargando.MainComprobandoVersion_Activity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the account and simulation tests share: the app started as it starts, a new account, pages and next screens. */
class Soporte {

    /** Starts the app from its launcher (version check, data load) unless its data is already here. */
    static void arrancar() {
        AppTestSupport.servidor();
        if (DataAccess.artistas.isEmpty()) {
            Robolectric.buildActivity(MainComprobandoVersion_Activity.class).setup();
            assertTrue(intent(60000) != null);
            assertTrue(AppTestSupport.esperar(() -> !Competiciones.competiciones_cargando, 60000));
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    /** A new account registered on the stand-in and logged in with the app's own calls; never premium. */
    static String cuentaNueva() {
        String nick = "u" + (System.nanoTime() % 1000000000L);
        assertTrue(UsuarioGeneral.RegistrarUsuario(nick, nick + "@correo.example", "", "secreto1", "secreto1").equals("0"));
        assertTrue(UsuarioGeneral.LogearUsuario(nick, "secreto1") == 0);
        UsuarioGeneral.InformacionUsuario();
        UsuarioGeneral.logeado = true;
        assertTrue(!Premium.Comprado);
        return nick;
    }

    /** The next screen the app asked for, not opened; null if none comes. */
    static Intent intent(long ms) {
        final Intent[] i = new Intent[1];
        AppTestSupport.esperar(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, ms);
        return i[0];
    }

    /** Shows page n of a screen's pager and returns that page's view. */
    static View pagina(AppCompatActivity a, int n) {
        ((ViewPager) a.findViewById(R.id.container)).setCurrentItem(n, false);
        final View[] v = new View[1];
        AppTestSupport.esperar(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                if (f.getArguments() != null && f.getArguments().getInt("section_number", -1) == n && f.getView() != null)
                    v[0] = f.getView();
            return v[0] != null;
        }, 10000);
        return v[0];
    }
}
