/*
 * Shows a finished image and offers buttons that send its saved file to another app through an
 * ACTION_SEND intent. The bitmap is only displayed, while sharing always uses the file at path,
 * exposed through a FileProvider content URI. onCreateView wires every button, starts loading an
 * interstitial ad and sizes the bottom bar. Each of the five app buttons first checks that its
 * target package is installed and otherwise shows a Snackbar. The back button in the layout and
 * the hardware back key both replace this fragment with a new ImageEffectClass built from the same
 * bitmap.
 */
package com.BeldeRa.BeautyPlusSmoothCamera.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.BeldeRa.BeautyPlusSmoothCamera.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class ShareFragment extends Fragment {
    /**
     * Shown in imageView and handed to ImageEffectClass on back navigation; it is not saved in the
     * arguments.
     */
    Bitmap bitmap;
    /**
     * File system path of the image to share; it is kept in the arguments so onCreate can restore
     * it.
     */
    String path;
    ImageView imageView;
    /**
     * Each onCreateView replaces it, and shareImage needs onCreateView to have run first.
     */
    InterstitialAd interstitial;

    public ShareFragment() {
    }

    /**
     * The framework recreates fragments through the no-argument constructor, so after recreation
     * bitmap is null; path comes back from the arguments in onCreate.
     */
    @SuppressLint("ValidFragment")
    public ShareFragment(Bitmap bitmap, String path) {

        this.bitmap = bitmap;
        this.path = path;
        // Storing path as an argument lets it survive the fragment being recreated, unlike the
        // bitmap field.
        Bundle args = new Bundle();
        args.putString("path", path);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites path with the stored argument; without arguments, path keeps whatever value
        // it already has.
        if (getArguments() != null) path = getArguments().getString("path");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_fb, container, false);
        // Every button listener is attached here, so buttons only work once the view has been
        // inflated.
        init(view);
        facebook(view);
        whatsApp(view);
        instagram(view);
        twitter(view);
        googlePlus(view);

        // A new ad is created and loaded on each view creation; shareImage shows it only if
        // loading has finished by then.
        interstitial = new InterstitialAd(getActivity());
        // Insert the Ad Unit ID
        interstitial.setAdUnitId(getResources().getString(R.string.add_idntra));
        AdRequest adRequest1 = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        interstitial.loadAd(adRequest1);


        LinearLayout linearLayout = view.findViewById(R.id.bottonfb);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        ViewGroup.LayoutParams params = linearLayout.getLayoutParams();

        // The bottom bar takes a third of the screen height and the full width; for example, a
        // 1080x1920 display gives 640 by 1080 pixels.
        params.height = height / 3;
        params.width = width;
        linearLayout.setLayoutParams(params);


        ImageView shareOtherFB = view.findViewById(R.id.shareOtherFB);
        shareOtherFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null package makes shareImage open the system chooser instead of targeting one
                // app.
                shareImage(getActivity(), path, null);


            }
        });

        return view;
    }

    void init(View view) {
        imageView = view.findViewById(R.id.imageViewShareFB);
        imageView.setImageBitmap(bitmap);
        ImageView backSahreFB = view.findViewById(R.id.backSahreFB);
        backSahreFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Fragment frag = new ImageEffectClass(bitmap);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                // Replacing the fragment in R.id.container removes this share screen from that
                // container.
                ft.replace(R.id.container, frag, frag.toString());

                // Allows the commit after the activity has saved its state; such a change would be
                // lost if the activity is later restored.
                ft.commitAllowingStateLoss();
            }
        });

    }

    void facebook(View view) {

        final ImageView shareFB = view.findViewById(R.id.shareFbFB);
        shareFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The share only targets the package when it is installed, because an intent with
                // a package that cannot handle it would find no activity.
                if (appInstalledOrNot("com.facebook.katana")) {
                    shareImage(getActivity(), path, "com.facebook.katana");
                } else {
                    Snackbar snackbar1 = Snackbar.make(v, "Facebook app not installed", Snackbar.LENGTH_SHORT);
                    snackbar1.show();
                }
            }
        });
        // Swaps to the pressed icon on ACTION_DOWN and back on ACTION_UP; other actions leave the
        // icon unchanged.
        shareFB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        shareFB.setImageResource(R.mipmap.facebook_1);
                        break;
                    case MotionEvent.ACTION_UP:

                        shareFB.setImageResource(R.mipmap.facebook);
                        break;

                }
                // Returning false leaves the event unconsumed, so the click listener above still
                // fires.
                return false;
            }
        });

    }

    void googlePlus(View view) {
        final ImageView google = view.findViewById(R.id.shareGooglePlus);
        google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appInstalledOrNot("com.google.android.apps.plus")) {
                    shareImage(getActivity(), path, "com.google.android.apps.plus");
                } else {
                    Snackbar snackbar1 = Snackbar.make(v, "Google plus app not installed", Snackbar.LENGTH_SHORT);
                    snackbar1.show();
                }
            }
        });
        google.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        google.setImageResource(R.mipmap.google_plus_1);
                        break;
                    case MotionEvent.ACTION_UP:

                        google.setImageResource(R.mipmap.google_plus);
                        break;

                }
                return false;
            }
        });
    }

    void whatsApp(View view) {
        final ImageView whatsApp = view.findViewById(R.id.shareWhatsAppFB);
        whatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (appInstalledOrNot("com.whatsapp")) {
                    shareImage(getActivity(), path, "com.whatsapp");
                } else {
                    Snackbar snackbar1 = Snackbar.make(v, "Whats app not installed", Snackbar.LENGTH_SHORT);
                    snackbar1.show();
                }

            }
        });
        whatsApp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        whatsApp.setImageResource(R.mipmap.whatsapp_1);
                        break;
                    case MotionEvent.ACTION_UP:

                        whatsApp.setImageResource(R.mipmap.whatsapp);
                        break;

                }
                return false;
            }
        });
    }

    void twitter(View view) {
        final ImageView twitter = view.findViewById(R.id.shareTwitterFB);
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appInstalledOrNot("com.twitter.android")) {
                    shareImage(getActivity(), path, "com.twitter.android");
                } else {
                    Snackbar snackbar1 = Snackbar.make(v, "Twitter app not installed", Snackbar.LENGTH_SHORT);
                    snackbar1.show();
                }
            }
        });
        twitter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        twitter.setImageResource(R.mipmap.twitter_1);
                        break;
                    case MotionEvent.ACTION_UP:

                        twitter.setImageResource(R.mipmap.twitter);
                        break;

                }
                return false;
            }
        });
    }

    void instagram(View view) {
        final ImageView instagram = view.findViewById(R.id.shareInsagramFB);
        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appInstalledOrNot("com.instagram.android")) {
                    shareImage(getActivity(), path, "com.instagram.android");
                } else {
                    Snackbar snackbar1 = Snackbar.make(v, "Instagram app not installed", Snackbar.LENGTH_SHORT);
                    snackbar1.show();
                }
            }
        });
        instagram.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        instagram.setImageResource(R.mipmap.insta_1);
                        break;
                    case MotionEvent.ACTION_UP:

                        instagram.setImageResource(R.mipmap.insta);
                        break;

                }
                return false;
            }
        });
    }

    //check app install or not
    private boolean appInstalledOrNot(String uri) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and
        // that exception is the only signal used here.
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Sends the file at file through ACTION_SEND, either to pkg directly or, when pkg is null,
     * through a chooser titled with R.string.share_using.
     */
    public void shareImage(Context context, final String file, final String pkg) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            // The ad is shown just before the share activity starts, and only if loading has
            // already finished; otherwise the share goes ahead without an ad.
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
            File photoFile = new File(file);
            // The authority is the application package name plus ".provider"; for an app named
            // com.example.app that gives com.example.app.provider. The file must lie under a root
            // configured for that provider, or getUriForFile throws IllegalArgumentException,
            // which this method does not catch.
            Uri photoURI = FileProvider.getUriForFile(
                    context,
                    context.getApplicationContext().getPackageName() + ".provider", photoFile);
            // Lets the receiving app read the content URI; setFlags replaces any flags already set
            // on the intent.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permissions for sharing
            intent.putExtra(Intent.EXTRA_STREAM, photoURI);
            // The app name goes along as text beside the image stream.
            intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name));
            if (pkg != null) {
                intent.setPackage(pkg);
                context.startActivity(intent);
            } else {
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_using)));
            }
        } catch (
                ActivityNotFoundException e) {
            // When no activity can take the intent, the failure is only logged and the user sees
            // nothing.
            e.printStackTrace();

        }
    }
    @Override
    public void onResume() {
        super.onResume();

        // The root view must be focusable and focused to receive key events, otherwise the back
        // key listener below is never called.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only on key release, so one back press triggers a single replacement, and
                // returns true to stop the activity from handling back as well.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    Fragment frag = new ImageEffectClass(bitmap);
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                    ft.replace(R.id.container, frag, frag.toString());
                    ft.commitAllowingStateLoss();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }
}
