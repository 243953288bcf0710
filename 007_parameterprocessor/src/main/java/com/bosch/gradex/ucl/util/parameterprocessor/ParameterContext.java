/*
 * Holds the traversal state that a walker updates and callbacks read: the current ECU link,
 * service and response, plus a stack of the structured parameters that enclose the current one.
 * Entries are pushed before descending into a structure and removed afterwards, so the list
 * follows the nesting path. An ID is built from this state, and reset clears everything between
 * ECUs.
 */
package com.bosch.gradex.ucl.util.parameterprocessor;

import com.spx.gradex.ucl.api.data.IDiagComLink;
import com.spx.gradex.ucl.api.data.IDiagComParameter;
import com.spx.gradex.ucl.api.data.IDiagComResponse;
import com.spx.gradex.ucl.api.data.IDiagComService;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ParameterContext {
    private static final char ID_SEPARATOR = '-';

    private IDiagComLink currentEcu;
    private IDiagComService currentService;
    private IDiagComResponse currentResponse;

    /**
     * Ordered outermost first, and this insertion order is what makes generated IDs follow the
     * nesting.
     */
    private final List<IDiagComParameter<?>> currentParentParameters = new LinkedList<>();

    public IDiagComLink getCurrentEcu() {
        return currentEcu;
    }

    public void setCurrentEcu(IDiagComLink currentEcu) {
        this.currentEcu = currentEcu;
    }

    public IDiagComService getCurrentService() {
        return currentService;
    }

    public void setCurrentService(IDiagComService currentService) {
        this.currentService = currentService;
    }

    public IDiagComResponse getCurrentResponse() {
        return currentResponse;
    }

    public void setCurrentResponse(IDiagComResponse currentResponse) {
        this.currentResponse = currentResponse;
    }

    public void addParentParameter(IDiagComParameter<?> parentParameter) {
        this.currentParentParameters.add(parentParameter);
    }

    /**
     * Removes only the first equal entry, so each add should be paired with exactly one remove.
     */
    public void removeParentParameter(IDiagComParameter<?> parentParameter) {
        this.currentParentParameters.remove(parentParameter);
    }

    /**
     * Read-only view over the live list, so later pushes and pops show through it.
     */
    public List<IDiagComParameter<?>> getParentParameters() {
        return Collections.unmodifiableList(this.currentParentParameters);
    }

    /**
     * Needs service and response to be set, or the first dereference throws a
     * NullPointerException. For example, service S, response R, parents P1 and P2, and parameter X
     * give S-R-P1-P2-X.
     */
    public String getEcuVariableId(IDiagComParameter<?> parameter) {
        final StringBuilder builder = new StringBuilder(this.getCurrentService().getDiagComId());
        builder.append(ID_SEPARATOR).append(this.getCurrentResponse().getDiagComId());
        for (IDiagComParameter<?> parentParam : this.getParentParameters()) {
            builder.append(ID_SEPARATOR).append(parentParam.getDiagComId());
        }
        builder.append(ID_SEPARATOR).append(parameter.getDiagComId());
        return builder.toString();
    }

    public void declareParameter(IDiagComParameter<?> parameter) {
    }

    public void assignUniqueNames() {
    }

    public void reset() {
        this.currentEcu = null;
        this.currentService = null;
        this.currentResponse = null;
        this.currentParentParameters.clear();
    }
}
