/*
 * Stand-in for the app's servers: the user-side state that the real servers keep per account (registration and
 * login, friends, friend groups, chat, the word filter, battle ratings and opinions, community-topic ballots, FMS
 * polls, the users' own league files, notifications and the content submitters' logins), held in memory for the
 * life of the process and answered in the formats the app reads.
 */
package stub.server;

import java.text.Normalizer;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import static stub.server.Dominio.fila;
import static stub.server.StubServer.entero;

@SuppressWarnings("unchecked")
final class Comunidad {

    static final class Usuario {
        final int id;
        final String nick, pass, email, nombre;
        final boolean premium;
        boolean politicas = true;

        Usuario(int id, String nick, String pass, String email, String nombre, boolean premium) {
            this.id = id; this.nick = nick; this.pass = pass; this.email = email; this.nombre = nombre; this.premium = premium;
        }
    }

    static final class Grupo {
        final int id, admin;
        final String nombre;
        final Set<Integer> miembros = new LinkedHashSet<>(), invitados = new LinkedHashSet<>();

        Grupo(int id, String nombre, int admin) { this.id = id; this.nombre = nombre; this.admin = admin; }

        boolean incluye(int u) { return admin == u || miembros.contains(u); }
    }

    /** A chat message; destino is a user id, or a group id when grupo is true. */
    record Mensaje(int id, int de, int destino, boolean grupo, String fecha, String texto, int tipo, int idTipo) { }

    record Puntuacion(int id, String carpeta, int batalla, int usuario, int valor, long orden) { }

    record Opinion(int batalla, int fms, int usuario, int valoracion, String opinion, String fecha, long orden) { }

    record Submitter(String tipo, String nick, String pass, int respuesta, List<Integer> competiciones) { }

    /** A user's "barras" verdict of an FMS battle, written by the maker's other app: equal points are a replica. */
    record Barras(int usuario, int batalla, int ganador, int perdedor, double puntosGanador, double puntosPerdedor) { }

    static final Map<Integer, Usuario> usuarios = new LinkedHashMap<>();
    static final Set<String> amistades = new LinkedHashSet<>(), solicitudes = new LinkedHashSet<>();
    static final Map<Integer, Grupo> grupos = new LinkedHashMap<>();
    static final List<Mensaje> mensajes = new ArrayList<>();
    static final List<Puntuacion> puntuaciones = new ArrayList<>();
    static final List<Opinion> opiniones = new ArrayList<>();
    static final Map<Integer, Map<Integer, String>> votos = new HashMap<>();
    static final List<JSONObject> encuestas = new ArrayList<>();
    static final Map<String, String> ligas = new HashMap<>();
    static final List<JSONObject> notificaciones = new ArrayList<>();
    static final List<Submitter> submitters = new ArrayList<>();
    static final List<Barras> barras = new ArrayList<>();
    static final List<String> palabrasProhibidas = List.of("idiota", "imbecil", "estupido", "gilipollas", "mierda", "subnormal");
    static final DateTimeFormatter FECHA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static long orden = 0;
    private static int nextGrupo = 1, nextMensaje = 1, nextPuntuacion = 1;

    static {
        // Seed accounts: the administrator is id 1 (the app hard-codes it); none is premium.
        registrar("admin", "admin1234", "admin@rapapp.example", "Administrador");
        registrar("pepe", "pepe1234", "pepe@rapapp.example", "");
        registrar("ana", "ana12345", "ana@rapapp.example", "");
        // An older account that has not yet accepted the updated privacy policy.
        usuarios.get(registrar("marta", "marta1234", "marta@rapapp.example", "")).politicas = false;
        submitters.add(new Submitter("organizador", "organizador", "org12345", 2, List.of()));
        submitters.add(new Submitter("artista", "artista", "art12345", 1, List.of()));
        submitters.add(new Submitter("usuario_avanzado", "avanzado", "ava12345", 0, List.of(1, 3)));
        notificaciones.add(notificacion("Jornada 4 de FMS España", "~Resultados de la jornada 4~MC Alfa gana a MC Charlie",
                Dominio.dia(-7) + " 22:00", "tipo", "5", "idJornada", "34"));
        notificaciones.add(notificacion("Final de la Liga Ejemplo", "~Campeón: MC Alfa~Madrid", Dominio.dia(-60) + " 23:10",
                "tipo", "1", "tipo2", "0", "idEdicion", "101", "idCompeticion", "1"));
        notificaciones.add(notificacion("Nueva entrevista", "~Entrevista a MC Alfa", LocalDateTime.now().minusHours(1).format(FECHA), "tipo", "11", "idNoticia", "1"));
        // pepe's and ana's verdicts of played FMS España battles (1102 had a replica).
        barras.add(new Barras(2, 1101, 1, 6, 27.5, 24));
        barras.add(new Barras(2, 1102, 2, 5, 26, 26));
        barras.add(new Barras(3, 1101, 1, 6, 26, 25.5));
        barras.add(new Barras(3, 1104, 1, 5, 28, 22));
    }

