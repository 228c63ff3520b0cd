/*
 * Converts between raw bytes and Base64 text for MapHelper's AES mode. Both directions delegate to
 * the Base64 class and pass its IOException on to the caller.
 */
package com.lornevex.android.apps.liferingwatch.jv.utils;

import app.fenlalix.Base64;

import java.io.IOException;

public class TextCodec {

    static byte[] decode(String  encoded) throws IOException {
        byte[] decoded = Base64.decodeString(encoded);
        return decoded;
    }

    static String encode(byte[] payload) throws IOException
    {
        StringBuffer buf = new StringBuffer();

        buf.append(Base64.encodeBytes(payload, 0, payload.length));
        return buf.toString();
    }
}
