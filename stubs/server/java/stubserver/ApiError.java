package stubserver;

/** A business failure: answered as HTTP 200 with {"code":code,"msg":msg}. */
public class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public final int code;
    public final String msg;

    public ApiError(int code, String msg) {
        super(code + " " + msg);
        this.code = code;
        this.msg = msg;
    }
}
