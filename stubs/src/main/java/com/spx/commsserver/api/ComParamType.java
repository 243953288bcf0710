// Stand-in for the comms server's com parameter value types.
package com.spx.commsserver.api;

public enum ComParamType {
  INTEGER, FLOAT, STRING, BYTEFIELD, COMPLEX
}
