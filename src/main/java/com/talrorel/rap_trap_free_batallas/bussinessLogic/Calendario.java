/*
 * Builds and formats the calendar dates that drive a day, week or month view, chosen by the shared
 * static modo. InicializarValores turns dias_string into a sorted dias list and fills semanas and
 * meses between primeraFecha and ultimaFecha. InicializarDiasParaMostrar fills DiasParaMostar,
 * which IndiceFecha and ConseguirFecha map to and from positions. In daily mode the list comes
 * from a server response; otherwise it is thirteen steps around Main_Activity.date. The
 * FechaEscrita family turns dates into Spanish labels. Eventos gathers ediciones and jornadas from
 * DataAccess that match a day, week or month and sorts them, and the Date version also puts
 * matching noticias in front.
 */
package com.talrorel.rap_trap_free_batallas.bussinessLogic;

import com.talrorel.rap_trap_free_batallas._propiedades.Datos;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.domain.EdicionesConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.Jornada;
import com.talrorel.rap_trap_free_batallas.domain.Noticia;
import com.talrorel.rap_trap_free_batallas.gui.Main_Activity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

public class Calendario {

    /**
     * Both bounds start as the moment the class loads; InicializarValores reads them as the start
     * and end of the range it fills.
     */
    private static Date primeraFecha = new Date();

    private static Date ultimaFecha = new Date();

    /**
     * FechaEscrita(Date), InicializarDiasParaMostrar, Eventos(Date) and CargarEventos all read
     * this shared value, so it must be set before they run.
     */
    public static int modo = 0;//0->diario; 1->semanal; 2->mensual

    /**
     * Index 0 is empty so that Calendar.DAY_OF_WEEK values 1 (Sunday) to 7 (Saturday) index the
     * names directly.
     */
    private static String[] diasEscritos = new String[]{"","Domingo","Lunes","Martes","Miercoles","Jueves","Viernes","Sabado"};
    /**
     * Indexed by Calendar.MONTH, which runs from 0 for January to 11.
     */
    public static String[] mesesEscritos = new String[]{"Enero","Febrero","Marzo","Abril","Mayo","Junio","Julio","Agosto","Septiembre",
            "Octubre","Noviembre","Diciembre"};

    /**
     * Each entry is read as three integers separated by "-", in year, month, day order.
     */
    private static ArrayList<String> dias_string = new ArrayList<>();
    /**
     * InicializarValores appends to these three lists without clearing them, so a second call adds
     * every entry again.
     */
    public static ArrayList<Date> dias = new ArrayList<>();
    public static ArrayList<Date> semanas = new ArrayList<>();
    public static ArrayList<Date> meses = new ArrayList<>();

    /**
     * DiasParaMostar is the window of dates the view pages through; in daily mode IndiceInicio
     * holds how many of them came from the server's first line.
     */
    public static ArrayList<Date> DiasParaMostar = new ArrayList<>();
    public static int IndiceInicio = 0;

    public static ArrayList<Date> FechasCargadas = new ArrayList<>();

