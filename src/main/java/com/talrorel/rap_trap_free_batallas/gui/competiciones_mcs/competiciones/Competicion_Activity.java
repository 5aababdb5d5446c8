/*
 * Shows one competition as a set of tabs, either whole or narrowed to a country, a season or both.
 * A caller puts the target in the static fields, usually through Abrir. onCreate copies them into
 * per-instance fields, resets them, and builds the secciones list of tab names from that scope.
 * SectionsPagerAdapter makes one PlaceholderFragment per position, and each fragment reads its
 * section name back from the host activity's list by that index. Every tab except COMPETICION
 * builds its list adapter on a background thread and then hands the adapter and its click handler
 * to the UI thread. Rows open a narrowed instance of this screen, an edition or an artist.
 */
package com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterEdiciones;
import com.talrorel.rap_trap_free_batallas.adapter.artistas.AdapterArtistaEstrella;
import com.talrorel.rap_trap_free_batallas.adapter.artistas.AdapterArtistaOrdenCronologico;
import com.talrorel.rap_trap_free_batallas.adapter.artistas.AdapterArtistaVictorias;
import com.talrorel.rap_trap_free_batallas.adapter.competiciones.AdapterCompeticionEstrella;
import com.talrorel.rap_trap_free_batallas.adapter.competiciones.AdapterCompeticionPais;
import com.talrorel.rap_trap_free_batallas.adapter.competiciones.AdapterCompeticionTemporada;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Artistas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones_Ediciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Comunidad_Chat;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.ArtistaEdicionGanada;
import com.talrorel.rap_trap_free_batallas.domain.ArtistasVictorias;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.domain.EdicionesConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.Pais;
import com.talrorel.rap_trap_free_batallas.gui.Menu;

import java.util.ArrayList;

/**
 * Competition page: the competition card with its favourite star, its seasons, the countries of its
 * participants and its artists with their stars, its champions, titles and battle wins. A season or
 * a country opens this same screen again, narrowed to it, and a season lists its editions, which
 * open the edition page.
 */
