package com.zenbefen.android.factory.views;

/**
 * Holder of the listeners through which ISpecialData hands back its special-topic answers.
 */
public class SpecialData {

    /**
     * Told of a topic's detail, column content or related content.
     */
    public interface getDetailListener {
    }

    /**
     * Told of a page of a topic's list.
     */
    public interface getContentListener {
    }

    /**
     * Told of a topic list's information.
     */
    public interface getListInfoListener {
    }
}
