package com.bosch.gradex.gsp.pdx.importer.api;

import com.teradyne.ds.gradex.base.Session;
import com.teradyne.ds.gradex.service.Service;
import com.teradyne.ds.services.ServiceException;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Every default returns false, empty, or does nothing, so a missing implementation reads as "no
 * protocol and no ECUs" rather than failing.
 */
public interface IModelDetailsProviderService extends Service {

    @Override
    default void setState(final int state) throws ServiceException {
        // Default is empty so nothing to do.
    }

    @Override
    default int getState() {
        // Default is empty so nothing to do. The default of 0 implies that this Service has no state management.
        return 0;
    }

    @Override
    default boolean isStarted() {
        // Default is empty so return default value.
        return false;
    }

    @Override
    default void setSession(final Session session) {
        // Default is empty so nothing to do.
    }

    default boolean isUdsEcu() {
        return false;
    }

    default boolean isKwpEcu() {
        return false;
    }

    default boolean isJ1939Ecu() {
        return false;
    }

    /**
     * The empty defaults here are immutable; callers must copy them before adding entries.
     */
    default List<String> getEcuVariants() {
        return Collections.<String> emptyList();
    }

    /**
     * With the default there is no context to switch, and later queries still return the defaults.
     */
    default void setEcuContext(final String ecuId) {
        // Default is empty so do nothing.
    }

    /**
     * @return A list of all engineering vehicle data within the project.
     */
    default List<String> getEngineeringVehicleIds() {
        return Collections.emptyList();
    }

    /**
     * @return A map of the project's ECUs and their corresponding MD5 hashes.
     */
    default Map<String, String> getEcusMd5Map() {
        return Collections.emptyMap();
    }

    /**
     * @return A list of all the ECU names within the project.
     */
    default List<String> getEcus() {
        return Collections.emptyList();
    }

}
