/*
 * Collects the home page poster groups: top, style and scene banner lists, a single expert pick, a
 * list of brand sales and a single curated sale banner.
 */
package com.jalsalia.vsdmj.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 新焦点海报
 */
public class HomeBanner implements Serializable {
    public List<Banner> top_banners;//顶部海报
    public List<Banner> style_banners;//风格馆海报
    public BrandSaleBanner expert_picks;//专家荐单
    public List<BrandSaleBanner>  limited_onsales;//品牌特卖
    public Banner onsales;//甄选特卖
    public List<Banner>  scene_banners;//场景馆海报


}