    static String ahora() { return LocalDateTime.now().format(FECHA); }

    private static int registrar(String nick, String pass, String email, String nombre) {
        int id = usuarios.size() + 1;
        usuarios.put(id, new Usuario(id, nick, pass, email, nombre, false));
        return id;
    }

    static JSONObject usuarioJSON(int id) {
        Usuario u = usuarios.get(id);
        return fila("idUsuario", id, "nick", u == null ? "" : u.nick);
    }

    static String nick(int id) { Usuario u = usuarios.get(id); return u == null ? "" : u.nick; }

    /** A featured notification: parameters whose value is an integer become {clave, dato} pairs. */
    static JSONObject notificacion(String titulo, String cuerpo, String fecha, String... claves) {
        JSONArray ps = new JSONArray();
        for (int i = 0; i + 1 < claves.length; i += 2) {
            int dato = entero(claves[i + 1], Integer.MIN_VALUE);
            if (dato != Integer.MIN_VALUE && claves[i + 1].trim().matches("-?\\d+")) ps.add(fila("clave", claves[i], "dato", dato));
        }
        return fila("id_app", 1, "title", titulo, "body", cuerpo, "fecha", fecha, "parametros", ps);
    }

    static StubServer.Respuesta texto(String s) { return StubServer.Respuesta.texto(s + "\n"); }

    static StubServer.Respuesta json(Object o) { return StubServer.Respuesta.json(o); }

    // ------------------------------------------------------------------------------------------------ requests

    static StubServer.Respuesta atender(StubServer.Peticion p) {
        String r = p.ruta;
        if (r.startsWith("jgr14/usuario/")) return petCuentas(r.substring("jgr14/usuario/".length()), p);
        if (r.startsWith("jgr14/usuario_grupos/")) return petGrupos(r.substring("jgr14/usuario_grupos/".length()), p);
        if (r.startsWith("todobatallas/__datos/chat/")) return petChat(r.substring("todobatallas/__datos/chat/".length()), p);
        if (r.startsWith("todobatallas/__datos/puntuaciones/")) return petPuntuaciones(r.substring("todobatallas/__datos/puntuaciones/".length()), p);
        if (r.startsWith("todobatallas/__datos/opiniones/")) return petOpiniones(r.substring("todobatallas/__datos/opiniones/".length()), p);
        if (r.startsWith("todobatallas/__datos/votaciones/")) return petVotaciones(r.substring("todobatallas/__datos/votaciones/".length()), p);
        if (r.startsWith("todobatallas/__datos/usuarios/")) return petLigas(r.substring("todobatallas/__datos/usuarios/".length()), p);
        if (r.startsWith("notificaciones/")) return petNotificaciones(r.substring("notificaciones/".length()), p);
        if (r.startsWith("todobatallas/__enviar_datos/") && r.endsWith("/logear.php")) return petLogear(r.split("/")[2], p);
        switch (r) {
            case "rapapp/filtro/filtro_de_palabras.php": return json(fila("respuesta", String.valueOf(aceptable(p.s("input")))));
            case "todobatallas/__datos/encuestas/enviar_encuestas.php": {
                int u = p.i("idUsuario"), b = p.i("idBatallaFMS");
                if (!usuarios.containsKey(u) || Dominio.buscar(Dominio.batallas_fms, "idBatalla_FMS", b) == null) return texto("1");
                encuestas.removeIf(e -> entero(e.get("idBatallaFMS"), 0) == b && entero(e.get("idUsuario"), 0) == u);
                encuestas.add(fila("idBatallaFMS", b, "idUsuario", u, "idArtista", p.i("idArtista"), "replica", p.s("replica").contains("0") ? "0" : "1"));
                return texto("0");
            }
            case "todobatallas/__datos/encuestas/encuestas.json": return json(Dominio.arr(encuestas));
            case "dev01/barras_v2/InformacionCuenta.php": {
                int u = p.i("idUsuario");
                JSONArray l = new JSONArray();
                for (Barras b : barras)
                    if (b.usuario() == u) l.add(fila("idBatallaFMS", b.batalla(), "ganadorId", b.ganador(), "perdedorId", b.perdedor(),
                            "puntosGanador", b.puntosGanador(), "puntosPerdedor", b.puntosPerdedor()));
                return json(fila("idUsuario", usuarios.containsKey(u) ? u : -1, "valoraciones", l));
            }
            case "dev01/barras_v2/Clasificacion_Comunidad.php": return json(barrasComunidad(p.i("idBatalla_FMS")));
            default: return null;
        }
    }

