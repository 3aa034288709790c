package org.videolan.jvlc;

/**
 * Stand-in for the VLC engine's exception.
 */
public class VLCException extends Exception {

    public VLCException(String message) {
        super(message);
    }
}
