/*
 * Passes only failures of starting comms channels to a com-parameter listener, handing the
 * exception on unchanged through WorkUtilities.runLater. Results and the finished signal are
 * ignored.
 */
package com.bosch.gradex.ucl.commsserver.execution;

import com.spx.gradex.ucl.api.execution.IComParameterListener;
import com.spx.gradex.ucl.api.execution.IDiagServiceResultListener;
import com.spx.gradex.ucl.api.execution.IResult;
import com.spx.gradex.ucl.api.execution.exception.UclExecutionException;
import com.teradyne.ds.gradex.base.WorkUtilities;

/**
 * This class used to inform listener about startCommsChannel error
 */
public class UpdateComParameterStartComListener implements IDiagServiceResultListener {

    private final IComParameterListener listener;

    public UpdateComParameterStartComListener(IComParameterListener comParamListener) {
        listener = comParamListener;
    }

    /**
     * A successful start sends nothing to the listener from this class.
     */
    @Override
    public void newResult(IResult result) {
        // nothing to do here
    }

    @Override
    public void finished() {
        // nothing to do here
    }

    @Override
    public void resultException(final UclExecutionException e) {
        WorkUtilities.runLater(new Runnable() {
            @Override
            public void run() {
                // No mapping is needed here, because the exception is already a
                // UclExecutionException.
                listener.comParameterException(e);
            }
        });
    }
}
