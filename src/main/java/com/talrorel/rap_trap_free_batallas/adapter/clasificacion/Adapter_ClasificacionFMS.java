/*
 * Builds the rows of an FMS league standings list. Each of the three constructors creates the same
 * list shape: a header entry at index 0, the artist entries, and then optional legend, share or
 * simulation-share rows, marked by negative puntosSecundarios values. getView inflates a layout
 * for each kind. For data rows, it fills in the stats and colours the rank from the row's
 * position, the list of artists that FMS reports as already qualified, and the clasificados
 * counter. In the simulation share row, static fields of Simulacion_FMS_Compartir_Activity are set
 * before that screen is started.
 */
package com.talrorel.rap_trap_free_batallas.adapter.clasificacion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Colores;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas._propiedades._Ajustes;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.FMS;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Twitter;
import com.talrorel.rap_trap_free_batallas.bussinessLogic._Aux_Imagenes;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.ArtistasVictorias;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.artistas.Artista_Activity;
import com.talrorel.rap_trap_free_batallas.gui.usuario.Simulacion_FMS_Activity;
import com.talrorel.rap_trap_free_batallas.gui.usuario.Simulacion_FMS_Compartir_Activity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Adapter_ClasificacionFMS extends BaseAdapter {

    protected Activity activity;
    /**
     * This is what the list shows: the header entry, the artists, and the trailing entries for
     * special rows. Positions index into it directly.
     */
    protected ArrayList<ArtistasVictorias> artistas = new ArrayList<>();
    /**
     * Holds the same artists without any of the marker entries. The share rows read it, and the
     * admin share row is only added when it is non-empty.
     */
    protected ArrayList<ArtistasVictorias> solo_artistas = new ArrayList<>();
    /**
     * Artists returned by FMS.ArtistasClasificadosFMSInternacional(). Their rank is coloured
     * yellow, and they are skipped when green qualifying spots are counted.
     */
    protected ArrayList<Artista> artistas_clasificados = new ArrayList<>();
    private LayoutInflater inflater = null;
    /**
     * A counter that getView changes while it draws rows. For rows other than position 1, it is
     * reset and recounted from the rows above before use.
     */
    private int clasificados = 0;
    private boolean temporadaActual = false;
    private boolean leyenda_abrir_clasificacion = false;


    private boolean simulacion = false;

    public Adapter_ClasificacionFMS(Activity activity, ArrayList<ArtistasVictorias> mArtistas, boolean temporadaActual) {
        this.activity = activity;

        artistas.clear();
        artistas.addAll(mArtistas);
        // The header is inserted at 0 after the copy, so a list of N artists has artists at
        // positions 1..N and any extra rows after N.
        artistas.add(0, new ArtistasVictorias(-1));

        solo_artistas.clear();
        solo_artistas.addAll(mArtistas);

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        clasificados = 0;
        this.temporadaActual = temporadaActual;
        // The qualified set is fetched once per adapter; a later change in FMS data is not seen
        // until the adapter is rebuilt.
        artistas_clasificados = FMS.ArtistasClasificadosFMSInternacional();
        leyenda_abrir_clasificacion = false;

        if (this.temporadaActual) {
            // A -2 entry renders as the legend layout in getView, so the legend appears only for
            // the current season.
            artistas.add(new ArtistasVictorias(-2));
        }

        // The size check matters because the share click reads solo_artistas.get(0) to get the
        // nationality for the tweet.
        if (UsuarioGeneral.idUsuario == 1 && UsuarioGeneral.logeado && solo_artistas.size() > 0) {
            artistas.add(new ArtistasVictorias(-3));
        }
    }

    public Adapter_ClasificacionFMS(Activity activity, ArrayList<ArtistasVictorias> mArtistas, boolean temporadaActual, boolean leyenda_abrir_clasificacion) {
        this.activity = activity;

        artistas.clear();
        artistas.addAll(mArtistas);
        artistas.add(0, new ArtistasVictorias(-1));

        solo_artistas.clear();
        solo_artistas.addAll(mArtistas);

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        clasificados = 0;
        this.temporadaActual = temporadaActual;
        artistas_clasificados = FMS.ArtistasClasificadosFMSInternacional();
        this.leyenda_abrir_clasificacion = leyenda_abrir_clasificacion;

        if (leyenda_abrir_clasificacion) {
            artistas.add(new ArtistasVictorias());
        }

        if (this.temporadaActual) {
            artistas.add(new ArtistasVictorias(-2));
        }

        if (UsuarioGeneral.idUsuario == 1 && UsuarioGeneral.logeado && solo_artistas.size() > 0) {
            artistas.add(new ArtistasVictorias(-3));
        }
    }


    /**
     * The simulation constructor does not set temporadaActual or artistas_clasificados. They stay
     * false and empty, so in getView only position 1 and positions 8 to 10 get coloured.
     */
    public Adapter_ClasificacionFMS(Activity activity, boolean mSimulacion, ArrayList<ArtistasVictorias> mArtistas) {
        this.activity = activity;

        artistas.clear();
        artistas.addAll(mArtistas);
        artistas.add(0, new ArtistasVictorias(-1));

        solo_artistas.clear();
        solo_artistas.addAll(mArtistas);

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (mSimulacion) {
            artistas.add(new ArtistasVictorias(-4));
        }

    }

    @Override
    public int getCount() {
        return artistas.size();
    }

    @Override
    public Object getItem(int arg0) {
        return artistas.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ArtistasVictorias item = artistas.get(position);

        View vi = convertView;
        // Like the other adapter, each branch inflates a new view and ignores convertView.
        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Negative puntosSecundarios values mark the header, legend and bottom button rows
        if (item.puntosSecundarios == -1) {
            vi = mInflater.inflate(R.layout.fms_clasificaciones_item_artista_clasificacion_header, null);

            ((TextView) vi.findViewById(R.id.nombre_artistico)).setTypeface(Fuentes.coffee);
            ((TextView) vi.findViewById(R.id.jor)).setTypeface(Fuentes.coffee);
            ((TextView) vi.findViewById(R.id.vic)).setTypeface(Fuentes.coffee);
            ((TextView) vi.findViewById(R.id.der)).setTypeface(Fuentes.coffee);
            ((TextView) vi.findViewById(R.id.rep)).setTypeface(Fuentes.coffee);
            ((TextView) vi.findViewById(R.id.puntos)).setTypeface(Fuentes.coffee);
            ((TextView) vi.findViewById(R.id.total)).setTypeface(Fuentes.hardcore_poster);

        } else if (item.puntosSecundarios == -2) {
            vi = mInflater.inflate(R.layout.fms_clasificaciones_item_clasificacion_leyenda, null);

        } else if (item.puntosSecundarios == -3) {
            vi = mInflater.inflate(R.layout.item_artista_clasificacion_bottom, null);

            Button btn_compartir = (Button) vi.findViewById(R.id.compartir_clasificacion);
            btn_compartir.setTypeface(Fuentes.numeros);

            btn_compartir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tweet uses the nationality of the first artist in the table as the
                    // table's country.
                    Twitter.PublicarTweet(Twitter.Clasificacion(solo_artistas.get(0).artista.nacionalidad, solo_artistas), activity);
                }
            });

        } else if (item.puntosSecundarios == -4) {
            vi = mInflater.inflate(R.layout.item_artista_clasificacion_bottom, null);

            Button btn_compartir = (Button) vi.findViewById(R.id.compartir_clasificacion);
            btn_compartir.setTypeface(Fuentes.numeros);

            btn_compartir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target activity reads these static fields, so they have to be assigned
                    // before startActivity.
                    Simulacion_FMS_Compartir_Activity.artistas = solo_artistas;
                    Simulacion_FMS_Compartir_Activity.temporadaActual = temporadaActual;
                    try {
                        // The share screen opens straight away only if a video was watched,
                        // premium was bought, or ads are off; otherwise a video ad is shown
                        // instead. If this check throws, the catch below opens the screen anyway.
                        if ((Simulacion_FMS_Activity.video_visto || Premium.Comprado || Premium.AdMob_desactivado)) {
                            activity.startActivity(new Intent(activity, Simulacion_FMS_Compartir_Activity.class));
                        } else {
                            Simulacion_FMS_Activity.AbrirAnuncioVideo();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        activity.startActivity(new Intent(activity, Simulacion_FMS_Compartir_Activity.class));
                    }
                }
            });

        } else {
            vi = mInflater.inflate(R.layout.fms_clasificaciones_item_artista_clasificacion, null);

            try {
                TextView nombre = (TextView) vi.findViewById(R.id.nombre_artistico);
                nombre.setText(item.artista.nombre_artistico);
                nombre.setTypeface(Fuentes.michelangelo);

                CircleImageView img = (CircleImageView) vi.findViewById(R.id.foto);

                _Aux_Imagenes.CargarFotoArtista(activity, item.artista, img);

                // Tapping the photo passes the artist through a static field on Artista_Activity,
                // then opens that screen.
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Artista_Activity.artista = item.artista;
                        Toast.makeText(activity, item.artista.nombre_artistico, Toast.LENGTH_SHORT).show();
                        activity.startActivity(new Intent(activity, Artista_Activity.class));

                    }
                });
            } catch (Exception ex) {
                try {
                    ex.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Each field is set in its own try block, so one failure leaves only that field blank
            // and the others still get filled.
            try {
                try {
                    ((TextView) vi.findViewById(R.id.posicion)).setText("" + position);
                    ((TextView) vi.findViewById(R.id.posicion)).setTypeface(Fuentes.galaxy_girl);

                    // Colouring depends on the full list size, marker rows included. A table whose
                    // list reaches 20 entries shows no rank colours at all.
                    if (artistas.size() < 20) {
                        if (position == 1) {
                            ((TextView) vi.findViewById(R.id.posicion)).setTextColor(Color.parseColor("#497E1F"));
                            if (!artistas_clasificados.contains(item.artista)) {
                                // clasificados is recounted from the rows above for each row. Say
                                // position 1 is not in artistas_clasificados: it counts 1, and then
                                // at most three more unlisted rows turn green, in list order.
                                clasificados++;
                            }
                        } else {
                            // Worked example with artists at positions 1 to 6, where position 2 is
                            // already qualified. Position 2 turns yellow. Position 3 counts 1
                            // unqualified row above it, position 4 counts 2, and position 5 counts
                            // 3, so all three turn green. Position 6 counts 4, so it stays
                            // uncoloured.
                            if (temporadaActual) {
                                clasificados = 0;
                                // The loop starts at 1 to skip the header entry at index 0.
                                for (int i = 1; i < position; i++) {
                                    if (!artistas_clasificados.contains(artistas.get(i).artista)) {
                                        clasificados++;
                                    }
                                }
                                if (artistas_clasificados.contains(item.artista)) {
                                    ((TextView) vi.findViewById(R.id.posicion)).setTextColor(Color.parseColor("#E6D52C"));
                                } else {
                                    if (clasificados < 4) {
                                        ((TextView) vi.findViewById(R.id.posicion)).setTextColor(Color.parseColor("#5BE62C"));
                                        clasificados++;
                                    }
                                }
                            }
                        }
                        // These checks run after the qualifier colouring, so ranks 8, 9 and 10
                        // always get these colours, even if they were qualified or green.
                        if (position == 8) {
                            ((TextView) vi.findViewById(R.id.posicion)).setTextColor(Color.parseColor("#FF9999"));
                        } else if (position == 9 || position == 10) {
                            ((TextView) vi.findViewById(R.id.posicion)).setTextColor(Color.parseColor("#FF0000"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    ((TextView) vi.findViewById(R.id.total)).setText("" + item.victorias);
                    ((TextView) vi.findViewById(R.id.total)).setTypeface(Fuentes.hardcore_poster);
                    ((TextView) vi.findViewById(R.id.total)).setTextColor(Colores.letras3);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    TextView text_puntos = ((TextView) vi.findViewById(R.id.puntos));
                    text_puntos.setText("");
                    text_puntos.setTypeface(Fuentes.numeros);

                    // puntosSecundarios also serves as the row marker, but on a data row it holds
                    // the secondary points. They are shown with one decimal or truncated to an
                    // int, depending on _Ajustes.decimales_en_clasificacion.
                    float puntos = item.puntosSecundarios;

                    if (_Ajustes.decimales_en_clasificacion) {
                        text_puntos.setText(FuncionesAuxiliares_TratamientoDatos.SoloUnDecimal(puntos));
                    } else {
                        text_puntos.setText("" + (int) puntos);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    ((TextView) vi.findViewById(R.id.jor)).setText("" + (item.vic + item.der));
                    ((TextView) vi.findViewById(R.id.jor)).setTypeface(Fuentes.numeros);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    ((TextView) vi.findViewById(R.id.vic)).setText("" + item.vic);
                    ((TextView) vi.findViewById(R.id.vic)).setTypeface(Fuentes.numeros);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    ((TextView) vi.findViewById(R.id.der)).setText("" + item.der);
                    ((TextView) vi.findViewById(R.id.der)).setTypeface(Fuentes.numeros);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    ((TextView) vi.findViewById(R.id.rep)).setText("" + item.rep);
                    ((TextView) vi.findViewById(R.id.rep)).setTypeface(Fuentes.numeros);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (Exception ex) {
                try {
                    ex.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return vi;
    }

}
