// Stand-in for the UCL core: the com channel source of the default domain.
package com.spx.gradex.ucl.core;

import com.spx.gradex.ucl.api.data.IDiagComDomain;
import com.spx.gradex.ucl.api.execution.IComChannelSource;

public final class ComChannelUtilities {

  private ComChannelUtilities() {
  }

  /** The channel source of {@link DiagComDomainsExtensionPoint#getDefaultDomain()}; null without a domain. */
  public static IComChannelSource getComChannelSource() {
    IDiagComDomain domain = DiagComDomainsExtensionPoint.getDefaultDomain();
    return domain == null ? null : ComChannelFactory.getComChannelSource(domain.getDiagComId());
  }
}
