/*
 * Shows a three-tab voting screen for one community topic held in the static tema_comunidad.
 * onCreate fills the static lists on a worker thread: the topic's candidate artists, the user's
 * own stored votes and the community's tallied choices. Only after that does it build the pager on
 * the UI thread, so each tab's fragment reads lists that are already filled. Tab 0 lets a
 * logged-in user move artists between two grids until exactly artistas_a_elegir are picked, then
 * submits them and restarts the activity to reload. Tab 1 shows the user's saved picks and tab 2
 * the community ranking, each with simulate and share actions. The fragments reach back to the
 * activity only through its static fields.
 */
package com.talrorel.rap_trap_free_batallas.gui.comunidad.temas;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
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
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas._propiedades.Utility;
import com.talrorel.rap_trap_free_batallas.adapter.artistas.AdapterArtistaParticipantes;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Comunidad_Temas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Twitter;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.domain.Tema_Comunidad;
import com.talrorel.rap_trap_free_batallas.gui.Menu;
import com.talrorel.rap_trap_free_batallas.gui._cargando.Carga_Mantenimiento_Activity;
import com.talrorel.rap_trap_free_batallas.gui.usuario.Simulacion_Edicion_Activity;
import com.talrorel.rap_trap_free_batallas.notificaciones.Notificaciones_Enviar;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Hosts the drawer, toolbar, banner and a ViewPager of PlaceholderFragment pages, and handles
 * drawer menu selections itself.
 */
