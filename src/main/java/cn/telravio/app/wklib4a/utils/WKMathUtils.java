/*
 * Random integers in inclusive ranges, and float formatting with at most one decimal, including a
 * metre or kilometre distance label.
 */
package cn.telravio.app.wklib4a.utils;

import java.text.DecimalFormat;

public class WKMathUtils {

	/**
	 * 得到1~max的随机数
	 * 
	 * @param max
	 * @return
	 */
	public static int getNum(int max) {
		return (int) (Math.random() * max + 1);
	}

	/**
	 * 得到0~max-1的随机数
	 * 
	 * @param max
	 * @return
	 */
	public static int getNum0(int max) {
		return (int) (Math.random() * max);
	}

	/**
	 * 得到min~max的随机数
	 * 
	 * @param min
	 * @param max
	 * @return
	 */
	public static int getNum(int min, int max) {
		// 数据处理，保证传入min比max小。
		if (min > max) {
			// Arithmetic swap, e.g. min 5 and max 2 become 2 and 5.
			min = min + max;
			max = min - max;
			min = min - max;
		}
		// Bounds are inclusive, e.g. min 3 and max 5 truncate random()*3+3 to 3, 4 or 5.
		return (int) (Math.random() * (max + 1 - min) + min);
	}

	/**
	 * 保留小点后面一位
	 * 
	 * @param value
	 * @return
	 */
	public static String formatNumber(float value) {
		String s = "";
		try {
			DecimalFormat df = new DecimalFormat("#.#");
			s = df.format(value);
		} catch (Exception e) {
			e.printStackTrace();
			s = value + "";
		}
		return s;
	}

	public static String formatDistance(float distance) {
		String s = "";
		try {
			// Below 1000 the raw float is printed, e.g. "850.0 米"; 2500 becomes "2.5 千米".
			if (distance < 1000) {
				s = distance + " 米";
			} else {
				distance = (float) (distance / 1000.0);
				DecimalFormat df = new DecimalFormat("#.#");
				s = df.format(distance) + " 千米";
			}
		} catch (Exception e) {
			e.printStackTrace();
			s = distance + " 米";

		}
		return s;
	}
}
