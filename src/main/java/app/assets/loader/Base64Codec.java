/*
 * Standard Base64 with the '+' and '/' alphabet and '=' padding. Both lookup tables are filled
 * once in the static block and shared by decode and encode. decode compacts out whitespace and
 * requires whole four-character groups. It also rejects padding with nonzero leftover bits, so a
 * null return means malformed input. encode emits padded output.
 */
package app.assets.loader;

public final class Base64Codec {

    /**
     * Maps each 6-bit value 0..63 to its alphabet character.
     */
    public static final char[] encodeTable = new char[64];

    /**
     * Indexed by ASCII code. Characters outside the alphabet, '=' included, stay -1, so
     * isValidChar rejects padding.
     */
    public static final byte[] decodeTable = new byte[128];

    public static boolean isPadding(char ch) {
        return ch == '=';
    }

    static {
        int i, j;
        for (i = 0; i < decodeTable.length; i++) {
            decodeTable[i] = -1;
        }
        for (i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte) (i - 'A');
        }
        for (i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }
        for (i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        for (i = 0; i <= 25; i++)
            encodeTable[i] = (char) ('A' + i);
        for (i = 26, j = 0; i <= 51; i++, j++)
            encodeTable[i] = (char) ('a' + j);
        for (i = 52, j = 0; i <= 61; i++, j++)
            encodeTable[i] = (char) ('0' + j);
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    public static boolean isWhitespace(char ch) {
        return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
    }


    /**
     * The length check keeps characters at or above 128 from indexing past the table.
     */
    public static boolean isValidChar(char ch) {
        return ch < decodeTable.length && decodeTable[ch] != -1;
    }


    /**
     * Moves every non-whitespace character to the front of the array in place and returns how many
     * there are. Characters past that count are left over and must be ignored.
     */
    public static int stripInvalidChars(char[] code) {
        if (code == null)
            return 0;
        int offset = 0;
        for (int i = 0, iEnd = code.length; i < iEnd; i++) {
            if (!isWhitespace(code[i])) {
                code[offset] = code[i];
                offset++;
            }
        }
        return offset;
    }


    public static byte[] decode(String data) {
        if (data == null)
            return null;

        char[] code = data.toCharArray();
        int offset = stripInvalidChars(code);

        // After stripping, the length must be a multiple of 4: "QQ==" passes, while "QQ=" returns
        // null.
        if (offset % 4 != 0) {
            return null;
        }

        // Empty or whitespace-only input yields an empty array.
        int iLen = offset / 4;
        if (iLen == 0) {
            return new byte[0];
        }

        char ch0;
        char ch1;
        char ch2;
        char ch3;
        byte b0 = 0;
        byte b1 = 0;
        byte b2 = 0;
        byte b3 = 0;

        // Sized for full groups, and trimmed below when the last group carries padding.
        byte[] output = new byte[iLen * 3];
        int nValue = 0, i, j;

        // Every group but the last is decoded here, because only the last may hold padding.
        for (i = 0, j = 0; i < iLen - 1; i++) {
            ch0 = code[nValue++];
            if (!isValidChar(ch0)) {
                return null;
            }
            ch1 = code[nValue++];
            if (!isValidChar(ch1)) {
                return null;
            }
            ch2 = code[nValue++];
            if (!isValidChar(ch2)) {
                return null;
            }
            ch3 = code[nValue++];
            if (!isValidChar(ch3)) {
                return null;
            }

            // every chunk has four bytes
            b0 = decodeTable[ch0];
            b1 = decodeTable[ch1];
            b2 = decodeTable[ch2];
            b3 = decodeTable[ch3];

            // Example: "TWFu" gives 19,22,5,46. (19<<2)|(22>>4)=77, (6<<4)|1=97, and (5<<6)|46
            // truncated to a byte is 110, so the result is "Man".
            output[j++] = (byte) ((b0 << 2) | (b1 >> 4));
            output[j++] = (byte) (((b1 & 0x0f) << 4) | ((b2 >> 2) & 0x0f));
            output[j++] = (byte) ((b2 << 6) | b3);
        }

        ch0 = code[nValue++];
        if (!isValidChar(ch0)) {
            return null;
        }
        ch1 = code[nValue++];
        if (!isValidChar(ch1)) {
            return null;
        }
        b0 = decodeTable[ch0];
        b1 = decodeTable[ch1];

        ch2 = code[nValue++];
        ch3 = code[nValue++];

        // The last group has no padding and adds three bytes.
        if (isValidChar(ch2) && isValidChar(ch3)) {
            // four byte is valid
            b2 = decodeTable[ch2];
            b3 = decodeTable[ch3];

            // every chunk has three bytes
            output[j++] = (byte) ((b0 << 2) | (b1 >> 4));
            output[j++] = (byte) (((b1 & 0x0f) << 4) | ((b2 >> 2) & 0x0f));
            output[j] = (byte) ((b2 << 6) | b3);

            return output;
        } else if (isPadding(ch2) && isPadding(ch3)) {
            // two padding chars leave a single trailing byte

            if ((b1 & 0x0f) != 0) {
                // This rejects non-canonical input. "QR==" fails because R=17 leaves 1 in the low
                // bits, while "QQ==" decodes to the single byte 65.
                return null;
            }

            // After the loop, i is iLen-1 and j is i*3, so the result holds the full groups plus
            // one byte.
            byte[] tmp = new byte[i * 3 + 1];
            System.arraycopy(output, 0, tmp, 0, i * 3);
            tmp[j] = (byte) ((b0 << 2) | (b1 >> 4));
            return tmp;
        } else if (!isPadding(ch2) && isPadding(ch3)) {
            b2 = decodeTable[ch2];
            // With one '=', the third character's low two bits must be zero.
            if ((b2 & 0x03) != 0) {
                return null;
            }

            byte[] tmp = new byte[i * 3 + 2];
            System.arraycopy(output, 0, tmp, 0, i * 3);
            tmp[j++] = (byte) ((b0 << 2) | (b1 >> 4));
            tmp[j] = (byte) (((b1 & 0x0f) << 4) | ((b2 >> 2) & 0x0f));
            return tmp;
        }
        // Any other last group, such as '=' followed by a data character, is malformed.
        return null;
    }


    /**
     * Returns null for null input and "" for an empty array.
     */
    public static String encode(byte[] raw) {
        if (raw == null)
            return null;

        int bit_len = raw.length * 8;

        if (bit_len == 0) {
            return "";
        }

        // The remainder is 0, 8 or 16 bits. For example, 4 bytes give rawlen 1 and bit_offset 8,
        // which is 8 output characters.
        int bit_offset = bit_len % 24;
        int rawlen = bit_len / 24;

        char[] encode = new char[(bit_offset != 0) ? (rawlen + 1) * 4 : rawlen * 4];

        byte b0;
        byte b1;
        byte b2;
        byte b16, b4;
        byte b64;
        byte b15, b3;
        byte b60, b6;
        byte b2s, b63;

        int i;
        int j;
        int k = 0;

        for (i = 0, j = 0; i < rawlen; i++) {
            b0 = raw[j++];
            b1 = raw[j++];
            b2 = raw[j++];

            b15 = (byte) (0x0f & b1);
            b4 = (byte) (0x03 & b0);
            b2s = b2;
            // An arithmetic shift of a negative byte sign-extends, and the XOR clears those bits.
            // For b0=-1, -1>>2 is -1, ^0xc0 gives 0xFFFFFF3F, and the byte cast gives 63.
            b64 = (byte) ((b0 & 0x80) == 0 ? b0 >> 2 : (b0 >> 2) ^ 0xc0);
            b16 = (byte) ((b1 & 0x80) == 0 ? b1 >> 4 : (b1 >> 4) ^ 0xf0);
            b63 = (byte) ((b2 & 0x80) == 0 ? b2 >> 6 : (b2 >> 6) ^ 0xfc);

            b3 = b15;
            b60 = b16;
            b6 = b63;

            encode[k++] = encodeTable[b64];
            encode[k++] = encodeTable[b4 << 4 | b60];
            encode[k++] = encodeTable[b3 << 2 | b6];
            // The low six bits of the third byte form the fourth character.
            encode[k++] = encodeTable[b2s & 0x3f];
        }

        // One leftover byte gives two characters plus "==".
        if (bit_offset == 8) {
            b0 = raw[j++];
            b4 = (byte) (0x03 & b0);
            b64 = (byte) ((b0 & 0x80) == 0 ? b0 >> 2 : (b0 >> 2) ^ 0xc0);
            encode[k++] = encodeTable[b64];
            encode[k++] = encodeTable[b4 << 4];
            encode[k++] = '=';
            encode[k++] = '=';
        } else if (bit_offset == 16) {
            // Two leftover bytes give three characters plus one '='.
            b0 = raw[j++];
            b1 = raw[j++];
            b2 = (byte) (0x0f & b1);
            b4 = (byte) (0x03 & b0);
            b64 = (byte) ((b0 & 0x80) == 0 ? b0 >> 2 : (b0 >> 2) ^ 0xc0);
            b16 = (byte) ((b1 & 0x80) == 0 ? b1 >> 4 : (b1 >> 4) ^ 0xf0);

            encode[k++] = encodeTable[b64];
            encode[k++] = encodeTable[b16 | b4 << 4];
            encode[k++] = encodeTable[b2 << 2];
            encode[k++] = '=';
        }

        return new String(encode);
    }
}
