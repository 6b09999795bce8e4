package com.zenvafen.spanishenglish;

/**
 * The older go-premium panel. Only its listener remains: GoPremiumActivity shows the panel's
 * layout itself and carries out these actions.
 */
public class FragmentGoPremium {

    public interface OnClickedGoPremiumListener {
        void onClickedPremiumOneMonth();

        void onClickedPremiumOneYear();

        void onClosedGoPremium();
    }
}
