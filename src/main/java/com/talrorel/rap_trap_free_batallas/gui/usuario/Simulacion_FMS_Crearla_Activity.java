/*
 * Sets up the screen that starts a user's FMS league simulation. It has two tabs: one lists
 * existing FMS editions to copy, and the other builds a participant list from known artists, found
 * by name-prefix search, plus new MCs typed in with an optional photo. Nearly all state is static:
 * the running activity, the participant list, the creation tab's widgets and the image-picking
 * flags. The fragments, adapters and static helpers therefore share those fields without passing
 * references. onCreate resets that state and installs the tab pager, and each tab's fragment wires
 * its own listeners. Both tabs end in EmpezarNuevaLiga, or, for an edition rebuilt on the server,
 * in CrearLigaSimulacion_DesdeEdicion.
 */
package com.talrorel.rap_trap_free_batallas.gui.usuario;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Datos;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas._propiedades._Ajustes;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterSpinner;
import com.talrorel.rap_trap_free_batallas.adapter.artistas.AdapterArtistaParticipantes;
import com.talrorel.rap_trap_free_batallas.adapter.fms.Adapter_EdicionFMS;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Artistas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.FMS;
import com.talrorel.rap_trap_free_batallas.bussinessLogic._Aux_Imagenes;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion_FMS;
import com.talrorel.rap_trap_free_batallas.domain.Jornada;
import com.talrorel.rap_trap_free_batallas.domain.Pais;
import com.talrorel.rap_trap_free_batallas.gui.Menu;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;


/**
 * Hosts the navigation drawer, the two-tab pager and the image-picker result; the static helpers
 * below act on the instance stored in activity.
 */
