/*
 * Shows the list of saved recognized texts and lets the user start a new recognition, delete texts
 * in bulk, or open an image shared into the app. onCreateView looks up the required views and
 * stores the binding. onViewCreated then handles any ACTION_SEND image intent, builds a selectable
 * FastAdapter list with a contextual action mode for deletion, and gives click, selection and
 * observer behavior to listener objects that each receive this fragment. Data flows from the view
 * model's recognizedTexts LiveData into the observer, while loads and deletes run in the view
 * model's coroutine scope. The binding exists only between onCreateView and onDestroyView.
 */
package dordeza.smart.text.recognition.fragment

import dordeza.smart.text.recognition.sharedpref.AppPref
import dordeza.smart.text.recognition.viewmodel.RecognizedTextsViewModel
import dordeza.smart.text.recognizer.R

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import smart.text.recognition.app.databinding.FragmentRecognizedTextsBinding
import smart.text.recognition.app.model.RecognizedTextItem
import smart.text.recognition.app.fragment.BaseFragment
import smart.text.recognition.app.fragment.RecognizedTextsClickListener
import smart.text.recognition.app.fragment.RecognizedTextsCheckBoxClickListener
import smart.text.recognition.app.fragment.RecognizedTextsEmptyClickListener
import smart.text.recognition.app.fragment.RecognizedTextsCopyClickListener
import smart.text.recognition.app.fragment.RecognizedTextsFabClickListener
import smart.text.recognition.app.fragment.RecognizedTextsPremiumClickListener
import smart.text.recognition.app.fragment.RecognizedTextsPreClickListener
import smart.text.recognition.app.fragment.RecognizedTextsObserver
import smart.text.recognition.app.fragment.RecognizedTextsPreLongClickListener
import smart.text.recognition.app.fragment.RecognizedTextsSelectionListener
import smart.text.recognition.app.util.FabScrollListener

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.analytics.FirebaseAnalytics
import com.mikepenz.fastadapter.adapters.FastItemAdapter
import com.mikepenz.fastadapter.helpers.ActionModeHelper
import com.mikepenz.fastadapter.select.SelectExtension
import com.mikepenz.fastadapter.select.getSelectExtension

import javax.inject.Inject

import kotlinx.coroutines.launch

class RecognizedTextsFragment : BaseFragment() {

    private var _binding: FragmentRecognizedTextsBinding? = null
    /**
     * Non-null accessor for the view references; it throws a NullPointerException if read before
     * onCreateView stores the binding or after onDestroyView clears it, so listeners may only use
     * it while the view exists.
     */
    val binding get() = _binding!!

    /**
     * Scoped to this fragment by viewModels(), so the same instance survives view recreation and
     * configuration changes while the fragment lives.
     */
    val viewModel: RecognizedTextsViewModel by viewModels()

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * These three are assigned in onViewCreated; being lateinit, reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recognizedTextsAdapter: FastItemAdapter<RecognizedTextItem>
    lateinit var actionModeHelper: ActionModeHelper<RecognizedTextItem>
    /**
     * Holds the adapter's selection state; the action mode callback reads its selectedItems to
     * find which texts to delete.
     */
    lateinit var selectExtension: SelectExtension<RecognizedTextItem>
    /**
     * True only while the delete action mode is open: set in onCreateActionMode and cleared in
     * onDestroyActionMode.
     */
    var isActionMode = false

