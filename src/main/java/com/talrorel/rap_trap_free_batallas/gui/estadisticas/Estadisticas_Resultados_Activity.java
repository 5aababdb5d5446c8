/*
 * Shows the win and loss counts for the current statistics filters, inside the shared main layout
 * with its toolbar and drawer. A one-page ViewPager hosts a single fragment. That fragment runs
 * Estadisticas.Calcular() on a worker thread, reads the static victorias and derrotas, and writes
 * them on the UI thread through the static activity field. The tab strip, bottom bar and search
 * bar of the shared layout are hidden.
 */
package com.talrorel.rap_trap_free_batallas.gui.estadisticas;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Estadisticas;
import com.talrorel.rap_trap_free_batallas.gui.Menu;

/**
 * Results of the statistics search: the wins and losses that Estadisticas.Calcular() counts for
 * the filters Estadisticas_Activity left in the Estadisticas static fields.
 */
public class Estadisticas_Resultados_Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The fragment posts its results to the UI thread through this field, so it has to be assigned
     * in onCreate before the pager creates the fragment.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_principal);
        activity = this;

        Premium.comprobarMostrarAnuncio(activity);
        Premium.IncrementarNuevaActividad();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle ties the toolbar's drawer button to the drawer. syncState makes the icon
        // match the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The drawer menu items are added here and again in onResume, so they are rebuilt each
        // time the screen comes back.
        Menu.addMenuItemInNavMenuDrawer(activity);

        ViewPager mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));

        try {
            // One page only, so no tab strip; no bottom bar or search bar on this screen.
            findViewById(R.id.tabs).setVisibility(View.GONE);
            findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);
            findViewById(R.id.layout_busqueda).setVisibility(View.GONE);
            Premium.ControlarBanner((AdView) findViewById(R.id.adView_banner), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first. The screen is left only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START);
        else super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        Menu.addMenuItemInNavMenuDrawer(this);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Drawer item handling is left entirely to Menu, with this screen as the origin.
        return Menu.onNavigationItemSelected(item, Estadisticas_Resultados_Activity.this);
    }

    /**
     * The public no-argument constructor lets the framework recreate the fragment. It takes no
     * arguments because the filters live in Estadisticas' static fields.
     */
    public static class PlaceholderFragment extends Fragment {

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.estadisticas_resultados, container, false);
            final TextView victorias = (TextView) rootView.findViewById(R.id.victorias);
            final TextView derrotas = (TextView) rootView.findViewById(R.id.derrotas);
            victorias.setTypeface(Fuentes.hardcore_poster);
            derrotas.setTypeface(Fuentes.hardcore_poster);

            // The count goes over every battle, so it runs off the UI thread.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Estadisticas.Calcular();
                        // The counts are copied into finals right after Calcular on the worker
                        // thread. The UI runnable can only capture them this way, and it shows
                        // that snapshot.
                        final int v = Estadisticas.victorias, d = Estadisticas.derrotas;
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                // The spinner is hidden only on success. If Calcular throws, the
                                // exception is printed and the loading view stays.
                                rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                victorias.setText("VICTORIAS: " + v);
                                derrotas.setText("DERROTAS: " + d);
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

    /**
     * getCount is 1, so getItem is only asked for position 0. Each call builds a fresh fragment.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) { super(fm); }

        @Override
        public Fragment getItem(int position) { return new PlaceholderFragment(); }

        @Override
        public int getCount() { return 1; }

        /**
         * The title is empty because the tab strip is hidden in onCreate.
         */
        @Override
        public CharSequence getPageTitle(int position) { return ""; }
    }
}
