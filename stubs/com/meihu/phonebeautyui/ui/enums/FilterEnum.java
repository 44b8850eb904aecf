// Stand-in for the beauty UI's filter kinds (GL beauty renderer, not available here): this stand-in's own short
// list. PRO_FILTER filters are applied by name; the others through a lookup bitmap.
package com.meihu.phonebeautyui.ui.enums;

public enum FilterEnum {
    NO_FILTER,
    WARM_FILTER,
    COOL_FILTER,
    PRO_FILTER
}
