/*
 * Renders a block of text as an Android View that can be moved, rotated and scaled, with an
 * optional outline, shadow, background colour or image, and text laid along a circle. Each onDraw
 * splits text into lines, and drawControls then calls drawTextLayout. drawTextLayout measures the
 * lines, rebuilds textRectF from centerX/centerY and draws through a canvas scaled and rotated
 * about that box, and drawControls places the delete and rotate handles on the box corners.
 * onTouchEvent tests touches against those same rectangles to pick a touch mode; moves then change
 * centerX/centerY or call scaleAndRotate, and the next draw uses the result. Style setters mostly
 * write to textPaint, strokePaint and bgPaint, while many getters and setters only store or return
 * fields for the hosting editor.
 */
package text.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import com.quabetec.nameonpics.stylishname.NameOnPicsEditor;
import com.quabetec.nameonpics.stylishname.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Cloneable so Object.clone succeeds; that copy is shallow, so a clone shares its
 * paints, bitmaps, rectangles, line list and editor reference with the original.
 */
public class StickerTextView extends View implements Cloneable {
    private boolean bgImageState;
    /**
     * Despite the names, centerX and centerY are passed to drawTextLayout as the left and top of
     * the measured text block; drags add to them and resetTransform sets them.
     */
    public int centerX = 0;
    public int centerY = 0;
    private Point tmpPoint = new Point(0, 0);
    public Paint bgPaint;
    public Paint strokePaint;
    public Bitmap bgBitmap;
    private boolean bgColorState;
    /**
     * Tipo de preenchimento de fundo
     */
    private String bgContent;
    /**
     * Valor de preenchimento de fundo
     */
    private String bgFillValue;
    /**
     * Cor de fundo
     */
    public int bgColor;
    /**
     * O raio do arco de preenchimento
     */
    private float bgRad;
    /**
     * Only returned by getCurrentTextBgColorRadius; the corner radius actually drawn comes from
     * bgRadius and bgRadiusY.
     */
    public int bgColorRadius;
    /**
     * Transparência de fundo
     */
    private float bgTransparency;
    private float bgOffsetX;
    private float bgOffsetY;
    /**
     * Corner radii of the background rounded rectangle; setTextBgColor writes the same value to
     * both, and for an image background only bgRadius feeds roundCornerBitmap.
     */
    public float bgRadius;
    public float bgRadiusY;
    public int textAlpha;

    public NameOnPicsEditor editor;
    /**
     * Raio da sombra
     */
    private float shadowRadius;
    /**
     * Defina o deslocamento horizontal da sombra
     */
    private float shadowDx;
    /**
     * Defina o deslocamento vertical da sombra
     */
    private float shadowDy;
    /**
     * Se definir sombra
     */
    private boolean shadowEnabled;
    private boolean bold = false;
    private boolean italic = false;
    private boolean underline = false;
    private boolean alignLeft = false;
    private boolean alignCenter = false;
    private boolean alignRight = false;
    /**
     * Id passed with the text to the editor when the block is selected or deleted; it stays -1
     * after construction until setItemIdentifier runs.
     */
    int itemIdentifier;
    /**
     * Tipo de preenchimento
     */
    private String fillType;
    /**
     * Defina a cor de preenchimento
     */
    private String fillValue;
    /**
     * Cached codes written by getCurrentTextAlign and getCurrentTextStyle; setCurrentTextAlign and
     * setCurrentTextStyle only store a value, which the matching getter overwrites on its next
     * call.
     */
    private int textAlign;
    private int textStyle;
    private float topValue;
    private float leftValue;
    private float textSize;
    public Typeface typeface;
    private String fontPath;
    /**
     * Reused on each circular draw; drawTextLayout resets it before adding the circle, so circles
     * don't pile up across frames.
     */
    private Path textPath = new Path();
    private Path.Direction pathDirection = Path.Direction.CW;
    /**
     * Circular-text settings: pathRadius sizes both the circle and the margin added around the
     * box, and the two offsets go straight to drawTextOnPath.
     */
    public float pathHOffset;
    public float pathVOffset;
    public float pathRadius;
    /**
     * Background rectangle in unscaled, unrotated coordinates, rebuilt on each non-circular draw;
     * it matches textRectF before that box is scaled.
     */
    public Rect bgRect;
    private Paint borderColorPaint = new Paint();
    private Paint borderPaint = new Paint();
    /**
     * Retângulo que segura o texto
     */
    private RectF textRectF = new RectF();
    /**
     * The source rectangles cover the whole icon bitmap. deleteRect and rotateRect are their
     * destinations in view coordinates, already rotated with the box, so onTouchEvent can test raw
     * touch points against them.
     */
    private Rect deleteSrcRect = new Rect();
    private Bitmap deleteIcon;
    private Rect rotateSrcRect = new Rect();
    private Bitmap rotateIcon;
    private RectF deleteRect = new RectF();
    private RectF rotateRect = new RectF();
    /**
     * Touch state: 2 is idle, 3 is dragging the body, 4 is scaling and rotating from the rotate
     * handle, and 5 means the delete handle was hit (handled and reset within the same
     * ACTION_DOWN).
     */
    private int touchMode = 2;
    /**
     * Last touch position, used as the origin for the next ACTION_MOVE delta; each move updates
     * it, so the deltas are incremental.
     */
    private float touchX = 0.0F;
    private float touchY = 0.0F;
    /**
     * Snapshot of the box geometry (from getTextRect) and the angle. It is first taken on the
     * first accepted touch and refreshed on ACTION_UP after a drag or scale.
     */
    public float savedWidth;

