/*
 * Shows one jornada (matchday) as a swipeable set of tabs, one per entry of the shared static
 * jornada.secciones, with an options menu for sharing and a navigation drawer. onCreate calls
 * jornada.ConseguirSecciones() and only then attaches SectionsPagerAdapter, whose page count and
 * titles read those sections; each page is a PlaceholderFragment that lowercases its section name
 * and matches it against fixed names to choose what to load. Most loading runs on plain background
 * threads that post results back through the static activity with runOnUiThread, so that field
 * must point at a live activity while they run. Taps on artists or battles pass the selection to
 * the next screen through static fields on Artista_Activity and Batalla_Dentro_Activity.
 */
package com.talrorel.rap_trap_free_batallas.gui.fms;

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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.talrorel.rap_trap_free_batallas.adapter.artistas.AdapterArtistaParticipantes;
import com.talrorel.rap_trap_free_batallas.adapter.clasificacion.Adapter_ClasificacionFMS;
import com.talrorel.rap_trap_free_batallas.adapter.fms.AdapterBatalla_Simulacion;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Comunidad_Chat;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.FMS_Encuestas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Twitter;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.domain.ArtistasVictorias;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.Jornada;
import com.talrorel.rap_trap_free_batallas.gui.Menu;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.artistas.Artista_Activity;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones.Batalla_Dentro_Activity;
import com.talrorel.rap_trap_free_batallas.notificaciones.Notificaciones_Enviar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The whole screen works from static state: the jornada to show, the current activity used by
 * background threads, and the pager that turns jornada.secciones into tabs.
 */
