// Stand-in for the application's session, which services are associated with.
package com.teradyne.ds.gradex.base;

public interface Session {
}
