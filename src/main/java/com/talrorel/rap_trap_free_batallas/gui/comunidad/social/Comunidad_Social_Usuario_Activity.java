/*
 * A private conversation with one friend in two tabs: the chat and the friend's latest opinions.
 * The friend arrives in the static amigo, which callers set directly or which Abrir_ChatUsuario
 * fills from an id. The chat code here (Interfaz_Chat, ActualizarInterfaz_Chat and
 * Separadores_Fecha) also serves the group screen, which passes its group; a null group means the
 * private chat with amigo. Messages and opinions are fetched on new threads and applied to the
 * views on the UI thread, with a date entry placed before each day's first message.
 */
package com.talrorel.rap_trap_free_batallas.gui.comunidad.social;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.talrorel.rap_trap_free_batallas._propiedades.FiltroPalabrasAdecuadas;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Comunidad_Chat;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Comunidad_Opiniones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Social;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.rap_trap_free_batallas.gui.Menu;
import com.talrorel.rap_trap_free_batallas.gui.comunidad.Comunidad_Activity;

import java.util.ArrayList;

/**
 * Private chat with a friend (tab CHAT) and the friend's latest opinions on battles. The friend
 * is handed over in the static amigo, set by the caller or by Abrir_ChatUsuario.
 */
public class Comunidad_Social_Usuario_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set in onCreate. The chat fragment passes it to Interfaz_Chat, and the opinions loader uses
     * it for the adapter and the UI-thread post.
     */
    public static Activity activity;

    public static ViewPager mViewPager;

    /**
     * Read by onCreate for the title, by the private chat to send and load messages, and by the
     * opinions loader. It holds a default-constructed user until set.
     */
    public static Social.Usuario amigo = new Social.Usuario();

    /**
     * Opens the chat with a user known only by id (a push, or right after sharing content). The
     * nick is taken from the friends or the loaded users when they hold it.
     */
    public static void Abrir_ChatUsuario(int idUsuario, Activity activity) {
        try {
            // The push flag has done its job once the chat opens; left set, Comunidad and Social
            // would keep redirecting here.
            Comunidad_Activity.abrir_mensaje_usuario = false;

            // Starts from ConseguirUsuario's result, and any entry in Social.amigos with the same
            // id replaces it (the last match wins). For example, with id 7: if amigos holds user
            // 7, that object is used; if not, and the lookup returned a user whose id is not 7, a
            // new user built from 7 alone is used.
            Social.Usuario usuario = Social.ConseguirUsuario(idUsuario);
            for (Social.Usuario u : Social.amigos)
                if (u.idUsuario == idUsuario) usuario = u;
            if (usuario.idUsuario != idUsuario) usuario = new Social.Usuario(idUsuario);

            // Set before startActivity because onCreate reads amigo.nick for the title.
            amigo = usuario;
            activity.startActivity(new Intent(activity, Comunidad_Social_Usuario_Activity.class));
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
        getSupportActionBar().setTitle(amigo.nick);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        Menu.addMenuItemInNavMenuDrawer(activity);

        try {
            mViewPager = findViewById(R.id.container);
            mViewPager.setAdapter(new ChatUsuario_PagerAdapter(getSupportFragmentManager()));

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
    public boolean onNavigationItemSelected(MenuItem item) {
        return Menu.onNavigationItemSelected(item, this);
    }

    public static class ChatUsuario_PagerAdapter extends FragmentPagerAdapter {
        public ChatUsuario_PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ChatUsuario_Fragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Two pages. getPageTitle and the fragment treat every position other than 0 as the
            // opinions page.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) return "CHAT";
            return "ULTIMAS OPINIONES";
        }
    }

    public static class ChatUsuario_Fragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        public ChatUsuario_Fragment() { }

        public static ChatUsuario_Fragment newInstance(int sectionNumber) {
            ChatUsuario_Fragment fragment = new ChatUsuario_Fragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Page 0 passes a null group, which selects the private chat with amigo inside
            // Interfaz_Chat.
            if (this.getArguments().getInt(ARG_SECTION_NUMBER) == 0) {
                View rootView = inflater.inflate(R.layout.comunidad_social_chat, container, false);
                Interfaz_Chat(activity, rootView, null);
                return rootView;
            }

            //ULTIMAS OPINIONES DEL AMIGO
            final View rootView = inflater.inflate(R.layout.fragment_listview_refresh, container, false);
            final SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.refresh);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    ActualizarInterfaz_Opiniones(rootView);
                }
            });
            ActualizarInterfaz_Opiniones(rootView);
            return rootView;
        }
    }

    /**
     * amigo is read inside the thread, not captured beforehand, so the fetch uses whichever friend
     * the static holds when the thread runs. Only the view changes are posted back to the UI
     * thread.
     */
    private static void ActualizarInterfaz_Opiniones(final View rootView) {
        try {
            final ListView listview = rootView.findViewById(R.id.listview);
            final SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.refresh);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Comunidad_Opiniones.Adapter_OpinionesComunidadBatalla adapter =
                                new Comunidad_Opiniones.Adapter_OpinionesComunidadBatalla(activity,
                                        Comunidad_Opiniones.ConseguirOpiniones_Ultimas(amigo));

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
     * The chat page, shared with Comunidad_Social_Grupo_Activity: grupo null is the private chat
     * with amigo. A message goes out only when the word filter accepts it; then the thread reloads.
     */
    static void Interfaz_Chat(final Activity activity, final View rootView, final Social.GrupoAmigos grupo) {
        try {
            final EditText input_text = rootView.findViewById(R.id.input_text);
            // Fuentes.coffee is a shared typeface and must be loaded before this page is built.
            input_text.setTypeface(Fuentes.coffee);
            final ImageButton enviar = rootView.findViewById(R.id.enviar);

            enviar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Trimmed first, so text made only of spaces counts as empty and is
                        // rejected without any thread or server call.
                        final String mensaje = input_text.getText().toString().trim();
                        if (mensaje.length() == 0) {
                            Toast.makeText(activity, "EL TEXTO DEL MENSAJE NO PUEDE ESTAR VACIO", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Disabled until the result is posted back, so repeated taps cannot send
                        // the same message again while it is in flight.
                        enviar.setEnabled(false);

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //Comprobar que NO HAYA PALABRAS INAPROPIADAS
                                    final boolean correcto = FiltroPalabrasAdecuadas.ComprobarEntradaCorrecta(mensaje);
                                    // The && skips the server when the filter rejects the text.
                                    // This gives three outcomes: sent, which clears the field and
                                    // reloads; accepted but not sent, which shows ERROR!;
                                    // rejected, which shows the language warning.
                                    final boolean enviado = correcto && (grupo == null
                                            ? Comunidad_Chat.Enviar_Mensaje_Usuario(amigo.idUsuario, mensaje, 0, 0)
                                            : Comunidad_Chat.Enviar_Mensaje_Grupo(grupo.idGrupo, mensaje, 0, 0));

                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                enviar.setEnabled(true);
                                                if (enviado) {
                                                    input_text.setText("");
                                                    // The reload fetches the whole thread again and
                                                    // replaces the adapter rather than appending the new
                                                    // message.
                                                    ActualizarInterfaz_Chat(activity, rootView, grupo);
                                                } else if (correcto) {
                                                    Toast.makeText(activity, "ERROR!", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(activity, "LENGUAJE INAPROPIADO. Revisa el texto antes de enviarlo!", Toast.LENGTH_SHORT).show();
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

            // Initial load when the page is built; each successful send repeats it.
            ActualizarInterfaz_Chat(activity, rootView, grupo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the messages for amigo, or for the group when one is given, inserts the date
     * entries, and builds the matching adapter on a new thread. The group adapter also receives
     * the group. The UI post hides the loading view, sets the adapter and scrolls.
     */
    private static void ActualizarInterfaz_Chat(final Activity activity, final View rootView, final Social.GrupoAmigos grupo) {
        try {
            final ListView listview = rootView.findViewById(R.id.listview);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final BaseAdapter adapter;
                        if (grupo == null)
                            adapter = new Comunidad_Chat.Adapter_MensajeUsuario(activity, Separadores_Fecha(Comunidad_Chat.Conseguir_Mensajes_Usuario(amigo)));
                        else
                            adapter = new Comunidad_Chat.Adapter_MensajeGrupo(activity, Separadores_Fecha(Comunidad_Chat.Conseguir_Mensajes_Grupo(grupo)), grupo);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                    listview.setAdapter(adapter);
                                    // The newest message is at the bottom.
                                    listview.setSelection(adapter.getCount() - 1);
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
     * The message adapters draw an entry with id_mensaje -1 and tipo -1 as a date row; one goes
     * before the first message of each day.
     */
    public static ArrayList<Comunidad_Chat.Mensaje> Separadores_Fecha(ArrayList<Comunidad_Chat.Mensaje> mensajes) {
        // Builds a new list and leaves the input unchanged. Each message is compared only with the
        // last entry added, which is either the previous message or a separator carrying the same
        // date. Example: A and B on one day and C on the next give [date, A, B, date, C]. An empty
        // input gives an empty list, and input that goes back and forth between days gets a
        // separator at every change.
        ArrayList<Comunidad_Chat.Mensaje> resultado = new ArrayList<>();
        for (Comunidad_Chat.Mensaje mensaje : mensajes) {
            if (resultado.isEmpty() || !FuncionesAuxiliares_TratamientoDatos.MismoDia(resultado.get(resultado.size() - 1).fecha, mensaje.fecha)) {
                Comunidad_Chat.Mensaje separador = new Comunidad_Chat.Mensaje();
                separador.id_mensaje = -1;
                separador.tipo = -1;
                // The separator takes the message's date, so the adapter can print it and the next
                // comparison gives the same answer it would give against the message itself.
                separador.fecha = mensaje.fecha;
                resultado.add(separador);
            }
            resultado.add(mensaje);
        }
        return resultado;
    }
}
