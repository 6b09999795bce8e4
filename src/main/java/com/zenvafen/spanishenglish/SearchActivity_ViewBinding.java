/*
 * Binds eight views from SearchActivity's layout to its fields and later clears them. The
 * constructor finds each view by id under a root view and casts it to the field's type. unbind
 * drops those references so the activity no longer holds the views. Each binder can be unbound
 * only once.
 */
package com.zenvafen.spanishenglish;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Searches from the window's decor view, so every id must appear somewhere in the activity
    // window's view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has the wrong type, and the
    // quoted field name is used in that error message.
    target.searchActivityLayout = Utils.findRequiredViewAsType(source, R.id.search_activity_layout, "field 'searchActivityLayout'", RelativeLayout.class);
    target.searchToolbar = Utils.findRequiredViewAsType(source, R.id.search_tool_bar, "field 'searchToolbar'", Toolbar.class);
    target.resultRecyclerView = Utils.findRequiredViewAsType(source, R.id.result_recycler_view, "field 'resultRecyclerView'", RecyclerView.class);
    target.searchResultRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_result_recycler_view, "field 'searchResultRecyclerView'", RecyclerView.class);
    target.bannerParent = Utils.findRequiredViewAsType(source, R.id.banner_parent, "field 'bannerParent'", RelativeLayout.class);
    target.enterSearchHistory = Utils.findRequiredViewAsType(source, R.id.enter_search_history, "field 'enterSearchHistory'", MaterialEditText.class);
    target.clearEnteredSearchImage = Utils.findRequiredViewAsType(source, R.id.clear_entered_search_image, "field 'clearEnteredSearchImage'", ImageView.class);
    target.nativeAdsParent = Utils.findRequiredViewAsType(source, R.id.native_ads_parent, "field 'nativeAdsParent'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind call fails here rather than doing nothing. Clearing this.target before the
    // fields is what makes this check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchActivityLayout = null;
    target.searchToolbar = null;
    target.resultRecyclerView = null;
    target.searchResultRecyclerView = null;
    target.bannerParent = null;
    target.enterSearchHistory = null;
    target.clearEnteredSearchImage = null;
    target.nativeAdsParent = null;
  }
}
