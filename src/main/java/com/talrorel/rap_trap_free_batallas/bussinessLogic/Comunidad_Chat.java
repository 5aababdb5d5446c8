/*
 * Lets the user share in-app content through chat messages with one friend or a group of friends,
 * and shows and fetches those chats. Mensaje is built from server JSON and drawn by two list
 * adapters, which show date separator rows, own and other bubbles, and, when tipo is above 0, a
 * tappable block that opens the shared item by its tipo code. The share dialog keeps its state in
 * static fields. newInstance stores the activity, tipo and id_tipo; CargarInterfaz_Usuario or
 * CargarInterfaz_Grupo load the receivers and set id_receptor; the send handler reads all of them
 * and closes the dialog through EnviarContenidoChat_DialogFragment_2. The static HTTP helpers send
 * messages as GET queries and read chat histories and recent contacts as JSON arrays, and a small
 * private file records whether the sharing hint has been shown.
 */
package com.talrorel.rap_trap_free_batallas.bussinessLogic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Datos;
import com.talrorel.rap_trap_free_batallas._propiedades.FiltroPalabrasAdecuadas;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.adapter._autoComplete.ArrayAdapter_Grupo;
import com.talrorel.rap_trap_free_batallas.adapter._autoComplete.ArrayAdapter_Usuario;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.rap_trap_free_batallas.domain.Batalla;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion_FMS;
import com.talrorel.rap_trap_free_batallas.domain.EdicionesConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.Jornada;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones.Batalla_Dentro_Activity;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones.Competicion_Activity_Edicion;
import com.talrorel.rap_trap_free_batallas.gui.comunidad.social.Comunidad_Social_Activity;
import com.talrorel.rap_trap_free_batallas.gui.comunidad.social.Comunidad_Social_Grupo_Activity;
import com.talrorel.rap_trap_free_batallas.gui.comunidad.social.Comunidad_Social_Usuario_Activity;
import com.talrorel.rap_trap_free_batallas.gui.fms.FMS_Clasificaciones_Activity;
import com.talrorel.rap_trap_free_batallas.gui.fms.FMS_Datos_Generales_Activity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

//Clase estatica con todo lo relacionado con el CHAT
//Un usuario podra hablar con otro usuario y con un grupo de amigos.
//Para mandar el mensaje hay que darle al BOTON MENU y elegir COMPARTIR
//Y se te mostrara la lista de Grupos y de Amigos, desplegables para que escribas un mensaje
public class Comunidad_Chat
{
    //Dialogo de compartir contenido que esta abierto
    public static EnviarContenidoChat_DialogFragment EnviarContenidoChat_DialogFragment_2;

    //Estructura de un mensaje de chat
    public static class Mensaje
    {
        /**
         * Server id of the message. The adapters treat id_mensaje -1 together with tipo -1 as a
         * date separator row rather than a real message, so a real message must never carry both
         * values.
         */
        public int id_mensaje            = 0;
        /**
         * Id of the sender. The adapters compare it with UsuarioGeneral.idUsuario to pick the own
         * or the other bubble, so JSON that lacks this key leaves 0 and the message is drawn as
         * someone else's.
         */
        public int id_usuario            = 0;
        /**
         * Defaults to the moment of construction. A message whose JSON lacks fecha, or whose
         * reading fails before fecha is reached, is therefore dated now.
         */
        public Date fecha                = new Date();
        /**
         * Text of the message. It stays empty when the key is missing, and the row then shows only
         * the time and any content block.
         */
        public String mensaje            = "";
        /**
         * 0 means a plain text message. Any value above 0 makes the adapters add an open-content
         * block, whose label comes from tipoContenido and whose click target comes from
         * CargarInterfaz_Contenido.
         */
        public int tipo                  = 0;
        /**
         * Id of the shared item. It is read according to tipo, for example as an edition id when
         * tipo is 2 or a battle id when tipo is 3, and is passed unchanged to the loader or screen
         * that tipo opens.
         */
        public int id_tipo               = 0;

        //Constructor por defecto
        public Mensaje()     { }

        //Leer de un JSONObject
        public Mensaje (JSONObject jsonObject)  {   try {
                                                                //Datos
                                                                if (jsonObject.containsKey("id_mensaje")) this.id_mensaje               = Integer.parseInt (jsonObject.get("id_mensaje").toString());
                                                                // Each key is read only when present, through
                                                                // toString and then a parse, so numbers that arrive
                                                                // as JSON numbers or as numeric strings both work.
                                                                // One try covers all six reads: if id_usuario were
                                                                // "abc", the exception is printed, id_mensaje keeps
                                                                // its parsed value, and id_usuario and every later
                                                                // field keep their defaults.
                                                                if (jsonObject.containsKey("id_usuario")) this.id_usuario               = Integer.parseInt (jsonObject.get("id_usuario").toString());
                                                                // The date string is turned into a Date by
                                                                // StringToDateCompleto. The expected format is
                                                                // whatever that helper parses, and a failure here
                                                                // leaves mensaje, tipo and id_tipo at their
                                                                // defaults.
                                                                if (jsonObject.containsKey("fecha"))      this.fecha                    = FuncionesAuxiliares_TratamientoDatos.StringToDateCompleto (jsonObject.get("fecha").toString());
                                                                if (jsonObject.containsKey("mensaje"))    this.mensaje                  = jsonObject.get("mensaje").toString();
                                                                if (jsonObject.containsKey("tipo"))       this.tipo                     = Integer.parseInt (jsonObject.get("tipo").toString());
                                                                if (jsonObject.containsKey("id_tipo"))    this.id_tipo                  = Integer.parseInt (jsonObject.get("id_tipo").toString());

                                                        }catch (Exception e){e.printStackTrace();}   }

        //Devuelve el Contenido correspondiente al tipo del mensaje
        public String tipoContenido() {
            // Maps tipo to the label shown on the open-content block. The codes match
            // TipoContenidoCompartir, worded for opening instead of sharing. Tipo 3, for example,
            // gives "Abrir Batalla", while 0, the separator's -1 or any value above 10 falls
            // through to the empty string.
            try {
                if (this.tipo == 1) return "Abrir Competicion";
                if (this.tipo == 2) return "Abrir Evento";
                if (this.tipo == 3) return "Abrir Batalla";
                if (this.tipo == 4) return "Abrir Competicion FMS";
                if (this.tipo == 5) return "Abrir Edicion FMS";
                if (this.tipo == 6) return "Abrir BatallaFMS";
                if (this.tipo == 7) return "Abrir los Datos Generales de las FMS";
                if (this.tipo == 8) return "Abrir Clasificaciones FMS";
                if (this.tipo == 9) return "Abrir el Ranking de Ascenso";
                if (this.tipo == 10) return "Abrir Jornada FMS";
            }catch (Exception e){e.printStackTrace();}
            return "";
        }
    }

