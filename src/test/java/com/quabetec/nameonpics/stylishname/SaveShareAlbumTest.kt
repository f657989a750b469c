/*
 * Robolectric tests that drive the editor's save and share buttons, then the album's share and
 * delete. Background work is awaited by polling a result while advancing the main looper, and
 * FileProvider's cached roots are cleared before each test. Saved and shared PNGs are decoded and
 * compared with the picture as shown, the sticker's bounds and colour, and the text's drawn
 * glyphs. Shared URIs must be content URIs under the app's fileprovider authority, also with
 * SDK_INT forced to 28. The album is filled with pictures written by ImageSaver and is opened with
 * the intent from the home screen's album icon.
 */
package com.quabetec.nameonpics.stylishname

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.quabetec.nameonpics.stylishname.Activities.NameOnPicsAlbum
import com.quabetec.nameonpics.stylishname.utilities.ImageSaver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

/** Save, share and the album: through the editor's and the album's own buttons. */
@RunWith(RobolectricTestRunner::class)
class SaveShareAlbumTest {
    @get:Rule val rule = createAndroidComposeRule<HomeScreen>()

    /**
     * Advances the paused main looper by ms, one second by default, running the work posted within
     * that time.
     */
    private fun idle(ms: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Idles the main looper while the AsyncTasks work, until get() gives a value. */
    private fun <T> waitFor(get: () -> T?): T {
        // Up to 150 rounds of a 20 ms sleep plus 100 ms of looper time: about 3 s of wall time and
        // 15 s of looper time before failing. The sleep lets a background thread progress, and
        // idling delivers its results on the main thread.
        repeat(150) { get()?.let { return it }; Thread.sleep(20); idle(100) }
        throw AssertionError("timed out")
    }

    /**
     * Every (x, y) pair of the bitmap, width × height of them, for counting and filtering pixels.
     */
    private fun Bitmap.points() = (0 until width).flatMap { x -> (0 until height).map { y -> x to y } }

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id)!!.performClick()

