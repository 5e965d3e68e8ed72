// Stand-in for Baidu TTS (com.baidu.tts, not served): speech is a device/online service, so this is a
// plain stand-in that speaks nothing; the listener a synthesizer would report to (it is never called).
package com.baidu.tts.client;

public interface SpeechSynthesizerListener {
}
