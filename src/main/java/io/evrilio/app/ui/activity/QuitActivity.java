/*
 * Finishes itself immediately on creation, so starting it shows nothing.
 */
package io.evrilio.app.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class QuitActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        finish();
    }
}
