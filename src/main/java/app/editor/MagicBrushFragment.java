/*
 * Hosts a painting screen over a given bitmap. Buttons pick the pen, pencil or mark brush, the
 * eraser, a color or pattern swatch, or undo, redo and clear, and each choice is passed on to the
 * DrawingView. Two pieces of state are shared: the currentBrush string and the DrawingView's last
 * brush size. Brush buttons set both, and swatch taps read them back to restore that brush's alpha
 * and size after erasing. onCreateView must run first, since every handler uses the views it
 * finds. Done hands the painted bitmap to the listener and then triggers back navigation after a
 * delay.
 */
package app.editor;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.quabetec.nameonpics.stylishname.R;
import com.quabetec.nameonpics.stylishname.utilities.DrawingView;

import listener.ImageLoadListener;

public class MagicBrushFragment extends Fragment {

    private DrawingView drawingView;
    /**
     * Holds "pen", "pencil" or "mark" once onCreateView has run. The eraser never changes it, so
     * after erasing it still tells colorChoose and onPatternSelected which alpha to restore.
     */
    private String currentBrush = "";
    /**
     * Swatch currently drawn with the circle background, starting as pattern_1. Taps are compared
     * against it by reference, and its background is swapped when the selection moves.
     */
    private ImageButton selectedColorButton;
    private LinearLayout colorPanel;
    private LinearLayout undoRedoContainer;
    private ImageView undoButton;
    private ImageView redoButton;
    /**
     * Given at construction and loaded into the DrawingView in onCreateView, then again by
     * restoreCanvas during clear-all. finishPainting overwrites it with the DrawingView's bitmap.
     */
    private Bitmap canvasBitmap;
    private ImageLoadListener saveListener;

    public MagicBrushFragment(Bitmap canvasBitmap, ImageLoadListener saveListener) {
        this.canvasBitmap = canvasBitmap;
        this.saveListener = saveListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_magic_brush, parent, false);

        drawingView = rootView.findViewById(R.id.drawing);
        undoRedoContainer = rootView.findViewById(R.id.container_undo_redo);

        undoButton = rootView.findViewById(R.id.iv_undo);
        undoButton.setOnClickListener(this::onUndoClicked);

        redoButton = rootView.findViewById(R.id.iv_redo);
        redoButton.setOnClickListener(this::onRedoClicked);

        // The defaults set below equal the mark brush: size 24, alpha 80 and pattern_1's color.
        // setLastBrushSize is not called here, so a swatch tap before any brush button restores
        // whatever last size the DrawingView already holds.
        setupBrushButtons(rootView);
        selectedColorButton = rootView.findViewById(R.id.pattern_1);
        selectedColorButton.setBackground(getResources().getDrawable(R.drawable.circle));

        // pattern_1 must carry a tag in the layout; its string is the starting color, matching the
        // swatch highlighted above.
        drawingView.setColor(rootView.findViewById(R.id.pattern_1).getTag().toString());
        drawingView.setCanvasBitmap(canvasBitmap);
        drawingView.setBrushSize(24f);

        currentBrush = "mark";
        drawingView.setPaintAlpha(80);
        drawingView.setButtons(undoButton, redoButton);

        // Swatch panel, toggled by the choose-color button and hidden again whenever a new color
        // is picked.
        colorPanel = rootView.findViewById(R.id.show_color);

        MaterialButton toggleColorButton = rootView.findViewById(R.id.choose_color);
        toggleColorButton.setOnClickListener(this::toggleColorPanel);

        MaterialButton clearAllButton = rootView.findViewById(R.id.clear_all_active);
        clearAllButton.setOnClickListener(this::onClearAllClicked);

        MaterialButton doneButton = rootView.findViewById(R.id.btn_done_paint);
        doneButton.setOnClickListener(this::finishPainting);

        // All twelve color buttons share colorChoose, which reads the tapped button's tag as the
        // color, so each one needs a tag.
        ImageButton blackButton = rootView.findViewById(R.id.color_black);
        blackButton.setOnClickListener(this::colorChoose);

        ImageButton whiteButton = rootView.findViewById(R.id.color_white);
        whiteButton.setOnClickListener(this::colorChoose);

        ImageButton redButton = rootView.findViewById(R.id.color_red);
        redButton.setOnClickListener(this::colorChoose);

        ImageButton pinkButton = rootView.findViewById(R.id.color_pink);
        pinkButton.setOnClickListener(this::colorChoose);

        ImageButton yellowButton = rootView.findViewById(R.id.color_yellow);
        yellowButton.setOnClickListener(this::colorChoose);

        ImageButton orangeButton = rootView.findViewById(R.id.color_orange);
        orangeButton.setOnClickListener(this::colorChoose);