    public static void InicializarValores(){
        Calendar calendario = Calendar.getInstance();
        calendario.setTime(primeraFecha);
        Calendar calendario_semana = Calendar.getInstance();
        calendario_semana.setTime(primeraFecha);
        Calendar calendario_mes = Calendar.getInstance();
        calendario_mes.setTime(primeraFecha);
        // limite is ultimaFecha plus three days, and it bounds the week loop.
        Calendar limite = Calendar.getInstance();
        limite.setTime(ultimaFecha);
        limite.add(Calendar.DAY_OF_MONTH, 3);

        try{
            for(String str_fecha : Calendario.dias_string){
                Calendar c = Calendar.getInstance();
                // Calendar.getInstance starts from the current moment, so only year, month and day
                // are replaced and the time of day stays as now; "2019-5-9" sets YEAR 2019, MONTH
                // field 5 and DAY_OF_MONTH 9.
                c.set(Calendar.YEAR, Integer.parseInt(str_fecha.split("-")[0]));
                c.set(Calendar.MONTH, Integer.parseInt(str_fecha.split("-")[1]));
                c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(str_fecha.split("-")[2]));
                Date fecha = c.getTime();

                Calendario.dias.add(fecha);
            }

            // Sorting makes dias chronological whatever order the strings had; a malformed string
            // throws inside the same try, which ends the loop and skips the sort.
            Collections.sort(Calendario.dias);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Stepping back a day at a time moves the first week start to the Monday on or before
        // primeraFecha, e.g. three days back from a Thursday.
        while(calendario_semana.get(Calendar.DAY_OF_WEEK)!=Calendar.MONDAY){
            calendario_semana.add(Calendar.DAY_OF_WEEK, -1);
        }
        calendario_semana.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // Example: with primeraFecha a Thursday and ultimaFecha the Sunday of that week, limite is
        // the next Wednesday, so the loop adds this week's Monday and the next Monday, then stops.
        while(calendario_semana.before(limite)){
            Date fecha = calendario_semana.getTime();
            Calendario.semanas.add(fecha);
            calendario_semana.add(Calendar.DAY_OF_MONTH, 7);
        }

        // The month loop runs one month past the week limit, to ultimaFecha plus three days plus
        // one month.
        limite.add(Calendar.MONTH, 1);

        // Month entries keep primeraFecha's day of the month: starting on 15 January they are 15
        // January, 15 February and so on.
        while(calendario_mes.before(limite)){
            Date fecha = calendario_mes.getTime();
            Calendario.meses.add(fecha);
            calendario_mes.add(Calendar.MONTH, 1);

        }
    }

    public static void InicializarDiasParaMostrar(){
        // Clearing first means each call replaces the window rather than adding to it.
        DiasParaMostar.clear();
        if(Calendario.modo==0){
            HttpsURLConnection httpURLConnection = null;
            try {
                // The request carries the current view date, Main_Activity.date, formatted by
                // DateToString.
                URL url = new URL(Datos.url_server + "todobatallas/__datos/_domain/conseguir_datos/dias_para_fecha.php?fecha=" +
                FuncionesAuxiliares_TratamientoDatos.DateToString(Main_Activity.date));

                httpURLConnection = (HttpsURLConnection) url.openConnection();
                httpURLConnection.connect();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                // Each date on the first line is inserted at index 0, so that line's order is
                // reversed in the list and IndiceInicio ends at its count: "a,b,c" gives [c, b, a]
                // and IndiceInicio 3.
                IndiceInicio = 0;
                for(String str : bufferedReader.readLine().split(",")){
                    DiasParaMostar.add(0, FuncionesAuxiliares_TratamientoDatos.StringToDate(str));
                    IndiceInicio += 1;
                }
                // The second line's dates are appended in their given order, so
                // ConseguirFecha(IndiceInicio) returns its first date.
                for(String str : bufferedReader.readLine().split(",")){
                    DiasParaMostar.add(FuncionesAuxiliares_TratamientoDatos.StringToDate(str));
                }
                // If a line is missing, readLine returns null and split throws; the catch logs it,
                // and the list keeps whatever was added before.
                bufferedReader.close();
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                // Disconnecting in finally releases the connection on both the normal and the
                // failing path.
                if(httpURLConnection!=null)
                    httpURLConnection.disconnect();
            }
        }
        else{
            // Outside daily mode, ini moves back five steps (35 days is five weeks, or five
            // months) and then thirteen dates one step apart are added, which puts
            // Main_Activity.date at index 5. Monthly from May gives December of the year before
            // through December. IndiceInicio is not touched here.
            Calendar ini = Calendar.getInstance();
            ini.setTime(Main_Activity.date);

            if(Calendario.modo==0)
                ini.add(Calendar.DAY_OF_MONTH, -5);
            else if(Calendario.modo==1)
                ini.add(Calendar.DAY_OF_MONTH, -35);
            else
                ini.add(Calendar.MONTH, -5);

            for(int i = 0; i < 13; i++){
                DiasParaMostar.add(ini.getTime());
                if(Calendario.modo==0)
                    ini.add(Calendar.DAY_OF_MONTH, 1);
                else if(Calendario.modo==1)
                    ini.add(Calendar.DAY_OF_MONTH, 7);
                else
                    ini.add(Calendar.MONTH, 1);
            }
        }
    }

