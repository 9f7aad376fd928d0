/*
 * Edits a photo in place and then exports it. Brightness and contrast sliders, a background
 * smoothing pass, overlay blends from two thumbnail lists, library filters and draggable stickers
 * all act on one ImageView, and the save button renders the whole image-plus-sticker layout to a
 * PNG before replacing this fragment with a share screen. Edits are tracked as one committed base,
 * tBitmap, plus pending results brigBitmap, smoothBitmap and effectBitmap; opening another tool or
 * pressing done promotes a pending result into tBitmap so the next tool builds on it. Thumbnail
 * lists live in the static FragmentActivity.effect1 and effect2 and are generated in the
 * background from onCreate, which must run before onCreateView binds its sticker arrays and
 * adapters.
 */
package com.BeldeRa.BeautyPlusSmoothCamera.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BeldeRa.BeautyPlusSmoothCamera.FragmentActivity;
import com.BeldeRa.BeautyPlusSmoothCamera.R;
import com.BeldeRa.BeautyPlusSmoothCamera.adapter.BottomRecycler;
import com.BeldeRa.BeautyPlusSmoothCamera.adapter.FrameAdapter;
import com.BeldeRa.BeautyPlusSmoothCamera.adapter.StickerAdapter;
import com.BeldeRa.BeautyPlusSmoothCamera.adapter.StickerBottomAdapter;
import com.BeldeRa.BeautyPlusSmoothCamera.extra.EnhanceImage;
import com.BeldeRa.BeautyPlusSmoothCamera.extra.Permission;
import com.BeldeRa.BeautyPlusSmoothCamera.extra.RecyclerItemClickListener;
import com.BeldeRa.BeautyPlusSmoothCamera.util.ManagedBitmapArray;
import com.BeldeRa.BeautyPlusSmoothCamera.util.ManagedBitmapArray2;
import com.BeldeRa.BeautyPlusSmoothCamera.util.OnArrayListBitmap;
import com.BeldeRa.BeautyPlusSmoothCamera.util.OnArrayListBitmap2;
import com.BeldeRa.BeautyPlusSmoothCamera.util.OnBitmapConvertedListener;
import com.BeldeRa.BeautyPlusSmoothCamera.util.SmoothEffectAsync;
import com.BeldeRa.BeautyPlusSmoothCamera.util.StickerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import net.alhazmy13.imagefilter.ImageFilter;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

@SuppressLint("ValidFragment")
public class ImageEffectClass extends Fragment {
    RecyclerView imageEffectRecycler;
    ProgressBar pbHeaderProgress;
    ImageView imageView;
    BottomRecycler adapter;
    EnhanceImage enhanceImage;
    /**
     * bitmap is the image handed to the constructor and stays the fallback source for every tool;
     * effectBitmap holds an overlay or filter preview until the effect panel's done or cancel
     * button settles it.
     */
    Bitmap bitmap,effectBitmap;
    /**
     * Committed working image; each tool reads from it when it is non-null and only falls back to
     * bitmap otherwise.
     */
    Bitmap tBitmap;
    /**
     * Pending outputs of the smoothing task and of the brightness and contrast sliders; the slider
     * and smoothing callbacks null the other pending results when they produce their own.
     */
    Bitmap smoothBitmap,brigBitmap;
    StickerAdapter stickerAdapter;
    /**
     * Sticker currently showing its edit frame; null until the first sticker is added.
     */
    public StickerView mCurrentView;
    /**
     * Every sticker added and not yet deleted, in the order kept by onTop.
     */
    public ArrayList<View> mViews;
    RelativeLayout stickerRelativeLayout,smoothLayout,stickerShowLayout;
    RelativeLayout brightnessLayout;
    RelativeLayout saveLayout,effectLayout;
    Animation left_in,slide_up;

    /**
     * Sticker category chosen in the lower strip, 0 to 7 in the order of the names added in
     * onCreate; it selects which array the upper strip's clicks index into.
     */
    int num;
    /**
     * 2 while the gloomy thumbnails are shown, 3 for vintage and 4 after the sticker tool is
     * opened; the thumbnail click handler uses it to choose how a tap is applied.
     */
    int effectPos;
    /**
     * Initialized to empty arrays so these fields are never null; onCreate replaces them with the
     * real drawable lists.
     */
    public Integer[] hairImage= new Integer[0],glassesImage= new Integer[0],capImage= new Integer[0],mustacheImage= new Integer[0],crownImage= new Integer[0],
                maskImage= new Integer[0],tattooImage= new Integer[0],smile= new Integer[0];
    InterstitialAd interstitial;

    StickerBottomAdapter stickerBottomAdapter;
    final int NONE = 0,DRAG = 1;

    public ImageEffectClass()
    {

    }
     /**
      * Both fields start as the same reference, so each tool's first read of tBitmap sees the
      * passed image. With the no-argument constructor both stay null: onCreate then builds
      * thumbnails from a bundled drawable and init leaves the ImageView without an image.
      */
     public ImageEffectClass(Bitmap bitmap1)
     {
         bitmap=bitmap1;
         tBitmap=bitmap1;
     }

