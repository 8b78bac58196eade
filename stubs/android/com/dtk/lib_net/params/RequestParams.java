// Stand-in for the maker's network library (com.dtk.lib_net), which no registry serves: the query
// parameters of an API request.
package com.dtk.lib_net.params;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {
    /** The parameters to send, without those that have no value. */
    public static Map<String, String> build(Map<String, String> params, Context context) {
        Map<String, String> out = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                out.put(entry.getKey(), entry.getValue());
            }
        }
        return out;
    }
}
