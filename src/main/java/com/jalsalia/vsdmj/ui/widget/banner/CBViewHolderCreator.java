package com.jalsalia.vsdmj.ui.widget.banner;

/** Makes a new page holder for each page of a {@link ConvenientBanner}. */
public interface CBViewHolderCreator<Holder extends CBPageAdapter.Holder> {
    Holder createHolder();
}
