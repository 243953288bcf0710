// Stand-in for the UCL API: the properties of a project that listeners can follow.
package com.spx.gradex.ucl.api.data;

public enum DiagComProjectProperty {
  VEHICLE
}