    /** The community's verdict of an FMS battle: each MC's mean points over the users' verdicts; equal means are a replica. */
    private static JSONArray barrasComunidad(int batalla) {
        Map<Integer, Double> puntos = new LinkedHashMap<>();
        int n = 0;
        for (Barras b : barras) {
            if (b.batalla() != batalla) continue;
            puntos.merge(b.ganador(), b.puntosGanador(), Double::sum);
            puntos.merge(b.perdedor(), b.puntosPerdedor(), Double::sum);
            n++;
        }
        JSONArray l = new JSONArray();
        if (n == 0) return l;
        List<Integer> mcs = new ArrayList<>(puntos.keySet());
        mcs.sort(Comparator.comparing(puntos::get).reversed());
        double g = puntos.get(mcs.get(0)) / n, p = puntos.get(mcs.get(1)) / n;
        l.add(fila("idBatallaFMS", batalla, "ganadorId", mcs.get(0), "perdedorId", mcs.get(1), "replica", g == p ? 1 : 0,
                "puntosGanador", g, "puntosPerdedor", p));
        return l;
    }

    /** The word filter: false when the text holds a banned word (case and accents ignored). */
    static boolean aceptable(String texto) {
        String t = Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
        for (String w : palabrasProhibidas) if (t.contains(w)) return false;
        return true;
    }

    private static StubServer.Respuesta petLogear(String tipo, StubServer.Peticion p) {
        for (Submitter s : submitters) {
            if (!s.tipo().equals(tipo) || !s.nick().equalsIgnoreCase(p.s("nick").trim()) || !s.pass().equals(p.s("pass"))) continue;
            JSONObject o = fila("respuesta", s.respuesta());
            if (tipo.equals("usuario_avanzado")) o.put("competiciones", Dominio.arr(s.competiciones()));
            return json(o);
        }
        return json(fila("respuesta", -1));
    }

    // ------------------------------------------------------------------------------------------------ accounts, friends

    private static String par(int a, int b) { return a + "_" + b; }

    private static boolean amigos(int a, int b) { return amistades.contains(par(Math.min(a, b), Math.max(a, b))); }

    private static JSONArray usuariosJSON(Predicate<Integer> filtro) {
        JSONArray l = new JSONArray();
        for (int id : usuarios.keySet()) if (filtro.test(id)) l.add(usuarioJSON(id));
        return l;
    }

