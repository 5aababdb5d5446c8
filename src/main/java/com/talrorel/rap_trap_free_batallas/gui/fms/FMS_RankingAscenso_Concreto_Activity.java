/*
 * Shows one ascent ranking, held in the static field ranking_fms, as four swipeable tabs: the
 * ranked artists with three filters, the editions and the competitions that feed the ranking, and
 * a per-artist points breakdown with a name search. onCreate first gathers the participants of the
 * FMS editions that match the ranking's competition and season into participantes_fms, then
 * attaches a SectionsPagerAdapter whose PlaceholderFragment builds each tab. Every tab does its
 * heavy work on a new background thread and posts the result back with activity.runOnUiThread. The
 * tabs and static helpers share static state: the activity and fragment manager saved in onCreate,
 * the pager, the chosen artist, and the artist tab's view fields.
 */
package com.talrorel.rap_trap_free_batallas.gui.fms;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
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

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones_Ediciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Comunidad_Chat;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.FMS_Ranking;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Twitter;
import com.talrorel.rap_trap_free_batallas.bussinessLogic._Aux_Imagenes;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion_FMS;
import com.talrorel.rap_trap_free_batallas.domain.EdicionesConjuntas;
import com.talrorel.rap_trap_free_batallas.notificaciones.Notificaciones_Enviar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Hosts the navigation drawer and the tabbed pager, and answers the drawer's item clicks through
 * NavigationView.OnNavigationItemSelectedListener.
 */
