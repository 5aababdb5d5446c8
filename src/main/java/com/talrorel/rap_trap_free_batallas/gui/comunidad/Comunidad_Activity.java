/*
 * Shows the community hub screen: a drawer, a bottom navigation bar, an ad banner and a one-page
 * pager whose buttons each open one community sub-screen. onCreate builds the layout and fills the
 * pager with a single PlaceholderFragment. If any of the three static abrir_* flags is set,
 * onCreate then jumps straight to the social screen. The current instance is kept in static fields
 * that the fragment, the bottom bar listener and the static Abrir_* launchers read. Those
 * launchers therefore only work between onCreate/onResume and onDestroy of some instance. Each
 * launcher shows a short toast and starts its target activity, and any exception is printed and
 * swallowed.
 */
package com.talrorel.rap_trap_free_batallas.gui.comunidad;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.gui.Menu;
import com.talrorel.rap_trap_free_batallas.gui.comunidad.opiniones_comunidad.Comunidad_OpinionesComunidad_Activity;
import com.talrorel.rap_trap_free_batallas.gui.comunidad.opiniones_utimas_usuario.Comunidad_UltimasOpiniones_Activity;
import com.talrorel.rap_trap_free_batallas.gui.comunidad.puntuaciones.Comunidad_PuntuacionesBatallas_Activity;
import com.talrorel.rap_trap_free_batallas.gui.comunidad.social.Comunidad_Social_Activity;
import com.talrorel.rap_trap_free_batallas.gui.comunidad.temas.Comunidad_TemasComunidad_Activity;
import com.talrorel.rap_trap_free_batallas.gui.comunidad.ultimos_chats.Comunidad_UltimosChats_Activity;

