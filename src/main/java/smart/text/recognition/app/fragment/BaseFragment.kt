/*
 * Supplies RecognizedTextsFragment's dependencies by hand: onAttach prepares the preferences and
 * analytics, and the view model factory builds the view model on the history database's DAO. The
 * companion opens the database once and shares it across fragment instances.
 */
package smart.text.recognition.app.fragment

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.room.Room
import app.recognition.db.Migrations
import app.smart.text.recognition.repository.RecognizedTextsRepository
import com.google.firebase.analytics.FirebaseAnalytics
import dordeza.smart.text.recognition.db.SmartTextRecognizerDB
import dordeza.smart.text.recognition.fragment.RecognizedTextsFragment
import dordeza.smart.text.recognition.sharedpref.AppPref
import dordeza.smart.text.recognition.viewmodel.RecognizedTextsViewModel

/** The injecting base of RecognizedTextsFragment: the preferences, analytics, and its view model over the history. */
abstract class BaseFragment : Fragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before the fragment is created, so preference reads later in its lifecycle
        // find AppPref initialised.
        AppPref.init(context)
        (this as RecognizedTextsFragment).firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory {
            // Runs when a view model is created, not when the factory is built; requireContext
            // throws if that happens while the fragment is detached.
            initializer { RecognizedTextsViewModel(RecognizedTextsRepository(history(requireContext()).getRecognizedTextDao())) }
        }

    companion object {
        /**
         * Only the synchronized history reads and writes this field, so two callers cannot each
         * build a database.
         */
        private var history: SmartTextRecognizerDB? = null

        /** The history database "str-db", opened once. */
        @Synchronized
        fun history(context: Context): SmartTextRecognizerDB = history
            ?: Room.databaseBuilder(context.applicationContext, SmartTextRecognizerDB::class.java, "str-db")
                .addMigrations(Migrations.MIGRATION_1_2, Migrations.MIGRATION_6_7).build().also { history = it }
    }
}