    /**
     * Builds everything that does not need views: the strip labels and adapters, the animations,
     * the sticker arrays and, when the shared lists are still empty, the two thumbnail generation
     * tasks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // data feeds the tool strip and data1 the sticker categories; the order of each list fixes
        // the positions switched on in bottomRecycler and showStickerRecycler.
        ArrayList<String> data=new ArrayList<>();
        ArrayList<String> data1=new ArrayList<>();
        data.add("Brightness");data.add("Smooth");data.add("Effect");data.add("Vintage");data.add("Sticker");
        adapter=new BottomRecycler(data,getActivity());
        enhanceImage=new EnhanceImage();
        //Sticker
        data1.add("Hair");data1.add("Glasses");data1.add("Cap");data1.add("Mustache");data1.add("Crown");data1.add("Mask");data1.add("Tattoo");
        data1.add("Smile");
        stickerBottomAdapter=new StickerBottomAdapter(data1,getActivity());
        mViews=new ArrayList<>();
        left_in= AnimationUtils.loadAnimation(getActivity(), R.anim.left_in);
        slide_up=AnimationUtils.loadAnimation(getActivity(),R.anim.slider_up);

        // Thumbnails need a source image; when no image was passed, a bundled drawable is decoded
        // instead.
        Bitmap bitmapNew=bitmap;
        if(bitmapNew==null)bitmapNew= BitmapFactory.decodeResource(getActivity().getResources(),R.drawable.bglow15);

        // Generation starts only when the shared list exists and is empty, so lists filled by an
        // earlier instance are reused; a null list is never filled here.
        if(FragmentActivity.effect1!=null)
        if(FragmentActivity.effect1.size()<=0) {
            ManagedBitmapArray managedBitmapArray = new ManagedBitmapArray(getActivity(), gloomyImage, bitmapNew);
            managedBitmapArray.execute();
            // The callback publishes the generated thumbnails to the activity-wide list, which
            // bottomRecycler's case 2 checks before opening the effect panel.
            managedBitmapArray.listener = new OnArrayListBitmap() {
                @Override
                public void resultBitmapArray(ArrayList<Bitmap> bitmap) {
                    FragmentActivity.effect1 = bitmap;
                }
            };
        }

        if(FragmentActivity.effect2!=null)
        if(FragmentActivity.effect2.size()<=0) {
            ManagedBitmapArray2 managedBitmapArray2 = new ManagedBitmapArray2(getActivity(), vintageImage, bitmapNew);
            managedBitmapArray2.execute();
            managedBitmapArray2.listener = new OnArrayListBitmap2() {
                @Override
                public void resultBitmapArray(ArrayList<Bitmap> bitmap) {
                FragmentActivity.effect2 = bitmap;
                    // Only the vintage callback hides the progress bar; the null check covers a
                    // result arriving before onCreateView has looked the bar up.
                    if(pbHeaderProgress!=null)pbHeaderProgress.setVisibility(View.GONE);
                }
            };
        }

        //Tattoo
        tattooImage=new Integer[]{R.drawable.tattoo1,R.drawable.tattoo2,R.drawable.tattoo3,R.drawable.tattoo4,R.drawable.tattoo5,R.drawable.tattoo6,R.drawable.tattoo7,R.drawable.tattoo8,R.drawable.tattoo9,R.drawable.tattoo10,
                R.drawable.tattoo11,R.drawable.tattoo12,R.drawable.tattoo13,R.drawable.tattoo14,R.drawable.tattoo15,R.drawable.tattoo16,R.drawable.tattoo17,R.drawable.tattoo18,R.drawable.tattoo19,R.drawable.tattoo20};
        //Mask
        maskImage=new Integer[]{R.drawable.mask1,R.drawable.mask2,R.drawable.mask3,R.drawable.mask4,R.drawable.mask5,R.drawable.mask6,R.drawable.mask7,R.drawable.mask8,R.drawable.mask9,R.drawable.mask10,R.drawable.mask11,R.drawable.mask12
                ,R.drawable.mask13,R.drawable.mask14,R.drawable.mask15,R.drawable.mask16,R.drawable.mask17,R.drawable.mask18,R.drawable.mask19,R.drawable.mask20,R.drawable.mask21,R.drawable.mask22,R.drawable.mask23,R.drawable.mask24};
        //Crown
        crownImage=new Integer[]{R.drawable.crown1,R.drawable.crown2,R.drawable.crown3,R.drawable.crown4,R.drawable.crown5,R.drawable.crown6,R.drawable.crown7,R.drawable.crown8,R.drawable.crown9,R.drawable.crown10,R.drawable.crown11,R.drawable.crown12,
                R.drawable.crown13,R.drawable.crown14,R.drawable.crown15,R.drawable.crown16,R.drawable.crown17,R.drawable.crown18,R.drawable.crown19,R.drawable.crown20};
        //Hair
        hairImage=new Integer[]{R.drawable.hair1,R.drawable.hair2,R.drawable.hair3,R.drawable.hair4,R.drawable.hair5,R.drawable.hair6,R.drawable.hair7,R.drawable.hair8,R.drawable.hair9,R.drawable.hair10,R.drawable.hair11,
                R.drawable.hair12,R.drawable.hair13,R.drawable.hair14,R.drawable.hair15,R.drawable.hair16,R.drawable.hair17,R.drawable.hair18,R.drawable.hair19,R.drawable.hair20,R.drawable.hair21,R.drawable.hair22,
                R.drawable.hair23,R.drawable.hair24,R.drawable.hair25,R.drawable.hair26,R.drawable.hair27,R.drawable.hair28,R.drawable.hair29,R.drawable.hair30,R.drawable.hair31,R.drawable.hair32,R.drawable.hair33,R.drawable.hair34};
        //Glasses
        glassesImage=new Integer[]{R.drawable.gl1,R.drawable.gl2,R.drawable.gl3,R.drawable.gl4,R.drawable.gl5,R.drawable.gl6,R.drawable.gl7,R.drawable.gl8,R.drawable.gl9,R.drawable.gl10,R.drawable.gl11,
                R.drawable.gl12,R.drawable.gl13,R.drawable.gl14,R.drawable.gl15,R.drawable.gl16,R.drawable.gl17,R.drawable.gl18,R.drawable.gl19,R.drawable.gl20,R.drawable.gl21,R.drawable.gl22,
                R.drawable.gl23,R.drawable.gl24,R.drawable.gl25,R.drawable.gl26,R.drawable.gl27,R.drawable.gl28,R.drawable.gl29,R.drawable.gl30};
        //Cap
        capImage= new Integer[]{R.drawable.hat1,R.drawable.hat2,R.drawable.hat3,R.drawable.hat4,R.drawable.hat5,R.drawable.hat6,R.drawable.hat7,R.drawable.hat8,R.drawable.hat9,R.drawable.hat10,R.drawable.hat11,
                R.drawable.hat12,R.drawable.hat13,R.drawable.hat14,R.drawable.hat15,R.drawable.hat16,R.drawable.hat17,R.drawable.hat18,R.drawable.hat19,R.drawable.hat20};
        //Mustache
        mustacheImage=new Integer[]{R.drawable.mustache1,R.drawable.mustache2,R.drawable.mustache3,R.drawable.mustache4,R.drawable.mustache5,R.drawable.mustache6,R.drawable.mustache7,R.drawable.mustache8,
                R.drawable.mustache9,R.drawable.mustache10,R.drawable.mustache11,R.drawable.mustache12,R.drawable.mustache13,R.drawable.mustache14,R.drawable.mustache15,R.drawable.mustache16,R.drawable.mustache17,
                R.drawable.mustache18,R.drawable.mustache19,R.drawable.mustache20,R.drawable.mustache21,R.drawable.mustache22,R.drawable.mustache23,R.drawable.mustache24,R.drawable.mustache25,R.drawable.mustache26,
                R.drawable.mustache27,R.drawable.mustache28,R.drawable.mustache29,R.drawable.mustache30};
        //Smiles
        smile=new Integer[]{R.drawable.sticker28,R.drawable.sticker29,R.drawable.sticker30,R.drawable.sticker31,R.drawable.sticker32,R.drawable.sticker33,R.drawable.sticker34,R.drawable.sticker35,R.drawable.sticker25,
                R.drawable.sticker26,R.drawable.sticker27};
        // The sticker strip starts with the hair set, matching num's initial value of 0.
        stickerAdapter=new StickerAdapter(hairImage,getActivity());
    }
    /**
     * Overlay drawables for the gloomy effect; a thumbnail tap at position p blends
     * gloomyImage[p], so a tap past the end of this array throws and is swallowed by the
     * surrounding catch.
     */
    public Integer[] gloomyImage= {R.drawable.gloomy1,R.drawable.gloomy2,R.drawable.gloomy3,R.drawable.gloomy4,R.drawable.gloomy5,R.drawable.gloomy6,R.drawable.gloomy7,R.drawable.gloomy8
            ,R.drawable.gloomy9,R.drawable.gloomy10};
    /**
     * Vintage overlay drawables, indexed the same way, except that positions 4, 5 and 7 apply
     * library filters instead of a drawable.
     */
    public Integer[] vintageImage = {R.drawable.vintage1,R.drawable.vintage2,R.drawable.vintage3,R.drawable.vintage4,R.drawable.vintage5,R.drawable.vintage6,R.drawable.vintage7,R.drawable.vintage8
    ,R.drawable.vintage9,R.drawable.vintage10};

