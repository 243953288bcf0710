// Stand-in for the OTX runtime's list term nucleus: the data part of a list term.
package com.teradyne.gradex.otx.term.list;

import com.teradyne.ds.gradex.atom.Nucleus;

public class AbstractListTermNucleus extends Nucleus {
}
