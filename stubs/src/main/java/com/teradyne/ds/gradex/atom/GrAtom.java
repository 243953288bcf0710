// Stand-in for the application's model element (atom), such as an existing label.
package com.teradyne.ds.gradex.atom;

public class GrAtom {
}
