/*
 * Wraps a data model item as a read-only request parameter: every setter ignores its argument.
 * Each getter reads the wrapped item, or for unit, limits and quantity type delegates to
 * CommsServerUtils with the short name context. Resolving the quantity type may throw
 * UnknownQuantityRuntimeException. The first such message is cached in quantityError; after that
 * getQuantityType returns null without retrying, and getDisplayName returns that message instead
 * of a name. Otherwise the display name is the long name, falling back to the short name when the
 * long name is null.
 */
package com.bosch.gradex.ucl.commsserver.data;

import com.bosch.gradex.ucl.commsserver.CommsServerQuantitySupport;
import com.bosch.gradex.ucl.domainloader.data.DiagComRequestParameter;
import com.spx.commsserver.datamodel.odx.AbstractDataModelItem;
import com.spx.commsserver.datamodel.odx.Mux;
import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;
import com.teradyne.ds.quantity.QuantityType;
import com.teradyne.ds.quantity.UnknownQuantityRuntimeException;

/**
 * This class implements the IDiagComRequestParameter interface of GradeX for a CommsServer
 * RequestParameter.
 */
public class CommsServerDiagComRequestParameter extends DiagComRequestParameter
{

   private final AbstractDataModelItem commsServerItem;
   private final CommsServerQuantitySupport quantitySupport;
   private final ShortNameContext snContext;
   /**
    * Null until a quantity lookup throws; this class never clears it, so the failure sticks for
    * the life of the object.
    */
   String quantityError;

   /**
    * Creates a new DiagComRequestParameter that wraps a data model Request Parameter.
    * 
    * @param commsServerItem
    *           the data model item to wrap
    */
   public CommsServerDiagComRequestParameter(final AbstractDataModelItem commsServerItem,
      final CommsServerQuantitySupport quantitySupport, final ShortNameContext snContext)
   {
      this.commsServerItem = commsServerItem;
      this.quantitySupport = quantitySupport;
      this.snContext = snContext;
   }

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public void setId(String id)
   {
      // ReadOnly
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
      // ReadOnly
   }

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public String getDisplayName()
   {
      // Called only for its side effect: a failing lookup sets quantityError here, so the error
      // appears as the display name even if nobody asked for the quantity type before. Example: a
      // lookup throwing with message M makes this method return M.
      getQuantityType();
      if (quantityError != null)
      {
         return quantityError;
      }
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
      // ReadOnly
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
   public void setUnitName(String unitName)
   {
      // ReadOnly
   }

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public String getUnitName()
   {
      // Unit and limits are not cached; each call asks CommsServerUtils again.
      return CommsServerUtils.getUnitName(commsServerItem, snContext);
   }

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public void setQuantityType(final QuantityType quantityType)
   {
      // ReadOnly
   }

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public QuantityType getQuantityType()
   {
      // A cached failure returns null at once, so after the first failed lookup it is never
      // attempted again.
      if (quantityError != null)
      {
         return null;
      }
      try
      {
         // Same long-name-else-short-name rule as getDisplayName, written out here because
         // getDisplayName calls this method and calling it back would recurse without end.
         String displayName;
         if (commsServerItem.getLongname() == null)
         {
            displayName = commsServerItem.getShortname();
         }
         else
         {
            displayName = commsServerItem.getLongname();
         }
         return CommsServerUtils.getQuantityType(getDiagComId(), displayName, commsServerItem, quantitySupport,
            snContext);
      }
      catch (UnknownQuantityRuntimeException e)
      {
         // Only this exception type is cached; any other runtime exception passes straight to the
         // caller and leaves quantityError unset.
         quantityError = e.getMessage();
         return null;
      }
   }

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public void setUpperLimit(Object upperLimit)
   {
      // ReadOnly
   }

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public Object getUpperLimit()
   {
      return CommsServerUtils.getUpperLimit(commsServerItem, snContext);
   }

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public void setLowerLimit(Object lowerLimit)
   {
      // ReadOnly
   }

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public Object getLowerLimit()
   {
      return CommsServerUtils.getLowerLimit(commsServerItem, snContext);
   }

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public boolean isMuxCase()
   {
      // True only when the wrapped item is a Mux.Case; the item is fixed at construction, so the
      // answer never changes.
      return commsServerItem instanceof Mux.Case;
   }
}
