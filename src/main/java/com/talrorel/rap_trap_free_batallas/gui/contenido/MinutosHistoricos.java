/*
 * Lists famous minutes and rhymes grouped by year, with one pager tab for each distinct year in
 * DataAccess.minutos_rimas, newest first. onCreate builds the static años list before it attaches
 * the pager. The adapter's page count and titles, and each fragment's year, all read that list by
 * position. Each fragment loads the items for its year on a background thread and posts the
 * adapter to the UI thread through the static activity field. Creating a tab's view also runs
 * Premium's ad check and tab counter.
 */
package com.talrorel.rap_trap_free_batallas.gui.contenido;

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
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Media_MinutosRimas;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.domain.MinutoRima;
import com.talrorel.rap_trap_free_batallas.gui.Menu;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The famous minutes and rhymes of every artist, one tab per year, newest year first.
 */
public class MinutosHistoricos extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set in onCreate; the fragments use it as the adapter context and to reach the UI thread.
     */
    public static Activity activity;
    /**
     * The years that have minutes, newest first; taken when the screen opens.
     */
    static ArrayList<Integer> años = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_principal);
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
        Menu.addMenuItemInNavMenuDrawer(this);

        try{
            // Rebuilt from scratch on each onCreate, so reopening the screen picks up years that
            // have been added to the data since.
            años = new ArrayList<>();
            // The loop walks a copy of the shared list, and contains keeps each year only once.
            // For example, items from 2019, 2021 and 2019 give [2019, 2021], and the reverse sort
            // turns this into [2021, 2019], so tab 0 is the newest year.
            for(MinutoRima m : new ArrayList<>(DataAccess.minutos_rimas))
                if(!años.contains(m.conseguirAño()))
                    años.add(m.conseguirAño());
            Collections.sort(años, Collections.reverseOrder());

            // The pager is attached only after años is filled, because the adapter takes its page
            // count and titles from that list.
            ViewPager mViewPager = findViewById(R.id.container);
            mViewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
            TabLayout tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(mViewPager);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);
            findViewById(R.id.layout_busqueda).setVisibility(View.GONE);
            Premium.ControlarBanner((AdView) findViewById(R.id.adView_banner), true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else
            super.onBackPressed();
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
            // Equals the number of distinct years, so with no minutes there are no tabs.
            return años.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title comes from the year at the same position; with años = [2021, 2019],
            // position 0 gives "Año 2021".
            return "Año " + años.get(position);
        }
    }

    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragment() { }

        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
            try{
                // Runs each time a tab's view is created, so every tab shown goes through the ad
                // check and is counted as a new tab.
                Premium.comprobarMostrarAnuncio(activity);
                Premium.IncrementarNuevaTab();
                final ListView listView = rootView.findViewById(R.id.listview);
                // Maps the page index back to its year through años; the index only matches the
                // year while años keeps the order the adapter used for the titles.
                final int año = años.get(getArguments().getInt(ARG_SECTION_NUMBER));

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // Filtering by year and building the adapter both happen on the worker
                            // thread.
                            final Media_MinutosRimas.AdapterMinutoRimas adapter =
                                    new Media_MinutosRimas.AdapterMinutoRimas(activity, Media_MinutosRimas.minutosRimas(año), true);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        // The spinner is hidden only when the adapter is ready; an
                                        // earlier exception leaves it showing.
                                        rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                        listView.setAdapter(adapter);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }).start();
            }catch (Exception e){
                e.printStackTrace();
            }
            return rootView;
        }
    }
}
