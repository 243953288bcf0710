package com.bosch.gradex.ucl.commsserver.data;

import com.bosch.commsserver.authoring.ListParameter;
import com.bosch.gradex.ucl.domainloader.data.DiagComListRequestParameter;

/**
 * This class implements the {@link IDiagComListRequestParameter} interface of GradeX
 * for CommsServer {@link ListParameter}.
 */
public class CommsServerDiagComListRequestParameter extends DiagComListRequestParameter
{
   /**
    * Every value is read from the list parameter on each call. The setters ignore their argument,
    * so the wrapped data cannot be changed through this class.
    */
   final ListParameter listParameter;

   /**
    * Creates a new {@link IDiagComListRequestParameter} that wraps a given {@link ListParameter}.
    *
    * @param listParameter the list parameter to wrap
    */
   public CommsServerDiagComListRequestParameter(final ListParameter listParameter)
   {
      this.listParameter = listParameter;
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
      return listParameter.getShortname();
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
      if (listParameter.getLongname() == null)
      {
         return listParameter.getShortname();
      }
      return listParameter.getLongname();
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
      return listParameter.getLongnameTextId();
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
      // The item count limits come straight from the ListParameter.
      return listParameter.getMinNumberOfItems();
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
      return listParameter.getMaxNumberOfItems();   
   }
}
