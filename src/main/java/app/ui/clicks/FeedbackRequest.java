package app.ui.clicks;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import vide.xplayer.videoplayer.mediaplayer.activity.FeedBackActivity;

public class FeedbackRequest extends StringRequest {
    private final FeedBackActivity activity;

    public FeedbackRequest(FeedBackActivity feedBackActivity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = feedBackActivity;
    }

    // Form parameters posted with the feedback request
    @Override
    public Map<String, String> getParams() {
        // The fields are read when getParams() runs, not at construction. Empty fields are posted as empty
        // strings.
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("email", activity.emailEdit.getText().toString());
        stringMap.put("package_name", activity.appNameEdit.getText().toString());
        stringMap.put("summary", activity.suggestionEdit.getText().toString());
        return stringMap;
    }
}
