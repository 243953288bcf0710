// Stand-in for the comms server's byte utilities: conversions between bytes and hex strings.
package com.spx.commsserver.core.utils;

public final class ByteUtilities {

  private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

  private ByteUtilities() {
  }

  /**
   * @return two upper-case hex digits for each byte, without separators: {0x0A, 0x1B} gives "0A1B"
   */
  public static String getHexString(byte[] bytes) {
    StringBuilder hex = new StringBuilder(bytes.length * 2);
    for (byte b : bytes) {
      hex.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
    }
    return hex.toString();
  }

  /**
   * @return two upper-case hex digits for each element, which holds one byte (its low 8 bits)
   */
  public static String getHexString(int[] bytes) {
    StringBuilder hex = new StringBuilder(bytes.length * 2);
    for (int b : bytes) {
      hex.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
    }
    return hex.toString();
  }

  /**
   * @return one element (0 to 255) for each pair of hex digits; white space is ignored, so "0A 1B"
   *         gives {10, 27}
   * @throws NumberFormatException when the digits are not pairs of hex digits
   */
  public static int[] toIntArray(String hex) {
    String digits = hex.replaceAll("\\s", "");
    if (digits.length() % 2 != 0) {
      throw new NumberFormatException("odd number of hex digits: " + hex);
    }
    int[] bytes = new int[digits.length() / 2];
    for (int i = 0; i < bytes.length; i++) {
      int high = Character.digit(digits.charAt(2 * i), 16);
      int low = Character.digit(digits.charAt(2 * i + 1), 16);
      if (high < 0 || low < 0) {
        throw new NumberFormatException("not a hex string: " + hex);
      }
      bytes[i] = high << 4 | low;
    }
    return bytes;
  }
}
