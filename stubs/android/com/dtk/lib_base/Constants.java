// Stand-in for the maker's base library (com.dtk.lib_base), which no registry serves: the keys the app shares.
package com.dtk.lib_base;

public class Constants {
    /** Key of the goods bean in a Bundle or Intent. */
    public static final String KEY_BEAN = "key_bean";
}
