package com.bosch.gradex.ucl.commsserver.data;

import com.bosch.gradex.ucl.domainloader.data.DiagComEnumerationRequestParameter;
import com.spx.commsserver.datamodel.odx.AbstractDataModelItem;

/**
 * This class implements the IDiagComEnumerationParameter interface of GradeX
 * for a CommsServer data model item.
 */
public class CommsServerDiagComEnumerationRequestParameter extends DiagComEnumerationRequestParameter
{

   /**
    * Read-only wrapper. Id and display name are read from the item on each call, and setters
    * ignore their argument.
    */
   final AbstractDataModelItem commsServerItem;

   /**
    * Creates a new IDiagComEnumerationParameter that wraps a given data model item.
    * 
    * @param commsServerItem
    *           the data model item to wrap
    */
   public CommsServerDiagComEnumerationRequestParameter(final AbstractDataModelItem commsServerItem)
   {
      this.commsServerItem = commsServerItem;
   }

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public void setId(String id)
   {
      // Read Only
   }

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public String getDiagComId()
   {
      return commsServerItem.getShortname();
   }

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public void setDisplayName(String displayName)
   {
      // Read Only
   }

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public String getDisplayName()
   {
      // With no long name, the short name is used.
      if (commsServerItem.getLongname() == null)
      {
         return commsServerItem.getShortname();
      }
      return commsServerItem.getLongname();

   }

}
