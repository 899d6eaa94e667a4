package com.synerel.sdk.base;

public final class R {
    public static final class string {
        public static final int app_name = 2131099738;
        public static final int net_erro = 2131100037;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2130903040;
    }
    public static final class id {
        public static final int glide_tag_id = 2131492900;
    }
}
