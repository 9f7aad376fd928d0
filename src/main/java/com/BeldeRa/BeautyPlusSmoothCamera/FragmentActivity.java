package com.BeldeRa.BeautyPlusSmoothCamera;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.BeldeRa.BeautyPlusSmoothCamera.fragments.CropFragment;

import java.util.ArrayList;

/**
 * Main screen: every step (photo, editor, share) is a fragment that replaces the one in the
 * container. effect1 and effect2 cache the effect and vintage thumbnails for all editors.
 */
public class FragmentActivity extends AppCompatActivity {

    public static ArrayList<Bitmap> effect1 = new ArrayList<>(), effect2 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity);
        // On a re-create the fragment manager restores the fragment that was showing.
        if (savedInstanceState == null) {
            Fragment fragment = new CropFragment();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.container, fragment, fragment.toString());
            ft.commit();
        }
    }
}
