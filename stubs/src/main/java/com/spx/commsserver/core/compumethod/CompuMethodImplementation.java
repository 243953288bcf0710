// Stand-in for the comms server's compu method implementation: converts internal values to physical values.
package com.spx.commsserver.core.compumethod;

import com.spx.commsserver.datamodel.odx.DataType;

public interface CompuMethodImplementation {

    /** Internal (coded) value of valueType to the physical value of resultType. */
    Object apply(Object value, DataType valueType, DataType resultType) throws CompuMethodException;
}
