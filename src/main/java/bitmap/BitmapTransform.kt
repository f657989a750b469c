/*
 * Contract for named, suspending operations that turn one bitmap into another using the given
 * options.
 */
package bitmap

import android.graphics.Bitmap
import transform.TransformOptions

interface BitmapTransform {
    fun getName(): String
    suspend fun transform(bitmap: Bitmap, options: TransformOptions): Bitmap
}
