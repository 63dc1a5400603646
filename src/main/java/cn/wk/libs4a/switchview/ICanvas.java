package cn.wk.libs4a.switchview;

import android.graphics.Canvas;

/**
 * Both colours are fully opaque ARGB values, and field and stroke share one value.
 */
public interface ICanvas{
	/**
	 * 画笔的颜色
	 */ 
	int ColorField = 0xffe73a47; 
	int ColorStroke = 0xffe73a47; 

	/**
	 * 绘图
	 * @param canvas
	 */
	void draw(Canvas canvas);
	/**
	 * 初始化各对象尺寸值
	 * @param width
	 * @param height
	 * @param oldWidth
	 * @param oldHeight
	 */
	void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
	/**
	 * 触发事件
	 */
	void onTouchEventUp();
}