    //Interfaz del mensaje del usuario
    public static class  Adapter_MensajeUsuario extends BaseAdapter {
        //Datos
        protected ArrayList<Mensaje> mensajes                 = new ArrayList<>();
        /**
         * Used both to get the inflater and as the context handed to CargarInterfaz_Contenido. Any
         * screen opened from a shared-content block is therefore started from this activity.
         */
        protected Activity activity;
        private   LayoutInflater inflater;

        //Constructor
        public Adapter_MensajeUsuario(Activity activity, ArrayList<Mensaje> dataItems) {
            // The items are copied into the adapter's own list, so adding to or removing from the
            // caller's list later does not change what is shown. The Mensaje objects themselves
            // are shared with the caller.
            this.activity = activity;
            mensajes.clear();
            mensajes.addAll(dataItems);
            inflater      = (LayoutInflater) activity.getSystemService     (Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Returns 0 if anything throws, so a broken list shows as empty instead of crashing the
         * list view.
         */
        @Override public int getCount()               {    try    {    return mensajes.size();    }    catch (Exception e)    {  e.printStackTrace();    }    return 0;   }
        @Override public long getItemId(int position) {    return position;                                                                                                       }
        /**
         * A position outside the list yields a new default Mensaje instead of an exception.
         */
        @Override public Object getItem(int position) {   try     {   return mensajes.get (position);   }   catch (Exception e)   {   e.printStackTrace(); }   return new Mensaje();  }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Activity activity = this.activity;

            // Each call inflates a new row from comunidad_chat_item_usuario and does not reuse the
            // recycled view. Every row therefore starts from the layout's initial state before the
            // sections are set.
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView             = inflater.inflate (R.layout.comunidad_chat_item_usuario, null);

            try {
                // The position comes from the list view and should lie between 0 and getCount
                // minus 1. If it does not, the exception is caught below and the blank inflated
                // row is still returned.
                Mensaje dataItem   = mensajes.get(position);
                String   mensaje   = dataItem.mensaje;
                Date     fecha     = dataItem.fecha;

                // All four sections are hidden first so that each branch below turns on only what
                // it needs. If a later step throws, the row stays blank instead of showing
                // leftovers from the layout.
                convertView.findViewById(R.id.layout_fecha).setVisibility(View.GONE);
                convertView.findViewById(R.id.usuario).setVisibility(View.GONE);
                convertView.findViewById(R.id.propio).setVisibility(View.GONE);
                convertView.findViewById(R.id.layout_contenido).setVisibility(View.GONE);

                //Caso especial... es cuando un mensaje tiene el id -1... En ese caso...se trata de un separador y no de un mensaje...
                if (dataItem.id_mensaje == -1 && dataItem.tipo == -1) {
                    // A separator row shows only the day, written by Calendario.FechaEscrita from
                    // the row's fecha. No time, bubble or content block is shown for it.
                    convertView.findViewById(R.id.layout_fecha).setVisibility(View.VISIBLE);
                    TextView fecha_txt = (TextView) convertView.findViewById(R.id.fecha);
                    fecha_txt.setText (Calendario.FechaEscrita (fecha, 0) );
                    fecha_txt.setTypeface (Fuentes.nba_font);
                }
                else {
                    // Normal messages show only the time from HoraMinuto. The full day is left to
                    // the separator rows placed in the list.
                    String hora = Calendario.HoraMinuto (fecha);

                    //Usuario propio
                    if (dataItem.id_usuario == UsuarioGeneral.idUsuario) {
                        // Matching UsuarioGeneral.idUsuario selects the propio bubble. Every other
                        // sender, including id_usuario 0 from JSON without that key, goes to the
                        // usuario bubble in the else branch.
                        convertView.findViewById(R.id.propio).setVisibility(View.VISIBLE);
                        TextView fecha_txt = (TextView) convertView.findViewById(R.id.fecha_propio);
                        TextView mensaje_txt = (TextView) convertView.findViewById(R.id.mensaje_propio);
                        CargarInterfaz_Mensaje (hora, mensaje, fecha_txt, mensaje_txt);

                        if (dataItem.tipo > 0) {
                            LinearLayout layout_contenido = (LinearLayout) convertView.findViewById(R.id.layout_contenido);
                            // Shared content from the user's own messages is aligned right,
                            // matching the side of the propio bubble.
                            layout_contenido.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                            {
                                LinearLayout layout_contenido_abrir = (LinearLayout) convertView.findViewById(R.id.layout_contenido_abrir);
                                TextView     texto_contenido        = (TextView)     convertView.findViewById(R.id.texto_contenido);
                                // CargarInterfaz_Contenido makes layout_contenido visible and
                                // wires the click that opens the item, so this block appears only
                                // for tipo above 0.
                                CargarInterfaz_Contenido(activity, layout_contenido, layout_contenido_abrir, texto_contenido, dataItem);
                }
                        }
                    }
                    //Otro Usuario
                    else {
                        // Messages from anyone else use the usuario bubble. This adapter shows no
                        // nick or photo, unlike the group adapter.
                        convertView.findViewById(R.id.usuario).setVisibility(View.VISIBLE);
                        TextView fecha_txt = (TextView) convertView.findViewById(R.id.fecha_usuario);
                        TextView mensaje_txt    = (TextView) convertView.findViewById(R.id.mensaje_usuario);
                        CargarInterfaz_Mensaje (hora, mensaje, fecha_txt, mensaje_txt);

                        if (dataItem.tipo > 0) {
                            LinearLayout layout_contenido = (LinearLayout) convertView.findViewById(R.id.layout_contenido);
                            // Content from the other person is aligned left, matching that bubble.
                            layout_contenido.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        {
                            LinearLayout layout_contenido_abrir = (LinearLayout) convertView.findViewById(R.id.layout_contenido_abrir);
                            TextView     texto_contenido        = (TextView)     convertView.findViewById(R.id.texto_contenido);
                            CargarInterfaz_Contenido(activity, layout_contenido, layout_contenido_abrir, texto_contenido, dataItem);
                        }
                        }
                    }

                }

            }
            catch (Exception e)
            {  e.printStackTrace();   }

            //Devolver
            return convertView;
        }

    }

    //Interfaz del mensaje del grupo
    public static class  Adapter_MensajeGrupo extends BaseAdapter {
        //Datos
        protected    ArrayList<Mensaje> mensajes                 = new ArrayList<>();
        /**
         * Holds the group members used to find each sender's nick and photo. It starts as an empty
         * group until the constructor replaces it with the given one.
         */
        private      Social.GrupoAmigos grupoAmigos              = new Social.GrupoAmigos();
        protected    Activity activity;
        private      LayoutInflater inflater;

        //Constructor
        public Adapter_MensajeGrupo(Activity activity, ArrayList<Mensaje> dataItems, Social.GrupoAmigos grupoAmigos) {
            this.activity = activity;
            mensajes.clear();
            mensajes.addAll(dataItems);
            inflater      = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The group passed in is kept as given. Senders missing from it get no nick or photo,
            // but their messages still show.
            this.grupoAmigos = grupoAmigos;
        }

