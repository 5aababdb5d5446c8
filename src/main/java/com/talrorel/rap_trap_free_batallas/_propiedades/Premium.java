/*
 * Manages ads and a support dialog through static state shared across screens. Three flags gate
 * ads and the dialog: Comprado, AdMob_desactivado and DataAccess_ComprobarVersion.Moderacion; the
 * banner checks only the first two. A counter grows with each screen opened, and once it passes
 * 110, comprobarMostrarAnuncio shows the interstitial that hasieratuAnuntziuak preloaded. It then
 * resets the counter and loads another. The support dialog can appear at most once per
 * day-of-month change: Cargar_Fichero compares a stored day with today to set se_puede_cargar, and
 * Comprobar_MostrarDialogoJGR shows the dialog by chance and clears the flag.
 */
package com.talrorel.rap_trap_free_batallas._propiedades;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas.dataAccess._cargando.DataAccess_ComprobarVersion;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Random;

public class Premium {

    /**
     * When true, interstitials, the support dialog and the banner are all suppressed.
     */
    public static boolean AdMob_desactivado = false;
    public static boolean Comprado = false;
    /**
     * Screen-activity score that drives interstitials; it is reset to 0 when an ad is shown or
     * when any gating flag is set.
     */
    public static int cantidad = 0;
    public static ApoyoJGR14_DialogFragment ApoyoJGR14_DialogFragment_2;
    /**
     * False until Cargar_Fichero reads a stored day that differs from today; set false again once
     * the dialog is shown.
     */
    public static boolean se_puede_cargar = false;


    /**
     * Empty body, so calling it changes no state.
     */
    public static void IncrementarNuevaTab() {
    }

