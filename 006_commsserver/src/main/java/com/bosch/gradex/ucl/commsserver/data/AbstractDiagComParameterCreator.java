/*
 * Builds the parameter wrapper for a data model item and hooks it into its container.
 * createParameter picks a request or response parameter class from the container's runtime type
 * and attaches the given variants, skipping any whose DiagCom id the parameter already has. It
 * then registers the parameter with the container and points the parameter back at that container.
 * Subclasses can reuse the protected steps on their own.
 */
package com.bosch.gradex.ucl.commsserver.data;

import com.bosch.gradex.ucl.commsserver.CommsServerQuantitySupport;
import com.bosch.gradex.ucl.domainloader.data.AbstractDiagComParameter;
import com.bosch.gradex.ucl.domainloader.data.DiagComParameterContainer;
import com.spx.commsserver.datamodel.odx.AbstractDataModelItem;
import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;
import com.spx.gradex.ucl.api.data.IDiagComRequest;
import com.spx.gradex.ucl.api.data.IDiagComRequestParameter;
import com.spx.gradex.ucl.api.data.IDiagComVariant;

import java.util.List;

abstract class AbstractDiagComParameterCreator
{

   protected void setStandardParameterData(final AbstractDiagComParameter<?> diagComParameter,
      final List<IDiagComVariant> diagComVariants)
   {
      setVariants(diagComParameter, diagComVariants);
   }

   /**
    * Links both directions: the container lists the parameter and the parameter records its owning
    * container, so code can navigate from either side.
    */
   protected void addParameterToContainer(AbstractDiagComParameter parameter,
      final DiagComParameterContainer container)
   {
      container.addDiagComParameter(parameter);
      parameter.setDiagComContainer(container);
   }

   /**
    * Decided by the container's runtime class: a container implementing IDiagComRequestParameter
    * or IDiagComRequest counts as request side, and any other container returns false and gets a
    * response parameter.
    */
   protected boolean isRequestContainer(DiagComParameterContainer<?> container)
   {
      final Class<?> containerClass = container.getClass();
      return IDiagComRequestParameter.class.isAssignableFrom(containerClass)
         || IDiagComRequest.class.isAssignableFrom(containerClass);
   }

   @SuppressWarnings("rawtypes")
   protected AbstractDiagComParameter createParameter(final DiagComParameterContainer<?> container,
      final AbstractDataModelItem commsServerItem, final List<IDiagComVariant> diagComVariants,
      final CommsServerQuantitySupport quantitySupport, final ShortNameContext snContext)
   {
      final AbstractDiagComParameter parameter;
      if (isRequestContainer(container))
      {
         parameter = new CommsServerDiagComRequestParameter(commsServerItem, quantitySupport, snContext);
      }
      else
      {
         parameter = new CommsServerDiagComResponseParameter(commsServerItem, quantitySupport, snContext);
      }
      setStandardParameterData(parameter, diagComVariants);
      addParameterToContainer(parameter, container);
      return parameter;
   }

   private final void setVariants(final AbstractDiagComParameter<?> diagComParameter,
      final List<IDiagComVariant> diagComVariants)
   {
      // A null list leaves the parameter's variants untouched, just as an empty list does.
      if (diagComVariants != null)
      {
         // compare the existing parameter variants with the given variants;
         // a variant that is not included yet is attached to the parameter
         for (final IDiagComVariant qualifiedVariant : diagComVariants)
         {
            // Variants are matched by DiagCom id, not by object identity. Example: existing ids A
            // and B, given A and C: A matches and is skipped, C finds no match and is added.
            boolean exist = false;
            for (final IDiagComVariant existingVariant : diagComParameter.getVariants())
            {
               if (existingVariant.getDiagComId().equals(qualifiedVariant.getDiagComId()))
               {
                  exist = true;
               }
            }
            if (!exist)
            {
               diagComParameter.addVariant(qualifiedVariant);
            }
         }
      }
   }

}
