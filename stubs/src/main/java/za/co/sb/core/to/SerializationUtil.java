/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.to;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Turns transfer objects into bytes and back for the wire.
 */
public class SerializationUtil {

    /** The wire formats, by the content type that names them. */
    public enum SerializationType {
        JAVA("text/jboss");

        private final String contentType;

        SerializationType(String contentType) {
            this.contentType = contentType;
        }
    }

    public static SerializationType getSerializationType(String contentType) {
        for (SerializationType type : SerializationType.values()) {
            if (type.contentType.equals(contentType)) {
                return type;
            }
        }
        return SerializationType.JAVA;
    }

    public static byte[] serialize(Object object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        return bytes.toByteArray();
    }

    public static Object deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        }
    }
}
