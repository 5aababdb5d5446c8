/*
 * Shows one international FMS edition as a five-tab screen: participants split by cut, the list of
 * jornadas, one page per qualifying jornada, the qualified artists, and a grand-final section with
 * its own sub-tabs. Callers pass data in by setting the static edicion_fms and idJornada before
 * starting the activity. onCreate then derives the static jornadaFinal and edicion from them. The
 * nested static fragments and pager adapters read that shared static state; fragment arguments
 * carry only the page index. Each list is built on a worker thread and attached on the UI thread
 * through the static activity, and a tap hands the chosen object to the next screen through that
 * screen's static field before starting it. jornadaFinal must be set before the grand-final
 * adapter is built, because its constructor reads batallas_torneo to choose the sub-tabs.
 */
package com.talrorel.rap_trap_free_batallas.gui.fms;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.talrorel.rap_trap_free_batallas._propiedades.Datos;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas._propiedades.Utility;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterBatallas;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterEdiciones;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterHorarios;
import com.talrorel.rap_trap_free_batallas.adapter.artistas.AdapterArtistaParticipantes;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Calendario;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones_Ediciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Comunidad_Chat;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Twitter;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Batalla;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion_FMS;
import com.talrorel.rap_trap_free_batallas.domain.Jornada;
import com.talrorel.rap_trap_free_batallas.gui.Menu;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.artistas.Artista_Activity;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones.Batalla_Dentro_Activity;
import com.talrorel.rap_trap_free_batallas.gui.usuario.Simulacion_Edicion_Activity;
import com.talrorel.rap_trap_free_batallas.notificaciones.Notificaciones_Enviar;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * The activity is also its own navigation-drawer listener and forwards each selection to the
 * shared Menu helper. The orientation is fixed to portrait at creation.
 */
