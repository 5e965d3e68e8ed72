package com.zenbefen.android.factory.animatetext;

/**
 * One character that stays when a text changes: where it was and where it goes.
 */
public class CharacterDiffResult {

    public char c;
    public int fromIndex;
    public int moveIndex;
}
