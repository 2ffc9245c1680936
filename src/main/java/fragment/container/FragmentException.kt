/*
 * Abstract runtime exception that keeps an o_2 value in fragment while subclasses build the
 * message.
 */
package fragment.container

import app.holder.o_2

abstract class FragmentException(
    val fragment: o_2,
    message: String
) : RuntimeException(message)
