package com.b.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

/**
 * 混淆名 com.b.a.a.a.b.c 的替身：universal-image-loader 1.9.5 的 Md5FileNameGenerator。
 */
public class c extends Md5FileNameGenerator {
}
