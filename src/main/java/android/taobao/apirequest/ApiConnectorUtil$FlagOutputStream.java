package android.taobao.apirequest;

import java.io.OutputStream;

/**
 * Discards every byte. It serves only as a non-null marker in a connection's stream field.
 */
class ApiConnectorUtil$FlagOutputStream extends OutputStream {
    public void write(int b) {
    }
}
