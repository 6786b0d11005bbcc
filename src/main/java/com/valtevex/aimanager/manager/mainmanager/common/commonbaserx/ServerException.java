/*
 * Unchecked exception that carries the server's error message.
 */
package com.valtevex.aimanager.manager.mainmanager.common.commonbaserx;

/**
 * Error reported by the server in a failed BaseResponse.
 */
public class ServerException extends RuntimeException {

    public ServerException(String message) {
        super(message);
    }
}
