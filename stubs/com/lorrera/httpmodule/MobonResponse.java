// Stand-in for the Lorrera SDK (com.lorrera): an HTTP response whose body was read in full.
package com.lorrera.httpmodule;

public class MobonResponse {
    private final int code;
    private final String message;
    private final Body body;

    public MobonResponse(int code, String message, String body) {
        this.code = code;
        this.message = message;
        this.body = body == null ? null : new Body(body);
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public Body body() {
        return body;
    }

    public static final class Body {
        private final String text;

        Body(String text) {
            this.text = text;
        }

        public String string() {
            return text;
        }
    }
}
