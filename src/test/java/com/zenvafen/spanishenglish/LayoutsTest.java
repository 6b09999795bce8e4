/*
 * Inflates each layout the app uses and checks that every view id the code looks up is there and
 * has the expected class. Each row of the table is a layout resource followed by pairs of a view
 * id and a class. The single test inflates the layouts one by one and asserts, for each pair, that
 * the view found by that id is an instance of the paired class. The failure message names both the
 * layout and the id. A row holding only the layout, such as activity_loading, checks only that the
 * layout inflates.
 */
package com.zenvafen.spanishenglish;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every layout the code names inflates, and holds each view the code binds or looks up, of the
 * class that the binding casts it to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutsTest {

    /**
     * Short aliases keep the rows readable. They are checked with isInstance, so a subclass
     * passes: an AppCompatTextView found where TV is expected satisfies the check.
     */
    private static final Class<?> IV = ImageView.class, TV = TextView.class, RL = RelativeLayout.class,
            RV = RecyclerView.class, CV = CardView.class, PB = ProgressBar.class;

    // layout, then pairs of id and class
    private static final Object[][] LAYOUTS = {
            {R.layout.activity_main, R.id.tool_bar, Toolbar.class, R.id.translation_enter_text, MaterialEditText.class,
                    R.id.translation_list_view, RV, R.id.translation_list, NestedScrollView.class, R.id.search_list_view, RV,
                    R.id.toolbar_icon_image_view, IV, R.id.input_text, LinearLayout.class, R.id.translation_mic_1, IV,
                    R.id.translation_mic_2, IV, R.id.spinner_from, MySpinner.class, R.id.spinner_to, MySpinner.class,
                    R.id.switch_input, SwitchCompat.class, R.id.translation_send, IV, R.id.card_send, CV,
                    R.id.custom_progress_mic_1, PB, R.id.custom_progress_mic_2, PB, R.id.custom_progress_send, PB,
                    R.id.translate_layout_root, RL, R.id.main_layout, RL, R.id.setting_layout_root, RL,
                    R.id.translation_enter_text_layout, CV, R.id.layout_thanks, RL, R.id.translation_swap, IV,
                    R.id.delete_text, IV, R.id.native_ads_parent, CV, R.id.dictionary_button_layout, RL,
                    R.id.premium_card_view, CV, R.id.go_premium_layout, RL, R.id.go_premium_info_layout, GridLayout.class,
                    R.id.try_free_premium_layout, RL, R.id.banner_parent, RL},
            {R.layout.activity_loading},
            {R.layout.activity_search, R.id.search_activity_layout, RL, R.id.search_tool_bar, Toolbar.class,
                    R.id.result_recycler_view, RV, R.id.search_result_recycler_view, RV, R.id.banner_parent, RL,
                    R.id.enter_search_history, MaterialEditText.class, R.id.clear_entered_search_image, IV,
                    R.id.native_ads_parent, CV},
            {R.layout.history_item, R.id.from_language_text, TV, R.id.from_text, TV, R.id.from_synonym_text, TV,
                    R.id.from_synonym_list_text, TV, R.id.from_copy, IV, R.id.from_share, IV, R.id.custom_progress_from, PB,
                    R.id.from_speak, IV, R.id.from_stop, IV, R.id.first_flag_iv, IV, R.id.to_language_text, TV,
                    R.id.to_text, TV, R.id.to_synonym_text, TV, R.id.to_synonym_list_text, TV, R.id.to_copy, IV,
                    R.id.to_share, IV, R.id.custom_progress_to, PB, R.id.to_speak, IV, R.id.to_stop, IV,
                    R.id.second_flag_iv, IV, R.id.dictionary_text, TV},
            {R.layout.spinner_item, R.id.language_spinner_text, TV, R.id.flag_icon, IV},
            {R.layout.item_spinner_selection, R.id.selection_text, TV, R.id.flag_selection_icon, IV},
            {R.layout.item_spinner_selection_premium, R.id.selection_text, TV, R.id.flag_selection_icon, IV},
            {R.layout.activity_setting, R.id.toolbar, Toolbar.class, R.id.banner_parent, RL,
                    R.id.setting_fragment_root, FrameLayout.class, R.id.setting_tool_bar, Toolbar.class,
                    R.id.activity_setting_layout, RL, R.id.ads_parent_layout, RL},
            {R.layout.fragment_setting, R.id.fragment_setting_nestedScrollView_main, NestedScrollView.class,
                    R.id.fragment_setting_frameLayout_content, FrameLayout.class,
                    R.id.fragment_setting_linearLayout_pleaseWait, LinearLayout.class,
                    R.id.fragment_setting_banner_manageSuscription, View.class,
                    R.id.fragment_setting_banner_goToPremium, View.class,
                    R.id.fragment_setting_imageButton_facebook, AppCompatImageButton.class,
                    R.id.fragment_setting_imageButton_instagram, AppCompatImageButton.class,
                    R.id.fragment_setting_imageButton_linkedin, AppCompatImageButton.class,
                    R.id.fragment_setting_imageButton_twitter, AppCompatImageButton.class,
                    R.id.fragment_setting_textView_version, AppCompatTextView.class},
            {R.layout.fragment_go_premium, R.id.loading_subscription_layout, RL, R.id.premium_button_layout, LinearLayout.class,
                    R.id.premium_one_month_layout, RL, R.id.premium_one_year_layout, RL, R.id.premium_one_month_text_view, TV,
                    R.id.premium_one_month_price_text_view, TV, R.id.start_free_trial_text_view, TV,
                    R.id.premium_one_year_price_text_view, TV, R.id.save_text_view, TV, R.id.close_image_view, IV},
            {R.layout.activity_policy, R.id.policy_background_layout, ConstraintLayout.class,
                    R.id.policy_icon_image_view, IV, R.id.agree_button, LinearLayout.class, R.id.policy_web_view, TV,
                    R.id.learn_more_text_view, TV},
            {R.layout.activity_language_selection, R.id.clear_search_language_image_view, IV,
                    R.id.search_language_edit_text, MaterialEditText.class, R.id.search_language_layout, RL,
                    R.id.search_language_image_view, IV, R.id.toolbar, Toolbar.class,
                    R.id.language_selection_fragment_root, FrameLayout.class},
            {R.layout.fragment_generic_language_selection, R.id.all_language_recycler_view, RV,
                    R.id.recent_languages_recycler_view, RV, R.id.recent_languages_card_view, CV, R.id.swap_image_view, IV,
                    R.id.from_flag_image_view, IV, R.id.to_flag_image_view, IV, R.id.from_language_indicator, RL,
                    R.id.from_language_layout, RL, R.id.to_language_indicator, RL, R.id.to_language_layout, RL,
                    R.id.select_second_language_layout, RL, R.id.from_language_text_view, TV,
                    R.id.to_language_text_view, TV},
    };

    /**
     * Runs through the whole table in one test, so the first failing pair stops the run and later
     * layouts go unchecked until it passes.
     */
    @Test
    public void everyLayoutHoldsItsBoundViews() {
        // The @Config application is a plain Application with no theme of this app. The wrapper
        // therefore supplies AppTheme for any theme attributes the layouts resolve while
        // inflating.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // One inflater serves every row, since all layouts share the same themed context.
        LayoutInflater inflater = LayoutInflater.from(context);
        for (Object[] row : LAYOUTS) {
            // The throwaway FrameLayout parent only supplies LayoutParams for the root's layout_
            // attributes. Because attachToRoot is false, the inflated root itself is returned
            // rather than the FrameLayout. The boxed Integer in the table is unboxed by the cast.
            View root = inflater.inflate((int) row[0], new FrameLayout(context), false);
            // Starts at 1 and steps by 2, so row[i] is always an id and row[i + 1] its class. For
            // a row of length 1 the loop body never runs.
            for (int i = 1; i < row.length; i += 2) {
                // Searches the root and all its descendants, and gives null when no view carries
                // the id.
                View view = root.findViewById((int) row[i]);
                // Builds a message such as "com.zenvafen.spanishenglish:layout/activity_main
                // tool_bar" from the layout's full resource name and the id's entry name, so a
                // failure points straight at the place to look.
                String name = context.getResources().getResourceName((int) row[0]) + " "
                        + context.getResources().getResourceEntryName((int) row[i]);
                // isInstance(null) is false, so a missing id fails here just as a view of the
                // wrong class does.
                assertTrue(name, ((Class<?>) row[i + 1]).isInstance(view));
            }
        }
    }
}
