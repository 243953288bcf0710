// Stand-in for the application's credentials provider: gives the VCIs the signed-in licence is locked to.
package com.teradyne.ds.gradex.security.login.helper;

public interface ICredentialsProvider {

  /** Comma-separated identifiers (serial number-vendor) of the licensed VCIs, or null when none is locked. */
  String getLockedVCI();
}
