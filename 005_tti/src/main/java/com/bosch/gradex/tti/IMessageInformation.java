/*
 * Summary returned by getMessageInformation: a message count and a maximum length.
 */
package com.bosch.gradex.tti;

public interface IMessageInformation {

  int getCount();

  int getMaxLength();

}
