/*
 * Shows the community topics in a two-tab pager inside the shared drawer layout: page 0 lists the
 * current topics and page 1 the old ones. onCreate stores the activity in a static field, wires
 * the toolbar, drawer and navigation menu, and then attaches the pager adapter. Each page's
 * fragment passes a flag derived from its index to ActualizarInterfaz_Temas. That method loads the
 * topics on a background thread, builds the list adapter there, and posts it to the UI thread
 * through the static activity. The static field must therefore be set before any page view is
 * created. A tap on a row goes to Comunidad_Temas.AbrirTemaComunidad.
 */
package com.talrorel.rap_trap_free_batallas.gui.comunidad.temas;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Comunidad_Temas;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.domain.Tema_Comunidad;
import com.talrorel.rap_trap_free_batallas.gui.Menu;

import java.util.ArrayList;

/**
 * Community topics: the current ones and the old ones, one tab each. A tap opens the topic's voting
 * screen (tipo 1 or 2) through Comunidad_Temas.AbrirTemaComunidad.
 */
public class Comunidad_TemasComunidad_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Assigned in onCreate and read by the static loader code, which uses it as the adapter
     * context, to post work to the UI thread and to open a topic.
     */
    public static Activity activity;

    public static ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_principal);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // This must happen before the pager builds its fragments, because every background load
        // posts its result through this field.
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

        // Runs again in onResume, so the drawer entries are added on every return to this screen
        // as well as on creation.
        Menu.addMenuItemInNavMenuDrawer(activity);

        // Pager setup has its own try block, so a failure here still lets the block below hide the
        // unused views and set up the banner.
        try {
            mViewPager = findViewById(R.id.container);
            mViewPager.setAdapter(new Temas_PagerAdapter(getSupportFragmentManager()));

            TabLayout tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(mViewPager);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The shared layout also holds a bottom navigation bar and a search bar that this screen
        // hides.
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
        // Back closes an open drawer first and only leaves the screen when the drawer is already
        // closed.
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
     * Has a fixed two pages; position 0 is titled as current topics and any other position as old
     * topics.
     */
    public static class Temas_PagerAdapter extends FragmentPagerAdapter {
        public Temas_PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return Temas_Fragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) return "TEMAS ACTUALES";
            return "TEMAS ANTIGUOS";
        }
    }

    public static class Temas_Fragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        public Temas_Fragment() { }

        /**
         * Keeps the page index in the arguments bundle rather than in a field, so the index
         * survives when the system recreates the fragment through the empty constructor.
         */
        public static Temas_Fragment newInstance(int sectionNumber) {
            Temas_Fragment fragment = new Temas_Fragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
            // Index 0 gives actuales = true; every other index, which here can only be 1, gives
            // the old topics.
            ActualizarInterfaz_Temas(rootView, this.getArguments().getInt(ARG_SECTION_NUMBER) == 0);
            return rootView;
        }
    }

    /**
     * The topics come from varios.json, which the start loads in the background; if they are not
     * there yet, it is read again here.
     */
    private static void ActualizarInterfaz_Temas(final View rootView, final boolean actuales) {
        try {
            final ListView listview = rootView.findViewById(R.id.listview);

            // Loading and filtering run on a plain new thread, and only the view changes are
            // posted back to the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An empty list is read as not yet loaded, so a topic set that is truly
                        // empty triggers a reload each time a page is built.
                        if (DataAccess.temas_comunidad.isEmpty()) DataAccess.Cargar_Varios();

                        final ArrayList<Tema_Comunidad> temas = actuales ? Comunidad_Temas.temas_actuales() : Comunidad_Temas.temas_antiguos();
                        // The adapter is built on the background thread; the UI thread only
                        // attaches it.
                        final Comunidad_Temas.AdapterTemasComunidad adapter = new Comunidad_Temas.AdapterTemasComunidad(activity, temas);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The spinner is hidden only here, so if any step before this
                                    // throws, the page keeps showing it.
                                    rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                    listview.setAdapter(adapter);
                                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // The position indexes the same temas list that the
                                            // adapter was built from, so the tapped row and the
                                            // opened topic match.
                                            Comunidad_Temas.AbrirTemaComunidad(temas.get(position), activity);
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
