package com.talrorel.rap_trap_free_batallas._propiedades;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Horarios {
    public static int diferencia = 0;


    /**
     * Stores device hour minus Madrid hour: device 14 and Madrid 15 give -1. The hour is the text
     * between the first space and the first colon of the 24-hour "d/M/yy H:mm" format. If either is absent, the
     * exception is caught and diferencia keeps its last value.
     */
    public static void diferenciaHorario() {
        try {

            Date date = new Date();  // given date
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d/M/yy H:mm");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Madrid"));  // given timezone."Europe/Madrid"
            String europeTime = simpleDateFormat.format(date);
            int cnt = 0;
            while (europeTime.charAt(cnt) != ' ') {
                cnt++;
            }
            cnt++;

            String hora_s = "";
            while (europeTime.charAt(cnt) != ':') {
                hora_s += europeTime.charAt(cnt);
                cnt++;
            }

            int hora_madrid = Integer.parseInt(hora_s);
            int hora_movil = new Date().getHours();

            diferencia = hora_movil - hora_madrid;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns zone hour minus Madrid hour, so Madrid 15 and zone 9 give -6, and returns 0 on
     * failure. An unknown zone id is read as GMT.
     */
    public static int diferenciaHorario(String zona_horaria) {
        int dif = 0;
        try {

            int hora_madrid;
            int hora_zona;

            {
                Date date = new Date();  // given date
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d/M/yy H:mm");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Madrid"));  // given timezone."Europe/Madrid"
                String europeTime = simpleDateFormat.format(date);
                int cnt = 0;
                while (europeTime.charAt(cnt) != ' ') {
                    cnt++;
                }
                cnt++;

                String hora_s = "";
                while (europeTime.charAt(cnt) != ':') {
                    hora_s += europeTime.charAt(cnt);
                    cnt++;
                }

                hora_madrid = Integer.parseInt(hora_s);
            }

            {
                Date date = new Date();  // given date
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d/M/yy H:mm");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone(zona_horaria));  // given timezone
                String europeTime = simpleDateFormat.format(date);
                int cnt = 0;
                while (europeTime.charAt(cnt) != ' ') {
                    cnt++;
                }
                cnt++;

                String hora_s = "";
                while (europeTime.charAt(cnt) != ':') {
                    hora_s += europeTime.charAt(cnt);
                    cnt++;
                }

                hora_zona = Integer.parseInt(hora_s);
            }
            dif = hora_zona - hora_madrid;


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dif;
    }

    /**
     * Wraps into 0–23 only when hora + dif_horas lies in -24..47: 23 + 2 gives 1, and 1 - 3 gives
     * 22.
     */
    public static int conseguirHora(int hora, int dif_horas) {
        int nueva_hora = hora + dif_horas;

        if (nueva_hora < 0) {
            nueva_hora = 24 + nueva_hora;
        } else if (nueva_hora < 24) {
            nueva_hora = nueva_hora;
        } else {
            nueva_hora = nueva_hora - 24;
        }
        return nueva_hora;
    }

    /**
     * Uses the stored diferencia, which stays 0 until diferenciaHorario() runs.
     */
    public static int conseguirHora(int hora) {
        try {
            int nueva_hora = hora + diferencia;

            if (nueva_hora < 0) {
                nueva_hora = 24 + nueva_hora;
            } else if (nueva_hora < 24) {
                nueva_hora = nueva_hora;
            } else {
                nueva_hora = nueva_hora - 24;
            }
            return nueva_hora;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return hora;
    }
}
