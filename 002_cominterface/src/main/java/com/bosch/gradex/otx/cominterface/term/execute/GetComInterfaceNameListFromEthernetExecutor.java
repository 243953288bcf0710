package com.bosch.gradex.otx.cominterface.term.execute;

import com.bosch.gradex.otx.cominterface.IComInterface;
import com.bosch.gradex.otx.cominterface.term.GetComInterfaceNameListFromEthernet;
import com.spx.gradex.ucl.api.execution.IComChannelSource;
import com.spx.gradex.ucl.api.execution.IVci;
import com.spx.gradex.ucl.core.ComChannelUtilities;
import com.teradyne.gradex.otx.OtxRuntimeException;
import com.teradyne.gradex.otx.term.execute.AbstractTermExecutor;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Executor for GetComInterfaceNameListFromEthernet.
 */
public class GetComInterfaceNameListFromEthernetExecutor extends AbstractTermExecutor {

  // regex matching one option entry: key='value' followed by an optional index
  final static String OPTION_STRING_REGEX = "\\s*(.+?)\\s*=\\s*'(.*?)'\\s*(\\d*)";

  // group number for the key
  final static int KEY_GROUP = 1;

  // group number for the value
  final static int VALUE_GROUP = 2;

  // group number for Destination index
  final static int DA_INDEX_GROUP = 3;

  /**
   * Only this key has its trailing index appended; digits after any other entry are matched and
   * discarded.
   */
  final static String DESTINATION_ADDRESS = "DA";

  /**
   * Method to execute the term (GetComInterfaceNameListFromEthernet).
   * This method calls the UCL detectInterfaces() method with the VCI of the
   * given com interface and the options parsed from the option string.
   * 
   * @return An object containing a list of names of the device short names.
   * 
   * @throws OtxRuntimeException.
   */
  @Override
  public Object getTermResult() throws OtxRuntimeException {

    final GetComInterfaceNameListFromEthernet getComInterfaceNameListFromEthernet = getTerm();
    final IComInterface comInterface = getComInterfaceNameListFromEthernet.getComInterface();
    final String optionString = getComInterfaceNameListFromEthernet.getOptionString();

    // A null com interface or a null VCI is passed on as a null VCI rather than rejected.
    final IComChannelSource source = ComChannelUtilities.getComChannelSource();

    // UCL - detectInterfaces(IVci vci, Map<String, String> options)
    return source.detectInterfaces(confirmComInterface(comInterface),
        constructOptionMap(optionString));
  }

  /**
   * Returns the VCI of the given com interface.
   * 
   * @param comInterface - com interface received by the executor. May be null.
   * 
   * @return IVci - Virtual Communication Interface, or null if there is none.
   * 
   * @throws OtxRuntimeException
   */
  private IVci confirmComInterface(IComInterface comInterface) throws OtxRuntimeException {
    if (comInterface != null) {
      final IVci vci = comInterface.getVci();
      if (vci != null) {
        return vci;
      }
    }

    return null;
  }

  /**
   * To convert the option string into Map<String, String> so that it can used in the detect
   * interfaces(). Entries have the form key='value'; for the key DA the index following the
   * value is appended to the key.
   * 
   * @param optionString
   * @return Map<String,String>
   */
  private Map<String, String> constructOptionMap(String optionString) {

    // An empty option string yields an empty map, not null.
    if (optionString.isEmpty()) {
      return new HashMap<String, String>();
    }

    final Map<String, String> optionMap = new HashMap<String, String>();
    final Pattern pattern = Pattern.compile(OPTION_STRING_REGEX);

    final Matcher matcher = pattern.matcher(optionString);

    // Each find starts where the previous entry ended, so entries should be separated by
    // whitespace only, because any other separator becomes part of the next key. For example,
    // "DA='x'1 Port='y'" gives {DA1=x, Port=y}.
    while (matcher.find()) {

      String key = null;
      String value = null;
      String index = null;

      key = matcher.group(KEY_GROUP);
      value = matcher.group(VALUE_GROUP);

      // With no digits after a DA value, the index group is empty and the key stays "DA".
      if (key.equals(DESTINATION_ADDRESS)) {
        index = matcher.group(DA_INDEX_GROUP);
        key += index;
      }

      // A repeated key keeps the last value.
      optionMap.put(key, value);

    }

    return optionMap;
  }

}
