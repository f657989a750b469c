/*
 * Robolectric tests that drive the editor's text tools through real clicks, menu picks and touch
 * events, then check the state of its text items and tool panels. Each test first calls open,
 * which stores the editor in e for every other helper. New text always goes through
 * AddTextFragment's OK button, so later steps find the new item added and selected. Taps reach
 * views through their own dispatch code rather than handler calls, and most helpers call idle once
 * the gesture is finished.
 */
package com.quabetec.nameonpics.stylishname

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import app.editor.AddTextFragment
import com.quabetec.nameonpics.stylishname.utilities.EditorUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowView

/** The editor's text jobs, each done as a user does it, from HomeScreen's background button. */
@RunWith(RobolectricTestRunner::class)
class TextJobsTest {
    /**
     * Launches HomeScreen for each test; openEditor is reached from this rule.
     */
    @get:Rule
    val rule = createAndroidComposeRule<HomeScreen>()
    /**
     * Assigned only in open(), so each test must call open() before any other helper or the
     * lateinit read throws.
     */
    private lateinit var e: NameOnPicsEditor

    /** Text items find their touch boxes while drawing, so frames are drawn for real. */
    @Before
    fun drawFrames() = ShadowView.setUseRealDrawTraversals(true)

    /**
     * The flag is static in ShadowView, so it is reset here to keep it from leaking into other
     * test classes run in the same process.
     */
    @After
    fun stopDrawing() = ShadowView.setUseRealDrawTraversals(false)

    /**
     * Idling after opening matters because touchAt and the drags read view widths, heights and
     * item boxes.
     */
    private fun open() {
        e = rule.openEditor().get()
        idle()
    }

    private fun click(id: Int) {
        view(id).performClick()
        idle()
    }

    /**
     * Sends the event through dispatchTouchEvent, so a parent's intercept logic and listeners run
     * as they would for a real finger.
     */
    private fun touch(v: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        // Down time and event time are equal and meta state is 0; the event is recycled only after
        // the synchronous dispatch returns.
        MotionEvent.obtain(now, now, action, x, y, 0).also { v.dispatchTouchEvent(it) }.recycle()
    }

    /** DOWN, MOVE to (x + dx, y + dy), UP. */
    private fun drag(v: View, x: Float, y: Float, dx: Float = 0f, dy: Float = 0f) {
        // The three events are sent back to back, with idle only after UP; with dx and dy left at
        // 0 this is a plain tap at (x, y).
        touch(v, MotionEvent.ACTION_DOWN, x, y)
        touch(v, MotionEvent.ACTION_MOVE, x + dx, y + dy)
        touch(v, MotionEvent.ACTION_UP, x + dx, y + dy)
        idle()
    }

    /** Touches a widget at a fraction of its width and height. */
    private fun touchAt(id: Int, fx: Float, fy: Float) {
        // For example, fx = 1 and fy = 0.5 touch the right edge at mid-height.
        val v = view(id)
        drag(v, fx * v.width, fy * v.height)
    }

    /** Taps the item at this position in the list of the popup last shown. */
    private fun pickInPopup(pos: Int) {
        // The !! fails the test if the latest popup holds no list.
        val list = findList(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)!!
        // getChildAt counts visible children, so pos matches the adapter position only while the
        // list is scrolled to its top.
        list.performItemClick(list.getChildAt(pos), pos, list.adapter.getItemId(pos))
        idle()
    }


    /**
     * The !! turns a missing id into an immediate NullPointerException.
     */
    private fun view(id: Int): View = e.findViewById(id)!!

    private fun openAddText(): AddTextFragment {
        click(R.id.btn_add_text)
        // The cast throws if the frame is empty or holds another fragment, which also checks that
        // the button opened the text dialog.
        return e.supportFragmentManager.findFragmentById(R.id.frame) as AddTextFragment
    }

    private fun pressIn(f: AddTextFragment, id: Int) {
        // Buttons are looked up in the fragment's own view, not the activity's, because they live
        // in the fragment layout.
        f.requireView().findViewById<View>(id)!!.performClick()
        idle()
    }

    private fun addText(text: String) {
        val f = openAddText()
        f.messageEditText.setText(text)
        pressIn(f, R.id.btn_ok)
    }

    /**
     * Indexes the editor's item storage directly; a slot with no item reads as null, as the first
     * test checks.
     */
    private fun item(i: Int) = e.textItems[i]

