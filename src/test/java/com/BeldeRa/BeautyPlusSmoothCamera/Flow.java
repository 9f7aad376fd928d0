/*
 * Test helpers that act on the running app as a person would and read back what it shows. start()
 * must run first: it resets the static thumbnail caches, makes background tasks run in place and
 * keeps the controller for recreate. pick() answers the photo picker with a real PNG file, and
 * editor() builds on it. shown() and showing() idle the main looper first so posted fragment
 * changes are done. tap() and touch() send real touch events, so the app's own listeners decide
 * what happens.
 */
package com.BeldeRa.BeautyPlusSmoothCamera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.BeldeRa.BeautyPlusSmoothCamera.fragments.ImageEffectClass;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Takes the app from its main screen through its steps the way a person does. */
public class Flow {
    /** The controller of the activity that start() made last, for recreating it. */
    public static ActivityController<FragmentActivity> controller;

    /** Starts FragmentActivity as the splash starts it, with background tasks run in place. */
    public static FragmentActivity start() {
        // Runnable::run runs each AsyncTask at once on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The caches are static, so without this a test could start with thumbnails left from an
        // earlier one.
        FragmentActivity.effect1 = new ArrayList<>();
        FragmentActivity.effect2 = new ArrayList<>();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        return controller.get();
    }

    public static Fragment shown(Activity activity) {
        // Fragment transactions run from the main looper, so it is idled before the container is
        // read.
        idle();
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A photo with a fine pattern, so that smoothing and filters show. */
    public static Bitmap photo(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Two colours in 2 x 2 pixel squares: (0, 0) and (2, 2) get the first colour, (2, 0) the
        // second.
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                bitmap.setPixel(x, y, ((x / 2 + y / 2) % 2 == 0) ? 0xff4060a0 : 0xffd0a080);
        return bitmap;
    }

    /** Taps the photo step's button and answers the picker with a PNG of photo (null: cancelled). */
    public static void pick(Activity activity, Bitmap photo) throws Exception {
        // The same cache file is overwritten on each call; a cancel writes nothing and sends no
        // data, so CropFragment returns early.
        File file = new File(activity.getCacheDir(), "picked.png");
        if (photo != null) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        activity.findViewById(R.id.pickPhoto).performClick();
        // Takes the request the click just started and delivers the answer to it, as the picker
        // would.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, photo == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                photo == null ? null : new Intent().setData(Uri.fromFile(file)));
    }

    public static ImageEffectClass editor(FragmentActivity activity) throws Exception {
        // A 400 x 800 photo reaches the editor as 320 x 302 on the test screen.
        pick(activity, photo(400, 800));
        return (ImageEffectClass) shown(activity);
    }

    /** Saves the editor's picture with the storage permission granted. */
    public static void save(Activity activity) {
        // Granted before the click so the storage check passes on the first try.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.imageSaveBase).performClick();
        idle();
    }

    public static Bitmap showing(Activity activity, int imageViewId) {
        idle();
        // Throws a ClassCastException unless the image view holds a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(imageViewId)).getDrawable()).getBitmap();
    }

    public static Bitmap editorPicture(Activity activity) {
        return showing(activity, R.id.imageViewImageEffect);
    }

    public static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        // Null when no snackbar text view is in the window.
        return text == null ? null : text.getText().toString();
    }

    /** The list whose adapter is of the given class (the adapters change the lists' ids). */
    public static RecyclerView recycler(View root, Class<?> adapter) {
        // Searches depth-first and returns the first list in child order whose adapter matches.
        if (root instanceof RecyclerView && adapter.isInstance(((RecyclerView) root).getAdapter()))
            return (RecyclerView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) root).getChildAt(i), adapter);
                if (found != null) return found;
            }
        return null;
    }

    public static RecyclerView recycler(Activity activity, Class<?> adapter) {
        return recycler(activity.getWindow().getDecorView(), adapter);
    }

    /** A finger's tap on the row at position. */
    public static void tap(RecyclerView list, int position) {
        // Scrolling and idling lay the row out, so it has a view holder to tap.
        list.scrollToPosition(position);
        idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Down and up at the row's centre, in list coordinates, make the single tap that the item
        // click listener reacts to.
        touch(list, MotionEvent.ACTION_DOWN, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        idle();
    }

    public static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean taken = view.dispatchTouchEvent(event);
        event.recycle();
        return taken;
    }

    public static Bitmap decode(File png) throws Exception {
        try (FileInputStream in = new FileInputStream(png)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    public static Bitmap draw(View view) {
        // The view must be laid out first, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
