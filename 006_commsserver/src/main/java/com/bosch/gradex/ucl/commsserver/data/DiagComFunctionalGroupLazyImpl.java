/*
 * Gives a functional group whose ECU id is filled on first request from the short name of the
 * logical link's diagnostic layer, using a volatile flag and a synchronized recheck so the lookup
 * runs at most once.
 */
package com.bosch.gradex.ucl.commsserver.data;

import com.bosch.gradex.ucl.domainloader.data.DiagComFunctionalGroup;
import com.spx.commsserver.datamodel.odx.LogicalLink;

public class DiagComFunctionalGroupLazyImpl extends DiagComFunctionalGroup {

    private final LogicalLink logicalLink;

    private volatile boolean loaded = false;

    /**
     * Constructor of class.
     * 
     * @param logicalLink LogicalLink
     */
    public DiagComFunctionalGroupLazyImpl(final LogicalLink logicalLink) {
        super();
        this.logicalLink = logicalLink;
    }

    @Override
    public String getEcuId() {
        checkLoaded();
        return super.getEcuId();
    }

    private void checkLoaded() {
        if (loaded) {
            return;
        }
        doLoad();
    }

    /**
     * The flag is checked again under the lock because two threads may both pass checkLoaded
     * before either one sets it.
     */
    private synchronized void doLoad() {
        if (loaded) {
            return;
        }

        final String ecuId = logicalLink.getDiagLayer().getShortname();
        setEcuId(ecuId);

        loaded = true;
    }
}
