/*
 * Supplies the library's own row layouts: one for a benefit row and one for a plan button.
 */
package com.appgroup.premium.visual;

import com.zenvafen.spanishenglish.R;

public class DetailedConstantsImpl implements DetailedConstants {
    @Override
    public int getDetailLayout() {
        return R.layout.lib_premium_detail_item;
    }

    @Override
    public int getPlanLayout() {
        return R.layout.lib_premium_plan_item;
    }
}
