/*
 * Builds the statistics search screen: it locks the activity to portrait, wires the navigation
 * drawer, and only fills the page once competitions have finished loading. A background thread
 * polls `Competiciones.competiciones_cargando` every 500 ms, showing
 * `DataAccess.ConseguirPorcentajeCarga()` in a spinner dialog, then on the UI thread installs a
 * one-page `ViewPager`. That page's fragment inflates the search form and stores every widget in
 * static fields of the activity. It fills autocomplete boxes from the artist and competition lists
 * and keeps the user's picks in two static lists. On search, it copies all filters into static
 * fields of `Estadisticas` and opens `Estadisticas_Resultados_Activity`.
 */
package com.talrorel.rap_trap_free_batallas.gui.estadisticas;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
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
import com.talrorel.rap_trap_free_batallas._propiedades.Utility;
import com.talrorel.rap_trap_free_batallas.adapter._autoComplete.ArtistasCustomAdapter;
import com.talrorel.rap_trap_free_batallas.adapter._autoComplete.CompeticionesCustomAdapter;
import com.talrorel.rap_trap_free_batallas.adapter.artistas.AdapterArtistaParticipantes;
import com.talrorel.rap_trap_free_batallas.adapter.competiciones.AdapterCompeticionEstrella;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Artistas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Estadisticas;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.gui.Menu;

import java.util.ArrayList;

/**
 * Hosts the drawer, the loading wait and a single-page pager. All form state lives in static
 * fields so the nested static fragment and its anonymous listeners can reach it without holding an
 * activity instance.
 */
