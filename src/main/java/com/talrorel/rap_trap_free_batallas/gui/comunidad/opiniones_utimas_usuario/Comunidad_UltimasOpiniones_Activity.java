/*
 * Shows the signed-in user's latest battle opinions as a single refreshable list inside the app's
 * shared drawer layout. onCreate stores the screen in a static field, wires toolbar, drawer and
 * navigation menu, attaches a one-page pager and hides the tab strip, bottom bar and search
 * layout. The page's fragment inflates a list with pull-to-refresh and calls
 * ActualizarInterfaz_UltimasOpiniones when it is created and on each swipe. That method fetches on
 * a new thread and posts the result through the static activity, so onCreate has to run before the
 * fragment builds its view.
 */
package com.talrorel.rap_trap_free_batallas.gui.comunidad.opiniones_utimas_usuario;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Comunidad_Opiniones;
import com.talrorel.rap_trap_free_batallas.gui.Menu;

import java.util.ArrayList;

/**
 * The logged-in user's latest opinions on battles, one page that refreshes by swiping. The
 * adapter opens the battle on a tap.
 */
public class Comunidad_UltimasOpiniones_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set in onCreate and read by the static loader, both as the adapter's context and to post
     * view changes back to the UI thread.
     */
    public static Activity activity;

    public static ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_principal);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity = this;

        Premium.comprobarMostrarAnuncio(this);
        Premium.IncrementarNuevaActividad();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Called again in onResume, so the drawer items are set up both when the screen is created
        // and each time it comes back to the foreground.
        Menu.addMenuItemInNavMenuDrawer(activity);

        // An exception while wiring the pager is printed and onCreate carries on with the rest of
        // the setup.
        try {
            mViewPager = findViewById(R.id.container);
            mViewPager.setAdapter(new UltimasOpiniones_PagerAdapter(getSupportFragmentManager()));

            // A single page, so no tab strip.
            findViewById(R.id.tabs).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);
            findViewById(R.id.layout_busqueda).setVisibility(View.GONE);

            // Shares its try with the two hides above: if either view is missing, setVisibility
            // throws and the banner call is skipped.
            Premium.ControlarBanner((AdView) findViewById(R.id.adView_banner), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it leave the screen.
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

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return Menu.onNavigationItemSelected(item, this);
    }

    /**
     * One page only. Its empty title never shows, because onCreate hides the tab strip.
     */
    public static class UltimasOpiniones_PagerAdapter extends FragmentPagerAdapter {
        public UltimasOpiniones_PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return new UltimasOpiniones_Fragment();
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    /**
     * Built by the pager with the no-argument constructor; it holds no state of its own and reads
     * everything through the static loader.
     */
    public static class UltimasOpiniones_Fragment extends Fragment {
        public UltimasOpiniones_Fragment() { }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.fragment_listview_refresh, container, false);

            SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.refresh);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    ActualizarInterfaz_UltimasOpiniones(rootView);
                }
            });

            // The first load and every swipe go through the same call, so both end with the
            // loading view hidden, the refresh spinner stopped and the list's adapter replaced.
            ActualizarInterfaz_UltimasOpiniones(rootView);
            return rootView;
        }
    }

    /**
     * Looks up the list and refresh views once, then on a new thread fetches the opinions of
     * UsuarioGeneral.usuario() and builds the adapter there. Only the view changes are posted to
     * the UI thread. If the fetch throws, the exception is printed and the views are left as they
     * were.
     */
    private static void ActualizarInterfaz_UltimasOpiniones(final View rootView) {
        try {
            final ListView listview = rootView.findViewById(R.id.listview);
            final SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.refresh);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final ArrayList<Comunidad_Opiniones.ValoracionBatalla_Usuario> valoraciones =
                                Comunidad_Opiniones.ConseguirOpiniones_Ultimas(UsuarioGeneral.usuario());
                        final Comunidad_Opiniones.Adapter_OpinionesComunidadBatalla adapter =
                                new Comunidad_Opiniones.Adapter_OpinionesComunidadBatalla(activity, valoraciones);

                        // Views may only be changed on the UI thread, so the result is handed back
                        // through the static activity.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    listview.setAdapter(adapter);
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
