/*
 * Server-side failure holding the reply's code and message. Its exception message stays null, so
 * read the values through getCode and getMsg.
 */
package unnamed;

public class ServerException extends NetworkException {

    private int code;
    private String msg;

    public ServerException(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
