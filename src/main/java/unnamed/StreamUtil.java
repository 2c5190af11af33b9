/*
 * Stream helpers.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class StreamUtil {
    /**
     * Allocates exactly length bytes; readFully blocks until every byte arrives and throws
     * EOFException if the stream ends first, so the call returns a full array or nothing.
     */
    public static byte[] readBytes(DataInputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return bytes;
    }
}
