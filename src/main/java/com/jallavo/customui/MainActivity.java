/*
 * An activity that only runs the superclass onCreate and sets no content view.
 */
package com.jallavo.customui;

import android.os.Bundle;

public class MainActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