public class FMS_RankingAscenso_Concreto_Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_principal);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The static helpers and every fragment call activity.runOnUiThread and pass activity to
        // adapters, so this has to be set before the pager creates any tab.
        activity = this;

        // Kept so CargarInterfaz_Artista, a static method with no fragment of its own, can show
        // the competition breakdown dialog.
        fragmentManager = getSupportFragmentManager();

        Premium.comprobarMostrarAnuncio(this);
        Premium.IncrementarNuevaActividad();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Resets the pick made during an earlier opening. Comprobar_CargarInterfaz shows the
        // search pane while the chosen artist's id is 0 and the detail pane otherwise.
        artista_elegido = new Artista();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Adds the app's extra entries to the drawer menu. onResume repeats this each time the
        // activity returns to the front.
        com.talrorel.rap_trap_free_batallas.gui.Menu.addMenuItemInNavMenuDrawer(FMS_RankingAscenso_Concreto_Activity.activity);

        try {

            // participantes_fms is static and outlives the activity. Without clearing it,
            // participants of a previously opened ranking would still count as FMS participants in
            // the filters.
            participantes_fms.clear();

            for (Edicion_FMS fms : DataAccess.ediciones_fms) {
                // An edition matches when its competition id equals the ranking's and its year
                // equals the ranking's season. For a ranking with season 2021, only editions of
                // that competition with año 2021 add their participants. An artist who appears in
                // several matching editions is added once per edition, which does not change the
                // contains checks in RankingArtistas.
                if(fms.fms_competicion.idFMS_Competicion == ranking_fms.fms_competicion.idFMS_Competicion && fms.año == ranking_fms.temporada){
                    participantes_fms.addAll(fms.participantes());
                }
            }


            // Create the adapter that will return a fragment for each of the four
            // primary sections of the activity.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

            // Set up the ViewPager with the sections adapter.
            mViewPager = findViewById(R.id.container);

            // A FragmentPagerAdapter builds each page with getItem when the pager first needs it,
            // not all four at once.
            mViewPager.setAdapter(mSectionsPagerAdapter);

            TabLayout tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(mViewPager);
            // Scrollable mode lets the four long uppercase titles keep their full width instead of
            // being squeezed to fit the screen.
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } catch (Exception e) {
            // A failure here is only printed, so the screen stays open with no tabs instead of
            // crashing.
            e.printStackTrace();
        }

        try {
            // activity_main_principal is a shared layout. This screen hides its bottom navigation
            // and search bar and hands the banner view to Premium.
            activity.findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);
            activity.findViewById(R.id.layout_busqueda).setVisibility(View.GONE);
            Premium.ControlarBanner(((Activity) activity).findViewById(R.id.adView_banner), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The back button closes an open drawer first and leaves the activity only when the drawer
        // is already closed.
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
        // Rebuilds the drawer entries whenever the activity comes back to the front, not only on
        // creation.
        com.talrorel.rap_trap_free_batallas.gui.Menu.addMenuItemInNavMenuDrawer(FMS_RankingAscenso_Concreto_Activity.activity);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Drawer clicks are handled by the app-wide Menu helper, which receives this activity as
        // the context.
        return com.talrorel.rap_trap_free_batallas.gui.Menu.onNavigationItemSelected(item, FMS_RankingAscenso_Concreto_Activity.this);
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {

        MenuInflater inflater = getMenuInflater();
        try {
            // The share menu, and the chat example message that goes with it, appear only for a
            // logged-in user. Guests get the default menu.
            if (UsuarioGeneral.logeado) {
                inflater.inflate(R.menu.menu_compartir_chat, menu);
                Comunidad_Chat.Comprobar_MostrarMensajeEjemplo(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (item.getItemId() == R.id.action_compartir) {
                // Opens the chat share dialog with the code 9 and the id of the ranking on screen.
                // The instance is stored in the static Comunidad_Chat field before it is shown.
                Comunidad_Chat.EnviarContenidoChat_DialogFragment_2 = Comunidad_Chat.EnviarContenidoChat_DialogFragment.newInstance(activity, 9, ranking_fms.id);
                Comunidad_Chat.EnviarContenidoChat_DialogFragment_2.show(FMS_RankingAscenso_Concreto_Activity.this.getSupportFragmentManager(), "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onOptionsItemSelected(item);
    }





//CAMBIAR

    public static FMS_Ranking.Ranking ranking_fms = new FMS_Ranking.Ranking();

   public static void CargarInterfaz_Ranking(final Activity activity, final View view, final FMS_Ranking.Ranking ranking_fms, final boolean sin_fms, final boolean solo_fms, final boolean todos){
        try{

            final ImageButton icono_notificacion = (ImageButton) view.findViewById(R.id.icono_notificacion1);
            // Both icons are hidden at the start of every load, so they reappear only once the new
            // list exists and their click handlers capture that list.
            icono_notificacion.setVisibility(View.GONE);

            final ImageButton icono_compartir = (ImageButton) view.findViewById(R.id.twitter);
            icono_compartir.setVisibility(View.GONE);

           final ListView listView = (ListView) view.findViewById(R.id.listview);

            //INICIAR EN OTRO THREAD
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Fetching and numbering the ranking may be slow, so it runs on this
                        // worker thread. Any exception stops the load and leaves the loading
                        // indicator visible.
                        final ArrayList<FMS_Ranking.RankingArtista> ranking_artistas = RankingArtistas(ranking_fms, sin_fms, solo_fms, todos);
                        final FMS_Ranking.Adapter_RankingArtista adaptador = new FMS_Ranking.Adapter_RankingArtista(activity, ranking_artistas, ranking_fms);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    view.findViewById(R.id.loading).setVisibility(View.GONE);

                                    listView.setAdapter(adaptador);

                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int posicion, long id) {
                                            try {
                                                // Only jump to the artist tab when shown inside this activity
                                                if (activity == FMS_RankingAscenso_Concreto_Activity.activity) {
                                                    // The ARTISTAS page reads artista_elegido when
                                                    // Comprobar_CargarInterfaz builds its view, so the
                                                    // field is set before the pager switches to page 2.
                                                    artista_elegido = ranking_artistas.get(posicion).artista;
                                                    mViewPager.setCurrentItem(2);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });

                                    // The tweet is built from the list currently displayed, so
                                    // sharing reflects the active filter.
                                    icono_compartir.setVisibility(View.VISIBLE);

                                    icono_compartir.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Twitter.PublicarTweet(Twitter.RankingAscensoFMS(ranking_fms, ranking_artistas), activity);
                                        }
                                    });

                                    // The notification button is shown only when the logged-in
                                    // user's id is 1. For every other user it stays hidden from
                                    // the reset above.
                                    if(UsuarioGeneral.idUsuario == 1 && UsuarioGeneral.logeado) {

                                        icono_notificacion.setVisibility(View.VISIBLE);
                                        icono_notificacion.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_RankingFMS(ranking_fms,ranking_artistas), activity);
                                            }
                                        });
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
            thread.start();

        }catch(Exception e){e.printStackTrace();}
    }


