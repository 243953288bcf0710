package com.bosch.gradex.gsp.pdx.importer.api;

import com.teradyne.ds.gradex.base.Session;
import com.teradyne.ds.gradex.service.Service;
import com.teradyne.ds.services.ServiceException;

/**
 * Utility service whose defaults report a working connection and no state management.
 */
public interface ITtiUtilitiesService extends Service {

    /**
     * Reports a working connection by default, so callers never see a failure from it.
     */
    default boolean checkDatabaseConnection() {
        return true;
    }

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

}
