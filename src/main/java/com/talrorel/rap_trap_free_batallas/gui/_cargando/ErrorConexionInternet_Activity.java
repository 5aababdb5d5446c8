/*
 * Shows the no-internet screen, with a handler that retries the start-up version check.
 */
package com.talrorel.rap_trap_free_batallas.gui._cargando;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorel.rap_trap_free_batallas.R;

public class ErrorConexionInternet_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sin_internet_);
    }

    /**
     * Starts a fresh check screen and then finishes this one, so Back does not return to the error
     * screen.
     */
    public void intentarlo(View vista){
        Intent intent = new Intent(ErrorConexionInternet_Activity.this,MainComprobandoVersion_Activity.class);
        startActivity(intent);
        this.finish();
    }

}
