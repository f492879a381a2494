package app.instagram;

import com.google.gson.reflect.TypeToken;

import app.model.ApiResult;

// Captures the generic ApiResult type for JSON parsing.
public class ApiResultTypeToken extends TypeToken<ApiResult> {

    /**
     * The owner argument is ignored; only the captured type is used.
     */
    public ApiResultTypeToken(Object owner) {
    }
}
