/*
 * Shows one edition of a competition as a drawer activity whose swipeable tabs come from
 * edicion.rondas, and PlaceholderFragment builds each tab according to the lower-cased round name.
 * The activity and its fragments share state through static fields: the edition, the activity used
 * as Context, and an optional section number that picks the opening tab. onCreate fills the
 * rounds, attaches SectionsPagerAdapter, chooses the start index and only then links the
 * TabLayout. Tabs that need slow data load it on a worker thread and attach their adapters back on
 * the UI thread through activity.runOnUiThread. In the "por mc" tab, a nested pager made of
 * SectionsPagerAdapterPorMC and PlaceholderFragmentPorMC lists each artist's battles.
 */
package com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones;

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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas._propiedades.Utility;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterBatallas;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterHorarios;
import com.talrorel.rap_trap_free_batallas.adapter.artistas.AdapterArtistaOrdenCronologico;
import com.talrorel.rap_trap_free_batallas.adapter.artistas.AdapterArtistaParticipantes;
import com.talrorel.rap_trap_free_batallas.adapter.artistas.AdapterArtistaVictorias;
import com.talrorel.rap_trap_free_batallas.adapter.clasificacion.Adapter_ClasificacionEdicion;
import com.talrorel.rap_trap_free_batallas.adapter.competiciones.AdapterCompeticionArtista;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Artistas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Calendario;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones_Ediciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Comunidad_Chat;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.FMS_Ranking;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Twitter;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.ArtistaEdicionGanada;
import com.talrorel.rap_trap_free_batallas.domain.ArtistasVictorias;
import com.talrorel.rap_trap_free_batallas.domain.Batalla;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion_FMS;
import com.talrorel.rap_trap_free_batallas.gui.Menu;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.Interfaces_Competiciones_Ediciones;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.artistas.Artista_Activity;
import com.talrorel.rap_trap_free_batallas.gui.fms.FMS_RankingAscenso_Concreto_Activity;
import com.talrorel.rap_trap_free_batallas.gui.usuario.Simulacion_Edicion_Activity;
import com.talrorel.rap_trap_free_batallas.notificaciones.Notificaciones_Enviar;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Screen for one edition; it also receives navigation drawer selections and hands them to Menu.
 */
