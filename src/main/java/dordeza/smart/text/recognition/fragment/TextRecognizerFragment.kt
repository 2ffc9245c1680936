/*
 * Shows recognized text for an image that is either handed in through navigation arguments or
 * chosen with the system content picker, after the user crops it in UCrop. onCreate opens the
 * picker when no image URI arrived. onViewCreated starts the cropper with the passed URI just
 * once, which cropStarted tracks across recreation through the saved-state bundle. Results from
 * the picker, the cropper, the toolbar menu and the view model's two LiveData streams go to
 * callback and observer classes built with this fragment. The binding exists only between
 * onCreateView and onDestroyView, so every binding!! access must fall inside that window.
 */
package dordeza.smart.text.recognition.fragment

import dordeza.smart.text.recognition.model.RecognizedText
import dordeza.smart.text.recognition.viewmodel.TextRecognizerViewModel
import dordeza.smart.text.recognizer.R

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController

import app.text.recognizer.core.applyAutoLinks
import app.text.recognizer.core.databinding.TextRecognizerBinding
import app.text.recognizer.core.makeGone
import app.text.recognizer.core.makeVisible
import app.text.recognizer.core.ui.BaseFragment
import app.text.recognizer.core.ui.CropResultCallback
import app.text.recognizer.core.ui.ImagePickerResultCallback
import app.text.recognizer.core.ui.MenuItemClickListener
import app.text.recognizer.core.ui.RecognitionStateObserver
import app.text.recognizer.core.ui.RecognizedTextObserver
import app.text.recognizer.core.ui.TextRecognizerFragmentArgs
import app.text.recognizer.core.util.ImageCompressor

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.card.MaterialCardView
import com.google.firebase.analytics.FirebaseAnalytics
import com.yalantis.ucrop.UCrop

import io.github.armcha.autolink.AutoLinkTextView

import java.io.File
import java.util.UUID

class TextRecognizerFragment : BaseFragment() {

