/*
 * Builds a list of country rows that show one time converted into each country's local time, plus
 * an optional header row with share buttons. The constructors pick a mode and an Edicion or
 * Jornada, then the private setup method fills horarios (for display, header first) and
 * solo_horarios (countries only) from two paired tables of country ids and time-zone names.
 * getView draws either the header or a country row from this instance's own hour and minute. The
 * header's buttons turn solo_horarios into grouped text through HorariosString, which reads the
 * static hora and min.
 */
package com.talrorel.rap_trap_free_batallas.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Horarios;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Twitter;
import com.talrorel.rap_trap_free_batallas.bussinessLogic._Aux_Imagenes;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.domain.Jornada;
import com.talrorel.rap_trap_free_batallas.domain.Pais;
import com.talrorel.rap_trap_free_batallas.notificaciones.Notificaciones_Enviar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AdapterHorarios extends BaseAdapter
{
    protected Activity activity;
    /**
     * Country rows only, never the header; HorariosString sorts this list in place, so its order
     * can change once a header button is used, while horarios keeps its build order for display.
     */
    protected ArrayList<Horario> solo_horarios = new ArrayList<>();
    /**
     * Rows the list shows: the optional header first, then the same Horario objects held in
     * solo_horarios.
     */
    protected ArrayList<Horario> horarios = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * 1 means edicion is used when sharing, 2 means jornada; each public constructor sets one of
     * these before setup runs.
     */
    private int modo = 0;
    private Edicion edicion = new Edicion();
    private Jornada jornada = new Jornada();

    public static class Horario
    {
        public Pais pais = new Pais();
        /**
         * Offset passed to Horarios.conseguirHora to shift the base hour; HorariosString also
         * sorts and groups rows by it.
         */
        public int diferencia = 0;
    }

    /**
     * Static, so shared by every instance; HorariosString formats from these, which is why
     * horariosPropios reloads them from this instance's own time before each use.
     */
    static int hora;
    static int min;

    /**
     * This adapter's own time, used for its rows and header buttons.
     */
    private int horaPropia;
    private int minPropia;

    /**
     * Sets the Edicion and mode before the shared setup, so tweets and notifications use the
     * edicion variants.
     */
    public AdapterHorarios(Activity activity, Time tiempo, boolean cabecera, Edicion edicion)
    {
        this.edicion = edicion;
        this.modo = 1;
        AdapterHorarios(activity, tiempo, cabecera);
    }

    public AdapterHorarios(Activity activity, Time tiempo, boolean cabecera, Jornada jornada)
    {
        this.jornada = jornada;
        this.modo = 2;
        AdapterHorarios(activity, tiempo, cabecera);
    }

    /**
     * Setup shared by both constructors; it runs after field initializers and after edicion or
     * jornada is assigned. Writing the static hora and min here replaces whatever another instance
     * stored there, while horaPropia and minPropia keep this instance's copy.
     */
    private void AdapterHorarios(Activity activity, Time tiempo, boolean cabecera)
    {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        hora = tiempo.getHours();
        min = tiempo.getMinutes();
        horaPropia = hora;
        minPropia = min;

        //Construir los horarios
        if (cabecera)
            horarios.add(new Horario());

        // The two tables are paired by index: ids_paises[i] is looked up as the country and
        // ciudades_esp[i] gives its offset. Both hold 21 entries, matching the loop bound, so
        // adding a country means extending both arrays and the bound together.
        int[] ids_paises = {1, 2, 3, 4, 13, 9, 6, 7, 10, 11, 12, 14, 15, 16, 17, 18, 19, 20, 21, 22, 8};
        String[] ciudades_esp = {"Europe/Madrid",
                "America/Buenos_Aires",
                "America/Santiago",
                "Mexico/General",
                "America/Lima",
                "America/Bogota",
                "America/Caracas",
                "America/Guayaquil",
                "America/La_Paz",
                "America/Havana",
                "America/Santo_Domingo",
                "America/Panama",
                "America/Costa_Rica",
                "America/Montevideo",
                "America/Guatemala",
                "America/Asuncion",
                "America/Puerto_Rico",
                "America/New_York",
                "America/Tegucigalpa",
                "America/El_Salvador",
                "Europe/Lisbon"};
        solo_horarios.clear();
        for (int i = 0; i < 21; i++)
        {
            Horario horario = new Horario();
            horario.pais = FuncionesAuxiliares.conseguir_paises(ids_paises[i]);
            // The offset is computed once here, at construction, not each time a row is drawn.
            horario.diferencia = Horarios.diferenciaHorario(ciudades_esp[i]);
            horarios.add(horario);
            solo_horarios.add(horario);
        }
     }

  @Override
  public int getCount()
  {
    return horarios.size();
  }

  @Override
  public Object getItem(int position)
  {
      return horarios.get(position);
  }

  @Override
  public long getItemId(int position)
  {
      return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

      //Conseguir el horario
      Horario horario = horarios.get(position);

      LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // A fresh view is inflated on every call and convertView is not reused; it is replaced below
      // when the row is the header.
      View vi = inflater.inflate(R.layout.item_horario, null);

    try{

        // The header row is recognised by a pais whose idPais is 0; every other row falls through
        // to the time layout.
        if (horario.pais.idPais == 0) {
            vi = inflater.inflate(R.layout.item_cuadaro_texto1, null);

            ((TextView) vi.findViewById(R.id.texto)).setText("HORARIOS");
            ((TextView) vi.findViewById(R.id.texto)).setTypeface(Fuentes.coffee);

            try
            {
                // When sharing is off the button is hidden rather than left without a listener.
                if (Twitter.HabilitarTwitter())
                {
                    vi.findViewById(R.id.twitter).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // Tweets put a newline between time groups; modo picks whether the
                            // text is built for the edicion or the jornada.
                            if (modo == 1)
                            {
                                Twitter.PublicarTweet(Twitter.HorariosEdicion(edicion, horariosPropios("\n")), activity);
                            }
                            if (modo == 2)
                            {
                                Twitter.PublicarTweet(Twitter.HorariosJornada(jornada, horariosPropios("\n")), activity);
                            }
                        }
                    });
                }
                else
                {
                    vi.findViewById(R.id.twitter).setVisibility(View.GONE);
                }

                //icono_notificacion
                if (UsuarioGeneral.idUsuario == 1 && UsuarioGeneral.logeado)
                {
                    // The notification icon is shown only when the logged-in user has idUsuario 1;
                    // otherwise it is hidden.
                    vi.findViewById(R.id.icono_notificacion1).setVisibility(View.VISIBLE);

                    vi.findViewById(R.id.icono_notificacion1).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            if (modo == 1)
                            {
                                // Notifications get "~" between time groups instead of newlines.
                                Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_HorariosEvento(edicion, horariosPropios("~")), activity);
                            }
                            if (modo == 2)
                            {
                                Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_HorariosJornada(jornada, horariosPropios("~")), activity);
                            }
                        }
                    });
                }
                else
                {
                    vi.findViewById(R.id.icono_notificacion1).setVisibility(View.GONE);
                }
            }
            catch (Exception ex)
            {
                // A failure while wiring the buttons still returns the header view with its title
                // set.
                ex.printStackTrace();
            }

            return vi;
        }

        TextView txtHora = (TextView) vi.findViewById(R.id.hora);
        TextView txtPais = (TextView) vi.findViewById(R.id.nombre);
        CircleImageView image = (CircleImageView) vi.findViewById(R.id.pais);

        try{
            // Minutes are zero-padded to two digits, e.g. minPropia 5 becomes "05" and is shown
            // after the converted hour.
            String cadenaMinutos = minPropia + "";
            if (cadenaMinutos.length() == 1)
                cadenaMinutos = "0" + cadenaMinutos;
            txtHora.setText(Horarios.conseguirHora(horaPropia, horario.diferencia) + ":" + cadenaMinutos);
            txtPais.setText(horario.pais.nombre);
            _Aux_Imagenes.CargarFotoPais(activity, horario.pais, image);

        }catch (Exception ex){
            // Each step sits in its own try, so a failure leaves the row partly filled instead of
            // breaking the list.
            ex.printStackTrace();
        }

          try{
              txtPais.setTypeface(Fuentes.hardcore_poster);
              txtHora.setTypeface(Fuentes.numeros);
          }catch (Exception e){
              e.printStackTrace();
          }

    }catch (Exception ex){
        ex.printStackTrace();
    }
    return vi;
  }

    /**
     * Copies this instance's time into the static fields HorariosString reads, then formats only
     * the country rows, so the header never reaches the text.
     */
    private String horariosPropios(String linea)
    {
        hora = horaPropia;
        min = minPropia;
        return HorariosString(solo_horarios, linea);
    }

    /**
     * Produces one segment per distinct offset: the separator, the shifted hour, the minutes and
     * "H ", then the flag text of every country sharing that offset. Example with linea "\n" and
     * offsets 0, -5, -5: "\n", hour for 0, ":MMH ", flag A, then "\n", hour for -5, ":MMH ", flag
     * B, flag C.
     */
    public static String HorariosString(ArrayList<Horario> horarios, String linea)
    {
        String horarios_String = "";
        try
        {
            // Ordenar los horarios
            Collections.sort(horarios, new Comparator<Horario>()
            {
                @Override
                public int compare(Horario orig, Horario other)
                {
                    // Orders by diferencia from largest to smallest; Collections.sort is stable,
                    // so countries with equal offsets keep their table order and each group stays
                    // contiguous.
                    return new Integer(other.diferencia).compareTo(orig.diferencia);
                }
            });

            // Start value differs from the offsets in use, so the first row opens a group; each
            // later change of offset opens another.
            int diferenciactual = 10000;
            for (Horario horario : horarios)
            {
                if (diferenciactual != horario.diferencia)
                {
                    diferenciactual = horario.diferencia;

                    horarios_String = horarios_String + linea;
                    String cadenaMinutos = min + "";
                    if (cadenaMinutos.length() == 1)
                        cadenaMinutos = "0" + cadenaMinutos;
                    horarios_String = horarios_String + Horarios.conseguirHora(hora, horario.diferencia) + ":" + cadenaMinutos +"H ";
                }

                horarios_String = horarios_String + Twitter.FotoPais(horario.pais);
           }

        } catch (Exception ex)
        {
            // On an exception the text built so far is returned.
            ex.printStackTrace();
        }

        return horarios_String;
    }
}
