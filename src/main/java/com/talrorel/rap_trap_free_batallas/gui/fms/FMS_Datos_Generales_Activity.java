/*
 * Shows FMS data from every season as two swipeable list pages: the MVP artists and the disputed
 * league battles. onCreate builds the toolbar, drawer and ViewPager, and stores the instance in
 * the static activity field. The nested static fragments use that field for ad checks, adapters,
 * UI-thread posts and starting detail screens. Each PlaceholderFragment reads its page number from
 * its arguments and loads only that page's list on a background thread. It then fills the ListView
 * and wires row taps on the UI thread. A tap puts the chosen artist or battle in a static field of
 * the target activity before calling startActivity, so that order must be kept.
 */
package com.talrorel.rap_trap_free_batallas.gui.fms;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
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

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterBatallas;
import com.talrorel.rap_trap_free_batallas.adapter.artistas.AdapterArtistaVictorias;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Comunidad_Chat;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.FMS;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.ArtistasVictorias;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;
import com.talrorel.rap_trap_free_batallas.gui.Menu;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.artistas.Artista_Activity;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones.Batalla_Dentro_Activity;

import java.util.ArrayList;

/**
 * The general FMS figures computed over every season: the jornada MVPs of all time and the
 * league battles disputed (friendlies and coming battles left out).
 */
public class FMS_Datos_Generales_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static reference to the latest instance, set in onCreate. The nested static fragments have
     * no other link to their host, so they depend on onCreate having run first.
     */
    public static Activity activity;
    /**
     * Public and static, assigned in onCreate. Only the pager of the most recently created
     * instance is kept here.
     */
    public static ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_principal);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Assigned before the pager adapter is set below, because the fragments' onCreateView
        // reads this field.
        activity = this;

        Premium.comprobarMostrarAnuncio(this);
        Premium.IncrementarNuevaActividad();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Called here and again in onResume, so it runs on creation and every time the screen
        // comes back to the front.
        Menu.addMenuItemInNavMenuDrawer(activity);

        // The pager and tabs sit in their own try block, so a failure there still lets the second
        // block hide views and set up the banner.
        try{
            mViewPager = findViewById(R.id.container);
            mViewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));

            TabLayout tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(mViewPager);
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // The shared layout activity_main_principal also holds a bottom bar and a search area,
            // and this screen hides both.
            findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);
            findViewById(R.id.layout_busqueda).setVisibility(View.GONE);
            Premium.ControlarBanner(findViewById(R.id.adView_banner), true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. The activity only goes back once the drawer is closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Menu.addMenuItemInNavMenuDrawer(this);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Drawer item handling is handed entirely to Menu, together with this activity.
        return Menu.onNavigationItemSelected(item, this);
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        MenuInflater inflater = getMenuInflater();
        try{
            // Without a login no menu is inflated, so the share item never appears and
            // onOptionsItemSelected never sees action_compartir.
            if (UsuarioGeneral.logeado) {
                inflater.inflate(R.menu.menu_compartir_chat, menu);
                Comunidad_Chat.Comprobar_MostrarMensajeEjemplo(activity);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try{
            // Tipo 7 opens this screen from the chat; it needs no id.
            if (item.getItemId() == R.id.action_compartir) {
                // The dialog is kept in a static field of Comunidad_Chat and then shown, with this
                // activity, type 7 and id 0 as arguments.
                Comunidad_Chat.EnviarContenidoChat_DialogFragment_2 = Comunidad_Chat.EnviarContenidoChat_DialogFragment.newInstance(activity, 7, 0);
                Comunidad_Chat.EnviarContenidoChat_DialogFragment_2.show(getSupportFragmentManager(), "");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Every item, the share one included, also reaches the superclass, so default handling
        // stays in place.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Two fixed pages: position 0 lists the MVPs and position 1 the disputed battles.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 gets the battles title. Its count comes from a fresh
            // ConseguirBatallasFMSDisputadas call each time the title is asked for, so 120 battles
            // reads "BATALLAS DISPUTADAS: 120".
            if (position == 0) return "MVPs";
            // Artists with id 0 stand for "all": every disputed battle.
            return "BATALLAS DISPUTADAS: " + FMS.ConseguirBatallasFMSDisputadas(new Artista(), new Artista()).size();
        }
    }

    public static class PlaceholderFragment extends Fragment {
        /**
         * Key under which newInstance stores the page number in the fragment's arguments.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Empty public constructor that the fragment framework uses to recreate the fragment. The
         * page number travels in the arguments Bundle instead.
         */
        public PlaceholderFragment() { }

        /**
         * The page number goes in the arguments rather than a field, so it is still there when the
         * framework recreates the fragment.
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
            Premium.IncrementarNuevaTab();
            Premium.comprobarMostrarAnuncio(activity);

            // attachToRoot is false because the ViewPager attaches the page view itself.
            final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
            final ListView listView = rootView.findViewById(R.id.listview);
            // True only on page 0; any other number shows the battles list.
            final boolean mvps = getArguments().getInt(ARG_SECTION_NUMBER) == 0;

            // Loading runs on a new thread. The layout's loading view stays visible until the
            // UI-thread block below hides it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        // Only this page's list is fetched and the other is left empty, so both
                        // can be final and captured by the callbacks below.
                        final ArrayList<ArtistasVictorias> artistas = mvps ? FMS.ConseguirTodosLosMVPs() : new ArrayList<ArtistasVictorias>();
                        // Two empty Artista objects ask for every disputed battle, the same call
                        // getPageTitle makes for its count.
                        final ArrayList<Batalla_FMS> batallas = mvps ? new ArrayList<Batalla_FMS>() : FMS.ConseguirBatallasFMSDisputadas(new Artista(), new Artista());

                        // ListView and other views may only be changed on the UI thread, so the
                        // results are posted there.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                    if (mvps) listView.setAdapter(new AdapterArtistaVictorias(activity, artistas));
                                    else listView.setAdapter(AdapterBatallas.AdapterBatallas_BatallasFMS(activity, batallas));

                                    // The tapped row position i is used as an index into the same
                                    // list that was given to the adapter.
                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                                            if (mvps) {
                                                // The artist is handed to Artista_Activity through
                                                // its static field, which is set before the activity
                                                // is started.
                                                Artista_Activity.artista = artistas.get(i).artista;
                                                Toast.makeText(activity, Artista_Activity.artista.nombre_artistico, Toast.LENGTH_SHORT).show();
                                                activity.startActivity(new Intent(activity, Artista_Activity.class));
                                            } else {
                                                // The tapped battle is wrapped in a
                                                // BatallasConjuntas and handed over through a static
                                                // field before starting Batalla_Dentro_Activity.
                                                Batalla_Dentro_Activity.batallaConjunta = new BatallasConjuntas(batallas.get(i));
                                                // The toast names winner and loser, so a battle won
                                                // by A over B shows "A vs B".
                                                Toast.makeText(activity, batallas.get(i).ganador.nombre_artistico + " vs " + batallas.get(i).perdedor.nombre_artistico, Toast.LENGTH_SHORT).show();
                                                activity.startActivity(new Intent(activity, Batalla_Dentro_Activity.class));
                                            }
                                        }
                                    });
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }catch (Exception e){
                        // A failure while loading is only printed: runOnUiThread is never reached,
                        // so the loading view stays visible and the list stays empty.
                        e.printStackTrace();
                    }
                }
            }).start();

            return rootView;
        }
    }
}
