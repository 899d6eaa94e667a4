package stubserver;

/**
 * A handler result sent as it is, outside the {code,msg,data} envelope: images, web pages and the
 * answers of plain endpoints, which may carry an HTTP error status.
 */
public class RawBody {
    public final int status;
    public final String contentType;
    public final byte[] bytes;

    public RawBody(String contentType, byte[] bytes) {
        this(200, contentType, bytes);
    }

    public RawBody(int status, String contentType, byte[] bytes) {
        this.status = status;
        this.contentType = contentType;
        this.bytes = bytes;
    }
}