    FrameAdapter frameAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each helper looks up its own panel and attaches listeners; the listeners read the other
        // helpers' panel fields only when clicked, by which time every helper has run.
        View view=inflater.inflate(R.layout.image_effects,container,false);

        init(view);
        bottomRecycler(view);
        showStickerRecycler(view);
        showImageEffectRecycler(view);
        showBrightnessLayout(view);
        showSmoothEffects(view);

        // The save container is sized to the bitmap's pixel dimensions; SaveAsync later renders
        // this container at its laid-out width and height.
        if(bitmap != null) {
            saveLayout.getLayoutParams().height = bitmap.getHeight();
            saveLayout.getLayoutParams().width = bitmap.getWidth();
        }

        // The interstitial is reloaded each time the view is created.
        interstitial = new InterstitialAd(getActivity());
        interstitial.setAdUnitId(getResources().getString(R.string.add_idntra));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest1);

        return view;
    }

    /**
     * Looks up the image, progress bar and save container, and wires the image touch plus the back
     * and save buttons.
     */
    void init(View view)
    {
        stickerRelativeLayout=view.findViewById(R.id.stickerPlace);
        pbHeaderProgress=view.findViewById(R.id.pbHeaderProgress);
        // If effect1 was already filled on an earlier visit the spinner is hidden at once; when
        // effect1 is null the exception is ignored and the bar keeps its inflated visibility.
        try{
        if(FragmentActivity.effect1.size()>0)pbHeaderProgress.setVisibility(View.GONE);}catch (Exception e){}
        imageView=view.findViewById(R.id.imageViewImageEffect);

        if(bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        saveLayout = view.findViewById(R.id.relativeTopSizeBase);
        // Touching the photo outside a sticker drops the current sticker's edit frame; returning
        // false leaves the event unconsumed.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(mCurrentView != null)mCurrentView.setInEdit(false);
                return false;
            }
        });
        ImageView back=view.findViewById(R.id.imageBackBase);
        ImageView save=view.findViewById(R.id.imageSaveBase);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the first open panel in the order brightness, smooth, sticker; with
                // none of those open it replaces this fragment with a new CropFragment. The effect
                // panel is not checked here and is closed by its own cancel and done buttons.
                if(brightnessLayout.getVisibility()==View.VISIBLE)brightnessLayout.setVisibility(View.GONE);
                else if(smoothLayout.getVisibility()==View.VISIBLE)smoothLayout.setVisibility(View.GONE);
                else if(stickerShowLayout.getVisibility()==View.VISIBLE)stickerShowLayout.setVisibility(View.GONE);
                else {
                    Fragment fragment = new CropFragment();
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                    ft.replace(R.id.container, fragment, fragment.toString());
                    // commitAllowingStateLoss lets the replacement go through even after the
                    // activity has saved its state, at the cost of the transaction being lost if
                    // that state is later restored.
                    ft.commitAllowingStateLoss();
                }
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextFragment(view);
            }
        });
    }

    /**
     * Builds two horizontal strips: the upper one shows the stickers of the chosen category and
     * the lower one lists the categories.
     */
    void showStickerRecycler(View view)
    {
        stickerShowLayout=view.findViewById(R.id.relativeImgRecyclerSticker);
        final RecyclerView stickerRecycler1=view.findViewById(R.id.my_recycler_sticker);
        LinearLayoutManager llmc1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        stickerRecycler1.setLayoutManager(llmc1);
        stickerRecycler1.setHasFixedSize(true);
        stickerRecycler1.setAdapter(stickerAdapter);

        RecyclerView stickerRecyclerbottom=view.findViewById(R.id.my_recycler_stickerText);
        LinearLayoutManager llc = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        stickerRecyclerbottom.setLayoutManager(llc);
        stickerRecyclerbottom.setHasFixedSize(true);
        stickerRecyclerbottom.setAdapter(stickerBottomAdapter);
        stickerRecyclerbottom.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions follow data1's order: 0 hair, 1 glasses, 2 cap, 3 mustache, 4 crown, 5
                // mask, 6 tattoo, 7 smile. Each case records num, swaps in a fresh adapter over
                // that array and replays the slide-up animation.
                switch (position)
                {
                    case 0:num=0;stickerAdapter=new StickerAdapter(hairImage,getActivity());
                        stickerRecycler1.setAdapter(stickerAdapter);stickerRecycler1.startAnimation(slide_up);break;
                    case 1:num=1;stickerAdapter=new StickerAdapter(glassesImage,getActivity());
                        stickerRecycler1.setAdapter(stickerAdapter);stickerRecycler1.startAnimation(slide_up);break;
                    case 2:num=2;stickerAdapter=new StickerAdapter(capImage,getActivity());
                        stickerRecycler1.setAdapter(stickerAdapter);stickerRecycler1.startAnimation(slide_up);break;
                    case 3:num=3;stickerAdapter=new StickerAdapter(mustacheImage,getActivity());
                        stickerRecycler1.setAdapter(stickerAdapter);stickerRecycler1.startAnimation(slide_up);break;
                    case 4:num=4;stickerAdapter=new StickerAdapter(crownImage,getActivity());
                        stickerRecycler1.setAdapter(stickerAdapter);stickerRecycler1.startAnimation(slide_up);break;
                    case 5:num=5;stickerAdapter=new StickerAdapter(maskImage,getActivity());
                        stickerRecycler1.setAdapter(stickerAdapter);stickerRecycler1.startAnimation(slide_up);break;
                    case 6:num=6;stickerAdapter=new StickerAdapter(tattooImage,getActivity());
                        stickerRecycler1.setAdapter(stickerAdapter);stickerRecycler1.startAnimation(slide_up);break;
                    case 7:num=7;stickerAdapter=new StickerAdapter(smile,getActivity());
                        stickerRecycler1.setAdapter(stickerAdapter);stickerRecycler1.startAnimation(slide_up);break;
                }
            }
        }));

        // Tapping a sticker in the upper strip places a copy of it on the photo.
        stickerRecycler1.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // num picks the same array that the shown adapter was built from, so position
                // indexes the sticker that was tapped; any other num falls back to hair.
                if(num==0)addStickerView(hairImage,position);
                else if(num==1)addStickerView(glassesImage,position);
                else if(num==2)addStickerView(capImage,position);
                else if(num==3)addStickerView(mustacheImage,position);
                else if(num==4)addStickerView(crownImage,position);
                else if(num==5)addStickerView(maskImage,position);
                else if(num==6)addStickerView(tattooImage,position);
                else if(num==7)addStickerView(smile,position);
                else addStickerView(hairImage,position);
            }
        }));

    }
    /**
     * Sets up the effect panel, whose cancel and done buttons decide whether the preview in
     * effectBitmap is dropped or committed.
     */
    void showImageEffectRecycler(View view)
    {
        ImageView cancel=view.findViewById(R.id.imageEffectRecyCancel);
        ImageView done=view.findViewById(R.id.imageEffectRecyDone);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel drops the overlay and shows the latest pending slider or smoothing
                // result, promoting it into tBitmap. Only if tBitmap is still null is effectBitmap
                // shown, just before the field is cleared.
                effectLayout.setVisibility(View.GONE);
                if(brigBitmap!=null)tBitmap=brigBitmap;
                else if(smoothBitmap!=null)tBitmap=smoothBitmap;
                if(tBitmap!=null)imageView.setImageBitmap(tBitmap);
                else imageView.setImageBitmap(effectBitmap);
                effectBitmap=null;
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done commits the preview into tBitmap, shows it and clears all three pending
                // results, so the next tool starts from the overlaid image; with nothing committed
                // it shows the original bitmap.
                effectLayout.setVisibility(View.GONE);
                if(effectBitmap!=null)tBitmap=effectBitmap;
                if(tBitmap!=null)imageView.setImageBitmap(tBitmap);
                else imageView.setImageBitmap(bitmap);
                effectBitmap=null;smoothBitmap=null;brigBitmap=null;
            }
        });
        effectLayout=view.findViewById(R.id.relativeImgRecyclerEffect);
        imageEffectRecycler=view.findViewById(R.id.my_recycler_Effect);
        LinearLayoutManager llmc = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        imageEffectRecycler.setLayoutManager(llmc);
        imageEffectRecycler.setHasFixedSize(true);
        // frameAdapter is still null here; bottomRecycler sets the real adapter when the Effect or
        // Vintage tool is opened.
        imageEffectRecycler.setAdapter(frameAdapter);
        imageEffectRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The base follows the same priority used elsewhere: pending brightness, then
                // pending smoothing, then committed tBitmap. Each tap starts again from this base
                // rather than from effectBitmap, so tapping two thumbnails in a row shows only the
                // second effect.
                Bitmap bb=null;

                if(brigBitmap!=null)bb=brigBitmap;
                else if(smoothBitmap!=null)bb=smoothBitmap;
                else if(tBitmap!=null)bb=tBitmap;

                try {

                    Bitmap icon;Bitmap b;
                    // Example: with effectPos 2 and position 3, gloomy4 is decoded and blended
                    // over the base by combineImages.
                    if (effectPos==2) {
                        icon = BitmapFactory.decodeResource(getActivity().getResources(), gloomyImage[position]);
                        b = combineImages(bb, icon);
                        imageView.setImageBitmap(b);
                        effectBitmap=b;
                    }
                    else if (effectPos == 3) {
                        // These three vintage positions use library filters on the same base bb
                        // instead of blending a drawable.
                        if (position == 4) {
                            effectBitmap=ImageFilter.applyFilter(bb,ImageFilter.Filter.OLD);
                            imageView.setImageBitmap(effectBitmap);
                        }
                        else if (position == 5) {
                            effectBitmap=ImageFilter.applyFilter(bb,ImageFilter.Filter.GRAY);
                            imageView.setImageBitmap(effectBitmap);
                        }
                        else if (position == 7) {
                            effectBitmap=ImageFilter.applyFilter(bb,ImageFilter.Filter.LOMO);
                            imageView.setImageBitmap(effectBitmap);
                        }
                        else {
                            icon = BitmapFactory.decodeResource(getActivity().getResources(), vintageImage[position]);
                            b = combineImages(bb, icon);
                            imageView.setImageBitmap(b);
                            effectBitmap=b;
                        }
                    }
                    else {
                        icon = BitmapFactory.decodeResource(getActivity().getResources(), vintageImage[position]);
                        b = combineImages(bb, icon);
                        imageView.setImageBitmap(b);
                        effectBitmap=b;
                    }
                } catch (Exception e) {
                }
            }
        }));
    }
    /**
     * Sets up the smoothing slider: dragging only maps the value to a strength, and the costly
     * smoothing runs once, when the thumb is released.
     */
    void showSmoothEffects(View view)
    {
        smoothLayout=view.findViewById(R.id.relativeSmoothEffects);
        DiscreteSeekBar seekBarSmooth=view.findViewById(R.id.seekBaarSmooth);
        seekBarSmooth.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // The slider value maps to a strength in steps. Example: 15 gives 50, 85 gives 600
                // and 95 gives 1000. Values not strictly inside one of these ranges, such as 0 to
                // 10 or an exact ten like 20, pass through unchanged.
                smoothProcessing=value;
                if(value>10 && value<20)smoothProcessing=50;
                else if(value>20 && value<30)smoothProcessing=100;
                else if(value>30 && value<40)smoothProcessing=150;
                else if(value>40 && value<50)smoothProcessing=200;
                else if(value>50 && value<60)smoothProcessing=250;
                else if(value>60 && value<70)smoothProcessing=300;
                else if(value>70 && value<80)smoothProcessing=400;
                else if(value>80 && value<90)smoothProcessing=600;
                else if(value>90 && value<=100)smoothProcessing=1000;
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                // The spinner is shown while the task runs and hidden by the callback. The source
                // is tBitmap if set, else the original, so smoothing ignores brightness or effect
                // previews that have not been promoted.
                pbHeaderProgress.setVisibility(View.VISIBLE);
                Bitmap newBitmap=bitmap;
                if(tBitmap!=null)newBitmap=tBitmap;
                // The task is kept in a field so onStop and onDestroy can cancel it; each release
                // replaces the reference to any earlier task.
                smoothEffectAsync=new SmoothEffectAsync(getActivity(),newBitmap,smoothProcessing);
                smoothEffectAsync.execute();
                smoothEffectAsync.listener=new OnBitmapConvertedListener() {
                    @Override
                    public void resultBitmap(Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                        // The smoothed image becomes the pending result and clears the pending
                        // brightness and effect previews.
                        smoothBitmap=bitmap;effectBitmap=null;brigBitmap=null;
                        pbHeaderProgress.setVisibility(View.GONE);
                    }
                };
            }
        });
    }
    /**
     * Sets up the brightness and contrast sliders, which reprocess the image on every progress
     * change.
     */
    void showBrightnessLayout(View view)
    {
        brightnessLayout=view.findViewById(R.id.relativeBrightness);
        DiscreteSeekBar seekBarBrightness=view.findViewById(R.id.seekBaarBrightness);
        DiscreteSeekBar seekBarContrast=view.findViewById(R.id.seekBaarContrast);
        // Both bars start at 40; the listeners are attached afterwards, so these initial values
        // trigger no processing.
        seekBarBrightness.setProgress(40);
        seekBarContrast.setProgress(40);
        seekBarBrightness.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(final DiscreteSeekBar seekBar, final int value, boolean fromUser) {
                // Each change recomputes from tBitmap, or the original, instead of the last
                // brigBitmap. Brightness and contrast therefore do not stack: moving contrast
                // after brightness shows only the contrast change applied to the base.
                Bitmap newBitmap=bitmap;
                if(tBitmap!=null)newBitmap=tBitmap;
                try {
                    brigBitmap = enhanceImage.setBrightness(newBitmap, value);
                    imageView.setImageBitmap(brigBitmap);
                    smoothBitmap=null;effectBitmap=null;
                } catch (Exception e) {
                }
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
        seekBarContrast.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                Bitmap newBitmap=bitmap;
                if(tBitmap!=null)newBitmap=tBitmap;
                try {
                    // Maps the slider value to a contrast factor: 40 gives (40+64)/128 = 0.8125,
                    // 64 gives 1.0 and 100 gives about 1.28.
                    brigBitmap=enhanceImage.setContrast(newBitmap,(float) ((value + 64) / 128.0));
                    imageView.setImageBitmap(brigBitmap);
                    smoothBitmap=null;effectBitmap=null;
                } catch (Exception e) {
                }
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
    }

    /**
     * Wires the main tool strip, whose positions follow data's order: 0 Brightness, 1 Smooth, 2
     * Effect, 3 Vintage, 4 Sticker.
     */
    void bottomRecycler(View view)
    {
        RecyclerView backGroundRecycler=view.findViewById(R.id.my_recycler_Bottom);
        LinearLayoutManager llmc = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        backGroundRecycler.setLayoutManager(llmc);
        backGroundRecycler.setHasFixedSize(true);
        backGroundRecycler.setAdapter(adapter);
        backGroundRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position)
                {
                    // When coming from another slider tool, the newest pending result is first
                    // promoted into tBitmap so brightness builds on it. Example: after smoothing
                    // with valCheck 1, tapping Brightness sets tBitmap to smoothBitmap. Because
                    // valCheck starts at 0, a first tap here promotes nothing.
                    case 0: if(valCheck!=0) {
                                if(brigBitmap!=null)tBitmap=brigBitmap;
                                else if(smoothBitmap!=null)tBitmap=smoothBitmap;
                                else if(effectBitmap!=null)tBitmap=effectBitmap;
                            }
                            // Tapping the open tool again closes it; otherwise it slides in. The
                            // other panels are hidden either way, and valCheck records this tool.
                            if(brightnessLayout.getVisibility()==View.VISIBLE)brightnessLayout.setVisibility(View.GONE);
                            else {brightnessLayout.startAnimation(left_in);brightnessLayout.setVisibility(View.VISIBLE);
                            }smoothLayout.setVisibility(View.GONE);effectLayout.setVisibility(View.GONE);
                            stickerShowLayout.setVisibility(View.GONE);valCheck=0;
                            break;

                    // Same promotion as case 0, so smoothing applied after brightness starts from
                    // the brightened image.
                    case 1: if(valCheck!=1) {
                                if(brigBitmap!=null)tBitmap=brigBitmap;
                                else if(smoothBitmap!=null)tBitmap=smoothBitmap;
                                else if(effectBitmap!=null)tBitmap=effectBitmap;
                            }
                            if(smoothLayout.getVisibility()==View.VISIBLE)smoothLayout.setVisibility(View.GONE);
                            else {smoothLayout.startAnimation(left_in);smoothLayout.setVisibility(View.VISIBLE);}
                            effectLayout.setVisibility(View.GONE);brightnessLayout.setVisibility(View.GONE);
                            stickerShowLayout.setVisibility(View.GONE);valCheck=1;
                            break;

                    // The effect panel opens only once the gloomy thumbnails exist; until then a
                    // short snackbar asks the user to wait. Setting effectPos here tells the
                    // thumbnail click handler to blend gloomy drawables.
                    case 2: if(FragmentActivity.effect1!=null && FragmentActivity.effect1.size() > 0) {
                            effectPos = 2;frameAdapter = new FrameAdapter(FragmentActivity.effect1, getActivity());
                            smoothLayout.setVisibility(View.GONE);
                            brightnessLayout.setVisibility(View.GONE);
                            effectLayout.setVisibility(View.VISIBLE);
                            effectLayout.startAnimation(left_in);
                            imageEffectRecycler.setAdapter(frameAdapter);
                            stickerShowLayout.setVisibility(View.GONE);
                            if (pbHeaderProgress != null) pbHeaderProgress.setVisibility(View.GONE);
                        } else {
                            Snackbar snackbar = Snackbar.make(view, "Please wait....", Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        }
                        break;

                    // Same as case 2 for the vintage list; effectPos 3 enables the filter
                    // positions 4, 5 and 7.
                    case 3: if(FragmentActivity.effect2!=null && FragmentActivity.effect2.size() > 0) {
                                effectPos = 3;frameAdapter = new FrameAdapter(FragmentActivity.effect2, getActivity());
                                smoothLayout.setVisibility(View.GONE);
                                brightnessLayout.setVisibility(View.GONE);
                                effectLayout.setVisibility(View.VISIBLE);
                                effectLayout.startAnimation(left_in);
                                imageEffectRecycler.setAdapter(frameAdapter);
                                stickerShowLayout.setVisibility(View.GONE);
                                if (pbHeaderProgress != null) pbHeaderProgress.setVisibility(View.GONE);
                            }else {
                                Snackbar snackbar = Snackbar.make(view, "Please wait....", Snackbar.LENGTH_SHORT);
                                snackbar.show();
                            }
                        break;

                    // The sticker panel toggles like the slider panels; effectPos becomes 4 but
                    // valCheck is left unchanged, so no pending result is promoted.
                    case 4:effectPos = 4;if (stickerShowLayout.getVisibility() == View.VISIBLE) stickerShowLayout.setVisibility(View.GONE);
                            else {
                                stickerShowLayout.startAnimation(left_in);
                                stickerShowLayout.setVisibility(View.VISIBLE);
                            }
                            smoothLayout.setVisibility(View.GONE);brightnessLayout.setVisibility(View.GONE);effectLayout.setVisibility(View.GONE);
                            effectLayout.startAnimation(left_in);
                        break;
                }
            }
        }));
    }
    /**
     * smoothProcessing holds the strength from the smoothing slider; valCheck records the last
     * slider tool opened, 0 for brightness or 1 for smooth.
     */
    SmoothEffectAsync smoothEffectAsync;int smoothProcessing;
    int valCheck;

    /**
     * File path of the last saved PNG, set by SaveAsync and handed to the share screen.
     */
    String path;
    /**
     * Replaces this fragment with the share screen for the saved bitmap and path, then clears
     * path. The interstitial is shown only if it has finished loading; otherwise no ad appears.
     */
    void sharePage(Bitmap bitmap) {
        Fragment fragment = new ShareFragment(bitmap,path);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
        ft.replace(R.id.container, fragment, fragment.toString());
        ft.commitAllowingStateLoss();path=null;
        if(interstitial.isLoaded())interstitial.show();
    }

    /**
     * Saving needs write permission. With it, the sticker edit frame is removed so its handles are
     * not drawn into the export, and SaveAsync starts. Without it, a snackbar offers a button that
     * opens this app's system settings page.
     */
    void nextFragment(final View view) {
        boolean val = Permission.checkPermissionWrite(getActivity());
        if(val){
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            new SaveAsync(view).execute();
        }
        else{
            Snackbar snackbar = Snackbar.make(view,"External storage permission is necessary",Snackbar.LENGTH_LONG).setAction("Setting", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package",getActivity().getPackageName(),null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
            snackbar.setActionTextColor(Color.RED);
            View sbView = snackbar.getView();TextView textView = sbView.findViewById(R.id.snackbar_text);textView.setTextColor(Color.YELLOW);
            snackbar.show();
        }
    }
    /**
     * Exports the current screen content: onPreExecute draws saveLayout on the UI thread,
     * doInBackground writes it as a PNG and onPostExecute moves on to the share screen.
     */
    public class SaveAsync extends AsyncTask<Void, Void, Bitmap> {
        /**
         * These fields shadow the fragment's own bitmap; inside this class, bitmap means the
         * captured layout.
         */
        Bitmap bitmap=null;File file=null;
        Calendar cal;
        View v;
        Snackbar snackbar;
        public SaveAsync(View view){
            v = view;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            snackbar = Snackbar.make(v,"Please wait....",Snackbar.LENGTH_LONG);
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            snackbar.show();
            cal=Calendar.getInstance();
            // The capture happens here because view drawing belongs on the UI thread; it includes
            // the photo and every sticker inside saveLayout at the container's current laid-out
            // size.
            bitmap = Bitmap.createBitmap(saveLayout.getWidth(), saveLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            saveLayout.draw(c);
        }
        @Override
        protected Bitmap doInBackground(Void... params) {
            // Files go into a Smooth folder under the external storage root and are named from the
            // capture time in milliseconds, so each save writes a new file.
            File dir=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Smooth/");
            dir.mkdirs();String name = "image"+cal.getTimeInMillis()+".png";
            file = new File(dir, name);
            try {
                OutputStream output = new FileOutputStream(file);
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                output.flush();output.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed write returns null, which onPostExecute reports instead of opening the
                // share screen.
                return null;
            }
            try {
                // The media scan registers the new file with the system media store so gallery
                // apps can list it; a failure to start the scan is ignored.
                MediaScannerConnection.scanFile(getActivity(), new String[]{file.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {}
                });
            } catch (Exception e) {
            }
            // path is written on the worker thread and read by sharePage from onPostExecute, which
            // runs only after doInBackground returns.
            path=file.getPath();
            return bitmap;
        }
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // On success the share screen is shown first, and then a snackbar confirms the save on
            // the captured view.
            if (bitmap == null) {
                Snackbar.make(v, "Image could not be saved", Snackbar.LENGTH_LONG).show();
                return;
            }
            sharePage(bitmap);
            snackbar = Snackbar.make(v, "Image Saved Successfully", Snackbar.LENGTH_LONG);
            snackbar.show();
        }
    }

/**
 * Handles the hardware back key with the same panel order as the on-screen back button; the root
 * view must be focusable and focused to receive key events.
 */
@Override
public void onResume() {
    super.onResume();
    getView().setFocusableInTouchMode(true);
    getView().requestFocus();
    getView().setOnKeyListener( new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event ) {

            // Only the key release is handled and consumed; the key press returns false.
            if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                if(brightnessLayout.getVisibility()==View.VISIBLE)brightnessLayout.setVisibility(View.GONE);
                else if(smoothLayout.getVisibility()==View.VISIBLE)smoothLayout.setVisibility(View.GONE);
                else if(stickerShowLayout.getVisibility()==View.VISIBLE)stickerShowLayout.setVisibility(View.GONE);
                else {
                    Fragment fragment = new CropFragment();
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                    ft.replace(R.id.container, fragment, fragment.toString());ft.commitAllowingStateLoss();
                }
                return true;
            }
            return false;
        }
    } );
}
    /**
     * Cancelling with interruption stops a running smoothing pass when the fragment leaves the
     * screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(smoothEffectAsync!=null)
            smoothEffectAsync.cancel(true);
    }
    /**
     * Cancelling a task that has already finished or been cancelled has no effect, so repeating
     * the call here is harmless.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(smoothEffectAsync!=null)
            smoothEffectAsync.cancel(true);
    }
    /**
     * Blends overlay s onto photo c. s is first faded by effect_alpha, then stretched to c's full
     * size and drawn with OVERLAY mode on Honeycomb and later, MULTIPLY before that. The result
     * always has c's dimensions, and c itself is not modified.
     */
    @SuppressLint("NewApi")
    public Bitmap combineImages(Bitmap c, Bitmap s) {
        // Alpha 200 of 255 keeps about 78 percent of the overlay's opacity, while 255 leaves it
        // fully opaque.
        Bitmap cs = null;int width, height;if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)s=effect_alpha( 255f,s);else s=effect_alpha( 200f,s);
        if(c.getWidth() > s.getWidth()) {
            width = c.getWidth();height = c.getHeight();
        } else {
            width = c.getWidth();height = c.getHeight();
        }
        Paint paint = new Paint();
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        else paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas comboImage = new Canvas(cs);
        // The photo is drawn unchanged at the origin with no paint; the overlay then covers the
        // rectangle from (0,0) to (width,height), whatever its own size.
        comboImage.drawBitmap(c, new Matrix(), null);
        comboImage.drawBitmap(s, null, new Rect(0,0,width, height), paint);
        return cs;
    }

    /**
     * Copies assets into a new ARGB_8888 bitmap of the same size, drawn with the given paint alpha
     * so that the copy is uniformly more transparent.
     */
    private Bitmap effect_alpha(float alpha,Bitmap assets) {
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha((int) alpha);
        Bitmap cs = Bitmap.createBitmap(assets.getWidth(), assets.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas comboImage = new Canvas(cs);
        comboImage.drawBitmap(assets, new Matrix(), paint);
        return cs;
    }
    /**
     * Adds a sticker for image[position], centred in the sticker layer, records it in mViews and
     * makes it the sticker being edited. A position beyond the end of the array throws.
     */
    public void addStickerView(Integer[] image,int position) {
        final StickerView stickerView = new StickerView(getActivity());
        stickerView.setImageResource(image[position]);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Deleting removes the sticker from both mViews and the layout so the two stay in
                // step.
                mViews.remove(stickerView);
                stickerRelativeLayout.removeView(stickerView);
            }
            @Override
            public void onEdit(StickerView stickerView1) {
                // Moves the edit frame from the current sticker to the one tapped, so only one
                // sticker shows it at a time.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView1;
                mCurrentView.setInEdit(true);
            }
            @Override
            public void onTop(StickerView stickerView1) {
                // Moves the sticker to the end of mViews; this reorders the list only, and the
                // view's drawing order in the layout is not changed here.
                int position = mViews.indexOf(stickerView1);
                if (position==mViews.size()){
                    return;
                }
                try{
                    StickerView stickerTemp = (StickerView) mViews.remove(position);
                    mViews.add(stickerTemp);
                }catch(Exception e){}
            }
        });
        // Match-parent params give the sticker view the whole layer; the centring rules apply to
        // its own size.
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(android.widget.RelativeLayout.CENTER_VERTICAL);lp.addRule(android.widget.RelativeLayout.CENTER_HORIZONTAL);
        stickerRelativeLayout.addView(stickerView,lp);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }
    /**
     * Only one sticker is in edit mode at a time: the previous one is switched off before the new
     * one is switched on.
     */
    public void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }
    /**
     * The context must be an AppCompatActivity, otherwise the cast throws ClassCastException.
     */
    private DisplayMetrics getDisplayMatrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((AppCompatActivity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
    /**
     * Fits an image of the given width and length to the screen width, then shrinks it if it would
     * leave less than three action-bar heights of screen. Example: a 1000 by 2000 image on a 1080
     * by 1920 screen with a 168-pixel action bar gives a height of 2160, over the 1416 limit, so
     * the result is 708 by 1416. If the action-bar attribute cannot be resolved, the result is
     * (0,0).
     */
    public Point getWidthHeight(Context context,float imageWidth,float imLength) {
        DisplayMetrics metrics=getDisplayMatrics(context);float newHeight=0f,newWidth=0f;
        final TypedValue tv = new TypedValue();
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            int actionBarSize= TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            float ratio=(imageWidth/imLength);
            newHeight=metrics.widthPixels/ratio;newWidth=metrics.widthPixels;
            // keep room for three action-bar heights below the image
            if(newHeight>metrics.heightPixels-(actionBarSize*3.0f)){
                newHeight=metrics.heightPixels-(actionBarSize*3.0f);newWidth=newHeight*ratio;
            }
        }
        return new Point((int)newWidth,(int)newHeight);
    }
}
