// Stand-in for Baidu TTS (com.baidu.tts, not served): speech is a device/online service, so this is a
// plain stand-in that speaks nothing; one piece of text to speak with its id.
package com.baidu.tts.client;

public class SpeechSynthesizeBag {
    private String text;
    private String utteranceId;

    public void setText(String text) {
        this.text = text;
    }

    public void setUtteranceId(String utteranceId) {
        this.utteranceId = utteranceId;
    }
}
