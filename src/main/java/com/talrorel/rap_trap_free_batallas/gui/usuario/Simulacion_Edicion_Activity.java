/*
 * Runs a user-driven knockout simulation of the edition held in the static edicion field. onCreate
 * splits that edition's participants into teams of one to three artists, loads ranking data on a
 * worker thread and only then builds the tabbed pager. The battles tab fills the static batallas
 * list with a bracket, either fully random through SimularCuadro or seeded from battles the user
 * drew in dialogs through GenerarBatallasRestantes, and renders it with AdapterBatalla_Simulacion.
 * Each winner button passes its pick to Elegir_Ganador, which moves the team into the next battle
 * and sends semifinal losers to the third-place battle. The bracket, points and ranking tabs read
 * the picks through edicion(). Nearly all state is static and shared by the activity, its dialogs,
 * fragments and adapters, and edicion is read in onCreate, so it has to hold the chosen edition
 * before the activity is created.
 */
package com.talrorel.rap_trap_free_batallas.gui.usuario;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas._propiedades.Utility;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterBatallas;
import com.talrorel.rap_trap_free_batallas.adapter._autoComplete.ArtistasCustomAdapter;
import com.talrorel.rap_trap_free_batallas.adapter.artistas.AdapterArtistaParticipantes;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones_Ediciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.FMS_Ranking;
import com.talrorel.rap_trap_free_batallas.bussinessLogic._Aux_Imagenes;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Batalla;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion_FMS;
import com.talrorel.rap_trap_free_batallas.gui.Menu;
import com.talrorel.rap_trap_free_batallas.gui.fms.FMS_RankingAscenso_Concreto_Activity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;

import static com.talrorel.rap_trap_free_batallas._propiedades.Fuentes.coffee;
import static com.talrorel.rap_trap_free_batallas._propiedades.Fuentes.hardcore_poster;
import static com.talrorel.rap_trap_free_batallas._propiedades.Fuentes.michelangelo;
import static com.talrorel.rap_trap_free_batallas._propiedades.Fuentes.numeros;

/**
 * Hosts a drawer, a toolbar and a tab pager whose pages are PlaceholderFragment instances; the
 * static helpers below work on the shared static fields rather than on this instance, so
 * fragments, dialogs and adapters call them directly without holding the activity.
 */
public class Simulacion_Edicion_Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener
{

    /**
     * Edition being simulated; onCreate reads numeros_equipos and participantes() from it, section
     * 1 lists its participants, section 4 matches its idEdicion, and edicion() copies its
     * idEdicion and ranking_rango into the result.
     */
    public static Edicion edicion = new Edicion();
    /**
     * Simulation state for the current run; replaced with a fresh instance in each onCreate, so a
     * reference taken during an earlier run no longer sees updates.
     */
    public static Edicion_Simulacion edicion_simulacion = new Edicion_Simulacion();
    /**
     * Artists per team, 1, 2 or 3; it sets the group size in onCreate and decides which row layout
     * and which binder AdapterBatalla_Simulacion.getView uses, so layout and binder always come
     * from the same value.
     */
    public static int numero_por_equipo = 1;
    /**
     * Flat list drawn by the battles tab in display order: a header entry with a negative
     * idBatalla before each round, followed by that round's battles. The same list object is
     * handed to every AdapterBatalla_Simulacion, cleared and refilled by SimularCuadro and
     * GenerarBatallasRestantes, and searched by batalla_simulacion(int).
     */
    public static ArrayList<Batalla_Simulacion> batallas = new ArrayList<>();
    /**
     * Single Edicion reused by every call to edicion(); each call clears and refills it, so
     * callers that keep an earlier result see it change underneath them.
     */
    private static Edicion edicion_generada = new Edicion();
    /**
     * Battles the user fixed in the draw dialog, each a Batalla whose participants are side one's
     * artists followed by side two's; GenerarBatallasRestantes seeds the bracket from them, and
     * SortearBatallasFragment empties the list each time it opens.
     */
    public static ArrayList<Batalla> batallasSortearBatallas = new ArrayList<>();
    /**
     * List inside the draw dialog; assigned in SortearBatallasFragment.onViewCreated, which has to
     * happen before ActualizarListaBatallasSorteadas runs.
     */
    public static ListView listViewSortearBatallas;
    /**
     * Artists still free to pick in the new battle dialog; the same list instance backs both
     * autocomplete fields, and the item click handlers index into it by position.
     */
    private static ArrayList<Artista> disponibles = new ArrayList<Artista>();


    /**
     * Activity used by the static helpers for inflating, image loading and posting to the UI
     * thread; set in onCreate and overwritten by both dialog newInstance methods.
     */
    public static Activity activity;