    @Test
    fun addTextTwiceThenEmptyOkCancelAndBackAddNothing() {
        open()
        addText("Hello")
        addText("World")
        // Two OKs give two items, in the order they were added.
        assertEquals(2, e.textCount)
        assertEquals(listOf("Hello", "World"), e.textList)
        for (i in 0..1) {
            assertEquals(e.textList[i], item(i).text)
            assertEquals(i, item(i).itemIdentifier)
            assertEquals(e.binding.workSpaceContainer, item(i).parent)
            assertEquals(Color.BLACK, item(i).textPaint.color)
            assertEquals("abeezreg.otf", item(i).currentTextFontPath)
        }
        // The item added last becomes the selected one.
        assertEquals(1, e.selectedTextIndex)
        assertEquals(View.VISIBLE, e.txtToolsLayout.visibility)
        // A successful OK removes the dialog from the frame.
        assertNull(e.supportFragmentManager.findFragmentById(R.id.frame))

        val f = openAddText()
        // OK with an empty field shows the name_empty_fieled toast and leaves the fragment open
        // and resumed.
        pressIn(f, R.id.btn_ok)
        assertEquals(e.getString(R.string.name_empty_fieled), ShadowToast.getTextOfLatestToast())
        assertTrue(f.isResumed)
        f.messageEditText.setText("Dropped")
        // Cancel and back both close the dialog and drop the typed text.
        pressIn(f, R.id.btn_cancel)
        assertNull(e.supportFragmentManager.findFragmentById(R.id.frame))
        val g = openAddText()
        g.messageEditText.setText("Dropped")
        pressIn(g, R.id.back_press)
        assertNull(e.supportFragmentManager.findFragmentById(R.id.frame))
        assertEquals(2, e.textCount)
        assertEquals(listOf("Hello", "World"), e.textList)
        // Slot 2 stays empty, so neither dropped text made an item.
        assertNull(e.textItems[2])

        // Twenty-four more items bring the count to 26, with "t23" landing at index 25, so the
        // storage holds at least 26 items.
        repeat(24) { addText("t$it") }
        assertEquals(26, e.textCount)
        assertEquals("t23", item(25).text)
    }

    @Test
    fun editButtonOpensSelectedTextAndOkReplacesIt() {
        open()
        addText("one")
        addText("two")
        // The edit button opens the dialog pre-filled with the selected item, which is index 1
        // ("two").
        click(R.id.btn_text_edit)
        val f = e.supportFragmentManager.findFragmentById(R.id.frame) as AddTextFragment
        assertEquals("two", f.messageEditText.text.toString())
        f.messageEditText.setText("three")
        // OK in edit mode replaces that item's text in place; the count stays 2 and item 0 is
        // untouched.
        pressIn(f, R.id.btn_ok)
        assertEquals(listOf("one", "three"), e.textList)
        assertEquals("three", item(1).text)
        assertEquals("one", item(0).text)
        assertEquals(2, e.textCount)
    }

    @Test
    fun colourBarAlphaBarAndTextureChangeTheTextPaint() {
        open()
        addText("Hello")
        click(R.id.btn_text_color)
        pickMenu(R.id.menu_text_texture)
        // Tapping texture 2 gives the text paint a BitmapShader.
        tapItem(e.binding.textureRecycler, 2)
        assertTrue(item(0).textPaint.shader is BitmapShader)
        // The texture list hides itself once a texture is picked.
        assertEquals(View.GONE, e.binding.textureRecycler.visibility)

        click(R.id.btn_text_color)
        pickMenu(R.id.menu_text_color)
        assertEquals(View.VISIBLE, e.textColorLayout.visibility)
        // A plain colour from the right end of the bar removes the shader set above and paints
        // white.
        touchAt(R.id.colorSeekBarText, 1f, 0.5f)
        assertNull(item(0).textPaint.shader)
        assertEquals(Color.WHITE, item(0).textPaint.color)
        // The fill is kept as six hex digits, with no alpha part.
        assertEquals("FFFFFF", item(0).currentTextFill)
        touchAt(R.id.alphaSeekBarText, 0.5f, 0.5f)
        // Halfway along the alpha bar gives alpha 128.
        assertEquals(128, item(0).textPaint.alpha)
    }

