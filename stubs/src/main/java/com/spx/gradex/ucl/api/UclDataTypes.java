// Stand-in for the UCL API: the data types of diagnostic parameters.
package com.spx.gradex.ucl.api;

public enum UclDataTypes {
  NONE, STRING, INTEGER, FLOAT, BYTE_FIELD, QUANTITY, LIST
}
