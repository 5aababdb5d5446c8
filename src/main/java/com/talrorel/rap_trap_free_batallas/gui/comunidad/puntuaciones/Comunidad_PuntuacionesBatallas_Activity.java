/*
 * Shows community battle ratings as nested tabs. The activity's pager holds four
 * PuntuacionesMain_Fragment pages, and each page builds a child pager of three subtabs: general
 * battles, FMS battles and FMS events. Each subtab fragment calls one of four static Interfaz_
 * loaders. A loader fetches a list of BatallasConjuntas from Comunidad_Puntuaciones on a new
 * thread, wraps it in an AdapterBatallas, and posts back to the UI thread to hide the loading
 * view, stop the refresh spinner and bind the list. The loaders reach the screen only through the
 * static activity field, so onCreate must have set it before any loader runs.
 */
package com.talrorel.rap_trap_free_batallas.gui.comunidad.puntuaciones;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterBatallas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Comunidad_Puntuaciones;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;
import com.talrorel.rap_trap_free_batallas.gui.Menu;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones.Batalla_Dentro_Activity;

import java.util.ArrayList;

public class Comunidad_PuntuacionesBatallas_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    /**
     * Static and public, so it points at the pager of the most recently created instance of this
     * screen; onCreate overwrites it each time.
     */
    public static ViewPager mViewPager;
    /**
     * Set in onCreate and read by the static loaders and click handlers. They have no instance of
     * their own, so they use it as the adapter context, for runOnUiThread and to start the detail
     * screen.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with other screens; the bottom navigation and search bar it
        // contains are hidden further down.
        setContentView(R.layout.activity_main_principal);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Assigned before the pager is created, because every fragment the pager creates ends up
        // calling a loader that dereferences this field.
        activity = this;

        Premium.comprobarMostrarAnuncio(this);
        Premium.IncrementarNuevaActividad();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's navigation icon. syncState then sets the
        // icon to match whether the drawer is currently open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Called again in onResume, so the extra drawer items are rebuilt each time the screen
        // comes back to the foreground.
        Menu.addMenuItemInNavMenuDrawer(activity);

        try {
            // Any failure while building the pager or tabs is only logged. The screen then keeps
            // its toolbar and drawer, but the tab content may be missing.
            final PuntuacionesMain_PagerAdapter sectionsPagerAdapter = new PuntuacionesMain_PagerAdapter(getSupportFragmentManager());
            mViewPager = findViewById(R.id.container);
            mViewPager.setAdapter(sectionsPagerAdapter);
            // Opens on index 2, which PuntuacionesMain_PagerAdapter maps to the global
            // best-ratings page rather than the user's own pages at 0 and 1.
            mViewPager.setCurrentItem(2);
            TabLayout tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(mViewPager);
            // Scrollable mode lets the four long page titles fit without being squeezed.
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // If either view is missing, findViewById returns null and the call throws. The catch
            // then skips the remaining steps, including the banner setup.
            this.findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);
            this.findViewById(R.id.layout_busqueda).setVisibility(View.GONE);
            Premium.ControlarBanner(findViewById(R.id.adView_banner), true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer. Only when the drawer is already closed does the
        // default back behaviour leave the screen.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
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
        // Drawer navigation is delegated to the shared Menu handler, with this screen passed as
        // the context.
        return Menu.onNavigationItemSelected(item, Comunidad_PuntuacionesBatallas_Activity.this);
    }



    /**
     * Loads the current user's latest votes for one subtab. Position 0 selects general battles, 1
     * FMS battles and 2 FMS events; any other position leaves the list empty. The fetch runs on a
     * new Thread so it stays off the UI thread. Only the view changes are posted back through
     * runOnUiThread, because Android views may only be touched from the UI thread. Both the first
     * load and each pull-to-refresh come through here.
     */
    private static void Interfaz_UltimasPuntuaciones_Usuario(final View rootView,final int position,final int idUsuario) {
        try {
            //coger datos
            final ListView listView = rootView.findViewById(R.id.listview);
            final SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.refresh);

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A new list is built on each call, so a refresh replaces the rows instead
                        // of appending. The adapter and the click handler share this same list,
                        // which keeps a tapped row index in step with the battle it shows.
                        final ArrayList<BatallasConjuntas> batallas = new ArrayList<>();

                        if(position == 0)
                            batallas.addAll(Comunidad_Puntuaciones.UltimasVotacionesUsuario_Batallas(idUsuario));
                        if(position == 1)
                            batallas.addAll(Comunidad_Puntuaciones.UltimasVotacionesUsuario_Batallas_FMS(idUsuario));
                        if(position == 2)
                            batallas.addAll(Comunidad_Puntuaciones.UltimasVotacionesUsuario_Batallas_FMS_Evento(idUsuario));

                        // The adapter is built on the background thread with the static activity
                        // as its context. If the fetch or this step throws, the exception is only
                        // logged and nothing is posted to the UI, so the loading view and spinner
                        // keep their current state.
                        final AdapterBatallas adapterBatallas = new AdapterBatallas(activity, batallas, true);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //mostrar los datos
                                    rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                    // Stopping the spinner is needed after a pull-to-refresh. On
                                    // the first load it has no visible effect, and hiding the
                                    // already-gone loading view again is likewise harmless.
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    listView.setAdapter(adapterBatallas);

                                    //onItemClick
                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            try{
                                                // The chosen battle is handed to
                                                // Batalla_Dentro_Activity through its static field
                                                // before that screen is started, not through the
                                                // Intent.
                                                Batalla_Dentro_Activity.batallaConjunta = batallas.get(position);
                                                activity.startActivity(new Intent(activity, Batalla_Dentro_Activity.class));
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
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
            });
            thread.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the latest-votes loader, but it fetches the user's best-rated battles. Position
     * 0, 1 and 2 call MejorValoradasUsuario_Batallas, its _FMS variant and its _FMS_Evento
     * variant.
     */
    private static void Interfaz_MejoresPuntuaciones_Usuario(final View rootView,final int position,final int idUsuario) {
        try {
            //coger datos
            final ListView listView = rootView.findViewById(R.id.listview);
            final SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.refresh);

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A new list on each call means a refresh replaces the rows, and the click
                        // handler indexes into exactly the list the adapter shows.
                        final ArrayList<BatallasConjuntas> batallas = new ArrayList<>();

                        if(position == 0)
                            batallas.addAll(Comunidad_Puntuaciones.MejorValoradasUsuario_Batallas(idUsuario));
                        if(position == 1)
                            batallas.addAll(Comunidad_Puntuaciones.MejorValoradasUsuario_Batallas_FMS(idUsuario));
                        if(position == 2)
                            batallas.addAll(Comunidad_Puntuaciones.MejorValoradasUsuario_Batallas_FMS_Evento(idUsuario));

                        // If the fetch throws, the exception is only logged here and the UI post
                        // below never runs.
                        final AdapterBatallas adapterBatallas = new AdapterBatallas(activity, batallas, true);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //mostrar los datos
                                    rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    listView.setAdapter(adapterBatallas);

                                    //onItemClick
                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            try{
                                                Batalla_Dentro_Activity.batallaConjunta = batallas.get(position);
                                                activity.startActivity(new Intent(activity, Batalla_Dentro_Activity.class));
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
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
            });
            thread.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }




    /**
     * Global best ratings, so no user id is involved. Otherwise it follows the same
     * thread-then-UI-thread flow, with position 0 to 2 choosing among
     * Mejores_Puntuaciones_Batallas and its FMS and FMS event variants.
     */
    private static void Interfaz_Mejores_Puntuaciones(final View rootView,final int position) {
        try {
            //coger datos
            final ListView listView = rootView.findViewById(R.id.listview);
            final SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.refresh);

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Built fresh so a refresh replaces the rows, and shared with the click
                        // handler so row indexes match.
                        final ArrayList<BatallasConjuntas> batallas = new ArrayList<>();

                        if(position == 0)
                            batallas.addAll(Comunidad_Puntuaciones.Mejores_Puntuaciones_Batallas());
                        if(position == 1)
                            batallas.addAll(Comunidad_Puntuaciones.Mejores_Puntuaciones_Batallas_FMS());
                        if(position == 2)
                            batallas.addAll(Comunidad_Puntuaciones.Mejores_Puntuaciones_Batallas_FMS_Evento());

                        // Failures before this point are only logged, which leaves the loading
                        // view and spinner as they were.
                        final AdapterBatallas adapterBatallas = new AdapterBatallas(activity, batallas, true);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //mostrar los datos
                                    rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    listView.setAdapter(adapterBatallas);

                                    //onItemClick
                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            try{
                                                Batalla_Dentro_Activity.batallaConjunta = batallas.get(position);
                                                activity.startActivity(new Intent(activity, Batalla_Dentro_Activity.class));
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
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
            });
            thread.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Battles with the most ratings overall, split across the three subtabs by position 0 to 2,
     * like the other loaders. Any other position produces an empty list.
     */
    private static void Interfaz_Mas_Puntuadas(final View rootView,final int position) {
        try {
            //coger datos
            final ListView listView = rootView.findViewById(R.id.listview);
            final SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.refresh);

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A fresh list per call keeps refresh results from accumulating and stays
                        // aligned with the adapter rows.
                        final ArrayList<BatallasConjuntas> batallas = new ArrayList<>();

                        if(position == 0)
                            batallas.addAll(Comunidad_Puntuaciones.Mas_Puntuadas_Batallas());
                        if(position == 1)
                            batallas.addAll(Comunidad_Puntuaciones.Mas_Puntuadas_Batallas_FMS());
                        if(position == 2)
                            batallas.addAll(Comunidad_Puntuaciones.Mas_Puntuadas_Batallas_FMS_Evento());

                        // If the fetch throws, the exception is only logged and the UI is not
                        // updated.
                        final AdapterBatallas adapterBatallas = new AdapterBatallas(activity, batallas, true);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //mostrar los datos
                                    rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    listView.setAdapter(adapterBatallas);

                                    //onItemClick
                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            try{
                                                Batalla_Dentro_Activity.batallaConjunta = batallas.get(position);
                                                activity.startActivity(new Intent(activity, Batalla_Dentro_Activity.class));
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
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
            });
            thread.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }




    /**
     * ***********************************************************************************************************************************************************************************************************************************************
     *  PagerAdapter por secciones
     * */
    public static class Mas_Puntuadas_Fragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";
        /**
         * The empty constructor is needed because the fragment manager recreates fragments without
         * arguments and then restores the saved arguments bundle.
         */
        public Mas_Puntuadas_Fragment() {}
        /**
         * The section goes into the arguments bundle rather than a field, so it survives when the
         * framework recreates the fragment.
         */
        public static Mas_Puntuadas_Fragment newInstance(int sectionNumber) {
            Mas_Puntuadas_Fragment fragment = new Mas_Puntuadas_Fragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
            try {
                final int pos = getArguments().getInt(ARG_SECTION_NUMBER);
                final View rootView = inflater.inflate(R.layout.fragment_listview_refresh, container, false);

                final SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.refresh);
                // Pull-to-refresh reruns the same loader on the same rootView and subtab position.
                mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Interfaz_Mas_Puntuadas(rootView, pos);
                    }
                });

                // Runs on every view creation. A FragmentPagerAdapter can destroy and recreate the
                // views of off-screen pages, so the list may be fetched again when the user swipes
                // back.
                Interfaz_Mas_Puntuadas(rootView, pos);

                return rootView;
            }catch (Exception e){
                e.printStackTrace();
                // On failure this falls back to a plain list layout with no loader attached, so
                // the tab shows an empty list.
                return inflater.inflate(R.layout.fragment_listview, container, false);
            }
        }
    }
    /**
     * Three subtabs whose index becomes the fragment's section number. getCount, the titles and
     * the 0, 1 and 2 branches in Interfaz_Mas_Puntuadas must stay aligned.
     */
    public static class Mas_Puntuadas_PagerAdapter extends FragmentPagerAdapter {
        public Mas_Puntuadas_PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return Mas_Puntuadas_Fragment.newInstance(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The empty-string fallback is never reached for valid positions, because getCount
            // limits them to 0 to 2.
            if(position == 0)
                return "BATALLAS";
            if(position == 1)
                return "BATALLAS FMS";
            if(position == 2)
                return "EVENTOS FMS";
            return "";
        }

        @Override
        public int getCount() {
            return 3;
        }
    }


    /**
     * Subtab page for the global best ratings. It passes its section number to
     * Interfaz_Mejores_Puntuaciones.
     */
    public static class Mejores_Puntuaciones_Fragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";
        public Mejores_Puntuaciones_Fragment() {}
        /**
         * The section is stored in the arguments so it survives fragment recreation, which the
         * empty constructor above also supports.
         */
        public static Mejores_Puntuaciones_Fragment newInstance(int sectionNumber) {
            Mejores_Puntuaciones_Fragment fragment = new Mejores_Puntuaciones_Fragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
            try {
                final int pos = getArguments().getInt(ARG_SECTION_NUMBER);
                final View rootView = inflater.inflate(R.layout.fragment_listview_refresh, container, false);

                final SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.refresh);
                // A refresh reloads the same subtab into the same view.
                mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Interfaz_Mejores_Puntuaciones(rootView, pos);
                    }
                });

                // Fetches again each time the pager recreates this page's view.
                Interfaz_Mejores_Puntuaciones(rootView, pos);

                return rootView;
            }catch (Exception e){
                e.printStackTrace();
                // A plain, empty list layout is shown if building this page fails.
                return inflater.inflate(R.layout.fragment_listview, container, false);
            }
        }
    }
    /**
     * Maps indexes 0 to 2 to best-rated subtab fragments. Keep the three titles in step with the
     * loader's branches.
     */
    public static class Mejores_Puntuaciones_PagerAdapter extends FragmentPagerAdapter {
        public Mejores_Puntuaciones_PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return Mejores_Puntuaciones_Fragment.newInstance(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if(position == 0)
                return "BATALLAS";
            if(position == 1)
                return "BATALLAS FMS";
            if(position == 2)
                return "EVENTOS FMS";
            return "";
        }

        @Override
        public int getCount() {
            return 3;
        }
    }


    /**
     * Subtab page for the user's own best ratings. It needs both the subtab index and the user id.
     */
    public static class MejoresPuntuaciones_Usuario_Fragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";
        public MejoresPuntuaciones_Usuario_Fragment() {}
        /**
         * The id is stored under the literal key "idUsuario". Bundle.getInt returns 0 if the key
         * is absent.
         */
        public static MejoresPuntuaciones_Usuario_Fragment newInstance(int sectionNumber, int idUsuario) {
            MejoresPuntuaciones_Usuario_Fragment fragment = new MejoresPuntuaciones_Usuario_Fragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            args.putInt("idUsuario", idUsuario);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
            try {
                final int pos = getArguments().getInt(ARG_SECTION_NUMBER);
                // The id comes from the arguments, not from a global, so a recreated fragment
                // keeps the id it was built with.
                final int idUsuario = getArguments().getInt("idUsuario");
                final View rootView = inflater.inflate(R.layout.fragment_listview_refresh, container, false);

                final SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.refresh);
                // A refresh repeats the same user and subtab query.
                mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Interfaz_MejoresPuntuaciones_Usuario(rootView, pos, idUsuario);
                    }
                });

                Interfaz_MejoresPuntuaciones_Usuario(rootView, pos, idUsuario);

                return rootView;
            }catch (Exception e){
                e.printStackTrace();
                return inflater.inflate(R.layout.fragment_listview, container, false);
            }
        }
    }
    /**
     * Gives every subtab the same user id, fixed when the adapter is built.
     */
    public static class MejoresPuntuaciones_Usuario_PagerAdapter extends FragmentPagerAdapter {
        /**
         * Copied once in the constructor; later changes to the caller's id do not reach this
         * adapter.
         */
        int idUsuario = 0;
        public MejoresPuntuaciones_Usuario_PagerAdapter(FragmentManager fm, int idUsuario) {
            super(fm);
            this.idUsuario = idUsuario;
        }

        @Override
        public Fragment getItem(int position) {
            return MejoresPuntuaciones_Usuario_Fragment.newInstance(position, idUsuario);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if(position == 0)
                return "BATALLAS";
            if(position == 1)
                return "BATALLAS FMS";
            if(position == 2)
                return "EVENTOS FMS";
            return "";
        }

        @Override
        public int getCount() {
            return 3;
        }
    }


    /**
     * Subtab page for the user's latest votes, built the same way as the best-ratings user page.
     */
    public static class UltimasPuntuaciones_Usuario_Fragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";
        public UltimasPuntuaciones_Usuario_Fragment() {}
        /**
         * Stores the section and the user id in the arguments so both survive recreation.
         */
        public static UltimasPuntuaciones_Usuario_Fragment newInstance(int sectionNumber, int idUsuario) {
            UltimasPuntuaciones_Usuario_Fragment fragment = new UltimasPuntuaciones_Usuario_Fragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            args.putInt("idUsuario", idUsuario);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
            try {
                final int pos = getArguments().getInt(ARG_SECTION_NUMBER);
                // A missing key yields 0, which is then passed to the loader as the user id.
                final int idUsuario = getArguments().getInt("idUsuario");
                final View rootView = inflater.inflate(R.layout.fragment_listview_refresh, container, false);

                final SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.refresh);
                // A refresh reloads the same user's latest votes for this subtab.
                mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Interfaz_UltimasPuntuaciones_Usuario(rootView, pos, idUsuario);
                    }
                });

                Interfaz_UltimasPuntuaciones_Usuario(rootView, pos, idUsuario);

                return rootView;
            }catch (Exception e){
                e.printStackTrace();
                return inflater.inflate(R.layout.fragment_listview, container, false);
            }
        }
    }
    /**
     * Passes the user id captured at construction to all three subtabs.
     */
    public static class UltimasPuntuaciones_Usuario_PagerAdapter extends FragmentPagerAdapter {
        /**
         * Fixed per adapter; a new adapter is built whenever the parent page's view is created.
         */
        private int idUsuario = 0;
        public UltimasPuntuaciones_Usuario_PagerAdapter(FragmentManager fm, int idUsuario) {
            super(fm);
            this.idUsuario = idUsuario;
        }

        @Override
        public Fragment getItem(int position) {
            return UltimasPuntuaciones_Usuario_Fragment.newInstance(position, idUsuario);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if(position == 0)
                return "BATALLAS";
            if(position == 1)
                return "BATALLAS FMS";
            if(position == 2)
                return "EVENTOS FMS";
            return "";
        }

        @Override
        public int getCount() {
            return 3;
        }
    }



    /**
     * Top-level page. Its section number, 0 to 3, decides which child pager it builds: own best
     * ratings, own latest votes, global best ratings or most-rated battles.
     */
    public static class PuntuacionesMain_Fragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";
        public PuntuacionesMain_Fragment() {}
        public static PuntuacionesMain_Fragment newInstance(int sectionNumber) {
            PuntuacionesMain_Fragment fragment = new PuntuacionesMain_Fragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Read outside the try, so a missing arguments bundle is not handled by the catch
            // below.
            int sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
            try {

                if (sectionNumber == 0) {
                    View rootView = inflater.inflate(R.layout.fragment_tabs_container, container, false);
                    // The child pager must use getChildFragmentManager so its subtab fragments
                    // belong to this page fragment. UsuarioGeneral.idUsuario is read when this
                    // view is created and copied into the adapter.
                    MejoresPuntuaciones_Usuario_PagerAdapter sectionsPagerAdapter = new MejoresPuntuaciones_Usuario_PagerAdapter(getChildFragmentManager(), UsuarioGeneral.idUsuario);
                    ViewPager mViewPager = rootView.findViewById(R.id.container);
                    mViewPager.setAdapter(sectionsPagerAdapter);
                    TabLayout tabLayout = rootView.findViewById(R.id.tabs);
                    tabLayout.setupWithViewPager(mViewPager);
                    // Fixed tab mode is used for the user pages, while the global pages below use
                    // scrollable mode.
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                    return rootView;
                }

                if (sectionNumber == 1) {
                    View rootView = inflater.inflate(R.layout.fragment_tabs_container, container, false);
                    // Uses the same user id source as section 0, read again each time this page's
                    // view is created.
                    UltimasPuntuaciones_Usuario_PagerAdapter sectionsPagerAdapter = new UltimasPuntuaciones_Usuario_PagerAdapter(getChildFragmentManager(), UsuarioGeneral.idUsuario);
                    ViewPager mViewPager = rootView.findViewById(R.id.container);
                    mViewPager.setAdapter(sectionsPagerAdapter);
                    TabLayout tabLayout = rootView.findViewById(R.id.tabs);
                    tabLayout.setupWithViewPager(mViewPager);
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                    return rootView;
                }

                if (sectionNumber == 2) {
                    View rootView = inflater.inflate(R.layout.fragment_tabs_container, container, false);
                    // No user id is needed for the global best ratings.
                    Mejores_Puntuaciones_PagerAdapter sectionsPagerAdapter = new Mejores_Puntuaciones_PagerAdapter(getChildFragmentManager());
                    ViewPager mViewPager = rootView.findViewById(R.id.container);
                    mViewPager.setAdapter(sectionsPagerAdapter);
                    TabLayout tabLayout = rootView.findViewById(R.id.tabs);
                    tabLayout.setupWithViewPager(mViewPager);
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    return rootView;
                }

                if (sectionNumber == 3) {
                    View rootView = inflater.inflate(R.layout.fragment_tabs_container, container, false);
                    // Most-rated battles, again without a user id.
                    Mas_Puntuadas_PagerAdapter sectionsPagerAdapter = new Mas_Puntuadas_PagerAdapter(getChildFragmentManager());
                    ViewPager mViewPager = rootView.findViewById(R.id.container);
                    mViewPager.setAdapter(sectionsPagerAdapter);
                    TabLayout tabLayout = rootView.findViewById(R.id.tabs);
                    tabLayout.setupWithViewPager(mViewPager);
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    return rootView;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached for a section number outside 0 to 3, or after an exception, and shows an
            // empty list layout.
            return inflater.inflate(R.layout.fragment_listview, container, false);
        }
    }
    /**
     * Four top-level pages, with each index passed as the section number to
     * PuntuacionesMain_Fragment. getCount, the titles and the fragment's branches must stay in
     * step.
     */
    public static class PuntuacionesMain_PagerAdapter extends FragmentPagerAdapter {
        public PuntuacionesMain_PagerAdapter(FragmentManager fm) { super(fm); }
        @Override
        public Fragment getItem(int position) {
            return PuntuacionesMain_Fragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same order as the branches in
            // PuntuacionesMain_Fragment.onCreateView; index 2 is the page onCreate opens first.
            if(position == 0)
                return "MEJORES PUNTUACIONES PROPIAS";
            if(position == 1)
                return "ULTIMAS PUNTUACIONES PROPIAS";
            if(position == 2)
                return "MEJORES PUNTUACIONES";
            if(position == 3)
                return "BATALLAS MAS PUNTUADAS";
            return "";
        }
    }


}
