/*
 * Maps a ColorSpaceModel onto an android.graphics.ColorSpace, reusing the platform's named
 * instances wherever the model equals one of the catalog entries. Models outside that list take
 * the else branch. On API 34 and later the BT.2020 HLG and PQ entries also resolve to named
 * spaces. Any other RgbColorSpace is rebuilt as a custom ColorSpace.Rgb from its name, primaries
 * and white point. Anything that is neither named nor an RgbColorSpace comes back as sRGB.
 */
package app.graphics

import android.graphics.ColorSpace
import android.os.Build
import app.colorspace.ColorSpaceCatalog
import app.colorspace.ColorSpaceModel
import app.colorspace.RgbColorSpace

/**
 * Converts a color space model into the platform ColorSpace
 */
fun ColorSpaceModel.toColorSpace(): ColorSpace {
    // The when compares with equals, so a model picks a named space only when it equals that
    // catalog object, not merely when its values look alike.
    val cColorSpace = when (this) {
        ColorSpaceCatalog.srgb -> ColorSpace.get(ColorSpace.Named.SRGB)
        ColorSpaceCatalog.aces -> ColorSpace.get(ColorSpace.Named.ACES)
        ColorSpaceCatalog.acescg -> ColorSpace.get(ColorSpace.Named.ACESCG)
        ColorSpaceCatalog.adobeRgb -> ColorSpace.get(ColorSpace.Named.ADOBE_RGB)
        ColorSpaceCatalog.bt2020 -> ColorSpace.get(ColorSpace.Named.BT2020)
        ColorSpaceCatalog.bt709 -> ColorSpace.get(ColorSpace.Named.BT709)
        ColorSpaceCatalog.cieLab -> ColorSpace.get(ColorSpace.Named.CIE_LAB)
        ColorSpaceCatalog.cieXyz -> ColorSpace.get(ColorSpace.Named.CIE_XYZ)
        ColorSpaceCatalog.dciP3 -> ColorSpace.get(ColorSpace.Named.DCI_P3)
        ColorSpaceCatalog.displayP3 -> ColorSpace.get(ColorSpace.Named.DISPLAY_P3)
        ColorSpaceCatalog.extendedSrgb -> ColorSpace.get(ColorSpace.Named.EXTENDED_SRGB)
        ColorSpaceCatalog.linearExtendedSrgb -> ColorSpace.get(ColorSpace.Named.LINEAR_EXTENDED_SRGB)
        ColorSpaceCatalog.linearSrgb -> ColorSpace.get(ColorSpace.Named.LINEAR_SRGB)
        ColorSpaceCatalog.ntsc1953 -> ColorSpace.get(ColorSpace.Named.NTSC_1953)
        ColorSpaceCatalog.proPhotoRgb -> ColorSpace.get(ColorSpace.Named.PRO_PHOTO_RGB)
        ColorSpaceCatalog.smpteC -> ColorSpace.get(ColorSpace.Named.SMPTE_C)
        else -> {
            var transferParameters: ColorSpace.Rgb.TransferParameters? = null
            // BT2020_HLG and BT2020_PQ are only in ColorSpace.Named from API 34, so on older
            // devices these two models drop through to the generic construction below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                val checkedColorSpace = when (this) {
                    ColorSpaceCatalog.bt2020Hlg -> {
                        ColorSpace.get(ColorSpace.Named.BT2020_HLG)
                    }
                    ColorSpaceCatalog.bt2020Pq -> {
                        ColorSpace.get(ColorSpace.Named.BT2020_PQ)
                    }
                    else -> {
                        null
                    }
                }

                // A non-null result returns straight out of toColorSpace and skips the custom
                // construction entirely.
                if (checkedColorSpace != null) {
                    return checkedColorSpace
                }
             }

             if (this is RgbColorSpace) {
                val params = this.transferParams
                // When the model carries coefficients, they are copied into the platform's
                // TransferParameters in the order a, b, c, d, e, f, then gamma.
                if (params != null) {
                    transferParameters = ColorSpace.Rgb.TransferParameters(
                        params.coefficientA, params.coefficientB, params.coefficientC,
                        params.coefficientD, params.coefficientE, params.coefficientF, params.gamma
                    )
                }
                if (transferParameters != null) {
                    ColorSpace.Rgb(
                         this.name,
                         this.primaries,
                         this.whitePoint.toXyz(),
                         transferParameters
                    )
                } else {
                     // Without coefficients, the OETF and EOTF are wrapped as function adapters
                     // tagged 0 and 1, and the model's min and max give the component range.
                     ColorSpace.Rgb(
                         this.name,
                         this.primaries,
                         this.whitePoint.toXyz(),
                         TransferFunctionAdapter(this.oetf, 0),
                         TransferFunctionAdapter(this.eotf, 1),
                         this.min,
                         this.max
                    )
                }
            } else {
                // A model that is neither in the named list nor an RgbColorSpace falls back to
                // sRGB instead of failing.
                ColorSpace.get(ColorSpace.Named.SRGB)
             }
        }
    }
    return cColorSpace
}
