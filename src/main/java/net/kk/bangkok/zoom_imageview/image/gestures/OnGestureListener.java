package net.kk.bangkok.zoom_imageview.image.gestures;

/**
 * Receives the gestures a detector recognises; onDrag gets relative offsets, not absolute
 * positions.
 */
public interface OnGestureListener {
    
	/**
	 * 手指拖动图片 偏移 dx dy
	 * @param dx
	 * @param dy
	 */
	public void onDrag(float dx, float dy);

	/**
	 * 滑动图片
	 * @param startX
	 * @param startY
	 * @param velocityX
	 * @param velocityY
	 */
    public void onFling(float startX, float startY, float velocityX, float velocityY);
    
    /**
     * 图片放缩
     * @param scaleFactor
     * @param focusX
     * @param focusY
     */
    public void onScale(float scaleFactor, float focusX, float focusY);
}
