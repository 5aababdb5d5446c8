package com.talrorel.rap_trap_free_batallas.fms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talrorel.rap_trap_free_batallas.AppTestSupport;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.FMS;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.FMS_Encuestas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.FMS_Ranking;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares;
import com.talrorel.rap_trap_free_batallas.domain.ArtistasVictorias;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.Edicion_FMS;
import com.talrorel.rap_trap_free_batallas.domain.Jornada;
import com.talrorel.rap_trap_free_batallas.gui._cargando.MainComprobandoVersion_Activity;
import com.talrorel.rap_trap_free_batallas.gui.comunidad.Comunidad_Activity;
import com.talrorel.rap_trap_free_batallas.gui.fms.FMS_Activity;
import com.talrorel.rap_trap_free_batallas.gui.fms.FMS_Clasificaciones_Activity;
import com.talrorel.rap_trap_free_batallas.gui.fms.FMS_Datos_Generales_Activity;
import com.talrorel.rap_trap_free_batallas.gui.fms.FMS_Edicion_Activity;
import com.talrorel.rap_trap_free_batallas.gui.fms.FMS_Edicion_Internacional_Activity;
import com.talrorel.rap_trap_free_batallas.gui.fms.FMS_Edicion_Jornada_Activity;
import com.talrorel.rap_trap_free_batallas.gui.fms.FMS_RankingAscenso_Activity;
import com.talrorel.rap_trap_free_batallas.gui.fms.FMS_RankingAscenso_Concreto_Activity;
import com.talrorel.rap_trap_free_batallas.gui.usuario.Encuestas_Activity;
import com.talrorel.rap_trap_free_batallas.gui.usuario.Usuario_Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The FMS hub and everything it leads to, on the stand-in server's season (league 21, international 22). */
@RunWith(RobolectricTestRunner.class)
public class FMSTest {