  /**
   * Scoped to this fragment by viewModels(), so the same instance survives configuration changes
   * while the fragment stays alive.
   */
  val viewModel: TextRecognizerViewModel by viewModels()
  private val args: TextRecognizerFragmentArgs by navArgs()
  /**
   * Used both as UCrop's output format and as the suffix of the destination file name, where it is
   * appended through its enum name.
   */
  private val compressFormat: Bitmap.CompressFormat by lazy { Bitmap.CompressFormat.JPEG }
  /**
   * Not assigned anywhere here, so a read before something sets it throws
   * UninitializedPropertyAccessException.
   */
  lateinit var imageCompressor: ImageCompressor
  lateinit var firebaseAnalytics: FirebaseAnalytics
  var recognizedText: RecognizedText? = null
  var binding: TextRecognizerBinding? = null
  var progressDialog: AlertDialog? = null
  /**
   * Set once the passed-in image has been sent to the cropper, so the cropper is not launched
   * again for the same argument.
   */
  private var cropStarted: Boolean = false
  /**
   * Registered in a property initializer, so registration happens during construction, before the
   * fragment reaches STARTED, as the Activity Result API requires.
   */
  private val imagePickerLauncher = registerForActivityResult(
      ActivityResultContracts.GetContent(), ImagePickerResultCallback(this)
  )
  private val cropLauncher = registerForActivityResult(
      ActivityResultContracts.StartActivityForResult(), CropResultCallback(this)
  )

companion object {
    private const val DEFAULT_INDEX = 0
}

override fun onCreate(savedInstanceState: Bundle?) {
  super.onCreate(savedInstanceState)
  // With no image passed in, the picker opens at once; otherwise the cropper is started from
  // onViewCreated.
  // A screen recreated from its saved state has done either already.
  cropStarted = savedInstanceState?.getBoolean("cropStarted") ?: false
  // A null bundle means a first creation; a recreated fragment keeps whatever the picker or
  // cropper already returned.
  if (savedInstanceState == null && args.imageUri == null) {
    openImagePicker()
  }
}

override fun onSaveInstanceState(outState: Bundle) {
  super.onSaveInstanceState(outState)
  // The key must match the one read in onCreate, or cropStarted resets to false and the cropper
  // relaunches after recreation.
  outState.putBoolean("cropStarted", cropStarted)
}

override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
): View? {
  // attachToRoot is false because the fragment manager attaches the returned view itself; the
  // container only supplies layout params.
  val view = inflater.inflate(R.layout.fragment_text_recognizer, container, false)
  // Bind every child view; the id of the first missing one is reported below
  var missingId = R.id.appBarLayout
  val appBarLayout = view.findViewById<AppBarLayout>(R.id.appBarLayout)
  if (appBarLayout != null) {
    missingId = R.id.bottomAppBar
    val bottomAppBar = view.findViewById<BottomAppBar>(R.id.bottomAppBar)
    if (bottomAppBar != null) {
      missingId = R.id.constraintLayout
      val constraintLayout = view.findViewById<ConstraintLayout>(R.id.constraintLayout)
      if (constraintLayout != null) {
        missingId = R.id.cvImage
        val cvImage = view.findViewById<MaterialCardView>(R.id.cvImage)
        if (cvImage != null) {
          missingId = R.id.groupEmpty
          val groupEmpty = view.findViewById<Group>(R.id.groupEmpty)
          if (groupEmpty != null) {
            missingId = R.id.groupResult
            val groupResult = view.findViewById<Group>(R.id.groupResult)
            if (groupResult != null) {
              missingId = R.id.ivEmpty
              val ivEmpty = view.findViewById<AppCompatImageView>(R.id.ivEmpty)
              if (ivEmpty != null) {
                missingId = R.id.ivImage
                val ivImage = view.findViewById<AppCompatImageView>(R.id.ivImage)
                if (ivImage != null) {
                  missingId = R.id.nsvResult
                  val nsvResult = view.findViewById<NestedScrollView>(R.id.nsvResult)
                  if (nsvResult != null) {
                    missingId = R.id.toolbar
                    val toolbar = view.findViewById<MaterialToolbar>(R.id.toolbar)
                    if (toolbar != null) {
                      missingId = R.id.tvEmpty
                      val tvEmpty = view.findViewById<AppCompatTextView>(R.id.tvEmpty)
                      if (tvEmpty != null) {
                        missingId = R.id.tvResult
                        val tvResult = view.findViewById<AutoLinkTextView>(R.id.tvResult)
                        if (tvResult != null) {
                          // Throws ClassCastException if the layout's root is not a
                          // CoordinatorLayout.
                          val root = view as CoordinatorLayout
                          binding = TextRecognizerBinding(
                              root, appBarLayout, bottomAppBar, constraintLayout, cvImage,
                              groupEmpty, groupResult, ivEmpty, ivImage, nsvResult, toolbar,
                              tvEmpty, tvResult
                          )
                          return binding!!.root
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }
  // getResourceName returns the full "package:type/entry" form, which names the missing view
  // precisely in the exception message.
  val resourceName = view.resources.getResourceName(missingId)
  throw NullPointerException("Missing required view with ID: $resourceName")
}

override fun onDestroyView() {
  super.onDestroyView()
  // Dismissed before the binding is cleared so the dialog does not outlive the view it was shown
  // over.
  dismissProgressDialog()
  // Any binding!! access after this point throws NullPointerException until onCreateView runs
  // again.
  binding = null
}

override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
  super.onViewCreated(view, savedInstanceState)
  val navController = findNavController()
  // Toolbar navigation icon and title then follow the navigation graph's current destination.
  binding!!.toolbar.setupWithNavController(navController)
  binding!!.toolbar.inflateMenu(R.menu.menu_toolbar_text_recognizer)
  binding!!.toolbar.setOnMenuItemClickListener(MenuItemClickListener(this))
  binding!!.tvResult.applyAutoLinks(requireContext())
  // Observing with viewLifecycleOwner stops delivery when the view is destroyed, so observers
  // never see a null binding from a dead view.
  viewModel.recognitionState
      .observe(viewLifecycleOwner, RecognitionStateObserver(this))
  viewModel.recognizedText
      .observe(viewLifecycleOwner, RecognizedTextObserver(this))
  // The check keeps a view rebuilt from the back stack or after rotation from cropping the same
  // argument again.
  if (!cropStarted) {
    args.imageUri?.let {
      startImageCropper(it.toUri())
      cropStarted = true
    }
  }
}

fun openImagePicker() {
  // The MIME filter limits the picker to images; the chosen URI, or null on cancel, goes to
  // ImagePickerResultCallback.
  imagePickerLauncher.launch("image/*")
}

fun startImageCropper(imageUri: Uri) {
  // A random UUID name in app-private storage keeps each crop in a fresh file, so earlier results
  // are not overwritten.
  val destinationUri = File(requireContext().filesDir, "${UUID.randomUUID()}$compressFormat").toUri()
  val cropOptions = UCrop.Options().apply {
    setToolbarTitle(getString(R.string.text_recognizer_text_image_cropper_screen_title))
    setToolbarColor(ContextCompat.getColor(requireContext(), R.color.defaultDarkBgColor))
    setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.defaultDarkBgColor))
    setToolbarWidgetColor(ContextCompat.getColor(requireContext(), R.color.whiteColor))
    setCompressionFormat(compressFormat)
    // Free-style cropping lets the user change the crop box's aspect ratio instead of being held
    // to a fixed one.
    setFreeStyleCropEnabled(true)
  }
  val intent = UCrop.of(imageUri, destinationUri).withOptions(cropOptions).getIntent(requireContext())
  // The cropper's activity result, carrying the destination URI on success, is delivered to
  // CropResultCallback.
  cropLauncher.launch(intent, null)
}

fun showEmptyState(isEmpty: Boolean) {
  // True hides the result group and bottom bar and shows the empty placeholder; false does the
  // reverse, so exactly one group is visible.
  when (isEmpty) {
    true -> {
      binding!!.groupResult.makeGone()
      binding!!.bottomAppBar.makeGone()
      binding!!.groupEmpty.makeVisible()
    }
    false -> {
      binding!!.groupEmpty.makeGone()
      binding!!.groupResult.makeVisible()
      binding!!.bottomAppBar.makeVisible()
    }
  }
}

fun dismissProgressDialog() {
  // Safe when no dialog is showing; clearing the field lets a later call create a new dialog.
  progressDialog?.dismiss()
  progressDialog = null
}
}
