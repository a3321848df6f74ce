// Stand-in for the Baidu TTS SDK's AuthInfo: outcome of the engine's credential check.
package com.baidu.tts.answer.auth;

public class AuthInfo {
    final boolean success;

    public AuthInfo(boolean success) { this.success = success; }

    public boolean isSuccess() { return success; }
}
