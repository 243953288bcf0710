/*
 * Builds the DiagCom parameter for one ODX table-key parameter and adds it to a parent container.
 * For a request container it makes an enumeration parameter: a bound table row gives exactly one
 * option, otherwise each row of the resolved table gives one option, sorted. For a response
 * container it makes a response parameter whose data type comes from the row's DOP or the table's
 * key DOP. Row keys arrive as strings and are parsed with the key DOP's physical type; a
 * configuration flag can prefix each display name with a hex form of the key.
 */
package com.bosch.gradex.ucl.commsserver.data;

import com.bosch.gradex.ucl.commsserver.CommsServerQuantitySupport;
import com.bosch.gradex.ucl.domainloader.data.AbstractDiagComParameter;
import com.bosch.gradex.ucl.domainloader.data.DiagComEnumerationOption;
import com.bosch.gradex.ucl.domainloader.data.DiagComEnumerationRequestParameter;
import com.bosch.gradex.ucl.domainloader.data.DiagComParameterContainer;
import com.bosch.gradex.ucl.domainloader.data.DiagComResponseParameter;
import com.spx.commsserver.api.exception.CommsServerException;
import com.spx.commsserver.core.utils.ByteUtilities;
import com.spx.commsserver.core.utils.ParameterUtilities;
import com.spx.commsserver.datamodel.odx.DataType;
import com.spx.commsserver.datamodel.odx.Dop;
import com.spx.commsserver.datamodel.odx.DopBase;
import com.spx.commsserver.datamodel.odx.OdxTable;
import com.spx.commsserver.datamodel.odx.TableKeyParameter;
import com.spx.commsserver.datamodel.odx.TableRow;
import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;
import com.spx.gradex.ucl.api.UclDataTypes;
import com.spx.gradex.ucl.api.data.IDiagComVariant;
import com.teradyne.ds.properties.PropertyManager;
import com.teradyne.ds.util.ApplicationLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adds properties to the TableKeyParameter.
 */
public class TableKeyDiagComParameterCreator extends QuantityDiagComParameterCreator {
    
    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(TableKeyDiagComParameterCreator.class);

    private final TableKeyParameter tableKeyParameter;

    private final ShortNameContext shortNameContext;

    /**
     * Read from the property manager once per creator instance, when the field is initialised; it
     * affects only option display names, never option values.
     */
    private final boolean isEnableHexIdsForRoutinesAndDidsInExecuteServiceMacro = PropertyManager
            .getBooleanProperty("enableHexIdsForRoutinesAndDidsInExecuteServiceMacro");

    /**
     * Creates a new TableKeyDiagComParameterCreator.
     *
     * @param tableKeyParameter the parameter to inspect
     * @param shortNameContext for shortname resolution
     * @param quantitySupport provides quantity-related functionality
     */
    public TableKeyDiagComParameterCreator(TableKeyParameter tableKeyParameter, ShortNameContext shortNameContext, CommsServerQuantitySupport quantitySupport) {
        super(quantitySupport);
        this.tableKeyParameter = tableKeyParameter;
        this.shortNameContext = shortNameContext;
    }

    /**
     * The TableKeyDiagComParameter shall be created differently, depending on whether the parent container is a request or a response.
     *
     * @param container the parent container for the parameter
     * @param diagComVariants the variants the parameter applies to (typically extracted from the parent container)
     */
    public void addTableKeyParameter(DiagComParameterContainer<?> container, List<IDiagComVariant> diagComVariants) {
        // The request/response choice decides the concrete parameter class; standard data is set
        // before the parameter is added to the container.
        AbstractDiagComParameter diagComParameter;
        if (isRequestContainer(container)) {
            diagComParameter = createRequestParameter();
        } else {
            diagComParameter = createResponseParameter();
        }
        setStandardParameterData(diagComParameter, diagComVariants);
        addParameterToContainer(diagComParameter, container);
    }

