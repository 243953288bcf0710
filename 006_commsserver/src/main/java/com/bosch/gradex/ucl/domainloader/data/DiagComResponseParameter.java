package com.bosch.gradex.ucl.domainloader.data;

import com.spx.gradex.ucl.api.data.IDiagComResponseParameter;

/**
 * A parameter of a response (or of the environment data of a DTC).
 */
public class DiagComResponseParameter extends AbstractDiagComParameter<IDiagComResponseParameter>
        implements IDiagComResponseParameter {
}
