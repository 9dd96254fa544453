/*
 * Stand-in for the Wearable Data Layer's DataMap (see Wearable): typed values under string keys,
 * turned into bytes for a message and back.
 */
package com.google.android.gms.wearable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds only strings and byte arrays and offers no getters, unlike the library's DataMap, which
 * stores many value types and reads them back by key.
 */
public class DataMap {

    private static final byte TYPE_STRING = 1;
    private static final byte TYPE_BYTES = 2;

    private final Map<String, Object> mValues = new LinkedHashMap<>();

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public void putByteArray(String key, byte[] value) {
        mValues.put(key, value);
    }

    /**
     * Writes this stub's own layout, not the library's protobuf encoding: an entry count, then for
     * each entry a length-prefixed UTF-8 key, a type byte and a length-prefixed value (length -1
     * for null). Bytes from one therefore cannot be read by the other.
     */
    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeInt(mValues.size());
            for (Map.Entry<String, Object> entry : mValues.entrySet()) {
                writeBytes(out, entry.getKey().getBytes(StandardCharsets.UTF_8));
                Object value = entry.getValue();
                if (value instanceof byte[]) {
                    out.writeByte(TYPE_BYTES);
                    writeBytes(out, (byte[]) value);
                } else {
                    out.writeByte(TYPE_STRING);
                    // A null string is written with length -1.
                    writeBytes(out, value == null ? null : ((String) value).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public static DataMap fromByteArray(byte[] bytes) {
        DataMap map = new DataMap();
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes))) {
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                String key = new String(readBytes(in), StandardCharsets.UTF_8);
                byte type = in.readByte();
                byte[] value = readBytes(in);
                if (type == TYPE_BYTES) {
                    map.putByteArray(key, value);
                } else if (type == TYPE_STRING) {
                    map.putString(key, value == null ? null : new String(value, StandardCharsets.UTF_8));
                } else {
                    throw new IllegalArgumentException("Unknown value type " + type + " under " + key);
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Not a DataMap", e);
        }
        return map;
    }

    private static void writeBytes(DataOutputStream out, byte[] value) throws IOException {
        if (value == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(value.length);
            out.write(value);
        }
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            return null;
        }
        byte[] value = new byte[length];
        in.readFully(value);
        return value;
    }

    /**
     * Lists the entries in order; a byte array shows as its Base64 text.
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : mValues.entrySet()) {
            if (b.length() > 1) {
                b.append(", ");
            }
            Object value = entry.getValue();
            b.append(entry.getKey()).append('=').append(value instanceof byte[]
                    ? "base64:" + Base64.getEncoder().encodeToString((byte[]) value) : value);
        }
        return b.append('}').toString();
    }
}