    @Test
    fun backgroundColourTransparencyCornersAndImage() {
        open()
        addText("Hello")
        click(R.id.btn_text_bg_color)
        pickMenu(R.id.menu_text_bg_color)
        assertEquals(View.VISIBLE, e.textBgColorLayout.visibility)
        // The right edge of the background picker gives black and turns the colour background on.
        touchAt(R.id.txt_bg_color_picker, 1f, 0.5f)
        assertTrue(item(0).bgColorEnabled)
        assertEquals(Color.BLACK, item(0).bgColor)
        assertEquals(Color.BLACK, item(0).bgPaint.color)

        val trans = view(R.id.name_seekbar_txt_trans)
        // The thumb radius is half the bar height and the track runs from r to width - r, so x = r
        // + f * (width - 2r) is fraction f of the range; r is reused for the corners bar below.
        val r = trans.height / 2f
        drag(trans, r + 0.4f * (trans.width - 2 * r), r)
        // The label reads 40 while alpha is 153, which is 255 × 0.6; the background paint takes
        // the same alpha.
        assertEquals(153, item(0).textAlpha)
        assertEquals(153, item(0).bgPaint.alpha)
        assertEquals("40", e.transparencyValueText.text.toString())
        val corners = view(R.id.name_seekbar_txt_bg_corners)
        // A quarter of the way along gives a corner radius of 25, stored both as an Int and as a
        // Float.
        drag(corners, r + 0.25f * (corners.width - 2 * r), r)
        assertEquals(25, item(0).bgColorRadius)
        assertEquals(25f, item(0).bgRadius)
        assertEquals("25", e.bgCornerValueText.text.toString())

        click(R.id.btn_text_bg_color)
        pickMenu(R.id.menu_text_bg_image)
        // Picking image 3 switches the background from colour to image, so the two flags are
        // exclusive.
        tapItem(e.binding.textBgRecycler, 3)
        assertTrue(item(0).bgImageEnabled)
        assertFalse(item(0).bgColorEnabled)
        val texture = BitmapFactory.decodeResource(e.resources, EditorUtils.textTextureIds[3])
        // Comparing pixel (5, 5) requires both bitmaps to be at least 6 × 6.
        assertEquals(texture.getPixel(5, 5), item(0).bgBitmap.getPixel(5, 5))
    }

    @Test
    fun shadowArrowsStayInRangeAndPickersColourShadowAndStroke() {
        open()
        addText("Hello")
        click(R.id.btn_text_shadow)
        assertEquals(View.VISIBLE, e.textShadowLayout.visibility)
        // These presses call performClick directly with no idle between them; only the up press
        // below idles.
        repeat(16) { view(R.id.shadow_right).performClick() }
        click(R.id.shadow_up)
        // One up press leaves dy at -2, and the presses below show each arrow moves the offset by
        // 2.
        assertEquals(28f, item(0).shadowDx)
        assertEquals(-2f, item(0).shadowDy)
        assertEquals(28f, item(0).textPaint.shadowLayerDx)
        assertEquals(-2f, item(0).textPaint.shadowLayerDy)
        // One left press takes dx from 28 to 26; two down presses take dy from -2 to 2.
        click(R.id.shadow_left)
        click(R.id.shadow_down)
        click(R.id.shadow_down)
        assertEquals(26f, item(0).shadowDx)
        assertEquals(2f, item(0).shadowDy)

        // A touch at the top centre of the shadow picker is expected to give white, applied as the
        // paint's shadow-layer colour.
        touchAt(R.id.shadow_color_picker, 0.5f, 0f)
        assertEquals(Color.WHITE, item(0).textPaint.shadowLayerColor)
        assertTrue(item(0).hasShadow())
        // Picking a stroke colour also turns the outline on and uses a STROKE-style paint.
        touchAt(R.id.stroke_color_picker, 0.5f, 0f)
        assertTrue(item(0).outlineEnabled)
        assertEquals(Color.WHITE, item(0).strokePaint.color)
        assertEquals(Paint.Style.STROKE, item(0).strokePaint.style)
    }