    private static StubServer.Respuesta petCuentas(String f, StubServer.Peticion p) {
        int u = p.i("idUsuario"), u1 = p.i("idUsuario1"), u2 = p.i("idUsuario2");
        switch (f) {
            case "RegistrarUsuario.php": {
                String nick = p.s("nick").trim().toLowerCase(Locale.ROOT).replace(" ", "");
                if (nick.isEmpty() || p.s("pass").isEmpty()) return texto("1");
                for (Usuario x : usuarios.values()) if (x.nick.equals(nick)) return texto("2");
                registrar(nick, p.s("pass"), p.s("email"), p.s("nombre"));
                return texto("0");
            }
            case "InicioSesion.php": {
                String nick = p.s("nick").trim().toLowerCase(Locale.ROOT).replace(" ", "");
                for (Usuario x : usuarios.values()) if (x.nick.equals(nick)) return texto(x.pass.equals(p.s("pass")) ? "0_" + x.id : "1");
                return texto("2");
            }
            case "InformacionCuenta.php": {
                Usuario x = usuarios.get(u);
                if (x == null) return json(fila("idUsuario", 0));
                // Bool-strings read with the "0 means true" rule: premium only from the stored flag.
                return json(fila("idUsuario", x.id, "nick", x.nick, "imagen", "1", "premium", x.premium ? "0" : "1",
                        "politicas_aceptadas", x.politicas ? "0" : "1"));
            }
            case "AceptarPoliticas.php": {
                Usuario x = usuarios.get(u);
                if (x == null) return texto("1");
                x.politicas = true;
                return texto("0");
            }
            case "Social_TodosLosUsuariosJSON.php": return json(usuariosJSON(id -> true));
            case "Social_ListaDeAmigosJSON.php": return json(usuariosJSON(id -> id != u && amigos(u, id)));
            case "Social_SolicitudesRecibidasJSON.php": return json(usuariosJSON(id -> solicitudes.contains(par(id, u))));
            case "Social_SolicitudesEnviadasJSON.php": return json(usuariosJSON(id -> solicitudes.contains(par(u, id))));
            case "Social_EnviarSolicitud.php":
                if (u1 == u2 || !usuarios.containsKey(u1) || !usuarios.containsKey(u2) || amigos(u1, u2)
                        || solicitudes.contains(par(u1, u2)) || solicitudes.contains(par(u2, u1))) return texto("1");
                solicitudes.add(par(u1, u2));
                return texto("0");
            case "Social_ResponderSolicitud.php":
                if (!solicitudes.remove(par(u2, u1))) return texto("1");
                if (p.s("respuesta").equals("1")) amistades.add(par(Math.min(u1, u2), Math.max(u1, u2)));
                return texto("0");
            case "Social_EliminarAmigo.php":
                return texto(amistades.remove(par(Math.min(u1, u2), Math.max(u1, u2))) ? "0" : "1");
            default: return null;
        }
    }

    // ------------------------------------------------------------------------------------------------ groups, chat

    static JSONObject grupoJSON(Grupo g) {
        JSONArray miembros = new JSONArray(), invitados = new JSONArray();
        miembros.addAll(g.miembros);
        invitados.addAll(g.invitados);
        return fila("id", g.id, "nombre", g.nombre, "admin", g.admin, "participantes", miembros, "solicitudes", invitados);
    }

    private static JSONArray gruposJSON(Predicate<Grupo> filtro) {
        JSONArray l = new JSONArray();
        for (Grupo g : grupos.values()) if (filtro.test(g)) l.add(grupoJSON(g));
        return l;
    }

    private static StubServer.Respuesta petGrupos(String f, StubServer.Peticion p) {
        int u = p.i("id_usuario");
        Grupo g = grupos.get(f.equals("GruposDeUsuarios_Editar_Borrar.php") ? p.i("id") : p.i("id_grupo"));
        switch (f) {
            case "GruposDeUsuarios.php": return json(gruposJSON(x -> x.incluye(u)));
            case "GruposDeUsuarios_Solicitudes_Recibidas.php": return json(gruposJSON(x -> x.invitados.contains(u)));
            case "GruposDeUsuarios_CrearNuevo.php":
                if (!usuarios.containsKey(u) || p.s("nombre").isBlank()) return texto("1");
                grupos.put(nextGrupo, new Grupo(nextGrupo++, p.s("nombre").trim(), u));
                return texto("0");
            case "GruposDeUsuarios_Recargar.php": return json(g == null ? new JSONObject() : grupoJSON(g));
            default:
        }
        if (g == null) return f.startsWith("GruposDeUsuarios_") ? texto("1") : null;
        switch (f) {
            case "GruposDeUsuarios_Editar_Borrar.php":
                grupos.remove(g.id);
                mensajes.removeIf(m -> m.grupo() && m.destino() == g.id);
                return texto("0");
            case "GruposDeUsuarios_Editar_Salir.php":
                g.invitados.remove(u);
                return texto(g.miembros.remove(u) ? "0" : "1");
            case "GruposDeUsuarios_Solicitudes_Enviar.php":
                if (!usuarios.containsKey(u) || g.incluye(u) || g.invitados.contains(u)) return texto("1");
                g.invitados.add(u);
                return texto("0");
            case "GruposDeUsuarios_Solicitudes_Responder.php":
                if (!g.invitados.remove(u)) return texto("1");
                if (p.s("respuesta").equals("0")) g.miembros.add(u);
                return texto("0");
            default: return null;
        }
    }

