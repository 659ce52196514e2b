package net.kk.ui;

/**
 * Read in the Rotatable views' draw; NORMAL leaves the canvas unrotated.
 */
public enum RotateOrientations {
	/**
	 * 正常 无旋转
	 */
	NORMAL,
	/**
	 * 旋转180度
	 */
	REVERSE,
	/**
	 * 从上往下的纵向布局 顺时针旋转90度
	 */
	TOP_DOWN,
	/**
	 * 从下往上的纵向布局 逆时针旋转90度
	 */
	DOWN_TOP
}
