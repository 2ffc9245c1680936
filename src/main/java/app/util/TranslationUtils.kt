/*
 * Routes translated text back to UI nodes and fetches a ViewModel from a store under the
 * default-style key.
 */
package app.util

import android.util.LongSparseArray
import android.view.translation.ViewTranslationResponse
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras

fun applyTranslationResponses(
    d: w2.d_2,
    translationResponse: LongSparseArray<ViewTranslationResponse>
) {
    // Walks the sparse array by index from 0 to size, reading each key and then looking up its
    // response.
    var i = 0
    var j = translationResponse.size()
    while (i < j) {
        val translationId = translationResponse.keyAt(i)
        val response = translationResponse[translationId]
        // If the response or its text is null, or any step of the cast chain is null, that entry
        // is skipped without error.
        var e = response?.let {
            gd.e_2.o(it)
        }

        e?.text?.let {
            @Suppress("UNCHECKED_CAST")
            (((d.d()
                .b(translationId.toInt()) as c4.s_2?)?.a?.d?.a?.g(c4.m_2.l) as c4.a_2<*>?)
                ?.b as ((AnnotatedString) -> Boolean)?)?.invoke(AnnotatedString(it.toString()))
        }
        i++
    }
}

fun obtainViewModel(store: ViewModelStore): d7.m_2 {
    val provider = ViewModelProvider.create(store, d7.n_2.a, CreationExtras.Empty)
    val modelClass = d7.m_2::class
    val canonicalName = modelClass.qualifiedName
        ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
    // The key follows ViewModelProvider's default key format, so this call and default lookups by
    // the same class in the same store should share one instance.
    return provider["androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName", modelClass]
}
