package com.tencent.street;

/**街景模型*/
public enum ModelType {
    /**立方体模型*/
    CUBE,
    /**球模型*/
    SPHERE;
}
