/*
 * Robolectric tests that drive HomeScreen through its Compose buttons and follow the intents those
 * buttons start. They cover camera and gallery results opening the editor with the returned
 * picture, the privacy, album and back buttons, and the editor's back button closing one panel per
 * press before it leaves through HomeScreen's interstitial. They also cover the gallery permission
 * flow with its three outcomes. Helpers press buttons, tap list items and pick popup menu items,
 * running the main looper after each step.
 */
package com.quabetec.nameonpics.stylishname

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import app.editor.ShapesFragment
import com.quabetec.nameonpics.stylishname.Activities.NameOnPicsAlbum
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from

/**
 * Robolectric runs the Android framework on the JVM, and its shadows record started activities,
 * requested permissions and dialogs for the assertions.
 */
@RunWith(RobolectricTestRunner::class)
class HomeBackPermissionTest {
    @get:Rule
    val rule = createAndroidComposeRule<HomeScreen>()


    /** The editor HomeScreen started after the request's result came back. */
    private fun editorAfterResult(request: Intent, data: Intent?): NameOnPicsEditor {
        // Delivers RESULT_OK to HomeScreen as the answer to the request it started, which makes
        // HomeScreen start the editor; that start intent is then built into a set-up editor.
        shadowOf(rule.activity).receiveResult(request, Activity.RESULT_OK, data)
        return Robolectric.buildActivity(NameOnPicsEditor::class.java, shadowOf(rule.activity).nextStartedActivity).setup().get()
    }


