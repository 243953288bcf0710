package com.bosch.gradex.ucl.commsserver.data;

import com.bosch.gradex.ucl.domainloader.data.DiagComListRequestParameter;
import com.spx.commsserver.datamodel.odx.AbstractDataModelItem;
import com.spx.commsserver.datamodel.odx.EndOfPduField;

/**
 * This class implements the {@link IDiagComListRequestParameter} interface of GradeX
 * for CommsServer {@link EndOfPduField}.
 */
public class CommsServerDiagComEndOfPduRequestParameter extends DiagComListRequestParameter
{
   /**
    * Names and the text id come from the item, and item counts come from the end-of-PDU field.
    * Every setter ignores its argument.
    */
   final AbstractDataModelItem commsServerItem;
   final EndOfPduField endOfPduField;

   /**
    * Creates a new {@link IDiagComListRequestParameter} that wraps a given {@link EndOfPduField}.
    *
    * @param commsServerItem the command parameter to wrap
    * @param endOfPduField the field that gives the number of items
    */
   public CommsServerDiagComEndOfPduRequestParameter(final AbstractDataModelItem commsServerItem,
      EndOfPduField endOfPduField)
   {
      this.commsServerItem = commsServerItem;
      this.endOfPduField = endOfPduField;
   }

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public void setId(String id)
   {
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
   public void setDisplayName(final String displayName)
   {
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

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public void setTextId(final String textId)
   {
   }

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public String getTextId()
   {
      return commsServerItem.getLongnameTextId();
   }

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public void setMinimumNumberOfItems(int minimumNumberOfItems)
   {
   }

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public int getMinimumNumberOfItems()
   {
      // The bounds are read from the field on each call and are never stored here.
      return endOfPduField.getMinNumberOfItems();
   }

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public void setMaximumNumberOfItems(int maximumNumberOfItems)
   {
   }

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public int getMaximumNumberOfItems()
   {
      return endOfPduField.getMaxNumberOfItems();   
   }
}
