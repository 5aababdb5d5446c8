/*
 * Shows one FMS edition in a drawer activity whose ViewPager has one tab per name in
 * secciones_edicion, and several tabs nest their own pager for jornadas, judges, participants or
 * charts. State moves through static fields. onCreate stores activity, each pager adapter hands
 * edicion_fms to its fragment class's newInstance, which keeps it in that class's own static
 * field, and static helpers read the outer fields directly. Most tabs load on a plain Thread,
 * build the adapter there, then post to the UI thread to hide the loading view, set the adapter
 * and wire clicks. Clicks hand data on by setting a static field of the target activity before
 * startActivity.
 */
package com.talrorel.rap_trap_free_batallas.gui.fms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas._propiedades.Utility;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterBatallas;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterEdiciones;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterHorarios;
import com.talrorel.rap_trap_free_batallas.adapter.artistas.AdapterArtistaParticipantes;
import com.talrorel.rap_trap_free_batallas.adapter.artistas.AdapterArtistaVictorias;
import com.talrorel.rap_trap_free_batallas.adapter.clasificacion.Adapter_ClasificacionFMS;
import com.talrorel.rap_trap_free_batallas.adapter.fms.AdapterBatallaValoraciones_Mostrar;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones_Ediciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Comunidad_Chat;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Twitter;
import com.talrorel.rap_trap_free_batallas.bussinessLogic._Aux_Imagenes;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.ArtistasVictorias;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS_Votacion;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.Edicion_FMS;
import com.talrorel.rap_trap_free_batallas.domain.Jornada;
import com.talrorel.rap_trap_free_batallas.gui.Menu;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.artistas.Artista_Activity;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones.Batalla_Dentro_Activity;
import com.talrorel.rap_trap_free_batallas.notificaciones.Notificaciones_Enviar;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the pager, the edition and the host activity in static fields that every nested fragment
 * and static helper reads, so a later launch of this screen overwrites what earlier instances and
 * their fragments see.
 */
