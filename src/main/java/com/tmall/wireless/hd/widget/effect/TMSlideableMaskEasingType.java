package com.tmall.wireless.hd.widget.effect;

/**
 * Declares no members besides the nested enum Type, which holds the easing values.
 */
public class TMSlideableMaskEasingType {
    public enum Type {
        /**
         * The declaration order sets the ordinals: IN is 0, OUT is 1, INOUT is 2.
         */
        IN, OUT, INOUT;

    }
}