    /**
     * Created only after the background load in onCreate has returned; until then the pager has no
     * adapter.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Locks the screen to portrait before super.onCreate, so the activity is laid out in that
        // orientation from the start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_principal);

        // Set first because the progress dialog below and every static helper rely on this
        // reference.
        activity = this;

        Premium.comprobarMostrarAnuncio(this);
        Premium.IncrementarNuevaActividad();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Adds this app's entries to the navigation drawer menu; onResume repeats the same call.
        Menu.addMenuItemInNavMenuDrawer(this);

        try
        {
            // Reset on every creation because static fields keep values from a previous run; any
            // numeros_equipos other than 2 or 3, including 0, gives one artist per team.
            numero_por_equipo = 1;
            if(edicion.numeros_equipos == 2)
                numero_por_equipo = 2;
            if(edicion.numeros_equipos == 3)
                numero_por_equipo = 3;

            // Starts a clean simulation; batallas is emptied so that DibujarBatallas, which only
            // builds a bracket when that list is empty, draws a new random one when the battles
            // tab first appears.
            edicion_generada = new Edicion();
            edicion_simulacion = new Edicion_Simulacion();
            batallas.clear();
            // Agrupa los participantes en equipos de numero_por_equipo artistas
            int pos_lista = 0;
            // Cuts the participant list into consecutive teams; with 5 participants and 2 per
            // team, pos_lista takes 0, 2 and 4, giving teams of artists 0-1 and 2-3 and a last
            // team holding only artist 4, because the inner loop also stops at the end of the
            // list.
            while(pos_lista < edicion.participantes().size())
            {
                GrupoArtistas grupoArtistas = new GrupoArtistas();

                for(int j = pos_lista; j < edicion.participantes().size() && j < pos_lista + numero_por_equipo; j++)
                {
                    grupoArtistas.artistas.add(edicion.participantes().get(j));
                }
                pos_lista += numero_por_equipo;
                edicion_simulacion.participantes.add(grupoArtistas);
            }

            // Keeps the original teams, because GenerarBatallasRestantes replaces participantes
            // with drawn and padded teams and needs this snapshot to find the teams not yet drawn;
            // addAll copies references, so both lists share the same GrupoArtistas objects.
            edicion_simulacion.participantesLag.addAll(edicion_simulacion.participantes);

            // Blocks the screen with a spinner until the ranking load on the worker thread ends;
            // setCancelable(false) keeps the user from dismissing it early.
            ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Cargando...");
            progressDialog.setTitle("Cargando");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            progressDialog.setCancelable(false);

            Thread thread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // Runs off the UI thread so the load does not block it; if it throws, the
                        // catch below only prints the trace and the UI callback is never posted,
                        // so the spinner stays up.
                        DataAccess.Cargar_FMSRanking_SoloRanking();

                        // Views may only be touched on the main thread, so dismissing the dialog
                        // and setting up the pager are posted back through runOnUiThread.
                        activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {
                                    progressDialog.dismiss();
                                    // Builds the pager only after the load has returned; its tab
                                    // count comes from SectionsPagerAdapter.getCount, which asks
                                    // FMS_Ranking whether the edition is ranked.
                                    mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

                                    mViewPager = (ViewPager) findViewById(R.id.container);
                                    // Attaches the pages; the call right after opens tab 1, the
                                    // participants page, instead of the battles page at index 0.
                                    mViewPager.setAdapter(mSectionsPagerAdapter);

                                    //CAMBIAR PESTAÑA
                                    mViewPager.setCurrentItem(1);

                                    TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
                                    tabLayout.setupWithViewPager(mViewPager);
                                    // Tab labels come from SectionsPagerAdapter.getPageTitle;
                                    // scrollable mode lets the three or five tabs scroll sideways
                                    // instead of sharing the bar's width.
                                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                                } catch (Exception ex) { ex.printStackTrace(); }
                            }
                        });
                    } catch (Exception ex) { ex.printStackTrace(); }
                }
            });
            thread.start();


        } catch (Exception e) { e.printStackTrace(); }

        //OCULTAMOS
        try
        {
            // The shared main layout also holds a bottom navigation bar and a search area, both
            // hidden on this screen; if either view is missing the call throws and the catch also
            // skips the banner setup below.
            findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);
            findViewById(R.id.layout_busqueda).setVisibility(View.GONE);

            AdView mAdView = findViewById(R.id.adView_banner);
            Premium.ControlarBanner(mAdView, true);
        } catch (Exception e) { e.printStackTrace(); }
    }


    @Override
    public void onBackPressed()
    {
        // Back first closes an open drawer and only otherwise leaves the activity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Repeats the drawer menu setup each time the screen comes back to the foreground.
        Menu.addMenuItemInNavMenuDrawer(this);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Drawer item handling is delegated to Menu, which also decides the return value.
        return Menu.onNavigationItemSelected(item, this);
    }


    /**
     * Adapter currently attached to listView; replaced by each redraw and refreshed by
     * Elegir_Ganador after every winner pick.
     */
    public static AdapterBatalla_Simulacion adapter;
    /**
     * Battles list of section 0, assigned when that page is created; both redraw methods need it
     * set before they run.
     */
    public static ListView listView;
    /**
     * Rebuilds the bracket around the battles drawn in the dialog and attaches a new adapter; it
     * is called from SortearBatallasFragment.onDismiss, so it runs however that dialog closes.
     */
    public static void GenerarBatallasRestantes()
    {
        try
        {
            edicion_simulacion.GenerarBatallasRestantes();

            // The rebuilt list holds no winners yet, and the fresh adapter binds every row again
            // from it.
            adapter = new AdapterBatalla_Simulacion(activity, batallas);
            listView.setAdapter(adapter);
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Shows the bracket on the battles page, building a random one only when none exists, so
     * recreating the page keeps the winners already picked.
     */
    public static void DibujarBatallas()
    {
        try
        {
            // batallas is empty on the first display after onCreate and after the button on the
            // battles page clears it.
            if(batallas.size() == 0)
                edicion_simulacion.SimularCuadro();
            adapter = new AdapterBatalla_Simulacion(activity, batallas);
            listView.setAdapter(adapter);
        } catch (Exception ex) { ex.printStackTrace(); }
    }
    /**
     * Binds one 1 vs 1 row. Side 1 is participantes.get(0) and side 2 is get(1). Each side is
     * shown only when its group exists, has artists and its first artist has a positive id.
     * Otherwise that side's country, name and pick button are hidden, along with the random
     * button, so an empty group (a bye) takes the else branch.
     */
    public static void Cargar_Interfaz_Video(final Batalla_Simulacion batalla, final CircleImageView cantante1_foto,
                                             final CircleImageView cantante2_foto, final CircleImageView pais1,
                                             final CircleImageView pais2, final TextView cantante1_nombre,
                                             final TextView cantante2_nombre, final TextView elige_ganador,
                                             final Button ganador_1, final Button ganador_2, final ImageView ganador_random)
    {

        // Local copies holding only id, stage name and nationality; they are what the photo loader
        // receives and what an existing winner is compared against, and they remain default
        // Artista objects for a hidden side.
        final Artista cantante1 = new Artista();
        final Artista cantante2 = new Artista();
        try{
            // Each condition in the chain guards the next get call, so a battle with no teams yet,
            // a team with no artists or an artist whose id is 0 or below leaves side 1 blank
            // instead of throwing.
            if (batalla.participantes.size() > 0 && batalla.participantes.get(0).artistas.size() > 0 && batalla.participantes.get(0).artistas.get(0).getIdArtista() > 0) {
                cantante1.setIdArtista(batalla.participantes.get(0).artistas.get(0).getIdArtista());
                cantante1.nombre_artistico = batalla.participantes.get(0).artistas.get(0).nombre_artistico;
                cantante1.nacionalidad = batalla.participantes.get(0).artistas.get(0).nacionalidad;
                cantante1_nombre.setText(batalla.participantes.get(0).artistas.get(0).nombre_artistico);
                cantante1_nombre.setTypeface(michelangelo);

                // The pick button carries the same stage name as the label, so the user taps a
                // name to choose the winner.
                ganador_1.setText(batalla.participantes.get(0).artistas.get(0).nombre_artistico);

                _Aux_Imagenes.CargarFotoPais(activity, batalla.participantes.get(0).artistas.get(0).nacionalidad, pais1);
            }
            else
            {
                pais1.setVisibility(View.GONE);
                cantante1_nombre.setVisibility(View.GONE);
                ganador_1.setVisibility(View.GONE);
                ganador_random.setVisibility(View.GONE);
            }

            // Runs for both branches, so a blank side still calls CargarFotoArtista, with the
            // default Artista.
            _Aux_Imagenes.CargarFotoArtista(activity, cantante1, cantante1_foto);
        } catch (Exception ex) { ex.printStackTrace(); }

        try{
            // Side 2 needs a second team; in a later round it appears only once both feeding
            // battles have a winner and the list has been redrawn.
            if (batalla.participantes.size() > 1 && batalla.participantes.get(1).artistas.size() > 0 && batalla.participantes.get(1).artistas.get(0).getIdArtista() > 0) {
                cantante2.setIdArtista(batalla.participantes.get(1).artistas.get(0).getIdArtista());
                cantante2.nombre_artistico = batalla.participantes.get(1).artistas.get(0).nombre_artistico;
                cantante2.nacionalidad = batalla.participantes.get(1).artistas.get(0).nacionalidad;
                cantante2_nombre.setText(batalla.participantes.get(1).artistas.get(0).nombre_artistico);
                ganador_2.setText(batalla.participantes.get(1).artistas.get(0).nombre_artistico);
                cantante2_nombre.setTypeface(michelangelo);
                _Aux_Imagenes.CargarFotoPais(activity, batalla.participantes.get(1).artistas.get(0).nacionalidad, pais2);
            }
            else
            {
                pais2.setVisibility(View.GONE);
                cantante2_nombre.setVisibility(View.GONE);
                ganador_2.setVisibility(View.GONE);
                ganador_random.setVisibility(View.GONE);
            }

            _Aux_Imagenes.CargarFotoArtista(activity, cantante2, cantante2_foto);
        } catch (Exception ex) { ex.printStackTrace(); }


        //GANADOR CANTANTE
        try{ elige_ganador.setTypeface(coffee); }
        catch (Exception ex) { ex.printStackTrace(); }

        try
        {
            ganador_1.setTypeface(hardcore_poster);
            ganador_2.setTypeface(hardcore_poster);

            // Rows are inflated anew on every getView, so the look of a decided battle is rebuilt
            // here: the chosen side's button stays enabled while the other and the random button
            // are disabled; with no winner all three keep their default enabled state.
            if (batalla.ganador.artistas.size() > 0 && batalla.ganador.artistas.get(0).getIdArtista() > 0)
            {
                if (batalla.ganador.artistas.get(0).getIdArtista() == cantante1.getIdArtista())
                {
                    ganador_1.setEnabled(true);
                    ganador_2.setEnabled(false);
                    ganador_random.setEnabled(false);
                }
                if (batalla.ganador.artistas.get(0).getIdArtista() == cantante2.getIdArtista())
                {
                    ganador_1.setEnabled(false);
                    ganador_2.setEnabled(true);
                    ganador_random.setEnabled(false);

                }
            }

            // Each button records the whole team as winner, not a single artist, then passes the
            // result on; picking again overwrites ganador.
            ganador_1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ganador_1.setEnabled(true);
                    ganador_2.setEnabled(false);
                    ganador_random.setEnabled(false);

                    // Assigns the very GrupoArtistas object held in participantes; contains and
                    // perdedores later match it by identity, since GrupoArtistas does not override
                    // equals.
                    batalla.ganador = batalla.participantes.get(0);
                    Elegir_Ganador(batalla);
                }
            });
            ganador_2.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ganador_1.setEnabled(false);
                    ganador_2.setEnabled(true);
                    ganador_random.setEnabled(false);

                    batalla.ganador = batalla.participantes.get(1);
                    Elegir_Ganador(batalla);
                }
            });

            ganador_random.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Math.random() lies in [0, 1), so the value before the cast lies in [1, 3)
                    // and the cast gives 1 or 2 with equal chance; a draw of 0.7 gives 2.4, cast
                    // to 2, so side 2 wins.
                    int opcion = (int) (Math.random() * 2 + 1);

                    if (opcion == 1)
                    {
                        ganador_1.setEnabled(true);
                        ganador_2.setEnabled(false);

                        batalla.ganador = batalla.participantes.get(0);
                    }
                    else
                    {
                        ganador_1.setEnabled(false);
                        ganador_2.setEnabled(true);

                        batalla.ganador = batalla.participantes.get(1);
                    }
                    // Disabled in both branches so the row shows a decided battle, just as after a
                    // manual pick.
                    ganador_random.setEnabled(false);

                    Elegir_Ganador(batalla);
                }
            });
        }
        catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Binds a 2 vs 2 row the same way as the 1 vs 1 binder: side 1 is participantes.get(0) with
     * its two artists and side 2 is participantes.get(1); the first artist of each team is the one
     * checked for presence and compared with the winner.
     */
    public static void Cargar_Interfaz_Video_2vs2(final Batalla_Simulacion batalla,
                                                  final CircleImageView cantante1_foto,
                                                  final CircleImageView cantante2_foto,
                                                  final CircleImageView pais1,
                                                  final CircleImageView pais2,
                                                  final CircleImageView cantante3_foto,
                                                  final CircleImageView cantante4_foto,
                                                  final CircleImageView pais3,
                                                  final CircleImageView pais4,
                                                  final TextView cantante1_nombre,
                                                  final TextView cantante2_nombre,
                                                  final TextView elige_ganador,
                                                  final TextView cantante3_nombre,
                                                  final TextView cantante4_nombre,
                                                  final Button ganador_1,
                                                  final Button ganador_2,
                                                  final ImageView ganador_random)
    {

        // Four local copies, two per team, filled only when their team is shown; unfilled copies
        // still go to the photo loader.
        final Artista cantante1 = new Artista();
        final Artista cantante2 = new Artista();
        final Artista cantante3 = new Artista();
        final Artista cantante4 = new Artista();
        try {
            // The guard only checks the first artist, so a team of one, which the last team of an
            // odd-sized edition can be, throws at get(1); the catch then skips the rest of this
            // block, including both photo loads for this side.
            if (batalla.participantes.size() > 0 && batalla.participantes.get(0).artistas.size() > 0 && batalla.participantes.get(0).artistas.get(0).getIdArtista() > 0) {
                cantante1.setIdArtista(batalla.participantes.get(0).artistas.get(0).getIdArtista());
                cantante1.nombre_artistico = batalla.participantes.get(0).artistas.get(0).nombre_artistico;
                cantante1.nacionalidad = batalla.participantes.get(0).artistas.get(0).nacionalidad;
                cantante1_nombre.setText(cantante1.nombre_artistico);
                cantante1_nombre.setTypeface(michelangelo);
                _Aux_Imagenes.CargarFotoPais(activity, cantante1.nacionalidad, pais1);

                cantante2.setIdArtista(batalla.participantes.get(0).artistas.get(1).getIdArtista());
                cantante2.nombre_artistico = batalla.participantes.get(0).artistas.get(1).nombre_artistico;
                cantante2.nacionalidad = batalla.participantes.get(0).artistas.get(1).nacionalidad;
                cantante2_nombre.setText(cantante2.nombre_artistico);
                cantante2_nombre.setTypeface(michelangelo);
                _Aux_Imagenes.CargarFotoPais(activity, cantante2.nacionalidad, pais2);
            }
            else
            {
                // A missing team hides both its labels, both flags, its pick button and the random
                // button, so a bye can only be decided with the other side's button.
                pais1.setVisibility(View.GONE);
                cantante1_nombre.setVisibility(View.GONE);
                pais2.setVisibility(View.GONE);
                cantante2_nombre.setVisibility(View.GONE);

                ganador_1.setVisibility(View.GONE);
                ganador_random.setVisibility(View.GONE);
            }

            // Both photos of side 1 load after the branch, with blank Artista objects when the
            // side is hidden.
            _Aux_Imagenes.CargarFotoArtista(activity, cantante1, cantante1_foto);
            _Aux_Imagenes.CargarFotoArtista(activity, cantante2, cantante2_foto);
        } catch (Exception ex) { ex.printStackTrace(); }

        try
        {
            // Same checks for team 2, read from participantes.get(1) and filling the third and
            // fourth slots.
            if (batalla.participantes.size() > 1 && batalla.participantes.get(1).artistas.size() > 0 && batalla.participantes.get(1).artistas.get(0).getIdArtista() > 0)
            {
                cantante3.setIdArtista(batalla.participantes.get(1).artistas.get(0).getIdArtista());
                cantante3.nombre_artistico = batalla.participantes.get(1).artistas.get(0).nombre_artistico;
                cantante3.nacionalidad = batalla.participantes.get(1).artistas.get(0).nacionalidad;
                cantante3_nombre.setText(batalla.participantes.get(1).artistas.get(0).nombre_artistico);
                cantante3_nombre.setTypeface(michelangelo);
                _Aux_Imagenes.CargarFotoPais(activity, batalla.participantes.get(1).artistas.get(0).nacionalidad, pais3);

                cantante4.setIdArtista(batalla.participantes.get(1).artistas.get(1).getIdArtista());
                cantante4.nombre_artistico = batalla.participantes.get(1).artistas.get(1).nombre_artistico;
                cantante4.nacionalidad = batalla.participantes.get(1).artistas.get(1).nacionalidad;
                cantante4_nombre.setText(cantante4.nombre_artistico);
                cantante4_nombre.setTypeface(michelangelo);
                _Aux_Imagenes.CargarFotoPais(activity, cantante4.nacionalidad, pais4);
            }
            else
            {
                // Hides team 2's labels, flags and pick button, plus the random button, when team
                // 2 is absent.
                pais3.setVisibility(View.GONE);
                cantante3_nombre.setVisibility(View.GONE);
                pais4.setVisibility(View.GONE);
                cantante4_nombre.setVisibility(View.GONE);

                ganador_2.setVisibility(View.GONE);
                ganador_random.setVisibility(View.GONE);
            }

            _Aux_Imagenes.CargarFotoArtista(activity, cantante3, cantante3_foto);
            _Aux_Imagenes.CargarFotoArtista(activity, cantante4, cantante4_foto);
        } catch (Exception ex) { ex.printStackTrace(); }


        //GANADOR CANTANTE
        try{ elige_ganador.setTypeface(coffee); }
        catch (Exception ex) { ex.printStackTrace(); }

        try
        {
            ganador_1.setTypeface(hardcore_poster);
            ganador_2.setTypeface(hardcore_poster);

            // An existing winner is matched through its first artist against cantante1 and
            // cantante3, the leading artists of the two teams.
            if (batalla.ganador.artistas.size() > 0 && batalla.ganador.artistas.get(0).getIdArtista() > 0)
            {
                if (batalla.ganador.artistas.get(0).getIdArtista() == cantante1.getIdArtista())
                {
                    ganador_1.setEnabled(true);
                    ganador_2.setEnabled(false);
                    ganador_random.setEnabled(false);
                }
                if (batalla.ganador.artistas.get(0).getIdArtista() == cantante3.getIdArtista())
                {
                    ganador_1.setEnabled(false);
                    ganador_2.setEnabled(true);
                    ganador_random.setEnabled(false);
                }
            }

            // Click handlers work as in the 1 vs 1 binder: the chosen team becomes ganador and
            // Elegir_Ganador forwards it.
            ganador_1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ganador_1.setEnabled(true);
                    ganador_2.setEnabled(false);
                    ganador_random.setEnabled(false);

                    batalla.ganador = batalla.participantes.get(0);
                    Elegir_Ganador(batalla);
                }
            });
            ganador_2.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ganador_1.setEnabled(false);
                    ganador_2.setEnabled(true);
                    ganador_random.setEnabled(false);

                    batalla.ganador = batalla.participantes.get(1);
                    Elegir_Ganador(batalla);
                }
            });

            ganador_random.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Same coin flip as the 1 vs 1 binder: 1 picks team 1, 2 picks team 2.
                    int opcion = (int) (Math.random() * 2 + 1);

                    if (opcion == 1)
                    {
                        ganador_1.setEnabled(true);
                        ganador_2.setEnabled(false);

                        batalla.ganador = batalla.participantes.get(0);
                    }
                    else
                    {
                        ganador_1.setEnabled(false);
                        ganador_2.setEnabled(true);

                        batalla.ganador = batalla.participantes.get(1);
                    }
                    ganador_random.setEnabled(false);

                    Elegir_Ganador(batalla);
                }
            });
        }
        catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * 3 vs 3 variant: three artists per team, sides from participantes.get(0) and get(1). Like
     * the others, it checks that a team has artists. An empty group (a bye) therefore takes the
     * else branch and hides its side.
     */
    public static void Cargar_Interfaz_Video_3vs3(final Batalla_Simulacion batalla,
                                                  final CircleImageView cantante1_foto,
                                                  final CircleImageView cantante2_foto,
                                                  final CircleImageView cantante3_foto,
                                                  final CircleImageView pais1,
                                                  final CircleImageView pais2,
                                                  final CircleImageView pais3,
                                                  final CircleImageView cantante4_foto,
                                                  final CircleImageView cantante5_foto,
                                                  final CircleImageView cantante6_foto,
                                                  final CircleImageView pais4,
                                                  final CircleImageView pais5,
                                                  final CircleImageView pais6,
                                                  final TextView cantante1_nombre,
                                                  final TextView cantante2_nombre,
                                                  final TextView cantante3_nombre,
                                                  final TextView elige_ganador,
                                                  final TextView cantante4_nombre,
                                                  final TextView cantante5_nombre,
                                                  final TextView cantante6_nombre,
                                                  final Button ganador_1,
                                                  final Button ganador_2,
                                                  final ImageView ganador_random)
    {

        // Six local copies, three per team; team 1 fills slots one to three and team 2 slots four
        // to six.
        final Artista cantante1 = new Artista();
        final Artista cantante2 = new Artista();
        final Artista cantante3 = new Artista();
        final Artista cantante4 = new Artista();
        final Artista cantante5 = new Artista();
        final Artista cantante6 = new Artista();
        try {
            // Only the first artist is checked, so a team with fewer than three artists throws at
            // get(1) or get(2), and the catch skips the remaining labels and all three photo loads
            // for this side.
            if (batalla.participantes.size() > 0 && batalla.participantes.get(0).artistas.size() > 0 && batalla.participantes.get(0).artistas.get(0).getIdArtista() > 0) {
                cantante1.setIdArtista(batalla.participantes.get(0).artistas.get(0).getIdArtista());
                cantante1.nombre_artistico = batalla.participantes.get(0).artistas.get(0).nombre_artistico;
                cantante1.nacionalidad = batalla.participantes.get(0).artistas.get(0).nacionalidad;
                cantante1_nombre.setText(cantante1.nombre_artistico);
                cantante1_nombre.setTypeface(michelangelo);
                _Aux_Imagenes.CargarFotoPais(activity, cantante1.nacionalidad, pais1);

                cantante2.setIdArtista(batalla.participantes.get(0).artistas.get(1).getIdArtista());
                cantante2.nombre_artistico = batalla.participantes.get(0).artistas.get(1).nombre_artistico;
                cantante2.nacionalidad = batalla.participantes.get(0).artistas.get(1).nacionalidad;
                cantante2_nombre.setText(cantante2.nombre_artistico);
                cantante2_nombre.setTypeface(michelangelo);
                _Aux_Imagenes.CargarFotoPais(activity, cantante2.nacionalidad, pais2);

                cantante3.setIdArtista(batalla.participantes.get(0).artistas.get(2).getIdArtista());
                cantante3.nombre_artistico = batalla.participantes.get(0).artistas.get(2).nombre_artistico;
                cantante3.nacionalidad = batalla.participantes.get(0).artistas.get(2).nacionalidad;
                cantante3_nombre.setText(cantante3.nombre_artistico);
                cantante3_nombre.setTypeface(michelangelo);
                _Aux_Imagenes.CargarFotoPais(activity, cantante3.nacionalidad, pais3);
            }
            else
            {
                // Hides every slot of team 1, its pick button and the random button.
                pais1.setVisibility(View.GONE);
                cantante1_nombre.setVisibility(View.GONE);
                pais2.setVisibility(View.GONE);
                cantante2_nombre.setVisibility(View.GONE);
                pais3.setVisibility(View.GONE);
                cantante3_nombre.setVisibility(View.GONE);

                ganador_1.setVisibility(View.GONE);
                ganador_random.setVisibility(View.GONE);
            }

            _Aux_Imagenes.CargarFotoArtista(activity, cantante1, cantante1_foto);
            _Aux_Imagenes.CargarFotoArtista(activity, cantante2, cantante2_foto);
            _Aux_Imagenes.CargarFotoArtista(activity, cantante3, cantante3_foto);
        } catch (Exception ex) { ex.printStackTrace(); }

        try
        {
            // Team 2 uses the same checks and fills slots four to six from participantes.get(1).
            if (batalla.participantes.size() > 1 && batalla.participantes.get(1).artistas.size() > 0 && batalla.participantes.get(1).artistas.get(0).getIdArtista() > 0)
            {
                cantante4.setIdArtista(batalla.participantes.get(1).artistas.get(0).getIdArtista());
                cantante4.nombre_artistico = batalla.participantes.get(1).artistas.get(0).nombre_artistico;
                cantante4.nacionalidad = batalla.participantes.get(1).artistas.get(0).nacionalidad;
                cantante4_nombre.setText(cantante4.nombre_artistico);
                cantante4_nombre.setTypeface(michelangelo);
                _Aux_Imagenes.CargarFotoPais(activity, cantante4.nacionalidad, pais4);

                cantante5.setIdArtista(batalla.participantes.get(1).artistas.get(1).getIdArtista());
                cantante5.nombre_artistico = batalla.participantes.get(1).artistas.get(1).nombre_artistico;
                cantante5.nacionalidad = batalla.participantes.get(1).artistas.get(1).nacionalidad;
                cantante5_nombre.setText(cantante5.nombre_artistico);
                cantante5_nombre.setTypeface(michelangelo);
                _Aux_Imagenes.CargarFotoPais(activity, cantante5.nacionalidad, pais5);

                cantante6.setIdArtista(batalla.participantes.get(1).artistas.get(2).getIdArtista());
                cantante6.nombre_artistico = batalla.participantes.get(1).artistas.get(2).nombre_artistico;
                cantante6.nacionalidad = batalla.participantes.get(1).artistas.get(2).nacionalidad;
                cantante6_nombre.setText(cantante6.nombre_artistico);
                cantante6_nombre.setTypeface(michelangelo);
                _Aux_Imagenes.CargarFotoPais(activity, cantante6.nacionalidad, pais6);
            }
            else
            {
                // Hides every slot of team 2, its pick button and the random button.
                pais4.setVisibility(View.GONE);
                cantante4_nombre.setVisibility(View.GONE);
                pais5.setVisibility(View.GONE);
                cantante5_nombre.setVisibility(View.GONE);
                pais6.setVisibility(View.GONE);
                cantante6_nombre.setVisibility(View.GONE);

                ganador_2.setVisibility(View.GONE);
                ganador_random.setVisibility(View.GONE);
            }

            _Aux_Imagenes.CargarFotoArtista(activity, cantante4, cantante4_foto);
            _Aux_Imagenes.CargarFotoArtista(activity, cantante5, cantante5_foto);
            _Aux_Imagenes.CargarFotoArtista(activity, cantante6, cantante6_foto);
        }
        catch (Exception ex) { ex.printStackTrace(); }


        //GANADOR CANTANTE
        try{ elige_ganador.setTypeface(coffee); }
        catch (Exception ex) { ex.printStackTrace(); }

        try
        {
            ganador_1.setTypeface(hardcore_poster);
            ganador_2.setTypeface(hardcore_poster);

            // The winner is matched by first artist against cantante1 and cantante4, the leading
            // artist of each team.
            if (batalla.ganador.artistas.size() > 0 && batalla.ganador.artistas.get(0).getIdArtista() > 0)
            {
                if (batalla.ganador.artistas.get(0).getIdArtista() == cantante1.getIdArtista())
                {
                    ganador_1.setEnabled(true);
                    ganador_2.setEnabled(false);
                    ganador_random.setEnabled(false);
                }
                if (batalla.ganador.artistas.get(0).getIdArtista() == cantante4.getIdArtista())
                {
                    ganador_1.setEnabled(false);
                    ganador_2.setEnabled(true);
                    ganador_random.setEnabled(false);
                }
            }

            // Pick handlers behave as in the other two binders.
            ganador_1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ganador_1.setEnabled(true);
                    ganador_2.setEnabled(false);
                    ganador_random.setEnabled(false);

                    batalla.ganador = batalla.participantes.get(0);
                    Elegir_Ganador(batalla);
                }
            });
            ganador_2.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ganador_1.setEnabled(false);
                    ganador_2.setEnabled(true);
                    ganador_random.setEnabled(false);

                    batalla.ganador = batalla.participantes.get(1);
                    Elegir_Ganador(batalla);
                }
            });

            ganador_random.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Coin flip: 1 gives team 1, 2 gives team 2.
                    int opcion = (int) (Math.random() * 2 + 1);

                    if (opcion == 1)
                    {
                        ganador_1.setEnabled(true);
                        ganador_2.setEnabled(false);

                        batalla.ganador = batalla.participantes.get(0);
                    }
                    else
                    {
                        ganador_1.setEnabled(false);
                        ganador_2.setEnabled(true);

                        batalla.ganador = batalla.participantes.get(1);
                    }
                    ganador_random.setEnabled(false);

                    Elegir_Ganador(batalla);
                }
            });
        }
        catch (Exception ex) { ex.printStackTrace(); }
    }


    /**
     * Moves a battle's winner into the battle it feeds: ids 2k and 2k+1 feed battle k, so the
     * winner of 9 goes to 4, the winner of 4 to 2 and the winner of 2 to the final, 1. For ids 2
     * to 31 the if chain below gives the same target as idBatalla / 2.
     */
    public static void Elegir_Ganador(Batalla_Simulacion batalla)
    {
        try
        {
            // Default target for ids outside 2 to 31, such as the final and the third-place battle
            // 1000; it is not in batallas, so a winner added to it is not shown anywhere.
            Batalla_Simulacion batalla_new = new Batalla_Simulacion();
            if(batalla.idBatalla == 2 || batalla.idBatalla == 3)
            {
                batalla_new = batalla_simulacion(1);
            }
            if(batalla.idBatalla == 4 || batalla.idBatalla == 5)
            {
                batalla_new = batalla_simulacion(2);
            }
            if(batalla.idBatalla == 6 || batalla.idBatalla == 7)
            {
                batalla_new = batalla_simulacion(3);
            }
            if(batalla.idBatalla == 8 || batalla.idBatalla == 9)
            {
                batalla_new = batalla_simulacion(4);
            }
            if(batalla.idBatalla == 10 || batalla.idBatalla == 11)
            {
                batalla_new = batalla_simulacion(5);
            }
            if(batalla.idBatalla == 12 || batalla.idBatalla == 13)
            {
                batalla_new = batalla_simulacion(6);
            }
            if(batalla.idBatalla == 14 || batalla.idBatalla == 15)
            {
                batalla_new = batalla_simulacion(7);
            }
            if(batalla.idBatalla == 16 || batalla.idBatalla == 17)
            {
                batalla_new = batalla_simulacion(8);
            }
            if(batalla.idBatalla == 18 || batalla.idBatalla == 19)
            {
                batalla_new = batalla_simulacion(9);
            }
            if(batalla.idBatalla == 20 || batalla.idBatalla == 21)
            {
                batalla_new = batalla_simulacion(10);
            }
            if(batalla.idBatalla == 22 || batalla.idBatalla == 23)
            {
                batalla_new = batalla_simulacion(11);
            }
            if(batalla.idBatalla == 24 || batalla.idBatalla == 25)
            {
                batalla_new = batalla_simulacion(12);
            }
            if(batalla.idBatalla == 26 || batalla.idBatalla == 27)
            {
                batalla_new = batalla_simulacion(13);
            }
            if(batalla.idBatalla == 28 || batalla.idBatalla == 29)
            {
                batalla_new = batalla_simulacion(14);
            }
            if(batalla.idBatalla == 30 || batalla.idBatalla == 31)
            {
                batalla_new = batalla_simulacion(15);
            }


            // Redraws the list so the pick buttons reflect the new winner; the winner is added to
            // the next battle within this same call.
            adapter.notifyDataSetChanged();

            // contains compares by identity because GrupoArtistas keeps Object.equals; a team
            // already moved up is not added twice, so the losers step below also runs only the
            // first time a given team is moved from a semifinal.
            if(!batalla_new.participantes.contains(batalla.ganador))
            {
                // Appends, so in the next battle side 1 is the team from whichever feeding battle
                // was decided first.
                batalla_new.participantes.add(batalla.ganador);
                // Only a semifinal, battle 2 or 3, sends its losers to the third-place battle
                // 1000; perdedores returns every team of the battle except the winner.
                if(batalla.idBatalla == 2 || batalla.idBatalla == 3)
                {
                    batalla_simulacion(1000).participantes.addAll(batalla.perdedores());
                }
            }

        } catch (Exception ex) { ex.printStackTrace(); }
    }
    /**
     * Linear search of batallas by id; when nothing matches it returns a new Batalla_Simulacion
     * that is not in the list, so callers never get null but changes to that object are not shown.
     */
    private static Batalla_Simulacion batalla_simulacion(int idBatalla)
    {
        try
        {
            for(Batalla_Simulacion batalla_simulacion : batallas)
            {
                if(batalla_simulacion.idBatalla == idBatalla)
                {
                    return batalla_simulacion;
                }
            }
        } catch (Exception ex) { ex.printStackTrace(); }
        return new Batalla_Simulacion();
    }

    /**
     * Rebinds the draw dialog's list to batallasSortearBatallas with a new adapter;
     * listViewSortearBatallas has to be assigned by the dialog first.
     */
    public static void ActualizarListaBatallasSorteadas()
    {
        try
        {
            final AdapterBatallas adapterBatallas = AdapterBatallas.AdapterBatallas_Batallas(activity, batallasSortearBatallas);
            listViewSortearBatallas.setAdapter(adapterBatallas);
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Rebuilds disponibles in place with every artist of the simulation's teams who is in neither
     * group being built and not already in a battle of batallas.
     */
    private static void InicializarArtistasDisponibles(ArrayList<Artista> grupo1, ArrayList<Artista> grupo2)
    {
        try
        {
            disponibles.clear();

            // Flattens every team of every listed battle into one list for the exclusion test
            // below.
            ArrayList<Artista> artistas_participantes = new ArrayList<>();
            for(Batalla_Simulacion batalla_simulacion : batallas)
            {
                for(GrupoArtistas grupoArtistas : batalla_simulacion.participantes)
                {
                    artistas_participantes.addAll(grupoArtistas.artistas);
                }
            }

            // Candidates come from edicion_simulacion.participantes, so after
            // GenerarBatallasRestantes has run they are the drawn and remaining teams; empty
            // padding groups contribute no artists.
            for(GrupoArtistas grupoArtistas1 : edicion_simulacion.participantes)
            {
                for (Artista artista : grupoArtistas1.artistas)
                {
                    if ((!grupo1.contains(artista)) && (!grupo2.contains(artista)) && !artistas_participantes.contains(artista))
                    {
                        disponibles.add(artista);
                    }
                }
            }

        } catch (Exception ex) { ex.printStackTrace(); }
    }
    /**
     * Refreshes the whole picker: recomputes disponibles, then gives both autocomplete fields a
     * new adapter over it and both grids a new adapter over their own group.
     */
    private static void CargarInterfaces(ArrayList<Artista> grupo_1, ArrayList<Artista> grupo_2,
                                         AutoCompleteTextView grupo_1_text, AutoCompleteTextView grupo_2_text,
                                         GridView grupo_1_gridview, GridView grupo_2_gridview)
    {
        // Has to come first, because the adapters created below read disponibles as it stands at
        // that moment.
        InicializarArtistasDisponibles(grupo_1, grupo_2);

        try
        {
            grupo_1_text.setAdapter(new ArtistasCustomAdapter(activity, R.layout.item_artista_competicion_favorito, disponibles));
            grupo_1_gridview.setAdapter(new AdapterArtistaParticipantes(activity, grupo_1));
            // Sets the grid's height from its children through Utility, with 66 passed as given.
            Utility.setGridViewHeightBasedOnChildren(grupo_1_gridview, activity, 66);

            grupo_2_text.setAdapter(new ArtistasCustomAdapter(activity, R.layout.item_artista_competicion_favorito, disponibles));
            grupo_2_gridview.setAdapter(new AdapterArtistaParticipantes(activity, grupo_2));
            Utility.setGridViewHeightBasedOnChildren(grupo_2_gridview, activity, 66);
        } catch (Exception ex) { ex.printStackTrace(); }
    }


    /**
     * One entry of the battles list: either a round header, with a negative idBatalla and nothing
     * else set, or a bracket battle whose participantes start empty and are filled from
     * participantes_posibles or from the winners of earlier battles.
     */
    private static class Batalla_Simulacion
    {
        /**
         * Teams actually in this battle, side 1 at index 0 and side 2 at index 1; getView aliases
         * it to participantes_posibles for first-round battles, while Elegir_Ganador appends
         * winners for later rounds.
         */
        public ArrayList<GrupoArtistas> participantes = new ArrayList<>();
        /**
         * Slice of the padded team list whose winner can reach this battle; a first-round battle
         * has exactly two, later rounds have more.
         */
        public ArrayList<GrupoArtistas> participantes_posibles = new ArrayList<>();
        /**
         * Starts as an empty group, which the binders and edicion() treat as undecided because it
         * holds no artists.
         */
        public GrupoArtistas ganador = new GrupoArtistas();
        /**
         * Stage number: 1 final, 2 semifinal, 3 quarter-final, 4 round of 16, 5 round of 32 and 6
         * third place; headers keep 0.
         */
        public int ronda = 0;
        /**
         * Negative on headers, where its absolute value picks the label; 1 to 31 number the
         * bracket so that battle k is fed by 2k and 2k+1; 1000 is the third-place battle.
         */
        public int idBatalla = 0;


        /**
         * Label for a header or battle row: headers use the absolute value of their negative id,
         * battles use ronda, so header -6 and battle 1000, whose ronda is 6, both get the
         * third-place label.
         */
        public String rondaEscrito()
        {
            try
            {
                int id_batalla_buscar = ronda;
                if(idBatalla < 0)
                    id_batalla_buscar = idBatalla;

                if(id_batalla_buscar < 0)
                    id_batalla_buscar = id_batalla_buscar * -1;

                switch (id_batalla_buscar)
                {
                    case 5: return "Dieciseisavos";
                    case 4: return "Octavos";
                    case 3: return "Cuartos";
                    case 2: return "Semifinal";
                    case 6: return "3º y 4º puesto";
                    case 7: return "5º puesto";
                    case 8: return "Ronda de 24";
                    case 1: return "Final";
                }
                // Codes outside the switch, such as the ronda 0 of an entry with no stage, fall
                // through to the not-found text with the number appended.
                return "No se ha encontrado: " + id_batalla_buscar;
            } catch (Exception ex) { ex.printStackTrace(); }
            return "";
        }

        /**
         * Copies participantes and removes ganador from the copy, matching by identity since
         * GrupoArtistas does not override equals; with teams A and B and winner B the result is
         * [A], and if ganador is not in the list nothing is removed.
         */
        public ArrayList<GrupoArtistas> perdedores()
        {
            ArrayList<GrupoArtistas> return_val = new ArrayList<>();
            return_val.addAll(participantes);
            return_val.remove(ganador);
            return return_val;
        }

        /**
         * True when any artist of the given team already appears in this battle; an empty team
         * returns false because the loop never runs.
         */
        public boolean participa(GrupoArtistas artistas_ver)
        {
            ArrayList<Artista> artistas = artistas_participantes();
            try {
                for (Artista artista_ver : artistas_ver.artistas) {
                    if (artistas.contains(artista_ver))
                        return true;
                }
            } catch (Exception ex) { ex.printStackTrace(); }
            return false;
        }

        /**
         * Flattens the artists of every team in this battle into one new list.
         */
        public ArrayList<Artista> artistas_participantes()
        {
            ArrayList<Artista> artistas = new ArrayList<>();
            try
            {
                for(GrupoArtistas grupoArtistas : participantes)
                    artistas.addAll(grupoArtistas.artistas);
            } catch (Exception ex) { ex.printStackTrace(); }
            return artistas;
        }
    }


    /**
     * Builds and exports the bracket for a run: SimularCuadro makes a random bracket from
     * participantes, GenerarBatallasRestantes makes one seeded by the drawn battles, and edicion()
     * exports the decided battles; all three write the static batallas or edicion_generada rather
     * than fields of their own.
     */
    private static class Edicion_Simulacion
    {
        /**
         * Teams the bracket is built from; onCreate fills it with the grouped participants,
         * SimularCuadro pads it with empty groups and GenerarBatallasRestantes replaces it.
         */
        public ArrayList<GrupoArtistas> participantes = new ArrayList<>();
        /**
         * Unpadded copy of the teams made in onCreate; GenerarBatallasRestantes reads it to find
         * the teams not in any drawn battle.
         */
        public ArrayList<GrupoArtistas> participantesLag = new ArrayList<>();
        /**
         * Number of rounds, 2 to 5 as set by the size branches; each level of battles below is
         * added when ronda_maxima is at least that level's ronda.
         */
        public int ronda_maxima = 0;


        /**
         * Seeds the bracket with the battles drawn by the user: each drawn battle becomes two
         * adjacent teams at the front of participantes, the remaining teams follow in random
         * order, and empty groups pad the total up to the next of 4, 8, 16 or 32.
         */
        public void GenerarBatallasRestantes()
        {
            try
            {
                // Replaced rather than cleared, so the teams from onCreate survive untouched in
                // participantesLag.
                participantes = new ArrayList<>();
                for(Batalla batalla : batallasSortearBatallas )
                {
                    // Splits the drawn artists at the half: in 2 vs 2, [a, b, c, d] gives teams
                    // [a, b] and [c, d]. The split relies on both sides having the same size;
                    // sides of 2 and 1 give [a] and [b, c].
                    int inicio_fin = batalla.participantes.size() / 2;
                    GrupoArtistas grupoArtistas1 = new GrupoArtistas();
                    grupoArtistas1.artistas.addAll(batalla.participantes.subList(0, inicio_fin));
                    GrupoArtistas grupoArtistas2 = new GrupoArtistas();
                    grupoArtistas2.artistas.addAll(batalla.participantes.subList(inicio_fin, batalla.participantes.size()));
                    participantes.add(grupoArtistas1);
                    participantes.add(grupoArtistas2);
                }
                // Collects original teams not matched by any drawn team; son_iguales checks that
                // every artist of the original team is in the drawn one.
                ArrayList<GrupoArtistas> participantes_quedan = new ArrayList<>();
                for(GrupoArtistas grupoArtistas : participantesLag)
                {
                    boolean anadir = true;
                    for(GrupoArtistas grupoArtistasParticipantes : participantes)
                    {
                        if(grupoArtistasParticipantes.son_iguales(grupoArtistas))
                        {
                            anadir = false;
                            break;
                        }
                    }

                    if(anadir)
                        participantes_quedan.add(grupoArtistas);
                }

                // Only the undrawn teams are shuffled, so the drawn pairs keep their places at the
                // front and meet each other in the first round.
                Collections.shuffle(participantes_quedan);

                // Old battles and picks are discarded before the new bracket is added.
                batallas.clear();

                //CALCULAMOS RONDAS MÁXIMAS Y AÑADIMOS LO NECESARIO
                if(participantes.size() + participantes_quedan.size() > 32)
                {
                    // Above 32 teams everything is appended and only the first 32 kept; the drawn
                    // pairs sit at the front, so they are kept before any undrawn team.
                    ronda_maxima = 5;
                    participantes.addAll(participantes_quedan);
                    ArrayList<GrupoArtistas> grupos = new ArrayList<>();
                    grupos.addAll(participantes.subList(0, 32));
                    participantes = grupos;
                }
                else if(participantes.size() + participantes_quedan.size() > 16)
                {
                    ronda_maxima = 5;

                    // Pads with empty groups up to 32; with 20 teams, i runs from 20 to 31 and
                    // adds 12, and the shuffle then spreads these byes among the undrawn teams,
                    // which all come after the drawn pairs.
                    for (int i = participantes.size() + participantes_quedan.size(); i < 32; i++)
                    {
                        participantes_quedan.add(new GrupoArtistas());
                    }
                    Collections.shuffle(participantes_quedan);
                    participantes.addAll(participantes_quedan);
                }
                else if(participantes.size() + participantes_quedan.size() > 8)
                {
                    ronda_maxima = 4;

                    // With 10 teams, two drawn and eight undrawn, six empty groups are added to
                    // reach 16, giving four rounds; the drawn pair fills slots 0 and 1 and
                    // therefore battle 8.
                    for (int i = participantes.size() + participantes_quedan.size(); i < 16; i++)
                    {
                        participantes_quedan.add(new GrupoArtistas());
                    }

                    Collections.shuffle(participantes_quedan);
                    participantes.addAll(participantes_quedan);
                }
                else if(participantes.size() + participantes_quedan.size() > 4)
                {
                    ronda_maxima = 3;

                    for (int i = participantes.size() + participantes_quedan.size(); i < 8; i++)
                    {
                        participantes_quedan.add(new GrupoArtistas());
                    }

                    Collections.shuffle(participantes_quedan);
                    participantes.addAll(participantes_quedan);
                }
                else if(participantes.size() + participantes_quedan.size() > 2)
                {
                    ronda_maxima = 2;

                    for (int i = participantes.size() + participantes_quedan.size(); i < 4; i++)
                    {
                        participantes_quedan.add(new GrupoArtistas());
                    }

                    Collections.shuffle(participantes_quedan);
                    participantes.addAll(participantes_quedan);
                }

                // Every bracket gets a header and a final; the final lists all teams as possible,
                // so its two sides come only from Elegir_Ganador.
                if(ronda_maxima >= 1)
                {
                    Batalla_Simulacion batalla_cuadaro = new Batalla_Simulacion();
                    batalla_cuadaro.idBatalla = -1;
                    batallas.add(batalla_cuadaro);
                    //LA BATALLA DE FINAL ES LA 1
                    Batalla_Simulacion batallaFinal = new Batalla_Simulacion();
                    batallaFinal.idBatalla = 1;
                    batallaFinal.ronda = 1;
                    batallaFinal.participantes_posibles.addAll(participantes);
                    batallas.add(batallaFinal);
                }

                if(ronda_maxima >= 2)
                {
                    for (int i = participantes.size(); i < 4; i++)
                    {
                        participantes.add(new GrupoArtistas());
                    }
                    Batalla_Simulacion batalla_cuadaro = new Batalla_Simulacion();
                    // Headers are placed before the battles they label, so the list reads final,
                    // third place, semifinals and then the earlier rounds, from the last round
                    // back to the first.
                    batalla_cuadaro.idBatalla = -6;
                    batallas.add(batalla_cuadaro);
                    //LA BATALLA DE TERCER-CUARTO ES LA 1000
                    Batalla_Simulacion Batalla_1000 = new Batalla_Simulacion();
                    // Third-place battle: id 1000 lies outside the 2k, 2k+1 numbering, so no
                    // winner is forwarded from it, and it receives the semifinal losers instead.
                    Batalla_1000.idBatalla = 1000;
                    Batalla_1000.ronda = 6;
                    Batalla_1000.participantes_posibles.addAll(participantes);
                    batallas.add(Batalla_1000);

                    batalla_cuadaro = new Batalla_Simulacion();
                    batalla_cuadaro.idBatalla = -2;
                    batallas.add(batalla_cuadaro);
                    //LAS BATALLAS DE SEMIFINAL SON LAS 2-3
                    Batalla_Simulacion Batalla2 = new Batalla_Simulacion();
                    Batalla2.idBatalla = 2;
                    Batalla2.ronda = 2;
                    // Each semifinal may be reached by one half of the teams; with 8 teams, battle
                    // 2 takes slots 0 to 3 and battle 3 slots 4 to 7.
                    Batalla2.participantes_posibles.addAll(participantes.subList(0, participantes.size() / 2));
                    batallas.add(Batalla2);
                    Batalla_Simulacion Batalla3 = new Batalla_Simulacion();
                    Batalla3.idBatalla = 3;
                    Batalla3.ronda = 2;
                    Batalla3.participantes_posibles.addAll(participantes.subList(participantes.size() / 2, participantes.size()));
                    batallas.add(Batalla3);
                }
                if(ronda_maxima >= 3)
                {
                    Batalla_Simulacion batalla_cuadaro = new Batalla_Simulacion();
                    batalla_cuadaro.idBatalla = -3;
                    batallas.add(batalla_cuadaro);
                    for(int i = participantes.size(); i < 8; i++)
                    {
                        participantes.add(new GrupoArtistas());
                    }
                    //LAS BATALLAS DE CUARTOS SON LAS 4-5-6-7
                    int division = participantes.size() / 4;
                    // division is the slice width per quarter-final; with 8 teams it is 2, so
                    // battles 4 to 7 take slots 0-1, 2-3, 4-5 and 6-7 and are first-round battles,
                    // while with 16 teams it is 4.
                    Batalla_Simulacion Batalla4 = new Batalla_Simulacion();
                    Batalla4.idBatalla = 4;
                    Batalla4.ronda = 3;
                    Batalla4.participantes_posibles.addAll(participantes.subList(0, division));
                    batallas.add(Batalla4);
                    Batalla_Simulacion Batalla5 = new Batalla_Simulacion();
                    Batalla5.idBatalla = 5;
                    Batalla5.ronda = 3;
                    Batalla5.participantes_posibles.addAll(participantes.subList(division, division*2));
                    batallas.add(Batalla5);
                    Batalla_Simulacion Batalla6 = new Batalla_Simulacion();
                    Batalla6.idBatalla = 6;
                    Batalla6.ronda = 3;
                    Batalla6.participantes_posibles.addAll(participantes.subList(division*2, division*3));
                    batallas.add(Batalla6);
                    Batalla_Simulacion Batalla7 = new Batalla_Simulacion();
                    Batalla7.idBatalla = 7;
                    Batalla7.ronda = 3;
                    Batalla7.participantes_posibles.addAll(participantes.subList(division*3, participantes.size()));
                    batallas.add(Batalla7);
                }
                if(ronda_maxima >= 4)
                {
                    Batalla_Simulacion batalla_cuadaro = new Batalla_Simulacion();
                    batalla_cuadaro.idBatalla = -4;
                    batallas.add(batalla_cuadaro);
                    for(int i = participantes.size(); i < 16; i++)
                    {
                        participantes.add(new GrupoArtistas());
                    }
                    //LAS BATALLAS DE OCTAVOS SON LAS 8-9-10-11-12-13-14-15
                    int division = participantes.size() / 8;
                    // Round-of-16 slices use size / 8, giving 2 slots per battle at 16 teams and 4
                    // at 32.
                    Batalla_Simulacion Batalla8 = new Batalla_Simulacion();
                    Batalla8.idBatalla = 8;
                    Batalla8.ronda = 4;
                    Batalla8.participantes_posibles.addAll(participantes.subList(0, division));
                    batallas.add(Batalla8);
                    Batalla_Simulacion Batalla9 = new Batalla_Simulacion();
                    Batalla9.idBatalla = 9;
                    Batalla9.ronda = 4;
                    Batalla9.participantes_posibles.addAll(participantes.subList(division, division*2));
                    batallas.add(Batalla9);
                    Batalla_Simulacion Batalla10 = new Batalla_Simulacion();
                    Batalla10.idBatalla = 10;
                    Batalla10.ronda = 4;
                    Batalla10.participantes_posibles.addAll(participantes.subList(division*2, division*3));
                    batallas.add(Batalla10);
                    Batalla_Simulacion Batalla11 = new Batalla_Simulacion();
                    Batalla11.idBatalla = 11;
                    Batalla11.ronda = 4;
                    Batalla11.participantes_posibles.addAll(participantes.subList(division*3, division*4));
                    batallas.add(Batalla11);
                    Batalla_Simulacion Batalla12 = new Batalla_Simulacion();
                    Batalla12.idBatalla = 12;
                    Batalla12.ronda = 4;
                    Batalla12.participantes_posibles.addAll(participantes.subList(division*4, division*5));
                    batallas.add(Batalla12);
                    Batalla_Simulacion Batalla13 = new Batalla_Simulacion();
                    Batalla13.idBatalla = 13;
                    Batalla13.ronda = 4;
                    Batalla13.participantes_posibles.addAll(participantes.subList(division*5, division*6));
                    batallas.add(Batalla13);
                    Batalla_Simulacion Batalla14 = new Batalla_Simulacion();
                    Batalla14.idBatalla = 14;
                    Batalla14.ronda = 4;
                    Batalla14.participantes_posibles.addAll(participantes.subList(division*6, division*7));
                    batallas.add(Batalla14);
                    Batalla_Simulacion Batalla15 = new Batalla_Simulacion();
                    Batalla15.idBatalla = 15;
                    Batalla15.ronda = 4;
                    Batalla15.participantes_posibles.addAll(participantes.subList(division*7, participantes.size()));
                    batallas.add(Batalla15);

                }
                if(ronda_maxima >= 5)
                {
                    Batalla_Simulacion batalla_cuadaro = new Batalla_Simulacion();
                    batalla_cuadaro.idBatalla = -5;
                    batallas.add(batalla_cuadaro);
                    for(int i = participantes.size(); i < 32; i++)
                    {
                        participantes.add(new GrupoArtistas());
                    }
                    //LAS BATALLAS DE DIECISEISAVOS SON DE LA 16 A LA 31
                    int division = participantes.size() / 16;
                    // With 32 teams division is 2, so battles 16 to 31 form the first round, each
                    // pairing two adjacent slots.
                    Batalla_Simulacion Batalla16 = new Batalla_Simulacion();
                    Batalla16.idBatalla = 16;
                    Batalla16.ronda = 5;
                    Batalla16.participantes_posibles.addAll(participantes.subList(0, division));
                    batallas.add(Batalla16);
                    Batalla_Simulacion Batalla17 = new Batalla_Simulacion();
                    Batalla17.idBatalla = 17;
                    Batalla17.ronda = 5;
                    Batalla17.participantes_posibles.addAll(participantes.subList(division, division*2));
                    batallas.add(Batalla17);
                    Batalla_Simulacion Batalla18 = new Batalla_Simulacion();
                    Batalla18.idBatalla = 18;
                    Batalla18.ronda = 5;
                    Batalla18.participantes_posibles.addAll(participantes.subList(division*2, division*3));
                    batallas.add(Batalla18);
                    Batalla_Simulacion Batalla19 = new Batalla_Simulacion();
                    Batalla19.idBatalla = 19;
                    Batalla19.ronda = 5;
                    Batalla19.participantes_posibles.addAll(participantes.subList(division*3, division*4));
                    batallas.add(Batalla19);
                    Batalla_Simulacion Batalla20 = new Batalla_Simulacion();
                    Batalla20.idBatalla = 20;
                    Batalla20.ronda = 5;
                    Batalla20.participantes_posibles.addAll(participantes.subList(division*4, division*5));
                    batallas.add(Batalla20);
                    Batalla_Simulacion Batalla21 = new Batalla_Simulacion();
                    Batalla21.idBatalla = 21;
                    Batalla21.ronda = 5;
                    Batalla21.participantes_posibles.addAll(participantes.subList(division*5, division*6));
                    batallas.add(Batalla21);
                    Batalla_Simulacion Batalla22 = new Batalla_Simulacion();
                    Batalla22.idBatalla = 22;
                    Batalla22.ronda = 5;
                    Batalla22.participantes_posibles.addAll(participantes.subList(division*6, division*7));
                    batallas.add(Batalla22);
                    Batalla_Simulacion Batalla23 = new Batalla_Simulacion();
                    Batalla23.idBatalla = 23;
                    Batalla23.ronda = 5;
                    Batalla23.participantes_posibles.addAll(participantes.subList(division*7, division*8));
                    batallas.add(Batalla23);

                    Batalla_Simulacion Batalla24 = new Batalla_Simulacion();
                    Batalla24.idBatalla = 24;
                    Batalla24.ronda = 5;
                    Batalla24.participantes_posibles.addAll(participantes.subList(division*8, division*9));
                    batallas.add(Batalla24);
                    Batalla_Simulacion Batalla25 = new Batalla_Simulacion();
                    Batalla25.idBatalla = 25;
                    Batalla25.ronda = 5;
                    Batalla25.participantes_posibles.addAll(participantes.subList(division*9, division*10));
                    batallas.add(Batalla25);
                    Batalla_Simulacion Batalla26 = new Batalla_Simulacion();
                    Batalla26.idBatalla = 26;
                    Batalla26.ronda = 5;
                    Batalla26.participantes_posibles.addAll(participantes.subList(division*10, division*11));
                    batallas.add(Batalla26);
                    Batalla_Simulacion Batalla27 = new Batalla_Simulacion();
                    Batalla27.idBatalla = 27;
                    Batalla27.ronda = 5;
                    Batalla27.participantes_posibles.addAll(participantes.subList(division*11, division*12));
                    batallas.add(Batalla27);
                    Batalla_Simulacion Batalla28 = new Batalla_Simulacion();
                    Batalla28.idBatalla = 28;
                    Batalla28.ronda = 5;
                    Batalla28.participantes_posibles.addAll(participantes.subList(division*12, division*13));
                    batallas.add(Batalla28);
                    Batalla_Simulacion Batalla29 = new Batalla_Simulacion();
                    Batalla29.idBatalla = 29;
                    Batalla29.ronda = 5;
                    Batalla29.participantes_posibles.addAll(participantes.subList(division*13, division*14));
                    batallas.add(Batalla29);
                    Batalla_Simulacion Batalla30 = new Batalla_Simulacion();
                    Batalla30.idBatalla = 30;
                    Batalla30.ronda = 5;
                    Batalla30.participantes_posibles.addAll(participantes.subList(division*14, division*15));
                    batallas.add(Batalla30);
                    Batalla_Simulacion Batalla31 = new Batalla_Simulacion();
                    Batalla31.idBatalla = 31;
                    Batalla31.ronda = 5;
                    Batalla31.participantes_posibles.addAll(participantes.subList(division*15, division*16));
                    batallas.add(Batalla31);
                }

            } catch (Exception ex) { ex.printStackTrace(); }
        }

        /**
         * Builds a fully random bracket from participantes: shuffle, cut to 32 or pad with empty
         * groups up to the next of 4, 8, 16 or 32, shuffle again, then add the same headers and
         * battles as GenerarBatallasRestantes.
         */
        public void SimularCuadro()
        {
            try
            {
                // Discards any existing battles and picks.
                batallas.clear();

                // This first shuffle decides which teams survive the cut when there are more than
                // 32.
                Collections.shuffle(participantes);

                //SI HAY MÁS DE 32 PARTICIPANTES, ENTONCES RONDA + 5
                if (participantes.size() > 32)
                {
                    // With 40 teams, the 32 at the front after the shuffle are kept and the other
                    // 8 do not play.
                    ronda_maxima = 5;
                    ArrayList<GrupoArtistas> new_participantes = new ArrayList<>();
                    new_participantes.addAll(participantes.subList(0, 32));
                    participantes = new_participantes;
                }
                //SI HAY MÁS DE 16 PARTICIPANTES, ENTONCES RONDA + 5
                else if (participantes.size() > 16)
                {
                    ronda_maxima = 5;

                    // Padding groups are empty, so in a first-round battle they act as byes whose
                    // side the row binders leave without a pick button.
                    for (int i = participantes.size(); i < 32; i++)
                    {
                        participantes.add(new GrupoArtistas());
                    }
                }
                //SI HAY MÁS DE 8 PARTICIPANTES, ENTONCES RONDA + 4
                else if (participantes.size() > 8)
                {
                    ronda_maxima = 4;

                    for (int i = participantes.size(); i < 16; i++)
                    {
                        participantes.add(new GrupoArtistas());
                    }
                }
                //SI HAY MÁS DE 4 PARTICIPANTES, ENTONCES RONDA + 3
                else if (participantes.size() > 4)
                {
                    // With 6 teams, ronda_maxima becomes 3 and two empty groups bring the total to
                    // 8.
                    ronda_maxima = 3;

                    for (int i = participantes.size(); i < 8; i++)
                    {
                        participantes.add(new GrupoArtistas());
                    }
                }
                //SI HAY MÁS DE 2 PARTICIPANTES, ENTONCES RONDA + 2
                else if (participantes.size() > 2)
                {
                    ronda_maxima = 2;

                    for (int i = participantes.size(); i < 4; i++)
                    {
                        participantes.add(new GrupoArtistas());
                    }
                }

                // The second shuffle mixes the empty groups into the field, so the byes do not all
                // land on the last slots.
                Collections.shuffle(participantes);

                //LA BATALLA DE FINAL ES LA 1
                if(ronda_maxima >= 1)
                {
                    Batalla_Simulacion batalla_cuadaro = new Batalla_Simulacion();
                    batalla_cuadaro.idBatalla = -1;
                    batallas.add(batalla_cuadaro);

                    Batalla_Simulacion batallaFinal = new Batalla_Simulacion();
                    batallaFinal.idBatalla = 1;
                    batallaFinal.ronda = 1;
                    // The final lists every team as possible, so getView never aliases it and its
                    // two sides come from the semifinal winners.
                    batallaFinal.participantes_posibles.addAll(participantes);
                    batallas.add(batallaFinal);
                }
                if(ronda_maxima >= 2)
                {
                    for (int i = participantes.size(); i < 4; i++)
                    {
                        participantes.add(new GrupoArtistas());
                    }
                    Batalla_Simulacion batalla_cuadaro = new Batalla_Simulacion();
                    batalla_cuadaro.idBatalla = -6;
                    batallas.add(batalla_cuadaro);

                    Batalla_Simulacion Batalla_1000 = new Batalla_Simulacion();
                    // Third-place battle, labelled through ronda 6; its teams are the semifinal
                    // losers added by Elegir_Ganador.
                    Batalla_1000.idBatalla = 1000;
                    Batalla_1000.ronda = 6;
                    Batalla_1000.participantes_posibles.addAll(participantes);
                    batallas.add(Batalla_1000);

                    batalla_cuadaro = new Batalla_Simulacion();
                    batalla_cuadaro.idBatalla = -2;
                    batallas.add(batalla_cuadaro);
                    //LAS BATALLAS DE SEMIFINAL SON LAS 2-3
                    Batalla_Simulacion Batalla2 = new Batalla_Simulacion();
                    Batalla2.idBatalla = 2;
                    Batalla2.ronda = 2;
                    // Semifinal halves: with 4 teams, battles 2 and 3 each get two slots and are
                    // first-round battles.
                    Batalla2.participantes_posibles.addAll(participantes.subList(0, participantes.size() / 2));
                    batallas.add(Batalla2);
                    Batalla_Simulacion Batalla3 = new Batalla_Simulacion();
                    Batalla3.idBatalla = 3;
                    Batalla3.ronda = 2;
                    Batalla3.participantes_posibles.addAll(participantes.subList(participantes.size() / 2, participantes.size()));
                    batallas.add(Batalla3);
                }
                if(ronda_maxima >= 3)
                {
                    Batalla_Simulacion batalla_cuadaro = new Batalla_Simulacion();
                    batalla_cuadaro.idBatalla = -3;
                    batallas.add(batalla_cuadaro);
                    for(int i = participantes.size(); i < 8; i++)
                    {
                        participantes.add(new GrupoArtistas());
                    }

                    // Quarter-final slice width; 8 teams give 2 slots per battle.
                    int division = participantes.size() / 4;
                    //LAS BATALLAS DE CUARTOS SON LAS 4-5-6-7
                    Batalla_Simulacion Batalla4 = new Batalla_Simulacion();
                    Batalla4.idBatalla = 4;
                    Batalla4.ronda = 3;
                    Batalla4.participantes_posibles.addAll(participantes.subList(0, division));
                    batallas.add(Batalla4);
                    Batalla_Simulacion Batalla5 = new Batalla_Simulacion();
                    Batalla5.idBatalla = 5;
                    Batalla5.ronda = 3;
                    Batalla5.participantes_posibles.addAll(participantes.subList(division, division*2));
                    batallas.add(Batalla5);
                    Batalla_Simulacion Batalla6 = new Batalla_Simulacion();
                    Batalla6.idBatalla = 6;
                    Batalla6.ronda = 3;
                    Batalla6.participantes_posibles.addAll(participantes.subList(division*2, division*3));
                    batallas.add(Batalla6);
                    Batalla_Simulacion Batalla7 = new Batalla_Simulacion();
                    Batalla7.idBatalla = 7;
                    Batalla7.ronda = 3;
                    Batalla7.participantes_posibles.addAll(participantes.subList(division*3, participantes.size()));
                    batallas.add(Batalla7);
                }
                if(ronda_maxima >= 4)
                {
                    Batalla_Simulacion batalla_cuadaro = new Batalla_Simulacion();
                    batalla_cuadaro.idBatalla = -4;
                    batallas.add(batalla_cuadaro);
                    for(int i = participantes.size(); i < 16; i++)
                    {
                        participantes.add(new GrupoArtistas());
                    }
                    //LAS BATALLAS DE OCTAVOS SON LAS 8-9-10-11-12-13-14-15
                    int division = participantes.size() / 8;
                    // Round-of-16 battles 8 to 15 take consecutive slices of size / 8.
                    Batalla_Simulacion Batalla8 = new Batalla_Simulacion();
                    Batalla8.idBatalla = 8;
                    Batalla8.ronda = 4;
                    Batalla8.participantes_posibles.addAll(participantes.subList(0, division));
                    batallas.add(Batalla8);
                    Batalla_Simulacion Batalla9 = new Batalla_Simulacion();
                    Batalla9.idBatalla = 9;
                    Batalla9.ronda = 4;
                    Batalla9.participantes_posibles.addAll(participantes.subList(division, division*2));
                    batallas.add(Batalla9);
                    Batalla_Simulacion Batalla10 = new Batalla_Simulacion();
                    Batalla10.idBatalla = 10;
                    Batalla10.ronda = 4;
                    Batalla10.participantes_posibles.addAll(participantes.subList(division*2, division*3));
                    batallas.add(Batalla10);
                    Batalla_Simulacion Batalla11 = new Batalla_Simulacion();
                    Batalla11.idBatalla = 11;
                    Batalla11.ronda = 4;
                    Batalla11.participantes_posibles.addAll(participantes.subList(division*3, division*4));
                    batallas.add(Batalla11);
                    Batalla_Simulacion Batalla12 = new Batalla_Simulacion();
                    Batalla12.idBatalla = 12;
                    Batalla12.ronda = 4;
                    Batalla12.participantes_posibles.addAll(participantes.subList(division*4, division*5));
                    batallas.add(Batalla12);
                    Batalla_Simulacion Batalla13 = new Batalla_Simulacion();
                    Batalla13.idBatalla = 13;
                    Batalla13.ronda = 4;
                    Batalla13.participantes_posibles.addAll(participantes.subList(division*5, division*6));
                    batallas.add(Batalla13);
                    Batalla_Simulacion Batalla14 = new Batalla_Simulacion();
                    Batalla14.idBatalla = 14;
                    Batalla14.ronda = 4;
                    Batalla14.participantes_posibles.addAll(participantes.subList(division*6, division*7));
                    batallas.add(Batalla14);
                    Batalla_Simulacion Batalla15 = new Batalla_Simulacion();
                    Batalla15.idBatalla = 15;
                    Batalla15.ronda = 4;
                    Batalla15.participantes_posibles.addAll(participantes.subList(division*7, participantes.size()));
                    batallas.add(Batalla15);

                }
                if(ronda_maxima >= 5)
                {
                    Batalla_Simulacion batalla_cuadaro = new Batalla_Simulacion();
                    batalla_cuadaro.idBatalla = -5;
                    batallas.add(batalla_cuadaro);
                    for(int i = participantes.size(); i < 32; i++)
                    {
                        participantes.add(new GrupoArtistas());
                    }
                    //LAS BATALLAS DE DIECISEISAVOS SON DE LA 16 A LA 31
                    int division = participantes.size() / 16;
                    // Round-of-32 battles 16 to 31 take slices of size / 16, which is 2 at 32
                    // teams.
                    Batalla_Simulacion Batalla16 = new Batalla_Simulacion();
                    Batalla16.idBatalla = 16;
                    Batalla16.ronda = 5;
                    Batalla16.participantes_posibles.addAll(participantes.subList(0, division));
                    batallas.add(Batalla16);
                    Batalla_Simulacion Batalla17 = new Batalla_Simulacion();
                    Batalla17.idBatalla = 17;
                    Batalla17.ronda = 5;
                    Batalla17.participantes_posibles.addAll(participantes.subList(division, division*2));
                    batallas.add(Batalla17);
                    Batalla_Simulacion Batalla18 = new Batalla_Simulacion();
                    Batalla18.idBatalla = 18;
                    Batalla18.ronda = 5;
                    Batalla18.participantes_posibles.addAll(participantes.subList(division*2, division*3));
                    batallas.add(Batalla18);
                    Batalla_Simulacion Batalla19 = new Batalla_Simulacion();
                    Batalla19.idBatalla = 19;
                    Batalla19.ronda = 5;
                    Batalla19.participantes_posibles.addAll(participantes.subList(division*3, division*4));
                    batallas.add(Batalla19);
                    Batalla_Simulacion Batalla20 = new Batalla_Simulacion();
                    Batalla20.idBatalla = 20;
                    Batalla20.ronda = 5;
                    Batalla20.participantes_posibles.addAll(participantes.subList(division*4, division*5));
                    batallas.add(Batalla20);
                    Batalla_Simulacion Batalla21 = new Batalla_Simulacion();
                    Batalla21.idBatalla = 21;
                    Batalla21.ronda = 5;
                    Batalla21.participantes_posibles.addAll(participantes.subList(division*5, division*6));
                    batallas.add(Batalla21);
                    Batalla_Simulacion Batalla22 = new Batalla_Simulacion();
                    Batalla22.idBatalla = 22;
                    Batalla22.ronda = 5;
                    Batalla22.participantes_posibles.addAll(participantes.subList(division*6, division*7));
                    batallas.add(Batalla22);
                    Batalla_Simulacion Batalla23 = new Batalla_Simulacion();
                    Batalla23.idBatalla = 23;
                    Batalla23.ronda = 5;
                    Batalla23.participantes_posibles.addAll(participantes.subList(division*7, division*8));
                    batallas.add(Batalla23);

                    Batalla_Simulacion Batalla24 = new Batalla_Simulacion();
                    Batalla24.idBatalla = 24;
                    Batalla24.ronda = 5;
                    Batalla24.participantes_posibles.addAll(participantes.subList(division*8, division*9));
                    batallas.add(Batalla24);
                    Batalla_Simulacion Batalla25 = new Batalla_Simulacion();
                    Batalla25.idBatalla = 25;
                    Batalla25.ronda = 5;
                    Batalla25.participantes_posibles.addAll(participantes.subList(division*9, division*10));
                    batallas.add(Batalla25);
                    Batalla_Simulacion Batalla26 = new Batalla_Simulacion();
                    Batalla26.idBatalla = 26;
                    Batalla26.ronda = 5;
                    Batalla26.participantes_posibles.addAll(participantes.subList(division*10, division*11));
                    batallas.add(Batalla26);
                    Batalla_Simulacion Batalla27 = new Batalla_Simulacion();
                    Batalla27.idBatalla = 27;
                    Batalla27.ronda = 5;
                    Batalla27.participantes_posibles.addAll(participantes.subList(division*11, division*12));
                    batallas.add(Batalla27);
                    Batalla_Simulacion Batalla28 = new Batalla_Simulacion();
                    Batalla28.idBatalla = 28;
                    Batalla28.ronda = 5;
                    Batalla28.participantes_posibles.addAll(participantes.subList(division*12, division*13));
                    batallas.add(Batalla28);
                    Batalla_Simulacion Batalla29 = new Batalla_Simulacion();
                    Batalla29.idBatalla = 29;
                    Batalla29.ronda = 5;
                    Batalla29.participantes_posibles.addAll(participantes.subList(division*13, division*14));
                    batallas.add(Batalla29);
                    Batalla_Simulacion Batalla30 = new Batalla_Simulacion();
                    Batalla30.idBatalla = 30;
                    Batalla30.ronda = 5;
                    Batalla30.participantes_posibles.addAll(participantes.subList(division*14, division*15));
                    batallas.add(Batalla30);
                    Batalla_Simulacion Batalla31 = new Batalla_Simulacion();
                    Batalla31.idBatalla = 31;
                    Batalla31.ronda = 5;
                    Batalla31.participantes_posibles.addAll(participantes.subList(division*15, division*16));
                    batallas.add(Batalla31);
                }
            } catch (Exception ex) { ex.printStackTrace(); }
        }


        /**
         * Converts the decided battles into edicion_generada so the bracket, points and ranking
         * tabs can treat the simulation as an edition; the same object is reset and returned on
         * every call.
         */
        public Edicion edicion()
        {
            try
            {
                // Set to -1 while the battles are rebuilt; the real id is written back only at the
                // end, so an exception in between returns the edition with id -1.
                edicion_generada.idEdicion = -1;
                // Shares the list itself, not a copy, so later changes to participantes show up in
                // the returned edition.
                edicion_generada.participantes_grupo = participantes;
                edicion_generada.batallas.clear();
                for(Batalla_Simulacion batalla_simulacion : batallas)
                {
                    // Skips headers and undecided battles: a battle counts only with a positive id
                    // and a winner whose first artist's id is not 0.
                    if(batalla_simulacion.idBatalla > 0 &&
                            batalla_simulacion.ganador.artistas.size() > 0 &&
                        batalla_simulacion.ganador.artistas.get(0).getIdArtista() != 0)
                    {
                        Batalla batalla = new Batalla();
                        // Ids count up from 0 in list order, so with the final, third place and
                        // both semifinals decided they get 0, 1, 2 and 3.
                        batalla.idBatalla = edicion_generada.batallas.size();
                        batalla.ronda = batalla_simulacion.ronda;
                        batalla.participantes = new ArrayList<>();
                        // Flattens both teams into one artist list with side 1 first, the same
                        // layout the drawn Batalla objects use.
                        for (GrupoArtistas grupoArtistas : batalla_simulacion.participantes)
                        {
                            batalla.participantes.addAll(grupoArtistas.artistas);
                        }
                        batalla.ganador.addAll(batalla_simulacion.ganador.artistas);
                        batalla.edicion = edicion_generada;
                        edicion_generada.batallas.add(batalla);
                    }
                }
                edicion_generada.terminado_simulacion = true;
                // Copies the id and ranking range of the edition being simulated, which section 4
                // relies on when it swaps this result into the ranking that holds the real
                // edition.
                edicion_generada.idEdicion = edicion.idEdicion;
                edicion_generada.ranking_rango = edicion.ranking_rango;
            } catch (Exception ex) { ex.printStackTrace(); }
            return edicion_generada;
        }
    }



    /**
     * A team: the artists sharing one bracket slot, or none for a bye.
     */
    public static class GrupoArtistas
    {
        public ArrayList<Artista> artistas = new ArrayList<>();

        /**
         * Subset test, not equality: true when every artist of grupo is in this team, so an empty
         * grupo always matches and so does any part of this team.
         */
        public boolean son_iguales(GrupoArtistas grupo)
        {
            try
            {
                for (Artista artista : grupo.artistas)
                {

                    // ArrayList.contains compares through Artista.equals.
                    if (!artistas.contains(artista))
                        return false;
                }
            } catch (Exception ex) { ex.printStackTrace(); }
            // Also reached when grupo or its artist list is null, because the catch swallows the
            // exception.
            return true;
        }
    }

    /**
     * List adapter for the battles page; picks a row layout per entry from the header id and
     * numero_por_equipo and hands binding to the Cargar_Interfaz_Video methods.
     */
    public static class AdapterBatalla_Simulacion extends BaseAdapter
    {
        protected Activity activity;
        protected ArrayList<Batalla_Simulacion> batallas = new ArrayList<>();

        private LayoutInflater inflater;

        public AdapterBatalla_Simulacion(Activity activity, ArrayList<Batalla_Simulacion> batallas)
        {
            this.activity = activity;
            // Keeps the caller's list, not a copy, so changes to the static batallas show after
            // notifyDataSetChanged.
            this.batallas = batallas;

            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount()
        {
            // Returns 0 when the list is null.
            try{ return batallas.size(); } catch (Exception ex){ ex.printStackTrace(); }
            return 0;
        }

        @Override
        public Object getItem(int arg0)
        {
            try{ return batallas.get(arg0); } catch (Exception ex){ ex.printStackTrace(); }
            // An out-of-range position returns a blank battle instead of throwing.
            return new Batalla_Simulacion();
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int posicion, View convertView, ViewGroup parent)
        {
            // Each call inflates a new row and ignores convertView, which is why the binders
            // rebuild the enabled state of the pick buttons every time.
            LayoutInflater inflate = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vi = inflate.inflate(R.layout.usuario_simular_edicion_item_batalla, null);

            try
            {
                final Batalla_Simulacion batalla_simulacion = batallas.get(posicion);
                // The 1 vs 1 layout inflated above is replaced for teams of two or three.
                if(numero_por_equipo == 2)
                    vi = inflate.inflate(R.layout.usuario_simular_edicion_item_batalla_2vs2, null);
                if(numero_por_equipo == 3)
                    vi = inflate.inflate(R.layout.usuario_simular_edicion_item_batalla_3vs3, null);

                // Header entries get a one-line text row with the round label and return early,
                // skipping all binding.
                if(batalla_simulacion.idBatalla < 0)
                {
                    vi = inflate.inflate(R.layout.item_cuadaro_texto1, null);

                    try
                    {
                        ((TextView) vi.findViewById(R.id.texto)).setText(batalla_simulacion.rondaEscrito());
                        ((TextView) vi.findViewById(R.id.texto)).setTypeface(hardcore_poster);
                        // The header layout includes a twitter view that is hidden here.
                        vi.findViewById(R.id.twitter).setVisibility(View.GONE);
                    } catch (Exception ex) { ex.printStackTrace(); }

                    return vi;
                }

                final CircleImageView cantante1_foto = vi.findViewById(R.id.cantante1_foto);
                final CircleImageView cantante2_foto = vi.findViewById(R.id.cantante2_foto);
                final CircleImageView pais1 = vi.findViewById(R.id.pais1);
                final CircleImageView pais2 = vi.findViewById(R.id.pais2);
                final TextView cantante1_nombre = vi.findViewById(R.id.cantante1_nombre);
                final TextView cantante2_nombre = vi.findViewById(R.id.cantante2_nombre);
                final Button ganador_1 = vi.findViewById(R.id.ganador_1);
                final Button ganador_2 = vi.findViewById(R.id.ganador_2);
                final ImageView ganador_random = vi.findViewById(R.id.ganador_random);

                // First-round battles have at most two possible teams, so they take those
                // directly; the assignment shares the list, making participantes and
                // participantes_posibles the same object from then on. Later rounds keep the
                // winners added by Elegir_Ganador.
                if(batalla_simulacion.participantes_posibles.size() < 3)
                {
                    batalla_simulacion.participantes = batalla_simulacion.participantes_posibles;
                }



                // The binder has to match the layout chosen above, since each one looks up the
                // view ids that its layout provides.
                if(numero_por_equipo == 1)
                {
                    Cargar_Interfaz_Video(batalla_simulacion, cantante1_foto,
                            cantante2_foto, pais1, pais2, cantante1_nombre, cantante2_nombre, vi.findViewById(R.id.elige_ganador),
                            ganador_1, ganador_2, ganador_random);
                }
                else if(numero_por_equipo == 2)
                {
                    // These extra slots exist only in the 2 vs 2 layout.
                    final CircleImageView cantante3_foto = vi.findViewById(R.id.cantante3_foto);
                    final CircleImageView cantante4_foto = vi.findViewById(R.id.cantante4_foto);
                    final CircleImageView pais3 = vi.findViewById(R.id.pais3);
                    final CircleImageView pais4 = vi.findViewById(R.id.pais4);
                    final TextView cantante3_nombre = vi.findViewById(R.id.cantante3_nombre);
                    final TextView cantante4_nombre = vi.findViewById(R.id.cantante4_nombre);

                    Cargar_Interfaz_Video_2vs2(batalla_simulacion, cantante1_foto,
                            cantante2_foto, pais1, pais2, cantante3_foto,
                            cantante4_foto, pais3, pais4, cantante1_nombre, cantante2_nombre, vi.findViewById(R.id.elige_ganador),
                            cantante3_nombre, cantante4_nombre, ganador_1, ganador_2, ganador_random);
                }
                else if(numero_por_equipo == 3)
                {
                    // Extra slots of the 3 vs 3 layout.
                    final CircleImageView cantante3_foto = vi.findViewById(R.id.cantante3_foto);
                    final CircleImageView cantante4_foto = vi.findViewById(R.id.cantante4_foto);
                    final CircleImageView cantante5_foto = vi.findViewById(R.id.cantante5_foto);
                    final CircleImageView cantante6_foto = vi.findViewById(R.id.cantante6_foto);
                    final CircleImageView pais3 = vi.findViewById(R.id.pais3);
                    final CircleImageView pais4 = vi.findViewById(R.id.pais4);
                    final CircleImageView pais5 = vi.findViewById(R.id.pais5);
                    final CircleImageView pais6 = vi.findViewById(R.id.pais6);
                    final TextView cantante3_nombre = vi.findViewById(R.id.cantante3_nombre);
                    final TextView cantante4_nombre = vi.findViewById(R.id.cantante4_nombre);
                    final TextView cantante5_nombre = vi.findViewById(R.id.cantante5_nombre);
                    final TextView cantante6_nombre = vi.findViewById(R.id.cantante6_nombre);

                    Cargar_Interfaz_Video_3vs3(batalla_simulacion, cantante1_foto,
                            cantante2_foto, cantante3_foto, pais1, pais2, pais3, cantante4_foto,
                            cantante5_foto, cantante6_foto, pais4, pais5, pais6, cantante1_nombre, cantante2_nombre, cantante3_nombre,
                            vi.findViewById(R.id.elige_ganador), cantante4_nombre, cantante5_nombre, cantante6_nombre, ganador_1, ganador_2, ganador_random);
                }

            } catch (Exception ex) { ex.printStackTrace(); }
            // If binding throws, the partly bound row is still returned so the list keeps one row
            // per entry.
            return vi;
        }
    }



    /**
     * Dialog for building one drawn battle: two autocomplete fields pick a team for each side,
     * grids show the chosen teams, and the button adds the battle to batallasSortearBatallas.
     */
    public static class NuevaBatalla_Fragment extends DialogFragment
    {
        public static NuevaBatalla_Fragment newInstance(Activity activity)
        {
            NuevaBatalla_Fragment f = new NuevaBatalla_Fragment();

            Bundle args = new Bundle();
            // Title argument, read back in onViewCreated.
            args.putString("title", "Seleccionar liga FMS");
            f.setArguments(args);

            // Replaces the static activity reference used by the helpers.
            Simulacion_Edicion_Activity.activity = activity;

            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            return inflater.inflate(R.layout.usuario_simular_edicion_sortear_batallas_nueva, container);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Fetch arguments from bundle and set title
            String title = getArguments().getString("title", "Seleccionar LIGA");
            // Falls back to the default text only if the title argument is missing.
            getDialog().setTitle(title);

            try
            {
                ((TextView) view.findViewById(R.id.nueva_cancion_escrito)).setTypeface(numeros);
                ((TextView) view.findViewById(R.id.grupo_1_escrito)).setTypeface(coffee);
                ((TextView) view.findViewById(R.id.grupo_2_escrito)).setTypeface(coffee);
            } catch (Exception ex) { ex.printStackTrace(); }

            try
            {
                // Artists of side 1 and side 2; the click handlers and the add button below
                // capture and change these lists.
                final ArrayList<Artista> grupo1 = new ArrayList<>();
                final ArrayList<Artista> grupo2 = new ArrayList<>();

                final AutoCompleteTextView grupo_1 = (AutoCompleteTextView) view.findViewById(R.id.grupo_1);
                final AutoCompleteTextView grupo_2 = (AutoCompleteTextView) view.findViewById(R.id.grupo_2);
                final GridView grupo_1_gridview = (GridView) view.findViewById(R.id.grupo_1_gridview);
                final GridView grupo_2_gridview = (GridView) view.findViewById(R.id.grupo_2_gridview);
                grupo_1.setTypeface(michelangelo);
                grupo_2.setTypeface(michelangelo);

                try
                {
                    // Fills the pickers before any selection, with disponibles holding every
                    // artist not yet placed.
                    CargarInterfaces(grupo1, grupo2, grupo_1, grupo_2, grupo_1_gridview, grupo_2_gridview);

                    grupo_1.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            try
                            {
                                // The clicked position is read as an index into disponibles.
                                Artista artista_clic = disponibles.get(position);

                                GrupoArtistas grupoArtistas = new GrupoArtistas();
                                // Finds the team that holds the clicked artist, so picking one
                                // artist of a 2 vs 2 or 3 vs 3 team selects the whole team; if
                                // none holds it, the empty default group leaves the side empty.
                                for(GrupoArtistas grupoArtistasBuscar : edicion_simulacion.participantes)
                                {
                                    if(grupoArtistasBuscar.artistas.contains(artista_clic))
                                    {
                                        grupoArtistas = grupoArtistasBuscar;
                                        break;
                                    }
                                }
                                grupo1.clear();
                                grupo1.addAll(grupoArtistas.artistas);
                                // Clears the typed text so the field is ready for another search.
                                grupo_1.setText("");
                                // Recomputes disponibles so the chosen team no longer appears in
                                // either field.
                                CargarInterfaces(grupo1, grupo2, grupo_1, grupo_2, grupo_1_gridview, grupo_2_gridview);
                            } catch (Exception ex) { ex.printStackTrace(); }
                        }
                    });
                    grupo_2.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            try
                            {
                                Artista artista_clic = disponibles.get(position);

                                GrupoArtistas grupoArtistas = new GrupoArtistas();
                                for(GrupoArtistas grupoArtistasBuscar : edicion_simulacion.participantes)
                                {
                                    if(grupoArtistasBuscar.artistas.contains(artista_clic))
                                    {
                                        grupoArtistas = grupoArtistasBuscar;
                                        break;
                                    }
                                }
                                grupo2.clear();
                                grupo2.addAll(grupoArtistas.artistas);
                                grupo_2.setText("");
                                CargarInterfaces(grupo1, grupo2, grupo_1, grupo_2, grupo_1_gridview, grupo_2_gridview);
                            } catch (Exception ex) { ex.printStackTrace(); }
                        }
                    });
                } catch (Exception ex) { ex.printStackTrace(); }


                Button nueva = (Button) view.findViewById(R.id.nueva);
                nueva.setTypeface(hardcore_poster);
                nueva.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Batalla batalla = new Batalla();
                        batalla.edicion = new Edicion(-1);
                        batalla.edicion.competicion = new Competicion(-1);
                        // Side 1 artists then side 2 artists; GenerarBatallasRestantes later
                        // splits this list at the half to rebuild the two teams.
                        batalla.participantes.addAll(grupo1);
                        batalla.participantes.addAll(grupo2);

                        // The battle shows at once in the parent dialog's list; the bracket itself
                        // is rebuilt only when that dialog closes.
                        batallasSortearBatallas.add(batalla);
                        ActualizarListaBatallasSorteadas();

                        // Closes this dialog through the static reference set when it was shown.
                        NuevaBatalla_Fragment_2.dismiss();
                    }
                });
            } catch (Exception ex) { ex.printStackTrace(); }
        }
    }

    /**
     * Dialogs currently on screen; their own button handlers dismiss them through these
     * references.
     */
    public static NuevaBatalla_Fragment NuevaBatalla_Fragment_2;
    public static SortearBatallasFragment SortearBatallasFragment_2;
    /**
     * Dialog that lists the drawn battles; closing it, by its button or otherwise, reaches
     * onDismiss and rebuilds the bracket.
     */
    public static class SortearBatallasFragment extends DialogFragment
    {
        public static SortearBatallasFragment newInstance(Activity activity)
        {
            SortearBatallasFragment f = new SortearBatallasFragment();

            Bundle args = new Bundle();
            args.putString("title", "Seleccionar liga FMS");
            f.setArguments(args);

            Simulacion_Edicion_Activity.activity = activity;

            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            return inflater.inflate(R.layout.usuario_simular_edicion_sortear_batallas, container);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Fetch arguments from bundle and set title
            String title = getArguments().getString("title", "Seleccionar LIGA");
            // Title comes from the arguments, as in NuevaBatalla_Fragment.
            getDialog().setTitle(title);

            try
            {
                ((TextView) view.findViewById(R.id.titulo)).setTypeface(numeros);
            } catch (Exception ex) { ex.printStackTrace(); }

            try
            {
                Button siguiente = (Button) view.findViewById(R.id.boton_sortear_enfrentamientos);
                siguiente.setTypeface(hardcore_poster);
                siguiente.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Dismissing leads to onDismiss, which builds the bracket from the drawn
                        // battles.
                        SortearBatallasFragment_2.dismiss();
                    }
                });
            } catch (Exception ex) { ex.printStackTrace(); }

            try
            {
                Button nueva = (Button) view.findViewById(R.id.nueva_batalla);
                nueva.setTypeface(coffee);
                nueva.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Shown through this dialog's child fragment manager, so it opens on top
                        // of the list.
                        NuevaBatalla_Fragment_2 = NuevaBatalla_Fragment.newInstance(activity);
                        NuevaBatalla_Fragment_2.show(getChildFragmentManager(), "fragment_edit_name");
                    }
                });


                // Each opening starts with no drawn battles, and the list view is assigned before
                // the first refresh reads it.
                batallasSortearBatallas.clear();
                listViewSortearBatallas = (ListView) view.findViewById(R.id.listview);
                ActualizarListaBatallasSorteadas();
            } catch (Exception ex) { ex.printStackTrace(); }
        }

        @Override
        public void onDismiss(final DialogInterface dialog)
        {
            // Rebuilds the bracket and the battles list from batallasSortearBatallas.
            GenerarBatallasRestantes();
        }
    }

    /**
     * One tab page; the section number passed by SectionsPagerAdapter.getItem selects which
     * content onCreateView builds.
     */
    public static class PlaceholderFragment extends Fragment
    {
        /**
         * The fragment argument representing the section number for a fragment.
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
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                 Bundle savedInstanceState) {

            Premium.comprobarMostrarAnuncio(activity);
            Premium.IncrementarNuevaTab();

            // Section numbers equal pager positions: 0 battles, 1 participants, 2 bracket, 3
            // ranking points, 4 ranking.
            int seccion = getArguments().getInt(ARG_SECTION_NUMBER);

            try
            {
                // Participants grid: the list and its adapter are built on a worker thread, then
                // attached and the loading view hidden on the UI thread.
                if(seccion == 1)
                {
                    final View rootView = inflater.inflate(R.layout.fragment_gridview, container, false);
                    final GridView gridView = (GridView) rootView.findViewById(R.id.gridview);
                    Thread hilo = new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Read off the UI thread; the static edicion has to be set by then.
                            final ArrayList<Artista>  participantes = edicion.participantes();

                            final AdapterArtistaParticipantes adapter = new AdapterArtistaParticipantes(activity, participantes);
                            activity.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                    gridView.setAdapter(adapter);
                                }
                            });
                        }
                    });
                    hilo.start();

                    // Returned at once with its loading view showing; the grid fills in when the
                    // posted runnable runs.
                    return rootView;
                }
                else
                {
                    if(seccion == 2)
                    {
                        // Each edicion() call rebuilds the shared result, so this call and the one
                        // below return the same object with the same battles.
                        System.out.println("Cuadro " + edicion_simulacion.edicion().batallas.size());

                        View rootView = inflater.inflate(R.layout.bracket, container, false);

                        //CARGAR IMAGEN DE LA COMPETICIÓN
                        Picasso.with(activity).load(edicion.competicion.fotoCompeticion()).into((CircleImageView) rootView.findViewById(R.id.logo_competicion));

                        // Draws the bracket from the decided battles only, since undecided ones
                        // are left out of edicion().
                        Competiciones_Ediciones.CargarCuadro(edicion_simulacion.edicion().batallas, activity, getChildFragmentManager(), false,
                                (LinearLayout) rootView.findViewById(R.id.layout_final),
                                (LinearLayout) rootView.findViewById(R.id.layout_semi),
                                (LinearLayout) rootView.findViewById(R.id.layout_cuartos),
                                (LinearLayout) rootView.findViewById(R.id.layout_octavos),
                                (LinearLayout) rootView.findViewById(R.id.layout_dieciseisavos),
                                (ViewPager) rootView.findViewById(R.id.finala),
                                (ViewPager) rootView.findViewById(R.id.tercer_cuarto),
                                (ViewPager) rootView.findViewById(R.id.semifinal1),
                                (ViewPager) rootView.findViewById(R.id.semifinal2),
                                (ViewPager) rootView.findViewById(R.id.cuartos1),
                                (ViewPager) rootView.findViewById(R.id.cuartos2),
                                (ViewPager) rootView.findViewById(R.id.cuartos3),
                                (ViewPager) rootView.findViewById(R.id.cuartos4),
                                (ViewPager) rootView.findViewById(R.id.octavos1),
                                (ViewPager) rootView.findViewById(R.id.octavos2),
                                (ViewPager) rootView.findViewById(R.id.octavos3),
                                (ViewPager) rootView.findViewById(R.id.octavos4),
                                (ViewPager) rootView.findViewById(R.id.octavos5),
                                (ViewPager) rootView.findViewById(R.id.octavos6),
                                (ViewPager) rootView.findViewById(R.id.octavos7),
                                (ViewPager) rootView.findViewById(R.id.octavos8),
                                (ViewPager) rootView.findViewById(R.id.dieciseisavos1),
                                (ViewPager) rootView.findViewById(R.id.dieciseisavos2),
                                (ViewPager) rootView.findViewById(R.id.dieciseisavos3),
                                (ViewPager) rootView.findViewById(R.id.dieciseisavos4),
                                (ViewPager) rootView.findViewById(R.id.dieciseisavos5),
                                (ViewPager) rootView.findViewById(R.id.dieciseisavos6),
                                (ViewPager) rootView.findViewById(R.id.dieciseisavos7),
                                (ViewPager) rootView.findViewById(R.id.dieciseisavos8),
                                (ViewPager) rootView.findViewById(R.id.dieciseisavos9),
                                (ViewPager) rootView.findViewById(R.id.dieciseisavos10),
                                (ViewPager) rootView.findViewById(R.id.dieciseisavos11),
                                (ViewPager) rootView.findViewById(R.id.dieciseisavos12),
                                (ViewPager) rootView.findViewById(R.id.dieciseisavos13),
                                (ViewPager) rootView.findViewById(R.id.dieciseisavos14),
                                (ViewPager) rootView.findViewById(R.id.dieciseisavos15),
                                (ViewPager) rootView.findViewById(R.id.dieciseisavos16)
                        );

                        // The bracket layout contains a twitter view that is hidden on this
                        // screen.
                        rootView.findViewById(R.id.twitter).setVisibility(View.GONE);
                        return rootView;
                    }
                    else if(seccion == 0)
                    {
                        // Battles page: hosts the list that the static redraw helpers fill.
                        View rootView = inflater.inflate(R.layout.usuario_simular_edicion, container, false);

                        try
                        {
                            rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                            // Stored in the static field so DibujarBatallas and
                            // GenerarBatallasRestantes can attach adapters to it.
                            listView = rootView.findViewById(R.id.listview);

                            Button siguiente = (Button) rootView.findViewById(R.id.boton_sortear_enfrentamientos);
                            siguiente.setTypeface(hardcore_poster);
                            siguiente.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // Clears the bracket before opening the draw dialog; the
                                    // dialog's dismissal rebuilds it from the drawn battles.
                                    batallas.clear();
                                    SortearBatallasFragment_2 = SortearBatallasFragment.newInstance(activity);
                                    SortearBatallasFragment_2.show(getChildFragmentManager(), "fragment_edit_name");
                                }
                            });
                            // First display builds a random bracket if batallas is empty,
                            // otherwise redraws the existing one with its picks.
                            DibujarBatallas();

                        } catch (Exception ex) { ex.printStackTrace(); }

                        return rootView;
                    }
                    else if(seccion == 3)
                    {
                        // Ranking points page; the ranking is computed on a worker thread from the
                        // simulated edition.
                        final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
                        final ListView listView = rootView.findViewById(R.id.listview);

                        Thread hilo = new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {
                                    // edicion() is called three times in this block, each
                                    // rebuilding the same shared object from the current picks.
                                    Edicion_FMS edicion_fms = FMS_Ranking.Ranking_DesdeEdicion(edicion_simulacion.edicion()).edicion_fms();
                                    ArrayList<FMS_Ranking.RankingArtista> rankingArtistas = FMS_Ranking.ConseguirRankingArtistas(edicion_simulacion.edicion());
                                    final FMS_Ranking.Adapter_PuntosArtistaEvento adapter = new FMS_Ranking.Adapter_PuntosArtistaEvento(activity,
                                            rankingArtistas, edicion_fms, edicion_simulacion.edicion());
                                    // The adapter is built off the UI thread and attached on it.
                                    activity.runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            try
                                            {
                                                rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                                listView.setAdapter(adapter);
                                            } catch (Exception ex){ ex.printStackTrace(); }
                                        }
                                    });
                                } catch (Exception ex){ ex.printStackTrace(); }
                            }
                        });
                        hilo.start();

                        return rootView;
                    }
                    else if(seccion == 4)
                    {
                        // Ranking page: swaps the simulated edition into the FMS ranking that
                        // contains the real one and shows the result.
                        final View rootView = inflater.inflate(R.layout.fmsranking, container, false);

                        try
                        {
                            System.out.println("FMS_RANKING__SIMULACION");

                            // Fields are copied from each ranking in turn, so when no ranking
                            // contains the edition, ranking_fms ends with the last ranking's
                            // fields and none of its editions copied.
                            FMS_Ranking.Ranking ranking_fms = new FMS_Ranking.Ranking();
                            for (FMS_Ranking.Ranking ranking : DataAccess.rankings)
                            {
                                ranking_fms.id = ranking.id;
                                ranking_fms.fms_competicion = ranking.fms_competicion;
                                ranking_fms.temporada = ranking.temporada;
                                ranking_fms.suman_las_regionales = ranking.suman_las_regionales;

                                //BUSCAMOS LA EDICIÓN
                                ArrayList<FMS_Ranking.RankingEdicion> rankingEdicions = new ArrayList<>();
                                // A new list but the same RankingEdicion objects, so the
                                // assignment below also changes the entry inside
                                // DataAccess.rankings.
                                rankingEdicions.addAll(ranking.ediciones);
                                boolean encontrado = false;
                                for (FMS_Ranking.RankingEdicion rankingEdicion : rankingEdicions)
                                {
                                    if (rankingEdicion.idEdicion == edicion.idEdicion)
                                    {
                                        encontrado = true;
                                        // Puts the simulated edition in place of the real one in
                                        // that ranking's edition list.
                                        rankingEdicion.edicion = edicion_simulacion.edicion();
                                        //ACTUALIZAMOS EDICIÓN
                                        break;
                                    }
                                }
                                // Stops at the first ranking that contains the edition, keeping
                                // its fields and its edition list.
                                if (encontrado)
                                {
                                    ranking_fms.ediciones.clear();
                                    ranking_fms.ediciones.addAll(rankingEdicions);
                                    break;
                                }
                            }
                            // Rebuilds the static participant list of
                            // FMS_RankingAscenso_Concreto_Activity from every FMS edition of the
                            // same competition and season as the chosen ranking.
                            FMS_RankingAscenso_Concreto_Activity.participantes_fms.clear();
                            for (Edicion_FMS edicion_fms : DataAccess.ediciones_fms)
                            {
                                if (edicion_fms.fms_competicion.idFMS_Competicion == ranking_fms.fms_competicion.idFMS_Competicion &&
                                        edicion_fms.año == ranking_fms.temporada)
                                {
                                    FMS_RankingAscenso_Concreto_Activity.participantes_fms.addAll(edicion_fms.participantes());
                                }
                            }


                            final RadioButton radio_sin_fms = rootView.findViewById(R.id.sin_fms);
                            final RadioButton radio_solo_fms = rootView.findViewById(R.id.solo_fms);
                            final RadioButton radio_todos = rootView.findViewById(R.id.todos);
                            radio_sin_fms.setTypeface(coffee);
                            radio_solo_fms.setTypeface(coffee);
                            radio_todos.setTypeface(coffee);

                            // The first option starts checked.
                            radio_sin_fms.setChecked(true);

                            // Final copy so the click handlers below can capture it.
                            final FMS_Ranking.Ranking ranking_final = ranking_fms;
                            radio_sin_fms.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    FMS_RankingAscenso_Concreto_Activity.CargarInterfaz_Ranking(activity, rootView, ranking_final,
                                            true, false, false);
                                }
                            });
                            radio_solo_fms.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    FMS_RankingAscenso_Concreto_Activity.CargarInterfaz_Ranking(activity, rootView, ranking_final,
                                            true, false, false);
                                }
                            });
                            radio_todos.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    FMS_RankingAscenso_Concreto_Activity.CargarInterfaz_Ranking(activity, rootView, ranking_final,
                                            true, false, false);
                                }
                            });
                            // Draws the ranking once when the page is created.
                            FMS_RankingAscenso_Concreto_Activity.CargarInterfaz_Ranking(activity, rootView, ranking_final,
                                    true, false, false);
                        } catch (Exception ex) { ex.printStackTrace(); }
                        return rootView;
                    }
                }
            } catch (Exception ex) { ex.printStackTrace(); }

            // Fallback page for any other section number or when building the page throws.
            return inflater.inflate(R.layout.fragment_listview, container, false);
        }
    }

    /**
     * Supplies PlaceholderFragment pages by position and decides how many tabs exist.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter
    {
        public SectionsPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position becomes the section number, so tab order and section codes always
            // match.
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            try
            {
                // Five tabs when the edition is in the FMS ranking, adding the two ranking pages;
                // otherwise three, and also three if the check throws.
                if (FMS_Ranking.EstaEnRankingFMS(edicion))
                    return 5; //AÑADIMOS PESTAÑA DE RANKING
            } catch (Exception ex) { ex.printStackTrace(); }
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // Titles follow the section order used in PlaceholderFragment.onCreateView; any other
            // position gets an empty title.
            switch (position)
            {
                case 0:
                    return "BATALLAS";
                case 1:
                    return "PARTICIPANTES";
                case 2:
                    return "CUADRO";
                case 3:
                    return "PTS RANKING FMS";
                case 4:
                    return "RANKING FMS";
            }
            return "";
        }
    }
}
