package com.bosch.gradex.ucl.commsserver.data;

import com.bosch.gradex.ucl.domainloader.data.DiagComRequest;
import com.spx.commsserver.datamodel.odx.Request;

/**
 * This class implements the IDiagComRequest interface of GradeX for a CommsServer Request.
 */
public class CommsServerDiagComRequest extends DiagComRequest
{

   /**
    * Read-only wrapper. Id, display name and text id are read from the request on each call.
    */
   private final Request request;

   /**
    * Creates a new DiagComRequest that wraps a data model Request.
    * 
    * @param request
    *           the data model Request to wrap
    */
   public CommsServerDiagComRequest(final Request request)
   {
      this.request = request;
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
      return request.getShortname();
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
      // With no long name, the short name is used.
      if (request.getLongname() == null)
      {
         return request.getShortname();
      }
      return request.getLongname();
   }

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public String getTextId()
   {
      return request.getLongnameTextId();
   }

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public void setTextId(String textId)
   {
      // ReadOnly
   }
}
