// Stand-in for the ODX data object property base: what a parameter's DOP-REF or DOP-SNREF points at.
package com.spx.commsserver.datamodel.odx;

public abstract class DopBase extends AbstractDataModelItem {
}
