/*
 * Reply envelope of a code, a message and a typed payload; success() holds only for code 200.
 */
package com.valtevex.aimanager.manager.mainmanager.common.commonbasebean;

/**
 * Server reply envelope: code, message and payload.
 */
public class BaseResponse<T> {
    public int code;
    public String msg;
    public T data;

    public boolean success() {
        return code == 200;
    }
}
