/*
 * Shows one battle, held in a BatallasConjuntas, as a pager whose tabs are the names in
 * bc.secciones. That list is built by bc.secciones() before the adapter is set. Each page is a
 * PlaceholderFragment that finds its section name by position and passes control to a static
 * builder: Portada, Opinion, Listas, Clasificados, Lista, or the bracket loader for CUADRO. Each
 * builder inflates its layout, does its loading on a background thread and fills the views through
 * runOnUiThread. The caller passes the battle through the static batallaConjunta and the start tab
 * through seccion_en_concreto; onCreate copies the first into bc and resets the second.
 */
package com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.squareup.picasso.Picasso;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas._propiedades.Utility;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterBatallas;
import com.talrorel.rap_trap_free_batallas.adapter.artistas.AdapterArtistaParticipantes;
import com.talrorel.rap_trap_free_batallas.adapter.clasificacion.Adapter_ClasificacionFMS;
import com.talrorel.rap_trap_free_batallas.adapter.fms.AdapterBatallaValoraciones_Mostrar;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Artistas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones_Ediciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones_Ediciones_Batallas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Comunidad_Chat;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Comunidad_Opiniones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Comunidad_Puntuaciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Resultados;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Social;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS_Votacion;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;
import com.talrorel.rap_trap_free_batallas.gui.Menu;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.jgr.Enviar_FMS_Batalla_Dentro_Activity;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.jgr.Enviar_FMS_Batallas_Activity;
import com.talrorel.rap_trap_free_batallas.notificaciones.Notificaciones_Enviar;

import java.util.ArrayList;

/**
 * Battle page (a competition battle, modo 0, or an FMS one, modo 1): its sections are the ones
 * BatallasConjuntas.secciones() names, opened at PORTADA (the video, the community score and the
 * rating form) unless a notification asked for another one.
 */
