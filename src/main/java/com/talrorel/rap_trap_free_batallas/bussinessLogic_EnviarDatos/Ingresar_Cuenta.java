/*
 * Logs a user into one of three account kinds (artist, organizer, advanced user) against a remote
 * server, and keeps the last-used credentials in a private JSON file on the device. Each login
 * dialog fragment inflates the same layout and prefills it from the saved credentials, which
 * newInstance loads. Its login button starts a background thread that calls the matching network
 * login method and loads domain data when the answer signals success. The thread then posts back
 * to the UI thread to save the credentials and open the matching send-data activity. The nine
 * private static fields are the only in-memory copy of the credentials: Cargar_Datos_Cuentas fills
 * them from the file, and each Guardar or Eliminar call changes one account's triple and then
 * rewrites the whole file with all three.
 */
package com.talrorel.rap_trap_free_batallas.bussinessLogic_EnviarDatos;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Datos;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.artistas.EnviarDatos_Artistas_Activity;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.organizadores.EnviarDatos_Organizadores_Activity;
import com.talrorel.rap_trap_free_batallas.gui._enviar_datos.usuario_avanzados.EnviarDatos_UsuarioAvanzado_Activity;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Ingresar_Cuenta {

    public static ArrayList<Integer> competiciones = new ArrayList<>();


    //  Funciones que averiguan si se ha logeado correctamente o no;
    public static int IngresarEnLaCuenta_Artista(String nick,String pass){

        // Sends the artist nick and password as GET query parameters and returns the integer found
        // in the "respuesta" field of the JSON reply. The artist dialog treats any value above
        // zero as success and also uses that value as the artist id for
        // FuncionesAuxiliares.conseguir_artistas.
        try {

            // Both values are URL-encoded as UTF-8, so a nick such as "a b&c" is sent as "a+b%26c"
            // and cannot split or extend the query string.
            String urlload = Datos.url_server + "todobatallas/__enviar_datos/artista/logear.php?nick="+URLEncoder.encode(nick, "UTF-8")+"&pass="+URLEncoder.encode(pass, "UTF-8");
            JSONParser parser = new JSONParser();
            URL url = new URL(urlload);
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            // getInputStream opens the connection and sends the request by itself, so the whole
            // reply is read and parsed here, before the connect call below runs.
            JSONObject jsonObject = (JSONObject) parser.parse(new InputStreamReader(urlConnection.getInputStream()));

            urlConnection.connect();

            // If the reply has no "respuesta" key, get returns null and toString throws; if the
            // value is not an integer, parseInt throws. The catch below turns either case into -1.
            return  Integer.parseInt(jsonObject.get("respuesta").toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // -1 stands for any network, encoding or parse failure. Both the organizer and the artist
        // dialogs reject it through their respuesta > 0 test.
        return -1;
    }
    public static int IngresarEnLaCuenta_Organizador(String nick,String pass){

        // Same request and reply handling as the artist login, but against the organizer endpoint.
        // The organizer dialog uses a positive answer as the id of the competition to load.
        try {

            String urlload = Datos.url_server + "todobatallas/__enviar_datos/organizador/logear.php?nick="+URLEncoder.encode(nick, "UTF-8")+"&pass="+URLEncoder.encode(pass, "UTF-8");
            JSONParser parser = new JSONParser();
            URL url = new URL(urlload);
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            JSONObject jsonObject = (JSONObject) parser.parse(new InputStreamReader(urlConnection.getInputStream()));

            urlConnection.connect();

            return  Integer.parseInt(jsonObject.get("respuesta").toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }
    public static int IngresarEnLaCuenta_UsuarioAvanzado(String nick,String pass){

        // Same login request as the other two. Before returning "respuesta", it also rebuilds the
        // shared list of competitions linked to the account, and its dialog accepts any value of
        // zero or more as success.
        try {

            String urlload = Datos.url_server + "todobatallas/__enviar_datos/usuario_avanzado/logear.php?nick="+URLEncoder.encode(nick, "UTF-8")+"&pass="+URLEncoder.encode(pass, "UTF-8");
            JSONParser parser = new JSONParser();
            URL url = new URL(urlload);
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            JSONObject jsonObject = (JSONObject) parser.parse(new InputStreamReader(urlConnection.getInputStream()));

            urlConnection.connect();

            //  Meter las competiciones a las que esta vinculado
            EnviarDatos_UsuarioAvanzado_Activity.competiciones.clear();
            // The "competiciones" array holds competition ids. The shared list in
            // EnviarDatos_UsuarioAvanzado_Activity is cleared just above, so after a second login
            // the list holds only the current account's competitions, not those of both logins.
            JSONArray competiciones = FuncionesAuxiliares_TratamientoDatos.ConseguirArray(jsonObject, "competiciones");
            for(int i = 0; i< competiciones.size(); i++){

                // Each id is handled in its own try, so one bad entry, such as a non-numeric id or
                // a failed lookup, is skipped and the loop goes on with the remaining ids.
                try {

                    int competicionid = Integer.parseInt(competiciones.get(i).toString());

                    Competicion competicion = FuncionesAuxiliares.conseguir_competiciones(competicionid);

                    // When the competition found is not loaded yet, it is fetched through
                    // DataAccess.Cargar_Competicion and looked up again, so the list receives the
                    // object returned after loading rather than the one read before it.
                    if(competicion.cargado == false){
                        //  Averiguar la competicion
                        DataAccess.Cargar_Competicion(competicion.idCompeticion);
                        competicion = FuncionesAuxiliares.conseguir_competiciones(competicionid);
                    }

                    EnviarDatos_UsuarioAvanzado_Activity.competiciones.add(competicion);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // This is read only after the list is filled, so the competitions list is already
            // replaced even when "respuesta" turns out to be missing or negative and the method
            // returns -1 or the negative value.
            return  Integer.parseInt(jsonObject.get("respuesta").toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    //  Datos del logeo guardados
    private static boolean usuario_artista = false;
    /**
     * Together with the flag above, these fields hold one flag, nick and password triple per
     * account kind. A false flag goes with an empty nick and password after a delete, and the
     * values change only in memory until Escribir_Datos_Cuentas writes them.
     */
    private static String usuario_artista_nick = "";
    private static String usuario_artista_pass = "";
    private static boolean organizador = false;
    private static String organizador_nick = "";
    private static String organizador_pass = "";
    private static boolean usuario_avanzado = false;
    private static String usuario_avanzado_nick = "";
    private static String usuario_avanzado_pass = "";
    //  Cargar datos de las cuentas
    public static void Cargar_Datos_Cuentas(Activity activity){

        // Reads the file written by Escribir_Datos_Cuentas and overwrites all nine fields from it.
        // When the file does not exist yet, openFileInput throws FileNotFoundException, the catch
        // absorbs it, and the fields keep their current values.
        try {

            // nombre_archivo is declared further down, but it is a static final constant, so using
            // it here before its declaration is allowed.
            FileInputStream stream = activity.openFileInput(nombre_archivo);

            if (stream != null) {

                //  Codificar desde el archivo al inputStreamReader
                InputStreamReader inputStreamReader = new InputStreamReader(stream);

                //  Crear el objeto
                JSONParser parser = new JSONParser();
                // The whole file is parsed as one JSON object before any field is assigned, so a
                // malformed file leaves all nine fields unchanged.
                JSONObject jsonObject = (JSONObject) parser.parse(inputStreamReader);

                //  Consigue los datos
                usuario_artista = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Boolean_JSON(jsonObject, "usuario_artista");
                usuario_artista_nick = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(jsonObject,"usuario_artista_nick");
                usuario_artista_pass = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(jsonObject,"usuario_artista_pass");

                // Flags are read with the Boolean helper, to match how Escribir_Datos_Cuentas
                // writes them through BooleanToString.
                organizador = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Boolean_JSON(jsonObject, "organizador");
                organizador_nick = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(jsonObject,"organizador_nick");
                organizador_pass = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(jsonObject,"organizador_pass");

                usuario_avanzado = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Boolean_JSON(jsonObject, "usuario_avanzado");
                usuario_avanzado_nick = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(jsonObject,"usuario_avanzado_nick");
                usuario_avanzado_pass = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(jsonObject,"usuario_avanzado_pass");

            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    //  Funcion que escribe los datos si hay del logeo
    private final static String nombre_archivo = "datos_cuentas.json";
    /**
     * Serialises all three triples into one JSON object and replaces the file with it. The fields
     * of the other two account kinds must already be loaded when it runs; called before
     * Cargar_Datos_Cuentas, it would write their default false and empty values over what was
     * saved.
     */
    public static void Escribir_Datos_Cuentas(Activity activity){

        try {

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("usuario_artista", FuncionesAuxiliares_TratamientoDatos.BooleanToString(usuario_artista));
            jsonObject.put("usuario_artista_nick", usuario_artista_nick);
            jsonObject.put("usuario_artista_pass", usuario_artista_pass);

            jsonObject.put("organizador", FuncionesAuxiliares_TratamientoDatos.BooleanToString(organizador));
            jsonObject.put("organizador_nick", organizador_nick);
            jsonObject.put("organizador_pass", organizador_pass);

            jsonObject.put("usuario_avanzado", FuncionesAuxiliares_TratamientoDatos.BooleanToString(usuario_avanzado));
            jsonObject.put("usuario_avanzado_nick", usuario_avanzado_nick);
            jsonObject.put("usuario_avanzado_pass", usuario_avanzado_pass);

            // MODE_PRIVATE replaces any existing file instead of appending, so the file always
            // holds exactly one JSON object.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(activity.openFileOutput(nombre_archivo, Context.MODE_PRIVATE));
            outputStreamWriter.write(jsonObject.toJSONString());
            // Closing flushes the writer's buffer. Without it the JSON text might not reach the
            // file.
            outputStreamWriter.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Resets only the artist triple to false and empty strings, then rewrites the file, so the
     * other two accounts' saved data stay as they were.
     */
    public static void Eliminar_Datos_Artista(Activity activity){

        try {

            usuario_artista = false;
            usuario_artista_nick = "";
            usuario_artista_pass = "";

            Escribir_Datos_Cuentas(activity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Resets only the organizer triple and rewrites the file, keeping the artist and advanced-user
     * entries.
     */
    public static void Eliminar_Datos_Organizador(Activity activity){

        try {

            organizador = false;
            organizador_nick = "";
            organizador_pass = "";

            Escribir_Datos_Cuentas(activity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Resets only the advanced-user triple and rewrites the file, keeping the artist and organizer
     * entries.
     */
    public static void Eliminar_Datos_UsuarioAvanzado(Activity activity){

        try {

            usuario_avanzado = false;
            usuario_avanzado_nick = "";
            usuario_avanzado_pass = "";

            Escribir_Datos_Cuentas(activity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Marks the artist account as saved with the given nick and password and persists all accounts
     * at once. The artist dialog calls it only after a login whose answer is positive.
     */
    public static void Guardar_Datos_Artista(Activity activity, String nick,String pass){

        try {

            usuario_artista = true;
            usuario_artista_nick = nick;
            usuario_artista_pass = pass;

            Escribir_Datos_Cuentas(activity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Stores the organizer triple and rewrites the file. It is called from the organizer dialog
     * only after a positive login answer.
     */
    public static void Guardar_Datos_Organizador(Activity activity, String nick,String pass){

        try {

            organizador = true;
            organizador_nick = nick;
            organizador_pass = pass;

            Escribir_Datos_Cuentas(activity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Stores the advanced-user triple and rewrites the file. It is called from the advanced-user
     * dialog when the login answer is zero or more.
     */
    public static void Guardar_Datos_UsuarioAvanzado(Activity activity, String nick,String pass){

        try {

            usuario_avanzado = true;
            usuario_avanzado_nick = nick;
            usuario_avanzado_pass = pass;

            Escribir_Datos_Cuentas(activity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  DialogFragments que sale en los fragments de moderación
    //      (Ingresa en cuenta como organizador)
    public static IngresarOrganizador_DialogFragment IngresarOrganizador_DialogFragment_2;
    /**
     * Login dialog for organizers. On success it loads the competition whose id the server
     * returned, stores it for EnviarDatos_Organizadores_Activity, and opens that activity.
     */
    public static class IngresarOrganizador_DialogFragment extends DialogFragment {

        /**
         * Static, so every instance and every click handler shares it. newInstance must set it
         * before the dialog is shown, and a later newInstance call replaces it for all instances.
         */
        public static Activity activity;
        /**
         * Puts the title into the arguments bundle so it survives fragment re-creation. It also
         * reloads the saved credentials, so that onViewCreated prefills the fields with what is on
         * disk.
         */
        public static IngresarOrganizador_DialogFragment newInstance(String title, Activity activity) {

            IngresarOrganizador_DialogFragment frag = new IngresarOrganizador_DialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            frag.setArguments(args);
            IngresarOrganizador_DialogFragment.activity = activity;

            Cargar_Datos_Cuentas(activity);

            return frag;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
            // All three dialogs inflate this same layout, so the view ids looked up in
            // onViewCreated must exist in it for each of them.
            return inflater.inflate(R.layout.moderacion__dialog_ingresa, container);
        }

        /**
         * Widens the dialog window to full width with content height. getDialog is null when the
         * fragment is not shown as a dialog, hence the check.
         */
        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();
            if (dialog != null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setLayout(width, height);
            }
        }

        @Override
        public void onViewCreated(final View rootView, Bundle savedInstanceState) {

            super.onViewCreated(rootView, savedInstanceState);

            // Fetch title from arguments
            String title = getArguments().getString("title", "Enter Name");

            // Set title
            getDialog().setTitle(title);

            //  Fuente
            try {

                // Every view lookup and listener setup sits in this one try. A lookup that returns
                // null makes setTypeface throw, which skips all later setup, including the login
                // listener and the prefill.
                TextView menu_titulo = rootView.findViewById(R.id.menu_titulo);
                menu_titulo.setTypeface(Fuentes.hardcore_poster);
                TextView aviso1 = rootView.findViewById(R.id.aviso1);
                aviso1.setTypeface(Fuentes.coffee);
                TextView aviso2 = rootView.findViewById(R.id.aviso2);
                aviso2.setTypeface(Fuentes.coffee);

                TextInputLayout nick_cont = rootView.findViewById(R.id.input_nick2);
                nick_cont.setTypeface(Fuentes.coffee);
                final EditText nick = rootView.findViewById(R.id.input_nick);
                nick.setTypeface(Fuentes.coffee);
                TextInputLayout pass_cont = rootView.findViewById(R.id.input_password2);
                pass_cont.setTypeface(Fuentes.coffee);
                final EditText pass = rootView.findViewById(R.id.input_password);
                pass.setTypeface(Fuentes.coffee);

                Button btn_login = rootView.findViewById(R.id.btn_login);
                btn_login.setTypeface(Fuentes.hardcore_poster);

                //  Cuando se haga el logIn
                rootView.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {

                            // The progress dialog is shown before the thread starts and made
                            // non-cancelable, so it covers the login form until the background
                            // thread dismisses it.
                            final ProgressDialog progressDialog = new ProgressDialog(activity);
                            progressDialog.setMessage("Cargando...");
                            progressDialog.setTitle("Cargando");
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialog.show();
                            progressDialog.setCancelable(false);

                            // The texts are read here on the UI thread and captured as finals, so
                            // the background thread only works with plain strings and does not
                            // touch the views.
                            final String nick = ((EditText)rootView.findViewById(R.id.input_nick)).getText().toString();
                            final String pass = ((EditText)rootView.findViewById(R.id.input_password)).getText().toString();

                            // The network login and data loading run on their own thread because
                            // Android does not allow network access on the main thread.
                            Thread thread = new Thread(new Runnable(){
                                public void run(){
                                    try {

                                        //  Se ingresar en la cuenta
                                        final int respuesta = IngresarEnLaCuenta_Organizador(nick, pass);

                                        //  Si el login se ejecuta correctamente
                                        if(respuesta > 0){

                                            // A positive answer is used as the competition id. It
                                            // is loaded through DataAccess first, so
                                            // conseguir_competiciones returns the loaded
                                            // competition, and then the whole moderation domain is
                                            // loaded. Example: respuesta 7 loads competition 7 and
                                            // sets it as
                                            // EnviarDatos_Organizadores_Activity.competicion.
                                            DataAccess.Cargar_Competicion(respuesta);
                                            EnviarDatos_Organizadores_Activity.competicion = FuncionesAuxiliares.conseguir_competiciones(respuesta);
                                            ControlDatosModeracion.CargarTodoElDominio();

                                        }

                                        progressDialog.dismiss();

                                        // Toasts, saving and starting the activity are posted back
                                        // to the UI thread. The credentials are saved only on
                                        // success, so a failed attempt leaves the stored ones
                                        // untouched.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {

                                                    if(respuesta > 0){
                                                        Ingresar_Cuenta.Guardar_Datos_Organizador(activity, nick, pass);
                                                        Toast.makeText(activity, "Logeado correctamente!", Toast.LENGTH_SHORT).show();
                                                        activity.startActivity(new Intent(activity, EnviarDatos_Organizadores_Activity.class));
                                                    } else {
                                                        // Both zero and the -1 failure value end here for
                                                        // organizers.
                                                        Toast.makeText(activity, "ERROR!", Toast.LENGTH_SHORT).show();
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

                //  Borrar datos de la cuenta
                final ImageButton borrar_cuenta = rootView.findViewById(R.id.borrar_cuenta);

                // When saved organizer credentials exist, the fields are prefilled and the delete
                // button is shown. This reads the static fields that newInstance refreshed from
                // the file.
                if(organizador == true){

                    //  Hace visible el borrar la cuenta
                    borrar_cuenta.setVisibility(View.VISIBLE);

                    nick.setText(organizador_nick);
                    pass.setText(organizador_pass);

                    borrar_cuenta.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {

                                // Clears only the organizer entry in memory and on disk, then
                                // hides the button and empties the fields so the dialog matches
                                // the deleted state.
                                Ingresar_Cuenta.Eliminar_Datos_Organizador(activity);

                                borrar_cuenta.setVisibility(View.GONE);

                                nick.setText("");
                                pass.setText("");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } else {
                    // Without saved credentials the delete button stays hidden and has no listener
                    // attached.
                    borrar_cuenta.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //      (Ingresar en cuenta como artista)
    public static IngresarArtista_DialogFragment IngresarArtista_DialogFragment_2;
    /**
     * Login dialog for artists. The positive answer is taken as an artist id, and on success the
     * artist found is handed to EnviarDatos_Artistas_Activity before that activity starts.
     */
    public static class IngresarArtista_DialogFragment extends DialogFragment {

        /**
         * Shared static Activity, set by newInstance, used by the progress dialog, the toasts and
         * the saved-data calls.
         */
        public static Activity activity;
        /**
         * Same setup as the organizer dialog: the title goes into the arguments and the
         * credentials file is loaded into the static fields.
         */
        public static IngresarArtista_DialogFragment newInstance(String title, Activity activity) {

            IngresarArtista_DialogFragment frag = new IngresarArtista_DialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            frag.setArguments(args);
            IngresarArtista_DialogFragment.activity = activity;

            Cargar_Datos_Cuentas(activity);

            return frag;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
            return inflater.inflate(R.layout.moderacion__dialog_ingresa, container);
        }

        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();
            if (dialog != null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Same full-width, content-height window sizing as the organizer dialog.
                dialog.getWindow().setLayout(width, height);
            }
        }

        @Override
        public void onViewCreated(final View rootView, Bundle savedInstanceState) {

            super.onViewCreated(rootView, savedInstanceState);

            // Fetch title from arguments
            String title = getArguments().getString("title", "Enter Name");

            // Set title
            getDialog().setTitle(title);

            //  Fuente
            try {

                // One try covers all lookups and listeners, so a missing view skips the remaining
                // setup.
                TextView menu_titulo = rootView.findViewById(R.id.menu_titulo);
                menu_titulo.setTypeface(Fuentes.hardcore_poster);
                TextView aviso1 = rootView.findViewById(R.id.aviso1);
                aviso1.setTypeface(Fuentes.coffee);
                TextView aviso2 = rootView.findViewById(R.id.aviso2);
                aviso2.setTypeface(Fuentes.coffee);

                TextInputLayout nick_cont = rootView.findViewById(R.id.input_nick2);
                nick_cont.setTypeface(Fuentes.coffee);
                final EditText nick = rootView.findViewById(R.id.input_nick);
                nick.setTypeface(Fuentes.coffee);
                TextInputLayout pass_cont = rootView.findViewById(R.id.input_password2);
                pass_cont.setTypeface(Fuentes.coffee);
                final EditText pass = rootView.findViewById(R.id.input_password);
                pass.setTypeface(Fuentes.coffee);

                Button btn_login = rootView.findViewById(R.id.btn_login);
                btn_login.setTypeface(Fuentes.hardcore_poster);

                //  Cuando se haga el logIn
                rootView.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {

                            // Non-cancelable spinner shown while the background login runs,
                            // dismissed from that thread once loading ends.
                            final ProgressDialog progressDialog = new ProgressDialog(activity);
                            progressDialog.setMessage("Cargando...");
                            progressDialog.setTitle("Cargando");
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialog.show();
                            progressDialog.setCancelable(false);

                            final String nick = ((EditText)rootView.findViewById(R.id.input_nick)).getText().toString();
                            final String pass = ((EditText)rootView.findViewById(R.id.input_password)).getText().toString();

                            Thread thread = new Thread(new Runnable(){
                                public void run(){
                                    try {

                                        //  Se ingresar en la cuenta
                                        final int respuesta = IngresarEnLaCuenta_Artista(nick, pass);
                                        // The lookup runs before the success check, so it also
                                        // runs with -1 or 0. Its result is only passed on when
                                        // respuesta is positive.
                                        final Artista artista = FuncionesAuxiliares.conseguir_artistas(respuesta);

                                        //  Si el login se ejecuta correctamente
                                        if(respuesta > 0){

                                            // On success, DataAccess.Cargar_CancionesFreestyles
                                            // and the moderation domain load on this thread before
                                            // the progress dialog closes, so the next activity
                                            // opens after that data is in memory.
                                            DataAccess.Cargar_CancionesFreestyles();
                                            ControlDatosModeracion.CargarTodoElDominio();

                                        }

                                        progressDialog.dismiss();

                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {

                                                    if(respuesta > 0){
                                                        Ingresar_Cuenta.Guardar_Datos_Artista(activity, nick, pass);
                                                        Toast.makeText(activity, "Logeado correctamente!", Toast.LENGTH_SHORT).show();
                                                        // The Intent carries no extras, so this static field
                                                        // is the only thing in the shown code that passes
                                                        // the artist to the next activity; it is set before
                                                        // startActivity.
                                                        EnviarDatos_Artistas_Activity.artista = artista;
                                                        activity.startActivity(new Intent(activity, EnviarDatos_Artistas_Activity.class));
                                                    } else {
                                                        // Zero and -1 both count as a failed artist login.
                                                        Toast.makeText(activity, "ERROR!", Toast.LENGTH_SHORT).show();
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

                //  Borrar datos de la cuenta
                final ImageButton borrar_cuenta = rootView.findViewById(R.id.borrar_cuenta);

                // Prefills the fields from the saved artist triple and shows the delete button
                // only when that account is marked as saved.
                if(usuario_artista == true){

                    //  Hace visible el borrar la cuenta
                    borrar_cuenta.setVisibility(View.VISIBLE);

                    nick.setText(usuario_artista_nick);
                    pass.setText(usuario_artista_pass);

                    borrar_cuenta.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {

                                // Clears only the artist entry, then resets the button and fields
                                // to the unsaved state.
                                Ingresar_Cuenta.Eliminar_Datos_Artista(activity);

                                borrar_cuenta.setVisibility(View.GONE);

                                nick.setText("");
                                pass.setText("");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } else {
                    borrar_cuenta.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //      (Ingresar en cuenta como usuario avanzado)
    public static IngresarUsuarioAvanzado_DialogFragment IngresarUsuarioAvanzado_DialogFragment_2;
    /**
     * Login dialog for advanced users. It treats a respuesta of zero as success and loads no
     * single competition here, because IngresarEnLaCuenta_UsuarioAvanzado has already filled the
     * competitions list.
     */
    public static class IngresarUsuarioAvanzado_DialogFragment extends DialogFragment {

        /**
         * Shared static Activity, replaced on each newInstance call and read by every handler
         * below.
         */
        public static Activity activity;
        public static IngresarUsuarioAvanzado_DialogFragment newInstance(String title, Activity activity) {

            IngresarUsuarioAvanzado_DialogFragment frag = new IngresarUsuarioAvanzado_DialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            frag.setArguments(args);
            IngresarUsuarioAvanzado_DialogFragment.activity = activity;

            // Loads the credentials file so the advanced-user triple is current before the view is
            // built.
            Cargar_Datos_Cuentas(activity);

            return frag;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
            return inflater.inflate(R.layout.moderacion__dialog_ingresa, container);
        }

        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();
            if (dialog != null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Same full-width, content-height window sizing as the other two dialogs.
                dialog.getWindow().setLayout(width, height);
            }
        }

        @Override
        public void onViewCreated(final View rootView, Bundle savedInstanceState) {

            super.onViewCreated(rootView, savedInstanceState);

            // Fetch title from arguments
            String title = getArguments().getString("title", "Enter Name");

            // Set title
            getDialog().setTitle(title);

            //  Fuente
            try {

                // A failed lookup anywhere in this try skips the login listener and the prefill
                // after it.
                TextView menu_titulo = rootView.findViewById(R.id.menu_titulo);
                menu_titulo.setTypeface(Fuentes.hardcore_poster);
                TextView aviso1 = rootView.findViewById(R.id.aviso1);
                aviso1.setTypeface(Fuentes.coffee);
                TextView aviso2 = rootView.findViewById(R.id.aviso2);
                aviso2.setTypeface(Fuentes.coffee);

                TextInputLayout nick_cont = rootView.findViewById(R.id.input_nick2);
                nick_cont.setTypeface(Fuentes.coffee);
                final EditText nick = rootView.findViewById(R.id.input_nick);
                nick.setTypeface(Fuentes.coffee);
                TextInputLayout pass_cont = rootView.findViewById(R.id.input_password2);
                pass_cont.setTypeface(Fuentes.coffee);
                final EditText pass = rootView.findViewById(R.id.input_password);
                pass.setTypeface(Fuentes.coffee);

                Button btn_login = rootView.findViewById(R.id.btn_login);
                btn_login.setTypeface(Fuentes.hardcore_poster);

                //  Cuando se haga el logIn
                rootView.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {

                            // Blocks the form with a non-cancelable spinner until the background
                            // thread dismisses it.
                            final ProgressDialog progressDialog = new ProgressDialog(activity);
                            progressDialog.setMessage("Cargando...");
                            progressDialog.setTitle("Cargando");
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialog.show();
                            progressDialog.setCancelable(false);

                            final String nick = ((EditText)rootView.findViewById(R.id.input_nick)).getText().toString();
                            final String pass = ((EditText)rootView.findViewById(R.id.input_password)).getText().toString();

                            Thread thread = new Thread(new Runnable(){
                                public void run(){
                                    try {

                                        //  Se ingresar en la cuenta
                                        final int respuesta = IngresarEnLaCuenta_UsuarioAvanzado(nick, pass);

                                        //  Si el login se ejecuta correctamente
                                        if(respuesta >= 0){

                                            // Zero or more counts as success here, so only a
                                            // negative answer, including -1 for a failed request,
                                            // is reported as an error. Example: respuesta 0 still
                                            // saves the credentials and opens
                                            // EnviarDatos_UsuarioAvanzado_Activity.
                                            ControlDatosModeracion.CargarTodoElDominio();

                                        }

                                        progressDialog.dismiss();

                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {

                                                    if(respuesta >= 0){
                                                        // Saved only when the answer is zero or more, so a
                                                        // failed attempt keeps the earlier stored
                                                        // advanced-user credentials.
                                                        Ingresar_Cuenta.Guardar_Datos_UsuarioAvanzado(activity, nick, pass);
                                                        Toast.makeText(activity, "Logeado correctamente!", Toast.LENGTH_SHORT).show();
                                                        activity.startActivity(new Intent(activity, EnviarDatos_UsuarioAvanzado_Activity.class));
                                                    } else {
                                                        Toast.makeText(activity, "ERROR!", Toast.LENGTH_SHORT).show();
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

                //  Borrar datos de la cuenta
                final ImageButton borrar_cuenta = rootView.findViewById(R.id.borrar_cuenta);

                // Prefills the fields from the saved advanced-user triple and shows the delete
                // button only when that account is marked as saved.
                if(usuario_avanzado == true){

                    //  Hace visible el borrar la cuenta
                    borrar_cuenta.setVisibility(View.VISIBLE);

                    nick.setText(usuario_avanzado_nick);
                    pass.setText(usuario_avanzado_pass);

                    borrar_cuenta.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {

                                // Clears only the advanced-user entry, then hides the button and
                                // empties both fields.
                                Ingresar_Cuenta.Eliminar_Datos_UsuarioAvanzado(activity);

                                borrar_cuenta.setVisibility(View.GONE);

                                nick.setText("");
                                pass.setText("");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } else {
                    borrar_cuenta.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