    @Before
    public void arrancar() {
        AppTestSupport.servidor();
        if (DataAccess.artistas.isEmpty()) {
            Robolectric.buildActivity(MainComprobandoVersion_Activity.class).setup();
            // The launcher starts the home screen once the preload is in, with the full competitions load under way.
            assertTrue(AppTestSupport.esperar(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null, 60000));
            assertTrue(AppTestSupport.esperar(() -> !Competiciones.competiciones_cargando, 60000));
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        UsuarioGeneral.logeado = false;
    }

    private final List<ActivityController<? extends Activity>> abiertas = new ArrayList<>();

    /** Screens share static state (e.g. the jornada page's sections), so each test closes what it opened. */
    @After
    public void cerrar() {
        for (ActivityController<? extends Activity> c : abiertas) c.pause().stop().destroy();
    }

    private <T extends Activity> T abrir(Class<T> c, Intent i) {
        ActivityController<T> a = Robolectric.buildActivity(c, i).setup();
        abiertas.add(a);
        shadowOf(Looper.getMainLooper()).idle();
        return a.get();
    }

    /** The next screen the app starts, opened as the system would. */
    @SuppressWarnings("unchecked")
    private Activity siguiente() {
        final Intent[] i = new Intent[1];
        AppTestSupport.esperar(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
        assertNotNull(i[0]);
        try {
            return abrir((Class<? extends Activity>) Class.forName(i[0].getComponent().getClassName()), i[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    // ---- helpers ----

    /** The FMS tab, reached from another tab screen's bottom bar. */
    private FMS_Activity hub() {
        Comunidad_Activity c = abrir(Comunidad_Activity.class, null);
        ((BottomNavigationView) c.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.action_fms);
        return (FMS_Activity) siguiente();
    }

    /** Page n of a screen's main pager, once its fragment has a view. */
    private static View pagina(AppCompatActivity a, int n) {
        ((ViewPager) a.findViewById(R.id.container)).setCurrentItem(n);
        final View[] v = new View[1];
        AppTestSupport.esperar(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                if (f.getView() != null && (f.getArguments() == null || f.getArguments().getInt("section_number", -1) == n))
                    v[0] = f.getView();
            return v[0] != null;
        }, 10000);
        return v[0];
    }

    /** The page whose tab title is the given one. */
    private static View pagina(AppCompatActivity a, String titulo) {
        ViewPager p = a.findViewById(R.id.container);
        for (int i = 0; i < p.getAdapter().getCount(); i++)
            if (titulo.equalsIgnoreCase(String.valueOf(p.getAdapter().getPageTitle(i)))) return pagina(a, i);
        throw new AssertionError("no tab " + titulo);
    }

    /** The list with that id in a view, once its adapter has at least n rows. */
    private static ListView lista(View raiz, int id, int n) {
        ListView l = raiz.findViewById(id);
        assertTrue(AppTestSupport.esperar(() -> l.getAdapter() != null && l.getAdapter().getCount() >= n, 15000));
        return l;
    }

    private static void pulsar(ListView l, int pos) {
        l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T buscar(View v, Class<T> c) {
        if (c.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = buscar(((ViewGroup) v).getChildAt(i), c);
                if (t != null) return t;
            }
        return null;
    }

    private static Jornada jornada(int id) {
        return FuncionesAuxiliares.conseguir_jornadas(id);
    }

    private static String texto(View fila, int id) {
        return ((TextView) fila.findViewById(id)).getText().toString();
    }

    /** A new stand-in account, logged in with the app's own calls. */
    private static int cuenta() {
        String nick = "f" + (System.nanoTime() % 100000000L);
        assertEquals("0", UsuarioGeneral.RegistrarUsuario(nick, nick + "@correo.example", "", "secreto1", "secreto1"));
        assertEquals(0, UsuarioGeneral.LogearUsuario(nick, "secreto1"));
        UsuarioGeneral.logeado = true;
        return UsuarioGeneral.idUsuario;
    }

    private Encuestas_Activity encuestas() {
        Usuario_Activity.modo = 0;
        Usuario_Activity u = abrir(Usuario_Activity.class, null);
        assertTrue(AppTestSupport.esperar(() -> u.findViewById(R.id.button_encuestas_fms) != null, 20000));
        u.findViewById(R.id.button_encuestas_fms).performClick();
        return (Encuestas_Activity) siguiente();
    }

    // ---- one test a feature ----

    /** Bottom bar → FMS hub → the league season in play opens its season page. */
    @Test
    public void hubAbreLaTemporada() {
        FMS_Activity hub = hub();
        ListView l = lista(pagina(hub, 0), R.id.listview, 2);
        int liga = FMS.EdicionesActivas(true).indexOf(new Edicion_FMS(21));
        pulsar(l, liga);
        assertTrue(siguiente() instanceof FMS_Edicion_Activity);
        assertEquals(21, FMS_Edicion_Activity.edicion_fms.idEdicion);
    }

    /** The hub's buttons open the historic standings and the general figures. */
    @Test
    public void clasificacionesYDatosGenerales() {
        FMS_Activity hub = hub();
        pagina(hub, 0).findViewById(R.id.button_clasificaciones).performClick();
        FMS_Clasificaciones_Activity c = (FMS_Clasificaciones_Activity) siguiente();
        ListAdapter tabla = lista(pagina(c, 0), R.id.listview, 7).getAdapter();
        assertEquals("MC Alfa", ((ArtistasVictorias) tabla.getItem(1)).artista.nombre_artistico);

        pagina(hub, 0).findViewById(R.id.button_datos_generales).performClick();
        FMS_Datos_Generales_Activity d = (FMS_Datos_Generales_Activity) siguiente();
        assertTrue(lista(pagina(d, 0), R.id.listview, 1).getAdapter().getCount() >= 1);
        ViewPager p = d.findViewById(R.id.container);
        assertEquals("BATALLAS DISPUTADAS: 12", p.getAdapter().getPageTitle(1));
        assertEquals(12, lista(pagina(d, 1), R.id.listview, 12).getAdapter().getCount());
    }

    /** The season page draws the standings evolution, one line per MC over the played jornadas. */
    @Test
    public void temporadaDibujaLaEvolucion() {
        FMS_Activity.AbrirEdicionFMS(FuncionesAuxiliares.conseguir_ediciones_fms(21), hub());
        FMS_Edicion_Activity e = (FMS_Edicion_Activity) siguiente();
        View grafica = pagina(e, "EVOLUCION GRAFICA");
        assertTrue(AppTestSupport.esperar(() -> buscar(grafica, LineChart.class) != null, 10000));
        LineData[] datos = new LineData[1]; // what the page's builder hands its chart
        FMS_Edicion_Activity.EvolucionGraficaClasificacion(new LineChart(e) {
            @Override
            public void setData(LineData lineData) {
                datos[0] = lineData;
            }
        }, e);
        List<ILineDataSet> lineas = datos[0].getDataSets();
        assertEquals(6, lineas.size());
        for (ILineDataSet linea : lineas)
            if (linea.getLabel().equals("MC Alfa"))
                assertEquals(1f, linea.getEntries().get(3).getY(), 0f); // leader after jornada 4
    }

    /** A recent jornada from the hub opens on top of its season; the live refresh reloads its battles. */
    @Test
    public void jornadaEnVivo() {
        FMS_Activity hub = hub();
        // The local copy loses its battles; the Encuestas section fetches fms_jornada.php first.
        jornada(34).batallas.clear();
        pulsar(lista(pagina(hub, 1), R.id.listview, 1), 0);
        FMS_Edicion_Jornada_Activity j = (FMS_Edicion_Jornada_Activity) siguiente(); // on top of its season
        assertEquals(FMS_Edicion_Activity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(34, FMS_Edicion_Jornada_Activity.jornada.idJornada);
        assertEquals(3, lista(pagina(j, "Encuestas"), R.id.listview, 3).getAdapter().getCount());
        assertEquals(3, jornada(34).batallas.size());
    }

    /** The account panel's polls; a logged-in vote is stored and counted at once. */
    @Test
    public void votoDeEncuesta() {
        int usuario = cuenta();
        Encuestas_Activity e = encuestas();
        ListView l = lista(e.findViewById(android.R.id.content), R.id.listview, 3);
        Batalla_FMS b = (Batalla_FMS) l.getAdapter().getItem(0);
        View fila = l.getAdapter().getView(0, null, l);
        fila.findViewById(R.id.resultado2).performClick(); // the first MC wins, with replica
        fila.findViewById(R.id.votar).performClick();
        assertTrue(AppTestSupport.esperar(() -> "Encuesta enviada!".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("100.00%", texto(fila, R.id.encuesta_resultado2));
        FMS_Encuestas.CargarEncuestas();
        boolean guardado = false;
        for (FMS_Encuestas.Encuesta v : FMS_Encuestas.encuestas)
            guardado |= v.idBatallaFMS == b.idBatalla_FMS && v.idUsuario == usuario && v.idArtista == b.ganador.getIdArtista() && v.replica;
        assertTrue(guardado);
    }

    /** Simulating the coming jornada recomputes the table; changing a result replaces, not adds. */
    @Test
    public void simulacionRecalculaLaTabla() {
        Jornada j5 = jornada(35);
        FMS_Edicion_Jornada_Activity.jornada = j5;
        FMS_Edicion_Jornada_Activity j = abrir(FMS_Edicion_Jornada_Activity.class, null);
        View sim = pagina(j, "Simular");
        ListView batallas = lista(sim, R.id.listview_batallas, 3);
        ListView tabla = lista(sim, R.id.listview_clasificacion, 7);
        View fila = batallas.getAdapter().getView(0, null, batallas); // MC Alfa (10) vs MC Bravo (8)
        final ListAdapter antes = tabla.getAdapter();
        fila.findViewById(R.id.resultado1).performClick();
        assertTrue(AppTestSupport.esperar(() -> tabla.getAdapter() != antes, 5000));
        assertEquals(13, ((ArtistasVictorias) tabla.getAdapter().getItem(1)).victorias);
        final ListAdapter despues = tabla.getAdapter();
        fila.findViewById(R.id.resultado4).performClick(); // MC Bravo wins instead
        assertTrue(AppTestSupport.esperar(() -> tabla.getAdapter() != despues, 5000));
        ArtistasVictorias primero = (ArtistasVictorias) tabla.getAdapter().getItem(1);
        assertEquals("MC Bravo", primero.artista.nombre_artistico);
        assertEquals(11, primero.victorias);
        assertEquals(10, ((ArtistasVictorias) tabla.getAdapter().getItem(2)).victorias);
    }

    /** The international season in play opens its own screen with its four qualified MCs. */
    @Test
    public void edicionInternacional() {
        FMS_Activity hub = hub();
        ListView l = lista(pagina(hub, 0), R.id.listview, 2);
        pulsar(l, FMS.EdicionesActivas(true).indexOf(new Edicion_FMS(22)));
        FMS_Edicion_Internacional_Activity i = (FMS_Edicion_Internacional_Activity) siguiente();
        assertEquals(22, FMS_Edicion_Internacional_Activity.edicion_fms.idEdicion);
        GridView clasificados = pagina(i, "CLASIFICADOS").findViewById(R.id.gridview);
        assertTrue(AppTestSupport.esperar(() -> clasificados.getAdapter() != null && clasificados.getAdapter().getCount() == 4, 10000));
    }

    /** The rankings list from the hub, and one ranking's table. */
    @Test
    public void rankingDeAscenso() {
        FMS_Activity hub = hub();
        pagina(hub, 0).findViewById(R.id.button_ranking_ascenso).performClick();
        FMS_RankingAscenso_Activity r = (FMS_RankingAscenso_Activity) siguiente();
        ListView l = lista(r.findViewById(android.R.id.content), R.id.listview, 1);
        assertEquals("Ranking de Ascenso FMS ESPAÑA", texto(l.getAdapter().getView(0, null, l), R.id.competicion));
        pulsar(l, 0);
        FMS_RankingAscenso_Concreto_Activity c = (FMS_RankingAscenso_Concreto_Activity) siguiente();
        assertEquals(1, FMS_RankingAscenso_Concreto_Activity.ranking_fms.id);
        // It opens on the MCs not yet in that league (ids 1-6 are): 7, 8 and 14 scored in the ranked editions.
        ListAdapter tabla = lista(pagina(c, 0), R.id.listview, 3).getAdapter();
        assertEquals(3, tabla.getCount());
        for (int i = 0; i < 3; i++)
            assertTrue(((FMS_Ranking.RankingArtista) tabla.getItem(i)).artista.getIdArtista() > 6);
    }

    // ---- the rules the features rest on ----

    /** League points: 3 a win, 2/1 when it went to replica, 0 a loss; ties broken by the judges' points. */
    @Test
    public void clasificacionPuntosYDesempate() {
        ArrayList<ArtistasVictorias> t = FMS.ClasificacionGeneral(FuncionesAuxiliares.conseguir_ediciones_fms(21).año);
        int[] ids = new int[6], puntos = new int[6];
        for (int i = 0; i < 6; i++) { ids[i] = t.get(i).artista.getIdArtista(); puntos[i] = t.get(i).victorias; }
        assertEquals("[1, 2, 4, 5]", java.util.Arrays.toString(java.util.Arrays.copyOf(ids, 4)));
        assertEquals("[10, 8, 7, 5, 3, 3]", java.util.Arrays.toString(puntos));
        assertTrue(t.get(4).puntosSecundarios >= t.get(5).puntosSecundarios);
        assertEquals(2, t.get(2).rep); // MC Delta won twice at replica
    }

    /** Ranking points: place points of the edition's rank, finished editions only, regionals summed. */
    @Test
    public void puntosDelRanking() {
        FMS_Ranking.Ranking r = FMS_Ranking.ListaDeRankings().get(0);
        ArrayList<FMS_Ranking.RankingArtista> tabla = FMS_Ranking.ConseguirRankingArtistas(r);
        FMS_Ranking.RankingArtista primero = tabla.get(0);
        assertEquals("MC Alfa", primero.artista.nombre_artistico);
        assertEquals(1000, primero.puntos(r.suman_las_regionales)); // champion of the national final (rank 1)
        int eco = -1; // quarter-finalist of the final + regional champion, summed
        for (FMS_Ranking.RankingArtista ra : tabla) if (ra.artista.getIdArtista() == 5) eco = ra.puntos(r.suman_las_regionales);
        assertEquals(250 + 300, eco);
    }

    /** Poll percentages: one share per vote, split by MC and replica; voting needs login. */
    @Test
    public void porcentajesDeEncuestaYLogin() {
        Batalla_FMS b = FMS.BatallasPendientes().get(1);
        FMS_Encuestas.encuestas.clear();
        for (int i = 0; i < 4; i++) {
            FMS_Encuestas.Encuesta v = new FMS_Encuestas.Encuesta();
            v.idBatallaFMS = b.idBatalla_FMS;
            v.idArtista = (i < 3 ? b.ganador : b.perdedor).getIdArtista();
            v.replica = i == 1;
            FMS_Encuestas.encuestas.add(v);
        }
        assertEquals("[50.00%, 25.00%, 0.00%, 25.00%]", FMS_Encuestas.Resultados(b).toString());

        UsuarioGeneral.logeado = false; // a guest sees the polls (no account panel) but cannot vote
        Encuestas_Activity e = abrir(Encuestas_Activity.class, null);
        ListView l = lista(e.findViewById(android.R.id.content), R.id.listview, 3);
        View fila = l.getAdapter().getView(2, null, l);
        fila.findViewById(R.id.resultado1).performClick();
        fila.findViewById(R.id.votar).performClick();
        assertEquals("No puedes votar si no estas logeado!", ShadowToast.getTextOfLatestToast());
    }
}
