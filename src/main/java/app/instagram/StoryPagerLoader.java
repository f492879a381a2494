package app.instagram;

import com.google.gson.reflect.TypeToken;

import app.model.ApiResult;
import com.google.gson.JsonObject;
import io.reactivex.observers.DisposableObserver;

// Captures the generic ApiResult type for JSON parsing.
public class StoryPagerLoader extends TypeToken<ApiResult> {

    /**
     * The observer argument is ignored; only the captured type is used.
     */
    public StoryPagerLoader(DisposableObserver<JsonObject> observer) {
    }
}
