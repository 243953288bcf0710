/*
 * Turns comms-server result callbacks into com-parameter listener calls. An error is mapped to the
 * UCL exception type and reported, and any result is reported as completion. Both are posted
 * through WorkUtilities.runLater.
 */
package com.bosch.gradex.ucl.commsserver.execution;

import com.spx.commsserver.api.ICommsServerResultListener;
import com.spx.commsserver.api.exception.CommsServerException;
import com.spx.commsserver.api.result.CommsServerResult;
import com.spx.gradex.ucl.api.execution.IComParameterListener;
import com.teradyne.ds.gradex.base.WorkUtilities;

public class UpdateComParameterResultListener implements ICommsServerResultListener {

    private final IComParameterListener listener;

    public UpdateComParameterResultListener(IComParameterListener comParamListener) {
        listener = comParamListener;
    }

    @Override
    public void error(final CommsServerException error) {
        WorkUtilities.runLater(new Runnable() {
            @Override
            public void run() {
                // The mapping runs inside the deferred task, when that task runs, not when error
                // is called.
                listener.comParameterException(ExceptionMapper.getInstance().getMappedException(
                        error));
            }
        });
    }

    @Override
    public void result(CommsServerResult result) {
        // The result contents are ignored; only completion is signalled.
        WorkUtilities.runLater(new Runnable() {
            @Override
            public void run() {
                listener.comParameterComplete();
            }
        });
    }

}
