/*
 * Presents a simulated league edition, kept in the static edicion_fms, as a tabbed screen: one
 * page per round (jornada), then participants, standings, per-round standings, promotions and
 * relegations, and history. onCreate draws a round-robin schedule when the edition has no rounds,
 * dates the rounds and builds the pager, and every PlaceholderFragment page reads that same
 * edition. The promotions page edits the relegation and promotion lists and a playoff pair. Its
 * send button builds the next roster, redraws, saves and restarts the screen. A rewarded-video
 * gate leads on to Simulacion_FMS_Compartir_Activity. Views and state are static, so onCreate sets
 * activity first.
 */
package com.talrorel.rap_trap_free_batallas.gui.usuario;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Datos;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas._propiedades.Utility;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterSpinner;
import com.talrorel.rap_trap_free_batallas.adapter._autoComplete.ArtistasCustomAdapter;
import com.talrorel.rap_trap_free_batallas.adapter.artistas.AdapterArtistaParticipantes;
import com.talrorel.rap_trap_free_batallas.adapter.clasificacion.Adapter_ClasificacionFMS;
import com.talrorel.rap_trap_free_batallas.adapter.fms.AdapterBatalla_Simulacion_FMS_propia;
import com.talrorel.rap_trap_free_batallas.adapter.fms.AdapterFMS_Historico;
import com.talrorel.rap_trap_free_batallas.bussinessLogic._Aux_Imagenes;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.ArtistasVictorias;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.Edicion_FMS;
import com.talrorel.rap_trap_free_batallas.domain.Jornada;
import com.talrorel.rap_trap_free_batallas.domain.Pais;
import com.talrorel.rap_trap_free_batallas.gui.Menu;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Serves as its own navigation-drawer listener and rewarded-video listener, so drawer taps and
 * every video event come back to methods of this class.
 */
public class Simulacion_FMS_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, RewardedVideoAdListener {

