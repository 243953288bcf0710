// Stand-in for the UCL API: a plug-in's importer of flash data, contributed through an extension.
package com.spx.gradex.ucl.api.execution.flash;

import java.util.List;

public interface IFlashDataImporter {

  List<IFlashSession> getFlashSessions(String ecuVariantName);
}