//PASAR A BUSINESS LOGIC
    public static ArrayList<FMS_Ranking.RankingArtista>RankingArtistas(FMS_Ranking.Ranking ranking, boolean sin_fms, boolean solo_fms, boolean todos){
        ArrayList<FMS_Ranking.RankingArtista> lista =  new ArrayList<>();

        try{

            ArrayList<FMS_Ranking.RankingArtista> artistas = FMS_Ranking.ConseguirRankingArtistas(ranking);

            int posicion = 1;

            for(FMS_Ranking.RankingArtista a : artistas){

                if(todos) {
                    a.posicion = posicion;
                    posicion++;
                    lista.add(a);
                }

                // contains compares artists with Artista.equals, so these filters depend on how
                // Artista defines equality.
                if(sin_fms && !FMS_RankingAscenso_Concreto_Activity.participantes_fms.contains(a.artista)){
                    a.posicion = posicion;
                    posicion++;
                    lista.add(a);
                }

                if(solo_fms) {

                    if (FMS_RankingAscenso_Concreto_Activity.participantes_fms.contains(a.artista)) {
                        a.posicion = posicion;
                        lista.add(a);
                    }

                    // The counter is incremented outside the membership test, which is what gives
                    // kept participants their overall position.
                    posicion++;

                }
            }

        }catch(Exception e){e.printStackTrace();}

        return lista;
    }

