/*
 * Constants plus a static, app-wide month counter; DATE_STOP (0) serves as counter start, default
 * position, lower bound and message code.
 */
package me.blbl.android.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 工具类
 * 
 * 
 */
public class DataHelper {
	public static final int DATE_STOP = 0;
	public static final int DANGER_DAY = 10;
	public static final int SAFE_DAY_E = 9;
	public static final int DIR_LEFT = 0;// 向左
	public static final int DIR_RIGHT = 1;// 向右
	public static Map<String, Integer> months = new HashMap<String, Integer>();
	public static Map<String, Integer> years = new HashMap<String, Integer>();
	public static int count = 0;// 计数器
}