public class FMS_Edicion_Internacional_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Edition shown by the screen. The caller sets it before startActivity, and the jornada list
     * reassigns it when it reopens this screen. Every pager adapter and placeholder fragment here
     * gets its edition from this field.
     */
    public static Edicion_FMS edicion_fms = new Edicion_FMS();
    /**
     * The 1-based jornada to open, or 0 to open the grand final. onCreate turns a nonzero value
     * into a 0-based page index in place, so 3 becomes 2 and the calendar pager later selects page
     * 2, titled Jornada 3. The reduced value stays in the field, so a later launch that does not
     * set it again reads the reduced number.
     */
    public static int idJornada = 0;
    /**
     * The activity's support fragment manager, captured in onCreate. The SIMULAR tab's share
     * button shows its dialog through it, because that listener lives in a static nested class
     * with no activity reference of its own.
     */
    static FragmentManager fragmentManager;

    /**
     * The current instance, stored in onCreate so the static nested fragments and adapters can
     * reach a Context, runOnUiThread and startActivity. It always points at the most recently
     * created instance of this screen.
     */
    public static Activity activity;
    /**
     * Labels of the grand-final sub-tabs, filled by the SectionsPagerAdapterGranFinal constructor.
     * The label at a page index decides which view PlaceholderFragmentGranFinal builds for that
     * index.
     */
    public static ArrayList<String> menuGranFinal = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_principal);

        // With portrait fixed, turning the device does not by itself recreate the activity, so
        // onCreate does not run again and reduce idJornada a second time.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // This is set before the pager adapter is attached further down, because the pager's
        // fragments use this static reference as their context.
        activity = this;
        fragmentManager = getSupportFragmentManager();
        // The ad check and the activity counter run before any layout work. Each tab fragment
        // later calls comprobarMostrarAnuncio in the same way, together with IncrementarNuevaTab.
        Premium.comprobarMostrarAnuncio(this);
        Premium.IncrementarNuevaActividad();

        // jornadaFinal comes from the edition and must be set here, before the pager is attached,
        // because the grand-final adapter and sub-tabs read it. When its idJornada is above 0, the
        // static edicion is filled from it: competition 0 from FuncionesAuxiliares, rango 1, the
        // qualified artists as participants, and the final's venue, date, host, DJ, judges and
        // bracket battles. Otherwise edicion keeps whatever it held before. The grand-final
        // Twitter share buttons read it.
        jornadaFinal = edicion_fms.jornadaFinal();
        if (jornadaFinal.idJornada > 0) {
            edicion.competicion = FuncionesAuxiliares.conseguir_competiciones(0);
            edicion.rango = 1;
            edicion.participantes = edicion_fms.clasificados();
            edicion.ubicacion = jornadaFinal.ubicacion;
            edicion.fecha = jornadaFinal.fecha;
            edicion.host = jornadaFinal.host;
            edicion.dj = jornadaFinal.dj;
            edicion.jueces = jornadaFinal.jueces;
            edicion.batallas = jornadaFinal.batallas_torneo;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toggle ties the drawer to the toolbar's hamburger icon. syncState runs after setup
        // so the icon matches the drawer's current open or closed state.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Adds the app's dynamic entries to the drawer menu, using the static activity that was
        // just assigned.
        Menu.addMenuItemInNavMenuDrawer(activity);

        // The top-level pager always has five tabs. Each fragment receives edicion_fms through
        // newInstance when the adapter first needs it.
        mSectionsPagerAdapter = new SectionsPagerAdapterEdicion(getSupportFragmentManager(), activity, edicion_fms);

        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Picks the opening tab. A nonzero idJornada, for example 3 from the jornada list, is
        // reduced to the 0-based index 2, and the CLASIFICATORIAS tab (index 2) opens; its inner
        // pager then selects that jornada. With 0, the GRAN FINAL INTERNACIONAL tab (index 4)
        // opens instead.
        if(idJornada != 0) {
            idJornada = idJornada - 1;
            mViewPager.setCurrentItem(2);
        }
        else{
            mViewPager.setCurrentItem(4);
        }

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);
        // Scrollable mode lets the five long titles keep their natural width instead of sharing
        // the screen width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // The shared layout's bottom navigation and search bar are hidden here. The block sits in
        // try, so with a layout that lacks one of these views, where findViewById returns null,
        // the error is only logged and the banner setup after it is skipped.
        try {
            findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);
            findViewById(R.id.layout_busqueda).setVisibility(View.GONE);

            AdView adView_banner = (AdView) findViewById(R.id.adView_banner);
            Premium.ControlarBanner(adView_banner, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back closes an open drawer first. Only when the drawer is closed does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Repeats the drawer setup from onCreate each time the screen comes back to the foreground,
     * not only at creation.
     */
    @Override
    public void onResume() {
        super.onResume();
        Menu.addMenuItemInNavMenuDrawer(this);
    }

    /**
     * Drawer taps are handled by the shared Menu helper with this activity as context, and its
     * boolean result goes back to the NavigationView.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return Menu.onNavigationItemSelected(item, this);
    }

    /**
     * The share-to-chat menu is inflated only for a logged-in user, who also goes through
     * Comunidad_Chat's example-message check. Guests get no share action in the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        MenuInflater inflater = getMenuInflater();
        try {
            if (UsuarioGeneral.logeado) {
                inflater.inflate(R.menu.menu_compartir_chat, menu);

                Comunidad_Chat.Comprobar_MostrarMensajeEjemplo(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The share action opens the community chat dialog for this edition, passing the activity, the
     * number 5 and edicion_fms.idEdicion. The SIMULAR tab's button builds the same dialog. Every
     * other item falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if(item.getItemId() == R.id.action_compartir){
                Comunidad_Chat.EnviarContenidoChat_DialogFragment_2 = Comunidad_Chat.EnviarContenidoChat_DialogFragment.newInstance(activity, 5, edicion_fms.idEdicion);
                Comunidad_Chat.EnviarContenidoChat_DialogFragment_2.show(getSupportFragmentManager(), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One page of the top-level pager. Its section number, kept in the arguments Bundle, selects
     * which of five views to build: 0 participants, 1 jornadas, 2 qualifying calendar, 3 qualified
     * artists, 4 grand final.
     */
    public static class PlaceholderFragmentEdicion extends Fragment {
        /**
         * Because this field is static, every instance shares it. Each newInstance call overwrites
         * it, so a page reads the edition passed to the latest call, not necessarily the one
         * passed when that page was created.
         */
        static Edicion_FMS edicion_fms;

        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * The page index goes into the Bundle so the framework can restore it when it recreates
         * the fragment. The edition travels only through the static field.
         */
        public static PlaceholderFragmentEdicion newInstance(int sectionNumber, Edicion_FMS edicion) {
            PlaceholderFragmentEdicion fragment = new PlaceholderFragmentEdicion();
            edicion_fms = edicion;
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // These calls run every time a tab view is created. A page whose view was dropped
            // while off screen and is rebuilt on return therefore counts again.
            Premium.comprobarMostrarAnuncio(activity);
            Premium.IncrementarNuevaTab();
            int position = getArguments().getInt(ARG_SECTION_NUMBER);

            // Two layouts are inflated up front: a plain list page and a tab container with a
            // nested pager. Pages 0, 2 and 4 return the container, 1 returns the list, 3 inflates
            // its own grid, and an exception falls back to the list page.
            final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
            final ListView lv = (ListView) rootView.findViewById(R.id.listview);

            final View rootView_tabsContainer = inflater.inflate(R.layout.fragment_tabs_container, container, false);
            TabLayout tabLayout = (TabLayout) rootView_tabsContainer.findViewById(R.id.tabs);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

            try {
                // Participants page: a nested pager whose pages are the edition's cuts. It uses
                // getChildFragmentManager because these fragments live inside another fragment.
                // Fixed tab mode here replaces the scrollable mode set above, so the cut tabs
                // share the width.
                if (position == 0) {
                    SectionsPagerAdapterParticipantes mSectionsPagerAdapter = new SectionsPagerAdapterParticipantes(getChildFragmentManager(), activity, edicion_fms);
                    ViewPager mViewPager = (ViewPager) rootView_tabsContainer.findViewById(R.id.container);
                    mViewPager.setAdapter(mSectionsPagerAdapter);
                    tabLayout.setupWithViewPager(mViewPager);
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                    return rootView_tabsContainer;
                } else if (position == 1) {
                    // Jornadas page: the adapter is built on a worker thread and attached on the
                    // UI thread, where the loading indicator is also hidden. The thread captures
                    // the edition's jornadas list, and the tap handler indexes that same list, so
                    // row positions and list indices match.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                final ArrayList<Jornada> jornadas = edicion_fms.jornadas;
                                final AdapterEdiciones adapter = AdapterEdiciones.AdapterEdiciones_Jornadas(activity, jornadas, true);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                            lv.setAdapter(adapter);
                                            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    try {
                                                        // A jornada whose edition has idFMS_Competicion 0
                                                        // reopens this screen; any other value opens
                                                        // FMS_Edicion_Activity. Either way, the edition and
                                                        // the 1-based jornada number go into that class's
                                                        // static fields before the start. Back in this
                                                        // class, a nonzero number makes onCreate open the
                                                        // calendar tab on that jornada.
                                                        Jornada j = jornadas.get(position);
                                                        if(j.edicion_fms.fms_competicion.idFMS_Competicion == 0){
                                                            FMS_Edicion_Internacional_Activity.edicion_fms = j.edicion_fms;
                                                            FMS_Edicion_Internacional_Activity.idJornada = j.jornada;
                                                            activity.startActivity(new Intent(activity, FMS_Edicion_Internacional_Activity.class));
                                                        }
                                                        else{
                                                            FMS_Edicion_Activity.edicion_fms = j.edicion_fms;
                                                            FMS_Edicion_Activity.idJornada = j.jornada;
                                                            activity.startActivity(new Intent(activity, FMS_Edicion_Activity.class));
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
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

                } else if (position == 2) {
                    // Qualifying calendar: one inner page per jornada, starting on idJornada,
                    // which onCreate has already turned into a 0-based index (jornada 3 gives page
                    // 2). With idJornada 0 the first page is selected.
                    SectionsPagerAdapterCalendario mSectionsPagerAdapter = new SectionsPagerAdapterCalendario(getChildFragmentManager(), activity, edicion_fms);
                    ViewPager mViewPager = (ViewPager) rootView_tabsContainer.findViewById(R.id.container);
                    mViewPager.setAdapter(mSectionsPagerAdapter);
                    mViewPager.setCurrentItem(idJornada);
                    tabLayout.setupWithViewPager(mViewPager);

                    return rootView_tabsContainer;

                } else if (position == 3) {
                    // Qualified artists grid: clasificados() runs on the worker thread, and the
                    // same list backs both the adapter and the tap lookup. A tap shows the
                    // artist's name in a toast and sets Artista_Activity's static artist before
                    // opening it.
                    final View rootView2 = inflater.inflate(R.layout.fragment_gridview, container, false);
                    final GridView gv = (GridView) rootView2.findViewById(R.id.gridview);
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                final ArrayList<Artista> artistas = PlaceholderFragmentEdicion.edicion_fms.clasificados();
                                final AdapterArtistaParticipantes adapter = new AdapterArtistaParticipantes(activity, artistas);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            rootView2.findViewById(R.id.loading).setVisibility(View.GONE);
                                            gv.setAdapter(adapter);
                                            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    try {
                                                        Artista_Activity.artista = artistas.get(position);
                                                        Toast.makeText(activity, Artista_Activity.artista.nombre_artistico, Toast.LENGTH_SHORT).show();
                                                        activity.startActivity(new Intent(activity, Artista_Activity.class));
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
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
                    return rootView2;
                } else if (position == 4) {
                    // Grand-final section: the sub-tab labels come from menuGranFinal, which the
                    // adapter constructor rebuilds from jornadaFinal. Page 1 is always
                    // PARTICIPANTES, because HORARIOS and PARTICIPANTES are always the first two
                    // entries.
                    SectionsPagerAdapterGranFinal mSectionsPagerAdapter = new SectionsPagerAdapterGranFinal(getChildFragmentManager(), activity);
                    ViewPager mViewPager = (ViewPager) rootView_tabsContainer.findViewById(R.id.container);
                    mViewPager.setAdapter(mSectionsPagerAdapter);
                    mViewPager.setCurrentItem(1);
                    tabLayout.setupWithViewPager(mViewPager);
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    return rootView_tabsContainer;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rootView;
        }
    }

    /**
     * Top-level adapter: always five pages, each made by PlaceholderFragmentEdicion.newInstance
     * with this adapter's edition. FragmentPagerAdapter calls getItem only when no fragment exists
     * yet for a page, so that is the moment the fragment class's static edition is set.
     */
    public static class SectionsPagerAdapterEdicion extends FragmentPagerAdapter {

        Activity activity;
        Edicion_FMS edicion_fms;

        public SectionsPagerAdapterEdicion(FragmentManager childFragmentManager, Activity activity, Edicion_FMS edicion) {
            super(childFragmentManager);
            this.activity = activity;
            edicion_fms = edicion;
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragmentEdicion.newInstance(position, edicion_fms);
        }

        @Override
        public int getCount() {
            return 5;
        }

        /**
         * These titles match the section numbers handled in
         * PlaceholderFragmentEdicion.onCreateView. An index outside 0 to 4 gets an empty title.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "PARTICIPANTES";
                case 1:
                    return "JORNADAS";
                case 2:
                    return "CLASIFICATORIAS";
                case 3:
                    return "CLASIFICADOS";
                case 4:
                    return "GRAN FINAL INTERNACIONAL";
            }
            return "";
        }
    }

    /**
     * One cut of the participants list. The section number goes to edicion_fms.participantes. Page
     * 0 is titled TOTAL, and pages 1 and 2 are the first and second cut.
     */
    public static class PlaceholderFragmentParticipantes extends Fragment {
        /**
         * Static like the other placeholders, so the latest newInstance call decides which edition
         * every page of this type reads.
         */
        static Edicion_FMS edicion_fms;

        private static final String ARG_SECTION_NUMBER = "section_number";

        public static PlaceholderFragmentParticipantes newInstance(int sectionNumber, Edicion_FMS edicion) {
            PlaceholderFragmentParticipantes fragment = new PlaceholderFragmentParticipantes();
            edicion_fms = edicion;
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.fragment_gridview, container, false);
            try {
                Premium.comprobarMostrarAnuncio(activity);
                Premium.IncrementarNuevaTab();
                final int pos = getArguments().getInt(ARG_SECTION_NUMBER);
                final GridView gv = (GridView) rootView.findViewById(R.id.gridview);
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // The participants for cut pos are fetched on the worker thread. The
                            // same list is then indexed by the tapped grid position to pick the
                            // artist passed to Artista_Activity.
                            final ArrayList<Artista> artistas = edicion_fms.participantes(pos);
                            final AdapterArtistaParticipantes adapter = new AdapterArtistaParticipantes(activity, artistas);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                        gv.setAdapter(adapter);
                                        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                try {
                                                    Artista_Activity.artista = artistas.get(position);
                                                    Toast.makeText(activity, Artista_Activity.artista.nombre_artistico, Toast.LENGTH_SHORT).show();
                                                    activity.startActivity(new Intent(activity, Artista_Activity.class));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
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
            return rootView;
        }
    }

    public static class SectionsPagerAdapterParticipantes extends FragmentPagerAdapter {

        Activity activity;
        Edicion_FMS edicion_fms;

        public SectionsPagerAdapterParticipantes(FragmentManager childFragmentManager, Activity activity, Edicion_FMS edicion) {
            super(childFragmentManager);
            this.activity = activity;
            edicion_fms = edicion;
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragmentParticipantes.newInstance(position, edicion_fms);
        }

        /**
         * The page count is edicion_fms.cortes(). Titles exist only for indices 0, 1 and 2, so a
         * fourth or later cut gets an empty tab title. For example, cortes() of 2 gives the TOTAL
         * and PRIMER CORTE tabs.
         */
        @Override
        public int getCount() {
            return edicion_fms.cortes();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "TOTAL";
            } else if (position == 1) {
                return "PRIMER CORTE";
            } else if (position == 2) {
                return "SEGUNDO CORTE";
            }
            return "";
        }
    }

    /**
     * One qualifying jornada page: the battle list, the host, DJ and judges grids, an optional
     * video, and share and notification buttons. Headings start hidden and appear once the worker
     * thread's data is on screen.
     */
    public static class PlaceholderFragmentCalendario extends Fragment {
        static Edicion_FMS edicion_fms;

        private static final String ARG_SECTION_NUMBER = "section_number";

        public static PlaceholderFragmentCalendario newInstance(int sectionNumber, Edicion_FMS edicion) {
            PlaceholderFragmentCalendario fragment = new PlaceholderFragmentCalendario();
            edicion_fms = edicion;
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Premium.comprobarMostrarAnuncio(activity);
            Premium.IncrementarNuevaTab();
            final int pos = getArguments().getInt(ARG_SECTION_NUMBER);
            final View rootView = inflater.inflate(R.layout.fms_jornada_fms, container, false);

            final ListView lv = (ListView) rootView.findViewById(R.id.listview);
            final GridView host = (GridView) rootView.findViewById(R.id.host);
            final GridView dj = (GridView) rootView.findViewById(R.id.dj);
            final GridView jueces = (GridView) rootView.findViewById(R.id.jueces);
            final TextView batallas_texto = (TextView) rootView.findViewById(R.id.batallas_texto);
            final TextView host_texto = (TextView) rootView.findViewById(R.id.host_texto);
            final TextView dj_texto = (TextView) rootView.findViewById(R.id.dj_texto);
            final TextView jueces_texto = (TextView) rootView.findViewById(R.id.jueces_texto);
            final TextView video_streaming_texto = (TextView) rootView.findViewById(R.id.video_streaming_texto);

            // Every heading gets the hardcore_poster font and stays hidden until its data is
            // attached. The horarios block stays hidden on this page in all cases.
            batallas_texto.setTypeface(Fuentes.hardcore_poster);
            batallas_texto.setVisibility(View.GONE);
            host_texto.setTypeface(Fuentes.hardcore_poster);
            host_texto.setVisibility(View.GONE);
            dj_texto.setTypeface(Fuentes.hardcore_poster);
            dj_texto.setVisibility(View.GONE);
            jueces_texto.setTypeface(Fuentes.hardcore_poster);
            jueces_texto.setVisibility(View.GONE);
            video_streaming_texto.setTypeface(Fuentes.hardcore_poster);
            video_streaming_texto.setVisibility(View.GONE);
            rootView.findViewById(R.id.horarios_layout).setVisibility(View.GONE);

            // The jornada is looked up on the UI thread by page index in edicion_fms.jornadas. An
            // index outside that list throws from this call, before any try block.
            final Jornada jornada = edicion_fms.jornadas.get(pos);

            try {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // The first UI post attaches the battle list.
                            // setListViewHeightBasedOnChildren runs after setAdapter so it sees
                            // the new rows. A tap wraps the Batalla_FMS in BatallasConjuntas for
                            // Batalla_Dentro_Activity and toasts the winner versus the loser.
                            final ArrayList<Batalla_FMS> batalla_fms = jornada.batallas;
                            final AdapterBatallas adapter = AdapterBatallas.AdapterBatallas_BatallasFMS(activity, batalla_fms);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                        lv.setAdapter(adapter);
                                        Utility.setListViewHeightBasedOnChildren(lv);
                                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                try {
                                                    Batalla_Dentro_Activity.batallaConjunta = new BatallasConjuntas(batalla_fms.get(position));
                                                    Toast.makeText(activity, batalla_fms.get(position).ganador.nombre_artistico + " vs " + batalla_fms.get(position).perdedor.nombre_artistico, Toast.LENGTH_SHORT).show();
                                                    activity.startActivity(new Intent(activity, Batalla_Dentro_Activity.class));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // The host, DJ and judge adapters are built on the worker thread and
                            // attached in a second UI post. That post runs after the first,
                            // because both are queued on the main thread in order. Each grid is
                            // sized with the value 66 after its adapter is set.
                            final AdapterArtistaParticipantes adapter_host = new AdapterArtistaParticipantes(activity, jornada.host);
                            final AdapterArtistaParticipantes adapter_dj = new AdapterArtistaParticipantes(activity, jornada.dj);
                            final AdapterArtistaParticipantes adapter_jueces = new AdapterArtistaParticipantes(activity, jornada.jueces);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        host.setAdapter(adapter_host);
                                        dj.setAdapter(adapter_dj);
                                        jueces.setAdapter(adapter_jueces);
                                        Utility.setGridViewHeightBasedOnChildren(host, activity, 66);
                                        Utility.setGridViewHeightBasedOnChildren(dj, activity, 66);
                                        Utility.setGridViewHeightBasedOnChildren(jueces, activity, 66);

                                        batallas_texto.setVisibility(View.VISIBLE);
                                        // A heading and its grid are shown only when the list is
                                        // non-empty. With no host, the host/DJ share button is
                                        // hidden as well, even if the DJ list has entries. With no
                                        // judges, the judges' share button is hidden.
                                        if (jornada.host.size() > 0) {
                                            host_texto.setVisibility(View.VISIBLE);
                                            host.setVisibility(View.VISIBLE);
                                        }
                                        else{
                                            rootView.findViewById(R.id.twitter_host_dj).setVisibility(View.GONE);
                                        }
                                        if (jornada.dj.size() > 0) {
                                            dj_texto.setVisibility(View.VISIBLE);
                                            dj.setVisibility(View.VISIBLE);
                                        }
                                        if (jornada.jueces.size() > 0) {
                                            jueces_texto.setVisibility(View.VISIBLE);
                                            jueces.setVisibility(View.VISIBLE);
                                        }
                                        else{
                                            rootView.findViewById(R.id.twitter_jueces).setVisibility(View.GONE);
                                        }

                                        host.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                try {
                                                    Artista_Activity.artista = jornada.host.get(position);
                                                    Toast.makeText(activity, Artista_Activity.artista.nombre_artistico, Toast.LENGTH_SHORT).show();
                                                    activity.startActivity(new Intent(activity, Artista_Activity.class));
                                                } catch (Exception e) {
                                                }
                                            }
                                        });
                                        dj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                try {
                                                    Artista_Activity.artista = jornada.dj.get(position);
                                                    Toast.makeText(activity, Artista_Activity.artista.nombre_artistico, Toast.LENGTH_SHORT).show();
                                                    activity.startActivity(new Intent(activity, Artista_Activity.class));
                                                } catch (Exception e) {
                                                }
                                            }
                                        });
                                        jueces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                try {
                                                    Artista_Activity.artista = jornada.jueces.get(position);
                                                    Toast.makeText(activity, Artista_Activity.artista.nombre_artistico, Toast.LENGTH_SHORT).show();
                                                    activity.startActivity(new Intent(activity, Artista_Activity.class));
                                                } catch (Exception e) {
                                                }
                                            }
                                        });

                                        ImageView vd = (ImageView) rootView.findViewById(R.id.video);
                                        RelativeLayout rl1 = (RelativeLayout) rootView.findViewById(R.id.layout_video1);
                                        RelativeLayout rl2 = (RelativeLayout) rootView.findViewById(R.id.layout_video2);
                                        // When the jornada has a video, Picasso loads the
                                        // thumbnail from fotoVideo(), and a tap opens a YouTube
                                        // watch page built from parteImportanteLink() through an
                                        // ACTION_VIEW intent.
                                        if (jornada.tieneVideo()) {
                                            rl1.setVisibility(View.VISIBLE);
                                            rl2.setVisibility(View.VISIBLE);
                                            vd.setVisibility(View.VISIBLE);
                                            video_streaming_texto.setVisibility(View.VISIBLE);
                                            Picasso.with(activity).load(jornada.fotoVideo()).into(vd);
                                            vd.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + jornada.parteImportanteLink())));
                                                }
                                            });

                                            // This post runs after onCreateView has returned,
                                            // because the main thread is still inside onCreateView
                                            // when the worker queues it. So for a logged-in user
                                            // with idUsuario 1, making icono_notificacion5 visible
                                            // here overrides the GONE set for it later in
                                            // onCreateView. The icon therefore appears only on
                                            // jornadas that have a video.
                                            if (UsuarioGeneral.idUsuario == 1 && UsuarioGeneral.logeado) {
                                                rootView.findViewById(R.id.icono_notificacion5).setVisibility(View.VISIBLE);
                                                rootView.findViewById(R.id.icono_notificacion5).setOnClickListener(new View.OnClickListener() {
                                                    public void onClick(View v) {
                                                        Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_InicioStreaming(jornada), activity);
                                                    }
                                                });
                                            }
                                        } else {
                                            rl1.setVisibility(View.GONE);
                                            rl2.setVisibility(View.GONE);
                                            vd.setVisibility(View.GONE);
                                        }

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
            // The share buttons are wired only when Twitter.HabilitarTwitter() allows it;
            // otherwise all three are hidden. The host/DJ and judges buttons can still be hidden
            // afterwards by the data post when those lists are empty.
            try {
                if (Twitter.HabilitarTwitter()) {
                    rootView.findViewById(R.id.twitter_batallas).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Twitter.PublicarTweet(Twitter.BatallasJornada(jornada), activity);
                        }
                    });
                    rootView.findViewById(R.id.twitter_host_dj).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Twitter.PublicarTweet(Twitter.HostDjJornada(jornada), activity);
                        }
                    });
                    rootView.findViewById(R.id.twitter_jueces).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Twitter.PublicarTweet(Twitter.JuecesJornada(jornada), activity);
                        }
                    });
                }
                else{
                    rootView.findViewById(R.id.twitter_batallas).setVisibility(View.GONE);
                    rootView.findViewById(R.id.twitter_host_dj).setVisibility(View.GONE);
                    rootView.findViewById(R.id.twitter_jueces).setVisibility(View.GONE);
                }

                try {
                    // Icons 1 to 3 send the battles, host/DJ and judges notifications for this
                    // jornada, and appear only for a logged-in user with idUsuario 1. Icons 4 and
                    // 5 are set to GONE here, and icon 5 can be shown again by the later data
                    // post.
                    if (UsuarioGeneral.idUsuario == 1 && UsuarioGeneral.logeado) {
                        rootView.findViewById(R.id.icono_notificacion1).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.icono_notificacion1).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_BatallasJornada(jornada), activity);
                            }
                        });

                        rootView.findViewById(R.id.icono_notificacion2).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.icono_notificacion2).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_HostDjJornada(jornada), activity);
                            }
                        });

                        rootView.findViewById(R.id.icono_notificacion3).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.icono_notificacion3).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_JuecesJornada(jornada), activity);
                            }
                        });

                        rootView.findViewById(R.id.icono_notificacion4).setVisibility(View.GONE);
                        rootView.findViewById(R.id.icono_notificacion4).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                            }
                        });

                        rootView.findViewById(R.id.icono_notificacion5).setVisibility(View.GONE);
                        rootView.findViewById(R.id.icono_notificacion5).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                            }
                        });
                    } else {
                        rootView.findViewById(R.id.icono_notificacion1).setVisibility(View.GONE);
                        rootView.findViewById(R.id.icono_notificacion2).setVisibility(View.GONE);
                        rootView.findViewById(R.id.icono_notificacion3).setVisibility(View.GONE);
                        rootView.findViewById(R.id.icono_notificacion4).setVisibility(View.GONE);
                        rootView.findViewById(R.id.icono_notificacion5).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The pull-to-refresh gesture only clears the spinner. Nothing on this page is
                // reloaded.
                final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
                mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    public void onRefresh() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return rootView;
        }
    }

    /**
     * Calendar adapter: the page count is the size of jornadasInternacional(), while titles and
     * fragments index edicion_fms.jornadas by the same position.
     */
    public static class SectionsPagerAdapterCalendario extends FragmentPagerAdapter {

        Activity activity;
        Edicion_FMS edicion_fms;

        public SectionsPagerAdapterCalendario(FragmentManager childFragmentManager, Activity activity, Edicion_FMS edicion) {
            super(childFragmentManager);
            this.activity = activity;
            edicion_fms = edicion;
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragmentCalendario.newInstance(position, edicion_fms);
        }

        @Override
        public int getCount() {
            return this.edicion_fms.jornadasInternacional().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title uses the 1-based number and the venue's country name. For example,
            // position 0 gives Jornada 1 followed by that jornada's country.
            int pos = position + 1;
            return "Jornada " + pos + " " + edicion_fms.jornadas.get(position).ubicacion.pais.nombre;
        }
    }

    /**
     * One grand-final sub-tab. The view depends on the label at this page's index in
     * menuGranFinal, not on the index itself. For example, index 2 is CUADRO when the final has
     * bracket battles and SIMULAR when it has none.
     */
    public static class PlaceholderFragmentGranFinal extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";

        public static PlaceholderFragmentGranFinal newInstance(int sectionNumber) {
            PlaceholderFragmentGranFinal fragment = new PlaceholderFragmentGranFinal();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            try {
                Premium.comprobarMostrarAnuncio(activity);
                Premium.IncrementarNuevaTab();
                // menuGranFinal must already be filled by SectionsPagerAdapterGranFinal. With an
                // index past its end, get throws, and the outer catch ends in the empty fallback
                // page.
                int position = getArguments().getInt(ARG_SECTION_NUMBER);
                final String option = menuGranFinal.get(position);
                if (option.equals("HORARIOS")) {
                    final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
                    final ListView lv = (ListView) rootView.findViewById(R.id.listview);
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                // HORARIOS: the schedule rows come from jornadaFinal.hora, and
                                // jornadaFinal itself is also handed to the adapter.
                                final AdapterHorarios adapter = new AdapterHorarios(activity, jornadaFinal.hora, true, jornadaFinal);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                            lv.setAdapter(adapter);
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
                } else if (option.equals("PARTICIPANTES")) {
                    // PARTICIPANTES: four grids, one for the qualified artists and one each for
                    // the final's host, DJ and judges. Only the participants grid responds to
                    // taps. Sections with empty lists are hidden after loading, and an empty host
                    // list also hides the host/DJ share button.
                    View rootView = inflater.inflate(R.layout.fragment_gridview_3, container, false);
                    final GridView participantes = (GridView) rootView.findViewById(R.id.participantes);
                    final GridView host = (GridView) rootView.findViewById(R.id.host);
                    final GridView dj = (GridView) rootView.findViewById(R.id.dj);
                    final GridView jueces = (GridView) rootView.findViewById(R.id.jueces);
                    final TextView participantes_texto = (TextView) rootView.findViewById(R.id.participantes_texto);
                    final TextView host_texto = (TextView) rootView.findViewById(R.id.host_texto);
                    final TextView dj_texto = (TextView) rootView.findViewById(R.id.dj_texto);
                    final TextView jueces_texto = (TextView) rootView.findViewById(R.id.jueces_texto);

                    participantes_texto.setTypeface(Fuentes.hardcore_poster);
                    host_texto.setTypeface(Fuentes.hardcore_poster);
                    dj_texto.setTypeface(Fuentes.hardcore_poster);
                    jueces_texto.setTypeface(Fuentes.hardcore_poster);

                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                final ArrayList<Artista> artistas = edicion_fms.clasificados();
                                final AdapterArtistaParticipantes adapter_participantes = new AdapterArtistaParticipantes(activity, artistas);
                                final AdapterArtistaParticipantes adapter_host = new AdapterArtistaParticipantes(activity, jornadaFinal.host);
                                final AdapterArtistaParticipantes adapter_dj = new AdapterArtistaParticipantes(activity, jornadaFinal.dj);
                                final AdapterArtistaParticipantes adapter_jueces = new AdapterArtistaParticipantes(activity, jornadaFinal.jueces);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            participantes.setAdapter(adapter_participantes);
                                            participantes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    try {
                                                        Artista_Activity.artista = artistas.get(position);
                                                        Toast.makeText(activity, Artista_Activity.artista.nombre_artistico, Toast.LENGTH_SHORT).show();
                                                        activity.startActivity(new Intent(activity, Artista_Activity.class));
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                            host.setAdapter(adapter_host);
                                            dj.setAdapter(adapter_dj);
                                            jueces.setAdapter(adapter_jueces);

                                            Utility.setGridViewHeightBasedOnChildren(participantes, activity, 66);
                                            Utility.setGridViewHeightBasedOnChildren(host, activity, 66);
                                            Utility.setGridViewHeightBasedOnChildren(dj, activity, 66);
                                            Utility.setGridViewHeightBasedOnChildren(jueces, activity, 66);

                                            if(jornadaFinal.host.size() == 0){
                                                rootView.findViewById(R.id.host_texto).setVisibility(View.GONE);
                                                rootView.findViewById(R.id.host).setVisibility(View.GONE);
                                                rootView.findViewById(R.id.twitter_host_dj).setVisibility(View.GONE);
                                            }
                                            if(jornadaFinal.dj.size() == 0){
                                                rootView.findViewById(R.id.dj_texto).setVisibility(View.GONE);
                                                rootView.findViewById(R.id.dj).setVisibility(View.GONE);
                                            }
                                            if(jornadaFinal.jueces.size() == 0){
                                                rootView.findViewById(R.id.jueces_texto).setVisibility(View.GONE);
                                                rootView.findViewById(R.id.jueces).setVisibility(View.GONE);
                                                rootView.findViewById(R.id.twitter_jueces).setVisibility(View.GONE);
                                            }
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

                    // These share buttons read the static edicion filled in onCreate, not
                    // jornadaFinal.
                    if (Twitter.HabilitarTwitter()) {
                        rootView.findViewById(R.id.twitter_participantes).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Twitter.PublicarTweet(Twitter.ParticipantesEdicion(edicion), activity);
                            }
                        });
                        rootView.findViewById(R.id.twitter_host_dj).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Twitter.PublicarTweet(Twitter.HostDjEdicion(edicion), activity);
                            }
                        });
                        rootView.findViewById(R.id.twitter_jueces).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Twitter.PublicarTweet(Twitter.JuecesEdicion(edicion), activity);
                            }
                        });
                    }
                    else{
                        rootView.findViewById(R.id.twitter_participantes).setVisibility(View.GONE);
                        rootView.findViewById(R.id.twitter_host_dj).setVisibility(View.GONE);
                        rootView.findViewById(R.id.twitter_jueces).setVisibility(View.GONE);
                    }
                    return rootView;
                } else if (option.equals("CUADRO")) {
                    // CUADRO: the logo comes from a default Competicion. CargarCuadro fills the
                    // bracket from jornadaFinal.batallas_torneo, using the round layouts and one
                    // ViewPager per slot: 1 finala, 1 tercer_cuarto, 2 semifinal, 4 cuartos, 8
                    // octavos and 16 dieciseisavos. This tab exists only when that list is
                    // non-empty.
                    View rootView = inflater.inflate(R.layout.bracket, container, false);

                    Picasso.with(activity).load(new Competicion().fotoCompeticion()).into((CircleImageView) rootView.findViewById(R.id.logo_competicion));
                    try {
                        if (Twitter.HabilitarTwitter()) {
                            rootView.findViewById(R.id.twitter).setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    Twitter.PublicarTweet(Twitter.ResultadoEdicion(edicion), activity);
                                }
                            });
                        }
                        else{
                            rootView.findViewById(R.id.twitter).setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Competiciones_Ediciones.CargarCuadro(jornadaFinal.batallas_torneo, activity, getChildFragmentManager(), true
                            , (LinearLayout) rootView.findViewById(R.id.layout_final)
                            , (LinearLayout) rootView.findViewById(R.id.layout_semi)
                            , (LinearLayout) rootView.findViewById(R.id.layout_cuartos)
                            , (LinearLayout) rootView.findViewById(R.id.layout_octavos)
                            , (LinearLayout) rootView.findViewById(R.id.layout_dieciseisavos)
                            , (ViewPager) rootView.findViewById(R.id.finala)
                            , (ViewPager) rootView.findViewById(R.id.tercer_cuarto)
                            , (ViewPager) rootView.findViewById(R.id.semifinal1)
                            , (ViewPager) rootView.findViewById(R.id.semifinal2)
                            , (ViewPager) rootView.findViewById(R.id.cuartos1)
                            , (ViewPager) rootView.findViewById(R.id.cuartos2)
                            , (ViewPager) rootView.findViewById(R.id.cuartos3)
                            , (ViewPager) rootView.findViewById(R.id.cuartos4)
                            , (ViewPager) rootView.findViewById(R.id.octavos1)
                            , (ViewPager) rootView.findViewById(R.id.octavos2)
                            , (ViewPager) rootView.findViewById(R.id.octavos3)
                            , (ViewPager) rootView.findViewById(R.id.octavos4)
                            , (ViewPager) rootView.findViewById(R.id.octavos5)
                            , (ViewPager) rootView.findViewById(R.id.octavos6)
                            , (ViewPager) rootView.findViewById(R.id.octavos7)
                            , (ViewPager) rootView.findViewById(R.id.octavos8)
                            , (ViewPager) rootView.findViewById(R.id.dieciseisavos1)
                            , (ViewPager) rootView.findViewById(R.id.dieciseisavos2)
                            , (ViewPager) rootView.findViewById(R.id.dieciseisavos3)
                            , (ViewPager) rootView.findViewById(R.id.dieciseisavos4)
                            , (ViewPager) rootView.findViewById(R.id.dieciseisavos5)
                            , (ViewPager) rootView.findViewById(R.id.dieciseisavos6)
                            , (ViewPager) rootView.findViewById(R.id.dieciseisavos7)
                            , (ViewPager) rootView.findViewById(R.id.dieciseisavos8)
                            , (ViewPager) rootView.findViewById(R.id.dieciseisavos9)
                            , (ViewPager) rootView.findViewById(R.id.dieciseisavos10)
                            , (ViewPager) rootView.findViewById(R.id.dieciseisavos11)
                            , (ViewPager) rootView.findViewById(R.id.dieciseisavos12)
                            , (ViewPager) rootView.findViewById(R.id.dieciseisavos13)
                            , (ViewPager) rootView.findViewById(R.id.dieciseisavos14)
                            , (ViewPager) rootView.findViewById(R.id.dieciseisavos15)
                            , (ViewPager) rootView.findViewById(R.id.dieciseisavos16));
                    return rootView;
                } else if (option.equals("BATALLAS")) {
                    // BATALLAS: lists jornadaFinal.conseguirBatallasDeRonda(0). Only rows whose
                    // idBatalla is above 0 open Batalla_Dentro_Activity, so a tap on an entry
                    // without an id does nothing.
                    final View rootView = inflater.inflate(R.layout.fragment_listview_refresh, container, false);
                    final ListView lv = (ListView) rootView.findViewById(R.id.listview);
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                final ArrayList<Batalla> batallas = jornadaFinal.conseguirBatallasDeRonda(0);
                                final AdapterBatallas adapter = AdapterBatallas.AdapterBatallas_Batallas(activity, batallas);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                            lv.setAdapter(adapter);
                                            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    try {
                                                        if (batallas.get(position).idBatalla > 0) {
                                                            Batalla_Dentro_Activity.batallaConjunta = new BatallasConjuntas(batallas.get(position));
                                                            activity.startActivity(new Intent(activity, Batalla_Dentro_Activity.class));
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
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

                    // Pull-to-refresh reloads on a worker thread: Calendario.CargarEventos runs
                    // for the final's date, then the round-0 battles are read again. On the UI
                    // thread, a new adapter and a new click listener replace the old ones before
                    // the spinner stops. The listener is rebuilt because it closes over the new
                    // list.
                    final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
                    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        public void onRefresh() {
                            new Thread() {
                                public void run() {
                                    try {
                                        Calendario.CargarEventos(jornadaFinal.fecha);
                                        final ArrayList<Batalla> batallas = jornadaFinal.conseguirBatallasDeRonda(0);
                                        final AdapterBatallas adapter = AdapterBatallas.AdapterBatallas_Batallas(activity, batallas);
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    lv.setAdapter(adapter);
                                                    mSwipeRefreshLayout.setRefreshing(false);
                                                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                        @Override
                                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                            try {
                                                                if (batallas.get(position).idBatalla > 0) {
                                                                    Batalla_Dentro_Activity.batallaConjunta = new BatallasConjuntas(batallas.get(position));
                                                                    activity.startActivity(new Intent(activity, Batalla_Dentro_Activity.class));
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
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
                            }.start();
                        }
                    });
                    return rootView;
                } else if (option.equals("POSICIONES")) {
                } else if (option.equals("POR MC")) {
                } else if (option.equals("SIMULAR")) {
                    // SIMULAR: shows the edition card with a fixed title. The button builds a
                    // fresh Edicion with Competicion(0), rango 1 and the qualified artists, and
                    // hands it to Simulacion_Edicion_Activity through its static field.
                    View rootView = inflater.inflate(R.layout.competicion_info_competicion, container, false);
                    try {
                        // The card image is loaded from a fixed path under Datos.url_server.
                        Picasso.with(activity).load(Datos.url_server + "media/batallas/fms/0.png").into((CircleImageView) rootView.findViewById(R.id.fotoArtista));
                        TextView nombre = (TextView) rootView.findViewById(R.id.nombre);
                        nombre.setTypeface(Fuentes.michelangelo);
                        nombre.setText("FMS - GRAN FINAL INTERNACIONAL");
                        Button abrir = (Button) rootView.findViewById(R.id.abrir_compe);
                        abrir.setTypeface(Fuentes.hardcore_poster);
                        abrir.setVisibility(View.VISIBLE);
                        abrir.setText("SIMULAR EVENTO");
                        abrir.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Edicion e = new Edicion();
                                e.competicion = new Competicion(0);
                                e.rango = 1;
                                e.participantes = edicion_fms.clasificados();
                                Simulacion_Edicion_Activity.edicion = e;
                                Toast.makeText(activity, "SIMULAR EVENTO", Toast.LENGTH_SHORT).show();
                                activity.startActivity(new Intent(activity, Simulacion_Edicion_Activity.class));
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Sharing to chat needs a login; a guest gets a toast and no dialog. The
                        // dialog is shown through the static fragmentManager set in onCreate,
                        // because this listener has no activity reference.
                        Button b = (Button) rootView.findViewById(R.id.button_compartir_contenido);
                        b.setTypeface(Fuentes.coffee);
                        b.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                try {
                                    if (!UsuarioGeneral.logeado) {
                                        Toast.makeText(activity, "¡DEBES LOGEARTE PARA ENVIAR MENSAJES!", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    Comunidad_Chat.EnviarContenidoChat_DialogFragment_2 = Comunidad_Chat.EnviarContenidoChat_DialogFragment.newInstance(activity, 5, edicion_fms.idEdicion);
                                    Comunidad_Chat.EnviarContenidoChat_DialogFragment_2.show(fragmentManager, "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return rootView;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Fallback for any label without its own return, and for any exception above: an empty
            // list page.
            return inflater.inflate(R.layout.fragment_listview, container, false);
        }
    }

    /**
     * Grand-final adapter: its constructor rebuilds the shared menuGranFinal, so it must run after
     * onCreate has set jornadaFinal. With bracket battles the tabs are HORARIOS, PARTICIPANTES,
     * CUADRO, BATALLAS and SIMULAR (5 pages). Without them they are HORARIOS, PARTICIPANTES and
     * SIMULAR (3 pages).
     */
    public static class SectionsPagerAdapterGranFinal extends FragmentPagerAdapter {

        Activity activity;

        public SectionsPagerAdapterGranFinal(FragmentManager childFragmentManager, Activity activity) {
            super(childFragmentManager);
            this.activity = activity;

            // The list is static, so clearing it first stops labels from piling up when another
            // instance of this adapter is created.
            menuGranFinal.clear();
            menuGranFinal.add("HORARIOS");
            menuGranFinal.add("PARTICIPANTES");
            // Both checks test the same condition, so CUADRO and BATALLAS always appear together,
            // between PARTICIPANTES and SIMULAR.
            if(jornadaFinal.batallas_torneo.size() > 0)
                menuGranFinal.add("CUADRO");
            if(jornadaFinal.batallas_torneo.size() > 0)
                menuGranFinal.add("BATALLAS");
            menuGranFinal.add("SIMULAR");
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragmentGranFinal.newInstance(position);
        }

        @Override
        public int getCount() {
            return menuGranFinal.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return menuGranFinal.get(position);
        }
    }

    /**
     * The edition's final jornada, set in onCreate from edicion_fms.jornadaFinal(). The
     * grand-final adapter and every grand-final sub-tab read it.
     */
    public static Jornada jornadaFinal = new Jornada();
    /**
     * Edition view of the final, filled in onCreate when jornadaFinal.idJornada is above 0. The
     * grand-final Twitter share buttons read it.
     */
    public static Edicion edicion = new Edicion();

    /**
     * The top-level pager and its adapter, both assigned in onCreate.
     */
    public static SectionsPagerAdapterEdicion mSectionsPagerAdapter;
    public static ViewPager mViewPager;
}
