/*
 * Handles a click on one star of a rating row. It stores that star's count in the shared Compose
 * rating state, calls the low-rating or top-rating callback, and then reports completion through
 * onDone. Each star gets its own instance with a fixed rating, and all the instances share one
 * MutableIntState.
 */
package app.ocr;

import androidx.compose.runtime.MutableIntState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StarRatingClickAction implements Function0 {
    public final int rating;
    public final Function0 onLowRating;
    public final Function0 onTopRating;
    public final Function1 onDone;
    public final MutableIntState ratingState;

    public StarRatingClickAction(int rating, Function0 onLowRating, Function0 onTopRating, Function1 onDone, MutableIntState ratingState) {
        this.rating = rating;
        this.onLowRating = onLowRating;
        this.onTopRating = onTopRating;
        this.onDone = onDone;
        this.ratingState = ratingState;
    }

    public final Object invoke() {
        MutableIntState ratingState = this.ratingState;
        // Writes the rating first, so the comparison reads the value after the write.
        ratingState.setIntValue(this.rating);

        // Up to 4 runs onLowRating, above 4 runs onTopRating; for example 5 runs onTopRating.
        // onDone always gets true afterwards.
        if (ratingState.getIntValue() <= 4) {
            this.onLowRating.invoke();
        } else {
            this.onTopRating.invoke();
        }

        this.onDone.invoke(true);
        // Returns Unit.INSTANCE so that the Kotlin Function0 contract is met from Java.
        return Unit.INSTANCE;
    }
}
