/*
 * Adds no fields or behaviour; it is only a distinct type over InfoEntity.
 */
package com.eldero.model.entity;

/**
 * 收藏条目，字段与InfoEntity相同（列表里的条目可直接当作InfoEntity使用）。
 */
public class CollectionEntity extends InfoEntity{

	private static final long serialVersionUID = 1L;
}