    /**
     * Grants both permissions, so whichever one the editor asks for on the emulated SDK is already
     * held.
     */
    private fun grant() = shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE)

    /** Runs [block] as on API 28, where a file URI in an intent throws. */
    private fun <T> onApi28(block: () -> T): T {
        val sdk = Build.VERSION.SDK_INT
        // Overwrites the static SDK_INT through reflection. finally restores the real value even
        // when block throws.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        try {
            return block()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    /**
     * The folder where saves are expected to land and from which the album test's pictures are
     * listed.
     */
    private fun picturesDir(): File = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!

    private fun decode(uri: Uri): Bitmap =
        RuntimeEnvironment.getApplication().contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }

    /** The shared content URI of a started chooser, after checking the intent it wraps. */
    private fun sharedUri(started: Intent): Uri {
        assertEquals(Intent.ACTION_CHOOSER, started.action)
        val send = started.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The read grant must be set so the receiving app may open the content URI.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content", uri.scheme)
        // The URI must come from the app's fileprovider authority, not be a file URI.
        assertEquals("com.quabetec.nameonpics.stylishname.fileprovider", uri.authority)
        return uri
    }

    /** The picture's rect as the editor shows it (fit to the view). */
    private fun shownPicture(editor: NameOnPicsEditor): RectF =
        RectF(0f, 0f, editor.mainBitmap.width.toFloat(), editor.mainBitmap.height.toFloat())
            .also { editor.binding.imageView.imageViewMatrix.mapRect(it) }

    /** Robolectric gives each test new storage folders; FileProvider keeps its roots in a static cache. */
    @Before
    fun forgetFileProviderRoots() =
        FileProvider::class.java.getDeclaredField("sCache").run { isAccessible = true; (get(null) as HashMap<*, *>).clear() }

    @Test
    fun saveWritesPictureStickerAndTextIntoOnePngAndAsksForTheAlbum() {
        grant()
        val editor = rule.openEditor().get()
        idle()
        val background = editor.mainBitmap
        click(editor, R.id.btn_add_text)
        idle() // the interstitial is dismissed, the add-text screen opens
        editor.findViewById<EditText>(R.id.messageEditText)!!.setText("Hello")
        click(editor, R.id.btn_ok)
        idle()
        click(editor, R.id.btn_add_stickers)
        idle()
        tapItem(editor.findViewById(R.id.sticker_resources)!!, 0)
        idle()
        // Picture rect, sticker bounds and the first text item are taken before saving, all in
        // view coordinates.
        val shown = shownPicture(editor)
        val sticker = editor.stickerView.currentItem.getBounds()
        val text = editor.textItems[0]

        click(editor, R.id.btn_save_image)
        // The album question appears once the save has run, so waiting for it means the PNG has
        // been written.
        val dialog = waitFor { ShadowDialog.getLatestDialog() as AlertDialog? }
        val png = picturesDir().listFiles()!!.single()
        // NOP_ plus 13 digits, the same form as the album test's names.
        assertTrue(png.name.matches(Regex("NOP_\\d{13}\\.png")))
        val saved = BitmapFactory.decodeStream(png.inputStream())
        // The PNG has the size of the picture as shown, not of mainBitmap.
        assertEquals(shown.width().toInt(), saved.width)
        assertEquals(shown.height().toInt(), saved.height)
        // cropBitmap cuts the shown picture at whole view pixels: view pixel (x, y) is saved (x - dx, y - dy).
        val dx = shown.left.toInt()
        val dy = shown.top.toInt()
        assertEquals(background.getPixel(5, 5), saved.getPixel(5, 5))
        // The sticker's colour is at its place, and nowhere else.
        val yellow = editor.stickerView.currentItem.bitmap.let { it.getPixel(it.width / 2, it.height / 2) }
        // Subtracting dx and dy from the sticker's view-coordinate centre gives the PNG pixel at
        // its middle.
        assertEquals(yellow, saved.getPixel(sticker.centerX().toInt() - dx, sticker.centerY().toInt() - dy))
        // Counts yellow PNG pixels whose view position, pixel centre + 0.5 shifted by dx and dy,
        // falls outside the sticker; there must be none.
        assertEquals(0, saved.points().count { (x, y) -> saved.getPixel(x, y) == yellow && !sticker.contains(x + dx + 0.5f, y + dy + 0.5f) })
        // The text's glyphs, drawn alone without its controls, are dark in the PNG (outside the sticker).
        val glyphs = Bitmap.createBitmap(text.width, text.height, Bitmap.Config.ARGB_8888)
        // With controls hidden, only the glyphs are drawn, so fully opaque pixels are glyph
        // pixels.
        text.controlsVisible = false
        text.draw(Canvas(glyphs))
        // Keeps opaque glyph pixels that are not under the sticker and whose shifted column lies
        // inside the PNG, then reads the PNG at the shifted position.
        val textPixels = glyphs.points().filter { (x, y) -> Color.alpha(glyphs.getPixel(x, y)) == 255
                && !sticker.contains(x + 0.5f, y + 0.5f) && x - dx in 0 until saved.width }
            .map { (x, y) -> saved.getPixel(x - dx, y - dy) }
        assertTrue(textPixels.size > 100)
        // More than 90 % must have red below 60. With 200 glyph pixels, 200 × 9 / 10 = 180, so at
        // least 181 must be dark.
        assertTrue(textPixels.count { Color.red(it) < 60 } > textPixels.size * 9 / 10)

        // No stays in the editor; Yes (after a second save) opens the album.
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertNull(shadowOf(editor).nextStartedActivity)
        click(editor, R.id.btn_save_image)
        // takeIf waits for a dialog other than the first, since the latest dialog stays the
        // dismissed one until the second save shows its own.
        val second = waitFor { (ShadowDialog.getLatestDialog() as AlertDialog).takeIf { it !== dialog } }
        assertEquals(2, picturesDir().list()!!.size)
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(NameOnPicsAlbum::class.java.name, shadowOf(editor).nextStartedActivity.component!!.className)
    }

    @Test
    fun shareStartsTheChooserWithAReadableContentUri() {
        grant()
        val editor = rule.openEditor().get()
        idle()
        val shown = shownPicture(editor)
        click(editor, R.id.btn_share_image)
        val uri = sharedUri(waitFor { shadowOf(editor).nextStartedActivity })
        // Share writes a fixed temp_share_image.png in place of a NOP_ file, and nothing lands in
        // the Pictures folder.
        assertTrue(uri.path!!.endsWith("/temp_share_image.png"))
        val shared = decode(uri)
        assertEquals(shown.width().toInt(), shared.width)
        assertEquals(shown.height().toInt(), shared.height)
        // list() is null when the folder does not exist, and ?: 0 counts that as empty.
        assertEquals(0, picturesDir().list()?.size ?: 0)
        // A second share with SDK_INT at 28 must still give a content URI, as sharedUri asserts.
        onApi28 { click(editor, R.id.btn_share_image); sharedUri(waitFor { shadowOf(editor).nextStartedActivity }) }
    }

    @Test
    fun saveThatCannotWriteShowsAnErrorAndNoDialog() {
        grant()
        val editor = rule.openEditor().get()
        idle()
        // Deleting the folder and creating a plain file at its path makes writing into it fail.
        picturesDir().run { delete(); createNewFile() } // a file where the Pictures folder belongs
        click(editor, R.id.btn_save_image)
        // The toast text is the wait condition: getTextOfLatestToast gives null until a toast has
        // been shown.
        assertEquals(editor.getString(R.string.error_unknown_fail), waitFor { ShadowToast.getTextOfLatestToast() })
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun saveWithPermissionDeniedWritesNothing() {
        val editor = rule.openEditor().get()
        idle()
        click(editor, R.id.btn_save_image)
        // The shadow records the permission request, which is then answered as if the user denied
        // it.
        val request = shadowOf(editor).lastRequestedPermission
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        // Three seconds of looper time, so any save started anyway would have written a file or
        // shown a dialog by now.
        idle(3000)
        assertEquals(0, picturesDir().list()?.size ?: 0)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun albumListsSavedPicturesAndSharesAndDeletesOne() {
        val picture = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().resources, R.drawable.a)
        // Two names in the app's NOP_ form, the newer one with the larger number. Index 0 of the
        // grid must be the newer one.
        val older = File(picturesDir(), "NOP_1700000000000.png")
        val newer = File(picturesDir(), "NOP_1700000009999.png")
        ImageSaver.save(picture, older.path)
        ImageSaver.save(picture, newer.path)
        ImageSaver.save(picture, File(picturesDir(), "other.png").path) // not one of the app's saves
        // The album is built from the intent that the home screen's album icon starts.
        val album = Robolectric.buildActivity(NameOnPicsAlbum::class.java, rule.press("album icon")).setup().get()
        idle()
        val grid = album.findViewById<RecyclerView>(R.id.album_recycler)!!
        // Two laid-out rows, because other.png is left out of the list.
        assertEquals(2, grid.childCount)
        assertNotNull((grid.getChildAt(1).findViewById<ImageView>(R.id.thumbnail)!!).drawable)

        tapItem(grid, 0) // newest first
        idle()
        // Tapping a row shows the full picture in image_events along with its share and delete
        // buttons.
        assertNotNull(album.findViewById<ImageView>(R.id.image_events)!!.drawable)
        click(album, R.id.share_press)
        val uri = sharedUri(shadowOf(album).nextStartedActivity)
        assertTrue(uri.path!!.endsWith(newer.name))
        val shared = decode(uri)
        assertEquals(picture.width, shared.width)
        // Decoded from the shared URI, the file's width and its pixel at (10, 10) match the
        // resource bitmap that ImageSaver wrote.
        assertEquals(picture.getPixel(10, 10), shared.getPixel(10, 10))
        onApi28 { click(album, R.id.share_press); sharedUri(shadowOf(album).nextStartedActivity) }

        // Delete removes only the selected, newer file. It leaves one item in the adapter and one
        // row in the grid, and closes the detail view, so delete_press is no longer found.
        click(album, R.id.delete_press)
        idle()
        assertFalse(newer.exists())
        assertTrue(older.exists())
        assertEquals(1, grid.adapter!!.itemCount)
        assertEquals(1, grid.childCount)
        assertNull(album.findViewById(R.id.delete_press))
    }
}
