// Stand-in for the comms server's short name context: the diag layer in which SNREFs are resolved.
package com.spx.commsserver.datamodel.odx.snref;

import com.spx.commsserver.datamodel.odx.DiagLayer;

public interface ShortNameContext {

    DiagLayer getActiveDiagLayer();
}
