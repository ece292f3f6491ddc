package com.eldero.testing;

import android.view.KeyEvent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * README 的启动命令（./run 步骤文件）跑的就是它：起应用，逐行执行步骤，每步之后打印当前活动与画面文字。
 * 步骤（每行一个，# 起注释）：
 *   tap ID | taptext 文字 | longtap ID | type ID 文字 | row ID N | longrow ID N | tab N
 *   swipe up|down|left|right（手指的方向，拖过半屏）
 *   back | menu | wait 毫秒 | shot 文件.png | push JSON（把一条推送消息交给推送接收器）
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StepRunner extends AppTest {

	@Test
	public void run() throws Exception {
		String steps = System.getProperty("steps");
		List<String> lines = Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8);
		AppDriver d = AppDriver.launch(System.out);
		System.out.println("启动");
		d.report();
		for (String line : lines) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] p = line.split("\\s+", 3);
			System.out.println("> " + line);
			switch (p[0]) {
			case "tap": d.tap(p[1]); break;
			case "taptext": d.tapText(line.substring(line.indexOf(' ') + 1).trim()); break;
			case "longtap": d.longTap(p[1]); break;
			case "type": d.type(p[1], p.length > 2 ? p[2] : ""); break;
			case "row": d.row(p[1], Integer.parseInt(p[2])); break;
			case "longrow": d.longRow(p[1], Integer.parseInt(p[2])); break;
			case "tab": d.tab(Integer.parseInt(p[1])); break;
			case "swipe": d.swipe("left".equals(p[1]) ? -160 : "right".equals(p[1]) ? 160 : 0,
					"up".equals(p[1]) ? -235 : "down".equals(p[1]) ? 235 : 0); break;
			case "back": d.key(KeyEvent.KEYCODE_BACK); break;
			case "menu": d.key(KeyEvent.KEYCODE_MENU); break;
			case "wait": d.settle(Long.parseLong(p[1])); break;
			case "shot": d.shot(new File(p[1])); System.out.println("  截图：" + p[1]); break;
			default: throw new IllegalArgumentException("不认识的步骤：" + line);
			}
			d.settle(200);
			d.report();
		}
	}
}
