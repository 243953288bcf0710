// Stand-in for the UCL core: finds the diagnostic data domains contributed to the extension point
// com.spx.gradex.ucl.core.diagComDomains (element "domain", attributes "id" and "class").
package com.spx.gradex.ucl.core;

import com.spx.gradex.ucl.api.data.IDiagComDomain;

public final class DiagComDomainsExtensionPoint {

  private static final UclExtensions DOMAINS = new UclExtensions("diagComDomains", IDiagComDomain.class);

  private DiagComDomainsExtensionPoint() {
  }

  /** The domain contributed under the id, created once with its no-argument constructor; null if none. */
  public static IDiagComDomain findDomain(String id) {
    return (IDiagComDomain) DOMAINS.get(id);
  }

  /** The first contributed domain, or null when no domain is contributed. */
  public static IDiagComDomain getDefaultDomain() {
    return findDomain(DOMAINS.getFirstId());
  }
}
