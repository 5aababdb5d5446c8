/*
 * Backs the FMS tab of the bottom bar with a four-page ViewPager: seasons in play plus three
 * buttons to other FMS screens, the latest jornadas, the coming jornadas, and all started seasons.
 * Each page fetches its list from FMS on a worker thread, then sets the adapter and tap handler on
 * the UI thread through the static activity. A tapped season goes through AbrirEdicionFMS, which
 * chooses the international or league screen and hands the season over in that screen's static
 * fields. A tapped jornada goes to Competiciones_Ediciones.AbrirEdicion. The static fields hold
 * the latest instance's pager, adapter and bottom bar, and they are replaced on each onCreate.
 */
package com.talrorel.rap_trap_free_batallas.gui.fms;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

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
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterEdiciones;
import com.talrorel.rap_trap_free_batallas.adapter.fms.Adapter_EdicionFMS;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones_Ediciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.FMS;
import com.talrorel.rap_trap_free_batallas.domain.Edicion_FMS;
import com.talrorel.rap_trap_free_batallas.domain.EdicionesConjuntas;
import com.talrorel.rap_trap_free_batallas.gui.Menu;

import java.util.ArrayList;

/**
 * The FMS tab of the bottom bar: the seasons in play (with the way to the standings, the general
 * data and the promotion rankings), the recent and coming jornadas, and every started season.
 */
