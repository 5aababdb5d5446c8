/*
 * Shows one artist's profile as a set of swipeable pages. The artist lives in the static field
 * artista and the running screen in the static field activity, and both are read throughout the
 * nested adapters and fragments. onCreate builds the toolbar and navigation drawer. A worker
 * thread then waits for the competition load to finish, loads the artist's personal statistics,
 * and only then installs the top-level pager, whose page count and titles come from
 * artista.numeroSecciones and artista.nombreSeccion. Each top-level page picks its content from
 * its section title: it either fills a layout directly or hosts a second pager of list pages split
 * by year, disc, competition scope or statistic. List pages build their adapters on a background
 * thread, attach them on the UI thread, and open other screens by writing those screens' static
 * fields before calling startActivity.
 */
package com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.artistas;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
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
import com.google.android.material.tabs.TabLayout;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas._propiedades.Utility;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterBatallas;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterSpinnerCompeticion;
import com.talrorel.rap_trap_free_batallas.adapter.artistas.AdapterArtistaVictorias;
import com.talrorel.rap_trap_free_batallas.adapter.competiciones.AdapterCompeticionArtista;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Artistas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones_Ediciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Media_Canciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Media_Freestyles;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Media_MinutosRimas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic._Aux_Imagenes;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.ArtistasVictorias;
import com.talrorel.rap_trap_free_batallas.domain.Batalla;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.domain.EdicionesConjuntas;
import com.talrorel.rap_trap_free_batallas.gui.Menu;
import com.talrorel.rap_trap_free_batallas.gui.buscar_random.enfrentamientos.Enfrentamientos_Activity;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones.Batalla_Dentro_Activity;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones.Competicion_Activity_Edicion;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;

