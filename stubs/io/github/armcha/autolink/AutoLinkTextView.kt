// Stands in for AutoLinkTextView (io.github.armcha), which the registry does not serve: a plain text view.
package io.github.armcha.autolink

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class AutoLinkTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs)
