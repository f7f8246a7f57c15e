package vn.dallalio.visualsupportforautism.service;

import androidx.annotation.Keep;

/**
 * Enumeration representing the different states of the STM.
 */
@Keep
public enum ServiceSTM {

    WAITING,
    COUNTING_DOWN,
    PAUSED,
    BEEPING,
    FINISHED,
    FINISHED_AUTOMATICALLY,
    EXIT
}
