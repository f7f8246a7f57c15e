/*
 * Five premium check states; @Keep preserves the enum through code shrinking.
 */
package vn.dallalio.visualsupportforautism;

import androidx.annotation.Keep;

@Keep
public enum PremiumCheckStatus {
    INITIALIZING, CHECKING, ERROR, NOT_PREMIUM, PREMIUM
}
