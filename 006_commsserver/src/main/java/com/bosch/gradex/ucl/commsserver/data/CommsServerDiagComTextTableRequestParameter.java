package com.bosch.gradex.ucl.commsserver.data;

import com.bosch.gradex.ucl.domainloader.data.DiagComTextTableRequestParameter;
import com.spx.commsserver.datamodel.odx.AbstractDataModelItem;
import com.spx.commsserver.datamodel.odx.ParameterWithDop;
import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;

import java.util.List;

/*****************************************************
 * 
 * 
 * Text table request parameter backed by a CommsServer ParameterWithDop.
 * The setters are empty; all values are read from the CommsServer item.
 * 
 *****************************************************
 */
public class CommsServerDiagComTextTableRequestParameter extends DiagComTextTableRequestParameter
{

    /********************************************************************************
     * 
     * Instance Variables
     * 
     *******************************************************************************/

    final AbstractDataModelItem commsServerItem;
    final ShortNameContext snContext;

    /**
     * The item is required to be a ParameterWithDop, though it is stored as a plain data model
     * item. The short name context is used to resolve the possible values and their text ids.
     */
    public CommsServerDiagComTextTableRequestParameter(ParameterWithDop commsServerItem, ShortNameContext snContext)
    {
        this.commsServerItem = commsServerItem;
        this.snContext = snContext;
    }

    /********************************************************************************
     * 
     * Methods
     * 
     *******************************************************************************/

    public void setId(String id)
    {
        //Empty on purpose; the id comes from the CommsServer item.
    }

    public String getDiagComId()
    {
        return this.commsServerItem.getShortname();
    }

    public void setDisplayName(String displayName)
    {
        //Empty on purpose; the display name comes from the CommsServer item.
    }

    public String getDisplayName()
    {
        // The long name is preferred; the short name is used only when no long name is set.
        return this.commsServerItem.getLongname() == null ? this.commsServerItem.getShortname() : this.commsServerItem.getLongname();
    }

    public void setTextId(String textId)
    {
        //Empty on purpose; the text id comes from the CommsServer item.
    }

    public String getTextId()
    {
        return this.commsServerItem.getLongnameTextId();
    }

    public void setPossibleValues(List<? extends String> possible)
    {
        //Empty on purpose; the possible values come from the CommsServer item.
    }

    public List<String> getPossibleValues()
    {
        // Values are computed from the item on every call, so anything passed to setPossibleValues
        // has no effect.
        return CommsServerUtils.getPossibleTextTableValues(this.commsServerItem, this.snContext);
    }

    public void setPossibleValuesTextIDs(List<? extends String> possibleTextIds)
    {
        //Empty on purpose; the text ids come from the CommsServer item.
    }

    public List<String> getPossibleValuesTextIDs()
    {
        // Computed on every call from the same item and context as getPossibleValues.
        return CommsServerUtils.getPossibleTextTableTextIDValues(this.commsServerItem, this.snContext);
    }
}
