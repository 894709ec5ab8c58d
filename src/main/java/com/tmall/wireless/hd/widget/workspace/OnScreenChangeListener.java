package com.tmall.wireless.hd.widget.workspace;

/**
 * A screen view's page listener as its users name it: the same calls as PageChangeListener.
 */
public interface OnScreenChangeListener extends PageChangeListener {
}
