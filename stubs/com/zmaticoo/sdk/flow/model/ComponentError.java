// Stand-in for the Maticoo SDK (com.zmaticoo.sdk.flow.model.ComponentError): code and message of a failure.
package com.zmaticoo.sdk.flow.model;

public class ComponentError {
    private final int code;
    private final String message;

    public ComponentError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ComponentError(" + code + ", " + message + ")";
    }
}
