package com.tmall.wireless.hd.widget.effect;

public enum TMSlideableMaskEasingType$Type {
    /**
     * The declaration order sets the ordinals: IN is 0, OUT is 1, INOUT is 2.
     */
    IN, OUT, INOUT;

}
