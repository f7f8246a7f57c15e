/*
 * Marker interface with no members, which any type may implement as an AppUser.
 */
package vn.dallalio.visualsupportforautism.model

interface AppUser