public class FMS_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /** Menu compares it with the current screen, so it must be set before the bottom bar is wired. */
    public static Activity activity;

    public static SectionsPagerAdapter mSectionsPagerAdapter;
    public static ViewPager mViewPager;
    public static BottomNavigationView navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_principal);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity = this;

        Premium.comprobarMostrarAnuncio(this);
        // Each creation of this screen is counted as a new tab rather than a new activity.
        Premium.IncrementarNuevaTab();
        Premium.Comprobar_MostrarDialogoJGR(activity, getSupportFragmentManager());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The drawer items are added now and refreshed in onResume.
        Menu.addMenuItemInNavMenuDrawer(activity);

        try{
            // If anything in this block throws, the pager and tabs stay unset, but the bottom bar
            // below is still wired in its own try.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
            mViewPager = findViewById(R.id.container);
            mViewPager.setAdapter(mSectionsPagerAdapter);

            TabLayout tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(mViewPager);
            // The mode is scrollable because the four titles are too long to fit side by side.
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            navigation = findViewById(R.id.bottom_navigation_view);
            // The listener is an instance field, so it already exists when onCreate runs.
            navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

            // The banner is set up in the same try as the bottom bar. A failure here also skips
            // hiding the search bar.
            Premium.ControlarBanner((AdView) findViewById(R.id.adView_banner), true);

            findViewById(R.id.layout_busqueda).setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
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
        // activity is already this screen, so re-marking the tab starts nothing.
        navigation.setSelectedItemId(R.id.action_fms);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Drawer items are handled by Menu with this instance as the origin.
        return Menu.onNavigationItemSelected(item, this);
    }

    public BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Passes the static activity, not the listener's own instance. Menu compares it with
            // the screen to open.
            return Menu.OnNavigationItemSelectedListener(item, activity);
        }
    };

    /**
     * Opens a season (also AbrirEdicion's modo 2) the way a jornada is opened: the international
     * one (competition 0) on its own screen, a league on FMS_Edicion_Activity at TOTAL (idJornada 0).
     */
    public static void AbrirEdicionFMS(Edicion_FMS edicion, Activity activity){
        try{
            Toast.makeText(activity, edicion.nombre(), Toast.LENGTH_SHORT).show();
            // Competition id 0 selects the international screen. Any other id is treated as a
            // league.
            if(edicion.fms_competicion.idFMS_Competicion == 0){
                // Both static fields are set before startActivity because the target screen reads
                // them once it is created.
                FMS_Edicion_Internacional_Activity.edicion_fms = edicion;
                FMS_Edicion_Internacional_Activity.idJornada = 0;
                activity.startActivity(new Intent(activity, FMS_Edicion_Internacional_Activity.class));
            } else {
                FMS_Edicion_Activity.edicion_fms = edicion;
                FMS_Edicion_Activity.idJornada = 0;
                activity.startActivity(new Intent(activity, FMS_Edicion_Activity.class));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Toasts the given text and starts the given screen class from the static activity. Any
     * failure is only printed.
     */
    public static void Abrir(Class<?> pantalla, String texto){
        try{
            Toast.makeText(activity, texto, Toast.LENGTH_SHORT).show();
            activity.startActivity(new Intent(activity, pantalla));
        }catch (Exception e){
            e.printStackTrace();
        }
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
            // The count must match the four titles below and the four cases in
            // PlaceholderFragment.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) return "FMS";
            if (position == 1) return "ULTIMAS JORNADAS";
            if (position == 2) return "PROXIMAS JORNADAS";
            if (position == 3) return "TEMPORADAS";
            // Reached only for a position outside 0 to 3, which getCount never produces.
            return "";
        }
    }

    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragment() { }

        /**
         * The page index goes in the arguments Bundle, which the framework restores when it
         * recreates the fragment.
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
            // Each page view that is built counts as a new tab and may show an ad.
            Premium.IncrementarNuevaTab();
            Premium.comprobarMostrarAnuncio(activity);

            final int seccion = getArguments().getInt(ARG_SECTION_NUMBER);
            // Page 0 uses the layout with the three buttons. Pages 1 to 3 use the plain list
            // layout. Both layouts must contain the listview and loading views used below.
            final View rootView = inflater.inflate(seccion == 0 ? R.layout.fms_inicio : R.layout.fragment_listview, container, false);

            try{
                final ListView listView = rootView.findViewById(R.id.listview);

                if (seccion == 0) {
                    Button clasificaciones = rootView.findViewById(R.id.button_clasificaciones);
                    Button datos_generales = rootView.findViewById(R.id.button_datos_generales);
                    Button ranking = rootView.findViewById(R.id.button_ranking_ascenso);
                    clasificaciones.setTypeface(Fuentes.coffee);
                    datos_generales.setTypeface(Fuentes.coffee);
                    ranking.setTypeface(Fuentes.coffee);
                    clasificaciones.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) { Abrir(FMS_Clasificaciones_Activity.class, "Clasificaciones FMS"); }
                    });
                    datos_generales.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) { Abrir(FMS_Datos_Generales_Activity.class, "Datos generales FMS"); }
                    });
                    ranking.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) { Abrir(FMS_RankingAscenso_Activity.class, "Ranking de ascenso FMS"); }
                    });
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // Seasons in play and all started seasons open the season page;
                            // jornadas open through AbrirEdicion, which adds the jornada page.
                            final boolean son_jornadas = seccion == 1 || seccion == 2;
                            // Page 1, the latest jornadas, asks ListaDeJornadas for 0, and page 2,
                            // the coming jornadas, asks for 1. For pages 0 and 3 this list stays
                            // null.
                            final ArrayList<EdicionesConjuntas> jornadas = son_jornadas ? FMS.ListaDeJornadas(seccion == 1 ? 0 : 1) : null;
                            // Exactly one of the two lists is fetched: page 0 gets
                            // EdicionesActivas(true), page 3 gets EdicionesEmpezadas(true). This
                            // keeps the click handler's branch in step with the adapter's data.
                            final ArrayList<Edicion_FMS> ediciones = son_jornadas ? null : seccion == 0 ? FMS.EdicionesActivas(true) : FMS.EdicionesEmpezadas(true);

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        // The spinner is removed only after the fetch has
                                        // succeeded. If the fetch throws, the page keeps showing
                                        // loading.
                                        rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                        if (son_jornadas) listView.setAdapter(new AdapterEdiciones(activity, jornadas, true));
                                        else listView.setAdapter(new Adapter_EdicionFMS(activity, ediciones));

                                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                                                // The row position i is used directly as the index
                                                // into the same list the adapter was built from.
                                                if (son_jornadas) Competiciones_Ediciones.AbrirEdicion(jornadas.get(i), activity);
                                                else AbrirEdicionFMS(ediciones.get(i), activity);
                                            }
                                        });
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
