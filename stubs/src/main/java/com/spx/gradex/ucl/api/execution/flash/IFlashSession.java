// Stand-in for the UCL API: a flash session (a set of flash data) offered for an ECU variant.
package com.spx.gradex.ucl.api.execution.flash;

public interface IFlashSession {

  String getName();
}
