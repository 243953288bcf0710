// Stand-in for the application's job message: a message reported to a job.
package com.teradyne.ds.gradex.service.job;

public class JobMessage {
}
