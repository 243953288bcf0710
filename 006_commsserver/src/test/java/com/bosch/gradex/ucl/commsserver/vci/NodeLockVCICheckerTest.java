/*
 * Checks that a node lock built from the signed-in credentials admits only the number-vendor
 * entries they list. It also checks that installing a credentials provider in VCICheckerFactory
 * switches VCI checking on.
 */
package com.bosch.gradex.ucl.commsserver.vci;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teradyne.ds.gradex.security.login.helper.ICredentialsProvider;

import org.junit.jupiter.api.Test;

/**
 * The VCI node lock of a signed-in licence.
 */
class NodeLockVCICheckerTest {

    @Test
    void onlyTheLockedVcisAreAllowed() {
        ICredentialsProvider provider = () -> "0815-Other Vendor,4711-Locked Vendor";
        IVCIChecker checker = new NodeLockVCIChecker(provider);
        assertTrue(checker.checkVCI("4711-Locked Vendor"));
        // The same number with another vendor text is refused, so the whole entry has to match.
        assertFalse(checker.checkVCI("4711-Stand-in Vendor"));
        VCICheckerFactory.setCredentialsProvider(provider);
        assertTrue(VCICheckerFactory.isVCICheckingEnabled());
        // The factory keeps the provider statically, so it is cleared to leave other tests
        // unaffected.
        VCICheckerFactory.setCredentialsProvider(null);
    }
}
