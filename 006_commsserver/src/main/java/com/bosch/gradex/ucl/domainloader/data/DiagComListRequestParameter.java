/*
 * List-valued request parameter with item count bounds and a template for one item. The data type
 * is set to LIST at construction, though the inherited setDataType can still change it.
 */
package com.bosch.gradex.ucl.domainloader.data;

import com.spx.gradex.ucl.api.UclDataTypes;
import com.spx.gradex.ucl.api.data.IDiagComListRequestParameter;
import com.spx.gradex.ucl.api.data.IDiagComRequestParameter;

/**
 * A request parameter whose value is a list of items; each item is built like the prototype item.
 */
public class DiagComListRequestParameter extends DiagComRequestParameter implements IDiagComListRequestParameter {

    /**
     * Both bounds are zero until set, and nothing checks that the minimum is at or below the
     * maximum.
     */
    private int minimumNumberOfItems;

    private int maximumNumberOfItems;

    /**
     * A single template rather than a list of items. Setting it does not mark the template through
     * DiagComRequestParameter.setPrototype, because that flag is set separately.
     */
    private IDiagComRequestParameter prototypeItem;

    /**
     * Constructor; the data type is LIST.
     */
    public DiagComListRequestParameter() {
        // Replaces the NONE default of AbstractDiagComParameter.
        setDataType(UclDataTypes.LIST);
    }

    @Override
    public int getMinimumNumberOfItems() {
        return minimumNumberOfItems;
    }

    /**
     * @param minimumNumberOfItems the least number of items
     */
    public void setMinimumNumberOfItems(int minimumNumberOfItems) {
        this.minimumNumberOfItems = minimumNumberOfItems;
    }

    @Override
    public int getMaximumNumberOfItems() {
        return maximumNumberOfItems;
    }

    /**
     * @param maximumNumberOfItems the greatest number of items
     */
    public void setMaximumNumberOfItems(int maximumNumberOfItems) {
        this.maximumNumberOfItems = maximumNumberOfItems;
    }

    @Override
    public IDiagComRequestParameter getPrototypeItem() {
        return prototypeItem;
    }

    /**
     * @param prototypeItem the template of one item
     */
    public void setPrototypeItem(IDiagComRequestParameter prototypeItem) {
        this.prototypeItem = prototypeItem;
    }
}
