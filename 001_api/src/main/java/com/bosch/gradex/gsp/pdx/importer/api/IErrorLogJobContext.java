/*
 * Extends a job context with logging for problems found during a job. Transactions group messages
 * under an id and a label. Issues, errors, warnings, exceptions and plain messages are reported
 * through overloads that take plain text or a JobMessage, optionally with a cause, an atom or an
 * icon. A log profile sets how much is recorded.
 */
package com.bosch.gradex.gsp.pdx.importer.api;

import com.teradyne.ds.gradex.atom.GrAtom;
import com.teradyne.ds.gradex.service.job.JobContext;
import com.teradyne.ds.gradex.service.job.JobMessage;

import java.awt.Image;

public interface IErrorLogJobContext extends JobContext 
{
	/**
	 * Differs from the two-argument form only by the openNode flag.
	 */
	public void beginTransaction(String id, String label, boolean openNode);

	public void beginTransaction(String id, String label);

	/**
	 * Takes no id, so it has to refer to a transaction opened earlier by beginTransaction.
	 */
	public void endTransaction();

	public void flushTransactions();

	public void logStats(String stats);

	public void logIssue(String id, String text);
	public void logIssue(String detail, JobMessage message);

	public void logIssue(String id, String detail, String uri);
	public void logIssue(String id, String text, String detail, Throwable cause);
	public void logIssue(String id, String text, JobMessage detail);

	public void logIssue(String id, String text, JobMessage detail, Throwable cause);
	/**
	 * These overloads add a boolean transaction flag to the otherwise matching logIssue
	 * signatures; sendError has the same pair below.
	 */
	public void logIssue(String id, String text, JobMessage detail, boolean transaction);
	public void logIssue(String id, String text, JobMessage detail, boolean transaction, Throwable cause);

	public void sendError(String detail, String message);
	public void sendError(String detail, String message, Throwable cause);
	public void sendError(String detail, JobMessage message);
	public void sendError(String detail, JobMessage message, Throwable cause);

	public void sendError(String detail, JobMessage message, boolean transaction);
	public void sendError(String detail, JobMessage message, boolean transaction, Throwable cause);

	public void sendWarning(String detail, String text);
	public void sendWarning(String detail, String text, Throwable cause);
	public void sendWarning(String detail, JobMessage message);
	public void sendWarning(String detail, JobMessage message, Throwable cause);

	public void sendException(String detail, Throwable cause);
	public void sendException(String detail, String message, Throwable cause);
	public void sendException(String detail, Throwable cause, GrAtom atom);
	public void sendException(String detail, String message, Throwable cause, GrAtom atom);

	public void sendMessage(String detail, String message);
	public void sendMessage(String detail, String message, Image icon);
	public void sendMessage(String detail, JobMessage message);

	/**
	 * Takes an ELogProfile, which is one of VERBOSE, ERRORS_WARNINGS or ERRORS_ONLY. The method is
	 * spelled setLogginLevel, and implementations must use that exact name.
	 */
	public void setLogginLevel(ELogProfile profile);
}
