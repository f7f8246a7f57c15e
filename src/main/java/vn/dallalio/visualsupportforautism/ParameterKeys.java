/*
 * Declares ParameterKeys, an empty public class with no members or behavior.
 */
package vn.dallalio.visualsupportforautism;

public class ParameterKeys
{

}