    /**
     * Maps pager positions to round pages plus the five fixed pages; it is created in onCreate
     * only after the schedule exists, because its page count depends on the number of rounds.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Static handle to the most recently created instance. Static helpers, the fragments and the
     * video callbacks use it for context, toasts, runOnUiThread and startActivity, so it must be
     * assigned before any of them run.
     */
    public static Activity activity;
    /**
     * Both are set by the standings page each time it is built; the adapter is created on a worker
     * thread and attached on the UI thread, so these fields always point at the latest standings
     * page.
     */
    public static ListView listView;
    public static Adapter_ClasificacionFMS adapter;
    /**
     * Playoff pair. artista1 comes from posiblePlayOff or the roster autocomplete, and artista2
     * from any known artist or one typed in by the user; the promotions page resets both when it
     * is built.
     */
    public static Artista artista1 = new Artista(), artista2 = new Artista();
    /**
     * Artists leaving the roster when the season is closed. The promotions page replaces it with
     * edicion_fms.posiblesDescensos(), and the grid, the autocomplete and the playoff buttons then
     * edit that list in place.
     */
    public static ArrayList<Artista> descensos_lista = new ArrayList<>();
    /**
     * Artists joining the roster at season end; it starts empty each time the promotions page is
     * built.
     */
    public static ArrayList<Artista> ascensos_lista = new ArrayList<>();
    /**
     * Copy of DataAccess.artistas taken when the promotions page is built; it feeds the promotion
     * autocomplete and the second playoff slot, whose click handlers index into it by position.
     */
    public static ArrayList<Artista> artistasTotales = new ArrayList<>();
    /**
     * The edition being simulated. The draw, every page, the season-end handler and the save all
     * read or change this one object, so a change made by one page is seen by the others.
     */
    public static Edicion_FMS edicion_fms = new Edicion_FMS();
    /**
     * Counts AbrirAnuncioVideo calls; together with tiempo_de_carga_maximo it decides when the
     * user may continue without a loaded video.
     */
    public static int kont = 0;
    /**
     * Video-gate flags. tiempo_de_carga_maximo turns true about six seconds after the first
     * AbrirAnuncioVideo call, cargando_una_vez lets only that first call start the timer, and
     * video_visto records that the gate was passed. This class never resets any of them.
     */
    public static boolean tiempo_de_carga_maximo = false, cargando_una_vez = false, video_visto = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Locks the screen to portrait before the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_principal);
        // Must come before the calls below: the Premium calls receive it, and the draw saves the
        // edition through it.
        activity = this;
        Premium.comprobarMostrarAnuncio(activity);
        Premium.IncrementarNuevaActividad();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar button; syncState makes that button match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Adds this screen's extra drawer items; onResume repeats this when the screen comes back.
        Menu.addMenuItemInNavMenuDrawer(this);

        try {
            // Draws a schedule only when the edition has no rounds, so reopening a saved edition
            // keeps the battles it already has.
            ComprobarSortearBatallas();
            edicion_fms.simulada = true;

            // Dates each round one day after the previous one, starting tomorrow, because the same
            // Calendar keeps accumulating: with three rounds and today as day D they get D+1, D+2
            // and D+3.
            Calendar calendar = Calendar.getInstance();
            for(Jornada jornada : edicion_fms.jornadas) {
                calendar.add(Calendar.DATE, 1);
                jornada.fecha = calendar.getTime();
            }

            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
            mViewPager = findViewById(R.id.container);
            mViewPager.setAdapter(mSectionsPagerAdapter);
            // Opens on the first page after the rounds, which getPageTitle names PARTICIPANTES;
            // with 5 rounds that is position 5.
            mViewPager.setCurrentItem(edicion_fms.jornadas.size());

            TabLayout tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(mViewPager);
            // Scrollable tabs, since the page count grows with the number of rounds.
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept in its own try so that a failure while building the schedule or the pager still
        // lets these steps run.
        try {
            // Hides the bottom navigation and search bar of activity_main_principal; nothing else
            // in this class refers to them.
            findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);
            findViewById(R.id.layout_busqueda).setVisibility(View.GONE);
            Premium.ControlarBanner(findViewById(R.id.adView_banner), true);
            // Hands the simulation name to the share screen through its static field before the
            // video gate can open that screen.
            Simulacion_FMS_Compartir_Activity.nombre = edicion_fms.nombre_simulacion;
            // Passes this activity, which implements RewardedVideoAdListener;
            // onRewardedVideoAdClosed calls the same method again to retry.
            Premium.bideoakHasieratu(this, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
     * Re-adds the drawer items whenever the screen returns to the foreground.
     */
    @Override public void onResume() {super.onResume();Menu.addMenuItemInNavMenuDrawer(this);}
    /**
     * Drawer handling is delegated to Menu.onNavigationItemSelected, and its result is returned
     * unchanged.
     */
    @SuppressWarnings("StatementWithEmptyBody") @Override public boolean onNavigationItemSelected(MenuItem item) { return Menu.onNavigationItemSelected(item, this); }

    /**
     * Refreshes the playoff card from artista1 and artista2. When both ids are above zero it shows
     * the card and rewires the three result buttons; otherwise it hides it with INVISIBLE, which
     * keeps its space in the layout. It reads the static views assigned by the promotions page, so
     * calls made before that page exists fail and are only printed. It runs after every change to
     * either artist, and each run replaces the previous click listeners.
     */
    @SuppressLint("SetTextI18n")
    public static void ComprobarMostrarPlayOff() {
        try {
            // Names and photos are set even when the card is about to be hidden.
            cantante1_nombre.setText(artista1.nombre_artistico);
            cantante2_nombre.setText(artista2.nombre_artistico);

            _Aux_Imagenes.CargarFotoArtista(activity, artista1, cantante1_foto);
            _Aux_Imagenes.CargarFotoArtista(activity, artista2, cantante2_foto);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (artista1.getIdArtista() > 0 && artista2.getIdArtista() > 0) {
                layout_batalla_playoff.setVisibility(View.VISIBLE);
                // Roster snapshot taken now. The relegation autocomplete rebuilt by the listeners
                // offers this copy, so later roster changes are not reflected until the card is
                // refreshed.
                final ArrayList<Artista> participantes = new ArrayList<>();
                participantes.addAll(edicion_fms.participantes);

                try {
                    resultado1.setText(artista1.nombre_artistico);
                    resultado2.setText(artista2.nombre_artistico);

                    // resultado1 means artista1 wins: artista1 leaves the relegation list and
                    // artista2 leaves the promotion list, if present. The disabled button marks
                    // the current choice, and pressing the other button reverses it.
                    resultado1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resultado1.setEnabled(false);
                            resultado2.setEnabled(true);

                            if(descensos_lista.contains(artista1)) {
                                descensos_lista.remove(artista1);
                                cargar_artistas_en_autoCompleteTextView(descensos, descensos_gridview, participantes, descensos_lista);
                                // Resizes the grid at once;
                                // cargar_artistas_en_autoCompleteTextView also posts its own
                                // resize to the UI thread.
                                Utility.setGridViewHeightBasedOnChildren(descensos_gridview, activity, 66);
                            }
                            if(ascensos_lista.contains(artista2)) {
                                ascensos_lista.remove(artista2);
                                cargar_artistas_en_autoCompleteTextView(ascensos, ascensos_gridview, artistasTotales, ascensos_lista);
                                Utility.setGridViewHeightBasedOnChildren(ascensos_gridview, activity, 66);
                            }
                        }
                    });

                    // resultado2 means artista2 wins: artista1 is added to relegations and
                    // artista2 to promotions, each at most once because of the contains checks, so
                    // pressing it again changes nothing.
                    resultado2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resultado1.setEnabled(true);
                            resultado2.setEnabled(false);

                            if(!descensos_lista.contains(artista1)) {
                                descensos_lista.add(artista1);
                                cargar_artistas_en_autoCompleteTextView(descensos, descensos_gridview, participantes, descensos_lista);
                            }
                            if(!ascensos_lista.contains(artista2)) {
                                ascensos_lista.add(artista2);
                                cargar_artistas_en_autoCompleteTextView(ascensos, ascensos_gridview, artistasTotales, ascensos_lista);
                            }
                        }
                    });

                    ganador_random.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both buttons are enabled first, so that after the draw exactly one
                            // ends up disabled, as if it had been pressed.
                            resultado1.setEnabled(true);
                            resultado2.setEnabled(true);
                            // Math.random() lies in [0,1), so the expression lies in [1,3) and the
                            // cast gives 1 or 2 with equal odds; for example 0.73 * 2 + 1 = 2.46,
                            // which becomes 2.
                            int ganador = (int)(Math.random()*(2-1+1)+1);

                            // Winner 1 repeats the effect of resultado1 and winner 2 repeats the
                            // effect of resultado2.
                            if(ganador == 1) {
                                if(descensos_lista.contains(artista1)) {
                                    descensos_lista.remove(artista1);
                                    cargar_artistas_en_autoCompleteTextView(descensos, descensos_gridview, participantes, descensos_lista);
                                }

                                if(ascensos_lista.contains(artista2)) {
                                    ascensos_lista.remove(artista2);
                                    cargar_artistas_en_autoCompleteTextView(ascensos, ascensos_gridview, artistasTotales, ascensos_lista);
                                }

                                resultado1.setEnabled(false);
                            } else {
                                if(!descensos_lista.contains(artista1)) {
                                    descensos_lista.add(artista1);
                                    cargar_artistas_en_autoCompleteTextView(descensos, descensos_gridview, participantes, descensos_lista);
                                }

                                if(!ascensos_lista.contains(artista2)) {
                                    ascensos_lista.add(artista2);
                                    cargar_artistas_en_autoCompleteTextView(ascensos, ascensos_gridview, artistasTotales, ascensos_lista);
                                }

                                resultado2.setEnabled(false);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                layout_batalla_playoff.setVisibility(View.INVISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Draws the schedule when the edition has no rounds and prints diagnostics when the battle
     * count differs from a full round robin. An even roster of n gives n-1 rounds of n/2 battles.
     * An odd roster gives n rounds of (n-1)/2 battles, with one artist resting in each round. So
     * n=6 expects 5*3 = 15 battles and n=5 expects 5*2 = 10.
     */
    public static void ComprobarSortearBatallas() {
        try {
            System.out.println("ComprobarSortearBatallas");

            // The real count is read before SortearBatallas below can run, so on an edition
            // without rounds it reflects the state before the draw.
            int numero_batallas_reales = edicion_fms.conseguirBatallas(0).size(), numero_participantes = edicion_fms.participantes.size();
            int numero_jornadas = numero_participantes % 2 == 0 ? numero_participantes - 1 : numero_participantes;
            int numero_batallas_teoricas = numero_jornadas * (numero_participantes % 2 == 0 ? numero_participantes / 2 : (numero_participantes - 1) / 2);

            if(edicion_fms.jornadas.size() == 0)
                SortearBatallas();

            // Only prints. Each participant with fewer than n-1 battles is listed with its count,
            // and nothing is changed.
            if(numero_batallas_teoricas != numero_batallas_reales) {
                for (Artista participante : edicion_fms.participantes) {
                    int numero_batallas = edicion_fms.numeroDeBatallas(participante);
                    if(numero_batallas < numero_participantes-1)
                        System.out.println(participante.nombre_artistico + ": " + numero_batallas);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a schedule: it shuffles the roster, appends one numbered Jornada per round, fills the
     * rounds with the even or odd pairing, and saves the edition. Rounds are appended, not
     * replaced, so any rounds already in the list stay ahead of the new ones.
     */
    public static void SortearBatallas() {
        try {
            // The pairing depends only on list positions, so shuffling first is what makes two
            // draws of the same roster differ.
            Collections.shuffle(edicion_fms.participantes);
            int numero_participantes = edicion_fms.participantes.size();
            int numero_jornadas = numero_participantes % 2 == 0 ? numero_participantes - 1 : numero_participantes;

            for (int i = 0; i < numero_jornadas; ) {
                Jornada jornada = new Jornada();
                // The pre-increment makes ids and round numbers run from 1 to numero_jornadas; the
                // loop counter advances here, not in the for header.
                jornada.idJornada = ++i;
                jornada.jornada = i;
                jornada.edicion_fms = edicion_fms;
                edicion_fms.jornadas.add(jornada);
            }

            // An even roster uses the fixed-artist rotation; an odd one gives one artist a rest in
            // each round.
            if (numero_participantes % 2 == 0)
                CalcularLigaEquiposPar(numero_jornadas, numero_participantes);
            else
                CalcularLigaEquiposImPar(numero_jornadas, numero_participantes);

            // Persists the edition right after the draw, through the static activity.
            UsuarioGeneral.EscribirDatosFMS(edicion_fms, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Even-roster pairing by the circle method: the last participant stays fixed and takes battle
     * 0 of every round, while the others rotate through the remaining slots. First every round
     * gets its winner slots, then battle 0 of each round gets its loser, and finally the other
     * losers are filled in. sin_empezar marks each new battle as not yet played.
     */
    private static void CalcularLigaEquiposPar(int numero_jornadas, int numero_participantes) {
        try {
            // contador numbers battles 1, 2, 3 and so on across the whole season, not per round.
            int contador = 1, final_recorrido, inicio_recorrido = 0, resta;

            for (int numero_jornada = 0; numero_jornada < numero_jornadas; numero_jornada++) {
                Jornada jornada = edicion_fms.jornadas.get(numero_jornada);
                // Starts from the round's current battle count, so a round that already holds
                // battles is only filled up to n/2.
                for (int m = jornada.batallas.size(); m < numero_participantes / 2; m++) {
                    try {
                        Batalla_FMS batalla_fms = new Batalla_FMS();
                        batalla_fms.idBatalla_FMS = contador;
                        contador++;
                        batalla_fms.sin_empezar = true;
                        // Takes position inicio_recorrido of the list that
                        // ParticipantesSinBatallaConfirmada returns; the index runs 0..n-2 and
                        // wraps. With n=4 (3 rounds of 2 battles) the indexes are 0,1 then 2,0
                        // then 1,2.
                        batalla_fms.ganador_lag = jornada.ParticipantesSinBatallaConfirmada().get(inicio_recorrido);
                        jornada.batallas.add(batalla_fms);
                        batalla_fms.jornada = jornada;
                        inicio_recorrido++;
                        if (inicio_recorrido == numero_jornadas) inicio_recorrido = 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            //Ahora toca poner los perdedores de las batallas
            //Primero pongo el perdedor de todos los partidos de un principio es jugador -1 exceptuando si la jornada es impar que el ganador es el N-1 jugador
            int ultimo_participante = numero_participantes - 1;
            // On even round indexes the fixed artist takes the loser slot; on odd indexes (1, 3,
            // ...) it takes the winner slot and the winner found earlier moves to the loser slot,
            // so the fixed artist alternates between the two sides.
            for (int i = 0; i < numero_jornadas; i++) {
                if(i % 2 == 0)
                    edicion_fms.jornadas.get(i).batallas.get(0).perdedor_lag = edicion_fms.participantes.get(ultimo_participante);
                else {
                    edicion_fms.jornadas.get(i).batallas.get(0).perdedor_lag = edicion_fms.jornadas.get(i).batallas.get(0).ganador_lag;
                    edicion_fms.jornadas.get(i).batallas.get(0).ganador_lag = edicion_fms.participantes.get(ultimo_participante);
                }
            }

            //El resto de perdedores se reparten recorriendo los participantes hacia atrás desde el penúltimo
            resta = final_recorrido = numero_participantes - 2;

            // Fills the loser slot of battles 1..n/2-1 in every round. With n=4, round 0 gets
            // index 2, round 1 index 1 and round 2 index 0, after which resta wraps back to 2.
            for (int i = 0; i < numero_jornadas; i++) {
                for (int m = 1; m < numero_participantes / 2; m++) {
                    edicion_fms.jornadas.get(i).batallas.get(m).perdedor_lag = edicion_fms.participantes.get(resta);
                    resta--;
                    if (resta == -1) resta = final_recorrido;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Odd-roster pairing: n rounds of (n-1)/2 battles, with one artist resting in each round. A
     * single cursor walks the roster cyclically. In each round the first position it visits is the
     * resting artist and the next positions become winners. Losers are then taken from the last
     * participant downwards, wrapping after index 0.
     */
    private static void CalcularLigaEquiposImPar(int numero_jornadas, int numero_participantes) {
        try {
            int contador = 1, final_recorrido, inicio_recorrido = 0, resta;

            for (int i = 0; i < numero_jornadas; i++) {
                //Con m = -1 se salta un participante, que descansa en esa jornada
                for (int m = -1; m < numero_participantes / 2; m++) {
                    if (m >= 0) {
                        Batalla_FMS batalla_fms = new Batalla_FMS();
                        batalla_fms.idBatalla_FMS = contador;
                        contador++;
                        batalla_fms.sin_empezar = true;
                        // With n=5 the cursor gives rest and winners 0 | 1,2, then 3 | 4,0, then 1
                        // | 2,3, then 4 | 0,1, then 2 | 3,4, wrapping at numero_jornadas, which
                        // here equals n.
                        batalla_fms.ganador_lag = edicion_fms.participantes.get(inicio_recorrido);
                        Jornada jornada = edicion_fms.jornadas.get(i);
                        jornada.batallas.add(batalla_fms);
                        batalla_fms.jornada = jornada;
                    }

                    // The cursor moves for the resting slot too, which is what makes the resting
                    // artist change from round to round.
                    inicio_recorrido++;
                    if (inicio_recorrido == numero_jornadas) inicio_recorrido = 0;

                }
            }

            // Losers walk down from index n-1. With n=5 the rounds get 4,3 | 2,1 | 0,4 | 3,2 |
            // 1,0, so round 0 pairs 1-4 and 2-3 with 0 resting, and round 1 pairs 4-2 and 0-1 with
            // 3 resting.
            resta = final_recorrido = numero_participantes - 1;

            for (int i = 0; i < numero_jornadas; i++) {
                for (int m = 0; m < numero_participantes / 2; m++) {
                    edicion_fms.jornadas.get(i).batallas.get(m).perdedor_lag = edicion_fms.participantes.get(resta);
                    resta--;
                    if (resta == -1) resta = final_recorrido;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires an autocomplete and a grid to edit artistasSeleccionados in place. Picking a
     * suggestion from artistas adds it once, tapping a grid cell removes it, and each change
     * rebuilds the grid adapter and resizes the grid. Because the list object is shared, the
     * caller's list, such as descensos_lista or ascensos_lista, sees every change. Calling again
     * on the same views replaces the earlier listeners.
     */
    static void cargar_artistas_en_autoCompleteTextView(AutoCompleteTextView autoCompleteTextView, final GridView gridView, ArrayList<Artista> artistas, final ArrayList<Artista> artistasSeleccionados) {
        try {
            autoCompleteTextView.setAdapter(new ArtistasCustomAdapter(activity, R.layout.item_artista_competicion_favorito, artistas));
            AdapterArtistaParticipantes adapterArtistaParticipantes = new AdapterArtistaParticipantes(activity, artistasSeleccionados);
            gridView.setAdapter(adapterArtistaParticipantes);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // position indexes the selected list the grid shows, and the removal uses
                        // Artista's equals.
                        Artista artistaSeleccionado = artistasSeleccionados.get(position);
                        artistasSeleccionados.remove(artistaSeleccionado);
                        AdapterArtistaParticipantes adapterArtistaParticipantes;
                        // A new adapter is built after every change instead of notifying the old
                        // one.
                        adapterArtistaParticipantes = new AdapterArtistaParticipantes(activity, artistasSeleccionados);
                        gridView.setAdapter(adapterArtistaParticipantes);
                        Utility.setGridViewHeightBasedOnChildren(gridView, activity, 66);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // position is looked up in the artistas list passed to this call.
                        Artista artista = artistas.get(position);

                        // The contains check keeps an artist from appearing twice in the grid.
                        if(!artistasSeleccionados.contains(artista))
                            artistasSeleccionados.add(artista);

                        AdapterArtistaParticipantes adapterArtistaParticipantes;
                        adapterArtistaParticipantes = new AdapterArtistaParticipantes(activity, artistasSeleccionados);
                        gridView.setAdapter(adapterArtistaParticipantes);
                        Utility.setGridViewHeightBasedOnChildren(gridView, activity, 66);
                        // Clears the field so the next search starts empty.
                        autoCompleteTextView.setText("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The worker thread only posts the resize back to the UI thread, so the resize runs
            // after the UI work already queued, including applying the adapters set above.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Utility.setGridViewHeightBasedOnChildren(gridView, activity, 66);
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

    /**
     * Shows the rewarded video if it is loaded. Otherwise it lets the user through only once the
     * call count is above 3 and the six-second timer has run out. For example, with taps at 0 s, 2
     * s, 4 s and 7 s, the fourth tap has kont = 4 and the flag was set at 6 s, so the share screen
     * opens; a fourth tap at 5 s only shows the wait message.
     */
    public static void AbrirAnuncioVideo() {
        try {
            kont++;
            if (Premium.mRewardedVideoAd.isLoaded())
                Premium.mRewardedVideoAd.show();
            else {
                // Passing this way also sets video_visto, so the close callback will not ask the
                // user to watch again.
                if(kont > 3 && tiempo_de_carga_maximo) {
                    Toast.makeText(activity, "Ha ocurrido un error a la hora de cargar el vídeo pero ya puedes continuar!", Toast.LENGTH_SHORT).show();
                    video_visto = true;
                    activity.startActivity(new Intent(activity, Simulacion_FMS_Compartir_Activity.class));
                } else
                    Toast.makeText(activity, "Espere unos segundos, el vídeo se esta cargando...", Toast.LENGTH_SHORT).show();
            }
            // Only the first call starts the timer; later calls leave it running or expired.
            if(!cargando_una_vez) {
                cargando_una_vez = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The six-second wait runs on a worker thread so the UI is not blocked.
                        try {Thread.sleep(6000);}catch(Exception e){e.printStackTrace();}
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The flag is set on the UI thread, the same thread that reads
                                    // it in AbrirAnuncioVideo.
                                    tiempo_de_carga_maximo = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The reward was granted: video_visto is set before the share screen opens, so a later
        // close callback does not ask the user to watch again.
        Toast toast = Toast.makeText(this, "Gracias por ver el vídeo!", Toast.LENGTH_SHORT);
        toast.show();
        video_visto = true;
        activity.startActivity(new Intent(activity, Simulacion_FMS_Compartir_Activity.class));
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Closing the video without a reward shows a reminder and prepares a new video, so the
        // user can try again from AbrirAnuncioVideo.
        if(!video_visto) {
            Toast toast = Toast.makeText(this, "¡Debes de ver el vídeo una vez para poder avanzar!", Toast.LENGTH_SHORT);
            toast.show();
            Premium.bideoakHasieratu(this, this);
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Tells the user the video can now be opened with AbrirAnuncioVideo.
        Toast toast = Toast.makeText(this, "El vídeo ya esta cargado!", Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Toast toast = Toast.makeText(this, "Mirate el vídeo completo para poder continuar!", Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }


    /**
     * Top-level pager, with pages built by PlaceholderFragment.newInstance from their position.
     * For J rounds, positions 0..J-1 are rounds, J participants, J+1 standings, J+2 per-round
     * standings, J+3 promotions and relegations, and J+4 history; with J=5 the fixed pages are 5
     * to 9.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragment.newInstance(position);
        }

        /**
         * Rounds plus the five fixed pages; if the edition cannot be read, the pager shows no
         * pages.
         */
        @Override public int getCount() {try {return Simulacion_FMS_Activity.edicion_fms.jornadas.size() + 5;}catch(Exception e){e.printStackTrace();}return 0;}

        @SuppressWarnings("ConstantConditions")
        @Override
        public CharSequence getPageTitle(int position) {
            try {
                // Uses the same position ranges as PlaceholderFragment.onCreateView; round titles
                // count from 1, so position 0 is JORNADA 1, and any position beyond J+4 gets an
                // empty title.
                if(position < edicion_fms.jornadas.size())
                    return "JORNADA " + (position+1);
                else if (position == edicion_fms.jornadas.size())
                    return "PARTICIPANTES";
                else if (position == edicion_fms.jornadas.size() + 1)
                    return "CLASIFICACION";
                else if (position == edicion_fms.jornadas.size() + 2)
                    return "EVOLUCION DE LA TABLA";
                else if (position == edicion_fms.jornadas.size() + 3)
                    return "ASCENSOS / DESCENSOS";
                else if (position == edicion_fms.jornadas.size() + 4)
                    return "HISTORICO";

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

    }

    /**
     * Builds one page of the main pager from the position stored in its arguments. Each branch
     * reads the static edicion_fms and the static activity. Lists that take work are prepared on a
     * worker thread and attached with runOnUiThread, and the loading view is hidden at that
     * moment.
     */
    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Stores the position in the arguments bundle, which onCreateView reads back.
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
            try {
                // Both Premium calls run for every page built, before its content.
                Premium.comprobarMostrarAnuncio(activity);
                Premium.IncrementarNuevaTab();

                int position = getArguments().getInt(ARG_SECTION_NUMBER);
                if(position < edicion_fms.jornadas.size()) {
                    final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
                    try {
                        ListView listView = rootView.findViewById(R.id.listview);
                        // The adapter gets the round's own batallas list, not a copy.
                        AdapterBatalla_Simulacion_FMS_propia adapterJornada = new AdapterBatalla_Simulacion_FMS_propia(activity, edicion_fms.jornadas.get(position).batallas);
                        rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                        listView.setAdapter(adapterJornada);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return rootView;
                } else if (position == edicion_fms.jornadas.size()) {
                    final View fragment_gridview = inflater.inflate(R.layout.fragment_gridview, container, false);
                    try {
                        final GridView gridView = fragment_gridview.findViewById(R.id.gridview);
                        // Copies the roster on a worker thread and attaches the grid adapter on
                        // the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ArrayList<Artista> participantes = new ArrayList<>();
                                    participantes.addAll(edicion_fms.participantes);
                                    final AdapterArtistaParticipantes adapterArtistaParticipantes = new AdapterArtistaParticipantes(activity, participantes);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                fragment_gridview.findViewById(R.id.loading).setVisibility(View.GONE);
                                                gridView.setAdapter(adapterArtistaParticipantes);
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
                    return fragment_gridview;
                } else if (position == edicion_fms.jornadas.size() + 1) {
                    final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
                    try {
                        // Assigns the outer static listView, not a local one, so the worker thread
                        // below and other code reach the latest standings list.
                        listView = rootView.findViewById(R.id.listview);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Standings are computed off the UI thread, and the result is
                                    // stored in the static adapter field.
                                    final ArrayList<ArtistasVictorias> clasificacion = edicion_fms.conseguirClasificacion();
                                    adapter = new Adapter_ClasificacionFMS(activity, true, clasificacion);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                                listView.setAdapter(adapter);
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
                    return rootView;
                } else if (position == edicion_fms.jornadas.size() + 2) {
                    // Nested pager hosted by the child fragment manager, with one tab per round;
                    // titles come from Jornada.Nombre.
                    View view = inflater.inflate(R.layout.fragment_tabs_container, container, false);
                    TabLayout tabLayout = view.findViewById(R.id.tabs);
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    Simulacion_FMS_Activity.SectionsPagerAdapterClasificacionJornadaJornada sectionsPagerAdapter = new Simulacion_FMS_Activity.SectionsPagerAdapterClasificacionJornadaJornada(getChildFragmentManager());
                    ViewPager mViewPager = view.findViewById(R.id.container);
                    mViewPager.setAdapter(sectionsPagerAdapter);
                    tabLayout.setupWithViewPager(mViewPager);

                    return view;
                } else if (position == edicion_fms.jornadas.size() + 3) {
                    // Promotions and relegations page. It assigns the static views, seeds both
                    // lists, wires the new-artist forms and the playoff card, and sets the send
                    // button that closes the season. Building it again resets both lists and the
                    // playoff pair.
                    final View fragment_left_text_and_right_fragment = inflater.inflate(R.layout.usuario_simular_fms_ascensos_descensos, container, false);
                    try {
                        TextView nombre_competicion = fragment_left_text_and_right_fragment.findViewById(R.id.nombre_competicion);
                        nombre_competicion.setTypeface(Fuentes.coffee);
                        nombre_competicion.setText(edicion_fms.nombre_simulacion);
                        Picasso.with(activity).load(Datos.url_server + "media/batallas/competiciones/-1.png").into((ImageView)fragment_left_text_and_right_fragment.findViewById(R.id.foto_competicion));

                        // Fresh copy of every known artist each time the page is built; promotions
                        // and playoff_2 both index into it by position.
                        artistasTotales = new ArrayList<>();
                        artistasTotales.addAll(DataAccess.artistas);
                        final ArrayList<Artista> participantes = new ArrayList<>();
                        participantes.addAll(edicion_fms.participantes);

                        TextView descensos_escritos = fragment_left_text_and_right_fragment.findViewById(R.id.descensos_escritos);
                        descensos = fragment_left_text_and_right_fragment.findViewById(R.id.descensos);
                        descensos_gridview = fragment_left_text_and_right_fragment.findViewById(R.id.descensos_gridview);
                        descensos_escritos.setTypeface(Fuentes.nba_font);
                        descensos.setTypeface(Fuentes.michelangelo);
                        // Relegations start from the edition's own suggestion, and the list
                        // returned is edited in place from then on.
                        descensos_lista = edicion_fms.posiblesDescensos();
                        cargar_artistas_en_autoCompleteTextView(descensos, descensos_gridview, participantes, descensos_lista);

                        TextView ascensos_escritos = fragment_left_text_and_right_fragment.findViewById(R.id.ascensos_escritos);
                        ascensos = fragment_left_text_and_right_fragment.findViewById(R.id.ascensos);
                        ascensos_gridview = fragment_left_text_and_right_fragment.findViewById(R.id.ascensos_gridview);
                        ascensos_lista = new ArrayList<>();
                        ascensos_escritos.setTypeface(Fuentes.nba_font);
                        ascensos.setTypeface(Fuentes.michelangelo);
                        cargar_artistas_en_autoCompleteTextView(ascensos, ascensos_gridview, artistasTotales, ascensos_lista);

                        TextView existente_mc_escrito = fragment_left_text_and_right_fragment.findViewById(R.id.existente_mc_escrito);
                        existente_mc_escrito.setTypeface(Fuentes.coffee);
                        TextView nuevo_mc_escrito = fragment_left_text_and_right_fragment.findViewById(R.id.nuevo_mc_escrito);
                        nuevo_mc_escrito.setTypeface(Fuentes.coffee);
                        TextInputLayout nombre_nuevo_mc_TextInputLayout = fragment_left_text_and_right_fragment.findViewById(R.id.nombre_nuevo_mc_TextInputLayout);
                        nombre_nuevo_mc_TextInputLayout.setTypeface(Fuentes.michelangelo);
                        // Any image picked on an earlier build of this page is discarded.
                        imagen_elegida = false;

                        foto_elegida = fragment_left_text_and_right_fragment.findViewById(R.id.foto_elegida);
                        foto_elegida.setVisibility(View.GONE);
                        // Tapping the preview drops the picked image and shows the pick button
                        // again.
                        foto_elegida.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                foto_elegida.setVisibility(View.GONE);
                                elegir_foto_mc.setVisibility(View.VISIBLE);
                                imagen_elegida = false;
                            }
                        });

                        elegir_foto_mc = fragment_left_text_and_right_fragment.findViewById(R.id.elegir_foto_mc);
                        // Without Premium.Comprado, the pick button shows a different drawable and
                        // only shows a limit message when tapped.
                        if(!Premium.Comprado)
                            elegir_foto_mc.setImageDrawable(activity.getResources().getDrawable(R.drawable.usuario_seleccionar_imagen_no));
                        elegir_foto_mc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(Premium.Comprado)
                                    Simulacion_FMS_Activity.selectImage(fragment_left_text_and_right_fragment);
                                else
                                    Toast.makeText(activity, "¡Ya has llegado al limite de MCs con foto sin ser Premium!", Toast.LENGTH_LONG).show();
                            }
                        });

                        TextView nacionalidad1_escrito = fragment_left_text_and_right_fragment.findViewById(R.id.nacionalidad1_escrito);
                        nacionalidad1_escrito.setTypeface(Fuentes.coffee);
                        final Spinner nacionalidad1 = fragment_left_text_and_right_fragment.findViewById(R.id.nacionalidad1);
                        ArrayList<Pais> paises = new ArrayList<>();
                        paises.addAll(DataAccess.paises);
                        // Sorted once here, through Pais's natural order. The spinner labels and
                        // the paises lookups in both create buttons use this same order, so a
                        // spinner position maps straight to its Pais.
                        Collections.sort(paises);
                        ArrayList<String> lista = new ArrayList<>();
                        for (Pais item : paises)
                            lista.add(item.nombre);
                        final AdapterSpinner adapterSpinner = new AdapterSpinner(lista, activity);
                        nacionalidad1.setAdapter(adapterSpinner);

                        final EditText nombre_nuevo_mc = fragment_left_text_and_right_fragment.findViewById(R.id.nombre_nuevo_mc);
                        nombre_nuevo_mc.setTypeface(Fuentes.michelangelo);
                        Button nuevo_mc_button = fragment_left_text_and_right_fragment.findViewById(R.id.nuevo_mc_button);
                        nuevo_mc_button.setTypeface(Fuentes.hardcore_poster);
                        nuevo_mc_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // The name is stripped of special characters first; if nothing
                                    // is left, nothing is added.
                                    String nombre = nombre_nuevo_mc.getText().toString();
                                    nombre = FuncionesAuxiliares_TratamientoDatos.QuitarCaracteresEspeciales(nombre);
                                    if(nombre.length() > 0) {
                                        Artista artista = new Artista();
                                        // The new artist takes the next id from
                                        // UsuarioGeneral.idArtistaNuevo. The image, if any, is
                                        // saved under that id before the counter moves on, so the
                                        // id and the file path match.
                                        artista.setIdArtista(UsuarioGeneral.idArtistaNuevo);
                                        artista.nacionalidad = paises.get(nacionalidad1.getSelectedItemPosition());
                                        artista.nombre_artistico = nombre;

                                        if(imagen_elegida)
                                            GuardarImagen(UsuarioGeneral.idArtistaNuevo);

                                        UsuarioGeneral.idArtistaNuevo ++;
                                        // Added without a contains check, and each press builds a
                                        // new Artista, so pressing twice adds two artists with
                                        // consecutive ids.
                                        ascensos_lista.add(artista);
                                        nombre_nuevo_mc.setText("");
                                        AdapterArtistaParticipantes adapterArtistaParticipantes = new AdapterArtistaParticipantes(activity, ascensos_lista);
                                        ascensos_gridview.setAdapter(adapterArtistaParticipantes);
                                        Utility.setGridViewHeightBasedOnChildren(ascensos_gridview, activity, 66);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // The playoff pair starts from the edition's suggested artist and an empty
                        // challenger.
                        artista1 = edicion_fms.posiblePlayOff();
                        artista2 = new Artista();

                        layout_batalla_playoff = fragment_left_text_and_right_fragment.findViewById(R.id.layout_batalla_playoff);
                        cantante1_foto = fragment_left_text_and_right_fragment.findViewById(R.id.cantante1_foto);
                        cantante2_foto = fragment_left_text_and_right_fragment.findViewById(R.id.cantante2_foto);
                        cantante1_nombre = fragment_left_text_and_right_fragment.findViewById(R.id.cantante1_nombre);
                        cantante1_nombre.setTypeface(Fuentes.michelangelo);
                        cantante2_nombre = fragment_left_text_and_right_fragment.findViewById(R.id.cantante2_nombre);
                        cantante2_nombre.setTypeface(Fuentes.michelangelo);

                        resultado1 = fragment_left_text_and_right_fragment.findViewById(R.id.resultado1);
                        resultado1.setTypeface(Fuentes.numeros);
                        resultado2 = fragment_left_text_and_right_fragment.findViewById(R.id.resultado2);
                        resultado2.setTypeface(Fuentes.numeros);
                        ganador_random = fragment_left_text_and_right_fragment.findViewById(R.id.ganador_random);

                        TextView playoff_escritos = fragment_left_text_and_right_fragment.findViewById(R.id.playoff_escritos);
                        playoff_escritos.setTypeface(Fuentes.nba_font);

                        TextView mc_de_la_liga_escrito = fragment_left_text_and_right_fragment.findViewById(R.id.mc_de_la_liga_escrito);
                        mc_de_la_liga_escrito.setTypeface(Fuentes.nba_font);
                        final AutoCompleteTextView playoff_1 = fragment_left_text_and_right_fragment.findViewById(R.id.playoff_1);
                        playoff_1.setTypeface(Fuentes.michelangelo);
                        // playoff_1 offers the roster snapshot taken above, and its click handler
                        // indexes the same copy.
                        playoff_1.setAdapter(new ArtistasCustomAdapter(activity, R.layout.item_artista_competicion_favorito, participantes));
                        playoff_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                artista1 = participantes.get(position);
                                playoff_1.setText("");
                                ComprobarMostrarPlayOff();
                            }
                        });

                        TextView mc_de_ascenso_escrito = fragment_left_text_and_right_fragment.findViewById(R.id.mc_de_ascenso_escrito);
                        mc_de_ascenso_escrito.setTypeface(Fuentes.nba_font);

                        TextView existente_mc_escrito2 = fragment_left_text_and_right_fragment.findViewById(R.id.existente_mc_escrito2);
                        existente_mc_escrito2.setTypeface(Fuentes.coffee);
                        final AutoCompleteTextView playoff_2 = fragment_left_text_and_right_fragment.findViewById(R.id.playoff_2);
                        playoff_2.setTypeface(Fuentes.michelangelo);

                        // playoff_2 offers the full artist copy, so the challenger may come from
                        // outside the roster.
                        playoff_2.setAdapter(new ArtistasCustomAdapter(activity, R.layout.item_artista_competicion_favorito, Simulacion_FMS_Activity.artistasTotales));
                        playoff_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                artista2 = Simulacion_FMS_Activity.artistasTotales.get(position);
                                playoff_2.setText("");
                                ComprobarMostrarPlayOff();
                            }
                        });

                        TextView nuevo_mc_escrito2 = fragment_left_text_and_right_fragment.findViewById(R.id.nuevo_mc_escrito2);
                        nuevo_mc_escrito2.setTypeface(Fuentes.coffee);
                        TextInputLayout nombre_nuevo_mc_TextInputLayout2 = fragment_left_text_and_right_fragment.findViewById(R.id.nombre_nuevo_mc_TextInputLayout2);
                        nombre_nuevo_mc_TextInputLayout2.setTypeface(Fuentes.michelangelo);

                        TextView nacionalidad2_escrito = fragment_left_text_and_right_fragment.findViewById(R.id.nacionalidad2_escrito);
                        nacionalidad2_escrito.setTypeface(Fuentes.coffee);
                        final Spinner nacionalidad2 = fragment_left_text_and_right_fragment.findViewById(R.id.nacionalidad2);
                        // Shares the spinner adapter built for the first form, so both spinners
                        // show the same sorted country list.
                        nacionalidad2.setAdapter(adapterSpinner);

                        final EditText nombre_nuevo_mc2 = fragment_left_text_and_right_fragment.findViewById(R.id.nombre_nuevo_mc2);
                        nombre_nuevo_mc2.setTypeface(Fuentes.michelangelo);
                        Button nuevo_mc_button2 = fragment_left_text_and_right_fragment.findViewById(R.id.nuevo_mc_button2);
                        nuevo_mc_button2.setTypeface(Fuentes.hardcore_poster);
                        nuevo_mc_button2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    String nombre = nombre_nuevo_mc2.getText().toString();
                                    nombre = FuncionesAuxiliares_TratamientoDatos.QuitarCaracteresEspeciales(nombre);
                                    if(nombre.length() > 0) {
                                        // The typed challenger replaces artista2 and takes the
                                        // next id at once; this path saves no image.
                                        artista2 = new Artista();
                                        artista2.setIdArtista(UsuarioGeneral.idArtistaNuevo);
                                        UsuarioGeneral.idArtistaNuevo ++;
                                        artista2.nombre_artistico = nombre;
                                        artista2.nacionalidad = paises.get(nacionalidad2.getSelectedItemPosition());
                                        nombre_nuevo_mc2.setText("");
                                        ComprobarMostrarPlayOff();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // Runs once all the views above are assigned, so the card starts with the
                        // right visibility for the initial pair.
                        ComprobarMostrarPlayOff();

                        Button enviar = fragment_left_text_and_right_fragment.findViewById(R.id.enviar);
                        enviar.setTypeface(Fuentes.numeros);
                        // Closes the season. It prints the rosters, then builds the next roster as
                        // the current one minus relegations plus promotions not already in it.
                        // TerminarTemporada receives both lists, then the new roster is installed,
                        // redrawn and saved, and the screen restarts. For example, 10 participants
                        // with 2 relegated and 2 new promoted artists give a roster of 10.
                        enviar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    System.out.println("PARTICIPANTES");
                                    for(Artista participante : edicion_fms.participantes) {
                                        System.out.println(participante.nombre_artistico + " " + participante.getIdArtista());
                                    }
                                    System.out.println("*************");
                                    System.out.println("ASCENSOS");
                                    for(Artista ascenso : ascensos_lista) {
                                        System.out.println(ascenso.nombre_artistico + " " + ascenso.getIdArtista());
                                    }
                                    System.out.println("*************");
                                    System.out.println("DESCENSOS");
                                    for(Artista descenso : descensos_lista) {
                                        System.out.println(descenso.nombre_artistico + " " + descenso.getIdArtista());
                                    }
                                    ArrayList<Artista> participantes_post = new ArrayList<>();
                                    participantes_post.addAll(edicion_fms.participantes);
                                    for(Artista artista_descenso : descensos_lista) {
                                        // Removal uses Artista's equals; a relegated artist not in
                                        // the roster is simply ignored.
                                        participantes_post.remove(artista_descenso);
                                    }
                                    for(Artista artista_ascenso : ascensos_lista) {
                                        if(!participantes_post.contains(artista_ascenso))
                                            participantes_post.add(artista_ascenso);
                                    }
                                    System.out.println("*************");
                                    System.out.println("PARTICIPANTES POST");
                                    for(Artista participante : participantes_post) {
                                        System.out.println(participante.nombre_artistico + " " + participante.getIdArtista());
                                    }

                                    // TerminarTemporada runs while edicion_fms.participantes still
                                    // holds the old roster; the new roster is installed only
                                    // afterwards.
                                    edicion_fms.TerminarTemporada(ascensos_lista, descensos_lista);
                                    edicion_fms.participantes = participantes_post;
                                    // Draws the new season, which also saves the edition; the next
                                    // line saves it once more.
                                    SortearBatallas();
                                    UsuarioGeneral.EscribirDatosFMS(edicion_fms, activity);
                                    Toast.makeText(activity, "SIMULAR FMS", Toast.LENGTH_SHORT).show();
                                    // Starts a new instance and finishes this one, so onCreate
                                    // rebuilds every page from the redrawn edition.
                                    activity.startActivity(new Intent(activity, Simulacion_FMS_Activity.class));
                                    activity.finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return fragment_left_text_and_right_fragment;
                } else if (position == edicion_fms.jornadas.size() + 4) {
                    // History page: the simulation name, the competition picture and one row per
                    // entry returned by historicos().
                    View rootView_historico = inflater.inflate(R.layout.usuario_simular_fms_historico, container, false);
                    try {
                        ListView listView = rootView_historico.findViewById(R.id.listview);
                        TextView nombre_competicion = rootView_historico.findViewById(R.id.nombre_competicion);
                        nombre_competicion.setTypeface(Fuentes.coffee);
                        nombre_competicion.setText(Simulacion_FMS_Activity.edicion_fms.nombre_simulacion);
                        Picasso.with(activity).load(Datos.url_server + "media/batallas/competiciones/-1.png").into((ImageView)rootView_historico.findViewById(R.id.foto_competicion));
                        ArrayList<Edicion_FMS.Historico> historicos = Simulacion_FMS_Activity.edicion_fms.historicos();
                        System.out.println("historicos.size(): " + historicos.size());
                        AdapterFMS_Historico adapterFMS_Historico = new AdapterFMS_Historico(activity, historicos);
                        listView.setAdapter(adapterFMS_Historico);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return rootView_historico;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Fallback for any position outside the ranges above, or for a failure before a branch
            // returned: an empty list page.
            return inflater.inflate(R.layout.fragment_listview, container, false);
        }
    }

    /**
     * Inner pager of the per-round standings page, with one tab per round; each tab is built by
     * PlaceholderFragmentClasificacionJornadaJornada with the current static edition.
     */
    public static class SectionsPagerAdapterClasificacionJornadaJornada extends FragmentPagerAdapter {
        Activity activity;
        public SectionsPagerAdapterClasificacionJornadaJornada(FragmentManager fm) { super(fm); }
        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragmentClasificacionJornadaJornada.newInstance(position, Simulacion_FMS_Activity.edicion_fms);
        }
        @Override public int getCount() {return Simulacion_FMS_Activity.edicion_fms.jornadas.size();}

        @SuppressWarnings("ConstantConditions")
        @Override
        public CharSequence getPageTitle(int position) {
            try {
                // The tab title comes from the round's Nombre; if it fails, the title is empty.
                return edicion_fms.jornadas.get(position).Nombre();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * Shows the standings for one round. The static edicion_fms here is overwritten by every
     * newInstance, so all instances read the edition passed most recently.
     */
    public static class PlaceholderFragmentClasificacionJornadaJornada extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";
        static Edicion_FMS edicion_fms;
        public static PlaceholderFragmentClasificacionJornadaJornada newInstance(int sectionNumber, Edicion_FMS edicion_fms) {
            PlaceholderFragmentClasificacionJornadaJornada fragment = new PlaceholderFragmentClasificacionJornadaJornada();
            PlaceholderFragmentClasificacionJornadaJornada.edicion_fms = edicion_fms;
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
            try {
                // activity here is the outer class's static field, since this nested class is
                // static and declares no field of its own.
                Premium.comprobarMostrarAnuncio(activity);
                Premium.IncrementarNuevaTab();

                final int pos = getArguments().getInt(ARG_SECTION_NUMBER);
                final ListView listView = rootView.findViewById(R.id.listview);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Standings for the round at this page's position, computed on a
                            // worker thread and attached on the UI thread.
                            final ArrayList<ArtistasVictorias> clasificacion = edicion_fms.conseguirClasificacion(edicion_fms.jornadas.get(pos));
                            final Adapter_ClasificacionFMS adapter = new Adapter_ClasificacionFMS(activity, clasificacion, false);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                        listView.setAdapter(adapter);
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
            return rootView;
        }
    }


    /**
     * Views of the promotions page, assigned each time it is built and read by
     * ComprobarMostrarPlayOff, onActivityResult and GuardarImagen; they always refer to the most
     * recently built page.
     */
    public static ImageView foto_elegida;
    public static ImageButton elegir_foto_mc;
    public static LinearLayout layout_batalla_playoff;
    public static CircleImageView cantante1_foto, cantante2_foto;
    public static TextView cantante1_nombre, cantante2_nombre;
    public static Button resultado1, resultado2;
    public static ImageButton ganador_random;
    public static GridView descensos_gridview, ascensos_gridview;
    public static AutoCompleteTextView descensos, ascensos;

    /**
     * The image picked for a new promoted artist: set by onActivityResult, written to disk by
     * GuardarImagen, and dropped from use by clearing imagen_elegida.
     */
    public static Bitmap bitmap_imagen_elegida;
    public static Drawable drawable_imagen_elegida;
    /**
     * Request code sent with the picker intent and checked in onActivityResult.
     */
    private static int PICK_IMAGE_REQUEST = 1;
    /**
     * True only between a successful pick and either the save or a tap on the preview; the create
     * button saves an image only while it is true.
     */
    public static boolean imagen_elegida = false;
    public static String url_imagen_elegida = "";
    /**
     * Opens the system content picker for any image type. The result arrives in onActivityResult
     * of the static activity; the view argument is not read.
     */
    static public void selectImage(@SuppressWarnings("unused") View view) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Ignores other requests, a cancelled pick and a result without a Uri.
            if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                Uri uri_imagen = data.getData();
                try {
                    Toast.makeText(activity, "Imagen elegida!", Toast.LENGTH_SHORT).show();
                    url_imagen_elegida = uri_imagen.getPath();
                    // Decodes the full image through the content resolver, then wraps it as a
                    // drawable for the preview.
                    bitmap_imagen_elegida = MediaStore.Images.Media.getBitmap(getContentResolver(), uri_imagen);
                    drawable_imagen_elegida = new BitmapDrawable(getResources(), bitmap_imagen_elegida);
                    imagen_elegida = true;
                    // Swaps the pick button for the preview, which the user can tap to discard the
                    // choice.
                    elegir_foto_mc.setVisibility(View.GONE);
                    foto_elegida.setImageDrawable(drawable_imagen_elegida);
                    foto_elegida.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes the picked bitmap as a JPEG at quality 100 to the path Datos.ImagenMCdispositivo
     * gives for the id, then resets the picker views and the flag. The reset runs even when the
     * write fails, because the write has its own try.
     */
    static public void GuardarImagen(int idArtista) {
        try {
            System.out.println("GuardarImagen");
            File file = new File(Datos.ImagenMCdispositivo(idArtista));
            try {
                OutputStream fOut = new FileOutputStream(file);
                bitmap_imagen_elegida.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                // Flushes before closing so all compressed bytes reach the file.
                fOut.flush();
                fOut.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            foto_elegida.setVisibility(View.GONE);
            elegir_foto_mc.setVisibility(View.VISIBLE);
            imagen_elegida = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) { }
}