    public static void IncrementarNuevaActividad() {

        try {
            // Adds 14 per call. With the 110 threshold, seven calls give 98, and the eighth gives
            // 112, which is the first to allow an interstitial.
            cantidad += 10+4;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Any gating flag zeroes the count, so counting starts over if the flag is later cleared.
     */
    public static void comprobarMostrarAnuncio(Context context) {

        try {
            if (Comprado) {
                cantidad = 0;
            }
            else if (AdMob_desactivado) {
                cantidad = 0;
            }
            else if (DataAccess_ComprobarVersion.Moderacion) {
                cantidad = 0;
            }
            else {
                if (cantidad > 110) {
                    // If no ad has finished loading, cantidad is kept so a later call retries.
                    // After showing, it resets and preloads a new ad for the next threshold.
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        cantidad = 0;
                        Premium.hasieratuAnuntziuak(context);
                    }
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Returns early for the three gating flags and when today's chance has been used or not yet
     * granted by Cargar_Fichero.
     */
    public static void Comprobar_MostrarDialogoJGR(Activity activity, FragmentManager fragmentManager) {


        try {
            if (Comprado) {
                return;
            }
            if (AdMob_desactivado) {
                return;
            }
            if (DataAccess_ComprobarVersion.Moderacion) {
                return;
            }
            
            //Vuelve a ser posible mostrar el mensaje
            if (!se_puede_cargar) {
                return;
            }

            //Posibilidades que tiene de mostrarse
            int random = getRandomNumberInRange(0, 10);
            System.out.println("IncrementarNuevaActividad: " + random);
            if (random == 0) {
                // newInstance also stores activity in a static field, which the button listeners
                // use to open pages.
                ApoyoJGR14_DialogFragment_2 = ApoyoJGR14_DialogFragment.newInstance("", activity);
                ApoyoJGR14_DialogFragment_2.show(fragmentManager, "");

                //Deshabilitamos para que ahora no se pueda usar
                se_puede_cargar = false;
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    /**
     * Computes nextInt(max - min + 1) + min, so (0, 10) becomes nextInt(11), giving 0 to 10. If
     * min >= max, the thrown exception is caught and min is returned.
     */
    private static int getRandomNumberInRange(int min, int max) {

        try {
            if (min >= max) {
                throw new IllegalArgumentException("max must be greater than min");
            }

            Random r = new Random();
            return r.nextInt((max - min) + 1) + min;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return min;
    }


    public static class ApoyoJGR14_DialogFragment extends DialogFragment {
        public ApoyoJGR14_DialogFragment() {
        }

        /**
         * Shared by every instance and overwritten by each newInstance call; all buttons start
         * their intents from it.
         */
        public static Activity activity;

        /**
         * The title goes into the arguments bundle, which the fragment keeps across recreation;
         * the static activity is not part of that bundle.
         */
        public static ApoyoJGR14_DialogFragment newInstance(String title, Activity activity) {
            ApoyoJGR14_DialogFragment frag = new ApoyoJGR14_DialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            frag.setArguments(args);
            ApoyoJGR14_DialogFragment.activity = activity;
            return frag;
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout._apoyo_jgr14, container);

            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The "Enter Name" default applies only when the key is absent; newInstance always
            // stores the title, so Comprobar_MostrarDialogoJGR's "" gives an empty title.
            String title = getArguments().getString("title", "Enter Name");
            getDialog().setTitle(title);

            // Fonts come from Fuentes' static fields. A missing view throws and skips the rest of
            // this block, but not the separate button block below.
            try {
                TextView certamen_de_rima = view.findViewById(R.id.jgr);
                certamen_de_rima.setTypeface(Fuentes.numeros);

                TextView texto1 = view.findViewById(R.id.texto1);
                texto1.setTypeface(Fuentes.nba_font);

                TextView texto2 = view.findViewById(R.id.texto2);
                texto2.setTypeface(Fuentes.nba_font);

                TextView texto3 = view.findViewById(R.id.texto3);
                texto3.setTypeface(Fuentes.hardcore_poster);

                TextView texto4 = view.findViewById(R.id.texto4);
                texto4.setTypeface(Fuentes.nba_font);

            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // Kept in its own try so a failure while setting fonts above does not leave the
            // buttons without listeners.
            try {
                Button conviertete_en_premium = view.findViewById(R.id.conviertete_en_premium);
                conviertete_en_premium.setTypeface(Fuentes.numeros);
                conviertete_en_premium.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            String url = "https://www.patreon.com/rapapp";
                            // Opens the page with an ACTION_VIEW intent. If no app can handle it,
                            // startActivity throws, and the exception is caught and printed.
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            activity.startActivity(i);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                Button resto_de_apps = view.findViewById(R.id.resto_de_apps);
                resto_de_apps.setTypeface(Fuentes.numeros);
                resto_de_apps.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            String url = "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID";
                            // Same view-intent pattern as the first button, started from the
                            // shared static activity.
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            activity.startActivity(i);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                Button salir = view.findViewById(R.id.salir);
                salir.setTypeface(Fuentes.hardcore_poster);
                // Overrides whatever text the layout gives this button.
                salir.setText("CERRAR VENTANA");
                salir.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Dismisses this dialog instance.
                            ApoyoJGR14_DialogFragment.this.dismiss();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Day of month, 1 to 31; 0 only if the Calendar call throws.
     */
    public static int DiaHoy() {
        int res = 0;

        try {
            Calendar cal = Calendar.getInstance();
            res = cal.get(Calendar.DAY_OF_MONTH);

        } catch (Exception ex) {
        }
        return res;
    }

    /**
     * Reads the first line of the private file as a day number. For example, a stored 14 on day 15
     * sets se_puede_cargar to true, and a stored 15 on day 15 sets it to false. If the file is
     * missing or unreadable, the flag keeps its value, which is false on first run.
     */
    public static void Cargar_Fichero(Context context) {

        try {
            InputStream inputStream = context.openFileInput("RAPAPP.txt");
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                String receiveString = "";


                receiveString = bufferedReader.readLine();


                int dia_fichero = Integer.parseInt(receiveString);

                if (DiaHoy() == dia_fichero) {
                    se_puede_cargar = false;
                } else {
                    se_puede_cargar = true;
                }

                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the try, so today's day is recorded even when reading failed. A second call
        // on the same day therefore reads today and sets the flag to false.
        Escribir_Fichero(context);
    }

    /**
     * MODE_PRIVATE replaces the file's contents with today's day as text; write errors are
     * ignored.
     */
    public static void Escribir_Fichero(Context context) {
        try {
            FileOutputStream fou = context.openFileOutput("RAPAPP.txt", Context.MODE_PRIVATE) ;
            String data = String.valueOf(DiaHoy());
            fou.write(data.getBytes());
            fou.close();
        } catch (Exception ex) {
        }
    }


    /**
     * hasieratuAnuntziuak picks one of these ids at random for each load.
     */
    static final String[] intersectials = {
            "YOUR_INTERSTITIAL_AD_UNIT_ID_1",
            "YOUR_INTERSTITIAL_AD_UNIT_ID_2",
            "YOUR_INTERSTITIAL_AD_UNIT_ID_3",
            "YOUR_INTERSTITIAL_AD_UNIT_ID_4",
            "YOUR_INTERSTITIAL_AD_UNIT_ID_5",


    };

    /**
     * Null until hasieratuAnuntziuak first runs; comprobarMostrarAnuncio checks for null and for
     * isLoaded before showing.
     */
    public static InterstitialAd mInterstitialAd;

    /**
     * Applies the same three gates as the dialog, then creates a fresh interstitial and starts an
     * asynchronous load, so isLoaded turns true only later.
     */
    public static void hasieratuAnuntziuak(Context context) {

        try {
            if (Comprado) {
                return;
            }
            if (AdMob_desactivado) {
                return;
            }
            if (DataAccess_ComprobarVersion.Moderacion) {
                return;
            }
            // nextInt(length) gives an index from 0 to length - 1, here 0 to 4.
            int r = new Random().nextInt(intersectials.length);
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(intersectials[r]);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    static final String[] videos_bonificados = {
            "YOUR_REWARDED_AD_UNIT_ID_1",
            "YOUR_REWARDED_AD_UNIT_ID_2",
            "YOUR_REWARDED_AD_UNIT_ID_3",

    };


    public static RewardedVideoAd mRewardedVideoAd;

    /**
     * Checks none of the gating flags. It takes the shared rewarded-video instance, attaches the
     * caller's listener for load and reward callbacks, and loads one randomly chosen unit id.
     */
    public static void bideoakHasieratu(Activity activity, RewardedVideoAdListener rewardedVideoAdListener) {
        try {

            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);

            mRewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
            int r = new Random().nextInt(videos_bonificados.length);
            mRewardedVideoAd.loadAd(videos_bonificados[r],
                    new AdRequest.Builder().build());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Hides the banner when ads are off, when Comprado is true, or when institutua is false;
     * Moderacion is not checked here. Otherwise it makes the banner visible and issues a new load
     * request on every call.
     */
    public static void ControlarBanner(AdView mAdView, boolean institutua) {

        try {
            if (AdMob_desactivado || Comprado || !institutua) {
                mAdView.setVisibility(View.GONE);
            } else {
                System.out.println("DENTRO");
                mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

                // Each callback only logs the event to the Ads tag.
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        Log.i("Ads", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.
                        Log.i("Ads", "onAdFailedToLoad");
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when an ad opens an overlay that
                        // covers the screen.
                        Log.i("Ads", "onAdOpened");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Code to be executed when the user has left the app.
                        Log.i("Ads", "onAdLeftApplication");
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when when the user is about to return
                        // to the app after tapping on an ad.
                        Log.i("Ads", "onAdClosed");
                    }
                });


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
