// Stand-in for the comms server's byte utilities: byte[] and int[] (one byte per element) and hex strings.
package com.spx.commsserver.core.utils;

public final class ByteUtilities {

    private ByteUtilities() {
    }

    /** Each element's low 8 bits. */
    public static byte[] toByteArray(int[] values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    /** The low {@code length} bytes of a value, most significant first. */
    public static byte[] toBigEndian(long value, int length) {
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            result[length - 1 - i] = (byte) (value >>> (8 * i));
        }
        return result;
    }

    /** Each byte as an unsigned value 0..255. */
    public static int[] toIntArray(byte[] values) {
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i] & 0xFF;
        }
        return result;
    }

    /**
     * Parses hex bytes: "0A1B", "0a 1b" and "0x0A1B" all give {10, 27}.
     *
     * @throws IllegalArgumentException for an odd number of digits or a non-hex character
     */
    public static int[] toIntArray(String hex) {
        String digits = hex.trim();
        if (digits.startsWith("0x") || digits.startsWith("0X")) {
            digits = digits.substring(2);
        }
        digits = digits.replaceAll("[\\s:-]", "");
        if (digits.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd number of hex digits: " + hex);
        }
        int[] result = new int[digits.length() / 2];
        for (int i = 0; i < result.length; i++) {
            int high = Character.digit(digits.charAt(2 * i), 16);
            int low = Character.digit(digits.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Not a hex string: " + hex);
            }
            result[i] = high * 16 + low;
        }
        return result;
    }

    /** Upper-case hex, two digits a byte, no separator: {10, 27} gives "0A1B". */
    public static String getHexString(byte[] values) {
        return getHexString(toIntArray(values));
    }

    public static String getHexString(int[] values) {
        StringBuilder sb = new StringBuilder(values.length * 2);
        for (int value : values) {
            sb.append(String.format("%02X", value & 0xFF));
        }
        return sb.toString();
    }
}