public class Tipo1_Votaciones_Activity extends AppCompatActivity
                        implements NavigationView.OnNavigationItemSelectedListener {


    //Static
    public static SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * Assigned in the loading thread's UI callback, so it stays null until the topic data has
     * loaded.
     */
    public static ViewPager mViewPager;
    /**
     * Static handle to the current instance, set in onCreate. The static grid helper and the
     * fragments' click handlers use it as their Context and to post work to the UI thread. Each
     * new instance overwrites it.
     */
    public static Activity activity;

    /**
     * Every step reads the topic from here: the loader, every tab, and the submit, share and
     * notification actions. Whoever opens this screen sets it first. A restart after voting reuses
     * the same object.
     */
    public static Tema_Comunidad tema_comunidad=new Tema_Comunidad();
    /**
     * The user's own saved votes for the topic. Tab 1 displays them, and they become the
     * participants when simulating from that tab.
     */
    public static ArrayList<Artista> elecciones_propias=new ArrayList<>();
    /**
     * Community results as returned by Comunidad_Temas.Tipo1_EleccionesComunidad. Tab 2 lists
     * them, and its simulate action uses the first artistas_a_elegir of them.
     */
    public static ArrayList<Comunidad_Temas.EleccionesArtistas> elecciones_comunidad=new ArrayList<>();
    /**
     * Candidate artists of the topic. Tab 0 copies this list before shuffling and editing it, so
     * this list itself keeps its order.
     */
    public static ArrayList<Artista> elecciones_disponibles=new ArrayList<>();

    /**
     * One-shot request for the tab to open on. 1 selects the voting tab (position 0), 2 selects
     * the community tab (position 2), and any other value leaves the default. It is reset to -1
     * once used.
     */
    public static int seccion_elegida=-1;




    /**
     * Lays out the shared main screen, then loads the topic data in the background behind a modal
     * spinner before creating the tabs. Failures are caught and printed, so the screen can stay
     * without tabs if loading throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main_principal);
            // Locks the screen to portrait.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity=this;



            Premium.comprobarMostrarAnuncio(activity);
            Premium.IncrementarNuevaTab();
            Premium.Comprobar_MostrarDialogoJGR(activity,getSupportFragmentManager());

            Toolbar toolbar =  findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);


            // The toggle links the drawer to the toolbar's home button. syncState sets the icon to
            // match the drawer's current open or closed state.
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            // Fills the navigation drawer's menu. onResume calls it again each time the screen
            // returns to the foreground.
            Menu.addMenuItemInNavMenuDrawer(activity);


            // The dialog is not cancellable, so the user cannot interact until the UI callback
            // below dismisses it. If the worker thread throws before posting that callback, the
            // dialog is never dismissed.
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Cargando...");
            progressDialog.setTitle("Cargando");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // Progress Dialog Style Spinner
            progressDialog.show();
            progressDialog.setCancelable(false);

            // Runs the Comunidad_Temas lookups off the UI thread. Only the final UI-thread
            // callback touches views.
            new Thread(new Runnable() {
                public void run() {
                    try {

                        // Fresh list objects are assigned before filling. A restarted instance
                        // therefore starts empty instead of appending to the lists left by the
                        // previous one.
                        elecciones_disponibles=new ArrayList<>();
                        elecciones_propias=new ArrayList<>();
                        elecciones_comunidad=new ArrayList<>();

                        elecciones_disponibles.addAll(tema_comunidad.artistas());
                        elecciones_propias.addAll(Comunidad_Temas.usuarioVotaciones(tema_comunidad));
                        elecciones_comunidad.addAll(Comunidad_Temas.Tipo1_EleccionesComunidad(tema_comunidad));

                        // The adapter is created only after all three lists are filled. Fragments
                        // read the static lists in onCreateView, which runs after the adapter is
                        // attached.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    progressDialog.dismiss();

                                    //Inicializamos el adaptador
                                    mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
                                    // Set up the ViewPager with the sections adapter.
                                    mViewPager = findViewById(R.id.container);
                                    mViewPager.setAdapter(mSectionsPagerAdapter);
                                    // The default landing tab is 1, the user's own choices. For
                                    // example, seccion_elegida 2 lands on position 2, and
                                    // seccion_elegida 1 lands on position 0, the voting tab.
                                    int position=1;
                                    if(seccion_elegida!=-1){//Para aterrizar en la seccion que el usuario se queda
                                        if(seccion_elegida==1){
                                            position=0;
                                        }
                                        if(seccion_elegida==2){
                                            position=2;
                                        }
                                        // Cleared so a later restart falls back to the default tab
                                        // unless another caller sets it again.
                                        seccion_elegida=-1;//Para que en el siguiente ciclo no se mantenga
                                    }
                                    mViewPager.setCurrentItem(position);

                                    TabLayout tabLayout =  findViewById(R.id.tabs);
                                    // Tab labels come from SectionsPagerAdapter.getPageTitle.
                                    // Scrollable mode keeps the long titles from being squeezed.
                                    tabLayout.setupWithViewPager(mViewPager);

                                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

                                }catch (Exception e){ e.printStackTrace(); }
                            }
                        });

                    }catch (Exception e){ e.printStackTrace(); }
                }
            }).start();

        } catch (Exception e){e.printStackTrace();}

        // Runs whether or not the loading block above threw. It sets up the banner and hides the
        // search bar and bottom navigation from the shared main layout, which this screen does not
        // use.
        try{

            Premium.ControlarBanner((AdView) findViewById(R.id.adView_banner),true);

            findViewById(R.id.layout_busqueda).setVisibility(View.GONE);
            findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);

        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Back first closes an open drawer. Only a second press leaves the activity.
     */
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
    public void onResume(){
        super.onResume();
        Menu.addMenuItemInNavMenuDrawer(this);
    }

    /**
     * Navigation handling is delegated entirely to the shared Menu helper. Its return value
     * decides whether the item is shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        return Menu.onNavigationItemSelected(item,this);
    }


    /**
     * Rebinds both grids with new adapters over the given lists and resizes each grid to fit its
     * items, passing 22*3 to the sizing helper. Note the argument order: the available grid comes
     * before the chosen grid, and every caller in this file follows that order. Any exception is
     * printed and swallowed, which leaves the grids as they were.
     */
    public static void CargarGridview_Votaciones(ArrayList<Artista> elegidos, ArrayList<Artista> disponibles, GridView gridDisponibles,GridView gridElegidos) {
        try {

            gridElegidos.setAdapter(new AdapterArtistaParticipantes(activity,elegidos));
            gridDisponibles.setAdapter(new AdapterArtistaParticipantes(activity,disponibles));

            Utility.setGridViewHeightBasedOnChildren(gridElegidos, activity,22*3);

            Utility.setGridViewHeightBasedOnChildren(gridDisponibles, activity,22*3);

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

        /**
         * Fragments need a public no-argument constructor so the system can recreate them. The
         * section number travels in the arguments bundle instead.
         */
        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // The section number is stored in the arguments bundle, which survives recreation, so
            // onCreateView can read it back later.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Builds one of three pages chosen by the section number: 0 is voting, 1 is the user's own
         * picks, 2 is the community picks. All data comes from the activity's static fields.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {


            try {

                // Matches the pager position, since getItem passes the position straight through
                // as the section number.
                int numero_tab=getArguments().getInt(ARG_SECTION_NUMBER);
                if(numero_tab==0){
                    // Voting is only offered to logged-in users. Anyone else gets a message page
                    // instead.
                    if(UsuarioGeneral.logeado){

                        View rootView =inflater.inflate(R.layout.comunidad_tipo1_votaciones, container, false);

                        try{

                            TextView mcsElegidos= rootView.findViewById(R.id.mcs_elegidos);
                            TextView mcs_elegidos_numero= rootView.findViewById(R.id.mcs_elegidos_numero);
                            TextView mcsDisponibles=  rootView.findViewById(R.id.mcs_disponibles);
                            Button elegir=  rootView.findViewById(R.id.elegir);

                            GridView gridview_elegidos= rootView.findViewById(R.id.gridview_elegidos);
                            GridView gridview_disponibles= rootView.findViewById(R.id.gridview_disponibles);

                            mcsElegidos.setTypeface(Fuentes.coffee);
                            mcs_elegidos_numero.setTypeface(Fuentes.numeros);
                            // Starts the counter at zero picks out of the topic's required count,
                            // for example "0/5".
                            mcs_elegidos_numero.setText("0/"+tema_comunidad.artistas_a_elegir);
                            mcsDisponibles.setTypeface(Fuentes.coffee);
                            elegir.setTypeface(Fuentes.hardcore_poster);

                            // Per-view working lists. Every pick and unpick moves an artist
                            // between these two copies, which leaves the static
                            // elecciones_disponibles untouched. Shuffling randomizes the order the
                            // candidates are offered in.
                            final ArrayList<Artista> artistas_elegidos=new ArrayList<>();
                            final ArrayList<Artista> artistas_disponibles=new ArrayList<>();
                            artistas_disponibles.addAll(elecciones_disponibles);
                            Collections.shuffle(artistas_disponibles);//Lo desordenamos

                            // The submit button stays disabled and greyed until the chosen count
                            // equals artistas_a_elegir exactly.
                            elegir.setEnabled(false);
                            elegir.setTextColor(Color.parseColor("#737373"));

                            elegir.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    // Rechecks the count at click time, so a click with fewer
                                    // picks does nothing.
                                    if(artistas_elegidos.size()==tema_comunidad.artistas_a_elegir) {
                                        try {
                                            final ProgressDialog progressDialog = new ProgressDialog(activity);
                                            progressDialog.setMessage("Cargando...");
                                            progressDialog.setTitle("Cargando");
                                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // Progress Dialog Style Spinner
                                            progressDialog.show();
                                            progressDialog.setCancelable(false);

                                            new Thread(new Runnable() {
                                                public void run() {
                                                    try {

                                                        // Sends the picks on a worker thread. The UI
                                                        // callback below runs only if this call returns
                                                        // without throwing.
                                                        Comunidad_Temas.enviarVotaciones(tema_comunidad, artistas_elegidos);

                                                        activity.runOnUiThread(new Runnable() {
                                                            public void run() {
                                                                try {
                                                                    progressDialog.dismiss();
                                                                    // Restarting the activity reruns the loader, so the
                                                                    // user's own picks and the community tally reflect
                                                                    // the vote just sent. The same static tema_comunidad
                                                                    // is used again.
                                                                    activity.startActivity(new Intent(activity, Tipo1_Votaciones_Activity.class));

                                                                    activity.finish();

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
                                    }
                                }
                            });

                            // The chosen grid's adapter is built over artistas_elegidos, so the
                            // click position indexes that list directly. Removing any pick drops
                            // the count below the required number, which is why the button is
                            // disabled again.
                            gridview_elegidos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                    try{

                                        Artista elegido=artistas_elegidos.get(position);
                                        artistas_elegidos.remove(elegido);
                                        artistas_disponibles.add(elegido);

                                        Tipo1_Votaciones_Activity.CargarGridview_Votaciones(artistas_elegidos,artistas_disponibles,gridview_disponibles,gridview_elegidos);
                                        mcs_elegidos_numero.setText( artistas_elegidos.size()+"/"+tema_comunidad.artistas_a_elegir);
                                        elegir.setEnabled(false);
                                        elegir.setTextColor(Color.parseColor("#737373"));

                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // A candidate is added only while picks are below the required count.
                            // For example, with artistas_a_elegir 3 and two picks, a click adds a
                            // third and enables submit. A fourth click is ignored until a pick is
                            // removed.
                            gridview_disponibles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                    try{

                                        if(artistas_elegidos.size()<tema_comunidad.artistas_a_elegir) {
                                            Artista elegido = artistas_disponibles.get(position);
                                            artistas_elegidos.add(elegido);
                                            artistas_disponibles.remove(elegido);
                                            Tipo1_Votaciones_Activity.CargarGridview_Votaciones(artistas_elegidos,artistas_disponibles,gridview_disponibles,gridview_elegidos);
                                            mcs_elegidos_numero.setText( artistas_elegidos.size()+"/"+tema_comunidad.artistas_a_elegir);

                                            if(artistas_elegidos.size()==tema_comunidad.artistas_a_elegir) {
                                                elegir.setEnabled(true);
                                                elegir.setTextColor(Color.parseColor("#ffffff"));
                                            }
                                        }

                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });


                            //Cargamos los gridview
                            try {

                                // Fills both grids by posting to the UI thread, so the adapters
                                // are attached after this view has been returned.
                                new Thread(new Runnable() {
                                    public void run() {
                                        try {

                                            activity.runOnUiThread(new Runnable() {
                                                public void run() {
                                                    try {
                                                        Tipo1_Votaciones_Activity.CargarGridview_Votaciones(artistas_elegidos,artistas_disponibles,gridview_disponibles,gridview_elegidos);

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




                        }catch (Exception e){ e.printStackTrace(); }

                        // The notification icon appears only for the logged-in user whose id is 1.
                        // Tapping it sends a new-topic notification for this topic.
                        try{
                            //Algunos botones menores
                            if(UsuarioGeneral.idUsuario==1&&UsuarioGeneral.logeado){
                                rootView .findViewById(R.id.icono_notificacion1).setVisibility(View.VISIBLE);
                                rootView .findViewById(R.id.icono_notificacion1).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_NuevoTemaComunidad(tema_comunidad),activity);
                                    }
                                });

                            }else{
                                rootView .findViewById(R.id.icono_notificacion1).setVisibility(View.GONE);
                            }
                        }catch (Exception e){e.printStackTrace();}
                        return rootView;
                    }else{

                        // Page shown in place of the voting grids when nobody is logged in.
                        return Carga_Mantenimiento_Activity.Conseguir_PantallaMensaje(inflater,container,"Esta sección solo esta disponible para usuarios que esten logeados","Todo Batallas");

                    }
                }else if(numero_tab==1){

                    // Read-only page of the votes the user has already saved.
                    View rootView =inflater.inflate(R.layout.comunidad_tipo1_tuselecciones, container, false);

                    try {

                        TextView mcsElegidos = rootView.findViewById(R.id.mcs_elegidos);
                        TextView todavia_sin_selecciones = rootView.findViewById(R.id.todavia_sin_selecciones);
                        Button simular = rootView.findViewById(R.id.simular);
                        GridView gridview = rootView.findViewById(R.id.gridview);
                        ImageButton compartir = rootView.findViewById(R.id.boton_compartir);

                        mcsElegidos.setTypeface(Fuentes.nba_font);
                        todavia_sin_selecciones.setTypeface(Fuentes.coffee);
                        simular.setTypeface(Fuentes.hardcore_poster);

                        // With no saved picks, only the placeholder text is shown. Simulate is
                        // disabled and the grid and share button are hidden.
                        if(elecciones_propias.isEmpty()){
                            simular.setEnabled(false);
                            simular.setTextColor(Color.parseColor("#737373"));
                            gridview.setVisibility(View.GONE);
                            compartir.setVisibility(View.GONE);
                        }else{
                            todavia_sin_selecciones.setVisibility(View.GONE);
                            gridview.setAdapter(new AdapterArtistaParticipantes(activity, elecciones_propias));

                            simular.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    //Simulamos evento
                                    Edicion edicion=new Edicion();
                                    // Builds an ad-hoc edition for the simulator. It has a
                                    // competition with id -1, one team, and the user's picks as
                                    // participants.
                                    edicion.competicion=new Competicion(-1);
                                    edicion.participantes=elecciones_propias;
                                    edicion.numeros_equipos=1;

                                    // The edition reaches Simulacion_Edicion_Activity through its
                                    // static field, so it must be assigned before the activity
                                    // starts.
                                    Simulacion_Edicion_Activity.edicion=edicion;

                                    Toast.makeText(activity, "SIMULAR EVENTO", Toast.LENGTH_SHORT).show();
                                    activity.startActivity(new Intent(activity,Simulacion_Edicion_Activity.class));

                                }
                            });

                            compartir.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The share button posts a tweet whose text
                                    // Twitter.Tipo1_MisElecciones builds from the topic and the
                                    // user's picks.
                                    Twitter.PublicarTweet(Twitter.Tipo1_MisElecciones(tema_comunidad,elecciones_propias),activity);
                                }
                            });
                        }
                    }catch (Exception e){ e.printStackTrace();}

                    return rootView;

                }else if(numero_tab==2){


                    // Community page. It lists every tallied entry, and its simulate action uses
                    // the leading entries.
                    View rootView =inflater.inflate(R.layout.comunidad_tipo1_comunidad, container, false);

                    try {
                        TextView mcsElegidos = rootView.findViewById(R.id.mcs_elegidos);

                        ListView listview = rootView.findViewById(R.id.listview);
                        Button simular = rootView.findViewById(R.id.simular);
                        ImageButton compartir = rootView.findViewById(R.id.boton_compartir);


                        mcsElegidos.setTypeface(Fuentes.coffee);
                        simular.setTypeface(Fuentes.hardcore_poster);

                        listview.setAdapter(new Comunidad_Temas.Adapter_Tipo1_EleccionesComunidad(activity, elecciones_comunidad));


                        try {

                            final ArrayList<Artista> artistas_comunidad = new ArrayList<>();

                            // Takes the first artistas_a_elegir entries in the order the tally
                            // returned them, stopping early if there are fewer. For example, a
                            // required count of 4 with 10 entries gives 4 artists, while 2 entries
                            // give just 2.
                            for (int i = 0; i < tema_comunidad.artistas_a_elegir && i < elecciones_comunidad.size(); i++) {
                                artistas_comunidad.add(elecciones_comunidad.get(i).artista);
                            }

                            simular.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    //Simulamos evento
                                    Edicion edicion = new Edicion();
                                    // Same simulator handoff as the personal tab, with the
                                    // community's leading artists as participants.
                                    edicion.competicion = new Competicion(-1);
                                    edicion.participantes = artistas_comunidad;
                                    edicion.numeros_equipos = 1;

                                    Simulacion_Edicion_Activity.edicion = edicion;

                                    Toast.makeText(activity, "SIMULAR EVENTO", Toast.LENGTH_SHORT).show();
                                    activity.startActivity(new Intent(activity, Simulacion_Edicion_Activity.class));
                                }
                            });

                            compartir.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The tweet text comes from the whole community list, not just
                                    // the leading entries used for simulation.
                                    Twitter.PublicarTweet(Twitter.Tipo1_Comunidad(tema_comunidad,elecciones_comunidad),activity);
                                }
                            });
                        }catch (Exception e){e.printStackTrace();}
                    }catch (Exception e){ e.printStackTrace();}

                    // Same restriction as on the voting page: only logged-in user id 1 sees this
                    // icon, which sends a community-results notification.
                    try{
                        //Algunos botones menores
                        if(UsuarioGeneral.idUsuario==1&&UsuarioGeneral.logeado){
                            rootView .findViewById(R.id.icono_notificacion1).setVisibility(View.VISIBLE);
                            rootView .findViewById(R.id.icono_notificacion1).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_VotacionesComunidad(tema_comunidad,elecciones_comunidad),activity);
                                }
                            });

                        }else{
                            rootView .findViewById(R.id.icono_notificacion1).setVisibility(View.GONE);
                        }
                    }catch (Exception e){e.printStackTrace();}

                    return rootView;
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            // Fallback empty list layout. It is returned for section numbers outside 0 to 2, or
            // when an exception escapes the inner try blocks.
            return inflater.inflate(R.layout.fragment_listview, container, false);
        }
    }

    /**
     * A [FragmentPagerAdapter] that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Keeps fragments for the pages alive in the given manager. Fragments are created through
         * getItem.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each page gets a new PlaceholderFragment whose section number equals its position.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {


            try{

                // Titles follow the same numbering as PlaceholderFragment: position 0 is the
                // voting page, 1 the user's picks, 2 the community picks.
                switch (position){

                    case 0:
                        return "MCS DISPONIBLES";
                    case 1:
                        return "ELECCIONES PROPIAS";
                    case 2:
                        return "ELECCIONES DE LA COMUNIDAD";

                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Positions outside 0 to 2 get an empty title.
            return "";
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of section branches in
            // PlaceholderFragment.onCreateView and the titles above.
            return 3;
        }
    }
}
