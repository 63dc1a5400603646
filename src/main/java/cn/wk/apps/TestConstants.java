package cn.wk.apps;

/**
 * Switches for trying the app out: off in a real build.
 */
public class TestConstants {
	public static boolean testData = false;
	public static boolean isHideTabTimeLine = true;
}
