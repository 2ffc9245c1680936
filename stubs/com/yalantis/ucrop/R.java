// Stands in for uCrop's R (com.yalantis.ucrop), which the registry does not serve: the attr read.
package com.yalantis.ucrop;

public final class R {
    public static final class attr {
        public static final int colorPrimary = androidx.appcompat.R.attr.colorPrimary;
    }
}
