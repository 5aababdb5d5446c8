/*
 * Lets the user build a content search. The activity sets up the toolbar, the navigation drawer,
 * the ad banner and a one-page ViewPager; that page is a PlaceholderFragment holding the form. In
 * the fragment the user picks artists from an autocomplete box into a grid, ticks content types
 * and enters a year range. Pressing the search button copies all of this into static fields of
 * Resultados_Busqueda_Activity and starts it. Views live in static fields so the static nested
 * fragment and its listeners can reach them, and activity must be set in onCreate before the
 * fragment builds its adapters.
 */
package com.talrorel.rap_trap_free_batallas.gui.buscar_random;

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
import com.talrorel.rap_trap_free_batallas.adapter._autoComplete.ArtistasCustomAdapter;
import com.talrorel.rap_trap_free_batallas.adapter.artistas.AdapterArtistaParticipantes;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Artistas;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.gui.Menu;

import java.util.ArrayList;

public class Buscador_Contenido_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    private SectionsPagerAdapter mSectionsPagerAdapter;
    public static String html = "";
    public static boolean kargatua = false;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;
    /**
     * Set in onCreate. The fragment reads it for the ad check and the grid adapters.
     */
    static Activity activity;
    /**
     * These fields are filled by PlaceholderFragment.onCreateView from its inflated layout and
     * read by its listeners. Each new fragment view overwrites them.
     */
    static Button buscar;
    static AutoCompleteTextView buscardorArtistas;
    static GridView listaArtistas;
    static CheckBox batallasCheckBox;
    static CheckBox batallasFMSCheckBox;
    static CheckBox cancionesCheckBox;
    static CheckBox freesCheckBox;
    static CheckBox batallasAmistosasCheckBox;
    static EditText input_año_inicio, input_año_fnal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate and before the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_principal);
        activity = this;
        Premium.comprobarMostrarAnuncio(this);
        Premium.IncrementarNuevaActividad();



        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's home button. syncState makes its icon match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu.addMenuItemInNavMenuDrawer(activity);


        // Create the adapter that returns the fragment for the single
        // section of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        // The pager holds a single page (getCount returns 1), and the tab strip is hidden.
        findViewById(R.id.tabs).setVisibility(View.GONE);
        // Hiding the bottom navigation and the search layout and starting the banner share one try
        // block. A failure in any of them is printed and skips the steps after it.
        try {
            findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);
            findViewById(R.id.layout_busqueda).setVisibility(View.GONE);


            Premium.ControlarBanner((AdView) findViewById(R.id.adView_banner), true);


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // The section number travels in the arguments Bundle, which the platform keeps when it
            // recreates the fragment. onCreateView never reads it.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }


        @Override
        public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                                 Bundle savedInstanceState) {

            // Each time the view is created, the fragment runs the ad check and counts a new tab.
            // This relies on activity having been set by the host's onCreate.
            Premium.comprobarMostrarAnuncio(activity);
            Premium.IncrementarNuevaTab();

            View rootView = inflater.inflate(R.layout.fragment_buscar_contenido, container, false);
            // Each of the three steps has its own try block. An exception in one, such as a failed
            // cast, is printed and the next step still runs.
            try {
                buscardorArtistas = (AutoCompleteTextView) rootView.findViewById(R.id.buscardorArtistas);
                batallasCheckBox = (CheckBox) rootView.findViewById(R.id.batallas);
                batallasFMSCheckBox = (CheckBox) rootView.findViewById(R.id.batallasFMS);
                cancionesCheckBox = (CheckBox) rootView.findViewById(R.id.canciones);
                freesCheckBox = (CheckBox) rootView.findViewById(R.id.frees);
                batallasAmistosasCheckBox = (CheckBox) rootView.findViewById(R.id.batallasAmistosas);
                input_año_inicio = (EditText) rootView.findViewById(R.id.input_año_inicio);
                input_año_fnal = (EditText) rootView.findViewById(R.id.input_año_fnal);
                buscar = (Button) rootView.findViewById(R.id.buscar);
                listaArtistas = (GridView) rootView.findViewById(R.id.gridview);


            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                ((TextView) rootView.findViewById(R.id.buscador_contenido)).setTypeface(Fuentes.hardcore_poster);
                ((TextView) rootView.findViewById(R.id.selecciona_tipo_de_contenido)).setTypeface(Fuentes.hardcore_poster);
                ((TextView) rootView.findViewById(R.id.fecha)).setTypeface(Fuentes.hardcore_poster);
                buscar.setTypeface(Fuentes.hardcore_poster);
                buscardorArtistas.setTypeface(Fuentes.michelangelo);


            }catch (Exception e){
                e.printStackTrace();
            }

            try {

                //Busqueda de artitsas
                final ArtistasCustomAdapter adapter = new ArtistasCustomAdapter(getContext(), R.layout.item_artista_competicion_favorito, new ArrayList<>(Artistas.todosLosArtistas()));

                buscardorArtistas.setAdapter(adapter);



                // Holds the artists picked for the search. Both click listeners and the search
                // button share this one list, captured as a final local.
                final ArrayList<Artista> artistasSeleccionados = new ArrayList<>();





                AdapterArtistaParticipantes a = new AdapterArtistaParticipantes(activity, artistasSeleccionados);
                listaArtistas.setAdapter(a);
                // Tapping an artist in the grid takes it out of the selection, then a fresh
                // adapter is set so the grid redraws. For example, with three artists, tapping
                // position 1 leaves two.
                listaArtistas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            final Artista artistaSeleccionado = artistasSeleccionados.get(position);

                            // Removing by object deletes the first element equal to it. With
                            // duplicates, that may be an earlier entry than the tapped one.
                            artistasSeleccionados.remove(artistaSeleccionado);
                            AdapterArtistaParticipantes a = new AdapterArtistaParticipantes(activity, artistasSeleccionados);
                            listaArtistas.setAdapter(a);


                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

                // Picking a suggestion appends it to the selection with no duplicate check. The
                // grid adapter is then rebuilt and the text is cleared for the next name.
                buscardorArtistas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            final Artista artistaSeleccionado = adapter.getItem(position);

                            artistasSeleccionados.add(artistaSeleccionado);

                            AdapterArtistaParticipantes a = new AdapterArtistaParticipantes(activity, artistasSeleccionados);
                            listaArtistas.setAdapter(a);

                            buscardorArtistas.setText("");

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });


                buscar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {

                            // Both years are parsed before the other fields are stored. An empty
                            // or non-numeric field throws NumberFormatException, which is caught
                            // below, so the results screen is not started; if only the second year
                            // fails, year1 has already been changed. Entering 2015 and 2019 sets
                            // year1 to 2015 and year2 to 2019, and nothing checks their order.
                            Resultados_Busqueda_Activity.year1 = Integer.parseInt(input_año_inicio.getText().toString());
                            Resultados_Busqueda_Activity.year2 = Integer.parseInt(input_año_fnal.getText().toString());

                            // The list itself is assigned, not a copy, so later taps in this grid
                            // change what the results screen holds.
                            Resultados_Busqueda_Activity.artistas = artistasSeleccionados;

                            Resultados_Busqueda_Activity.batalla = batallasCheckBox.isChecked();
                            Resultados_Busqueda_Activity.batalla_fms = batallasFMSCheckBox.isChecked();
                            Resultados_Busqueda_Activity.batalla_ami = batallasAmistosasCheckBox.isChecked();
                            Resultados_Busqueda_Activity.canciones = cancionesCheckBox.isChecked();
                            Resultados_Busqueda_Activity.freestyle = freesCheckBox.isChecked();


                            // The search criteria reach the results screen only through these
                            // static fields, so they must be set before startActivity, as they are
                            // here.
                            getContext().startActivity(new Intent(getContext(),
                                    Resultados_Busqueda_Activity.class));



                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

            }  catch (Exception e){
                e.printStackTrace();
            }


            return rootView;
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * A new PlaceholderFragment is built with the page position as its section number. With
         * one page, this is always 0.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Show a single page.
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only when the drawer is already closed does it leave
        // the activity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // The drawer menu entries are added again on every resume, after the call already made in
        // onCreate.
        Menu.addMenuItemInNavMenuDrawer(this);
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Item handling is delegated to Menu, with this activity passed as the context.
        return Menu.onNavigationItemSelected(item, Buscador_Contenido_Activity.this);
    }
}
