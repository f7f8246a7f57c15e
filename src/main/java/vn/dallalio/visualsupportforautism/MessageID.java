/*
 * Declares an empty MessageID class holding an empty nested MessageValue class.
 */
package vn.dallalio.visualsupportforautism;

public class MessageID
{
    public static class MessageValue {

    }
}
