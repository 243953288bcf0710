package com.bosch.gradex.ucl.commsserver.data;

import com.bosch.gradex.ucl.domainloader.data.DiagComResponse;
import com.spx.commsserver.datamodel.odx.Response;

/**
 * This class implements the IDiagComResponse interface of GradeX for a CommsServer Response.
 */
public class CommsServerDiagComResponse extends DiagComResponse
{

   /**
    * Read-only wrapper. Id, display name and text id are read from the response on each call.
    */
   private final Response response;

   /**
    * Creates a new DiagComResponse that wraps a data model Response.
    * 
    * @param response
    *           the data model Response to wrap.
    */
   public CommsServerDiagComResponse(final Response response)
   {
      this.response = response;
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
      return response.getShortname();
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
      if (response.getLongname() == null)
      {
         return response.getShortname();
      }
      return response.getLongname();
   }

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public String getTextId()
   {
      return this.response.getLongnameTextId();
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