    @Test
    fun cameraAndGalleryPicturesOpenInEditor() {
        val camera = rule.press("camera icon")
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        val output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        // The camera app writes the file the FileProvider URI names.
        assertEquals("com.quabetec.nameonpics.stylishname.fileprovider", output.authority)
        // The test plays the camera: it writes a 64 by 48 JPEG named after the URI's last path
        // segment, and passes null result data because the picture travels by file.
        File(rule.activity.getExternalFilesDir(null), output.lastPathSegment!!).outputStream().use {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        val shot = editorAfterResult(camera, null).mainBitmap
        assertEquals(64 to 48, shot.width to shot.height)

        val pick = rule.press("gallery icon")
        assertEquals(Intent.ACTION_PICK, pick.action)
        val file = File(rule.activity.cacheDir, "picked.png")
        // A solid red 30 by 70 picture lets the test check both the size and the centre pixel (15,
        // 35) after the editor decodes the picked URI.
        val picture = Bitmap.createBitmap(30, 70, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val picked = editorAfterResult(pick, Intent().setData(Uri.fromFile(file))).mainBitmap
        assertEquals(30 to 70, picked.width to picked.height)
        assertEquals(Color.RED, picked.getPixel(15, 35))
    }

    @Test
    fun privacyAlbumAndBackIcon() {
        val privacy = rule.press("privacy icon")
        assertEquals(Intent.ACTION_VIEW, privacy.action)
        assertEquals(rule.activity.getString(R.string.privacy_link), privacy.dataString)
        // The album button starts NameOnPicsAlbum by explicit component, so it is checked by class
        // name.
        assertEquals(NameOnPicsAlbum::class.java.name, rule.press("album icon").component!!.className)
        assertFalse(rule.activity.isFinishing)
        // The back icon finishes HomeScreen itself rather than starting anything.
        rule.onNodeWithContentDescription("Go Back").performClick()
        assertTrue(rule.activity.isFinishing)
    }

    @Test
    fun backClosesOnePanelAPressThenLeavesThroughInterstitial() {
        val editor = rule.openEditor().get()
        fun click(id: Int) = editor.findViewById<View>(id)!!.performClick()
        // A shape sticker, so the sticker panels open.
        click(R.id.btn_add_shape)
        idle()
        val grid = (editor.supportFragmentManager.findFragmentByTag("fragment_screen") as ShapesFragment).shapesRecycler
        // The grid lives in the fragment tagged fragment_screen; tapping position 0 picks its
        // first shape.
        tapItem(grid, 0)
        click(R.id.btn_sticker_opacity)
        click(R.id.btn_adjust_hue)
        click(R.id.btn_change_bg)
        pickMenu(R.id.menu_backgrounds)
        idle()
        // The expected lists below show back closing the background list first, then the opacity
        // layout, then the hue layout, with the editor still open after each press.
        val panels = listOf(editor.binding.backgroundRecycler, editor.stickerAlphaLayout, editor.stickerHueLayout)
        fun shown() = panels.map { it.visibility == View.VISIBLE }
        assertEquals(listOf(true, true, true), shown())
        for (open in listOf(listOf(false, true, true), listOf(false, false, true), listOf(false, false, false))) {
            click(R.id.back_press)
            idle()
            assertEquals(open, shown())
            assertFalse(editor.isFinishing)
        }
        // HomeScreen holds an interstitial before the last press; the test checks later that it
        // has been cleared.
        assertNotNull(rule.activity.interstitialAd)
        click(R.id.back_press)
        // The editor does not finish inside the click itself; it finishes only after the looper
        // runs, by which time HomeScreen's interstitialAd is null.
        assertFalse(editor.isFinishing)
        idle()
        assertTrue(editor.isFinishing)
        assertNull(rule.activity.interstitialAd)
    }

    @Test
    fun permissionDeniedForEverOffersSettingsAndGrantedRunsAction() {
        val editor = rule.openEditor().get()
        val read = Manifest.permission.READ_MEDIA_IMAGES
        /** Picks "gallery" in the background picker and answers the permission request. */
        fun gallery(result: Int) {
            editor.findViewById<View>(R.id.btn_change_bg)!!.performClick()
            pickMenu(R.id.menu_gallery)
            // The last request shows the editor asked for READ_MEDIA_IMAGES alone.
            val request = shadowOf(editor).lastRequestedPermission
            assertEquals(listOf(read), request.requestedPermissions.toList())
            shadowOf(editor).nextStartedActivity // the system's permission screen
            // Answered as the framework does: through the activity's result for the permission screen.
            val data = Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(result))
            // Reflection calls Activity's dispatchActivityResult with the who key the framework
            // uses for permission requests, so the answer reaches onRequestPermissionsResult with
            // the names and results from the extras.
            ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, editor, "dispatchActivityResult",
                from(String::class.java, "@android:requestPermissions:"), from(Int::class.java, request.requestCode),
                from(Int::class.java, Activity.RESULT_OK), from(Intent::class.java, data), from(String::class.java, "result"))
        }
        // Denied the first time, and denied again while the system would still ask: nothing happens.
        gallery(PackageManager.PERMISSION_DENIED)
        // With a rationale to show, this second denial counts as an ordinary one even though the
        // permission was asked before, so no settings dialog appears.
        shadowOf(editor.packageManager).setShouldShowRequestPermissionRationale(read, true)
        gallery(PackageManager.PERMISSION_DENIED)
        assertNull(shadowOf(editor).nextStartedActivity)
        assertNull(ShadowDialog.getLatestDialog())
        // Denied for ever: the dialog's OK opens this app's settings.
        shadowOf(editor.packageManager).setShouldShowRequestPermissionRationale(read, false)
        // No rationale after an earlier ask is the forever-denied case: a dialog appears instead
        // of any started activity.
        gallery(PackageManager.PERMISSION_DENIED)
        assertNull(shadowOf(editor).nextStartedActivity)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val settings = shadowOf(editor).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + editor.packageName, settings.dataString)
        // Granted: the gallery pick starts.
        gallery(PackageManager.PERMISSION_GRANTED)
        // Once granted, the gallery pick starts directly, with no dialog in between.
        assertEquals(Intent.ACTION_PICK, shadowOf(editor).nextStartedActivity.action)
    }
}
