package com.quabetec.nameonpics.stylishname

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The program's start (not a test): runs HomeScreen in its host, Robolectric, prints what the home
 * screen shows and saves it as target/home.png. Run with `mvn -q test-compile exec:exec@start`.
 */
@RunWith(RobolectricTestRunner::class)
class HomeScreenStart {
    @get:Rule
    val rule = createAndroidComposeRule<HomeScreen>()

    @Test
    fun start() {
        println(rule.onRoot(useUnmergedTree = true).printToString(maxDepth = 20))
        val file = File("target/home.png")
        file.outputStream().use { rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) = JUnitCore.main(HomeScreenStart::class.java.name)
    }
}
