/*
 * Pairs characters of an old and a new text so an animation can move each shared character from
 * its old position to its new one.
 */
package com.zenbefen.android.factory.animatetext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CharacterUtils {
    /**
     * Greedy matching: each old character, taken left to right, claims the first unclaimed equal
     * character in the new text. Characters without a match appear in neither list. For old "aab"
     * and new "ba", the first 'a' takes new index 1, the second 'a' finds none, and 'b' takes new
     * index 0. That gives (a, 0→1) and (b, 2→0). The cost is old length times new length.
     */
    public static List<CharacterDiffResult> diff(CharSequence oldContent, CharSequence newContent) {
        List<CharacterDiffResult> result = new ArrayList<>();
        Set<Integer> diffed = new HashSet<>();
        //动画起始，源，从旧的地方出发
        for (int oldIndex = 0; oldIndex < oldContent.length(); oldIndex++) {
            char c = oldContent.charAt(oldIndex);
            //动画目标在新文本中寻找
            for (int newIndex = 0; newIndex < newContent.length(); newIndex++) {
                // Each new index can be claimed once, so two equal old characters never animate to
                // the same target.
                if (diffed.contains(newIndex)) {
                    continue;//避免重复动画
                }
                if (c == newContent.charAt(newIndex)) {
                    diffed.add(newIndex);
                    CharacterDiffResult opt = new CharacterDiffResult();
                    opt.c = c;
                    opt.fromIndex = oldIndex;
                    opt.moveIndex = newIndex;
                    result.add(opt);
                    // Stop at the first free match, so each old character produces at most one
                    // result.
                    break;
                }
            }
        }
        return result;
    }
}