public class Estadisticas_Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    public static String html = "";
    /**
     * Set at the start of `onCreate` and used as the `Context` by the loader thread, the fragment,
     * the adapters and the search button. The loader thread returns early whenever it finds this
     * null.
     */
    public static Activity activity;
    public static boolean kargatua;

    /**
     * Artists picked through the artist autocomplete, shown in `gridview`. It is cleared each time
     * the fragment builds its view, and copied into `Estadisticas.artistas` on search. Nothing
     * stops the same artist being added twice; each pick simply appends.
     */
    static ArrayList<Artista> artistasSeleccionados = new ArrayList<>();
    static AutoCompleteTextView buscardorArtistas;
    /**
     * Competitions picked through the competition autocomplete, shown in `listViewCompeticiones`.
     * It is emptied whenever `check_elegir_todas` becomes checked, so while that box is on the
     * search sends an empty competition list.
     */
    static ArrayList<Competicion> competicionesSeleccionadas = new ArrayList<>();
    static AutoCompleteTextView buscadorCompeticiones;
    static TextView buscador_contenido, selecciona_tipo_de_contenido, fecha;
    /**
     * Year range fields, read only when the search button is pressed and parsed as integers there.
     */
    static EditText input_año_inicio, input_año_fnal;

    static CheckBox check_elegir_todas;

    static RadioButton radio_todas, radio_sin_fms;
    static RadioButton radio_solo_fms;
    /**
     * FMS and non-FMS flags. Both start true but are recomputed from the three radio buttons on
     * every search click, so their initial values never reach `Estadisticas`.
     */
    static boolean batallas_fms = true;
    static boolean batallas_normales = true;

    static RadioButton radio_todos, radio_individuales;
    static RadioButton radio_grupales;
    /**
     * Individual and group battle flags, recomputed from `radio_todos`, `radio_individuales` and
     * `radio_grupales` on every search click in the same way as the FMS flags.
     */
    static boolean batallas_individuales = true;
    static boolean batallas_grupales = true;

    /**
     * Five rank checkboxes, all set checked when the form is built. On search each checked box
     * adds one rank code to `Estadisticas.rangos`.
     */
    static CheckBox radio_interfacionales;
    static CheckBox radio_nacionales;
    static CheckBox radio_regionales;
    static CheckBox radio_clasificatorias;
    static CheckBox radio_sin_rango;
    static Button buscar;
    /**
     * `gridview` shows the selected artists and `listViewCompeticiones` the selected competitions.
     * Both get a fresh adapter after every change, followed by a height recalculation.
     */
    static GridView gridview;
    static ListView listViewCompeticiones;

    /**
     * Pager adapter and pager are created only on the UI thread after the loading wait ends, so
     * the form fragment never builds before competitions are available.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before `super.onCreate` so the activity starts in portrait
        // rather than being recreated after a rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_principal);
        // Must run before the `Premium` and `Menu` calls below and before the loader thread
        // starts, since all of them read this static reference.
        Estadisticas_Activity.activity = Estadisticas_Activity.this;

        Premium.comprobarMostrarAnuncio(Estadisticas_Activity.activity);
        Premium.IncrementarNuevaActividad();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Connects the drawer to the toolbar's home button. `syncState` then makes the icon match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Also called again from `onResume`, so the drawer menu is refreshed each time the
        // activity returns to the foreground.
        Menu.addMenuItemInNavMenuDrawer(Estadisticas_Activity.activity);

        try {
            // The dialog is shown before the thread starts, so it covers the wait.
            // `setCancelable(false)` keeps the back key from dismissing it while loading is still
            // in progress.
            final ProgressDialog progressDialog = new ProgressDialog(Estadisticas_Activity.activity);
            progressDialog.setMessage("Cargando...");
            progressDialog.setTitle("Cargando");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            progressDialog.setCancelable(false);

            // Polling thread: each pass sleeps 500 ms, then posts the current load percentage to
            // the dialog. For example, a load that takes about 2 seconds produces roughly four
            // message updates before the loop exits.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (Competiciones.competiciones_cargando) {
                            try {
                                Thread.sleep(500);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The dialog may only be touched on the UI thread, so each update is
                            // posted through `runOnUiThread`. The null check skips posting when no
                            // activity is referenced.
                            if (Estadisticas_Activity.activity == null) return;
                            Estadisticas_Activity.activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        progressDialog.setMessage(DataAccess.ConseguirPorcentajeCarga());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        // Reached once the loading flag is false. If loading had already finished,
                        // this runs after the first check with no sleep at all.
                        if (Estadisticas_Activity.activity == null) return;
                        Estadisticas_Activity.activity.runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    progressDialog.dismiss();

                                    mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

                                    mViewPager = (ViewPager) findViewById(R.id.container);
                                    mViewPager.setAdapter(mSectionsPagerAdapter);
                                    // Tabs are hidden because the adapter exposes only one page.
                                    findViewById(R.id.tabs).setVisibility(View.GONE);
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
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The shared `activity_main_principal` layout also carries a bottom navigation bar and
            // a search bar. This screen hides both, and each call sits in its own try so a failure
            // here does not stop the banner setup.
            findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);
            findViewById(R.id.layout_busqueda).setVisibility(View.GONE);

            AdView mAdView = (AdView) findViewById(R.id.adView_banner);
            Premium.ControlarBanner(mAdView, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only when the drawer is already closed does it fall
        // through to the default back behaviour.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Menu.addMenuItemInNavMenuDrawer(Estadisticas_Activity.activity);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Drawer item handling is delegated entirely to `Menu`, which also supplies the return
        // value.
        return Menu.onNavigationItemSelected(item, Estadisticas_Activity.this);
    }

    /**
     * Builds the search form. Every widget it finds is written into the activity's static fields,
     * and its listeners read and write the shared selection lists.
     */
    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragment() {
        }

        /**
         * Standard factory that puts the section number into the fragment's argument `Bundle`, so
         * the value survives fragment recreation.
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
            Premium.comprobarMostrarAnuncio(Estadisticas_Activity.activity);
            Premium.IncrementarNuevaTab();

            // Inflated with `attachToRoot` false because the `ViewPager` attaches the returned
            // view itself.
            View rootView = inflater.inflate(R.layout.estadisticas_buscador, container, false);

            try {
                // Each lookup publishes the widget to a static field. Setup is split into separate
                // try blocks, so if one section throws, the later sections still run and the view
                // is still returned.
                Estadisticas_Activity.buscardorArtistas = (AutoCompleteTextView) rootView.findViewById(R.id.buscardorArtistas);
                Estadisticas_Activity.buscadorCompeticiones = (AutoCompleteTextView) rootView.findViewById(R.id.buscadorCompeticiones);

                Estadisticas_Activity.buscador_contenido = (TextView) rootView.findViewById(R.id.buscador_contenido);
                Estadisticas_Activity.selecciona_tipo_de_contenido = (TextView) rootView.findViewById(R.id.selecciona_tipo_de_contenido);
                Estadisticas_Activity.fecha = (TextView) rootView.findViewById(R.id.fecha);

                Estadisticas_Activity.input_año_inicio = (EditText) rootView.findViewById(R.id.input_año_inicio);
                Estadisticas_Activity.input_año_fnal = (EditText) rootView.findViewById(R.id.input_año_fnal);

                Estadisticas_Activity.radio_todas = (RadioButton) rootView.findViewById(R.id.radio_todas);
                Estadisticas_Activity.radio_sin_fms = (RadioButton) rootView.findViewById(R.id.radio_sin_fms);
                Estadisticas_Activity.radio_solo_fms = (RadioButton) rootView.findViewById(R.id.radio_solo_fms);

                Estadisticas_Activity.radio_todos = (RadioButton) rootView.findViewById(R.id.radio_todos);
                Estadisticas_Activity.radio_individuales = (RadioButton) rootView.findViewById(R.id.radio_individuales);
                Estadisticas_Activity.radio_grupales = (RadioButton) rootView.findViewById(R.id.radio_grupales);

                Estadisticas_Activity.check_elegir_todas = (CheckBox) rootView.findViewById(R.id.check_elegir_todas);

                Estadisticas_Activity.radio_interfacionales = (CheckBox) rootView.findViewById(R.id.radio_interfacionales);
                Estadisticas_Activity.radio_nacionales = (CheckBox) rootView.findViewById(R.id.radio_nacionales);
                Estadisticas_Activity.radio_regionales = (CheckBox) rootView.findViewById(R.id.radio_regionales);
                Estadisticas_Activity.radio_clasificatorias = (CheckBox) rootView.findViewById(R.id.radio_clasificatorias);
                Estadisticas_Activity.radio_sin_rango = (CheckBox) rootView.findViewById(R.id.radio_sin_rango);

                Estadisticas_Activity.buscar = (Button) rootView.findViewById(R.id.buscar);

                Estadisticas_Activity.gridview = (GridView) rootView.findViewById(R.id.gridview);
                Estadisticas_Activity.listViewCompeticiones = (ListView) rootView.findViewById(R.id.gridviewCompeticiones);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Typefaces come from the static fields of `Fuentes`: one for headings and the
                // button, one for the year inputs, one for options and one for the autocompletes.
                Estadisticas_Activity.buscador_contenido.setTypeface(Fuentes.hardcore_poster);
                Estadisticas_Activity.selecciona_tipo_de_contenido.setTypeface(Fuentes.hardcore_poster);
                Estadisticas_Activity.fecha.setTypeface(Fuentes.hardcore_poster);

                Estadisticas_Activity.input_año_inicio.setTypeface(Fuentes.numeros);
                Estadisticas_Activity.input_año_fnal.setTypeface(Fuentes.numeros);

                Estadisticas_Activity.radio_todas.setTypeface(Fuentes.coffee);
                Estadisticas_Activity.radio_sin_fms.setTypeface(Fuentes.coffee);
                Estadisticas_Activity.radio_solo_fms.setTypeface(Fuentes.coffee);

                Estadisticas_Activity.radio_todos.setTypeface(Fuentes.coffee);
                Estadisticas_Activity.radio_individuales.setTypeface(Fuentes.coffee);
                Estadisticas_Activity.radio_grupales.setTypeface(Fuentes.coffee);

                Estadisticas_Activity.radio_interfacionales.setTypeface(Fuentes.coffee);
                // All rank boxes start checked, so a search with no changes sends every rank code
                // to `Estadisticas.rangos`.
                Estadisticas_Activity.radio_interfacionales.setChecked(true);
                Estadisticas_Activity.radio_nacionales.setTypeface(Fuentes.coffee);
                Estadisticas_Activity.radio_nacionales.setChecked(true);
                Estadisticas_Activity.radio_regionales.setTypeface(Fuentes.coffee);
                Estadisticas_Activity.radio_regionales.setChecked(true);
                Estadisticas_Activity.radio_clasificatorias.setTypeface(Fuentes.coffee);
                Estadisticas_Activity.radio_clasificatorias.setChecked(true);
                Estadisticas_Activity.radio_sin_rango.setTypeface(Fuentes.coffee);
                Estadisticas_Activity.radio_sin_rango.setChecked(true);

                Estadisticas_Activity.buscar.setTypeface(Fuentes.hardcore_poster);

                Estadisticas_Activity.buscardorArtistas.setTypeface(Fuentes.michelangelo);
                Estadisticas_Activity.buscadorCompeticiones.setTypeface(Fuentes.michelangelo);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Local copy of all artists. The autocomplete listener below captures it to turn a
                // click position back into an `Artista`.
                final ArrayList<Artista> artistas = new ArrayList<>();
                artistas.addAll(Artistas.todosLosArtistas());

                ArtistasCustomAdapter dataAdapter = new ArtistasCustomAdapter(
                        Estadisticas_Activity.activity,
                        R.layout.item_artista_competicion_favorito,
                        artistas);

                Estadisticas_Activity.buscardorArtistas.setAdapter(dataAdapter);

                // Clearing before binding means a rebuilt fragment starts with no selected
                // artists. The adapter is given the shared list itself.
                Estadisticas_Activity.artistasSeleccionados.clear();
                AdapterArtistaParticipantes adaptador = new AdapterArtistaParticipantes(
                        Estadisticas_Activity.activity, Estadisticas_Activity.artistasSeleccionados);
                Estadisticas_Activity.gridview.setAdapter(adaptador);

                // Tapping a selected artist removes it. `remove(Object)` drops the first element
                // equal to the one at that position, then a new adapter is set and the grid height
                // is recomputed with 66 passed to the utility.
                Estadisticas_Activity.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Artista artista_borrar = Estadisticas_Activity.artistasSeleccionados.get(position);
                        Estadisticas_Activity.artistasSeleccionados.remove(artista_borrar);

                        AdapterArtistaParticipantes adaptador = new AdapterArtistaParticipantes(
                                Estadisticas_Activity.activity,
                                Estadisticas_Activity.artistasSeleccionados);
                        Estadisticas_Activity.gridview.setAdapter(adaptador);

                        // Height must be recomputed after each change so the grid shows every
                        // selected artist, including when the list shrinks to zero.
                        Utility.setGridViewHeightBasedOnChildren(
                                Estadisticas_Activity.gridview, Estadisticas_Activity.activity, 66);
                    }
                });

                // Picking a suggestion appends the matching artist from `artistas`, rebinds the
                // grid and clears the text, so the next name can be typed straight away.
                Estadisticas_Activity.buscardorArtistas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Artista artista = artistas.get(position);
                        Estadisticas_Activity.artistasSeleccionados.add(artista);

                        AdapterArtistaParticipantes adaptador = new AdapterArtistaParticipantes(
                                Estadisticas_Activity.activity,
                                Estadisticas_Activity.artistasSeleccionados);
                        Estadisticas_Activity.gridview.setAdapter(adaptador);

                        Estadisticas_Activity.buscardorArtistas.setText("");

                        Utility.setGridViewHeightBasedOnChildren(
                                Estadisticas_Activity.gridview, Estadisticas_Activity.activity, 66);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Defaults to "all competitions": the box starts checked and the competition
                // autocomplete disabled, so `competicionesSeleccionadas` stays empty until the
                // user unchecks it.
                Estadisticas_Activity.check_elegir_todas.setChecked(true);
                Estadisticas_Activity.buscadorCompeticiones.setEnabled(false);
                Estadisticas_Activity.check_elegir_todas.setTypeface(Fuentes.coffee);
                Estadisticas_Activity.check_elegir_todas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking clears the selection, removes the list adapter and shrinks the
                        // list height before disabling the input. Unchecking only re-enables the
                        // input and leaves the list empty until new picks are made.
                        if (buttonView.isChecked()) {
                            Estadisticas_Activity.competicionesSeleccionadas.clear();
                            Estadisticas_Activity.listViewCompeticiones.setAdapter(null);
                            Utility.setListViewHeightBasedOnChildren(Estadisticas_Activity.listViewCompeticiones);
                            Estadisticas_Activity.buscadorCompeticiones.setEnabled(false);
                        } else {
                            Estadisticas_Activity.buscadorCompeticiones.setEnabled(true);
                        }
                    }
                });

                // Local copy of the loaded competitions. The competition autocomplete listener
                // captures it to turn a click position back into a `Competicion`.
                final ArrayList<Competicion> competicions = new ArrayList<>();
                competicions.addAll(Competiciones.competiciones());
                CompeticionesCustomAdapter dataAdapter = new CompeticionesCustomAdapter(
                        Estadisticas_Activity.activity,
                        R.layout.item_artista_competicion_favorito,
                        competicions);
                Estadisticas_Activity.buscadorCompeticiones.setAdapter(dataAdapter);

                Estadisticas_Activity.competicionesSeleccionadas.clear();
                // The first binding uses the two-argument constructor. Every rebuild after a
                // change passes `false` as a third argument.
                AdapterCompeticionEstrella adaptador = new AdapterCompeticionEstrella(
                        Estadisticas_Activity.activity,
                        Estadisticas_Activity.competicionesSeleccionadas);
                Estadisticas_Activity.listViewCompeticiones.setAdapter(adaptador);

                // Tapping a listed competition removes it from the selection, rebinds the list and
                // recomputes its height so the list shrinks.
                Estadisticas_Activity.listViewCompeticiones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Competicion comp = Estadisticas_Activity.competicionesSeleccionadas.get(position);
                        Estadisticas_Activity.competicionesSeleccionadas.remove(comp);

                        AdapterCompeticionEstrella adaptador = new AdapterCompeticionEstrella(
                                Estadisticas_Activity.activity,
                                Estadisticas_Activity.competicionesSeleccionadas, false);
                        Estadisticas_Activity.listViewCompeticiones.setAdapter(adaptador);
                        Utility.setListViewHeightBasedOnChildren(Estadisticas_Activity.listViewCompeticiones);
                    }
                });

                // Picking a suggestion appends the competition at that position in `competicions`,
                // rebinds the list, resizes it and clears the input text.
                Estadisticas_Activity.buscadorCompeticiones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Competicion competicion = competicions.get(position);
                        Estadisticas_Activity.competicionesSeleccionadas.add(competicion);

                        AdapterCompeticionEstrella adaptador = new AdapterCompeticionEstrella(
                                Estadisticas_Activity.activity,
                                Estadisticas_Activity.competicionesSeleccionadas, false);
                        Estadisticas_Activity.listViewCompeticiones.setAdapter(adaptador);

                        Utility.setListViewHeightBasedOnChildren(Estadisticas_Activity.listViewCompeticiones);
                        Estadisticas_Activity.buscadorCompeticiones.setText("");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Turns the form into static filter fields on `Estadisticas`, which the results
                // activity is started to read.
                Estadisticas_Activity.buscar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            try {
                                // Both years are parsed inside one try, so any bad value resets
                                // both. For example, "2015" and an empty end field give
                                // `year_minimo` 0 and `year_maximo` 0, because the failed second
                                // parse discards the first.
                                Estadisticas.year_minimo =
                                        Integer.parseInt(Estadisticas_Activity.input_año_inicio.getText().toString());
                                Estadisticas.year_maximo =
                                        Integer.parseInt(Estadisticas_Activity.input_año_fnal.getText().toString());
                            } catch (Exception e) {
                                Estadisticas.year_minimo = 0;
                                Estadisticas.year_maximo = 0;
                            }

                            // All four flags are cleared first, then each checked radio turns its
                            // flags back on. If no radio in a group is checked, both flags of that
                            // group stay false.
                            Estadisticas_Activity.batallas_fms = false;
                            Estadisticas_Activity.batallas_normales = false;

                            Estadisticas_Activity.batallas_individuales = false;
                            Estadisticas_Activity.batallas_grupales = false;

                            // Radio-to-flag mapping example: `radio_sin_fms` checked gives
                            // `batallas_normales` true and `batallas_fms` false, which become
                            // `Estadisticas.batallas` true and `Estadisticas.batallas_fms` false.
                            if (Estadisticas_Activity.radio_todas.isChecked()) {
                                Estadisticas_Activity.batallas_fms = true;
                                Estadisticas_Activity.batallas_normales = true;
                            }

                            if (Estadisticas_Activity.radio_sin_fms.isChecked())
                                Estadisticas_Activity.batallas_normales = true;

                            if (Estadisticas_Activity.radio_solo_fms.isChecked())
                                Estadisticas_Activity.batallas_fms = true;

                            if (Estadisticas_Activity.radio_todos.isChecked()) {
                                Estadisticas_Activity.batallas_individuales = true;
                                Estadisticas_Activity.batallas_grupales = true;
                            }

                            if (Estadisticas_Activity.radio_individuales.isChecked())
                                Estadisticas_Activity.batallas_individuales = true;

                            if (Estadisticas_Activity.radio_grupales.isChecked())
                                Estadisticas_Activity.batallas_grupales = true;

                            // The non-FMS flag is stored in `Estadisticas.batallas`, and the FMS
                            // flag in `Estadisticas.batallas_fms`.
                            Estadisticas.batallas = Estadisticas_Activity.batallas_normales;
                            Estadisticas.batallas_fms = Estadisticas_Activity.batallas_fms;

                            Estadisticas.individuales = Estadisticas_Activity.batallas_individuales;
                            Estadisticas.grupales = Estadisticas_Activity.batallas_grupales;

                            // Rank codes: 0 none, 1 international, 2 national, 3 regional, 4 qualifier
                            Estadisticas.rangos = new ArrayList<Integer>();
                            // A new list is built on each click, with codes always added in
                            // ascending order. For example, only the national and regional boxes
                            // checked gives `[2, 3]`, and no boxes checked gives an empty list.
                            if (Estadisticas_Activity.radio_sin_rango.isChecked())
                                Estadisticas.rangos.add(0);
                            if (Estadisticas_Activity.radio_interfacionales.isChecked())
                                Estadisticas.rangos.add(1);
                            if (Estadisticas_Activity.radio_nacionales.isChecked())
                                Estadisticas.rangos.add(2);
                            if (Estadisticas_Activity.radio_regionales.isChecked())
                                Estadisticas.rangos.add(3);
                            if (Estadisticas_Activity.radio_clasificatorias.isChecked())
                                Estadisticas.rangos.add(4);

                            // New lists are filled from the selections, so later edits to the
                            // form's selection lists do not change the list objects stored in
                            // `Estadisticas`.
                            Estadisticas.artistas = new ArrayList<Artista>();
                            Estadisticas.competicions = new ArrayList<Competicion>();

                            Estadisticas.artistas.addAll(Estadisticas_Activity.artistasSeleccionados);
                            Estadisticas.competicions.addAll(Estadisticas_Activity.competicionesSeleccionadas);

                            // The static activity is used as both the starting context and the
                            // `Intent` context, because this listener belongs to the fragment
                            // rather than the activity.
                            Estadisticas_Activity.activity.startActivity(new Intent(Estadisticas_Activity.activity,
                                    Estadisticas_Resultados_Activity.class));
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
    }

    /**
     * Supplies the single form fragment to the pager. It is an inner class because it is
     * constructed inside the activity with `getSupportFragmentManager()`.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Exactly one page, so `getItem` is only asked for position 0. That is also why the
            // tab strip is hidden in `onCreate`.
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No title is needed, since the tabs that would display it are hidden.
            return "";
        }
    }
}
