/*
 * Checks, with real native graphics, that a 100×200 red bitmap is rounded to a circle as wide as
 * it is. The centre (50,100) stays red, while (50,10) and (50,190) lie more than 50 px from that
 * centre and come out transparent.
 */
package com.fenvozo.otp.google.support

import android.graphics.Bitmap
import android.graphics.Color
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UiHelperTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun roundedShapeOfATallBitmapIsACircleAsWideAsIt() {
        val tall = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val round = UiHelper.getRoundedShape(tall)
        assertEquals(Color.RED, round.getPixel(50, 100))
        assertEquals(Color.TRANSPARENT, round.getPixel(50, 10))
        assertEquals(Color.TRANSPARENT, round.getPixel(50, 190))
    }
}
