// Stand-in for the maker's base library (com.dtk.lib_base), which no registry serves: the presenter a
// BaseMvpFragment creates. The posters need no presenter work, so it holds nothing.
package com.dtk.lib_base.mvp;

public class BasePresenter<V> {
}