    public float savedHeight;
    public float savedLeft;
    public float savedTop;
    public float savedAngle;
    /**
     * True until the first touch on a handle or on the body, which takes the initial snapshot.
     */
    public boolean firstTouch;
    /**
     * Makes onMeasure run resetTransform only on the first measure pass.
     */
    private boolean needsInit = true;
    /**
     * Largura da tela
     */
    float canvasWidth;
    private boolean autoNewline = false;
    /**
     * Lines of text as last split by splitLines; drawTextLayout draws nothing while this list is
     * empty.
     */
    private List<String> lines = new ArrayList<>(2);
    public String text;
    /**
     * lastDownTime and lastTapTime time ACTION_DOWN events for double-tap detection; upTime is the
     * length of the press, measured on release.
     */
    private long lastDownTime;
    private long upTime;
    private long lastTapTime = 0L;
    private boolean doubleTap = false;
    /**
     * System timeouts, read once at construction.
     */
    private long doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    private long longPressTimeout = ViewConfiguration.getLongPressTimeout();
    public int defaultItemId;
    /**
     * Intervalo horizontal
     */
    public int horizontalPadding = 10;
    /**
     * Intervalo vertical
     */
    public int verticalPadding = 20;
    /**
     * Shared by all instances; initViews applies it as the starting text size of textPaint.
     */
    public static float defaultTextSize = 45.0F;
    public TextPaint textPaint;
    /**
     * Computed in drawTextLayout. lineHeight comes from the font metrics, drawX/drawY are the text
     * origin adjusted for alignment, baselineY steps down once per drawn line, and lineBottomY
     * stays at the first line's baseline.
     */
    public int lineHeight;
    public int drawX;
    public int drawY;
    public int baselineY;
    public int lineBottomY;
    public Rect textBounds;
    /**
     * rotateAngle is in degrees. scale is the factor that scaleAndRotate multiplies, while
     * textScale records the scale last passed to drawTextLayout.
     */
    public float rotateAngle;
    public float scale;
    /**
     * Whether the border and handles are drawn; the handle rectangles are still placed when this
     * is false, so hit tests keep working.
     */
    public boolean controlsVisible;
    public boolean bgColorEnabled;
    public boolean bgImageEnabled;
    /**
     * When true, the first measure pass leaves the position, angle and scale as the caller set
     * them.
     */
    public boolean keepInitialPosition;
    public float textScale;
    /**
     * Boxed Booleans that drawTextLayout unboxes, so they must never be set to null.
     */
    public Boolean outlineEnabled;
    public Boolean circularText;
    /**
     * Cleared by clearEditText; stays null until setEditText is called.
     */
    private EditText editText;

    @Override
    public StickerTextView clone() throws CloneNotSupportedException {

        return (StickerTextView) super.clone();
    }

    /**
     * Define a fonte do texto e do contorno
     *
     * @param mTypeface fonte
     */
    public void setCurrentTextFont(final Typeface mTypeface) {
        // The typeface is kept in a field as well as on both paints, because drawTextLayout sets
        // it on textPaint again from getCurrentTextFont on every draw.
        if (textPaint != null) {
            this.typeface = mTypeface;
            textPaint.setTypeface(this.typeface);
            strokePaint.setTypeface(this.typeface);
            invalidate();
        }
    }

    public int getCurrentTextAlign() {

        // Maps the paint's alignment to 1 for LEFT, 2 for CENTER and 3 for RIGHT, so the result
        // follows setTextAlignment rather than setCurrentTextAlign.
        if (textPaint.getTextAlign() == Paint.Align.LEFT) {
            textAlign = 1;
        } else if (textPaint.getTextAlign() == Paint.Align.RIGHT) {
            textAlign = 3;
        } else if (textPaint.getTextAlign() == Paint.Align.CENTER) {
            textAlign = 2;
        }
        return textAlign;
    }


    public int getCurrentTextStyle() {

        // Encodes the three flags as 0 to 7 but not as a bitmask: single styles are B=1, I=2 and
        // U=3, pairs are 4 to 6, and all three give 7. For example, bold plus underline gives 5.
        if ((isBold() == false) && (isItalic() == false) && (isUnderline() == false)) {
            textStyle = 0; //normal
        } else if ((isBold() == true) && (isItalic() == false) && (isUnderline() == false)) {
            textStyle = 1; //B
        } else if ((isBold() == false) && (isItalic() == true) && (isUnderline() == false)) {
            textStyle = 2; //I
        } else if ((isBold() == false) && (isItalic() == false) && (isUnderline() == true)) {
            textStyle = 3; //U
        } else if ((isBold() == true) && (isItalic() == true) && (isUnderline() == false)) {
            textStyle = 4; //B I
        } else if ((isBold() == true) && (isItalic() == false) && (isUnderline() == true)) {
            textStyle = 5; //B U
        } else if ((isBold() == false) && (isItalic() == true) && (isUnderline() == true)) {
            textStyle = 6; //I U
        } else if ((isBold() == true) && (isItalic() == true) && (isUnderline() == true)) {
            textStyle = 7; //B I U
        }
        return textStyle;
    }

