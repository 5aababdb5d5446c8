/*
 * Shows one league's simulated standings without the share row. onCreate builds the drawer,
 * toolbar and banner frame shared by the user screens, hides the tab strip, bottom bar and search
 * area, and gives the pager a single page. That page's fragment reads the static nombre, artistas
 * and temporadaActual when its view is created, so callers must set them before starting the
 * activity; nothing here resets them. The page shows the league name, a fixed competition image
 * fetched by Picasso and the table from Adapter_ClasificacionFMS.
 */
package com.talrorel.rap_trap_free_batallas.gui.usuario;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.squareup.picasso.Picasso;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Datos;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas.adapter.clasificacion.Adapter_ClasificacionFMS;
import com.talrorel.rap_trap_free_batallas.domain.ArtistasVictorias;
import com.talrorel.rap_trap_free_batallas.gui.Menu;

import java.util.ArrayList;

/**
 * The own league's standings as they are shared: the league name over its table, with no share
 * row. Opened only through the rewarded-video gate of Adapter_ClasificacionFMS and
 * Simulacion_FMS_Activity, which set the static inputs first.
 */
public class Simulacion_FMS_Compartir_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the newest instance, set in onCreate; the fragment uses it as the context for Picasso
     * and for the standings adapter.
     */
    public static Activity activity;

    /**
     * Set by Simulacion_FMS_Activity (league name) and by the share row of the standings (the
     * artists in table order and whether it is the current season).
     */
    public static String nombre = "";
    public static ArrayList<ArtistasVictorias> artistas = new ArrayList<>();
    /**
     * Passed unchanged as the third argument of Adapter_ClasificacionFMS; it stays false unless a
     * caller sets it.
     */
    public static boolean temporadaActual = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_principal);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Assigned before the pager adapter is set, because the page's fragment reads this field
        // when it inflates.
        activity = this;

        Premium.comprobarMostrarAnuncio(this);
        Premium.IncrementarNuevaActividad();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match whether the drawer is open or closed.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Fills the drawer with the app's extra entries; onResume calls it again each time the
        // screen comes back.
        Menu.addMenuItemInNavMenuDrawer(activity);

        // A single page, so the tab strip is hidden.
        try {
            ViewPager mViewPager = findViewById(R.id.container);
            mViewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
            findViewById(R.id.tabs).setVisibility(View.GONE);
        } catch (Exception e) {
            // A failure here is only printed, and the frame stays up without its page.
            e.printStackTrace();
        }

        // This is a separate try, so a failure in the pager block above does not stop these views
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
        // Drawer taps go to the shared Menu handler, whose boolean tells the view whether the item
        // was handled.
        return Menu.onNavigationItemSelected(item, this);
    }

    /**
     * There is always exactly one page; the position is handed to the fragment, which does not
     * read it.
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
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "CLASIFICACION";
        }
    }

    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * The section number travels in the arguments bundle, which Android restores when it
         * recreates a fragment.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Android needs this public no-argument constructor to recreate the fragment.
         */
        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated with attachToRoot false, since the pager adds the view to its container
            // itself.
            View rootView = inflater.inflate(R.layout.usuario_simular_fms_historico, container, false);
            try {
                TextView nombre_competicion = rootView.findViewById(R.id.nombre_competicion);
                nombre_competicion.setTypeface(Fuentes.coffee);
                nombre_competicion.setText(nombre);
                // Picasso loads the image in the background and sets it on the view when it
                // arrives.
                Picasso.with(activity).load(Datos.url_server + "media/batallas/competiciones/-1.png").into((ImageView) rootView.findViewById(R.id.foto_competicion));

                // The plain standings constructor: the simulation one would add the share row,
                // which leads back here.
                ListView listView = rootView.findViewById(R.id.listview);
                listView.setAdapter(new Adapter_ClasificacionFMS(activity, artistas, temporadaActual));
            } catch (Exception e) {
                // Any failure is printed, and the partly filled view is still returned as the
                // page.
                e.printStackTrace();
            }
            return rootView;
        }
    }
}
