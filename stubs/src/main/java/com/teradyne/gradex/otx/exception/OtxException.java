// Stand-in for the OTX runtime's exception types: a class per OTX exception type, the root type here.
package com.teradyne.gradex.otx.exception;

public class OtxException {
}
