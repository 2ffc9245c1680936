/*
 * A two-argument suspend lambda with three behaviours chosen by kind, sharing four untyped fields
 * whose meaning depends on kind. Kind 0 starts two calls on the scope given as its first argument,
 * one running BackgroundWorkLambda kind 0 and one k7.t0_2. Kind 1 performs haptic feedback on a
 * view, calls wb_2.n and then a callback. Kind 2 loads a typeface from assets for each font entry
 * and stores it on that entry.
 */
package app.work

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.view.View
import app.work.y0_2
import app.util.wb_2

class EffectCoroutine : im.j_2, rm.e_2 {
    @JvmField
    val kind: Int

    @JvmField
    var target: Any?

    @JvmField
    val context: Any?

    @JvmField
    val name: Any?

    @JvmField
    val extra: Any?

    constructor(
        target: Any?,
        context: Context?,
        name: String?,
        extra: Any?,
        completion: gm.c_2?,
        kind: Int,
    ) : super(2, completion) {
        this.kind = kind
        this.target = target
        this.context = context
        this.name = name
        this.extra = extra
    }

    /**
     * Kind 0 layout: context holds the scope, name the owner and extra the state, while target
     * stays null until create stores the lambda's first argument there.
     */
    constructor(
        scope: o3.z?,
        owner: y0_2?,
        state: y1.q0_2?,
        completion: gm.c_2?,
    ) : super(2, completion) {
        kind = 0
        target = null
        context = scope
        name = owner
        extra = state
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val coroutine = create(p1 as hn.y_2?, p2 as gm.c_2) as EffectCoroutine
        // Every branch of invokeSuspend returns cm.g0_2.a, so dropping its result loses nothing.
        coroutine.invokeSuspend(cm.g0_2.a)
        return cm.g0_2.a
    }

    override fun create(value: Any?, completion: gm.c_2): gm.c_2 = when (kind) {
        0 -> {
            val coroutine = EffectCoroutine(context as o3.z?, name as y0_2?, extra as y1.q0_2?, completion)
            coroutine.target = value
            coroutine
        }
        // Kinds 1 and 2 copy all four fields, so the value passed to create is ignored for them,
        // and any kind other than 0 or 1 becomes 2.
        1 -> EffectCoroutine(target as View?, context as Context?, name as String?, extra as rm.a_2?, completion, 1)
        else -> EffectCoroutine(target as qa.a_2?, context as Context?, name as String?, extra as String?, completion, 2)
    }

    override fun invokeSuspend(result: Any?): Any? = when (kind) {
        0 -> {
            sd.x0_2.c(result)
            val coroutineScope = target as hn.y_2?
            val start = hn.z.UNDISPATCHED
            val pointerScope = context as o3.z?
            hn.a0_2.y(coroutineScope, null, start, BackgroundWorkLambda(pointerScope, name as y0_2?, null, 0), 1)
            hn.a0_2.y(coroutineScope, null, start, k7.t0_2(pointerScope, extra as y1.q0_2?, null, 8), 1)
            cm.g0_2.a
        }
        1 -> {
            val view = target as View
            sd.x0_2.c(result)
            // API level 30 and above passes 17 to performHapticFeedback, while older versions pass
            // 1.
            if (Build.VERSION.SDK_INT >= 30) {
                view.performHapticFeedback(17)
            } else {
                view.performHapticFeedback(1)
            }
            wb_2.n(1, context as Context?, name as String?)
            (extra as rm.a_2).invoke()
            cm.g0_2.a
        }
        else -> {
            sd.x0_2.c(result)
            @Suppress("UNCHECKED_CAST")
            val fonts = (target as qa.a_2).f.values as Collection<wa.c_2>
            for (font in fonts) {
                val context2 = context as Context
                val family = font.a
                val folder = name as String?
                val extension = extra as String?
                val style = font.b
                // The asset path is built by v0.a_2.j from the folder in name, the entry's a and
                // the extension in extra.
                val path = v0.a_2.j(folder, family, extension)
                var typeface = try {
                    Typeface.createFromAsset(context2.assets, path)
                } catch (ignored: Exception) {
                    cb.c_2.a.javaClass
                    // A font whose asset fails to load is skipped and keeps its previous c.
                    continue
                }
                try {
                    val italic = zm.j_2.u(style, "Italic", false)
                    val bold = zm.j_2.u(style, "Bold", false)
                    // Typeface style flags: 3 bold italic, 2 italic, 1 bold, 0 normal
                    val styleFlags = if (italic && bold) {
                        3
                    } else if (italic) {
                        2
                    } else if (bold) {
                        1
                    } else {
                        0
                    }
                    // For example, when zm.j_2.u is true for both Italic and Bold, styleFlags is
                    // 3. A loaded typeface that already has style 3 is kept, and any other is
                    // replaced by a variant from Typeface.create.
                    if (typeface.style != styleFlags) {
                        typeface = Typeface.create(typeface, styleFlags)
                    }
                    font.c = typeface
                } catch (ignored: Exception) {
                    // A failure while deriving the styled typeface leaves the entry's c unchanged,
                    // and the loop moves on to the next font.
                    cb.c_2.a.javaClass
                }
            }
            cm.g0_2.a
        }
    }
}
