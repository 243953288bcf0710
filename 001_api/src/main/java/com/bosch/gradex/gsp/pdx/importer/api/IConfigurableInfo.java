/*
 * A service description that also exposes a read service, a write service and one parameter for
 * each.
 */
package com.bosch.gradex.gsp.pdx.importer.api;

public interface IConfigurableInfo extends IServiceInfo
{
	IServiceInfo getReadServiceInfo();

	IServiceInfoParam getReadServiceInfoParam();

	IServiceInfo getWriteServiceInfo();

	IServiceInfoParam getWriteServiceInfoParam();
}
