/*
 * Creates page-transition effects for one ScreenContainer, sized from the width and height last
 * given to setSize. selectEffect records the type and returns a new effect on every call. Effects
 * read the container through getContainer when they are built, so the container must be set before
 * an effect is selected.
 */
package com.tmall.wireless.hd.widget.effect;

public class EffectManager {
	private int height;
	private static final int[] defaultTypes = { 1 };
	private static Effect[] cachedEffects;
	private int effectType = 0;
	private ScreenContainer container;
	private int width;

	public EffectManager(ScreenContainer container) {
		setContainer(container);
	}

	private Effect createEffect(int type) {
		// Type 2 gives CubeEffect, type 1 falls through to FlipEffect, and any other value gives
		// SlideEffect.
		switch (type) {
		default:
			return new SlideEffect(this, this.width, this.height);
		case 2:
			return new CubeEffect(this, this.width, this.height);
		case 1:
		}
		return new FlipEffect(this, this.width, this.height);
	}

	private void clearCache() {
		cachedEffects = null;
	}

	public Effect selectEffect(int type) {
		clearCache();
		this.effectType = type;
		return createEffect(type);
	}

	public ScreenContainer getContainer() {
		return this.container;
	}

	/**
	 * The size is read only when an effect is created; effects that already exist keep their old
	 * size unless their own setters are called.
	 */
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setContainer(ScreenContainer container) {
		this.container = container;
	}
}