    @Test
    fun formatPanelAlignsAndFontSpinnerSetsFont() {
        open()
        addText("Hello")
        for ((menu, align) in listOf(R.id.menu_align_right to Paint.Align.RIGHT,
                R.id.menu_align_center to Paint.Align.CENTER, R.id.menu_align_left to Paint.Align.LEFT)) {
            // The format menu is reopened on every pass because a pick closes it.
            click(R.id.btn_text_format)
            pickMenu(menu)
            assertEquals(align, item(0).textPaint.textAlign)
            // The stroke paint follows the text paint's alignment, so the outline stays over the
            // text.
            assertEquals(align, item(0).strokePaint.textAlign)
        }
        // The expected font comes from fontMap keyed by the name at spinner position 1.
        val spinner = e.binding.fontSpinner
        val font = e.binding.fontMap[e.binding.fontNames[1]]!!
        // Clicking the spinner opens its dropdown popup, which pickInPopup then reads.
        spinner.performClick()
        idle()
        pickInPopup(1)
        assertEquals(1, spinner.selectedItemPosition)
        assertEquals(font.typeface, item(0).typeface)
        assertEquals(font.path, item(0).currentTextFontPath)

        // circular text draws along a circle around its box
        item(0).circularText = true
        // Drawn into a bitmap the size of the item, the check passes if any pixel is not fully
        // transparent; any() stops at the first such pixel.
        item(0).pathRadius = 60f
        val drawn = Bitmap.createBitmap(item(0).width, item(0).height, Bitmap.Config.ARGB_8888)
        item(0).draw(Canvas(drawn))
        assertTrue((0 until drawn.width).any { x -> (0 until drawn.height).any { y -> Color.alpha(drawn.getPixel(x, y)) != 0 } })
    }

    @Test
    fun touchSelectsDragsRotatesAndDeletes() {
        open()
        addText("one")
        addText("two")
        val space = e.binding.workSpaceContainer
        val r = item(1).textRect
        val x0 = item(1).centerX
        val y0 = item(1).centerY
        // A drag starting at the box centre moves the item; its centre moves by exactly (30, 150).
        drag(space, r.centerX(), r.centerY(), 30f, 150f)
        assertEquals(x0 + 30, item(1).centerX)
        assertEquals(y0 + 150, item(1).centerY)
        // The box is only rebuilt while drawing, so its centre is compared to within half a pixel.
        assertEquals(r.centerY() + 150f, item(1).textRect.centerY(), 0.5f)

        // delete handle of "two": the top-left corner of its padded box
        val moved = item(1).textRect
        // A tap on the delete handle clears the text to "" rather than freeing the slot, and hides
        // the tool panel.
        drag(space, moved.left - item(1).horizontalPadding, moved.top - item(1).verticalPadding)
        assertEquals("", item(1).text)
        assertEquals(View.GONE, e.txtToolsLayout.visibility)

        // "two" has moved away, so a tap at its old centre now lands on "one", which becomes
        // selected with its controls shown.
        drag(space, r.centerX(), r.centerY())
        // With no item matching, the call returns false and "one" keeps its text.
        assertFalse(e.binding.deleteCurrentText("none", 0)) // matches no item: nothing is cleared
        assertEquals("one", item(0).text)
        assertEquals(0, e.selectedTextIndex)
        assertTrue(item(0).controlsVisible)
        assertFalse(item(1).controlsVisible)
        assertEquals(View.VISIBLE, e.txtToolsLayout.visibility)

        // rotate handle: the bottom-right corner; a quarter turn around the box centre
        val hx = r.right + item(0).horizontalPadding
        val hy = r.bottom + item(0).verticalPadding + 10
        val cx = r.centerX()
        val cy = r.centerY() + 5
        // The move lands at (cx - (hy - cy), cy + (hx - cx)), the handle turned 90° about the
        // centre; for example, an offset of (50, 30) becomes (-30, 50), so its length, and
        // therefore the scale, stays the same.
        drag(space, hx, hy, -(hy - cy) - (hx - cx), (hx - cx) - (hy - cy))
        assertEquals(90f, item(0).rotateAngle, 2f)
        assertEquals(1f, item(0).scale, 0.05f)
    }

    @Test
    fun handlesWaitForVisibleControlsAndShrinkStopsAtMinimumWidth() {
        open()
        addText("Hello")
        val space = e.binding.workSpaceContainer
        val r = item(0).textRect
        // A tap 60 px below the box, outside it, hides the item's controls.
        drag(space, r.centerX(), r.bottom + 60)
        assertFalse(item(0).controlsVisible)
        // With controls hidden, a tap on the delete corner shows them again instead of deleting.
        drag(space, r.left - item(0).horizontalPadding, r.top - item(0).verticalPadding)
        assertTrue(item(0).controlsVisible)
        assertEquals("Hello", item(0).text)

        // the rotate handle dragged almost onto the box centre would leave it under 70 px wide
        val hx = r.right + item(0).horizontalPadding
        val hy = r.bottom + item(0).verticalPadding + 10
        drag(space, hx, hy, r.centerX() + 5 - hx, r.centerY() + 10 - hy)
        // The rejected gesture changes neither scale nor angle, so rotation is refused along with
        // the shrink.
        assertEquals(1f, item(0).scale, 0.001f)
        assertEquals(0f, item(0).rotateAngle)
    }
}
