package com.talrorel.rap_trap_free_batallas.bussinessLogic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Datos;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.rap_trap_free_batallas.gui.comunidad.Comunidad_Activity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Holds only static members. The lists amigos, usuarios_cargados and gruposAmigos are shared by
 * every caller, and the load methods clear and refill them in place, so a list a caller got
 * earlier changes on the next load.
 */
public class Social {

    /**
     * A user known by id and nick. The defaults are id 0 and an empty nick, which is what callers
     * get when a parse finds neither key.
     */
    public static class Usuario{
        public int idUsuario=0;
        public String nick="";

        public Usuario() {
        }

        /**
         * Builds a placeholder holding only the id, with the nick left empty. The lookup methods
         * return one of these when an id is not found.
         */
        public Usuario(int idUsuario) {
            this.idUsuario = idUsuario;
        }

        /**
         * The avatar URL comes from the id alone: id 12 gives Datos.url_server followed by
         * media/jgr/usuarios/12.png. Nothing checks that the file exists, so a missing image is
         * handled only by the loader's error drawable.
         */
        public String foto_usuario() {
            return Datos.url_server+ "media/jgr/usuarios/"+this.idUsuario+".png";
        }
    }


    /**
     * A friend group. The admin is kept apart from the plain members in usuarios, and solicitudes
     * holds users with a pending invite. All three start non-null, so parsing can append to them
     * without checks.
     */
    public static class GrupoAmigos{
        public int idGrupo=0;
        public String nombre="";
        public Usuario admin= new Usuario();
        public ArrayList<Usuario> usuarios= new ArrayList<>();
        public ArrayList<Usuario> solicitudes= new ArrayList<>();

        public GrupoAmigos() {
        }

        public GrupoAmigos(int idGrupo) {
            this.idGrupo = idGrupo;
        }

        /**
         * Every group gets the same picture URL ending in -1.png; the group's id plays no part in
         * it.
         */
        public String foto(){
            return Datos.url_server+ "media/jgr/usuarios/-1.png";
        }

        /**
         * Returns a new list with the admin first, then the members. Changing that list does not
         * touch the group. A user stored both as admin and as member appears twice.
         */
        public ArrayList<Usuario> TodosLosUsuarios(){
            ArrayList<Usuario> l = new ArrayList<>();
            l.add(admin);
            l.addAll(usuarios);
            return l;
        }

