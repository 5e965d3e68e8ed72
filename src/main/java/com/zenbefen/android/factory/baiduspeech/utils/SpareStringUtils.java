/*
 * Splits text into numbered SpeechSynthesizeBag items for batch synthesis, in the form
 * BDTTsUtils.batchSpeak takes.
 */
package com.zenbefen.android.factory.baiduspeech.utils;

import android.text.TextUtils;

import com.baidu.tts.client.SpeechSynthesizeBag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpareStringUtils {

    /**
     * Shared and cleared on each call, so a list returned earlier is emptied and refilled by the
     * next call.
     */
    private static List<SpeechSynthesizeBag> speechSynthesizeBagList = new ArrayList<>();

    public static List<SpeechSynthesizeBag> getSpeechSynthesizeBagList(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return null;
        }

        speechSynthesizeBagList.clear();

        // Splits on 。, ？, ， and the ASCII comma, dropping the separators; "a。b，c" yields bags "a",
        // "b" and "c" with ids "0", "1" and "2".
        List<String> stringList = Arrays.asList(msg.split("。|？|，|,"));
        StringBuilder builder = new StringBuilder();

        // 前99段各自成包，其余合并为最后一包
        int stringListSize = stringList.size();
        for (int i = 0; i < stringListSize; i++) {
            if (i < 99) {
                speechSynthesizeBagList.add(getSpeechSynthesizeBag(stringList.get(i), "" + i));
            } else {
                builder.append(stringList.get(i));
            }
        }

        // With 120 segments, ids "0" to "98" hold one segment each and bag "99" holds the
        // remaining 21, joined without separators.
        if (!TextUtils.isEmpty(builder.toString())) {
            speechSynthesizeBagList.add(getSpeechSynthesizeBag(builder.toString(), "99"));
        }


        return speechSynthesizeBagList;
    }

    private static SpeechSynthesizeBag getSpeechSynthesizeBag(String text, String utteranceId) {
        SpeechSynthesizeBag speechSynthesizeBag = new SpeechSynthesizeBag();
        speechSynthesizeBag.setText(text);
        speechSynthesizeBag.setUtteranceId(utteranceId);
        return speechSynthesizeBag;
    }
}
