/*
 * Small helpers. getValuesInRange walks step by step from one key to another through nested sorted
 * maps and collects the value found at each step. isAcceptable checks a range filter against a
 * pair of values. lenientFormat puts arguments into %s placeholders, and a toString that throws
 * does not stop the call.
 */
package app.util

import app.config.RangeFilter
import app.holder.TreeCounter
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.TreeMap
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Each step jumps as far toward end as one bucket allows. Going up, it picks the largest key in
 * (current, end]; going down, the smallest key in [end, current). It returns null when a bucket is
 * missing or holds no such key. Example: start 1, end 5, bucket 1 has keys {2, 3, 7}: 7 is skipped
 * and 3 is taken, then bucket 3 must reach 5.
 */
fun getValuesInRange(counter: TreeCounter, start: Int, end: Int): List<*>? {
    @Suppress("UNCHECKED_CAST")
    val buckets = counter.buckets as LinkedHashMap<Int, TreeMap<Int, Any>>
    var current = start
    if (current == end) return emptyList<Any>()

    val ascending = end > current
    val result = ArrayList<Any>()

    // No step can pass end, so the loop stops exactly when current equals end.
    while (if (ascending) current < end else current > end) {
        val bucketEntry = buckets[current] ?: return null
        val sortedMap = bucketEntry
        val keys = if (ascending) bucketEntry.descendingKeySet() else bucketEntry.keys

        var foundNext = false
        for (index in keys) {
            val inRange = if (ascending) {
                current + 1 <= index && index <= end
            } else {
                end <= index && index < current
            }
            if (inRange) {
                result.add(sortedMap[index]!!)
                current = index
                foundNext = true
                break
            }
        }
        if (!foundNext) return null
    }

    return result
}

fun isAcceptable(filter: RangeFilter, from: Int, to: Int): Boolean {
    // A reversed filter rejects any from greater than to. Otherwise only the enabled flag and the
    // excluded set decide.
    if (from > to && filter.reversed) return false
    val excluded = filter.excluded
    return filter.enabled && (excluded == null || !excluded.contains(from))
}

fun lenientFormat(template: String, vararg args: Any?): String {
    // Each argument is replaced in place by its string form.
    @Suppress("UNCHECKED_CAST")
    val formattedArgs = args as Array<Any?>
    for (index in formattedArgs.indices) {
        val value = formattedArgs[index]
        // A toString that throws is logged and replaced by a class@hash marker that names the
        // exception type.
        formattedArgs[index] = try {
            if (value == null) "null" else value.toString()
        } catch (e: Exception) {
            val original = "${value!!.javaClass.name}@${Integer.toHexString(System.identityHashCode(value))}"
            val logger = Logger.getLogger("com.google.common.base.Strings")
            logger.logp(
                Level.WARNING,
                "com.google.common.base.Strings",
                "lenientToString",
                "Exception during lenientFormat for $original",
                e
            )
            "<$original threw ${e.javaClass.name}>"
        }
    }

    val builder = StringBuilder(template.length + formattedArgs.size * 16)
    var placeholderIndex = 0
    var searchIndex = 0

    // Example: "x=%s" with args 1 and 2 gives "x=1 [2]". Placeholders with no argument left stay
    // as a literal %s.
    for (argIndex in formattedArgs.indices) {
        val nextPlaceholder = template.indexOf("%s", searchIndex)
        if (nextPlaceholder == -1) break
        builder.append(template, searchIndex, nextPlaceholder)
        builder.append(formattedArgs[argIndex])
        searchIndex = nextPlaceholder + 2
        placeholderIndex = argIndex + 1
    }

    builder.append(template, searchIndex, template.length)

    if (placeholderIndex < formattedArgs.size) {
        builder.append(" [")
        builder.append(formattedArgs[placeholderIndex])
        for (argIndex in placeholderIndex + 1 until formattedArgs.size) {
            builder.append(", ")
            builder.append(formattedArgs[argIndex])
        }
        builder.append(']')
    }

    return builder.toString()
}