        /**
         * Same fallbacks as the user adapter: 0 rows on error, and a default Mensaje for a
         * position outside the list.
         */
        @Override public int getCount()               {    try    {    return mensajes.size();    }    catch (Exception e)    {  e.printStackTrace();    }    return 0;   }
        @Override public long getItemId(int position) {    return position;                                                      }
        @Override public Object getItem(int position) {   try     {   return mensajes.get (position);   }   catch (Exception e)   {   e.printStackTrace(); }   return new Mensaje();  }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Activity activity = this.activity;

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Same row flow as Adapter_MensajeUsuario, but with the group layout, which adds the
            // sender's nick and photo to other members' bubbles.
            convertView             = inflater.inflate(R.layout.comunidad_chat_item_grupo, null);

            try {
                Mensaje dataItem   = mensajes.get(position);
                String   mensaje   = dataItem.mensaje;
                Date     fecha     = dataItem.fecha;

                convertView.findViewById(R.id.layout_fecha).setVisibility(View.GONE);
                convertView.findViewById(R.id.usuario).setVisibility(View.GONE);
                convertView.findViewById(R.id.propio).setVisibility(View.GONE);
                convertView.findViewById(R.id.layout_contenido).setVisibility(View.GONE);

                //Caso especial... es cuando un mensaje tiene el id -1... En ese caso...se trata de un separador y no de un mensaje...
                if (dataItem.id_mensaje == -1 && dataItem.tipo == -1) {
                    convertView.findViewById(R.id.layout_fecha).setVisibility(View.VISIBLE);
                    TextView fecha_txt = (TextView) convertView.findViewById(R.id.fecha);
                    fecha_txt.setText (Calendario.FechaEscrita (fecha, 0) );
                    fecha_txt.setTypeface (Fuentes.nba_font);
                }
                else {
                    String hora = Calendario.HoraMinuto (fecha);

                    //Usuario propio
                    if (dataItem.id_usuario == UsuarioGeneral.idUsuario) {
                        convertView.findViewById(R.id.propio).setVisibility(View.VISIBLE);
                        TextView fecha_txt = (TextView) convertView.findViewById(R.id.fecha_propio);
                        TextView mensaje_txt = (TextView) convertView.findViewById(R.id.mensaje_propio);
                        CargarInterfaz_Mensaje (hora, mensaje, fecha_txt, mensaje_txt);

                        if (dataItem.tipo > 0) {
                            LinearLayout layout_contenido = (LinearLayout) convertView.findViewById(R.id.layout_contenido);
                            layout_contenido.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                            {
                                LinearLayout layout_contenido_abrir = (LinearLayout) convertView.findViewById(R.id.layout_contenido_abrir);
                                TextView     texto_contenido        = (TextView)     convertView.findViewById(R.id.texto_contenido);
                                CargarInterfaz_Contenido(activity, layout_contenido, layout_contenido_abrir, texto_contenido, dataItem);
                            }
                        }
                    }
                    //Otro Usuario
                    else {
                        convertView.findViewById(R.id.usuario).setVisibility(View.VISIBLE);

                        TextView fecha_txt = (TextView) convertView.findViewById(R.id.fecha_usuario);
                        TextView mensaje_txt    = (TextView) convertView.findViewById(R.id.mensaje_usuario);
                        CargarInterfaz_Mensaje (hora, mensaje, fecha_txt, mensaje_txt);

                        //Buscamos al usuario que manda el mensaje y le escribimos el nick y la imagen
                        try {
                            //Conseguir
                            Social.Usuario miembro = grupoAmigos.usuario(dataItem.id_usuario);
                            // The nick and photo lookup has its own try. If usuario() throws or
                            // returns null for a sender no longer in the group, the row keeps its
                            // text and time, lacks nick and photo, and the content block below is
                            // still built.
                            TextView nick_miembro = (TextView) convertView.findViewById(R.id.nick_usuario);
                            nick_miembro.setText(miembro.nick);
                            nick_miembro.setTypeface(Fuentes.coffee);

                            // _Aux_Imagenes.CargarFotoUsuario puts the member's photo into the
                            // round image view of this row.
                            _Aux_Imagenes.CargarFotoUsuario (activity, miembro, (CircleImageView) convertView.findViewById (R.id.imagen_usuario));

                        }catch (Exception e){e.printStackTrace();}

                        if (dataItem.tipo > 0) {
                            LinearLayout layout_contenido = (LinearLayout) convertView.findViewById(R.id.layout_contenido);
                            // Content from other members is aligned left, beside their bubble.
                            layout_contenido.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                            {
                                LinearLayout layout_contenido_abrir = (LinearLayout) convertView.findViewById(R.id.layout_contenido_abrir);
                                TextView     texto_contenido        = (TextView)     convertView.findViewById(R.id.texto_contenido);
                                CargarInterfaz_Contenido(activity, layout_contenido, layout_contenido_abrir, texto_contenido, dataItem);
                            }
                        }
                    }

                }

            }
            catch (Exception e)
            {  e.printStackTrace();   }

            //Devolver
            return convertView;
        }

    }

    //Fragmento para Compartir mensajes
    public static class EnviarContenidoChat_DialogFragment extends DialogFragment  {
        /**
         * activity, tipo and id_tipo are stored in static fields instead of the Bundle. Only one
         * share request exists at a time, a later newInstance overwrites an earlier one, and
         * onViewCreated and the send handlers read these fields. id_receptor is cleared so a
         * receiver picked in an earlier dialog is not reused.
         */
        public static EnviarContenidoChat_DialogFragment newInstance(Activity activity, int tipo, int id_tipo) {
            EnviarContenidoChat_DialogFragment dialogFragment = new EnviarContenidoChat_DialogFragment();
            Bundle args = new Bundle();
            args.putString("title", "");
            // The Bundle carries only the title. All other state goes through the static fields
            // below.
            dialogFragment.setArguments(args);
            Comunidad_Chat.EnviarContenidoChat_DialogFragment.activity = activity;
                        Comunidad_Chat.EnviarContenidoChat_DialogFragment.tipo     = tipo;
            Comunidad_Chat.EnviarContenidoChat_DialogFragment.id_tipo  = id_tipo;

            //Se resetea
            id_receptor = 0;
            //
            return dialogFragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,   Bundle savedInstanceState) {
            // The dialog's whole layout comes from comunidad_chat_compartir_contenido: the title,
            // the user or group radio buttons, the nick field, the message box, the send button
            // and the friends or groups button.
            return inflater.inflate (R.layout.comunidad_chat_compartir_contenido, container);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // The fallback text applies only when the "title" key is missing. newInstance always
            // sets that key.
            String title = getArguments().getString("title", "Enter Name");
            getDialog().setTitle(title);

            //Titulo
            try {
                TextView titulo = (TextView) view.findViewById (R.id.menu_titulo);
                titulo.setTypeface (Fuentes.hardcore_poster);
                // The heading text comes from TipoContenidoCompartir with the static tipo, so
                // newInstance must run before the dialog is shown.
                titulo.setText (Comunidad_Chat.TipoContenidoCompartir (tipo));
            }catch (Exception e) {e.printStackTrace();}

            //Elegir entre usuario y grupo
            try {
                // The radio group picks the kind of receiver. Every change rebuilds the lower part
                // of the dialog for users or for groups.
                RadioGroup  radioGroup      = (RadioGroup)  view.findViewById (R.id.opciones_receptor);
                RadioButton radio_usuario   = (RadioButton) view.findViewById (R.id.radio_usuario);
                radio_usuario.setTypeface (Fuentes.nba_font);
                            
                RadioButton radio_grupo      = (RadioButton) view.findViewById (R.id.radio_grupo);
                radio_grupo.setTypeface (Fuentes.nba_font);
                
                //EVENTOS
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch(checkedId) {
                            // Each switch runs the full loader again. It resets id_receptor,
                            // disables sending, shows a spinner and attaches a new adapter and new
                            // handlers for the chosen kind.
                            case R.id.radio_grupo:   CargarInterfaz_Grupo (view);   break;
                            case R.id.radio_usuario: CargarInterfaz_Usuario (view); break;
                        }
                    }
                });
            