//////////////////////////////////////////////////////////////


    public static void Comprobar_CargarInterfaz(View view){
        // Binds the artist tab's static view fields to this freshly inflated view, replacing any
        // references to an earlier view, then opens search or detail depending on whether an
        // artist has been chosen. The fields must be bound before either pane method runs, because
        // both use them.
        try{

            nombre_mc_container = (TextInputLayout) view.findViewById(R.id.nombre_mc_container);
            nombre_mc = (EditText) view.findViewById(R.id.nombre_mc);
            loading_buscador = (ProgressBar) view.findViewById(R.id.loading_buscador);
            listview_buscador = (ListView) view.findViewById(R.id.listview_buscador);
            cambiar_mc = (ImageButton) view.findViewById(R.id.cambiar_mc);
            foto = (CircleImageView) view.findViewById(R.id.foto);
            nombre_artistico = (TextView) view.findViewById(R.id.nombre_artistico);
            puntos = (TextView) view.findViewById(R.id.puntos);

            listView = (ListView) view.findViewById(R.id.listview);

            nombre_mc_container.setTypeface(Fuentes.coffee);
            nombre_mc.setTypeface(Fuentes.coffee);
            nombre_artistico.setTypeface(Fuentes.coffee);
            puntos.setTypeface(Fuentes.numeros);

            if(artista_elegido.getIdArtista() == 0) {
                CargarInterfaz_BuscarArtista(view);

            }else{
                CargarInterfaz_Artista(view);
            }

        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * The static view fields below belong to the most recently inflated ARTISTAS page and are
     * written only by Comprobar_CargarInterfaz.
     */
    static EditText nombre_mc;
    static TextInputLayout nombre_mc_container;
    static ProgressBar loading_buscador;
    static ListView listview_buscador;
    static ImageButton cambiar_mc;
    static CircleImageView foto;
    static TextView nombre_artistico;
    static TextView puntos;
    static ListView listView;
    /**
     * Kept so the previous search watcher can be removed before a new one is attached.
     */
    static TextWatcher watcher_buscador;
    /**
     * A counter of filter requests. Each FiltrarMCs call increments it, and only the result whose
     * number still equals it is displayed.
     */
    static int filtro_actual = 0;
    /**
     * Written by the ranking tab and the search results, and read by the artist detail pane.
     */
    public static Artista artista_elegido = new Artista();
    /**
     * Filled in onCreate and read by RankingArtistas for the sin_fms and solo_fms filters.
     */
    public static ArrayList<Artista> participantes_fms = new ArrayList <>();

    /**
     * Switches the artist tab to its search pane. Both panes are hidden while the full ranking
     * loads, then the search box is wired to filter it.
     */
    public static void CargarInterfaz_BuscarArtista(final View view){
        try{

            view.findViewById(R.id.buscar_mcs).setVisibility(View.GONE);
            view.findViewById(R.id.mcs_elegido).setVisibility(View.GONE);
            view.findViewById(R.id.loading).setVisibility(View.VISIBLE);

            //Thread
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try{

                        // The unfiltered ranking is loaded once per search session, and every
                        // keystroke filters this same list.
                        final ArrayList<FMS_Ranking.RankingArtista> ranking_artistas = FMS_Ranking.ConseguirRankingArtistas(ranking_fms);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    view.findViewById(R.id.buscar_mcs).setVisibility(View.VISIBLE);
                                    view.findViewById(R.id.loading).setVisibility(View.GONE);

                                    // Removing the previous watcher matters because this method
                                    // runs again each time the user taps cambiar_mc. Without it,
                                    // every return to search would add another watcher, and each
                                    // keystroke would start several filters.
                                    nombre_mc.removeTextChangedListener(watcher_buscador);
                                    watcher_buscador = new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                            // The query is lowercased here, and FiltrarMCs
                                            // lowercases the names, so matching ignores case.
                                            FiltrarMCs(s.toString().toLowerCase(), ranking_artistas, view);
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                        }
                                    };
                                    nombre_mc.addTextChangedListener(watcher_buscador);


                                    // An empty query keeps every artist, because every string
                                    // contains "", so the full list shows before anything is
                                    // typed.
                                    FiltrarMCs("", ranking_artistas, view);

                                }catch(Exception e){e.printStackTrace();}
                            }
                        });

                    }catch(Exception e){e.printStackTrace();}
                }
            });
            thread.start();


        }catch(Exception e){e.printStackTrace();}
    }


    /**
     * Filters the ranking by a substring of the artistic name on a new thread for each call.
     * Because keystrokes can start overlapping threads that finish in any order, each call takes a
     * ticket from filtro_actual.
     */
    private static void FiltrarMCs(final String parte_nombre, final ArrayList<FMS_Ranking.RankingArtista> ranking_artistas, final View viewMain) {
        try{
            // The increment happens on the calling UI thread, before the worker starts, so tickets
            // follow typing order.
            final int peticion = ++filtro_actual;

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        final ArrayList<FMS_Ranking.RankingArtista> filtrados = new ArrayList<>();
                        for(FMS_Ranking.RankingArtista ra : ranking_artistas){
                            if(ra.artista.nombre_artistico.toLowerCase().contains(parte_nombre))filtrados.add(ra);
                        }

                        final FMS_Ranking.Adapter_RankingArtista adaptador = new FMS_Ranking.Adapter_RankingArtista(activity, filtrados, false, ranking_fms);

                        activity.runOnUiThread(new Runnable(){
                            @Override
                            public void run(){
                                try{

                                    // Drops stale results. After typing "a" then "ab", tickets 1
                                    // and 2 are issued, and if the "a" thread finishes last, 1 no
                                    // longer equals 2, so its list is discarded.
                                    if (peticion != filtro_actual) return;
                                    loading_buscador.setVisibility(View.GONE);
                                    listview_buscador.setAdapter(adaptador);

                                    listview_buscador.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int posicion, long id) {
                                            try {
                                                // The list is filtrados, the same list the adapter
                                                // displays, so a tap position maps to the artist
                                                // shown in that row.
                                                artista_elegido = filtrados.get(posicion).artista;
                                                CargarInterfaz_Artista(viewMain);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                }catch(Exception e){e.printStackTrace();}
                            }
                        });

                    }catch(Exception e){e.printStackTrace();}
                }
            });
            thread.start();

        }catch(Exception e){e.printStackTrace();}
    }


  /**
   * Switches the artist tab to the detail pane for artista_elegido. It loads the artist's ranking
   * entry and points per competition on a worker thread, then fills the name, total points, photo
   * and per-competition list.
   */
  public static void CargarInterfaz_Artista(final View view){
        try{

            view.findViewById(R.id.buscar_mcs).setVisibility(View.GONE);
            view.findViewById(R.id.mcs_elegido).setVisibility(View.GONE);
            view.findViewById(R.id.loading).setVisibility(View.VISIBLE);

            //Thread
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try{

                        // artista_elegido is read when the worker runs, so a change made between
                        // the tap and this line is what gets loaded.
                        final FMS_Ranking.RankingArtista rankingArtista = FMS_Ranking.ConseguirRankingArtista_Artista(ranking_fms, artista_elegido);
                        final ArrayList<Competicion> competiciones_ranking = FMS_Ranking.PuntosArtista_PorCompeticion(ranking_fms, rankingArtista);
                        final FMS_Ranking.Adapter_Ranking_PuntosPorCompeticion adapter = new FMS_Ranking.Adapter_Ranking_PuntosPorCompeticion(activity,competiciones_ranking);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    view.findViewById(R.id.mcs_elegido).setVisibility(View.VISIBLE);
                                    view.findViewById(R.id.loading).setVisibility(View.GONE);

                                    nombre_artistico.setText(artista_elegido.nombre_artistico);
                                    // The total depends on the ranking's suman_las_regionales
                                    // flag, which is passed to puntos before formatting.
                                    puntos.setText(FMS_Ranking.puntosFormato(rankingArtista.puntos(ranking_fms.suman_las_regionales)));

                                    _Aux_Imagenes.CargarFotoArtista(activity, artista_elegido, foto);

                                    cambiar_mc.setOnClickListener(new View.OnClickListener(){
                                        @Override
                                        public void onClick(View v){
                                            // Returns to the search pane in the same view. The
                                            // search pane rebuilds its watcher, so repeated
                                            // switching does not stack listeners.
                                            CargarInterfaz_BuscarArtista(view);
                                        }
                                    });

                                    listView.setAdapter(adapter);
                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int posicion, long id) {
                                            try{
                                                Competicion competicion = competiciones_ranking.get(posicion);

                                                // Rows flagged titulo_ranking_rango are not opened.
                                                // Only the other rows open the breakdown dialog,
                                                // which uses the fragmentManager saved in onCreate.
                                                if(!competicion.titulo_ranking_rango){

                                                    FMS_Ranking.DesgloseArtistaCompeticion_Fragment_2 = FMS_Ranking.DesgloseArtistaCompeticion_Fragment.newInstance(activity, ranking_fms, rankingArtista, competicion);
                                                    FMS_Ranking.DesgloseArtistaCompeticion_Fragment_2.show(fragmentManager, "fragment_edit_name");
                                                }

                                            }catch(Exception e){e.printStackTrace();}
                                        }
                                    });

                                }catch (Exception e){e.printStackTrace();}
                            }
                        });
                    }catch(Exception e){e.printStackTrace();}
                }
            });
            thread.start();

        }catch(Exception e){e.printStackTrace();}
    }



    /**
     * These statics are set in onCreate and used by code with no reference to the activity
     * instance. They point to the most recently created instance.
     */
    public static FragmentManager fragmentManager;
    public static Activity activity;

