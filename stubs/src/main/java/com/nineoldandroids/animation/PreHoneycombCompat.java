package com.nineoldandroids.animation;

import android.view.View;

import com.nineoldandroids.util.FloatProperty;
import com.nineoldandroids.util.IntProperty;
import com.nineoldandroids.util.Property;
import com.nineoldandroids.view.animation.AnimatorProxy;

/**
 * Stands in for nineoldandroids 2.4.0's package-private PreHoneycombCompat, made public so the app
 * can animate views with these properties. It comes first on the class path and shadows the
 * library's class, so it keeps every property the library's ObjectAnimator reads; each one goes
 * through AnimatorProxy as in the library.
 */
public final class PreHoneycombCompat {
	public static final Property<View, Float> ALPHA = new FloatProperty<View>("alpha") {
		@Override public void setValue(View view, float value) { AnimatorProxy.wrap(view).setAlpha(value); }
		@Override public Float get(View view) { return AnimatorProxy.wrap(view).getAlpha(); }
	};
	public static final Property<View, Float> PIVOT_X = new FloatProperty<View>("pivotX") {
		@Override public void setValue(View view, float value) { AnimatorProxy.wrap(view).setPivotX(value); }
		@Override public Float get(View view) { return AnimatorProxy.wrap(view).getPivotX(); }
	};
	public static final Property<View, Float> PIVOT_Y = new FloatProperty<View>("pivotY") {
		@Override public void setValue(View view, float value) { AnimatorProxy.wrap(view).setPivotY(value); }
		@Override public Float get(View view) { return AnimatorProxy.wrap(view).getPivotY(); }
	};
	public static final Property<View, Float> TRANSLATION_X = new FloatProperty<View>("translationX") {
		@Override public void setValue(View view, float value) { AnimatorProxy.wrap(view).setTranslationX(value); }
		@Override public Float get(View view) { return AnimatorProxy.wrap(view).getTranslationX(); }
	};
	public static final Property<View, Float> TRANSLATION_Y = new FloatProperty<View>("translationY") {
		@Override public void setValue(View view, float value) { AnimatorProxy.wrap(view).setTranslationY(value); }
		@Override public Float get(View view) { return AnimatorProxy.wrap(view).getTranslationY(); }
	};
	public static final Property<View, Float> ROTATION = new FloatProperty<View>("rotation") {
		@Override public void setValue(View view, float value) { AnimatorProxy.wrap(view).setRotation(value); }
		@Override public Float get(View view) { return AnimatorProxy.wrap(view).getRotation(); }
	};
	public static final Property<View, Float> ROTATION_X = new FloatProperty<View>("rotationX") {
		@Override public void setValue(View view, float value) { AnimatorProxy.wrap(view).setRotationX(value); }
		@Override public Float get(View view) { return AnimatorProxy.wrap(view).getRotationX(); }
	};
	public static final Property<View, Float> ROTATION_Y = new FloatProperty<View>("rotationY") {
		@Override public void setValue(View view, float value) { AnimatorProxy.wrap(view).setRotationY(value); }
		@Override public Float get(View view) { return AnimatorProxy.wrap(view).getRotationY(); }
	};
	public static final Property<View, Float> SCALE_X = new FloatProperty<View>("scaleX") {
		@Override public void setValue(View view, float value) { AnimatorProxy.wrap(view).setScaleX(value); }
		@Override public Float get(View view) { return AnimatorProxy.wrap(view).getScaleX(); }
	};
	public static final Property<View, Float> SCALE_Y = new FloatProperty<View>("scaleY") {
		@Override public void setValue(View view, float value) { AnimatorProxy.wrap(view).setScaleY(value); }
		@Override public Float get(View view) { return AnimatorProxy.wrap(view).getScaleY(); }
	};
	public static final Property<View, Integer> SCROLL_X = new IntProperty<View>("scrollX") {
		@Override public void setValue(View view, int value) { AnimatorProxy.wrap(view).setScrollX(value); }
		@Override public Integer get(View view) { return AnimatorProxy.wrap(view).getScrollX(); }
	};
	public static final Property<View, Integer> SCROLL_Y = new IntProperty<View>("scrollY") {
		@Override public void setValue(View view, int value) { AnimatorProxy.wrap(view).setScrollY(value); }
		@Override public Integer get(View view) { return AnimatorProxy.wrap(view).getScrollY(); }
	};
	public static final Property<View, Float> X = new FloatProperty<View>("x") {
		@Override public void setValue(View view, float value) { AnimatorProxy.wrap(view).setX(value); }
		@Override public Float get(View view) { return AnimatorProxy.wrap(view).getX(); }
	};
	public static final Property<View, Float> Y = new FloatProperty<View>("y") {
		@Override public void setValue(View view, float value) { AnimatorProxy.wrap(view).setY(value); }
		@Override public Float get(View view) { return AnimatorProxy.wrap(view).getY(); }
	};
}
