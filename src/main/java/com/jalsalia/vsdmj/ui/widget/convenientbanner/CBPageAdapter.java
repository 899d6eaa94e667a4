package com.jalsalia.vsdmj.ui.widget.convenientbanner;

/** Page holder type of the {@link ConvenientBanner} of this package. */
public final class CBPageAdapter {

    private CBPageAdapter() {
    }

    public interface Holder<T> extends com.jalsalia.vsdmj.ui.widget.banner.CBPageAdapter.Holder<T> {
    }
}
