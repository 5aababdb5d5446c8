/*
 * Builds a three-tab pager (BATALLAS, CANCIONES, FREESTYLE) in which each page runs one Resultados
 * search with the static filters and shows the result in a list. Each page starts a background
 * thread that polls every 500 ms while Competiciones.competiciones_cargando is true. It then
 * builds its adapter off the UI thread and attaches it on the UI thread. Only the battles tab
 * reacts to taps: it hands the tapped BatallasConjuntas to Batalla_Dentro_Activity through that
 * screen's static field. The filters are read when each page is created, so they must be set
 * before this screen is started.
 */
package com.talrorel.rap_trap_free_batallas.gui.buscar_random;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.talrorel.rap_trap_free_batallas.adapter.AdapterBatallas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Media_Canciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Media_Freestyles;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Resultados;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;
import com.talrorel.rap_trap_free_batallas.gui.Menu;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones.Batalla_Dentro_Activity;

import java.util.ArrayList;

/**
 * Results of the content search: the battles, songs and freestyles of the chosen artists within
 * the chosen years, one tab each. Buscador_Contenido_Activity sets the filters below first.
 */
public class Resultados_Busqueda_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set in onCreate. The pages use it as the context for ads, adapters and starting activities,
     * so they act on the latest instance rather than on their own host.
     */
    static Activity activity;
    /** First and last year, both included. */
    public static int year1, year2;
    /** Every one of them must take part. */
    public static ArrayList<Artista> artistas = new ArrayList<>();
    /** Kinds of content to look for. */
    public static boolean batalla, batalla_fms, batalla_ami, canciones, freestyle;

    /**
     * Tab titles. The array length is the page count, and index i is the section number given to
     * page i: 0 battles, 1 songs, 2 freestyles.
     */
    static final String[] secciones = {"BATALLAS", "CANCIONES", "FREESTYLE"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_principal);
        activity = this;
        Premium.comprobarMostrarAnuncio(this);
        Premium.IncrementarNuevaActividad();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The drawer's menu items are added here and again in onResume.
        Menu.addMenuItemInNavMenuDrawer(activity);

        ViewPager mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        try {
            // A missing view throws here; the exception is only logged, and any later steps in
            // this block, including the banner, are skipped.
            findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);
            findViewById(R.id.layout_busqueda).setVisibility(View.GONE);
            Premium.ControlarBanner((AdView) findViewById(R.id.adView_banner), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class PlaceholderFragment extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragment() {
        }

        /**
         * The position goes through the arguments bundle rather than a field, so the page keeps
         * its section number when the framework recreates the fragment.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Premium.comprobarMostrarAnuncio(activity);
            Premium.IncrementarNuevaTab();

            final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
            final ListView listView = (ListView) rootView.findViewById(R.id.listview);
            // Chooses the search below: 0 battles, 1 songs, and any other value freestyles.
            final int position = getArguments().getInt(ARG_SECTION_NUMBER);

            // The search runs over the whole dataset, so it waits for the load and stays off the
            // UI thread.
            new Thread(new Runnable() {
                public void run() {
                    // The whole body is guarded, so a failed search or an interrupted sleep is
                    // only logged and the spinner stays visible.
                    try {
                        while (Competiciones.competiciones_cargando) Thread.sleep(500);

                        final BaseAdapter adapter;
                        // Declared outside the branches so that the tap listener of the battles
                        // tab can index the same list the adapter was built from.
                        final ArrayList<BatallasConjuntas> batallas = new ArrayList<>();
                        // Only the battles search uses the three battle flags; the songs and
                        // freestyles searches each receive just their own flag plus the artists
                        // and years.
                        if (position == 0) {
                            batallas.addAll(Resultados.ConseguirBatallas(artistas, batalla, batalla_fms, batalla_ami, year1, year2));
                            adapter = new AdapterBatallas(activity, batallas);
                        } else if (position == 1)
                            adapter = new Media_Canciones.AdapterCancion(activity, Resultados.ConseguirCanciones(artistas, canciones, year1, year2), true);
                        else
                            adapter = new Media_Freestyles.AdapterFreestyle(activity, Resultados.ConseguirFreestyles(artistas, freestyle, year1, year2), true);

                        // Views may only be touched on the UI thread, so the adapter is built on
                        // the worker and only attached here.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                    listView.setAdapter(adapter);
                                    // Only the battles page gets a click listener; song and
                                    // freestyle rows are not tappable from this screen.
                                    if (position == 0)
                                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                                                // The index i comes from the same batallas list that
                                                // backs the adapter, so the row and the opened
                                                // battle always match.
                                                Batalla_Dentro_Activity.batallaConjunta = batallas.get(i);
                                                activity.startActivity(new Intent(activity, Batalla_Dentro_Activity.class));
                                            }
                                        });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

            return rootView;
        }
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A fresh fragment for each position. FragmentPagerAdapter calls this only when it has
            // no stored fragment for that position.
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return secciones.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return secciones[position];
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only when the drawer is already closed does it leave
        // the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START);
        else super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-adds the drawer's menu items each time the screen comes back to the front.
        Menu.addMenuItemInNavMenuDrawer(this);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Drawer items are handled by the shared Menu class, with this screen as the context.
        return Menu.onNavigationItemSelected(item, Resultados_Busqueda_Activity.this);
    }
}
