/*
 * Result event carrying a bitmap together with an integer position, both fixed at construction.
 */
package app.ocr;

import android.graphics.Bitmap;

public final class ImageIndexed extends ResultEvent {
    public final Bitmap bitmap;
    public final int index;

    public ImageIndexed(Bitmap bitmap, int i) {
        this.bitmap = bitmap;
        this.index = i;
    }
}
