/*
 * Shows the polls for pending FMS battles on a single-page pager, with tabs, bottom bar and search
 * area hidden. onCreate sets up the toolbar and drawer and stores the instance in a static field
 * that the fragment uses. The fragment loads every poll vote and then the pending battles on a
 * background thread, in that order. It builds the adapter there and attaches it on the UI thread.
 * No list-level click handling is added; the rows are left entirely to the adapter.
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

import com.google.android.material.navigation.NavigationView;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.FMS;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.FMS_Encuestas;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.gui.Menu;

import java.util.ArrayList;

/**
 * The polls of the coming FMS battles: predict the winner, with or without replica, and see what
 * the community predicted. The adapter checks the login before a vote is sent.
 */
public class Encuestas_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static reference to the latest instance, set in onCreate before the pager creates the
     * fragment that reads it.
     */
    public static Activity activity;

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
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu.addMenuItemInNavMenuDrawer(activity);

        try{
            ViewPager mViewPager = findViewById(R.id.container);
            mViewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
            // A single page, so no tab strip.
            findViewById(R.id.tabs).setVisibility(View.GONE);

            // The shared layout also holds a bottom bar and a search area, and this screen hides
            // both.
            findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);
            findViewById(R.id.layout_busqueda).setVisibility(View.GONE);
            Premium.ControlarBanner(findViewById(R.id.adView_banner), true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; back only leaves the activity when it is closed.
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
        // Repeated on every resume as well as in onCreate.
        Menu.addMenuItemInNavMenuDrawer(this);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Drawer item handling is delegated to Menu with this activity.
        return Menu.onNavigationItemSelected(item, this);
    }

    public static class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position is ignored because the single page always shows the polls.
            return new PlaceholderFragment();
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

    public static class PlaceholderFragment extends Fragment {
        public PlaceholderFragment() { }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Premium.IncrementarNuevaTab();
            Premium.comprobarMostrarAnuncio(activity);

            // attachToRoot is false because the ViewPager adds the view itself.
            final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
            final ListView listView = rootView.findViewById(R.id.listview);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        // Every vote of every user; the adapter finds the user's own and the percentages.
                        FMS_Encuestas.CargarEncuestas();
                        // Runs after CargarEncuestas, so the votes are already loaded when the
                        // adapter is built from the pending battles.
                        final ArrayList<Batalla_FMS> batallas = FMS.BatallasPendientes();
                        // The adapter is built off the UI thread; only attaching it to the
                        // ListView happens on the UI thread.
                        final FMS_Encuestas.AdapterBatalla_Encuesta adapter = new FMS_Encuestas.AdapterBatalla_Encuesta(activity, batallas);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                    // No item click listener is set here; any voting interaction
                                    // comes from the rows the adapter builds.
                                    listView.setAdapter(adapter);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }catch (Exception e){
                        // If loading the votes or the battles throws, the error is only printed
                        // and the page stays on its loading view.
                        e.printStackTrace();
                    }
                }
            }).start();

            return rootView;
        }
    }
}