public class Competicion_Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the instance most recently created or resumed; it is set in both onCreate and
     * onResume.
     */
    public static Activity activity;
    /** Competition to show. The caller sets it before starting the screen. */
    public static Competicion competicion = new Competicion();
    /** Country (null = all) and season (0 = all) for the next launch; onCreate consumes them. */
    public static Pais pais = null;
    public static int año = 0;

    // What this instance shows. Kept per instance, because a season or a country opens another
    // instance on top of this one and the static fields then change.
    Competicion competicion_vista;
    Pais pais_vista;
    int año_vista;
    /**
     * Tab names in display order. The pager's count and titles and each fragment's section all
     * come from this list by position, so it must be complete before the adapter is set in
     * onCreate.
     */
    final ArrayList<String> secciones = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before the superclass creates the window.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_principal);
        activity = this;

        competicion_vista = competicion;
        // Recreated by the system (e.g. a configuration change), it takes its country and season
        // from its saved state: the static fields were consumed by its first onCreate.
        pais_vista = savedInstanceState == null ? pais : savedInstanceState.containsKey("idPais")
                ? FuncionesAuxiliares.conseguir_paises(savedInstanceState.getInt("idPais")) : null;
        // The season is always written to the saved state, so it comes back as saved. A bundle
        // without "idPais" means the instance showed every country, and the country comes back as
        // null.
        año_vista = savedInstanceState == null ? año : savedInstanceState.getInt("año");
        // Resetting the statics means a later launch that sets only the competition shows it
        // whole, not with the scope left over from this launch.
        pais = null;
        año = 0;

        //CONTROL PUBLICIDAD
        Premium.comprobarMostrarAnuncio(this);
        Premium.IncrementarNuevaActividad();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Example: competition "Liga", country "Chile", season 2019 gives the title "Liga Chile
        // 2019"; with a null country and season 0 the title is just "Liga".
        setTitle(competicion_vista.nombre + (pais_vista != null ? " " + pais_vista.nombre : "") + (año_vista != 0 ? " " + año_vista : ""));

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle listens to the drawer so the toolbar icon follows its state, and syncState
        // sets that icon to the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu.addMenuItemInNavMenuDrawer(this);

        //SECCIONES: la competicion entera, un pais o una temporada
        if (año_vista == 0) {
            // Whole competition gives 7 tabs: COMPETICION, TEMPORADAS, PAISES, ARTISTAS,
            // CAMPEONES, TITULOS, BATALLAS GANADAS. Country only gives 4: TEMPORADAS, CAMPEONES,
            // TITULOS, BATALLAS GANADAS.
            if (pais_vista == null) secciones.add("COMPETICION");
            secciones.add("TEMPORADAS");
            if (pais_vista == null) secciones.add("PAISES");
            if (pais_vista == null) secciones.add("ARTISTAS");
            secciones.add("CAMPEONES");
        } else {
            // With a season set, with or without a country, there are 3 tabs: EDICIONES, TITULOS,
            // BATALLAS GANADAS.
            secciones.add("EDICIONES");
        }
        // These last two tabs appear in every scope.
        secciones.add("TITULOS");
        secciones.add("BATALLAS GANADAS");

        // If pager setup throws, the error is only logged and the screen stays up without tabs.
        try {
            ViewPager mViewPager = (ViewPager) findViewById(R.id.container);
            mViewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(mViewPager);
            // Scrollable mode lets up to seven tab titles fit.
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The inflated layout contains a bottom navigation bar and a search area, and this
            // screen hides both.
            findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);
            findViewById(R.id.layout_busqueda).setVisibility(View.GONE);
            Premium.ControlarBanner((AdView) findViewById(R.id.adView_banner), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The country id is written only when a country is set; onCreate reads a missing key as
        // all countries.
        if (pais_vista != null) outState.putInt("idPais", pais_vista.idPais);
        outState.putInt("año", año_vista);
    }

    /** Shares the competition to the chat as content type 1; only logged-in users may. */
    void Compartir() {
        if (UsuarioGeneral.logeado) {
            // Content type 1 with the competition id. The dialog is kept in a static field of
            // Comunidad_Chat before it is shown.
            Comunidad_Chat.EnviarContenidoChat_DialogFragment_2 = Comunidad_Chat.EnviarContenidoChat_DialogFragment.newInstance(this, 1, competicion_vista.idCompeticion);
            Comunidad_Chat.EnviarContenidoChat_DialogFragment_2.show(getSupportFragmentManager(), "");
        } else Toast.makeText(this, "¡DEBES LOGEARTE PARA ENVIAR MENSAJES!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START);
        else super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on resume so the field points back to this instance after a narrowed instance
        // stacked on top is closed.
        activity = this;
        Menu.addMenuItemInNavMenuDrawer(this);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) { return Menu.onNavigationItemSelected(item, Competicion_Activity.this); }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        try {
            // The share menu is inflated only for logged-in users, so the share action exists only
            // for them.
            if (UsuarioGeneral.logeado) {
                final MenuInflater menuInflater = this.getMenuInflater();
                menuInflater.inflate(R.menu.menu_compartir_chat, menu);
                Comunidad_Chat.Comprobar_MostrarMensajeEjemplo(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // Only the share action is handled here; every item still goes on to the superclass.
            if (item.getItemId() == R.id.action_compartir) Compartir();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * FragmentPagerAdapter keeps each fragment by its position, and this adapter takes its count
     * and titles from secciones.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) { super(fm); }

        @Override
        public Fragment getItem(int position) { return PlaceholderFragment.newInstance(position); }

        @Override
        public int getCount() { return secciones.size(); }

        @Override
        public CharSequence getPageTitle(int position) { return secciones.get(position); }
    }

    public static class PlaceholderFragment extends Fragment {

        /**
         * The tab index travels in the fragment arguments, so a fragment the system recreates with
         * the empty constructor still knows its tab.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragment() {
        }

        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The cast assumes the host is this activity; any other host throws here.
            final Competicion_Activity act = (Competicion_Activity) getActivity();
            final Competicion comp = act.competicion_vista;
            final String seccion = act.secciones.get(getArguments().getInt(ARG_SECTION_NUMBER));

            Premium.comprobarMostrarAnuncio(act);
            Premium.IncrementarNuevaTab();

            // The COMPETICION tab is built on the calling thread and has no list.
            if (seccion.equals("COMPETICION")) {
                final View rootView = inflater.inflate(R.layout.competicion_info_competicion, container, false);
                try {
                    // Name, picture and the favourite star, which toggles the competition.
                    AdapterCompeticionEstrella.CargarCompeticion(comp, true, rootView, act);
                    rootView.findViewById(R.id.abrir_compe).setVisibility(View.GONE);

                    Button btnComentar = (Button) rootView.findViewById(R.id.button_compartir_contenido);
                    btnComentar.setTypeface(Fuentes.coffee);
                    btnComentar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) { act.Compartir(); }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return rootView;
            }

            // All other tabs share the list layout with a loading view, which is hidden once the
            // adapter is set or loading fails.
            final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
            final ListView listView = (ListView) rootView.findViewById(R.id.listview);
            // The country and season are copied into locals so the background thread and the click
            // handlers capture this instance's scope.
            final Pais p = act.pais_vista;
            final int a = act.año_vista;

            // The work runs off the UI thread because it can wait and load data; views are touched
            // only inside runOnUiThread.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // The editions of every competition arrive with the full load started at
                        // launch; one that is still missing is asked for on its own.
                        while (Competiciones.competiciones_cargando) Thread.sleep(500);
                        // This runs once the shared loading flag clears. The flag is polled every
                        // 500 ms with no time limit.
                        if (!comp.cargado) DataAccess.Cargar_Competicion(comp.idCompeticion);

                        final BaseAdapter adapter;
                        AdapterView.OnItemClickListener click = null;
                        if (seccion.equals("TEMPORADAS")) {
                            // With a country, only the seasons for that country are listed.
                            final ArrayList<Integer> temporadas = p == null ? comp.AñosDeLaCompeticion() : comp.AñosDeLaCompeticion(p);
                            adapter = new AdapterCompeticionTemporada(act, temporadas, comp, p);
                            click = new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // A season opens a new instance with the same country and that
                                    // season.
                                    Abrir(act, comp, p, temporadas.get(position));
                                }
                            };
                        } else if (seccion.equals("PAISES")) {
                            final ArrayList<Pais> paises = comp.paisesParticipantes();
                            adapter = new AdapterCompeticionPais(act, paises, comp);
                            click = new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // A country opens a new instance for that country with season
                                    // 0, meaning all seasons.
                                    Abrir(act, comp, paises.get(position), 0);
                                }
                            };
                        } else if (seccion.equals("EDICIONES")) {
                            // The season a is nonzero here, because EDICIONES is only added when a
                            // season is set.
                            final ArrayList<EdicionesConjuntas> ediciones = Competiciones_Ediciones.Convertir_Ediciones_Conjuntas_ConTitulosDeRango(
                                    p == null ? comp.EdicionesCompeAñoEspefico(a) : comp.EdicionesCompeAñoEspefico(a, p));
                            adapter = new AdapterEdiciones(act, ediciones);
                            click = new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Header rows carry a negative id and open nothing.
                                    if (ediciones.get(position).edicion.idEdicion > 0)
                                        Competiciones_Ediciones.AbrirEdicion(ediciones.get(position), act);
                                }
                            };
                        } else if (seccion.equals("ARTISTAS")) {
                            // Its artists, the user's favourites first under the "Favoritos"
                            // header row (id -1, which AbrirArtista ignores).
                            final ArrayList<Artista> participantes = new ArrayList<>();
                            // Participants are gathered from every edition with repeats kept, and
                            // the repeats are left for ConseguirArtistas_SinRepeticion.
                            for (Edicion e : comp.ediciones) participantes.addAll(e.participantes());
                            // The favourites are copied so retainAll below does not change the
                            // list that artistasFavoritos returned.
                            final ArrayList<Artista> lista = new ArrayList<>(Artistas.artistasFavoritos());
                            lista.retainAll(participantes);
                            // Example: favourites A and C with participants A, B, A give [-1, A,
                            // A, B, A] before the de-duplicating call. The header row is added
                            // only when at least one favourite takes part.
                            if (!lista.isEmpty()) lista.add(0, new Artista(-1));
                            lista.addAll(participantes);
                            final ArrayList<Artista> artistas = Artistas.ConseguirArtistas_SinRepeticion(lista);
                            adapter = new AdapterArtistaEstrella(act, artistas);
                            click = new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Artistas.AbrirArtista(artistas.get(position), act);
                                }
                            };
                        } else if (seccion.equals("CAMPEONES")) {
                            // Champions are listed by ordenCronologico, limited to the country
                            // when one is set; this tab exists only when the season is 0.
                            final ArrayList<ArtistaEdicionGanada> campeones = p == null ? comp.ordenCronologico() : comp.ordenCronologico(p);
                            adapter = new AdapterArtistaOrdenCronologico(act, campeones);
                            click = new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Artistas.AbrirArtista(campeones.get(position).artista, act);
                                }
                            };
                        } else {
                            final ArrayList<ArtistasVictorias> victorias;
                            // Without a country, the season overload receives a as it is, so the
                            // whole competition calls ganadoresEdiciones(0). With a country and
                            // season 0 the country overload is used; otherwise both country and
                            // season are passed. The battle branch below picks its overload the
                            // same way.
                            if (seccion.equals("TITULOS"))
                                victorias = p == null ? comp.ganadoresEdiciones(a) : a == 0 ? comp.ganadoresEdiciones(p) : comp.ganadoresEdiciones(p, a);
                            else
                                victorias = p == null ? comp.ganadoresBatallas(a) : a == 0 ? comp.ganadoresBatallas(p) : comp.ganadoresBatallas(p, a);
                            adapter = new AdapterArtistaVictorias(act, victorias);
                            click = new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Artistas.AbrirArtista(victorias.get(position).artista, act);
                                }
                            };
                        }

                        // click is assigned inside the branches, so it is copied to a final local
                        // before the UI-thread runnable can capture it.
                        final AdapterView.OnItemClickListener listener = click;
                        act.runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    // The loading view is hidden before the adapter is attached.
                                    rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                    listView.setAdapter(adapter);
                                    listView.setOnItemClickListener(listener);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On failure only the loading view is hidden, and the list stays empty.
                        act.runOnUiThread(new Runnable() {
                            public void run() {
                                rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }).start();

            // The view is returned at once; the list is filled in later by the background thread.
            return rootView;
        }
    }

    /** Opens this screen again for the competition narrowed to a country and/or a season. */
    static void Abrir(Activity act, Competicion comp, Pais p, int temporada) {
        // The new instance reads these fields in its own onCreate, while the calling instance
        // keeps its own scope fields. Example: in the Chile seasons tab, tapping 2019 calls
        // Abrir(act, comp, Chile, 2019), which opens EDICIONES, TITULOS and BATALLAS GANADAS
        // titled with " Chile 2019".
        competicion = comp;
        pais = p;
        año = temporada;
        // No intent flags are set, so the new instance stacks on top of the current one and back
        // returns to it.
        act.startActivity(new Intent(act, Competicion_Activity.class));
    }
}