    static JSONObject mensajeJSON(Mensaje m) {
        return fila("id_mensaje", m.id(), "id_usuario", m.de(), "fecha", m.fecha(), "mensaje", m.texto(), "tipo", m.tipo(), "id_tipo", m.idTipo());
    }

    private static StubServer.Respuesta petChat(String f, StubServer.Peticion p) {
        int u = p.i("id_usuario");
        switch (f) {
            case "usuarios/EnviarMensaje.php":
            case "grupos/EnviarMensaje.php": {
                boolean grupo = f.startsWith("grupos");
                int destino = grupo ? p.i("id_grupo") : p.i("id_usuario_objetivo");
                boolean valido = grupo ? grupos.containsKey(destino) && grupos.get(destino).incluye(u) : usuarios.containsKey(destino);
                if (!usuarios.containsKey(u) || !valido) return texto("1");
                mensajes.add(new Mensaje(nextMensaje++, u, destino, grupo, ahora(), p.s("mensaje"), p.i("tipo"), p.i("id_tipo")));
                return texto("0");
            }
            case "usuarios/ConseguirMensajes.php": {
                int a = p.i("id_usuario1"), b = p.i("id_usuario2");
                JSONArray l = new JSONArray();
                for (Mensaje m : mensajes)
                    if (!m.grupo() && ((m.de() == a && m.destino() == b) || (m.de() == b && m.destino() == a))) l.add(mensajeJSON(m));
                return json(l);
            }
            case "grupos/ConseguirMensajes.php": {
                JSONArray l = new JSONArray();
                for (Mensaje m : mensajes) if (m.grupo() && m.destino() == p.i("id_grupo")) l.add(mensajeJSON(m));
                return json(l);
            }
            case "usuarios/ConseguirUltimosUsuarios.php": {
                LinkedHashSet<Integer> vistos = new LinkedHashSet<>();
                for (int i = mensajes.size() - 1; i >= 0; i--) {
                    Mensaje m = mensajes.get(i);
                    if (!m.grupo() && m.de() == u) vistos.add(m.destino());
                    if (!m.grupo() && m.destino() == u) vistos.add(m.de());
                }
                JSONArray l = new JSONArray();
                for (int id : vistos) l.add(usuarioJSON(id));
                return json(l);
            }
            case "grupos/ConseguirUltimosGrupos.php": {
                LinkedHashSet<Integer> vistos = new LinkedHashSet<>();
                for (int i = mensajes.size() - 1; i >= 0; i--) {
                    Mensaje m = mensajes.get(i);
                    if (m.grupo() && grupos.containsKey(m.destino()) && grupos.get(m.destino()).incluye(u)) vistos.add(m.destino());
                }
                JSONArray l = new JSONArray();
                for (int id : vistos) l.add(grupoJSON(grupos.get(id)));
                return json(l);
            }
            default: return null;
        }
    }

    // ------------------------------------------------------------------------------------------------ ratings

