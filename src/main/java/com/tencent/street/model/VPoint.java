package com.tencent.street.model;

/**
 * 详情数据 "vpoints" 中的视点。
 */
public class VPoint extends Area {
}
