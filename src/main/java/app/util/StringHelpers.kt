/*
 * Holds small shared helpers: unit sizes for five levels, seed-and-factor hash mixing, string
 * concatenation, and null-check throwers that build their exception messages. Most helpers stand
 * alone, and each call returns or throws on its own with no shared state. The null-check helpers
 * throw only when their flag is zero. throwParameterNull builds its message with
 * concatFiveToBuilder.
 */
package app.util

import app.check2.ValueChecks
import androidx.compose.runtime.Composer
import app.dispatch.updateSlot
import app.dispatch.updateTarget
import app.slot2.SlotSpec
import app.slot2.TargetSpec
import app.state2.AppContext
import app.state2.ScrollState
import app.transform2.TransformApplier
import app.transform2.TransformSource
import app.transform2.Transforms
import kotlin.jvm.internal.j0_2
import kotlin.jvm.internal.r_2
import kotlinx.serialization.json.JsonElement

// Byte size of the unit at the given level, from 1 (largest) to 5 (single bytes)
fun unitBytes(level : Int) : Long = when (level) {
	// Each step up multiplies by 1024, so level 1 is 1099511627776 bytes and level 3 is 1048576.
	// Any level outside 1..5, such as 0 or 6, throws NullPointerException.
	1 -> 1L shl 40
	2 -> 1L shl 30
	3 -> 1L shl 20
	4 -> 1L shl 10
	5 -> 1L
	else -> throw NullPointerException()
}

/**
 * An Int's hashCode is the value itself, so value 3, seed 1 and factor 31 give (3 + 1) * 31 = 124.
 * Large products wrap around silently in Int arithmetic.
 */
fun mixHash(value: Int, seed: Int, factor: Int) : Int =
	(value.hashCode() + seed) * factor

fun lengthSum(base: Int, extra: Int, text: String) : Int =
	base + extra + text.length

/**
 * The result depends on both the contents and the order of the list, so the same items in another
 * order usually give a different hash.
 */
fun mixListHash(seed: Int, factor: Int, items: List<*>): Int =
	(items.hashCode() + seed) * factor

fun mixBooleanHash(seed: Int, factor: Int, flag: Boolean): Int =
	(flag.hashCode() + seed) * factor

// Reads the element first, so a missing index or a null element fails before the exception is made
fun classCastAt(list: ArrayList<*>, index : Int): ClassCastException {
	list[index]!!.javaClass
	return ClassCastException()
}

/**
 * Text goes before the number, so concatIntString(5, "n=") gives "n=5".
 */
fun concatIntString(value: Int, text: String): String = text + value

fun concatIntStringIntString(value: Int, text: String, value2: Int, text2: String): String =
	text + value + text2 + value2

fun concatMixedFive(text: String, value: Int, text2: String, value2: Int, text3: String): String
	= text + value + text2 + value2 + text3

/**
 * Appends to the caller's builder, so the returned string also holds anything the builder had
 * before, and the builder keeps the new text.
 */
fun appendIntCharToString(builder: StringBuilder, value: Int, ch: Char): String
	= builder.append(value).append(ch).toString()

fun appendThreeToString(builder: StringBuilder, first: String, second: String, third: String): String
	= builder.append(first).append(second).append(third).toString()

fun appendBooleanCharToString(builder: StringBuilder, flag: Boolean, ch: Char): String
	= builder.append(flag).append(ch).toString()

fun buildIntAndStrings(value: Int, text: String, text2: String): StringBuilder =
	StringBuilder(text).append(value).append(text2)

fun concatFiveToBuilder(text: String, text2: String, text3: String, text4: String, text5: String): StringBuilder
	= StringBuilder().append(text).append(text2).append(text3).append(text4).append(text5)

/**
 * The scaled transform is applied to the composer before the context is taken from the source.
 */
fun applyFloatTransform(state: ScrollState, scale: Float, composer: Composer, source: TransformSource): AppContext {
	val transform = Transforms.scaled(state, scale)
	TransformApplier.applyTo(composer, transform)
	return Transforms.contextOf(source)
}

fun throwIfNullFlag(flag: Int) {
	if (flag == 0) {
		val exception = NullPointerException()
		r_2.i(exception, r_2::class.java.name)
		throw exception
	}
}

fun validateFiveValues(
	v1: Int,
	v2: Int,
	v3: Int,
	v4: Int,
	v5: Int,
) {
	ValueChecks.check(v1)
	ValueChecks.check(v2)
	ValueChecks.check(v3)
	ValueChecks.check(v4)
	ValueChecks.check(v5)
}

/**
 * The target is updated on the first composer before the slot is updated on the second composer.
 */
fun initTwoTargets(flags: Int, composer: Composer, target: TargetSpec, composer2: Composer, slot: SlotSpec) {
	updateTarget(composer, flags, target)
	updateSlot(composer2, slot)
}

/**
 * Unlike throwIfNullFlag, this throws straight away with the caller's message and makes no r_2
 * call first.
 */
fun throwNullWithMessage(flag: Int, message: String) {
	if (flag == 0) {
		throw NullPointerException(message)
	}
}

fun appendTypeNames(type: Class<*>, builder: StringBuilder, first: String, element: JsonElement, last: String) {
	// Appends four parts in order: the value derived from type, first, the value derived from the
	// element's runtime class, then last.
	val name = j0_2.a(type).c()
	builder.append(name)
	builder.append(first)
	val elementName = j0_2.a(element.javaClass).c()
	builder.append(elementName)
	builder.append(last)
}

fun appendMixedValues(builder: StringBuilder, first: String, value: Int, second: String, value2: Int) {
	builder.append(first)
	builder.append(value)
	builder.append(second)
	builder.append(value2)
}

fun throwParameterNull(flag: Int, name: String) {
	if (flag == 0) {
		val stackTrace = Thread.currentThread().stackTrace
		val internalName = r_2::class.java.name
		var index = 0
		// Skip to the first frame of the internal class, then past all of its frames to reach the caller
		while (stackTrace[index].className != internalName) {
			index++
		}
		while (stackTrace[index].className == internalName) {
			index++
		}
		val element = stackTrace[index]
		// For method Foo.bar and parameter x, the message reads "Parameter specified as non-null
		// is null: method Foo.bar, parameter x".
		val message = concatFiveToBuilder(
			"Parameter specified as non-null is null: method ", element.className, ".",
			element.methodName, ", parameter "
		).append(name).toString()
		val exception = NullPointerException(message)
		r_2.i(exception, r_2::class.java.name)
		throw exception
	}
}