public class Comunidad_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the most recently created or resumed instance, cleared when that instance is destroyed.
     * The static Abrir_* methods, the fragment and the bottom bar listener all use it instead of
     * their own context.
     */
    public static Activity activity;

    /**
     * Pager adapter, set in onCreate and cleared in onDestroy only by the instance that currently
     * owns activity.
     */
    public static SectionsPagerAdapter mSectionsPagerAdapter;         //Adapta las fragments a cada pagina vertical del viewpager
    public static ViewPager mViewPager;                        //Vita horizontal con cada fragment

    /**
     * Looked up again in onResume so it refers to the resumed instance's view; cleared with the
     * other statics on destroy.
     */
    public static BottomNavigationView navigation;

    /**
     * Set from outside this class before the screen starts. If any of the three is true, onCreate
     * calls Abrir_Social right away; this class only reads them.
     */
    public static boolean abrir_mensaje_usuario = false;
    public static boolean abrir_solicitudes_grupos = false;
    public static boolean abrir_solicitudes_recibidas = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_principal);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Assigned before the Premium dialog call and the drawer menu setup below, which are
        // passed the static field rather than this.
        activity = this;

        Premium.comprobarMostrarAnuncio(this);
        Premium.IncrementarNuevaTab();
        Premium.Comprobar_MostrarDialogoJGR(activity, getSupportFragmentManager());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState runs after the toggle is registered so the toolbar icon matches the drawer's
        // current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        Menu.addMenuItemInNavMenuDrawer(activity);

        //Ajusta al adaptador y muestra la interfaz
        try{
            // Each setup block has its own try, so a failure here still lets the social redirect
            // and the bottom bar setup run. The adapter has a single page, which is why the tab
            // strip is hidden.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

            mViewPager = findViewById(R.id.container);
            mViewPager.setAdapter(mSectionsPagerAdapter);

            View view_tab_layout = findViewById(R.id.tabs);
            view_tab_layout.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }

        //Antes de todo, salta directamente a la social para poder recibir una petición
        try{
            // Runs after the pager exists. Abrir_Social still checks login, so with a logged-out
            // user this only shows the login toast.
            if(abrir_solicitudes_recibidas || abrir_solicitudes_grupos ||
                    abrir_mensaje_usuario)
                Abrir_Social();
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            //Set up de la barra de navegación
            navigation = findViewById(R.id.bottom_navigation_view);
            // mOnNavigationItemSelectedListener is an instance field initialised before onCreate
            // runs, so it is already non-null here.
            navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

            Premium.ControlarBanner((AdView) findViewById(R.id.adView_banner), true);

            //Ocultar booton de buscar
            View view_borrar = findViewById(R.id.layout_busqueda);
            view_borrar.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //Override
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only when the drawer is closed does the default back
        // handling run.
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
        // Another instance may have taken the static fields while this one was hidden, so they are
        // pointed back at this instance on every resume.
        activity = this;
        navigation = findViewById(R.id.bottom_navigation_view);
        Menu.addMenuItemInNavMenuDrawer(activity);
        // Marks the community entry as the selected bottom item each time this screen comes back
        // to the front.
        navigation.setSelectedItemId(R.id.action_comunidad);  //Para poner la apgina activa la primera
    }

    @Override
    protected void onDestroy() {
        // Clears the statics only while this instance still owns them. If a newer instance has
        // already replaced activity, its adapter, pager and bar are left intact.
        if (activity == this) {
            activity = null;
            mSectionsPagerAdapter = null;
            mViewPager = null;
            navigation = null;
        }
        super.onDestroy();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Drawer item handling is delegated to Menu with this instance as context.
        return Menu.onNavigationItemSelected(item, this);
    }

    //Clase adaptador, convierte con cada posición a las fragments
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every position gets a PlaceholderFragment. With getCount returning 1, only position
            // 0 is requested.
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are empty because the tab strip is hidden in onCreate.
            return "";
        }
    }//Clase

    //Clase Fragment con cada interfaz
    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";
        public PlaceholderFragment() { }

        /**
         * The section number goes into the arguments, which the framework keeps when it re-creates
         * the fragment. onCreateView never reads it.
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
            // All six buttons are wired inside one try. If one lookup fails, the buttons after it
            // get no listener, but the inflated view is still returned.
            View rootView = inflater.inflate(R.layout.comunidad, container, false);

            try{
                // Uses the static activity rather than the fragment's own host, so it relies on a
                // Comunidad_Activity instance having set it.
                Premium.comprobarMostrarAnuncio(activity);
                Premium.IncrementarNuevaTab();

                Button button_social = rootView.findViewById(R.id.button_social);
                // The social button uses a different font from the other five buttons.
                button_social.setTypeface(Fuentes.hardcore_poster);
                button_social.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Each button delegates to the matching static Abrir_* launcher, so its
                        // click behaviour is defined there.
                        Abrir_Social();
                    }
                });

                Button button_puntuaciones = rootView.findViewById(R.id.button_puntuaciones);
                button_puntuaciones.setTypeface(Fuentes.coffee);
                button_puntuaciones.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Abrir_Puntuaciones();
                    }
                });

                Button button_opinion_comunidad = rootView.findViewById(R.id.button_opinion_comunidad);
                button_opinion_comunidad.setTypeface(Fuentes.coffee);
                button_opinion_comunidad.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Abrir_OpinionComunidad();
                    }
                });

                Button button_temas_comunidad = rootView.findViewById(R.id.button_temas_comunidad);
                button_temas_comunidad.setTypeface(Fuentes.coffee);
                button_temas_comunidad.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {Abrir_TemasComunidad(); }
                });

                Button button_tus_ultimas = rootView.findViewById(R.id.button_tus_ultimas);
                button_tus_ultimas.setTypeface(Fuentes.coffee);
                button_tus_ultimas.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {Abrir_UltimasOpiniones();}
                });

                Button button_ultimos_chats = rootView.findViewById(R.id.button_ultimos_chats);
                button_ultimos_chats.setTypeface(Fuentes.coffee);
                button_ultimos_chats.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {Abrir_UltimosChats();}
                });


            }catch (Exception e){
                e.printStackTrace();
            }

            return rootView;
        }  //Cria la interfaz de la pagina
    }  //Clase


    //Listener de la barra de navegación inferior
    public BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Resolves through the static activity rather than the enclosing instance, so it acts
            // on whichever instance set the field last.
            return Menu.OnNavigationItemSelectedListener(item, activity);
        }
    };

    /**
     * Unlike the other launchers, this one opens its screen only when UsuarioGeneral.logeado is
     * true. Otherwise it only shows the login reminder toast.
     */
    public static void Abrir_Social(){
        try{
            if(UsuarioGeneral.logeado) {
                Toast.makeText(activity,"Social", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(activity, Comunidad_Social_Activity.class);
                activity.startActivity(intent);
            } else Toast.makeText(activity,"Debes logearte primero!", Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The launchers share one shape: a toast, an intent built from the static activity, then
     * startActivity. With a null activity nothing opens and the exception is only printed.
     */
    public static void Abrir_Puntuaciones(){
        try{
            Toast.makeText(activity,"Puntuaciones de las batallas", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(activity, Comunidad_PuntuacionesBatallas_Activity.class);
            activity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void Abrir_OpinionComunidad(){
        try{
            Toast.makeText(activity,"Opinion comunidad", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(activity, Comunidad_OpinionesComunidad_Activity.class);
            activity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void Abrir_TemasComunidad(){
        try{
            Toast.makeText(activity,"Temas comunidad", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(activity, Comunidad_TemasComunidad_Activity.class);
            activity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void Abrir_UltimasOpiniones(){
        try{
            Toast.makeText(activity,"Ultimas opiniones", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(activity, Comunidad_UltimasOpiniones_Activity.class);
            activity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void Abrir_UltimosChats(){
        try{
            Toast.makeText(activity,"Ultimos mensajes enviados", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(activity, Comunidad_UltimosChats_Activity.class);
            activity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