    private static JSONObject resumen(String carpeta, int batalla) {
        JSONArray l = new JSONArray();
        double suma = 0;
        for (Puntuacion x : puntuaciones) {
            if (!x.carpeta().equals(carpeta) || x.batalla() != batalla) continue;
            l.add(fila("id", x.id(), "idBatalla", x.batalla(), "idUsuario", x.usuario(), "puntuacion", x.valor(), "nick", nick(x.usuario())));
            suma += x.valor();
        }
        double media = l.isEmpty() ? 0 : Math.round(suma * 100 / l.size()) / 100.0;
        return fila("numero_votaciones", l.size(), "puntuacion_media", media, "puntuaciones", l);
    }

    private static StubServer.Respuesta petPuntuaciones(String f, StubServer.Peticion p) {
        if (f.equals("enviar_puntuacion.php")) {
            // fms / evento_fms are BooleanToString flags: "0" is true.
            String carpeta = p.s("fms").equals("1") ? "batallas" : p.s("evento_fms").equals("1") ? "batallas_fms" : "batallas_fms_evento";
            int u = p.i("idUsuario"), b = p.i("idBatalla"), v = p.i("puntuacion");
            if (!usuarios.containsKey(u) || v < 0 || v > 10) return texto("1");
            puntuaciones.removeIf(x -> x.carpeta().equals(carpeta) && x.batalla() == b && x.usuario() == u);
            puntuaciones.add(new Puntuacion(nextPuntuacion++, carpeta, b, u, v, ++orden));
            return texto("0");
        }
        if (f.equals("conseguir_puntuacion_usuario.php")) {
            List<Puntuacion> l = new ArrayList<>();
            for (Puntuacion x : puntuaciones) if (x.usuario() == p.i("idUsuario") && x.carpeta().equals(p.s("url"))) l.add(x);
            l.sort(p.tiene("mejor_valoradas") ? Comparator.comparingInt(Puntuacion::valor).reversed().thenComparing(Comparator.comparingLong(Puntuacion::orden).reversed())
                    : Comparator.comparingLong(Puntuacion::orden).reversed());
            JSONArray out = new JSONArray();
            for (Puntuacion x : l) out.add(fila("idBatalla", x.batalla(), "puntuacion", x.valor()));
            return json(out);
        }
        String[] partes = f.split("/");
        if (partes.length != 2 || !List.of("batallas", "batallas_fms", "batallas_fms_evento").contains(partes[0]) || !partes[1].endsWith(".json"))
            return null;
        String carpeta = partes[0], nombre = partes[1].substring(0, partes[1].length() - 5);
        if (nombre.equals("_mejor_valoradas") || nombre.equals("_mas_valoradas")) {
            LinkedHashSet<Integer> ids = new LinkedHashSet<>();
            for (Puntuacion x : puntuaciones) if (x.carpeta().equals(carpeta)) ids.add(x.batalla());
            List<JSONObject> l = new ArrayList<>();
            for (int id : ids) {
                JSONObject o = resumen(carpeta, id);
                o.put("id_batalla", id);
                l.add(o);
            }
            Comparator<JSONObject> media = Comparator.comparingDouble(o -> (Double) o.get("puntuacion_media"));
            Comparator<JSONObject> votos = Comparator.comparingInt(o -> (Integer) o.get("numero_votaciones"));
            l.sort(nombre.equals("_mejor_valoradas") ? media.reversed().thenComparing(votos.reversed()) : votos.reversed().thenComparing(media.reversed()));
            JSONArray out = new JSONArray();
            out.addAll(l.subList(0, Math.min(20, l.size())));
            return json(out);
        }
        int id = entero(nombre, Integer.MIN_VALUE);
        return id == Integer.MIN_VALUE ? null : json(resumen(carpeta, id));
    }

    // ------------------------------------------------------------------------------------------------ opinions

    private static JSONObject opinionJSON(Opinion o, boolean conNick) {
        JSONObject r = fila("id_batalla", o.batalla(), "fms", o.fms(), "id_usuario", o.usuario(), "valoracion", o.valoracion(),
                "opinion", o.opinion(), "fecha", o.fecha());
        if (conNick) r.put("nick", nick(o.usuario()));
        return r;
    }

