/*
 * Blocks a caller until starting comms channels ends: it takes a modal lock when created and
 * completes that lock once an outcome arrives, after which isSuccess reports the outcome. The
 * first newResult or finished call marks success.
 */
package com.bosch.gradex.ucl.commsserver.execution;

import com.spx.gradex.ucl.api.execution.IDiagServiceResultListener;
import com.spx.gradex.ucl.api.execution.IResult;
import com.spx.gradex.ucl.api.execution.exception.UclExecutionException;
import com.teradyne.ds.gradex.base.WorkUtilities;
import com.teradyne.ds.gradex.util.workmanager.ModalLock;

import java.util.concurrent.Semaphore;

/**
 * DiagServiceResultListener that can be used for blocking execution
 */
public class StartCommsListenerBlocking implements IDiagServiceResultListener, ISyncExecListener {

    private boolean result;
    /**
     * Has one permit, and it is never released, so only the first success callback sets the result
     * and completes the lock.
     */
    private final Semaphore semaphore = new Semaphore(1);
    private final ModalLock modalLock = WorkUtilities.getInstance().getPeekLock();

    /**
     * @return true if last startCommsChannels call was successfull
     */
    public boolean isSuccess() {
        return result;
    }

    @Override
    public void resultException(UclExecutionException e) {
        // The error path does not take the permit, so a later newResult or finished can still set
        // the result to true and complete the lock again.
        synchronized (this) {
            result = false;
        }
        WorkUtilities.getInstance().modalComplete(modalLock);
    }

    @Override
    public void newResult(IResult res) {
        onSuccess();
    }

    @Override
    public void finished() {
        onSuccess();
    }

    private void onSuccess() {
        if (semaphore.tryAcquire()) {
            synchronized (this) {
                result = true;
            }
            WorkUtilities.getInstance().modalComplete(modalLock);
        }
    }

}
