// Stand-in for the OTX runtime: the base of beans that adapt a domain's data (project, vehicle) to the OTX DiagCom types.
package com.teradyne.gradex.otx.diagcom.adaptor;

public abstract class AbstractDiagComAdaptor {
}
