// Stand-in for the Intertrust Wasabi runtime's error (outside code that can't be had).
package com.intertrust.wasabi;

public class ErrorCodeException extends Exception {
    private final int errorCode;

    public ErrorCodeException(int errorCode) {
        super("Wasabi error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