//SECCIONES

    public static ViewPager mViewPager;
    /**
     * Stored statically with mViewPager so the ranking tab's item click can change pages.
     */
    public static SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Builds the four tabs. getItem creates a new PlaceholderFragment that carries only its
         * page index, and getPageTitle supplies the tab labels.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) return "RANKING ASCENSO";
            if (position == 1) return "EVENTOS POR RANGO";
            if (position == 2) return "ARTISTAS";
            if (position == 3) return "COMPETICIONES";

            // getCount is 4, so the pager only asks for positions 0 to 3, and this empty title is
            // a fallback.
            return "";
        }

        @Override
        public int getCount() {
            return 4;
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
         * An empty public constructor lets the fragment framework re-create the fragment. Its page
         * number is kept in the arguments for that reason.
         */
        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            // The section number is stored in the arguments Bundle, which the framework keeps
            // across re-creation, unlike a field set in code.
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Each time a tab's view is built, the tab count is incremented and the ad check runs
            // against the static activity.
            Premium.IncrementarNuevaTab();
            Premium.comprobarMostrarAnuncio(activity);

            // The page is chosen by this stored index, and the blocks below handle 0 to 3.
            int numero_seccion = getArguments().getInt(ARG_SECTION_NUMBER);

            try{

                //CLASIFICACION
                if(numero_seccion == 0){

                    // Ranking tab. The three radio buttons each reload the list with exactly one
                    // filter true. sin_fms is checked at start, and the initial load uses the same
                    // filter so the checked button matches the list.
                    final View rootView = inflater.inflate(R.layout.fmsranking, container, false);

                    try{
                        final RadioButton sin_fms = (RadioButton) rootView.findViewById(R.id.sin_fms);
                        final RadioButton solo_fms = (RadioButton) rootView.findViewById(R.id.solo_fms);
                        final RadioButton todos = (RadioButton) rootView.findViewById(R.id.todos);

                        sin_fms.setTypeface(Fuentes.coffee);
                        solo_fms.setTypeface(Fuentes.coffee);
                        todos.setTypeface(Fuentes.coffee);

                        sin_fms.setChecked(true);

                        sin_fms.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v){
                                CargarInterfaz_Ranking(activity, rootView, ranking_fms, true, false, false);
                            }
                        });

                        solo_fms.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v){
                                CargarInterfaz_Ranking(activity, rootView, ranking_fms, false, true, false);
                            }
                        });

                        todos.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v){
                                CargarInterfaz_Ranking(activity, rootView, ranking_fms,  false, false, true);
                            }
                        });


                        CargarInterfaz_Ranking(activity, rootView, ranking_fms, true, false, false);

                    }catch(Exception e){e.printStackTrace();}

                    return rootView;
                }



                //EVENTOS
                if(numero_seccion == 1) {
                    // Editions tab. The editions that feed the ranking are loaded on a worker
                    // thread and shown as a list.
                    final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);

                    try{
                        final ListView listView = (ListView) rootView.findViewById(R.id.listview);

                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    final ArrayList<Edicion> ediciones_ranking = FMS_Ranking.EdicionesParaRanking(ranking_fms);
                                    final FMS_Ranking.Adapter_RankinAscenso_Ediciones adaptador = new FMS_Ranking.Adapter_RankinAscenso_Ediciones(activity, ediciones_ranking);

                                    activity.runOnUiThread(new Runnable(){
                                        @Override
                                        public void run() {
                                            try{
                                                rootView.findViewById(R.id.loading).setVisibility(View.GONE);

                                                listView.setAdapter(adaptador);

                                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> parent, View view, int posicion, long id) {
                                                        try{

                                                            Edicion edicion_seleccionada = ediciones_ranking.get(posicion);

                                                            // Only rows with a positive edition id open that
                                                            // edition. Other rows show in the list but do
                                                            // nothing when tapped.
                                                            if(edicion_seleccionada.idEdicion > 0){
                                                                Competiciones_Ediciones.AbrirEdicion(new EdicionesConjuntas(edicion_seleccionada), activity);
                                                            }

                                                        }catch(Exception e){e.printStackTrace();}
                                                    }
                                                });

                                            }catch(Exception e){e.printStackTrace();}
                                        }
                                    });

                                }catch(Exception e){e.printStackTrace();}
                            }
                        });
                        thread.start();



                    }catch(Exception e){e.printStackTrace();}

                    return rootView;
                }



                //MCS
                if(numero_seccion == 2) {
                    // Artist tab. Comprobar_CargarInterfaz binds the static fields to this view
                    // before choosing a pane, so it has to receive the newly inflated view.
                    View view = inflater.inflate(R.layout.fmsranking_artista, container, false);
                    Comprobar_CargarInterfaz(view);

                    return view;
                }


                //COMPETICIONES
                if(numero_seccion == 3) {
                    // Competitions tab. It is built like the editions tab, but tapping a row does
                    // nothing because the click listener is empty.
                    final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);

                    try{
                        final ListView listView = (ListView) rootView.findViewById(R.id.listview);

                        final Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    final ArrayList<Competicion> competiciones_ranking = FMS_Ranking.CompeticionParaRanking(ranking_fms);
                                    final FMS_Ranking.Adapter_RankinAscenso_Competiciones adaptador = new FMS_Ranking.Adapter_RankinAscenso_Competiciones(activity, competiciones_ranking);

                                    activity.runOnUiThread(new Runnable(){
                                        @Override
                                        public void run() {
                                            try{
                                                rootView.findViewById(R.id.loading).setVisibility(View.GONE);

                                                listView.setAdapter(adaptador);

                                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> parent, View view, int posicion, long id) {
                                                    }
                                                });

                                            }catch(Exception e){e.printStackTrace();}
                                        }
                                    });

                                }
                                catch(Exception e){e.printStackTrace();}
                            }
                        });
                        thread.start();

                    }catch(Exception e){e.printStackTrace();}

                    return rootView;
                }

            }catch(Exception e){e.printStackTrace();}

            // Reached when the section number is outside 0 to 3 or the outer try fails before a
            // branch returns. It yields an empty list layout so the pager always gets a view.
            return inflater.inflate(R.layout.fragment_listview, container, false);
        }
    }
}
