// Stand-in for the application's security utilities: the encryption modes of its data-file cipher.
package com.teradyne.ds.gradex.security;

public final class SecurityUtils {

    private SecurityUtils() {
    }

    /** Key sizes of the data-file cipher. */
    public enum EncryptionMode {
        MODE_256
    }
}
