package com.tmall.wireless.hd.widget.effect;

/**
 * Declares no members; the easing values are in TMSlideableMaskEasingType$Type.
 */
public class TMSlideableMaskEasingType {
}