public class FMS_Edicion_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Replaced on every onCreate; the nested tabs build their own local pagers and never touch
     * these two fields.
     */
    public static SectionsPagerAdapterEdicion mSectionsPagerAdapter;
    public static ViewPager mViewPager;
    /**
     * The edition every tab shows. It starts as an empty Edicion_FMS and nothing in this activity
     * loads or replaces it, so it has to hold the real edition before onCreate builds the pager.
     */
    public static Edicion_FMS edicion_fms = new Edicion_FMS();
    /**
     * Id of the jornada to open in the calendario tab. It is read when that tab's view is created,
     * not only at onCreate; a value that matches no jornada leaves the calendar on its TOTAL page.
     */
    public static int idJornada = 0;
    /**
     * Set at the start of onCreate and used by the nested fragments and static helpers as the
     * context for adapters, runOnUiThread, toasts and startActivity; every such read sees
     * whichever instance ran onCreate last.
     */
    public static Activity activity;

    /**
     * Section names in tab order, rebuilt by SectionsPagerAdapterEdicion's constructor.
     * PlaceholderFragmentEdicion turns its tab position into a name through this list, so the
     * order here decides what each top-level position shows.
     */
    public static ArrayList<String> secciones_edicion = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main_principal);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Stored before anything else because the Premium calls below and every tab fragment the
        // pager creates read this static field.
        activity = this;

        Premium.comprobarMostrarAnuncio(activity);
        Premium.IncrementarNuevaActividad();
        
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Links the drawer to the toolbar's menu button; syncState then draws the icon for the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Also called from onResume, so on first launch it runs twice, here and right after in
        // onResume.
        Menu.addMenuItemInNavMenuDrawer(activity);

        // The constructor rebuilds secciones_edicion from edicion_fms as it is now, including
        // whether the judges tab exists, so the edition has to be in place before this line.
        mSectionsPagerAdapter = new SectionsPagerAdapterEdicion(getSupportFragmentManager(), activity, edicion_fms);

        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        // indiceCalendario always returns 0, so this only selects the first top-level tab; the
        // jump to the chosen jornada happens inside the calendario tab, which matches idJornada
        // itself.
        if(idJornada!=0)
            mViewPager.setCurrentItem(indiceCalendario());

        TabLayout tabLayout = findViewById(R.id.tabs);

        // The tabs take their labels from getPageTitle, which upper-cases the section names, so
        // "clasificacion" is shown as "CLASIFICACION".
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        //ANUNCIOS
        try {
            // The shared activity_main_principal layout carries a bottom bar and a search area
            // this screen does not use, so they are hidden; any failure here, banner setup
            // included, is only printed and the screen still opens.
            findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);

            findViewById(R.id.layout_busqueda).setVisibility(View.GONE);

            AdView adView_banner = findViewById(R.id.adView_banner);
            Premium.ControlarBanner(adView_banner, true);
        }catch (Exception e) {e.printStackTrace();}
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the activity when the drawer is already
        // shut.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Rebuilds the drawer's extra items every time the screen comes back to the front, not
        // only on creation.
        Menu.addMenuItemInNavMenuDrawer(this);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Drawer item handling is handed entirely to Menu, and its return value tells the drawer
        // whether the item was handled.
        return Menu.onNavigationItemSelected(item, this);
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu){
        MenuInflater inflater = getMenuInflater();// Inflate the menu;
        try{
            // The share menu is inflated only for a logged-in user, and only then does the chat
            // example check run; anonymous users get no extra items. A failure is printed and the
            // base menu is still returned.
            if(UsuarioGeneral.logeado) {
                inflater.inflate(R.menu.menu_compartir_chat, menu);

                Comunidad_Chat.Comprobar_MostrarMensajeEjemplo(activity);
            }
        }catch(Exception e) {e.printStackTrace();}
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_compartir: {
                try{
                    // The dialog is kept in the static Comunidad_Chat field and then shown,
                    // receiving this activity and the edition's idEdicion; a failure to build or
                    // show it is only printed.
                    Comunidad_Chat.EnviarContenidoChat_DialogFragment_2 = Comunidad_Chat.EnviarContenidoChat_DialogFragment.newInstance(activity, 5, edicion_fms.idEdicion);
                    Comunidad_Chat.EnviarContenidoChat_DialogFragment_2.show(getSupportFragmentManager(),"");
                }catch(Exception e) {e.printStackTrace();}
                break;
            }
            default:{break;}
        }
        // Falls through to the superclass for every item, action_compartir included.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Always returns 0; onCreate uses it as the top-level tab to select when idJornada is set.
     */
    public static int indiceCalendario(){
        return 0;
    }

    /**
     * Holds the last judge-votes dialog shown from the judges tab; each row tap replaces it.
     */
    public static ValoracionesJuez_DialogFragment ValoracionesJuez_DialogFragment_2;
    /**
     * Dialog listing one judge's votes under the judge's name, photo and flag. Its data comes from
     * static fields that newInstance sets, not from its arguments.
     */
    public static class ValoracionesJuez_DialogFragment extends DialogFragment {
        /**
         * These statics are shared by every instance, so a new newInstance call changes what any
         * open dialog draws the next time its view is created. juez and valoraciones start as an
         * empty artist and an empty list.
         */
        static Activity activity;
        static Artista juez = new Artista();
        static ArrayList<Batalla_FMS_Votacion> valoraciones = new ArrayList<>();

        /**
         * A public no-argument constructor lets the fragment manager recreate the dialog; a
         * recreated dialog draws from whatever the static fields hold at that moment.
         */
        public ValoracionesJuez_DialogFragment(){}

        /**
         * Only an empty title goes into the arguments bundle; activity, judge and votes go into
         * the static fields, so the judge and votes are not saved with the fragment's state.
         */
        public static ValoracionesJuez_DialogFragment newInstance(Activity activity, Artista juez, ArrayList<Batalla_FMS_Votacion> valoraciones) {
            ValoracionesJuez_DialogFragment frag = new ValoracionesJuez_DialogFragment();

            Bundle args = new Bundle();
            args.putString("title", "");
            frag.setArguments(args);

            ValoracionesJuez_DialogFragment.activity = activity;

            ValoracionesJuez_DialogFragment.juez = juez;

            ValoracionesJuez_DialogFragment.valoraciones = valoraciones;

            return frag;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fms_jurado_resultados_dialog, container);
        }

        @Override
        public void onStart() {
            super.onStart();
            try {
                Dialog dialog = getDialog();
                // Stretches the dialog to the full screen width while the height follows its
                // content; getDialog is null when the fragment is not shown as a dialog, hence the
                // check.
                if (dialog != null) dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }catch(Exception e) {e.printStackTrace();}
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Drops the static activity reference when the dialog is destroyed; onViewCreated
            // works from getActivity() instead, so clearing it does not affect drawing.
            ValoracionesJuez_DialogFragment.activity = null;
        }

        @Override
        public void onViewCreated(final View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            final Activity activity = getActivity();
            // newInstance always puts the key, so the title is the empty string; the fallback text
            // only applies to an instance built without those arguments.
            String title = getArguments().getString("title", "Enter Name");
            getDialog().setTitle(title);

            try{
                TextView titulo = view.findViewById(R.id.titulo);
                titulo.setTypeface(Fuentes.nba_font);
            }catch (Exception e){e.printStackTrace();}

            try {
                final TextView nombre = view.findViewById(R.id.nombre);
                // Name, photo and flag come from the static juez, so this shows whichever judge
                // the last newInstance set.
                nombre.setText(juez.nombre_artistico);
                nombre.setTypeface(Fuentes.coffee);

                final CircleImageView fotoArtista = view.findViewById(R.id.fotoArtista);
                _Aux_Imagenes.CargarFotoArtista(activity, juez, fotoArtista);

                final CircleImageView pais = view.findViewById(R.id.pais);
                _Aux_Imagenes.CargarFotoPais(activity, juez.nacionalidad, pais);
            }catch (Exception e) {e.printStackTrace();}
            // Separate try blocks mean a failure in the title font or the judge header still lets
            // the votes list below be filled.
            try {

                ListView listView = view.findViewById(R.id.listview);
                listView.setAdapter(new AdapterBatallaValoraciones_Mostrar(activity, valoraciones, false));
            }catch (Exception e) {e.printStackTrace();}
        }


    }

    /**
     * One page per judge with votes in this edition, in the order JuradosConValoraciones returns;
     * each page is titled with the judge's artistic name.
     */
    public static class SectionsPagerAdapterClasificacionJurados extends FragmentPagerAdapter {
        Edicion_FMS edicion_fms;
        Activity activity;

        public SectionsPagerAdapterClasificacionJurados(FragmentManager fm, Activity activity, Edicion_FMS edicion_fms) {
            super(fm);
            this.activity = activity;
            this.edicion_fms = edicion_fms;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment exists yet for the
            // position, and each newInstance call also overwrites the fragment class's static
            // edition.
            return PlaceholderFragmentClasificacionJurados.newInstance(position, edicion_fms);
        }

        @Override
        public int getCount() {
            // JuradosConValoraciones is called again on every count and title request; any
            // exception leaves the pager with no pages.
            try{return edicion_fms.JuradosConValoraciones().size();}
            catch (Exception e) {e.printStackTrace();}
            return 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                return edicion_fms.JuradosConValoraciones().get(position).nombre_artistico;
            }catch (Exception e) {e.printStackTrace();}
            return "";
        }
    }
    /**
     * One judge's page: the ranking ConseguirClasificacionJurado builds for that judge and the
     * jornadas that judge scored. A tap on either list opens ValoracionesJuez_DialogFragment with
     * the matching votes.
     */
    public static class PlaceholderFragmentClasificacionJurados extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";
        /**
         * One static field serves every page of this class and newInstance overwrites it; every
         * page of one pager receives the same edition, so the value stays consistent.
         */
        static Edicion_FMS edicion_fms;

        public static PlaceholderFragmentClasificacionJurados newInstance(int sectionNumber, Edicion_FMS edicion_fms) {
            PlaceholderFragmentClasificacionJurados fragment = new PlaceholderFragmentClasificacionJurados();
            PlaceholderFragmentClasificacionJurados.edicion_fms = edicion_fms;
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        public PlaceholderFragmentClasificacionJurados() {/*Empty constructor*/}

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


            final View rootView = inflater.inflate(R.layout.fms_jurado_resultados, container, false);

            try{
                // Runs each time the pager creates this page's view, which can happen more than
                // once per page as pages scroll far away and back.
                Premium.comprobarMostrarAnuncio(activity);
                Premium.IncrementarNuevaTab();

                final int position = getArguments().getInt(ARG_SECTION_NUMBER);
                final ListView clasificacion = rootView.findViewById(R.id.clasificacion);
                final ListView jornadas = rootView.findViewById(R.id.jornadas);

                TextView clasificacion_texto = rootView.findViewById(R.id.clasificacion_texto);
                clasificacion_texto.setTypeface(Fuentes.hardcore_poster);

                TextView jornadas_texto = rootView.findViewById(R.id.jornadas_texto);
                jornadas_texto.setTypeface(Fuentes.hardcore_poster);

                // The judge is resolved on the UI thread by page position, the same index
                // getPageTitle uses; an out-of-range position throws, is caught below, and the
                // page stays empty.
                final Artista juez = edicion_fms.JuradosConValoraciones().get(position);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Both lists and their adapters are built on this background thread,
                            // and the views are only touched inside runOnUiThread.
                            final ArrayList<ArtistasVictorias> artistasVictorias = edicion_fms.ConseguirClasificacionJurado(juez);
                            final Adapter_ClasificacionFMS clasificacionFMS = new Adapter_ClasificacionFMS(activity, artistasVictorias, false);

                            final ArrayList<Jornada> jornadas_array = edicion_fms.JornadasValoradas(juez);
                            final AdapterEdiciones adapter_jornadas = AdapterEdiciones.AdapterEdiciones_Jornadas(activity, jornadas_array, false);

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        clasificacion.setAdapter(clasificacionFMS);
                                        // Called after setAdapter so the list's height is measured
                                        // from the new rows; the same is done for the jornadas
                                        // list below.
                                        Utility.setListViewHeightBasedOnChildren(clasificacion);

                                        clasificacion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                                                // Row 0 maps to no artist; row i shows
                                                // artistasVictorias[i-1], so tapping row 3 opens
                                                // this judge's votes for the artist at index 2.
                                                if(i>0) {
                                                    try{
                                                        ArrayList<Batalla_FMS_Votacion> votaciones;
                                                        Artista artista = artistasVictorias.get(i - 1).artista;

                                                        votaciones = edicion_fms.VotacionesJuez(juez, artista);
                                                        ValoracionesJuez_DialogFragment_2 = ValoracionesJuez_DialogFragment.newInstance(activity, juez, votaciones);
                                                        // Shown through the child fragment manager because
                                                        // this page is itself a fragment nested inside
                                                        // another pager.
                                                        ValoracionesJuez_DialogFragment_2.show(getChildFragmentManager(), "");

                                                    }catch (Exception e) {e.printStackTrace();}
                                                }
                                            }
                                        });

                                        jornadas.setAdapter(adapter_jornadas);
                                        Utility.setListViewHeightBasedOnChildren(jornadas);

                                        jornadas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                                                try{
                                                    // No offset here: jornada rows map one to one onto
                                                    // jornadas_array, unlike the ranking list above.
                                                    Jornada jornada = jornadas_array.get(i);

                                                    ArrayList<Batalla_FMS_Votacion> votaciones = jornada.VotacionesJuez(juez);
                                                    ValoracionesJuez_DialogFragment_2 = ValoracionesJuez_DialogFragment.newInstance(activity, juez, votaciones);
                                                    ValoracionesJuez_DialogFragment_2.show(getChildFragmentManager(), "");

                                                }catch (Exception e) {e.printStackTrace();}
                                            }
                                        });
                                    }catch (Exception e) {e.printStackTrace();}
                                }
                            });
                        } catch (final Exception e) {e.printStackTrace();}
                    }
                }).start();
            }catch (Exception e) {e.printStackTrace();}

            return rootView;
        }
    }

    /**
     * Ten colours in a fixed order. The n-th participant plotted gets the n-th colour, cycling
     * after the tenth.
     */
    private static int[] colores(Activity activity){
        // The ten colour resources are resolved on every call; each chart builder calls this once
        // per chart.
        return new int[]{
                activity.getResources().getColor(R.color.grafico1),
                activity.getResources().getColor(R.color.grafico2),
                activity.getResources().getColor(R.color.grafico3),
                activity.getResources().getColor(R.color.grafico4),
                activity.getResources().getColor(R.color.grafico5),
                activity.getResources().getColor(R.color.grafico6),
                activity.getResources().getColor(R.color.grafico7),
                activity.getResources().getColor(R.color.grafico8),
                activity.getResources().getColor(R.color.grafico9),
                activity.getResources().getColor(R.color.grafico10)};
    }
    /**
     * Fills a line chart with one line per participant whose y value at step x is the
     * participant's table position after the x-th jornada of a reversed copy of
     * JornadasDisputadas. It reads the outer static edicion_fms rather than a fragment's copy and
     * configures the chart directly, so it runs on the UI thread.
     */
    public static void EvolucionGraficaClasificacion(LineChart lineChart, Activity activity) {
        // Both y axes are inverted so smaller numbers, the better positions, sit higher; the left
        // axis is hidden and the inverted right axis keeps the labels.
        lineChart.getAxisLeft().setInverted(true);
        lineChart.getAxisLeft().setEnabled(false);
        lineChart.getAxisRight().setInverted(true);

        Description description = lineChart.getDescription();
        // The chart's description shows the edition's name at text size 16.
        description.setText(edicion_fms.nombre());
        description.setTextSize(16);

        lineChart.getAxisLeft().setDrawGridLines(false);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawGridLines(false);

        Legend leyenda = lineChart.getLegend();
        leyenda.setEnabled(true);
        leyenda.setForm(Legend.LegendForm.CIRCLE);
        // Legend entries wrap onto more lines when the participants' names do not fit the chart
        // width.
        leyenda.setWordWrapEnabled(true);

        List<ILineDataSet> dataSets = new ArrayList<>();
        int pos_color = 0;
        final int[] colores = colores(activity);
        // Reverses a copy, so the x order is the reverse of what JornadasDisputadas returns while
        // that list itself is left unchanged; the per-jornada classification tab uses the
        // unreversed order.
        ArrayList<Jornada> jornadas_disputadas = new ArrayList<>();
        jornadas_disputadas.addAll(edicion_fms.JornadasDisputadas());
        Collections.reverse(jornadas_disputadas);

        // Each participant gets one line and takes the next colour from colores(), which holds
        // ten. From the eleventh participant on, the colours repeat from the start.
        for(Artista artista : edicion_fms.participantes()) {
            int pos = 0;
            // Starts at 1 and only rises for jornadas numbered above 0, so it trails x by one more
            // for each jornada numbered 0 or less.
            int jornadas = 1;
            int x = 0;
            ArrayList<Entry> entrys = new ArrayList<>();
            for(Jornada jornada: jornadas_disputadas){
                x++;
                // After the loop pos holds the value for the last jornada plotted; the padding
                // below repeats it.
                pos = edicion_fms.posicionArtistaClasificacion(artista, jornada);
                entrys.add(new Entry(x,pos));
                if(jornada.jornada>0)
                    jornadas++;
            }
            // Rellena con la ultima posicion hasta completar las jornadas
            while (jornadas<10){
                // Example: five disputed jornadas numbered 1 to 5 leave jornadas at 6 and x at 5,
                // so four more points at x 6 to 9 repeat the last position. With none disputed,
                // pos stays 0 and nine points at x 1 to 9 sit at 0.
                x++;
                entrys.add(new Entry(x,pos));
                jornadas++;
            }
            // Labelled with the artist's name, which is the text the legend shows next to the
            // line's colour.
            LineDataSet lineDataSet = new LineDataSet(entrys,artista.nombre_artistico);
            lineDataSet.setColor(colores[pos_color % colores.length]);
            pos_color++;
            lineDataSet.setLineWidth(3f);
            lineDataSet.setCircleRadius(3f);
            lineDataSet.setDrawValues(false);
            dataSets.add(lineDataSet);
        }
        LineData lineData = new LineData(dataSets);
        // animateY takes milliseconds, so the lines grow into place over two seconds.
        lineChart.animateY(2000);
        lineChart.setData(lineData);
    }
    /**
     * Same construction as EvolucionGraficaClasificacion, but each point is
     * puntosArtistaClasificacion for the participant at that jornada, and the axes are not
     * inverted, so more points sit higher. Padding repeats the last points value.
     */
    public static void EvolucionGraficaPuntos(LineChart lineChart, Activity activity) {
        lineChart.getAxisLeft().setEnabled(false);

        Description description = lineChart.getDescription();
        description.setText(edicion_fms.nombre());
        description.setTextSize(16);

        lineChart.getAxisLeft().setDrawGridLines(false);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawGridLines(false);

        Legend leyenda = lineChart.getLegend();
        leyenda.setEnabled(true);
        leyenda.setForm(Legend.LegendForm.CIRCLE);
        leyenda.setWordWrapEnabled(true);

        List<ILineDataSet> dataSets = new ArrayList<>();
        int pos_color = 0;
        final int[] colores = colores(activity);
        ArrayList<Jornada> jornadas_disputadas = new ArrayList<>();
        jornadas_disputadas.addAll(edicion_fms.JornadasDisputadas());
        Collections.reverse(jornadas_disputadas);
        for(Artista artista : edicion_fms.participantes()) {
            int puntos = 0;
            // Counts like jornadas in the position chart: it starts at 1 and only rises for
            // jornada numbers above 0.
            int jornada = 1;
            int x = 0;
            ArrayList<Entry> entrys = new ArrayList<>();
            for(Jornada jornada_jornada: jornadas_disputadas){
                x++;
                puntos = edicion_fms.puntosArtistaClasificacion(artista, jornada_jornada);
                entrys.add(new Entry(x, puntos));
                if(jornada_jornada.jornada>0)
                    jornada++;
            }
            // Rellena con los ultimos puntos hasta completar las jornadas
            while (jornada<10){
                // Example: three disputed jornadas, one numbered 0, leave x at 3 and jornada at 3,
                // so seven padding points at x 4 to 10 repeat the last total.
                x++;
                entrys.add(new Entry(x, puntos));
                jornada++;
            }
            LineDataSet lineDataSet = new LineDataSet(entrys,artista.nombre_artistico);
            lineDataSet.setColor(colores[pos_color % colores.length]);
            pos_color++;
            lineDataSet.setLineWidth(3f);
            lineDataSet.setCircleRadius(3f);
            lineDataSet.setDrawValues(false);
            dataSets.add(lineDataSet);
        }
        LineData lineData = new LineData(dataSets);
        lineChart.animateY(2000);
        lineChart.setData(lineData);
    }
    /**
     * Exactly two pages: position 0 is the table-position chart and 1 the points chart, and the
     * titles follow that order.
     */
    public static class SectionsPagerAdapterGraficios extends FragmentPagerAdapter {
        Edicion_FMS edicion_fms;
        Activity activity;

        public SectionsPagerAdapterGraficios(FragmentManager fm, Activity activity, Edicion_FMS edicion_fms) {
            super(fm);
            this.activity = activity;
            this.edicion_fms = edicion_fms;
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragmentGraficios.newInstance(position, edicion_fms);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0: return "CLASIFICACION";
                case 1: return "PUNTOS";
                default: return "";
            }
        }
    }
    /**
     * Builds its chart synchronously on the UI thread, with no background thread and no loading
     * view, unlike the list tabs.
     */
    public static class PlaceholderFragmentGraficios extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";
        static Edicion_FMS edicion_fms;

        public static PlaceholderFragmentGraficios newInstance(int sectionNumber, Edicion_FMS edicion_fms) {
            PlaceholderFragmentGraficios fragment = new PlaceholderFragmentGraficios();
            PlaceholderFragmentGraficios.edicion_fms = edicion_fms;
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        public PlaceholderFragmentGraficios() {/*Empty constructor*/}

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // These two Premium calls sit outside the try, so an exception from them leaves
            // onCreateView instead of being caught.
            Premium.comprobarMostrarAnuncio(activity);
            Premium.IncrementarNuevaTab();

            final int position = getArguments().getInt(ARG_SECTION_NUMBER);

            try{
                // Both branches inflate the same chart layout; only the data builder differs. Any
                // position other than 0 gets the points chart.
                if(position == 0){
                    final View rootView = inflater.inflate(R.layout.fragment_linechart, container, false);

                    LineChart lineChart = rootView.findViewById(R.id.lineChart);
                    EvolucionGraficaClasificacion(lineChart, activity);

                    return rootView;
                }
                final View rootView = inflater.inflate(R.layout.fragment_linechart, container, false);

                LineChart lineChart = rootView.findViewById(R.id.lineChart);
                EvolucionGraficaPuntos(lineChart, activity);

                return rootView;
            }catch (Exception a) {a.printStackTrace();}

            // Reached only when building a chart throws: the list layout is returned and nothing
            // fills it.
            return inflater.inflate(R.layout.fragment_listview, container, false);
        }
    }

    /**
     * One page per disputed jornada, in the order JornadasDisputadas returns, each titled with
     * Jornada.Nombre(). getCount has no try, so an exception from JornadasDisputadas reaches the
     * pager.
     */
    public static class SectionsPagerAdapterClasificacionJornadaJornada extends FragmentPagerAdapter {
        Edicion_FMS edicion_fms;
        Activity activity;

        public SectionsPagerAdapterClasificacionJornadaJornada(FragmentManager fm, Activity activity, Edicion_FMS edicion_fms) {
            super(fm);
            this.activity = activity;
            this.edicion_fms = edicion_fms;
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragmentClasificacionJornadaJornada.newInstance(position, edicion_fms);
        }

        @Override
        public int getCount() {
            return edicion_fms.JornadasDisputadas().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                return edicion_fms.JornadasDisputadas().get(position).Nombre();
            }catch (Exception e) {e.printStackTrace();}
            return "";
        }
    }
    /**
     * Shows the table as conseguirClasificacion computes it for the jornada of this page; tapping
     * a row opens that artist's screen.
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

        public PlaceholderFragmentClasificacionJornadaJornada() {/*Empty constructor*/}

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            Premium.comprobarMostrarAnuncio(activity);
            Premium.IncrementarNuevaTab();

            final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);

            try{
                final int position = getArguments().getInt(ARG_SECTION_NUMBER);
                final ListView listView = rootView.findViewById(R.id.listview);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The page position indexes JornadasDisputadas directly, the same list
                            // and order the pager titles use.
                            final ArrayList<ArtistasVictorias> artistasVictorias = edicion_fms.conseguirClasificacion(edicion_fms.JornadasDisputadas().get(position));
                            final Adapter_ClasificacionFMS clasificacionFMS = new Adapter_ClasificacionFMS(activity, artistasVictorias, false);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                        listView.setAdapter(clasificacionFMS);
                                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                                                // Same header offset as the main classification: row
                                                // 0 opens nothing and row i opens the artist at i-1.
                                                if(i>0) {
                                                    try{
                                                        // Artista_Activity receives the artist through this
                                                        // static field; the intent below carries no extras.
                                                        Artista_Activity.artista = artistasVictorias.get(i - 1).artista;
                                                        Toast.makeText(activity, Artista_Activity.artista.nombre_artistico, Toast.LENGTH_SHORT).show();
                                                        Intent intent = new Intent(activity, Artista_Activity.class);
                                                        activity.startActivity(intent);
                                                    }catch (Exception e) {e.printStackTrace();}
                                                }
                                            }
                                        });
                                    }catch (Exception e) {e.printStackTrace();}
                                }
                            });
                        } catch (final Exception e) {e.printStackTrace();}
                    }
                }).start();
            }catch (Exception e) {e.printStackTrace();}

            return rootView;
        }
    }

    /**
     * One page per participant, in the order participantes() returns, titled with the artist's
     * name; each page lists that artist's battles.
     */
    public static class SectionsPagerAdapterResultados extends FragmentPagerAdapter {
        Edicion_FMS edicion_fms;
        Activity activity;

        public SectionsPagerAdapterResultados(FragmentManager fm, Activity activity, Edicion_FMS edicion_fms) {
            super(fm);
            this.activity = activity;
            this.edicion_fms = edicion_fms;
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragmentResultados.newInstance(position, edicion_fms);
        }

        @Override
        public int getCount() {
            try{return edicion_fms.participantes().size();}
            catch (Exception e) {e.printStackTrace();}
            return 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                return edicion_fms.participantes().get(position).nombre_artistico;
            }catch (Exception e) {e.printStackTrace();}
            return "";
        }
    }
    /**
     * Filters all of the edition's battles down to those the page's artist won or lost and lists
     * them; a tap opens the battle screen.
     */
    public static class PlaceholderFragmentResultados extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";
        static Edicion_FMS edicion_fms;

        public static PlaceholderFragmentResultados newInstance(int sectionNumber, Edicion_FMS edicion_fms) {
            PlaceholderFragmentResultados fragment = new PlaceholderFragmentResultados();
            PlaceholderFragmentResultados.edicion_fms = edicion_fms;
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        public PlaceholderFragmentResultados() {/*Empty constructor*/}

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);

            try{
                Premium.comprobarMostrarAnuncio(activity);
                Premium.IncrementarNuevaTab();

                final int position = getArguments().getInt(ARG_SECTION_NUMBER);
                final ListView listView = rootView.findViewById(R.id.listview);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // participantes() is read again here on the background thread at the
                            // page position, so it has to keep the order the titles were built
                            // from.
                            final Artista artista = edicion_fms.participantes().get(position);
                            final ArrayList<Batalla_FMS> batallas_fms = new ArrayList<>();
                            // Keeps a battle when either the winner's or the loser's id equals the
                            // artist's id; conseguirBatallas(0) is the same call the calendar's
                            // TOTAL page lists.
                            for(Batalla_FMS batalla_fms: edicion_fms.conseguirBatallas(0))
                                if(batalla_fms.perdedor.getIdArtista()==artista.getIdArtista() || batalla_fms.ganador.getIdArtista()==artista.getIdArtista())
                                    batallas_fms.add(batalla_fms);
                            final AdapterBatallas batallasAdapter = AdapterBatallas.AdapterBatallas_BatallasFMS(activity, batallas_fms);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                        listView.setAdapter(batallasAdapter);

                                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                                                try{
                                                    // The battle reaches Batalla_Dentro_Activity wrapped
                                                    // in BatallasConjuntas through its static field; the
                                                    // toast names the winner first.
                                                    Batalla_Dentro_Activity.batallaConjunta = new BatallasConjuntas(batallas_fms.get(i));
                                                    Toast.makeText(activity, batallas_fms.get(i).ganador.nombre_artistico + " vs "+ batallas_fms.get(i).perdedor.nombre_artistico, Toast.LENGTH_SHORT).show();
                                                    Intent intent = new Intent(activity, Batalla_Dentro_Activity.class);
                                                    activity.startActivity(intent);
                                                }catch (Exception e) {e.printStackTrace();}
                                            }
                                        });
                                    }catch (Exception e) {e.printStackTrace();}
                                }
                            });
                        } catch (final Exception e) {e.printStackTrace();}
                    }
                }).start();
            }catch (Exception e) {e.printStackTrace();}

            return rootView;
        }
    }

    /**
     * Page 0 is TOTAL; page p above 0 is DesdePrimeraUltima().get(p-1). Example: with 12 jornadas
     * there are 13 pages and page 1 is the first jornada of that list.
     */
    public static class SectionsPagerAdapterCalendario extends FragmentPagerAdapter {
        Edicion_FMS edicion_fms;
        Activity activity;

        public SectionsPagerAdapterCalendario(FragmentManager fm, Activity activity, Edicion_FMS edicion_fms) {
            super(fm);
            this.activity = activity;
            this.edicion_fms = edicion_fms;
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragmentCalendario.newInstance(position, edicion_fms);
        }

        @Override
        public int getCount() {
            try{return edicion_fms.DesdePrimeraUltima().size()+1;} // +1 por la pestaña TOTAL
            catch (Exception e) {e.printStackTrace();}
            // An exception from DesdePrimeraUltima yields no pages at all, not even TOTAL.
            return 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                if(position == 0)
                    return "TOTAL";
                return edicion_fms.DesdePrimeraUltima().get(position-1).Nombre();
            }catch (Exception e) {e.printStackTrace();}
            return "";
        }
    }
    /**
     * One calendar page: battles, host, DJ, judges, video and schedule for a jornada, or every
     * battle on TOTAL. Headers start hidden and ActualizarInterfazJornada shows those with
     * content; pulling to refresh reloads a jornada and redraws the page.
     */
    public static class PlaceholderFragmentCalendario extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";
        static Edicion_FMS edicion_fms;

        public static PlaceholderFragmentCalendario newInstance(int sectionNumber, Edicion_FMS edicion_fms) {
            PlaceholderFragmentCalendario fragment = new PlaceholderFragmentCalendario();
            PlaceholderFragmentCalendario.edicion_fms = edicion_fms;
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        public PlaceholderFragmentCalendario() {/*Empty constructor*/}

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.fms_jornada_fms, container, false);

            try{
                Premium.comprobarMostrarAnuncio(activity);
                Premium.IncrementarNuevaTab();

                final int position = getArguments().getInt(ARG_SECTION_NUMBER);

                TextView batallas_texto = rootView.findViewById(R.id.batallas_texto);
                TextView host_texto = rootView.findViewById(R.id.host_texto);
                TextView dj_texto = rootView.findViewById(R.id.dj_texto);
                TextView jueces_texto = rootView.findViewById(R.id.jueces_texto);
                TextView video_streaming_texto = rootView.findViewById(R.id.video_streaming_texto);

                // Every section header starts hidden. On TOTAL they stay hidden, because only the
                // per-jornada branch of ActualizarInterfazJornada turns them on.
                batallas_texto.setTypeface(Fuentes.hardcore_poster);
                batallas_texto.setVisibility(View.GONE);

                host_texto.setTypeface(Fuentes.hardcore_poster);
                host_texto.setVisibility(View.GONE);

                dj_texto.setTypeface(Fuentes.hardcore_poster);
                dj_texto.setVisibility(View.GONE);

                jueces_texto.setTypeface(Fuentes.hardcore_poster);
                jueces_texto.setVisibility(View.GONE);

                video_streaming_texto.setTypeface(Fuentes.hardcore_poster);
                video_streaming_texto.setVisibility(View.GONE);


                final SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.refresh);
                try{
                    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            try{
                                // TOTAL has no single jornada to reload, so the refresh indicator
                                // is simply stopped.
                                if(position==0)
                                    mSwipeRefreshLayout.setRefreshing(false);
                                else{
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            try{
                                                // Reloads this jornada through DataAccess on the
                                                // background thread. If that throws, the runnable
                                                // below is never posted and the refresh indicator
                                                // keeps spinning.
                                                DataAccess.ActualizarJornadaLive(edicion_fms.DesdePrimeraUltima().get(position - 1));
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try{
                                                            mSwipeRefreshLayout.setRefreshing(false);
                                                            // The indicator stops first; the redraw loads on
                                                            // another thread, so the old lists stay on screen
                                                            // until the new adapters arrive.
                                                            ActualizarInterfazJornada(position, rootView);
                                                        }catch (Exception e) {e.printStackTrace();}
                                                    }
                                                });

                                            } catch (Exception e) {e.printStackTrace();}
                                        }
                                    }.start();
                                }
                            }catch (Exception e) {e.printStackTrace();}
                        }
                    });
                }catch (Exception e) {e.printStackTrace();}


                // First fill of the page; it also runs for TOTAL, where it lists every battle.
                ActualizarInterfazJornada(position, rootView);

                //TWITTER ICONOS
                try {if (position > 0) {
                    // Tweet buttons only apply to a real jornada; on TOTAL the else branch below
                    // hides all three.
                    final Jornada jornada = edicion_fms.DesdePrimeraUltima().get(position - 1);
                    // With Twitter disabled the three tweet buttons are hidden here, and
                    // ActualizarInterfazJornada checks HabilitarTwitter again before showing any
                    // of them.
                    if (Twitter.HabilitarTwitter()) {
                        rootView.findViewById(R.id.twitter_batallas).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each button tweets a text the matching Twitter helper builds
                                // from this page's jornada.
                                Twitter.PublicarTweet(Twitter.BatallasJornada(jornada), activity);
                            }
                        });
                        rootView.findViewById(R.id.twitter_host_dj).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Twitter.PublicarTweet(Twitter.HostDjJornada(jornada), activity);
                            }
                        });
                        rootView.findViewById(R.id.twitter_jueces).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Twitter.PublicarTweet(Twitter.JuecesJornada(jornada), activity);
                            }
                        });
                    } else {
                        rootView.findViewById(R.id.twitter_batallas).setVisibility(View.GONE);
                        rootView.findViewById(R.id.twitter_host_dj).setVisibility(View.GONE);
                        rootView.findViewById(R.id.twitter_jueces).setVisibility(View.GONE);
                    }

                    try{
                        // The notification buttons are shown only when the logged-in user has id
                        // 1; for everyone else all four are hidden.
                        if (UsuarioGeneral.idUsuario == 1 && UsuarioGeneral.logeado) {
                            rootView.findViewById(R.id.icono_notificacion1).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.icono_notificacion1).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_BatallasJornada(jornada), activity);
                                }
                            });
                            rootView.findViewById(R.id.icono_notificacion2).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.icono_notificacion2).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_HostDjJornada(jornada), activity);
                                }
                            });
                            rootView.findViewById(R.id.icono_notificacion3).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.icono_notificacion3).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_JuecesJornada(jornada), activity);
                                }
                            });
                            rootView.findViewById(R.id.icono_notificacion4).setVisibility(View.GONE);
                            rootView.findViewById(R.id.icono_notificacion4).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //NO SE VA A USAR
                                }
                            });
                        } else {
                            rootView.findViewById(R.id.icono_notificacion1).setVisibility(View.GONE);
                            rootView.findViewById(R.id.icono_notificacion2).setVisibility(View.GONE);
                            rootView.findViewById(R.id.icono_notificacion3).setVisibility(View.GONE);
                            rootView.findViewById(R.id.icono_notificacion4).setVisibility(View.GONE);
                        }
                    }catch (Exception e) {e.printStackTrace();}
                } else{
                    rootView.findViewById(R.id.twitter_batallas).setVisibility(View.GONE);
                    rootView.findViewById(R.id.twitter_host_dj).setVisibility(View.GONE);
                    rootView.findViewById(R.id.twitter_jueces).setVisibility(View.GONE);
                }
                }catch (Exception e) {e.printStackTrace();}

                try{if (position > 0) {
                    final Jornada jornada = edicion_fms.DesdePrimeraUltima().get(position - 1);
                    boolean tiene_horario = false;
                    // The schedule list is built only when the jornada's hours have been loaded;
                    // otherwise the whole schedule block is hidden below.
                    if (jornada.hora_cargada) {
                        tiene_horario = true;
                        TextView titulo = rootView.findViewById(R.id.horarios_texto);
                        titulo.setTypeface(Fuentes.hardcore_poster);

                        final ListView horarios = rootView.findViewById(R.id.horarios);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The adapter is built off the UI thread like the other lists,
                                    // then set and resized on it.
                                    final AdapterHorarios adapter = new AdapterHorarios(activity, jornada.hora, false, jornada);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try{
                                                horarios.setAdapter(adapter);
                                                Utility.setListViewHeightBasedOnChildren(horarios);
                                            }catch (Exception e) {e.printStackTrace();}
                                        }
                                    });
                                } catch (final Exception e) {e.printStackTrace();}
                            }
                        }).start();
                    }
                    if(!tiene_horario){
                        rootView.findViewById(R.id.horarios_layout).setVisibility(View.GONE);
                        rootView.findViewById(R.id.horarios).setVisibility(View.GONE);
                    }
                    //TWITTER AL FINAL
                    rootView.findViewById(R.id.twitter_horarios).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.horarios_layout).setVisibility(View.GONE);
                    rootView.findViewById(R.id.horarios).setVisibility(View.GONE);
                    rootView.findViewById(R.id.twitter_horarios).setVisibility(View.GONE);
                }
                }catch (Exception e) {e.printStackTrace();}

            }catch (Exception e) {e.printStackTrace();}

            return rootView;
        }
    }

    /**
     * Fills or refills a calendar page from the outer static edicion_fms and activity. On a
     * background thread it gathers the battles; for a real jornada it also posts a runnable that
     * fills the host, DJ and judge grids, shows headers and tweet buttons for sections with
     * content, and sets up the video. A second posted runnable then sets the battle list.
     */
    private static void ActualizarInterfazJornada(final int position, final View rootView) {
        try {
            final ListView listView = rootView.findViewById(R.id.listview);

            final GridView host = rootView.findViewById(R.id.host);
            final GridView dj = rootView.findViewById(R.id.dj);
            final GridView jueces = rootView.findViewById(R.id.jueces);

            final TextView batallas_texto = rootView.findViewById(R.id.batallas_texto);
            final TextView host_texto = rootView.findViewById(R.id.host_texto);
            final TextView dj_texto = rootView.findViewById(R.id.dj_texto);
            final TextView jueces_texto = rootView.findViewById(R.id.jueces_texto);

            final TextView video_streaming_texto = rootView.findViewById(R.id.video_streaming_texto);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final ArrayList<Batalla_FMS> batalla_fms = new ArrayList<>();
                        // Position 0 is TOTAL and takes every battle from conseguirBatallas(0);
                        // other positions read the jornada at position-1 of DesdePrimeraUltima,
                        // matching the pager titles.
                        if (position == 0)
                            batalla_fms.addAll(edicion_fms.conseguirBatallas(0));
                        else {
                            final Jornada jornada = edicion_fms.DesdePrimeraUltima().get(position - 1);

                            // Copied into a new list, so later changes to jornada.batallas do not
                            // change which battles this page's adapter and click handler use.
                            batalla_fms.addAll(jornada.batallas);

                            // The grid adapters are built here on the background thread; only
                            // attaching them happens in the runnable.
                            final AdapterArtistaParticipantes adapterHost = new AdapterArtistaParticipantes(activity, jornada.host);
                            final AdapterArtistaParticipantes adapterDj = new AdapterArtistaParticipantes(activity, jornada.dj);
                            final AdapterArtistaParticipantes adapterJueces = new AdapterArtistaParticipantes(activity, jornada.jueces);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        host.setAdapter(adapterHost);
                                        dj.setAdapter(adapterDj);
                                        jueces.setAdapter(adapterJueces);

                                        // Each grid is resized after its adapter is set, so its
                                        // height follows the new items.
                                        Utility.setGridViewHeightBasedOnChildren(host, activity, 66);
                                        Utility.setGridViewHeightBasedOnChildren(dj, activity, 66);
                                        Utility.setGridViewHeightBasedOnChildren(jueces, activity, 66);

                                        batallas_texto.setVisibility(View.VISIBLE);
                                        // The battles header is shown even when the jornada has no
                                        // battles. Only the tweet button is hidden then, and shown
                                        // again when a refresh brings battles.
                                        if(batalla_fms.size()==0)
                                            rootView.findViewById(R.id.twitter_batallas).setVisibility(View.GONE);
                                        else if(Twitter.HabilitarTwitter())
                                            rootView.findViewById(R.id.twitter_batallas).setVisibility(View.VISIBLE);

                                        // Headers are only switched on here, never off, so if a
                                        // refresh empties a section its header keeps the
                                        // visibility it had.
                                        if(jornada.host.size()>0) {
                                            host_texto.setVisibility(View.VISIBLE);
                                            host.setVisibility(View.VISIBLE);
                                            if(Twitter.HabilitarTwitter())
                                                rootView.findViewById(R.id.twitter_host_dj).setVisibility(View.VISIBLE);
                                        }else{
                                            rootView.findViewById(R.id.twitter_host_dj).setVisibility(View.GONE);
                                        }
                                        // The DJ section has no tweet button of its own;
                                        // twitter_host_dj follows the host list alone.
                                        if(jornada.dj.size()>0) {
                                            dj_texto.setVisibility(View.VISIBLE);
                                            dj.setVisibility(View.VISIBLE);
                                        }
                                        if(jornada.jueces.size()>0) {
                                            jueces_texto.setVisibility(View.VISIBLE);
                                            jueces.setVisibility(View.VISIBLE);
                                            if(Twitter.HabilitarTwitter())
                                                rootView.findViewById(R.id.twitter_jueces).setVisibility(View.VISIBLE);
                                        }else{
                                            rootView.findViewById(R.id.twitter_jueces).setVisibility(View.GONE);
                                        }

                                        host.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                                                try{
                                                    // The grid position maps straight onto jornada.host;
                                                    // a failure here is swallowed without printing.
                                                    Artista_Activity.artista = jornada.host.get(i);
                                                    Toast.makeText(activity, Artista_Activity.artista.nombre_artistico, Toast.LENGTH_SHORT).show();
                                                    Intent intent = new Intent(activity, Artista_Activity.class);
                                                    activity.startActivity(intent);
                                                }catch (Exception e) {}
                                            }
                                        });

                                        dj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                                                try{
                                                    Artista_Activity.artista = jornada.dj.get(i);
                                                    Toast.makeText(activity, Artista_Activity.artista.nombre_artistico, Toast.LENGTH_SHORT).show();
                                                    Intent intent = new Intent(activity, Artista_Activity.class);
                                                    activity.startActivity(intent);
                                                }catch (Exception e) {}
                                            }
                                        });

                                        jueces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                                                try{
                                                    Artista_Activity.artista = jornada.jueces.get(i);
                                                    Toast.makeText(activity, Artista_Activity.artista.nombre_artistico, Toast.LENGTH_SHORT).show();
                                                    Intent intent = new Intent(activity, Artista_Activity.class);
                                                    activity.startActivity(intent);
                                                }catch (Exception e) {}
                                            }
                                        });

                                        //VIDEO
                                        ImageView video = rootView.findViewById(R.id.video);
                                        RelativeLayout layoutVideo1 = rootView.findViewById(R.id.layout_video1);
                                        RelativeLayout layoutVideo2 = rootView.findViewById(R.id.layout_video2);

                                        // The video block shows only when the jornada reports a
                                        // video; the thumbnail is loaded from fotoVideo() through
                                        // Picasso.
                                        boolean tiene_video = jornada.tieneVideo();
                                        if(tiene_video) {

                                            layoutVideo1.setVisibility(View.VISIBLE);
                                            layoutVideo2.setVisibility(View.VISIBLE);
                                            video.setVisibility(View.VISIBLE);
                                            video_streaming_texto.setVisibility(View.VISIBLE);

                                            Picasso.with(activity).load(jornada.fotoVideo()).into(video);
                                            video.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    // Opens an ACTION_VIEW intent on a YouTube watch
                                                    // address ending in parteImportanteLink(), so the
                                                    // system chooses the app or browser that handles it.
                                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + jornada.parteImportanteLink())));
                                                }
                                            });

                                            //NOTIFICACION
                                            if ( UsuarioGeneral.idUsuario == 1 && UsuarioGeneral.logeado) {
                                                // This branch only shows the streaming notification
                                                // button for user id 1; nothing here hides it for
                                                // other users.
                                                rootView.findViewById(R.id.icono_notificacion5).setVisibility(View.VISIBLE);
                                                rootView.findViewById(R.id.icono_notificacion5).setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_InicioStreaming(jornada), activity);
                                                    }
                                                });
                                            }
                                        } else {
                                            // Without a video the block is hidden; the streaming
                                            // header keeps whatever visibility it had, and
                                            // onCreateView starts it hidden.
                                            layoutVideo1.setVisibility(View.GONE);
                                            layoutVideo2.setVisibility(View.GONE);
                                            video.setVisibility(View.GONE);
                                        }
                                    }catch (Exception e) {e.printStackTrace();}
                                }
                            });
                        }

                        // Built after the jornada runnable is posted, and both posts come from
                        // this thread, so the staff grids are filled before the battle list.
                        final AdapterBatallas batallasAdapter = AdapterBatallas.AdapterBatallas_BatallasFMS(activity,batalla_fms);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    // The loading view is hidden only once battles are attached;
                                    // if anything before this throws, it stays visible.
                                    rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                    listView.setAdapter(batallasAdapter);
                                    Utility.setListViewHeightBasedOnChildren(listView);

                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                                            try{
                                                // batalla_fms is the list the adapter shows, so a
                                                // tap at i opens the same battle the row displays.
                                                Batalla_Dentro_Activity.batallaConjunta = new BatallasConjuntas(batalla_fms.get(i));
                                                Toast.makeText(activity, batalla_fms.get(i).ganador.nombre_artistico + " vs "+ batalla_fms.get(i).perdedor.nombre_artistico, Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent(activity, Batalla_Dentro_Activity.class);
                                                activity.startActivity(intent);
                                            }catch (Exception e) {e.printStackTrace();}
                                        }
                                    });
                                }catch (final Exception e) {e.printStackTrace();}
                            }
                        });
                    } catch (final Exception e) {e.printStackTrace();}
                }
            }).start();
        }catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Top-level pager. Its constructor rewrites the shared secciones_edicion and adds the judges
     * tab only when the edition has votes, so later indexes shift: "jornadas" is index 5 with
     * votes and 4 without.
     */
    public static class SectionsPagerAdapterEdicion extends FragmentPagerAdapter {
        Edicion_FMS edicion_fms;
        Activity activity;

        public SectionsPagerAdapterEdicion(FragmentManager fm, Activity activity, Edicion_FMS edicion_fms) {
            super(fm);
            this.activity = activity;
            this.edicion_fms = edicion_fms;

            // Cleared first because the list is static and would otherwise grow with every
            // onCreate.
            secciones_edicion.clear();
            secciones_edicion.add("fms");
            secciones_edicion.add("clasificacion");
            secciones_edicion.add("evolucion de la tabla");
            secciones_edicion.add("evolucion grafica");
            if(edicion_fms.TieneValoraciones())
                secciones_edicion.add("valoracion de los jueces");
            secciones_edicion.add("jornadas");
            secciones_edicion.add("calendario");
            secciones_edicion.add("mvp");
            secciones_edicion.add("resultados");
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragmentEdicion.newInstance(position, edicion_fms);
        }

        @Override
        public int getCount() {
            try{
                // An edition whose competition id is 0 shows only the first tab, "fms", whatever
                // the list holds.
                if(edicion_fms.fms_competicion.idFMS_Competicion==0)
                    return 1; //FMS
                return secciones_edicion.size();
            }
            catch (Exception e) {e.printStackTrace();}
            return 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                // The bounds check gives positions past the list an empty title instead of an
                // exception.
                if(position<secciones_edicion.size())
                    return secciones_edicion.get(position).toUpperCase();
            }catch (Exception e) {e.printStackTrace();}
            return "";
        }
    }
    /**
     * Builds the view for one top-level tab by looking up its section name, then returns one of
     * three layouts: a participant grid, the shared list, or a tabs container hosting a nested
     * pager.
     */
    public static class PlaceholderFragmentEdicion extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";
        static Edicion_FMS edicion_fms;

        public static PlaceholderFragmentEdicion newInstance(int sectionNumber, Edicion_FMS edicion_fms) {
            PlaceholderFragmentEdicion fragment = new PlaceholderFragmentEdicion();
            PlaceholderFragmentEdicion.edicion_fms = edicion_fms;
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        public PlaceholderFragmentEdicion() {/*Empty constructor*/}

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.fragment_listview, container, false);

            try{
                Premium.comprobarMostrarAnuncio(activity);
                Premium.IncrementarNuevaTab();

                final ListView listView = rootView.findViewById(R.id.listview);

                // The list layout and the tabs container are both inflated up front; each branch
                // returns the one it needs and the other is dropped.
                View vista_1 = inflater.inflate(R.layout.fragment_tabs_container, container, false);

                TabLayout tabLayout = vista_1.findViewById(R.id.tabs);
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

                final int position = getArguments().getInt(ARG_SECTION_NUMBER);
                // The position is turned into a name through the static list, so the branches
                // follow names, not positions; a position past the end throws and the catch
                // returns the empty list layout.
                String nombre_tab = secciones_edicion.get(position);

                // The participant grid has its own layout, returned at once while the thread fills
                // it.
                if(nombre_tab.equals("fms")){
                    final View fragment_gridview = inflater.inflate(R.layout.fragment_gridview, container, false);
                    final GridView gridView = fragment_gridview.findViewById(R.id.gridview);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final ArrayList<Artista> artistas = edicion_fms.participantes();
                                final AdapterArtistaParticipantes adapter = new AdapterArtistaParticipantes(activity, artistas);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try{
                                            fragment_gridview.findViewById(R.id.loading).setVisibility(View.GONE);
                                            gridView.setAdapter(adapter);
                                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                                                    try{
                                                        Artista_Activity.artista = artistas.get(i);
                                                        Toast.makeText(activity, Artista_Activity.artista.nombre_artistico, Toast.LENGTH_SHORT).show();
                                                        Intent intent = new Intent(activity, Artista_Activity.class);
                                                        activity.startActivity(intent);
                                                    }catch (Exception e) {e.printStackTrace();}
                                                }
                                            });
                                        }catch (Exception e) {e.printStackTrace();}
                                    }
                                });
                            } catch (final Exception e) {e.printStackTrace();}
                        }
                    }).start();

                    return fragment_gridview;
                }
                if(nombre_tab.equals("clasificacion")){
                    // Captured before the thread starts: the adapter gets true while the edition
                    // is not finished.
                    final boolean temporada_actual = !edicion_fms.terminada;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final ArrayList<ArtistasVictorias> artistasVictorias = edicion_fms.conseguirClasificacion();
                                final Adapter_ClasificacionFMS clasificacionFMS = new Adapter_ClasificacionFMS(activity, artistasVictorias, temporada_actual);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try{
                                            rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                            listView.setAdapter(clasificacionFMS);
                                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                                                    // Same header offset as the other classification
                                                    // lists: row i opens artistasVictorias[i-1].
                                                    if(i>0) {
                                                        try{
                                                            Artista_Activity.artista = artistasVictorias.get(i - 1).artista;
                                                            Toast.makeText(activity, Artista_Activity.artista.nombre_artistico, Toast.LENGTH_SHORT).show();
                                                            Intent intent = new Intent(activity, Artista_Activity.class);
                                                            activity.startActivity(intent);
                                                        }catch (Exception e) {e.printStackTrace();}
                                                    }
                                                }
                                            });
                                        }catch (Exception e) {e.printStackTrace();}
                                    }
                                });
                            } catch (final Exception e) {e.printStackTrace();}
                        }
                    }).start();
                    return rootView;
                }

                if(nombre_tab.equals("evolucion de la tabla")){
                    // Nested pagers use getChildFragmentManager, so their pages belong to this
                    // tab's fragment and not to the activity's pager.
                    SectionsPagerAdapterClasificacionJornadaJornada mSectionsPagerAdapter = new SectionsPagerAdapterClasificacionJornadaJornada(getChildFragmentManager(), activity, edicion_fms);
                    ViewPager mViewPager = vista_1.findViewById(R.id.container);
                    mViewPager.setAdapter(mSectionsPagerAdapter);

                    tabLayout.setupWithViewPager(mViewPager);
                    return vista_1;
                }
                if(nombre_tab.equals("evolucion grafica")){
                    SectionsPagerAdapterGraficios mSectionsPagerAdapter = new SectionsPagerAdapterGraficios(getChildFragmentManager(), activity, edicion_fms);
                    ViewPager mViewPager = vista_1.findViewById(R.id.container);
                    mViewPager.setAdapter(mSectionsPagerAdapter);

                    // With only two chart pages, the tabs are fixed-width instead of scrollable.
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                    tabLayout.setupWithViewPager(mViewPager);
                    return vista_1;
                }
                if(nombre_tab.equals("valoracion de los jueces")){
                    SectionsPagerAdapterClasificacionJurados mSectionsPagerAdapter = new SectionsPagerAdapterClasificacionJurados(getChildFragmentManager(), activity, edicion_fms);
                    ViewPager mViewPager = vista_1.findViewById(R.id.container);
                    mViewPager.setAdapter(mSectionsPagerAdapter);

                    tabLayout.setupWithViewPager(mViewPager);
                    return vista_1;
                }

                if(nombre_tab.equals("jornadas")){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final ArrayList<Jornada> jornadas = edicion_fms.jornadas;
                                // Sorts edicion_fms.jornadas itself, not a copy, on the background
                                // thread, so the edition's list keeps this order for every later
                                // reader.
                                Collections.sort(jornadas);
                                final AdapterEdiciones adapterJornadas = AdapterEdiciones.AdapterEdiciones_Jornadas(activity, jornadas, false);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try{
                                            rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                            listView.setAdapter(adapterJornadas);

                                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                                                    try{
                                                        // Row i opens jornadas[i], the sorted list the
                                                        // adapter shows.
                                                        Competiciones_Ediciones.AbrirApartado_SoloJornadaFMS(jornadas.get(i), activity);
                                                    }catch (Exception e) {e.printStackTrace();}
                                                }
                                            });
                                        }catch (Exception e) {e.printStackTrace();}
                                    }
                                });
                            } catch (final Exception e) {e.printStackTrace();}
                        }
                    }).start();
                } else

                    if(nombre_tab.equals("mvp")){
                        // MVP rows map straight onto ConseguirMVPs entries, with no header offset.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final ArrayList<ArtistasVictorias> artistas = edicion_fms.ConseguirMVPs();
                                    final AdapterArtistaVictorias adapter = new AdapterArtistaVictorias(activity, artistas);

                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try{
                                                rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                                                listView.setAdapter(adapter);
                                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                                                        try{
                                                            Artista_Activity.artista = artistas.get(i).artista;
                                                            Toast.makeText(activity, Artista_Activity.artista.nombre_artistico, Toast.LENGTH_SHORT).show();
                                                            Intent intent = new Intent(activity, Artista_Activity.class);
                                                            activity.startActivity(intent);
                                                        }catch (Exception e) {e.printStackTrace();}
                                                    }
                                                });
                                            }catch (Exception e) {e.printStackTrace();}
                                        }
                                    });

                                } catch (final Exception e) {e.printStackTrace();}
                            }
                        }).start();
                    } else

                        if(nombre_tab.equals("calendario")){
                            SectionsPagerAdapterCalendario mSectionsPagerAdapter = new SectionsPagerAdapterCalendario(getChildFragmentManager(), activity, edicion_fms);
                            ViewPager mViewPager = vista_1.findViewById(R.id.container);
                            mViewPager.setAdapter(mSectionsPagerAdapter);

                            // Finds the jornada whose id equals the static idJornada and selects
                            // page i+1, because page 0 is TOTAL. Example: a match at list index 2
                            // opens page 3; no match leaves page 0.
                            int i=0;
                            for(Jornada jornada : edicion_fms.DesdePrimeraUltima()){
                                if(jornada.idJornada == FMS_Edicion_Activity.idJornada){
                                    mViewPager.setCurrentItem(i+1);
                                    break;
                                }
                                i++;
                            }

                            // Called after setCurrentItem, so the tab strip starts on the page
                            // chosen above.
                            tabLayout.setupWithViewPager(mViewPager);
                            return vista_1;

                        } else

                            if(nombre_tab.equals("resultados")){
                                SectionsPagerAdapterResultados mSectionsPagerAdapter = new SectionsPagerAdapterResultados(getChildFragmentManager(), activity, edicion_fms);
                                ViewPager mViewPager = vista_1.findViewById(R.id.container);
                                mViewPager.setAdapter(mSectionsPagerAdapter);

                                tabLayout.setupWithViewPager(mViewPager);
                                return vista_1;
                            }
            }catch (Exception e) {e.printStackTrace();}

            // "jornadas" and "mvp" return here with the list their threads fill; so does any name
            // without a branch and any caught exception.
            return rootView;
        }
    }
}
