package vn.dallalio.visualsupportforautism.util

/**
 * Holds the padding of a View.
 */
data class ViewPaddingState(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
    val start: Int,
    val end: Int
)
