package stubserver;

/** A handler result sent as it is, outside the {code,msg,data} envelope: images and web pages. */
public class RawBody {
    public final String contentType;
    public final byte[] bytes;

    public RawBody(String contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
    }
}