    /**
     * Returns the index of the last window entry not after fecha: for [1, 2, 3] and fecha 2.5, val
     * reaches 2 when 3 is found to be later, and 1 is returned. A fecha before the first entry
     * gives -1. If no entry is later than fecha, or the list is empty, or an exception is thrown,
     * the result is 0.
     */
    public static int IndiceFecha(Date fecha){
        try {
            ArrayList<Date> dias = new ArrayList<>();
            dias.addAll(DiasParaMostar);

            int val = 0;
            for (Date date : dias) {
                if (fecha.before(date)) {
                    val -= 1;
                    return val;
                }
                val += 1;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return 0;
    }
    public static Date ConseguirFecha(int indice){
        // The index is not checked, so an index outside DiasParaMostar throws
        // IndexOutOfBoundsException to the caller.
        return DiasParaMostar.get(indice);
    }


    public static String FechaEscrita(Date date){
        // The shared modo picks the format.
        return FechaEscrita(date, modo);
    }
    public static String FechaEscrita(Date date, int modo){
        try {
            if (modo == 0) {
                Calendar calendario_dia = Calendar.getInstance();
                // One Calendar at the current moment steps from yesterday to today to tomorrow,
                // and MismoDia compares date with each in turn to pick "Ayer", "Hoy" or "Mañana".
                calendario_dia.add(Calendar.DAY_OF_MONTH, -1);
                if (FuncionesAuxiliares_TratamientoDatos.MismoDia(date, calendario_dia.getTime()))
                    return "Ayer";
                calendario_dia.add(Calendar.DAY_OF_MONTH, 1);
                if (FuncionesAuxiliares_TratamientoDatos.MismoDia(date, calendario_dia.getTime()))
                    return "Hoy";
                calendario_dia.add(Calendar.DAY_OF_MONTH, 1);
                if (FuncionesAuxiliares_TratamientoDatos.MismoDia(date, calendario_dia.getTime()))
                    return "Mañana";

                // The year is appended when it differs from the current year. The output looks
                // like "Jue. 9 May.".
                Calendar c = Calendar.getInstance();
                c.setTime(date);

                String años = "";
                if(c.get(Calendar.YEAR)!=Calendar.getInstance().get(Calendar.YEAR)){
                    años = " " + c.get(Calendar.YEAR);
                }

                // Three-letter day and month abbreviations come from the name arrays, indexed by
                // DAY_OF_WEEK and MONTH.
                return diasEscritos[c.get(Calendar.DAY_OF_WEEK)].substring(0, 3) + ". " +
                        c.get(Calendar.DAY_OF_MONTH) + " " +
                        mesesEscritos[c.get(Calendar.MONTH)].substring(0, 3) + "." + años;
            } else if (modo == 1) {
                Calendar calendario_dia = Calendar.getInstance();
                // The labels apply only when MismoDia matches date with the day exactly one week
                // back, today, or one week ahead.
                calendario_dia.add(Calendar.DAY_OF_MONTH, -7);
                if (FuncionesAuxiliares_TratamientoDatos.MismoDia(date, calendario_dia.getTime()))
                    return "Semana pasada";
                calendario_dia.add(Calendar.DAY_OF_MONTH, 7);
                if (FuncionesAuxiliares_TratamientoDatos.MismoDia(date, calendario_dia.getTime()))
                    return "Esta semana";
                calendario_dia.add(Calendar.DAY_OF_MONTH, 7);
                if (FuncionesAuxiliares_TratamientoDatos.MismoDia(date, calendario_dia.getTime()))
                    return "Proxima semana";

                Calendar c_1 = Calendar.getInstance();
                c_1.setTime(date);
                Calendar c_2 = Calendar.getInstance();
                c_2.setTime(date);
                // c_2 is six days after date, the last day of a seven-day span starting at date.
                c_2.add(Calendar.DAY_OF_WEEK, 6);

                // A span that crosses months names both abbreviated months, as in "29 de Abr al 5
                // de May"; otherwise only the end month is named, in full, as in "6 al 12 de
                // Mayo".
                if(c_1.get(Calendar.MONTH)!=c_2.get(Calendar.MONTH)){
                    return c_1.get(Calendar.DAY_OF_MONTH) + " de " +
                            mesesEscritos[c_1.get(Calendar.MONTH)].substring(0, 3) + " al " +
                            c_2.get(Calendar.DAY_OF_MONTH) + " de " +
                            mesesEscritos[c_2.get(Calendar.MONTH)].substring(0, 3) + "";
                }
                else{
                    return c_1.get(Calendar.DAY_OF_MONTH) + " al " +
                            c_2.get(Calendar.DAY_OF_MONTH) + " de " +
                            mesesEscritos[c_2.get(Calendar.MONTH)] + "";
                }
            } else if (modo == 2) {
                // The same calendar steps from one month back to now to one month ahead for the
                // relative labels; any other date gives the full month and year, as in "Mayo del
                // 2019".
                Calendar calendario_dia = Calendar.getInstance();
                calendario_dia.add(Calendar.MONTH, -1);
                if (FuncionesAuxiliares_TratamientoDatos.MismoDia(date, calendario_dia.getTime()))
                    return "Mes pasado";
                calendario_dia.add(Calendar.MONTH, 1);
                if (FuncionesAuxiliares_TratamientoDatos.MismoDia(date, calendario_dia.getTime()))
                    return "Este mes";
                calendario_dia.add(Calendar.MONTH, 1);
                if (FuncionesAuxiliares_TratamientoDatos.MismoDia(date, calendario_dia.getTime()))
                    return "Proximo mes";

                Calendar c = Calendar.getInstance();
                c.setTime(date);

                return mesesEscritos[c.get(Calendar.MONTH)] + " del " +
                        c.get(Calendar.YEAR);
            }

            // A modo outside 0 to 2 gives an empty string.
            return "";
        }catch (Exception e){
            // On failure the exception message is returned as the label text, and that message may
            // be null.
            return e.getMessage();
        }
    }

    //9 de Mayo, 2019

    public static String FechaEscrita_Evento(Date date, boolean conAño){
        // The month name comes from Date.getMonth, which counts from 0 like Calendar.MONTH, while
        // the day and year come from the Calendar; on failure the result is an empty string.
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            String mes = mesesEscritos[date.getMonth()];
            String año = "";
            if(conAño)
                año = ", " + calendar.get(Calendar.YEAR);
            return calendar.get(Calendar.DAY_OF_MONTH) + " de " + mes + año;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The hour is not padded but the minute is, so 9:05 on a day other than today gives "9:05, "
     * plus the day label, with a newline in place of ", " when br is true. For today the label and
     * separator are dropped, leaving only "9:05".
     */
    public static String FechaEscritaConHora(Date date, boolean br){
       try{
           String separacion = ", ";
           if(br)
               separacion = "\n";

           Calendar calendario = Calendar.getInstance();
           calendario.setTime(date);
           int hora = calendario.get(Calendar.HOUR_OF_DAY);
           int minuto = calendario.get(Calendar.MINUTE);
           String min = minuto+"";
           if(minuto<10)
               min = "0" + minuto;
           String fecha = FechaEscrita(date, 0);

           if(fecha.toLowerCase().equals("hoy")){
               fecha = "";
               separacion = "";
           }

           return hora + ":" + min + separacion + fecha;
       }catch (Exception e){
           e.printStackTrace();
       }
       return "";
    }

    /**
     * Gives the same day format as daily FechaEscrita, with the year only outside the current
     * year, but never the "Ayer", "Hoy" or "Mañana" labels.
     */
    public static String FechaEscritaTwitter(Date date){
        Calendar calendario = Calendar.getInstance();
        calendario.setTime(date);
        Calendar calendario_actual = Calendar.getInstance();

        String años = "";
        if(calendario.get(Calendar.YEAR)!=calendario_actual.get(Calendar.YEAR)){
            años = " " + calendario.get(Calendar.YEAR);
        }

        return diasEscritos[calendario.get(Calendar.DAY_OF_WEEK)].substring(0, 3) + ". " +
                calendario.get(Calendar.DAY_OF_MONTH) + " " +
                mesesEscritos[calendario.get(Calendar.MONTH)].substring(0, 3) + "." + años;
    }

    /**
     * Both fields are padded to two digits: 9 hours and 5 minutes gives "09:05".
     */
    public static String HoraMinuto(Date fecha){
        try{
            Calendar c = Calendar.getInstance();
            c.setTime(fecha);
            String hora = "" + c.get(Calendar.HOUR_OF_DAY);
            String min = "" + c.get(Calendar.MINUTE);


            if(hora.length()==1)
                hora = "0" + hora;
            if(min.length()==1)
                min = "0" + min;

            return hora + ":" + min;
        }catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Wraps every edición and jornada in an EdicionesConjuntas and keeps those that
     * MismoDia_DiferenteAño accepts for the given day, month and year. The DataAccess lists are
     * copied before the loops, and a failure on one item is logged and skips only that item.
     */
    public static ArrayList<EdicionesConjuntas> Eventos(int dia, int mes, int año){
        ArrayList<EdicionesConjuntas> eventos = new ArrayList<>();
        try {
            ArrayList<Edicion> edi = new ArrayList<>();
            edi.addAll(DataAccess.ediciones);
            ArrayList<Jornada> jor = new ArrayList<>();
            jor.addAll(DataAccess.jornadas);

            for (Edicion e : edi) {
                try {
                    EdicionesConjuntas ec = new EdicionesConjuntas(e);

                    if (FuncionesAuxiliares_TratamientoDatos.MismoDia_DiferenteAño(ec.fecha, mes, dia, año))
                        eventos.add(ec);
                }catch (Exception err){
                    err.printStackTrace();
                }
            }
            for (Jornada j : jor) {
                try {
                    EdicionesConjuntas ec = new EdicionesConjuntas(j);

                    if (FuncionesAuxiliares_TratamientoDatos.MismoDia_DiferenteAño(ec.fecha, mes, dia, año))
                        eventos.add(ec);
                }catch (Exception err){
                    err.printStackTrace();
                }
            }
            // The list is first put in its natural order; Collections.sort is stable, so that
            // order survives among entries the comparator below ranks equal.
            Collections.sort(eventos);
            Collections.sort(eventos, new Comparator<EdicionesConjuntas>() {
                @Override
                public int compare(EdicionesConjuntas edicionesConjuntas, EdicionesConjuntas t1) {
                    // Entries with modo 1 come before all others and are ordered among themselves
                    // by the idPais of their competition's country.
                    if (edicionesConjuntas.modo == 1 && t1.modo == 1) {
                        if (edicionesConjuntas.jornada_fms.edicion_fms.fms_competicion.pais.idPais <
                                t1.jornada_fms.edicion_fms.fms_competicion.pais.idPais) {
                            return -1;
                        } else if (edicionesConjuntas.jornada_fms.edicion_fms.fms_competicion.pais.idPais >
                                t1.jornada_fms.edicion_fms.fms_competicion.pais.idPais) {
                            return 1;
                        } else
                            return 0;
                    } else if (edicionesConjuntas.modo == 1) {
                        return -1;
                    } else if (t1.modo == 1) {
                        return 1;
                    } else {
                        // Other entries are ordered by rango, then by competition id, then by
                        // location id. A rango of 0 is placed after ranks below 3 and before ranks
                        // of 3 and above, so ranks 4, 0, 1 end as 1, 0, 4.
                        if (edicionesConjuntas.edicion.rango == t1.edicion.rango) {
                            if (edicionesConjuntas.edicion.competicion.idCompeticion == t1.edicion.competicion.idCompeticion)
                                return new Integer(edicionesConjuntas.edicion.ubicacion.idUbicacion).
                                        compareTo(new Integer(t1.edicion.ubicacion.idUbicacion));
                            else
                                return new Integer(edicionesConjuntas.edicion.competicion.idCompeticion).
                                        compareTo(new Integer(t1.edicion.competicion.idCompeticion));
                        } else if (edicionesConjuntas.edicion.rango != 0 && t1.edicion.rango != 0)
                            return new Integer(edicionesConjuntas.edicion.rango).compareTo(new Integer(t1.edicion.rango));
                        else if (edicionesConjuntas.edicion.rango == 0) {
                            if (t1.edicion.rango < 3)
                                return 1;
                            else
                                return -1;
                        } else if (t1.edicion.rango == 0) {
                            if (edicionesConjuntas.edicion.rango < 3)
                                return -1;
                            else
                                return 1;
                        }
                        return 0;
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        return eventos;
    }
    /**
     * Filters by the shared modo: the same calendar day in daily mode, the same month and year in
     * monthly mode, and in weekly mode any moment strictly between one day before date and six
     * days after it, at date's time of day.
     */
    public static ArrayList<EdicionesConjuntas> Eventos(Date date){
        ArrayList<EdicionesConjuntas> eventos = new ArrayList<>();
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            Calendar c_semana_inicio = Calendar.getInstance();
            c_semana_inicio.setTime(date);
            c_semana_inicio.add(Calendar.DAY_OF_WEEK, -1);
            Calendar c_semana_final = Calendar.getInstance();
            c_semana_final.setTime(date);
            c_semana_final.add(Calendar.DAY_OF_WEEK, 6);

            ArrayList<Edicion> edi = new ArrayList<>();
            edi.addAll(DataAccess.ediciones);
            ArrayList<Jornada> jor = new ArrayList<>();
            jor.addAll(DataAccess.jornadas);

            for (Edicion e : edi) {
                try {
                    EdicionesConjuntas ec = new EdicionesConjuntas(e);
                    Calendar calendarioEvento = Calendar.getInstance();
                    calendarioEvento.setTime(ec.fecha);
                    if (modo == 0) {
                        if (calendarioEvento.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR) &&
                                calendarioEvento.get(Calendar.YEAR) == c.get(Calendar.YEAR))
                            eventos.add(ec);
                    } else if (modo == 1) {
                        if (calendarioEvento.after(c_semana_inicio) && calendarioEvento.before(c_semana_final))
                            eventos.add(ec);
                    } else if (modo == 2) {
                        if (calendarioEvento.get(Calendar.MONTH) == c.get(Calendar.MONTH) &&
                                calendarioEvento.get(Calendar.YEAR) == c.get(Calendar.YEAR))
                            eventos.add(ec);
                    }
                }catch (Exception err){
                    err.printStackTrace();
                }
            }

            for(Jornada j : jor){
                try {
                    EdicionesConjuntas ec = new EdicionesConjuntas(j);
                    Calendar calendarioEvento = Calendar.getInstance();
                    calendarioEvento.setTime(ec.fecha);

                    // The flag is set per jornada and cleared again in daily mode, so it ends
                    // false only when modo is 0 and at least one jornada got this far; with no
                    // jornadas it keeps its earlier value.
                    Main_Activity.ordenarPorFecha = true;
                    if (modo == 0) {
                        Main_Activity.ordenarPorFecha = false;
                        if (calendarioEvento.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR) &&
                                calendarioEvento.get(Calendar.YEAR) == c.get(Calendar.YEAR))
                            eventos.add(ec);
                    } else if (modo == 1) {
                        if (calendarioEvento.after(c_semana_inicio) && calendarioEvento.before(c_semana_final))
                            eventos.add(ec);
                    } else if (modo == 2) {
                        if (calendarioEvento.get(Calendar.MONTH) == c.get(Calendar.MONTH) &&
                                calendarioEvento.get(Calendar.YEAR) == c.get(Calendar.YEAR))
                            eventos.add(ec);
                    }
                }catch (Exception err){
                    err.printStackTrace();
                }
            }

            Collections.sort(eventos);
            // When ordenarPorFecha is true, the list keeps only its natural order; otherwise the
            // same rank comparator as in the day/month/year overload is applied.
            if(!Main_Activity.ordenarPorFecha) {
                Collections.sort(eventos, new Comparator<EdicionesConjuntas>() {
                    @Override
                    public int compare(EdicionesConjuntas edicionesConjuntas, EdicionesConjuntas t1) {
                        if (edicionesConjuntas.modo == 1 && t1.modo == 1) {
                            if (edicionesConjuntas.jornada_fms.edicion_fms.fms_competicion.pais.idPais <
                                    t1.jornada_fms.edicion_fms.fms_competicion.pais.idPais) {
                                return -1;
                            } else if (edicionesConjuntas.jornada_fms.edicion_fms.fms_competicion.pais.idPais >
                                    t1.jornada_fms.edicion_fms.fms_competicion.pais.idPais) {
                                return 1;
                            } else
                                return 0;
                        } else if (edicionesConjuntas.modo == 1) {
                            return -1;
                        } else if (t1.modo == 1) {
                            return 1;
                        } else {
                            if (edicionesConjuntas.edicion.rango == t1.edicion.rango) {
                                if (edicionesConjuntas.edicion.competicion.idCompeticion == t1.edicion.competicion.idCompeticion)
                                    return new Integer(edicionesConjuntas.edicion.ubicacion.idUbicacion).
                                            compareTo(new Integer(t1.edicion.ubicacion.idUbicacion));
                                else
                                    return new Integer(edicionesConjuntas.edicion.competicion.idCompeticion).
                                            compareTo(new Integer(t1.edicion.competicion.idCompeticion));
                            } else if (edicionesConjuntas.edicion.rango != 0 && t1.edicion.rango != 0)
                                return new Integer(edicionesConjuntas.edicion.rango).compareTo(new Integer(t1.edicion.rango));
                            else if (edicionesConjuntas.edicion.rango == 0) {
                                if (t1.edicion.rango < 3)
                                    return 1;
                                else
                                    return -1;
                            } else if (t1.edicion.rango == 0) {
                                if (edicionesConjuntas.edicion.rango < 3)
                                    return -1;
                                else
                                    return 1;
                            }
                            return 0;
                        }
                    }
                });
            }

            // Matching noticias skip the sorting and each is inserted at index 0, so a later
            // noticia ends up ahead of an earlier one.
            for(Noticia n : DataAccess.noticias){
                if(n.enEstaFecha(date))
                    eventos.add(0, new EdicionesConjuntas(n));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return eventos;
    }

    public static void CargarEventos(Date fecha){
        // Loading happens only in daily mode, asking DataAccess for a range whose start and end
        // are both fecha.
        if(modo==0){
            DataAccess.CargarFechasConcretas(fecha, fecha);
        }
    }

    public static void CargarDia(Date fecha){
    }
}
