/*
 * Carries a post's favorite value, its like count and whether it is favorited.
 */
package com.jalsalia.vsdmj.model.entity;

import java.io.Serializable;

/**
 * 对cms的like 和 follow
 */
public class SupportCMS implements Serializable {
    public int favorite;
    public int likeCount;
    public boolean isFavorite;
}
