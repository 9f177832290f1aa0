// Stand-in for the Easemob 2.x chat SDK's com.easemob.exceptions.EaseMobException (chat service, not
// served by any registry): a failed chat call with its error code.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

    private final int errorCode;

    public EaseMobException(String message) {
        this(-1, message);
    }

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
