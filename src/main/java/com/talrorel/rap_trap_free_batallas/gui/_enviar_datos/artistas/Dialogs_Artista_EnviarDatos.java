/*
 * Two choosers built the same way. newInstance puts the title into the arguments and the caller
 * into a static field. onCreateView inflates a shared layout, onStart widens the window, and
 * onViewCreated fills the list from the logged-in artist. A tap stores the chosen item in the edit
 * screen's static field, starts that screen from the static activity, and then dismisses the
 * chooser. Songs go through Media_Canciones.conseguirCancionesConjuntas before the adapter
 * receives them; freestyles are passed unchanged.
 */
package com.talrorel.rap_trap_free_batallas.gui._enviar_datos.artistas;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Media_Canciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Media_Freestyles;
import com.talrorel.rap_trap_free_batallas.domain.Cancion_Single;
import com.talrorel.rap_trap_free_batallas.domain.Freestyle;

import java.util.ArrayList;

/**
 * Choosers of the artist panel: they list the songs or freestyles of
 * EnviarDatos_Artistas_Activity.artista (loaded at artist login) and open the chosen one in its
 * edit screen. activity is static and overwritten by every newInstance call.
 */
public class Dialogs_Artista_EnviarDatos {

    /** The song chooser currently shown; it is dismissed once a song is chosen. */
    public static ElegirCancion_DialogFragment ElegirCancion_DialogFragment_2;
    /** The freestyle chooser currently shown; it is dismissed once a freestyle is chosen. */
    public static ElegirFreestyle_DialogFragment ElegirFreestyle_DialogFragment_2;

    /**
     * Sets full screen width and content height. The null check covers a fragment that has no
     * dialog.
     */
    private static void AjustarAncho(Dialog dialog) {
        if (dialog != null)
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static class ElegirCancion_DialogFragment extends DialogFragment {

        /**
         * Shared by every instance. newInstance sets it, and it serves as the Context for the
         * adapter and for startActivity, so the caller of the latest newInstance is the one used.
         */
        public static Activity activity;

        public static ElegirCancion_DialogFragment newInstance(String title, Activity activity) {
            ElegirCancion_DialogFragment frag = new ElegirCancion_DialogFragment();
            Bundle args = new Bundle();
            // The title travels in the arguments, which the fragment framework restores when the
            // fragment is recreated; the static activity is not restored that way.
            args.putString("title", title);
            frag.setArguments(args);
            ElegirCancion_DialogFragment.activity = activity;
            return frag;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.moderacion__dialog_elegir, container, false);
        }

        @Override
        public void onStart() {
            super.onStart();
            // Sizing happens in onStart, once the dialog window exists and is being shown.
            AjustarAncho(getDialog());
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // An empty string is used when no title argument was given.
            getDialog().setTitle(getArguments().getString("title", ""));
            try {
                TextView titulo = view.findViewById(R.id.titulo_escrito);
                titulo.setTypeface(Fuentes.hardcore_poster);
                titulo.setText("ELIGE LA CANCION A EDITAR");

                // Read straight from the artist loaded at login. If artista is null, the exception
                // is caught below and the list is left unfilled.
                final ArrayList<Cancion_Single> canciones = EnviarDatos_Artistas_Activity.artista.cancion_singles;
                ListView listview = view.findViewById(R.id.listview);
                listview.setAdapter(new Media_Canciones.AdapterCancion(activity, Media_Canciones.conseguirCancionesConjuntas(canciones), false));
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View v, int posicion, long l) {
                        try {
                            // Set before startActivity: the edit screen reads it in onCreate.
                            EnviarDatos_Artistas_Cancion_Editar_Activity.cancion_single = canciones.get(posicion);
                            // The field is set before this call, so the edit screen finds the song
                            // when it is created.
                            activity.startActivity(new Intent(activity, EnviarDatos_Artistas_Cancion_Editar_Activity.class));
                            // Dismissing after startActivity means the chooser is gone when the
                            // user returns from editing.
                            ElegirCancion_DialogFragment.this.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class ElegirFreestyle_DialogFragment extends DialogFragment {

        public static Activity activity;

        public static ElegirFreestyle_DialogFragment newInstance(String title, Activity activity) {
            ElegirFreestyle_DialogFragment frag = new ElegirFreestyle_DialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            frag.setArguments(args);
            // As with the song chooser, the latest caller replaces the shared static activity.
            ElegirFreestyle_DialogFragment.activity = activity;
            return frag;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.moderacion__dialog_elegir, container, false);
        }

        @Override
        public void onStart() {
            super.onStart();
            // Same sizing as the song chooser, applied after the window exists.
            AjustarAncho(getDialog());
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            getDialog().setTitle(getArguments().getString("title", ""));
            try {
                TextView titulo = view.findViewById(R.id.titulo_escrito);
                titulo.setTypeface(Fuentes.hardcore_poster);
                titulo.setText("ELIGE EL FREESTYLE A EDITAR");

                // The list is shown as is, so each row's position is also its index in freestyles.
                final ArrayList<Freestyle> freestyles = EnviarDatos_Artistas_Activity.artista.freestyles;
                ListView listview = view.findViewById(R.id.listview);
                listview.setAdapter(new Media_Freestyles.AdapterFreestyle(activity, freestyles, false));
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View v, int posicion, long l) {
                        try {
                            // Must be assigned before startActivity so the edit screen reads this
                            // freestyle when it is created.
                            EnviarDatos_Artistas_Freestyle_Editar_Activity.freestyle = freestyles.get(posicion);
                            activity.startActivity(new Intent(activity, EnviarDatos_Artistas_Freestyle_Editar_Activity.class));
                            // The chooser closes only after the edit screen has been requested. If
                            // anything fails, the dialog stays open.
                            ElegirFreestyle_DialogFragment.this.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