                //Primero 
                radio_usuario.setChecked(true);
                CargarInterfaz_Usuario (view);
            }catch (Exception e) {e.printStackTrace();}
            
        }

        //Datos
        static int               id_receptor; //0 es ninguno
        /**
         * Set by newInstance. It serves as the context for every spinner, toast and started screen
         * in the share flow and must still be alive when the background loads finish.
         */
        public  static Activity  activity   ;
        /**
         * Sent as the tipo of the new message together with id_tipo. Here it picks the dialog
         * title; on the receiving side the same code picks the label and the screen through
         * Mensaje.tipo.
         */
        public  static int tipo    ;  //1 - Competicion, 2 - Evento, 3 - Batalla
        /**
         * Id of the item being shared. It is sent unchanged with the message and is later read
         * according to tipo.
         */
        public  static int id_tipo ;
    }


    /** Final de la estructura */


    /** FUNCIONES GLOBALES   */
    //Obtener el texto correspondiente al tipo
    public static String  TipoContenidoCompartir (int tipo) {
        //1 Competicion, 2 Evento, 3 Batalla
        if (tipo == 1) return  "Compartir Competicion";
        // Same code table as Mensaje.tipoContenido, worded for sending. Any code outside 1 to 10
        // gives an empty title.
        if (tipo == 2) return  "Compartir Evento";
        if (tipo == 3) return  "Compartir Batalla";
        if (tipo == 4) return  "Compartir Competicion FMS";
        if (tipo == 5) return  "Compartir Edicion FMS";
        if (tipo == 6) return  "Compartir BatallaFMS";
        if (tipo == 7) return  "Compartir los Datos Generales de las FMS";
        if (tipo == 8) return  "Compartir Clasificaciones FMS";
        if (tipo == 9) return  "Compartir el Ranking de Ascenso";
        if (tipo == 10) return "Compartir Jornada FMS";
        return "";
    }

    //Carga los datos de la interfaz de un mensaje
    private static void CargarInterfaz_Mensaje (String fecha, String mensaje, TextView fecha_txt, TextView mensaje_txt) {
        try {
            // Writes each rendered message text to standard output, which Android sends to the
            // system log.
            System.out.println("CargarInterfaz_Mensaje: " + mensaje);

            // Times use the numeros typeface and message text the coffee typeface. Both bubble
            // kinds in both adapters pass through here, so they look the same.
            fecha_txt.setTypeface (Fuentes.numeros);
            mensaje_txt.setTypeface (Fuentes.coffee);

            fecha_txt.setText (fecha);
            mensaje_txt.setText (mensaje);
        }catch (Exception e){e.printStackTrace();}
    }

    private static void CargarInterfaz_Contenido(final Activity activity, LinearLayout layout_contenido, LinearLayout layout_contenido_abrir, TextView texto_contenido, final Mensaje dataItem)
    {
        // Shows the content block with the label from tipoContenido. Exactly one branch in the
        // click listener can match, because tipo does not change.
        try {
            layout_contenido.setVisibility(View.VISIBLE);
            texto_contenido.setTypeface(Fuentes.coffee);
            texto_contenido.setText(dataItem.tipoContenido());

            // tipo and id_tipo are copied into finals so the click listener keeps this message's
            // values and does not need the Mensaje again.
            final int tipo = dataItem.tipo;
            final int id_tipo = dataItem.id_tipo;

            //Click para abrir
            layout_contenido_abrir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each branch opens the item for its tipo code. A tipo with no matching branch
                    // leaves the tap with no effect.
                    try {

                        //Ir a Competicion
                        if (tipo == 1) Competiciones.Abrir_Compeiticon(activity, id_tipo);

                        //Ir a Evento
                        if (tipo == 2) {
                            // For an event (tipo 2) a spinner that cannot be cancelled covers the
                            // screen while the edition is loaded on a background thread.
                            final ProgressDialog progressDialog = new ProgressDialog(activity);
                            progressDialog.setMessage("Cargando");
                            progressDialog.setTitle("...");
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialog.show();
                            progressDialog.setCancelable(false);

                            //Cargar en segundo plano
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    final Edicion edicion;
                                    try {
                                        //Cargar Evento
                                        DataAccess.Cargar_CompeticionEdicion(id_tipo, 0);
                                        // The edition data is loaded first through DataAccess and
                                        // then looked up by the same id_tipo through
                                        // FuncionesAuxiliares. Both calls block, which is why they
                                        // run off the UI thread.
                                        edicion = FuncionesAuxiliares.conseguir_ediciones (id_tipo);

                                        // The spinner is dismissed before switching to the UI
                                        // thread. If the load or the lookup throws, the catch
                                        // below only prints the error and no screen opens.
                                        progressDialog.dismiss();
                                        activity.runOnUiThread(
                                                new Runnable() {
                                                    public void run() {
                                                        try {
                                                            // The edition is passed to the next screen through
                                                            // the static Competicion_Activity_Edicion.edicion,
                                                            // set just before startActivity instead of in the
                                                            // Intent.
                                                            Competicion_Activity_Edicion.edicion = edicion;

                                                            activity.startActivity(new Intent(activity, Competicion_Activity_Edicion.class));
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                        );
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }

                        //Ir a Batalla
                        if (tipo == 3) {

                            //Barra de Progreso
                            final ProgressDialog progressDialog = new ProgressDialog(activity);
                            // For a battle (tipo 3) the same spinner and background-thread pattern
                            // is used as for an event, with a battle load instead.
                            progressDialog.setMessage("Cargando");
                            progressDialog.setTitle("...");
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialog.show();
                            progressDialog.setCancelable(false);

                            //Cargar en segundo plano
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    final Batalla batalla;
                                    try {
                                        //Cargar Batalla
                                        DataAccess.Cargar_CompeticionEdicionBatalla (id_tipo);
                                        // The battle is loaded by id through DataAccess and then
                                        // read back through conseguir_batallas with false as the
                                        // second argument.
                                        batalla = FuncionesAuxiliares.conseguir_batallas (id_tipo, false);

                                        // Logs the battle id and the id of its edition before the
                                        // spinner is dismissed.
                                        System.out.println("ABRIR_BATALLA_CHAT: id=" + batalla.idBatalla + " edicion=" + batalla.edicion.idEdicion);

                                        progressDialog.dismiss();
                                        activity.runOnUiThread(
                                                new Runnable() {
                                                    public void run() {
                                                        try {
                                                            //Ir a la Batalla
                                                            Batalla_Dentro_Activity.batallaConjunta = new BatallasConjuntas(batalla);
                                                            activity.startActivity(new Intent(activity, Batalla_Dentro_Activity.class));
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                        );
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }

                        //Ir a Edicion FMS
                        if (tipo == 5) {
                            // An FMS edition (tipo 5) is looked up directly on the UI thread,
                            // without the DataAccess load step or spinner used for tipos 2 and 3.
                            // It is then opened through Competiciones_Ediciones.AbrirEdicion.
                            Edicion_FMS fms = FuncionesAuxiliares.conseguir_ediciones_fms(id_tipo);
                            Competiciones_Ediciones.AbrirEdicion (new EdicionesConjuntas(fms), activity);
                        }

                        //Ir a Batalla FMS
                        if (tipo == 6) {
                            // An FMS battle (tipo 6) uses the same BatallasConjuntas handover as
                            // tipo 3, but is looked up synchronously with no load step.
                            Batalla_FMS batalla_fms = FuncionesAuxiliares.conseguir_batallas_fms(id_tipo);
                            Batalla_Dentro_Activity.batallaConjunta = new BatallasConjuntas (batalla_fms);
                            activity.startActivity (new Intent(activity, Batalla_Dentro_Activity.class));
                        }

                        //Ir a Datos Generales FMS
                        if (tipo == 7) activity.startActivity (new Intent(activity, FMS_Datos_Generales_Activity.class));

                        //Ir a Clasificaciones
                        if (tipo == 8) activity.startActivity (new Intent(activity, FMS_Clasificaciones_Activity.class));

                        //Ir a Ranking Ascenso
                        if (tipo == 9) FMS_Ranking.Abrir_RankingFMS (activity, id_tipo);

                        //Ir a Jornada
                        if (tipo == 10) {
                            // A jornada (tipo 10) is wrapped in EdicionesConjuntas and opened with
                            // the same method as an FMS edition.
                            Jornada jornada = FuncionesAuxiliares.conseguir_jornadas(id_tipo);
                            Competiciones_Ediciones.AbrirEdicion(new EdicionesConjuntas(jornada), activity);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Editing the nick drops the receiver picked before; picking a suggestion sets the text first,
     * then the item click sets the receiver again.
     */
    private static void OlvidarReceptorAlEditar(AutoCompleteTextView campo) {
        campo.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            // Every call adds one more watcher. CargarInterfaz_Usuario and CargarInterfaz_Grupo
            // both call this on the same field, so switching modes stacks watchers that all do
            // this same reset to 0.
            public void afterTextChanged(Editable s) { EnviarContenidoChat_DialogFragment.id_receptor = 0; }
        });
    }

    //Carga la informacion del Fragmento cuando se elija usuario
    private static void CargarInterfaz_Usuario (final View view)
    {
        try
        {
        //Variables locales
        final Activity activity = EnviarContenidoChat_DialogFragment.activity;
        // The send button and the text box stay disabled until the friend list is loaded and the
        // send handler is attached. A tap before then cannot send with no adapter or no handler.
        final ImageButton       enviar = (ImageButton)           view.findViewById (R.id.enviar);
        enviar.setEnabled(false);

        final EditText          input_text = (EditText)           view.findViewById(R.id.input_text);
                                input_text.setEnabled(false);
                                input_text.setTypeface(Fuentes.coffee);

        final AutoCompleteTextView usuarios_AutoCompleteTextView = (AutoCompleteTextView) view.findViewById(R.id.usuarios_AutoCompleteTextView);
                                   usuarios_AutoCompleteTextView.setTypeface(Fuentes.nba_font);
                                   usuarios_AutoCompleteTextView.setHint("Nick del usuario...");
                                               // Clearing the receiver when entering user mode
                                               // keeps a group id picked earlier from being sent as
                                               // a user id.
                                               EnviarContenidoChat_DialogFragment.id_receptor = 0;
        OlvidarReceptorAlEditar(usuarios_AutoCompleteTextView);

        //Barra de Progreso
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        // This spinner covers the dialog while the friend list loads and is dismissed on the UI
        // thread once the adapter is in place.
        progressDialog.setMessage("...");
        progressDialog.setTitle("Cargando");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        progressDialog.setCancelable(false);

        //Generar en Segundo Plano la lista de Nombre de usuarios
        new Thread (new Runnable() {
            @Override
            public void run() {
                // The friend list is fetched through Social.ListaDeAmigos only when Social.amigos
                // is empty. An already filled list is reused as it is.
                try {

                    //Conseguir los usuarios amigos
                    if (Social.amigos.isEmpty()) Social.ListaDeAmigos ();

                    //Final
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                //Crear Nueva lista con todos los amigos
                                final ArrayAdapter_Usuario arrayAdapter_usuario;
                                // Social.amigos is copied into a local list, so the adapter and
                                // the item-click lookup work on the same snapshot even if the
                                // shared list changes later.
                                final ArrayList<Social.Usuario> amigos = new ArrayList<>();
                                for (Social.Usuario u : Social.amigos) amigos.add(u);

                                arrayAdapter_usuario = new ArrayAdapter_Usuario (activity, amigos);
                                usuarios_AutoCompleteTextView.setAdapter(arrayAdapter_usuario);
                                usuarios_AutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        try {
                                            // The receiver is the idUsuario at the clicked
                                            // position of the snapshot list. Any failure there
                                            // resets the receiver to 0, so sending is refused
                                            // until a valid pick.
                                            EnviarContenidoChat_DialogFragment.id_receptor = amigos.get (i).idUsuario;
                                        }catch (Exception e) {e.printStackTrace(); EnviarContenidoChat_DialogFragment.id_receptor = 0;}
                                    }
                                });

                                //Final //Trabajo terminado
                                progressDialog.dismiss();
                                // The controls are enabled only now, after the adapter and the
                                // click handler exist.
                                enviar.setEnabled(true);
                                input_text.setEnabled(true);
                                enviar.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            // The text is read at tap time. Only a length of 0 is
                                            // refused, so text made only of spaces passes this
                                            // check.
                                            String mensaje = input_text.getText().toString();

                                            //Mensaje Vacio
                                            if (mensaje.length() == 0) {
                                                // An empty message is refused before any thread or
                                                // spinner is started.
                                                Toast.makeText(activity,
                                                "EL TEXTO DEL MENSAJE NO PUEDE ESTAR VACIO",
                                                        Toast.LENGTH_SHORT).show();
                                                return;
                                            }

                                            //Sin Destinatario
                                            final int idUsuario = EnviarContenidoChat_DialogFragment.id_receptor;
                                            // 0 means no friend was picked from the suggestions,
                                            // or the nick was edited after picking, because the
                                            // watcher then clears the receiver.
                                            if (idUsuario == 0) {
                                                Toast.makeText(activity,
                                                "DEBES DE ELEGIR UN USUARIO PARA MANDARLE EL MENSAJE",
                                                        Toast.LENGTH_SHORT).show();
                                                    return;
                                            }

                                            //Barra de Progreso
                                            final ProgressDialog progressDialog = new ProgressDialog(activity);
                                            // A second spinner covers the dialog while the filter
                                            // check and the network send run on a new thread.
                                            progressDialog.setMessage("...");
                                            progressDialog.setTitle("Cargando");
                                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                            progressDialog.show();
                                            progressDialog.setCancelable(false);

                                            //Mandar el mensaje
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The word filter and the send both block, so they
                                                    // run here. Every change to the UI is posted back
                                                    // through runOnUiThread.
                                                    try {

                                                        //Comprobar que NO HAYA PALABRAS INAPROPIADAS
                                                        if (FiltroPalabrasAdecuadas.ComprobarEntradaCorrecta(mensaje) == true) {
                                                            //Enviar
                                                            final boolean enviado = Comunidad_Chat.Enviar_Mensaje_Usuario(idUsuario, mensaje,
                                                                    EnviarContenidoChat_DialogFragment.tipo,
                                                                    EnviarContenidoChat_DialogFragment.id_tipo);

                                                            //Final
                                                            activity.runOnUiThread (
                                                                new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        try {
                                                                            // The spinner closes in both outcomes. On failure an
                                                                            // error toast appears and the share dialog stays
                                                                            // open with its text, so the user can retry.
                                                                            progressDialog.dismiss();
                                                                            if (!enviado) {
                                                                                Toast.makeText(activity, "ERROR!", Toast.LENGTH_SHORT).show();
                                                                                return;
                                                                            }
                                                                            // On success the share dialog is closed through the
                                                                            // static EnviarContenidoChat_DialogFragment_2, which
                                                                            // must refer to the dialog now shown, and the chat
                                                                            // with the receiver is opened.
                                                                            EnviarContenidoChat_DialogFragment_2.dismiss();
                                                                            Comunidad_Social_Usuario_Activity.Abrir_ChatUsuario(idUsuario, activity);
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                } );
                                                        }
                                                        //Corregir el texto
                                                        else {
                                                            // Text rejected by FiltroPalabrasAdecuadas is not
                                                            // sent. The spinner closes and the dialog stays open
                                                            // so the text can be corrected.
                                                            activity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    try {
                                                                        progressDialog.dismiss();
                                                                        Toast.makeText(activity,
                                                                                "LENGUAJE INAPROPIADO. Revisa el texto antes de enviarlo!",
                                                                                Toast.LENGTH_SHORT).show();
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            });
                                                        }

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
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        //Boton de amigos
        Button amigos_button = (Button) view.findViewById (R.id.amigos_button);
            // This button leaves the share flow: it opens the social screen and closes the share
            // dialog.
            amigos_button.setText("AMIGOS");
            amigos_button.setTypeface(Fuentes.hardcore_poster);
            amigos_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, Comunidad_Social_Activity.class));
                    EnviarContenidoChat_DialogFragment_2.dismiss();
                }
            });

        }catch (Exception e) {e.printStackTrace();}
    }
    //Carga la informacion del Fragmento cuando se elija grupo
    private static void CargarInterfaz_Grupo (final View view)
    {
        try
        {
        //Variables locales
        final Activity activity = Comunidad_Chat.EnviarContenidoChat_DialogFragment.activity;
        // Group mode mirrors user mode. It uses Social.gruposAmigos, idGrupo, Enviar_Mensaje_Grupo
        // and Abrir_ChatGrupo, and keeps send disabled until the groups are loaded.
        final ImageButton       enviar = (ImageButton)           view.findViewById (R.id.enviar);
        enviar.setEnabled(false);

        final EditText          input_text = (EditText)           view.findViewById(R.id.input_text);
                                input_text.setEnabled(false);
                                input_text.setTypeface(Fuentes.coffee);

        final AutoCompleteTextView usuarios_AutoCompleteTextView = (AutoCompleteTextView) view.findViewById(R.id.usuarios_AutoCompleteTextView);
                                   usuarios_AutoCompleteTextView.setTypeface(Fuentes.nba_font);
                                   usuarios_AutoCompleteTextView.setHint("Nick del grupo...");
                                               // Clearing the receiver here keeps a user id picked
                                               // in user mode from being sent as a group id.
                                               EnviarContenidoChat_DialogFragment.id_receptor = 0;
        OlvidarReceptorAlEditar(usuarios_AutoCompleteTextView);

        //Barra de Progreso
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("...");
        progressDialog.setTitle("Cargando");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        progressDialog.setCancelable(false);

        //Generar en Segundo Plano la lista de grupos
        new Thread (new Runnable() {
            @Override
            public void run() {
                // The groups are fetched through Social.GrupoAmigos only when Social.gruposAmigos
                // is empty. Otherwise the cached list is used.
                try {

                    //Conseguir los grupos amigos
                    if (Social.gruposAmigos.isEmpty()) Social.GrupoAmigos ();

                    //Final
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                //Crear Nueva lista con todos los grupos
                                final ArrayAdapter_Grupo arrayAdapter_grupo;
                                final ArrayList<Social.GrupoAmigos> grupos = new ArrayList<>();
                                // A snapshot copy of the groups is made, so the adapter and the
                                // click lookup index the same list.
                                for (Social.GrupoAmigos g : Social.gruposAmigos) grupos.add (g);
                                arrayAdapter_grupo = new ArrayAdapter_Grupo (activity,  grupos);
                                usuarios_AutoCompleteTextView.setAdapter(arrayAdapter_grupo);
                                usuarios_AutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        try {
                                            // The receiver is the idGrupo at the clicked position.
                                            // An exception resets it to 0.
                                            EnviarContenidoChat_DialogFragment.id_receptor = grupos.get (i).idGrupo;
                                        }catch (Exception e) {e.printStackTrace(); EnviarContenidoChat_DialogFragment.id_receptor = 0;}
                                    }
                                });

                                //Final //Trabajo terminado
                                progressDialog.dismiss();
                                enviar.setEnabled(true);
                                input_text.setEnabled(true);
                                enviar.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            String mensaje = input_text.getText().toString();

                                            //Mensaje Vacio
                                            if (mensaje.length() == 0) {
                                                Toast.makeText(activity,
                                                "EL TEXTO DEL MENSAJE NO PUEDE ESTAR VACIO",
                                                        Toast.LENGTH_SHORT).show();
                                                return;
                                            }

                                            //Sin Destinatario
                                            final int idGrupo = EnviarContenidoChat_DialogFragment.id_receptor;
                                            // 0 means no group was picked from the suggestions, or
                                            // the name was edited after picking.
                                            if (idGrupo == 0) {
                                                Toast.makeText(activity,
                                                "DEBES DE ELEGIR UN GRUPO PARA MANDAR EL MENSAJE",
                                                        Toast.LENGTH_SHORT).show();
                                                    return;
                                            }

                                            //Barra de Progreso
                                            final ProgressDialog progressDialog = new ProgressDialog(activity);
                                            progressDialog.setMessage("...");
                                            progressDialog.setTitle("Cargando");
                                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                            progressDialog.show();
                                            progressDialog.setCancelable(false);

                                            //Mandar el mensaje
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {

                                                        //Comprobar que NO HAYA PALABRAS INAPROPIADAS
                                                        if (FiltroPalabrasAdecuadas.ComprobarEntradaCorrecta(mensaje) == true) {
                                                            //Enviar
                                                            final boolean enviado = Comunidad_Chat.Enviar_Mensaje_Grupo (idGrupo, mensaje,
                                                                    EnviarContenidoChat_DialogFragment.tipo,
                                                                    EnviarContenidoChat_DialogFragment.id_tipo);

                                                            //Final
                                                            activity.runOnUiThread (
                                                                new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        try {
                                                                            // The outcome is handled as in user mode: an error
                                                                            // toast keeps the dialog open, and success closes it
                                                                            // and opens the group chat.
                                                                            progressDialog.dismiss();
                                                                            if (!enviado) {
                                                                                Toast.makeText(activity, "ERROR!", Toast.LENGTH_SHORT).show();
                                                                                return;
                                                                            }
                                                                            EnviarContenidoChat_DialogFragment_2.dismiss();
                                                                            Comunidad_Social_Grupo_Activity.Abrir_ChatGrupo(idGrupo, activity);
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                } );
                                                        }
                                                        //Corregir el texto
                                                        else {
                                                            activity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    try {
                                                                        progressDialog.dismiss();
                                                                        Toast.makeText(activity,
                                                                                "LENGUAJE INAPROPIADO. Revisa el texto antes de enviarlo!",
                                                                                Toast.LENGTH_SHORT).show();
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            });
                                                        }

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
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        //Boton de grupos
        Button amigos_button = (Button) view.findViewById (R.id.amigos_button);
                amigos_button.setText("GRUPOS");
                amigos_button.setTypeface(Fuentes.hardcore_poster);
                amigos_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The abrir_grupo_votaciones flag is set before the social screen
                            // starts, so it is already in place when that screen opens.
                            Comunidad_Social_Activity.abrir_grupo_votaciones = true;
                            activity.startActivity(new Intent(activity, Comunidad_Social_Activity.class));
                            EnviarContenidoChat_DialogFragment_2.dismiss();
                        }catch (Exception e){e.printStackTrace();}
                    }
                });

        }catch (Exception e) {e.printStackTrace();}
    }

    //Mostrar una explicacion diciendo que se pueden compartir cosas con los usuarios
    public static boolean mostrado = false;
    /**
     * The hint is shown at most once for each stored state. The flag is reloaded from the file on
     * every call, so the value in memory does not decide on its own.
     */
    public static void Comprobar_MostrarMensajeEjemplo(Activity activity) {
        //Cargar
        try {
            // Comprobar_Cargar replaces mostrado with what the file says, or with false when the
            // file cannot be read.
            Comprobar_Cargar(activity);
            if (mostrado == false) {
                // The flag is set and written before the dialog is shown. Closing the dialog in
                // any way counts as seen, not only the "No volver a mostrar" button.
                mostrado = true;

                //Mostrar
                Comprobar_Escribir (activity);
                (new AlertDialog.Builder(activity))
                        .setTitle("ENVIAR MENSAJES: Explicacion")
                        .setMessage("Haciendo click en el boton de ARRIBA A LA DERECHA EN EL MENU SUPERIOR" +
                                ", puedes compartir este contenido con tus amigos.\n" +
                                "Toda pagina dentro de la APP que tenga eso, se podrá compartir tanto " +
                                "con tus AMIGOS como con tus GRUPOS DE AMIGOS.")
                        .setNegativeButton ("No volver a mostrar", null).show();
            }
        }
        catch (Exception e){e.printStackTrace(); }
    }
    /**
     * Reads the first line of the private file. mostrado becomes true exactly when that line
     * contains the character 0. A missing file, an empty file (where readLine returns null) or any
     * read error makes it false, and the hint is then shown.
     */
    public static void Comprobar_Cargar( Activity activity){ try { InputStream fIn = activity.openFileInput (nombre_archivo); if (fIn != null) { InputStreamReader isr = new InputStreamReader (fIn); BufferedReader buffreader = new BufferedReader (isr);  mostrado =  buffreader.readLine().contains("0"); fIn.close(); }} catch (Exception e) {mostrado = false;}}
    /**
     * Overwrites the private file with BooleanToString of the current mostrado. A write failure is
     * ignored, so the file stays missing and the next Comprobar_Cargar reads false.
     */
    public static void Comprobar_Escribir(Activity activity)  { try {  FileOutputStream fos = activity.openFileOutput (nombre_archivo, Context.MODE_PRIVATE);  fos.write((FuncionesAuxiliares_TratamientoDatos.BooleanToString (mostrado)).getBytes());  fos.close();} catch (Exception e){} }
    /**
     * Name of the app-private file shared by Comprobar_Cargar and Comprobar_Escribir. Both must
     * use the same name for the hint state to persist.
     */
    static final String  nombre_archivo = "comprobar_mensajes.txt";

    /** TODO OPERACIONES RELACIONADA CON LOS MENSAJES */
    //Enviar mensaje a un usuario
    public static boolean Enviar_Mensaje_Usuario (int id_usuario_objetivo, String mensaje, int tipo, int id_tipo) {
        // Sends a message as a GET query. The sender is the logged-in user and the receiver is
        // id_usuario_objetivo. The reply from LeerLinea is not inspected, so true only means no
        // exception escaped; an encoding or network error gives false.
        try{
            //Se codifica el mensaje para la url (los espacios van con "+")
            mensaje = URLEncoder.encode(mensaje, "UTF-8");
            // Only the message needs encoding, because the ids, tipo and id_tipo are ints. For
            // example "hola amigo" goes into the query as "hola+amigo".
            String url  = Datos.url_server + "todobatallas/__datos/chat/usuarios/EnviarMensaje.php?"+
                         "id_usuario="            + UsuarioGeneral.idUsuario +
                         "&id_usuario_objetivo="  + id_usuario_objetivo +
                         "&mensaje="              + mensaje +
                         "&tipo="                 + tipo +
                         "&id_tipo="              + id_tipo;
            // The full URL, with the encoded message, is written to standard output.
            System.out.println(url);

            //Leer
            FuncionesAuxiliares_TratamientoDatos.LeerLinea(url);
            return true;

        } catch (Exception e){e.printStackTrace();}
        return false;
    }
    //Enviar mensaje a un grupo de Amigos
    public static boolean Enviar_Mensaje_Grupo (int id_grupo, String mensaje, int tipo, int id_tipo) {
        // Same flow as Enviar_Mensaje_Usuario, but the receiver is id_grupo on the group endpoint.
        // true again means only that LeerLinea returned without throwing.
        try{
            //Se codifica el mensaje para la url (los espacios van con "+")
            mensaje = URLEncoder.encode(mensaje, "UTF-8");
            String url  = Datos.url_server + "todobatallas/__datos/chat/grupos/EnviarMensaje.php?"+
                    "id_usuario="        + UsuarioGeneral.idUsuario +
                    "&id_grupo="         + id_grupo +
                    "&mensaje="          + mensaje +
                    "&tipo="             + tipo +
                    "&id_tipo="          + id_tipo;
            System.out.println(url);

            //Leer
            FuncionesAuxiliares_TratamientoDatos.LeerLinea(url);
            return true;
        } catch (Exception e){e.printStackTrace();}
        return false;
    }
    //Conseguir los mensajes de un usuario
    public static ArrayList<Mensaje> Conseguir_Mensajes_Usuario (Social.Usuario amigo)
    {
        //Lista a devovler
        ArrayList<Mensaje> mensajes = new ArrayList<>();

        // Fetches the conversation between the logged-in user and amigo, sending both ids. The
        // reply is parsed as a JSON array with one object per message.
        try{
            String url  = Datos.url_server + "todobatallas/__datos/chat/usuarios/ConseguirMensajes.php?" +
                    "id_usuario1="        + UsuarioGeneral.idUsuario +
                    "&id_usuario2="       + amigo.idUsuario;
            System.out.println(url);
            // A plain HTTPS connection is opened and read without setting a method, so the request
            // is a GET.
            URL obj = new URL (url);
            HttpsURLConnection con =  (HttpsURLConnection) obj.openConnection();
            con.connect ();

            //Leer
            JSONParser parser      = new JSONParser ();
            JSONArray  jsonArray   = (JSONArray) parser.parse (new InputStreamReader (con.getInputStream ()));
            // Each element is cast to JSONObject and built into a Mensaje. Mensaje catches its own
            // field errors, but a failed cast stops the loop, and the messages read so far are
            // returned.
            for(int i = 0; i < jsonArray.size(); i++) {
                JSONObject mensajeobject = (JSONObject)jsonArray.get(i);
                Mensaje mensaje = new Mensaje (mensajeobject);
                mensajes.add(mensaje);
            }

        } catch (Exception e){e.printStackTrace();}
        // Never null. Any failure yields an empty or partial list, which the adapters show as
        // such.
        return mensajes;
    }
    //Conseguir los mensajes de un Grupo
    public static ArrayList<Mensaje> Conseguir_Mensajes_Grupo (Social.GrupoAmigos grupo)
    {
        //Lista a devovler
        ArrayList<Mensaje> mensajes = new ArrayList<>();

        // Fetches a group's messages. Only the group id goes into the query; the logged-in user's
        // id is not sent.
        try{
            String url  = Datos.url_server + "todobatallas/__datos/chat/grupos/ConseguirMensajes.php?"+
                    "id_grupo="          + grupo.idGrupo;
            System.out.println(url);
            URL obj = new URL (url);
            HttpsURLConnection con =  (HttpsURLConnection) obj.openConnection();
            con.connect ();

            //Leer
            JSONParser parser      = new JSONParser ();
            JSONArray  jsonArray   = (JSONArray) parser.parse (new InputStreamReader (con.getInputStream ()));
            for(int i = 0; i < jsonArray.size(); i++) {
                JSONObject mensajeobject = (JSONObject)jsonArray.get(i);
                Mensaje mensaje = new Mensaje (mensajeobject);
                mensajes.add(mensaje);
            }

        } catch (Exception e){e.printStackTrace();}
        // As with the user chat, a failure returns whatever was parsed before it, possibly an
        // empty list.
        return mensajes;
    }

    //Conseguir  los ultimos usuarios que te han mensajeado
    public static ArrayList<Social.Usuario> ConseguirUltimosUsuarios () {
        // Lists the users in the logged-in user's recent chats. Each JSON object is turned into a
        // Social.Usuario by Social.Cargar_Usuario.
        ArrayList<Social.Usuario> usuarios = new ArrayList<>();
        try{
            String url  = Datos.url_server + "todobatallas/__datos/chat/usuarios/ConseguirUltimosUsuarios.php?"+
                    "id_usuario="            + UsuarioGeneral.idUsuario;
            System.out.println(url);
            URL obj = new URL (url);
            HttpsURLConnection con =  (HttpsURLConnection) obj.openConnection();
            con.connect ();

            //Leer
            JSONParser parser      = new JSONParser ();
            JSONArray  jsonArray = (JSONArray) parser.parse (new InputStreamReader (con.getInputStream ()));
            // An exception from the parse or from Social.Cargar_Usuario ends the loop, and the
            // users collected so far are returned.
            for(int i = 0; i < jsonArray.size(); i++)
                usuarios.add(Social.Cargar_Usuario ((JSONObject) jsonArray.get(i)));

        } catch (Exception e){e.printStackTrace();}
        return usuarios;
    }
    //Conseguir los ultimos grupos de amigos a los que se les ha mensajeado
    public static ArrayList<Social.GrupoAmigos> ConseguirUltimosGrupos () {
        // Lists the groups recently messaged by the logged-in user, building each through
        // Social.Cargar_GrupoAmigos. It returns an empty or partial list on failure, never null.
        ArrayList<Social.GrupoAmigos> grupos = new ArrayList<>();
        try{
            String url  = Datos.url_server + "todobatallas/__datos/chat/grupos/ConseguirUltimosGrupos.php?"+
                    "id_usuario="            + UsuarioGeneral.idUsuario;
            System.out.println(url);
            URL obj = new URL (url);
            HttpsURLConnection con =  (HttpsURLConnection) obj.openConnection();
            con.connect ();

            //Leer
            JSONParser parser      = new JSONParser ();
            JSONArray  jsonArray = (JSONArray) parser.parse (new InputStreamReader (con.getInputStream ()));
            for(int i = 0; i < jsonArray.size(); i++)
                grupos.add(Social.Cargar_GrupoAmigos ((JSONObject) jsonArray.get(i)));

        } catch (Exception e){e.printStackTrace();}
        // Returns the groups in the order they appear in the server's array.
        return grupos;
    }
}