    /**
     * Looks up each required view in a fixed order and updates missingId before each lookup. If a
     * lookup returns null, the thrown NullPointerException names that first missing view. Only
     * when all nine views are found is the binding stored and the root returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_recognized_texts, container, false)
        // Id of the view being looked up, reported when it is missing from the layout
        var missingId = R.id.appBarLayout
        val appBarLayout = view.findViewById<AppBarLayout>(R.id.appBarLayout)
        if (appBarLayout != null) {
            missingId = R.id.fabNew
            val fabNew = view.findViewById<ExtendedFloatingActionButton>(R.id.fabNew)
            if (fabNew != null) {
                missingId = R.id.groupEmptyHome
                val groupEmptyHome = view.findViewById<Group>(R.id.groupEmptyHome)
                if (groupEmptyHome != null) {
                    missingId = R.id.ivEmpty
                    val ivEmpty = view.findViewById<AppCompatImageView>(R.id.ivEmpty)
                    if (ivEmpty != null) {
                        missingId = R.id.ivHamburger
                        val ivHamburger = view.findViewById<AppCompatImageView>(R.id.ivHamburger)
                        if (ivHamburger != null) {
                            missingId = R.id.ivPremium
                            val ivPremium = view.findViewById<AppCompatImageView>(R.id.ivPremium)
                            if (ivPremium != null) {
                                missingId = R.id.rvRecognizedTexts
                                val rvRecognizedTexts = view.findViewById<RecyclerView>(R.id.rvRecognizedTexts)
                                if (rvRecognizedTexts != null) {
                                    missingId = R.id.tvAppName
                                    val tvAppName = view.findViewById<MaterialTextView>(R.id.tvAppName)
                                    if (tvAppName != null) {
                                        missingId = R.id.tvEmpty
                                        val tvEmpty = view.findViewById<AppCompatTextView>(R.id.tvEmpty)
                                        if (tvEmpty != null) {
                                            // The cast assumes the layout's root is a
                                            // ConstraintLayout; any other root type throws a
                                            // ClassCastException here.
                                            val root = view as ConstraintLayout
                                            _binding = FragmentRecognizedTextsBinding(
                                                root, appBarLayout, fabNew, groupEmptyHome, ivEmpty,
                                                ivHamburger, ivPremium, rvRecognizedTexts, tvAppName, tvEmpty
                                            )
                                            return root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed, so missingId holds the id of the view that was not
        // found.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the destroyed view hierarchy be released, because the
        // fragment can outlive its view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Handle the image intent
        val intent = requireActivity().intent
        val action = intent.action
        val type = intent.type
        // Only a share whose MIME type starts with image/ is handled; for example image/png
        // continues to navigation, while text/plain leaves the intent untouched.
        if (Intent.ACTION_SEND == action && type != null) {
            if (type.startsWith("image/")) {
                (intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri)?.let {
                    navigateToRecognizer(it.toString())
                }
                // The activity's intent outlives this view. Removing the stream and replacing the
                // action makes the ACTION_SEND check fail on later calls, so recreating the view
                // does not navigate to the same image again.
                intent.removeExtra(Intent.EXTRA_STREAM)
                intent.action = ""
            }
        }

        recognizedTextsAdapter = FastItemAdapter()
        // Stable ids are enabled before the adapter is attached to the RecyclerView below, because
        // RecyclerView.Adapter rejects this change once it has registered observers.
        recognizedTextsAdapter.setHasStableIds(true)

        // Below lines of code makes the recognizedTextsAdapter selectable
        selectExtension = recognizedTextsAdapter.getSelectExtension()
        selectExtension.isSelectable = true
        // Multi-select with select-on-long-click lets a long press begin selecting several texts
        // at once.
        selectExtension.multiSelect = true
        selectExtension.selectOnLongClick = true
        selectExtension.selectionListener = RecognizedTextsSelectionListener(this)

        // Pre-click listeners are invoked before the adapter's extensions, such as selection,
        // handle the click; each listener here receives this fragment.
        recognizedTextsAdapter.onPreClickListener = RecognizedTextsPreClickListener(this)
        recognizedTextsAdapter.onPreLongClickListener = RecognizedTextsPreLongClickListener(this)

        // Ties the adapter to the contextual menu menu_cab_recognized_texts;
        // SelectionActionModeCallback supplies what happens when the mode opens, is clicked and
        // closes.
        actionModeHelper = ActionModeHelper(recognizedTextsAdapter, R.menu.menu_cab_recognized_texts, SelectionActionModeCallback())

        binding.rvRecognizedTexts.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.rvRecognizedTexts.itemAnimator = DefaultItemAnimator()
        binding.rvRecognizedTexts.addOnScrollListener(FabScrollListener(binding.fabNew))
        binding.rvRecognizedTexts.adapter = recognizedTextsAdapter

        // The copy and checkbox event hooks attach to views inside each row, separately from the
        // whole-row click listener.
        recognizedTextsAdapter.onClickListener = RecognizedTextsClickListener(this)
        recognizedTextsAdapter.addEventHook(RecognizedTextsCopyClickListener(this))
        recognizedTextsAdapter.addEventHook(RecognizedTextsCheckBoxClickListener(this))

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so the
        // observer never reaches a cleared binding.
        viewModel.recognizedTexts.observe(viewLifecycleOwner, RecognizedTextsObserver(this))

        // Runs in the view model's scope rather than the view's, so the load keeps going if the
        // view is destroyed first; it is also launched again each time the view is recreated.
        viewModel.viewModelScope.launch {
            viewModel.loadRecognizedTexts()
        }

        binding.fabNew.setOnClickListener(RecognizedTextsFabClickListener(this))

        binding.ivPremium.setOnClickListener(RecognizedTextsPremiumClickListener(this))

        binding.tvEmpty.setOnClickListener(RecognizedTextsEmptyClickListener(this))

    }

    /**
     * Keeps isActionMode in step with the delete action mode's lifetime and turns a menu item
     * click into deleting the selected texts.
     */
    inner class SelectionActionModeCallback : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            isActionMode = true
            return true
        }

        /**
         * Returning false tells the framework the menu was not changed, so nothing is refreshed
         * here.
         */
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }

        /**
         * The clicked item is not inspected, so any action in this menu deletes the current
         * selection. Ids are copied into a list before the coroutine starts and before
         * mode.finish(), which ends the mode and leads to onDestroyActionMode resetting
         * isActionMode.
         */
        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {

            // obtaining the currently selected RecognizedTexts
            val selectedItems = selectExtension.selectedItems
            val ids = ArrayList<Long>()
            for (selectedItem in selectedItems) {
                ids.add(selectedItem.recognizedText.id)
            }

            // deleting the selected RecognizedTexts from the viewModel
            viewModel.viewModelScope.launch {
                viewModel.deleteRecognizedTexts(ids)
            }
            mode.finish()
            firebaseAnalytics.logEvent("delete_click_recognized_texts", null)
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            isActionMode = false
        }
    }

    /**
     * Chooses the destination from the user's status. Premium users, and non-premium users with
     * freeConversionsLeft above zero (for example 3), reach the recognizer with the Uri string
     * under the key imageUriInString. A non-premium user with 0 left goes to the
     * subscribe-or-watch-ad screen with no arguments, so the shared image is not passed on.
     */
    private fun navigateToRecognizer(imageUriInString: String) {
        if ( AppPref.isUserPremium ) {
            val navController = NavHostFragment.findNavController(this)
            val bundle = Bundle()
            bundle.putString("imageUriInString", imageUriInString)
            navController.navigate(R.id.action_recognizedTextsFragment_to_textRecognizerFragment, bundle)
        } else {
            if ( AppPref.freeConversionsLeft > 0 ) {
                val navController = NavHostFragment.findNavController(this)
                val bundle = Bundle()
                bundle.putString("imageUriInString", imageUriInString)
                navController.navigate(R.id.action_recognizedTextsFragment_to_textRecognizerFragment, bundle)

            } else {
                val navController = NavHostFragment.findNavController(this)
                navController.navigate(R.id.action_recognizedTextsFragment_to_subscribeOrWatchAdFragment, null)
            }
        }
    }

}
