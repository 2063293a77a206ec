/*
 * The server's answer envelope, filled by the Gson converter through its fields: a success flag
 * held as text, a message, and a result of type T.
 */
package net.welvivia.dogdrip.network.res;

public class NetResult<T> {
    private String success;
    private String msg;
    private T result;

    public String getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
