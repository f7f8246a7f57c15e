/*
 * Declares an empty class with no members, constructor parameters or behaviour.
 */
package vn.dallalio.visualsupportforautism.model.converter

class Converter
