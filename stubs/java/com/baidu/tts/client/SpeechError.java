// Stand-in for Baidu's speech synthesis SDK (com.baidu.tts.client, not served): an error passed to
// SpeechSynthesizerListener.onError.
package com.baidu.tts.client;

public class SpeechError {
}
