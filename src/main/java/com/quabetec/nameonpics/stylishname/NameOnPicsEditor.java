/*
 * Runs an Android image editor screen that composes a background picture, bitmap stickers and
 * movable text items, with sliding panels that restyle the selected text or tint the selected
 * sticker. Most text controls act on textItems[selectedTextIndex], and addTextItem fills slots
 * from index 0 up to textCount. Gallery, camera and sticker picks all pass through a UCrop crop,
 * and the static imageTarget decides where the cropped bitmap goes when the crop returns. Saving
 * runs as a chain: saveImage snapshots the merge container, prepareSaveFile picks a gallery or
 * share path, StickerSaveTask draws the stickers, OverlaySaveTask adds text when any exists, and
 * saveBitmapToStorage writes the file and then shows the save dialog or the share sheet. Other
 * classes reach the running editor through the static instance returned by getInstance.
 */
package com.quabetec.nameonpics.stylishname;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ak.android.widget.colorpickerseekbar.ColorPickerSeekBar;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.github.veritas1.verticalslidecolorpicker.VerticalSlideColorPicker;
import com.google.android.material.internal.NavigationMenu;
import com.quabetec.nameonpics.stylishname.StickerViewUtil.StickerView;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.quabetec.nameonpics.stylishname.utilities.AnimationHelper;
import com.quabetec.nameonpics.stylishname.utilities.BitmapDrawTask;
import com.quabetec.nameonpics.stylishname.utilities.EditorUtils;
import com.quabetec.nameonpics.stylishname.utilities.FileUtils;
import com.quabetec.nameonpics.stylishname.utilities.ImageSaver;
import com.quabetec.nameonpics.stylishname.utilities.MyNameApplication;
import com.rtugeek.android.colorseekbar.AlphaSeekBar;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.yalantis.ucrop.UCrop;

