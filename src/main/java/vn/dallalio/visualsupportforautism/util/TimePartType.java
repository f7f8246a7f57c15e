/*
 * Names the hour, minute and second fields of a time.
 */
package vn.dallalio.visualsupportforautism.util;

/**
 * The parts of a time that a set-timer field edits.
 */
public enum TimePartType {
	HOUR, MINUTE, SECOND
}
