package com.seldevo.multishop.bean.shop.bean.vo;

import java.io.Serializable;

/**
 * 商品评论 vo. The comment list actions name this class as their result type; no member of it is
 * read anywhere in the code yet.
 */
public class ShopCommentVo implements Serializable {
}
