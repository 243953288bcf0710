/*
 * Turns the comma-separated setting example.cs.flash.<variant> into flash sessions, one per
 * trimmed, non-empty name, each answering with that name. An unset setting falls back to "", whose
 * split yields one empty piece that is skipped, so the list comes back empty.
 */
package com.bosch.gradex.example;

import com.spx.gradex.ucl.api.execution.flash.IFlashDataImporter;
import com.spx.gradex.ucl.api.execution.flash.IFlashSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 23: the flash data importer the example contributes to {@code com.bosch.gradex.ucl.commsserver.flashData}, as
 * the application's plug-ins would. The flash sessions of a variant are named by the setting
 * {@code example.cs.flash.<variant>} (comma-separated).
 */
public class ExampleFlashDataImporter implements IFlashDataImporter {

  @Override
  public List<IFlashSession> getFlashSessions(String ecuVariantName) {
    List<IFlashSession> sessions = new ArrayList<>();
    for (String name : ExampleActivator.setting("example.cs.flash." + ecuVariantName, "").split(",")) {
      String sessionName = name.trim();
      if (!sessionName.isEmpty()) {
        // The lambda implements the single abstract method of IFlashSession and returns the name
        // captured for this pass of the loop.
        sessions.add(() -> sessionName);
      }
    }
    return sessions;
  }
}
