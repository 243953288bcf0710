/*
 * Refuses every D-PDU API authentication handshake. The only method logs a warning under code
 * UCL.CS.0026 that names the handshake, then returns false. It does not read the library or the
 * key argument, so the outcome is the same for any input, including null.
 */
package com.bosch.gradex.ucl.commsserver.ed25519;

import com.bosch.pduapi.jna.DPDUAPILibrary;
import com.teradyne.ds.util.ApplicationLogger;

/**
 * Answers the authentication handshake that a D-PDU API library may ask for before it serves the application.
 * <p>
 * The handshake is signed with an Ed25519 key of the application. No key is shipped with this bundle and none is
 * made, so every handshake is refused: a library that insists on it will not serve the application.
 */
public final class Ed25519HandShakerUtils {

    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(Ed25519HandShakerUtils.class);

    private Ed25519HandShakerUtils() {
    }

    /**
     * Answers a handshake request of a D-PDU API library.
     * @param handshakeName the name of the handshake the library asks for
     * @param library the library that asks
     * @param handshakeKey the challenge or key name given by the library
     * @return true if the handshake was answered; false, as it is refused without a key
     */
    public static boolean handshake(String handshakeName, DPDUAPILibrary library, String handshakeKey) {
        // Only the handshake name goes into the log; the handshakeKey argument is not written out.
        LOGGER.warn("UCL.CS.0026", "Handshake " + handshakeName + " refused: no Ed25519 key is available");
        return false;
    }
}
