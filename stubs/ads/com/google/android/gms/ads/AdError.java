// Stand-in for this class of Google's ads SDK (not served here): the members the app calls.
package com.google.android.gms.ads;

public class AdError {

    private final String message;

    /**
     * Takes only a message; the SDK's error also carries a code and a domain.
     */
    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ": " + message;
    }
}
