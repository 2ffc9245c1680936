/*
 * Result event carrying one bitmap, fixed at construction.
 */
package app.ocr;

import android.graphics.Bitmap;

public final class ImageLoaded extends ResultEvent {
    public final Bitmap bitmap;

    public ImageLoaded(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
