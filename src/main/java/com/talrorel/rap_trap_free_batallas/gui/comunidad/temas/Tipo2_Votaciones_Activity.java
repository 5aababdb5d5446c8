/*
 * Runs a community vote on a topic: the user picks exactly tema_comunidad.artistas_a_elegir
 * artists, and the screen also shows the user's own earlier picks and the community's picks, in
 * three swipeable tabs. onCreate sets up the toolbar and drawer and shows a blocking progress
 * dialog. A background thread then fills the three static lists from tema_comunidad and
 * Comunidad_Temas. Back on the UI thread it builds the pager and tabs, so the fragments only ever
 * read lists that are already loaded. Submitting a vote sends it on a worker thread, then starts a
 * fresh copy of this activity and finishes the current one, so all three lists are read again.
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
import com.talrorel.rap_trap_free_batallas.domain.Tema_Comunidad;
import com.talrorel.rap_trap_free_batallas.gui.Menu;
import com.talrorel.rap_trap_free_batallas.gui._cargando.Carga_Mantenimiento_Activity;
import com.talrorel.rap_trap_free_batallas.notificaciones.Notificaciones_Enviar;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The nested fragment and adapter are static classes with no reference to an activity instance.
 * They reach the data and the Context only through the static fields declared here, which is why
 * onCreate, onResume and onDestroy all manage those fields.
 */
