// Stand-in for the application's data-file cipher: no key is made, so data files are not encrypted and the stream is passed on as it is.
package com.teradyne.ds.gradex.helper;

import com.teradyne.ds.gradex.security.SecurityUtils;

import java.io.InputStream;

public class SecurityHelper {

    /** A helper for a key of the mode's size; no key is made. */
    SecurityHelper(SecurityUtils.EncryptionMode mode) {
        // no key, so the mode selects nothing
    }

    /** Resets the decryption state; without a key there is none. */
    public void resetDec() {
        // no cipher state without a key
    }

    /** The stream that decrypts the given one: without a key, the given stream. */
    public InputStream getCipherInputStream(InputStream stream) {
        return stream;
    }
}
