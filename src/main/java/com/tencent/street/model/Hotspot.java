/*
 * Spot subtype with no members of its own; PlaceInfo keeps a list of them in sites.
 */
package com.tencent.street.model;

public class Hotspot extends Spot {

}