    /** Battles (id_batalla, fms) with their verdict counts, over the opinions that pass the filter. */
    private static List<JSONObject> recuentos(Predicate<Opinion> filtro) {
        Map<String, JSONObject> m = new LinkedHashMap<>();
        for (Opinion o : opiniones) {
            if (!filtro.test(o)) continue;
            JSONObject r = m.computeIfAbsent(o.batalla() + "_" + o.fms(), k -> fila("id_batalla", o.batalla(), "fms", o.fms(),
                    "votaciones_total", 0, "votaciones_1", 0, "votaciones_2", 0, "votaciones_3", 0, "votaciones_4", 0));
            r.put("votaciones_total", (Integer) r.get("votaciones_total") + 1);
            if (o.valoracion() >= 1 && o.valoracion() <= 4) r.put("votaciones_" + o.valoracion(), (Integer) r.get("votaciones_" + o.valoracion()) + 1);
        }
        return new ArrayList<>(m.values());
    }

    /** Most voted first; or, for "polemicas", battles with 2+ verdicts ordered by how even winner and loser shares are. */
    private static JSONArray ordenar(List<JSONObject> l, boolean polemicas, boolean soloClave) {
        Comparator<JSONObject> total = Comparator.comparingInt(o -> (Integer) o.get("votaciones_total"));
        if (polemicas) {
            l.removeIf(o -> (Integer) o.get("votaciones_total") < 2);
            l.sort(Comparator.<JSONObject>comparingInt(o -> Math.abs((Integer) o.get("votaciones_1") + (Integer) o.get("votaciones_2")
                    - (Integer) o.get("votaciones_3") - (Integer) o.get("votaciones_4"))).thenComparing(total.reversed()));
        } else l.sort(total.reversed());
        JSONArray out = new JSONArray();
        for (JSONObject o : l.subList(0, Math.min(20, l.size())))
            out.add(soloClave ? fila("id_batalla", o.get("id_batalla"), "fms", o.get("fms")) : o);
        return out;
    }

    private static List<Opinion> recientes(Predicate<Opinion> filtro, int max) {
        List<Opinion> l = new ArrayList<>();
        for (Opinion o : opiniones) if (filtro.test(o)) l.add(o);
        l.sort(Comparator.comparingLong(Opinion::orden).reversed());
        return l.subList(0, Math.min(max, l.size()));
    }

    private static StubServer.Respuesta petOpiniones(String f, StubServer.Peticion p) {
        int id = p.i("id"), fms = p.i("fms");
        switch (f) {
            case "enviar_valoracion.php": {
                int b = p.i("id_batalla"), m = p.i("fms"), u = p.i("id_usuario"), v = p.i("valoracion");
                if (!usuarios.containsKey(u) || v < 1 || v > 4) return texto("1");
                opiniones.removeIf(o -> o.batalla() == b && o.fms() == m && o.usuario() == u);
                opiniones.add(new Opinion(b, m, u, v, p.s("opinion"), ahora(), ++orden));
                return texto("0");
            }
            case "conseguir_valoracion.php": {
                if (p.tiene("generales")) return json(ordenar(recuentos(o -> true), false, true));
                if (p.tiene("polemicas")) return json(ordenar(recuentos(o -> true), true, true));
                JSONArray l = new JSONArray();
                if (p.tiene("id")) {
                    for (Opinion o : opiniones) if (o.batalla() == id && o.fms() == fms) l.add(opinionJSON(o, true));
                } else for (Opinion o : recientes(o -> !o.opinion().isEmpty(), 50)) l.add(opinionJSON(o, true));
                return json(l);
            }
            case "conseguir_valoracion_grupo.php": {
                Grupo g = grupos.get(p.i("id_grupo"));
                Predicate<Opinion> delGrupo = o -> g != null && g.incluye(o.usuario());
                Predicate<Opinion> deLaBatalla = o -> delGrupo.test(o) && o.batalla() == id && o.fms() == fms;
                JSONArray l = new JSONArray();
                if (p.tiene("mas_votadas")) return json(ordenar(recuentos(delGrupo), false, false));
                if (p.tiene("polemicas")) return json(ordenar(recuentos(delGrupo), true, false));
                if (p.tiene("batalla_concreta_estadisticas")) {
                    List<JSONObject> r = recuentos(deLaBatalla);
                    l.add(r.isEmpty() ? fila("votaciones_total", 0, "votaciones_1", 0, "votaciones_2", 0, "votaciones_3", 0, "votaciones_4", 0) : r.get(0));
                } else if (p.tiene("batalla_concreta_opiniones")) {
                    for (Opinion o : opiniones) if (deLaBatalla.test(o)) l.add(opinionJSON(o, false));
                } else for (Opinion o : recientes(delGrupo, 50)) l.add(opinionJSON(o, false));
                return json(l);
            }
            case "conseguir_valoracion_usuario.php": {
                JSONArray l = new JSONArray();
                for (Opinion o : recientes(o -> o.usuario() == p.i("id_usuario"), 50)) l.add(opinionJSON(o, false));
                return json(l);
            }
            default: return null;
        }
    }

