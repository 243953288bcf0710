// Stand-in for the OTX runtime's string term kind: the kind of term a String operand takes.
package com.teradyne.gradex.otx.term.string;

public interface StringTerm {
}
