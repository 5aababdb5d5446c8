/*
 * A friend group's screen with five tabs: chat, the latest opinions of its members, the battles
 * they voted most, the battles they argued most, and the member list. The group and its admin come
 * in through static fields, which callers set directly or which Abrir_ChatGrupo fills after
 * reloading the group on a background thread. onCreate titles the toolbar with the group's name
 * and links the pager to the tabs. Each tab's fragment picks its content from its page number: the
 * shared chat code from Comunidad_Social_Usuario_Activity, ActualizarInterfaz_Opiniones, or
 * Interfaz_Miembros. Every server call runs on a new thread and posts its view changes back with
 * runOnUiThread.
 */
package com.talrorel.rap_trap_free_batallas.gui.comunidad.social;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.adapter._autoComplete.ArrayAdapter_Usuario;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Comunidad_Opiniones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Social;
import com.talrorel.rap_trap_free_batallas.gui.Menu;
import com.talrorel.rap_trap_free_batallas.notificaciones.Notificaciones_Social;

import java.util.ArrayList;

/**
 * A friend group: its chat, its members' opinions on battles (latest, most voted, most
 * controversial) and its members, where the group's admin invites friends. The group and its
 * admin are handed over in the statics, set by the caller or by Abrir_ChatGrupo.
 */
