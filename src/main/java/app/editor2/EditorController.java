/*
 * Inflates the editor layout and wires its pickers: three-column grids for backgrounds and
 * borders, horizontal lists for text textures and text backgrounds, and a font spinner filled from
 * a FontLoader map. Each picker click hides its list and pushes a decoded resource into the editor
 * activity, which holds the shared state: the main and background bitmaps, the text item array
 * with its selected index, and the sticker view. Tool clicks go through onToolClick, which opens
 * fragments, toggles pickers or saves. Several paths show a held interstitial ad and clear it once
 * it closes or fails, and some queue a reload 400 ms later. The class also receives loaded images
 * and applied sticker bitmaps, and computes a centred crop rectangle with a requested aspect
 * ratio.
 */
package app.editor2;

import adapters.ShapeAdapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.MagicBrushFragment;
import app.editor.ShapesFragment;
import app.editor.StickersFragment;

import com.quabetec.nameonpics.stylishname.HomeScreen;
import com.quabetec.nameonpics.stylishname.NameOnPicsEditor;
import com.quabetec.nameonpics.stylishname.R;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.quabetec.nameonpics.stylishname.TouchControl.RecyclerTouchListener;
import com.quabetec.nameonpics.stylishname.utilities.EditorUtils;
import com.quabetec.nameonpics.stylishname.utilities.SpacingItemDecoration;

import picker.BackgroundPicker;

import font.FontEntry;
import font.FontLoader;
import font.FontSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import listener.BitmapCallback;
import listener.ImageLoadListener;

/**
 * Implements both loader callbacks so pickers and fragments can hand results back here; every
 * other member reads or writes the editor activity given to the constructor.
 */
public class EditorController implements ImageLoadListener, BitmapCallback
{
    /**
     * The activity whose fields (bitmaps, text items, selected index, sticker view) every handler
     * here reads and writes.
     */
    public NameOnPicsEditor editor;
    public FrameLayout mergeContainer, workSpaceContainer;
    public Spinner fontSpinner;
    /**
     * imageView shows the main picture and supplies the sizes cropBitmap measures; borderImageView
     * shows the chosen border scaled to fit.
     */
    public ImageViewTouch imageView,borderImageView;
    /**
     * All four lists come from layoutView, and each click handler hides its own list after a pick.
     */
    public RecyclerView backgroundRecycler, borderRecycler, textureRecycler, textBgRecycler;
    /**
     * Kept as fields so the click handlers can map a list position back to a resource id through
     * getResourceId.
     */
    public ShapeAdapter textureAdapter;
    public ShapeAdapter textBgAdapter;
    public View layoutView;
    /**
     * Replaced by each showProgress call; dismissProgress acts on whichever dialog was created
     * last.
     */
    public ProgressDialog progressDialog;
    // FontList and Map
    public Map<String,FontEntry> fontMap;
    /**
     * Font names in the map's key iteration order; a spinner position indexes this list, and the
     * name then looks up its FontEntry in fontMap.
     */
    public List<String> fontNames;

    /**
     * Written by cropBitmap: first the view's offset and measured size, then the centred crop
     * origin and size in view pixels.
     */
    public float cropX,cropY,viewHeight,viewWidth,cropHeight,cropWidth;

