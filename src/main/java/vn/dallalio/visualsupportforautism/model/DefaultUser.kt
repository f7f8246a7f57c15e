/*
 * A single shared instance with no state that implements the AppUser marker.
 */
package vn.dallalio.visualsupportforautism.model

object DefaultUser: AppUser
