/*
 * Builds the navigation drawer's menu from static app state and sends drawer and bottom-bar
 * selections to other screens. addMenuItemInNavMenuDrawer clears and refills the drawer and gives
 * each entry a fixed numeric id. onNavigationItemSelected decodes those same ids, so both methods
 * must change together when an entry is added or renumbered. Favourite artists and competitions
 * come from UsuarioGeneral lists in both methods, and their ids are computed from list positions.
 * A click therefore decodes correctly only while those lists keep the order and size they had when
 * the menu was built. OnNavigationItemSelectedListener handles the bottom bar by resource id.
 */
package com.talrorel.rap_trap_free_batallas.gui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Colores;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones_Ediciones_Batallas;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.dataAccess._cargando.DataAccess_ComprobarVersion;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.gui._cargando.MainComprobandoVersion_Activity;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.EnviarContenido_Activity;
import com.talrorel.rap_trap_free_batallas.gui.buscar_random.Buscador_Contenido_Activity;
import com.talrorel.rap_trap_free_batallas.gui.buscar_random.enfrentamientos.Enfrentamientos_Activity;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.artistas.Artista_Activity;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones.Competicion_Activity;
import com.talrorel.rap_trap_free_batallas.gui.comunidad.Comunidad_Activity;
import com.talrorel.rap_trap_free_batallas.gui.contenido.MinutosHistoricos;
import com.talrorel.rap_trap_free_batallas.gui.contenido.MostrarContenidoFiltradoActivity;
import com.talrorel.rap_trap_free_batallas.gui.estadisticas.Estadisticas_Activity;
import com.talrorel.rap_trap_free_batallas.gui.fms.FMS_Activity;
import com.talrorel.rap_trap_free_batallas.gui.novedades.Novedades_Activity;
import com.talrorel.rap_trap_free_batallas.gui.usuario.Usuario_Activity;

/**
 * Every member is static and the class holds no instance state, so the stored drawer menu
 * references are shared by every activity that calls in.
 */
public class Menu
{
    //NAVIGATION DRAWER
    private static android.view.Menu menu;
    /**
     * Each submenu field is replaced when addMenuItemInNavMenuDrawer rebuilds the drawer. When a
     * later rebuild skips a section, cuenta, artista and competiciones keep the submenu object
     * from the earlier build.
     */
    private static android.view.Menu contenido;
    private static android.view.Menu cuenta;
    private static android.view.Menu jgr;
    private static android.view.Menu artista;
    private static android.view.Menu competiciones;
    private static android.view.Menu usuarios;


