package vn.dallalio.visualsupportforautism.service;

import android.os.Binder;

/**
 * The binder for the countdown service.
 */
public class CountdownServiceBinder extends Binder {

// ------------------------------ FIELDS ------------------------------

    private CountdownService service;

// --------------------------- CONSTRUCTORS ---------------------------

    public CountdownServiceBinder(final CountdownService service) {
        // A client in the same process can cast the IBinder it receives to this class and reach
        // the service directly.
        this.service = service;
    }

// --------------------------- METHODS ---------------------------

    /**
     * Returns the underlying CountdownService.
     *
     * @return the underlying CountdownService.
     */
    public CountdownService getService() {
        // Returns the instance passed to the constructor; the binder keeps no other state.
        return service;
    }
}
