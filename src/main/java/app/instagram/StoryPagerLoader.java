package app.instagram;

import app.model.ApiResult;

// Captures the generic ApiResult type for JSON parsing.
public class StoryPagerLoader extends a.h.e.b0.a_2<ApiResult> {

    /**
     * The observer argument is ignored; only the captured type is used.
     */
    public StoryPagerLoader(m.a.d0.c<a.h.e.q_2> observer) {
    }
}