    // ------------------------------------------------------------------------------------------------ topic ballots

    private static StubServer.Respuesta petVotaciones(String f, StubServer.Peticion p) {
        Map<Integer, String> papeletas = votos.computeIfAbsent(p.i("idComunidadTema"), k -> new LinkedHashMap<>());
        switch (f) {
            case "TemaComunidad_EnviarVotaciones.php": {
                JSONObject tema = Dominio.buscar(Dominio.temas, "id", p.i("idComunidadTema"));
                List<Integer> elegidos = Dominio.ids(p.s("artistas"));
                if (tema == null || !usuarios.containsKey(p.i("idUsuario")) || elegidos.isEmpty()) return texto("1");
                papeletas.remove(p.i("idUsuario"));
                papeletas.put(p.i("idUsuario"), Dominio.unir(elegidos));
                return texto("0");
            }
            case "TemaComunidad_VotacionUsuario.php": return texto(papeletas.getOrDefault(p.i("idUsuario"), ""));
            case "TemaComunidad_Tipo1_VotacionesComunidad.php": return texto(String.join("&", papeletas.values()));
            default: return null;
        }
    }

    // ------------------------------------------------------------------------------------------------ own leagues

    private static StubServer.Respuesta petLigas(String f, StubServer.Peticion p) {
        if (f.equals("escribir_liga.php")) {
            int n = p.i("numero");
            if (n < 1 || n > 3 || !p.tiene("texto")) return texto("1");
            ligas.put(p.i("idUsuario") + "_" + n, p.s("texto").replace('~', '\n').replace('!', '&').replace('@', '#'));
            return texto("0");
        }
        if (f.startsWith("ligas_fms/liga_") && f.endsWith(".txt")) {
            String texto = ligas.get(f.substring("ligas_fms/liga_".length(), f.length() - 4));
            return texto == null ? StubServer.Respuesta.noEncontrado() : StubServer.Respuesta.texto(texto);
        }
        return null;
    }

    // ------------------------------------------------------------------------------------------------ notifications

    private static StubServer.Respuesta petNotificaciones(String f, StubServer.Peticion p) {
        switch (f) {
            case "comprobar.php": return texto("0");
            case "index.php": {
                List<String> claves = new ArrayList<>();
                for (Map.Entry<String, String> e : p.p.entrySet())
                    if (!List.of("id_app", "titulo", "cuerpo").contains(e.getKey())) { claves.add(e.getKey()); claves.add(e.getValue()); }
                if (p.i("id_app") != 1 || !p.tiene("tipo")) return texto("1");
                notificaciones.add(notificacion(p.s("titulo"), p.s("cuerpo"), ahora(), claves.toArray(new String[0])));
                return texto("OK");
            }
            case "notificaciones_destacadas.json": {
                List<JSONObject> l = new ArrayList<>(notificaciones);
                java.util.Collections.reverse(l);
                l.sort(Comparator.comparing((JSONObject o) -> String.valueOf(o.get("fecha"))).reversed());
                JSONArray out = new JSONArray();
                out.addAll(l);
                return json(fila("notificaciones", out));
            }
            case "todo_batallas/solicitud_amistad.php":
            case "todo_batallas/solicitud_grupoamigos.php":
                return texto("0");
            default: return null;
        }
    }
}
