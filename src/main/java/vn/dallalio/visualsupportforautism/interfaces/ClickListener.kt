/*
 * Declares one callback that receives an integer position and the View that was clicked.
 */
package vn.dallalio.visualsupportforautism.interfaces

import android.view.View

interface ClickListener {
    fun onItemClick(position: Int, view: View)
}