import app.editor.AddTextFragment;
import app.editor2.EditorController;
import styles.TextStyleManager;
import panels.TextColorPanel;
import panels.TextBgColorPanel;
import panels.TextFormatPanel;
import permissions.PermissionActivity;
import permissions.PermissionCallback;
import text.overlay.SelectionBox;
import text.overlay.StickerTextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class NameOnPicsEditor extends PermissionActivity {
    /**
     * Set in onCreate and returned by getInstance; addTextItem and saveImage reach the activity
     * through it, so it holds the most recently created editor.
     */
    static NameOnPicsEditor instance;
    /**
     * The two target constants are compared with imageTarget in startCrop and handleCropResult.
     */
    public static int TARGET_BACKGROUND = 1;
    public static int TARGET_STICKER = 2;
    /**
     * Set by onActivityResult just before startCrop and read again when the crop returns. Its
     * default of 0 matches neither constant, and that case is handled as a background.
     */
    public static int imageTarget;
    /**
     * The most recent bitmap decoded from a crop output file.
     */
    public static Bitmap croppedBitmap;
    /**
     * The border bitmap decoded in initViews and shown in borderImageView.
     */
    public static Bitmap defaultBitmap;
    /**
     * Created in onCreate before setContentView; it supplies the layout root, the zoomable image
     * view, the containers, the recyclers and the progress dialog.
     */
    public EditorController binding;
    /**
     * Each save task field holds the running task, so a new start can cancel the previous one.
     */
    public ImageSaveTask imageSaveTask;
    /**
     * mainBitmap is what the image view shows and what the sticker task renders on;
     * backgroundBitmap is the base picture that is shown again after every save.
     */
    public Bitmap mainBitmap, backgroundBitmap;
    public TextStyleManager textStyleManager;
    /**
     * prepareSaveFile sets savePath only for gallery saves and sharePath only for share saves;
     * ImageSaveTask and shareImage read them.
     */
    public String savePath, sharePath;
    public StickerSaveTask stickerSaveTask;
    public OverlaySaveTask textSaveTask;
    /// color defs
    public AppCompatSeekBar redSeekBar, greenSeekBar, blueSeekBar, alphaSeekBar;
    /// Add Text feature
    public LinearLayout txtToolsLayout;
    /**
     * Each text tool button first closes open panels and then, 50 ms later, opens its own panel.
     */
    public Button textColorButton, textBgColorButton, textFormatButton, textEditButton, textShadowButton;
    public LinearLayout textColorLayout, textBgColorLayout;
    public LinearLayout stickerAlphaLayout, stickerHueLayout;
    public RelativeLayout textShadowLayout;
    public int selectedIndex = 0;
    /**
     * Last colors chosen on the shadow and stroke pickers; the shadow arrow buttons reuse
     * shadowColor when they shift the offset.
     */
    public int shadowColor = Color.BLACK;
    public int strokeColor = Color.BLACK;
    public TextView transparencyValueText, bgCornerValueText;

    public StickerView stickerView;

    /**
     * Gets an empty entry from addTextItem at each new text slot index.
     */
    public List<String> textList = new ArrayList<>();
    public List<Integer> colorList = new ArrayList<>();
    public AnimationHelper animationHelper;
    /**
     * Starts with 25 empty slots. Only indices below textCount hold views, and addTextItem doubles
     * the array when it is full.
     */
    public StickerTextView[] textItems = new StickerTextView[25];
    /**
     * Index of the text item that the color, background, shadow, outline and alignment controls
     * change. Most handlers read textItems[selectedTextIndex] directly, so an item must exist
     * there first. The two Crystal seekbar handlers return early when that slot is null.
     */
    public int selectedTextIndex = 0;
    /**
     * Number of filled text slots, which is also the next free index. OverlaySaveTask draws
     * indices 0 to textCount-1, and StickerSaveTask adds the text step only when it is above 0.
     */
    public int textCount = 0;
    /**
     * markChanged increments changeCount and resets changeFlag to false.
     */
    public int changeCount = 0;
    public boolean changeFlag = false;
    /**
     * Recorded from the image view in changeMainBitmap. A call made before the first layout pass,
     * as in onCreate, reads a width and height of 0.
     */
    public int mainBitmapX = 0;
    public int mainBitmapY = 0;
    public int mainBitmapWidth = 0;
    public int mainBitmapHeight = 0;
    /**
     * Chooses between a gallery write and a share in prepareSaveFile and saveBitmapToStorage;
     * saveBitmapToStorage clears it.
     */
    public boolean isSavingToGallery = false;
    /**
     * File URI of the temporary camera file; request code 2 crops from it because the camera
     * writes there instead of returning data.
     */
    public Uri cameraImageUri;

    /**
     * Shown when a permission is permanently denied. OK opens the app's settings page through
     * openAppSettings, and Cancel only closes the dialog.
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.attention);
        builder.setMessage(R.string.message_permissions);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings(NameOnPicsEditor.this);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Creates a uniquely named temp_cam_image*.png in the app's external files directory. The
     * camera intent receives a FileProvider URI for this file, while cameraImageUri keeps its
     * plain file URI for the later crop. An IOException means no file exists and openCamera does
     * not launch the camera.
     */
    private File createTempCameraFile() throws IOException {
        File resultFile = File.createTempFile("temp_cam_image", ".png", getExternalFilesDir(null));
        cameraImageUri = Uri.fromFile(resultFile);
        return resultFile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The editor keeps its work in memory only and starts again from its intent, so the
        // screens it opened (built with that work) are not restored either.
        super.onCreate(null);
        // The controller must exist before setContentView and before any bitmap is shown, because
        // changeMainBitmap writes into its image view.
        binding = new EditorController(this);
        setContentView(binding.layoutView);
        instance = this;
        // A bitmap handed over through FileUtils takes priority; clearing it afterwards keeps a
        // later onCreate from picking up the same bitmap again.
        if (FileUtils.pendingBitmap != null) {
            backgroundBitmap = FileUtils.pendingBitmap;
            changeMainBitmap(backgroundBitmap, false);
            FileUtils.pendingBitmap = null;
        } else {
            // Without a pending bitmap, background_position selects a resource from
            // EditorUtils.backgroundIds, with index 0 as the default. Passing false means no
            // change is counted.
            int backgroundPosition = getIntent().getIntExtra("background_position", 0);
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), EditorUtils.backgroundIds[backgroundPosition]);
            changeMainBitmap(backgroundBitmap, false);
        }
        // Runs after setContentView, because every findViewById in initViews needs the inflated
        // layout.
        initViews();
    }

    /**
     * Returns the last editor that ran onCreate, or null when none has run yet.
     */
    public static NameOnPicsEditor getInstance() {
        return instance;
    }

    /**
     * Looks up the panel views and attaches every listener. The text controls it wires assume a
     * text item already sits at selectedTextIndex when they fire.
     */
    private void initViews() {
        textStyleManager = new TextStyleManager();
        animationHelper = new AnimationHelper(this);
        defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.border_default);
        binding.borderImageView.setImageBitmap(defaultBitmap);
        binding.borderImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        ImageView iv_back = findViewById(R.id.back_press);
        iv_back.setOnClickListener(this::onBackClick);
        txtToolsLayout = findViewById(R.id.txt_btn_tools_layout);
        textColorLayout = findViewById(R.id.text_color_layout);
        textBgColorLayout = findViewById(R.id.text_bg_color_layout);
        transparencyValueText = findViewById(R.id.tv_trans_value);
        bgCornerValueText = findViewById(R.id.tv_bg_corner_value);
        textShadowLayout = findViewById(R.id.text_shadow_layout);
        stickerView = findViewById(R.id.image_sticker_view);
        stickerAlphaLayout = findViewById(R.id.sticker_alpha_layout);
        stickerHueLayout = findViewById(R.id.sticker_hue_layout);
        textColorButton = findViewById(R.id.btn_text_color);
        textColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The click already runs on the UI thread, so runOnUiThread calls hideToolPanels
                // at once. The new panel then opens 50 ms later, after the hide animations have
                // started.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideToolPanels();
                    }
                });
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        new TextColorPanel(v).show();
                    }
                }, 50);
            }
        });
        textBgColorButton = findViewById(R.id.btn_text_bg_color);
        textBgColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideToolPanels();
                    }
                });
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        new TextBgColorPanel(v).show();
                    }
                }, 50);
            }
        });
        textFormatButton = findViewById(R.id.btn_text_format);
        textFormatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideToolPanels();
                    }
                });
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        new TextFormatPanel(v).show();
                    }
                }, 50);
            }
        });
        textEditButton = findViewById(R.id.btn_text_edit);
        textEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideToolPanels();
                    }
                });
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Passing false opens the edit screen for the existing selected text
                        // rather than for a new one.
                        openTextEditFragment(v, false);
                    }
                }, 50);
            }
        });
        textShadowButton = findViewById(R.id.btn_text_shadow);
        textShadowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shadow is enabled on the selected text before the shadow panel slides up, so the
                // arrows and picker act on a visible shadow.
                textItems[selectedTextIndex].setTextShadow(true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideToolPanels();
                    }
                });
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        animationHelper.showWithSlideUp(textShadowLayout);
                    }
                }, 50);
            }
        });
        ColorSeekBar textColorSeekBar = findViewById(R.id.colorSeekBarText);
        textColorSeekBar.setOnColorChangeListener((position, color) -> applyTextFillColor(position,color));
        AlphaSeekBar textAlphaSeekBar = findViewById(R.id.alphaSeekBarText);
        // Progress runs from 0 to 255, the range of a color's alpha channel, which applyTextAlpha
        // passes on unchanged.
        textAlphaSeekBar.setMaxProgress(255);
        textAlphaSeekBar.setOnAlphaChangeListener((position, color) -> applyTextAlpha(position,color));
        ColorPickerSeekBar textBgColorPicker = findViewById(R.id.txt_bg_color_picker);
        textBgColorPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
            @Override
            public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                // The picked color is stored on the item and reapplied together with the item's
                // current corner radius and alpha.
                textItems[selectedTextIndex].bgColor = color;
                textItems[selectedTextIndex].setTextBgColor(
                        textItems[selectedTextIndex].bgColor,
                        textItems[selectedTextIndex].bgColorRadius,
                        textItems[selectedTextIndex].textAlpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the picker switches the background color on before the first color
                // change arrives.
                textItems[selectedTextIndex].setTextBgColorStatus(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        CrystalSeekbar seekbarTextTransparency = findViewById(R.id.name_seekbar_txt_trans);
        // The slider works in percent from 0 to 100.
        seekbarTextTransparency.setMinStartValue(0).apply();
        seekbarTextTransparency.setMinValue(0f);
        seekbarTextTransparency.setMaxValue(100f);
        seekbarTextTransparency.setOnSeekbarChangeListener(new com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number number) {
                if (textItems[selectedTextIndex] == null) {
                    return;
                }
                // Integer math turns percent transparency into alpha. For 40, 40*255 = 10200,
                // which divided by 100 gives 102, so the alpha is 255-102 = 153. A value of 0
                // keeps 255, fully opaque, and 100 gives 0.
                textItems[selectedTextIndex].textAlpha = (255 - ((Math.round((Float) number)) * 255) / 100);
                textItems[selectedTextIndex].setTextBgTransparency((Float) number);
                // The background is redrawn with the new alpha only when background color is on
                // for this item.
                if (textItems[selectedTextIndex].bgColorEnabled) {
                    textItems[selectedTextIndex].setTextBgColor(
                            textItems[selectedTextIndex].bgColor,
                            textItems[selectedTextIndex].bgColorRadius,
                            textItems[selectedTextIndex].textAlpha);
                } else if (textItems[selectedTextIndex].bgImageEnabled) {
                }

                // The label shows the rounded percent, for example 37 for 37.4.
                transparencyValueText.setText(String.valueOf(Math.round((Float) number)));
            }
        });

        CrystalSeekbar seekbarTextBgCorners = findViewById(R.id.name_seekbar_txt_bg_corners);
        seekbarTextBgCorners.setMinStartValue(0).apply();
        seekbarTextBgCorners.setMinValue(0f);
        seekbarTextBgCorners.setMaxValue(100f);
        seekbarTextBgCorners.setOnSeekbarChangeListener(new com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number number) {
                if (textItems[selectedTextIndex] == null) {
                    return;
                }
                // The radius change is applied 10 ms later on the main thread, using the value
                // captured from this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Rounded to a whole radius from 0 to 100 before the background is
                        // redrawn; setCurrentTextBgRad keeps the unrounded float.
                        textItems[selectedTextIndex].bgColorRadius = Math.round((Float) number);
                        textItems[selectedTextIndex].setTextBgColor(
                                textItems[selectedTextIndex].bgColor,
                                textItems[selectedTextIndex].bgColorRadius,
                                textItems[selectedTextIndex].textAlpha);
                        textItems[selectedTextIndex].setCurrentTextBgRad((Float) number);
                        bgCornerValueText.setText(String.valueOf(Math.round((Float) number)));
                    }
                }, 10);
            }
        });
        ImageView shadowOk = findViewById(R.id.shadow_ok);
        shadowOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check button toggles the shadow panel: it slides the panel in when it is
                // GONE and out otherwise.
                if (textShadowLayout.getVisibility() == View.GONE) {
                    animationHelper.showWithSlideUp(textShadowLayout);
                } else {

                    animationHelper.slideOutAndHide(textShadowLayout);
                }
            }
        });
        ImageView shadowRight = findViewById(R.id.shadow_right);
        shadowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each arrow tap moves the shadow 2 px along one axis and keeps the blur radius at
                // 4 and the current on/off state. Up subtracts from dy because screen y grows
                // downward.
                textItems[selectedTextIndex].setShadowLayer(4f, textItems[selectedTextIndex].getShadowDx() + 2f, textItems[selectedTextIndex].getShadowDy(), shadowColor, textItems[selectedTextIndex].hasShadow());
            }
        });
        ImageView shadowLeft = findViewById(R.id.shadow_left);
        shadowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textItems[selectedTextIndex].setShadowLayer(4f, textItems[selectedTextIndex].getShadowDx() - 2f, textItems[selectedTextIndex].getShadowDy(), shadowColor, textItems[selectedTextIndex].hasShadow());
            }
        });
        ImageView shadowUp = findViewById(R.id.shadow_up);
        shadowUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textItems[selectedTextIndex].setShadowLayer(4f, textItems[selectedTextIndex].getShadowDx(), textItems[selectedTextIndex].getShadowDy() - 2f, shadowColor, textItems[selectedTextIndex].hasShadow());
            }
        });
        ImageView shadowDown = findViewById(R.id.shadow_down);
        shadowDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textItems[selectedTextIndex].setShadowLayer(4f, textItems[selectedTextIndex].getShadowDx(), textItems[selectedTextIndex].getShadowDy() + 2f, shadowColor, textItems[selectedTextIndex].hasShadow());
            }
        });
        VerticalSlideColorPicker shadowPicker = findViewById(R.id.shadow_color_picker);
        shadowPicker.setOnColorChangeListener(new VerticalSlideColorPicker.OnColorChangeListener() {
            @Override
            public void onColorChange(int color) {
                // The color is stored before it is applied. Any exception, such as a
                // NullPointerException when no item is at selectedTextIndex, is ignored, and later
                // arrow taps still use the stored color.
                shadowColor = color;
                try {
                    textItems[selectedTextIndex].setShadowLayer(4f, textItems[selectedTextIndex].getShadowDx(), textItems[selectedTextIndex].getShadowDy(), shadowColor, true);
                } catch (Exception ignored) {
                }
            }
        });
        VerticalSlideColorPicker strokePicker = findViewById(R.id.stroke_color_picker);
        strokePicker.setOnColorChangeListener(new VerticalSlideColorPicker.OnColorChangeListener() {
            @Override
            public void onColorChange(int color) {
                strokeColor = color;
                try {
                    // Picking a stroke color also switches the outline on for the selected text.
                    textItems[selectedTextIndex].setTextOutline(strokeColor, true);
                } catch (Exception ignored) {
                }
            }
        });
