/*
 * Robolectric tests of the editor's brush screen, opened from the home screen through openEditor
 * and the magic brush button. Synthetic strokes are drawn across the drawing view at fixed
 * fractions of its height. The pixels at the middle of each stroke are then compared with the
 * editor's original picture, using an alpha blend helper to predict colours and a per-channel
 * tolerance. The tests cover marker, pen colour, eraser, undo and redo, clear all and done. They
 * also check that done closes only the fragment in R.id.frame and that recreating the editor does
 * not restore an open brush screen.
 */
package com.quabetec.nameonpics.stylishname

import android.graphics.Bitmap
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.quabetec.nameonpics.stylishname.utilities.DrawingView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MagicBrushTest {
    @get:Rule
    val rule = createAndroidComposeRule<HomeScreen>()

    /** Opens the brush screen from the editor's button; returns the editor. */
    private fun openBrush(): NameOnPicsEditor {
        val editor = rule.openEditor().get()
        editor.requireViewById<View>(R.id.btn_magic_brush).performClick()
        idle()
        return editor
    }

    /** A finger stroke across the middle of the view at height [at] (a fraction of the view's height). */
    private fun stroke(view: View, at: Float) {
        // All three events share the down time t and only x changes, from 0.3 to 0.5 to 0.7 of the
        // width. The stroke therefore passes through the horizontal middle that px samples.
        val t = SystemClock.uptimeMillis()
        val y = view.height * at
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 0.3f, MotionEvent.ACTION_MOVE to 0.5f, MotionEvent.ACTION_UP to 0.7f)) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, view.width * x, y, 0))
        }
    }

    /** The picture's pixel at the middle of the stroke drawn at height [at]. */
    private fun px(bitmap: Bitmap, at: Float) = bitmap.getPixel(bitmap.width / 2, (bitmap.height * at).toInt())

    /**
     * Source-over of an opaque colour at alpha over a background: each channel is top × alpha +
     * under × (255 − alpha), divided by 255 with integer truncation. For example, a red channel of
     * 0xFF over 0x00 at alpha 204 gives 255 × 204 / 255 = 204.
     */
    private fun blend(top: Int, under: Int, alpha: Int) = Color.rgb(
        (Color.red(top) * alpha + Color.red(under) * (255 - alpha)) / 255,
        (Color.green(top) * alpha + Color.green(under) * (255 - alpha)) / 255,
        (Color.blue(top) * alpha + Color.blue(under) * (255 - alpha)) / 255)

    /** Each ARGB channel within 3 of the expected one (anti-aliasing and blending round). */
    private fun assertColor(expected: Int, actual: Int) {
        // Shifts of 0, 8, 16 and 24 bits, masked to a byte, compare blue, green, red and alpha in
        // turn.
        for (shift in intArrayOf(0, 8, 16, 24)) {
            assertTrue("${Integer.toHexString(expected)} != ${Integer.toHexString(actual)}",
                Math.abs((expected shr shift and 0xFF) - (actual shr shift and 0xFF)) <= 3)
        }
    }

    @Test
    fun markerAndPenStrokesUndoRedoAndDoneMakeThePicture() {
        val editor = openBrush()
        val picture = editor.mainBitmap
        val drawing = editor.requireViewById<DrawingView>(R.id.drawing)
        val undo = editor.requireViewById<View>(R.id.iv_undo)
        val redo = editor.requireViewById<View>(R.id.iv_redo)
        // Disabled at first because no stroke has been drawn yet.
        assertFalse(undo.isEnabled)

        stroke(drawing, 0.25f) // the marker, in pattern_1's colour at 80 %
        editor.requireViewById<View>(R.id.choose_color).performClick()
        // Choosing red and then the pen makes the next stroke the opaque #F44336 that the middle
        // result is checked against.
        editor.requireViewById<View>(R.id.color_red).performClick()
        editor.requireViewById<View>(R.id.pen_inactive).performClick()
        stroke(drawing, 0.5f)
        assertTrue(undo.isEnabled)
        assertFalse(redo.isEnabled)

        undo.performClick()
        // After undo, the canvas at the pen stroke shows the original picture again, so the canvas
        // bitmap holds the picture under the strokes.
        assertColor(px(picture, 0.5f), px(drawing.canvasBitmap, 0.5f))
        assertTrue(redo.isEnabled)
        redo.performClick()
        // Redo brings the pen stroke back and, with nothing left to redo, disables itself.
        assertFalse(redo.isEnabled)

        editor.requireViewById<View>(R.id.btn_done_paint).performClick()
        idle()
        val result = editor.mainBitmap
        // The marker is #FF4081 at 204/255 over the picture. The pen stroke keeps its full red.
        // The untouched band at 0.75 keeps the picture's own pixel.
        assertColor(blend(Color.parseColor("#FF4081"), px(picture, 0.25f), 204), px(result, 0.25f))
        assertColor(Color.parseColor("#F44336"), px(result, 0.5f))
        assertColor(px(picture, 0.75f), px(result, 0.75f))
        // Done removes the brush fragment from R.id.frame.
        assertNull(editor.supportFragmentManager.findFragmentById(R.id.frame))
    }

    @Test
    fun eraserClearsBackToPictureAndClearResets() {
        val editor = openBrush()
        val picture = editor.mainBitmap
        val drawing = editor.requireViewById<DrawingView>(R.id.drawing)
        stroke(drawing, 0.5f)
        editor.requireViewById<View>(R.id.eraser_inactive).performClick()
        stroke(drawing, 0.5f)
        // Erasing over the stroke brings the canvas back to the picture there, not to transparent.
        assertColor(px(picture, 0.5f), px(drawing.canvasBitmap, 0.5f))

        editor.requireViewById<View>(R.id.pattern_2).performClick() // back to drawing
        stroke(drawing, 0.25f)
        // pattern_2 is expected to draw #00BCD4, again at 204/255.
        assertColor(blend(Color.parseColor("#00BCD4"), px(picture, 0.25f), 204), px(drawing.canvasBitmap, 0.25f))
        editor.requireViewById<View>(R.id.clear_all_active).performClick()
        idle()
        // Clear all returns the whole canvas to the picture and empties the undo history, so undo
        // is disabled.
        assertColor(px(picture, 0.25f), px(drawing.canvasBitmap, 0.25f))
        assertFalse(editor.requireViewById<View>(R.id.iv_undo).isEnabled)
    }

    @Test
    fun doneTwiceClosesOnlyThePaintScreenAndRecreatingDropsIt() {
        val controller = rule.openEditor()
        val editor = controller.get()
        editor.requireViewById<View>(R.id.btn_magic_brush).performClick()
        idle()
        // Two clicks on done must remove the brush fragment once and leave the editor running, not
        // finishing.
        repeat(2) { editor.requireViewById<View>(R.id.btn_done_paint).performClick() }
        idle()
        assertNull(editor.supportFragmentManager.findFragmentById(R.id.frame))
        assertFalse(editor.isFinishing)

        editor.requireViewById<View>(R.id.btn_magic_brush).performClick()
        idle()
        // recreate destroys and rebuilds the activity. The brush fragment that was open is not
        // brought back, while the new instance still has a mainBitmap.
        val recreated = controller.recreate().get()
        assertNull(recreated.supportFragmentManager.findFragmentById(R.id.frame))
        assertNotNull(recreated.mainBitmap)
    }
}
