package stubserver;

/** One endpoint: returns the envelope's "data" (null for none) or throws ApiError. */
@FunctionalInterface
public interface Handler {
    Object handle(Request req);
}
