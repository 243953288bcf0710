// Stand-in for the application's security helper factory: hands out the data-file cipher helper of a mode.
package com.teradyne.ds.gradex.helper;

import com.teradyne.ds.gradex.security.SecurityUtils;

public final class SecurityHelperFactory {

    private SecurityHelperFactory() {
    }

    public static SecurityHelper getHelper(SecurityUtils.EncryptionMode mode) {
        return new SecurityHelper(mode);
    }
}
