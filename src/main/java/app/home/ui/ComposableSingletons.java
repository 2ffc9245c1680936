/*
 * Holds eleven static d_2 instances, built once in the class initializer, each wrapping one
 * content lambda together with a false flag and a fixed int constant. Seven wrap a
 * ScreenContentLambda selected by index 0 to 6, and the rest wrap NavConverter 27, 28 or 29, or
 * IndexedLambda 1. Because the fields are static finals, every reader shares the same instances.
 */
package app.home.ui;

import app.nav.converters.NavConverter;
import app.render.IndexedLambda;
import o2.d_2;

public abstract class ComposableSingletons {
    public static final d_2 ComposableOne;
    public static final d_2 ComposableTwo;
    public static final d_2 ComposableThree;
    public static final d_2 ComposableFour;
    public static final d_2 ComposableFive;
    public static final d_2 ComposableSix;
    public static final d_2 ComposableSeven;
    public static final d_2 ComposableEight;
    public static final d_2 ComposableNine;
    public static final d_2 ComposableTen;
    public static final d_2 ComposableEleven;
    public static final int DefaultFlagsA = 0;
    /**
     * Both defaults are compile-time constants, so their zero value is inlined wherever they are
     * read.
     */
    public static final int DefaultFlagsB = 0;

    static {
        // Each lambda is paired with its own int constant, so when an entry is moved or replaced,
        // the lambda and its constant must move together.
        ComposableOne = new d_2(new NavConverter(27), false, -1986466368);
        ComposableTwo = new d_2(new ScreenContentLambda(0), false, -406703401);
        ComposableThree = new d_2(new ScreenContentLambda(1), false, -1291439208);
        ComposableFour = new d_2(new ScreenContentLambda(2), false, -1090946695);
        ComposableFive = new d_2(new ScreenContentLambda(3), false, -818826654);
        ComposableSix = new d_2(new ScreenContentLambda(4), false, 1733916801);
        ComposableSeven = new d_2(new ScreenContentLambda(5), false, -8307040);
        ComposableEight = new d_2(new IndexedLambda(1), false, -965386448);
        ComposableNine = new d_2(new ScreenContentLambda(6), false, 683153665);
        ComposableTen = new d_2(new NavConverter(28), false, 814225258);
        ComposableEleven = new d_2(new NavConverter(29), false, 254603646);
    }
}
