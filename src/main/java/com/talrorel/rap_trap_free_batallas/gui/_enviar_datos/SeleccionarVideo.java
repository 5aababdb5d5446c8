/*
 * Lets the user pick a YouTube video by browsing a search results page in a WebView, and returns
 * the choice through static fields shared with the battle form. The caller sets buscador,
 * cargar_fecha and the view fields before starting it. onCreate loads the search URL, and a
 * background thread checks the WebView's URL every half second until it contains watch?v. The
 * video id then goes into linkTextView and its thumbnail into foto_video. If requested, the
 * publish date read from the watch page goes into fechaTextView, and the activity then finishes
 * itself.
 */
package com.talrorel.rap_trap_free_batallas.gui._enviar_datos;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorel.rap_trap_free_batallas.R;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

public class SeleccionarVideo extends AppCompatActivity {

    /**
     * Written only when cargar_fecha is true and a date was found.
     */
    public static TextView fechaTextView = null;

    private WebView webView;
    public int i = 0;

    public static String buscador = "";
    public static String link = "";
    /**
     * Holds the full watch-page URL that was detected; it is used to fetch the publish date.
     */
    public static String link_conseguido = "";
    static String fecha_video;
    public static boolean cargar_fecha = false;
    /**
     * Static, so it keeps false from an earlier run. onCreate sets it back to true before polling.
     */
    static boolean enBucle = true;

    public static ImageView foto_video;
    public static TextView linkTextView;
    public static CheckBox batalla_sin_video;

    /**
     * Volatile because it is written on the UI thread and read by the polling thread.
     */
    private volatile boolean destruido = false;

    @Override
    protected void onDestroy() {
        destruido = true;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_seleccionar_video);

        try {

            // The search text is URL-encoded, so spaces become '+' and other special characters
            // are escaped.
            link = "https://www.youtube.com/results?search_query=" + URLEncoder.encode(buscador, "UTF-8");
            System.out.print(link);

            webView = (WebView) findViewById(R.id.webview);

            // Enables JavaScript
            webView.getSettings().setJavaScriptEnabled(true);

            // Keeps navigation inside the WebView
            webView.setWebViewClient(new WebViewClient());

            // Without this reset, a second use would skip the loop and take the id from the search
            // page.
            enBucle = true;

            // Polls the WebView until a video page is opened
            new Thread() {

                @Override
                public void run() {
                    try {

                        while (enBucle && !destruido){

                            try {
                                // Checks the page every 500 ms; the loop ends once a video
                                // page has been seen or the activity is destroyed.
                                Thread.sleep(500L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // WebView must be read on the UI thread, so each check is posted
                            // there. Before the first load, getUrl can return null, and that
                            // exception is just printed.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        System.out.println("*********");
                                        System.out.println("link: " + link);
                                        System.out.println("webView.getUrl(): " + webView.getUrl());
                                        System.out.println("*********");

                                        if (webView.getUrl().contains("watch?v")) {
                                            enBucle = false;
                                            link_conseguido = webView.getUrl();
                                            Toast.makeText(getApplicationContext(), "Video detectado, espere unos segundos!", Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }



                        // A destroyed activity gets no updates and no date lookup.
                        if (destruido) {
                            return;
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // Takes the video id from the "v=" parameter of the URL
                                    String idYoutube = webView.getUrl().split("v=")[1].split("&")[0];
                                    // The field is disabled so the detected id cannot be edited by
                                    // hand.
                                    linkTextView.setEnabled(false);
                                    linkTextView.setText(idYoutube);

                                    String thumbnail = "https://img.youtube.com/vi/"+idYoutube+"/maxresdefault.jpg";
                                    Picasso.with(getApplicationContext()).load(thumbnail).into(foto_video);
                                    foto_video.setVisibility(View.VISIBLE);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Only the edit form sets this checkbox, so it may be null.
                                    if(batalla_sin_video != null) {
                                        batalla_sin_video.setChecked(false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });



                        // Reset because the field is static and may still hold the last run's
                        // date.
                        fecha_video = "";

                        if(cargar_fecha){
                            // This blocking network read runs on the polling thread, not the UI
                            // thread.
                            fecha_video = ConseguirFecha(link_conseguido);
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    if(fecha_video.length() > 0) {
                                        fechaTextView.setText(fecha_video);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The activity finishes even when the id or date could not be set.
                                finish();
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }.start();

            webView.loadUrl(link);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the page and finds the first line containing publishDate. Everything before that
     * word is dropped, backslashes are removed, and the prefix publishDate":" is stripped. The
     * first ten characters are returned. If the page has no such line, or the text is shorter than
     * ten characters, "" is returned.
     */
    public static String ConseguirFecha(String urls){

        HttpsURLConnection con = null;
        BufferedReader br = null;
        try {

            System.out.println("ConseguirFecha");

            System.out.println(urls);
            System.out.println();

            String temp = null;
            URL url = new URL(urls);
            con = (HttpsURLConnection) url.openConnection();
            con.connect();
            br = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line = "";
            while ((line = br.readLine()) != null) {
                if(line.contains("publishDate")){
                    // This loop ends because the line is known to contain publishDate.
                    while(!line.startsWith("publishDate")){
                        line = line.substring(1);
                    }
                    line = line.replace("\\", "");
                    temp = line.replace("publishDate\":\"", "");
                    break;
                }
            }

            if (temp == null) {
                return "";
            }

            return temp.substring(0, 10);
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            // The reader and connection are closed on every path, including after an error.
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (con != null) {
                con.disconnect();
            }
        }

        return "";
    }


}