    private DiagComEnumerationRequestParameter createRequestParameter() {
        TableRow tableRow = tableKeyParameter.getTableRow();
        DiagComEnumerationRequestParameter diagComParameter = new CommsServerDiagComEnumerationRequestParameter(tableKeyParameter);
        if (tableRow != null) {
            // Assumes the row's key DOP is a Dop; the cast throws otherwise.
            DataType keyType = ((Dop) tableRow.getKeyDop()).getPhysicalType();
            DiagComEnumerationOption option = createEnumerationOptionFromTableRow(tableRow, keyType);
            diagComParameter.getOptions().add(option);
        } else {
            OdxTable table = tableKeyParameter.getTable(shortNameContext);
            // An empty list comes back when the table or its key DOP is missing, so the request
            // parameter then has no options.
            List<DiagComEnumerationOption> options = createEnumerationOptionsFromTable(table);
            diagComParameter.getOptions().addAll(options);
            // The data type is set only in this branch, and only when the table has a key DOP. The
            // single-row branch leaves it untouched here.
            if (table != null && table.getKeyDop() != null) {
                diagComParameter.setDataType(CommsServerUtils.getUclTypeForDop(table.getKeyDop()));
            }
        }

        return diagComParameter;
    }

    private List<DiagComEnumerationOption> createEnumerationOptionsFromTable(OdxTable table) {
        List<DiagComEnumerationOption> result = new ArrayList<DiagComEnumerationOption>();
        if (table != null && table.getKeyDop() != null) {
            DataType keyType = ((Dop) table.getKeyDop()).getPhysicalType();
            // Every row shares the table's key type, so the key DOP is resolved once outside the
            // loop.
            for (TableRow tableRow : table.getTableRows()) {
                result.add(createEnumerationOptionFromTableRow(tableRow, keyType));
            }
            // Sorted by the options' natural ordering, so the option order does not follow the row
            // order in the table.
            Collections.sort(result);
        }
        return result;
    }

    /**
     * Creates a diag com enumeration option which can be used for response and request parameters.
     */
    private DiagComEnumerationOption createEnumerationOptionFromTableRow(TableRow tableRow, DataType keyType) {
        Object rowKeyValue = tableRow.getKey();
        String rowLongname = tableRow.getLongname();
        // Long name is preferred for display; the short name is the fallback and is also the
        // option's identifier below.
        String displayName = rowLongname != null ? rowLongname : tableRow.getShortname();

        try {
            // The row key is cast to String and parsed into a typed value; if parsing fails, the
            // warning is logged and the raw string is kept as the value, with no hex prefix.
            rowKeyValue = ParameterUtilities.getValueFromString((String) rowKeyValue, keyType);
            if (isEnableHexIdsForRoutinesAndDidsInExecuteServiceMacro) {
                String hexId = CommsServerUtils.formatIntAsHex(rowKeyValue.toString());
                // The hex text is joined directly in front of the display name; a null result from
                // the formatter leaves the name as it was.
                displayName = hexId != null ? hexId.concat(displayName) : displayName;
            }
        } catch (CommsServerException e) {
            LOGGER.warn("UCL.CS.0017", "Unable to obtain table row value", e);
        }

        // The value is converted only after the parse attempt, so a byte-array conversion applies
        // only to parsed int-array keys.
        return new DiagComEnumerationOption(tableRow.getShortname(), displayName, convertToOtxValue(rowKeyValue));
    }

    private DiagComResponseParameter createResponseParameter() {
        DiagComResponseParameter diagComResponseParameter = new CommsServerDiagComResponseParameter(tableKeyParameter, quantitySupport, shortNameContext);
        DopBase dop = getDopFromTableKeyParameter();
        // With no resolvable DOP the response parameter keeps its default data type.
        if (dop != null) {
            UclDataTypes type = CommsServerUtils.getUclTypeForDop(dop);
            diagComResponseParameter.setDataType(type);
        }
        return diagComResponseParameter;
    }

    private DopBase getDopFromTableKeyParameter() {
        final DopBase dop;
        final TableRow tableRow = tableKeyParameter.getTableRow();
        // A bound row supplies its own DOP instead of the table's key DOP. Without a table there
        // is no DOP.
        if (tableRow != null) {
            dop = tableRow.getDop(shortNameContext);
        } else {
            OdxTable table = tableKeyParameter.getTable(shortNameContext);
            dop = table != null ? table.getKeyDop() : null;
        }
        return dop;
    }

    private Object convertToOtxValue(Object value) {
        // Int-array values become byte arrays; all other values pass through unchanged.
        if (value instanceof int[]) {
            return ByteUtilities.toByteArray((int[]) value);
        }
        return value;
    }

}
