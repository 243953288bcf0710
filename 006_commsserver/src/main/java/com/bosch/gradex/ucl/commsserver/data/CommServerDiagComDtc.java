package com.bosch.gradex.ucl.commsserver.data;

import com.bosch.gradex.ucl.domainloader.data.DiagComDtc;

import org.eclipse.core.runtime.Platform;

/**
 * The authoring id of a DTC is chosen by the DtcIds preference, TROUBLE-CODE by default.
 *
 */
public class CommServerDiagComDtc extends DiagComDtc
{

   private static final String DEFAULT_ID = "TROUBLE-CODE";

   /**
    * {@inheritDoc}
    *
    */
   @Override
   public String getAuthoringId()
   {
      // The preference is read on every call, so a changed setting takes effect without recreating
      // the DTC.
      String authoringIdType = Platform.getPreferencesService()
         .getString("com.bosch.gradex.gsp.ecugenerator.ide", "DtcIds", DEFAULT_ID, null);
      switch (authoringIdType)
      {
         case "SHORT-NAME":
            return getDiagComId();
         case "TROUBLE-CODE":
            return Long.toString(getTroubleCode());
         case "DISPLAY-TROUBLE-CODE":
            return getDisplayTroubleCode();
         // An unrecognised preference value gives an empty id, not an exception.
         default:
            // unknown id type
            return "";
      }
   }

}