public class Batalla_Dentro_Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Reassigned in onCreate and in onResume, so it follows whichever battle screen is currently
     * at the front.
     */
    public static Activity activity;
    /** Battle to show. The caller sets it before starting the screen. */
    public static BatallasConjuntas batallaConjunta = new BatallasConjuntas();
    /**
     * Section for the next launch (the tipo2 of a notification): -1 none, 1 PORTADA, 2 VOTACIONES,
     * 3 OPINION DE LA COMUNIDAD. onCreate consumes it and resets it to -1.
     */
    public static int seccion_en_concreto = -1;

    // The battle of this instance: battles opened from here start another instance on top, and
    // the static field then changes.
    BatallasConjuntas bc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_principal);
        activity = this;
        // Captured first, so the fragments built later read this instance's battle even after a
        // newer screen overwrites the static field.
        bc = batallaConjunta;

        //CONTROL PUBLICIDAD
        Premium.comprobarMostrarAnuncio(this);
        Premium.IncrementarNuevaActividad();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // If the name cannot be built, the error is only logged and the default title stays.
        try { setTitle(bc.nombreBatalla()); } catch (Exception e) { e.printStackTrace(); }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu.addMenuItemInNavMenuDrawer(this);

        try {
            // The sections must exist before the adapter is attached: the pager reads them at once.
            bc.secciones();
            ViewPager mViewPager = (ViewPager) findViewById(R.id.container);
            mViewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));

            // The start tab defaults to bc.index. A requested section replaces it only if this
            // battle has that section: for example, seccion_en_concreto 2 on a battle without
            // VOTACIONES keeps bc.index.
            int indiceInicio = bc.index;
            String pedida = seccion_en_concreto == 1 ? "PORTADA" : seccion_en_concreto == 2 ? "VOTACIONES"
                    : seccion_en_concreto == 3 ? "OPINION DE LA COMUNIDAD" : "";
            if (bc.secciones.contains(pedida)) indiceInicio = bc.secciones.indexOf(pedida);
            // Reset so that the next battle opened without a notification does not jump to the
            // same section.
            seccion_en_concreto = -1;
            mViewPager.setCurrentItem(indiceInicio);

            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(mViewPager);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } catch (Exception e) {
            // A failure here, for example in bc.secciones(), is only logged; the screen still
            // builds its drawer and banner, but the pager may have no pages.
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
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restored on return so that code using the static field acts on this screen again after a
        // battle opened on top of it is closed.
        activity = this;
        Menu.addMenuItemInNavMenuDrawer(this);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return Menu.onNavigationItemSelected(item, Batalla_Dentro_Activity.this);
    }

    //INFLA EL MENU QUE CONTIENE EL ICONO COMPARTIR
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        try {
            // The share icon is inflated only for logged-in users; guests get the default menu.
            if (UsuarioGeneral.logeado) {
                final MenuInflater menuInflater = this.getMenuInflater();
                menuInflater.inflate(R.menu.menu_compartir_chat, menu);
                Comunidad_Chat.Comprobar_MostrarMensajeEjemplo(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (item.getItemId() == R.id.action_compartir) {
                // Chat content type 3 is a competition battle, type 6 an FMS one.
                if (bc.modo == 0)
                    Comunidad_Chat.EnviarContenidoChat_DialogFragment_2 = Comunidad_Chat.EnviarContenidoChat_DialogFragment.newInstance(this, 3, bc.batalla.idBatalla);
                else
                    Comunidad_Chat.EnviarContenidoChat_DialogFragment_2 = Comunidad_Chat.EnviarContenidoChat_DialogFragment.newInstance(this, 6, bc.batalla_fms.idBatalla_FMS);
                Comunidad_Chat.EnviarContenidoChat_DialogFragment_2.show(getSupportFragmentManager(), "");
            }
        } catch (Exception e) {
            // Any failure, for example a null battle object for the chosen mode, is only logged,
            // and the item falls through to the default handling.
            e.printStackTrace();
        }
        return super.onOptionsItemSelected(item);
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // The tab count follows bc.secciones, so battles with fewer sections get fewer pages.
            return bc.secciones.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return bc.secciones.get(position);
        }
    }

    public static class PlaceholderFragment extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragment() {
        }

        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Reads the host activity's own bc rather than the static field, which a later battle
            // screen may have replaced.
            final Batalla_Dentro_Activity act = (Batalla_Dentro_Activity) getActivity();
            final BatallasConjuntas bc = act.bc;
            // The position is mapped to a section name, and the name rather than the index picks
            // the builder, so the sections can come in any order.
            final String seccion = bc.secciones.get(getArguments().getInt(ARG_SECTION_NUMBER));

            Premium.comprobarMostrarAnuncio(act);
            Premium.IncrementarNuevaTab();

            if (seccion.equals("PORTADA")) return Portada(act, bc, inflater.inflate(R.layout.batalla_dentro_portada, container, false));
            if (seccion.equals("OPINION DE LA COMUNIDAD")) return Opinion(act, bc, inflater.inflate(R.layout.batalla_dentro_opinion, container, false));
            if (seccion.equals("CUADRO")) {
                View rootView = inflater.inflate(R.layout.bracket, container, false);
                // The bracket's pagers are nested in this page, so the page's own fragment manager
                // holds them.
                Competiciones_Ediciones.CargarCuadro_CompletoNotificaciones(act, getChildFragmentManager(), rootView, bc.batalla.edicion);
                return rootView;
            }
            // These three names share one layout: a vertical container filled with titled lists.
            if (seccion.equals("GRUPOS DE AMIGOS") || seccion.equals("ULTIMAS BATALLAS") || seccion.equals("EDITAR"))
                return Listas(act, bc, seccion, inflater.inflate(R.layout.batalla_dentro_listas, container, false));
            if (seccion.equals("CLASIFICADOS")) return Clasificados(act, bc, inflater.inflate(R.layout.fragment_gridview, container, false));
            // Any other name falls through to the single-list page, which includes
            // ENFRENTAMIENTOS, RESTO DE LA JORNADA, VOTACIONES and CLASIFICACION.
            return Lista(act, bc, seccion, inflater.inflate(R.layout.fragment_listview, container, false));
        }
    }

    //PORTADA: video, fila de la batalla, puntuacion de la comunidad y la propia
    static View Portada(final Batalla_Dentro_Activity act, final BatallasConjuntas bc, final View v) {
        try {
            ImageView video = (ImageView) v.findViewById(R.id.video);
            // The thumbnail acts as the link: without a video it is hidden, and there is nothing
            // to tap.
            if (bc.tieneVideo()) {
                Picasso.with(act).load(bc.foto()).into(video);
                video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The link is bc.link() appended to the watch URL and opened with
                        // ACTION_VIEW, so any app that handles that URL can play it.
                        act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + bc.link())));
                    }
                });
            } else video.setVisibility(View.GONE);

            ListView listView = (ListView) v.findViewById(R.id.listview);
            // Shows this battle as a row of the shared battle adapter, the same one the result
            // lists use.
            listView.setAdapter(new AdapterBatallas(act, bc.toArrayList()));
            Utility.setListViewHeightBasedOnChildren(listView);

            Button abrir_edicion = (Button) v.findViewById(R.id.abrir_edicion);
            abrir_edicion.setTypeface(Fuentes.hardcore_poster);
            abrir_edicion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { Competiciones_Ediciones.AbrirEdicionDesdeBatalla(bc, act); }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The admin's score notification later reads the text of this view, so that text is
        // whatever average was last loaded.
        final TextView media = (TextView) v.findViewById(R.id.puntuacion_media);
        media.setTypeface(Fuentes.numeros);
        final SeekBar seekBar = (SeekBar) v.findViewById(R.id.seekbar_puntuacion);
        final TextView elegida = (TextView) v.findViewById(R.id.puntuacion_elegida);
        elegida.setTypeface(Fuentes.numeros);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) { elegida.setText("" + progress); }
            @Override
            public void onStartTrackingTouch(SeekBar s) { }
            @Override
            public void onStopTrackingTouch(SeekBar s) { }
        });

        // A battle not fought yet (an FMS battle not started) cannot be scored.
        if (!bc.batalla_disputada()) v.findViewById(R.id.layout_puntuar).setVisibility(View.GONE);
        v.findViewById(R.id.enviar_puntuacion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The score goes with the user's id, so only a logged-in user may send one.
                if (!UsuarioGeneral.logeado) {
                    Toast.makeText(act, "¡DEBES LOGEARTE PARA PUNTUAR!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Read on the UI thread before the worker starts, so the score sent is the one
                // shown at the moment of the tap.
                final int puntuacion = seekBar.getProgress();
                new Thread(new Runnable() {
                    public void run() {
                        // The send and the reload run in order on one worker; the reload passes
                        // recargar true, whereas the first load passes false.
                        Comunidad_Puntuaciones.Enviar_Puntuacion(bc, puntuacion);
                        CargarPuntuacion(act, bc, v, true);
                    }
                }).start();
            }
        });
        // The first load runs alongside the rest of the page setup and fills the score views once
        // it returns.
        new Thread(new Runnable() {
            public void run() { CargarPuntuacion(act, bc, v, false); }
        }).start();

        // FMS battles: the "barras" verdicts, the community's and the user's own.
        if (bc.modo == 1 && bc.batalla_disputada()) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        String texto = "";
                        Batalla_FMS comunidad = Comunidad_Opiniones.Conseguir_ValoracionBatallaFMS_Barras_Comunidad(bc.batalla_fms);
                        // An idBatalla_FMS of 0 is treated as no community verdict, so that line
                        // is left out.
                        if (comunidad.idBatalla_FMS != 0) texto += "BARRAS COMUNIDAD: " + Barras(comunidad);
                        if (UsuarioGeneral.logeado) {
                            Batalla_FMS propia = Comunidad_Opiniones.Conseguir_ValoracionBatallaFMS_Barras_Usuario(bc.batalla_fms);
                            // A newline is added only when the community line is already present,
                            // so a lone user line starts the text.
                            if (propia.idBatalla_FMS != 0) texto += (texto.isEmpty() ? "" : "\n") + "TUS BARRAS: " + Barras(propia);
                        }
                        final String textoFinal = texto;
                        // The barras view stays hidden unless at least one of the two lines was
                        // found.
                        if (!textoFinal.isEmpty()) act.runOnUiThread(new Runnable() {
                            public void run() {
                                TextView barras = (TextView) v.findViewById(R.id.barras);
                                barras.setText(textoFinal);
                                barras.setVisibility(View.VISIBLE);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        //NOTIFICACIONES (SOLO ADMINISTRADOR)
        if (UsuarioGeneral.idUsuario == 1 && UsuarioGeneral.logeado) {
            // The three buttons share one listener, which tells them apart by view id.
            for (int id : new int[]{R.id.notificar_batalla, R.id.notificar_video, R.id.notificar_puntuacion}) {
                v.findViewById(id).setVisibility(View.VISIBLE);
                v.findViewById(id).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the average shown at the moment of the tap, so tapping before the
                        // load finishes sends whatever the view holds at that time.
                        String puntuacion = media.getText().toString();
                        String url;
                        if (view.getId() == R.id.notificar_batalla)
                            url = bc.modo == 0 ? Notificaciones_Enviar.ConseguirNotificacion_Batalla(bc.batalla) : Notificaciones_Enviar.ConseguirNotificacion_SituacionBatallaFMS(bc.batalla_fms);
                        else if (view.getId() == R.id.notificar_video)
                            url = bc.modo == 0 ? Notificaciones_Enviar.ConseguirNotificacion_BatallaVideoDisponible(bc.batalla) : Notificaciones_Enviar.ConseguirNotificacion_VideoBatallaDisponible(bc.batalla_fms);
                        else
                            url = bc.modo == 0 ? Notificaciones_Enviar.ConseguirNotificacion_BatallaPuntuacion(bc.batalla, puntuacion) : Notificaciones_Enviar.ConseguirNotificacion_Puntuacion(bc.batalla_fms, puntuacion);
                        // The message is chosen by button and by mode: modo 0 uses the competition
                        // battle, and any other mode uses the FMS battle.
                        Notificaciones_Enviar.Enviar_Notificacion(url, act);
                    }
                });
            }
        }
        return v;
    }

    static String Barras(Batalla_FMS b) {
        // For example, winner A with 3, loser B with 2 and replica true give "A 3 - 2 B
        // (REPLICA)".
        return b.ganador.nombre_artistico + " " + b.puntos_ganador + " - " + b.puntos_perdidos + " " + b.perdedor.nombre_artistico + (b.replica ? " (REPLICA)" : "");
    }

    /** Reads the community score of the battle (off the UI thread) and shows it. */
    static void CargarPuntuacion(final Activity act, BatallasConjuntas bc, final View v, boolean recargar) {
        // A blocking call on the caller's thread; only the view updates are posted to the UI
        // thread once it returns.
        final Comunidad_Puntuaciones.Puntuacion_Batalla puntuacion = Comunidad_Puntuaciones.Conseguir_Puntuacion(bc, recargar);
        act.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    TextView media = (TextView) v.findViewById(R.id.puntuacion_media);
                    media.setText(puntuacion.PuntuacionMedia());
                    media.setTextColor(puntuacion.ColorPuntuacion());
                    ((TextView) v.findViewById(R.id.numero_votaciones)).setText("VOTACIONES: " + puntuacion.numero_votaciones);
                    String tuya = puntuacion.TuValoracion();
                    ((TextView) v.findViewById(R.id.tu_puntuacion)).setText(tuya.isEmpty() || !UsuarioGeneral.logeado ? "" : "TU PUNTUACION: " + tuya);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //OPINION DE LA COMUNIDAD: reparto de valoraciones, la propia y las opiniones escritas
    static View Opinion(final Batalla_Dentro_Activity act, final BatallasConjuntas bc, final View v) {
        // The layout has four options, so posibles must hold at least four items; the option at
        // index i stands for verdict i+1.
        final ArrayList<String> posibles = bc.valoracionesPosibles();
        final int[] opciones = {R.id.opcion1, R.id.opcion2, R.id.opcion3, R.id.opcion4};
        for (int i = 0; i < 4; i++) ((RadioButton) v.findViewById(opciones[i])).setText(posibles.get(i));
        final RadioGroup grupo = (RadioGroup) v.findViewById(R.id.opciones);
        final EditText opinion = (EditText) v.findViewById(R.id.opinion);
        // A one-slot array, so the loader thread can replace the stats that the notify button
        // reads later.
        final Comunidad_Opiniones.ValoracionBatalla_Comunidad[] estadisticas = {new Comunidad_Opiniones.ValoracionBatalla_Comunidad()};

        final Runnable cargar = new Runnable() {
            public void run() {
                try {
                    final Comunidad_Opiniones.ValoracionBatalla_Comunidad valoracion = Comunidad_Opiniones.ConseguirValoracionBatalla(bc);
                    valoracion.batallasConjunta = bc;
                    valoracion.batalla_cargada = false;
                    estadisticas[0] = valoracion;
                    // Guests get a default verdict instead of a lookup under their user.
                    final Comunidad_Opiniones.ValoracionBatalla_Usuario propia = UsuarioGeneral.logeado
                            ? Comunidad_Opiniones.ConseguirOpinionesBatalla_Propia(bc) : new Comunidad_Opiniones.ValoracionBatalla_Usuario();
                    final ArrayList<Comunidad_Opiniones.ValoracionBatalla_Usuario> opiniones = Comunidad_Opiniones.ConseguirOpinionesBatalla(bc);
                    act.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                v.findViewById(R.id.loading).setVisibility(View.GONE);
                                ArrayList<Comunidad_Opiniones.ValoracionBatalla_Comunidad> lista = new ArrayList<>();
                                lista.add(valoracion);
                                ListView stats = (ListView) v.findViewById(R.id.estadisticas);
                                stats.setAdapter(new Comunidad_Opiniones.Adapter_ValoracionComunidad_Stats(act, lista));
                                Utility.setListViewHeightBasedOnChildren(stats);

                                TextView tuya = (TextView) v.findViewById(R.id.tu_valoracion);
                                tuya.setTypeface(Fuentes.coffee);
                                // Only values 1 to 4 fill the form. For example, valoracion 3
                                // checks opciones[2], the third radio button.
                                if (propia.valoracion >= 1 && propia.valoracion <= 4) {
                                    tuya.setText("TU VALORACION: " + propia.valoracion_escrita);
                                    grupo.check(opciones[propia.valoracion - 1]);
                                    opinion.setText(propia.opinion);
                                }

                                ListView listView = (ListView) v.findViewById(R.id.listview);
                                listView.setAdapter(new Comunidad_Opiniones.Adapter_OpinionesComunidadBatalla(act, opiniones));
                                Utility.setListViewHeightBasedOnChildren(listView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // cargar is kept so that the send button can reload the page the same way after a verdict
        // is stored.
        new Thread(cargar).start();

        Button enviar = (Button) v.findViewById(R.id.enviar);
        enviar.setTypeface(Fuentes.hardcore_poster);
        enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The verdict goes with the user's id, so only a logged-in user may send one.
                if (!UsuarioGeneral.logeado) {
                    Toast.makeText(act, "¡DEBES LOGEARTE PARA OPINAR!", Toast.LENGTH_SHORT).show();
                    return;
                }
                int valoracion = 0;
                // Maps the checked button back to 1..4; when no button is checked, the value stays
                // 0 and is rejected below.
                for (int i = 0; i < 4; i++) if (grupo.getCheckedRadioButtonId() == opciones[i]) valoracion = i + 1;
                if (valoracion == 0) {
                    Toast.makeText(act, "¡ELIGE UNA VALORACION!", Toast.LENGTH_SHORT).show();
                    return;
                }
                final int valoracionFinal = valoracion;
                final String texto = opinion.getText().toString();
                new Thread(new Runnable() {
                    public void run() {
                        Comunidad_Opiniones.EnviarValoracionBatalla(bc, valoracionFinal, texto);
                        // Runs after the send returns, on the same worker, so the reload follows
                        // the store.
                        cargar.run();
                    }
                }).start();
            }
        });

        //NOTIFICACION (SOLO ADMINISTRADOR)
        if (UsuarioGeneral.idUsuario == 1 && UsuarioGeneral.logeado) {
            v.findViewById(R.id.notificar).setVisibility(View.VISIBLE);
            v.findViewById(R.id.notificar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // estadisticas[0] holds the last stats loaded, or the default object if no
                    // load has finished yet.
                    Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_OpinionComunidad(bc, estadisticas[0]), act);
                }
            });
        }
        return v;
    }

    //GRUPOS DE AMIGOS, ULTIMAS BATALLAS y EDITAR: varias listas con titulo
    static View Listas(final Batalla_Dentro_Activity act, final BatallasConjuntas bc, final String seccion, final View v) {
        final LinearLayout contenedor = (LinearLayout) v.findViewById(R.id.contenedor);

        // EDITAR loads nothing: it hands the battle and its jornada to the FMS edit screens
        // through their static fields and starts the inner one.
        if (seccion.equals("EDITAR")) {
            v.findViewById(R.id.loading).setVisibility(View.GONE);
            Button editar = new Button(act);
            editar.setText("EDITAR BATALLA");
            editar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Enviar_FMS_Batallas_Activity.jornada = bc.batalla_fms.jornada;
                    Enviar_FMS_Batalla_Dentro_Activity.batalla_fms = bc.batalla_fms;
                    act.startActivity(new Intent(act, Enviar_FMS_Batalla_Dentro_Activity.class));
                }
            });
            contenedor.addView(editar);
            return v;
        }

        // titulos, adapters and clicks are parallel lists: entry i is a heading (null for none), a
        // list and its tap handler. A message-only entry has a title but no adapter.
        new Thread(new Runnable() {
            public void run() {
                final ArrayList<String> titulos = new ArrayList<>();
                final ArrayList<BaseAdapter> adapters = new ArrayList<>();
                final ArrayList<AdapterView.OnItemClickListener> clicks = new ArrayList<>();
                try {
                    if (seccion.equals("GRUPOS DE AMIGOS")) {
                        // A guest gets a single heading with the message and no list.
                        if (!UsuarioGeneral.logeado) titulos.add("¡DEBES LOGEARTE PARA VER LAS OPINIONES DE TUS GRUPOS!");
                        else {
                            for (Social.GrupoAmigos grupoAmigos : new ArrayList<>(Social.GrupoAmigos())) {
                                ArrayList<Comunidad_Opiniones.ValoracionBatalla_Comunidad> stats = new ArrayList<>();
                                Comunidad_Opiniones.ValoracionBatalla_Comunidad valoracion = Comunidad_Opiniones.ConseguirValoracionBatalla(bc, grupoAmigos);
                                valoracion.batallasConjunta = bc;
                                valoracion.batalla_cargada = false;
                                stats.add(valoracion);
                                titulos.add(grupoAmigos.nombre.toUpperCase());
                                adapters.add(new Comunidad_Opiniones.Adapter_ValoracionComunidad_Stats(act, stats));
                                // Each group adds two entries: its name above its stats list, then
                                // an untitled list of its written opinions; neither list is
                                // tappable.
                                clicks.add(null);
                                titulos.add(null);
                                adapters.add(new Comunidad_Opiniones.Adapter_OpinionesComunidadBatalla(act, Comunidad_Opiniones.ConseguirOpinionesBatalla(bc, grupoAmigos)));
                                clicks.add(null);
                            }
                            // With no groups, titulos is still empty here, so a single message
                            // heading takes its place.
                            if (titulos.isEmpty()) titulos.add("NO PERTENECES A NINGUN GRUPO DE AMIGOS");
                        }
                    } else {
                        // ULTIMAS BATALLAS: one titled list of recent FMS battles for each of the
                        // two artists, with the winner first.
                        for (Artista artista : new Artista[]{bc.batalla_fms.ganador, bc.batalla_fms.perdedor}) {
                            final ArrayList<Batalla_FMS> batallas = Artistas.UltimasBatallas(artista);
                            titulos.add(artista.nombre_artistico.toUpperCase());
                            adapters.add(AdapterBatallas.AdapterBatallas_BatallasFMS(act, batallas));
                            clicks.add(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The tapped FMS battle is wrapped in a new BatallasConjuntas
                                    // before it is opened.
                                    Competiciones_Ediciones_Batallas.AbrirBatalla(new BatallasConjuntas(batallas.get(position)), act);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // A failure keeps the entries built so far, and those are still shown by the
                    // UI step below.
                    e.printStackTrace();
                }
                act.runOnUiThread(new Runnable() {
                    public void run() {
                        v.findViewById(R.id.loading).setVisibility(View.GONE);
                        for (int i = 0; i < titulos.size(); i++) {
                            // A failure at one entry is only logged, and the loop goes on with the
                            // next one.
                            try {
                                if (titulos.get(i) != null) {
                                    TextView titulo = new TextView(act);
                                    titulo.setText(titulos.get(i));
                                    titulo.setTypeface(Fuentes.hardcore_poster);
                                    titulo.setTextSize(20);
                                    titulo.setGravity(Gravity.CENTER);
                                    contenedor.addView(titulo);
                                }
                                // Entries beyond the end of adapters are headings only, such as
                                // the guest and no-group messages.
                                if (i < adapters.size()) {
                                    ListView listView = new ListView(act);
                                    contenedor.addView(listView);
                                    listView.setAdapter(adapters.get(i));
                                    // null for the stats and opinion lists, which then do not
                                    // react to taps.
                                    listView.setOnItemClickListener(clicks.get(i));
                                    Utility.setListViewHeightBasedOnChildren(listView);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }).start();
        return v;
    }

    //CLASIFICADOS: los artistas clasificados de la edicion internacional
    static View Clasificados(final Batalla_Dentro_Activity act, final BatallasConjuntas bc, final View v) {
        final GridView gridView = (GridView) v.findViewById(R.id.gridview);
        new Thread(new Runnable() {
            public void run() {
                try {
                    // clasificados() runs on this worker, and the grid is filled only once it
                    // returns.
                    final ArrayList<Artista> artistas = bc.batalla_fms.jornada.edicion_fms.clasificados();
                    final AdapterArtistaParticipantes adapter = new AdapterArtistaParticipantes(act, artistas);
                    act.runOnUiThread(new Runnable() {
                        public void run() {
                            v.findViewById(R.id.loading).setVisibility(View.GONE);
                            gridView.setAdapter(adapter);
                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The tapped position indexes the same artistas list that
                                    // backs the adapter.
                                    Artistas.AbrirArtista(artistas.get(position), act);
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return v;
    }

    //ENFRENTAMIENTOS, RESTO DE LA JORNADA, VOTACIONES y CLASIFICACION: una lista
    static View Lista(final Batalla_Dentro_Activity act, final BatallasConjuntas bc, final String seccion, final View v) {
        final ListView listView = (ListView) v.findViewById(R.id.listview);
        new Thread(new Runnable() {
            public void run() {
                try {
                    final BaseAdapter adapter;
                    final ArrayList<BatallasConjuntas> batallas = new ArrayList<>();
                    if (seccion.equals("VOTACIONES")) {
                        // Copied so that the admin's extra row never enters the battle's own votes
                        // list.
                        ArrayList<Batalla_FMS_Votacion> votaciones = new ArrayList<>(bc.batalla_fms.votaciones);
                        // The admin gets a last row that sends the judges' votes as a notification.
                        if (UsuarioGeneral.idUsuario == 1 && UsuarioGeneral.logeado) votaciones.add(new Batalla_FMS_Votacion(-1));
                        adapter = new AdapterBatallaValoraciones_Mostrar(act, votaciones, bc.batalla_fms);
                    } else if (seccion.equals("CLASIFICACION")) {
                        // The last argument is true while the edition is not yet finished.
                        adapter = new Adapter_ClasificacionFMS(act, bc.batalla_fms.jornada.edicion_fms.conseguirClasificacion(bc.batalla_fms.jornada), !bc.batalla_fms.jornada.edicion_fms.terminada);
                    } else {
                        if (seccion.equals("RESTO DE LA JORNADA"))
                            batallas.addAll(bc.batalla_fms.jornada.RestoJornadaBatallasConjuntas(bc.batalla_fms));
                        // ENFRENTAMIENTOS: every battle its participants fought together. A battle
                        // with no participants (an empty random pick) has none.
                        else if (!bc.participantes().isEmpty())
                            batallas.addAll(Resultados.ConseguirBatallas(bc.participantes()));
                        adapter = new AdapterBatallas(act, batallas);
                    }
                    act.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                v.findViewById(R.id.loading).setVisibility(View.GONE);
                                listView.setAdapter(adapter);
                                // Only battle lists are tappable; the vote and standings adapters
                                // get no listener.
                                if (adapter instanceof AdapterBatallas)
                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // batallas is the list the adapter was built from, so
                                            // the position maps straight to it.
                                            Competiciones_Ediciones_Batallas.AbrirBatalla(batallas.get(position), act);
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
        return v;
    }
}
