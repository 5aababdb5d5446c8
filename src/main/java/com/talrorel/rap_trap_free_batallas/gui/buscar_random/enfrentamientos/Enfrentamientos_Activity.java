/*
 * Lets the user pick two artists and see the battles they fought against each other, filtered by
 * format, individual or group type, competition range and a year span, with a win count for each
 * side. The activity sets up the drawer, ads and a one-page ViewPager. That page's fragment
 * inflates the layout and hands it to CargarInterfaz_Enfrentamientos, which binds the views into
 * static fields, resets the filters and wires the artist picker. Picking two artists enables the
 * search button. CargarBuscarEstadisticasInterfaz then reads the filters on the UI thread, fetches
 * battles on a new thread and posts the result back. The static views, the selected list and the
 * search counter are shared by every call and refer to whichever layout was bound last.
 */
package com.talrorel.rap_trap_free_batallas.gui.buscar_random.enfrentamientos;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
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
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas._propiedades.Utility;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterBatallas;
import com.talrorel.rap_trap_free_batallas.adapter._autoComplete.ArtistasCustomAdapter;
import com.talrorel.rap_trap_free_batallas.adapter.artistas.AdapterArtistaParticipantes;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Artistas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones_Ediciones_Batallas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Resultados;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Twitter;
import com.talrorel.rap_trap_free_batallas.bussinessLogic._Aux_Imagenes;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;
import com.talrorel.rap_trap_free_batallas.gui.Menu;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones.Batalla_Dentro_Activity;
import com.talrorel.rap_trap_free_batallas.notificaciones.Notificaciones_Enviar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Hosts the battle search screen and receives drawer item clicks, which it hands to
 * Menu.onNavigationItemSelected.
 */