public class FMS_Edicion_Jornada_Activity extends AppCompatActivity   implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Shared with the fragments and background threads. Whatever Jornada is stored here when
     * onCreate runs is the one shown; the default instance is only a placeholder so reads never
     * hit a null field.
     */
    public static Jornada jornada = new Jornada();
    /**
     * Static so the static PlaceholderFragment and the helper runnables can reach the current
     * activity without holding their own reference; each onCreate and onResume overwrites it
     * and onDestroy clears it.
     */
    public static Activity activity;
    static FragmentManager fragmentManager;
    public static int seccion_en_concreto = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requests portrait before super.onCreate and setContentView, so the layout is built once
        // in that orientation.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_principal);
        activity = this;
        fragmentManager = getSupportFragmentManager();

        // Runs the ad check and counts one more opened screen each time the activity is created;
        // PlaceholderFragment.onCreateView does the same per tab.
        Premium.comprobarMostrarAnuncio(this);
        Premium.IncrementarNuevaActividad();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Adds the app's extra items to the drawer menu. onResume repeats this, so a change made
        // while the screen was in the background is picked up.
        Menu.addMenuItemInNavMenuDrawer(this);

        try {

            // Must run before the adapter is attached, because SectionsPagerAdapter.getCount and
            // getPageTitle read jornada.secciones. If it throws, the catch below skips the whole
            // pager setup, and the activity shows no tabs but still finishes onCreate.
            jornada.ConseguirSecciones();

            // Create the adapter that will return a fragment for each of the
            // sections of the jornada.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());


            // Set up the ViewPager with the sections adapter.
            mViewPager = findViewById(R.id.container);
            // The adapter has to be set before setCurrentItem, otherwise the pager has no pages to
            // move to. indiceInicio picks the tab that opens first; for example, 2 opens on the
            // third section.
            mViewPager.setAdapter(mSectionsPagerAdapter);
            int indiceInicio = jornada.indiceInicio;
            mViewPager.setCurrentItem(indiceInicio);

            TabLayout tabLayout  = findViewById(R.id.tabs);
            // Links the tabs to the pager, so tab titles come from getPageTitle. Scrollable mode
            // lets many sections fit without squeezing the labels.
            tabLayout.setupWithViewPager(mViewPager);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try{

            // activity_main_principal is a shared layout; this screen hides its bottom navigation
            // and search bar. This runs in its own try so a failure in the pager block does not
            // stop the banner setup.
            findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);
            findViewById(R.id.layout_busqueda).setVisibility(View.GONE);

            Premium.ControlarBanner((AdView) findViewById(R.id.adView_banner),true);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Back closes an open drawer first and leaves the activity only when the drawer is already
     * closed.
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

    /**
     * Points the static activity back at this instance when it returns to the foreground, so
     * background callbacks post to the screen the user is on. It also refreshes the drawer's extra
     * items.
     */
    @Override
    public void onResume(){
        super.onResume();
        {
            activity = this;
            Menu.addMenuItemInNavMenuDrawer(activity);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points at this instance. A newer instance
        // that has already taken the field keeps its reference when an older one is destroyed.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Drawer item handling is delegated to the shared Menu helper, which receives this
        // activity to act on.
        return Menu.onNavigationItemSelected(item,this);
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {


        MenuInflater menuInflater =getMenuInflater();

        try {

                // Only logged-in users get the share/chat menu; for others nothing is inflated and
                // the super result is returned unchanged.
                if (UsuarioGeneral.logeado) {

                    menuInflater.inflate(R.menu.menu_compartir_chat, menu);

                    // Passes the static activity rather than this; onCreate has already assigned
                    // it by the time the menu is created.
                    Comunidad_Chat.Comprobar_MostrarMensajeEjemplo(activity);
                }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.

        try {
            int id = item.getItemId();

            if (id == R.id.action_compartir) {


                // Builds the chat-sharing dialog for this jornada's id and stores it in the static
                // Comunidad_Chat field before showing it, so other code can reach the open dialog.
                // The constant 10 is passed through as given.
                Comunidad_Chat.EnviarContenidoChat_DialogFragment_2 = Comunidad_Chat.EnviarContenidoChat_DialogFragment.newInstance(activity,10,jornada.idJornada);

                Comunidad_Chat.EnviarContenidoChat_DialogFragment_2.show(getSupportFragmentManager(), "");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every item, including action_compartir, still goes to the superclass, so default
        // handling such as Home/Up is kept.
        return super.onOptionsItemSelected(item);
    }

    /**
     * A [FragmentPagerAdapter] that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The [ViewPager] that will host the section contents.
     */
    private ViewPager mViewPager;
    
    /**
     * Pages are driven entirely by the static jornada.secciones: the count is its size, the title
     * is the entry at that index, and the page content is a PlaceholderFragment for that index.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when it has no fragment yet for a position. The
         * position is the only thing handed to the fragment, which looks up its section itself.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment (defined as a static inner class below).
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // One page per section of the jornada.
            try{
                // If secciones is null or throws, the pager gets zero pages instead of crashing.
                return jornada.secciones.size();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                // An out-of-range position or a missing list yields an empty title rather than an
                // exception.
                return jornada.secciones.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * Fills the Batallas page from the current jornada: host, DJ and judge grids, section titles,
     * tweet buttons, the streaming video block and the battle list. Both the first build and every
     * swipe-to-refresh call it, and each call re-registers all click listeners, which replaces the
     * previous ones.
     */
    private static void ActualizarInterfazJornada(View rootView)
    {

        try{

            final  ListView listView = ((ListView) rootView.findViewById(R.id.listview));


            final  GridView host = rootView.findViewById(R.id.host);
            final   GridView dj = rootView.findViewById(R.id.dj);
            final GridView jueces = rootView.findViewById(R.id.jueces);

            final TextView batallas_texto = rootView.findViewById(R.id.batallas_texto);
            final TextView host_texto = rootView.findViewById(R.id.host_texto);
            final TextView dj_texto = rootView.findViewById(R.id.dj_texto);
            final TextView jueces_texto = rootView.findViewById(R.id.jueces_texto);
            final TextView video_streaming_texto = rootView.findViewById(R.id.video_streaming_texto);

            // Adapters are created off the UI thread, and only the view changes are posted back.
            // This relies on the static activity still being set when the posts happen.
            new Thread(new Runnable() {
                public void run() {

                    try {

                        // Takes a snapshot of the battles. The list adapter and the click handler
                        // below both index this copy, so a tapped row matches the battle it shows
                        // even if jornada.batallas is replaced by a later refresh.
                        final ArrayList<Batalla_FMS> batalla_fms = new ArrayList<Batalla_FMS>();
                        batalla_fms.addAll(jornada.batallas);

                        // Each grid gets its own adapter over the matching jornada list; an empty
                        // list still gives a valid adapter, and the title stays hidden further
                        // down.
                        final AdapterArtistaParticipantes adapter_host = new AdapterArtistaParticipantes(activity,jornada.host);
                        final AdapterArtistaParticipantes adapter_dj = new AdapterArtistaParticipantes(activity,jornada.dj);
                        final AdapterArtistaParticipantes adapter_jueces = new AdapterArtistaParticipantes(activity,jornada.jueces);

                        // The first UI post fills the grids and sets visibility. The battle list
                        // is posted later in a second runnable; runOnUiThread from a background
                        // thread queues them in order, so this block runs first.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    host.setAdapter(adapter_host);
                                    dj.setAdapter(adapter_dj);
                                    jueces.setAdapter(adapter_jueces);

                                    //define el tamaño de los gridview de los artistas,para que entre perfectamente.
                                    int alto_fila = 66;
                                    // The same alto_fila value goes to all three grids, so they
                                    // are sized consistently and expand inside the scrolling page.
                                    Utility.setGridViewHeightBasedOnChildren(host,activity,alto_fila);
                                    Utility.setGridViewHeightBasedOnChildren(dj,activity,alto_fila);
                                    Utility.setGridViewHeightBasedOnChildren(jueces,activity,alto_fila);

                                    // mostramos el titulo de las batallas.
                                    batallas_texto.setVisibility(View.VISIBLE);

                                       //Si no hay batallas no se puede twitear.
                                       if(batalla_fms.size() == 0  ){

                                        // With no battles, the battle tweet button is hidden. When
                                        // tweeting is disabled, this code leaves the buttons
                                        // alone; onCreateView has already hidden them in that
                                        // case.
                                        rootView.findViewById(R.id.twitter_batallas).setVisibility(View.GONE);
                                    } else if (Twitter.HabilitarTwitter()) {
                                        rootView.findViewById(R.id.twitter_batallas).setVisibility(View.VISIBLE);
                                    }

                                    //Si hay algún host, djs o jueces, mostramos los títulos; si no, se ocultan los botones de twitear.
                                    if(jornada.host.size() >0) {
                                        // A section title and its grid become visible only when
                                        // the list has entries, since onCreateView starts all
                                        // titles hidden. The shared host/DJ tweet button depends
                                        // on hosts only: DJs alone do not show it.
                                        host_texto.setVisibility(View.VISIBLE);
                                        host.setVisibility(View.VISIBLE);
                                        if (Twitter.HabilitarTwitter()) {
                                            rootView.findViewById(R.id.twitter_host_dj).setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        rootView.findViewById(R.id.twitter_host_dj).setVisibility(View.GONE);
                                    }

                                    // The DJ block has no tweet button of its own and no else
                                    // branch, so an empty DJ list keeps the title and grid in
                                    // their current state.
                                    if(jornada.dj.size() >0) {
                                        dj_texto.setVisibility(View.VISIBLE);
                                        dj.setVisibility(View.VISIBLE);
                                    }
                                    if(jornada.jueces.size() >0) {
                                        jueces_texto.setVisibility(View.VISIBLE);
                                        jueces.setVisibility(View.VISIBLE);
                                        if (Twitter.HabilitarTwitter()) {
                                            rootView.findViewById(R.id.twitter_jueces).setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        rootView.findViewById(R.id.twitter_jueces).setVisibility(View.GONE);
                                    }
                                    // The grid position indexes the live jornada list, not a
                                    // snapshot, because each grid's adapter was built from the
                                    // same list object.
                                    host.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                            try{

                                                // The chosen artist is handed to Artista_Activity
                                                // through its static field before the activity
                                                // starts, and a toast shows the artist's name.
                                                Artista_Activity.artista = jornada.host.get(position);

                                                Toast.makeText(activity,Artista_Activity.artista.nombre_artistico,Toast.LENGTH_SHORT).show();
                                                Intent i = new Intent(activity, Artista_Activity.class);
                                                activity.startActivity(i);

                                            }catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }

                                    });

                                    dj.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                            try{

                                                Artista_Activity.artista = jornada.dj.get(position);

                                                Toast.makeText(activity,Artista_Activity.artista.nombre_artistico,Toast.LENGTH_SHORT).show();
                                                Intent i = new Intent(activity, Artista_Activity.class);
                                                activity.startActivity(i);

                                            }catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }

                                    });
                                    jueces.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                            try{

                                                Artista_Activity.artista = jornada.jueces.get(position);

                                                Toast.makeText(activity,Artista_Activity.artista.nombre_artistico,Toast.LENGTH_SHORT).show();
                                                Intent i = new Intent(activity, Artista_Activity.class);
                                                activity.startActivity(i);

                                            }catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }

                                    });

                                    ImageView video = ((ImageView) rootView.findViewById(R.id.video));
                                    RelativeLayout layout_video1 = rootView.findViewById(R.id.layout_video1);
                                    RelativeLayout layout_video2 = rootView.findViewById(R.id.layout_video2);


                                    //si la jornada tiene algún video.
                                    if (jornada.tieneVideo()) {
                                        // Both wrapper layouts, the thumbnail and its title are
                                        // shown together; the else branch hides the wrappers and
                                        // the thumbnail, and the title stays hidden from
                                        // onCreateView.
                                        layout_video1.setVisibility(View.VISIBLE);
                                        layout_video2.setVisibility(View.VISIBLE);

                                        video.setVisibility(View.VISIBLE);
                                        video_streaming_texto.setVisibility(View.VISIBLE);

                                        // Picasso loads the thumbnail from jornada.fotoVideo()
                                        // asynchronously, so the image may appear after the page.
                                        Picasso.with(activity)
                                                .load(jornada.fotoVideo())
                                                .into(video);


                                        // Tapping the thumbnail opens the YouTube watch page for
                                        // jornada.parteImportanteLink() with ACTION_VIEW, which is
                                        // handled by whatever app accepts the link.
                                        video.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                //abrir link del video

                                                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("https://www.youtube.com/watch?v="+jornada.parteImportanteLink())));
                                            }
                                        });

                                        //Si es usuario tipo Administrador.
                                        if (UsuarioGeneral.idUsuario == 1 && UsuarioGeneral.logeado) {

                                            // Only for a logged-in user whose idUsuario is 1, and
                                            // only when the jornada has a video: shows an icon
                                            // that sends the streaming-start notification for this
                                            // jornada.
                                            rootView.findViewById(R.id.icono_notificacion5).setVisibility(View.VISIBLE);

                                            rootView.findViewById(R.id.icono_notificacion5).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    //MANDAR NOTIFICACIÓN
                                                    Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_InicioStreaming(jornada), activity);

                                                }
                                            });

                                        }

                                    } else {
                                        // Without a video, the video layouts are collapsed with
                                        // GONE, so they take no space in the page.
                                        layout_video1.setVisibility(View.GONE);
                                        layout_video2.setVisibility(View.GONE);
                                        video.setVisibility(View.GONE);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }}});



                            // The battle adapter is built on the background thread after the first
                            // post is queued, and is then attached in a second UI post.
                            final AdapterBatallas adapter =    AdapterBatallas.AdapterBatallas_BatallasFMS(activity,batalla_fms);

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    try{

                                        // Hides the loading indicator only once the battle list is
                                        // ready, even though the grids may already be visible.
                                        rootView.findViewById(R.id.loading).setVisibility(View.GONE);

                                        // actualizamos el listview de las batallas, se añaden y se adapta su tamaño.
                                        listView.setAdapter(adapter);  Utility.setListViewHeightBasedOnChildren(listView);

                                        // Re-registered on every refresh; the closure holds the
                                        // batalla_fms snapshot from this call.
                                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                try{

                                                    // Wraps the tapped battle in BatallasConjuntas and
                                                    // passes it through the static field
                                                    // Batalla_Dentro_Activity.batallaConjunta. The toast
                                                    // reads ganador and perdedor, so both must be set
                                                    // for the screen to open; otherwise the catch
                                                    // swallows the failure.
                                                    Batalla_Dentro_Activity.batallaConjunta  = new BatallasConjuntas(batalla_fms.get(position));

                                                    Toast.makeText(activity,batalla_fms.get(position).ganador.nombre_artistico + " vs "+batalla_fms.get(position).perdedor.nombre_artistico,Toast.LENGTH_SHORT).show();
                                                    Intent i = new Intent(activity, Batalla_Dentro_Activity.class);
                                                    activity.startActivity(i);

                                                }catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }
                                            }

                                        });

                                    }catch (Exception e){
                                        e.printStackTrace();

                                    }
                                }
                            });

                        }catch (Exception e){
                            e.printStackTrace();
                        }




                    }
                }).start();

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
         * The empty public constructor lets the framework recreate the fragment, for example after
         * a configuration change; the section index then comes back from the arguments Bundle.
         */
        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // Stores the page index in the arguments rather than a field, so it survives the
            // fragment being recreated.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            // Default view for the list-based sections. The Batallas and Simular branches inflate
            // and return their own layouts, and any unmatched section name returns this one with
            // nothing hiding its loading indicator.
            final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);

            try {
                // The ad check and tab counter run every time a page view is created, including
                // when the pager rebuilds a page that went off-screen.
                Premium.comprobarMostrarAnuncio(activity);
                Premium.IncrementarNuevaTab();

                // The index selects the section name; an out-of-range index throws inside this try
                // and ends in the outer catch, which returns the plain rootView. Names are
                // compared after lowercasing both sides, so "BATALLAS" and "batallas" both pick
                // the Batallas branch.
                int positionFragment = getArguments().getInt(ARG_SECTION_NUMBER);

                //----------------------------------------------------------
                // Conseguir ListView
                //----------------------------------------------------------

                final ListView listView = rootView.findViewById(R.id.listview);

                //----------------------------------------------------------
                // Conseguir Sección
                //----------------------------------------------------------

                String seccion = jornada.secciones.get(positionFragment).toLowerCase();

                //----------------------------------------------------------
                // Contenido Sección
                //----------------------------------------------------------


                if(seccion.equals("Clasificacion Previa".toLowerCase()))
                {


                    // Previous classification: computed on a background thread from the standings
                    // before this jornada, then attached on the UI thread.
                    new Thread(new Runnable() {
                        public void run() {

                            try {

                                // The result is captured as final so the click handler indexes the
                                // same list the adapter shows.
                                final ArrayList<ArtistasVictorias> artistasVictorias = jornada.edicion_fms.conseguirClasificacion_PreviaJornada(jornada);

                                final Adapter_ClasificacionFMS adapter = new Adapter_ClasificacionFMS(activity,artistasVictorias,false);

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        try{

                                            // The loading indicator is hidden only after the
                                            // adapter exists; if building it fails on the
                                            // background thread, the indicator stays visible.
                                            rootView.findViewById(R.id.loading).setVisibility(View.GONE);

                                            listView.setAdapter(adapter);

                                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                    try{

                                                        // The list's first row does not map to an entry. Row
                                                        // n opens artistasVictorias[n-1], so tapping row 1
                                                        // opens index 0 and tapping row 0 does nothing.
                                                        if(position > 0)
                                                        {
                                                            Artista_Activity.artista = artistasVictorias.get(position-1).artista;

                                                            Toast.makeText(activity,Artista_Activity.artista.nombre_artistico,Toast.LENGTH_SHORT).show();
                                                            Intent i = new Intent(activity, Artista_Activity.class);
                                                            activity.startActivity(i);

                                                        }

                                                    }catch (Exception e)
                                                    {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            });

                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            }catch (Exception e){

                                e.printStackTrace();
                            }
                        }
                    }).start();




                }  else if(seccion.equals("Clasificacion Post Jornada".toLowerCase()))
                {

                    // Read on the UI thread before the worker starts: true while the edition is
                    // not terminada. It is passed to the adapter as its third argument, while the
                    // previous-classification page passes false.
                    final boolean temporada_actual = !jornada.edicion_fms.terminada;


                    new Thread(new Runnable() {
                        public void run() {

                            try {

                                // Uses the overload that takes the jornada, unlike the plain
                                // Clasificacion page below, which calls conseguirClasificacion()
                                // with no arguments.
                                final ArrayList<ArtistasVictorias> artistasVictorias = jornada.edicion_fms.conseguirClasificacion(jornada);

                                final Adapter_ClasificacionFMS adapter = new Adapter_ClasificacionFMS(activity,artistasVictorias,temporada_actual);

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

                                                        if(position > 0)
                                                        {
                                                            Artista_Activity.artista = artistasVictorias.get(position-1).artista;

                                                            Toast.makeText(activity,Artista_Activity.artista.nombre_artistico,Toast.LENGTH_SHORT).show();
                                                            Intent i = new Intent(activity, Artista_Activity.class);
                                                            activity.startActivity(i);

                                                        }

                                                    }catch (Exception e)
                                                    {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            });

                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            }catch (Exception e){

                                e.printStackTrace();
                            }
                        }
                    }).start();



                }  else if(seccion.equals("Clasificacion".toLowerCase()))
                {

                    // Same flag as the post-jornada page: true while the edition is not terminada.
                    final boolean temporada_actual = !jornada.edicion_fms.terminada;


                    new Thread(new Runnable() {
                        public void run() {

                            try {

                                // Classification without a jornada argument; the click mapping
                                // below is the same row n to index n-1 rule.
                                final ArrayList<ArtistasVictorias> artistasVictorias = jornada.edicion_fms.conseguirClasificacion();

                                final Adapter_ClasificacionFMS adapter = new Adapter_ClasificacionFMS(activity,artistasVictorias,temporada_actual);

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

                                                        if(position > 0)
                                                        {
                                                            Artista_Activity.artista = artistasVictorias.get(position-1).artista;

                                                            Toast.makeText(activity,Artista_Activity.artista.nombre_artistico,Toast.LENGTH_SHORT).show();
                                                            Intent i = new Intent(activity, Artista_Activity.class);
                                                            activity.startActivity(i);

                                                        }

                                                    }catch (Exception e)
                                                    {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            });

                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            }catch (Exception e){

                                e.printStackTrace();
                            }
                        }
                    }).start();



                }  else if(seccion.equals("Batallas".toLowerCase()))
                {

                    // Replaces the generic list layout: this page inflates fms_jornada_fms and
                    // returns it, so the rootView inflated above is not used.
                    final View rootViewBatallas = inflater.inflate(R.layout.fms_jornada_fms, container, false);

                    try{
                        //----------------------------------------------------------
                        // Cargar tipografias y visibilidad
                        //----------------------------------------------------------

                        //Dibujar Fuentes
                        TextView batallas_texto = rootViewBatallas.findViewById(R.id.batallas_texto);
                        TextView host_texto = rootViewBatallas.findViewById(R.id.host_texto);
                        TextView dj_texto = rootViewBatallas.findViewById(R.id.dj_texto);
                        TextView jueces_texto = rootViewBatallas.findViewById(R.id.jueces_texto);
                        TextView video_streaming_texto = rootViewBatallas.findViewById(R.id.video_streaming_texto);

                        // All section titles start hidden with the poster typeface applied;
                        // ActualizarInterfazJornada shows only those whose lists have entries.
                        batallas_texto.setTypeface(Fuentes.hardcore_poster); batallas_texto.setVisibility(View.GONE);
                        host_texto.setTypeface(Fuentes.hardcore_poster); host_texto.setVisibility(View.GONE);
                        dj_texto.setTypeface(Fuentes.hardcore_poster); dj_texto.setVisibility(View.GONE);
                        jueces_texto.setTypeface(Fuentes.hardcore_poster); jueces_texto.setVisibility(View.GONE);
                        video_streaming_texto.setTypeface(Fuentes.hardcore_poster); video_streaming_texto.setVisibility(View.GONE);

                        //----------------------------------------------------------
                        // Recarga
                        //----------------------------------------------------------

                        try{

                            // Refresh items
                            final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) rootViewBatallas.findViewById(R.id.refresh);
                            // Swipe-to-refresh reloads the live jornada on a new thread and then
                            // re-runs ActualizarInterfazJornada on the UI thread. That call starts
                            // another background thread for the adapters.
                            mSwipeRefreshLayout.setOnRefreshListener(
                                    new SwipeRefreshLayout.OnRefreshListener() {
                                        @Override
                                        public void onRefresh() {
                                            try{

                                                new Thread() {
                                                    public void run() {

                                                        try{

                                                            // Updates the shared static jornada, so other pages
                                                            // that read it afterward also see the refreshed
                                                            // data.
                                                            DataAccess.ActualizarJornadaLive(jornada);

                                                            activity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {

                                                                    try{
                                                                        // The spinner is stopped before the rebuild starts.
                                                                        // If ActualizarJornadaLive throws, the outer catch
                                                                        // skips this post and the spinner keeps turning.
                                                                        mSwipeRefreshLayout.setRefreshing(false);
                                                                        ActualizarInterfazJornada(rootViewBatallas);
                                                                    }catch (Exception e){
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            });

                                                        }catch (Exception e){
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }.start();

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                            );
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // First fill of the page. It runs after the refresh listener is set, so a
                        // pull during the first load is already handled.
                        ActualizarInterfazJornada(rootViewBatallas);

                        try{
                            // Tweet buttons get listeners only when tweeting is enabled. Otherwise
                            // all three are hidden here, which is why ActualizarInterfazJornada
                            // only ever makes them visible.
                            if(Twitter.HabilitarTwitter()) {

                                //----------------------------------------------------------
                                //  Multimedia
                                //----------------------------------------------------------

                                rootViewBatallas.findViewById(R.id.twitter_batallas).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Each button builds its text from the jornada at tap
                                        // time, so it reflects the latest refresh.
                                        Twitter.PublicarTweet(Twitter.BatallasJornada(jornada),activity);


                                    }
                                });

                                rootViewBatallas.findViewById(R.id.twitter_host_dj).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Twitter.PublicarTweet(Twitter.HostDjJornada(jornada),activity);

                                    }
                                });

                                rootViewBatallas.findViewById(R.id.twitter_jueces).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Twitter.PublicarTweet(Twitter.JuecesJornada(jornada),activity);


                                    }
                                });

                            } else {
                                rootViewBatallas.findViewById(R.id.twitter_batallas).setVisibility(View.GONE);
                                rootViewBatallas.findViewById(R.id.twitter_host_dj).setVisibility(View.GONE);
                                rootViewBatallas.findViewById(R.id.twitter_jueces).setVisibility(View.GONE);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try{

                            //Si es usuario tipo Administrador.
                            if (UsuarioGeneral.idUsuario == 1 && UsuarioGeneral.logeado) {

                                // Admin-only notification icons for battles, host/DJ and judges;
                                // each sends a notification built from the jornada at tap time.
                                rootViewBatallas.findViewById(R.id.icono_notificacion1).setVisibility(View.VISIBLE);

                                rootViewBatallas.findViewById(R.id.icono_notificacion1).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        //MANDAR NOTIFICACIÓN
                                        Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_BatallasJornada(jornada), activity);

                                    }
                                });

                                rootViewBatallas.findViewById(R.id.icono_notificacion2).setVisibility(View.VISIBLE);

                                rootViewBatallas.findViewById(R.id.icono_notificacion2).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        //MANDAR NOTIFICACIÓN
                                        Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_HostDjJornada(jornada), activity);

                                    }
                                });

                                rootViewBatallas.findViewById(R.id.icono_notificacion3).setVisibility(View.VISIBLE);

                                rootViewBatallas.findViewById(R.id.icono_notificacion3).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        //MANDAR NOTIFICACIÓN
                                        Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_JuecesJornada(jornada), activity);
                                    }
                                });

                                // The fourth icon stays hidden for admins as well, and its click
                                // listener does nothing.
                                rootViewBatallas.findViewById(R.id.icono_notificacion4).setVisibility(View.GONE);

                                rootViewBatallas.findViewById(R.id.icono_notificacion4).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });

                            } else
                            {

                                rootViewBatallas.findViewById(R.id.icono_notificacion1).setVisibility(View.GONE);
                                rootViewBatallas.findViewById(R.id.icono_notificacion2).setVisibility(View.GONE);
                                rootViewBatallas.findViewById(R.id.icono_notificacion3).setVisibility(View.GONE);
                                rootViewBatallas.findViewById(R.id.icono_notificacion4).setVisibility(View.GONE);

                            }

                        }catch (Exception e){

                            e.printStackTrace();
                        }

                        try{

                            // The shared layout also has a schedule block; this page hides it, and
                            // schedules get their own Horarios tab.
                            rootViewBatallas.findViewById(R.id.horarios_layout).setVisibility(View.GONE);
                            rootViewBatallas.findViewById(R.id.horarios).setVisibility(View.GONE);
                            rootViewBatallas.findViewById(R.id.twitter_horarios).setVisibility(View.GONE);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Returned from inside the try, so the generic rootView below is not reached
                    // for this section.
                    return rootViewBatallas;

                    //---------------------------------------------------------

                } else if(seccion.equals("Horarios".toLowerCase())) {

                    // Horarios: the schedule adapter over jornada.hora is built off the UI thread
                    // and then attached; the list stays at its normal height.
                    new Thread(new Runnable() {
                        public void run() {

                            try{

                            final AdapterHorarios adapter = new AdapterHorarios(activity,jornada.hora,true,jornada);

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    try{

                                        rootView.findViewById(R.id.loading).setVisibility(View.GONE);

                                        listView.setAdapter(adapter);

                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }).start();


                } else if(seccion.equals("Encuestas".toLowerCase())) {

                    new Thread(new Runnable() {
                        public void run() {

                            try{

                                // Encuestas loads the polls first and refreshes the live jornada
                                // second, both before the adapter is built, so the adapter sees
                                // current battles.
                                FMS_Encuestas.CargarEncuestas();

                                DataAccess.ActualizarJornadaLive(jornada);

                                //AdapterBatalla_Encuesta
                                final FMS_Encuestas.AdapterBatalla_Encuesta adapter = new FMS_Encuestas.AdapterBatalla_Encuesta(activity,jornada.batallas);

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        try{

                                            rootView.findViewById(R.id.loading).setVisibility(View.GONE);

                                            listView.setAdapter(adapter);

                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }).start();


                } else if(seccion.equals("Simular".toLowerCase())) {

                    // Simular uses its own layout with two lists: editable battle results and the
                    // classification they produce.
                    final View rootViewSimular = inflater.inflate(R.layout.usuario_simular_jornada_fms, container, false);

                    try{

                        final ListView listview_batallas= rootViewSimular.findViewById(R.id.listview_batallas);
                        final ListView listview_clasificacion= rootViewSimular.findViewById(R.id.listview_clasificacion);

                        new Thread(new Runnable() {
                            public void run() {

                                try{

                                    // Copies the battles and the previous classification so the
                                    // simulation can change its own lists without touching the
                                    // shared jornada.
                                    final ArrayList<Batalla_FMS> batallas = new ArrayList<Batalla_FMS>();
                                    batallas.addAll(jornada.batallas);

                                    final ArrayList<ArtistasVictorias> clasificacion = new ArrayList<ArtistasVictorias>();
                                    clasificacion.addAll(jornada.edicion_fms.conseguirClasificacion_PreviaJornada(jornada));

                                    // Both adapters start from the same clasificacion list. The
                                    // third argument true is the same flag the live classification
                                    // pages pass while the edition is ongoing.
                                    final AdapterBatalla_Simulacion adapterBatallas = new AdapterBatalla_Simulacion(activity,batallas,clasificacion);
                                    final Adapter_ClasificacionFMS adapterClasificacionFMS = new Adapter_ClasificacionFMS(activity,clasificacion,true);

                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            try{

                                                listview_batallas.setAdapter(adapterBatallas);
                                                listview_clasificacion.setAdapter(adapterClasificacionFMS);

                                                // Both lists are sized to their content so they can
                                                // sit one under the other on the page.
                                                Utility.setListViewHeightBasedOnChildren(listview_batallas);
                                                Utility.setListViewHeightBasedOnChildren(listview_clasificacion);


                                                // Starts a polling thread only after both lists are
                                                // attached, so the simulation adapter exists before
                                                // its cambios flag is read.
                                                new Thread(new Runnable() {
                                                    public void run() {

                                                        try{

                                                            // The loop runs only while this fragment's current
                                                            // view is still rootViewSimular. When the page view
                                                            // is destroyed or replaced, getView no longer
                                                            // returns it and the thread ends.
                                                            while (PlaceholderFragment.this.getView() == rootViewSimular)
                                                            {
                                                                // With no pending change, it checks again every 300
                                                                // ms.
                                                                if(!adapterBatallas.cambios)
                                                                {
                                                                    try {
                                                                        Thread.sleep(300);
                                                                    } catch (InterruptedException e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                } else {

                                                                    // When the simulation reports changes, a fresh
                                                                    // classification adapter is built from
                                                                    // adapterBatallas.clasificacion() on this thread and
                                                                    // then swapped in on the UI thread.
                                                                    final Adapter_ClasificacionFMS fms = new Adapter_ClasificacionFMS(activity,adapterBatallas.clasificacion(),true);

                                                                    activity.runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {

                                                                            try{
                                                                                // Both lists are resized after the swap, since their
                                                                                // heights depend on their current content.
                                                                                listview_clasificacion.setAdapter(fms);
                                                                                Utility.setListViewHeightBasedOnChildren(listview_batallas);
                                                                                Utility.setListViewHeightBasedOnChildren(listview_clasificacion);
                                                                            }catch (Exception e){
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    });

                                                                }
                                                            }

                                                        }catch (Exception e){
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                }).start();

                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        }).start();



                    } catch (Exception e){
                        e.printStackTrace();
                    }

                    // Returns the simulation layout; the worker threads above update it later.
                    return rootViewSimular;
                }


            }catch (Exception e)
            {
                // Any failure in building a page is swallowed here, and the generic list layout is
                // returned as a fallback.
                e.printStackTrace();
            }

            // Reached by the list-based sections (the three classifications, Horarios and
            // Encuestas), which fill this view later from their threads, and by unmatched section
            // names.
            return rootView;

        }
    }
}
