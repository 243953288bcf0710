/*
 * Request parameter with a flag that marks it as the template for list items. The flag is false
 * until setPrototype is called.
 */
package com.bosch.gradex.ucl.domainloader.data;

import com.spx.gradex.ucl.api.data.IDiagComRequestParameter;

/**
 * A parameter of a request.
 */
public class DiagComRequestParameter extends AbstractDiagComParameter<IDiagComRequestParameter>
        implements IDiagComRequestParameter {

    private boolean prototype;

    /**
     * @param prototype true when the parameter is the template of the items of a list parameter
     */
    public void setPrototype(boolean prototype) {
        this.prototype = prototype;
    }
}