        /**
         * Checks the admin first, then the members, and returns the first user with a matching id.
         * If none matches, it returns a new Usuario holding just the id with an empty nick, so the
         * result is never null.
         */
        public Usuario usuario(int id_usuario){
            try{
                for (Usuario u :TodosLosUsuarios()){
                    if (u.idUsuario==id_usuario){
                        return u;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return new Usuario(id_usuario);
        }
    }

    /**
     * Filled by ListaDeAmigos. That method returns this same list object and clears it on each
     * reload.
     */
    public static ArrayList<Usuario> amigos= new ArrayList<>();
    public static ArrayList<Usuario> usuarios_cargados= new ArrayList<>();
    /**
     * Set once when the class is initialised, so it keeps the Datos.url_server value of that
     * moment. The other methods instead concatenate url_server on every call.
     */
    private static String urlServerGrupos = Datos.url_server + "jgr14/usuario_grupos/";

    /**
     * Clears amigos before the request. If reading or parsing fails, the list comes back empty or
     * holding only the entries parsed before the failure. Like the other network methods here it
     * blocks, so on Android it must run off the main thread.
     */
    public static ArrayList<Usuario> ListaDeAmigos(){
        try{
            Social.amigos.clear();
            // The cast expects a JSON array. Any other result type throws, and a null result fails
            // at size(); both cases land in the catch.
            JSONArray array = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(Datos.url_server+"jgr14/usuario/Social_ListaDeAmigosJSON.php?idUsuario="+ UsuarioGeneral.idUsuario);
            for (int i=0;i<array.size();i++){
                JSONObject object = (JSONObject) array.get(i);
                Usuario user = Cargar_Usuario(object);
                Social.amigos.add(user);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return Social.amigos;
    }

    /**
     * Parses into a local list first and copies it into usuarios_cargados only after the try. A
     * failed request therefore still clears the cache, leaving it empty or partial, and an empty
     * cache makes the group loaders fetch users again.
     */
    public static ArrayList<Usuario> TodosLosUsuarios(){
        ArrayList<Usuario> usuarios= new ArrayList<>();
        try{
            String urlString=Datos.url_server+"jgr14/usuario/Social_TodosLosUsuariosJSON.php";
            System.out.println(urlString);
            JSONArray array = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(urlString);
            for (int i=0;i<array.size();i++){
                JSONObject object = (JSONObject) array.get(i);
                Usuario user = Cargar_Usuario(object);
                usuarios.add(user);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        Social.usuarios_cargados.clear();
        Social.usuarios_cargados.addAll(usuarios);
        return Social.usuarios_cargados;
    }

    /**
     * Returns users who have sent the current user a friend request. It builds a fresh list on
     * each call and caches nothing.
     */
    public static ArrayList<Usuario> SolicitudesRecibidas(){
        ArrayList<Usuario> usuarios= new ArrayList<>();
        try{
            JSONArray array = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(Datos.url_server+"jgr14/usuario/Social_SolicitudesRecibidasJSON.php?idUsuario="+ UsuarioGeneral.idUsuario);
            for (int i=0;i<array.size();i++){
                JSONObject object = (JSONObject) array.get(i);
                Usuario user = Cargar_Usuario(object);
                usuarios.add(user);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return usuarios;
    }

    /**
     * Returns users the current user has sent a request to. Parsing and error handling match
     * SolicitudesRecibidas.
     */
    public static ArrayList<Usuario> SolicitudesEnviadas(){
        ArrayList<Usuario> usuarios= new ArrayList<>();
        try{
            JSONArray array = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(Datos.url_server+"jgr14/usuario/Social_SolicitudesEnviadasJSON.php?idUsuario="+ UsuarioGeneral.idUsuario);
            for (int i=0;i<array.size();i++){
                JSONObject object = (JSONObject) array.get(i);
                Usuario user = Cargar_Usuario(object);
                usuarios.add(user);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return usuarios;
    }

    /**
     * Sends a request from the current user (idUsuario1) to usuario (idUsuario2). Success means
     * the reply line contains the character 0 anywhere, so a reply of 10 also counts. A null reply
     * throws on contains, and the method returns false.
     */
    public static boolean EnviarSolicitud(Usuario usuario){
        boolean enviado=false;
        try{
            String texto = FuncionesAuxiliares_TratamientoDatos.LeerLinea(Datos.url_server+"jgr14/usuario/Social_EnviarSolicitud.php?idUsuario1="+ UsuarioGeneral.idUsuario+"&idUsuario2="+usuario.idUsuario);
            if (texto.contains("0")){
                enviado=true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return enviado;
    }

    /**
     * The current user answers a request from usuario: acepta true sends respuesta=1 and false
     * sends respuesta=0. The return value reports whether the server's reply contains 0, not
     * whether the request was accepted.
     */
    public static boolean ResponderSolicitud(Usuario usuario, boolean acepta){
        boolean enviado=false;
        try{
            String resp = "0";
            if (acepta){
                resp="1";
            }
            URL url= null;
            url = new URL(Datos.url_server+"jgr14/usuario/Social_ResponderSolicitud.php?idUsuario1="+ UsuarioGeneral.idUsuario+"&idUsuario2="+usuario.idUsuario+"&respuesta="+resp);
            System.out.println(Datos.url_server+"jgr14/usuario/Social_ResponderSolicitud.php?idUsuario1="+ UsuarioGeneral.idUsuario+"&idUsuario2="+usuario.idUsuario+"&respuesta="+resp);
            // Opens the connection here rather than through LeerLinea. The cast assumes an https
            // URL; an http one throws ClassCastException, which the catch below handles, and the
            // method returns false.
            HttpsURLConnection conexion=  (HttpsURLConnection) url.openConnection();
            conexion.connect();
            BufferedReader input = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
            String texto =input.readLine();
            conexion.disconnect();
            if (texto.contains("0")){
                enviado=true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return enviado;
    }

    /**
     * Removes usuario from the current user's friends and returns true only when the reply line
     * contains 0. The local amigos list is not updated, so the adapter restarts Comunidad_Activity
     * after a success to reload it.
     */
    public static boolean EliminarAmigo(Usuario usuario){
        boolean eliminado=false;
        try{
            URL url= null;
            String urlString=Datos.url_server+"jgr14/usuario/Social_EliminarAmigo.php?idUsuario1="+ UsuarioGeneral.idUsuario+"&idUsuario2="+usuario.idUsuario;
            System.out.println(urlString);
            url = new URL(urlString);
            HttpsURLConnection conexion=  (HttpsURLConnection) url.openConnection();
            conexion.connect();
            BufferedReader input = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
            String texto =input.readLine();
            conexion.disconnect();
            if (texto.contains("0")){
                eliminado=true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return eliminado;
    }



    /**
     * Missing keys keep the defaults, id 0 and an empty nick. The id is parsed first, so a
     * non-numeric idUsuario throws and the nick is never read. Example:
     * {"idUsuario":"7","nick":"mc"} gives id 7 and nick mc. Because of toString, the id may arrive
     * as either a JSON number or a string.
     */
    public static Usuario Cargar_Usuario(JSONObject object){
        Usuario user = new Usuario();
        try{
            if (object.containsKey("idUsuario")){
                user.idUsuario= Integer.parseInt(object.get("idUsuario").toString());
            }
            if (object.containsKey("nick")){
                user.nick= object.get("nick").toString();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return user;
    }


    /**
     * Searches usuarios_cargados in order. An id missing from the cache yields a new Usuario with
     * that id and an empty nick, so rows for uncached users show no name.
     */
    public static Usuario ConseguirUsuario(int id_usuario) {
        try{
            for (Usuario user : Social.usuarios_cargados){
                if (user.idUsuario==id_usuario){
                    return user;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return new Usuario(id_usuario);
    }

    /**
     * Filled by GrupoAmigos(). That method hands out this same list and clears it on its next
     * call.
     */
    public static ArrayList<GrupoAmigos> gruposAmigos= new ArrayList<>();

    /**
     * Fills the user cache first, but only when it is empty, because Cargar_GrupoAmigos resolves
     * admin and member ids through it. If the cache is not empty but lacks newer users, those
     * users still become placeholders without a nick.
     */
    public static ArrayList<GrupoAmigos> GrupoAmigos(){
        if (Social.usuarios_cargados.isEmpty()){
            Social.TodosLosUsuarios();
        }
        Social.gruposAmigos.clear();
        try{
            String urlString=Social.urlServerGrupos+"GruposDeUsuarios.php?id_usuario="+UsuarioGeneral.idUsuario;
            System.out.println(urlString);
            JSONArray array = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(urlString);
            for (int i=0;i<array.size();i++){
                JSONObject object = (JSONObject) array.get(i);
                GrupoAmigos grupo = Social.Cargar_GrupoAmigos(object);
                Social.gruposAmigos.add(grupo);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return Social.gruposAmigos;
    }

    public static void GrupoAmigos_Crear(String nombre){
        try{
            URL url= null;
            // Only the name is URL-encoded as UTF-8, so Mis amigos becomes Mis+amigos; the ids are
            // ints and need no encoding. The reply line is read and dropped, so the caller learns
            // nothing about success or failure.
            String urlString=Social.urlServerGrupos+"GruposDeUsuarios_CrearNuevo.php?id_usuario="+UsuarioGeneral.idUsuario+"&nombre="+URLEncoder.encode(nombre, "UTF-8");
            System.out.println(urlString);
            url = new URL(urlString);
            HttpsURLConnection conexion=  (HttpsURLConnection) url.openConnection();
            conexion.connect();
            BufferedReader input = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
            input.readLine();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes the group by its id alone; the current user's id is not sent. The method returns
     * nothing, so callers cannot tell a failure from a success.
     */
    public static void GrupoAmigos_Borrar(GrupoAmigos grupo){
        try{
            URL url= null;
            String urlString=Social.urlServerGrupos+"GruposDeUsuarios_Editar_Borrar.php?id="+grupo.idGrupo;
            System.out.println(urlString);
            url = new URL(urlString);
            HttpsURLConnection conexion=  (HttpsURLConnection) url.openConnection();
            conexion.connect();
            BufferedReader input = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
            input.readLine();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Removes user from the group. The groups adapter passes a Usuario built from the current
     * user's id.
     */
    public static void GrupoAmigos_Salir(GrupoAmigos grupo, Usuario user){
        try{
            URL url= null;
            String urlString=Social.urlServerGrupos+"GruposDeUsuarios_Editar_Salir.php?id_grupo="+grupo.idGrupo+"&id_usuario="+user.idUsuario;
            System.out.println(urlString);
            url = new URL(urlString);
            HttpsURLConnection conexion=  (HttpsURLConnection) url.openConnection();
            conexion.connect();
            BufferedReader input = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
            input.readLine();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Invites user to the group and returns true when the reply line contains 0.
     */
    public static boolean GrupoAmigos_Solicitud_Enviar(GrupoAmigos grupo, Usuario user){
        boolean resp= false;
        try{
            String urlString=Social.urlServerGrupos+"GruposDeUsuarios_Solicitudes_Enviar.php?id_grupo="+grupo.idGrupo+"&id_usuario="+user.idUsuario;
            System.out.println(urlString);
            String respuesta = FuncionesAuxiliares_TratamientoDatos.LeerLinea(urlString);
            if (respuesta.contains("0")){
                resp=true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * The current user answers the group's invite. resp true sends respuesta=0 and false sends
     * respuesta=1, the reverse of the mapping in ResponderSolicitud.
     */
    public static void GrupoAmigos_Solicitud_Responder(GrupoAmigos grupo, boolean resp){
        try{
            int respuesta_int=0;
            if (resp==false){
                respuesta_int=1;
            }
            URL url= null;
            String urlString=Social.urlServerGrupos+"GruposDeUsuarios_Solicitudes_Responder.php?id_grupo="+grupo.idGrupo+"&id_usuario="+UsuarioGeneral.idUsuario+"&respuesta="+respuesta_int;
            System.out.println(urlString);
            url = new URL(urlString);
            HttpsURLConnection conexion=  (HttpsURLConnection) url.openConnection();
            conexion.connect();
            BufferedReader input = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
            input.readLine();
            conexion.disconnect();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Refetches one group, read as a single JSON object. On failure the result is a new empty
     * group with id 0, not grupo_actual. Unlike the list loaders it does not fill the user cache
     * first, so member nicks depend on an earlier load.
     */
    public static GrupoAmigos GrupoAmigos_Recargar(GrupoAmigos grupo_actual){
        GrupoAmigos resp = new GrupoAmigos();
        try{
            String urlString=Social.urlServerGrupos+"GruposDeUsuarios_Recargar.php?id_grupo="+grupo_actual.idGrupo;
            System.out.println(urlString);
            JSONObject object = (JSONObject) FuncionesAuxiliares_TratamientoDatos.LeerJSON(urlString);
            resp = Social.Cargar_GrupoAmigos(object);
        }catch (Exception e){
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * Returns groups that have invited the current user. It fills the user cache first when it is
     * empty, so admin and member nicks resolve, and it returns a fresh list that is not kept.
     */
    public static ArrayList<GrupoAmigos> GrupoAmigos_Solicitud_Recibidas(){
        ArrayList<GrupoAmigos> grupos= new ArrayList<>();
        if (Social.usuarios_cargados.isEmpty()){
            Social.TodosLosUsuarios();
        }
        try{
            String urlString=Social.urlServerGrupos+"GruposDeUsuarios_Solicitudes_Recibidas.php?id_usuario="+UsuarioGeneral.idUsuario;
            System.out.println(urlString);
            JSONArray array = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(urlString);
            for (int i=0;i<array.size();i++){
                JSONObject object = (JSONObject) array.get(i);
                GrupoAmigos grupo = Social.Cargar_GrupoAmigos(object);
                grupos.add(grupo);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return grupos;
    }

    /**
     * Reads the keys id, nombre and admin, plus participantes and solicitudes as arrays of user
     * ids, and resolves every id through ConseguirUsuario. One try covers all keys, so a bad value
     * stops parsing and keeps whatever was set so far. Example:
     * {"id":3,"admin":5,"participantes":[5,8]} gives idGrupo 3, admin 5 from the cache and members
     * 5 and 8.
     */
    public static GrupoAmigos Cargar_GrupoAmigos(JSONObject object){
        GrupoAmigos grupo = new GrupoAmigos();
        try{
            if (object.containsKey("id")){
                grupo.idGrupo= Integer.parseInt(object.get("id").toString());
            }
            if (object.containsKey("nombre")){
                grupo.nombre= object.get("nombre").toString();
            }
            if (object.containsKey("admin")){
                grupo.admin= ConseguirUsuario(Integer.parseInt(object.get("admin").toString()));
            }
            if (object.containsKey("participantes")){
                JSONArray array = (JSONArray) object.get("participantes");
                for (int i=0;i<array.size();i++){
                    int id_usu = Integer.parseInt( array.get(i).toString());
                    grupo.usuarios.add(ConseguirUsuario(id_usu));
                }
            }
            if (object.containsKey("solicitudes")){
                JSONArray array = (JSONArray) object.get("solicitudes");
                for (int i=0;i<array.size();i++){
                    int id_usu = Integer.parseInt( array.get(i).toString());
                    grupo.solicitudes.add(ConseguirUsuario(id_usu));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return grupo;
    }














    /**
     * List adapter for users. The boton flag decides whether each row shows a remove-friend button
     * that calls EliminarAmigo.
     */
    public static class AdapterUsuario_Amigos extends BaseAdapter {

        protected Activity activity;
        private LayoutInflater inflater;
        protected ArrayList<Usuario> usuarios= new ArrayList<>();
        private boolean boton_eliminar=true;

        /**
         * Stores the caller's list itself rather than a copy, so changes to that list show after
         * notifyDataSetChanged.
         */
        public AdapterUsuario_Amigos(Activity c, ArrayList<Usuario> u, boolean boton) {
            activity = c;
            this.usuarios = u;
            this.boton_eliminar=boton;
            inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return this.usuarios.size();
        }

        @Override
        public Object getItem(int position) {
            return usuarios.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, not user ids.
            return position;
        }

        /**
         * Inflates a new row on every call instead of reusing view, so the listener set below is
         * always attached to a fresh row. Any exception is printed, and the row is returned as far
         * as it was filled.
         */
        public View getView(int index, View view, ViewGroup parent){
            View vi=view;
            LayoutInflater inflater_local = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater_local.inflate(R.layout.comunidad_social_item_usuario_grupo, null);

            try{
                // Declared final so the click listeners below can capture the user.
                final Usuario usuario=this.usuarios.get(index);
                Social.CargarInterfaz_UsuarioConcreto(vi,activity,usuario.nick,usuario.foto_usuario());
                ImageView boton_eliminar_v = (ImageView) vi.findViewById(R.id.boton_eliminar);

                if (this.boton_eliminar) {
                    boton_eliminar_v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                AlertDialog.Builder alert= new AlertDialog.Builder(activity);
                                alert.setTitle("Eliminar amigos")
                                        .setMessage("¿Deseas eliminar a "+usuario.nick+" de tu lista de amigos?")
                                        .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                try{
                                                    // The progress dialog cannot be cancelled, which
                                                    // keeps the user on this screen until the background
                                                    // call finishes.
                                                    final ProgressDialog progressDialog = new ProgressDialog(activity);
                                                    progressDialog.setMessage("Cargando");
                                                    progressDialog.setTitle("...");
                                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                    progressDialog.show();
                                                    progressDialog.setCancelable(false);

                                                    // EliminarAmigo does blocking network I/O, so it
                                                    // runs on its own thread. The result is posted back
                                                    // with runOnUiThread, because starting activities
                                                    // and showing toasts must happen on the UI thread.
                                                    final Thread thread= new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try{
                                                                final boolean respuesta = EliminarAmigo(usuario);
                                                                progressDialog.dismiss();
                                                                activity.runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        try{
                                                                            if (respuesta) {
                                                                                // On success the community screen starts anew and
                                                                                // this one finishes. That reloads the lists from the
                                                                                // server instead of editing the adapter's list.
                                                                                activity.startActivity(new Intent(activity, Comunidad_Activity.class));
                                                                                activity.finish();
                                                                            }else{
                                                                                Toast.makeText(activity,"Se ha producido un error. Prueba otra vez :/" , Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        }catch (Exception e){
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                });
                                                            }catch (Exception e){
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                    thread.start();

                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }
                                        })
                                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {

                                            }
                                        });
                                alert.create();
                                alert.show();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }else{
                    // When the flag is off, the button is removed from the layout (GONE), so it
                    // takes no space in the row.
                    boton_eliminar_v.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return vi;
        }
    }


    /**
     * List adapter for groups. The row button deletes the group when the current user is its
     * admin; otherwise it makes the user leave the group.
     */
    public static class AdapterUsuario_Grupos extends BaseAdapter {

        protected Activity activity;
        private LayoutInflater inflater;
        protected ArrayList<GrupoAmigos> grupos= new ArrayList<>();
        private int modo_eliminar=0;// 0 sin botón, 1 botón de borrar o salir

        public AdapterUsuario_Grupos(Activity c, ArrayList<GrupoAmigos> u, int eliminar) {
            activity = c;
            this.grupos = u;
            this.modo_eliminar=eliminar;
            inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return this.grupos.size();
        }

        @Override
        public Object getItem(int position) {
            return this.grupos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(int index, View view, ViewGroup parent){
            View vi=view;
            LayoutInflater inflater_local = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater_local.inflate(R.layout.comunidad_social_item_usuario_grupo, null);

            final GrupoAmigos grupo = this.grupos.get(index);
            // Group rows reuse the user row layout: the group name goes where the nick goes, and
            // the shared group picture goes where the avatar goes.
            Social.CargarInterfaz_UsuarioConcreto(vi,this.activity,grupo.nombre,grupo.foto());

            try{
                ImageView boton_eliminar = (ImageView) vi.findViewById(R.id.boton_eliminar);
                if (modo_eliminar==0){
                    boton_eliminar.setVisibility(View.GONE);
                }else{
                    // The button is set up only when the mode is 1 and a user is logged in. Any
                    // other mode value, or mode 1 while logged out, leaves the button as the
                    // layout defines it, with no listener.
                    if (modo_eliminar==1 && UsuarioGeneral.logeado){
                        boton_eliminar.setVisibility(View.VISIBLE);
                        // The admin gets the red delete icon, which calls GrupoAmigos_Borrar. Any
                        // other member gets the leave icon, which calls GrupoAmigos_Salir.
                        if (grupo.admin.idUsuario== UsuarioGeneral.idUsuario){
                            boton_eliminar.setImageDrawable(activity.getDrawable(R.drawable.boton_eliminar_rojo));

                            boton_eliminar.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try{
                                        AlertDialog.Builder builder= new AlertDialog.Builder(activity);
                                        builder.setTitle("Eliminar amigos")
                                                .setMessage("¿Deseas borrar el grupo de amigos  "+grupo.nombre+"?")
                                                .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        try{
                                                            final ProgressDialog progressDialog = new ProgressDialog(activity);
                                                            progressDialog.setMessage("Cargando");
                                                            progressDialog.setTitle("...");
                                                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                            progressDialog.show();
                                                            progressDialog.setCancelable(false);

                                                            final Thread thread= new Thread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    try{
                                                                        // GrupoAmigos_Borrar returns nothing, so the screen
                                                                        // reloads whether or not the server deleted the
                                                                        // group.
                                                                        Social.GrupoAmigos_Borrar(grupo);
                                                                        progressDialog.dismiss();
                                                                        activity.runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                try{
                                                                                    activity.startActivity(new Intent(activity, Comunidad_Activity.class));
                                                                                    activity.finish();
                                                                                }catch (Exception e){
                                                                                    e.printStackTrace();
                                                                                }
                                                                            }
                                                                        });
                                                                    }catch (Exception e){
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            });
                                                            thread.start();

                                                        }catch (Exception e){
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                })
                                                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {

                                                    }
                                                });
                                        builder.create();
                                        builder.show();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                            });
                        }else {
                            boton_eliminar.setImageDrawable(activity.getDrawable(R.drawable.boton_salir_rojo));

                            boton_eliminar.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try{
                                        AlertDialog.Builder builder= new AlertDialog.Builder(activity);
                                        builder.setTitle("Eliminar amigos")
                                                .setMessage("¿Deseas salir del grupo de amigos  "+grupo.nombre+"?")
                                                .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        try{
                                                            final ProgressDialog progressDialog = new ProgressDialog(activity);
                                                            progressDialog.setMessage("Cargando");
                                                            progressDialog.setTitle("...");
                                                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                            progressDialog.show();
                                                            progressDialog.setCancelable(false);

                                                            final Thread thread= new Thread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    try{
                                                                        // Leaves the group as the current user. A Usuario
                                                                        // holding only the id is enough, because
                                                                        // GrupoAmigos_Salir sends just that id.
                                                                        Social.GrupoAmigos_Salir(grupo, new Social.Usuario(UsuarioGeneral.idUsuario));
                                                                        progressDialog.dismiss();
                                                                        activity.runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                try{
                                                                                    activity.startActivity(new Intent(activity, Comunidad_Activity.class));
                                                                                    activity.finish();
                                                                                }catch (Exception e){
                                                                                    e.printStackTrace();
                                                                                }
                                                                            }
                                                                        });
                                                                    }catch (Exception e){
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            });
                                                            thread.start();

                                                        }catch (Exception e){
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                })
                                                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {

                                                    }
                                                });
                                        builder.create();
                                        builder.show();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                            });
                        }
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            return vi;
        }
    }


    /**
     * Fills a row's picture and name. Each step has its own try block, so a failed image lookup
     * does not stop the name from being set, and the reverse. Picasso loads the URL into the
     * CircleImageView and shows the artista drawable if the load fails.
     */
    private static void CargarInterfaz_UsuarioConcreto(View vi, Activity activity, String nombre,String foto){
        try{
            ImageView imagen = (CircleImageView) vi.findViewById(R.id.imagen);
            Picasso.with(activity).load(foto).error(R.drawable.artista).into(imagen);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            TextView tv = (TextView) vi.findViewById(R.id.nick);
            tv.setText(nombre);
            tv.setTypeface(Fuentes.coffee);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
