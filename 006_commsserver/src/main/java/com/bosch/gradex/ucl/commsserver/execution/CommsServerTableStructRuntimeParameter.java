package com.bosch.gradex.ucl.commsserver.execution;

import com.spx.commsserver.api.exception.CommsServerException;
import com.spx.commsserver.core.dop.DopException;
import com.spx.commsserver.core.dop.DopImplementationRegistry;
import com.spx.commsserver.core.dop.IDopImplementation;
import com.spx.commsserver.core.utils.ByteUtilities;
import com.spx.commsserver.core.utils.ParameterUtilities;
import com.spx.commsserver.datamodel.odx.DataType;
import com.spx.commsserver.datamodel.odx.Dop;
import com.spx.commsserver.datamodel.odx.DopBase;
import com.spx.commsserver.datamodel.odx.IParameterHolder;
import com.spx.commsserver.datamodel.odx.OdxTable;
import com.spx.commsserver.datamodel.odx.Parameter;
import com.spx.commsserver.datamodel.odx.ParameterWithDop;
import com.spx.commsserver.datamodel.odx.Structure;
import com.spx.commsserver.datamodel.odx.TableRow;
import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;
import com.spx.gradex.ucl.api.execution.IParameter;
import com.spx.gradex.ucl.api.execution.exception.UclMissingItemException;
import com.teradyne.ds.util.ApplicationLogger;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The {@link CommsServerTableStructRuntimeParameter} is an extension of the {@link CommsServerRuntimeParameter} that
 * uses an {@link OdxTable} to add its table-row's parameters.
 */
public class CommsServerTableStructRuntimeParameter extends CommsServerRuntimeParameter {

  // Constants
  private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(CommsServerTableStructRuntimeParameter.class);

  // Variables
  private OdxTable table;

  /**
   * An {@link UclMissingItemException} exception would be thrown if no table-row was found or if no supported element was found under the
   * table-row.
   * <p>
   * @throws UclMissingItemException
   */
  @Override
  public void keyUpdated(Object keyValue, Map<String, Object> parametersMap) throws UclMissingItemException {
    // Without a table there are no rows to resolve, so a key update is ignored and no exception is
    // raised.
    if( table != null ) {
      addTableRowParameters(keyValue, parametersMap);
    }
  }

  // Override to add support for some simple DOP types (DOP-REF cases)
  @Override
  protected IDopImplementation getDopResultCreator(DopBase dop, Object keyValue) throws DopException {

    // Only a Parameter key is handed to the registry; any other key type gets a creator chosen
    // from the DOP alone.
    if( keyValue instanceof Parameter ) {
      return DopImplementationRegistry.getDopResultCreator(dop, (Parameter) keyValue);
    }

    return DopImplementationRegistry.getDopResultCreator(dop, null);
  }

  /**
   * Gets the table-row parameters based on the key definition of the embedded table and the key value.
   * <p>
   * @throws UclMissingItemException
   */
  private void addTableRowParameters(Object keyValue, Map<String, Object> parametersMap) throws UclMissingItemException {

    try {
      DopBase keyDop = table.getKeyDop();
      IDopImplementation dopImpl = getDopResultCreator(keyDop, keyValue);
      Object keyPhysicalValue;
      // A byte-array key is turned into an int array and then a hex string, so the DOP converts it
      // the same way it converts a key given as text.
      if( keyValue instanceof byte[] ) // value is in byte array and needs to be converted to a hex string
      {
        keyPhysicalValue = dopImpl.getPhysicalValueInDopType(ByteUtilities.getHexString(ByteUtilities.toIntArray((byte[]) keyValue)));
      } else {
        keyPhysicalValue = dopImpl.getPhysicalValueInDopType(keyValue);
      }
      // The table's key DOP must be a simple Dop; any other DopBase subtype makes this cast throw
      // ClassCastException, which the catch below does not handle.
      DataType keyType = ((Dop) keyDop).getPhysicalType();
      for( TableRow row : table.getTableRows() ) {
        // Each row key is parsed with the key's physical type so both sides compare as the same
        // Java type, and deepEquals compares array values by content.
        Object rowKeyValue = ParameterUtilities.getValueFromString(row.getKey(), keyType);

        // The first matching row wins, and later rows with the same key are never examined.
        if( Objects.deepEquals(keyPhysicalValue, rowKeyValue) ) {
          // simple DOPs need no further parameters
          if( row.getDop() != null && !(row.getDop() instanceof Dop) ) {
            // Only a Structure row DOP adds parameters. A row with no DOP or with a simple Dop
            // matches without adding anything.
            if( row.getDop() instanceof Structure ) {
              addStructureDop(this, row.getDop(), parametersMap);
            } else {
              LOGGER.debug("No supported element found for tableRow: " + row.getShortname());
              throw new UclMissingItemException(this, "No supported element found for tableRow: " + row.getShortname());
            }
          }
          return;
        }
      }
    } catch (CommsServerException e) {
      // A conversion failure is logged and falls through to the missing-row exception, so callers
      // get UclMissingItemException rather than the CommsServerException.
      LOGGER.error("UCL.CS.0016", "Unable get table row parameters: " + e.getMessage());
    }

    LOGGER.debug("No matching tableRow found.");
    throw new UclMissingItemException(this, "No matching tableRow found");
  }

  /**
   * Adds a Structure's parameters under parentParam, then recurses into each child whose DOP is
   * also a Structure, so nested structures are filled depth-first.
   */
  private void addStructureDop(CommsServerRuntimeParameter parentParam, DopBase dop, Map<String, Object> parametersMap) {
    ShortNameContext shortNameContext = getShortNameContext();

    List<Parameter> dopParams = ((IParameterHolder) dop).getParameters(shortNameContext);

    // add the structure's parameters to the parent parameter
    if( getDiagService() instanceof CommsServerDiagService ) {
      ((CommsServerDiagService) getDiagService()).addParameters(parentParam, dopParams, parametersMap);
    }

    // check for nested Structure Dop
    for( Parameter dopParam : dopParams ) {
      if( dopParam instanceof ParameterWithDop && ((ParameterWithDop) dopParam).getDop(shortNameContext) instanceof Structure ) {
        try {
          // The nested parameter must already exist under the parent from addParameters above. A
          // missing one is logged and skipped, and its siblings are still processed.
          IParameter nestedParam = parentParam.getParameterByName(dopParam.getShortname());
          if( nestedParam instanceof CommsServerRuntimeParameter ) {
            addStructureDop((CommsServerRuntimeParameter) nestedParam, ((ParameterWithDop) dopParam).getDop(shortNameContext), parametersMap);
          }
        } catch (UclMissingItemException e) {
          LOGGER.debug("Failed to add Structure Dop", e);
        }
      }
    }
  }

  /**
   * Sets the {@link OdxTable}.
   * <p>
   * @param table The {@link OdxTable}.
   */
  public void setTable(OdxTable table) {
    this.table = table;
  }

  // Getters & setters
  public OdxTable getTable() {
    return this.table;
  }
}
