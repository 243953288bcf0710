package com.bosch.gradex.gsp.pdx.importer.api;

import com.spx.commsserver.datamodel.odx.BaseVariant;
import com.spx.commsserver.datamodel.odx.LogicalLink;
import com.spx.commsserver.datamodel.odx.VehicleInformation;
import com.teradyne.ds.gradex.base.Session;
import com.teradyne.ds.gradex.service.Service;
import com.teradyne.ds.services.ServiceException;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

/**
 * The purpose of this Service is to manage the importing of the ODX information to Gradex. The default
 * implementation only reports the progress of the import to the job context.
 */
public interface IModelGeneratorService extends Service {

    /**
     * The state defaults below make the service report state 0 and never started.
     */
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

    default void initialize(Locale locale, IErrorLogJobContext parentJobContext) {
        // Default is empty so nothing to do.
    }

    /**
     * The returned short name serves as the ECU id passed to later calls such as finishUpdateEcu.
     */
    default String createUpdateBaseEcu(BaseVariant baseVariant,
            List<LogicalLink> commParams, Optional<AdminDataContext> context, IErrorLogJobContext jobContext) {
        jobContext.sendMessage("Updating: " + baseVariant.getShortname());
        return baseVariant.getShortname();
    }

    /**
     * Each start method indents the job log and its finish method outdents it. Calls must pair up
     * in order, or later messages are indented wrongly.
     */
    default void startUpdateEcus(IErrorLogJobContext jobContext) {
        jobContext.sendMessage("Importing ECUs...");
        jobContext.indent();
    }

    default void startUpdateEcu(IErrorLogJobContext jobContext) {
        jobContext.sendMessage("Importing ECU");
        jobContext.indent();
    }

    default void startUpdateLabels(IErrorLogJobContext jobContext) {
        jobContext.sendMessage("Importing labels...");
        jobContext.indent();
    }

    /**
     * Reports only labelInfo.getId(); odxData is unused by this default.
     */
    default void createUpdateLabel(LabelTypes labelType, ILabelInfo labelInfo, Object odxData, IErrorLogJobContext jobContext) {
        jobContext.sendMessage("Updating " + labelType.name() + " Label: " + labelInfo.getId());
    }

    default void finishUpdateLabels(IErrorLogJobContext jobContext) {
        jobContext.outdent();
        jobContext.sendMessage("Importing labels done");
    }

    default void finishUpdateEcu(String ecuBaseVariantId, IErrorLogJobContext jobContext) {
        jobContext.outdent();
        jobContext.sendMessage("Importing ECU done");
    }

    default void finishUpdateEcus(IErrorLogJobContext jobContext) {
        jobContext.outdent();
        jobContext.sendMessage("Importing ECUs done");
    }

    /**
     * With the default, every model counts as valid, so validation never stops an import.
     */
    default boolean validateModel(IErrorLogJobContext jobContext) {
        // Default is empty so return default value.
        return true;
    }

    /**
     * Identity by default; the message text is used unchanged as its id.
     */
    default String cleanTextMessageId(final String messageText) {
        return messageText;
    }

    default void addTranslation(String key, String locale, String translation, IErrorLogJobContext jobContext) {
        jobContext.sendMessage("Adding text translation-" + key + '-' + translation);

    }

    default void createTextTranslations(IErrorLogJobContext jobContext) {
        jobContext.sendMessage("Creating text translations");
    }

    /**
     * LabelTypes.showInPreferences falls back to this default, so every label type is shown when
     * no service overrides it.
     */
    default boolean showLabelOption(LabelTypes labelOption) {
        return true;
    }

    default boolean showPreferenceOption(String optionKey) {
        return true;
    }

    /**
     * Vehicle import runs unless an implementation returns false.
     */
    default boolean getUpdateVehiclesEnabled() {
        return true;
    }

    default void startUpdateVehicles(IErrorLogJobContext jobContext) {
        jobContext.sendMessage("Importing vehicles");
        jobContext.indent();
    }

    default void createUpdateVehicle(VehicleInformation vehicle, IErrorLogJobContext jobContext) {
        jobContext.sendMessage("Updating - " + vehicle.getShortname());
    }

    default void finishUpdateVehicles(IErrorLogJobContext jobContext) {
        jobContext.outdent();
        jobContext.sendMessage("Importing vehicles done");
    }

}