        ImageButton skyBlueButton = rootView.findViewById(R.id.color_skyblue);
        skyBlueButton.setOnClickListener(this::colorChoose);

        ImageButton oceanBlueButton = rootView.findViewById(R.id.color_oceanblue);
        oceanBlueButton.setOnClickListener(this::colorChoose);

        ImageButton lightGreenButton = rootView.findViewById(R.id.color_lightgreen);
        lightGreenButton.setOnClickListener(this::colorChoose);

        ImageButton grassGreenButton = rootView.findViewById(R.id.color_grassgreen);
        grassGreenButton.setOnClickListener(this::colorChoose);

        ImageButton darkGreenButton = rootView.findViewById(R.id.color_darkgreen);
        darkGreenButton.setOnClickListener(this::colorChoose);

        ImageButton purpleButton = rootView.findViewById(R.id.color_purple);
        purpleButton.setOnClickListener(this::colorChoose);

        // Pattern swatches use onPatternSelected, which works like colorChoose but leaves the
        // color panel as it is.
        ImageButton pattern1Button = rootView.findViewById(R.id.pattern_1);
        pattern1Button.setOnClickListener(this::onPatternSelected);

        ImageButton pattern2Button = rootView.findViewById(R.id.pattern_2);
        pattern2Button.setOnClickListener(this::onPatternSelected);

        ImageButton pattern3Button = rootView.findViewById(R.id.pattern_3);
        pattern3Button.setOnClickListener(this::onPatternSelected);

        ImageButton pattern4Button = rootView.findViewById(R.id.pattern_4);
        pattern4Button.setOnClickListener(this::onPatternSelected);

