/*
 * Runs a two-tab screen that either picks an existing edition or builds a new event and then opens
 * Simulacion_Edicion_Activity with it. The first tab filters DataAccess.ediciones by year,
 * competition-name substring and rank; tapping a row hands that edition over. The second tab
 * collects participants into the static participantes list, from an autocomplete of existing
 * artists or as new MCs with a name, nationality and an optional photo picked through the system
 * image chooser. Filters, participants, the hosting activity, photo state and several views are
 * static fields shared by the activity, its fragments, adapters and helper methods, and onCreate
 * resets them on each launch. The handoff sets Simulacion_Edicion_Activity.edicion before starting
 * that activity.
 */
package com.talrorel.rap_trap_free_batallas.gui.usuario;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.talrorel.rap_trap_free_batallas._propiedades.Utility;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterEdiciones;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterSpinner;
import com.talrorel.rap_trap_free_batallas.adapter.artistas.AdapterArtistaParticipantes;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Artistas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic._Aux_Imagenes;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.domain.Pais;
import com.talrorel.rap_trap_free_batallas.gui.Menu;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Hosts the drawer, the toolbar and the two-page pager. It receives the image picker's result in
 * onActivityResult, because selectImage starts the picker from this activity.
 */
public class Simulacion_Edicion_Crearla_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Supplies the two pages shown by mViewPager; created in onCreate.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    /**
     * Locks portrait orientation before super.onCreate so the screen is never built in landscape.
     * It then stores this instance in the static activity field, which the static adapters and
     * helpers read, so that must happen before any fragment view is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        //para que siempre este la pantalla en vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_principal);
        activity = this;

        // Premium bookkeeping for ads runs on every creation of this screen, in addition to the
        // per-tab call in the fragment.
        Premium.comprobarMostrarAnuncio(activity);
        Premium.IncrementarNuevaActividad();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Ties the drawer to the toolbar's hamburger icon; syncState makes the icon match the
        // drawer's current open or closed state.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle
                (
                        this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
                );
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Adds the app's menu entries to the drawer; onResume repeats this each time the screen
        // returns to the foreground.
        Menu.addMenuItemInNavMenuDrawer(this);

        try
        {
            // These fields are static and outlive the previous instance of this screen, so
            // filters, participants and the photo counter are reset here. Without this, a new
            // visit would start with the last visit's filters and participant list. The per-launch
            // limit on new MCs with photos depends on the counter reset.
            year = 0;
            nombre_competicion = "";
            rango_competicion = -1;
            participantes.clear();

            numero_mc_nuevos_imagenes = 0;
            // Create the adapter that will return a fragment for each of the
            // sections of the activity.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

            // Set up the ViewPager with the sections adapter.
            mViewPager = findViewById(R.id.container);
            // Opens on page 1, the create-event tab. That also creates the create tab's views,
            // which fill the static fields used by ParticipantesGridView and GuardarImagen.
            mViewPager.setAdapter(mSectionsPagerAdapter);
            mViewPager.setCurrentItem(1);

            TabLayout tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(mViewPager);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            // activity_main_principal is a shared layout, so its bottom navigation and search bar
            // are hidden here. The banner is then handed to Premium to control.
            findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);
            findViewById(R.id.layout_busqueda).setVisibility(View.GONE);
            Premium.ControlarBanner((AdView) findViewById(R.id.adView_banner), true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Back first closes an open drawer, and only leaves the screen when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        } else{
            super.onBackPressed();
        }
    }

    /**
     * Rebuilds the drawer's menu entries whenever the screen resumes.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        Menu.addMenuItemInNavMenuDrawer(this);
    }

    /**
     * All drawer navigation is delegated to the shared Menu helper, which decides the return
     * value.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        return Menu.onNavigationItemSelected(item, this);
    }

    //*************************************************************************
    //****************************  COMPETICIONES  ****************************
    //*************************************************************************
    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter
    {
        /**
         * Fragments are created lazily through getItem; position 0 is the selection tab and
         * position 1 is the creation tab.
         */
        public SectionsPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            return PlaceholderFragment.newInstance(position);
        }

        /**
         * Fixed at two pages, matching the two cases handled in getPageTitle and
         * PlaceholderFragment.
         */
        @Override
        public int getCount()
        {
            return 2;
        }

        /**
         * Maps page 0 to the existing-edition tab and page 1 to the new-event tab; any other
         * position gets an empty title.
         */
        @Override
        public CharSequence getPageTitle(int position)
        {
            String titulo = "";
            switch (position)
            {
                case 0:
                    titulo = "ELEGIR EXISTENTE";
                    break;
                case 1:
                    titulo = "CREAR NUEVO EVENTO";
                    break;
            }
            return titulo;
        }
    }

    /**
     * Builds the content of either tab from the section number stored in its arguments. Its
     * listeners write straight into the activity's static fields.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragment()
        {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber)
        {
            // The section number travels in the argument Bundle rather than a constructor field,
            // so the framework can recreate the fragment through its empty constructor and still
            // know which tab it is.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Each tab creation also notifies Premium. The default fragment_listview layout is
         * returned only for positions other than 0 and 1, or when an exception is thrown before
         * rootView is replaced.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            Premium.comprobarMostrarAnuncio(getActivity());

            Premium.IncrementarNuevaTab();

            View rootView = inflater.inflate(R.layout.fragment_listview, container, false);

            try
            {
                // getArguments() is set by newInstance; a fragment created without it would throw
                // here, and the catch would fall back to the default layout.
                int position = getArguments().getInt(ARG_SECTION_NUMBER);

                if (position == 0)
                {

                    // Selection tab: three filter inputs (name, year, rank) each update a static
                    // filter field and then call ActualizarLista. The list always reflects all
                    // three filters together.
                    rootView = inflater.inflate(R.layout.usuario_simular_edicion_elegir, container, false);

                    final EditText nombre_competicion_edittext = (EditText) rootView.findViewById(R.id.input_competicion);
                    nombre_competicion_edittext.setTypeface(Fuentes.coffee);

                    final EditText year_edittext = (EditText) rootView.findViewById(R.id.input_year);
                    year_edittext.setTypeface(Fuentes.numeros);

                    ListView listView = (ListView) rootView.findViewById(R.id.listview);

                    Spinner rango_spinner = (Spinner) rootView.findViewById(R.id.spinner_rango);
                    AdapterSpinnerRango adapterSpinnerRango = new AdapterSpinnerRango();
                    rango_spinner.setAdapter(adapterSpinnerRango);

                    // Fills the list once with the current filters, which onCreate reset to "all
                    // editions".
                    ActualizarLista(listView);

                    // Both branches store the text and refresh. With empty text the name filter
                    // becomes "", which every competition name contains, so nothing is filtered by
                    // name.
                    nombre_competicion_edittext.addTextChangedListener(new TextWatcher()
                    {
                        @Override
                        public void beforeTextChanged(CharSequence s, int i, int i1, int i2)
                        {
                        }

                        @Override
                        public void onTextChanged(final CharSequence s, int i, int before, int count)
                        {
                            if (s.length() != 0)
                            {
                                nombre_competicion = "" + s;
                                ActualizarLista(listView);
                            }
                            else
                            {
                                nombre_competicion = "";
                                ActualizarLista(listView);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable)
                        {
                        }
                    });

                    year_edittext.addTextChangedListener(new TextWatcher()
                    {
                        @Override
                        public void beforeTextChanged(CharSequence s, int i, int i1, int i2)
                        {
                        }

                        @Override
                        public void onTextChanged(final CharSequence s, int i, int before, int count)
                        {
                            // Empty text sets year to 0, which EdicionesConFiltro treats as any
                            // year. Text that Integer.parseInt rejects leaves year and the list
                            // unchanged.
                            if (s.length() != 0)
                            {
                                try
                                {
                                    year = Integer.parseInt("" + s);
                                    ActualizarLista(listView);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            else
                            {
                                year = 0;
                                ActualizarLista(listView);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable)
                        {
                        }
                    });

                    rango_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                        {
                            int position = adapterView.getSelectedItemPosition();
                            rango_competicion = rango_array[position];
                            ActualizarLista(listView);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView)
                        {

                        }
                    });

                    TextInputLayout year_TextInputLayout = (TextInputLayout) rootView.findViewById(R.id.input_year_TextInputLayout);
                    year_TextInputLayout.setTypeface(Fuentes.numeros);

                    TextInputLayout input_competicion_TextInputLayout = (TextInputLayout) rootView.findViewById(R.id.input_competicion_TextInputLayout);
                    input_competicion_TextInputLayout.setTypeface(Fuentes.coffee);
                }
                else if (position == 1)
                {
                    // Creation tab: it fills the static numero_participantes, gridView,
                    // customerAutoComplete, foto_elegida and elegir_foto_mc fields, which the
                    // static helpers later use.
                    final View view_pager_6 = inflater.inflate(R.layout.usuario_simular_edicion_crear, container, false);
                    rootView = view_pager_6;

                    numero_participantes = (TextView) rootView.findViewById(R.id.numero_participantes);
                    numero_participantes.setTypeface(Fuentes.numeros);
                    gridView = (GridView) rootView.findViewById(R.id.gridview);
                    // Grid positions equal indexes in participantes, because the grid adapter is
                    // built on that list. Tapping a participant removes it and redraws the grid
                    // and the count.
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id)
                        {
                            participantes.remove(position);
                            ParticipantesGridView();
                        }
                    });

                    customerAutoComplete = (AutoCompleteTextView) rootView.findViewById(R.id.buscador);
                    customerAutoComplete.setTypeface(Fuentes.michelangelo);
                    CustomerAdapter customerAdapter = new CustomerAdapter(activity, R.layout.item_artista_competicion_favorito, Artistas.todosLosArtistas());
                    customerAutoComplete.setAdapter(customerAdapter);

                    // No photo is pending when the tab is built.
                    imagen_elegida = false;

                    // The preview and the picker button take turns on screen. Tapping the preview
                    // drops the chosen photo and shows the picker again.
                    foto_elegida = (ImageView) rootView.findViewById(R.id.foto_elegida);
                    foto_elegida.setVisibility(View.GONE);
                    foto_elegida.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            foto_elegida.setVisibility(View.GONE);
                            elegir_foto_mc.setVisibility(View.VISIBLE);
                            imagen_elegida = false;
                        }
                    });
                    elegir_foto_mc = (ImageButton) rootView.findViewById(R.id.elegir_foto_mc);
                    elegir_foto_mc.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Photo picking is allowed while fewer than three photos have been
                            // saved in this visit. GuardarImagen counts saves only for non-premium
                            // users, so for premium users the count stays 0 and the limit never
                            // triggers.
                            if (numero_mc_nuevos_imagenes < 3)
                            {
                                selectImage(view_pager_6);
                            }
                            else
                            {
                                Toast.makeText(activity, "¡Ya has llegado al limite de MCs con foto sin ser Premium!", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    TextView nacionalidad1 = (TextView) rootView.findViewById(R.id.nacionalidad1_escrito);
                    nacionalidad1.setTypeface(Fuentes.coffee);
                    final Spinner nacionalidad1_spinner = (Spinner) rootView.findViewById(R.id.nacionalidad1);
                    // Country names are taken from a sorted copy of DataAccess.paises, and the
                    // spinner adapter is built from those names in the same order. The spinner
                    // position can therefore index paises directly when a new MC is created.
                    final ArrayList<Pais> paises = new ArrayList<>(DataAccess.paises);

                    Collections.sort(paises);

                    ArrayList<String> paises_nombres = new ArrayList<>();
                    for (Pais p : paises)
                    {
                        paises_nombres.add(p.nombre);
                    }
                    AdapterSpinner adapterSpinner = new AdapterSpinner(paises_nombres, activity);

                    nacionalidad1_spinner.setAdapter(adapterSpinner);

                    final EditText nombre_nuevo_mc = (EditText) rootView.findViewById(R.id.nombre_nuevo_mc);

                    final Button nuevo_mc_button = (Button) rootView.findViewById(R.id.nuevo_mc_button);
                    nuevo_mc_button.setTypeface(Fuentes.hardcore_poster);
                    nuevo_mc_button.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            try
                            {
                                // The typed name is cleaned first. If nothing is left after
                                // cleaning, the click does nothing and the text box is not
                                // cleared.
                                String nombre = FuncionesAuxiliares_TratamientoDatos.QuitarCaracteresEspeciales(nombre_nuevo_mc.getText().toString());

                                if (nombre.length() > 0)
                                {
                                    Artista artista = new Artista();
                                    // The new artist takes the current
                                    // UsuarioGeneral.idArtistaNuevo, which is incremented only
                                    // after the photo is saved and the artist is added. Each new
                                    // MC therefore gets a distinct id, and its photo file is named
                                    // after that same id.
                                    artista.setIdArtista(UsuarioGeneral.idArtistaNuevo);
                                    artista.nacionalidad = paises.get(nacionalidad1_spinner.getSelectedItemPosition());
                                    artista.nombre_artistico = nombre;

                                    // The photo is written only when onActivityResult has loaded a
                                    // bitmap and the user has not dismissed the preview since.
                                    if (imagen_elegida == true)
                                    {
                                        GuardarImagen(UsuarioGeneral.idArtistaNuevo);
                                    }

                                    // participantes accepts duplicates; the same artist can be
                                    // added more than once.
                                    participantes.add(artista);
                                    UsuarioGeneral.idArtistaNuevo++;

                                    nombre_nuevo_mc.setText("");
                                    ParticipantesGridView();
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });

                    final RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.participantes_equipo);

                    final RadioButton rb_1 = (RadioButton) rootView.findViewById(R.id.rb_1);
                    rb_1.setTypeface(Fuentes.coffee);

                    // Starts with one MC per team; the three radio buttons map to 1, 2 and 3.
                    rb_1.setChecked(true);

                    final RadioButton rb_2 = (RadioButton) rootView.findViewById(R.id.rb_2);
                    rb_2.setTypeface(Fuentes.coffee);

                    final RadioButton rb_3 = (RadioButton) rootView.findViewById(R.id.rb_3);
                    rb_3.setTypeface(Fuentes.coffee);

                    final Button simular_evento = (Button) rootView.findViewById(R.id.button_crear_evento);
                    simular_evento.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Each check overwrites num_mc_por_equipo, so the checked button
                            // decides the value. If none were checked, the static keeps its
                            // previous value.
                            if (rb_1.isChecked())
                            {
                                num_mc_por_equipo = 1;
                            }
                            if (rb_2.isChecked())
                            {
                                num_mc_por_equipo = 2;
                            }
                            if (rb_3.isChecked())
                            {
                                num_mc_por_equipo = 3;
                            }

                            // Builds the edition for a new event: a Competicion created with -1
                            // and the current participants and team size.
                            Edicion edicion = new Edicion();
                            edicion.competicion = new Competicion(-1);
                            // The edition receives the same participantes list object, not a copy,
                            // so later changes to participantes on this screen are seen through
                            // this edition.
                            edicion.participantes = participantes;
                            edicion.numeros_equipos = num_mc_por_equipo;

                            // Simulacion_Edicion_Activity reads its edition from this static
                            // field, so it must be set before startActivity.
                            Simulacion_Edicion_Activity.edicion = edicion;

                            Toast.makeText(activity, "SIMULAR EVENTO", Toast.LENGTH_SHORT).show();

                            activity.startActivity(new Intent(activity, Simulacion_Edicion_Activity.class));
                        }
                    });
                    simular_evento.setTypeface(Fuentes.hardcore_poster);

                    TextInputLayout nombre_nuevo_mc_TextInputLayout = (TextInputLayout) rootView.findViewById(R.id.nombre_nuevo_mc_TextInputLayout);
                    nombre_nuevo_mc_TextInputLayout.setTypeface(Fuentes.michelangelo);

                    nombre_nuevo_mc.setTypeface(Fuentes.michelangelo);

                    TextView crear_evento_escrito = (TextView) rootView.findViewById(R.id.crear_evento_escrito);
                    crear_evento_escrito.setTypeface(Fuentes.michelangelo);

                    TextView texto_participantes_añadir = (TextView) rootView.findViewById(R.id.texto_participantes_añadir);
                    texto_participantes_añadir.setTypeface(Fuentes.hardcore_poster);

                    TextView existente_mc_escrito = (TextView) rootView.findViewById(R.id.existente_mc_escrito);
                    existente_mc_escrito.setTypeface(Fuentes.coffee);

                    TextView nuevo_mc_escrito = (TextView) rootView.findViewById(R.id.nuevo_mc_escrito);
                    nuevo_mc_escrito.setTypeface(Fuentes.coffee);

                    TextView numero_participantes_escritas = (TextView) rootView.findViewById(R.id.numero_participantes_escritas);
                    numero_participantes_escritas.setTypeface(Fuentes.coffee);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return rootView;
        }
    }

    private static int idArtista = 100000;

    //CREAR COMPETICION
    static int num_mc_por_equipo = 1;

    /**
     * Current selection-tab filters; 0 means any year and "" means any competition name.
     */
    static int year = 0;
    static String nombre_competicion = "";
    // -1 = todos los rangos
    static int rango_competicion = -1;
    /**
     * rango_array and rango_escrito_array are parallel and must keep the same length and order:
     * the spinner shows the texts and filters by the number at the same index.
     */
    private static int[] rango_array = new int[]{-1, 0, 1, 2, 3, 4};
    private static String[] rango_escrito_array = new String[]{"Todos", "Sin rango", "Final Internacional", "Final Nacional", "Regional", "Clasificatoria"};

    /**
     * Participants of the event being built; it is cleared in onCreate and edited by the grid, the
     * autocomplete and the new-MC button.
     */
    private static ArrayList<Artista> participantes = new ArrayList<>();

    /**
     * Set in onCreate and used as the Context for adapters, toasts and activity launches from
     * static code. Code that runs before onCreate would see the previous instance or null.
     */
    public static Activity activity;

    public static Edicion edicion = new Edicion();

    /**
     * Cleared by CustomerAdapter after an artist is picked, so the search box is empty for the
     * next search.
     */
    private static AutoCompleteTextView customerAutoComplete;

    /**
     * Redrawn by ParticipantesGridView after every change to participantes.
     */
    private static GridView gridView;

    //*************************************************************************
    //*************************  ADAPTER SPINNER RANGO  ***********************
    //*************************************************************************

    public static class AdapterSpinnerRango extends BaseAdapter
    {
        LayoutInflater inflter;
        Context context;

        /**
         * Takes its Context from the static activity field, so it must be constructed after
         * onCreate has set that field.
         */
        public AdapterSpinnerRango()
        {
            this.context = activity;
            inflter = (LayoutInflater.from(context));
        }

        /**
         * One spinner row per entry in rango_escrito_array, which is six rows.
         */
        @Override
        public int getCount()
        {
            return rango_escrito_array.length;
        }

        @Override
        public Object getItem(int i)
        {
            return null;
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup)
        {
            // Always inflates a fresh row instead of reusing the recycled view, and labels it with
            // the rank text at the same index.
            view = inflter.inflate(R.layout.item_spinner_texto, null);
            try
            {
                TextView textView_Evento = (TextView) view.findViewById(R.id.textview);
                textView_Evento.setText(rango_escrito_array[i]+"");
                textView_Evento.setTypeface(Fuentes.hardcore_poster);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Recomputes the filtered editions and installs a new adapter and click listener. The listener
     * captures the list built in this call, so a tapped position always maps to the row that is
     * shown.
     */
    private static void ActualizarLista(ListView listView)
    {
        try
        {
            final ArrayList<Edicion> edicions = EdicionesConFiltro();
            listView.setAdapter(AdapterEdiciones.AdapterEdiciones_Ediciones(activity, edicions, true));

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id)
                {
                    // Hands the tapped edition to the simulation screen through its static field
                    // before starting it.
                    Simulacion_Edicion_Activity.edicion = (edicions.get(position));
                    activity.startActivity(new Intent(activity, Simulacion_Edicion_Activity.class));
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Keeps an edition only when all three filters match. For example, year 2019, name "cup" and
     * rank -1 keep editions whose competition name contains "cup" in any letter case, whose
     * conseguirAño() is 2019, and of any rank. An exception inside the loop ends it and returns
     * the editions collected so far.
     */
    private static ArrayList<Edicion> EdicionesConFiltro()
    {
        ArrayList<Edicion> edicions_temp = new ArrayList<>();
        try
        {
            for (Edicion e : DataAccess.ediciones)
            {
                boolean añoOk=false;
                boolean nombreOk=false;
                boolean rangoOk=false;

                // year 0 disables the year filter.
                añoOk = (e.conseguirAño() == year ||  year == 0);
                // Case-insensitive substring match; an empty name matches every competition.
                nombreOk = (e.competicion.nombre.toLowerCase().contains(nombre_competicion.toLowerCase()));
                // rango_competicion -1 disables the rank filter; otherwise the edition's rank must
                // equal it exactly.
                rangoOk = (e.rango==rango_competicion || rango_competicion == -1);

                if (añoOk && nombreOk && rangoOk)
                {
                    edicions_temp.add(e);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return edicions_temp;
    }

    /**
     * Rebuilds the grid adapter from participantes and has Utility resize the grid, then writes
     * the participant count into numero_participantes. Every change to participantes is followed
     * by a call here.
     */
    private static void ParticipantesGridView()
    {
        try
        {
            AdapterArtistaParticipantes adapterArtistaParticipantes = new AdapterArtistaParticipantes(activity, participantes);
            gridView.setAdapter(adapterArtistaParticipantes);
            Utility.setGridViewHeightBasedOnChildren(gridView, activity, 6 * 11);

            numero_participantes.setText(participantes.size() + "");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Label showing participantes.size(); it is set when the creation tab is built.
     */
    private static TextView numero_participantes;

    /**
     * Receives the image chooser started by selectImage. It acts only for PICK_IMAGE_REQUEST with
     * RESULT_OK and a non-null data URI, so cancelling the chooser leaves the current photo state
     * untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null)
        {
            Uri uri = data.getData();
            try
            {
                Toast.makeText(activity, "Imagen elegida!", Toast.LENGTH_SHORT).show();

                // The URI's path is stored; the saved file is produced later from the bitmap, not
                // from this path.
                url_imagen_elegida = uri.getPath();

                // Decodes the full picked image into memory. GuardarImagen compresses this bitmap
                // when the new MC is added.
                bitmap_imagen_elegida = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                drawable_imagen_elegida = new BitmapDrawable(getResources(), bitmap_imagen_elegida);

                // Marks a photo as pending for the next new MC and swaps the picker button for the
                // preview.
                imagen_elegida = true;

                elegir_foto_mc.setVisibility(View.GONE);
                foto_elegida.setImageDrawable(drawable_imagen_elegida);
                foto_elegida.setVisibility(View.VISIBLE);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Request code shared by selectImage and onActivityResult to recognise the chooser's result.
     */
    private static int PICK_IMAGE_REQUEST = 1;

    /**
     * Opens the system chooser for any openable image. The result arrives in this activity's
     * onActivityResult because it is started through the static activity field.
     */
    public static void selectImage(View view)
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        activity.startActivityForResult(intent, PICK_IMAGE_REQUEST);

    }

    /**
     * Counts the save for non-premium users, then writes bitmap_imagen_elegida as a JPEG at
     * quality 100 to the path Datos.ImagenMCdispositivo gives for this id. Finally it clears the
     * pending photo so the next MC starts without one.
     */
    public static void GuardarImagen(int idNuevoMC)
    {
        System.out.println("GuardarImagen");
        if (Premium.Comprado == false)
        {
            numero_mc_nuevos_imagenes++;
        }

        // crear archivo de imagen
        File photoFile = new File(Datos.ImagenMCdispositivo(idNuevoMC));
        // A failure to open or write the file is only printed. The artist is still added by the
        // caller, just without a saved photo.
        try
        {
            // Obtener el stream para guardar la imagen
            OutputStream fo = new FileOutputStream(photoFile);
            // Comprimir el mapa de bits y enviarlo al stream
            bitmap_imagen_elegida.compress(Bitmap.CompressFormat.JPEG, 100, fo);
            // Vaciar y cerrar el stream
            fo.flush();
            fo.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // After the third counted save (count 3), the picker button switches to its "no" image.
        // Further taps then hit the three-photo check and show the limit toast.
        if (numero_mc_nuevos_imagenes > 2)
        {
            foto_elegida.setVisibility(View.GONE);
            elegir_foto_mc.setVisibility(View.VISIBLE);
            elegir_foto_mc.setImageDrawable(activity.getResources().getDrawable(R.drawable.usuario_seleccionar_imagen_no));
            imagen_elegida = false;
        }
        else
        {
            // Below the limit the picker returns with its normal icon, ready for the next MC's
            // photo.
            foto_elegida.setVisibility(View.GONE);
            elegir_foto_mc.setVisibility(View.VISIBLE);
            imagen_elegida = false;
        }
    }

    //nuevo mc
    public static int numero_mc_nuevos_imagenes = 0;
    /**
     * True only between a successful pick and either the preview being dismissed or GuardarImagen
     * running.
     */
    public static boolean imagen_elegida = false;

    public static Drawable drawable_imagen_elegida;
    /**
     * Set by onActivityResult and read by GuardarImagen; only meaningful while imagen_elegida is
     * true.
     */
    public static Bitmap bitmap_imagen_elegida;
    public static String url_imagen_elegida = "";

    /**
     * The picker button and the preview are shown one at a time: a pick shows the preview, and
     * dismissing or saving brings the button back.
     */
    public static ImageButton elegir_foto_mc;
    public static ImageView foto_elegida;

    /**
     * Suggestion adapter for the artist search box. It filters by name prefix and turns a tap on a
     * suggestion row into a new participant.
     */
    public static class CustomerAdapter extends ArrayAdapter<Artista>
    {

        private final String MY_DEBUG_TAG = "CustomerAdapter";
        /**
         * The list the adapter was built with; ArrayAdapter uses it as its backing list, so
         * clear() and add() in publishResults change it to hold the current suggestions.
         */
        private ArrayList<Artista> items;
        /**
         * Snapshot of every artist taken at construction. Filtering always searches this copy,
         * because items is emptied and refilled on each filter pass.
         */
        private ArrayList<Artista> itemsAll;
        private ArrayList<Artista> suggestions;
        private int viewResourceId;

        public CustomerAdapter(Context context, int viewResourceId, ArrayList<Artista> items)
        {
            super(context, viewResourceId, items);
            this.items = items;
            // Copies the list before any filtering runs; without it, a narrow search would lose
            // artists from later searches.
            this.itemsAll = (ArrayList<Artista>) items.clone();
            this.suggestions = new ArrayList<Artista>();
            this.viewResourceId = viewResourceId;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View v;

            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(viewResourceId, null);

            try
            {
                // items holds the filtered suggestions, so position indexes the rows the dropdown
                // currently shows.
                final Artista artista = items.get(position);
                try
                {
                    TextView textView = (TextView) v.findViewById(R.id.nombre);
                    textView.setText(artista.nombre_artistico);
                    textView.setTypeface(Fuentes.michelangelo);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                try
                {
                    _Aux_Imagenes.CargarFotoArtista(activity, artista, (CircleImageView) v.findViewById(R.id.fotoArtista));
                    _Aux_Imagenes.CargarFotoPais(activity, artista.nacionalidad, (CircleImageView) v.findViewById(R.id.pais));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // The click is handled on the row layout itself: it appends the artist to
                // participantes, empties the search box and redraws the grid.
                v.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        participantes.add(artista);
                        customerAutoComplete.setText("");
                        ParticipantesGridView();
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return v;
        }

        @Override
        public Filter getFilter()
        {
            return nameFilter;
        }

        /**
         * Prefix filter on artist names; the dropdown shows the artist's name when a result is
         * turned back into text.
         */
        Filter nameFilter = new Filter()
        {
            @Override
            public String convertResultToString(Object resultValue)
            {
                try
                {
                    return ((Artista) resultValue).nombre_artistico;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return "";
            }

            // Runs for each new constraint and collects artists from itemsAll whose name starts
            // with it, ignoring case. For example, "al" matches names starting with "Al" or "al".
            // A null constraint returns empty results.
            @Override
            protected FilterResults performFiltering(CharSequence constraint)
            {
                FilterResults filterResults = new FilterResults();
                if (constraint != null)
                {
                    try
                    {
                        suggestions = new ArrayList<Artista>();
                        for (Artista e : itemsAll)
                        {
                            if (e.nombre_artistico.toLowerCase().startsWith(constraint.toString().toLowerCase()))
                            {
                                suggestions.add(e);
                            }
                        }
                        filterResults.values = suggestions;
                        filterResults.count = suggestions.size();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                return filterResults;
            }

            // The adapter is replaced only when there is at least one match. With no match, the
            // previous suggestions stay in the adapter.
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results)
            {
                try
                {
                    ArrayList<Artista> filteredList = (ArrayList<Artista>) results.values;
                    if (results != null && results.count > 0)
                    {
                        clear();
                        for (Artista e : filteredList)
                        {
                            add(e);
                        }
                        notifyDataSetChanged();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
    }
}
