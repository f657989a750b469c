/*
 * Robolectric tests of the editor's picture jobs: changing the background from the bundled grid or
 * from a gallery pick cropped by uCrop, borders, stickers by category or from the gallery, shapes,
 * and sticker opacity and hue. Each test opens the editor through openEditor and drives it with
 * button clicks, taps and synthetic touches. Bundled images are checked by decoding the expected
 * resource and comparing it with sameAs. Gallery picks use a generated striped picture whose
 * centre crops must come out all green. Opacity and hue are read back from the current sticker's
 * Paint alpha and colour matrix.
 */
package com.quabetec.nameonpics.stylishname

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import app.editor.ShapesFragment
import app.editor.StickersFragment
import com.quabetec.nameonpics.stylishname.utilities.EditorUtils
import com.yalantis.ucrop.UCropActivity
import it.sephiroth.android.library.imagezoom.graphics.IBitmapDrawable
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PictureJobsTest {
    @get:Rule
    val rule = createAndroidComposeRule<HomeScreen>()


    private fun press(editor: Activity, id: Int) {
        // The !! makes a missing button fail at once rather than silently doing nothing.
        editor.findViewById<View>(id)!!.performClick()
        idle()
    }

    private fun touch(v: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        // A tap made of DOWN then UP at one point, sharing down time t with an event time 10 ms
        // later. A SeekBar moves its thumb to the touch position, which drag relies on.
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, action, x, y, 0))
        }
        idle()
    }

    /** A width x height picture: green in the middle, red left and blue right stripes of 100 px. */
    private fun picture(editor: Activity, width: Int, height: Int): Uri {
        // For 450 × 400: red is x 0–99, green x 100–349 and blue x 350–449. Any centre crop
        // narrower than the green band therefore holds only green.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.GREEN)
        val paint = Paint()
        paint.color = Color.RED
        canvas.drawRect(0f, 0f, 100f, height.toFloat(), paint)
        paint.color = Color.BLUE
        canvas.drawRect(width - 100f, 0f, width.toFloat(), height.toFloat(), paint)
        // Always the same cache file name, so a later pick overwrites an earlier one. Uri.fromFile
        // gives a file URI.
        val file = File(editor.cacheDir, "picked.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /** Answers the started pick with the picture, then runs the crop screen it starts and returns its result. */
    private fun pickAndCrop(editor: NameOnPicsEditor, requestCode: Int, picture: Uri) {
        // The next activity started for result by the editor must be the ACTION_PICK, carrying the
        // request code of the job under test.
        val pick = shadowOf(editor).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        assertEquals(requestCode, pick.requestCode)
        // Answers the pick as if the gallery returned RESULT_OK with the picture as data. The
        // editor must then start the crop screen for result.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picture))
        val crop = shadowOf(editor).nextStartedActivityForResult
        assertEquals(69, crop.requestCode)
        // Runs the real UCropActivity with the crop intent under Robolectric. Its recorded result
        // code and result intent are then handed back to the editor as the crop's answer.
        val cropScreen = Robolectric.buildActivity(UCropActivity::class.java, crop.intent).setup().get()
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropScreen).resultCode, shadowOf(cropScreen).resultIntent)
        idle()
    }

    /**
     * sameAs compares size, config and every pixel of the decoded resource with the given bitmap.
     */
    private fun assertSame(id: Int, bitmap: Bitmap) =
        assertTrue(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().resources, id).sameAs(bitmap))

    @Test
    fun changeBackgroundFromGridAndFromGalleryCrop() {
        val editor = rule.openEditor().get()
        val grid = editor.binding.backgroundRecycler
        press(editor, R.id.btn_change_bg)
        pickMenu(R.id.menu_backgrounds)
        assertEquals(View.VISIBLE, grid.visibility)
        // Tapping index 2 sets backgroundIds[2] as the picture and hides the grid.
        tapItem(grid, 2)
        assertEquals(View.GONE, grid.visibility)
        assertSame(EditorUtils.backgroundIds[2], editor.mainBitmap)

        // With the editor's read permission granted beforehand, the gallery choice goes on to the
        // pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(editor.readPermission)
        press(editor, R.id.btn_change_bg)
        pickMenu(R.id.menu_gallery)
        pickAndCrop(editor, 1, picture(editor, 450, 400))
        // 5:8 of a 450 x 400 picture: the middle 250 x 400, all green
        assertEquals(250, editor.mainBitmap.width)
        assertEquals(400, editor.mainBitmap.height)
        // Crop x 0 and 249 lie at source x 100 and 349, both inside the green band. Red or blue at
        // these corners would mean an off-centre crop.
        assertEquals(Color.GREEN, editor.mainBitmap.getPixel(0, 0))
        assertEquals(Color.GREEN, editor.mainBitmap.getPixel(249, 399))
        // === checks identity: the image view shows the very bitmap now held as mainBitmap.
        assertTrue((editor.binding.imageView.drawable as IBitmapDrawable).bitmap === editor.mainBitmap)
    }

    @Test
    fun borderButtonTogglesGridAndTapSetsBorder() {
        val editor = rule.openEditor().get()
        val grid = editor.binding.borderRecycler
        // The border button toggles the grid: open, closed, then open again.
        press(editor, R.id.btn_image_borders)
        assertEquals(View.VISIBLE, grid.visibility)
        press(editor, R.id.btn_image_borders)
        assertEquals(View.GONE, grid.visibility)
        press(editor, R.id.btn_image_borders)
        // Tapping index 4 puts borderIds[4] on image_view_border and closes the grid.
        tapItem(grid, 4)
        assertEquals(View.GONE, grid.visibility)
        val border = editor.findViewById<android.widget.ImageView>(R.id.image_view_border)!!.drawable
        assertSame(EditorUtils.borderIds[4], (border as IBitmapDrawable).bitmap)
    }

    @Test
    fun stickersFromTwoCategoriesAndFromGallery() {
        val editor = rule.openEditor().get()
        // The first() and last() checks below rely on this map's values iterating in the order
        // stickers were added.
        val stickers = editor.stickerView.stickers
        press(editor, R.id.btn_add_stickers)
        // The fragment in R.id.frame is fetched again after every press of the stickers button.
        var screen = editor.supportFragmentManager.findFragmentById(R.id.frame) as StickersFragment
        tapItem(screen.stickerList, 0)
        press(editor, R.id.btn_add_stickers)
        screen = editor.supportFragmentManager.findFragmentById(R.id.frame) as StickersFragment
        // Tab 1's item 3 must be loveHeartIds[3], while tab 0's item 0 was smileyIds[0].
        screen.categoryTabs.getTabAt(1)!!.view.performClick()
        idle()
        tapItem(screen.stickerList, 3)
        assertEquals(2, stickers.size)
        assertSame(EditorUtils.smileyIds[0], stickers.values.first().bitmap)
        assertSame(EditorUtils.loveHeartIds[3], stickers.values.last().bitmap)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(editor.readPermission)
        press(editor, R.id.btn_add_stickers)
        screen = editor.supportFragmentManager.findFragmentById(R.id.frame) as StickersFragment
        // After tab 9 is chosen, galleryButton removes the fragment from R.id.frame and starts the
        // pick with request code 3.
        screen.categoryTabs.getTabAt(9)!!.view.performClick()
        idle()
        screen.galleryButton.performClick()
        idle()
        assertNull(editor.supportFragmentManager.findFragmentById(R.id.frame))
        pickAndCrop(editor, 3, picture(editor, 600, 400))
        // 1:1 of a 600 x 400 picture: the middle 400 x 400, all green
        assertEquals(3, stickers.size)
        val added = stickers.values.last().bitmap
        assertEquals(400, added.width)
        assertEquals(400, added.height)
        assertEquals(Color.GREEN, added.getPixel(0, 0))
        assertEquals(Color.GREEN, added.getPixel(399, 399))
    }

    @Test
    fun shapeTapAddsStickerAndClosesScreen() {
        val editor = rule.openEditor().get()
        press(editor, R.id.btn_add_shape)
        val screen = editor.supportFragmentManager.findFragmentById(R.id.frame) as ShapesFragment
        // Tab 3's item 1 must be circleShapeIds[1]. The tap makes it the current sticker and
        // closes the shapes fragment.
        screen.categoryTabs.getTabAt(3)!!.view.performClick()
        idle()
        tapItem(screen.shapesRecycler, 1)
        assertEquals(1, editor.stickerView.stickers.size)
        assertSame(EditorUtils.circleShapeIds[1], editor.stickerView.currentItem.bitmap)
        assertNull(editor.supportFragmentManager.findFragmentById(R.id.frame))
    }

    @Test
    fun opacityAndHueNeedStickerAndChangeItsPaint() {
        val editor = rule.openEditor().get()
        for (id in intArrayOf(R.id.btn_sticker_opacity, R.id.btn_adjust_hue)) {
            // Clearing earlier toasts makes the latest toast belong to this press. With no
            // sticker, both buttons show error_no_sticker and leave their layouts GONE.
            ShadowToast.reset()
            press(editor, id)
            assertEquals(editor.getString(R.string.error_no_sticker), ShadowToast.getTextOfLatestToast())
        }
        assertEquals(View.GONE, editor.stickerAlphaLayout.visibility)
        assertEquals(View.GONE, editor.stickerHueLayout.visibility)

        press(editor, R.id.btn_add_shape)
        tapItem((editor.supportFragmentManager.findFragmentById(R.id.frame) as ShapesFragment).shapesRecycler, 0)
        // The same Paint object is read after opacity and hue change, so both must change this
        // paint in place.
        val paint = editor.stickerView.currentItem.paint
        press(editor, R.id.btn_sticker_opacity)
        val alphaBar = editor.findViewById<SeekBar>(R.id.alphaSeekBarStickers)!!
        // The bar's progress becomes the paint's alpha. At half the track it is about 127, and
        // 100..155 allows for padding and rounding.
        drag(alphaBar, 0.5f)
        assertEquals(alphaBar.progress, paint.alpha)
        assertTrue(paint.alpha in 100..155)

        press(editor, R.id.btn_adjust_hue)
        // Dragging sb_red to the left end is expected to zero the red scale of the sticker's
        // colour filter.
        drag(editor.findViewById<SeekBar>(R.id.sb_red)!!, 0f)
        val matrix = ColorMatrix()
        (paint.colorFilter as ColorMatrixColorFilter).getColorMatrix(matrix)
        // red removed, green and blue kept
        assertEquals(0f, matrix.array[0])
        assertEquals(1f, matrix.array[6])
        assertEquals(1f, matrix.array[12])
        assertEquals(1f, matrix.array[18])
    }

    /** Drags the bar's thumb to this fraction of its width. */
    private fun drag(bar: SeekBar, fraction: Float) {
        // Maps the fraction onto the track between the paddings. For example, a 200 px bar with 16
        // px paddings on each side puts 0.5 at 16 + 0.5 × 168 = 100.
        val x = bar.paddingLeft + fraction * (bar.width - bar.paddingLeft - bar.paddingRight)
        touch(bar, x, bar.height / 2f)
    }
}
