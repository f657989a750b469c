/*
 * Supplies ready-made composable lambdas for the home screen: the app title, a back arrow, three
 * picture-source icons, an advertisement section and the inner content of two buttons. Callers
 * pass these lambdas straight into slots such as a top-bar title or a button body. The two
 * RowScope lambdas can only be invoked where a RowScope receiver exists, as in a Material Button's
 * content slot. Strings, colors, drawables and fonts are all read from app resources at
 * composition time.
 */
package homescreen

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.quabetec.nameonpics.stylishname.R

object HomeScreenComposables {
    val appNameText: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.app_name)
        )
    }

    /**
     * Size is applied before padding, so the 2 dp padding sits inside the 24 dp box and the glyph
     * is drawn in 20 dp, tinted white.
     */
    val backIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_backpress_24),
            contentDescription = "Go Back",
            modifier = Modifier
                .size(24.dp)
                .padding(2.dp),
            tint = colorResource(id = R.color.mb_white)
        )
    }

    /**
     * Emits two siblings with no wrapping layout, the centered label and then the banner, so how
     * they stack depends on the caller's parent layout.
     */
    val adSection: @Composable () -> Unit = {
        val advertisementText =
            stringResource(id = R.string.txt_advertisement)
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // textAlign centers the lines inside the text's own bounds, while align centers that
            // text within the full-width Box.
            Text(
                text = advertisementText,
                modifier = Modifier.align(Alignment.Center),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = colorResource(id = R.color.colorPrimaryDark),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily.SansSerif
                )
            )
        }
        AndroidView(
            factory = { context: Context ->
                AdView(context).apply {
                    // The width is in dp and is fixed at 320 rather than taken from the screen or
                    // parent width.
                    val width = 320
                    // An inline adaptive size lets the ad choose its own height for the 320 dp
                    // width, capped at 400 dp.
                    val adSize = AdSize.getInlineAdaptiveBannerAdSize(width, 400)
                    setAdSize(adSize)
                    // The ad size and unit id have to be set before loadAd is called, which is why
                    // this order inside apply matters.
                    adUnitId = resources.getString(R.string.AmbannerHomeFb)
                    // The factory runs only when the view is first created, so a request is sent
                    // once per created AdView and not on every recomposition.
                    loadAd(AdRequest.Builder().build())
                }
            },
            modifier = Modifier.fillMaxSize()
        )
    }

    /**
     * Follows the same pattern as backIcon but at 36 dp, leaving a 32 dp drawing area after
     * padding; galleryIcon and backgroundIcon repeat it with other drawables.
     */
    val cameraIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_camera_24),
            contentDescription = "camera icon",
            modifier = Modifier
                .size(36.dp)
                .padding(2.dp),
            tint = colorResource(id = R.color.mb_white)
        )
    }

    val galleryIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_gallery_24),
            contentDescription = "gallery icon",
            modifier = Modifier
                .size(36.dp)
                .padding(2.dp),
            tint = colorResource(id = R.color.mb_white)
        )
    }

    val backgroundIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_background_24),
            contentDescription = "background icon",
            modifier = Modifier
                .size(36.dp)
                .padding(2.dp),
            tint = colorResource(id = R.color.mb_white)
        )
    }

    /**
     * Places the icon first, then a gap of Material's standard icon spacing, then the label, which
     * is the usual order for an icon button's content.
     */
    val albumButton: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_my_work_24),
            contentDescription = "album icon",
            modifier = Modifier.size(24.dp),
            tint = colorResource(id = R.color.mb_white)
        )
        Spacer(modifier = Modifier.size(ButtonDefaults.IconSpacing))
        Text(
            text = stringResource(id = R.string.album_gallery_txt),
            style = TextStyle(
                color = colorResource(id = R.color.mb_white),
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily(Font(R.font.roboto_regular))
            )
        )
    }

    /**
     * Mirrors albumButton, with the label first and the icon trailing after the same IconSpacing
     * gap.
     */
    val privacyButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.privacy_txt),
            style = TextStyle(
                color = colorResource(id = R.color.mb_white),
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily(Font(R.font.roboto_regular))
            )
        )
        Spacer(modifier = Modifier.size(ButtonDefaults.IconSpacing))
        Icon(
            painter = painterResource(id = R.drawable.ic_privacy_policy_24),
            contentDescription = "privacy icon",
            modifier = Modifier.size(24.dp),
            tint = colorResource(id = R.color.mb_white)
        )
    }

}
