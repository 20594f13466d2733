// Stand-in for Baidu's speech synthesis SDK (com.baidu.tts.client, not served): engine modes.
package com.baidu.tts.client;

public enum TtsMode {
    MIX
}
