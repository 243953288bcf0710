/*
 * Run-time parameter of a request, response or com parameter: a name, text id, semantic and value,
 * with child parameters held by the container base. setValue stores whatever it is given.
 * keyUpdated and getDopResultCreator are overridable hooks. Here keyUpdated does nothing, and
 * getDopResultCreator picks the DOP implementation from the DOP alone, ignoring the key value.
 * toString renders the parameter as name=value.
 */
package com.bosch.gradex.ucl.domainloader.execution;

import com.spx.commsserver.core.dop.DopException;
import com.spx.commsserver.core.dop.DopImplementationRegistry;
import com.spx.commsserver.core.dop.IDopImplementation;
import com.spx.commsserver.datamodel.odx.DopBase;
import com.spx.gradex.ucl.api.execution.IParameter;
import com.spx.gradex.ucl.api.execution.exception.UclExecutionException;
import com.spx.gradex.ucl.api.execution.exception.UclMissingItemException;

import java.util.Map;

/**
 * A run-time parameter of a request, response or com parameter: a name, a value and child parameters.
 */
public class RuntimeParameter extends RuntimeParameterContainer implements IParameter {

    private String name;

    private String textId;

    private String semantic;

    /**
     * Any object, null included; this class performs no type or range check on it.
     */
    private Object value;

    @Override
    public String getName() {
        return name;
    }

    /**
     * @param name the short name of the parameter
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param textId the text id of the parameter's name
     */
    public void setTextId(String textId) {
        this.textId = textId;
    }

    /**
     * @param semantic the semantic of the parameter
     */
    public void setSemantic(String semantic) {
        this.semantic = semantic;
    }

    @Override
    public Object getValue() {
        return value;
    }

    /**
     * Sets the value as given; the comms server checks it against the parameter's definition when the request is sent.
     *
     * @param value the value, null for none
     * @throws UclExecutionException when a subclass rejects the value
     */
    @Override
    public void setValue(Object value) throws UclExecutionException {
        // Assigns without validation. A subclass that rejects values should throw before
        // assigning, so a refused value leaves the previous one in place.
        this.value = value;
    }

    /**
     * Called when the key this parameter depends on (a table key) has a new value. A plain parameter depends on no key and
     * does nothing.
     *
     * @param keyValue the new key value
     * @param parametersMap values by short name for the parameters the key brings in
     * @throws UclMissingItemException when the key selects nothing this parameter can follow
     */
    public void keyUpdated(Object keyValue, Map<String, Object> parametersMap) throws UclMissingItemException {
        // nothing depends on a key here
    }

    /**
     * Finds the implementation that converts values of a DOP.
     *
     * @param dop the DOP
     * @param keyValue the key value being converted
     * @return the DOP implementation chosen from the DOP alone
     * @throws DopException when the DOP is not supported
     */
    protected IDopImplementation getDopResultCreator(DopBase dop, Object keyValue) throws DopException {
        // The keyValue argument is not passed on; the registry gets null as its second argument.
        // Every key value therefore resolves to the same implementation for a given DOP.
        return DopImplementationRegistry.getDopResultCreator(dop, null);
    }

    @Override
    public String toString() {
        // Null parts print as the text null; for example, a parameter without a name holding 5
        // prints null=5.
        return name + "=" + value;
    }
}
