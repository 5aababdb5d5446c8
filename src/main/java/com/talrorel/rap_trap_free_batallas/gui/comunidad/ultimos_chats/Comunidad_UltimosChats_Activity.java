/*
 * Shows the logged-in user's recent chats in a two-tab pager: users on page 0 and friend groups on
 * page 1. Each page's fragment fills its list through ActualizarInterfaz_UltimosChats, both when
 * its view is created and on swipe-to-refresh. That method loads on a background thread and posts
 * the adapter to the UI thread. The activity used for posting is found from the view's context
 * through actividadDe, which falls back to the static activity field. onDestroy clears that field
 * only while it still points at the instance being destroyed. A tap stores the chosen user or
 * group in the target screen's static fields and then starts that screen.
 */
package com.talrorel.rap_trap_free_batallas.gui.comunidad.ultimos_chats;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.google.android.material.tabs.TabLayout;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Comunidad_Chat;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Social;
import com.talrorel.rap_trap_free_batallas.gui.Menu;
import com.talrorel.rap_trap_free_batallas.gui.comunidad.social.Comunidad_Social_Grupo_Activity;
import com.talrorel.rap_trap_free_batallas.gui.comunidad.social.Comunidad_Social_Usuario_Activity;

/**
 * The latest chats of the logged-in user: the users and the friend groups with the newest
 * messages, one tab each. A tap opens that chat.
 */
public class Comunidad_UltimosChats_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Points at the newest instance: it is set in onCreate, cleared in onDestroy and used by
     * actividadDe when the view's context chain holds no Activity.
     */
    public static Activity activity;

    public static ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_principal);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A newer instance overwrites this value, which is why onDestroy compares before clearing.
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

        Menu.addMenuItemInNavMenuDrawer(activity);

        try {
            mViewPager = findViewById(R.id.container);
            mViewPager.setAdapter(new UltimosChats_PagerAdapter(getSupportFragmentManager()));

            TabLayout tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(mViewPager);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);
            findViewById(R.id.layout_busqueda).setVisibility(View.GONE);

            Premium.ControlarBanner((AdView) findViewById(R.id.adView_banner), true);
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

    @Override
    public void onResume() {
        super.onResume();
        Menu.addMenuItemInNavMenuDrawer(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the statics only if no newer instance has replaced them. Example: screen A opens,
        // then screen B opens (activity = B); when A is destroyed, the check fails and activity
        // stays B.
        if (activity == this) {
            activity = null;
            mViewPager = null;
        }
        super.onDestroy();
    }

    /**
     * Follows getBaseContext through ContextWrapper layers until it reaches an Activity, because a
     * view's context can be a wrapper around it. If the chain ends without an Activity, it returns
     * the static field, which may be null after onDestroy.
     */
    private static Activity actividadDe(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return Menu.onNavigationItemSelected(item, this);
    }

    /**
     * Has a fixed two pages; position 0 is titled as users and any other position as friend
     * groups.
     */
    public static class UltimosChats_PagerAdapter extends FragmentPagerAdapter {
        public UltimosChats_PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return UltimosChats_Fragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) return "USUARIOS";
            return "GRUPOS DE AMIGOS";
        }
    }

    public static class UltimosChats_Fragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        public UltimosChats_Fragment() { }

        /**
         * Keeps the page index in the arguments bundle, so the index survives when the fragment is
         * recreated through the empty constructor.
         */
        public static UltimosChats_Fragment newInstance(int sectionNumber) {
            UltimosChats_Fragment fragment = new UltimosChats_Fragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Read once and captured by both the refresh listener and the first load, so a
            // pull-to-refresh reloads the same page.
            final int pagina = this.getArguments().getInt(ARG_SECTION_NUMBER);
            final View rootView = inflater.inflate(R.layout.fragment_listview_refresh, container, false);

            SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.refresh);
            // A pull repeats the whole load; the refresh indicator is stopped in the UI-thread
            // step of that load.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    ActualizarInterfaz_UltimosChats(rootView, pagina);
                }
            });

            ActualizarInterfaz_UltimosChats(rootView, pagina);
            return rootView;
        }
    }

    /**
     * Page 0 lists users, page 1 friend groups. Groups name their members by id, which are
     * resolved against Social.usuarios_cargados, so that list is loaded first when empty.
     */
    private static void ActualizarInterfaz_UltimosChats(final View rootView, final int pagina) {
        try {
            final ListView listview = rootView.findViewById(R.id.listview);
            final SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.refresh);
            // Resolved on the calling thread before the worker starts, so the results go to the
            // activity that hosts this view, whatever the static field holds later.
            final Activity act = actividadDe(rootView);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Declared as BaseAdapter so that both branches share the posting code
                        // below.
                        final BaseAdapter adapter;
                        if (pagina == 0) {
                            adapter = new Social.AdapterUsuario_Amigos(act, Comunidad_Chat.ConseguirUltimosUsuarios(), false);
                        } else {
                            // Uses the same rule that empty means not loaded, and runs on the
                            // worker thread before the group adapter needs the members.
                            if (Social.usuarios_cargados.isEmpty()) Social.TodosLosUsuarios();
                            adapter = new Social.AdapterUsuario_Grupos(act, Comunidad_Chat.ConseguirUltimosGrupos(), 0);
                        }

                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                    // Stops the refresh indicator for both a pull and the first
                                    // load.
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    listview.setAdapter(adapter);
                                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            try {
                                                // The item is taken from the parent adapter, so its
                                                // type, not the page number, decides which screen
                                                // opens.
                                                Object elegido = parent.getItemAtPosition(position);
                                                // Anything that is not a Social.Usuario is cast to
                                                // Social.GrupoAmigos; a different type throws
                                                // ClassCastException, which the catch below prints,
                                                // and the tap then does nothing.
                                                if (elegido instanceof Social.Usuario) {
                                                    // The target screen reads the chosen user from this
                                                    // static field, so the field is set before
                                                    // startActivity.
                                                    Comunidad_Social_Usuario_Activity.amigo = (Social.Usuario) elegido;
                                                    act.startActivity(new Intent(act, Comunidad_Social_Usuario_Activity.class));
                                                } else {
                                                    // The group's admin and the group itself are both
                                                    // handed over through static fields before the group
                                                    // screen starts.
                                                    Comunidad_Social_Grupo_Activity.admin = ((Social.GrupoAmigos) elegido).admin;
                                                    Comunidad_Social_Grupo_Activity.grupoAmigos = (Social.GrupoAmigos) elegido;
                                                    act.startActivity(new Intent(act, Comunidad_Social_Grupo_Activity.class));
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