    /**
     * View.inflate is called with a null parent, so layoutView is not attached anywhere until the
     * caller adds it to a window.
     */
    public EditorController(NameOnPicsEditor activity)
    {
        this.editor = activity;

        layoutView = View.inflate(editor, R.layout.activity_editor, null);
        mergeContainer = layoutView.findViewById(R.id.container_merge);
        workSpaceContainer = layoutView.findViewById(R.id.container_work_space);
        fontSpinner = layoutView.findViewById(R.id.spinner);
        imageView = layoutView.findViewById(R.id.imageView12);
        borderImageView = layoutView.findViewById(R.id.image_view_border);
        backgroundRecycler = layoutView.findViewById(R.id.recycler_view);

        // set adapter for background recycler
        backgroundRecycler.setHasFixedSize(true);
        ShapeAdapter backgroundRecyclerAdapter = new ShapeAdapter(this.editor, EditorUtils.backgroundIds);
        // Three columns that scroll vertically; GridLayoutManager takes LinearLayoutManager's
        // orientation constants.
        backgroundRecycler.setLayoutManager(new GridLayoutManager(backgroundRecycler.getContext(), 3, LinearLayoutManager.VERTICAL, false));
        backgroundRecycler.setAdapter(backgroundRecyclerAdapter);
        backgroundRecycler.setItemAnimator(new DefaultItemAnimator());
        backgroundRecycler.addItemDecoration(new SpacingItemDecoration(10, 15, 10, 15));
        // The position indexes EditorUtils.backgroundIds directly, the same array given to the
        // adapter, so list position and resource stay aligned.
        backgroundRecycler.addOnItemTouchListener(new RecyclerTouchListener(this.editor, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bitmap bitmap = BitmapFactory.decodeResource(editor.getResources(), EditorUtils.backgroundIds[position]);
                // Stores the picked bitmap as the background and then passes the same object to
                // changeMainBitmap, the same two steps onImageLoaded takes.
                editor.backgroundBitmap = bitmap;
                editor.changeMainBitmap(bitmap, false);
                backgroundRecycler.setVisibility(View.GONE);
            }
        }));

        // set adapter for borderRecycler recycler
        borderRecycler = layoutView.findViewById(R.id.recycler_view_borders);
        borderRecycler.setHasFixedSize(true);
        ShapeAdapter borderRecyclerAdapter = new ShapeAdapter(this.editor, EditorUtils.borderIds);
        borderRecycler.setLayoutManager(new GridLayoutManager(borderRecycler.getContext(), 3, LinearLayoutManager.VERTICAL, false));
        borderRecycler.setAdapter(borderRecyclerAdapter);
        borderRecycler.setItemAnimator(new DefaultItemAnimator());
        borderRecycler.addItemDecoration(new SpacingItemDecoration(10, 15, 10, 15));
        borderRecycler.addOnItemTouchListener(new RecyclerTouchListener(this.editor, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The list is hidden before decoding, so it closes even when decoding throws and
                // the error toast is shown.
                borderRecycler.setVisibility(View.GONE);
                try {
                    Bitmap bitmap = BitmapFactory.decodeResource(editor.getResources(), EditorUtils.borderIds[position]);
                    // Writes a static field on the editor class, so the chosen border is shared
                    // across editor instances rather than held by this controller.
                    NameOnPicsEditor.defaultBitmap = bitmap;
                    borderImageView.setImageBitmap(bitmap);
                    // FIT_TO_SCREEN scales the border to the view's bounds instead of drawing it
                    // at the bitmap's own size.
                    borderImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                } catch (Exception e) {
                    Toast.makeText(editor, editor.getString(R.string.unknown_error_border), Toast.LENGTH_LONG).show();
                }

            }
        }));


        textureRecycler = layoutView.findViewById(R.id.recycler_view_textures);
        textureRecycler.setHasFixedSize(true);
        // A single horizontal row; unlike the two grids it gets no item decoration or item
        // animator.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.editor, LinearLayoutManager.HORIZONTAL, false);
        textureAdapter = new ShapeAdapter(this.editor, EditorUtils.textTextureIds);
        textureRecycler.setLayoutManager(linearLayoutManager);
        textureRecycler.setAdapter(textureAdapter);
        textureRecycler.addOnItemTouchListener(new RecyclerTouchListener(this.editor, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                textureRecycler.setVisibility(View.GONE);
                try {
                    // Takes the resource id from the adapter rather than indexing an array here,
                    // and reads resources through the static editor instance.
                    Bitmap bitmapTextTexture = BitmapFactory.decodeResource(NameOnPicsEditor.getInstance().getResources(), textureAdapter.getResourceId(position));
                    // CLAMP on both axes repeats the texture's edge pixels beyond its bounds, so a
                    // texture smaller than the text is stretched at the edges rather than tiled.
                    BitmapShader shader = new BitmapShader(bitmapTextTexture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    // Applies the shader to whichever text item is selected; decoding a large
                    // texture can run out of memory, which the catch turns into a toast.
                    editor.textItems[editor.selectedTextIndex].setTextTexture(shader);
                } catch (OutOfMemoryError e) {
                    Toast.makeText(editor, editor.getString(R.string.unknown_error_texture), Toast.LENGTH_LONG).show();
                }
            }
        }));


        textBgRecycler = layoutView.findViewById(R.id.recycler_view_text_bg);
        textBgRecycler.setHasFixedSize(true);
        LinearLayoutManager textBgLayoutManager = new LinearLayoutManager(this.editor, LinearLayoutManager.HORIZONTAL, false);
        textBgAdapter = new ShapeAdapter(this.editor, EditorUtils.textTextureIds);
        textBgRecycler.setLayoutManager(textBgLayoutManager);
        textBgRecycler.setAdapter(textBgAdapter);
        textBgRecycler.addOnItemTouchListener(new RecyclerTouchListener(this.editor, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                textBgRecycler.setVisibility(View.GONE);
                try {
                    // Clears the colour-background flag and sets the image-background flag before
                    // loading the image, switching the item from a colour fill to an image fill.
                    editor.textItems[editor.selectedTextIndex].setBgColorState(false);
                    editor.textItems[editor.selectedTextIndex].setBgImageState(true);
                    // The image is passed the item's current textAlpha along with the resource id.
                    editor.textItems[editor.selectedTextIndex].setTextBgImage(textBgAdapter.getResourceId(position),
                            editor.textItems[editor.selectedTextIndex].textAlpha);
                    // Set only after setTextBgImage returns; if that throws OutOfMemoryError, this
                    // status stays unchanged and the toast shows instead.
                    editor.textItems[editor.selectedTextIndex].setTextBgImageStatus(true);
                } catch (OutOfMemoryError e) {
                    Toast.makeText(editor, editor.getString(R.string.unknown_error_bg), Toast.LENGTH_LONG).show();
                }
            }
        }));


        // font spinner
        FontLoader fontLoader = new FontLoader(this.editor);
        // Fonts are loaded before getFontMap is read on the next line.
        fontLoader.loadFonts();
        fontMap =  fontLoader.getFontMap();
        // Copies the key set into a list sized to the map, giving each font name a fixed spinner
        // position.
        fontNames = new ArrayList<>(fontMap.keySet().size());
        fontNames.addAll(fontMap.keySet());
        // The adapter and the listener share fontMap and fontNames, so spinner position n and
        // fontNames.get(n) name the same font.
        fontSpinner.setAdapter(new FontSpinnerAdapter(this.editor,fontMap,fontNames));
        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Spinners also report their initial selection, so this can run before the
                    // selected slot holds a text item; an empty slot returns early.
                    if (NameOnPicsEditor.getInstance().textItems[NameOnPicsEditor.getInstance().selectedTextIndex] ==null)
                    {
                        return;
                    }
                        // Typeface and path come from the same FontEntry, so the item's font and
                        // its stored path stay in step.
                        NameOnPicsEditor.getInstance().textItems[NameOnPicsEditor.getInstance().selectedTextIndex].setCurrentTextFont(fontMap.get(fontNames.get(position)).getTypeface());
                        NameOnPicsEditor.getInstance().textItems[NameOnPicsEditor.getInstance().selectedTextIndex].setCurrentTextFontPath(fontMap.get(fontNames.get(position)).getPath());
                } catch (OutOfMemoryError e) {
                    Toast.makeText(NameOnPicsEditor.getInstance(), NameOnPicsEditor.getInstance().getResources().getString(R.string.error_unknown_fail), Toast.LENGTH_LONG).show();
                    Log.d("NameOnPicsEditor","exception OOM font"+e.getMessage());
                }
                catch (IndexOutOfBoundsException e)
                {
                    Toast.makeText(NameOnPicsEditor.getInstance(), NameOnPicsEditor.getInstance().getResources().getString(R.string.error_unknown_fail), Toast.LENGTH_LONG).show();
                    Log.d("NameOnPicsEditor","exception IOB font"+e.getMessage());
                }
                catch (NullPointerException e)
                {
                    Toast.makeText(NameOnPicsEditor.getInstance(), NameOnPicsEditor.getInstance().getResources().getString(R.string.error_unknown_fail), Toast.LENGTH_LONG).show();
                    Log.d("NameOnPicsEditor","exception NP font"+e.getMessage());
                }
                catch (Exception e)
                {
                    Toast.makeText(NameOnPicsEditor.getInstance(), NameOnPicsEditor.getInstance().getResources().getString(R.string.error_unknown_fail), Toast.LENGTH_LONG).show();
                    Log.d("NameOnPicsEditor","exception E font"+e.getMessage());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    /**
     * Requests a new interstitial only while none is held; an ad already loaded is kept.
     */
    private static void loadAdAfterSave()
    {
        if (HomeScreen.Companion.getInstance().getInterstitialAd() == null)
        {
            HomeScreen.Companion.getInstance().loadInterstitialAd();
        }
    }

    /**
     * Same null check as loadAdAfterSave; queued 400 ms after the stickers fragment opens.
     */
    private static void loadAdAfterStickers()
    {
        if (HomeScreen.Companion.getInstance().getInterstitialAd() == null)
        {
            HomeScreen.Companion.getInstance().loadInterstitialAd();
        }
    }

    /**
     * Same null check; queued 400 ms after the background picker opens.
     */
    private static void loadAdAfterBackground()
    {
        if (HomeScreen.Companion.getInstance().getInterstitialAd() == null)
        {
            HomeScreen.Companion.getInstance().loadInterstitialAd();
        }
    }

    /**
     * Same null check; queued 400 ms after the magic brush fragment opens.
     */
    private static void loadAdAfterBrush()
    {
        if (HomeScreen.Companion.getInstance().getInterstitialAd() == null)
        {
            HomeScreen.Companion.getInstance().loadInterstitialAd();
        }
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        editor.backgroundBitmap = bitmap;
        editor.changeMainBitmap(bitmap,false);

        // The callback is attached after show() is called on the same shared ad object.
        if (HomeScreen.Companion.getInstance().getInterstitialAd() != null)
        {
            HomeScreen.Companion.getInstance().getInterstitialAd().show(this.editor);
            // Both the failure and the dismissal overrides drop the shared reference, so the ad is
            // used once.
            HomeScreen.Companion.getInstance().getInterstitialAd().setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback(){
                @Override
                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    HomeScreen.Companion.getInstance().setInterstitialAd(null);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    HomeScreen.Companion.getInstance().setInterstitialAd(null);
                }
            });
        }

    }

    @Override
    public void onBitmapApplied(Bitmap bitmap) {
        try
        {
            editor.stickerView.addBitmap(bitmap, false, false);
            // Reads currentItem's bounds after addBitmap and writes its top-left corner back as
            // the position, so the stored position matches where it is drawn.
            float x = editor.stickerView.currentItem.getBounds().left;
            float y = editor.stickerView.currentItem.getBounds().top;
            editor.stickerView.currentItem.setPosition(x, y);
            // Requests a redraw so the position change appears.
            editor.stickerView.invalidate();

            // The same show-and-clear ad handling as onImageLoaded; an OutOfMemoryError anywhere
            // above skips it and shows a toast.
            if (HomeScreen.Companion.getInstance().getInterstitialAd() != null)
            {
                HomeScreen.Companion.getInstance().getInterstitialAd().show(this.editor);
                HomeScreen.Companion.getInstance().getInterstitialAd().setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback(){
                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        HomeScreen.Companion.getInstance().setInterstitialAd(null);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        HomeScreen.Companion.getInstance().setInterstitialAd(null);
                    }
                });
            }

        }
        catch (OutOfMemoryError e)
        {
            Toast.makeText(editor, editor.getString(R.string.error_oom), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Dispatches on the clicked view's id; ids not listed here do nothing.
     */
    public void onToolClick(final View view)
    {
        switch (view.getId())
        {
            case R.id.btn_magic_brush:
                // The reload is posted 400 ms later on the calling thread's looper, after the
                // fragment swap below has been requested.
                new Handler().postDelayed(() -> loadAdAfterBrush(),400);
                // The brush fragment receives the main bitmap as it is at click time, and this
                // controller as its callback.
                EditorUtils.replaceFragment(this.editor, new MagicBrushFragment(editor.mainBitmap, this));
                break;

            case R.id.btn_add_shape:
                // Opens the shapes fragment with this controller as its callback; no ad is shown
                // or loaded on this path.
                EditorUtils.replaceFragment(this.editor, new ShapesFragment(this));
                break;

            case R.id.btn_add_text:

                // With an ad held, the text editor opens once the ad is dismissed or fails to
                // show; both clear the ad. Without an ad, the editor opens at once.
                if (HomeScreen.Companion.getInstance().getInterstitialAd() != null)
                {
                    HomeScreen.Companion.getInstance().getInterstitialAd().show(this.editor);
                    HomeScreen.Companion.getInstance().getInterstitialAd().setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback(){
                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            // The clicked button is passed on and captured by the anonymous
                            // callback, which is why the parameter is final.
                            editor.openTextEditFragment(view, true);
                            HomeScreen.Companion.getInstance().setInterstitialAd(null);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            editor.openTextEditFragment(view, true);
                            HomeScreen.Companion.getInstance().setInterstitialAd(null);
                        }
                    });
                }
                else
                    {
                        editor.openTextEditFragment(view, true);
                    }


                break;

            case R.id.btn_add_stickers:
                new Handler().postDelayed(() -> loadAdAfterStickers(),400);
                EditorUtils.replaceFragment(this.editor, new StickersFragment(this, this.editor));
                break;

            case R.id.btn_image_borders:
                // Toggles the border grid; any state other than GONE, INVISIBLE included, takes
                // the else branch and hides it.
                if (borderRecycler.getVisibility() == View.GONE) {
                    borderRecycler.setVisibility(View.VISIBLE);
                } else {
                    borderRecycler.setVisibility(View.GONE);
                }
                break;

            case R.id.btn_change_bg:
                // Unlike the border toggle, only a visible grid is hidden here; any other state
                // opens the picker dialog rather than showing the grid.
                if (backgroundRecycler.getVisibility() == View.VISIBLE) {
                    backgroundRecycler.setVisibility(View.GONE);
                } else {
                     new BackgroundPicker(view, this.editor, editor).show();
                    // The reload is queued only when the picker opens, not when the grid is
                    // closed.
                    new Handler().postDelayed(() -> loadAdAfterBackground(),400);
                    }
                break;

            case R.id.btn_sticker_opacity:
                // Opacity controls need a sticker to act on; with zero stickers only a toast
                // appears.
                if (editor.stickerView.stickers.size() == 0) {
                    Toast.makeText(editor, editor.getString(R.string.error_no_sticker), Toast.LENGTH_LONG).show();
                } else {
                    editor.stickerAlphaLayout.setVisibility(View.VISIBLE);
                    editor.animationHelper.showWithSlideUp(editor.stickerAlphaLayout);
                }
                break;

            case R.id.btn_save_image:
                // Save and share both go through saveImage and differ only in this flag, which
                // each path sets before the call.
                editor.isSavingToGallery = true;
                editor.saveImage();

                // Example: if an ad was just shown and is still on screen, the shared reference is
                // still set when loadAdAfterSave runs 400 ms later, so no new load starts then.
                if (HomeScreen.Companion.getInstance().getInterstitialAd() != null)
                {
                    HomeScreen.Companion.getInstance().getInterstitialAd().show(this.editor);
                    HomeScreen.Companion.getInstance().getInterstitialAd().setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback(){
                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            HomeScreen.Companion.getInstance().setInterstitialAd(null);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            HomeScreen.Companion.getInstance().setInterstitialAd(null);
                        }
                    });
                }
                new Handler().postDelayed(() -> loadAdAfterSave(),400);
                break;

            case R.id.btn_share_image:

                // Sharing shows no ad and queues no reload.
                editor.isSavingToGallery = false;
                editor.saveImage();
                break;

            case R.id.btn_adjust_hue:
                // Hue controls need a sticker, the same as the opacity button.
                if (editor.stickerView.stickers.size() == 0) {
                    Toast.makeText(editor, editor.getString(R.string.error_no_sticker), Toast.LENGTH_LONG).show();
                } else {
                    editor.stickerHueLayout.setVisibility(View.VISIBLE);
                    editor.animationHelper.showWithSlideUp(editor.stickerHueLayout);
                }
                break;

        }
    }

    /**
     * The dialog can be cancelled with back but not by touching outside; each call creates a new
     * dialog and replaces the field.
     */
    public void showProgress()
    {

        progressDialog = new ProgressDialog(editor);
        progressDialog.setTitle("");
        progressDialog.setMessage(editor.getString(R.string.text_loading));
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        Log.i("PDialog", "running");
    }


    /**
     * Needs showProgress to have run first, since progressDialog is only assigned there; it
     * dismisses only the most recent dialog.
     */
    public void dismissProgress() {
        progressDialog.dismiss();
        Log.i("PDialog", "dismiss");
    }

    /**
     * Finds the item whose text and identifier both match. The loop does not break, so the last
     * match wins. With no match nothing is cleared and the selection stays.
     */
    public boolean deleteCurrentText(String text, int index)
    {
        // Both the text and the identifier must match, since the text alone can repeat across
        // items.
        boolean found = false;
        for (int i = 0; i < editor.textList.size(); i++) {
            if (editor.textList.get(i).equals(text) && editor.textItems[i].getItemIdentifier() == index) {
                editor.selectedTextIndex = i;
                Log.d("NameOnPicsEditor", editor.selectedTextIndex + "deleteCurrentText");
                found = true;
            }
        }
        if (!found) {
            return false;
        }
        // The slot stays in textItems with empty text, no rects, a cleared edit field and a reset
        // transform; its index is appended to colorList.
        editor.textItems[editor.selectedTextIndex].text = "";
        editor.textItems[editor.selectedTextIndex].clearRects();
        editor.textItems[editor.selectedTextIndex].clearEditText();
        editor.colorList.add(editor.selectedTextIndex);
        editor.textItems[editor.selectedTextIndex].resetTransform();
        // The text tools are hidden, since the selected item no longer has any text.
        editor.animationHelper.slideOutAndHide(editor.txtToolsLayout);
        return found;
    }

    public void hideKeyboard()
    {
        // The window token comes from the focused view, so the keyboard is hidden only when the
        // input method is active and some view has focus.
        InputMethodManager imm = (InputMethodManager) this.editor.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm.isActive() && this.editor.getCurrentFocus() != null)
                    imm.hideSoftInputFromWindow(this.editor.getCurrentFocus().getWindowToken(), 0);

    }

    public void selectText(String text, int index)
    {
        // Unlike deleteCurrentText this loop breaks, so the first match is selected; with no match
        // selectedTextIndex keeps its old value.
        for (int n = 0; n < editor.textList.size(); n++)
        {
            if (editor.textList.get(n).equals(text) && editor.textItems[n].getItemIdentifier() ==index)
            {
                editor.selectedTextIndex = n;
                break;
            }
        }

        // Shows controls only on the selected item and hides them on every other, invalidating
        // each one. Example: with three items and index 1 selected, items 0 and 2 lose their
        // controls.
        for (int n=0;n<editor.textList.size();n++)
        {
            if (n==editor.selectedTextIndex)
            {
                editor.textItems[n].controlsVisible = true;
                editor.textItems[n].invalidate();
            }
            else
                {
                    editor.textItems[n].controlsVisible = false;
                    editor.textItems[n].invalidate();
                }
        }

        // Deselects every sticker, so only the text item appears selected.
        for (Integer id :NameOnPicsEditor.getInstance().stickerView.stickers.keySet()) {
            NameOnPicsEditor.getInstance().stickerView.stickers.get(id).selected = false;

        }
        NameOnPicsEditor.getInstance().stickerView.invalidate();

    }

    /**
     * Computes the largest rectangle with the ratio newWidth:newHeight that fits imageView's size,
     * centres it in the measured view, and cuts that region from mainBitmap in view pixels.
     */
    public Bitmap cropBitmap(Bitmap mainBitmap, int newWidth, int newHeight)
    {
        Log.d("NameOnPicsEditor","width -> "+newWidth+"Height -> "+newHeight+"in crop method");
        cropX = imageView.getX();
        cropY = imageView.getY();
        viewWidth = imageView.getMeasuredWidth();
        viewHeight = imageView.getMeasuredHeight();
        Log.d("JsonAsyncpath",viewHeight+"...."+viewWidth);
        Log.d("myfilters", "start x width " + cropX + "start y height" + cropY);
        float w,h;

        // getHeight and getWidth come from the last layout pass, while the measured sizes above
        // come from the last measure pass.
        h = imageView.getHeight();
        w = imageView.getWidth();

        // shrink one side so the area keeps the requested aspect ratio
        if (h*newWidth <= w*newHeight)
        {
            // Taken when the view is wider than the ratio. Example: a 1000x600 view at 4:3 gives
            // 600*4=2400 <= 1000*3=3000, so the width becomes 600*4/3=800 and the area is 800x600.
            w = (h*newWidth)/newHeight;
            Log.d("NameOnPicsEditor","Actual width in if block => "+w);
            Log.d("NameOnPicsEditor","Actual height in if block => "+h);

        }
        else
        {
            // Taken when the view is taller than the ratio. Example: a 1000x800 view at 4:3 gives
            // 3200 > 3000, so the height becomes 1000*3/4=750 and the area is 1000x750.
            h = (w*newHeight)/newWidth;
            Log.d("NameOnPicsEditor","Actual width in else block => "+w);
            Log.d("NameOnPicsEditor","Actual height in else block => "+h);

        }

        // Half the spare space on each axis centres the area: 800x600 inside a 1000x600 view gives
        // cropX 100 and cropY 0.
        float spareWidth = viewWidth - w;
        float spareHeight = viewHeight - h;
        cropX = spareWidth / 2.0f;
        cropY = spareHeight / 2.0f;
        cropWidth = w;
        cropHeight = h;
        Log.d("NameOnPicsEditor","X value is+ "+cropX+" Y value is+ "+cropY);


        // The casts truncate toward zero, so 133.6 becomes 133; createBitmap throws
        // IllegalArgumentException if x+width or y+height exceeds mainBitmap's size, so the bitmap
        // must cover the view area.
        return Bitmap.createBitmap(mainBitmap, (int) cropX, (int) cropY, (int) cropWidth, (int) cropHeight);
    }
}
