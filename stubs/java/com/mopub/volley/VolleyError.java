// Stand-in for the MoPub SDK (old API, no registry serves it): volley.VolleyError.
package com.mopub.volley;

public class VolleyError extends Exception {
    public VolleyError(String message) {
        super(message);
    }
}
