/*
 * Holds nine shared composable lambdas and two int constants that are both zero. Each lambda is an
 * IconRequest built from a ContentLambda selected by an integer from 2 to 10, together with false
 * and a fixed integer key. Because the lambdas are static final, each is created once when the
 * class initializes and is then reused by every reference. The class is abstract and only exposes
 * these fields.
 */
package app.ocr;

import composables.IconRequest;
import imageselection.ContentLambda;

public abstract class StateConstants {

    public static final IconRequest composeLambda2 = new IconRequest(new ContentLambda(2), false, 1155835627);
    public static final IconRequest composeLambda3 = new IconRequest(new ContentLambda(3), false, -1984349621);
    public static final IconRequest composeLambda4 = new IconRequest(new ContentLambda(4), false, 1766919425);
    public static final IconRequest composeLambda5 = new IconRequest(new ContentLambda(5), false, -1992540566);
    public static final IconRequest composeLambda6 = new IconRequest(new ContentLambda(6), false, 106738193);
    public static final IconRequest composeLambda7 = new IconRequest(new ContentLambda(7), false, 1139844936);
    public static final IconRequest composeLambda8 = new IconRequest(new ContentLambda(8), false, -1135890423);
    public static final IconRequest composeLambda9 = new IconRequest(new ContentLambda(9), false, 1036571195);
    public static final IconRequest composeLambda10 = new IconRequest(new ContentLambda(10), false, -2138703391);

    public static final int DEFAULT_COUNT = 0;
    public static final int DEFAULT_INDEX = 0;
}