/// colors defs
        redSeekBar = findViewById(R.id.sb_red);
        greenSeekBar = findViewById(R.id.sb_green);
        blueSeekBar = findViewById(R.id.sb_blue);
        alphaSeekBar = findViewById(R.id.sb_alpha);

        // One shared listener serves all four channel bars and rebuilds the full matrix from every
        // bar.
        redSeekBar.setOnSeekBarChangeListener(seekBarListener);
        greenSeekBar.setOnSeekBarChangeListener(seekBarListener);
        blueSeekBar.setOnSeekBarChangeListener(seekBarListener);
        alphaSeekBar.setOnSeekBarChangeListener(seekBarListener);
        AppCompatSeekBar stickerAlphaSeekBar = findViewById(R.id.alphaSeekBarStickers);
        stickerAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sticker alpha is applied only when the thumb is released, using its final
                // progress.
                stickerView.setSelectedAlpha(seekBar.getProgress());
            }
        });
    }

    /**
     * The three alignment methods set the Paint alignment on the selected text item only.
     */
    public void alignTextLeft() {
        textItems[selectedTextIndex].setTextAlignment(Paint.Align.LEFT);
    }

    public void alignTextCenter() {
        textItems[selectedTextIndex].setTextAlignment(Paint.Align.CENTER);
    }

    public void alignTextRight() {
        textItems[selectedTextIndex].setTextAlignment(Paint.Align.RIGHT);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void shareImage() {
        // From API 24, where a file URI in an intent throws, the file is shared as a FileProvider
        // content URI with a read grant; earlier versions pass a file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // sharePath must already be set by prepareSaveFile; this runs 150 ms after
            // saveBitmapToStorage has written the file.
            Uri fileUri = FileProvider.getUriForFile(this, "com.quabetec.nameonpics.stylishname.fileprovider", new File(sharePath));

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(Intent.createChooser(
                    shareIntent, getResources().getString(R.string.share_via)));
        } else {
            Uri fileUri = Uri.parse("file://" + sharePath);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

            startActivity(Intent.createChooser(
                    shareIntent, getResources().getString(R.string.share_via)));

        }
    }

    /**
     * Clearing the shader comes first, because a shader on a Paint overrides its color. The fill
     * is then stored as type "c" with six hex digits of RGB, so 0x803366CC is stored as "3366CC"
     * and its alpha byte is dropped.
     */
    private void applyTextFillColor(int pos, int color) {
        textItems[selectedTextIndex].textPaint.setShader(null);
        textItems[selectedTextIndex].setTextColor(color);
        textItems[selectedTextIndex].setCurrentTextFillType("c");
        textItems[selectedTextIndex].setCurrentTextFill(String.format("%06X", (0xFFFFFF & color)));
    }

    private void applyTextAlpha(int position, int alpha) {
        textItems[selectedTextIndex].setTextColorAlpha(alpha);
    }

    /**
     * Replaces any running sticker task with a new one that renders onto the current main bitmap;
     * the task's drawContent and onRendered below supply the drawing and the next save step.
     */
    public void startStickerSaveTask() {
        if (stickerSaveTask != null) {
            stickerSaveTask.cancel(true);
        }
        stickerSaveTask = new StickerSaveTask(this);
        stickerSaveTask.execute(getMainBitmap());
    }

    /**
     * Replaces this.textItems with the array passed in, which is the same array when onRendered
     * calls it. A null bitmap is only logged, so no overlay task runs and nothing is written.
     */
    public void saveTextOverlay(NameOnPicsEditor editor, StickerTextView[] textItems, Bitmap bitmap) {
        if (textSaveTask != null) {
            textSaveTask.cancel(true);
        }
        textSaveTask = new OverlaySaveTask(editor);
        this.textItems = textItems;
        if (bitmap == null) {
            Log.e("OnTextSaveBitmap: ", "null");
        } else {
            Log.e("OnTextSaveBitmap: ", "found");
            textSaveTask.execute(bitmap);
        }
    }

    /**
     * A null bitmap is ignored and leaves the current image in place. Passing true for addToUndo
     * only counts a change through markChanged.
     */
    public void changeMainBitmap(Bitmap newBitmap, boolean addToUndo) {
        if (newBitmap == null) {
            Log.i("changeMainBitmap", "null");
            return;
        }
        if (addToUndo) {
            markChanged();
        }
        mainBitmap = newBitmap;
        binding.imageView.setImageBitmap(newBitmap);
        binding.imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        mainBitmapX = (int) binding.imageView.getX();
        mainBitmapY = (int) binding.imageView.getY();
        mainBitmapWidth = binding.imageView.getWidth();
        mainBitmapHeight = binding.imageView.getHeight();
    }

    /**
     * Inflates the menu resource into a NavigationMenu, a MenuBuilder, and shows it as a popup
     * anchored to the view with icons forced on; item clicks go to the given callback.
     */
    public void showPopupMenu(int menuId, View anchor, MenuBuilder.Callback callback) {
        Context wrapper = anchor.getContext();
        MenuBuilder menuBuilder = new NavigationMenu(wrapper);
        menuBuilder.setCallback(callback);
        SupportMenuInflater inflater = new SupportMenuInflater(wrapper);
        inflater.inflate(menuId, menuBuilder);
        MenuPopupHelper popupHelper = new MenuPopupHelper(wrapper, menuBuilder, anchor);
        popupHelper.setForceShowIcon(true);
        popupHelper.show();
    }

    /**
     * Fills slot textCount with a new text view, makes it the selection and advances textCount;
     * a full textItems is doubled first.
     * textList gets an empty entry at the same index so both stay aligned. New text starts with
     * the bundled abeezreg.otf font and a solid black fill.
     */
    public void addTextItem() {
        if (textCount == textItems.length) {
            textItems = Arrays.copyOf(textItems, textCount * 2);
        }
        // The view is added to the workspace container so it floats over the image, and its
        // identifier is set to its slot index. With 25 slots full, the array grows to 50 and the
        // new item goes to index 25.
        textItems[textCount] = new StickerTextView(NameOnPicsEditor.getInstance());
        textItems[textCount].setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        binding.workSpaceContainer.addView(textItems[textCount]);
        textItems[textCount].setItemIdentifier(textCount);
        textItems[textCount].setCurrentTextFont(Typeface.createFromAsset(NameOnPicsEditor.getInstance().getAssets(), "abeezreg.otf"));

        textItems[textCount].setCurrentTextFontPath("abeezreg.otf");
        textList.add(textCount, "");
        // Selection is set before textCount advances, so it points at the item just created.
        selectedTextIndex = textCount;
        ++textCount;
        textItems[selectedTextIndex].setCurrentTextFillType("c");
        textItems[selectedTextIndex].setCurrentTextFill("000000");
    }

    public void saveBitmapToStorage(Bitmap bitmap) {
        // A running gallery write is cancelled before either path starts.
        if (imageSaveTask != null) {
            imageSaveTask.cancel(true);
        }
        // isSavingToGallery picks the destination and is cleared here, so every gallery save has
        // to set it again. When it is false the bitmap is written synchronously to sharePath, the
        // progress closes, the main image goes back to backgroundBitmap as after a gallery save,
        // and the share sheet opens 150 ms later.
        if (isSavingToGallery) {
            isSavingToGallery = false;
            imageSaveTask = new ImageSaveTask();
            // The gallery path writes to savePath off the main thread, and ImageSaveTask's
            // onPostExecute finishes the flow.
            imageSaveTask.execute(bitmap);
        } else {
            ImageSaver.save(bitmap, sharePath);
            if (binding.progressDialog != null && binding.progressDialog.isShowing()) {
                binding.dismissProgress();
            }
            changeMainBitmap(backgroundBitmap, false);
            new Handler().postDelayed(this::shareImage, 150);

        }
    }

    /**
     * UCrop.getError reads the throwable stored in the result intent. Its message is shown when
     * present; otherwise a generic load-failure toast appears.
     */
    public void handleCropError(Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Log.e("handleCropError", "handleCropError: ", cropError);
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Log.i("handleCropError", "null Error");
            Toast.makeText(this, R.string.error_load_image_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decodes the crop output file at full size, since inJustDecodeBounds is false, and routes the
     * bitmap by imageTarget.
     */
    public void handleCropResult(Intent data) {
        final Uri resultUri = UCrop.getOutput(data);
        if (resultUri != null) {
            File file = new File(resultUri.getPath());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            Bitmap croppedImage = BitmapFactory.decodeFile(file.getPath(), options);

            croppedBitmap = croppedImage;
            if (imageTarget == TARGET_BACKGROUND) {
                Log.i("handleCropResult", "Before Bg");
                backgroundBitmap = croppedBitmap;
                changeMainBitmap(backgroundBitmap, false);
                Log.i("handleCropResult", "After Bg");

            } else if (imageTarget == TARGET_STICKER) {
                // The cropped image becomes a new sticker, placed at the left and top of its own
                // bounds and redrawn.
                stickerView.addBitmap(croppedImage, false, false);
                stickerView.currentItem.setPosition(stickerView.currentItem.getBounds().left, stickerView.currentItem.getBounds().top);
                stickerView.invalidate();
            } else {
                // This branch is reached when imageTarget holds neither constant, for example its
                // initial 0. The crop then replaces the background. A failed decode returns null,
                // which changeMainBitmap ignores.
                backgroundBitmap = croppedImage;
                changeMainBitmap(croppedImage, false);
            }

        } else {
            Log.i("handleCropResult", "null uri result");

            Toast.makeText(this, R.string.error_load_image_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Slides out whichever text panels are visible and hides the three recyclers at once; the
     * sticker alpha and hue panels are left as they are.
     */
    public void hideToolPanels() {
        if (textColorLayout.getVisibility() == View.VISIBLE) {
            animationHelper.slideOutAndHide(textColorLayout);
        }
        if (textBgColorLayout.getVisibility() == View.VISIBLE) {
            animationHelper.slideOutAndHide(textBgColorLayout);
        }
        if (textShadowLayout.getVisibility() == View.VISIBLE) {
            animationHelper.slideOutAndHide(textShadowLayout);
        }
        if (binding.textBgRecycler.getVisibility() == View.VISIBLE) {
            binding.textBgRecycler.setVisibility(View.GONE);
        }
        if (binding.textureRecycler.getVisibility() == View.VISIBLE) {
            binding.textureRecycler.setVisibility(View.GONE);
        }
        if (binding.backgroundRecycler.getVisibility() == View.VISIBLE) {
            binding.backgroundRecycler.setVisibility(View.GONE);
        }
    }

    public void markChanged() {
        changeCount++;
        changeFlag = false;
    }

    /**
     * Needs both camera and read permission. The picture intent starts only when a camera app
     * resolves it and the temp file was created. Its result comes back as request code 2, which
     * crops cameraImageUri.
     */
    public void openCamera() {
        String[] permissions = {
                android.Manifest.permission.CAMERA,
                getReadPermission()
        };
        checkPermissions(permissions, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    File photoFile = null;
                    try {
                        photoFile = createTempCameraFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        Uri photoURI = FileProvider.getUriForFile(NameOnPicsEditor.this, "com.quabetec.nameonpics.stylishname.fileprovider", photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(takePictureIntent, 2);
                    }
                }
            }

            @Override
            public void onPermissionForeverDenied() {
                Log.d("for ever denied", "permissionForeverDenied");
                showPermissionDeniedDialog();
            }

            @Override
            public void onPermissionDenied() {
                Log.d("perm denied", "permissionDenied");
            }
        });
    }

    /**
     * After the read permission is granted, the user picks any image, and request code 1 sends the
     * chosen URI to the crop.
     */
    public void openGallery() {
        String[] permissions = {
                getReadPermission()
        };
        checkPermissions(permissions, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                startActivityForResult(pickIntent, 1);
            }

            @Override
            public void onPermissionForeverDenied() {
                Log.d("for ever denied", "permissionForeverDenied");
                showPermissionDeniedDialog();
            }

            @Override
            public void onPermissionDenied() {
                Log.d("perm denied", "permissionDenied");
            }
        });
    }

    /**
     * From API 33 the media-specific READ_MEDIA_IMAGES permission is requested; older versions use
     * READ_EXTERNAL_STORAGE.
     */
    public String getReadPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return android.Manifest.permission.READ_MEDIA_IMAGES;
        }
        return android.Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public void saveImage() {
        String[] permissions = {
                getReadPermission()
        };
        checkPermissions(permissions, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                // The snapshot is copied with createBitmap, so disabling the drawing cache
                // afterwards does not affect the copy.
                binding.mergeContainer.setDrawingCacheEnabled(true);
                Bitmap mergeBitmap = Bitmap.createBitmap(binding.mergeContainer.getDrawingCache());
                binding.mergeContainer.setDrawingCacheEnabled(false);
                // The snapshot is passed to binding.cropBitmap with the main bitmap's width and
                // height, then shown as the main image without counting a change. backgroundBitmap
                // keeps the original for the restore after saving.
                mergeBitmap = binding.cropBitmap(mergeBitmap, mainBitmap.getWidth(), mainBitmap.getHeight());
                changeMainBitmap(mergeBitmap, false);
                // Once the image view has laid out the new bitmap (the render maps with its matrix),
                // prepareSaveFile sets the path, startStickerSaveTask draws the stickers,
                // its onRendered adds the text layer when text exists, and saveBitmapToStorage
                // writes the result.
                binding.imageView.post(() -> prepareSaveFile(getInstance()));
            }

            @Override
            public void onPermissionForeverDenied() {
                Log.d("for ever denied", "permissionForeverDenied");
                showPermissionDeniedDialog();
            }

            @Override
            public void onPermissionDenied() {
                Log.d("perm denied", "permissionDenied");
            }
        });
    }

    /**
     * The context argument is not read; the paths come from this activity. Gallery files get a
     * unique NOP_<millis>.png in the app's external Pictures folder, while shares reuse one
     * temp_share_image.png in the "shared" folder, which each share overwrites. Parent folders are
     * created when the file does not exist yet.
     */
    public void prepareSaveFile(Context context) {
        if (isSavingToGallery) {
            String version = String.valueOf(System.currentTimeMillis());
            String filename = "NOP_" + version + ".png";

            File outputFile = new File(
                    getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    File.separator + filename);

            if (!(outputFile.exists())) {
                outputFile.getParentFile().mkdirs();
            }
            savePath = outputFile.getAbsolutePath();
        } else {
            File outputFile = new File(
                    getExternalFilesDir("shared"),
                    "temp_share_image.png");
            if (!(outputFile.exists())) {
                outputFile.getParentFile().mkdirs();
            }
            sharePath = outputFile.getAbsolutePath();
        }
        // Starts the sticker render that continues the save chain described in saveImage.
        startStickerSaveTask();
    }

    /**
     * Opens the text color panel only when it is GONE and closes the background and shadow panels,
     * so at most one of the three stays open; in any other state the panel slides out.
     */
    public void toggleTextColorPanel() {
        if (textColorLayout.getVisibility() == View.GONE) {
            animationHelper.showWithSlideUp(textColorLayout);
            if (textBgColorLayout.getVisibility() == View.VISIBLE) {
                animationHelper.slideOutAndHide(textBgColorLayout);
            }
            if (textShadowLayout.getVisibility() == View.VISIBLE) {
                animationHelper.slideOutAndHide(textShadowLayout);
            }
        } else {
            animationHelper.slideOutAndHide(textColorLayout);
        }
    }

    /**
     * Mirrors toggleTextColorPanel for the background panel: it opens only from GONE and closes
     * the color and shadow panels.
     */
    public void toggleTextBgPanel() {
        if (textBgColorLayout.getVisibility() == View.GONE) {
            animationHelper.showWithSlideUp(textBgColorLayout);
            if (textColorLayout.getVisibility() == View.VISIBLE) {
                animationHelper.slideOutAndHide(textColorLayout);
            }
            if (textShadowLayout.getVisibility() == View.VISIBLE) {
                animationHelper.slideOutAndHide(textShadowLayout);
            }
        } else {
            animationHelper.slideOutAndHide(textBgColorLayout);
        }
    }

    public Uri getCameraUri() {
        return cameraImageUri;
    }

    /**
     * The sticker save task renders on this bitmap; during a save it is the merged snapshot set in
     * saveImage.
     */
    public Bitmap getMainBitmap() {
        return mainBitmap;
    }

    /**
     * Forwards the tool click to the controller. An IllegalStateException becomes a toast asking
     * to retry, and other exceptions propagate.
     */
    public void finalclick(View v) {
        try {
            binding.onToolClick(v);
        } catch (IllegalStateException e) {
            Toast.makeText(this, "Click failed please try again", Toast.LENGTH_LONG).show();
        }
    }

    /// cropping
    public void startCrop(Uri uri) {
        // Every crop writes to the same cache file, so each crop overwrites the last result.
        String destinationFileName = "sample_crop" + ".png";

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
        options.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        options.setToolbarWidgetColor(getResources().getColor(R.color.White));
        options.setActiveControlsWidgetColor(getResources().getColor(R.color.colorAccent));
        options.setToolbarCancelDrawable(R.drawable.ic_backpress_24);
        options.setToolbarCropDrawable(R.drawable.ic_done_24);
        // Stickers are cropped square at 1:1, and all other targets at 5:8. Request code 69 brings
        // the result back to handleCropResult.
        if (imageTarget == TARGET_STICKER) {
            options.setToolbarTitle(getResources().getString(R.string.title_resize_it));
            uCrop = uCrop.withAspectRatio(1, 1);
            options.setToolbarTitle(getResources().getString(R.string.title_crop_it));
        } else {
            uCrop = uCrop.withAspectRatio(5, 8);
        }
        uCrop = uCrop.withOptions(options);
        uCrop.start(NameOnPicsEditor.this, 69);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A crop error (UCrop.RESULT_ERROR) is reported; any other result than RESULT_OK is
        // dropped before dispatch. Codes 1 (gallery), 2 (camera) and 3 (sticker pick) lead to a
        // crop; 69 is the crop request started in startCrop.
        if (resultCode == UCrop.RESULT_ERROR) handleCropError(data);
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            // Gallery picks return the chosen image URI in the data intent.
            case 1: {
                imageTarget = TARGET_BACKGROUND;
                startCrop(data.getData());
                break;
            }
            case 96: {
                handleCropError(data);
                break;
            }
            case 69: {
                handleCropResult(data);
                break;
            }
            case 2: {
                // The camera saved into the file from createTempCameraFile, so the crop reads
                // cameraImageUri rather than data.
                imageTarget = TARGET_BACKGROUND;
                startCrop(getCameraUri());
                break;
            }
            case 3: {
                // Sticker picks set the sticker target so startCrop uses a square crop and
                // handleCropResult adds a sticker.
                imageTarget = TARGET_STICKER;
                startCrop(data.getData());
                break;
            }
        }
        // The base class receives every result after the local dispatch, including codes not
        // handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Each press closes only the first open panel, in this order: background grid, text color,
        // shadow, text background, sticker alpha, sticker hue. The screen is left only when none
        // of them is visible.
        if (binding.backgroundRecycler.getVisibility() == View.VISIBLE) {
            binding.backgroundRecycler.setVisibility(View.GONE);
        } else if (textColorLayout.getVisibility() == View.VISIBLE) {
            animationHelper.slideOutAndHide(textColorLayout);
        } else if (textShadowLayout.getVisibility() == View.VISIBLE) {
            animationHelper.slideOutAndHide(textShadowLayout);
        } else if (textBgColorLayout.getVisibility() == View.VISIBLE) {
            animationHelper.slideOutAndHide(textBgColorLayout);
        } else if (stickerAlphaLayout.getVisibility() == View.VISIBLE) {
            animationHelper.slideOutAndHide(stickerAlphaLayout);
        } else if (stickerHueLayout.getVisibility() == View.VISIBLE) {
            animationHelper.slideOutAndHide(stickerHueLayout);
        } else {
            MyNameApplication application = (MyNameApplication) getApplication();
            // Clears the app-open ad manager's hasShownAd flag on the way out.
            if (application.appOpenAdManager.hasShownAd) {
                application.appOpenAdManager.hasShownAd = false;
            }
            // With an interstitial ad stored, leaving happens from the callback when the ad is
            // dismissed or fails to show, rather than here. The stored ad is cleared in both, so
            // the same ad object is not reused.
            if (HomeScreen.Companion.getInstance().getInterstitialAd() != null) {
                HomeScreen.Companion.getInstance().getInterstitialAd().show(NameOnPicsEditor.this);
                HomeScreen.Companion.getInstance().getInterstitialAd().setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        NameOnPicsEditor.super.onBackPressed();
                        HomeScreen.Companion.getInstance().setInterstitialAd(null);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        NameOnPicsEditor.super.onBackPressed();
                        HomeScreen.Companion.getInstance().setInterstitialAd(null);

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * AddTextFragment replaces the contents of R.id.frame and is added to the back stack under its
     * class name, so Back pops it. isNewText tells it whether the text is new. Open text panels
     * are closed after the transaction is committed.
     */
    public void openTextEditFragment(View v, boolean newAdd) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNewText", newAdd);
        String tag = AddTextFragment.class.getName();
        Fragment fragment = new AddTextFragment();
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        ft.replace(R.id.frame, fragment);
        ft.addToBackStack(tag);
        ft.commit();
        if (textColorLayout.getVisibility() == View.VISIBLE) {
            animationHelper.slideOutAndHide(textColorLayout);
        }
        if (textShadowLayout.getVisibility() == View.VISIBLE) {
            animationHelper.slideOutAndHide(textShadowLayout);
        }
        if (textBgColorLayout.getVisibility() == View.VISIBLE) {
            animationHelper.slideOutAndHide(textBgColorLayout);
        }
    }

    /**
     * Builds a sticker color matrix when a channel bar is released.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Dividing by 128 makes progress 128 the identity: red at 64 gives 0.5 and halves the
            // red channel, while 0 removes it.
            float r = redSeekBar.getProgress() / 128f;
            float g = greenSeekBar.getProgress() / 128f;
            float b = blueSeekBar.getProgress() / 128f;
            float a = alphaSeekBar.getProgress() / 128f;

            Log.i("main", "R: G: B=" + r + ": " + g + ": " + b);

            // 4x5 color matrix scaling the R, G, B and A channels of the selected sticker
            float[] colorTransform =
                    {
                            r, 0, 0, 0, 0,
                            0, g, 0, 0, 0,
                            0, 0, b, 0, 0,
                            0, 0, 0, a, 0};
            stickerView.setItemMatrix(colorTransform);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }
    };

    /**
     * Shows the background grid; Back or hideToolPanels hides it again.
     */
    public void showBackgroundGrid() {
        binding.backgroundRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Draws every sticker from the sticker view onto the task's bitmap, then passes the result on
     * to text drawing or storage.
     */
    private final class StickerSaveTask extends BitmapDrawTask {
        public StickerSaveTask(NameOnPicsEditor activity) {
            super(activity);
        }

        @Override
        public void drawContent(Canvas canvas, Matrix matrix) {
            // The bank is a LinkedHashMap, so stickers are drawn in insertion order and keep their
            // on-screen stacking.
            LinkedHashMap<Integer, SelectionBox> stickerItemsMap = stickerView.getBank();
            Set<Integer> keysSet = stickerItemsMap.keySet();
            Iterator<Integer> iterator = keysSet.iterator();
            while (iterator.hasNext()) {
                Integer positionkey = iterator.next();
                SelectionBox stickerItem = stickerItemsMap.get(positionkey);
                // The sticker's matrix is saved, has the task's matrix appended for drawing, and
                // is then restored from the saved values, so the sticker keeps its on-screen
                // placement.
                float[] mValues = new float[9];
                stickerItem.matrix.getValues(mValues);
                stickerItem.matrix.postConcat(matrix);
                canvas.drawBitmap(stickerItem.bitmap, stickerItem.matrix, stickerItem.paint);
                stickerItem.matrix.setValues(mValues);
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The progress dialog is shown only for a non-null result and only when the controller
            // has one, before the base class handles the bitmap.
            if (bitmap != null) {
                if (binding.progressDialog != null) {
                    binding.showProgress();
                }
            }
            super.onPostExecute(bitmap);
        }

        @Override
        public void onRendered(Bitmap result) {
            // Redraws the on-screen stickers after the render. With any text items, the result
            // goes through the text overlay task; otherwise it goes straight to storage.
            stickerView.invalidate();
            if (textCount > 0) {
                saveTextOverlay(NameOnPicsEditor.this, textItems, result);
            } else {
                saveBitmapToStorage(result);
                Log.d("saving", "stk_2");
            }
        }
    }

    private final class OverlaySaveTask extends BitmapDrawTask {
        public OverlaySaveTask(NameOnPicsEditor activity) {
            super(activity);
        }

        @Override
        public void drawContent(Canvas canvas, Matrix matrix) {
            // Each text item is drawn with the task matrix's translation, truncated to whole
            // pixels, and its x and y scale; rotation and skew entries are not applied. With scale
            // 2 and translation (10, 20), a point at (100, 50) lands at (210, 120).
            for (int i = 0; i < textCount; i++) {
                float[] mValues = new float[9];
                matrix.getValues(mValues);
                int transX = (int) mValues[Matrix.MTRANS_X];
                int transY = (int) mValues[Matrix.MTRANS_Y];
                float scalX = mValues[Matrix.MSCALE_X];
                float scalY = mValues[Matrix.MSCALE_Y];
                // save and restore keep each item's translate and scale from carrying over to the
                // next item.
                canvas.save();
                canvas.translate(transX, transY);
                canvas.scale(scalX, scalY);
                textItems[i].drawTextLayout(canvas,
                        textItems[i].centerX,
                        textItems[i].centerY,
                        textItems[i].scale,
                        textItems[i].rotateAngle);
                canvas.restore();
            }
        }

        @Override
        public void onRendered(Bitmap result) {
            // Text is the last layer, so the result goes straight to saveBitmapToStorage.
            Log.d("saving", "txt____poster");
            saveBitmapToStorage(result);
        }
    }

    /**
     * Writes the finished bitmap to savePath in the background, then reports the outcome on the
     * main thread.
     */
    private class ImageSaveTask extends AsyncTask<Bitmap, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Bitmap... params) {
            // A null or empty savePath fails without writing, and onPostExecute shows the error
            // toast.
            if (TextUtils.isEmpty(savePath)) {
                return false;
            }
            return ImageSaver.save(params[0], savePath);
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            // A cancelled write still closes the progress dialog if it is showing.
            super.onCancelled(aBoolean);

            if (binding.progressDialog != null && binding.progressDialog.isShowing()) {
                binding.dismissProgress();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (binding.progressDialog != null && binding.progressDialog.isShowing()) {
                binding.dismissProgress();
            }
            // A failed write shows an error instead of the save dialog.
            if (result) {
                EditorUtils.showSaveDialog();
            } else {
                Toast.makeText(NameOnPicsEditor.this, R.string.error_unknown_fail, Toast.LENGTH_LONG).show();
            }
            // 700 ms after the dialog or toast, the main image goes back to backgroundBitmap.
            new Handler(Looper.getMainLooper()).postDelayed(() -> restoreMainBitmap(), 700);
        }

        /**
         * Replaces the merged snapshot that saveImage set as the main image with the base
         * background, without counting a change.
         */
        private void restoreMainBitmap() {
            changeMainBitmap(backgroundBitmap, false);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

}
