package app.util

import d7.h_2

object ThreadMapUtils {

    // Entries without a value fail with a NullPointerException.
    fun Map<String, h_2?>.filterKeysByPredicate(predicate: (String) -> Boolean): ArrayList<String> {
        // Keeps keys whose value has both b and c false, then applies the predicate.
        return filter { !it.value?.b!! && !it.value!!.c }.keys.filterTo(ArrayList(), predicate)
    }

    fun currentThreadId(): Long {
        return Thread.currentThread().id
    }
}
