/*
 * Hosts the Novedades tab with the bottom navigation bar, showing two pages: featured
 * notifications and the battle of the day. onCreate stores the instance and the bottom bar in
 * static fields, sets up the toolbar, drawer and tabbed ViewPager, and hides the search area. Each
 * page's fragment loads its data on a background thread and fills its ListView on the UI thread.
 * Row taps are handed to Novedades.AbrirNotificacion or
 * Competiciones_Ediciones_Batallas.AbrirBatalla. Bottom-bar and drawer taps are delegated to Menu,
 * and onResume reselects this tab on the bar each time the screen returns.
 */
package com.talrorel.rap_trap_free_batallas.gui.novedades;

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
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterBatallas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones_Ediciones_Batallas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Novedades;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;
import com.talrorel.rap_trap_free_batallas.gui.Menu;

import java.util.ArrayList;

/**
 * "Novedades" tab of the bottom bar: the featured notifications, each opening its content, and the
 * battle of the day.
 */
public class Novedades_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static reference to the latest instance, read by the fragments and by the bottom-bar
     * listener.
     */
    public static Activity activity;

    /**
     * Static, assigned in onCreate; onResume reads it to mark the Novedades item as selected.
     */
    public static BottomNavigationView navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_principal);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Before the Menu calls and onResume's setSelectedItemId, which compare against it.
        activity = this;

        Premium.comprobarMostrarAnuncio(this);
        // Unlike the other screens in this document, this one calls IncrementarNuevaTab in
        // onCreate rather than IncrementarNuevaActividad.
        Premium.IncrementarNuevaTab();
        Premium.Comprobar_MostrarDialogoJGR(activity, getSupportFragmentManager());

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

        // The pager and tabs have their own try block, so a failure there does not stop the bottom
        // bar from being set up below.
        try{
            ViewPager mViewPager = findViewById(R.id.container);
            mViewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
            TabLayout tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(mViewPager);
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            navigation = findViewById(R.id.bottom_navigation_view);
            // mOnNavigationItemSelectedListener is an instance field initialiser, which runs
            // during construction, so it is already assigned when onCreate reaches this line.
            navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

            // The banner view is cast to AdView before being passed to ControlarBanner.
            Premium.ControlarBanner((AdView) findViewById(R.id.adView_banner), true);

            //Ocultar booton de buscar
            findViewById(R.id.layout_busqueda).setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; only with it closed does back leave the activity.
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
        // setSelectedItemId behaves like a tap on that item, so the bottom-bar listener also fires
        // and Menu gets action_novedades with the static activity.
        navigation.setSelectedItemId(R.id.action_novedades);
    }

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
            // The position becomes the fragment argument that chooses which list the page loads.
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is titled NOVEDADES and every other position BATALLA DEL DÍA.
            return position == 0 ? "NOVEDADES" : "BATALLA DEL DÍA";
        }
    }

    /**
     * Page 0 lists the featured notifications, page 1 the battle of the day. Both are fetched off
     * the UI thread.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * Key under which newInstance stores the page number in the fragment's arguments.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragment() { }

        /**
         * The page number is kept in the arguments Bundle, so it survives the framework recreating
         * the fragment with the empty constructor.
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
            // Inflated before the try block, so a view is returned even if the rest of the setup
            // throws.
            final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
            try{
                Premium.comprobarMostrarAnuncio(activity);
                Premium.IncrementarNuevaTab();

                final int position = getArguments().getInt(ARG_SECTION_NUMBER);
                final ListView listView = rootView.findViewById(R.id.listview);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // Page 0 loads notifications; any other page number loads the battle
                            // of the day.
                            if(position == 0){
                                final ArrayList<Novedades.Notificacion> notificaciones = Novedades.NotificacionesDestacas();
                                // Views may only be touched on the UI thread, so the loaded list
                                // is posted there.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try{
                                            rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                            listView.setAdapter(new Novedades.Adapter_Notificacion(activity, notificaciones));
                                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                    // The tapped position indexes the same list the
                                                    // adapter was built from. Opening the notification
                                                    // is left to Novedades along with the activity.
                                                    Novedades.AbrirNotificacion(notificaciones.get(i), activity);
                                                }
                                            });
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }else{
                                // The result's inner batalla is read next, so the call is expected
                                // to return an object rather than null.
                                final BatallasConjuntas batalla = Novedades.Conseguir_BatallaDestacada_DelDia();
                                // Without a battle of the day the result is an empty battle: nothing to list.
                                final ArrayList<BatallasConjuntas> batallas = batalla.batalla.idBatalla != 0 ?
                                        batalla.toArrayList() : new ArrayList<BatallasConjuntas>();
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try{
                                            rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                            // When there is no battle of the day, the list is
                                            // empty, so the adapter shows no rows and no tap can
                                            // reach the click handler.
                                            listView.setAdapter(new AdapterBatallas(activity, batallas));
                                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                    Competiciones_Ediciones_Batallas.AbrirBatalla(batallas.get(i), activity);
                                                }
                                            });
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }catch (Exception e){
                            // A failure in either fetch is only printed: the UI-thread block never
                            // runs and the loading view stays on screen.
                            e.printStackTrace();
                        }
                    }
                }).start();
            }catch (Exception e){
                // Catches failures in the setup before the thread starts, such as missing
                // arguments; the already-inflated view is still returned.
                e.printStackTrace();
            }
            return rootView;
        }
    }

    //Listener de la barra de navegación inferior
    public BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Bottom-bar taps are delegated to Menu with the static activity, not with the
            // listener's enclosing instance.
            return Menu.OnNavigationItemSelectedListener(item, activity);
        }
    };
}