public class Comunidad_Social_Grupo_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set in onCreate; the static loaders and the member page use it for adapters, toasts, dialogs
     * and UI-thread posts.
     */
    public static Activity activity;

    public static ViewPager mViewPager;

    /**
     * Compared with UsuarioGeneral.idUsuario in Interfaz_Miembros to decide whether the invite bar
     * is shown. It holds a default-constructed user until a caller sets it.
     */
    public static Social.Usuario admin = new Social.Usuario();
    /**
     * Read by onCreate for the title, by the chat and opinion pages and by the invitation, so it
     * must be set before the activity is started.
     */
    public static Social.GrupoAmigos grupoAmigos = new Social.GrupoAmigos();

    /**
     * Opens a group known only by id (a push, or right after sharing content): the group is read
     * again from the server, its members resolved against the loaded users.
     */
    public static void Abrir_ChatGrupo(final int idGrupo, final Activity activity) {
        try {
            // The dialog is shown before the thread starts and is not cancelable, so the user
            // waits until the reload finishes.
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Cargando");
            progressDialog.setTitle("...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            progressDialog.setCancelable(false);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The user cache is filled only when it is empty; later opens reuse
                        // whatever is already loaded.
                        if (Social.usuarios_cargados.isEmpty()) Social.TodosLosUsuarios();
                        // Reload starts from a new object that holds only the id; the returned
                        // group supplies the name, admin and members.
                        final Social.GrupoAmigos grupo = Social.GrupoAmigos_Recargar(new Social.GrupoAmigos(idGrupo));

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    progressDialog.dismiss();
                                    // A group id of 0 means the reload failed. The toast shows,
                                    // both statics keep their old values and no screen opens.
                                    if (grupo.idGrupo == 0) {
                                        Toast.makeText(activity, "Se ha producido un error. Prueba otra vez :/", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // Both statics are set before startActivity, because onCreate
                                    // reads grupoAmigos for the title and the pages read it and
                                    // admin when they are built.
                                    grupoAmigos = grupo;
                                    admin = grupo.admin;
                                    activity.startActivity(new Intent(activity, Comunidad_Social_Grupo_Activity.class));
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
        // Uses the group set before launch; an activity started without setting it shows the
        // default object's name.
        getSupportActionBar().setTitle(grupoAmigos.nombre);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        Menu.addMenuItemInNavMenuDrawer(activity);

        try {
            mViewPager = findViewById(R.id.container);
            mViewPager.setAdapter(new ChatGrupo_PagerAdapter(getSupportFragmentManager()));

            TabLayout tabLayout = findViewById(R.id.tabs);
            // The tab titles come from the adapter's getPageTitle. Scrollable mode lets the five
            // long titles keep their full width instead of being squeezed.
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
    public boolean onNavigationItemSelected(MenuItem item) {
        return Menu.onNavigationItemSelected(item, this);
    }

    /**
     * Page numbers are 0 chat, 1 to 3 opinion lists and 4 members. ChatGrupo_Fragment and
     * ActualizarInterfaz_Opiniones use the same numbering, so getCount, getPageTitle and those
     * branches must change together.
     */
    public static class ChatGrupo_PagerAdapter extends FragmentPagerAdapter {
        public ChatGrupo_PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ChatGrupo_Fragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) return "CHAT";
            if (position == 1) return "ULTIMAS OPINIONES";
            if (position == 2) return "BATALLAS MAS VALORADAS";
            if (position == 3) return "BATALLAS MAS POLEMICAS";
            return "MIEMBROS";
        }
    }

    public static class ChatGrupo_Fragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        public ChatGrupo_Fragment() { }

        /**
         * The page number goes into the arguments Bundle, which the FragmentManager restores when
         * it re-creates the fragment through the empty constructor.
         */
        public static ChatGrupo_Fragment newInstance(int sectionNumber) {
            ChatGrupo_Fragment fragment = new ChatGrupo_Fragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // getArguments is only set by newInstance, so every instance has to be created through
            // it.
            final int pagina = this.getArguments().getInt(ARG_SECTION_NUMBER);

            // The members page reuses the chat layout: its list shows the members, and its text
            // field and send button serve the invitation.
            if (pagina == 0 || pagina == 4) {
                View rootView = inflater.inflate(R.layout.comunidad_social_chat, container, false);
                // Passing grupoAmigos makes the shared chat code send and load group messages
                // instead of private ones.
                if (pagina == 0) Comunidad_Social_Usuario_Activity.Interfaz_Chat(activity, rootView, grupoAmigos);
                else Interfaz_Miembros(rootView);
                return rootView;
            }

            //OPINIONES DEL GRUPO
            final View rootView = inflater.inflate(R.layout.fragment_listview_refresh, container, false);
            // Pages 1 to 3 share this list layout, and the swipe reloads with the same page
            // number.
            final SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.refresh);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    ActualizarInterfaz_Opiniones(rootView, pagina);
                }
            });
            ActualizarInterfaz_Opiniones(rootView, pagina);
            return rootView;
        }
    }

    /**
     * Chooses the data source by page: 1 gives the latest opinions, 2 the most voted battles, and
     * any other value the most controversial ones. The fetch and the adapter construction run on a
     * new thread; only the view changes are posted to the UI thread.
     */
    private static void ActualizarInterfaz_Opiniones(final View rootView, final int pagina) {
        try {
            final ListView listview = rootView.findViewById(R.id.listview);
            final SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.refresh);
            // Captured before the thread starts, so a load uses the group that was shown when it
            // was requested, even if the static changes meanwhile.
            final Social.GrupoAmigos grupo = grupoAmigos;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final BaseAdapter adapter;
                        if (pagina == 1)
                            adapter = new Comunidad_Opiniones.Adapter_OpinionesComunidadBatalla(activity, Comunidad_Opiniones.ConseguirOpiniones_Ultimas(grupo));
                        else if (pagina == 2)
                            adapter = new Comunidad_Opiniones.Adapter_ValoracionComunidad_Stats(activity, Comunidad_Opiniones.ConseguirValoracion_BatallasMasVotadas(grupo));
                        else
                            adapter = new Comunidad_Opiniones.Adapter_ValoracionComunidad_Stats(activity, Comunidad_Opiniones.ConseguirValoracion_BatallasMasPolemicas(grupo));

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

    /**
     * The admin and the members. Only the group's admin gets the field to invite one of their
     * friends; the invited friend is notified when the server takes the invitation.
     */
    private static void Interfaz_Miembros(final View rootView) {
        try {
            ListView listview = rootView.findViewById(R.id.listview);
            listview.setAdapter(new Social.AdapterUsuario_Amigos(activity, grupoAmigos.TodosLosUsuarios(), false));
            rootView.findViewById(R.id.loading).setVisibility(View.GONE);

            // Users who are not the admin, or who are not logged in, lose the send bar and never
            // load the friend list.
            if (admin.idUsuario != UsuarioGeneral.idUsuario || !UsuarioGeneral.logeado) {
                rootView.findViewById(R.id.layout_enviar).setVisibility(View.GONE);
                return;
            }

            final AutoCompleteTextView usuarios_AutoCompleteTextView = rootView.findViewById(R.id.input_text);
            usuarios_AutoCompleteTextView.setHint("Nick del amigo a invitar...");
            // Anonymous classes can only capture effectively final locals, so the listeners share
            // the chosen friend through this one-element array.
            final Social.Usuario[] elegido = new Social.Usuario[1];
            usuarios_AutoCompleteTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }

                @Override
                public void afterTextChanged(Editable s) {
                    // Picking a suggestion sets the text first, then the item click sets the friend again.
                    elegido[0] = null;
                }
            });

            // Friends are fetched off the UI thread. Until the adapter arrives the field suggests
            // nothing, and pressing send asks the user to pick a friend.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A copy: the autocomplete adapter rewrites the list it is given.
                        final ArrayList<Social.Usuario> amigos = new ArrayList<>(Social.ListaDeAmigos());

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    usuarios_AutoCompleteTextView.setAdapter(new ArrayAdapter_Usuario(activity, amigos));
                                    usuarios_AutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            elegido[0] = (Social.Usuario) adapterView.getItemAtPosition(i);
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

            rootView.findViewById(R.id.enviar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Only a friend picked from the suggestions counts. Because
                        // afterTextChanged clears the choice on any edit, typing a nick by hand
                        // leaves this null.
                        final Social.Usuario usuario = elegido[0];
                        if (usuario == null) {
                            Toast.makeText(activity, "DEBES DE ELEGIR UN AMIGO PARA INVITARLE", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The dialog blocks the screen while the invitation is sent and is
                        // dismissed in the UI post.
                        final ProgressDialog progressDialog = new ProgressDialog(activity);
                        progressDialog.setMessage("Cargando");
                        progressDialog.setTitle("Enviando solicitud a " + usuario.nick);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.show();
                        progressDialog.setCancelable(false);

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The notification is sent from the background thread, and
                                    // only when the server accepts the invitation; the UI learns
                                    // the result afterwards.
                                    final boolean respuesta = Social.GrupoAmigos_Solicitud_Enviar(grupoAmigos, usuario);
                                    if (respuesta) Notificaciones_Social.EnviarSolicitudUnirteGrupo(usuario, grupoAmigos);

                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                progressDialog.dismiss();
                                                if (respuesta) {
                                                    // On success both the choice and the field are
                                                    // cleared. Setting the text also fires
                                                    // afterTextChanged, which clears the choice again.
                                                    elegido[0] = null;
                                                    usuarios_AutoCompleteTextView.setText("");
                                                    Toast.makeText(activity, "Datos enviados correctamente!", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // On failure the text and the chosen friend stay, so
                                                    // pressing send again retries the same friend.
                                                    Toast.makeText(activity, "Error al enviar los datos :/", Toast.LENGTH_SHORT).show();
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
                        }).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
