/*
 * Declares an empty ViewModel with no state or behaviour of its own.
 */
package vn.dallalio.visualsupportforautism.activity.donate

import androidx.lifecycle.ViewModel

class DonateViewModel : ViewModel()
