package com.talrorel.rap_trap_free_batallas.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Datos;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas._propiedades._Ajustes;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterEdiciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Buscador;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Calendario;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones_Ediciones;
import com.talrorel.rap_trap_free_batallas.domain.EdicionesConjuntas;
import com.talrorel.rap_trap_free_batallas.notificaciones.Notificaciones;

import java.util.ArrayList;
import java.util.Date;

/**
 * Home screen and "eventos" tab of the bottom bar: one page per day (or week, or month, after
 * Calendario.modo) with its editions, FMS jornadas and news. It is the root of the navigation:
 * drawer and tab taps never finish it.
 */
public class Main_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The live instance. Menu compares the current screen with it to decide whether to finish it.
     */
    public static Activity activity;
    /**
     * Anchor of the pages: the launcher sets it to now. Calendario reads it to ask for the days
     * around it and to build the weekly and monthly windows.
     */
    public static Date date = new Date();
    /**
     * Written by the launcher and by Calendario.Eventos, which sorts the day's events only when it
     * is false.
     */
    public static boolean ordenarPorFecha = true;

    public static BottomNavigationView navigation;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_principal);
        // Before the Menu calls and the bottom bar listener, which compare against it.
        activity = this;

        Premium.comprobarMostrarAnuncio(this);
        Premium.IncrementarNuevaTab();
        Premium.Comprobar_MostrarDialogoJGR(activity, getSupportFragmentManager());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        Menu.addMenuItemInNavMenuDrawer(activity);

        mViewPager = findViewById(R.id.container);
        CargarDias();

        try{
            navigation = findViewById(R.id.bottom_navigation_view);
            navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

            Premium.ControlarBanner((AdView) findViewById(R.id.adView_banner), true);
        }catch (Exception e){
            e.printStackTrace();
        }

        //BUSCADOR DE ARTISTAS Y COMPETICIONES
        try{
            AutoCompleteTextView buscador = new AutoCompleteTextView(this);
            buscador.setHint("Buscar artista o competición");
            buscador.setThreshold(1);
            buscador.setAdapter(new Buscador.CustomerAdapter(this, R.layout.item_busqueda, Buscador.conseguirLista()));
            ((ViewGroup) findViewById(R.id.layout_busqueda)).addView(buscador,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }catch (Exception e){
            e.printStackTrace();
        }

        // A tapped notification left its flags set in the launcher: open its content now.
        Notificaciones.ComprobarNotificaciones(this);

        ComprobarAvisos();
    }

    /**
     * Fills DiasParaMostar for the current modo off the UI thread (daily mode asks the server),
     * then shows one page per date, starting at today's.
     */
    private void CargarDias(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    Calendario.InicializarDiasParaMostrar();
                    final ArrayList<Date> dias = new ArrayList<>(Calendario.DiasParaMostar);
                    // Daily mode starts where the server says; the 13-date windows start at date.
                    int inicio = Calendario.modo == 0 ? Calendario.IndiceInicio : Calendario.IndiceFecha(date);
                    if(dias.isEmpty()){
                        dias.add(date);
                        inicio = 0;
                    }
                    final int indiceInicio = inicio;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                mViewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager(), dias));
                                mViewPager.setCurrentItem(indiceInicio);
                                TabLayout tabLayout = findViewById(R.id.tabs);
                                tabLayout.setupWithViewPager(mViewPager);
                                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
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
    }

    /**
     * The notices only this screen shows: new settings (once per settings format) and, for a
     * logged-in user who has not accepted it, the privacy policy.
     */
    private void ComprobarAvisos(){
        try{
            if(_Ajustes.mostrar_aviso_ajustes){
                _Ajustes.mostrar_aviso_ajustes = false;
                // Saving stores the current settings number, so the notice does not come back.
                _Ajustes.GuardarAjustes(this);
                new AlertDialog.Builder(this)
                        .setTitle("Ajustes")
                        .setMessage("Hay nuevos ajustes disponibles. ¿Quieres revisarlos?")
                        .setPositiveButton("Ver ajustes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                startActivity(new Intent(Main_Activity.this, _AjustesActivity.class));
                            }
                        })
                        .setNegativeButton("Ahora no", null)
                        .show();
            }

            if(UsuarioGeneral.logeado && !UsuarioGeneral.politicas_aceptadas){
                new AlertDialog.Builder(this)
                        .setTitle("Política de privacidad")
                        .setMessage("Hemos actualizado la política de privacidad. Para seguir usando tu cuenta, léela y acéptala.")
                        .setCancelable(false)
                        .setPositiveButton("Acepto", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                final int idUsuario = UsuarioGeneral.idUsuario;
                                UsuarioGeneral.politicas_aceptadas = true;
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UsuarioGeneral.AceptarPoliticas(idUsuario);
                                    }
                                }).start();
                            }
                        })
                        .setNeutralButton("Leer", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Datos.url_politicas_privacidad)));
                                ComprobarAvisos();
                            }
                        })
                        .show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (_Ajustes.preguntar_antes_de_cerrar_app) {
            new AlertDialog.Builder(this)
                    .setMessage("¿Quieres salir de la aplicación?")
                    .setPositiveButton("Salir", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    })
                    .setNegativeButton("Cancelar", null)
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        activity = this;
        Menu.addMenuItemInNavMenuDrawer(activity);
        navigation.setSelectedItemId(R.id.action_eventos);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return Menu.onNavigationItemSelected(item, this);
    }

    /**
     * Day, week or month view, and the drawer's date screens that have no drawer entry: "Tal día
     * como hoy" (6), the competitions calendar (9) and the historic minutes (19).
     */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        menu.add(0, 1000, 0, "Día");
        menu.add(0, 1001, 0, "Semana");
        menu.add(0, 1002, 0, "Mes");
        menu.add(0, 6, 0, "Tal día como hoy");
        menu.add(0, 9, 0, "Calendario");
        menu.add(0, 19, 0, "Minutos y Rimas Históricas");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id >= 1000 && id <= 1002) {
            Calendario.modo = id - 1000;
            CargarDias();
            return true;
        }
        if (id == 6 || id == 9 || id == 19)
            return Menu.onNavigationItemSelected(item, this);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Works on its own copy of the dates, so a new modo can rebuild Calendario's list while this
     * adapter is still shown. State pages, so a new adapter never reuses the old pages.
     */
    public static class SectionsPagerAdapter extends FragmentStatePagerAdapter {
        private final ArrayList<Date> dias;

        public SectionsPagerAdapter(FragmentManager fm, ArrayList<Date> dias) {
            super(fm);
            this.dias = dias;
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragment.newInstance(position, dias.get(position));
        }

        @Override
        public int getCount() {
            return dias.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Calendario.FechaEscrita(dias.get(position));
        }
    }

    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";
        private static final String ARG_FECHA = "fecha";

        public PlaceholderFragment() { }

        public static PlaceholderFragment newInstance(int sectionNumber, Date fecha) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            args.putLong(ARG_FECHA, fecha.getTime());
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.fragment_listview_refresh, container, false);
            try{
                Premium.comprobarMostrarAnuncio(activity);
                Premium.IncrementarNuevaTab();

                final Date fecha = new Date(getArguments().getLong(ARG_FECHA));
                final ListView listView = rootView.findViewById(R.id.listview);
                final SwipeRefreshLayout refresh = rootView.findViewById(R.id.refresh);

                CargarEventos(fecha, listView, rootView, refresh);
                refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        CargarEventos(fecha, listView, rootView, refresh);
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
            return rootView;
        }
    }

    /**
     * Loads the events of fecha off the UI thread (daily mode asks the server for that day) and
     * lists them; a tap opens the edition, jornada or news item.
     */
    static void CargarEventos(final Date fecha, final ListView listView, final View rootView, final SwipeRefreshLayout refresh){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Weeks and months are read from the whole data set, still loading after launch.
                    while(Calendario.modo != 0 && Competiciones.competiciones_cargando)
                        Thread.sleep(500);
                    Calendario.CargarEventos(fecha);
                    final ArrayList<EdicionesConjuntas> eventos = Calendario.Eventos(fecha);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                refresh.setRefreshing(false);
                                listView.setAdapter(new AdapterEdiciones(activity, eventos));
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                        Competiciones_Ediciones.AbrirEdicion(eventos.get(position), activity);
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
    }

    //Listener de la barra de navegación inferior
    public BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            return Menu.OnNavigationItemSelectedListener(item, activity);
        }
    };
}
