// Stand-in for the ODX model's referencable element: something an ODX link can point at by its id.
package com.spx.commsserver.datamodel.odx;

public interface IReferencable {

    String getOdxId();

    String getShortname();
}
