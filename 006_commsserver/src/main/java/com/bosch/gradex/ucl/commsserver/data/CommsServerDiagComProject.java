/*
 * Adapts a CommsServer data model project to the GradeX project interface; both the id and the
 * display name come from the project name. Available vehicles come from the domain when the loader
 * merges projects, otherwise from this project's vehicle information index. The active vehicle is
 * held in memory. Changing it resets the domain for this project and the new vehicle, hands the
 * domain's loader to the "cs" channel source, then notifies listeners of the VEHICLE property. One
 * lazily created PropertyChangeSupport is shared by listener registration and event firing.
 */
package com.bosch.gradex.ucl.commsserver.data;

import com.bosch.gradex.ucl.commsserver.execution.CommsServerComChannelSource;
import com.spx.commsserver.datamodel.commsserver.Project;
import com.spx.gradex.ucl.api.data.DiagComProjectProperty;
import com.spx.gradex.ucl.api.data.IDiagComProject;
import com.spx.gradex.ucl.api.data.IDiagComVehicle;
import com.spx.gradex.ucl.core.ComChannelFactory;
import com.teradyne.ds.Util;
import com.teradyne.gradex.otx.diagcom.adaptor.AbstractDiagComAdaptor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class implements the IDiagComProject Interface of GradeX for a CommsServer Project.
 */
public class CommsServerDiagComProject extends AbstractDiagComAdaptor implements IDiagComProject
{
   private final CommsServerDomain domain;
   private final Project project;
   /**
    * Null until a vehicle is set; setActiveVehicle compares it with a new vehicle by DiagCom id,
    * not by identity.
    */
   private IDiagComVehicle selectedVehicle;
   private PropertyChangeSupport propertySupport;

   /**
    * Creates a new IDiagComProject that wraps the given data model project.
    * 
    * @param domain
    *           the domain the project belongs to
    * @param project
    *           the data model project to wrap
    */
   public CommsServerDiagComProject(final CommsServerDomain domain, final Project project)
   {
      this.domain = domain;
      this.project = project;
   }

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public String getDiagComId()
   {
      return project.getName();
   }

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public String getDisplayName()
   {
      return project.getName();
   }

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public List<IDiagComVehicle> getAvailableVehicles()
   {
      // Each call builds a new list of new wrappers whose id and display name are both the vehicle
      // string.
      final List<IDiagComVehicle> vehicles = new ArrayList<IDiagComVehicle>();
      if (domain.getLoader().useMergedProjects())
      {
         // use Vehicles available in all projects
         for (String vehicle : domain.getAvailableVehicles())
         {
            vehicles.add(new CommsServerDiagComVehicle(vehicle, vehicle));
         }
         return vehicles;
      }
      // Only the keys of this index are used as vehicle names; the file names they map to are not
      // read here.
      final Map<String, String> names = project.getVehicleInformationFileNameIndex();
      for (final String vehicle : names.keySet())
      {
         vehicles.add(new CommsServerDiagComVehicle(vehicle, vehicle));
      }
      return vehicles;
   }

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public IDiagComVehicle getActiveVehicle()
   {
      return selectedVehicle;
   }

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public void setActiveVehicle(IDiagComVehicle vehicle)
   {
      // Ids of null vehicles become null. When Util.equals reports the old and new ids as equal,
      // nothing happens: no domain reset, no channel update and no event.
      final String oldId = selectedVehicle == null ? null : selectedVehicle.getDiagComId();
      final String newId = vehicle == null ? null : vehicle.getDiagComId();
      if (!Util.equals(oldId, newId))
      {
         // The new id is passed as is, so clearing the vehicle resets the domain with a null
         // vehicle id.
         domain.reset(getDiagComId(), newId);
         // The source registered under "cs" must be a CommsServerComChannelSource, or the cast
         // throws ClassCastException. The loader is fetched after the reset, so the source gets
         // whatever loader the domain holds for the new vehicle.
         final CommsServerComChannelSource channelSource = (CommsServerComChannelSource) ComChannelFactory
            .getComChannelSource("cs");
         channelSource.setLoader(domain.getLoader());
         // selectedVehicle is updated before the event fires, so a listener calling
         // getActiveVehicle sees the new vehicle.
         final IDiagComVehicle oldVehicle = selectedVehicle;
         selectedVehicle = vehicle;
         getPropertyChangeSupport().firePropertyChange(DiagComProjectProperty.VEHICLE.toString(), oldVehicle,
            vehicle);
      }
   }

   /**
    * Created on first use, so a project that never gets a listener and never changes vehicle never
    * allocates one.
    */
   private PropertyChangeSupport getPropertyChangeSupport()
   {
      if (propertySupport == null)
      {
         propertySupport = new PropertyChangeSupport(this);
      }
      return propertySupport;
   }

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public void addPropertyChangeListener(final String property, final PropertyChangeListener listener)
   {
      // Listeners are keyed by property name; setActiveVehicle fires under the string form of
      // DiagComProjectProperty.VEHICLE.
      getPropertyChangeSupport().addPropertyChangeListener(property, listener);
   }

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public void removePropertyChangeListener(final String property, final PropertyChangeListener listener)
   {
      getPropertyChangeSupport().removePropertyChangeListener(property, listener);
   }
}
