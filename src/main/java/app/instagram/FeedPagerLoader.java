package app.instagram;

import app.model.ApiResult;

// Captures the generic ApiResult type for JSON parsing.
public class FeedPagerLoader extends a.h.e.b0.a_2<ApiResult> {

    /**
     * The owner argument is ignored; only the captured type is used.
     */
    public FeedPagerLoader(Object owner) {
    }
}
