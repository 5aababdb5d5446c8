/*
 * Builds one simulation page for each FMS edition that still has battles to play. onCreate
 * collects each active edition's next jornada into the static jornadas list, and the pager adapter
 * turns that list into tabs. Each page's fragment starts a worker thread that builds the battle
 * and standings adapters from copies of the jornada's battles and of the table before it, then
 * posts them to the lists. The thread keeps polling the battle adapter's cambios flag, and each
 * change rebuilds and reposts the standings. The loop ends once the activity is destroyed or the
 * fragment's view changes.
 */
package com.talrorel.rap_trap_free_batallas.gui.usuario;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas._propiedades.Utility;
import com.talrorel.rap_trap_free_batallas.adapter.clasificacion.Adapter_ClasificacionFMS;
import com.talrorel.rap_trap_free_batallas.adapter.fms.AdapterBatalla_Simulacion;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.FMS;
import com.talrorel.rap_trap_free_batallas.domain.ArtistasVictorias;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.Edicion_FMS;
import com.talrorel.rap_trap_free_batallas.domain.Jornada;
import com.talrorel.rap_trap_free_batallas.gui.Menu;
import com.talrorel.rap_trap_free_batallas.gui._cargando.Carga_Mantenimiento_Activity;

import java.util.ArrayList;

/**
 * The user's jornada simulations: one tab for the coming jornada of each FMS league still running
 * (the international one aside). Each tab lets the user pick the result of every battle and shows
 * the standings that would follow, from the table going into that jornada.
 */
public class Simulacion_Jornada_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the newest instance. Each page's worker thread copies it once into activity_, so that
     * thread's loop and posts stay on the activity it started with.
     */
    public static Activity activity;

    /**
     * Filled on each onCreate from the FMS data already loaded at start.
     */
    public static ArrayList<Jornada> jornadas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_principal);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity = this;

        Premium.comprobarMostrarAnuncio(this);
        Premium.IncrementarNuevaActividad();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu.addMenuItemInNavMenuDrawer(activity);

        try {
            // Only jornadas with battles to simulate: an edition whose battles have all been
            // played gives an empty Jornada.
            jornadas = new ArrayList<>();
            // EdicionesActivas(false) yields the editions considered, and each adds at most one
            // tab, its proximaJornada. For example, three active editions with one fully played
            // give two tabs.
            for (Edicion_FMS edicion : FMS.EdicionesActivas(false)) {
                Jornada jornada = edicion.proximaJornada();
                if (jornada.batallas.size() > 0) jornadas.add(jornada);
            }

            ViewPager mViewPager = findViewById(R.id.container);
            // Set only after jornadas is filled, because getCount and getPageTitle read the static
            // list.
            mViewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));

            TabLayout tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(mViewPager);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            // With one jornada the single page needs no tabs. With none, getCount still gives one
            // page, the message page, also without tabs.
            if (jornadas.size() < 2) tabLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is a separate try, so a failure while building the pages does not stop these views
        // from being hidden.
        try {
            findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);
            findViewById(R.id.layout_busqueda).setVisibility(View.GONE);
            Premium.ControlarBanner((AdView) findViewById(R.id.adView_banner), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only when the drawer is closed does the screen itself
        // go back.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Menu.addMenuItemInNavMenuDrawer(this);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return Menu.onNavigationItemSelected(item, this);
    }

    /**
     * One page per coming jornada, or a single message page when there is none.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Math.max keeps one page when the list is empty, and onCreateView turns that page
            // into the message screen.
            return Math.max(1, jornadas.size());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                // On the message page jornadas.get throws and the title falls back to an empty
                // string. Otherwise the title joins FMS, the country name in capitals and the
                // jornada's name.
                Jornada jornada = jornadas.get(position);
                return "FMS " + jornada.edicion_fms.fms_competicion.pais.nombre.toUpperCase() + " " + jornada.Nombre();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * The page view currently shown by this fragment; its polling thread ends once it changes.
         */
        private volatile View vistaActual;

        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        public PlaceholderFragment() {
        }

        @Override
        public void onDestroyView() {
            // Clearing the field makes it differ from the rootView the worker compared against, so
            // the polling loop leaves at its next check. Because the field is volatile, the worker
            // thread sees this write.
            vistaActual = null;
            super.onDestroyView();
        }

        /**
         * The jornada "Simular" section of FMS_Edicion_Jornada_Activity: the battles with their
         * result buttons over the standings, which are rebuilt whenever a result changes.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The section number picks the jornada. A number at or past the list size means there
            // is nothing to simulate, so a message view is returned and no thread starts.
            int position = getArguments().getInt(ARG_SECTION_NUMBER);
            if (position >= jornadas.size())
                return Carga_Mantenimiento_Activity.Conseguir_PantallaMensaje(inflater, container, "No hay jornadas por disputar para simular", "Simular jornada");

            final Jornada jornada = jornadas.get(position);
            final View rootView = inflater.inflate(R.layout.usuario_simular_jornada_fms, container, false);
            // Recorded before the thread starts, so the loop's first check already matches its own
            // view.
            vistaActual = rootView;
            try {
                final ListView listview_batallas = rootView.findViewById(R.id.listview_batallas);
                final ListView listview_clasificacion = rootView.findViewById(R.id.listview_clasificacion);

                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // The battle list is copied, so the simulation adapter holds its own
                            // list rather than the jornada's.
                            ArrayList<Batalla_FMS> batallas = new ArrayList<>(jornada.batallas);
                            // The simulation adapter and the first standings share one copy of
                            // the table going into the jornada.
                            ArrayList<ArtistasVictorias> clasificacion = new ArrayList<>(jornada.edicion_fms.conseguirClasificacion_PreviaJornada(jornada));

                            // Both adapters are built on the worker thread. Only attaching them to
                            // the lists is posted to the main thread, where views must be touched.
                            final AdapterBatalla_Simulacion adapterBatallas = new AdapterBatalla_Simulacion(activity, batallas, clasificacion);
                            final Adapter_ClasificacionFMS adapterClasificacionFMS = new Adapter_ClasificacionFMS(activity, clasificacion, true);
                            // Captured once, so a newer instance reassigning the static field does
                            // not redirect this page's loop.
                            final Activity activity_ = activity;

                            activity_.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        listview_batallas.setAdapter(adapterBatallas);
                                        listview_clasificacion.setAdapter(adapterClasificacionFMS);
                                        // Heights are fitted after setAdapter, since Utility
                                        // measures the rows the adapter supplies.
                                        Utility.setListViewHeightBasedOnChildren(listview_batallas);
                                        Utility.setListViewHeightBasedOnChildren(listview_clasificacion);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            // Polls the results every 300 ms while this page view lives; a change
                            // rebuilds the standings.
                            while (!activity_.isDestroyed() && vistaActual == rootView) {
                                // The thread sleeps only when cambios is false. When it is set,
                                // the next standings are taken from
                                // adapterBatallas.clasificacion() without a pause.
                                if (!adapterBatallas.cambios) {
                                    Thread.sleep(300);
                                } else {
                                    // A fresh adapter is built each time instead of updating the
                                    // old one, and the posted runnable captures it as fms.
                                    final Adapter_ClasificacionFMS fms = new Adapter_ClasificacionFMS(activity_, adapterBatallas.clasificacion(), true);
                                    activity_.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                listview_clasificacion.setAdapter(fms);
                                                // The battle list is refitted too, together with the
                                                // new standings.
                                                Utility.setListViewHeightBasedOnChildren(listview_batallas);
                                                Utility.setListViewHeightBasedOnChildren(listview_clasificacion);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rootView;
        }
    }
}
