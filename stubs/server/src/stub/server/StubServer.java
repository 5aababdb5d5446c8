/*
 * Stand-in for the app's servers (the version-file host www.versiones-batallas.example, the data and community host
 * www.rapapp.example/_rapapp/ and the simulation host www.batallas-servidor.example): one small HTTPS server on
 * 127.0.0.1:443 that answers the paths the app calls, computed from the in-memory data of Dominio and Comunidad.
 * The hosts reach it through the JVM's hosts file (-Djdk.net.hosts.file); its key pair is the PKCS12 store named by
 * javax.net.ssl.trustStore, which build/stub-hosts.sh creates. TLS ends in relevar(), in front of a plain JDK
 * HttpServer on a free loopback port.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    static final String HOST = "127.0.0.1";
    static final int PUERTO = 443;
    private static boolean arrancado = false;

    /** Runs the stand-in in the foreground until the process is killed. */
    public static void main(String[] args) throws Exception {
        crear().start();
        System.out.println("Stand-in server listening on https://" + HOST + ":" + PUERTO);
        Thread.currentThread().join();
    }

    /**
     * Starts the stand-in once per JVM, in a daemon thread (so its dispatcher is a daemon too), unless something
     * already listens on 127.0.0.1:443, e.g. a server started by main(). Returns when it accepts connections.
     */
    public static synchronized void ensureStarted() {
        if (arrancado || escuchando()) return;
        CountDownLatch listo = new CountDownLatch(1);
        Exception[] fallo = new Exception[1];
        Thread t = new Thread(() -> {
            try { crear().start(); } catch (Exception e) { fallo[0] = e; }
            listo.countDown();
        }, "stub-server-start");
        t.setDaemon(true);
        t.start();
        try { listo.await(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        if (fallo[0] != null) throw new IllegalStateException("stand-in server did not start", fallo[0]);
        arrancado = true;
    }

    private static boolean escuchando() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(HOST, PUERTO), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static HttpServer crear() throws Exception {
        String fichero = System.getProperty("javax.net.ssl.trustStore");
        char[] clave = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        if (fichero == null) throw new IllegalStateException("javax.net.ssl.trustStore is not set");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(fichero)) { ks.load(in, clave); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, clave);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        ExecutorService hilos = Executors.newCachedThreadPool(r -> {
            Thread h = new Thread(r, "stub-server");
            h.setDaemon(true);
            return h;
        });
        HttpServer servidor = HttpServer.create(new InetSocketAddress(HOST, 0), 50);
        servidor.setExecutor(hilos);
        servidor.createContext("/", StubServer::atender);
        ServerSocket tls = ssl.getServerSocketFactory().createServerSocket(PUERTO, 50, InetAddress.getByName(HOST));
        Thread t = new Thread(() -> relevar(tls, servidor.getAddress().getPort(), hilos), "stub-server-tls");
        t.setDaemon(true);
        t.start();
        return servidor;
    }

    /**
     * The TLS end on 127.0.0.1:443. The JDK server answers 400, before any handler runs, to a request line that
     * java.net.URI refuses, such as raw UTF-8 with bytes 0x80-0xA0 (uppercase accented letters, Ñ, à, emoji), which
     * the app sends unencoded under Robolectric (Android encodes it), or a lone '%'. So each connection's request line
     * reaches the plain server with those bytes as %XX and the rest passes unchanged; the server closes every
     * connection after its answer (Connection: close), so a connection carries one request line.
     */
    private static void relevar(ServerSocket tls, int puerto, ExecutorService hilos) {
        while (true) {
            try {
                Socket app = tls.accept(), servidor = new Socket(HOST, puerto);
                hilos.execute(() -> pasar(servidor, app, false));
                hilos.execute(() -> pasar(app, servidor, true));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Copies one side to the other until either closes; from the app, its request line goes through lineaURI. */
    private static void pasar(Socket de, Socket a, boolean peticion) {
        try (de; a) {
            InputStream in = de.getInputStream();
            if (peticion) {
                ByteArrayOutputStream linea = new ByteArrayOutputStream();
                for (int c = 0; c != '\n' && (c = in.read()) >= 0; ) linea.write(c);
                a.getOutputStream().write(lineaURI(linea.toByteArray()));
            }
            in.transferTo(a.getOutputStream());
        } catch (IOException e) {
            // One side closed: both are closed.
        }
    }

    /** A request line with its non-ASCII bytes, and each '%' not followed by two hex digits, as %XX. */
    private static byte[] lineaURI(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            int c = b[i] & 0xFF;
            boolean escape = c == '%' && i + 2 < b.length && hex((char) b[i + 1]) >= 0 && hex((char) b[i + 2]) >= 0;
            s.append(c >= 0x80 || (c == '%' && !escape) ? String.format("%%%02X", c) : String.valueOf((char) c));
        }
        return s.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** One request: parameters from the query and, for a POST, the form body. */
    static final class Peticion {
        final String ruta;
        final Map<String, String> p = new LinkedHashMap<>();

        Peticion(String ruta) { this.ruta = ruta; }

        String s(String k) { return p.getOrDefault(k, ""); }
        boolean tiene(String k) { return p.containsKey(k); }
        int i(String k) { return entero(p.get(k), 0); }
    }

    static int entero(Object v, int defecto) {
        try { return Integer.parseInt(String.valueOf(v).trim()); } catch (Exception e) { }
        try { return Math.round(Float.parseFloat(String.valueOf(v).trim())); } catch (Exception e) { return defecto; }
    }

    record Respuesta(int codigo, byte[] cuerpo, String tipo) {
        static Respuesta texto(String s) { return new Respuesta(200, s.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8"); }
        static Respuesta json(Object o) { return new Respuesta(200, org.json.simple.JSONValue.toJSONString(o).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8"); }
        static Respuesta noEncontrado() { return new Respuesta(404, "not found\n".getBytes(StandardCharsets.UTF_8), "text/plain"); }
    }

    private static void atender(HttpExchange ex) throws IOException {
        Respuesta r;
        try {
            String ruta = ex.getRequestURI().getRawPath();
            if (ruta.startsWith("/_rapapp/")) ruta = ruta.substring("/_rapapp/".length());
            else if (ruta.startsWith("/")) ruta = ruta.substring(1);
            Peticion pet = new Peticion(ruta);
            leerParametros(ex.getRequestURI().getRawQuery(), pet.p);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod()))
                leerParametros(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), pet.p);
            synchronized (Dominio.class) {
                r = encaminar(pet);
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = new Respuesta(500, ("error: " + e + "\n").getBytes(StandardCharsets.UTF_8), "text/plain");
        }
        ex.getResponseHeaders().set("Content-Type", r.tipo());
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(r.codigo(), r.cuerpo().length);
        ex.getResponseBody().write(r.cuerpo());
        ex.close();
    }

    private static Respuesta encaminar(Peticion p) throws IOException {
        String ruta = p.ruta;
        if (ruta.equals("versiones/todo_batallas.txt")) return Respuesta.texto(ficheroVersiones());
        if (ruta.startsWith("media/") && ruta.endsWith(".png")) return new Respuesta(200, crearPng(ruta.hashCode() & 0xFFFFFF), "image/png");
        Respuesta r = Dominio.atender(p);
        if (r == null) r = Comunidad.atender(p);
        return r != null ? r : Respuesta.noEncontrado();
    }

    /**
     * The version file, stubs/server/versiones/todo_batallas.txt under the working directory (the project's root, where
     * the tests and the start run), read anew on each request, so that editing it changes the next start.
     */
    static String ficheroVersiones() throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs/server/versiones/todo_batallas.txt")), StandardCharsets.UTF_8);
    }

    /**
     * Form-style parameters: bare flags ("?generales") and empty pairs are kept or skipped, '+' is a space, %XX a
     * byte; values the app sends without encoding (raw UTF-8, a lone '%') are kept as they are (in a query,
     * relevar() has passed them on as %XX).
     */
    static void leerParametros(String crudo, Map<String, String> destino) {
        if (crudo == null) return;
        for (String parte : crudo.split("&")) {
            if (parte.isEmpty()) continue;
            int igual = parte.indexOf('=');
            String k = decodificar(igual < 0 ? parte : parte.substring(0, igual));
            if (!k.isEmpty()) destino.put(k, igual < 0 ? "" : decodificar(parte.substring(igual + 1)));
        }
    }

    static String decodificar(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') b.write(' ');
            else if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                b.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 2;
            } else if (c < 256) b.write(c);
            else b.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    private static int hex(char c) { return Character.digit(c, 16); }

    /** The placeholder image for a media/*.png: a small solid square, its colour taken from the path. */
    private static byte[] crearPng(int color) {
        try {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, color);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
