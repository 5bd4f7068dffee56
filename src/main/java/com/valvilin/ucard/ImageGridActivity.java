/*
 * Hosts an ImageGridFragment that fills the whole content area. The fragment is added under a
 * fixed tag only when no fragment with that tag exists. A recreated activity therefore keeps the
 * fragment the FragmentManager restored instead of adding a second one.
 */
package com.valvilin.ucard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class ImageGridActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (getSupportFragmentManager().findFragmentByTag("ImageGridActivity") == null) {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            final Fragment fragment = new ImageGridFragment();
            ft.add(android.R.id.content, fragment, "ImageGridActivity");
            ft.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
