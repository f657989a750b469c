/*
 * Robolectric tests of the home screen activity. One test checks that the app name, six icons
 * found by content description and three text labels are displayed. The other reaches the editor
 * through openEditor and checks four things: it starts on the first bundled background, ten tool
 * buttons are visible, and the image view holds a drawable.
 */
package com.quabetec.nameonpics.stylishname

import android.graphics.BitmapFactory
import android.view.View
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import com.quabetec.nameonpics.stylishname.utilities.EditorUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<HomeScreen>()

    @Test
    fun homeShowsNameButtonsAndAdSection() {
        // The title is looked up from the app_name string resource, so the check follows whatever
        // text the resources hold.
        rule.onNodeWithText(rule.activity.getString(R.string.app_name)).assertIsDisplayed()
        for (icon in listOf("Go Back", "camera icon", "gallery icon", "background icon", "album icon", "privacy icon")) {
            rule.onNodeWithContentDescription(icon).assertIsDisplayed()
        }
        rule.onNodeWithText("My Album").assertIsDisplayed()
        rule.onNodeWithText("Privacy Policy").assertIsDisplayed()
        rule.onNodeWithText("Advertisement").assertIsDisplayed()
    }

    @Test
    fun backgroundButtonOpensEditorOnBundledBackground() {
        val editor = rule.openEditor().get()
        // Decodes the same resource, backgroundIds[0], so the editor's picture can be compared by
        // width, height and the pixel at (10, 10). Matching sizes alone would not rule out a
        // different background of equal dimensions.
        val bundled = BitmapFactory.decodeResource(editor.resources, EditorUtils.backgroundIds[0])
        assertEquals(bundled.width, editor.mainBitmap.width)
        assertEquals(bundled.height, editor.mainBitmap.height)
        assertEquals(bundled.getPixel(10, 10), editor.mainBitmap.getPixel(10, 10))
        for (id in intArrayOf(R.id.btn_magic_brush, R.id.btn_add_shape, R.id.btn_add_text, R.id.btn_add_stickers,
                R.id.btn_image_borders, R.id.btn_change_bg, R.id.btn_sticker_opacity, R.id.btn_save_image,
                R.id.btn_share_image, R.id.btn_adjust_hue)) {
            // The !! makes a missing button fail with a NullPointerException before its visibility
            // is compared.
            assertEquals(View.VISIBLE, editor.findViewById<View>(id)!!.visibility)
        }
        assertNotNull(editor.binding.imageView.drawable)
    }
}