    public void setCurrentTextAlign(int textA) {
        textAlign = textA;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isUnderline() {
        return underline;
    }

    public RectF getTextRect() {

        // Removes the padding from textRectF again, plus 10 more from the bottom; a box of (100,
        // 200, 300, 280) with paddings 10 and 20 gives (110, 220, 290, 250).
        return new RectF(textRectF.left + horizontalPadding, textRectF.top + verticalPadding, textRectF.right - horizontalPadding, textRectF.bottom - verticalPadding - 10);
    }
    /**
     * Define o tipo de preenchimento
     *
     * @param fillType Tipo de preenchimento
     */
    public void setCurrentTextFillType(String fillType) {
        this.fillType = fillType;
    }

    /**
     * Definir cor de preenchimento
     *
     * @param fillValue fill value
     */
    public void setCurrentTextFill(String fillValue) {
        this.fillValue = fillValue;
    }

    public void setCurrentTextBold(boolean bold) {
        this.bold = bold;
    }

    public void setCurrentTextItalic(boolean italic) {
        this.italic = italic;
    }

    public void setCurrentTextStyle(int currentTextStyle) {
        this.textStyle = currentTextStyle;
    }

    public void setCurrentTextUnderline(boolean underline) {
        this.underline = underline;
    }

    public void setCurrentTextAlignLeft(boolean alignLeft) {
        this.alignLeft = alignLeft;
    }

    public void setCurrentTextAlignRight(boolean alignRight) {
        this.alignRight = alignRight;
    }

    public void setCurrentTextAlignCenter(boolean currentTextAlignCenter) {
        this.alignCenter = currentTextAlignCenter;
    }

    /**
     * Definir cor de preenchimento
     *
     * @param bgFillValue fill value
     */
    public void setCurrentTextBgFillValue(String bgFillValue) {
        this.bgFillValue = bgFillValue;
    }

    public void setCurrentTextFontPath(String path) {
        this.fontPath = path;
    }

    /**
     * Definir cor de fundo
     *
     * @param bgRad Arco da cor de fundo
     */
    public void setCurrentTextBgRad(float bgRad) {
        this.bgRad = bgRad;
    }

    /**
     * Definir o tipo de preenchimento de fundo
     *
     * @param bgContent Tipo de preenchimento
     */
    public void setCurrentTextBgContent(String bgContent) {
        this.bgContent = bgContent;
    }

    public void setCurrentTextTopValue(float topValue) {
        this.topValue = topValue;
    }

    public void setCurrentTextLeftValue(float leftValue) {
        this.leftValue = leftValue;
    }

    public void setBgColorState(boolean bgColorState) {
        this.bgColorState = bgColorState;
    }

    public void setBgImageState(boolean bgImageState) {
        this.bgImageState = bgImageState;
    }

    public void setTextBgTransparency(float bgTransparency) {
        this.bgTransparency = bgTransparency;
    }

    public void setTextShadow(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public float getCanvasWidth() {
        return this.canvasWidth;
    }

    /**
     * Obter transparência de cor de fundo
     *
     * @return float
     */
    public float getCurrentTextBgTransparency() {
        return bgTransparency;
    }

    /**
     * Obter raio de cor de fundo
     *
     * @return float
     */
    public float getCurrentTextBgRad() {
        return bgRad;
    }

    /**
     * Obtenha a cor de preenchimento da borda de fundo
     *
     * @return string
     */
    public String getCurrentTextBgFillValue() {
        return this.bgFillValue;
    }

    public int getCurrentTextBgColorRadius() {
        return bgColorRadius;
    }

    /**
     * Obter tipo de preenchimento de cor de fundo
     *
     * @return string
     */
    public String getCurrentTextBgContent() {
        return this.bgContent;
    }

    public Paint getCurrentStrokePaint() {
        return strokePaint;
    }

    /**
     * Obtenha o tipo de preenchimento de texto
     *
     * @return string
     */
    public String getCurrentTextFillType() {
        return this.fillType;
    }

    /**
     * Obter cor de preenchimento de texto
     *
     * @return string
     */
    public String getCurrentTextFill() {
        return this.fillValue;
    }

    public Typeface getCurrentTextFont() {
        return typeface;
    }

    public String getCurrentTextFontPath() {
        return this.fontPath;
    }

    public float getCurrentTextSize() {
        // Gives the paint size as a percentage of the view height and also stores it in textSize.
        // 45 px text in a 900 px tall view gives 5.0; before layout, when the height is 0, float
        // division gives Infinity.
        return this.textSize = getCurrentTextPaint().getTextSize() * 100.0F / getHeight();
    }

    public void setSize(float size) {
        this.textSize = size;
    }

    public int getItemIdentifier() {
        return this.itemIdentifier;
    }

    public void setItemIdentifier(int itemIdentifier) {
        this.itemIdentifier = itemIdentifier;
    }

    /**
     * Obter a cor de preenchimento
     *
     * @return paint
     */
    public Paint getCurrentTextPaint() {
        return textPaint;
    }

    public float getCurrentTextLeftValue() {
        // Same values as getTextRect().left and getTextRect().top, and also cached in
        // leftValue/topValue as a side effect.
        return leftValue = textRectF.left + horizontalPadding;
    }

    public float getCurrentTextTopValue() {
        return topValue = textRectF.top + verticalPadding;
    }

    public float getCurrentTextAngleRotation() {
        return rotateAngle;
    }

    public float getScale() {
        return textScale;
    }

    public float getCurrentTextScale() {
        return textScale;
    }

    public String getText() {
        return text;
    }

    public boolean hasShadow() {
        return shadowEnabled;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public void setShadowDx(float shadowDx) {
        this.shadowDx = shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public void setShadowDy(float shadowDy) {
        this.shadowDy = shadowDy;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public StickerTextView(final Context context) {
        super(context);
        outlineEnabled = Boolean.FALSE;
        // textPaint must exist before initViews runs, because initViews configures it; the other
        // paints used there are created inside initViews or at their declaration.
        textPaint = new TextPaint();
        textBounds = new Rect();
        text = "";
        rotateAngle = 0F;
        scale = 1.0F;
        controlsVisible = true;
        bgColorEnabled = false;
        bgImageEnabled = false;
        lineHeight = 0;
        keepInitialPosition = false;
        textScale = 1.0F;
        circularText = Boolean.FALSE;
        firstTouch = true;
        savedAngle = 0F;

        bgColorState = false;
        bgImageState = false;
        bgPaint = new Paint();
        bgBitmap = null;

        defaultItemId = R.drawable.ambilwarna_alphacheckered_tiled;
        itemIdentifier = -1;

        bgColor = Color.RED;
        bgColorRadius = 0;
        bgRad = 0F;

        textAlpha = 255;
        bgTransparency = 0F;
        bgOffsetX = 0F;
        bgOffsetY = 0F;
        shadowRadius = 0.0F;
        shadowDx = 0.0F;
        shadowDy = 0.0F;
        shadowEnabled = false;


        // initViews uses the parameter, not the context field, which is only assigned afterwards;
        // it also decodes the handle icons and casts the context to the editor type.
        initViews(context);
        this.context = context;

    }

    private boolean containsPoint(float x, float y) {
        // Point holds ints, so the touch coordinates are truncated before the inverse rotation.
        tmpPoint.set((int) x, (int) y);

        // textRectF stays axis-aligned and rotation is applied only on the canvas, so the point
        // goes through GeometryUtils.rotatePoint with -rotateAngle about the box centre before the
        // plain contains test.
        GeometryUtils.rotatePoint(tmpPoint,
                textRectF.centerX(),
                textRectF.centerY(),
                -rotateAngle);

        return textRectF.contains(tmpPoint.x, tmpPoint.y);
    }

    private void drawControls(Canvas canvas) {
        // Draw the text
        drawTextBlock(canvas);

        // The cast binds before the shift, so a 48 px wide icon gives 24, and each handle's centre
        // lands on its corner of the box.
        int anchorRadius = (int) deleteRect.width() >> 1;
        // offsetTo puts the handles back on the unrotated corners each frame, so the rotation
        // below starts fresh instead of adding to the previous frame's.
        deleteRect.offsetTo(textRectF.left - anchorRadius, textRectF.top - anchorRadius);
        rotateRect.offsetTo(textRectF.right - anchorRadius, textRectF.bottom - anchorRadius);

        GeometryUtils.rotateRect(deleteRect, textRectF.centerX(), textRectF.centerY(), rotateAngle);
        GeometryUtils.rotateRect(rotateRect, textRectF.centerX(), textRectF.centerY(), rotateAngle);

        // The handles are positioned before this return, so taps can still reach them and reveal
        // the controls while they are hidden.
        if (!controlsVisible) {
            return;
        }

        // Only the border is drawn on the rotated canvas; the icons are drawn after restore
        // because their rectangles already carry the rotation.
        canvas.save();
        canvas.rotate(rotateAngle, textRectF.centerX(), textRectF.centerY());

        if (!bgColorEnabled && !bgImageEnabled) {
            //draw text border
            canvas.drawRect(textRectF, borderPaint);
        }
        canvas.restore();

        canvas.drawBitmap(deleteIcon, deleteSrcRect, deleteRect, null);
        canvas.drawBitmap(rotateIcon, rotateSrcRect, rotateRect, null);
    }

    public static Bitmap roundCornerBitmap(Bitmap bitmap, int pixels) {
        // Masks a copy of the bitmap to rounded corners: it first paints an opaque rounded
        // rectangle, then SRC_IN keeps source pixels only where that rectangle covers. Each call
        // allocates a new bitmap, and drawTextLayout calls this on every draw with an image
        // background. The bitmap must not be null.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        // The corner radius is 1.5 times the argument, rounded; pixels 10 gives 15.
        final float roundPx = Math.round(1.5 * pixels);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    private void initViews(final Context context) {

        strokePaint = new Paint();
        strokePaint.setTextAlign(Paint.Align.LEFT);
        // Throws ClassCastException here if the view is created with any other Context type.
        editor = (NameOnPicsEditor) context;
        borderColorPaint.setColor(Color.parseColor("#66ff0000"));

        // Initialize assets
        deleteIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_delete_stickers);
        rotateIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_rotate_stickers);
        deleteSrcRect.set(0, 0, deleteIcon.getWidth(), deleteIcon.getHeight());
        rotateSrcRect.set(0, 0, rotateIcon.getWidth(), rotateIcon.getHeight());

        deleteRect = new RectF(0, 0, deleteIcon.getWidth(), deleteIcon.getHeight());
        rotateRect = new RectF(0, 0, rotateIcon.getWidth(), rotateIcon.getHeight());

        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(defaultTextSize);
        textPaint.setAntiAlias(true);
        // Left alignment is what remains after these two calls, and the three alignment flags
        // below are set to match it.
        textPaint.setTextAlign(Paint.Align.LEFT);

        // Border
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2.0f);
        borderPaint.setAntiAlias(true);

        setCurrentTextAlignLeft(true);
        setCurrentTextAlignRight(false);
        setCurrentTextAlignCenter(false);
    }

    public void scaleAndRotate(float dx, float dy) {
        // Works on vectors from the box centre to the rotate handle centre: (x_b, y_b) before the
        // move and (x_a, y_a) after it.
        float x = textRectF.centerX();
        float y = textRectF.centerY();

        float c_x = rotateRect.centerX();
        float c_y = rotateRect.centerY();

        float x_b = c_x - x;
        float y_b = c_y - y;

        float x_a = dx + c_x - x;
        float y_a = dy + c_y - y;

        float l_b = (float) Math.sqrt(x_b * x_b + y_b * y_b);
        float l_a = (float) Math.sqrt(x_a * x_a + y_a * y_a);

        // Scale follows the change in distance from the centre. With the handle at (30, 40) from
        // the centre and a drag of (30, 40), the length goes from 50 to 100, the ratio is 2 and
        // scale doubles. If the handle sits exactly on the centre, l_b is 0 and the ratio is
        // Infinity or NaN.
        float ratio = l_a / l_b;
        scale *= ratio;

        // A step that would make the scaled width fall below 70 px is undone by dividing the ratio
        // back out, and the rotation is skipped for that event too. textRectF is already scaled,
        // so only this step's ratio is applied to it.
        if (textRectF.width() * ratio < 70) {
            scale = scale / ratio;
            return;
        }

        // Angle between the handle vector before and after the move
        float cos_b = (x_b * x_a + y_b * y_a) / (l_b * l_a);

        // Rounding can push the cosine just outside [-1, 1], where acos returns NaN; such an event
        // keeps its scale change but skips the rotation.
        if (cos_b > 1 || cos_b < -1) {
            return;
        }

        float angle = (float) Math.toDegrees(Math.acos(cos_b));

        // The sign of the 2D cross product picks the direction: a positive value adds the angle,
        // and zero or negative subtracts it. In the example above both vectors point the same way,
        // so the cosine is 1 and the angle is 0.
        float flag = (x_b * y_a - x_a * y_b) > 0 ? 1 : -1;

        angle = flag * angle;
        rotateAngle += angle;
    }


    public void drawTextLayout(Canvas canvas, int left, int top, float scale, float angle) {
        // Nothing is measured or drawn while lines is empty, so textRectF keeps its previous
        // value.
        if (ListUtils.isEmpty(this.lines)) {
            return;
        }

        drawX = left;
        drawY = top;

        textBounds.set(0, 0, 0, 0);

        Rect bounds = new Rect();

        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // The line pitch is the full font extent from top to bottom, whatever glyphs each line
        // holds.
        lineHeight = Math.abs(fontMetricsInt.top) + Math.abs(fontMetricsInt.bottom);

        textPaint.setTypeface(getCurrentTextFont());

        for (int i = 0; i < this.lines.size(); i++) {
            String line = this.lines.get(i);

            //measure the drawn text block size
            textPaint.getTextBounds(line, 0, line.length(), bounds);

            // Blank lines measure zero height; giving them a box lineHeight tall keeps them in the
            // block's height.
            if (bounds.height() <= 0) {
                bounds.set(0, 0, 0, lineHeight);
            }

            // The per-line boxes are combined into textBounds through GeometryUtils.appendRect
            // with lineHeight as the step; the result is then moved from the origin to (left,
            // top).
            GeometryUtils.appendRect(textBounds, bounds, 0, lineHeight);
        }

        textBounds.offset(drawX, drawY);

        // Bounding rectangle of the text block
        if (!circularText) {
            // With a 200 x 120 text block and paddings 10 and 20, the box is 220 x 160.
            textRectF.set(
                    textBounds.left - horizontalPadding,
                    textBounds.top - verticalPadding,
                    textBounds.right + horizontalPadding,
                    textBounds.bottom + verticalPadding);
        } else {
            // Circular mode grows the box by pathRadius + 70 on every side so the circle fits;
            // pathRadius 100 adds 170 to each edge.
            textRectF.set(
                    textBounds.left - pathRadius - 70,
                    textBounds.top - 70 - pathRadius,
                    textBounds.left - pathRadius - 70 + textBounds.width() + pathRadius + 70 + pathRadius + 70,
                    textBounds.top - 70 - pathRadius + textBounds.height() + pathRadius + 70 + pathRadius + 70);
        }

        // The x origin follows the paint alignment, because drawText treats x as the left edge,
        // centre or right edge of each line; the widths here are still unscaled.
        if (textPaint.getTextAlign() == Paint.Align.LEFT) {
            drawX = left;
            drawY = top;
        } else if (textPaint.getTextAlign() == Paint.Align.CENTER) {
            // With a 200 px wide block and horizontalPadding 10 the box is 220 wide, so CENTER
            // draws at left + 100 and RIGHT at left + 200, the middle and the right edge of the
            // text.
            drawX = left + Math.round(textRectF.width() / 2) - horizontalPadding;
            drawY = top;
        } else if (textPaint.getTextAlign() == Paint.Align.RIGHT) {
            drawX = left + Math.round(textRectF.width()) - (horizontalPadding * 2);
            drawY = top;
        }

        textScale = scale;

        // The box is scaled by the same factor the canvas uses below, so hit tests and handles
        // match the drawn size while the text itself is laid out in unscaled coordinates.
        GeometryUtils.scaleRect(textRectF, scale);

        canvas.save();
        // Scaling comes before rotation, both about the box centre; because the centre is the
        // pivot, neither moves it.
        canvas.scale(scale, scale, textRectF.centerX(), textRectF.centerY());
        canvas.rotate(angle, textRectF.centerX(), textRectF.centerY());

        baselineY = (int) ((drawY) + (lineHeight >> 1) + (textBounds.height() * .15 / lines.size()));
        lineBottomY = baselineY;

        if (circularText) {
            // One circle a draw, around the box as it is now.
            textPath.reset();
            textPath.addCircle(
                    textRectF.centerX(),
                    textRectF.centerY(),
                    pathRadius,
                    pathDirection);

            // Circular mode draws text as one string rather than the split lines; the outline pass
            // comes after the fill so it sits on top.
            canvas.drawTextOnPath(text, textPath, pathHOffset, pathVOffset,
                    textPaint);
            if (outlineEnabled) {
                canvas.drawTextOnPath(text, textPath, pathHOffset, pathVOffset,
                        strokePaint);
            }
        } else {
            bgRect = new Rect();
            // Same extent as the unscaled textRectF of the non-circular case, and drawn under the
            // text.
            bgRect.set(
                    textBounds.left - horizontalPadding,
                    textBounds.top - verticalPadding,
                    textBounds.left - horizontalPadding + textBounds.width() + horizontalPadding + horizontalPadding,
                    textBounds.top - verticalPadding + textBounds.height() + verticalPadding + verticalPadding);

            // Colour wins if both flags are set, though the two status setters each clear the
            // other's flag.
            if (bgColorEnabled) {
                canvas.drawRoundRect(new RectF(bgRect), bgRadius, bgRadiusY, bgPaint);
            } else if (bgImageEnabled) {
                canvas.drawBitmap(
                        roundCornerBitmap(bgBitmap, Math.round(bgRadius)),
                        null,
                        bgRect,
                        null);
            }

            // Each line is filled and then, with the outline on, stroked at the same spot, so the
            // outline sits over the fill.
            for (int i = 0; i < this.lines.size(); i++) {
                canvas.drawText(this.lines.get(i), drawX, baselineY, textPaint);
                if (outlineEnabled) {
                    canvas.drawText(this.lines.get(i), drawX, baselineY, strokePaint);
                }
                baselineY = baselineY + lineHeight;
            }
        }
        canvas.restore();
    }

    public void clearEditText() {
        if (this.editText != null) {
            this.editText.setText(null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Recorded before the empty check, so getCanvasWidth stays current even when nothing is
        // drawn.
        canvasWidth = canvas.getWidth();

        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Lines are re-split from text on every frame, so setText only needs to invalidate.
        splitLines();
        drawControls(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs once, on the first measure; for example, a 1080 x 1920 view starts with centerX 540
        // and centerY 640.
        if (this.needsInit) {
            this.needsInit = false;

            if (!keepInitialPosition) {
                resetTransform();
            }
        }
    }

    public float lastTouchX;
    public float lastTouchY;
    public Context context;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean eventReturn = super.onTouchEvent(event);
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        float dx;
        float dy;


        // Runs on every event that reaches this view, before the action is examined.
        NameOnPicsEditor.getInstance().binding.hideKeyboard();
        // On ACTION_DOWN the hit order is delete handle, then rotate handle, then outside the body,
        // then the body.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A down within the double-tap timeout of the previous down marks a double tap;
                // this time is then stored for the next comparison.
                this.lastDownTime = System.currentTimeMillis();
                if (this.lastDownTime - this.lastTapTime <= this.doubleTapTimeout) {
                    this.doubleTap = true;
                } else {
                    this.doubleTap = false;
                }
                this.lastTapTime = this.lastDownTime;
                // The handle rectangles are already in view coordinates, so the raw touch point is
                // tested directly; only the body needs containsPoint.
                if (this.deleteRect.contains(x, y)) {
                    // While the controls are hidden, the first tap on a handle only reveals them;
                    // a second tap is needed to act.
                    if (!this.controlsVisible) {
                        this.controlsVisible = true;
                    } else {
                        if (this.firstTouch) {
                            this.savedAngle = rotateAngle;
                            this.firstTouch = false;
                            this.savedLeft = this.getTextRect().left;
                            this.savedTop = this.getTextRect().top;
                            this.savedWidth = this.getTextRect().width();
                            this.savedHeight = this.getTextRect().height();
                        }
                        // The check after this if-chain picks up mode 5 during this same
                        // ACTION_DOWN, so deletion happens on touch-down, not on release.
                        this.touchMode = 5;
                    }
                } else if (this.rotateRect.contains(x, y)) {
                    if (!this.controlsVisible) {
                        this.controlsVisible = true;
                    } else {
                        this.touchMode = 4;
                        // The origin is the handle centre, not the finger, so the first move delta
                        // also includes the offset between the finger and the handle centre.
                        touchX = this.rotateRect.centerX();
                        touchY = this.rotateRect.centerY();
                        if (this.firstTouch) {
                            this.savedAngle = rotateAngle;
                            this.firstTouch = false;
                            this.savedLeft = this.getTextRect().left;
                            this.savedTop = this.getTextRect().top;
                            this.savedWidth = this.getTextRect().width();
                            this.savedHeight = this.getTextRect().height();
                        }
                        return true;
                    }
                } else if (!this.containsPoint(x, y)) {
                    this.controlsVisible = false;
                    invalidate();
                } else {
                    // Selecting the body starts a drag, tells the editor which text and id are
                    // selected, slides the text tools up, and raises this view above its siblings.
                    this.controlsVisible = true;
                    this.touchMode = 3;
                    touchX = x;
                    touchY = y;

                    NameOnPicsEditor.getInstance().selectedIndex = 5;
                    NameOnPicsEditor.getInstance().binding.selectText(this.getText(), this.getItemIdentifier());
                    if (NameOnPicsEditor.getInstance().txtToolsLayout.getVisibility() != View.INVISIBLE) {
                        NameOnPicsEditor.getInstance().txtToolsLayout.getVisibility();
                    }
                    editor.animationHelper.showWithSlideUp(editor.txtToolsLayout);
                    bringToFront();
                    if (this.firstTouch) {
                        this.savedAngle = rotateAngle;
                        this.firstTouch = false;
                        this.savedLeft = this.getTextRect().left;
                        this.savedTop = this.getTextRect().top;
                        this.savedWidth = this.getTextRect().width();
                        this.savedHeight = this.getTextRect().height();
                    }
                    this.invalidate();
                    return true;
                }
                // Resets to idle before asking the editor to delete this text by its string and
                // id.
                if (this.touchMode == 5) {
                    this.touchMode = 2;
                    NameOnPicsEditor.getInstance().binding.deleteCurrentText(this.getText(), this.itemIdentifier);

                    this.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The snapshot is refreshed only after a drag or scale; because of the comparison,
                // the fields end up equal to the current geometry either way.
                if (this.touchMode == 3 || this.touchMode == 4) {
                    if (this.savedAngle != rotateAngle || this.savedLeft != this.getTextRect().left || this.savedTop != this.getTextRect().top || this.savedWidth != this.getTextRect().width() || this.savedHeight != this.getTextRect().height()) {
                        this.savedAngle = rotateAngle;
                        this.savedLeft = this.getTextRect().left;
                        this.savedTop = this.getTextRect().top;
                        this.savedWidth = this.getTextRect().width();
                        this.savedHeight = this.getTextRect().height();
                    }
                }
                this.invalidate();
                // Every release or cancel returns to idle, whatever mode was active.
                this.touchMode = 2;
                // Without a double tap, a press longer than the long-press timeout sets doubleTap
                // at once; a shorter press posts a Handler message that sets it after the
                // double-tap timeout.
                if (!this.doubleTap) {
                    this.upTime = System.currentTimeMillis() - this.lastDownTime;
                    if (this.upTime > this.longPressTimeout) {
                        this.doubleTap = true;
                    } else {
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                if (!StickerTextView.this.doubleTap) {
                                    StickerTextView.this.doubleTap = true;
                                }
                            }
                        }.sendMessageDelayed(new Message(), this.doubleTapTimeout);
                    }
                }
                // Release and cancel always report the event as unhandled, overriding the super
                // result.
                eventReturn = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag adds the finger delta to the block origin; centerX += dx narrows to int,
                // so the fractional part is dropped on each event.
                if (this.touchMode == 3) {
                    this.touchMode = 3;
                    dx = x - touchX;
                    dy = y - touchY;
                    centerX += dx;
                    this.centerY = (int) (this.centerY + dy);
                    lastTouchX = x;
                    this.lastTouchY = y;
                    this.invalidate();
                    touchX = x;
                    touchY = y;
                } else if (this.touchMode == 4) {
                    this.touchMode = 4;
                    dx = x - touchX;
                    dy = y - touchY;
                    // Handle drags pass the per-event delta to scaleAndRotate, which updates scale
                    // and rotateAngle for the next draw.
                    this.scaleAndRotate(dx, dy);
                    this.invalidate();
                    touchX = x;
                    touchY = y;
                }
                break;
        }
        return eventReturn;
    }


    protected void splitLines() {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        lines.clear();

        // split drops trailing empty strings: "a\n\nb" gives three lines with a blank middle,
        // while "a\n\n" gives just "a". When text is empty, the early return above leaves lines as
        // they were.
        String[] sparts = text.split("\n");
        for (String spart : sparts) {
            lines.add(spart);
        }
    }

    public void setAutoNewline(boolean enabled) {
        if (autoNewline != enabled) {
            autoNewline = enabled;
            postInvalidate();
        }
    }

    public void setHorizontalPadding(int padding) {
        horizontalPadding = padding;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextAlignment(Paint.Align textAlign) {
        // Keeps the three alignment flags exclusive, and gives both paints the same alignment so
        // the outline lines up with the fill.
        if (textAlign == Paint.Align.LEFT) {

            this.setCurrentTextAlignLeft(true);
            this.setCurrentTextAlignRight(false);
            this.setCurrentTextAlignCenter(false);

        } else if (textAlign == Paint.Align.RIGHT) {

            this.setCurrentTextAlignLeft(false);
            this.setCurrentTextAlignRight(true);
            this.setCurrentTextAlignCenter(false);

        } else if (textAlign == Paint.Align.CENTER) {
            this.setCurrentTextAlignLeft(false);
            this.setCurrentTextAlignRight(false);
            this.setCurrentTextAlignCenter(true);
        }
        strokePaint.setTextAlign(textAlign);
        textPaint.setTextAlign(textAlign);
        invalidate();
    }

    public void setTextBgColorStatus(boolean status) {
        // Each status setter turns the other background mode off, so at most one of colour and
        // image is active.
        bgColorEnabled = status;
        bgImageEnabled = false;
    }

    public void setTextBgImageStatus(boolean status) {
        bgImageEnabled = status;
        bgColorEnabled = false;
        invalidate();
    }

    public void setTextColor(int textColor) {
        if (textPaint != null) {
            textPaint.setColor(textColor);
            invalidate();
        }
    }

    public void setTextColorAlpha(int alpha) {
        if (textPaint != null) {
            textPaint.setAlpha(alpha);
            invalidate();
        }
    }

    public void setTextSize(float textSize) {
        // The outline size follows the text size here, and setTextOutline also copies it, so the
        // two stay equal whichever runs last.
        textPaint.setTextSize(textSize);
        strokePaint.setTextSize(textSize);
        invalidate();
    }

    public void setTextTexture(Shader shader) {
        if (textPaint != null) {
            textPaint.setShader(shader);
            invalidate();
        }
    }

    public void setVerticalPadding(int padding) {
        verticalPadding = padding;
        invalidate();
    }

    public void resetTransform() {
        // Sets the block origin to half the width and a third of the height, clears rotation and
        // scale, and empties lines, which the next onDraw refills.
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 3;
        rotateAngle = 0;
        scale = 1.0F;
        lines.clear();
    }

    public void setTextBgImage(int rid, int alpha) {
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);
        // The decoded bitmap replaces bgBitmap; it is drawn only while bgImageEnabled is set and
        // the text is not circular.
        bgPaint.setAlpha(alpha);
        bgBitmap = BitmapFactory.decodeResource(getResources(), rid);
        invalidate();
    }

    /**
     * Borda
     *
     * @param color color
     */
    public void setTextOutline(int color, boolean state) {
        // The outline is drawn only while state is true, but the paint is configured either way,
        // as a 2 px stroke at the current text size.
        outlineEnabled = state;

        strokePaint.setColor(color);
        strokePaint.setTextSize(textPaint.getTextSize());
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);

        invalidate();
    }

    /**
     * Definir cor de fundo, raio de borda, transparência
     *
     * @param color Cor de fundo 0xff000000
     * @param rad   Raio do arco da cor de fundo
     * @param alpha Transparência de cor de fundo 0 ~ 255
     */
    public void setTextBgColor(int color, float rad, int alpha) {
        Log.i("txt Bg color", String.valueOf(color));
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(color);
        bgPaint.setAntiAlias(true);
        // Alpha is set after the colour, so it replaces the colour's own alpha: 0xff000000 with
        // alpha 128 gives half-transparent black.
        bgPaint.setAlpha(alpha);
        // set round radius
        bgRadius = rad;
        bgRadiusY = rad;
        invalidate();
    }

    /**
     * Definir sombra de texto
     *
     * @param radius Raio da sombra
     * @param dx     Deslocamento horizontal
     * @param dy     Deslocamento Y
     * @param color  Cor da sombra
     * @param state  status A sombra está ligada?
     */
    public void setShadowLayer(float radius, float dx, float dy, int color, boolean state) {
        shadowEnabled = state;
        // With offsets outside the range, shadowEnabled still becomes true, but the paint's shadow
        // and the stored values stay as they were.
        if (state) {
            // Só aplica deslocamentos entre -30 e 30
            if (-30F < dx && dx < 30F && -30F < dy && dy < 30F) {
                textPaint.setShadowLayer(radius, dx, dy, color);
                shadowRadius = radius;
                shadowDx = dx;
                shadowDy = dy;
                setShadowRadius(radius);
                setShadowDx(dx);
                setShadowDy(dy);
            }
        } else {
            // Turning the shadow off clears the paint shadow and the stored radius; the stored dx
            // and dy are kept.
            shadowRadius = 0F;
            textPaint.setShadowLayer(0, 0, 0, color);
        }
        invalidate();
    }

    /**
     * Clear control bounds
     */
    public void clearRects() {
        // textRectF is rebuilt on the next non-empty draw; drawControls only moves the handle
        // rectangles, so they keep this zero size afterwards.
        textRectF.set(0, 0, 0, 0);
        deleteSrcRect.set(0, 0, 0, 0);
        rotateSrcRect.set(0, 0, 0, 0);
        deleteRect.set(0, 0, 0, 0);
        rotateRect.set(0, 0, 0, 0);
    }

    private void drawTextBlock(Canvas canvas) {
        // The stored transform is passed in on every draw, so drags and handle gestures only need
        // to update fields and invalidate.
        this.drawTextLayout(canvas, centerX, centerY, scale, rotateAngle);
    }
}
