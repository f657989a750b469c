/*
 * Home activity drawn with Compose; its buttons lead to the editor, the album, the privacy page,
 * the camera and the gallery. Camera and gallery go through startActivityForResult.
 * onActivityResult decodes the returned picture, puts it in FileUtils.pendingBitmap and then
 * starts NameOnPicsEditor. onCreate stores the activity in instance and starts loading an
 * interstitial, which lands in interstitialAd once loaded.
 */
package com.quabetec.nameonpics.stylishname

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.quabetec.nameonpics.stylishname.Activities.NameOnPicsAlbum
import com.quabetec.nameonpics.stylishname.utilities.FileUtils
import homescreen.HomeScreenComposables
import java.io.File

/**
 * The launcher: a picture from the camera, the gallery or a bundled background opens the editor;
 * the album and the privacy link open from here too.
 */
@Suppress("DEPRECATION", "OVERRIDE_DEPRECATION") // startActivityForResult / onActivityResult
class HomeScreen : ComponentActivity() {

    /** A loaded interstitial, shown by the editor and then cleared. */
    var interstitialAd: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this
        loadInterstitialAd()
        setContent { Home() }
    }

    @Composable
    private fun Home() {
        Column(
            Modifier.fillMaxSize().background(colorResource(R.color.colorPrimary)).padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = { finish() }, content = HomeScreenComposables.backIcon)
                // Gives the app name text white as its content colour without changing the rest of
                // the column.
                CompositionLocalProvider(LocalContentColor provides colorResource(R.color.mb_white),
                    content = HomeScreenComposables.appNameText)
            }
            Row {
                IconButton(onClick = { openCamera() }, content = HomeScreenComposables.cameraIcon)
                IconButton(onClick = { openGallery() }, content = HomeScreenComposables.galleryIcon)
                // This button opens the editor with background_position 0 instead of a picture, so
                // no pendingBitmap is set on this path.
                IconButton(onClick = {
                    startActivity(Intent(this@HomeScreen, NameOnPicsEditor::class.java).putExtra("background_position", 0))
                }, content = HomeScreenComposables.backgroundIcon)
            }
            Button(onClick = {
                startActivity(Intent(this@HomeScreen, NameOnPicsAlbum::class.java))
            }, content = HomeScreenComposables.albumButton)
            Button(onClick = {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_link))))
            }, content = HomeScreenComposables.privacyButton)
            Column(Modifier.background(colorResource(R.color.White))) { HomeScreenComposables.adSection() }
        }
    }

    /**
     * The camera writes to this one fixed file and onActivityResult reads from it, so each capture
     * overwrites the last.
     */
    private fun cameraFile() = File(getExternalFilesDir(null), "home_camera.jpg")

    private fun openCamera() {
        // FileProvider turns the file into a content URI the camera app can write to;
        // getUriForFile throws unless the authority matches a provider declared for this package.
        val uri = FileProvider.getUriForFile(this, "com.quabetec.nameonpics.stylishname.fileprovider", cameraFile())
        startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri), REQUEST_CAMERA)
    }

    private fun openGallery() {
        startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_GALLERY)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed capture or pick leaves the home screen as it is.
        if (resultCode != Activity.RESULT_OK) return
        // Each branch yields null when nothing decodes (no file, no URI, an unreadable stream),
        // and the elvis return then skips the editor.
        val bitmap = when (requestCode) {
            REQUEST_CAMERA -> BitmapFactory.decodeFile(cameraFile().path)
            REQUEST_GALLERY -> data?.data?.let { uri ->
                contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            }
            else -> null
        } ?: return
        // Stored before startActivity so the picture is already in place when the editor starts.
        FileUtils.pendingBitmap = bitmap
        startActivity(Intent(this, NameOnPicsEditor::class.java))
    }

    fun loadInterstitialAd() {
        // Only success is handled: a failed load leaves interstitialAd as it was, and another ad
        // comes only from another call here.
        InterstitialAd.load(this, getString(R.string.ad_unit_interstitial), AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                }
            })
    }

    companion object {
        /**
         * Request codes that let onActivityResult tell camera results from gallery results; it
         * ignores any other code.
         */
        const val REQUEST_CAMERA = 11
        const val REQUEST_GALLERY = 12

        /** The running home screen, set in onCreate. */
        var instance: HomeScreen? = null
            private set
    }
}
