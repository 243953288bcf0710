package com.bosch.gradex.ucl.commsserver.data;

import com.bosch.gradex.ucl.domainloader.data.DiagComTextTableResponseParameter;
import com.spx.commsserver.datamodel.odx.AbstractDataModelItem;
import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;

import java.util.List;

/*****************************************************
 * 
 * 
 * Text table response parameter backed by a CommsServer data model item.
 * The setters are empty; all values are read from the CommsServer item.
 * 
 *****************************************************
 */
public class CommsServerDiagComTextTableResponseParameter extends DiagComTextTableResponseParameter
{

    /********************************************************************************
     * 
     * Instance Variables
     * 
     *******************************************************************************/

    final AbstractDataModelItem commsServerItem;
    final ShortNameContext snContext;

    /**
     * Unlike the request parameter, any data model item is accepted here. The short name context
     * resolves the text table values and their text ids.
     */
    public CommsServerDiagComTextTableResponseParameter(AbstractDataModelItem commsServerItem, ShortNameContext snContext)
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
        // Values are computed from the item on every call, so setPossibleValues has no effect on
        // them.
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
