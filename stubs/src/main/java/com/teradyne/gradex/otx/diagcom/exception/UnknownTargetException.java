// Stand-in for the OTX DiagCom exception type UnknownTargetException: a named project, vehicle or item does not exist.
package com.teradyne.gradex.otx.diagcom.exception;

import com.teradyne.gradex.otx.exception.OtxException;

public class UnknownTargetException extends OtxException {
}