public class Enfrentamientos_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Static reference to the latest instance, assigned in onCreate before the pager gets its
     * adapter; the static fragment has no enclosing instance and reads the host from here.
     */
    public static Activity activity;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    //Desde la PRINCIPAL
    public static boolean desde_menu = true	;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen is locked to portrait before the content view is set.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_principal);
        activity = this;

        //PROPIEDADES DE LA APLICACION
        Premium.comprobarMostrarAnuncio(this);
        // Paired with comprobarMostrarAnuncio above; the fragment repeats the check and calls
        // IncrementarNuevaTab when its own view is built, so one visit reaches Premium from both
        // places.
        Premium.IncrementarNuevaActividad();

        //BARRA DE LA IZQ.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle( this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle listens to the drawer, and syncState makes the toolbar icon match the
        // drawer's current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Called here and again in onResume, so the drawer's menu is refreshed on creation and on
        // every return.
        Menu.addMenuItemInNavMenuDrawer(activity);

        //INTERFAZ PRINCIPAL
        try {
            // Create the adapter that returns the fragment of the activity.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

            // Set up the ViewPager with the sections adapter.
            mViewPager = findViewById(R.id.container);
            // The adapter reports a single page, so the pager only ever shows the search fragment;
            // the tab strip is hidden because there is nothing to switch between.
            mViewPager.setAdapter(mSectionsPagerAdapter);

            //DESAPARECEN VARIAS ZONAS DE LA INFERFAZ
            findViewById(R.id.tabs).setVisibility( View.GONE);
        }catch (Exception e){e.printStackTrace();}

        //PROPIEDADES DE INTERFAZ DE LOS ENFRENTAMIENTOS
        try{
            // The shared layout carries a bottom bar and a search area this screen does not use.
            // They are hidden in their own try block, so a failure here leaves the pager set up
            // above in place.
            findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);
            findViewById(R.id.layout_busqueda).setVisibility(View.GONE);
            AdView mAdView = findViewById(R.id.adView_banner);
            // The banner view is handed to Premium together with true; the visibility of the ad is
            // left to that call.
            Premium.ControlarBanner(mAdView, true);
        }catch (Exception e) {e.printStackTrace();}
    }



    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // A back press first closes an open drawer; only when it is already closed does the
        // activity handle back normally.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the drawer menu setup each time the screen comes back to the foreground, not
        // only when it is created.
        Menu.addMenuItemInNavMenuDrawer(this);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        return Menu.onNavigationItemSelected(item, Enfrentamientos_Activity.this);
    }




    //INTERFAZ DE PRINCIPAL
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Hands the fragment manager straight to FragmentPagerAdapter, which keeps the created
         * fragments attached to it.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each requested position gets a new fragment carrying that position; since getCount
            // returns 1, only position 0 is ever asked for.
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 1;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // An empty title is enough because the tab strip showing titles is hidden in onCreate.
            return "";
        }
    }


    /**
     * The single page of the pager; being static, it reaches its host only through the static
     * activity field.
     */
    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Stores the section number in the arguments bundle, which Android keeps when it recreates
         * the fragment.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Android recreates fragments through a public no-argument constructor, so this one must
         * stay.
         */
        public PlaceholderFragment() {}

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            //IR INTERFAZ DE LA NUEVA ACTIVIDAD
            Premium.comprobarMostrarAnuncio(activity);
            Premium.IncrementarNuevaTab();

            // attachToRoot is false because the ViewPager attaches the returned view itself.
            View rootView = inflater.inflate(R.layout.enfrentamientos_, container, false);
            // Passes true, so the MC search block stays visible on this screen.
            CargarInterfaz_Enfrentamientos(rootView, activity, true);
            return rootView;
        }
    }


    //COSTUM CONTROL
    static AutoCompleteTextView buscardorArtistas;
    /**
     * These static views are rebound on every call to CargarInterfaz_Enfrentamientos. A background
     * search's UI callback writes into whichever views are bound when it runs.
     */
    static GridView gridview;
    static TextView buscador_contenido;
    static TextView selecciona_tipo_de_contenido;
    static EditText input_año_inicio;
    static EditText input_año_fnal;
    static TextView fecha;
    static RadioButton radio_todas;
    static RadioButton radio_sin_fms;
    static RadioButton radio_solo_fms;
    static RadioButton radio_todos;
    static RadioButton radio_individuales;
    static RadioButton radio_grupales;
    static CheckBox radio_interfacionales;
    static CheckBox radio_nacionales;
    static CheckBox radio_regionales;
    static CheckBox radio_clasificatorias;
    static CheckBox radio_sin_rango;
    static Button buscar;
    static ListView listview;
    static TextView nombre1;
    static TextView nombre2;
    static TextView vs;
    static TextView victorias1;
    static TextView victorias2;
    static TextView sep1;
    static TextView sep2;
    static CircleImageView foto1;
    static CircleImageView foto2;
    static LinearLayout layout_datos_mcs;
    static LinearLayout contenido_batallas;
    static ImageButton boton_compartir;
    static ImageButton icono_notificacion1;

    /**
     * Artists currently chosen. The grid shows this list, search is enabled when it reaches two
     * entries, and the search reads entries 0 and 1. It is static, so it outlives the fragment and
     * is cleared during setup only when desde_menu is true.
     */
    public static ArrayList<Artista> artistasSeleccionados = new ArrayList<>();
    /**
     * Written by CargarBuscarEstadisticasInterfaz from the radio buttons; the background thread
     * receives local copies, not these fields.
     */
    static boolean batallas_fms = true, batallas_normales = true, batallas_individuales = true, batallas_grupales = true;
    /**
     * Search counter. Each search increments it and keeps its own number, and a result is shown
     * only if the counter still holds that number. Two quick taps give searches 1 and 2; when
     * search 1 finishes the counter is 2, so its result is dropped.
     */
    static int busqueda = 0;
    /**
     * Binds the inflated layout to the static fields, applies fonts and default filters, and wires
     * the artist picker, grid and search button. When cambiando_orden_fragments is false the MC
     * search block is hidden. Each stage catches its own exceptions, so one missing view does not
     * stop the stages after it.
     */
    public static void CargarInterfaz_Enfrentamientos(View rootView, final Activity activity, boolean cambiando_orden_fragments){
        try {
            //INTERFAZ
            buscardorArtistas = rootView.findViewById(R.id.buscardorArtistas);
            buscador_contenido = rootView.findViewById(R.id.buscador_contenido);
            selecciona_tipo_de_contenido = rootView.findViewById(R.id.selecciona_tipo_de_contenido);
            fecha = rootView.findViewById(R.id.fecha);

            input_año_inicio = rootView.findViewById(R.id.input_año_inicio);
            input_año_fnal = rootView.findViewById(R.id.input_año_fnal);
            //Año actual
            Calendar calendario = Calendar.getInstance();
            int year = calendario.get(Calendar.YEAR);
            // The end year defaults to the current calendar year. The start year is not set here,
            // and if it is empty or not a whole number the search fails to parse it and shows
            // nothing.
            input_año_fnal.setText(year+"");

            radio_todas = rootView.findViewById(R.id.radio_todas);
            radio_sin_fms = rootView.findViewById(R.id.radio_sin_fms);
            radio_solo_fms = rootView.findViewById(R.id.radio_solo_fms);
            radio_todos = rootView.findViewById(R.id.radio_todos);
            radio_individuales = rootView.findViewById(R.id.radio_individuales);
            radio_grupales = rootView.findViewById(R.id.radio_grupales);
            radio_interfacionales = rootView.findViewById(R.id.radio_interfacionales);
            radio_nacionales = rootView.findViewById(R.id.radio_nacionales);
            radio_regionales = rootView.findViewById(R.id.radio_regionales);
            radio_clasificatorias = rootView.findViewById(R.id.radio_clasificatorias);
            radio_sin_rango = rootView.findViewById(R.id.radio_sin_rango);

            buscar = rootView.findViewById(R.id.buscar);
            gridview = rootView.findViewById(R.id.gridview);
            listview = rootView.findViewById(R.id.listview);
            nombre1 = rootView.findViewById(R.id.nombre1);
            nombre2 = rootView.findViewById(R.id.nombre2);
            vs = rootView.findViewById(R.id.vs);
            victorias1 = rootView.findViewById(R.id.victorias1);
            victorias2 = rootView.findViewById(R.id.victorias2);
            sep1 = rootView.findViewById(R.id.sep1);
            sep2 = rootView.findViewById(R.id.sep2);
            foto1 = rootView.findViewById(R.id.foto1);
            foto2 = rootView.findViewById(R.id.foto2);
            layout_datos_mcs = rootView.findViewById(R.id.layout_datos_mcs);
            contenido_batallas = rootView.findViewById(R.id.contenido_batallas);
            boton_compartir = rootView.findViewById(R.id.boton_compartir);
            // The result panel stays hidden until a search posts its result.
            contenido_batallas.setVisibility(View.GONE);

            //SI PROVIENE DE LA INTERFAZ DE LOS MCs
            if(!cambiando_orden_fragments){
                //DESAPARCEN ALGUNOS ELEMENTOS PORQUE PROVIENEN DE LA UI DE LOS MCs
                rootView.findViewById(R.id.layout_buscador_mcs).setVisibility( View.GONE);
            }

            //BATALLAS A BUSCAR
            batallas_fms = true;
            batallas_normales = true;
            batallas_individuales = true;
            batallas_grupales = true;

            try {
                buscador_contenido.setTypeface(Fuentes.hardcore_poster);
                selecciona_tipo_de_contenido.setTypeface(Fuentes.hardcore_poster);
                fecha.setTypeface(Fuentes.hardcore_poster);
                input_año_inicio.setTypeface(Fuentes.numeros);
                input_año_fnal.setTypeface(Fuentes.numeros);
                radio_todas.setTypeface(Fuentes.coffee);
                radio_sin_fms.setTypeface(Fuentes.coffee);
                radio_solo_fms.setTypeface(Fuentes.coffee);
                radio_todos.setTypeface(Fuentes.coffee);
                radio_individuales.setTypeface(Fuentes.coffee);
                radio_grupales.setTypeface(Fuentes.coffee);
                // All five range checkboxes start checked, so by default every range code from 0
                // to 4 is searched.
                radio_interfacionales.setTypeface(Fuentes.coffee); radio_interfacionales.setChecked(true);
                radio_nacionales.setTypeface(Fuentes.coffee); radio_nacionales.setChecked(true);
                radio_regionales.setTypeface(Fuentes.coffee); radio_regionales.setChecked(true);
                radio_clasificatorias.setTypeface(Fuentes.coffee); radio_clasificatorias.setChecked(true);
                radio_sin_rango.setTypeface(Fuentes.coffee); radio_sin_rango.setChecked(true);
                // Search starts disabled and is enabled only once two artists are selected.
                buscar.setTypeface(Fuentes.hardcore_poster); buscar.setEnabled(false);
                buscardorArtistas.setTypeface(Fuentes.michelangelo);
                nombre1.setTypeface(Fuentes.michelangelo);
                nombre2.setTypeface(Fuentes.michelangelo);
                vs.setTypeface(Fuentes.great_fighter);
                victorias1.setTypeface(Fuentes.numeros);
                victorias2.setTypeface(Fuentes.numeros);
            } catch (Exception e) {e.printStackTrace();}

        }catch (Exception e){e.printStackTrace();} //INTERFAZ


        //BUSCADOR ARTISTAS
        try {
            //AUTO-COMPLETE
            final ArrayList<Artista> artistas = new ArrayList<>();
            // The full artist list is copied into a local list, which both the autocomplete
            // adapter and its click handler use.
            artistas.addAll(Artistas.todosLosArtistas());
            ArtistasCustomAdapter adapter = new ArtistasCustomAdapter(activity, R.layout.item_artista_competicion_favorito, artistas);
            buscardorArtistas.setAdapter(adapter);

            // From the menu, any earlier selection is dropped. Otherwise the kept selection is
            // searched at once, and with two artists the picker is locked and search enabled, the
            // same state as picking them by hand.
            if(desde_menu)
                artistasSeleccionados.clear();
            else{
                //CARGAR LOS ENFRENTAMIENTOS DE LOS ARTISTAS YA SELECCIONADOS
                CargarBuscarEstadisticasInterfaz(activity);
                if(artistasSeleccionados.size()==2){
                    buscardorArtistas.setEnabled(false);
                    buscar.setEnabled(true);
                }
            }

            final AdapterArtistaParticipantes mAdapter = new AdapterArtistaParticipantes(activity , artistasSeleccionados);
            gridview.setAdapter(mAdapter);
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View v, final int position, long id){
                    try {
                        //ONCLICK IMAGEN PARTICIPANTES BORRAR
                        final Artista artista = artistasSeleccionados.get(position);
                        // The grid's adapter is built from artistasSeleccionados, so the clicked
                        // position indexes that same list.
                        artistasSeleccionados.remove(artista);

                        //ACTUALIZAR GRID
                        AdapterArtistaParticipantes mAdapter = new AdapterArtistaParticipantes(activity, artistasSeleccionados);
                        gridview.setAdapter(mAdapter);

                        //EL AUTOCOMPLETE TEXT VUELVE A SER USABLE AL QUITAR ALGUNO DE LOS ARTISTAS
                        buscardorArtistas.setEnabled(true);
                        // Any removal reopens the picker and disables search, whatever number of
                        // artists remains.
                        buscar.setEnabled(false);
                    }catch (Exception e){e.printStackTrace();}
                }
            });
            buscardorArtistas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    try{
                        Artista artista = artistas.get(position);
                        artistasSeleccionados.add(artista);

                        //ACTUALIZAR GRID
                        AdapterArtistaParticipantes mAdapter = new AdapterArtistaParticipantes(activity, artistasSeleccionados);
                        gridview.setAdapter(mAdapter);

                        // Clears the typed text so the next name can be entered.
                        buscardorArtistas.setText("");

                        //PERMITIR BUSCAR SOLO SI HAY 2 ARTISTAS
                        if(artistasSeleccionados.size()==2){
                            // At two artists the picker is locked so no third can be added from
                            // it, and search becomes available.
                            buscardorArtistas.setEnabled(false);
                            buscar.setEnabled(true);
                        }
                    }catch (Exception e){e.printStackTrace();}
                }
            });

        }catch (Exception e){e.printStackTrace();}

        //BUSCAR ENFRENTAMIENTOS
        try{
            buscar.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Each tap starts a new search with the current state of the filters.
                    CargarBuscarEstadisticasInterfaz(activity);
                }
            });
        }catch (Exception e){e.printStackTrace();}

        //ICONO DE NOTIFICAR ENFRENTAMIENTOS OCULTO
        try {
            // Hidden on every bind; only a completed search can show it again, and only for the
            // user check further down.
            icono_notificacion1 = rootView.findViewById(R.id.icono_notificacion1);
            icono_notificacion1.setVisibility(View.GONE);
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Reads the two selected artists, the year span and the filter controls on the UI thread, then
     * runs the lookup on a new thread and posts the result back. With fewer than two artists, or a
     * year field that is not a whole number, get or parseInt throws. The exception is caught and
     * printed, and the panel is left as it was.
     */
    private static void CargarBuscarEstadisticasInterfaz(final Activity activity){
        try {
            final Artista artista1 = artistasSeleccionados.get(0);
            final Artista artista2 = artistasSeleccionados.get(1);

            final int año_pasado, año_presente;
            año_pasado = Integer.parseInt(input_año_inicio.getText().toString());
            año_presente = Integer.parseInt(input_año_fnal.getText().toString());

            //TIPO DE BATALLAS FORMATO
            batallas_fms = false;
            batallas_normales = false;
            batallas_individuales = false;
            batallas_grupales = false;
            // Flags start false and each checked button turns its own flags on. For example,
            // radio_sin_fms with radio_individuales gives normales true, fms false, individuales
            // true and grupales false. If no button in a group is checked, both flags of that
            // group stay false.
            if (radio_todas.isChecked()) {
                batallas_fms = true;
                batallas_normales = true;
            }
            if (radio_sin_fms.isChecked())
                batallas_normales = true;
            if (radio_solo_fms.isChecked())
                batallas_fms = true;
            if (radio_todos.isChecked()) {
                batallas_individuales = true;
                batallas_grupales = true;
            }
            if (radio_individuales.isChecked())
                batallas_individuales = true;
            if (radio_grupales.isChecked())
                batallas_grupales = true;

            //RANGOS
            final ArrayList<Integer> rangos = new ArrayList<>();
            // Range codes are 0 for sin rango and 1 to 4 for the other checkboxes in the order
            // tested. Only nacionales and clasificatorias checked gives [2, 4]; none checked gives
            // an empty list.
            if (radio_sin_rango.isChecked())
                rangos.add(0);
            if (radio_interfacionales.isChecked())
                rangos.add(1);
            if (radio_nacionales.isChecked())
                rangos.add(2);
            if (radio_regionales.isChecked())
                rangos.add(3);
            if (radio_clasificatorias.isChecked())
                rangos.add(4);


            //OCULTAR RESULTADOS HASTA TENER LAS BATALLAS
            contenido_batallas.setVisibility(View.GONE);

            // The thread gets a copy of the selection and local copies of the flags, so later grid
            // edits or another search cannot change what this one queries.
            final ArrayList<Artista> seleccionados = new ArrayList<>(artistasSeleccionados);
            final boolean normales = batallas_normales, fms = batallas_fms, individuales = batallas_individuales, grupales = batallas_grupales;
            // The pre-increment stores this search's own number before the thread starts; the UI
            // callback compares it with busqueda.
            final int esta_busqueda = ++busqueda;

            new Thread(new Runnable() {
                public void run(){
                    // Both Resultados calls run here, off the UI thread, using only the captured
                    // artists, flags, years and ranges; any exception is printed and nothing is
                    // posted.
                    try {
                        //COMPROBAR LAS BATALLAS ENTRE LOS 2 ARTISTAS
                        Resultados.ComprobarCargarDatos_BatallaEntreMCs(artista1, artista2);

                        //BATALLAS ENTRE LOS DOS ARTISTAS
                        final ArrayList<BatallasConjuntas> batallas = Resultados.ConseguirBatallas(seleccionados, normales, fms, individuales, grupales, año_pasado, año_presente, rangos);

                        //SI SE HA SALIDO DE LA ACTIVIDAD
                        if (activity.isFinishing())
                            return;

                        // Views may only be changed on the UI thread, so the result is posted
                        // there.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    // The activity may have finished while the result was queued,
                                    // or a newer search may have started; in either case this
                                    // result is dropped and the panel stays hidden.
                                    if (esta_busqueda != busqueda || activity.isFinishing())
                                        return;
                                    //MOSTRAR INTERFAZ
                                    contenido_batallas.setVisibility(View.VISIBLE);

                                    //COMPARTIR
                                    boton_compartir.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            // The listener captures this search's battle list and
                                            // artists, so the tweet reflects the search shown, not
                                            // the current selection.
                                            Twitter.PublicarTweet(Twitter.Enfrentamiento(batallas, artista1, artista2), activity);
                                        }
                                    });

                                    // The notification icon is shown only when UsuarioGeneral
                                    // holds user id 1 and logeado is true.
                                    if (UsuarioGeneral.idUsuario == 1 && UsuarioGeneral.logeado) {
                                        icono_notificacion1.setVisibility(View.VISIBLE);
                                        icono_notificacion1.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {
                                                Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_Enfrentamientos(batallas, artista1, artista2), activity);
                                            }
                                        });
                                    }

                                    nombre1.setText(artista1.nombre_artistico);
                                    nombre2.setText(artista2.nombre_artistico);

                                    //IMAGENES DE LOS ARTISTAS
                                    _Aux_Imagenes.CargarFotoArtista(activity, artista1, foto1);
                                    _Aux_Imagenes.CargarFotoArtista(activity, artista2, foto2);

                                    victorias1.setTypeface(Fuentes.hardcore_poster);
                                    // Victorias is called with each artist first in turn, so
                                    // victorias1 is counted for artist1 against artist2 and
                                    // victorias2 the other way round.
                                    victorias1.setText(Competiciones_Ediciones_Batallas.Victorias(batallas, artista1, artista2) + "");
                                    victorias2.setTypeface(Fuentes.hardcore_poster);
                                    victorias2.setText(Competiciones_Ediciones_Batallas.Victorias(batallas, artista2, artista1) + "");

                                    // The list adapter and the click handler below use the same
                                    // batallas list, so a row's position matches its battle.
                                    AdapterBatallas mAdapter = new AdapterBatallas(activity, batallas);
                                    listview.setAdapter(mAdapter);

                                    //LISTVIEW DE LAS BATALLAS
                                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(final AdapterView<?> parent, final View v, final int position, long id) {
                                            // The chosen battle reaches Batalla_Dentro_Activity
                                            // through its static field, set just before the
                                            // activity is started, not through the Intent.
                                            Batalla_Dentro_Activity.batallaConjunta = batallas.get(position);
                                            activity.startActivity(new Intent(activity, Batalla_Dentro_Activity.class));
                                        }
                                    });
                                    //ALTURA LISTVIEW DE LAS BATALLAS
                                    Utility.setListViewHeightBasedOnChildren(listview);

                                }catch (Exception e){e.printStackTrace();}
                            }
                        });

                    }catch (Exception e){e.printStackTrace();}
                }
            }).start();



        }catch (Exception e){e.printStackTrace();} //ON-CLICK BUTTON
    }
}
