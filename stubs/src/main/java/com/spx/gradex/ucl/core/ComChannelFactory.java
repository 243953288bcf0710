// Stand-in for the UCL core: finds the com channel sources contributed to the extension point
// com.spx.gradex.ucl.core.comChannelSources (element "source", attributes "id" = domain id and "class").
package com.spx.gradex.ucl.core;

import com.spx.gradex.ucl.api.execution.IComChannelSource;

public final class ComChannelFactory {

  private static final UclExtensions SOURCES = new UclExtensions("comChannelSources", IComChannelSource.class);

  private ComChannelFactory() {
  }

  /** The channel source of the domain, created once with its no-argument constructor; null if none. */
  public static IComChannelSource getComChannelSource(String domainId) {
    return (IComChannelSource) SOURCES.get(domainId);
  }
}
