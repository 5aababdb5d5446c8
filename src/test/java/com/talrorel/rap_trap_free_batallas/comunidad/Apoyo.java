package com.talrorel.rap_trap_free_batallas.comunidad;

import static com.talrorel.rap_trap_free_batallas.AppTestSupport.lista;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talrorel.rap_trap_free_batallas.AppTestSupport;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Comunidad_Chat;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Social;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Predicate;

/** What the community tests share: the app's data loaded as it starts, accounts, pages, list rows and next screens. */
class Apoyo {

    static final long ESPERA = 20000;

    /** Starts the app from its launcher (version check, data load) unless its data is already here. */
    static void arrancar() {
        AppTestSupport.arrancar();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    /** A new account on the stand-in, registered with the app's own call. */
    static String registrar() {
        String nick = "c" + (System.nanoTime() % 1000000000L);
        assertEquals("0", UsuarioGeneral.RegistrarUsuario(nick, nick + "@correo.example", "", "secreto1", "secreto1"));
        return nick;
    }

    /** Logs in with the app's own calls; the friends/groups caches belong to the account that filled them. */
    static int entrar(String nick) {
        assertEquals(0, UsuarioGeneral.LogearUsuario(nick, "secreto1"));
        UsuarioGeneral.InformacionUsuario();
        UsuarioGeneral.logeado = true;
        Social.amigos.clear();
        Social.usuarios_cargados.clear();
        Social.gruposAmigos.clear();
        return UsuarioGeneral.idUsuario;
    }

    /** Makes two new accounts friends through the app's request calls; leaves the first one logged in. */
    static int[] amigos(String a, String b) {
        int idB = entrar(b), idA = entrar(a);
        assertTrue(Social.EnviarSolicitud(new Social.Usuario(idB)));
        entrar(b);
        assertTrue(Social.ResponderSolicitud(new Social.Usuario(idA), true));
        entrar(a);
        return new int[]{idA, idB};
    }

    static <T extends Activity> T abrir(Class<T> c) {
        T a = Robolectric.buildActivity(c).setup().get();
        AppTestSupport.esperar(() -> false, 300);
        return a;
    }

    static AppCompatActivity siguiente() {
        Activity a = AppTestSupport.siguiente(ESPERA);
        assertNotNull("no screen opened", a);
        return (AppCompatActivity) a;
    }

    /** Shows page n of a screen's pager and returns that page's view. */
    static View pagina(AppCompatActivity a, int n) {
        ((ViewPager) a.findViewById(R.id.container)).setCurrentItem(n, false);
        View[] v = new View[1];
        assertTrue("page " + n, AppTestSupport.esperar(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                if (f.getArguments() != null && f.getArguments().getInt("section_number", -1) == n && f.getView() != null) v[0] = f.getView();
            return v[0] != null;
        }, ESPERA));
        return v[0];
    }

    static Object item(View raiz, Predicate<Object> fila) {
        AdapterView<?> l = lista(raiz, fila);
        return l.getAdapter().getItem((Integer) l.getTag(R.id.listview));
    }

    static void tocar(View raiz, Predicate<Object> fila) {
        AdapterView<?> l = lista(raiz, fila);
        int p = (Integer) l.getTag(R.id.listview);
        l.performItemClick(null, p, p);
        AppTestSupport.esperar(() -> false, 200);
    }

    static Predicate<Object> usuario(String nick) { return o -> o instanceof Social.Usuario && nick.equals(((Social.Usuario) o).nick); }

    static Predicate<Object> grupo(String nombre) { return o -> o instanceof Social.GrupoAmigos && nombre.equals(((Social.GrupoAmigos) o).nombre); }

    static Predicate<Object> mensaje(String texto) { return o -> o instanceof Comunidad_Chat.Mensaje && texto.equals(((Comunidad_Chat.Mensaje) o).mensaje); }

    /** Types a text in a chat page and sends it. */
    static void escribir(View pagina, String texto) {
        ((EditText) pagina.findViewById(R.id.input_text)).setText(texto);
        pagina.findViewById(R.id.enviar).performClick();
    }

    /** Picks a nick from an autocomplete field's suggestions, as its drop-down list does. */
    static void elegir(AutoCompleteTextView campo, String nick) {
        ListView desplegable = new ListView(campo.getContext());
        assertTrue(AppTestSupport.esperar(() -> campo.getAdapter() != null, ESPERA));
        desplegable.setAdapter(campo.getAdapter());
        AdapterView<?> l = lista(desplegable, usuario(nick));
        int p = (Integer) l.getTag(R.id.listview);
        campo.getOnItemClickListener().onItemClick(desplegable, null, p, p);
    }
}
