/*
 * An activity whose onCreate only calls the superclass; it sets no layout and registers no
 * listeners.
 */
package com.ixvoto.zhidaoshanxi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
