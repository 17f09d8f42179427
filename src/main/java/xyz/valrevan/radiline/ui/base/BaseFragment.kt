/*
 * Subclasses get a view inflated from the layout their class names, a lookup in the current view,
 * and a short toast helper.
 */
package xyz.valrevan.radiline.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment

/** Inflates the layout that the class's @LayoutId names. */
abstract class BaseFragment : Fragment() {

    /**
     * javaClass is the runtime subclass, so its annotation picks the layout; the view is not
     * attached here, since the fragment manager adds it to the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(LayoutIdResolver.getLayoutIdAnnotation(javaClass).value, container, false)

    open fun findCachedView(id: Int): View? = view?.findViewById(id)

    open fun clearViewCache() {}

    companion object {
        @JvmStatic
        fun showMessage(fragment: Fragment, stringId: Int) {
            Toast.makeText(fragment.requireContext(), stringId, Toast.LENGTH_SHORT).show()
        }
    }
}
