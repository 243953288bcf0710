/*
 * Response parameter whose data type starts as LIST instead of NONE. Its nested parameters, held
 * through DiagComParameterContainer, describe a single item.
 */
package com.bosch.gradex.ucl.domainloader.data;

import com.spx.gradex.ucl.api.UclDataTypes;

/**
 * A response parameter whose value is a list of items; the nested parameters describe one item.
 */
public class DiagComListResponseParameter extends DiagComResponseParameter {

    /**
     * Constructor; the data type is LIST.
     */
    public DiagComListResponseParameter() {
        setDataType(UclDataTypes.LIST);
    }
}
