/*
 * Declares an empty utility class with no fields or methods.
 */
package vn.dallalio.visualsupportforautism.util;

public class UserUtil {
}
