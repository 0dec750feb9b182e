package io.evrilio.app.network;

/**
 * The envelope of every API reply: code 0 means success, message explains any other code, total
 * counts all items of a paged list.
 */
public class ApiResponse<T> {
    private int code;
    private String message;
    private T result;
    private int total;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }

    public int getTotal() {
        return total;
    }
}
