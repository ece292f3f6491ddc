package com.tencent.street.model;

/**
 * A viewpoint in the detail data's "vpoints".
 */
public class VPoint extends Area {
}
