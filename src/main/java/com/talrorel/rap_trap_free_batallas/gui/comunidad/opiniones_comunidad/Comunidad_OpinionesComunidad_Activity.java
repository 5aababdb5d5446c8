/*
 * Shows community opinions in three swipeable tabs: latest opinions, top-rated battles and most
 * controversial battles. onCreate sets up the drawer, a pager backed by
 * OpinionBatallas_PagerAdapter and a scrollable tab strip, and hides the bottom bar and the search
 * field. Each tab's fragment inflates a pull-to-refresh list and calls one of three loaders, once
 * on creation and again on every pull. A loader fetches its list from Comunidad_Opiniones on a new
 * background thread and builds the adapter there with the static activity. It then posts to the UI
 * thread to hide the loading view, stop the spinner and attach the adapter.
 */
package com.talrorel.rap_trap_free_batallas.gui.comunidad.opiniones_comunidad;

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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Comunidad_Opiniones;
import com.talrorel.rap_trap_free_batallas.gui.Menu;

import java.util.ArrayList;

public class Comunidad_OpinionesComunidad_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Instance set on create and on resume, cleared on destroy. The background loaders use it to
     * build adapters and to post back to the UI thread.
     */
    public static Activity activity;

    /**
     * Static pager. onDestroy clears it only while it is still this instance's own container view.
     */
    public static ViewPager mViewPager;                        //Vita horizontal con cada fragment

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_principal);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Set before the menu setup and before any tab loader can run. The loaders build their
        // adapters and post to the UI thread through this field.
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

        //Ajusta al adaptador y muestra la interfaz
        try {
            // The adapter is only a local; the pager holds the sole reference to it.
            OpinionBatallas_PagerAdapter mSectionsPagerAdapter = new OpinionBatallas_PagerAdapter(getSupportFragmentManager());

            mViewPager = findViewById(R.id.container);
            mViewPager.setAdapter(mSectionsPagerAdapter);

            // Opens on page 0, the latest-opinions tab.
            mViewPager.setCurrentItem(0);  //Default valor por defecto

            TabLayout tabLayout = findViewById(R.id.tabs);
            // setupWithViewPager creates one tab per page from getPageTitle. Scrollable mode lets
            // the three long titles extend past the screen width instead of being squeezed.
            tabLayout.setupWithViewPager(mViewPager);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            // The layout is the same one Comunidad_Activity inflates, so this screen hides the
            // bottom bar and the search field it contains.
            View view_borrar = findViewById(R.id.bottom_navigation_view);
            view_borrar.setVisibility(View.GONE);
            //Ocultar booton de buscar
            view_borrar = findViewById(R.id.layout_busqueda);
            view_borrar.setVisibility(View.GONE);

            Premium.ControlarBanner((AdView) findViewById(R.id.adView_banner), true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //Override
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
        // Reclaims the static field on every resume, in case another instance replaced it while
        // this one was hidden.
        activity = this;
        Menu.addMenuItemInNavMenuDrawer(this);
    }

    @Override
    protected void onDestroy() {
        // Clears activity only while this instance still owns it, so a newer instance's reference
        // survives.
        if (activity == this) {
            activity = null;
        }
        // Compares against this instance's own container view, so a pager set by a newer instance
        // is kept.
        if (mViewPager == findViewById(R.id.container)) {
            mViewPager = null;
        }
        super.onDestroy();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return Menu.onNavigationItemSelected(item, this);
    }

    //Clase adaptador, convierte con cada posición a las fragments
    public static class OpinionBatallas_PagerAdapter extends FragmentPagerAdapter {
        public OpinionBatallas_PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position becomes the fragment's section number, which picks which of the three
            // lists it loads.
            return OpinionBatallas_Fragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Three pages, matching the three titles below and the three branches in
            // OpinionBatallas_Fragment.onCreateView.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0 to 2 get an empty title. With a count of 3 the pager never asks
            // for them.
            if (position == 0) { return "ULTIMAS OPINIONES"; } else if (position == 1) { return "BATALLAS MAS VALORADAS"; } else if (position == 2) { return "BATALLAS MAS POLEMICAS"; } else { return ""; }
        }
    }//Clase

    //Clase Fragment con cada interfaz
    public static class OpinionBatallas_Fragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";
        public OpinionBatallas_Fragment() { }

        public static OpinionBatallas_Fragment newInstance(int sectionNumber) {
            OpinionBatallas_Fragment fragment = new OpinionBatallas_Fragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Read outside the try. newInstance always sets the arguments, and the framework
            // restores them when it re-creates the fragment.
            int pagina = this.getArguments().getInt(ARG_SECTION_NUMBER);

            try {
                if (pagina == 0) {
                    //ULTIMAS OPINIONES
                    final View rootView = inflater.inflate(R.layout.fragment_listview_refresh, container, false);

                    SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.refresh);
                    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // A pull re-runs the loader. The loader stops the spinner once the new
                            // adapter is attached.
                            ActualizarInterfaz_UltimasOpiniones(rootView);
                        }
                    });

                    // The first load. The loading view in the layout stays visible until the
                    // loader hides it.
                    ActualizarInterfaz_UltimasOpiniones(rootView);

                    return rootView;
                }
                if (pagina == 1) {
                    //BATALLAS MAS VALORADAS
                    final View rootView = inflater.inflate(R.layout.fragment_listview_refresh, container, false);

                    SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.refresh);
                    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            ActualizarInterfaz_BatallasMasVotadas(rootView);
                        }
                    });

                    ActualizarInterfaz_BatallasMasVotadas(rootView);

                    return rootView;
                }
                if (pagina == 2) {
                    //BATALLAS MAS POLEMICAS
                    final View rootView = inflater.inflate(R.layout.fragment_listview_refresh, container, false);

                    SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.refresh);
                    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            ActualizarInterfaz_BatallasMasPolemicas(rootView);
                        }
                    });

                    ActualizarInterfaz_BatallasMasPolemicas(rootView);

                    return rootView;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached for a page number other than 0 to 2, or when a branch throws. Returns a
            // plain list layout that no loader fills.
            return inflater.inflate(R.layout.fragment_listview, container, false);

        }
    }

    /**
     * Looks up the list and the refresh view on the calling thread, then runs the fetch on a new
     * thread so it stays off the UI thread. Each call starts its own thread. Overlapping pulls
     * each attach their adapter when they finish, so the last one to finish wins.
     */
    private static void ActualizarInterfaz_UltimasOpiniones(final View rootView){
        try{
            final ListView listview = rootView.findViewById(R.id.listview);
            final SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.refresh);

            Thread hilo = new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        //OBTENER OPINIONES BATALLAS
                        final ArrayList<Comunidad_Opiniones.ValoracionBatalla_Usuario> valoraciones =
                                Comunidad_Opiniones.ConseguirOpiniones_Ultimas();
                        // The adapter is built on the worker thread, with the static activity as
                        // its context. Only attaching it happens on the UI thread.
                        final Comunidad_Opiniones.Adapter_OpinionesComunidadBatalla adapter =
                                new Comunidad_Opiniones.Adapter_OpinionesComunidadBatalla(activity,
                                        valoraciones);

                        // View changes are posted to the UI thread: hide the loading indicator,
                        // stop the refresh spinner, then set the adapter.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try{

                                    rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    listview.setAdapter(adapter);

                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });

                    }catch (Exception e){
                        // If the fetch, the adapter or the activity lookup throws, nothing is
                        // posted, so the loading view and the spinner stay as they were.
                        e.printStackTrace();
                    }
                }
            });
            hilo.start();

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same flow as ActualizarInterfaz_UltimasOpiniones, but the list comes from
     * ConseguirValoracion_BatallasMasVotadas and is shown with the stats adapter.
     */
    private static void ActualizarInterfaz_BatallasMasVotadas(final View rootView){
        try{
            final ListView listview = rootView.findViewById(R.id.listview);
            final SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.refresh);

            Thread hilo = new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        //OBTENER BATALLAS MAS VALORADAS
                        final ArrayList<Comunidad_Opiniones.ValoracionBatalla_Comunidad> valoraciones =
                                Comunidad_Opiniones.ConseguirValoracion_BatallasMasVotadas();
                        // Both battle-stat tabs hold ValoracionBatalla_Comunidad items and share
                        // this adapter type. The latest-opinions tab uses a different adapter for
                        // ValoracionBatalla_Usuario items.
                        final Comunidad_Opiniones.Adapter_ValoracionComunidad_Stats adapter =
                                new Comunidad_Opiniones.Adapter_ValoracionComunidad_Stats(activity,
                                        valoraciones);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try{

                                    rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    listview.setAdapter(adapter);

                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            hilo.start();

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same flow as the other two loaders, but the list comes from
     * ConseguirValoracion_BatallasMasPolemicas and is shown with the stats adapter.
     */
    private static void ActualizarInterfaz_BatallasMasPolemicas(final View rootView){
        try{
            final ListView listview = rootView.findViewById(R.id.listview);
            final SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.refresh);

            Thread hilo = new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        //OBTENER BATALLAS MAS POLEMICAS
                        final ArrayList<Comunidad_Opiniones.ValoracionBatalla_Comunidad> valoraciones =
                                Comunidad_Opiniones.ConseguirValoracion_BatallasMasPolemicas();
                        final Comunidad_Opiniones.Adapter_ValoracionComunidad_Stats adapter =
                                new Comunidad_Opiniones.Adapter_ValoracionComunidad_Stats(activity,
                                        valoraciones);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try{

                                    // Same three UI steps as the other loaders. The order only
                                    // matters in that all three run together in one UI-thread
                                    // pass.
                                    rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    listview.setAdapter(adapter);

                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });

                    }catch (Exception e){
                        // As in the other loaders, a failure here leaves the loading view and the
                        // spinner untouched, because nothing is posted.
                        e.printStackTrace();
                    }
                }
            });
            hilo.start();

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