public class Simulacion_FMS_Crearla_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set in onCreate and used by every static method, adapter and fragment as Context and to
     * start or finish screens, so none of them work before onCreate has run.
     */
    public static Activity activity;

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    //////////////////////////////// ACTIVITY ////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_principal);

        // Assigned before the pager is built, because the fragments and the autocomplete adapter
        // created from it pass activity as their Context.
        activity = this;

        //COMPROBACION PREMIUM
        Premium.comprobarMostrarAnuncio(this);
        // Counts this screen towards the premium advert logic; each tab's fragment does the same
        // through IncrementarNuevaTab.
        Premium.IncrementarNuevaActividad();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the drawer, and syncState makes the icon
        // match whether the drawer is currently open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle( this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Adds the extra navigation entry; onResume repeats this each time the screen comes back
        // to the front.
        Menu.addMenuItemInNavMenuDrawer(this);

        try {
            // Variables de los creadores de MCs
            numero_mc_nuevos_imagenes = 0;

            year = 0;
            nombre_competicion = "";
            rango_competicion = -1;

            // Empties any selection left from an earlier visit; because EmpezarNuevaLiga hands
            // this same list object to edicion_fms, clearing it also empties that edition's list.
            participantes.clear();

            // LAYOUT

            // Create the adapter that will return a fragment for each of the sections
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

            // Set up the ViewPager with the sections adapter.
            mViewPager = (ViewPager) findViewById(R.id.container);
            mViewPager.setAdapter(mSectionsPagerAdapter);
            // Opens on tab 1, "CREAR NUEVO EVENTO", rather than on the list of existing editions.
            mViewPager.setCurrentItem(1);

            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(mViewPager);
            // Fixed mode gives both tabs an equal share of the bar's width.
            tabLayout.setTabMode(TabLayout.MODE_FIXED);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Esconder barra inferior y búsqueda
            View linearLayoutBusqueda = findViewById(R.id.layout_busqueda);
            View bottomNavigationView = findViewById(R.id.bottom_navigation_view);

            // The shared layout includes a bottom bar and a search row that this screen does not
            // use, so both are hidden.
            bottomNavigationView.setVisibility(View.GONE);
            linearLayoutBusqueda.setVisibility(View.GONE);

            AdView adView_banner =  (AdView) findViewById(R.id.adView_banner);
            // The banner is passed to Premium, which decides whether it is shown.
            Premium.ControlarBanner(adView_banner, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only when it is closed does back leave the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        Menu.addMenuItemInNavMenuDrawer(this);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Navigation handling is shared with the other screens through Menu.
        return Menu.onNavigationItemSelected( item, this);
    }

    //////////////////////////////// VARIABLES ////////////////////////////////
    public static Edicion edicion = new Edicion();
    /**
     * Cleared whenever either tab builds its view, then handed to edicion_fms by EmpezarNuevaLiga.
     */
    public static ArrayList<Jornada> jornadas = new ArrayList<>();

    /**
     * onCreate sets these three back to 0, "" and -1.
     */
    static int year = 0;
    static String nombre_competicion = "";
    static int rango_competicion = -1;

    /**
     * The selection both tabs fill and the grid displays; positions in the grid match indexes in
     * this list because the grid's adapter is built from it.
     */
    private static ArrayList<Artista> participantes = new ArrayList<>();

    /**
     * The creation tab's widgets are stored statically so that ParticipantesGridView and the
     * suggestion-row clicks can reach them; they are only set once tab 1 has created its view.
     */
    static private AutoCompleteTextView customerAutoComplete;

    static private GridView gridView;
    static private TextView numero_participantes;

    //////////////////////////////// MÉTODOS EXTRA ////////////////////////////////
    public static void EmpezarNuevaLiga(){
        try {

            // The list objects themselves are assigned, not copied, so later changes to
            // participantes or jornadas also show in edicion_fms.
            Simulacion_FMS_Activity.edicion_fms.participantes = participantes;
            Simulacion_FMS_Activity.edicion_fms.jornadas = jornadas;

            // The edition is written out before the next screen opens, so Simulacion_FMS_Activity
            // can read it.
            UsuarioGeneral.EscribirDatosFMS(Simulacion_FMS_Activity.edicion_fms, activity);

            Toast.makeText(activity, "SIMULAR FMS", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(activity, Simulacion_FMS_Activity.class);
            activity.startActivity(intent);
            // Finishing removes this screen, so back from the simulation does not return here.
            activity.finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Asks the server to build the user's league from an existing edition. The request runs on its
     * own thread behind a non-cancelable spinner, and afterwards control returns to
     * Usuario_Activity.
     */
    public static void CrearLigaSimulacion_DesdeEdicion(final Edicion_FMS edicion_fms, final boolean mantener_resultados){
        final ProgressDialog progreso = new ProgressDialog(activity);
        progreso.setMessage("Cargando");
        progreso.setTitle("...");
        progreso.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progreso.show();
        // Not cancelable, so the user cannot dismiss the spinner while the request is still
        // running.
        progreso.setCancelable(false);

        // The request runs on a new thread because Android does not allow network calls on the
        // main thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    String duplicar_resultados;
                    // The server flag is inverted relative to the argument: keeping results (true)
                    // sends batallas=0, and discarding them (false) sends batallas=1.
                    if(mantener_resultados) duplicar_resultados = "0";
                    else duplicar_resultados = "1";

                    // Petición al servidor para crear la liga a partir de la edición elegida
                    String stringUrl = "https://www.batallas-servidor.example/todo_batallas/php/sim_fms_empezar_2.php?" +
                            "&liga=" + Simulacion_FMS_Activity.edicion_fms.idEdicion +
                            "&idEdicion=" + edicion_fms.idEdicion +
                            "&idusuario_app=" + String.valueOf( UsuarioGeneral.idUsuario) +
                            "&nombre=" +  URLEncoder.encode(String.valueOf(Simulacion_FMS_Activity.edicion_fms.nombre_simulacion), "UTF-8") +
                            "&batallas=" +  duplicar_resultados;

                    // The response line is not examined: reaching the next step without an
                    // exception is treated as success.
                    FuncionesAuxiliares_TratamientoDatos.LeerLinea(stringUrl);
                    //Cerrar progreso "Loading"
                    progreso.dismiss();

                    // Finishing the activity is UI work, so it is posted back to the main thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Tells Usuario_Activity to open its league-selection sub-screen once
                            // this screen has closed.
                            Usuario_Activity.abrir_subpantalla_seleccion_liga =true;
                            activity.finish();
                        }
                    });

                } catch (Exception e) {
                    // Any failure, including an encoding or connection error, closes the spinner
                    // and shows the same "Error de conexión" message on the main thread.
                    e.printStackTrace();
                    progreso.dismiss();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "Error de conexión", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Rebuilds the grid with a fresh adapter over participantes and updates the count label; every
     * add or remove calls it so the two stay in step.
     */
    private static void ParticipantesGridView(){
        AdapterArtistaParticipantes adapterArtistaParticipantes = new AdapterArtistaParticipantes(activity, participantes);
        gridView.setAdapter(adapterArtistaParticipantes);
        numero_participantes.setText("" + participantes.size());
    }

    /**
     * Adapter for the artist search box. Each suggestion row shows the name, photo and flag, and
     * tapping a row adds that artist to participantes.
     */
    public static class CustomerAdapter extends ArrayAdapter<Artista> {
        private final String MY_DEBUG_TAG = "CustomerAdapter";

        /**
         * items is the list given to ArrayAdapter, so clear() and add() in publishResults rewrite
         * it, while itemsAll is a clone taken at construction that keeps every artist for
         * filtering.
         */
        private ArrayList<Artista> items;
        private ArrayList<Artista> itemsAll;
        private ArrayList<Artista> suggestions;
        private int viewResourceId;

        public CustomerAdapter(Context context, int viewResourceId, ArrayList<Artista> items) {
            super(context, viewResourceId, items);
            this.items = items;
            this.itemsAll = (ArrayList<Artista>) items.clone();
            this.suggestions = new ArrayList<>();
            this.viewResourceId = viewResourceId;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call; convertView is not reused.
            final View view = inflater.inflate(viewResourceId, null);

            try {
                // position indexes items, which after filtering holds only the current matches.
                final Artista artista = items.get(position);

                // Text and images sit in separate try blocks, so a failure loading a photo still
                // leaves the name shown and the click listener attached.
                try {
                    ((TextView) view.findViewById(R.id.nombre)).setText(artista.nombre_artistico);
                    ((TextView) view.findViewById(R.id.nombre)).setTypeface(Fuentes.michelangelo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    _Aux_Imagenes.CargarFotoArtista(activity, artista, ((CircleImageView) view.findViewById(R.id.fotoArtista)));
                    _Aux_Imagenes.CargarFotoPais(activity, artista.nacionalidad, ((CircleImageView)  view.findViewById(R.id.pais)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                view.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adds the tapped artist, empties the search text so the suggestion list
                        // closes, and refreshes the grid and count.
                        participantes.add(artista);
                        customerAutoComplete.setText("");
                        ParticipantesGridView();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }

        /**
         * Matches artist names by prefix, ignoring case, against the full itemsAll list.
         */
        Filter nameFilter = new Filter() {
            public String convertResultToString(Object resultValue) {
                try {
                    // This is the text the field would receive when a suggestion is chosen; a
                    // non-Artista value falls back to "".
                    return ((Artista) resultValue).nombre_artistico;
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();

                try {
                    // A null constraint leaves the results empty with count 0, so publishResults
                    // changes nothing.
                    if(constraint != null) {
                        suggestions = new ArrayList<>();
                        for (Artista artista : itemsAll) {
                            // Example: the constraint "AL" lowercases to "al" and matches "Alpha"
                            // and "alto" but not "Bala", since only the start of the name is
                            // compared.
                            if (artista.nombre_artistico.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                                suggestions.add(artista);
                            }
                        }
                        // suggestions is a new list on every pass, so results already published
                        // are never emptied.
                        filterResults.values = suggestions;
                        filterResults.count = suggestions.size();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                try {
                    ArrayList<Artista> filteredList = (ArrayList<Artista>) results.values;
                    // Only a non-empty result replaces the list: typing a prefix with zero matches
                    // keeps the previous suggestions on screen.
                    if(results != null && results.count > 0) {
                        // clear and add act on items, the list this adapter was built with.
                        clear();
                        for(Artista c : filteredList){
                            add(c);
                        }
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        @Override
        public Filter getFilter() {
            return nameFilter;
        }
    }

    //////////////////////////////// FRAGMENTS ////////////////////////////////
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position becomes the fragment's section number, which selects the layout in
            // onCreateView.
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                // Titles follow the section numbers: 0 lists existing editions and 1 creates a new
                // event.
                case 0: return "ELEGIR EXISTENTE";
                case 1: try {
                    return "CREAR NUEVO EVENTO";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                default: return "";
            }

        }

        @Override
        public int getCount() {
            //Número de pestañas

            // Show 2 total pages.
            return 2;
        }
    }

    /**
     * Builds one of the two tabs from its section number; tab 0 copies an existing edition and tab
     * 1 assembles participants by hand.
     */
    public static class PlaceholderFragment extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * The number is kept in the arguments bundle because Android restores fragments with their
         * arguments after recreation.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // Each tab view counts as a new tab for the premium advert logic.
            Premium.comprobarMostrarAnuncio(getActivity());
            Premium.IncrementarNuevaTab();

            final int numero_fragment = getArguments().getInt(ARG_SECTION_NUMBER);

            // Returned when the section number is neither 0 nor 1, or when building tab 1 throws.
            View rootView_defecto = inflater.inflate(R.layout.fragment_listview, container, false);

            try {
                // Runs for either tab, so jornadas is always empty when EmpezarNuevaLiga is
                // reached from this screen.
                jornadas.clear();

                if(numero_fragment == 0) {
                    final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);

                    (rootView.findViewById(R.id.loading)).setVisibility(View.GONE);

                    final ListView lv_ediciones = (ListView) rootView.findViewById(R.id.listview);

                    try {
                        // The same list is given to the adapter and read by the click listener, so
                        // a row's position indexes straight into it.
                        final ArrayList<Edicion_FMS> ediciones_fms = FMS.EdicionesFMS(false);

                        lv_ediciones.setAdapter(new Adapter_EdicionFMS(activity, ediciones_fms));

                        lv_ediciones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Obtener "ediciones_fms" del Adapter por posición
                                final Edicion_FMS edicion_fms = ediciones_fms.get(position);

                                // In local-save mode the participants are copied and the league
                                // starts at once, with no questions asked.
                                if(_Ajustes.guardar_simulaciones_en_local){
                                    // Poner Participantes
                                    participantes.clear();
                                    participantes.addAll(edicion_fms.participantes);
                                    EmpezarNuevaLiga();

                                } else {
                                    // Online mode asks up to two questions: keeping the original
                                    // pairings goes to the server, with or without results, and
                                    // not keeping them starts locally from the participants alone.
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setTitle("Creando tu Propia Liga");
                                    builder.setMessage("¿Desea conservar el orden de los enfrentamientos original?")
                                            .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // Reached only when the original order is kept; the
                                                    // answer decides whether played battle results are
                                                    // copied.
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                                    builder.setTitle("Creando tu Propia Liga");
                                                    builder.setMessage("¿Desea conservar también el resultado de las batallas ya disputadas?")
                                                            .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                    // "Si" keeps results (batallas=0 on the server).
                                                                    CrearLigaSimulacion_DesdeEdicion(edicion_fms, true);
                                                                }
                                                            })
                                                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                    CrearLigaSimulacion_DesdeEdicion(edicion_fms, false);
                                                                }
                                                            });
                                                    builder.create();
                                                    builder.show();
                                                }
                                            })
                                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    try {
                                                        // Poner Participantes
                                                        participantes.clear();
                                                        participantes.addAll(edicion_fms.participantes);
                                                        EmpezarNuevaLiga();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                    builder.create();
                                    builder.show();
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return rootView;

                } else if (numero_fragment == 1) {
                    final View rootView = inflater.inflate(R.layout.usuario_simular_edicion_crear, container, false);

                    // Stored in the static fields so that ParticipantesGridView and the adapter
                    // callbacks can update this tab.
                    numero_participantes = (TextView) rootView.findViewById(R.id.numero_participantes);
                    numero_participantes.setTypeface(Fuentes.numeros);

                    // GridView MCs Seleccionados
                    gridView = (GridView) rootView.findViewById(R.id.gridview);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            // Removing by position works because the grid's adapter was built from
                            // participantes in the same order.
                            participantes.remove(position);
                            ParticipantesGridView();
                        }
                    });

                    // AutoCompleteTextView
                    customerAutoComplete = (AutoCompleteTextView) rootView.findViewById(R.id.buscador);
                    customerAutoComplete.setTypeface(Fuentes.michelangelo);
                    // The search box offers every known artist; CustomerAdapter's row clicks add
                    // the chosen one.
                    CustomerAdapter autoCompleteAdapter = new CustomerAdapter(activity, R.layout.item_artista_competicion_favorito, Artistas.todosLosArtistas());
                    customerAutoComplete.setAdapter(autoCompleteAdapter);

                    // VARIABLES de los creadores de MCs
                    imagen_elegida = false;

                    foto_elegida = (ImageView) rootView.findViewById(R.id.foto_elegida);
                    foto_elegida.setVisibility(View.GONE);
                    foto_elegida.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the preview discards the chosen photo and brings back the
                            // pick button.
                            foto_elegida.setVisibility(View.GONE);
                            elegir_foto_mc.setVisibility(View.VISIBLE);
                            imagen_elegida = false;
                        }
                    });

                    elegir_foto_mc = (ImageButton) rootView.findViewById(R.id.elegir_foto_mc);
                    elegir_foto_mc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Picking is allowed while fewer than 3 photos have been saved;
                            // GuardarImagen counts up only for non-premium users, so at 3 this
                            // branch shows the limit message instead.
                            if (numero_mc_nuevos_imagenes < 3)
                                selectImage(rootView);
                            else
                                Toast.makeText(activity, "¡Ya has llegado al limite de MCs con foto sin ser Premium!", Toast.LENGTH_LONG).show();
                        }
                    });

                    ((TextView) rootView.findViewById(R.id.nacionalidad1_escrito)).setTypeface(Fuentes.coffee);

                    final Spinner nacionalidad_artista = (Spinner) rootView.findViewById(R.id.nacionalidad1);

                    // The country list is a sorted copy, and paises_texto is built in the same
                    // order, so the spinner's selected index picks the matching Pais.
                    final ArrayList<Pais> paises = new ArrayList<>();
                    paises.addAll(DataAccess.paises);
                    Collections.sort(paises);

                    ArrayList<String> paises_texto = new ArrayList<>();

                    for (Pais pais : paises) {
                        paises_texto.add(pais.nombre);
                    }
                    nacionalidad_artista.setAdapter(new AdapterSpinner(paises_texto, activity));

                    final EditText nombre_nuevo_mc = (EditText) rootView.findViewById(R.id.nombre_nuevo_mc);

                    Button nuevo_mc_button = (Button) rootView.findViewById(R.id.nuevo_mc_button);
                    nuevo_mc_button.setTypeface(Fuentes.hardcore_poster);
                    nuevo_mc_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Special characters are removed first; a name that ends up empty
                                // adds nothing.
                                String nombre_artista = FuncionesAuxiliares_TratamientoDatos.QuitarCaracteresEspeciales(nombre_nuevo_mc.getText().toString());

                                if (nombre_artista.length() > 0) {
                                    Artista artista = new Artista();

                                    // New MCs take ids from UsuarioGeneral.idArtistaNuevo, which
                                    // is then incremented so that each one gets the next id.
                                    artista.setIdArtista(UsuarioGeneral.idArtistaNuevo);
                                    artista.nacionalidad = paises.get(nacionalidad_artista.getSelectedItemPosition());
                                    artista.nombre_artistico = nombre_artista;

                                    // The photo is saved under the id before the counter moves on,
                                    // so the file name and the artist's id agree.
                                    if (imagen_elegida)
                                        GuardarImagen(UsuarioGeneral.idArtistaNuevo);

                                    participantes.add(artista);

                                    UsuarioGeneral.idArtistaNuevo++;

                                    nombre_nuevo_mc.setText("");
                                    ParticipantesGridView();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Ocultando el layout de participantes
                    (rootView.findViewById(R.id.participantes_LinearLayout)).setVisibility(View.GONE);

                    // Botón Crear Evento
                    Button button_crear_evento = (Button) rootView.findViewById(R.id.button_crear_evento);
                    button_crear_evento.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Starts the league with whatever is in participantes at that moment.
                            EmpezarNuevaLiga();

                        }
                    });
                    button_crear_evento.setTypeface(Fuentes.hardcore_poster);

                    // DEMÁS
                    ((TextInputLayout) rootView.findViewById(R.id.nombre_nuevo_mc_TextInputLayout)).setTypeface(Fuentes.michelangelo);
                    nombre_nuevo_mc.setTypeface(Fuentes.michelangelo);

                    ((TextView) rootView.findViewById(R.id.crear_evento_escrito)).setTypeface(Fuentes.michelangelo);
                    ((TextView) rootView.findViewById(R.id.texto_participantes_añadir)).setTypeface(Fuentes.hardcore_poster);
                    ((TextView) rootView.findViewById(R.id.existente_mc_escrito)).setTypeface(Fuentes.coffee);
                    ((TextView) rootView.findViewById(R.id.nuevo_mc_escrito)).setTypeface(Fuentes.coffee);
                    ((TextView) rootView.findViewById(R.id.numero_participantes_escritas)).setTypeface(Fuentes.coffee);

                    return rootView;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Fallback view for an unknown section or a failure while building tab 1.
            return rootView_defecto;
        }
    }


    //////////////////////////////// VARIABLES IMAGEN ////////////////////////////////
    public static ImageView foto_elegida;
    public static ImageButton  elegir_foto_mc;
    public static Bitmap bitmap_imagen_elegida;
    public static Drawable drawable_imagen_elegida;

    /**
     * Request code passed to the image picker and checked again in onActivityResult.
     */
    private static int PICK_IMAGE_REQUEST = 1;
    /**
     * How many new MCs have been saved with a photo since onCreate last reset the counter; it
     * rises only for non-premium users.
     */
    public static int numero_mc_nuevos_imagenes = 0;
    /**
     * True between a successful pick and the next save or discard, and read by the new-MC button
     * to decide whether to call GuardarImagen.
     */
    public static boolean imagen_elegida = false;

    public static String url_imagen_elegida = "";

    //////////////////////////////// MÉTODOS IMAGEN ////////////////////////////////
    public static void selectImage(View view) {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            activity.startActivityForResult(intent, PICK_IMAGE_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);

        // Get the Uri of data
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null ) {
            Uri uri = data.getData();

            try {
                Toast.makeText(activity, "Imagen elegida!", Toast.LENGTH_SHORT).show();

                // Only the Uri path is kept as text; the image itself is decoded into the bitmap
                // below.
                url_imagen_elegida = uri.getPath();

                // Setting image on image view using Bitmap
                bitmap_imagen_elegida = MediaStore.Images.Media.getBitmap(getContentResolver(), uri );
                drawable_imagen_elegida = new BitmapDrawable(getResources(), bitmap_imagen_elegida);

                // Setting the flag and swapping the pick button for the preview lets the next new
                // MC take this photo.
                imagen_elegida = true;

                elegir_foto_mc.setVisibility(View.GONE);
                foto_elegida.setImageDrawable(drawable_imagen_elegida);
                foto_elegida.setVisibility(View.VISIBLE);
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the picked bitmap as the photo of the given new artist id, counts it towards the free
     * limit, and returns the tab to its no-photo state.
     */
    public static void GuardarImagen(int idArtista){
        try {
            // LÍMITE MÁXIMO DE 3 IMÁGENES SIN SER PREMIUM
            if(!Premium.Comprado)
                numero_mc_nuevos_imagenes++;

            // Apuntar
            File imagen = new File(Datos.ImagenMCdispositivo(idArtista));

            // Guardar
            try {
                OutputStream out = new FileOutputStream(imagen);
                // JPEG at quality 100, the highest the compressor offers.
                bitmap_imagen_elegida.compress(Bitmap.CompressFormat.JPEG, 100, out);

                out.flush();
                out.close();
            } catch (Exception e) {
                // A failed write is only logged; the counter has already been incremented and the
                // UI still resets below.
                e.printStackTrace();
            }

            // Example: saves one, two and three take the counter to 1, 2 and 3, so after the third
            // save this branch replaces the pick icon with its "no" image, and the next tap shows
            // the limit message.
            if(numero_mc_nuevos_imagenes > 2) {
                foto_elegida.setVisibility(View.GONE);
                elegir_foto_mc.setVisibility(View.VISIBLE);
                elegir_foto_mc.setImageDrawable(activity.getResources().getDrawable(R.drawable.usuario_seleccionar_imagen_no));

                // Both branches hide the preview and clear the flag, so each photo is attached to
                // one new MC only.
                imagen_elegida = false;

            } else {
                foto_elegida.setVisibility(View.GONE);
                elegir_foto_mc.setVisibility(View.VISIBLE);

                imagen_elegida = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
