/*
 * Stand-in for the app's servers: the domain data that the real servers keep in their database (countries,
 * locations, artists, competitions with editions and battles, the FMS leagues and ranking, songs and freestyles,
 * news, community topics, montages, minutes), seeded here with dates relative to the day the server starts.
 * Every data file (todobatallas/__datos/_domain/*.json), every conseguir_datos query and every content-submission
 * endpoint (todobatallas/php/..., todo_batallas/php/...) is computed from these tables on each request, so what a
 * submission stores shows up in the next download. Rows are JSON objects in the formats the app parses; keys that
 * start with '_' are links kept only here and are never sent.
 */
package stub.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import static stub.server.StubServer.entero;

@SuppressWarnings("unchecked")
final class Dominio {

    static final LocalDate HOY = LocalDate.now();

    static final List<JSONObject> paises = new ArrayList<>(), ubicaciones = new ArrayList<>(), artistas = new ArrayList<>(),
            competiciones = new ArrayList<>(), ediciones = new ArrayList<>(), batallas = new ArrayList<>(),
            discos = new ArrayList<>(), canciones_disco = new ArrayList<>(), canciones_single = new ArrayList<>(),
            freestyles = new ArrayList<>(), noticias = new ArrayList<>(), temas = new ArrayList<>(), montajes = new ArrayList<>(),
            minutos = new ArrayList<>(), fms = new ArrayList<>(), fms_ediciones = new ArrayList<>(), jornadas = new ArrayList<>(),
            batallas_fms = new ArrayList<>(), eventos = new ArrayList<>(), rangos = new ArrayList<>(), rankings = new ArrayList<>();

    /** The last id handed out per table: an id is never handed out again, even after its row is deleted. */
    private static final Map<List<JSONObject>, Integer> ultimosIds = new IdentityHashMap<>();

    static { sembrar(); }

    // ------------------------------------------------------------------------------------------------ helpers

    static String dia(int desplazamiento) { return HOY.plusDays(desplazamiento).toString(); }

    static JSONObject fila(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put(kv[i], kv[i + 1]);
        return o;
    }

    /** A copy without the '_' link keys. */
    static JSONObject limpio(JSONObject r) {
        JSONObject o = new JSONObject();
        for (Object k : r.keySet()) if (!k.toString().startsWith("_")) o.put(k, r.get(k));
        return o;
    }

    static boolean publicado(JSONObject r) { return !"1".equals(String.valueOf(r.get("moderacion"))); }

    static JSONObject buscar(List<JSONObject> tabla, String clave, int id) {
        for (JSONObject r : tabla) if (entero(r.get(clave), Integer.MIN_VALUE) == id) return r;
        return null;
    }