public class Competicion_Activity_Edicion extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set to this in onCreate and read by every nested fragment, adapter and worker thread as
     * their Context and for runOnUiThread. The static nested fragments have no outer instance, so
     * this field is their only way to reach the activity. It holds whichever instance ran onCreate
     * last.
     */
    public static Activity activity;
    public static ImageView foto_video;
    /**
     * Captured in onCreate. The competicion tab's comment button shows its chat dialog through
     * this manager, not through the fragment's own manager.
     */
    static FragmentManager fragmentManager;
    public static TextView link;
    public static ImageView seleccionar_video;
    /**
     * The edition every tab renders. onCreate and all fragments read this static field, so it must
     * hold the wanted edition before the activity is created. Replacing it later changes what
     * newly built tabs show.
     */
    public static Edicion edicion = new Edicion();
    /**
     * Optional tab request, read once in onCreate: 1 participantes, 2 cuadro, 3 batallas, 4
     * streaming, 5 clasificacion, 6 pts ranking fms, 7 simular, 8 horarios. The value -1 means the
     * pager opens at edicion.indiceInicio.
     */
    public static int seccion_en_concreto = -1;
    /**
     * Top-level pager adapter, with one page per entry of edicion.rondas.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * The pager in activity_main_principal; the tab strip is bound to it once its adapter and
     * start page are set.
     */
    private ViewPager mViewPager;


    /**
     * Order matters here: the activity reference and fragment manager are published first, then
     * the drawer is built, and the pager comes last because its pages read the static fields at
     * once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The orientation is locked before super.onCreate, so the activity is never laid out in
        // landscape first.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // The shared main layout supplies the toolbar, drawer, pager, tab strip, banner and the
        // views hidden at the end of this method.
        setContentView(R.layout.activity_main_principal);
        // Published before any fragment is created, because fragments and worker threads use this
        // static reference as their Context.
        activity = this;
        // Stored for the click handlers inside the fragments, which show dialogs at activity
        // level.
        fragmentManager = getSupportFragmentManager();

        //CONTROL PUBLICIDAD
        Premium.comprobarMostrarAnuncio(this);
        // Premium is notified of this screen before any view is set up; each tab makes its own
        // matching call in onCreateView.
        Premium.IncrementarNuevaActividad();



        // The toolbar becomes the action bar first, because the drawer toggle below is bound to it
        // and onCreateOptionsMenu inflates into it.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation button, and syncState draws the
        // icon to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // Drawer item taps come back to onNavigationItemSelected on this activity.
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // Menu.addMenuItemInNavMenuDrawer fills the drawer menu for this activity; onResume calls
        // it again so the drawer is refreshed when the user returns.
        Menu.addMenuItemInNavMenuDrawer(this);


        //SECTIONS PAGER ADAPTER
        try {

            // Runs before the pager adapter exists, because getCount and getPageTitle read
            // edicion.rondas. The rounds the edition holds after this call decide the number of
            // tabs and their titles.
            edicion.ConseguirRondas();
            // Uses the activity's own fragment manager; the "por mc" and "cuadro" tabs use child
            // managers for their nested content instead.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
            mViewPager = (ViewPager) findViewById(R.id.container);
            // Setting the adapter lets the pager create pages through getItem; setCurrentItem
            // below then moves to the chosen start page.
            mViewPager.setAdapter(mSectionsPagerAdapter);

            // The start tab defaults to the edition's own index, which is kept when no section was
            // requested or when no round name matches.
            int indiceInicio = edicion.indiceInicio;

            // Maps the requested section number to the first round whose lower-cased name matches.
            // Example: with rondas = [Competicion, Participantes, Cuadro] and seccion_en_concreto
            // = 2, the loop stops at i = 2 on "cuadro", so the pager opens on the third tab.
            if(seccion_en_concreto != -1){

                ArrayList<String> rondas = edicion.rondas;

                for(int i = 0; i < rondas.size(); i++){

                    String ronda = rondas.get(i);



                    // Each name is compared lower-cased, so the round names may be stored in any
                    // case; section 3 matches a round literally named "batallas".
                    if( ( ronda.toLowerCase().equals("participantes") && seccion_en_concreto == 1) ||
                            ( ronda.toLowerCase().equals("cuadro") && seccion_en_concreto == 2) ||
                            ( ronda.toLowerCase().equals("batallas") && seccion_en_concreto == 3) ||
                            ( ronda.toLowerCase().equals("streaming") && seccion_en_concreto == 4) ||
                            ( ronda.toLowerCase().equals("clasificacion") && seccion_en_concreto == 5) ||
                            ( ronda.toLowerCase().equals("pts ranking fms") && seccion_en_concreto == 6)){
                        // Only the first match counts; break keeps a later round with the same
                        // name from moving the start index.
                        indiceInicio = i;
                        break;
                    }

                    else if( ronda.toLowerCase().equals("simular") && seccion_en_concreto == 7 ){

                        // Section 7 also launches the simulation screen at once, handing over the
                        // edition through that screen's static field before startActivity. The
                        // pager still opens on the simular tab behind it.
                        Simulacion_Edicion_Activity.edicion = edicion;
                        Toast.makeText(activity, "SIMULAR EVENTO", Toast.LENGTH_SHORT).show();
                        activity.startActivity(new Intent(activity, Simulacion_Edicion_Activity.class));
                        indiceInicio = i;
                        break;

                    }

                    else if( ronda.toLowerCase().equals("horarios") && seccion_en_concreto == 8 ){

                        Simulacion_Edicion_Activity.edicion = edicion;
                        indiceInicio = i;
                        break;

                    }


                }
                // Cleared whether or not a round matched, so the request applies only to this one
                // creation and later launches fall back to edicion.indiceInicio.
                seccion_en_concreto = -1;
            }

            // Must come after setAdapter, because without an adapter the pager has no pages to
            // move to.
            mViewPager.setCurrentItem(indiceInicio);

            final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            // setupWithViewPager builds one tab per page from getPageTitle. Scrollable mode lets
            // any number of round tabs overflow sideways instead of being squeezed into the screen
            // width.
            tabLayout.setupWithViewPager(mViewPager);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        }catch (Exception e){
            // A failure anywhere in this block, such as a missing rounds list, leaves the pager or
            // tab strip only partly set up; the exception is only printed.
            e.printStackTrace();
        }



        //ESTABLECE LOS VALORES QUE DEBEN INICIAR OCULTOS
        try{
            // The shared main layout contains bottom navigation and a search bar that this screen
            // does not use, so both are hidden. This block has its own try, so a failure here
            // cannot undo the pager setup above.
            findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);
            findViewById(R.id.layout_busqueda).setVisibility(View.GONE);
            AdView mAdView = (AdView) findViewById(R.id.adView_banner);
            // The banner view goes to Premium.ControlarBanner with true, and that call decides
            // what the banner does.
            Premium.ControlarBanner(mAdView,true);
        }
        catch(Exception e) { e.printStackTrace(); }

    }


    @Override
    public void onBackPressed() {

        // Back closes an open drawer first; the activity is left only when the drawer is already
        // closed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START);

        else super.onBackPressed();

    }

    @Override
    public void onResume(){
        super.onResume();
        // Repeats the drawer setup from onCreate each time the activity comes back to the
        // foreground.
        Menu.addMenuItemInNavMenuDrawer(this);
    }

    /**
     * Every drawer selection is passed to Menu.onNavigationItemSelected with this activity, and
     * its result is returned unchanged.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) { return Menu.onNavigationItemSelected(item,Competicion_Activity_Edicion.this); }

    //INFLA EL MENU QUE CONTIENE EL ICONO COMPARTIR COMENTARIO
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Kept final for the try below; nothing is inflated for a user who is not logged in.
        final MenuInflater menuInflater = this.getMenuInflater();
        try{

            // The share item is inflated only for a logged-in user, so logged-out users get no
            // share icon. Comunidad_Chat.Comprobar_MostrarMensajeEjemplo runs right after
            // inflating, and only in that case.
            if(UsuarioGeneral.logeado) {

                menuInflater.inflate(R.menu.menu_compartir_chat, menu);
                Comunidad_Chat.Comprobar_MostrarMensajeEjemplo(activity);

            }

        }catch(Exception e) {
            e.printStackTrace();
        }
        // Returns the superclass result whether inflation happened, was skipped or failed.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        try{
            int id = item.getItemId();
            // Only action_compartir is handled here. The dialog is built with the same arguments
            // as the competicion tab's comment button and stored in the static Comunidad_Chat
            // field before it is shown.
            if (id == R.id.action_compartir) {
                Comunidad_Chat.EnviarContenidoChat_DialogFragment_2 = Comunidad_Chat.EnviarContenidoChat_DialogFragment.newInstance(activity,2,edicion.idEdicion);
                Comunidad_Chat.EnviarContenidoChat_DialogFragment_2.show(getSupportFragmentManager(),"");
            }
        }catch(Exception e) {
            e.printStackTrace();
        }

        // Every item, handled or not, still reaches the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * A non-static inner class, but it reads only the static edicion, so the tab count and titles
     * follow edicion.rondas as it stands each time the pager asks.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only the position is passed on; the fragment looks up the round name in
            // edicion.rondas when it builds its view, so the name and position stay in step.
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Returns zero pages when rondas is null or cannot be read, so a broken edition shows
            // an empty pager instead of crashing the activity.
            try{ return edicion.rondas.size(); }
            catch(Exception e){ e.printStackTrace(); return 0; }
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // The raw round name becomes the tab title; names are lower-cased only when they are
            // matched in onCreate and onCreateView.
            try{ return edicion.rondas.get(position); }
            catch(Exception e){ e.printStackTrace(); return ""; }

        }

    }

    /**
     * Static, so the FragmentManager can recreate it through the no-argument constructor. It
     * therefore has no outer instance and reaches the edition and Context only through the static
     * fields edicion and activity.
     */
    public static class PlaceholderFragment extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragment() {
        }


        /**
         * The position goes into the arguments Bundle rather than a field, because arguments
         * survive when the system destroys and recreates the fragment.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // The default view is a plain list with a loading indicator. Branches that load data
            // on a worker thread do not return early; they fall through to return this view, and
            // the thread fills it later.
            final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
            try{

                // Each tab that is built makes the same Premium calls as the activity, with the
                // per-tab IncrementarNuevaTab in place of the per-activity call.
                Premium.comprobarMostrarAnuncio(activity);
                Premium.IncrementarNuevaTab();

                // The page index this fragment was created for; it indexes edicion.rondas below.
                final int position = getArguments().getInt(ARG_SECTION_NUMBER);

                // Used only by the branches that fall through to rootView; branches that return
                // their own layout ignore it.
                final ListView listView = (ListView) rootView.findViewById(R.id.listview);

                // The branch is chosen by the lower-cased name. Any name not matched below, such
                // as "batallas" from section 3, falls into the last else and is treated as a list
                // of that round's battles.
                final String ronda = edicion.rondas.get(position).toLowerCase();

                if(ronda.equals("participantes")){

                    // The participants tab swaps in a layout with four grids, for participants,
                    // host, DJ and judges, each with its own heading.
                    final View rootView3 = inflater.inflate(R.layout.fragment_gridview_3, container, false);
                    final GridView gdParticipantes = (GridView) rootView3.findViewById(R.id.participantes);
                    final GridView gdHost = (GridView) rootView3.findViewById(R.id.host);
                    final GridView gdDj = (GridView) rootView3.findViewById(R.id.dj);
                    final GridView gdJueces = (GridView) rootView3.findViewById(R.id.jueces);

                    //CALIGRAFIAS
                    TextView txtParticipantes = (TextView) rootView3.findViewById(R.id.participantes_texto);
                    // All four headings share the hardcore_poster typeface from Fuentes.
                    txtParticipantes.setTypeface(Fuentes.hardcore_poster);

                    TextView txtHost = (TextView) rootView3.findViewById(R.id.host_texto);
                    txtHost.setTypeface(Fuentes.hardcore_poster);

                    TextView txtDj = (TextView) rootView3.findViewById(R.id.dj_texto);
                    txtDj.setTypeface(Fuentes.hardcore_poster);

                    TextView txtJueces = (TextView) rootView3.findViewById(R.id.jueces_texto);
                    txtJueces.setTypeface(Fuentes.hardcore_poster);


                    // The adapters are built off the UI thread because they pull the four artist
                    // lists from the edition. Only attaching them and changing visibility happens
                    // inside runOnUiThread, because views may be touched only on the UI thread.
                    Thread trd = new Thread(new Runnable() {

                        public void run() {
                            try {

                                // Participants come from the participantes() method, while host,
                                // DJ and judges are read directly as fields.
                                final AdapterArtistaParticipantes adapter_participantes = new AdapterArtistaParticipantes(activity,edicion.participantes());
                                final AdapterArtistaParticipantes adapter_host = new AdapterArtistaParticipantes(activity,edicion.host);
                                final AdapterArtistaParticipantes adapter_dj = new AdapterArtistaParticipantes(activity,edicion.dj);
                                final AdapterArtistaParticipantes adapter_jueces = new AdapterArtistaParticipantes(activity,edicion.jueces);

                                // The posted runnable captures the finished adapters, so the grids
                                // are filled in one step on the UI thread.
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {

                                        try{

                                            gdParticipantes.setAdapter(adapter_participantes);
                                            gdParticipantes.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                                                @Override
                                                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                                    try {

                                                        // Clicks index into edicion.participantes(), the
                                                        // same call the adapter was built from, so grid
                                                        // position n opens the n-th participant. The chosen
                                                        // artist goes to Artista_Activity through its static
                                                        // field before the activity starts, and a toast
                                                        // shows the artist's name.
                                                        Artista_Activity.artista = edicion.participantes().get(position);
                                                        Toast.makeText(activity,Artista_Activity.artista.nombre_artistico,Toast.LENGTH_SHORT).show();
                                                        activity.startActivity(new Intent(activity,Artista_Activity.class));

                                                    } catch (Exception e) { e.printStackTrace(); }
                                                }
                                            });

                                            gdHost.setAdapter(adapter_host);
                                            gdDj.setAdapter(adapter_dj);
                                            gdJueces.setAdapter(adapter_jueces);


                                            // The host, DJ and judge grids follow the same
                                            // pattern, each indexing its own list of the edition.
                                            gdHost.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                                                @Override
                                                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                                    try {

                                                        Artista_Activity.artista = edicion.host.get(position);
                                                        Toast.makeText(activity,Artista_Activity.artista.nombre_artistico,Toast.LENGTH_SHORT).show();
                                                        activity.startActivity(new Intent(activity,Artista_Activity.class));

                                                    } catch (Exception e) { }
                                                }
                                            });

                                            gdDj.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                                                @Override
                                                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                                    try {

                                                        Artista_Activity.artista = edicion.dj.get(position);
                                                        Toast.makeText(activity,Artista_Activity.artista.nombre_artistico,Toast.LENGTH_SHORT).show();
                                                        activity.startActivity(new Intent(activity,Artista_Activity.class));

                                                    } catch (Exception e) { }
                                                }
                                            });

                                            gdJueces.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                                                @Override
                                                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                                    try {
                                                        Artista_Activity.artista = edicion.jueces.get(position);
                                                        Toast.makeText(activity,Artista_Activity.artista.nombre_artistico,Toast.LENGTH_SHORT).show();
                                                        activity.startActivity(new Intent(activity,Artista_Activity.class));

                                                    } catch (Exception e) { }
                                                }
                                            });

                                            // The heights are set only after the adapters are
                                            // attached, with the same value, 66, for all four
                                            // grids.
                                            Utility.setGridViewHeightBasedOnChildren(gdParticipantes, activity, 66);
                                            Utility.setGridViewHeightBasedOnChildren(gdHost, activity, 66);
                                            Utility.setGridViewHeightBasedOnChildren(gdDj, activity, 66);
                                            Utility.setGridViewHeightBasedOnChildren(gdJueces, activity, 66);

                                            // An empty role list hides its heading and grid. For
                                            // the host, the shared twitter_host_dj button is
                                            // hidden too, and that depends on the host list alone.
                                            if(edicion.host.size() == 0){
                                                rootView3.findViewById(R.id.host_texto).setVisibility(View.GONE);
                                                rootView3.findViewById(R.id.host).setVisibility(View.GONE);
                                                rootView3.findViewById(R.id.twitter_host_dj).setVisibility(View.GONE);
                                            }


                                            // The DJ list hides only its heading and grid; its
                                            // share button is the host button handled above.
                                            if(edicion.dj.size() == 0){
                                                rootView3.findViewById(R.id.dj_texto).setVisibility(View.GONE);
                                                rootView3.findViewById(R.id.dj).setVisibility(View.GONE);
                                            }


                                            // Empty judges hide the heading, the grid and their
                                            // own share button.
                                            if(edicion.jueces.size() == 0){
                                                rootView3.findViewById(R.id.jueces_texto).setVisibility(View.GONE);
                                                rootView3.findViewById(R.id.jueces).setVisibility(View.GONE);
                                                rootView3.findViewById(R.id.twitter_jueces).setVisibility(View.GONE);
                                            }

                                        } catch(Exception e){ e.printStackTrace(); }

                                    }
                                });

                            } catch (Exception e) { e.printStackTrace(); }
                        }
                    });
                    // The thread is started and never joined, so this method returns rootView3 at
                    // once and the grids fill when the posted runnable runs.
                    trd.start();

                    //////// COMPARTIR contenido en Twitter /////////////////
                    if(Twitter.HabilitarTwitter()) {
                        rootView3.findViewById(R.id.twitter_participantes).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The tweet text is built at click time, so it reflects the
                                // edition as it is then, not as it was when the tab was built.
                                Twitter.PublicarTweet(Twitter.ParticipantesEdicion(edicion), activity);
                            }
                        });

                        rootView3.findViewById(R.id.twitter_host_dj).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Twitter.PublicarTweet(Twitter.HostDjEdicion(edicion), activity);
                            }
                        });

                        rootView3.findViewById(R.id.twitter_jueces).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Twitter.PublicarTweet(Twitter.JuecesEdicion(edicion), activity);
                            }
                        });
                    }
                    else {

                        rootView3.findViewById(R.id.twitter_participantes).setVisibility(View.GONE);
                        rootView3.findViewById(R.id.twitter_host_dj).setVisibility(View.GONE);
                        rootView3.findViewById(R.id.twitter_jueces).setVisibility(View.GONE);
                    }

                    //NOTIFICACIONES (SOLO ADMINISTRADOR)
                    try{

                        // Notification icons appear only when the user is logged in with user id
                        // 1, and each one only when its lists are not empty. Icon 2 needs either a
                        // DJ or a host; for example, with no judges, icon 3 stays as the layout
                        // defines it. For any other user all three are hidden.
                        if(UsuarioGeneral.idUsuario == 1 && UsuarioGeneral.logeado ){

                            // The visibility check reads the participantes field, while the grid
                            // above is built from the participantes() method.
                            if(edicion.participantes.size() > 0) rootView3.findViewById(R.id.icono_notificacion1).setVisibility(View.VISIBLE);
                            if(edicion.dj.size() > 0 || edicion.host.size() > 0) rootView3.findViewById(R.id.icono_notificacion2).setVisibility(View.VISIBLE);
                            if(edicion.jueces.size() > 0) rootView3.findViewById(R.id.icono_notificacion3).setVisibility(View.VISIBLE);

                            // Each icon sends a notification built from the edition for its role
                            // group: participants, host with DJ, or judges.
                            rootView3.findViewById(R.id.icono_notificacion1).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_Participantes(edicion),activity);
                                }
                            });

                            rootView3.findViewById(R.id.icono_notificacion2).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_HostDJ(edicion),activity);
                                }
                            });

                            rootView3.findViewById(R.id.icono_notificacion3).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_Jueces(edicion),activity);
                                }
                            });
                        }
                        else{

                            rootView3.findViewById(R.id.icono_notificacion1).setVisibility(View.GONE);
                            rootView3.findViewById(R.id.icono_notificacion2).setVisibility(View.GONE);
                            rootView3.findViewById(R.id.icono_notificacion3).setVisibility(View.GONE);
                        }

                    }catch(Exception e) { e.printStackTrace(); }

                    // Returned immediately, before the worker thread has attached any adapter.
                    return rootView3;

                }

                else if(ronda.equals("cuadro")){

                    // The bracket layout is filled entirely by
                    // Competiciones_Ediciones.CargarCuadro_CompletoNotificaciones. It receives
                    // getChildFragmentManager(), the manager for fragments nested inside this tab.
                    final View rootView2 = inflater.inflate(R.layout.bracket, container, false);
                    Competiciones_Ediciones.CargarCuadro_CompletoNotificaciones(activity,getChildFragmentManager(),rootView2,edicion);
                    return rootView2;

                }

                else if(ronda.equals("competicion")){

                    // The competition tab shows the parent competition of this edition: its photo,
                    // its name and a button that opens it.
                    final View rootView2 = inflater.inflate(R.layout.competicion_info_competicion, container, false);
                    //LLENA LA COMPE AL QUE PERTENECE NUESTRA EDICION
                    try{

                        // Picasso loads the competition photo asynchronously into the circular
                        // image, so the tab returns before the picture appears.
                        Picasso.with(activity).load(edicion.competicion.fotoCompeticion()).into((CircleImageView) rootView2.findViewById(R.id.fotoArtista));
                        TextView nombre = (TextView) rootView2.findViewById(R.id.nombre);
                        nombre.setTypeface(Fuentes.michelangelo);
                        nombre.setText(edicion.competicion.nombre);


                        // The button is forced visible because the same layout is reused by the
                        // simular tab, which relabels it.
                        Button btnAbrirCompe = (Button) rootView2.findViewById(R.id.abrir_compe);
                        btnAbrirCompe.setTypeface(Fuentes.hardcore_poster);
                        btnAbrirCompe.setVisibility(View.VISIBLE);

                        btnAbrirCompe.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Opens the competition through Competiciones.Abrir_Compeiticon
                                // with the edition's competicion object.
                                Competiciones.Abrir_Compeiticon(activity, edicion.competicion);
                            }
                        });


                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    //COMPARTIR COMENTARIO
                    try{

                        Button btnComentar = (Button) rootView2.findViewById(R.id.button_compartir_contenido);
                        btnComentar.setTypeface(Fuentes.coffee);
                        // The comment button opens the chat dialog only for logged-in users,
                        // through the static fragmentManager captured in onCreate; other users get
                        // a toast instead.
                        btnComentar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try{

                                    if(UsuarioGeneral.logeado){
                                        // Same dialog and arguments as the toolbar share action in
                                        // onOptionsItemSelected.
                                        Comunidad_Chat.EnviarContenidoChat_DialogFragment_2 = Comunidad_Chat.EnviarContenidoChat_DialogFragment.newInstance(activity,2,edicion.idEdicion);
                                        Comunidad_Chat.EnviarContenidoChat_DialogFragment_2.show(fragmentManager,"");
                                    }else Toast.makeText(activity,"¡DEBES LOGEARTE PARA ENVIAR MENSAJES!",Toast.LENGTH_SHORT).show();
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });

                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    return rootView2;
                }

                else if(ronda.equals("campeones del evento")){

                    // The champions list comes from edicion.GanadoresCompeNumero() on a worker
                    // thread. The branch does not return, so rootView is shown and filled when the
                    // adapter arrives.
                    Thread trd = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try{

                                final ArrayList artistasVictorias = edicion.GanadoresCompeNumero();
                                final AdapterArtistaVictorias adapter = new AdapterArtistaVictorias(activity, artistasVictorias);

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try{

                                            // The loading indicator is hidden only on the success
                                            // path; if the worker thread throws, it stays visible.
                                            rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                            listView.setAdapter(adapter);
                                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                                                    try{

                                                        // The raw list is cast back to ArtistasVictorias per
                                                        // row, and that row's artist is opened through
                                                        // Artistas.AbrirArtista.
                                                        Artistas.AbrirArtista(((ArtistasVictorias) artistasVictorias.get(position)).artista,activity);

                                                    }catch (Exception e){
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                    trd.start();


                }

                else if(ronda.equals("ganadores por año")){

                    // Same pattern as the champions tab, using edicion.GanadoresCompeAño() and a
                    // chronological adapter.
                    Thread trd = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try{

                                final ArrayList artistaEdicionGanadas = edicion.GanadoresCompeAño();
                                final AdapterArtistaOrdenCronologico adapter = new AdapterArtistaOrdenCronologico(activity, artistaEdicionGanadas);

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try{

                                            rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                            listView.setAdapter(adapter);
                                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                                                    try{

                                                        // Rows are cast to ArtistaEdicionGanada here,
                                                        // matching what GanadoresCompeAño returned.
                                                        Artistas.AbrirArtista(((ArtistaEdicionGanada) artistaEdicionGanadas.get(position)).artista,activity);

                                                    }catch (Exception e){
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                    trd.start();


                }

                else if(ronda.equals("simular")){

                    // The simular tab reuses the competition layout with the same photo and name,
                    // but the button is relabelled and starts the simulation instead of opening
                    // the competition.
                    final View rootView2 = inflater.inflate(R.layout.competicion_info_competicion, container, false);
                    //LLENA LA COMPE AL QUE PERTENECE NUESTRA EDICION
                    try{


                        Picasso.with(activity).load(edicion.competicion.fotoCompeticion()).into((CircleImageView) rootView2.findViewById(R.id.fotoArtista));
                        TextView nombre = (TextView) rootView2.findViewById(R.id.nombre);
                        nombre.setTypeface(Fuentes.michelangelo);
                        nombre.setText(edicion.competicion.nombre);


                        Button btnAbrirCompe = (Button) rootView2.findViewById(R.id.abrir_compe);
                        btnAbrirCompe.setTypeface(Fuentes.hardcore_poster);
                        btnAbrirCompe.setVisibility(View.VISIBLE);
                        // Changing the label is what tells the two uses of the shared layout apart
                        // for the user.
                        btnAbrirCompe.setText("SIMULAR EVENTO");

                        btnAbrirCompe.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try{

                                    // The edition is handed over through the static field before
                                    // startActivity, exactly as onCreate does for section 7.
                                    Simulacion_Edicion_Activity.edicion = edicion;
                                    Toast.makeText(activity, "SIMULAR EVENTO", Toast.LENGTH_SHORT).show();
                                    activity.startActivity(new Intent(activity, Simulacion_Edicion_Activity.class));

                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        });


                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    //CREAR NOTIFICACION
                    try{

                        // The share button is hidden first, so it stays hidden for everyone except
                        // a logged-in user with id 1, who gets it relabelled to send the
                        // simulation notification.
                        Button btnComentar = (Button) rootView2.findViewById(R.id.button_compartir_contenido);
                        btnComentar.setVisibility(View.GONE);
                        if(UsuarioGeneral.idUsuario == 1 && UsuarioGeneral.logeado ){

                            btnComentar.setVisibility(View.VISIBLE);
                            btnComentar.setText("COMPARTIR NOTIFICACION");
                            btnComentar.setTypeface(Fuentes.coffee);

                            btnComentar.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // The notification is built from the edition at click time and
                                    // sent through Notificaciones_Enviar with this activity.
                                    Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_SimularEvento(edicion),activity);
                                }
                            });
                        }

                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    return rootView2;
                }

                else if(ronda.equals("streaming")){

                    // The streaming tab shows the edition's streaming picture, which acts as the
                    // play button.
                    final View rootView2 = inflater.inflate(R.layout.fragment_streaming_video, container, false);
                    try{

                        final TextView texto = (TextView) rootView2.findViewById(R.id.texto);
                        texto.setTypeface(Fuentes.hardcore_poster);

                        RelativeLayout rlVideo = (RelativeLayout) rootView2.findViewById(R.id.layout_video);

                        final ImageView foto = (ImageView) rootView2.findViewById(R.id.video);
                        // Picasso loads edicion.foto_streaming() asynchronously, so the picture
                        // can appear after the tab is already shown.
                        Picasso.with(activity).load(edicion.foto_streaming()).into(foto);

                        foto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Fires an ACTION_VIEW intent for a YouTube watch page whose video
                                // id is edicion.link, so whichever installed app handles that
                                // address opens it.
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + edicion.link)));

                            }
                        });

                    }catch (Exception e){ e.printStackTrace(); }

                    //NOTIFICACIONES (SOLO ADMINISTRADOR)
                    try{

                        // Hidden by default and shown only under the same user-id-1 condition as
                        // the other notification buttons.
                        rootView2.findViewById(R.id.icono_notificacion).setVisibility(View.GONE);

                        if(UsuarioGeneral.idUsuario == 1 && UsuarioGeneral.logeado ){

                            rootView2.findViewById(R.id.icono_notificacion).setVisibility(View.VISIBLE);

                            rootView2.findViewById(R.id.icono_notificacion).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_StreamingEdicion(edicion),activity);
                                }
                            });
                        }

                    }catch(Exception e) { e.printStackTrace(); }

                    return rootView2;
                }

                else if(ronda.equals("horarios")){

                    // Schedule list: AdapterHorarios receives edicion.hora, true and the edition
                    // itself. It is built on a worker thread and attached on the UI thread, and
                    // this branch falls through to return rootView.
                    Thread trd = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try{

                                final AdapterHorarios adapter = new AdapterHorarios(activity, edicion.hora,true,edicion);

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try{

                                            rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                            // No click listener is set, so schedule rows are
                                            // display-only from this screen.
                                            listView.setAdapter(adapter);

                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                    trd.start();
                }

                else if(ronda.equals("posiciones")){

                    // The positions tab lists the artists of edicion.OrdenadosPuesto() through
                    // AdapterCompeticionArtista, without click handling.
                    Thread trd = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try{

                                final AdapterCompeticionArtista adapter = new AdapterCompeticionArtista(activity, edicion.OrdenadosPuesto(),edicion);

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try{

                                            rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                            listView.setAdapter(adapter);

                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                    trd.start();
                }

                else if(ronda.equals("por mc")){

                    // The "por mc" tab nests a second pager inside this fragment, with one tab per
                    // artist in edicion.OrdenadosPuesto(). If this fails, control falls through to
                    // the plain list view, which stays in its loading state.
                    try{

                        View rootView1 = inflater.inflate(R.layout.fragment_tabs_container, container, false);

                        TabLayout tl = (TabLayout) rootView1.findViewById(R.id.tabs);
                        tl.setTabMode(TabLayout.MODE_SCROLLABLE);

                        // It needs getChildFragmentManager because its pages are fragments inside
                        // this fragment; the activity's manager would not scope them to this tab.
                        Competicion_Activity_Edicion.SectionsPagerAdapterPorMC mSectionsPagerAdapter1 = new Competicion_Activity_Edicion.SectionsPagerAdapterPorMC(getChildFragmentManager(), activity);

                        ViewPager mViewPager1 = (ViewPager) rootView1.findViewById(R.id.container);
                        mViewPager1.setAdapter(mSectionsPagerAdapter1);

                        final TabLayout tabLayout = (TabLayout) rootView1.findViewById(R.id.tabs);
                        // setupWithViewPager takes its tab titles from
                        // SectionsPagerAdapterPorMC.getPageTitle, which are the artists' names.
                        tabLayout.setupWithViewPager(mViewPager1);

                        return rootView1;

                    }catch (Exception e) { e.printStackTrace(); }


                }

                else if(ronda.equals("clasificacion")){

                    // The classification list is built from the whole edition by
                    // Adapter_ClasificacionEdicion on a worker thread.
                    Thread trd = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try{

                                final Adapter_ClasificacionEdicion adapter = new Adapter_ClasificacionEdicion(activity, edicion);

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try{

                                            rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                            listView.setAdapter(adapter);
                                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                   // Row 0 has no entry in edicion.clasificacion, so
                                                   // clicks are shifted by one: position 3 opens
                                                   // clasificacion.get(2). The artist opens only when
                                                   // getIdArtista() is positive; other rows do nothing.
                                                   if(position > 0){
                                                       try{

                                                           Artista artista = edicion.clasificacion.get(position - 1).artista;
                                                           if(artista.getIdArtista() > 0) Artistas.AbrirArtista(artista,activity);

                                                       }catch (Exception e){
                                                           e.printStackTrace();
                                                       }
                                                   }
                                                }
                                            });

                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                    trd.start();

                }

                else if(ronda.equals("pts ranking fms")){

                    Thread trd = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try{


                                // Builds the FMS ranking for this edition and its Edicion_FMS,
                                // then the points per artist; all three feed the adapter.
                                // Everything is computed on the worker thread and attached on the
                                // UI thread.
                                final FMS_Ranking.Ranking ranking_fms = FMS_Ranking.Ranking_DesdeEdicion(edicion);

                                final Edicion_FMS ef = ranking_fms.edicion_fms();

                                // The per-artist list comes from the edition directly, not from
                                // the ranking object built just above.
                                final ArrayList<FMS_Ranking.RankingArtista> artistas = FMS_Ranking.ConseguirRankingArtistas(edicion);
                                final FMS_Ranking.Adapter_PuntosArtistaEvento adapter = new FMS_Ranking.Adapter_PuntosArtistaEvento(activity,artistas,ef,edicion);

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try{


                                            rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                            listView.setAdapter(adapter);
                                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    try{

                                                        // Every row opens the same screen: the whole ranking
                                                        // is handed to FMS_RankingAscenso_Concreto_Activity
                                                        // through its static field, whatever position was
                                                        // tapped.
                                                        FMS_RankingAscenso_Concreto_Activity.ranking_fms = ranking_fms;
                                                        activity.startActivity(new Intent(activity, FMS_RankingAscenso_Concreto_Activity.class));



                                                    }catch (Exception e){
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                    trd.start();

                }

                else if(ronda.equals("enviar batallas")){

                    try{

                        // The editing tab uses the moderation layout with its heading relabelled,
                        // and Interfaces_Competiciones_Ediciones.InterfazEdicion_AccesoDirecto
                        // wires the form with true.
                        View rootView1 = inflater.inflate(R.layout.moderacion_organizador_edicion, container, false);

                        TextView txtModificarEdicion = (TextView) rootView1.findViewById(R.id.enviar_contenido_escrito);
                        txtModificarEdicion.setTypeface(Fuentes.hardcore_poster);
                        txtModificarEdicion.setText("EDITAR EDICION");

                        // Everything inside the layout, including what its controls do, is set up
                        // by that call on the edition passed in.
                        Interfaces_Competiciones_Ediciones.InterfazEdicion_AccesoDirecto(activity,rootView1, edicion,true);

                        return rootView1;

                    }catch (Exception e) { e.printStackTrace(); }

                }

                else {

                    // Fallback for any other round name: that round's battles, in a list with
                    // pull-to-refresh. The name passed to conseguirBatallasDeRonda is the
                    // lower-cased one.
                    final View rootView1 = inflater.inflate(R.layout.fragment_listview_refresh, container, false);
                    final ListView lv = (ListView) rootView1.findViewById(R.id.listview);
                    // This fallback uses its own refreshable layout and list, not the rootView and
                    // listView created at the top.
                    Thread trd1 = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try{

                                // Loaded on a worker thread; the raw list holds Batalla objects,
                                // which the click handler casts back.
                                final ArrayList batallas = edicion.conseguirBatallasDeRonda(ronda);
                                final AdapterBatallas adapter = AdapterBatallas.AdapterBatallas_Batallas(activity, batallas);

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try{

                                            // The loading indicator is hidden only once the first
                                            // adapter is ready.
                                            rootView1.findViewById(R.id.loading).setVisibility(View.GONE);
                                            lv.setAdapter(adapter);
                                            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                                    try {

                                                        //SOLO PULSABLE SI HAY BATALLA REAL
                                                        if(((Batalla)batallas.get(position)).idBatalla > 0){

                                                            // Entries with an idBatalla of 0 or below stay
                                                            // inert. A real battle is wrapped in a new
                                                            // BatallasConjuntas and handed to
                                                            // Batalla_Dentro_Activity through its static field.
                                                            Batalla_Dentro_Activity.batallaConjunta = new BatallasConjuntas((Batalla)batallas.get(position));
                                                            activity.startActivity(new Intent(activity, Batalla_Dentro_Activity.class));

                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                    trd1.start();


                    // Añadiendo el evento de refreshLayout
                    final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) rootView1.findViewById(R.id.refresh);
                    // A pull reloads the events for edicion.fecha through Calendario, reads this
                    // round's battles again and swaps in a new adapter.
                    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {

                            // A plain Thread keeps the reload off the UI thread; each pull starts
                            // a new one.
                            new Thread() {
                                @Override
                                public void run() {
                                    try{

                                        // The events for the edition's date are reloaded first, so
                                        // the battle query below sees the refreshed data.
                                        Calendario.CargarEventos(edicion.fecha);
                                        final ArrayList batallas = edicion.conseguirBatallasDeRonda(ronda);
                                        final AdapterBatallas adapter = AdapterBatallas.AdapterBatallas_Batallas(activity, batallas);

                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try{

                                                    lv.setAdapter(adapter);
                                                    // The spinner stops only after the new adapter is
                                                    // set on the UI thread; a failure before that point
                                                    // leaves it spinning.
                                                    mSwipeRefreshLayout.setRefreshing(false);
                                                    // The listener is attached again because it captures
                                                    // the new list; the old listener would index the
                                                    // list from before the refresh.
                                                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                        @Override
                                                        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                                            try {
                                                                //SOLO PULSABLE SI HAY BATALLA REAL
                                                                if(((Batalla) batallas.get(position)).idBatalla > 0){

                                                                    Batalla_Dentro_Activity.batallaConjunta = new BatallasConjuntas((Batalla) batallas.get(position));
                                                                    activity.startActivity(new Intent(activity, Batalla_Dentro_Activity.class));

                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                }catch(Exception e){
                                                    e.printStackTrace();
                                                }

                                            }
                                        });

                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }.start();

                        }
                    });


                    // Returned immediately; the list fills when the first worker thread posts its
                    // adapter.
                    return rootView1;
                }

            }catch(Exception e){ e.printStackTrace(); }

            // Reached by the branches that load on a thread and by any branch whose try failed.
            return rootView;
        }
    }

    //SECTION PAGER PARA MOSTRAR LOS ELEMENTOS POR MC
    public static class SectionsPagerAdapterPorMC extends FragmentPagerAdapter {

        Activity activity;

        public SectionsPagerAdapterPorMC(FragmentManager fm, Activity activity) {
            super(fm);
            this.activity = activity;
        }

        @Override
        public Fragment getItem(int position) {
            // A failed lookup makes getItem return null instead of a fragment.
            try{ return PlaceholderFragmentPorMC.newInstance(position); }
            catch(Exception e){ e.printStackTrace(); return null; }
        }

        @Override
        public int getCount() {
            // One page per artist in edicion.OrdenadosPuesto(). The list is requested again on
            // every call, and page n, its title and PlaceholderFragmentPorMC's lookup all index
            // that same call.
            try{ return edicion.OrdenadosPuesto().size(); }
            catch(Exception e){ e.printStackTrace(); return 0; }
        }

        //NOMBRE DE LOS MC'S
        @Override
        public CharSequence getPageTitle(int position) {

            // If the lookup fails, the tab gets an empty title.
            try{ return edicion.OrdenadosPuesto().get(position).nombre_artistico; }
            catch(Exception e){ e.printStackTrace(); return ""; }

        }

    }

    //PLACEHOLDER FRAGMENT PARA MOSTRAR LOS ELEMENTOS DE CADA MC
    public static class PlaceholderFragmentPorMC extends Fragment {

        /**
         * The same key as PlaceholderFragment, but here it stores an artist index, not a round
         * index.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragmentPorMC() {
        }

        /**
         * Stores the artist's index in the arguments so it survives recreation, like
         * PlaceholderFragment.newInstance.
         */
        public static PlaceholderFragmentPorMC newInstance(int sectionNumber) {
            PlaceholderFragmentPorMC fragment = new PlaceholderFragmentPorMC();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Here activity is Competicion_Activity_Edicion's static field, not the adapter's field of
         * the same name, because this is a separate static class.
         */
        @Override
        public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);

            try{

                Premium.comprobarMostrarAnuncio(activity);
                Premium.IncrementarNuevaTab();

                // Page position n maps to the n-th artist of OrdenadosPuesto(), the same list the
                // tab titles come from.
                int position = getArguments().getInt(ARG_SECTION_NUMBER);

                final ListView listView = (ListView) rootView.findViewById(R.id.listview);

                Artista mc = edicion.OrdenadosPuesto().get(position);

                // The battles are fetched and sorted right here on the UI thread. Collections.sort
                // uses the elements' natural order, so the elements must be Comparable; otherwise
                // a ClassCastException is caught below and the list stays in its loading state.
                final ArrayList batallas = edicion.conseguirBatallas(mc);
                Collections.sort(batallas);
                final AdapterBatallas adapter = AdapterBatallas.AdapterBatallas_Batallas(activity, batallas);

                // The adapter is already built, so this thread only posts the attach step back to
                // the UI thread.
                Thread trd = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{

                                        // As in the other lists, the loading indicator disappears
                                        // only when the adapter is attached.
                                        rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                        listView.setAdapter(adapter);
                                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                                try {

                                                    // Unlike the round lists, every row here opens its
                                                    // battle, with no idBatalla check.
                                                    Batalla_Dentro_Activity.batallaConjunta = new BatallasConjuntas((Batalla) batallas.get(position));
                                                    activity.startActivity(new Intent(activity, Batalla_Dentro_Activity.class));

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                trd.start();

            }catch (Exception e) { e.printStackTrace(); }

            // Returned before the posted runnable has attached the adapter.
            return rootView;
        }

    }

}
