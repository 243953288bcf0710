// Stand-in for an ODX container: one file of a project, named by its container id (its short name).
package com.spx.commsserver.datamodel.odx;

public abstract class ODXContainer extends AbstractDataModelItem {
}