        ImageButton pattern5Button = rootView.findViewById(R.id.pattern_5);
        pattern5Button.setOnClickListener(this::onPatternSelected);
        ImageView backButton=rootView.findViewById(R.id.back_press);
        backButton.setOnClickListener(this::onBackClicked);
        return rootView;
    }

    /**
     * Each tool has an active and an inactive image. Tapping the inactive one hides it, shows the
     * active one and applies the tool; tapping the active one only reapplies it. Only that tool's
     * own pair is swapped.
     */
    private void setupBrushButtons(View rootView) {
        bindPenButtons(rootView);
        bindPencilButtons(rootView);
        bindMarkButtons(rootView);
        bindEraserButtons(rootView);
    }

    private void bindPenButtons(View rootView) {
        ImageView activePenButton = rootView.findViewById(R.id.pen_active);
        activePenButton.setOnClickListener(this::onPenClicked);

        ImageView inactivePenButton = rootView.findViewById(R.id.pen_inactive);
        inactivePenButton.setOnClickListener(view -> onPenInactiveClick(inactivePenButton, activePenButton, view));
    }

    private void bindPencilButtons(View rootView) {
        ImageView activePencilButton = rootView.findViewById(R.id.pencil_active);
        ImageView inactivePencilButton = rootView.findViewById(R.id.pencil_inactive);

        activePencilButton.setOnClickListener(this::onPencilClicked);
        inactivePencilButton.setOnClickListener(view -> onPencilInactiveClick(inactivePencilButton, activePencilButton, view));
    }

    private void bindMarkButtons(View rootView) {
        ImageView activeMarkButton = rootView.findViewById(R.id.mark_active);
        ImageView inactiveMarkButton = rootView.findViewById(R.id.mark_inactive);

        activeMarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentBrush = "mark";
                drawingView.setPaintAlpha(80);
                Log.d("NameOnPicsEditor", "colorChoose:mark透明度 " + drawingView.getPaintAlpha());
                applyMarkBrush();
            }
        });

        inactiveMarkButton.setOnClickListener(view -> switchToMark(inactiveMarkButton, activeMarkButton, view));
    }

    private void bindEraserButtons(View rootView) {
        MaterialButton activeEraserButton = rootView.findViewById(R.id.eraser_active);
        MaterialButton inactiveEraserButton = rootView.findViewById(R.id.eraser_inactive);

        // Turns erasing on at size 15 without touching currentBrush or the alpha.
        activeEraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("NameOnPicsEditor", "colorChoose:选擦透明度 " + drawingView.getPaintAlpha());
                enableEraser();
            }
        });

        inactiveEraserButton.setOnClickListener(view -> switchToEraser(inactiveEraserButton, activeEraserButton, view));
    }

    private void onPenClicked(View view) {
        currentBrush = "pen";
        drawingView.setPaintAlpha(100);
        applyPenBrush();
    }

    private void onPenInactiveClick(ImageView inactivePenButton, ImageView activePenButton, View view) {
        currentBrush = "pen";
        drawingView.setPaintAlpha(100);
        applyPenBrush();
        inactivePenButton.setVisibility(View.GONE);
        activePenButton.setVisibility(View.VISIBLE);
    }

    private void onPencilClicked(View view) {
        currentBrush = "pencil";
        drawingView.setPaintAlpha(100);
        Log.d("NameOnPicsEditor", "colorChoose:pencil透明度 " + drawingView.getPaintAlpha());
        applyPencilBrush();
    }

    private void onPencilInactiveClick(ImageView inactivePencilButton, ImageView activePencilButton, View view) {
        currentBrush = "pencil";
        drawingView.setPaintAlpha(100);
        Log.d("NameOnPicsEditor", "colorChoose:pencil透明度 " + drawingView.getPaintAlpha());
        inactivePencilButton.setVisibility(View.GONE);
        activePencilButton.setVisibility(View.VISIBLE);
        applyPencilBrush();
    }

    /**
     * Leaves erase off, size 3 stored as both the current and the last size, and alpha 100 as the
     * final value. Storing the last size lets a swatch tap bring back 3 after the eraser switched
     * to 15.
     */
    private void applyPenBrush() {
        currentBrush = "pen";
        drawingView.setPaintAlpha(85);
        drawingView.setErase(false);
        drawingView.setBrushSize(3f);
        drawingView.setLastBrushSize(3f);
        drawingView.setPaintAlpha(100);
    }

    /**
     * Leaves erase off, alpha 100, and size 8 as both the current and the last size.
     */
    private void applyPencilBrush() {
        currentBrush = "pencil";
        drawingView.setPaintAlpha(100);
        drawingView.setErase(false);
        drawingView.setBrushSize(8f);
        drawingView.setLastBrushSize(8f);
    }

    /**
     * Leaves erase off, alpha 80 and size 24, the same values onCreateView starts with.
     */
    private void applyMarkBrush() {
        currentBrush = "mark";
        drawingView.setPaintAlpha(80);
        drawingView.setErase(false);
        drawingView.setBrushSize(24f);
        drawingView.setLastBrushSize(24f);
    }

    private void switchToMark(ImageView inactiveMarkButton, ImageView activeMarkButton, View view) {
        currentBrush = "mark";
        drawingView.setPaintAlpha(80);
        Log.d("NameOnPicsEditor", "colorChoose:mark透明度 " + drawingView.getPaintAlpha());
        applyMarkBrush();
        inactiveMarkButton.setVisibility(View.GONE);
        activeMarkButton.setVisibility(View.VISIBLE);
    }

    private void switchToEraser(MaterialButton inactiveEraserButton, MaterialButton activeEraserButton, View view) {
        Log.d("NameOnPicsEditor", "colorChoose:选擦透明度 " + drawingView.getPaintAlpha());
        inactiveEraserButton.setVisibility(View.GONE);
        activeEraserButton.setVisibility(View.VISIBLE);
        enableEraser();
    }

    /**
     * Size 15 is set without setLastBrushSize, so the drawing brush's size stays stored for the
     * next swatch tap to restore.
     */
    private void enableEraser() {
        Log.d("NameOnPicsEditor", "colorChoose:选擦透明度 " + drawingView.getPaintAlpha());
        drawingView.setErase(true);
        drawingView.setBrushSize(15f);
    }

    /**
     * Only GONE counts as hidden. An INVISIBLE panel is treated as shown and is changed to GONE.
     */
    private void toggleColorPanel(View view) {
        if (colorPanel.getVisibility() == View.GONE) {
            colorPanel.setVisibility(View.VISIBLE);
        } else {
            colorPanel.setVisibility(View.GONE);
        }
    }

    /**
     * The listener receives the bitmap before the screen closes. Closing waits 600 ms; Done is
     * disabled meanwhile, and a screen already closed by back is not closed again.
     */
    private void finishPainting(View view) {
        view.setEnabled(false);
        drawingView.setDrawingCacheEnabled(true);
        // The listener receives the DrawingView's bitmap, not the one passed to the constructor.
        canvasBitmap = drawingView.getCanvasBitmap();
        saveListener.onImageLoaded(canvasBitmap);
        new Handler().postDelayed(this::returnToEditor, 600);
    }

    /**
     * Erase is switched off and the last size restored before the swatch check, so even a tap on
     * the already selected swatch returns from the eraser to drawing. Example: pencil, then eraser
     * at 15, then red gives size 8 from getLastBrushSize and alpha 100 from the pencil case.
     */
    public void colorChoose(View view) {
        drawingView.setErase(false);
        drawingView.setBrushSize(drawingView.getLastBrushSize());
        Log.d("NameOnPicsEditor", "colorChoose:现在的笔 " + currentBrush);
        // A currentBrush outside these three cases leaves the alpha unchanged.
        switch (currentBrush) {
            case "pencil":
                drawingView.setPaintAlpha(100);
                break;
            case "pen":
                drawingView.setPaintAlpha(100);
                break;
            case "mark":
                drawingView.setPaintAlpha(80);
                break;
        }
        Log.d("NameOnPicsEditor", "colorChoose:笔的透明度 " + drawingView.getPaintAlpha());

        // Reference comparison: a tap on the selected swatch skips the color change, the
        // background swap and hiding the panel.
        if (view != selectedColorButton) {
            ImageButton selectedButton = (ImageButton) view;
            String colorTag = view.getTag().toString();
            drawingView.setColor(colorTag);

            // The new swatch is highlighted and the old one dimmed before the field moves, so the
            // highlight follows the selection.
            selectedButton.setBackground(getResources().getDrawable(R.drawable.circle));
            selectedColorButton.setBackground(getResources().getDrawable(R.drawable.circle_inactive));

            selectedColorButton = (ImageButton) view;
            Log.d("NameOnPicsEditor", "colorChoose: 选中颜色" + colorTag);

            updateBrushAlpha();
            colorPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Maps currentBrush to an alpha: 100 for pen and pencil, 80 for mark, and no change otherwise.
     */
    private void updateBrushAlpha() {
        Log.d("NameOnPicsEditor", "colorChoose:现在的笔 " + currentBrush);
        switch (currentBrush) {
            case "pen":
                drawingView.setPaintAlpha(100);
                break;
            case "pencil":
                drawingView.setPaintAlpha(100);
                break;
            case "mark":
                drawingView.setPaintAlpha(80);
                break;
        }
        Log.d("NameOnPicsEditor", "colorChoose:笔的透明度 " + drawingView.getPaintAlpha());
    }

    /**
     * Sets alpha 100 before the brush switch, so a brush outside the three cases ends at 100.
     * Unlike colorChoose it never hides the color panel.
     */
    public void onPatternSelected(View view) {
        drawingView.setErase(false);
        drawingView.setPaintAlpha(100);
        drawingView.setBrushSize(drawingView.getLastBrushSize());
        Log.d("NameOnPicsEditor", "colorChoose:现在的笔 " + currentBrush);
        switch (currentBrush) {
            case "pencil":
                drawingView.setPaintAlpha(100);
                break;
            case "pen":
                drawingView.setPaintAlpha(100);
                break;
            case "mark":
                drawingView.setPaintAlpha(80);
                break;
        }
        Log.d("NameOnPicsEditor", "colorChoose:笔的透明度 " + drawingView.getPaintAlpha());
        if (view != selectedColorButton) {
            ImageButton selectedButton = (ImageButton) view;
            String colorTag = view.getTag().toString();
            drawingView.setColor(colorTag);

            selectedButton.setBackground(getResources().getDrawable(R.drawable.circle));
            selectedColorButton.setBackground(getResources().getDrawable(R.drawable.circle_inactive));

            selectedColorButton = (ImageButton) view;
            Log.d("NameOnPicsEditor", "colorChoose: 选中颜色" + colorTag);

            updateBrushAlpha();
        }
    }

    /**
     * First step of clear-all; it loads canvasBitmap back into the DrawingView.
     */
    private void restoreCanvas() {
        drawingView.setCanvasBitmap(canvasBitmap);
    }

    private void clearDrawing() {
        drawingView.resetCanvas();
    }

    private void onUndoClicked(View view) {
        drawingView.undo();
    }

    private void onRedoClicked(View view) {
        drawingView.redo();
    }

    /**
     * Nothing happens at once. Both steps are posted through Handlers made on the click's thread,
     * at 300 ms and 600 ms.
     */
    private void onClearAllClicked(View view) {
        scheduleCanvasReset();
    }

    // Restores the original bitmap first, then resets the canvas a bit later.
    private void scheduleCanvasReset() {
        new Handler().postDelayed(this::restoreCanvas, 300);
        new Handler().postDelayed(this::clearDrawing, 600);
    }

    /**
     * Runs 600 ms after Done. isAdded() guards requireActivity(), which throws once the fragment
     * has left its activity, for example when back was pressed during the wait.
     */
    private void returnToEditor() {
        if (isAdded()) {
            requireActivity().onBackPressed();
        }
    }

    /**
     * Has no isAdded() check. It only runs from a click on this fragment's own view, while the
     * fragment is attached.
     */
    private void onBackClicked(View view) {
        requireActivity().onBackPressed();
    }
}
