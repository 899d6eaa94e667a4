/*
 * Serializable page of CMS posts: an integer count beside the articleList.
 */
package com.jalsalia.vsdmj.model.result;

import com.jalsalia.vsdmj.model.entity.CMS;

import java.io.Serializable;
import java.util.List;

public class CMSListCount implements Serializable {
    public int count;
    public List<CMS> articleList;
}
