package com.bosch.gradex.gsp.pdx.importer.api;

import com.teradyne.ds.gradex.base.Session;
import com.teradyne.ds.gradex.service.Service;
import com.teradyne.ds.services.ServiceException;

import java.util.List;
import java.util.Optional;

/**
 * The comms data service interface.
 */
public interface ICommsDataService extends Service
{
	/**
	 * Set the state
	 *
	 * @param state
	 *     the state
	 * @throws ServiceException
	 *     on failure
	 */
	default void setState(int state) throws ServiceException
	{
	}


	/**
	 * Get the state
	 *
	 * @return
	 *     the state, 0 by default
	 */
	default int getState()
	{
		// Default state is 0 for implementations that do not track one.
		return 0;
	}


	/**
	 * Is the service started?
	 *
	 * @return
	 *     true/false
	 */
	default boolean isStarted()
	{
		return false;
	}


	/**
	 * Set the session.
	 *
	 * @param session
	 *     the session to associate
	 */
	default void setSession(Session session)
	{
	}


	/**
	 * Gets the identifier of a ECU service.
	 * 
	 * @param serviceInfo
	 *     the service info
	 * 
	 * @return the service identifier or empty
	 */
	default Optional<String> getServiceIdentifier(IServiceInfo serviceInfo)
	{
		// identifier is the value of the only request parameter
		List<IServiceInfoParam> reqParams = serviceInfo.getRequestParameters();
		// Only exactly one request parameter gives an identifier; zero or several give empty. A
		// null serviceInfo throws NullPointerException.
		if (reqParams.size() == 1)
		{
			return reqParams.get(0).getValue();
		}
		return Optional.empty();
	}


	/**
	 * No-op by default.
	 */
	default void reset()
	{
	}


	/**
	 * Gets the size and offset of this parameter from the beginning of the service to the beginning of the
	 * parameter.
	 */
	default Optional<ISizeAndOffset> getSizeAndOffset(IServiceInfo serviceInfo, String parameterPath)
	{
		// By default no layout is known. In a result, offset 2 and size 1 mean the parameter is
		// the third byte of the request or response data.
		return Optional.empty();
	}

	/**
	 * The interface Size and offset.
	 */
	interface ISizeAndOffset
	{
		/**
		 * Get the number of bytes in the parameter data for this parameter.
		 */
		int getSize();


		/**
		 * Get the number of bytes from the start of the request or response data to the start of the parameter
		 * data.
		 */
		int getOffset();
	}

}