    /**
     * Handles a drawer click: the item id picks what to open, then the drawer is closed and the
     * calling activity finishes unless it is the main one. Any exception is printed and swallowed,
     * and true is returned in every case, so the click always counts as handled.
     */
    public static boolean onNavigationItemSelected(final MenuItem item, final Activity activity)
    {
        try
        {
            // Handle navigation view item clicks here.
            int id = item.getItemId();

            // Ids below 95 select screens inside the app, 95 to 99 open web pages, and ids from
            // 100 up are favourites decoded in the final else branch.
            if (id == 3)
            {
                Toast.makeText(activity, "Buscador de contenido", Toast.LENGTH_SHORT).show();
                activity.startActivity(new Intent(activity, Buscador_Contenido_Activity.class));
            }
            else if (id == 4)
            {
                Toast.makeText(activity, "Batalla Aleatoria!", Toast.LENGTH_SHORT).show();
                try
                {
                    // The spinner covers the screen while the random battle is looked up, and
                    // setCancelable(false) stops the back key from dismissing it before the result
                    // arrives.
                    final ProgressDialog progressDialog = new ProgressDialog(activity);
                    progressDialog.setMessage("Cargando...");
                    progressDialog.setTitle("Cargando");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.show();
                    progressDialog.setCancelable(false);
                    // The lookup runs on a new thread so this handler returns at once. The drawer
                    // then closes and a non-main caller finishes before the battle is found.
                    new Thread(new Runnable()
                    {
                        public void run()
                        {
                            try
                            {
                                final BatallasConjuntas batallasConjuntas = Competiciones_Ediciones_Batallas.ConseguirBatallaRandomConVideo();
                                // Dismissing the dialog is view work, so the result is posted back
                                // to the UI thread instead of being handled on the worker thread.
                                activity.runOnUiThread(new Runnable()
                                {
                                    public void run()
                                    {
                                        try
                                        {
                                            // The battle opens first: from any screen but the
                                            // main one the activity has finished by now, and
                                            // dismissing its dialog may then throw.
                                            Competiciones_Ediciones_Batallas.AbrirBatalla(batallasConjuntas, activity);
                                            progressDialog.dismiss();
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
            else if (id == 5)
            {
                // modo is a static shared with MostrarContenidoFiltradoActivity. This branch
                // writes 0, id 6 writes 1 and id 9 writes 4, each before startActivity and none
                // through Intent extras.
                MostrarContenidoFiltradoActivity.modo = 0;
                Toast.makeText(activity, "Lo último de tus favoritos", Toast.LENGTH_SHORT).show();
                activity.startActivity(new Intent(activity, MostrarContenidoFiltradoActivity.class));
            }
            else if (id == 6)
            {
                MostrarContenidoFiltradoActivity.modo = 1;
                Toast.makeText(activity, "Tal día como hoy...", Toast.LENGTH_SHORT).show();
                activity.startActivity(new Intent(activity, MostrarContenidoFiltradoActivity.class));
            }else if (id == 9)
            {
                MostrarContenidoFiltradoActivity.modo = 4;
                Toast.makeText(activity, "Calendario", Toast.LENGTH_SHORT).show();
                activity.startActivity(new Intent(activity, MostrarContenidoFiltradoActivity.class));
            }
            else if (id == 19)
            {
                Toast.makeText(activity, "Minutos y Rimas Históricas", Toast.LENGTH_SHORT).show();
                activity.startActivity(new Intent(activity, MinutosHistoricos.class));
            }
            else if (id == 17)
            {
                Toast.makeText(activity, "Enfrentamientos", Toast.LENGTH_SHORT).show();
                Enfrentamientos_Activity.desde_menu = true;
                activity.startActivity(new Intent(activity, Enfrentamientos_Activity.class));
            }
            else if (id == 16)
            {
                // The flag is checked again at click time. When it is false nothing is launched,
                // but the drawer still closes and a non-main caller still finishes in the shared
                // code below.
                if (DataAccess_ComprobarVersion.HabilitarEnviarContenido)
                {
                    Toast.makeText(activity, "Enviar Contenido", Toast.LENGTH_SHORT).show();
                    activity.startActivity(new Intent(activity, EnviarContenido_Activity.class));
                }
            }
            else if (id == 15)
            {
                Toast.makeText(activity, "Estadisticas", Toast.LENGTH_SHORT).show();
                activity.startActivity(new Intent(activity, Estadisticas_Activity.class));
            }
            else if (id == 10)
            {
                Toast.makeText(activity, "Registrar usuario", Toast.LENGTH_SHORT).show();
                // Usuario_Activity.modo is written before each launch: 2 for id 10, 1 for id 11
                // and 0 for id 12.
                Usuario_Activity.modo = 2;
                activity.startActivity(new Intent(activity.getApplicationContext(), Usuario_Activity.class));
            }
            else if (id == 11)
            {
                Toast.makeText(activity, "Logear usuario", Toast.LENGTH_SHORT).show();
                Usuario_Activity.modo = 1;
                activity.startActivity(new Intent(activity.getApplicationContext(), Usuario_Activity.class));
            }
            else if (id == 12)
            {
                Toast.makeText(activity, "Información de la cuenta", Toast.LENGTH_SHORT).show();
                Usuario_Activity.modo = 0;
                activity.startActivity(new Intent(activity.getApplicationContext(), Usuario_Activity.class));
            }
            else if (id == 13)
            {
                Toast.makeText(activity, "Cerrando sesión...", Toast.LENGTH_SHORT).show();
                // After LogOut the app goes back to Main_Activity, and this activity finishes here
                // unconditionally, even when it is the main one, unlike the shared check at the
                // end.
                UsuarioGeneral.LogOut(activity);
                activity.startActivity(new Intent(activity, Main_Activity.class));
                activity.finish();
            }
            else if (id == 40)
            {
                Toast.makeText(activity, "Apoya a Nexo", Toast.LENGTH_SHORT).show();
                activity.startActivity(new Intent(activity, AyudarDesarrollador_Activity.class));
            }
            else if (id == 41)
            {
                Toast.makeText(activity, "Ajustes", Toast.LENGTH_SHORT).show();
                activity.startActivity(new Intent(activity, _AjustesActivity.class));
            }
            else if (id == 96)
            {
                // Ids 95 to 99 hand a fixed web address to ACTION_VIEW, so the system picks the
                // app that opens it and no app state changes.
                activity.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.fantasyfms")));
            }
            else if (id == 97)
            {
                activity.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/nexo_example")));
            }
            else if (id == 98)
            {
                activity.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")));
            }
            else if (id == 99)
            {
                activity.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.nexo.example/")));
            }
            else if (id == 95)
            {
                activity.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.patreon.com/join/nexo_example")));
            }
            else
            {
                // With A favourite artists and C favourite competitions, ids 100 to 100+A-1 are
                // artists and the next C ids are competitions. For example, A=2 and C=3 give
                // artists 100 and 101 and competitions 102 to 104.
                boolean artista_favorito = false;
                boolean competicion_favorita = false;

                // An id under 100, or at or past 100+A+C, leaves both flags false. Nothing starts,
                // but the drawer still closes below.
                if (id >= 100)
                {
                    if (id < 100 + UsuarioGeneral.artistasFavoritos.size())
                    {
                        artista_favorito = true;
                    }
                    else if (id >= 100 + UsuarioGeneral.artistasFavoritos.size()
                            && id < 100 + UsuarioGeneral.artistasFavoritos.size() + UsuarioGeneral.competicionesFavoritas.size())
                    {
                        competicion_favorita = true;
                    }
                }

                if (artista_favorito)
                {
                    // The artist's list index is id minus 100, so with the example above id 101
                    // selects the second artist.
                    Artista artista = UsuarioGeneral.artistasFavoritos.get(id - 100);
                    Artista_Activity.artista = artista;
                    Toast.makeText(activity, artista.nombre_artistico, Toast.LENGTH_SHORT).show();
                    activity.startActivity(new Intent(activity, Artista_Activity.class));
                }
                else if (competicion_favorita)
                {
                    // The competition index is id minus 100 minus the artist count. For example,
                    // id 103 with 2 artists gives index 1, the second favourite competition.
                    Competicion competicion = UsuarioGeneral.competicionesFavoritas.get(id
                            - 100 - UsuarioGeneral.artistasFavoritos.size());
                    // A competition whose idCompeticion is 0 opens FMS_Activity instead of the
                    // generic competition screen, and no toast is shown for it.
                    if(competicion.idCompeticion == 0)
                    {
                        activity.startActivity(new Intent(activity, FMS_Activity.class));
                    }
                    else
                    {
                        // As with artists, the chosen object reaches the next screen through a
                        // static field written before launch.
                        Competicion_Activity.competicion = competicion;
                        Toast.makeText(activity, competicion.nombre, Toast.LENGTH_SHORT).show();
                        activity.startActivity(new Intent(activity, Competicion_Activity.class));
                    }
                }
            }

            // If the layout has no view with id drawer_layout, closeDrawer throws. The catch below
            // prints it, and the finish step is skipped.
            DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
            // The main screen is kept alive. Any other caller finishes, so it is not left behind
            // the screen it just opened.
            if (activity != Main_Activity.activity)
            {
                activity.finish();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Decides where the entry with id 40 goes: at the top level when true, or inside the last
     * fixed submenu when false. Either way it appears exactly once.
     */
    public static boolean hasieran;
    /**
     * Rebuilds the whole drawer from the current flags and favourite lists. The drawer only
     * reflects that state as it was at the moment of the call.
     */
    public static void addMenuItemInNavMenuDrawer(final Activity activity)
    {
        try
        {
            Colores.EstablecerTema(activity);
            // An empty artist list sends the user to MainComprobandoVersion_Activity and finishes
            // this activity. The method does not return here, so the drawer is still filled on the
            // finishing activity.
            if(DataAccess.artistas.size() == 0)
            {
                activity.startActivity(new Intent(activity, MainComprobandoVersion_Activity.class));
                activity.finish();
            }
            NavigationView navView = activity.findViewById(R.id.nav_view);
            menu = navView.getMenu();
            // clear() drops the earlier entries, so repeated calls do not stack duplicate items.
            menu.clear();

            // The entry with id 95 is shown only when Premium.Comprado is false and
            // desactivar_usuario is false.
            if(!Premium.Comprado && !UsuarioGeneral.desactivar_usuario)
                menu.add(0,95,0, "Conviertete en Premium!").setIcon(R.drawable.ic_sentiment_very_satisfied_black_24dp);
            if(hasieran)
                menu.add(0,40,0, "Apoya a Nexo").setIcon(R.drawable.ic_help_black_24dp);
            menu.add(0,41,0, "Ajustes").setIcon(R.drawable.ic_menu_ajustes);
            contenido=menu.addSubMenu("Contenido");
            // This is the same flag onNavigationItemSelected checks for id 16, so the entry exists
            // only when clicking it does something.
            if(DataAccess_ComprobarVersion.HabilitarEnviarContenido)
                contenido.add(0,16,0, "Enviar Contenido").setIcon(R.drawable.ic_menu_send);
            contenido.add(0,17,0, "Enfrentamientos").setIcon(R.drawable.ic_compare_arrows_black_24dp);
            contenido.add(0,15,0, "Estadisticas").setIcon(R.drawable.ic_format_list_numbered_black_24dp);
            // The favourites entry (id 5) needs a logged-in user with desactivar_usuario false.
            if(UsuarioGeneral.logeado && !UsuarioGeneral.desactivar_usuario)
                contenido.add(0,5,0, "Favoritos").setIcon(R.drawable.ic_star_black_24dp);
            contenido.add(0,3,0, "Buscar contenido").setIcon(R.drawable.ic_search_black_24dp);
            contenido.add(0,4,0, "Batalla aleatoria").setIcon(R.drawable.ic_autorenew_black_24dp);

            // With desactivar_usuario set, the account section is left out, and so are both
            // favourite sections below.
            if(!UsuarioGeneral.desactivar_usuario)
            {
                cuenta=menu.addSubMenu("Cuenta");
                // Logged-out users get ids 10 and 11. Logged-in users get ids 12 and 13, the pair
                // handled as account info and log-out.
                if (!UsuarioGeneral.logeado)
                {
                    cuenta.add(0, 10, 0, "Crear cuenta").setIcon(R.drawable.ic_menu_crear_cuenta);
                    cuenta.add(0, 11, 0, "Iniciar sesión").setIcon(R.drawable.ic_menu_iniciar_sesion);
                } else
                {
                    cuenta.add(0, 12, 0, "Cuenta").setIcon(R.drawable.ic_person_black_24dp);
                    cuenta.add(0, 13, 0, "Cerrar sesión").setIcon(R.drawable.ic_cancel_black_24dp);
                }
            }

            jgr=menu.addSubMenu("Nexo");
            if(!hasieran)
                jgr.add(0,40,0, "Apoya a Nexo").setIcon(R.drawable.ic_help_black_24dp);
            jgr.add(0,96,0, "Fantasy FMS (Google Play)").setIcon(R.drawable.ic_todo_batallas);
            jgr.add(0,97,0, "Twitter").setIcon(R.drawable.ic_twiiter);
            jgr.add(0,98,0, "Mas aplicaciones").setIcon(R.drawable.ic_mas_apps);
            jgr.add(0,99,0, "Nexo").setIcon(R.drawable.ic_web);

            // Favourite items get ids from 100 on: artists first, then competitions
            int i=0;
            if(!UsuarioGeneral.desactivar_usuario)
            {
                // An empty artist list adds no submenu and leaves i at 0, so competition ids then
                // start at 100.
                if (UsuarioGeneral.artistasFavoritos.size() > 0)
                {
                    artista = menu.addSubMenu("Artistas Favoritos");
                    for (Artista artistaA : UsuarioGeneral.artistasFavoritos)
                    {
                        artista.add(0, 100 + i, 0, artistaA.nombre_artistico).setIcon(R.drawable.ic_person_black_24dp);
                        i++;
                    }
                }

                // i carries on from the artist loop, so competition ids begin right after the last
                // artist id, matching the subtraction in onNavigationItemSelected.
                if (UsuarioGeneral.competicionesFavoritas.size() > 0)
                {
                    competiciones = menu.addSubMenu("Competiciones");
                    for (Competicion competicion : UsuarioGeneral.competicionesFavoritas)
                    {
                        competiciones.add(0, 100 + i, 0, competicion.nombre).setIcon(R.drawable.ic_menu_competiciones);
                        i++;
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Handles the bottom bar by resource id. Each case compares the caller with the target's
     * static activity field, so choosing the screen already shown starts nothing but still returns
     * true. An unknown id returns false.
     */
    public static boolean OnNavigationItemSelectedListener(MenuItem item, final Activity activity)
    {
        switch (item.getItemId())
        {
            case R.id.action_fms:
                if(activity!=FMS_Activity.activity)
                {
                    activity.startActivity(new Intent(activity, FMS_Activity.class));
                    if(activity!= Main_Activity.activity)
                    {
                        activity.finish();
                    }
                }
                return true;
            // The events entry starts no activity. It only finishes the caller when that caller is
            // not the main screen.
            case R.id.action_eventos:
                if(activity!= Main_Activity.activity)
                {
                    activity.finish();
                }
                return true;
            case R.id.action_novedades:
                if(activity!=Novedades_Activity.activity)
                {
                    activity.startActivity(new Intent(activity, Novedades_Activity.class));
                    if(activity!= Main_Activity.activity)
                    {
                        activity.finish();
                    }
                }
                return true;
            case R.id.action_comunidad:
                if(activity!=Comunidad_Activity.activity)
                {
                    activity.startActivity(new Intent(activity, Comunidad_Activity.class));
                    if(activity!= Main_Activity.activity)
                    {
                        activity.finish();
                    }
                }
                return true;
            case R.id.action_usuario:
                if(activity!= Usuario_Activity.activity)
                {
                    activity.startActivity(new Intent(activity, Usuario_Activity.class));
                    if(activity!= Main_Activity.activity)
                    {
                        activity.finish();
                    }
                }
                return true;
        }
        return false;
    }
}
