/*
 * Reads the first core's frequencies from sysfs and the CPU name from /proc/cpuinfo. It returns 0
 * or an empty string when a file is missing or unreadable.
 */
package com.fentaren.union.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CPUHelper {
	private static final String CPU_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/";

	// 最大频率 (KHz), 读不到为 0
	public static int getMaxCpuFreq() {
		return readFreq(CPU_FREQ + "cpuinfo_max_freq");
	}

	public static int getMinCpuFreq() {
		return readFreq(CPU_FREQ + "cpuinfo_min_freq");
	}

	public static int getCurCpuFreq() {
		return readFreq(CPU_FREQ + "scaling_cur_freq");
	}

	// /proc/cpuinfo 中的 CPU 名称, 读不到为 ""
	public static String getCpuName() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// The first line starting with either key wins; the value is the text after
					// its first colon, trimmed.
					if (line.startsWith("Hardware") || line.startsWith("model name"))
						return line.substring(line.indexOf(':') + 1).trim();
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
		}
		return "";
	}

	private static int readFreq(String path) {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(path));
			try {
				// Only the first line is read; a missing file, an empty file or a non-number all
				// end in the catch and return 0.
				return Integer.parseInt(reader.readLine().trim());
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			return 0;
		}
	}
}
