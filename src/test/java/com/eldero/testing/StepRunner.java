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
 *   swipe up|down|left|right（手指的方向，拖过半屏）| swipe ID [left|right]（在视图上横划）| tapat X Y（在窗口的这个像素点一下）
 *   longtaptext 文字（按住过了长按时限再松开）| drag ID N M（按住第 N 行的拖动把手移到第 M 行）
 *   link 前缀（点显示着的网页里第一个以它开头的链接）| pull ID（下拉刷新）| page ID N（翻到第 N 页）
 *   img ID N（点当前页网页里的第 N 张图）
 *   back | menu | wait 毫秒 | shot 文件.png | pick 文件（外部的相册、录音机等选好了这个文件）
 *   push JSON（把一条推送消息交给推送接收器；应用停了推送时不送）| notify（点开最新的通知）
 *   site 功能号 状态（起应用之前，替身服务器站点状态里这项功能的开关，如 site -2 1 让第三个标签是消息中心）
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StepRunner extends AppTest {

	@Test
	public void run() throws Exception {
		String steps = System.getProperty("steps");
		List<String> lines = Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8);
		for (String line : lines) {
			String[] p = line.trim().split("\\s+");
			if (p[0].equals("site")) {
				TestServer.siteFunction(p[1]).addProperty("state", p[2]);
			}
		}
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
			case "longtaptext": d.longTapText(line.substring(line.indexOf(' ') + 1).trim()); break;
			case "drag": d.drag(p[1], Integer.parseInt(p[2].split("\\s+")[0]), Integer.parseInt(p[2].split("\\s+")[1])); break;
			case "type": d.type(p[1], p.length > 2 ? p[2] : ""); break;
			case "row": d.row(p[1], Integer.parseInt(p[2])); break;
			case "longrow": d.longRow(p[1], Integer.parseInt(p[2])); break;
			case "pull": d.pull(p[1]); break;
			case "page": d.page(p[1], Integer.parseInt(p[2])); break;
			case "img": d.tapImage(p[1], Integer.parseInt(p[2])); break;
			case "tab": d.tab(Integer.parseInt(p[1])); break;
			case "swipe":
				if (p[1].matches("up|down|left|right")) {
					d.swipe("left".equals(p[1]) ? -160 : "right".equals(p[1]) ? 160 : 0,
							"up".equals(p[1]) ? -235 : "down".equals(p[1]) ? 235 : 0);
				} else {
					d.swipe(p[1], !(p.length > 2 && p[2].trim().equals("right")));
				}
				break;
			case "tapat": d.tapAt(Float.parseFloat(p[1]), Float.parseFloat(p[2])); break;
			case "link": d.link(p[1]); break;
			case "back": d.key(KeyEvent.KEYCODE_BACK); break;
			case "menu": d.key(KeyEvent.KEYCODE_MENU); break;
			case "wait": d.settle(Long.parseLong(p[1])); break;
			case "push": d.push(line.substring(line.indexOf(' ') + 1).trim()); break;
			case "notify": d.openNotification(); break;
			case "pick": d.pick(p[1]); break;
			case "site": break;
			case "shot": d.shot(new File(p[1])); System.out.println("  截图：" + p[1]); break;
			default: throw new IllegalArgumentException("不认识的步骤：" + line);
			}
			d.settle(200);
			d.report();
		}
	}
}
