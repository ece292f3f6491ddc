package com.tencent.street.model;

/**
 * 视点的 "link" 项:一个相连的地点,解析后放进 Area.points。
 */
public class Link extends Site {
}
