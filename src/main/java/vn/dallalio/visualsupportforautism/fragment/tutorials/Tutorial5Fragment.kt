/*
 * Supplies the fifth tutorial page by inflating its layout, with no state or logic of its own.
 */
package vn.dallalio.visualsupportforautism.fragment.tutorials

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import vn.dallalio.visualsupportforautism.R

class Tutorial5Fragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_fragment_tutorial5, container, false)
    }

    /**
     * Only calls super, so nothing extra is released when the view goes away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
