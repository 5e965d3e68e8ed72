// Stand-in for AutoLinkTextView (com.luseen.autolinklibrary, not served by the registry): a working
// TextView that marks the hashtags, mentions and custom-pattern matches its modes ask for, colours
// them, and hands a tapped one to the AutoLinkOnClickListener.
package com.luseen.autolinklibrary;

public enum AutoLinkMode {
    MODE_HASHTAG,
    MODE_MENTION,
    MODE_CUSTOM
}
