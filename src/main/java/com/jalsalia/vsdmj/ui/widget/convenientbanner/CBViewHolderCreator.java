package com.jalsalia.vsdmj.ui.widget.convenientbanner;

/** Makes a new page holder for each page of a {@link ConvenientBanner}. */
public interface CBViewHolderCreator<Holder extends CBPageAdapter.Holder>
        extends com.jalsalia.vsdmj.ui.widget.banner.CBViewHolderCreator<Holder> {
}
