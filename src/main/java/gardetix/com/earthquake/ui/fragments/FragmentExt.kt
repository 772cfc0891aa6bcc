package gardetix.com.earthquake.ui.fragments

import android.support.v4.app.Fragment
import android.view.View

/**
 * Fragment.requireView() of the later fragment libraries, which support library 28 lacks.
 */
fun Fragment.requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")
