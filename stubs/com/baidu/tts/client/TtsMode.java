// Stand-in for Baidu TTS (com.baidu.tts, not served): speech is a device/online service, so this is a
// plain stand-in that speaks nothing; the engine mode.
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE,
    MIX
}
