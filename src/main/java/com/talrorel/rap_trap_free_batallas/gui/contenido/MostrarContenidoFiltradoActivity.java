/*
 * Shows one of several filtered content screens (battles, events, songs, freestyles, editions) in
 * a tabbed ViewPager, chosen by the static modo that callers set before starting the activity.
 * onCreate captures today's date into static fields and then builds the toolbar, drawer and pager.
 * SectionsPagerAdapter derives the tab count and titles from modo and creates one
 * PlaceholderFragment per tab position. Each fragment starts a background thread that waits until
 * Competiciones has finished loading, then hops to the UI thread and calls the static fill method
 * for the current modo with its tab position. The fill methods read shared data lists, filter,
 * sort or trim them, and install list adapters plus click handlers that open editions.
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
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterBatallas;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterEdiciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Calendario;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones_Ediciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones_Ediciones_Batallas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Media_Canciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Media_Freestyles;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Batalla;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.Cancion_Disco;
import com.talrorel.rap_trap_free_batallas.domain.Cancion_Single;
import com.talrorel.rap_trap_free_batallas.domain.CancionesConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.domain.EdicionesConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.Freestyle;
import com.talrorel.rap_trap_free_batallas.gui.Menu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Implements the drawer listener itself, so taps on drawer items reach onNavigationItemSelected
 * below, which hands them to Menu.
 */
public class MostrarContenidoFiltradoActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;

    /**
     * Static reference to the most recently created instance. The fragments use it as the context
     * for adapters and to post work to the UI thread, so onCreate must set it before the pager
     * creates any fragment.
     */
    public static Activity activity;
    /**
     * Read by onCreate, by the pager adapter and by every fragment. It must be assigned before the
     * activity starts and should not change while the screen is shown, because the tab count, the
     * titles and the chosen fill method all branch on it. Mode 1 and any unlisted value fall into
     * the default branch of three tabs.
     */
    public static int modo;// 0 - LO ULTIMO DE TUS FAVORITOS, 1 - TAL DIA COMO HOY, 2 - LO ULTIMO DE TODO, 3 - ULTIMAS EDICIONES INSERTADAS, 4 - COMPETICIONES HOY

    /**
     * Day window for the favourites screen. It is passed to the favourite-event and artist
     * helpers, and the freestyle tab keeps entries dated fewer than 20 whole days before today.
     */
    public static final int Diferencia_Dias_Favoritos = 20;
    /**
     * Cutoff for the "last inserted" lists. Each loop breaks once i <= size - 15, so a list of 100
     * keeps indices 99 down to 86, which is 14 entries. A list shorter than 15 makes the bound
     * negative and is taken whole.
     */
    public static final int Cantidad_Ultimos_Insertados = 15;

    /**
     * Today's date, captured once in onCreate and shared by all the static fill methods. mes comes
     * from Calendar.MONTH and is zero-based (January is 0), which is why it is passed as mes + 1
     * wherever a calendar month is expected.
     */
    public static java.util.Calendar calendar;
    /**
     * Reference instant for the day differences and same-day comparisons in the fill methods.
     */
    public static Date eguna;
    public static int dia;
    public static int mes;
    public static int year;

    /**
     * Order matters here: the portrait lock, then the shared layout, then the date snapshot, and
     * only then the pager. Fragments created by the pager read activity and the date fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Cabecera de la aplicacion
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //CABECERA DE LA ACTIVITY
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_principal);
        // Assigned before the pager is built so the fragments created afterwards already find this
        // instance.
        activity = this;

        Premium.comprobarMostrarAnuncio(this);
        Premium.IncrementarNuevaActividad();

        // Computed before the adapter is attached, so the fill methods that run later in the
        // fragment threads see today's values rather than those of an earlier instance.
        eguna = new Date();
        calendar = java.util.Calendar.getInstance();
        calendar.setTime(eguna);
        year = calendar.get(java.util.Calendar.YEAR);
        dia = calendar.get(java.util.Calendar.DAY_OF_MONTH);
        mes = calendar.get(java.util.Calendar.MONTH);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's navigation button. syncState draws the
        // indicator to match whether the drawer is currently open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu.addMenuItemInNavMenuDrawer(this);


        // An error while building the pager is printed and onCreate carries on to the next block,
        // leaving the screen without tabs.
        try
        {
            // Create the adapter that will return a fragment for each of the
            // primary sections of the activity.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

            // Set up the ViewPager with the sections adapter.
            mViewPager = (ViewPager) findViewById(R.id.container);
            // The adapter is set before setupWithViewPager so the TabLayout can read getCount and
            // getPageTitle when it creates its tabs.
            mViewPager.setAdapter(mSectionsPagerAdapter);

            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(mViewPager);


            // Sets the initial tab per mode. Mode 0 opens on tab 2 (PROXIMOS EVENTOS) with
            // scrollable tabs because it has five titles. Mode 2 opens on tab 1, and mode 4 opens
            // on tab 1, HOY, which sits between past and future. Every other mode starts on tab 0.
            if(modo == 0) {
                mViewPager.setCurrentItem(2);
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
            if(modo == 2) {
                mViewPager.setCurrentItem(1);
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
            if(modo == 4)
            {
                mViewPager.setCurrentItem(1);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }



        try
        {
            // activity_main_principal is a shared layout, so its bottom navigation and search bar
            // are hidden for this screen.
            findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);


            findViewById(R.id.layout_busqueda).setVisibility(View.GONE);

            //COMPROBAR PREMIUM Y SI NO AÑADIR ANUNCIO
            Premium.ControlarBanner((AdView) this.findViewById(R.id.adView_banner), true);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Back first closes an open drawer. Only when the drawer is already closed does it fall
     * through to the default behaviour and leave the activity.
     */
    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else
            super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-adds the drawer menu item on each resume, using this activity.
        Menu.addMenuItemInNavMenuDrawer(this);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // All drawer item handling lives in Menu, which receives this activity.
        return Menu.onNavigationItemSelected(item, this);
    }


    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment
    {
        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Public no-argument constructor, needed so the framework can recreate the fragment. The
         * section number travels in the arguments Bundle set by newInstance, which survives that
         * recreation.
         */
        public PlaceholderFragment() {
        }


        /**
         * Stores the tab position under ARG_SECTION_NUMBER. onCreateView reads it back to decide
         * which list this fragment fills.
         */
        public static PlaceholderFragment newInstance(int sectionNumber)
        {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            // The layout is inflated and returned at once. The list is filled later by a
            // background thread, and until then the layout's loading view stays visible.
            final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);

            try
            {
                // Goes through the static activity rather than the fragment's host, so it relies
                // on onCreate having run first.
                Premium.comprobarMostrarAnuncio(activity);
                Premium.IncrementarNuevaTab();


                final ListView listView = (ListView) rootView.findViewById((R.id.listview));

                // Equals the pager position that getItem passed in, so it selects the same branch
                // that getPageTitle names.
                final int position = getArguments().getInt(ARG_SECTION_NUMBER);

                // Espera a que terminen de cargarse las competiciones antes de rellenar la lista
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Polls every 500 ms until Competiciones clears its loading flag, so
                            // the fill methods only read data after that flag is false. If the
                            // flag never clears, the thread keeps sleeping and the loading view
                            // stays visible.
                            while (Competiciones.competiciones_cargando) {
                                try {
                                    Thread.sleep(500);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            // "Tal día como hoy" downloads the events of this day and month of
                            // every year for its BATALLAS tab here, off the UI thread; the server
                            // takes the month 1-based.
                            if (modo == 1 && position == 0)
                                DataAccess.CargarFechaDiaMes(mes + 1, dia);

                            // Views may only be touched on the main thread, so the result is
                            // posted through the static activity.
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        // The loading view is hidden before the list is filled, so
                                        // it disappears even when the fill method throws.
                                        rootView.findViewById(R.id.loading).setVisibility(View.GONE);

                                        try {
                                            // Mode 3 always passes position 3 because it has a
                                            // single tab, and position 3 is the editions branch of
                                            // LoUltimoInsertado.
                                            if (modo == 0)
                                                UltimoDeTusFavoritos(position, listView, activity);
                                            else if (modo == 1)
                                                TalDiaComoHoy(position, listView, activity);
                                            else if (modo == 3)
                                                LoUltimoInsertado(3, listView, activity);
                                            else if (modo == 4)
                                                Calendario(position, listView, activity);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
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
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return rootView;
        }


    }

    /**
     * Tab positions match the mode-0 titles: 0 battles, 1 recent events, 2 upcoming events, 3
     * songs, 4 freestyles.
     */
    public static void UltimoDeTusFavoritos(int position, final ListView listView, final Activity activity)
    {
        try
        {
            if(position == 1)//EVENTOS
            {
                // The third adapter argument is false here and true for the upcoming-events tab.
                // The click handler indexes the same list that the adapter shows, so row i opens
                // ediciones.get(i).
                final ArrayList<EdicionesConjuntas> ediciones = Competiciones_Ediciones.EventosFavoritosUltimos(Diferencia_Dias_Favoritos);//COGEMOS LOS EVENTOS ULTIMOS DE LOS FAVORITOS DE LOS ULTIMOS DIAS
                listView.setAdapter(new AdapterEdiciones(activity, ediciones, false));
                listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int i, long l)
                    {
                        try
                        {
                            final EdicionesConjuntas edicionesConjuntas = ediciones.get(i);
                            Competiciones_Ediciones.AbrirEdicion(edicionesConjuntas, activity);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
            else if(position == 0)//BATALLAS
            {
                //COGEMOS TODAS LAS BATALLAS ULTIMAS DE TODOS LOS ARTISTAS FAVORITOS DE LOS ULTIMOS DIAS
                final ArrayList<BatallasConjuntas> batallas = new ArrayList<>();
                // Battles are gathered from each favourite artist. The contains check compares
                // with equals, so an entry that two favourite artists both return is added once.
                // Each check is a linear scan of the list built so far.
                for(Artista artista : UsuarioGeneral.artistasFavoritos)
                {
                    // Each artist's helper receives today's date and the 20-day window.
                    for(BatallasConjuntas batalla : artista.batallasDeXDiasUltimas(eguna, Diferencia_Dias_Favoritos))
                    {
                        if(!batallas.contains(batalla))
                            batallas.add(batalla);
                    }
                }

                //AHORA LOS COLOCAMOS POR ORDEN
                ColocarBatallas(batallas, listView, activity);
            }
            else if(position == 2)//PROXIMOS EVENTOS
            {
                // Same pattern as the events tab, with the upcoming list and the adapter flag set
                // to true.
                final ArrayList<EdicionesConjuntas> ediciones =  Competiciones_Ediciones.EventosFavoritosProximos(Diferencia_Dias_Favoritos);//COGEMOS LOS EVENTOS PROXIMOS DE LOS FAVORITOS DESDE HOY HASTA DETERMINADO TIEMPO
                listView.setAdapter(new AdapterEdiciones(activity, ediciones, true));
                listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int i, long l)
                    {
                        try
                        {
                            final EdicionesConjuntas edicionesConjuntas = ediciones.get(i);
                            Competiciones_Ediciones.AbrirEdicion(edicionesConjuntas, activity);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
            else if(position == 3)//CANCIONES
            {
                //COGEMOS TODAS LAS CANCIONES ULTIMAS DE TODOS LOS ARTISTAS FAVORITOS DE LOS ULTIMOS DIAS
                final ArrayList<CancionesConjuntas> canciones = new ArrayList<>();
                // Songs are merged across favourite artists with the same equals-based duplicate
                // check as the battles.
                for(Artista artista : UsuarioGeneral.artistasFavoritos)
                {
                    for(CancionesConjuntas cancionesConjuntas : artista.cancionesDeXDias(eguna, Diferencia_Dias_Favoritos))
                    {
                        if(!canciones.contains(cancionesConjuntas))
                            canciones.add(cancionesConjuntas);
                    }
                }

                //AHORA LOS COLOCAMOS POR ORDEN
                Collections.sort(canciones, Collections.<CancionesConjuntas>reverseOrder());
                // The songs were sorted by their reverse natural ordering just before this. No
                // click listener is set on this list here.
                listView.setAdapter(new Media_Canciones.AdapterCancion(activity, canciones, true));
            }
            else if(position == 4)//FREESTYLE
            {
                //COGEMOS TODOS LOS FREESTYLES ULTIMOS DE TODOS LOS ARTISTAS FAVORITOS DE LOS ULTIMOS DIAS
                final ArrayList<Freestyle> freestyles = new ArrayList<>();
                for(Artista artista : UsuarioGeneral.artistasFavoritos)
                {
                    // Freestyles are filtered directly from each artist's list rather than through
                    // a dated helper as the other tabs do.
                    for(Freestyle freestyle: artista.freestyles)
                    {
                        // The difference is in milliseconds. TimeUnit.DAYS.convert truncates, so a
                        // freestyle 19 days 23 hours old counts as 19 and passes, while one
                        // exactly 20 days old counts as 20 and is left out. A future date gives a
                        // negative count and also passes.
                        long diff = eguna.getTime() - freestyle.fecha.getTime();
                        long diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                        if(diffDays < Diferencia_Dias_Favoritos)
                        {
                            // Guards against the same freestyle coming from two favourite artists.
                            if (!freestyles.contains(freestyle))
                                freestyles.add(freestyle);
                        }
                    }
                }

                //AHORA LOS COLOCAMOS POR ORDEN
                Collections.sort(freestyles, Collections.<Freestyle>reverseOrder());
                listView.setAdapter(new Media_Freestyles.AdapterFreestyle(activity, freestyles, true));
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the battles newest first; a tap opens the battle's edition.
     */
    static void ColocarBatallas(final ArrayList<BatallasConjuntas> batallas, final ListView listView, final Activity activity)
    {
        // The list is sorted in place before the adapter and listener are attached. This keeps row
        // i aligned with batallas.get(i) in the click handler; sorting after that point would open
        // the wrong battle's edition.
        Collections.sort(batallas, Collections.reverseOrder());
        listView.setAdapter(new AdapterBatallas(activity, batallas));

        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int i, long l)
            {
                try
                {
                    final BatallasConjuntas batallasConjuntas = batallas.get(i);
                    // Opens the edition that the tapped battle belongs to.
                    Competiciones_Ediciones.AbrirEdicionDesdeBatalla(batallasConjuntas, activity);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills one tab of "Tal día como hoy" with what is dated on today's day and month in other
     * years: 0 battles, 1 songs, any other position freestyles.
     */
    public static void TalDiaComoHoy(int position, final ListView listView, final Activity activity)
    {
        try
        {
            if(position == 0)//BATALLAS
            {
                //COGEMOS LAS BATALLAS DE LOS EVENTOS DE ESTE DIA EN OTROS AÑOS
                final ArrayList<BatallasConjuntas> batallas = new ArrayList<>();
                // Events come from Calendario for today's day and calendar month (mes + 1). In
                // mode 1 tab 0, the fragment thread downloads that day's data before this runs.
                // Each event adds both its edition's battles and its FMS jornada's battles, each
                // wrapped in BatallasConjuntas.
                for(EdicionesConjuntas evento : Calendario.Eventos(dia, mes + 1, year))
                {
                    for(Batalla batalla : evento.edicion.batallas)
                        batallas.add(new BatallasConjuntas(batalla));
                    for(Batalla_FMS batalla_fms : evento.jornada_fms.batallas)
                        batallas.add(new BatallasConjuntas(batalla_fms));
                }

                //AHORA LOS COLOCAMOS POR ORDEN
                ColocarBatallas(batallas, listView, activity);
            }
            else if(position == 1)//CANCIONES
            {
                //COGEMOS LOS SINGLES Y LAS CANCIONES DE DISCOS DE ESTE DIA EN OTROS AÑOS
                final ArrayList<CancionesConjuntas> canciones = new ArrayList<>();
                for(CancionesConjuntas cancionesConjuntas : Media_Canciones.conseguirCancionesConjuntas(Media_Canciones.canciones_singles()))
                {
                    // The wrapper's fecha is set from the single's own date before the same-day
                    // test. Album songs below take the album's date instead, so both the filter
                    // and the later sort see a date for every entry.
                    cancionesConjuntas.fecha = cancionesConjuntas.cancion_single.fecha;
                    // The helper compares the song date with eguna, the snapshot taken in
                    // onCreate.
                    if(FuncionesAuxiliares_TratamientoDatos.MismoDia_DiferenteAño(cancionesConjuntas.fecha, eguna))
                        canciones.add(cancionesConjuntas);
                }
                for(CancionesConjuntas cancionesConjuntas : Media_Canciones.conseguirCancionesConjuntas_Disco(Media_Canciones.canciones_discos()))
                {
                    // Album songs carry no date of their own here, so the containing disco's date
                    // stands in for the comparison.
                    cancionesConjuntas.fecha = cancionesConjuntas.cancion_disco.disco.fecha;
                    if(FuncionesAuxiliares_TratamientoDatos.MismoDia_DiferenteAño(cancionesConjuntas.fecha, eguna))
                        canciones.add(cancionesConjuntas);
                }

                //AHORA LOS COLOCAMOS POR ORDEN
                Collections.sort(canciones, Collections.<CancionesConjuntas>reverseOrder());
                listView.setAdapter(new Media_Canciones.AdapterCancion(activity, canciones, true));
            }
            else//FREESTYLE
            {
                //COGEMOS LOS FREESTYLES DE ESTE DIA EN OTROS AÑOS
                final ArrayList<Freestyle> freestyles = new ArrayList<>();
                // Scans every loaded freestyle, not only those of favourite artists, using the
                // same helper as the songs.
                for(Freestyle freestyle : DataAccess.freestyles)
                {
                    if(FuncionesAuxiliares_TratamientoDatos.MismoDia_DiferenteAño(freestyle.fecha, eguna))
                        freestyles.add(freestyle);
                }

                //AHORA LOS COLOCAMOS POR ORDEN
                Collections.sort(freestyles, Collections.<Freestyle>reverseOrder());
                listView.setAdapter(new Media_Freestyles.AdapterFreestyle(activity, freestyles, true));
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Walks each source list backwards from its end, so entries are chosen by list position
     * (latest appended first), not by date. Battles and songs are appended group after group
     * without sorting: normal battles before FMS battles, and singles before album songs.
     */
    public static void LoUltimoInsertado(int position, final ListView listView, final Activity activity)
    {
        try
        {
            if(position == 0)//BATALLAS
            {
                //AÑADIMOS LAS ULTIMAS BATALLAS INSERTADAS
                final ArrayList<BatallasConjuntas> loUltimoSumadas = new ArrayList<>();
                // The loop is bounded by DataAccess.batallas, while the cutoff and get use
                // Competiciones_Ediciones_Batallas.batallas(). With 100 entries this takes indices
                // 99 to 86.
                for(int i = DataAccess.batallas.size() - 1; i >= 0; i--)//PRIMERO METEMOS LAS NORMALES
                {
                    //MIRAMOS A VER SI TENEMOS LO ULTIMO
                    if(i <= Competiciones_Ediciones_Batallas.batallas().size() - Cantidad_Ultimos_Insertados)//SI ESTA FUERA DE LAS ULTIMAS INSERTADAS
                        break;

                    Batalla batalla = Competiciones_Ediciones_Batallas.batallas().get(i);
                    BatallasConjuntas batallasConjuntas = new BatallasConjuntas();
                    // modo 0 marks a normal battle and modo 1 an FMS battle. The wrapper is filled
                    // field by field instead of through its constructor.
                    batallasConjuntas.modo = 0;
                    batallasConjuntas.batalla = batalla;
                    batallasConjuntas.fecha = batalla.edicion.fecha;//USAMOS LA FECHA DE LA EDICION Y NO DE LA BATALLA!!
                    loUltimoSumadas.add(batallasConjuntas);
                }

                for(int i = DataAccess.batallas_fms.size() - 1; i >= 0; i--)//EN SEGUNDO LUGAR METEMOS LAS FMS
                {
                    //MIRAMOS A VER SI TENEMOS LO ULTIMO
                    if(i <= Competiciones_Ediciones_Batallas.batallas_fms().size() - Cantidad_Ultimos_Insertados)//SI ESTA FUERA DE LAS ULTIMAS INSERTADAS
                        break;

                    Batalla_FMS batalla_fms = Competiciones_Ediciones_Batallas.batallas_fms().get(i);
                    BatallasConjuntas batallasConjuntas = new BatallasConjuntas();
                    // FMS battles take their date from fecha() rather than from an edition.
                    batallasConjuntas.modo = 1;
                    batallasConjuntas.batalla_fms = batalla_fms;
                    batallasConjuntas.fecha = batalla_fms.fecha();
                    loUltimoSumadas.add(batallasConjuntas);
                }
                // No click listener is set on this list here, so taps on these rows do not open an
                // edition.
                listView.setAdapter(new AdapterBatallas(activity, loUltimoSumadas));
            }
            else if(position == 1)//CANCIONES
            {
                //AÑADIMOS LAS ULTIMAS CANCIONES INSERTADAS
                final ArrayList<CancionesConjuntas> loUltimoSumadas = new ArrayList<>();
                // Singles first, then album songs, each cut to the entries above size - 15 as the
                // battles are.
                for(int i = DataAccess.canciones_single.size() - 1; i >= 0; i--)//PRIMERO METEMOS LOS SINGLES
                {
                    //MIRAMOS A VER SI TENEMOS LO ULTIMO
                    if(i <= DataAccess.canciones_single.size() - Cantidad_Ultimos_Insertados)//SI ESTA FUERA DE LAS ULTIMAS INSERTADAS
                        break;

                    Cancion_Single cancion_single = Media_Canciones.canciones_singles().get(i);
                    CancionesConjuntas cancionesConjuntas = new CancionesConjuntas();
                    // modo 0 marks a single and modo 1 an album song, matching the fields filled
                    // next.
                    cancionesConjuntas.modo = 0;
                    cancionesConjuntas.cancion_single = cancion_single;
                    cancionesConjuntas.fecha = cancion_single.fecha;//USAMOS LA FECHA DEL SINGLE
                    loUltimoSumadas.add(cancionesConjuntas);
                }

                for(int i = DataAccess.canciones_disco.size() - 1; i >= 0; i--)//EN SEGUNDO LUGAR METEMOS LOS DISCOS
                {
                    //MIRAMOS A VER SI TENEMOS LO ULTIMO
                    if(i <= DataAccess.canciones_disco.size() - Cantidad_Ultimos_Insertados)//SI ESTA FUERA DE LAS ULTIMAS INSERTADAS
                        break;

                    Cancion_Disco cancion_disco = Media_Canciones.canciones_discos().get(i);
                    CancionesConjuntas cancionesConjuntas = new CancionesConjuntas();
                    cancionesConjuntas.modo = 1;
                    cancionesConjuntas.cancion_disco = cancion_disco;
                    cancionesConjuntas.fecha = cancion_disco.disco.fecha;//USAMOS LA FECHA DEL DISCO
                    loUltimoSumadas.add(cancionesConjuntas);
                }

                listView.setAdapter(new Media_Canciones.AdapterCancion(activity, loUltimoSumadas, true));
            }
            else if(position == 2)//FREESTYLES
            {
                //AÑADIMOS LOS ULTIMOS FREESTYLES INSERTADOS
                final ArrayList<Freestyle> loUltimoSumadas = new ArrayList<>();
                // Freestyles use the same backwards walk and cutoff over DataAccess.freestyles.
                for(int i = DataAccess.freestyles.size() - 1; i >= 0; i--)
                {
                    //MIRAMOS A VER SI TENEMOS LO ULTIMO
                    if(i <= DataAccess.freestyles.size() - Cantidad_Ultimos_Insertados)//SI ESTA FUERA DE LOS ULTIMOS INSERTADOS
                        break;
                    loUltimoSumadas.add(Media_Freestyles.freestyles().get(i));
                }

                listView.setAdapter(new Media_Freestyles.AdapterFreestyle(activity, loUltimoSumadas, true));
            }
            else if(position == 3)//EDICIONES
            {
                //AÑADIMOS TODAS LAS EDICIONES, LAS ORDENAMOS POR ID Y COGEMOS LAS ULTIMAS
                final ArrayList<Edicion> edicions = new ArrayList<>();
                final ArrayList<Edicion> edicions_seleccionado = new ArrayList<>();

                // Copies the editions so that sorting does not reorder DataAccess.ediciones
                // itself.
                edicions.addAll(DataAccess.ediciones);
                // Sorts ascending by idEdicion compared as Integer values, so 10 sorts after 7.
                // The loop below then walks from the end, yielding the highest ids first. For
                // example, ids 3, 10, 7 become 3, 7, 10 and are taken as 10, 7, 3.
                Collections.sort(edicions, new Comparator<Edicion>() {
                    @Override
                    public int compare(Edicion edicion, Edicion t1) {
                        Integer obj1 = Integer.valueOf(edicion.idEdicion);
                        Integer obj2 = Integer.valueOf(t1.idEdicion);
                        return obj1.compareTo(obj2);
                    }
                });

                for(int i = edicions.size() - 1; i >= 0; i--)
                {
                    //MIRAMOS A VER SI TENEMOS LO ULTIMO
                    if(i <= edicions.size() - Cantidad_Ultimos_Insertados)//SI ESTA FUERA DE LAS ULTIMAS INSERTADAS
                        break;

                    edicions_seleccionado.add(edicions.get(i));
                    System.out.println("id_edicion: " + edicions.get(i).idEdicion);
                }

                listView.setAdapter(AdapterEdiciones.AdapterEdiciones_Ediciones(activity, edicions_seleccionado));
                listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int i, long l)
                    {
                        try
                        {
                            // Each edition is wrapped only when tapped. The index matches
                            // edicions_seleccionado, the same list given to the adapter.
                            final EdicionesConjuntas edicionesConjuntas = new EdicionesConjuntas(edicions_seleccionado.get(i));
                            Competiciones_Ediciones.AbrirEdicion(edicionesConjuntas, activity);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Positions map to ListaDeEdiciones 0 (past), 1 (today) and 2 (future). Any position above 1
     * falls to the future list. No click listener is set on these lists here.
     */
    public static void Calendario(int position, final ListView listView, final Activity activity)
    {
        try
        {
            if(position == 0)//PASADO
            {
                //EDICIONES PASADO
                listView.setAdapter(new AdapterEdiciones(activity, Competiciones_Ediciones.ListaDeEdiciones(0)));
            }
            else if(position == 1)//HOY
            {
                //EDICIONES HOY
                listView.setAdapter(new AdapterEdiciones(activity, Competiciones_Ediciones.ListaDeEdiciones(1)));
            }
            else//FUTURO
            {
                //EDICIONES FUTURAS
                listView.setAdapter(new AdapterEdiciones(activity, Competiciones_Ediciones.ListaDeEdiciones(2)));
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }




    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * FragmentPagerAdapter keeps the fragments it creates in the FragmentManager and calls
         * getItem only when no fragment exists yet for a position.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // A fresh fragment carrying only its position; everything else it needs is read from
            // the static fields.
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount()
        {
            // Five tabs in mode 0, one in mode 3 and three otherwise. These counts must match the
            // positions the fill methods handle and the titles below.
            try
            {
                if (modo == 0)
                    return 5;
                else if (modo == 2)
                    return 3;
                else if (modo == 3)
                    return 1;
                else if (modo == 4)
                    return 3;
                else
                    return 3;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            try
            {
                // Titles per mode, in the same order as the branches of the fill methods. A
                // position without a title in its mode reaches the empty string at the end.
                if (modo == 0)
                {
                    if (position == 0)
                        return "ULTIMAS BATALLAS";
                    else if (position == 1)
                        return "ULTIMOS EVENTOS";
                    else if (position == 2)
                        return "PROXIMOS EVENTOS";
                    else if (position == 3)
                        return "CANCIONES";
                    else if (position == 4)
                        return "FREESTYLE";
                }
                else if (modo == 2)
                {
                    if (position == 0)
                        return "CUMPLEAÑOS";
                    else if (position == 1)
                        return "ULTIMAS EDICIONES INSERTADAS";
                    else if (position == 2)
                        return "ULTIMOS ARTISTAS INSERTADOS";
                }
                else if (modo == 3)
                {
                    return "ULTIMAS EDICIONES INSERTADAS";
                }
                else if (modo == 4)
                {
                    if (position == 0)
                        return "COMPETICIONES COMETIDAS";
                    else if (position == 1)
                        return "HOY";
                    else if (position == 2)
                        return "FUTURAS COMPETICIONES";

                }
                else
                {
                    if (position == 0)
                        return "BATALLAS";
                    else if (position == 1)
                        return "CANCIONES";
                    else if (position == 2)
                        return "FREESTYLE";
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * Assigned in onCreate before the ViewPager is given it. It is a non-static inner class, so it
     * lives with this activity instance.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
}
