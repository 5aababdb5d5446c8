/*
 * Shows a one-page user screen whose content depends on the static modo: 0 shows the account panel
 * with tool buttons, 1 a login form and 2 a signup form. onCreate settles modo from
 * UsuarioGeneral's flags and wires the drawer and bottom bar. onResume loads the user's own
 * editions on a worker thread, then builds the pager on the UI thread. The login/signup links and
 * a successful signup set modo, then relaunch and finish this activity so the new instance shows
 * the other form; a successful login moves on to Main_Activity. The edition-picking dialog shares
 * the static activity and seleccionarLigaFragment fields with CargarInterfazEdicion, which fills
 * each of its three slots from UsuarioGeneral.
 */
package com.talrorel.rap_trap_free_batallas.gui.usuario;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas._propiedades._Ajustes;
import com.talrorel.rap_trap_free_batallas.domain.Edicion_FMS;
import com.talrorel.rap_trap_free_batallas.gui.Main_Activity;
import com.talrorel.rap_trap_free_batallas.gui.Menu;

/**
 * Handles drawer item taps by passing them to Menu; the bottom bar uses the separate
 * mOnNavigationItemSelectedListener field instead.
 */
public class Usuario_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set to the newest instance in onCreate and overwritten again by
     * SeleccionarLigaFragment.newInstance; the static builders and click handlers use it as the
     * context for toasts, intents, dialogs and resources.
     */
    public static Activity activity;
    /**
     * Replaced with a new adapter on every onResume, so the single page is rebuilt with whatever
     * modo holds at that moment.
     */
    public static SectionsPagerAdapter mSectionsPagerAdapter;

    public static ViewPager mViewPager;
    /**
     * 0 means the logged-in panel, 1 the login form and 2 the signup form; any other value falls
     * through to the plain list layout in PlaceholderFragment. It is static so a value set just
     * before finish-and-relaunch is still there when the next instance is created.
     */
    public static int modo = 0;
    /**
     * Kept static so onResume can mark the user item as selected after onCreate has looked it up.
     */
    public static BottomNavigationView navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_principal);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity = this;
        // The Premium calls run before the toolbar and drawer are set up, on every creation of
        // this screen, with the new instance as context.
        Premium.comprobarMostrarAnuncio(this);
        Premium.IncrementarNuevaTab();
        Premium.Comprobar_MostrarDialogoJGR(activity, getSupportFragmentManager());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //Personalizamos el modo del fragment si esta logeado, o no
        if (UsuarioGeneral.desactivar_usuario) {
            // A disabled user feature and a logged-in user both force the panel (0). Otherwise 0
            // becomes 1, but a 1 or 2 set by a login/signup link is kept. Example: the signup link
            // sets modo=2, the user is not logged in and 2 is not 0, so the relaunched screen
            // shows signup.
            modo = 0;
        } else if (UsuarioGeneral.logeado)
            modo = 0;
        else if (modo == 0)
            modo = 1;//no logeado, pedir login

        //Para el menu drawer, necesario para el patron menu
        {
            // The toggle links the toolbar's navigation button to the drawer; syncState makes the
            // button match the drawer's current open or closed state.
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();
            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            // Menu adds its items to the drawer with this activity as context; onResume runs the
            // same call again.
            Menu.addMenuItemInNavMenuDrawer(activity);
        }

        // Any failure here, such as a view missing from the shared layout, is only logged, so the
        // steps after it in this block are skipped.
        try {
            navigation = (BottomNavigationView) findViewById(R.id.bottom_navigation_view);
            navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
            Premium.ControlarBanner((AdView) findViewById(R.id.adView_banner), true);
            // The search area is part of the shared main layout and is hidden because this screen
            // does not use it.
            findViewById(R.id.layout_busqueda).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Forwards bottom-bar taps to Menu together with the static activity; its boolean return
     * decides whether the item is shown as selected.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            return Menu.OnNavigationItemSelectedListener(item, activity);
        }
    };

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first; only when the drawer is closed does the activity
        // handle back as usual.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Runs on each return to the screen. The edition load is done off the UI thread behind a modal
     * spinner, and the pager is built only after that load.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Cargando");
            progressDialog.setTitle("...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            progressDialog.show();
            // Set after show(), so the user cannot cancel the spinner by tapping outside or
            // pressing back while loading.
            progressDialog.setCancelable(false);

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Loads the user's own editions, which SeleccionarLigaFragment reads
                        // through UsuarioGeneral. It runs before the pager is built so a dialog
                        // opened right after sees the loaded data.
                        UsuarioGeneral.CargarFMSpropias(activity);
                        // Dismissed from the worker as soon as loading returns. If
                        // CargarFMSpropias throws, the catch below skips this line and the pager
                        // rebuild.
                        progressDialog.dismiss();
                        // Adapter, pager and dialog are view work, so they are posted back to the
                        // UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A new adapter each time makes the pager create a fresh
                                    // PlaceholderFragment, which picks its layout from the current
                                    // modo.
                                    mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
                                    mViewPager = (ViewPager) findViewById(R.id.container);
                                    mViewPager.setAdapter(mSectionsPagerAdapter);
                                    // Only one page exists, so the tab strip is hidden.
                                    findViewById(R.id.tabs).setVisibility(View.GONE);
                                    // One-shot request: the flag is cleared before the dialog
                                    // opens, so later resumes do not show it again.
                                    if (abrir_subpantalla_seleccion_liga) {
                                        abrir_subpantalla_seleccion_liga = false;
                                        Toast.makeText(activity, "Simular FMS", Toast.LENGTH_SHORT).show();
                                        seleccionarLigaFragment = SeleccionarLigaFragment.newInstance(activity);
                                        seleccionarLigaFragment.show(getSupportFragmentManager(), "fragment_edit_name");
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
            // The lines below run at once on the UI thread and do not wait for the worker to
            // finish.
            thread.start();

            Menu.addMenuItemInNavMenuDrawer(this);
            // Setting the selected id acts like a tap, so the bottom-bar listener runs with the
            // user item and highlights it.
            navigation.setSelectedItemId(R.id.action_usuario);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull android.view.MenuItem item) {
        // The drawer listener passes this activity instead of the static field, so the call always
        // uses the current instance.
        return Menu.onNavigationItemSelected(item, this);
    }

    /**
     * Its only page content. The section number is saved in the arguments but onCreateView ignores
     * it; the layout comes from modo at the time the view is created.
     */
    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Each builder catches its own errors inside, so the fallback below is reached mainly
            // for a modo outside 0–2 or when a builder's first inflate throws.
            try {
                //Estoy logeado, ver toda la info de usuario
                if (modo == 0)
                    return Usuario_Activity.Logeado(inflater, container, getChildFragmentManager());
                    //NO estoy logeado, ninguna informacion, pedir login
                else if (modo == 1)
                    return Usuario_Activity.LogIn(inflater, container, activity);
                    //Registrarse
                else if (modo == 2)
                    return Usuario_Activity.SingUp(inflater, container, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Fallback layout when no mode matched or view building failed.
            return inflater.inflate(R.layout.fragment_listview, container, false);
        }
    }

    /**
     * Holds exactly one page, always built by PlaceholderFragment, with an empty title because the
     * tabs are hidden.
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
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    /**
     * Builds the logged-in panel. The fragmentManager is only used by the button that opens the
     * edition dialog. Every other handler uses the static activity, so that field must point at a
     * live instance when the buttons are tapped.
     */
    public static View Logeado(LayoutInflater inflater, ViewGroup container, final FragmentManager fragmentManager) {
        final View rootView = inflater.inflate(R.layout.usuario, container, false);
        try {
            //Cargo los elementos necesarios
            {
                //Si esta seleccionado desuscribir el usuario, entonces quitarla la
                //interfaz de usuario
                if (UsuarioGeneral.desactivar_usuario) {
                    // With the user feature disabled, the nick area is hidden and the tool buttons
                    // below stay visible, except the polls button.
                    rootView.findViewById(R.id.layout_inf_usuario).setVisibility(View.GONE);
                } else {
                    {
                        TextView textView = (TextView) rootView.findViewById(R.id.nick_escrito);
                        textView.setTypeface(Fuentes.coffee);
                    }
                    {
                        TextView textView = (TextView) rootView.findViewById(R.id.nick);
                        textView.setTypeface(Fuentes.michelangelo);
                        // Adding "" turns the value into a string, so a null nick is shown as the
                        // text "null".
                        textView.setText(UsuarioGeneral.nick + "");
                    }
                }
                {//Cargar encuestas
                    Button button = (Button) rootView.findViewById(R.id.button_encuestas_fms);
                    button.setTypeface(Fuentes.hardcore_poster);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Toast.makeText(activity, "Encuestas", Toast.LENGTH_SHORT).show();
                                activity.startActivity(new Intent(activity, Encuestas_Activity.class));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The listener is attached before this check, so hiding the button only
                    // matters visually.
                    if (UsuarioGeneral.desactivar_usuario)
                        button.setVisibility(View.GONE);
                }
                {//Ver simulaciones de jornadas
                    Button button = (Button) rootView.findViewById(R.id.button_simular_jornada_fms);
                    button.setTypeface(Fuentes.hardcore_poster);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Toast.makeText(activity, "Simulaciones", Toast.LENGTH_SHORT).show();
                                activity.startActivity(new Intent(activity, Simulacion_Jornada_Activity.class));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                {//Ver simulaciones de competicion
                    Button button = (Button) rootView.findViewById(R.id.button_simular_competicion);
                    button.setTypeface(Fuentes.hardcore_poster);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Toast.makeText(activity, "Elegir competicion", Toast.LENGTH_SHORT).show();
                                activity.startActivity(new Intent(activity, Simulacion_Edicion_Crearla_Activity.class));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                {//Cargar simular FMS
                    // Stores the dialog in the static field before showing it, because the slot
                    // handlers in CargarInterfazEdicion dismiss it through that field.
                    Button button = (Button) rootView.findViewById(R.id.button_simular_fms);
                    button.setTypeface(Fuentes.numeros);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Toast.makeText(activity, "Simular FMS", Toast.LENGTH_SHORT).show();
                                seleccionarLigaFragment = SeleccionarLigaFragment.newInstance(activity);
                                seleccionarLigaFragment.show(fragmentManager, "fragment_edit_name");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                {//Cargar batallas puntuarlas
                    Button button = (Button) rootView.findViewById(R.id.button_puntuar_batalla);
                    button.setTypeface(Fuentes.numeros);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // ACTION_VIEW passes the link to whatever handler the device
                                // offers; if no handler exists, the error is caught and logged and
                                // nothing happens.
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.talrorel.juradofms")));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                {//Cargar juego Preguntas FreeStyle
                    Button button = (Button) rootView.findViewById(R.id.button_juego_preguntas);
                    button.setTypeface(Fuentes.numeros);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.talrorel.preguntasfreestyle")));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned even if wiring stopped partway, so some buttons may have no listener.
        return rootView;
    }

    /**
     * The activity parameter hides the static field, so every handler in this form uses the
     * activity passed in by PlaceholderFragment.
     */
    public static View LogIn(LayoutInflater inflater, ViewGroup container, final Activity activity) {
        final View rootView = inflater.inflate(R.layout.usuario_cuenta_login, container, false);
        try {
            {
                {//Rellenar elementos del latout
                    {//Textos
                        {
                            TextView view = (TextView) rootView.findViewById(R.id.aviso1);
                            view.setTypeface(Fuentes.coffee);
                        }
                        {
                            TextView view = (TextView) rootView.findViewById(R.id.aviso2);
                            view.setTypeface(Fuentes.coffee);
                        }
                        {
                            TextInputLayout view = (TextInputLayout) rootView.findViewById(R.id.input_nick2);
                            view.setTypeface(Fuentes.coffee);
                        }
                        {
                            EditText view = (EditText) rootView.findViewById(R.id.input_nick);
                            view.setTypeface(Fuentes.coffee);
                        }
                        {
                            TextInputLayout view = (TextInputLayout) rootView.findViewById(R.id.input_password2);
                            view.setTypeface(Fuentes.coffee);
                        }
                        {
                            EditText view = (EditText) rootView.findViewById(R.id.input_password);
                            view.setTypeface(Fuentes.coffee);
                        }
                        {
                            Button btn_login = (Button) rootView.findViewById(R.id.btn_login);
                            btn_login.setTypeface(Fuentes.hardcore_poster);
                        }
                        {
                            TextView view = (TextView) rootView.findViewById(R.id.link_signup);
                            view.setTypeface(Fuentes.coffee);
                        }
                    }
                    {//Boton cambiar modo a Singup
                        rootView.findViewById(R.id.link_signup).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // modo must be set before relaunching: the new instance keeps
                                    // a nonzero modo for a user who is not logged in, so it shows
                                    // signup.
                                    modo = 2;
                                    activity.startActivity(new Intent(activity, Usuario_Activity.class));
                                    // Finishing makes the relaunched instance replace this one
                                    // instead of stacking on it.
                                    activity.finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    {//Recuperar contraseña
                        {
                            TextView view = (TextView) rootView.findViewById(R.id.link_recuperar_pass);
                            view.setTypeface(Fuentes.coffee);
                        }
                        // Password recovery is done in a web page opened by the device, not inside
                        // the app.
                        rootView.findViewById(R.id.link_recuperar_pass).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Uri uri = Uri.parse("https://www.dev-site.example/recuperar_pass.php");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    {//Boton Entrar
                        rootView.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    final ProgressDialog progressDialog = new ProgressDialog(activity);
                                    progressDialog.setMessage("Cargando");
                                    progressDialog.setTitle("Entrando a la cuenta");
                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                                    progressDialog.show();
                                    progressDialog.setCancelable(false);

                                    // Both fields are read on the UI thread before the worker
                                    // starts, and the final copies are what the worker sends.
                                    final String nick = ((EditText) rootView.findViewById(R.id.input_nick)).getText().toString();
                                    final String pass = ((EditText) rootView.findViewById(R.id.input_password)).getText().toString();

                                    Thread thread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Result codes, as the messages below treat them: 0
                                                // logged in, 1 wrong credentials, 2 unknown nick.
                                                // Only 0 loads the account info here, on the worker.
                                                final int respuesta = UsuarioGeneral.LogearUsuario(nick, pass);
                                                if (respuesta == 0) {
                                                    UsuarioGeneral.InformacionUsuario();
                                                }
                                                progressDialog.dismiss();
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            String texto = "";
                                                            if (respuesta == 1)
                                                                texto = "Usuario/Contraseña incorrecta!";
                                                            else if (respuesta == 2)
                                                                texto = "Error: Ese nick no existe";
                                                            else if (respuesta == 0)//logeado
                                                            {
                                                                // logeado is set before saving, so the saved state
                                                                // marks the user as logged in.
                                                                UsuarioGeneral.logeado = true;
                                                                UsuarioGeneral.GuardarUsuarioLogeado(activity);
                                                                texto = "Usuario logeado!";
                                                            }
                                                            // For a code other than 0, 1 or 2, texto stays ""
                                                            // and an empty toast is shown.
                                                            Toast.makeText(activity, texto, Toast.LENGTH_SHORT).show();

                                                            if (respuesta == 0) {
                                                                // On success the account info is loaded again, now
                                                                // on the UI thread, and notification settings are
                                                                // checked before going to Main_Activity.
                                                                UsuarioGeneral.InformacionUsuario();
                                                                _Ajustes.ComprobarAjustes_Notificaciones();
                                                                activity.startActivity(new Intent(activity, Main_Activity.class));
                                                                // Finishing removes the login screen so back from
                                                                // Main_Activity does not return to it.
                                                                activity.finish();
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
                                    thread.start();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Builds the signup form. Like LogIn, it uses the activity parameter rather than the static
     * field for all its handlers.
     */
    public static View SingUp(LayoutInflater inflater, ViewGroup container, final Activity activity) {
        final View rootView = inflater.inflate(R.layout.usuario_cuenta_singup, container, false);
        try {
            {//Rellenar elementos del latout
                {//Textos
                    {
                        TextView view = (TextView) rootView.findViewById(R.id.aviso1);
                        view.setTypeface(Fuentes.coffee);
                    }
                    {
                        TextView view = (TextView) rootView.findViewById(R.id.aviso2);
                        view.setTypeface(Fuentes.coffee);
                    }
                    {
                        TextView view = (TextView) rootView.findViewById(R.id.politicas1);
                        view.setTypeface(Fuentes.coffee);
                    }
                    {
                        TextView view = (TextView) rootView.findViewById(R.id.politicas2);
                        view.setTypeface(Fuentes.coffee);
                    }
                    {
                        TextInputLayout view = (TextInputLayout) rootView.findViewById(R.id.input_nick2);
                        view.setTypeface(Fuentes.coffee);
                    }
                    {
                        EditText view = (EditText) rootView.findViewById(R.id.input_nick);
                        view.setTypeface(Fuentes.coffee);
                    }
                    {
                        TextInputLayout view = (TextInputLayout) rootView.findViewById(R.id.input_email2);
                        view.setTypeface(Fuentes.coffee);
                    }
                    {
                        EditText view = (EditText) rootView.findViewById(R.id.input_email);
                        view.setTypeface(Fuentes.coffee);
                    }
                    {
                        TextInputLayout view = (TextInputLayout) rootView.findViewById(R.id.input_password_2);
                        view.setTypeface(Fuentes.coffee);
                    }
                    {
                        EditText view = (EditText) rootView.findViewById(R.id.input_password);
                        view.setTypeface(Fuentes.coffee);
                    }
                    {
                        TextInputLayout view = (TextInputLayout) rootView.findViewById(R.id.input_password22);
                        view.setTypeface(Fuentes.coffee);
                    }
                    {
                        EditText view = (EditText) rootView.findViewById(R.id.input_password2);
                        view.setTypeface(Fuentes.coffee);
                    }
                    {
                        TextView view = (TextView) rootView.findViewById(R.id.link_signup);
                        view.setTypeface(Fuentes.coffee);
                    }
                }
                {//Boton cambiar modo a Login
                    rootView.findViewById(R.id.link_signup).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // modo=1 before relaunching makes the new instance show the login
                                // form.
                                modo = 1;
                                activity.startActivity(new Intent(activity, Usuario_Activity.class));
                                activity.finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                {//Cargar politicas de privacidad en navegador
                    // Only the second policy text opens the policy page; the first is only styled.
                    rootView.findViewById(R.id.politicas2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Uri uri = Uri.parse("https://dev-site.example/privacidad.html");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                {//Aceptar politicas de privacidad
                    final CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.acepto_politicas_de_privacidad);
                    final Button btn_signup = (Button) rootView.findViewById(R.id.btn_signup);

                    checkBox.setTypeface(Fuentes.coffee);
                    btn_signup.setTypeface(Fuentes.hardcore_poster);
                    // Signup starts disabled and the checkbox is forced unchecked, so both start
                    // in matching states and only a tick enables the button.
                    btn_signup.setEnabled(false);

                    checkBox.setChecked(false);
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Each tap mirrors the checkbox state onto the button, so
                                // unticking disables signup again.
                                if (((CompoundButton) v).isChecked()) {
                                    btn_signup.setEnabled(true);
                                } else {
                                    btn_signup.setEnabled(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // Looked up once and kept final so the signup handler can read them at tap time.
                final EditText input_nick = (EditText) rootView.findViewById(R.id.input_nick);
                final EditText input_email = (EditText) rootView.findViewById(R.id.input_email);
                final EditText input_password = (EditText) rootView.findViewById(R.id.input_password);
                final EditText input_password2 = (EditText) rootView.findViewById(R.id.input_password2);
                {//Boton para crear una cuenta
                    rootView.findViewById(R.id.btn_signup).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                final ProgressDialog progressDialog = new ProgressDialog(activity);
                                progressDialog.setMessage("Cargando");
                                progressDialog.setTitle("Registrando la cuenta");
                                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                                progressDialog.show();
                                progressDialog.setCancelable(false);

                                final String nick = input_nick.getText().toString();
                                final String email = input_email.getText().toString();
                                final String pass = input_password.getText().toString();
                                final String pass2 = input_password2.getText().toString();

                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The third argument is always an empty string.
                                            // Replies "0", "1" and "2" have fixed meanings; any
                                            // other reply is shown word for word as the toast
                                            // text.
                                            final String respuesta = UsuarioGeneral.RegistrarUsuario(nick, email, "", pass, pass2);
                                            progressDialog.dismiss();
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        String texto = "";
                                                        if (respuesta.equals("1"))
                                                            texto = "Error al insertarlo en el servidor!";
                                                        else if (respuesta.equals("2"))
                                                            texto = "Error: Ya existe un usuario con ese nick!";
                                                        else if (respuesta.equals("0"))//registrado
                                                        {
                                                            // A successful signup switches to login mode and
                                                            // relaunches, so the user logs in with the new
                                                            // account. texto stays "", so an empty toast is also
                                                            // shown.
                                                            modo = 1;
                                                            activity.startActivity(new Intent(activity.getApplicationContext(), Usuario_Activity.class));
                                                            activity.finish();
                                                        } else
                                                            texto = respuesta;
                                                        // Shown in every branch, including success, where
                                                        // its text is empty.
                                                        Toast.makeText(activity, texto, Toast.LENGTH_SHORT).show();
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
                                thread.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * When true, the next onResume opens the edition dialog once after loading, then clears the
     * flag.
     */
    public static boolean abrir_subpantalla_seleccion_liga = false;

    /**
     * The one static handle to the edition dialog currently on screen; the slot handlers dismiss
     * or replace it through this field.
     */
    public static SeleccionarLigaFragment seleccionarLigaFragment;

    /**
     * Dialog with three fixed slots, one per saved edition in UsuarioGeneral
     * (edicion_fms_propia1–3), and a switch that chooses local or online saving.
     */
    public static class SeleccionarLigaFragment extends DialogFragment {
        public SeleccionarLigaFragment() {
        }

        /**
         * Besides building the dialog, this replaces the outer static activity with the one passed
         * in, which the slot handlers then use.
         */
        public static SeleccionarLigaFragment newInstance(Activity activity_) {
            SeleccionarLigaFragment frag = new SeleccionarLigaFragment();
            Bundle args = new Bundle();
            args.putString("title", "Seleccionar liga FMS");
            frag.setArguments(args);

            activity = activity_;

            return frag;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflates the three-slot layout; the title and slots are filled in onViewCreated.
            return inflater.inflate(R.layout.usuario_simular_fms_elegir, container);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Fetch arguments from bundle and set title
            String title = getArguments().getString("title", "Seleccionar LIGA");
            // The fallback title is used only if the "title" argument is missing; newInstance
            // always supplies one.
            getDialog().setTitle(title);

            {
                try {
                    TextView textView = (TextView) view.findViewById(R.id.titulo);
                    textView.setTypeface(Fuentes.numeros);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Each slot has its own try, so an error in one slot does not stop the others or the
            // switch from being set up.
            try {
                CargarInterfazEdicion((TextView) view.findViewById(R.id.titulo_edicion1),
                        (Button) view.findViewById(R.id.boton_edicion1),
                        (ImageView) view.findViewById(R.id.imagen_edicion1),
                        UsuarioGeneral.edicion_fms_propia1, getFragmentManager());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                CargarInterfazEdicion((TextView) view.findViewById(R.id.titulo_edicion2),
                        (Button) view.findViewById(R.id.boton_edicion2),
                        (ImageView) view.findViewById(R.id.imagen_edicion2),
                        UsuarioGeneral.edicion_fms_propia2, getFragmentManager());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                CargarInterfazEdicion((TextView) view.findViewById(R.id.titulo_edicion3),
                        (Button) view.findViewById(R.id.boton_edicion3),
                        (ImageView) view.findViewById(R.id.imagen_edicion3),
                        UsuarioGeneral.edicion_fms_propia3, getFragmentManager());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                TextView textView = (TextView) view.findViewById(R.id.explicacion);
                textView.setTypeface(Fuentes.coffee);
                Switch aSwitch = (Switch) view.findViewById(R.id.guardar_datos_online);
                aSwitch.setTypeface(Fuentes.nba_font);
                // The switch shows the opposite of the local-saving setting: on means save online,
                // so guardar_simulaciones_en_local=false is shown as checked.
                aSwitch.setChecked(!_Ajustes.guardar_simulaciones_en_local);
                aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Turning the switch off saves locally; the setting is stored right away
                        // with the static activity as context.
                        boolean guardar_simulaciones_en_local = !isChecked;
                        try {
                            _Ajustes.guardar_simulaciones_en_local = guardar_simulaciones_en_local;
                            _Ajustes.GuardarAjustes(Usuario_Activity.activity);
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

    /**
     * Sets up one slot. A saved edition (at least one participant) gets ENTRAR and a delete icon.
     * An empty one gets EMPEZAR, which is locked unless idEdicion is 1 or Premium is bought.
     */
    private static void CargarInterfazEdicion(TextView textView, Button button, ImageView imageView, final Edicion_FMS edicion_fms, final FragmentManager fragmentManager) {
        try {
            textView.setTypeface(Fuentes.coffee);
            // Its own try, so a failure on the title still lets the button and icon be set below.
            textView.setText(edicion_fms.nombre_simulacion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            boolean simulacion_guardada = false;
            // Saved means the participant list has at least one entry; an empty list selects the
            // EMPEZAR path.
            simulacion_guardada = edicion_fms.participantes.size() > 0;
            button.setTypeface(Fuentes.hardcore_poster);
            if (simulacion_guardada) {//mostrar boton eliminar y entrar liga
                button.setText("ENTRAR");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The edition is passed to the next screen through its static field,
                            // set before the launch so that screen finds it.
                            Simulacion_FMS_Activity.edicion_fms = edicion_fms;
                            activity.startActivity(new Intent(activity, Simulacion_FMS_Activity.class));
                            // Dismissed through the static field, which is why every show() of
                            // this dialog first stores the new instance there.
                            seleccionarLigaFragment.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_elegir_fms_eliminar));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle("¿Estas seguro de que lo quieres eliminar?");

                            builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // After deleting, the dialog is closed and a new one is
                                        // shown on the same manager, so all three slots are filled
                                        // again from UsuarioGeneral.
                                        UsuarioGeneral.EliminarInfo(edicion_fms, activity);
                                        seleccionarLigaFragment.dismiss();
                                        seleccionarLigaFragment = SeleccionarLigaFragment.newInstance(activity);
                                        seleccionarLigaFragment.show(fragmentManager, "fragment_edit_name");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // cancel only closes the confirmation; the edition is
                                        // kept.
                                        dialog.cancel();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            builder.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                button.setText("EMPEZAR");
                // Sin Premium solo se puede empezar la liga con idEdicion 1
                if (edicion_fms.idEdicion != 1 && !Premium.Comprado) {
                    // Example: slot with idEdicion 2 and no Premium shows EMPEZAR with a lock
                    // icon, and tapping only shows the Premium toast. idEdicion 1 always goes to
                    // the naming path.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Toast.makeText(activity, "Solo los usuarios Premium pueden tener mas de una liga guardada al mismo tiempo.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_elegir_fms_bloqueado));
                } else {
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setTitle("Nombre de la liga");

                                // Single-line text field for the new edition's name; an empty name
                                // is accepted as is.
                                final EditText input = new EditText(activity);
                                input.setInputType(InputType.TYPE_CLASS_TEXT);
                                builder.setView(input);

                                // Set up the buttons
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            // A new Edicion_FMS with the slot's idEdicion, named
                                            // from the field, is passed through the static field
                                            // to the creation screen before that screen is
                                            // launched.
                                            Simulacion_FMS_Activity.edicion_fms = new Edicion_FMS(edicion_fms.idEdicion);
                                            Simulacion_FMS_Activity.edicion_fms.nombre_simulacion = input.getText().toString();
                                            activity.startActivity(new Intent(activity, Simulacion_FMS_Crearla_Activity.class));
                                            seleccionarLigaFragment.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            dialog.cancel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                builder.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Empty, unlocked slots get the icon for a new edition; clicks on it are not
                    // handled.
                    imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_elegir_fms_nuevo));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
