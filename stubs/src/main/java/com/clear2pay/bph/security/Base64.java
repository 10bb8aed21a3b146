/* Stand-in for the third-party security library class of the same name. */
package com.clear2pay.bph.security;

/**
 * Base64 decoding, handed on to java.util.Base64.
 */
public class Base64 {

    public static byte[] decode(String encoded) {
        return java.util.Base64.getMimeDecoder().decode(encoded);
    }
}
