/*
 * Holds three shared IconRequest constants, built once in the static initializer. The first two
 * wrap ContentBlock objects made from 13 and 14, and the third wraps a ContentSlot made from 3,
 * each with the flag false and its own fixed integer argument.
 */
package app.premium;

import app.composable.IconRequest;
import app.content.ContentBlock;
import app.render.ContentSlot;

public abstract class CacheConstants {
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_OTHER = 0;
    public static final IconRequest PRIMARY_CACHE;
    public static final IconRequest SECONDARY_CACHE;
    public static final IconRequest TERTIARY_CACHE;

    static {
        // Static initialization runs once when the class loads, so every reader of these fields
        // gets the same three instances.
        ContentBlock contentBlock = new ContentBlock(13);
        PRIMARY_CACHE = new IconRequest(contentBlock, false, -1550287163);
        ContentBlock contentBlock2 = new ContentBlock(14);
        SECONDARY_CACHE = new IconRequest(contentBlock2, false, -669482566);
        ContentSlot contentSlot = new ContentSlot(3);
        TERTIARY_CACHE = new IconRequest(contentSlot, false, -1649125103);
    }
}
