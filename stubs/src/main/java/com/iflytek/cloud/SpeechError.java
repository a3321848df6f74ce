// Stand-in for the iFlytek SDK's SpeechError: code and description of an engine error.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    final int code;

    SpeechError(int code, String description) {
        super(description);
        this.code = code;
    }

    public int getErrorCode() { return code; }

    public String getErrorDescription() { return getMessage(); }
}
