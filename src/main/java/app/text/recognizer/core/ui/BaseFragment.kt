/*
 * Supplies fragments built on it with a factory that makes TextRecognizerViewModel from a new
 * repository.
 */
package app.text.recognizer.core.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.smart.text.recognition.repository.TextRecognizerRepository
import dordeza.smart.text.recognition.viewmodel.TextRecognizerViewModel

/** The base of TextRecognizerFragment: builds its view model with the repository. */
abstract class BaseFragment : Fragment() {

    /**
     * Each read builds a new factory, but the store returns any existing view model, so the
     * initializer runs only when none exists yet.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory { initializer { TextRecognizerViewModel(TextRecognizerRepository()) } }
}