public class Artista_Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Artist whose profile is shown. onCreate never assigns it, so it must already hold an artist
     * when this screen starts. Every page count, tab title and list below reads it again each time
     * rather than keeping a copy.
     */
    public static Artista artista;

    //SectionsPagerAdapter que contendrá las pestañas de navegación por el programa
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;
    /**
     * Set in onCreate to the running instance. The static nested fragments have no member of this
     * name, so their references to activity resolve to this field. Their adapters, runOnUiThread
     * calls and startActivity calls all go through the most recently created instance.
     */
    public static Activity activity;


    /**
     * Orientation is locked before super.onCreate, and the layout is set before any findViewById
     * lookup. All of the setup sits in one try block, so a failure part-way leaves the rest of the
     * drawer and pager unbuilt, while the second try block further down still runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_main_principal);
            // Assigned before Menu.addMenuItemInNavMenuDrawer and the worker thread, because both
            // receive or read the static reference rather than this.
            activity = this;
            // The Premium hooks run once per creation of this screen; the tab fragments call
            // IncrementarNuevaTab instead of the activity counter.
            Premium.comprobarMostrarAnuncio(this);
            Premium.IncrementarNuevaActividad();
            //La toolbar es la barra posicionada en la parte superior
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            //ActionBarDrawerToggle se emplea para poner el icono de menu en la barra superior
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            // The toggle must be registered as the drawer listener so its toolbar icon follows the
            // drawer. syncState then matches the icon to the drawer's current open or closed
            // state.
            drawer.setDrawerListener(toggle);
            toggle.syncState();
            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            // Taps on drawer items come back to onNavigationItemSelected below, which hands them
            // to Menu.
            navigationView.setNavigationItemSelectedListener(this);
            //Conseguir las competiciones para rellenar el navmenudrawer
            Menu.addMenuItemInNavMenuDrawer(activity);

            // The dialog covers the screen until the worker has built the pager. It is dismissed
            // only in the UI runnable below, just before the pager adapter is created.
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Cargando...");
            progressDialog.setTitle("Cargando");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            // Not cancelable, so the back key cannot close the dialog while the competitions are
            // still loading.
            progressDialog.setCancelable(false);
            //Espera a que terminen de cargarse las competiciones; despues carga las
            //estadisticas del artista y crea las pestañas.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Polls the shared loading flag every 500 ms. Each pass sleeps first and
                        // then posts the current progress text from
                        // DataAccess.ConseguirPorcentajeCarga to the dialog. If the flag is
                        // already false, the loop is skipped and the dialog keeps its initial
                        // message. An interrupted sleep is printed and polling continues.
                        while (Competiciones.competiciones_cargando) {
                            try {
                                Thread.sleep(500);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The dialog may only be touched on the UI thread, so each progress
                            // update is posted from the worker rather than set directly.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        progressDialog.setMessage(DataAccess.ConseguirPorcentajeCarga());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        // Checked only after the wait has ended, so the statistics are not loaded
                        // when the static reference is null.
                        if(activity==null)return;
                        // Runs on the worker before any UI work. The pager is created only after
                        // this call returns, so no section fragment exists until the personal
                        // statistics have been loaded.
                        Artistas.CargarEstadisticasPersonales(artista);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Dismissed as the first step, so a failure while building the
                                    // pager still removes the dialog.
                                    progressDialog.dismiss();
                                    // Create the adapter that will return a fragment for each
                                    // section of the activity.
                                    mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

                                    // Set up the ViewPager with the sections adapter.
                                    mViewPager = (ViewPager) findViewById(R.id.container);
                                    mViewPager.setAdapter(mSectionsPagerAdapter);
                                    TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
                                    // Binds the tab strip to the pager, so the tab labels come
                                    // from SectionsPagerAdapter.getPageTitle. Scrollable mode lets
                                    // a long row of sections overflow sideways instead of
                                    // squeezing the labels.
                                    tabLayout.setupWithViewPager(mViewPager);
                                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                                    // Opens at the second section when the artist has at least one
                                    // battle, and otherwise stays on the first. Example: with
                                    // batallas holding 3 entries, size() is 3 > 0, so the pager
                                    // shows index 1 first.
                                    if(artista.batallas.size()>0)
                                        mViewPager.setCurrentItem(1);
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
        }catch (Exception e){
            e.printStackTrace();
        }
        // A separate try block, so these views are hidden and the banner is set up even when the
        // setup above threw.
        try {
            // The bottom navigation bar and search area of activity_main_principal are hidden on
            // this screen.
            findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);
            findViewById(R.id.layout_busqueda).setVisibility(View.GONE);
            Premium.ControlarBanner((AdView) findViewById(R.id.adView_banner),true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is already closed does it leave
        // the screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        // Rebuilds the drawer's competition items on every resume. On first launch this runs right
        // after the call in onCreate, so Menu.addMenuItemInNavMenuDrawer is called twice.
        super.onResume();
        Menu.addMenuItemInNavMenuDrawer(this);
    }

    /**
     * Every drawer selection is delegated to Menu, and its boolean result is returned unchanged to
     * NavigationView, which uses it to decide whether to mark the item selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        return Menu.onNavigationItemSelected(item,this);
    }


    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * A public empty constructor is required because the framework recreates fragments by
         * reflection. All per-page data travels in the arguments Bundle set by newInstance.
         */
        public PlaceholderFragment() {

        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // Stores only the section index. The section title and its content are looked up from
            // artista again in onCreateView.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            // The tabs container is the default view. Sections with a nested pager fill it; the
            // other sections replace it with their own layout; and a title that matches no branch
            // returns it with no adapter.
            View rootView = inflater.inflate(R.layout.fragment_tabs_container, container, false);
            try {
                // activity here is the outer static field, shared by every page of every pager in
                // this screen.
                Premium.comprobarMostrarAnuncio(activity);
                Premium.IncrementarNuevaTab();
                TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                // Content is chosen with the same artista.nombreSeccion call used for the tab
                // titles, so each page follows its tab label. Matching is exact and
                // case-sensitive: a section named Titulos would match none of the branches below.
                String nombre_seccion = artista.nombreSeccion(getArguments().getInt(ARG_SECTION_NUMBER));
                //Si la sección es la principal en la que sale la informacion
                if (nombre_seccion.equals(artista.nombre_artistico)) {
                    rootView = inflater.inflate(R.layout.artista_, container, false);
                    return CargarInfoArtista(rootView,activity);
                } else if (nombre_seccion.equals("TITULOS")) {


                    // Nested pagers use getChildFragmentManager, so their pages belong to this
                    // fragment rather than to the activity and are torn down along with it.
                    SectionsPagerAdapterTitulos sectionsPagerAdapter = new SectionsPagerAdapterTitulos(
                            getChildFragmentManager(), activity);

                    // Set up the ViewPager with the sections adapter.
                    ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.container);
                    viewPager.setAdapter(sectionsPagerAdapter);

                    tabLayout.setupWithViewPager(viewPager);
                }else if (nombre_seccion.equals("STATS")) {
                    SectionsPagerAdapterStats sectionsPagerAdapter = new SectionsPagerAdapterStats(
                            getChildFragmentManager(), activity);
                    // Set up the ViewPager with the sections adapter.
                    ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.container);
                    viewPager.setAdapter(sectionsPagerAdapter);
                    tabLayout.setupWithViewPager(viewPager);
                    // The stats pager has exactly three tabs. Fixed mode is set after
                    // setupWithViewPager and replaces the scrollable mode set at the top of this
                    // method.
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                } else if (nombre_seccion.equals("PODIOS")) {

                    SectionsPagerAdapterPodios sectionsPagerAdapter = new SectionsPagerAdapterPodios(
                            getChildFragmentManager(), activity);

                    // Set up the ViewPager with the sections adapter.
                    ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.container);
                    viewPager.setAdapter(sectionsPagerAdapter);

                    tabLayout.setupWithViewPager(viewPager);

                } else if (nombre_seccion.equals("PARTICIPACIONES")) {

                    SectionsPagerAdapterParticipaciones sectionsPagerAdapter = new SectionsPagerAdapterParticipaciones(
                            getChildFragmentManager(), activity);

                    // Set up the ViewPager with the sections adapter.
                    ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.container);
                    viewPager.setAdapter(sectionsPagerAdapter);

                    tabLayout.setupWithViewPager(viewPager);

                } else if (nombre_seccion.equals("BATALLAS")) {

                    SectionsPagerAdapterBatallas sectionsPagerAdapter = new SectionsPagerAdapterBatallas(
                            getChildFragmentManager(), activity);

                    // Set up the ViewPager with the sections adapter.
                    ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.container);
                    viewPager.setAdapter(sectionsPagerAdapter);

                    tabLayout.setupWithViewPager(viewPager);

                } else if (nombre_seccion.equals("CANCIONES")) {

                    SectionsPagerAdapterCanciones sectionsPagerAdapter = new SectionsPagerAdapterCanciones(
                            getChildFragmentManager(), activity);

                    // Set up the ViewPager with the sections adapter.
                    ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.container);
                    viewPager.setAdapter(sectionsPagerAdapter);

                    tabLayout.setupWithViewPager(viewPager);

                } else if (nombre_seccion.equals("DISCOS")) {

                    SectionsPagerAdapterDiscos sectionsPagerAdapter = new SectionsPagerAdapterDiscos(
                            getChildFragmentManager(), activity);

                    // Set up the ViewPager with the sections adapter.
                    ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.container);
                    viewPager.setAdapter(sectionsPagerAdapter);

                    tabLayout.setupWithViewPager(viewPager);

                }else if (nombre_seccion.equals("FREESTYLES")) {

                    // Freestyles need no background step: the adapter wraps artista.freestyles
                    // directly on the UI thread, and the tabs container is not used.
                    View rootView_freestyles = inflater.inflate(R.layout.fragment_listview, container, false);
                    ListView listView = (ListView) rootView_freestyles.findViewById(R.id.listview);
                    Media_Freestyles.AdapterFreestyle adapterFreestyle = new Media_Freestyles.AdapterFreestyle(activity, artista.freestyles, true);
                    listView.setAdapter(adapterFreestyle);
                    return rootView_freestyles;

                } else if (nombre_seccion.equals("COMPETICIONES")) {
                    // The competitions page has its own layout, and CargarCompeticionesArtista
                    // wires its filter box, spinner and list.
                    rootView = inflater.inflate(R.layout.fragment_artista_competiciones, container, false);
                    return CargarCompeticionesArtista(rootView,activity);

                } else if (nombre_seccion.equals("MINUTOS-RIMAS ÉPICAS")) {

                    SectionsPagerAdapterMinutos sectionsPagerAdapter = new SectionsPagerAdapterMinutos(
                            getChildFragmentManager(), activity);

                    // Set up the ViewPager with the sections adapter.
                    ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.container);
                    viewPager.setAdapter(sectionsPagerAdapter);

                    tabLayout.setupWithViewPager(viewPager);

                }else if (nombre_seccion.equals("JUEZ") || nombre_seccion.equals("DJ") || nombre_seccion.equals("HOST") ) {
                    final View rootView_final = inflater.inflate(R.layout.fragment_listview, container, false);
                    final ListView listView = (ListView) rootView_final.findViewById(R.id.listview);

                    try {
                        // Editions are gathered off the UI thread. The list's loading indicator
                        // stays visible until the runnable below hides it and attaches the
                        // adapter.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // Exactly one of the three calls below runs, because
                                    // nombre_seccion had to equal one of these roles to reach this
                                    // branch. Example: a section titled DJ fills the list only
                                    // from artista.EdicionesDJ.
                                    final ArrayList<EdicionesConjuntas> edicions = new ArrayList<>();
                                    if(nombre_seccion.equals("JUEZ") )edicions.addAll(artista.EdicionesJuez());
                                    if(nombre_seccion.equals("DJ") )edicions.addAll(artista.EdicionesDJ());
                                    if(nombre_seccion.equals("HOST") )edicions.addAll(artista.EdicionesHost());
                                    final AdapterCompeticionArtista adapterCompeticionArtista = new AdapterCompeticionArtista(activity, edicions, artista);
                                    // Views may only change on the UI thread, so the adapter built
                                    // on the worker is handed over through runOnUiThread.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                rootView_final.findViewById(R.id.loading).setVisibility(View.GONE);
                                                listView.setAdapter(adapterCompeticionArtista);
                                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                        try {
                                                            // position indexes the same edicions list that was
                                                            // given to the adapter, so a tapped row opens its
                                                            // own edition.
                                                            Competiciones_Ediciones.AbrirEdicion(edicions.get(position), activity);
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
                    // Returned straight away, before the thread finishes; the list is filled in
                    // later by the posted runnable.
                    return rootView_final;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached by the nested-pager sections, by unmatched titles and after a caught
            // exception. After an exception it is whichever layout was inflated last.
            return rootView;
        }
    }

    /**
     * Fills the artist's main page. Its three try blocks are independent: a failure while setting
     * the name and photo does not stop the personal details, and neither stops the battles block
     * from being hidden. It takes the activity for image loading but reads the artist from the
     * static artista.
     */
    public static View CargarInfoArtista(View rootView,Activity activity){
        try{
            TextView nombre = (TextView) rootView.findViewById(R.id.nombre_artista);
            //Establecer el nombre del competidor
            nombre.setText(artista.nombre_artistico);
            nombre.setTypeface(Fuentes.michelangelo);
            //Cargar la foto del artista
            CircleImageView imageview_imagen = (CircleImageView) rootView.findViewById(R.id.imagen_usuario);
            _Aux_Imagenes.CargarFotoArtista(activity,artista,imageview_imagen);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // An empty real name hides the whole row instead of showing a blank label. If
            // nombre_real is null, length() throws, and the outer catch then skips the birth date
            // and nationality as well.
            if (artista.nombre_real.length()>0) {
                TextView nombre_real_escrito = ((TextView) rootView.findViewById(R.id.nombre_real_escrito));
                nombre_real_escrito.setTypeface(Fuentes.coffee);
                TextView nombre_real = ((TextView) rootView.findViewById(R.id.nombre_real));
                nombre_real.setTypeface(Fuentes.coffee);
                //Actualizar el campo del nombre real del artista
                nombre_real.setText(artista.nombre_real);
            }else
                rootView.findViewById(R.id.nombre_real_layout).setVisibility(View.GONE);

            // A null birth date hides its row. Otherwise fechaNacimientoEscrita supplies the text,
            // shown in the numbers font rather than the label font.
            if (artista.fecha_nacimiento != null) {
                TextView fecha_de_nacimiento_escrito = ((TextView) rootView.findViewById(R.id.fecha_de_nacimiento_escrito));
                fecha_de_nacimiento_escrito.setTypeface(Fuentes.coffee);
                TextView fecha_de_nacimiento = ((TextView) rootView.findViewById(R.id.fecha_de_nacimiento));
                fecha_de_nacimiento.setTypeface(Fuentes.numeros);

                fecha_de_nacimiento.setText(artista.fechaNacimientoEscrita());
            }else
                rootView.findViewById(R.id.fecha_de_nacimiento_layout).setVisibility(View.GONE);

            // Nationality has its own try block, so a failure here loses only the nationality name
            // and flag, not the rows above.
            try {
                TextView nacionalidad_escrito = ((TextView) rootView.findViewById(R.id.nacionalidad_escrito));
                nacionalidad_escrito.setTypeface(Fuentes.coffee);
                TextView nacionalidad = ((TextView) rootView.findViewById(R.id.nacionalidad));
                nacionalidad.setTypeface(Fuentes.coffee);
                //Establecer el nombre de la nacionalidad
                nacionalidad.setText(artista.nacionalidad.nombre);
                //Establecer la bandera de la nacionalidad
                CircleImageView imageview_bandera = (CircleImageView) rootView.findViewById(R.id.pais);
                _Aux_Imagenes.CargarFotoPais(activity,artista.nacionalidad,imageview_bandera);
            }catch (Exception e){
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The battles block of the artista_ layout is always hidden on this page.
            LinearLayout batallas_layout = (LinearLayout) rootView.findViewById(R.id.layout_batallas);
            batallas_layout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Competition-name filter shared by every instance of this screen, because it is static. An
     * empty value matches every competition, since any string contains the empty string.
     */
    static String nombre_competicion="";

    /**
     * Sets up the competitions page. The spinner lists the artist's competitions that pass the
     * filter, and the list under it shows the artist's editions in the chosen competition. The
     * spinner is filled once here with the current filter and rebuilt on each change to the text
     * box.
     */
    public static View CargarCompeticionesArtista(View rootView,Activity activity){
        try {
            EditText input_competicion = (EditText) rootView.findViewById(R.id.input_competicion);
            input_competicion.setTypeface(Fuentes.coffee);
            final Spinner spinner_competicion = (Spinner) rootView.findViewById(R.id.spinner_competicion);
            final ListView listView = (ListView) rootView.findViewById(R.id.listview);

            // Filled before the text listener is attached, so the page starts with the filter
            // value left over from any earlier build of this page.
            ActualizarSpinner(spinner_competicion,listView);

            input_competicion.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try{
                        // Clearing the text resets the filter and rebuilds the spinner with every
                        // competition. The filter is static, so its last value also applies the
                        // next time this screen builds its competitions page.
                        if (s.length() != 0) {
                            // Concatenating with an empty string turns the CharSequence into a
                            // String snapshot of the current text.
                            nombre_competicion="" + s;
                            ActualizarSpinner(spinner_competicion,listView);

                        }
                        else {
                            nombre_competicion="";
                            ActualizarSpinner(spinner_competicion,listView);
                        }


                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
                e.printStackTrace();
            }
        return rootView;
    }

    /**
     * Replaces the spinner's adapter with a freshly filtered competition list and shows the first
     * match. The selection listener captures this exact list, so it is set again with each new
     * adapter to keep positions aligned. If nothing matches, get(0) throws, the catch ends the
     * method, and the list keeps whatever it showed before.
     */
    private static void ActualizarSpinner(final Spinner spinner_competicion, final ListView listView){
        try {
            final ArrayList<Competicion> competicions = CompeticionesConFiltro();
            final AdapterSpinnerCompeticion adapterSpinnerCompeticion = new AdapterSpinnerCompeticion(activity, competicions);
            spinner_competicion.setAdapter(adapterSpinnerCompeticion);
            spinner_competicion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Reads the spinner's current position, which indexes competicions, the
                        // same list the adapter was built from.
                        int competicion_seleccionada = spinner_competicion.getSelectedItemPosition();
                        ActualizarLista(listView, competicions.get(competicion_seleccionada));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Shows the first competition straight away rather than waiting for a selection event.
            ActualizarLista(listView, competicions.get(0));
        }catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Shows the artist's editions in one competition, in Edicion's own sort order. The adapter
     * receives them converted to EdicionesConjuntas, while a tap indexes the sorted edicions list.
     * Both must therefore keep the same order and count for each row to open its own edition.
     */
    private static void ActualizarLista(final ListView listView,Competicion competicion){
        try {
            final ArrayList<Edicion> edicions = artista.ediciones(competicion);
            // Sorts the returned list in place; the click handler below relies on this order.
            Collections.sort(edicions);
            final AdapterCompeticionArtista adapterCompeticionArtista = new AdapterCompeticionArtista(activity, Competiciones_Ediciones.Convertir_Ediciones_Conjuntas(edicions),artista);
            listView.setAdapter(adapterCompeticionArtista);
            // Runs after setAdapter, so it works on the new rows.
            Utility.setListViewHeightBasedOnChildren(listView);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // The edition is handed over through a static field, which has to be
                        // written before startActivity is called.
                        Competicion_Activity_Edicion.edicion = edicions.get(position);
                        activity.startActivity(new Intent(activity, Competicion_Activity_Edicion.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
    } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the artist's competitions whose name contains the filter, ignoring case, in the order
     * artista.competiciones returns them. Example: the filter nor and a competition named Liga
     * Norte lower-case to nor and liga norte, which contains it, so that competition is kept. A
     * failure returns whatever matches were collected so far.
     */
    private static ArrayList<Competicion> CompeticionesConFiltro(){
        ArrayList<Competicion> competicions_disponibles = new ArrayList<>();
        try {
            for (Competicion competicion : artista.competiciones())
                if (competicion.nombre.toLowerCase().contains(nombre_competicion.toLowerCase()))
                    competicions_disponibles.add(competicion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return competicions_disponibles;
    }

    /**
     * One page per edition of a single competition, in the order artista.ediciones returns them.
     * The count and the titles call ediciones again on every request instead of caching a list.
     */
    public static class SectionsPagerAdapterCompeticiones2 extends FragmentPagerAdapter {
        Activity activity;Competicion competicion;
        public SectionsPagerAdapterCompeticiones2(FragmentManager fm, Activity activity,Competicion competicion) {
            super(fm);
            this.activity = activity;
            this.competicion = competicion;
        }
        @Override
        public Fragment getItem(int position) {
            // The competition reaches the fragment through newInstance, which stores it in a
            // static field rather than in the arguments.
            return PlaceholderFragmentCompeticiones2.newInstance(position,competicion);
        }
        @Override
        public int getCount() {
            return artista.ediciones(competicion).size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // The label comes from NombreEdicion of the edition at the same position in a fresh
            // ediciones list.
            return artista.ediciones(competicion).get(position).NombreEdicion();
        }
    }
    public static class PlaceholderFragmentCompeticiones2 extends Fragment {
        /**
         * Static, so every instance reads the competition from the most recent newInstance call;
         * only the page index travels in the arguments.
         */
        static Competicion competicion;
        private static final String ARG_SECTION_NUMBER = "section_number";
        public PlaceholderFragmentCompeticiones2() {
        }
        public static PlaceholderFragmentCompeticiones2 newInstance(int sectionNumber,Competicion competicion) {
            PlaceholderFragmentCompeticiones2 fragment = new PlaceholderFragmentCompeticiones2();
            PlaceholderFragmentCompeticiones2.competicion = competicion;
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Starts with the list's loading indicator visible; the runnable below hides it once
            // the battles are ready.
            final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
            try {
                Premium.comprobarMostrarAnuncio(activity);
                Premium.IncrementarNuevaTab();
                final int pos = getArguments().getInt(ARG_SECTION_NUMBER);
                final ListView listView = (ListView) rootView.findViewById(R.id.listview);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Looks the edition up again by index within the static competition,
                            // then asks it for this artist's battles.
                            final ArrayList<Batalla> batallas = artista.ediciones(competicion).get(pos).conseguirBatallas(artista);
                            final AdapterBatallas adapterBatallas = AdapterBatallas.AdapterBatallas_Batallas(activity, batallas);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                        listView.setAdapter(adapterBatallas);
                                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                try {
                                                    // Each single battle is wrapped in
                                                    // BatallasConjuntas, the type of
                                                    // Batalla_Dentro_Activity's static field, and stored
                                                    // there before the activity starts.
                                                    Batalla_Dentro_Activity.batallaConjunta = new BatallasConjuntas(batallas.get(position));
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

    /**
     * One page per competition the artist took part in, titled with its name. Each page holds a
     * nested pager of that competition's editions.
     */
    public static class SectionsPagerAdapterCompeticiones extends FragmentPagerAdapter {
        Activity activity;
        public SectionsPagerAdapterCompeticiones(FragmentManager fm, Activity activity) {
            super(fm);
            this.activity = activity;
        }
        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragmentCompeticiones.newInstance(position);
        }
        @Override
        public int getCount() {
            return artista.competiciones().size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return artista.competiciones().get(position).nombre;
        }
    }
    public static class PlaceholderFragmentCompeticiones extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";
        public PlaceholderFragmentCompeticiones() {
        }
        public static PlaceholderFragmentCompeticiones newInstance(int sectionNumber) {
            PlaceholderFragmentCompeticiones fragment = new PlaceholderFragmentCompeticiones();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_tabs_container, container, false);
            try {
                Premium.comprobarMostrarAnuncio(activity);
                Premium.IncrementarNuevaTab();
                TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                // The index from the arguments picks the competition from a fresh
                // artista.competiciones call. A nested pager of its editions is then built with
                // this fragment's child manager.
                Competicion competicion = artista.competiciones().get(
                        getArguments().getInt(ARG_SECTION_NUMBER));
                SectionsPagerAdapterCompeticiones2 sectionsPagerAdapter = new SectionsPagerAdapterCompeticiones2(
                        getChildFragmentManager(), activity, competicion);

                // Set up the ViewPager with the sections adapter.
                ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.container);
                viewPager.setAdapter(sectionsPagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rootView;
        }
    }


    /**
     * Pages are one TODAS page followed by one page per year from conseguirAñosMinutos. Example: a
     * year list of two entries gives 2 + 1 = 3 pages: TODAS and then one Año page for each year.
     * If the years cannot be read, the count is 0 and the pager shows nothing.
     */
    public static class SectionsPagerAdapterMinutos extends FragmentPagerAdapter {
        Activity activity;
        public SectionsPagerAdapterMinutos(FragmentManager fm, Activity activity) {
            super(fm);
            this.activity = activity;
        }
        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragmentMinutos.newInstance(position);
        }
        @Override
        public int getCount() {
            try {
                return artista.conseguirAñosMinutos().size() + 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                // Position 0 is TODAS, so the year pages are shifted by one: position 2 reads
                // index 1 of the year list.
                if (position == 0)
                    return "TODAS";
                else
                    return "Año " + String.valueOf(artista.conseguirAñosMinutos().get(position - 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragmentMinutos extends Fragment {
        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";
        public PlaceholderFragmentMinutos() {
        }
        public static PlaceholderFragmentMinutos newInstance(int sectionNumber) {
            PlaceholderFragmentMinutos fragment = new PlaceholderFragmentMinutos();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
            try {
                Premium.comprobarMostrarAnuncio(activity);
                Premium.IncrementarNuevaTab();
                final ListView listView = (ListView) rootView.findViewById(R.id.listview);
                final int pos =getArguments().getInt(ARG_SECTION_NUMBER);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                       try {
                        final Media_MinutosRimas.AdapterMinutoRimas adapterMinutoRimas;
                        // año stays 0 on the first page, which is the value this screen passes to
                        // minutosDeAño for TODAS. Any other page looks up its year at pos - 1 in
                        // the same list that supplies the titles.
                        int año =0;
                        if(pos!=0)año = artista.conseguirAñosMinutos().get(pos-1);

                        // The adapter is built off the UI thread and handed to the runnable below,
                        // which alone touches the list view.
                        adapterMinutoRimas = new Media_MinutosRimas.AdapterMinutoRimas(activity,artista.minutosDeAño(año), true);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                    listView.setAdapter(adapterMinutoRimas);
                                }catch (Exception e){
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

    /**
     * Same page scheme as the minutes pager: TODAS first, then one page per year from
     * conseguirAñosBatallas, with 0 pages if the year list cannot be read.
     */
    public static class SectionsPagerAdapterBatallas extends FragmentPagerAdapter {
        Activity activity;
        public SectionsPagerAdapterBatallas(FragmentManager fm, Activity activity) {
            super(fm);
            this.activity = activity;
        }
        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragmentBatallas.newInstance(position);
        }
        @Override
        public int getCount() {
            int num_paginas =0;
            try {
                num_paginas = artista.conseguirAñosBatallas().size() + 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return num_paginas;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence nombre_seccion;

            // Returns TODAS at once for position 0. A failure on a year page gives an empty title.
            try {    if(position==0)return "TODAS";
                else
                nombre_seccion = "Año " + String.valueOf(artista.conseguirAñosBatallas().get(position - 1));
            } catch (Exception e) {
                e.printStackTrace();
            nombre_seccion = "";
            }
            return nombre_seccion;
        }
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragmentBatallas extends Fragment {
        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragmentBatallas() {
        }

        public static PlaceholderFragmentBatallas newInstance(int sectionNumber) {
            PlaceholderFragmentBatallas fragment = new PlaceholderFragmentBatallas();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
            try {
                Premium.comprobarMostrarAnuncio(activity);
                Premium.IncrementarNuevaTab();
                final int pos = getArguments().getInt(ARG_SECTION_NUMBER);

                final ListView listView = (ListView) rootView.findViewById(R.id.listview);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                        int año =0;
                        // As on the minutes pages, año stays 0 for TODAS and is read at pos - 1
                        // otherwise. Example: with a two-year list, the page at pos 2 loads
                        // batallasDeAño for the second year in that list.
                        if(pos!=0)año = artista.conseguirAñosBatallas().get(pos-1);

                        final ArrayList<BatallasConjuntas> batallas = artista.batallasDeAño(año);
                        // Built on the worker and passed to the UI runnable, which is the only
                        // place the list view changes.
                        final AdapterBatallas adapterBatallas = new AdapterBatallas(activity, batallas);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                    listView.setAdapter(adapterBatallas);
                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            try {
                                                // batallasDeAño already returns BatallasConjuntas,
                                                // so the tapped item is stored as it is, before the
                                                // activity starts.
                                                Batalla_Dentro_Activity.batallaConjunta = batallas.get(position);
                                                activity.startActivity(new Intent(activity, Batalla_Dentro_Activity.class));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }catch (Exception e){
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

    /**
     * One page per disc in artista.discos, titled with the disc's name. Unlike the year pagers,
     * there is no TODAS page, so page index and disc index are the same.
     */
    public static class SectionsPagerAdapterDiscos extends FragmentPagerAdapter {
        Activity activity;

        public SectionsPagerAdapterDiscos(FragmentManager fm, Activity activity) {
            super(fm);
            this.activity = activity;
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragmentDiscos.newInstance(position);
        }

        @Override
        public int getCount() {
            int num_paginas =0;
            try {
                num_paginas = artista.discos.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return num_paginas;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence nombre_seccion;
            try {
                nombre_seccion = artista.discos.get(position).nombre;
            } catch (Exception e) {
                e.printStackTrace();
                nombre_seccion = "";
            }
            return nombre_seccion;
        }
    }
    public static class PlaceholderFragmentDiscos extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragmentDiscos() {
        }
        public static PlaceholderFragmentDiscos newInstance(int sectionNumber) {
            PlaceholderFragmentDiscos fragment = new PlaceholderFragmentDiscos();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
            try {
                Premium.comprobarMostrarAnuncio(activity);
                Premium.IncrementarNuevaTab();
                final int pos = getArguments().getInt(ARG_SECTION_NUMBER);
                final ListView listView = (ListView) rootView.findViewById(R.id.listview);

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                        // The disc at this page's index supplies its songs, which
                        // conseguirCancionesConjuntas_Disco turns into the list the song adapter
                        // shows.
                        final Media_Canciones.AdapterCancion adapterCancion = new Media_Canciones.AdapterCancion(activity,
                                Media_Canciones.conseguirCancionesConjuntas_Disco(artista.discos.get(pos).canciones),true);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                    listView.setAdapter(adapterCancion);
                                }catch (Exception e){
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


    /**
     * TODAS first, then one page per year from conseguirAñosCanciones. The titles here use
     * upper-case AÑO, while the battles and minutes pagers use Año.
     */
    public static class SectionsPagerAdapterCanciones extends FragmentPagerAdapter {
        Activity activity;

        public SectionsPagerAdapterCanciones(FragmentManager fm, Activity activity) {
            super(fm);
            this.activity = activity;
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragmentCanciones.newInstance(position);
        }

        @Override
        public int getCount() {
            int num_paginas =0;
            try {
                num_paginas = artista.conseguirAñosCanciones().size() + 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return num_paginas;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence nombre_seccion;

            try {    if(position==0)return "TODAS";
                else
                nombre_seccion = "AÑO " + String.valueOf(artista.conseguirAñosCanciones().get(position - 1));
            } catch (Exception e) {
                e.printStackTrace();
                nombre_seccion = "";
            }
            return nombre_seccion;
        }
    }
    public static class PlaceholderFragmentCanciones extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";
        public PlaceholderFragmentCanciones() {
        }
        public static PlaceholderFragmentCanciones newInstance(int sectionNumber) {
            PlaceholderFragmentCanciones fragment = new PlaceholderFragmentCanciones();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
            try {
                Premium.comprobarMostrarAnuncio(activity);
                Premium.IncrementarNuevaTab();
                final int pos = getArguments().getInt(ARG_SECTION_NUMBER);

                final ListView listView = (ListView) rootView.findViewById(R.id.listview);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                        int año =0;
                        // año is 0 on the TODAS page and the year at pos - 1 elsewhere, the same
                        // scheme the battles pages use.
                        if(pos!=0)año = artista.conseguirAñosCanciones().get(pos-1);

                        final Media_Canciones.AdapterCancion adapterCancion = new Media_Canciones.AdapterCancion(activity, artista.cancionesDeAño(año),true);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                    listView.setAdapter(adapterCancion);
                                }catch (Exception e){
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

    /**
     * Page count and titles both come from the labels returned by EdicionesDisputadasTipos; the
     * fragment matches the same label to decide which editions to load.
     */
    public static class SectionsPagerAdapterParticipaciones extends FragmentPagerAdapter {
        Activity activity;

        public SectionsPagerAdapterParticipaciones(FragmentManager fm, Activity activity) {
            super(fm);
            this.activity = activity;
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragmentParticipaciones.newInstance(position);
        }

        @Override
        public int getCount() {
            int num_paginas =0;
            try {
                num_paginas = artista.EdicionesDisputadasTipos().size();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return num_paginas;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence nombre_seccion;
            try {
                nombre_seccion = artista.EdicionesDisputadasTipos().get(position);
            } catch (Exception e) {
                e.printStackTrace();
                nombre_seccion = "";
            }
            return nombre_seccion;
        }
    }

    public static class PlaceholderFragmentParticipaciones extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragmentParticipaciones() {

        }
        public static PlaceholderFragmentParticipaciones newInstance(int sectionNumber) {
            PlaceholderFragmentParticipaciones fragment = new PlaceholderFragmentParticipaciones();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
            try {
                Premium.comprobarMostrarAnuncio(activity);
                Premium.IncrementarNuevaTab();
                final int pos = getArguments().getInt(ARG_SECTION_NUMBER);

                final ListView listView = (ListView) rootView.findViewById(R.id.listview);

              new Thread(new Runnable() {
                    @Override
                    public void run() {
                try {

                    final ArrayList<EdicionesConjuntas> edicions = new ArrayList<>();
                    // The label is compared in lower case, so TODAS and Todas both match. todas
                    // loads every edition, and internacionales, nacionales and regionales pass 1,
                    // 2 and 3. Example: a tab titled Nacionales loads EdicionesDisputadas(2). A
                    // label that matches none of the four leaves the list empty.
                    if(artista.EdicionesDisputadasTipos().get(pos).toLowerCase().equals("todas"))
                        edicions.addAll(artista.EdicionesDisputadas());
                    else if(artista.EdicionesDisputadasTipos().get(pos).toLowerCase().equals("internacionales"))
                        edicions.addAll(artista.EdicionesDisputadas(1));
                    else if(artista.EdicionesDisputadasTipos().get(pos).toLowerCase().equals("nacionales"))
                        edicions.addAll(artista.EdicionesDisputadas(2));
                    else if(artista.EdicionesDisputadasTipos().get(pos).toLowerCase().equals("regionales"))
                        edicions.addAll(artista.EdicionesDisputadas(3));

                    final AdapterCompeticionArtista adapterCompeticionArtista = new AdapterCompeticionArtista(activity, edicions, artista);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                listView.setAdapter(adapterCompeticionArtista);
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        try {
                                            // A tap opens the edition at the same index through
                                            // Competiciones_Ediciones.AbrirEdicion, which is given
                                            // the activity to start from.
                                            Competiciones_Ediciones.AbrirEdicion(edicions.get(position), activity);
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
                }catch (Exception e){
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


    /**
     * Podium pages follow the participations scheme, with their labels from EdicionesPodioTipos
     * for both the page count and the tab text.
     */
    public static class SectionsPagerAdapterPodios extends FragmentPagerAdapter {
        Activity activity;
        public SectionsPagerAdapterPodios(FragmentManager fm, Activity activity) {
            super(fm);
            this.activity = activity;
        }
        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragmentPodios.newInstance(position);
        }
        @Override
        public int getCount() {
            int num_paginas =0;
            try {
                num_paginas = artista.EdicionesPodioTipos().size();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return num_paginas;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence nombre_seccion;
            try {
                nombre_seccion = artista.EdicionesPodioTipos().get(position);
            } catch (Exception e) {
                e.printStackTrace();
                    nombre_seccion = "";
            }
            return nombre_seccion;
        }
    }
    public static class PlaceholderFragmentPodios extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";
        public PlaceholderFragmentPodios() {

        }
        public static PlaceholderFragmentPodios newInstance(int sectionNumber) {
            PlaceholderFragmentPodios fragment = new PlaceholderFragmentPodios();

            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
            try {
                Premium.comprobarMostrarAnuncio(activity);
                Premium.IncrementarNuevaTab();
                final int pos = getArguments().getInt(ARG_SECTION_NUMBER);
                final ListView listView = (ListView) rootView.findViewById(R.id.listview);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                final ArrayList<EdicionesConjuntas> edicions = new ArrayList<>();
                // Same label mapping as the participations pages, but using EdicionesPodio: todas
                // loads every podium edition, and internacionales, nacionales and regionales pass
                // 1, 2 and 3. EdicionesPodioTipos is called again for each comparison, up to four
                // times per page.
                if(artista.EdicionesPodioTipos().get(pos).toLowerCase().equals("todas"))
                    edicions.addAll(artista.EdicionesPodio());
                else if(artista.EdicionesPodioTipos().get(pos).toLowerCase().equals("internacionales"))
                    edicions.addAll(artista.EdicionesPodio(1));
                else if(artista.EdicionesPodioTipos().get(pos).toLowerCase().equals("nacionales"))
                    edicions.addAll(artista.EdicionesPodio(2));
                else if(artista.EdicionesPodioTipos().get(pos).toLowerCase().equals("regionales"))
                    edicions.addAll(artista.EdicionesPodio(3));

                final AdapterCompeticionArtista adapterCompeticionArtista = new AdapterCompeticionArtista(activity, edicions, artista);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                            listView.setAdapter(adapterCompeticionArtista);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    try {
                                        Competiciones_Ediciones.AbrirEdicion(edicions.get(position), activity);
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

    /**
     * Pages list the editions the artist won, with labels from EdicionesGanadasTipos for both the
     * page count and the tab text.
     */
    public static class SectionsPagerAdapterTitulos extends FragmentPagerAdapter {
        Activity activity;

        public SectionsPagerAdapterTitulos(FragmentManager fm, Activity activity) {
            super(fm);
            this.activity = activity;
        }
        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragmentTitulos.newInstance(position);
        }
        @Override
        public int getCount() {
            int num_paginas =0;
            try {
                num_paginas = artista.EdicionesGanadasTipos().size();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return num_paginas;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence nombre_seccion;
            try {
                nombre_seccion = artista.EdicionesGanadasTipos().get(position);
            } catch (Exception e) {
                e.printStackTrace();
                    nombre_seccion = "";
            }
            return nombre_seccion;
        }
    }
    public static class PlaceholderFragmentTitulos extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragmentTitulos() {

        }
        public static PlaceholderFragmentTitulos newInstance(int sectionNumber) {
            PlaceholderFragmentTitulos fragment = new PlaceholderFragmentTitulos();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
            try {
                Premium.comprobarMostrarAnuncio(activity);
                Premium.IncrementarNuevaTab();
                final int pos = getArguments().getInt(ARG_SECTION_NUMBER);
                final ListView listView = (ListView) rootView.findViewById(R.id.listview);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                final ArrayList<EdicionesConjuntas> edicions = new ArrayList<>();
                // todas loads EdicionesGanadas() with no argument, while internacionales,
                // nacionales and regionales pass 1, 2 and 3. So a tab titled Regionales lowers to
                // regionales and loads EdicionesGanadas(3).
                if(artista.EdicionesGanadasTipos().get(pos).toLowerCase().equals("todas"))
                    edicions.addAll(artista.EdicionesGanadas());
                else if(artista.EdicionesGanadasTipos().get(pos).toLowerCase().equals("internacionales"))
                    edicions.addAll(artista.EdicionesGanadas(1));
                else if(artista.EdicionesGanadasTipos().get(pos).toLowerCase().equals("nacionales"))
                    edicions.addAll(artista.EdicionesGanadas( 2));
                else if(artista.EdicionesGanadasTipos().get(pos).toLowerCase().equals("regionales"))
                    edicions.addAll(artista.EdicionesGanadas( 3));

                final AdapterCompeticionArtista adapterCompeticionArtista = new AdapterCompeticionArtista(activity, edicions, artista);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                            listView.setAdapter(adapterCompeticionArtista);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    try {
                                        Competiciones_Ediciones.AbrirEdicion(edicions.get(position), activity);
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

    /**
     * A fixed three-page pager, which is why its tab strip is switched to fixed mode. Positions 0
     * to 2 are titled BATALLAS, VICTORIAS and DERROTAS, and any other position gets an empty
     * title.
     */
    public static class SectionsPagerAdapterStats extends FragmentPagerAdapter {
        Activity activity;
        public SectionsPagerAdapterStats(FragmentManager fm, Activity activity) {
            super(fm);
            this.activity = activity;
        }
        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragmentStats.newInstance(position);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0)
                return "BATALLAS";
            else if (position == 1)
                return "VICTORIAS";
            else if (position == 2)
                return "DERROTAS";
            else
                return "";
        }
        @Override
        public int getCount() {
            return 3;
        }
    }
    public static class PlaceholderFragmentStats extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragmentStats() {

        }
        public static PlaceholderFragmentStats newInstance(int sectionNumber) {
            PlaceholderFragmentStats fragment = new PlaceholderFragmentStats();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
            try {
                Premium.comprobarMostrarAnuncio(activity);
                Premium.IncrementarNuevaTab();
                final int pos = getArguments().getInt(ARG_SECTION_NUMBER);
                final ListView listView = (ListView) rootView.findViewById(R.id.listview);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                final ArrayList<ArtistasVictorias> artistasVictorias = new ArrayList<>();
                // The position picks the ranking: 0 is MasBatallasContraList, 1
                // MasVictoriasContraList and 2 MasDerrotasContraList. These calls take no artist
                // argument; this screen's pages only exist after onCreate's worker has run
                // Artistas.CargarEstadisticasPersonales(artista).
                if(pos == 0)
                    artistasVictorias.addAll(Artistas.MasBatallasContraList());
                if(pos == 1)
                    artistasVictorias.addAll(Artistas.MasVictoriasContraList());
                if(pos == 2)
                    artistasVictorias.addAll(Artistas.MasDerrotasContraList());

                final AdapterArtistaVictorias adapterArtistaVictorias = new AdapterArtistaVictorias(activity, artistasVictorias);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                            listView.setAdapter(adapterArtistaVictorias);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    try {
                                        // The selection is cleared first, so the comparison screen
                                        // receives exactly two artists: this artist first, then
                                        // the tapped opponent.
                                        Enfrentamientos_Activity.artistasSeleccionados.clear();
                                        Enfrentamientos_Activity.artistasSeleccionados.add(artista);
                                        Enfrentamientos_Activity.artistasSeleccionados.add(artistasVictorias.get(position).artista);
                                        // desde_menu is set to false together with the selected
                                        // pair, before the activity is started.
                                        Enfrentamientos_Activity.desde_menu = false;
                                        activity.startActivity(new Intent(activity, Enfrentamientos_Activity.class));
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
    /**
     * The top-level pager and the only non-static pager class here. Count and titles come from
     * artista; a failure gives 0 pages or an empty title.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only the index is passed; PlaceholderFragment resolves the section title from
            // artista itself, using the same nombreSeccion call as getPageTitle.
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            int num_paginas=0;
            try{
                num_paginas= artista.numeroSecciones();
            }catch (Exception e){
                e.printStackTrace();
            }
            return num_paginas;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence nombre_seccion;
            try {
                nombre_seccion = artista.nombreSeccion(position);
            }catch (Exception e){
                e.printStackTrace();
                nombre_seccion ="";
            }
            return nombre_seccion;
        }
    }


}
