// Stand-in for the OTX runtime's string term nucleus: the data part of a string term.
package com.teradyne.gradex.otx.term.string;

import com.teradyne.ds.gradex.atom.Nucleus;

public class AbstractStringTermNucleus extends Nucleus {
}
