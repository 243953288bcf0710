/*
 * Declares a subtype of ILabelInfo that adds no methods of its own.
 */
package com.bosch.gradex.gsp.pdx.importer.api;

public interface ICommandInfo extends ILabelInfo
{

}
