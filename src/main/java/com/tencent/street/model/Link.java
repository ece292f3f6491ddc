package com.tencent.street.model;

/**
 * A viewpoint's "link" entry: a linked place, put into Area.points after parsing.
 */
public class Link extends Site {
}
