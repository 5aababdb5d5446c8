/*
 * Creates a new FMS competition for a chosen country and lists the existing FMS editions.
 * Countries from DataAccess are copied, sorted and shown by name in the spinner, so the spinner
 * position indexes the sorted list. The send button builds an FMS_Competicion for the selected
 * country and sends it with EnviarDatos_FMS.Competicion_Enviar on a worker thread. It then reloads
 * the shared FMS data and restarts this screen on success. Tapping an edition stores its
 * competition in Enviar_FMS_Ediciones_Activity's static field and opens that screen.
 */
package com.talrorel.rap_trap_free_batallas.gui._enviar_datos.jgr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Utility;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterSpinner;
import com.talrorel.rap_trap_free_batallas.adapter.fms.Adapter_EdicionFMS;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.FMS;
import com.talrorel.rap_trap_free_batallas.bussinessLogic_EnviarDatos.jgr.EnviarDatos_FMS;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.domain.Edicion_FMS;
import com.talrorel.rap_trap_free_batallas.domain.FMS_Competicion;
import com.talrorel.rap_trap_free_batallas.domain.Pais;

import java.util.ArrayList;
import java.util.Collections;

public class Enviar_FMS_Competicion_Activity  extends AppCompatActivity {

    public Button enviar;
    public Spinner spinner;
    /**
     * Static reference to the latest created instance, used by the listeners and the worker
     * thread.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moderacion_fms_competiciones);
        activity=this;

        TextView nuevo_competixion_escrito=findViewById(R.id.nuevo_competicion_escrito);
        nuevo_competixion_escrito.setTypeface(Fuentes.hardcore_poster);

        TextView nacionalidad_escrito=findViewById(R.id.nacionalidad_escrito);
        nacionalidad_escrito.setTypeface(Fuentes.coffee);

        //-------------------------SPINNER
        spinner=findViewById(R.id.spinner);
        // Sorted by Pais's own ordering, and names are added in that same order, so spinner
        // position N maps to paises.get(N).
        ArrayList<Pais> paises=new ArrayList<Pais>();
        paises.addAll(DataAccess.paises);
        Collections.sort(paises);
        ArrayList<String> paises_string=new ArrayList<String>();
        for(Pais p:paises) paises_string.add(p.nombre);
        AdapterSpinner adaptador= new AdapterSpinner(paises_string,Enviar_FMS_Competicion_Activity.activity);
        spinner.setAdapter(adaptador);
        enviar=findViewById(R.id.enviar);
        enviar.setTypeface(Fuentes.hardcore_poster);
        enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final FMS_Competicion fms_competicion = new FMS_Competicion();
                    // With no selection the position is -1 and get throws; the outer catch only
                    // logs it, so no dialog appears and nothing is sent.
                    fms_competicion.pais = paises.get(spinner.getSelectedItemPosition());
                    // The non-cancelable dialog blocks the screen while the send runs.
                    final ProgressDialog progressDialog = new ProgressDialog(Enviar_FMS_Competicion_Activity.activity);
                    progressDialog.setMessage("Cargando");
                    progressDialog.setTitle("Enviando datos...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.show();
                    progressDialog.setCancelable(false);

                    Thread thread = new Thread(new Runnable() {
                        public void run() {
                            try {
                                final boolean enviado = EnviarDatos_FMS.Competicion_Enviar(fms_competicion);
                                // Reloads the shared data whatever the result.
                                DataAccess.Cargar_FMS();
                                progressDialog.dismiss();
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            // On success the screen restarts, so the edition list
                                            // is rebuilt from the reloaded data. On failure a
                                            // toast shows and the selection stays.
                                            if(enviado){
                                                activity.startActivity(new Intent(activity, Enviar_FMS_Competicion_Activity.class));
                                                activity.finish();
                                            }else{
                                                Toast.makeText(activity, "ERROR!", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception exc) {
                                            exc.printStackTrace();
                                        }
                                    }
                                });
                            } catch (Exception exc) {
                                exc.printStackTrace();
                            }
                        }
                    });
                    thread.start();

                }
                catch(Exception exc){
                    exc.printStackTrace();
                }
            }
        });

        //-------------------------Adaptador de FMS
            ListView listview=findViewById(R.id.listview);
            // Built once in onCreate; it refreshes only when the screen is recreated, as happens
            // after a successful send.
            final ArrayList<Edicion_FMS> ediciones_fms=FMS.EdicionesFMS(true);
            Adapter_EdicionFMS adaptador2= new Adapter_EdicionFMS(Enviar_FMS_Competicion_Activity.activity,ediciones_fms);
            listview.setAdapter(adaptador2);
            Utility.setListViewHeightBasedOnChildren(listview);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View vista, int position, long id) {
                    // Passes the edition's competition through a static field. This screen is not
                    // finished, so back returns here.
                    Enviar_FMS_Ediciones_Activity.fms_competicion=ediciones_fms.get(position).fms_competicion;
                    activity.startActivity(new Intent(activity, Enviar_FMS_Ediciones_Activity.class));
                }
            });


    }
}