public class Tipo2_Votaciones_Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * These static fields are shared with the static fragment and adapter classes below. Each
     * onCreate overwrites them, so they refer to the most recently created instance until it is
     * destroyed.
     */
    public static SectionsPagerAdapter mSectionsPagerAdapter;
    public static ViewPager mViewPager;

    /**
     * Used by the fragments and CargarGridview_Votaciones as their Context and for runOnUiThread.
     * It is the last instance whose onCreate or onResume ran, and is cleared when that instance is
     * destroyed.
     */
    public static Activity activity;
    /**
     * This is a one-shot request for the tab to open first. -1 means no request, 1 opens page 0
     * (voting), 2 opens page 2 (community) and any other value opens page 1 (own picks). The
     * loader resets it to -1 after use, so only the next launch is affected.
     */
    public static int seccion_elegida = -1;
    /**
     * Every tab reads from this topic: its artist pool, its artistas_a_elegir limit and its
     * identity for voting, sharing and notifications. It is never reassigned in this class, so the
     * loader works with whatever topic is stored here when onCreate runs.
     */
    public static Tema_Comunidad tema_comunidad = new Tema_Comunidad();
    /**
     * These are the user's own recorded votes for the topic, shown in tab 1 and shared from there;
     * an empty list makes that tab show its placeholder message.
     */
    public static ArrayList<Artista> elecciones_propias = new ArrayList<>();
    /**
     * These are the aggregated community choices shown in tab 2; that tab shows them without
     * checking whether the list is empty.
     */
    public static ArrayList<Comunidad_Temas.EleccionesArtistas> elecciones_comunidad = new ArrayList<>();
    /**
     * This is the candidate pool from the topic. The voting tab copies it instead of editing it,
     * so moving artists around never changes this list.
     */
    public static ArrayList<Artista> elecciones_disponibles = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The whole setup is inside one try, so a failure here is only logged and the second try
        // below still hides the search bar and bottom navigation.
        try
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main_principal);
            // The screen is locked to portrait; this is requested here, after the content view is
            // set.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // activity is assigned before the Premium calls, the menu setup and the loader thread,
            // because all of them use the static field rather than this.
            activity = this;
            Premium.comprobarMostrarAnuncio(activity);
            Premium.IncrementarNuevaTab();
            Premium.Comprobar_MostrarDialogoJGR(activity, getSupportFragmentManager());


            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);


            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            // The toggle links the toolbar's drawer icon to the drawer; syncState makes the icon
            // match the drawer's current open or closed state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();


            NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);


            // Navigation entries are added here and again in onResume, so the drawer menu is
            // rebuilt every time this screen comes back to the foreground.
            Menu.addMenuItemInNavMenuDrawer(activity);


            // The dialog hides the empty screen until the lists are loaded. setCancelable(false)
            // means the user cannot dismiss it; only the UI-thread block below closes it.
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Cargando...");
            progressDialog.setTitle("Cargando");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            progressDialog.setCancelable(false);

            // The three data calls run off the main thread, and the pager is created only after
            // they return.
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // Each list is replaced with a new instance rather than cleared, so a
                        // later load never appends to entries left over from an earlier one.
                        elecciones_disponibles = new ArrayList<>();
                        elecciones_propias = new ArrayList<>();
                        elecciones_comunidad = new ArrayList<>();

                        // The lists load in order: available, own, community. If any call throws,
                        // the exception is only logged, the lists after it stay empty, and the
                        // runOnUiThread block never runs.
                        elecciones_disponibles.addAll(tema_comunidad.artistas());
                        elecciones_propias.addAll(Comunidad_Temas.usuarioVotaciones(tema_comunidad));
                        elecciones_comunidad.addAll(Comunidad_Temas.Tipo2_EleccionesComunidad(tema_comunidad));

                        // The result is posted through the static activity, which is the most
                        // recently created or resumed instance.
                        activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {
                                    progressDialog.dismiss();

                                    // The adapter and pager are created here, not in onCreate, so
                                    // no fragment can build its view before the lists are filled.
                                    mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
                                    mViewPager = findViewById(R.id.container);
                                    mViewPager.setAdapter(mSectionsPagerAdapter);


                                    // Page 1 (own picks) is the default. For example,
                                    // seccion_elegida = 2 gives page 2 and seccion_elegida = 1
                                    // gives page 0; the field is then set back to -1.
                                    int inicio_pagina = 1;
                                    if (seccion_elegida != -1)
                                    {
                                        if (seccion_elegida == 1) inicio_pagina = 0;
                                        if (seccion_elegida == 2) inicio_pagina = 2;

                                        seccion_elegida = -1;
                                    }
                                    mViewPager.setCurrentItem(inicio_pagina);


                                    TabLayout tabLayout = findViewById(R.id.tabs);
                                    // setupWithViewPager creates one tab per page and takes the
                                    // tab labels from SectionsPagerAdapter.getPageTitle.
                                    tabLayout.setupWithViewPager(mViewPager);
                                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                                }
                                catch (Exception r)
                                {
                                    r.printStackTrace();
                                }
                            }
                        });
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // This block runs even when the first try failed, because it only touches views that are
        // already in the inflated layout.
        try
        {
            //Publicidad
            AdView adv = findViewById(R.id.adView_banner);
            Premium.ControlarBanner(adv, true);


            //Buscador
            findViewById(R.id.layout_busqueda).setVisibility(View.GONE);

            //Nav Bottom
            findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back closes an open drawer first; it leaves the activity only when the drawer is already
        // closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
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
        // The resumed instance takes back the shared activity field, so the static helpers and
        // fragments use the screen that is now in the foreground.
        activity = this;

        Menu.addMenuItemInNavMenuDrawer(activity);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // The static fields are cleared only if they still point to this instance. A newer copy,
        // such as the one started after a vote at 389, usually runs onCreate before the old copy
        // is destroyed, and clearing then would drop the new copy's references.
        if (activity == this)
        {
            activity = null;
            mViewPager = null;
            mSectionsPagerAdapter = null;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) { return Menu.onNavigationItemSelected(item, Tipo2_Votaciones_Activity.this); }


    /**
     * elegidos goes to the list (chosen artists) and disponibles to the grid (available
     * artists). Both heights are recomputed after the adapters are replaced, so this must run
     * again whenever either list changes.
     */
    public static void CargarGridview_Votaciones(ArrayList<Artista> elegidos, ArrayList<Artista> disponibles, GridView gridView, ListView listView)
    {
        try
        {
            // Both adapters use the static activity as their Context, so this method depends on
            // that field being set and not null.
            listView.setAdapter(new Comunidad_Temas.Adapter_Tipo2_Votaciones(activity, elegidos));
            gridView.setAdapter(new AdapterArtistaParticipantes(activity, disponibles));

            // The heights are set from the new adapters, so they must be computed after
            // setAdapter, never before.
            Utility.setListViewHeightBasedOnChildren(listView);
            Utility.setGridViewHeightBasedOnChildren(gridView, activity, 66);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * The adapter serves exactly three pages. getItem only builds a new fragment for a position;
     * FragmentPagerAdapter keeps fragments it has already created and reuses them.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter
    {
        public SectionsPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // The position becomes the section number, which decides which tab layout the fragment
            // builds.
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount()
        {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int i)
        {
            try
            {
                // The titles match the positions 0, 1 and 2 used by
                // PlaceholderFragment.onCreateView; any other index gets an empty title.
                switch (i)
                {
                    case 0:
                        return "MCS DISPONIBLES";
                    case 1:
                        return "ELECCIONES PROPIAS";
                    case 2:
                        return "ELECCIONES DE LA COMUNIDAD";

                    default:
                        return "";
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return "";
        }
    }


    /**
     * One fragment class serves all three tabs; the section number in its arguments picks the
     * layout and the behaviour.
     */
    public static class PlaceholderFragment extends Fragment
    {
        private static final String ARG_SECTION_NUMBER = "section_number";

        public static PlaceholderFragment newInstance(int sectionNumber)
        {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            // The section is stored in the arguments Bundle instead of a field, so it is still
            // there when the fragment manager recreates the fragment.
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            try
            {
                // Any exception thrown outside the inner try blocks, such as missing arguments,
                // skips to the fallback layout returned at the end.
                int seccion = getArguments().getInt(ARG_SECTION_NUMBER);
                switch (seccion)
                {
                    case 0:  //VOTAR
                    {
                        // Guests get a message screen instead of the voting UI, and none of the
                        // voting listeners are set up.
                        if (!UsuarioGeneral.logeado)
                            return Carga_Mantenimiento_Activity.Conseguir_PantallaMensaje(inflater, container, "Esta sección solo esta disponible para usuarios que esten logeados", "Todo Batallas");

                        View view = inflater.inflate(R.layout.comunidad_tipo2_votaciones, container, false);
                        try
                        {
                            try
                            {
                                TextView mcs_elegidos = view.findViewById(R.id.mcs_elegidos);
                                TextView mcs_elegidos_numero = view.findViewById(R.id.mcs_elegidos_numero);
                                TextView mcs_disponibles = view.findViewById(R.id.mcs_disponibles);
                                Button boton_elegir = view.findViewById(R.id.elegir);
                                ListView listview_elegidos = view.findViewById(R.id.listview_elegidos);
                                GridView gridview_disponibles = view.findViewById(R.id.gridview_disponibles);

                                mcs_elegidos.setTypeface(Fuentes.coffee);
                                mcs_elegidos_numero.setTypeface(Fuentes.numeros);
                                // The counter starts at "0/N", where N is artistas_a_elegir,
                                // because no artist is chosen when the view is first built.
                                mcs_elegidos_numero.setText("0/" + tema_comunidad.artistas_a_elegir);
                                mcs_disponibles.setTypeface(Fuentes.coffee);

                                boton_elegir.setTypeface(Fuentes.hardcore_poster);

                                // These working lists belong to this one view. The available list
                                // is a copy of the static pool, shuffled, so each new voting view
                                // shows the candidates in a different order.
                                final ArrayList<Artista> artistas_elegidos = new ArrayList<>();
                                final ArrayList<Artista> artistas_disponibles = new ArrayList<>();
                                artistas_disponibles.addAll(elecciones_disponibles);
                                Collections.shuffle(artistas_disponibles);

                                // The submit button starts disabled and greyed out. The grid
                                // listener enables it only when the count reaches
                                // artistas_a_elegir, and the list listener disables it again.
                                boton_elegir.setEnabled(false);
                                boton_elegir.setTextColor(Color.parseColor("#737373"));
                                boton_elegir.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {
                                        // The size is checked again in the click handler as well
                                        // as through the enabled state, so a vote is sent only
                                        // with exactly artistas_a_elegir artists.
                                        if(artistas_elegidos.size() == tema_comunidad.artistas_a_elegir)
                                        {
                                            try
                                            {
                                                final ProgressDialog progressDialog = new ProgressDialog(activity);
                                                progressDialog.setMessage("Cargando...");
                                                progressDialog.setTitle("Cargando");
                                                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                progressDialog.show();
                                                progressDialog.setCancelable(false);

                                                new Thread(new Runnable()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                        try
                                                        {
                                                            // The vote is sent from a worker thread. Only after
                                                            // it returns does the UI thread close the dialog and
                                                            // relaunch the screen, so the relaunched screen
                                                            // loads lists that include the new vote.
                                                            Comunidad_Temas.enviarVotaciones(tema_comunidad, artistas_elegidos);
                                                            activity.runOnUiThread(new Runnable()
                                                            {
                                                                @Override
                                                                public void run()
                                                                {
                                                                    try
                                                                    {
                                                                        progressDialog.dismiss();
                                                                        // A new instance is started before this one
                                                                        // finishes; the activity == this check in onDestroy
                                                                        // keeps the new instance's static references intact.
                                                                        activity.startActivity(new Intent(activity, Tipo2_Votaciones_Activity.class));
                                                                        activity.finish();
                                                                    }
                                                                    catch (Exception e)
                                                                    {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            });
                                                        }
                                                        catch (Exception e)
                                                        {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }).start();
                                            }
                                            catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });

                                // Tapping a chosen artist moves it back to the available grid,
                                // added at the end rather than at its old position. Both views are
                                // rebuilt and the button is disabled, because the count is now
                                // below the limit: with N = 3, tapping at 3/3 gives 2/3 and a
                                // disabled button.
                                AdapterView.OnItemClickListener itemClickListener_listview = new AdapterView.OnItemClickListener()
                                {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                    {
                                        try
                                        {
                                            // position indexes artistas_elegidos because the list
                                            // adapter was built from that same list.
                                            // remove(Object) then removes the first element equal
                                            // to the tapped artist.
                                            Artista artista = artistas_elegidos.get(position);
                                            artistas_elegidos.remove(artista);
                                            artistas_disponibles.add(artista);

                                            CargarGridview_Votaciones(artistas_elegidos, artistas_disponibles, gridview_disponibles, listview_elegidos);
                                            mcs_elegidos_numero.setText(artistas_elegidos.size() + "/" + tema_comunidad.artistas_a_elegir);

                                            boton_elegir.setEnabled(false);
                                            boton_elegir.setTextColor(Color.parseColor("#737373"));
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                };
                                listview_elegidos.setOnItemClickListener(itemClickListener_listview);


                                // Tapping an available artist moves it to the chosen list, but
                                // only while fewer than artistas_a_elegir are chosen. With N = 3,
                                // a tap at 2/3 makes it 3/3 and enables the button, and any
                                // further taps are ignored.
                                AdapterView.OnItemClickListener itemClickListener_gridview = new AdapterView.OnItemClickListener()
                                {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                    {
                                        try
                                        {
                                            if (artistas_elegidos.size() < tema_comunidad.artistas_a_elegir)
                                            {
                                                // position indexes artistas_disponibles because the
                                                // grid adapter was built from that list.
                                                Artista artista = artistas_disponibles.get(position);
                                                artistas_elegidos.add(artista);
                                                artistas_disponibles.remove(artista);

                                                CargarGridview_Votaciones(artistas_elegidos, artistas_disponibles, gridview_disponibles, listview_elegidos);
                                                mcs_elegidos_numero.setText(artistas_elegidos.size() + "/" + tema_comunidad.artistas_a_elegir);

                                                if (artistas_elegidos.size() == tema_comunidad.artistas_a_elegir)
                                                {
                                                    boton_elegir.setEnabled(true);
                                                    boton_elegir.setTextColor(Color.parseColor("#ffffff"));
                                                }
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                };
                                gridview_disponibles.setOnItemClickListener(itemClickListener_gridview);


                                try
                                {
                                    // The worker thread only posts back to the UI thread. It fills
                                    // the grid with the shuffled pool and the list with the empty
                                    // chosen list after onCreateView has returned.
                                    new Thread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            try
                                            {
                                                activity.runOnUiThread(new Runnable()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                        try
                                                        {
                                                            CargarGridview_Votaciones(artistas_elegidos, artistas_disponibles, gridview_disponibles, listview_elegidos);
                                                        }
                                                        catch (Exception e)
                                                        {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                            }
                                            catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                            //Admin
                            try
                            {
                                // Only a logged-in user whose idUsuario is 1 sees the notification
                                // icon; for that user it sends a new-topic notification for
                                // tema_comunidad.
                                if (UsuarioGeneral.idUsuario == 1 && UsuarioGeneral.logeado)
                                {
                                    view.findViewById(R.id.icono_notificacion1).setVisibility(View.VISIBLE);
                                    view.findViewById(R.id.icono_notificacion1).setOnClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_NuevoTemaComunidad(tema_comunidad), activity);
                                        }
                                    });
                                }
                                else
                                {
                                    view.findViewById(R.id.icono_notificacion1).setVisibility(View.GONE);
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        return view;
                    }

                    // This tab shows the user's recorded votes and is not limited to logged-in
                    // users.
                    case 1:  //MIS VOTACIONES
                    {
                        View view = inflater.inflate(R.layout.comunidad_tipo2_tuselecciones, container, false);
                        try
                        {
                            TextView mcs_titulo = view.findViewById(R.id.mcs_elegidos);
                            TextView todavia_sin_selecciones = view.findViewById(R.id.todavia_sin_selecciones);
                            ListView listView = view.findViewById(R.id.listview);
                            ImageButton boton_compartir = view.findViewById(R.id.boton_compartir);

                            mcs_titulo.setTypeface(Fuentes.nba_font);
                            todavia_sin_selecciones.setTypeface(Fuentes.coffee);

                            // With no votes, the list and the share button are hidden and the
                            // message stays visible; otherwise the message is hidden and the list
                            // is filled.
                            if(elecciones_propias.isEmpty())
                            {
                                listView.setVisibility(View.GONE);
                                boton_compartir.setVisibility(View.GONE);
                            }
                            else
                            {
                                todavia_sin_selecciones.setVisibility(View.GONE);
                                listView.setAdapter(new Comunidad_Temas.Adapter_Tipo2_Votaciones(activity, elecciones_propias));

                                boton_compartir.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {
                                        // The tweet text is built from the topic and from
                                        // elecciones_propias as they are at the moment of the
                                        // click.
                                        Twitter.PublicarTweet(Twitter.Tipo2_MisElecciones(tema_comunidad, elecciones_propias), activity);
                                    }
                                });
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        return view;
                    }

                    case 2:  //VOTACIONES COMUNIDAD
                    {
                        View view = inflater.inflate(R.layout.comunidad_tipo2_comunidad, container, false);
                        try
                        {
                            TextView mcs_titulo = view.findViewById(R.id.mcs_elegidos);
                            ListView listView = view.findViewById(R.id.listview);

                            mcs_titulo.setTypeface(Fuentes.coffee);

                            //Compartir
                            ImageButton boton_compartir = view.findViewById(R.id.boton_compartir);

                            // The community list is shown without an empty check, so an empty
                            // result gives an empty list with the share button still visible.
                            listView.setAdapter(new Comunidad_Temas.Adapter_Tipo2_EleccionesComunidad(activity, elecciones_comunidad));
                            boton_compartir.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    Twitter.PublicarTweet(Twitter.Tipo2_Comunidad(tema_comunidad, elecciones_comunidad), activity);
                                }
                            });
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        //Admin
                        try
                        {
                            // The same user check as the voting tab applies; here the icon sends a
                            // notification about the community voting results.
                            if (UsuarioGeneral.idUsuario == 1 && UsuarioGeneral.logeado)
                            {
                                view.findViewById(R.id.icono_notificacion1).setVisibility(View.VISIBLE);
                                view.findViewById(R.id.icono_notificacion1).setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_VotacionesComunidad(tema_comunidad, elecciones_comunidad), activity);
                                    }
                                });
                            }
                            else
                            {
                                view.findViewById(R.id.icono_notificacion1).setVisibility(View.GONE);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        return view;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // This fallback layout is returned for any section number other than 0, 1 or 2, and
            // when an exception escapes the cases above.
            return inflater.inflate(R.layout.fragment_listview, container, false);
        }
    }
}
