// Stand-in for the Baidu TTS SDK's SpeechSynthesizerListener: synthesis and playback events per utterance.
package com.baidu.tts.client;

public interface SpeechSynthesizerListener {
    void onSynthesizeStart(String id);
    void onSynthesizeDataArrived(String id, byte[] data, int progress);
    void onSynthesizeFinish(String id);
    void onSpeechStart(String id);
    void onSpeechProgressChanged(String id, int progress);
    void onSpeechFinish(String id);
    void onError(String id, SpeechError error);
}
