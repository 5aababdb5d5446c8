/*
 * Fetches "novedades" (featured notifications) and the battle of the day from the app's server as
 * JSON, and shows the notifications in a list. NotificacionesDestacas downloads the notification
 * list, keeps only those meant for this app, and turns each into a Notificacion. AbrirNotificacion
 * copies a notification's key/value parameters into static flags and ids on Notificaciones, then
 * calls Notificaciones.ComprobarNotificaciones, which acts on that shared state.
 * Conseguir_BatallaDestacada_DelDia records the featured battle id in a static field and loads the
 * battle when its type is 0. Adapter_Notificacion renders each notification with its title, date
 * and a body cut to 14 lines.
 */
package com.talrorel.rap_trap_free_batallas.bussinessLogic;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Datos;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.rap_trap_free_batallas.dataAccess._cargando.DataAccess_ComprobarVersion;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;
import com.talrorel.rap_trap_free_batallas.notificaciones.Notificaciones;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Novedades
{
    /**
     * Set by Conseguir_BatallaDestacada_DelDia on each successful read, even when the battle
     * itself is not loaded. It stays 0 until then.
     */
    public static int id_batalla_destacada = 0;

    /**
     * One featured notification. The field defaults (empty strings, the current date, an empty
     * parameter list) remain for any value that the JSON constructor fails to set.
     */
    public static class Notificacion{
        public String titulo = "";
        public String cuerpo = "";
        public Date fecha = new Date();

        public ArrayList<JSONObject> parametros = new ArrayList<>();

        public Notificacion(){}

        /**
         * The fields are read in order, and the first exception stops the rest. For example, if
         * the date fails to parse, titulo and cuerpo are already set but fecha keeps its default
         * and parametros stays empty.
         */
        public Notificacion(JSONObject item){
            try {
                titulo = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(item, "title");
                cuerpo = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(item, "body");

                String fec = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(item, "fecha");
                fecha = FuncionesAuxiliares_TratamientoDatos.StringToDateCompleto(fec);

                // Each entry is expected to be an object with "clave" and "dato", which
                // AbrirNotificacion reads.
                parametros = FuncionesAuxiliares_TratamientoDatos.ConseguirArray(item, "parametros");

                // Leading '~' characters are dropped before the rest become line breaks, so the
                // body never starts with blank lines. For example, "~~Hola~mundo" becomes
                // "Hola\nmundo". An empty body, or one made only of '~', makes charAt(0) throw;
                // the exception is caught, and cuerpo keeps its current value, which is "" in the
                // all-'~' case.
                while(cuerpo.charAt(0) == '~'){
                    cuerpo = cuerpo.substring(1);
                }

                cuerpo = cuerpo.replaceAll("~", "\n");

            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the matching notifications in server order. If the download or parse fails, the
     * result is an empty list. A malformed item is skipped without dropping the others.
     */
    public static ArrayList<Notificacion> NotificacionesDestacas()
    {
        ArrayList<Notificacion> result = new ArrayList<>();
        try{

            // The version query string from DataAccess_ComprobarVersion is appended to the file
            // URL.
            JSONObject json = (JSONObject) FuncionesAuxiliares_TratamientoDatos.LeerJSON(Datos.url_server + "notificaciones/notificaciones_destacadas.json" + DataAccess_ComprobarVersion.VersionParametro());

            JSONArray items = FuncionesAuxiliares_TratamientoDatos.ConseguirArray(json, "notificaciones");
            for (int i = 0; i < items.size(); i++) {
                try {

                    JSONObject item = (JSONObject) items.get(i);

                    int id_app = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(item, "id_app");

                    // The file is shared by several apps. Only items whose id_app equals
                    // Datos.idApp_Notificaciones are kept.
                    if(id_app == Datos.idApp_Notificaciones) {
                        result.add(new Notificacion(item));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }catch(Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Translates the notification's parameters into static state on Notificaciones, then lets
     * ComprobarNotificaciones act on it. The parameters are processed in list order, so if a key
     * appears twice, the later value wins.
     */
    public static void AbrirNotificacion(Notificacion item, Activity activity)
    {
        try{
            System.out.println("AbrirNotificacion");
            for (JSONObject jsonObject : item.parametros) {
                System.out.println("jsonObject: " + jsonObject);
                try {
                    String clave = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(jsonObject, "clave");
                    int dato = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonObject, "dato");

                    // "tipo" selects which screen flag is raised. Codes without a case here, such
                    // as 2, 6 or 7, raise none. Flags are only ever set to true in this method and
                    // never cleared.
                    if(clave.equals("tipo"))
                    {
                        switch(dato)
                        {
                            case 1: // edicion_competicion
                                Notificaciones.abrir_edicion_competicion = true;
                                break;
                            case 3: // batalla_edicion
                                Notificaciones.abrir_batalla_edicion = true;
                                break;
                            case 4: // batalla_fms
                                Notificaciones.abrir_batalla_fms = true;
                                break;
                            case 5: // jornada_fms
                                Notificaciones.abrir_jornada_fms = true;
                                break;
                            case 8: // enfrentamiento
                                Notificaciones.abrir_enfrentamientos = true;
                                break;
                            case 9: // tema_comunidad
                                Notificaciones.abrir_tema_comunidad = true;
                                break;
                            case 10: // ranking_fms
                                Notificaciones.abrir_ranking_fms = true;
                                break;
                            case 11: // noticia
                                Notificaciones.abrir_noticia = true;
                                break;
                        }
                    }

                    // The remaining keys copy their integer dato into the matching static id. If
                    // reading a parameter throws, only that parameter is skipped.
                    if(clave.equals("tipo2"))
                        Notificaciones.tipo2 = dato;

                    if(clave.equals("idEdicion"))
                        Notificaciones.idEdicion = dato;

                    if(clave.equals("idCompeticion"))
                        Notificaciones.idCompeticion = dato;

                    if(clave.equals("idBatalla"))
                        Notificaciones.idBatalla = dato;

                    if(clave.equals("idBatalla_FMS"))
                        Notificaciones.idBatalla_FMS = dato;

                    if(clave.equals("idJornada"))
                        Notificaciones.idJornada = dato;

                    if(clave.equals("idArtista1"))
                        Notificaciones.idArtista1 = dato;

                    if(clave.equals("idArtista2"))
                        Notificaciones.idArtista2 = dato;

                    if(clave.equals("idTema"))
                        Notificaciones.idTema = dato;

                    if(clave.equals("idUsuario"))
                        Notificaciones.idUsuario = dato;

                    if(clave.equals("idGrupo"))
                        Notificaciones.idGrupo = dato;

                    if(clave.equals("idNoticia"))
                        Notificaciones.idNoticia = dato;

                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Called only after all parameters are applied, so every flag and id is in place when
            // it runs.
            Notificaciones.ComprobarNotificaciones(activity);

        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty BatallasConjuntas when the request fails or the battle type is not 0.
     */
    public static BatallasConjuntas Conseguir_BatallaDestacada_DelDia()
    {
        BatallasConjuntas result = new BatallasConjuntas();
        try{
            String ruta = Datos.url_server + "todobatallas/__datos/batalla_destacada/conseguir_batalla.php";

            JSONObject json = (JSONObject) FuncionesAuxiliares_TratamientoDatos.LeerJSON(ruta);

            int tipo_batalla = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(json, "tipo_batalla");
            int id_batalla = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(json, "id_batalla");

            // Stored before the type check, so the id is kept for other types as well.
            id_batalla_destacada = id_batalla;

            // Only type 0 is resolved, through conseguir_batalla(id_batalla, 0).
            if(tipo_batalla == 0)
                result = FuncionesAuxiliares.conseguir_batalla(id_batalla, 0);

        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Adapter over a private copy of the notifications.
     */
    public static class Adapter_Notificacion extends BaseAdapter{

        protected Activity activity;
        protected ArrayList<Notificacion> notificaciones = new ArrayList<>();

        private LayoutInflater inflater;

        public Adapter_Notificacion(Activity act, ArrayList<Notificacion> ItemsNotificaciones) {
            activity = act;
            // addAll copies the caller's list, so later additions or removals there don't affect
            // this adapter. The Notificacion objects themselves are shared.
            notificaciones.clear();
            notificaciones.addAll(ItemsNotificaciones);

            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return notificaciones.size();
        }

        @Override
        public Object getItem(int arg0) {
            return notificaciones.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh novedades_item is inflated on every call, and convertView is ignored. Each
            // row therefore starts blank, and a failed fill leaves empty text views.
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vi = inflater.inflate(R.layout.novedades_item, null);

            try {
                Notificacion item = notificaciones.get(position);

                try {

                    TextView titulo = ((TextView) vi.findViewById(R.id.titulo));
                    TextView descripcion = ((TextView) vi.findViewById(R.id.descripcion));
                    final TextView fecha = ((TextView) vi.findViewById(R.id.fecha));

                    titulo.setTypeface(Fuentes.coffee);
                    fecha.setTypeface(Fuentes.nba_font);

                    titulo.setText(item.titulo);

                    fecha.setText(Calendario.FechaEscritaConHora(item.fecha, true));

                    int lineasTotales = 14;
                    String resultado = "";
                    String[] lineas = item.cuerpo.split("\n");
                    for(int i = 0; i < lineasTotales && i < lineas.length; i++){
                        resultado += lineas[i] + "\n";
                    }

                    // The "..." is added only when lines were actually dropped. Trailing empty
                    // lines are already removed by split, so they don't count.
                    if(lineas.length > lineasTotales)
                        resultado += "...";

                    descripcion.setText(resultado);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }catch(Exception e)
            {
                e.printStackTrace();
            }
            return vi;
        }

    }
}
