package com.yao.guang.adcore.ad.data;

/**
 * The preload config answer; the SDK reads none of its fields yet.
 */
public class PreLoadBean {
}
