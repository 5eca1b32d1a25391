/*
 * Holds the views its subclasses locate as final fields, each assigned once in the constructor
 * from views the subclass has already cast. Five fields are second names for objects stored in
 * other fields, so either name reaches the same view. No variables or observable fields are
 * handled here.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LayoutBindingBase extends ViewDataBinding {
  public final View appbar;

  public final EditText etCategorySearch;

  public final View includeNoDataLayout;

  public final View includeProgressBar;

  public final RecyclerView recyclerView;

  public final RecyclerView recyclerViewCategories;

  public final LinearLayout sideCategories;

  /** The names the stream screen's code reads these views under. */
  public final View toolbar;

  public final View progressBar;

  public final View loadingView;

  public final View noDataLayout;

  public final EditText searchField;

  public LayoutBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      View appbar, EditText etCategorySearch, View includeNoDataLayout, View includeProgressBar,
      RecyclerView recyclerView, RecyclerView recyclerViewCategories, RelativeLayout rlAds,
      RelativeLayout rlAds2, LinearLayout sideCategories) {
    // _localFieldCount is how many observable fields the base tracks; the subclasses shown pass 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.etCategorySearch = etCategorySearch;
    this.includeNoDataLayout = includeNoDataLayout;
    this.includeProgressBar = includeProgressBar;
    this.recyclerView = recyclerView;
    this.recyclerViewCategories = recyclerViewCategories;
    this.sideCategories = sideCategories;
    // These are aliases, not new views: toolbar is appbar, and both progressBar and loadingView
    // are includeProgressBar.
    this.toolbar = appbar;
    this.progressBar = includeProgressBar;
    this.loadingView = includeProgressBar;
    this.noDataLayout = includeNoDataLayout;
    this.searchField = etCategorySearch;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Accepts every variable id and stores nothing.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observed fields, no change can mark the binding dirty.
    return false;
  }
}