    static List<JSONObject> hijos(List<JSONObject> tabla, String clave, Object id) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : tabla) if (entero(r.get(clave), Integer.MIN_VALUE) == entero(id, Integer.MAX_VALUE)) l.add(r);
        return l;
    }

    static int nuevoId(List<JSONObject> tabla, String clave) {
        int max = ultimosIds.getOrDefault(tabla, 0);
        for (JSONObject r : tabla) max = Math.max(max, entero(r.get(clave), 0));
        ultimosIds.put(tabla, max + 1);
        return max + 1;
    }

    /** An id-list "1_2_3" as the app reads it: parsing stops at the first empty or non-numeric token. */
    static List<Integer> ids(Object lista) {
        List<Integer> l = new ArrayList<>();
        for (String t : String.valueOf(lista == null ? "" : lista).split("_")) {
            try { l.add(Integer.parseInt(t.trim())); } catch (NumberFormatException e) { break; }
        }
        return l;
    }

    static String unir(List<Integer> l) {
        StringBuilder s = new StringBuilder();
        for (int id : l) s.append(s.length() > 0 ? "_" : "").append(id);
        return s.toString();
    }

    static JSONArray arr(java.util.Collection<?> c) {
        JSONArray l = new JSONArray();
        l.addAll(c);
        return l;
    }

    static String bandera(boolean b) { return b ? "1" : "0"; }

    /** Count key plus numbered keys, e.g. participantes:2, participante1:7, participante2:9. */
    static void numerada(JSONObject o, String cuenta, String prefijo, Object lista) {
        List<Integer> l = ids(lista);
        o.put(cuenta, l.size());
        for (int i = 0; i < l.size(); i++) o.put(prefijo + (i + 1), l.get(i));
    }

    static String nombreArtista(int id) {
        JSONObject a = buscar(artistas, "idArtista", id);
        return a == null ? "" : String.valueOf(a.get("nombre_artistico"));
    }

    // ------------------------------------------------------------------------------------------------ seed

    private static void artista(int id, String nombre, String real, int pais, boolean popular, String nacimiento) {
        artistas.add(fila("idArtista", id, "nombre_artistico", nombre, "nombre_real", real, "idPais", pais,
                "popular", bandera(popular), "fecha_nacimiento", nacimiento, "moderacion", "0"));
    }

    private static void edicion(int id, int comp, int rango, int ubi, int dias, String hora, String part, String jueces,
                                String dj, String host, int equipos, String link) {
        ediciones.add(fila("idEdicion", id, "_comp", comp, "rango", rango, "idUbicacion", ubi, "fecha", dia(dias),
                "hora", hora, "participantes", part, "jueces", jueces, "dj", dj, "host", host, "equipos", equipos,
                "link", link, "moderacion", "0"));
    }

    private static void batalla(int id, int ed, int ronda, String ganadores, String part) {
        String video = ganadores.isEmpty() ? "sin_video" : String.format("vidA%07d", id);
        batallas.add(fila("idBatalla", id, "_ed", ed, "ronda", ronda, "link_youtube", video, "ganadores", ganadores,
                "moderacion", "0", "_part", part));
    }

    private static void jornada(int id, int ed, int numero, int ubi, int dias, int corte, String link) {
        jornadas.add(fila("idJornada", id, "_ed", ed, "jornada", numero, "idUbicacion", ubi, "fecha", dia(dias),
                "corte", corte, "hora", "18:00", "jueces", "9_10_11", "dj", "12", "host", "13", "link", link,
                "recuperatoria", "0"));
    }

    /** A league battle; played ones get three judges' votes and points = the sum of each side's votes. */
    private static void batallaFms(int id, int jor, int ganador, int perdedor, Boolean replica) {
        JSONArray votos = new JSONArray();
        double pg = 0, pp = 0;
        if (replica != null) {
            for (int juez = 9; juez <= 11; juez++) {
                double g = 70.5 + (id % 5) + juez - 9, p = replica && juez == 9 ? g + 1 : g - (replica ? 2 : 6);
                votos.add(fila("idJuez", juez, "idMC1", ganador, "idMC2", perdedor, "votacion1", g, "votacion2", p));
                pg += g;
                pp += p;
            }
        }
        batallas_fms.add(fila("idBatalla_FMS", id, "_jor", jor, "puntos_ganador", pg, "puntos_perdidos", pp,
                "idGanador", ganador, "idPerdedor", perdedor, "replica", bandera(Boolean.TRUE.equals(replica)),
                "sin_empezar", bandera(replica == null), "amistosa", "0",
                "link_youtube", replica == null ? "" : String.format("vidF%07d", id), "votaciones", votos));
    }

    private static void evento(int id, int jor, int ronda, String part, String ganadores, int pts1, int pts2, boolean replica) {
        eventos.add(fila("idBatalla", id, "_jor", jor, "ronda", ronda, "pts1", pts1, "pts2", pts2, "replica", bandera(replica),
                "sin_empezar", bandera(ganadores.isEmpty()), "formato_fms", "1",
                "link", ganadores.isEmpty() ? "" : String.format("vidV%07d", id), "ganadores", ganadores, "participantes", part));
    }

    private static void sembrar() {
        // The ids are paired with countries as the app's time zones (AdapterHorarios) and flags (Twitter) pair them.
        paises.add(fila("idPais", 0, "nombre", "Internacional"));
        paises.add(fila("idPais", 1, "nombre", "España"));
        paises.add(fila("idPais", 2, "nombre", "Argentina"));
        paises.add(fila("idPais", 3, "nombre", "Chile"));
        paises.add(fila("idPais", 4, "nombre", "México"));
        paises.add(fila("idPais", 6, "nombre", "Venezuela"));
        paises.add(fila("idPais", 7, "nombre", "Ecuador"));
        paises.add(fila("idPais", 8, "nombre", "Portugal"));
        paises.add(fila("idPais", 9, "nombre", "Colombia"));
        paises.add(fila("idPais", 10, "nombre", "Bolivia"));
        paises.add(fila("idPais", 11, "nombre", "Cuba"));
        paises.add(fila("idPais", 12, "nombre", "República Dominicana"));
        paises.add(fila("idPais", 13, "nombre", "Perú"));
        paises.add(fila("idPais", 14, "nombre", "Panamá"));
        paises.add(fila("idPais", 15, "nombre", "Costa Rica"));
        paises.add(fila("idPais", 16, "nombre", "Uruguay"));
        paises.add(fila("idPais", 17, "nombre", "Guatemala"));
        paises.add(fila("idPais", 18, "nombre", "Paraguay"));
        paises.add(fila("idPais", 19, "nombre", "Puerto Rico"));
        paises.add(fila("idPais", 20, "nombre", "Estados Unidos"));
        paises.add(fila("idPais", 21, "nombre", "Honduras"));
        paises.add(fila("idPais", 22, "nombre", "El Salvador"));
        String[][] lugares = {{"1", "Madrid"}, {"1", "Barcelona"}, {"2", "Buenos Aires"}, {"4", "Ciudad de México"}, {"3", "Santiago"}, {"1", "Sevilla"}};
        for (int i = 0; i < lugares.length; i++)
            ubicaciones.add(fila("idUbicacion", i + 1, "idPais", Integer.parseInt(lugares[i][0]), "lugar", lugares[i][1], "moderacion", "0"));

        artista(1, "MC Alfa", "Ana Pérez", 1, true, "1995-04-12");
        artista(2, "MC Bravo", "Bruno Díaz", 2, true, "1997-09-03");
        artista(3, "MC Charlie", "", 1, false, "");
        artista(4, "MC Delta", "Diego López", 3, true, "1996-01-20");
        artista(5, "MC Eco", "", 4, false, "1999-06-30");
        artista(6, "MC Foxtrot", "", 1, false, "");
        artista(7, "MC Golf", "Gonzalo Ruiz", 2, false, "1994-11-08");
        artista(8, "MC Hotel", "", 3, false, "");
        artista(9, "Juez India", "", 1, false, "");
        artista(10, "Juez Julieta", "", 2, false, "");
        artista(11, "Juez Kilo", "", 1, false, "");
        artista(12, "DJ Lima", "", 1, false, "");
        artista(13, "Host Mike", "", 1, false, "");
        artista(14, "MC Noviembre", "", 4, false, "2000-02-14");

        competiciones.add(fila("idCompeticion", 1, "nombre", "Liga Ejemplo", "popular", "1", "moderacion", "0"));
        competiciones.add(fila("idCompeticion", 2, "nombre", "Copa Demo", "popular", "0", "moderacion", "0"));
        competiciones.add(fila("idCompeticion", 3, "nombre", "Torneo Internacional Demo", "popular", "1", "moderacion", "0"));
        competiciones.add(fila("idCompeticion", 4, "nombre", "Batalla de Gallos Demo", "popular", "0", "moderacion", "0"));

        // Liga Ejemplo: a national final with a full bracket, a past regional and a regional today.
        edicion(101, 1, 2, 1, -60, "20:30", "1_2_3_4_5_6_7_8", "9_10_11", "12", "13", 1, "vidE0000101");
        batalla(1011, 101, 3, "1", "1_8"); batalla(1012, 101, 3, "4", "4_5");
        batalla(1013, 101, 3, "2", "2_7"); batalla(1014, 101, 3, "6", "3_6");
        batalla(1015, 101, 2, "1", "1_4"); batalla(1016, 101, 2, "2", "2_6");
        batalla(1017, 101, 6, "4", "4_6"); batalla(1018, 101, 1, "1", "1_2");
        edicion(102, 1, 3, 2, -20, "19:00", "3_5_6_14", "9_11", "12", "13", 1, "");
        batalla(1021, 102, 2, "3", "3_14"); batalla(1022, 102, 2, "5", "5_6"); batalla(1023, 102, 1, "5", "3_5");
        edicion(103, 1, 3, 6, 0, "21:00", "1_4_7_8", "10_11", "12", "13", 1, "");
        batalla(1031, 103, 2, "", "1_7"); batalla(1032, 103, 2, "", "4_8");
        // Copa Demo: 2vs2.
        edicion(201, 2, 0, 3, -40, "", "2_7_4_8", "10", "", "", 2, "");
        batalla(2011, 201, 1, "2_7", "2_7_4_8");
        edicion(202, 2, 0, 3, 10, "22:00", "2_7_5_14", "10", "12", "", 2, "");
        // Torneo Internacional Demo: an international final and a league-format edition with its table.
        edicion(301, 3, 1, 4, -100, "20:00", "1_2_4_5", "9_10", "12", "13", 1, "vidE0000301");
        batalla(3011, 301, 2, "1", "1_5"); batalla(3012, 301, 2, "4", "2_4"); batalla(3013, 301, 1, "4", "1_4");
        edicion(302, 3, 0, 5, -200, "18:00", "5_14_7_3", "10", "", "13", 1, "");
        batalla(3021, 302, 7, "5", "5_14"); batalla(3022, 302, 7, "7", "7_3");
        batalla(3023, 302, 7, "5", "5_7"); batalla(3024, 302, 7, "14", "14_3");
        JSONArray tabla = new JSONArray();
        int[][] puestos = {{5, 1, 9}, {14, 2, 6}, {7, 3, 3}, {3, 4, 0}};
        for (int[] f : puestos) tabla.add(fila("id_artista", f[0], "posicion", f[1], "puntos", f[2]));
        buscar(ediciones, "idEdicion", 302).put("ligas_clasificacion", tabla);
        // Batalla de Gallos Demo: a qualifier.
        edicion(401, 4, 4, 5, -30, "17:00", "5_6_8_14", "9", "12", "13", 1, "");
        batalla(4011, 401, 2, "5", "5_6"); batalla(4012, 401, 2, "14", "8_14"); batalla(4013, 401, 1, "14", "5_14");

        // FMS España: six MCs, a round robin over five jornadas; four played, the last one coming.
        int año = HOY.getYear();
        fms.add(fila("idFMS_Competicion", 1, "idPais", 1));
        fms.add(fila("idFMS_Competicion", 0, "idPais", 0));
        fms_ediciones.add(fila("idEdicion", 21, "_fms", 1, "year", año, "edicion", 1, "participantes", "1_2_3_4_5_6", "terminada", "0"));
        int[] fechas = {-49, -35, -21, -7, 3}, lugar = {1, 2, 6, 1, 2};
        int[][][] rondas = {{{1, 6}, {2, 5}, {4, 3}}, {{1, 5}, {4, 6}, {3, 2}}, {{4, 1}, {5, 3}, {2, 6}}, {{1, 3}, {2, 4}, {6, 5}}, {{1, 2}, {3, 6}, {4, 5}}};
        boolean[][] replicas = {{false, true, false}, {false, true, false}, {true, false, false}, {false, false, true}};
        for (int j = 0; j < 5; j++) {
            jornada(31 + j, 21, j + 1, lugar[j], fechas[j], 0, j < 4 ? String.format("vidJ%07d", 31 + j) : "");
            for (int b = 0; b < 3; b++)
                batallaFms(1101 + j * 3 + b, 31 + j, rondas[j][b][0], rondas[j][b][1], j < 4 ? replicas[j][b] : null);
        }
        // FMS Internacional: last season's finished final and this season's coming semifinals.
        fms_ediciones.add(fila("idEdicion", 23, "_fms", 0, "year", año - 1, "edicion", 1, "participantes", "1_2_4_5", "terminada", "1"));
        jornada(37, 23, 0, 3, -300, 1, "vidJ0000037");
        evento(5001, 37, 2, "1_4", "1", 3, 0, false);
        evento(5002, 37, 2, "2_5", "2", 2, 1, true);
        evento(5003, 37, 1, "1_2", "2", 3, 0, false);
        fms_ediciones.add(fila("idEdicion", 22, "_fms", 0, "year", año, "edicion", 2, "participantes", "1_2_4_5", "terminada", "0"));
        jornada(36, 22, 0, 4, 25, 1, "");
        evento(5004, 36, 2, "1_5", "", 0, 0, false);
        evento(5005, 36, 2, "2_4", "", 0, 0, false);

        rangos.add(fila("id", 1, "nombre", "Final Nacional", "puesto_1", 1000, "puesto_2", 700, "puesto_3", 500, "puesto_4", 400,
                "puesto_sin_3_4", 450, "puesto_cuartos", 250, "puesto_octavos", 120, "puesto_dieciseis", 60));
        rangos.add(fila("id", 2, "nombre", "Regional", "puesto_1", 300, "puesto_2", 200, "puesto_3", 120, "puesto_4", 100,
                "puesto_sin_3_4", 110, "puesto_cuartos", 60, "puesto_octavos", 30, "puesto_dieciseis", 15));
        JSONArray edsRanking = new JSONArray();
        edsRanking.add(fila("idEdicion", 101, "idRango", 1, "idRanking", 1));
        edsRanking.add(fila("idEdicion", 102, "idRango", 2, "idRanking", 1));
        edsRanking.add(fila("idEdicion", 103, "idRango", 2, "idRanking", 1));
        rankings.add(fila("id", 1, "id_fms_competicion", 1, "temporada", año, "suman_las_regionales", 0, "ediciones", edsRanking));

        noticias.add(fila("idNoticia", 1, "idDiario", 1, "diario ", "Diario Ejemplo", "descripcion", "Entrevista a MC Alfa antes de la regional",
                "tipo", "entrevista", "video_url", "https://www.youtube.com/watch?v=vidN0000001", "date", dia(0)));
        noticias.add(fila("idNoticia", 2, "idDiario", 2, "diario ", "Revista Demo", "descripcion", "Repaso de la jornada 4 de FMS España",
                "tipo", "reportaje", "video_url", "https://youtu.be/vidN0000002", "date", dia(-3)));
        noticias.add(fila("idNoticia", 3, "idDiario", 1, "diario ", "Diario Ejemplo", "descripcion", "Previa de la Copa Demo",
                "tipo", "previa", "video_url", "vidN0000003", "date", dia(-10)));

        temas.add(fila("id", 1, "titulo", "Mejor MC de la Liga Ejemplo", "descripcion", "Elige a tus 3 favoritos", "actual", "0",
                "idCompeticion", 1, "tipo", 1, "artistas_a_elegir", 3, "artistas", "1_2_3_4_5_6"));
        temas.add(fila("id", 2, "titulo", "Tu podio internacional", "descripcion", "Ordena a tus 3 MCs preferidos", "actual", "0",
                "idCompeticion", 3, "tipo", 2, "artistas_a_elegir", 3, "artistas", "1_2_4_5_7"));
        temas.add(fila("id", 3, "titulo", "Pareja favorita de la Copa Demo", "descripcion", "Elige a 2 MCs", "actual", "1",
                "idCompeticion", 2, "tipo", 1, "artistas_a_elegir", 2, "artistas", "2_4_7_8"));

        montajes.add(fila("idMontaje", 1, "nombre", "Mejores rimas de la Liga Ejemplo", "link_youtube", "vidM0000001", "idCompeticion", 1, "idArtista", 1));
        montajes.add(fila("idMontaje", 2, "nombre", "Flows del Torneo Internacional", "link_youtube", "vidM0000002", "idCompeticion", 3, "idArtista", 4));

        minutos.add(fila("idMinuto", 1, "nombre", "Minuto de oro: Alfa vs Bravo", "link", "https://youtu.be/vidR0000001", "fecha", dia(-60), "artistas", "1_2"));
        minutos.add(fila("idMinuto", 2, "nombre", "El minuto de Delta", "link", "https://www.youtube.com/watch?v=vidR0000002", "fecha", dia(-100), "artistas", "4_1"));
        minutos.add(fila("idMinuto", 3, "nombre", "Clásico: Eco vs Noviembre", "link", "vidR0000003", "fecha", dia(-400), "artistas", "5_14"));

        discos.add(fila("idDisco", 1, "nombre", "Disco Uno", "fecha", dia(-300), "idArtista", 1, "moderacion", "0"));
        discos.add(fila("idDisco", 2, "nombre", "Segundo Acto", "fecha", dia(-120), "idArtista", 4, "moderacion", "0"));
        canciones_disco.add(fila("idCancion_Disco", 1, "_disco", 1, "nombre", "Intro", "link_youtube", "https://youtu.be/vidD0000001", "moderacion", "0", "_art", ""));
        canciones_disco.add(fila("idCancion_Disco", 2, "_disco", 1, "nombre", "Colabo", "link_youtube", "https://youtu.be/vidD0000002", "moderacion", "0", "_art", "2"));
        canciones_disco.add(fila("idCancion_Disco", 3, "_disco", 2, "nombre", "Ruta", "link_youtube", "vidD0000003", "moderacion", "0", "_art", "5"));
        canciones_single.add(fila("idCancion_Single", 1, "nombre", "Single Uno", "link_youtube", "https://www.youtube.com/watch?v=vidS0000001", "fecha", dia(-90), "moderacion", "0", "_art", "1_3"));
        canciones_single.add(fila("idCancion_Single", 2, "nombre", "Barrio", "link_youtube", "vidS0000002", "fecha", dia(-45), "moderacion", "0", "_art", "2"));
        canciones_single.add(fila("idCancion_Single", 3, "nombre", "Fuego", "link_youtube", "https://youtu.be/vidS0000003", "fecha", dia(-15), "moderacion", "0", "_art", "4_5"));
        freestyles.add(fila("idFreestyle", 1, "nombre", "Free en la plaza", "link_youtube", "vidW0000001", "fecha", dia(-200), "moderacion", "0", "_art", "6"));
        freestyles.add(fila("idFreestyle", 2, "nombre", "Sesión improvisada", "link_youtube", "https://youtu.be/vidW0000002", "fecha", dia(-30), "moderacion", "0", "_art", "1_2"));
        freestyles.add(fila("idFreestyle", 3, "nombre", "Cypher", "link_youtube", "vidW0000003", "fecha", dia(-5), "moderacion", "0", "_art", "3_14_7"));
        // "Tal día como hoy": a qualifier, a single and a freestyle on this day and month of the latest earlier year
        // that has it (29 February goes back to the last leap year).
        int años = 1;
        while (HOY.minusYears(años).getDayOfMonth() != HOY.getDayOfMonth()) años++;
        int aniversario = (int) (HOY.minusYears(años).toEpochDay() - HOY.toEpochDay());
        edicion(402, 4, 4, 5, aniversario, "17:00", "6_8", "9", "12", "13", 1, "");
        batalla(4021, 402, 1, "8", "6_8");
        canciones_single.add(fila("idCancion_Single", 4, "nombre", "Aniversario", "link_youtube", "vidS0000004", "fecha", dia(aniversario), "moderacion", "0", "_art", "5"));
        freestyles.add(fila("idFreestyle", 4, "nombre", "Free de aniversario", "link_youtube", "vidW0000004", "fecha", dia(aniversario), "moderacion", "0", "_art", "8"));
    }

    // ------------------------------------------------------------------------------------------------ JSON building

    /** Ids referenced by what a query returns, so that its paises/ubicaciones/artistas arrays define them all. */
    static final class Refs {
        final Set<Integer> art = new TreeSet<>(), ubi = new TreeSet<>(), pai = new TreeSet<>();

        void lista(Object l) { art.addAll(ids(l)); }
    }

    static JSONObject batallaJSON(JSONObject b, Refs refs) {
        JSONObject o = limpio(b);
        numerada(o, "participantes", "participante", b.get("_part"));
        refs.lista(b.get("_part"));
        refs.lista(b.get("ganadores"));
        return o;
    }

    static JSONObject edicionJSON(JSONObject e, Predicate<JSONObject> filtro, Refs refs) {
        JSONObject o = limpio(e);
        JSONArray bs = new JSONArray();
        for (JSONObject b : hijos(batallas, "_ed", e.get("idEdicion")))
            if (publicado(b) && filtro.test(b)) bs.add(batallaJSON(b, refs));
        o.put("batallas", bs);
        for (String k : new String[]{"participantes", "jueces", "dj", "host"}) refs.lista(e.get(k));
        if (e.get("ligas_clasificacion") != null)
            for (Object f : (JSONArray) e.get("ligas_clasificacion")) refs.art.add(entero(((JSONObject) f).get("id_artista"), 0));
        refs.ubi.add(entero(e.get("idUbicacion"), 0));
        return o;
    }

    static JSONObject competicionJSON(JSONObject c, Predicate<JSONObject> edicion, Predicate<JSONObject> batalla, Refs refs) {
        JSONObject o = limpio(c);
        JSONArray eds = new JSONArray();
        for (JSONObject e : hijos(ediciones, "_comp", c.get("idCompeticion")))
            if (publicado(e) && edicion.test(e)) eds.add(edicionJSON(e, batalla, refs));
        o.put("ediciones", eds);
        return o;
    }

    static JSONObject jornadaJSON(JSONObject j, Refs refs) {
        JSONObject o = limpio(j);
        JSONArray bs = new JSONArray(), ev = new JSONArray();
        for (JSONObject b : hijos(batallas_fms, "_jor", j.get("idJornada"))) {
            bs.add(limpio(b));
            refs.art.add(entero(b.get("idGanador"), 0));
            refs.art.add(entero(b.get("idPerdedor"), 0));
            for (Object v : (JSONArray) b.get("votaciones")) refs.art.add(entero(((JSONObject) v).get("idJuez"), 0));
        }
        for (JSONObject b : hijos(eventos, "_jor", j.get("idJornada"))) {
            ev.add(limpio(b));
            refs.lista(b.get("participantes"));
            refs.lista(b.get("ganadores"));
        }
        o.put("batallas", bs);
        o.put("evento_batallas", ev);
        for (String k : new String[]{"jueces", "dj", "host"}) refs.lista(j.get(k));
        refs.ubi.add(entero(j.get("idUbicacion"), 0));
        return o;
    }

    /** The FMS competitions with the editions and jornadas that pass the filter (all of each jornada's battles). */
    static JSONArray fmsJSON(Predicate<JSONObject> jornada, boolean edicionesVacias, Refs refs) {
        JSONArray l = new JSONArray();
        for (JSONObject f : fms) {
            JSONArray eds = new JSONArray();
            for (JSONObject e : hijos(fms_ediciones, "_fms", f.get("idFMS_Competicion"))) {
                JSONArray js = new JSONArray();
                for (JSONObject j : hijos(jornadas, "_ed", e.get("idEdicion"))) if (jornada.test(j)) js.add(jornadaJSON(j, refs));
                if (js.isEmpty() && !edicionesVacias) continue;
                JSONObject eo = limpio(e);
                eo.put("jornadas", js);
                eds.add(eo);
                refs.lista(e.get("participantes"));
            }
            if (eds.isEmpty() && !edicionesVacias) continue;
            JSONObject fo = limpio(f);
            fo.put("fms_ediciones", eds);
            l.add(fo);
            refs.pai.add(entero(f.get("idPais"), 0));
        }
        return l;
    }

    /** Countries, locations and artists referenced by a query's objects. */
    static void definir(JSONObject out, Refs refs) {
        JSONArray arts = new JSONArray(), ubis = new JSONArray(), pais = new JSONArray();
        for (int id : refs.art) {
            JSONObject a = buscar(artistas, "idArtista", id);
            if (a != null && publicado(a)) { arts.add(limpio(a)); refs.pai.add(entero(a.get("idPais"), 0)); }
        }
        for (int id : refs.ubi) {
            JSONObject u = buscar(ubicaciones, "idUbicacion", id);
            if (u != null && publicado(u)) { ubis.add(limpio(u)); refs.pai.add(entero(u.get("idPais"), 0)); }
        }
        for (int id : refs.pai) {
            JSONObject p = buscar(paises, "idPais", id);
            if (p != null) pais.add(limpio(p));
        }
        out.put("paises", pais);
        out.put("ubicaciones", ubis);
        out.put("artistas", arts);
    }

    /** The conseguir_datos answer: editions (with the chosen battles) and FMS jornadas that pass the filters. */
    static JSONObject consulta(Predicate<JSONObject> edicion, Predicate<JSONObject> batalla, Predicate<JSONObject> jornada,
                               boolean conCompeticiones, boolean conFms) {
        Refs refs = new Refs();
        JSONObject out = new JSONObject();
        if (conCompeticiones) {
            JSONArray cs = new JSONArray();
            for (JSONObject c : competiciones) {
                if (!publicado(c)) continue;
                JSONObject co = competicionJSON(c, edicion, batalla, refs);
                if (!((JSONArray) co.get("ediciones")).isEmpty()) cs.add(co);
            }
            out.put("competiciones", cs);
        }
        if (conFms) out.put("fms", fmsJSON(jornada, false, refs));
        definir(out, refs);
        return out;
    }

    static JSONObject ficheroFms() {
        JSONObject out = new JSONObject();
        out.put("fms", fmsJSON(j -> true, true, new Refs()));
        JSONArray rs = new JSONArray(), rk = new JSONArray();
        for (JSONObject r : rangos) rs.add(limpio(r));
        for (JSONObject r : rankings) rk.add(limpio(r));
        out.put("rankingfms", fila("rangos", rs, "rankings", rk));
        return out;
    }

    static JSONArray publicados(List<JSONObject> tabla) {
        JSONArray l = new JSONArray();
        for (JSONObject r : tabla) if (publicado(r)) l.add(limpio(r));
        return l;
    }

    static JSONArray conArtistas(List<JSONObject> tabla) {
        JSONArray l = new JSONArray();
        for (JSONObject r : tabla) {
            JSONObject o = limpio(r);
            numerada(o, "artistas", "artista", r.get("_art"));
            l.add(o);
        }
        return l;
    }

    static JSONObject ficheroCanciones() {
        JSONArray ds = new JSONArray();
        for (JSONObject d : discos) {
            JSONObject o = limpio(d);
            o.put("canciones_disco", conArtistas(hijos(canciones_disco, "_disco", d.get("idDisco"))));
            ds.add(o);
        }
        return fila("discos", ds, "canciones_single", conArtistas(canciones_single), "freestyles", conArtistas(freestyles));
    }

    static JSONObject ficheroCompeticionesCompleto() {
        JSONArray cs = new JSONArray();
        int n = 0;
        for (JSONObject c : competiciones) {
            if (!publicado(c)) continue;
            JSONObject co = competicionJSON(c, e -> true, b -> true, new Refs());
            n += ((JSONArray) co.get("ediciones")).size();
            cs.add(co);
        }
        return fila("Competiciones", fila("numero_ediciones", n, "competiciones", cs));
    }

    /** Pending (moderacion "1") rows, flat: editions carry "idCompetecion" (sic) and battles "idEdicion". */
    static JSONObject ficheroModeracion() {
        JSONArray arts = new JSONArray(), ubis = new JSONArray(), comps = new JSONArray(), eds = new JSONArray(), bats = new JSONArray();
        for (JSONObject a : artistas) if (!publicado(a)) arts.add(limpio(a));
        for (JSONObject u : ubicaciones) if (!publicado(u)) ubis.add(limpio(u));
        for (JSONObject c : competiciones) if (!publicado(c)) comps.add(limpio(c));
        for (JSONObject e : ediciones) {
            if (publicado(e)) continue;
            JSONObject o = limpio(e);
            o.remove("ligas_clasificacion");
            o.put("idCompetecion", e.get("_comp"));
            eds.add(o);
        }
        for (JSONObject b : batallas) {
            if (publicado(b)) continue;
            JSONObject o = batallaJSON(b, new Refs());
            o.put("idEdicion", b.get("_ed"));
            bats.add(o);
        }
        return fila("artistas", arts, "ubicaciones", ubis, "competiciones", comps, "ediciones", eds, "batallas", bats);
    }

    /** Days with editions, FMS jornadas or news: line 1 before fecha (nearest first), line 2 fecha and later. */
    static String diasParaFecha(String fecha) {
        TreeSet<String> dias = new TreeSet<>();
        for (JSONObject e : ediciones) if (publicado(e)) dias.add(String.valueOf(e.get("fecha")));
        for (JSONObject j : jornadas) dias.add(String.valueOf(j.get("fecha")));
        for (JSONObject n : noticias) dias.add(String.valueOf(n.get("date")));
        List<String> antes = new ArrayList<>(dias.headSet(fecha, false).descendingSet());
        if (antes.isEmpty()) antes.add(LocalDate.parse(fecha).minusDays(1).toString());
        List<String> despues = new ArrayList<>();
        despues.add(fecha);
        despues.addAll(dias.tailSet(fecha, false));
        return String.join(",", antes) + "\n" + String.join(",", despues) + "\n";
    }

    static String normalizarFecha(String s) {
        try {
            String[] p = s.trim().split("-");
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2].substring(0, Math.min(2, p[2].length())))).toString();
        } catch (Exception e) {
            return s.trim();
        }
    }

    static boolean entreMcs(List<Integer> lados, int mc1, int mc2) { return lados.contains(mc1) && lados.contains(mc2); }

    /** The battle of the day: a decided competition battle with a video, picked from the date. */
    static JSONObject batallaDelDia() {
        List<JSONObject> candidatas = new ArrayList<>();
        for (JSONObject b : batallas)
            if (publicado(b) && String.valueOf(b.get("link_youtube")).length() == 11 && !String.valueOf(b.get("ganadores")).isEmpty())
                candidatas.add(b);
        candidatas.sort(Comparator.comparingInt(b -> entero(b.get("idBatalla"), 0)));
        if (candidatas.isEmpty()) return fila("tipo_batalla", -1, "id_batalla", 0);
        JSONObject b = candidatas.get((int) (LocalDate.now().toEpochDay() % candidatas.size()));
        return fila("tipo_batalla", 0, "id_batalla", b.get("idBatalla"));
    }

    /**
     * A user's own league (liga_U_n.txt, 5 lines) built from a real FMS edition: its MCs, its jornadas renumbered
     * 1..N and their pairings; with mantener=true played battles keep their result, otherwise all start unplayed.
     */
    static String ligaDesdeEdicion(int idEdicion, String nombre, boolean mantener) {
        JSONObject e = buscar(fms_ediciones, "idEdicion", idEdicion);
        if (e == null) return null;
        StringBuilder l2 = new StringBuilder(), l3 = new StringBuilder(), l4 = new StringBuilder();
        for (int id : ids(e.get("participantes"))) {
            JSONObject a = buscar(artistas, "idArtista", id);
            l2.append("idArtista;").append(id).append("#nombre_artistico;").append(nombreArtista(id))
                    .append("#idPais;").append(a == null ? 0 : entero(a.get("idPais"), 0)).append('&');
        }
        List<JSONObject> js = hijos(jornadas, "_ed", idEdicion);
        js.sort(Comparator.comparing((JSONObject j) -> String.valueOf(j.get("fecha"))).thenComparingInt(j -> entero(j.get("jornada"), 0)));
        int nb = 0;
        for (int i = 0; i < js.size(); i++) {
            l3.append("idJornada;").append(i + 1).append("#jornada;").append(i + 1).append('&');
            for (JSONObject b : hijos(batallas_fms, "_jor", js.get(i).get("idJornada"))) {
                if ("1".equals(b.get("amistosa"))) continue;
                boolean jugada = mantener && "0".equals(b.get("sin_empezar"));
                Object g = b.get("idGanador"), p = b.get("idPerdedor");
                l4.append("idBatalla_FMS;").append(++nb)
                        .append("#puntos_ganador;").append(jugada ? (float) Double.parseDouble(String.valueOf(b.get("puntos_ganador"))) : 0.0f)
                        .append("#puntos_perdidos;").append(jugada ? (float) Double.parseDouble(String.valueOf(b.get("puntos_perdidos"))) : 0.0f)
                        .append("#jornada;").append(i + 1).append("#ganador;").append(g).append("#perdedor;").append(p)
                        .append("#replica;").append(jugada && "1".equals(b.get("replica")) ? "0" : "1")
                        .append("#sin_empezar;").append(jugada ? "1" : "0")
                        .append("#ganador_lag;").append(g).append("#perdedor_lag;").append(p).append('&');
            }
        }
        String limpioNombre = nombre.replaceAll("[#&;\\r\\n]", "");
        return "nombre_simulacion;" + limpioNombre + "\n" + l2 + "\n" + l3 + "\n" + l4 + "\n\n";
    }

    // ------------------------------------------------------------------------------------------------ requests

    static StubServer.Respuesta atender(StubServer.Peticion p) {
        String r = p.ruta;
        if (r.startsWith("todobatallas/__datos/_domain/")) return datos(r.substring("todobatallas/__datos/_domain/".length()), p);
        if (r.startsWith("todobatallas/php/")) return enviarDatos(r.substring("todobatallas/php/".length()), p);
        if (r.startsWith("todo_batallas/php/")) return enviarFms(r.substring("todo_batallas/php/".length()), p);
        if (r.equals("todobatallas/__datos/batalla_destacada/conseguir_batalla.php")) return StubServer.Respuesta.json(batallaDelDia());
        return null;
    }

    private static StubServer.Respuesta datos(String f, StubServer.Peticion p) {
        Object o;
        switch (f) {
            case "artistas.json": o = fila("Artistas", publicados(artistas)); break;
            case "paises_ubicaciones.json": o = fila("paises", publicados(paises), "ubicaciones", publicados(ubicaciones)); break;
            case "canciones_frees.json": o = ficheroCanciones(); break;
            case "fms.json": o = ficheroFms(); break;
            case "competiciones_basico.json": o = publicados(competiciones); break;
            case "competiciones_completo.json": o = ficheroCompeticionesCompleto(); break;
            case "varios.json":
                o = fila("noticias", publicados(noticias), "temas_comunidad", publicados(temas), "montajes", publicados(montajes),
                        "minutos_rimas", publicados(minutos));
                break;
            case "moderacion.json": o = ficheroModeracion(); break;
            case "_EscribirDatos.php": return StubServer.Respuesta.texto("ok\n");
            case "conseguir_datos/dias_para_fecha.php": return StubServer.Respuesta.texto(diasParaFecha(normalizarFecha(p.s("fecha"))));
            case "conseguir_datos/datos_entre_fechas.php": {
                String f1 = normalizarFecha(p.s("fecha1")), f2 = normalizarFecha(p.s("fecha2"));
                Predicate<JSONObject> enRango = x -> { String d = String.valueOf(x.get("fecha")); return d.compareTo(f1) >= 0 && d.compareTo(f2) <= 0; };
                o = consulta(enRango, b -> true, enRango, true, true);
                break;
            }
            case "conseguir_datos/datos_en_dia_mes.php": {
                int mes = p.i("mes"), d = p.i("dia");
                Predicate<JSONObject> mismoDia = x -> {
                    try { LocalDate f2 = LocalDate.parse(String.valueOf(x.get("fecha"))); return f2.getMonthValue() == mes && f2.getDayOfMonth() == d; }
                    catch (Exception e) { return false; }
                };
                o = consulta(mismoDia, b -> true, mismoDia, true, true);
                break;
            }
            case "conseguir_datos/datos_batallas_entre_mcs.php": {
                int mc1 = p.i("mc1"), mc2 = p.i("mc2");
                Predicate<JSONObject> batalla = b -> entreMcs(ids(b.get("_part")), mc1, mc2);
                Predicate<JSONObject> edicion = e -> hijos(batallas, "_ed", e.get("idEdicion")).stream().anyMatch(b -> publicado(b) && batalla.test(b));
                Predicate<JSONObject> jornada = j -> hijos(batallas_fms, "_jor", j.get("idJornada")).stream()
                        .anyMatch(b -> entreMcs(List.of(entero(b.get("idGanador"), 0), entero(b.get("idPerdedor"), 0)), mc1, mc2))
                        || hijos(eventos, "_jor", j.get("idJornada")).stream().anyMatch(b -> entreMcs(ids(b.get("participantes")), mc1, mc2));
                o = consulta(edicion, batalla, jornada, true, true);
                break;
            }
            case "conseguir_datos/fms_jornada.php": {
                int id = p.i("idJornada");
                o = consulta(e -> false, b -> true, j -> entero(j.get("idJornada"), 0) == id, false, true);
                break;
            }
            case "conseguir_datos/competicion.php": {
                int id = p.i("idCompeticion");
                JSONArray cs = new JSONArray();
                JSONObject c = buscar(competiciones, "idCompeticion", id);
                if (c != null && publicado(c)) cs.add(competicionJSON(c, e -> true, b -> true, new Refs()));
                o = fila("competiciones", cs);
                break;
            }
            case "conseguir_datos/competicion_edicion.php": {
                int id = p.i("idEdicion");
                o = consulta(e -> entero(e.get("idEdicion"), 0) == id, b -> true, j -> false, true, false);
                break;
            }
            case "conseguir_datos/competicion_edicion_batalla.php": {
                JSONObject b = buscar(batallas, "idBatalla", p.i("idBatalla"));
                int ed = b == null ? Integer.MIN_VALUE : entero(b.get("_ed"), 0);
                o = consulta(e -> entero(e.get("idEdicion"), 0) == ed, x -> true, j -> false, true, false);
                break;
            }
            default: return null;
        }
        return StubServer.Respuesta.json(o);
    }

    // ------------------------------------------------------------------------------------------------ submissions

    /** EnviarDatos: artists', organisers' and users' submissions; moderacion=1 keeps the row pending. */
    private static StubServer.Respuesta enviarDatos(String f, StubServer.Peticion p) {
        JSONObject r;
        switch (f) {
            case "media_cancion/insertar.php":
            case "media_cancion/editar.php":
                r = alta(canciones_single, "idCancion_Single", f.endsWith("editar.php") ? p.i("idCancion") : 0);
                if (r == null) return StubServer.Respuesta.texto("1\n");
                r.putAll(fila("nombre", p.s("nombre"), "link_youtube", p.s("link_youtube"), "fecha", p.s("data"),
                        "_art", unir(ids(p.s("participantes"))), "moderacion", bandera(p.s("moderacion").contains("1"))));
                break;
            case "media_freestyle/insertar.php":
            case "media_freestyle/editar.php":
                r = alta(freestyles, "idFreestyle", f.endsWith("editar.php") ? p.i("idFreestyle") : 0);
                if (r == null) return StubServer.Respuesta.texto("1\n");
                r.putAll(fila("nombre", p.s("nombre"), "link_youtube", p.s("link_youtube"), "fecha", p.s("fecha"),
                        "_art", unir(ids(p.s("participantes"))), "moderacion", bandera(p.s("moderacion").contains("1"))));
                break;
            case "ediciones/nuevo.php":
            case "ediciones/editar.php":
                if (buscar(competiciones, "idCompeticion", p.i("idCompetecion")) == null) return StubServer.Respuesta.texto("1\n");
                r = alta(ediciones, "idEdicion", f.endsWith("editar.php") ? p.i("idEdicion") : 0);
                if (r == null) return StubServer.Respuesta.texto("1\n");
                r.putAll(fila("_comp", p.i("idCompetecion"), "rango", p.i("rango"), "idUbicacion", p.i("idUbicacion"),
                        "fecha", normalizarFecha(p.s("fecha")), "hora", p.s("hora"), "participantes", unir(ids(p.s("participantes"))),
                        "jueces", unir(ids(p.s("jueces"))), "dj", unir(ids(p.s("dj"))), "host", unir(ids(p.s("host"))),
                        "equipos", Math.max(1, p.i("equipos")), "link", p.s("link"), "moderacion", bandera(p.s("moderacion").contains("1"))));
                break;
            case "batallas/nuevo.php":
            case "batallas/editar.php":
                if (buscar(ediciones, "idEdicion", p.i("idEdicion")) == null) return StubServer.Respuesta.texto("1\n");
                r = alta(batallas, "idBatalla", f.endsWith("editar.php") ? p.i("idBatalla") : 0);
                if (r == null) return StubServer.Respuesta.texto("1\n");
                r.putAll(fila("_ed", p.i("idEdicion"), "ronda", p.i("ronda"), "link_youtube", p.s("link_youtube"),
                        "_part", unir(ids(p.s("participantes"))), "ganadores", unir(ids(p.s("ganadores"))),
                        "moderacion", bandera(p.s("moderacion").contains("1"))));
                break;
            case "artista/nuevo.php":
                r = alta(artistas, "idArtista", 0);
                r.putAll(fila("idPais", p.i("idPais"), "nombre_artistico", p.s("nombre_artistico"), "nombre_real", p.s("nombre_real"),
                        "popular", "0", "fecha_nacimiento", p.s("fecha_nacimiento"), "moderacion", bandera(p.s("moderacion").contains("1"))));
                break;
            case "ubicaciones/nuevo.php":
            case "ubicaciones/editar.php":
                r = alta(ubicaciones, "idUbicacion", f.endsWith("editar.php") ? p.i("idUbicacion") : 0);
                if (r == null) return StubServer.Respuesta.texto("1\n");
                r.putAll(fila("idPais", p.i("idPais"), "lugar", p.s("lugar"), "moderacion", bandera(p.s("moderacion").contains("1"))));
                break;
            case "media_cancion/eliminar.php": return borrado(canciones_single.removeIf(x -> entero(x.get("idCancion_Single"), 0) == p.i("idCancion")));
            case "media_freestyle/eliminar.php": return borrado(freestyles.removeIf(x -> entero(x.get("idFreestyle"), 0) == p.i("idFreestyle")));
            case "batallas/eliminar.php": return borrado(batallas.removeIf(x -> entero(x.get("idBatalla"), 0) == p.i("idBatalla")));
            case "ediciones/eliminar.php":
                batallas.removeIf(x -> entero(x.get("_ed"), 0) == p.i("idEdicion"));
                return borrado(ediciones.removeIf(x -> entero(x.get("idEdicion"), 0) == p.i("idEdicion")));
            default: return null;
        }
        return StubServer.Respuesta.texto("0\n");
    }

    /** The row to fill: the existing one for an edit (null if unknown), or a new row with the next id. */
    private static JSONObject alta(List<JSONObject> tabla, String clave, int id) {
        if (id > 0) return buscar(tabla, clave, id);
        JSONObject r = fila(clave, nuevoId(tabla, clave));
        tabla.add(r);
        return r;
    }

    private static StubServer.Respuesta borrado(boolean hecho) { return StubServer.Respuesta.texto(hecho ? "0\n" : "1\n"); }

    /** EnviarDatos_FMS: the administrator's FMS data entry, and the league built from an edition (other host). */
    private static StubServer.Respuesta enviarFms(String f, StubServer.Peticion p) {
        JSONObject r;
        switch (f) {
            case "fms_competicion_insertar.php":
                fms.add(fila("idFMS_Competicion", nuevoId(fms, "idFMS_Competicion"), "idPais", p.i("idPais")));
                break;
            case "fms_edicion_insertar.php":
            case "fms_edicion_editar.php":
                r = alta(fms_ediciones, "idEdicion", f.contains("editar") ? p.i("idEdicion") : 0);
                if (r == null) return StubServer.Respuesta.texto("1\n");
                r.putAll(fila("_fms", p.i("idFms_competicion"), "year", p.i("year"), "edicion", p.i("edicion"),
                        "participantes", unir(ids(p.s("participantes"))), "terminada", bandera(p.tiene("terminada"))));
                break;
            case "fms_jornada_insertar.php":
            case "fms_jornada_remplazar.php":
                r = alta(jornadas, "idJornada", f.contains("remplazar") ? p.i("idJornada") : 0);
                if (r == null) return StubServer.Respuesta.texto("1\n");
                r.putAll(fila("_ed", p.i("idEdicion_fms"), "jornada", p.i("jornada"), "idUbicacion", p.i("idUbicacion"),
                        "fecha", normalizarFecha(p.s("fecha")), "corte", p.i("corte"), "hora", p.s("hora"),
                        "jueces", unir(ids(p.s("jueces"))), "dj", unir(ids(p.s("dj"))), "host", unir(ids(p.s("host"))),
                        "link", p.s("link"), "recuperatoria", bandera(p.tiene("recuperatoria"))));
                break;
            case "fms_batalla_insertar.php":
            case "fms_batalla_editar.php":
                r = alta(batallas_fms, "idBatalla_FMS", f.contains("editar") ? p.i("idBatalla_FMS") : 0);
                if (r == null) return StubServer.Respuesta.texto("1\n");
                r.putIfAbsent("votaciones", new JSONArray());
                r.putAll(fila("_jor", p.i("idJornada"), "puntos_ganador", decimal(p.s("puntos_ganador")),
                        "puntos_perdidos", decimal(p.s("puntos_perdidos")), "idGanador", p.i("idGanador"), "idPerdedor", p.i("idPerdedor"),
                        "link_youtube", p.s("link_youtube"), "replica", bandera(p.tiene("replica")),
                        "amistosa", bandera(p.tiene("amistosa")), "sin_empezar", bandera(p.tiene("sin_empezar"))));
                break;
            case "fms_batalla_votaciones_insertar.php": {
                JSONObject b = buscar(batallas_fms, "idBatalla_FMS", p.i("idBatalla_FMS"));
                if (b == null) return StubServer.Respuesta.texto("1\n");
                JSONArray votos = (JSONArray) b.get("votaciones");
                votos.removeIf(v -> entero(((JSONObject) v).get("idJuez"), 0) == p.i("idJuez"));
                votos.add(fila("idJuez", p.i("idJuez"), "idMC1", p.i("idMC1"), "idMC2", p.i("idMC2"),
                        "votacion1", decimal(p.s("votacion1")), "votacion2", decimal(p.s("votacion2"))));
                break;
            }
            case "evento_fms_batalla.php":
                if (p.tiene("eliminar")) return borrado(eventos.removeIf(x -> entero(x.get("idBatalla"), 0) == p.i("idBatalla")));
                r = p.i("idBatalla") > 0 ? buscar(eventos, "idBatalla", p.i("idBatalla")) : null;
                if (r == null) eventos.add(r = fila("idBatalla", p.i("idBatalla") > 0 ? p.i("idBatalla") : nuevoId(eventos, "idBatalla")));
                r.putAll(fila("_jor", p.i("idEdicion"), "ronda", p.i("ronda"), "pts1", p.i("pts1"), "pts2", p.i("pts2"),
                        "replica", bandera(p.tiene("replica")), "sin_empezar", bandera(p.tiene("sin_empezar")),
                        "formato_fms", bandera(p.tiene("formato_fms")), "link", p.s("link"),
                        "ganadores", unir(ids(p.s("ganadores"))), "participantes", unir(ids(p.s("participantes")))));
                break;
            case "sim_fms_empezar_2.php": {
                String texto = ligaDesdeEdicion(p.i("idEdicion"), p.s("nombre"), !p.s("batallas").contains("1"));
                if (texto == null || p.i("liga") < 1 || p.i("liga") > 3) return StubServer.Respuesta.texto("1\n");
                Comunidad.ligas.put(p.i("idusuario_app") + "_" + p.i("liga"), texto);
                break;
            }
            default: return null;
        }
        return StubServer.Respuesta.texto("0\n");
    }

    static double decimal(String s) {
        try { return Double.parseDouble(s.trim()); } catch (Exception e) { return 0; }
    }
}
