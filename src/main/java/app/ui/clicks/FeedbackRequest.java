package app.ui.clicks;

import java.util.HashMap;
import java.util.Map;

import vide.xplayer.videoplayer.mediaplayer.activity.FeedBackActivity;

public class FeedbackRequest extends a.d.b.w.i {
    private final FeedBackActivity activity;

    public FeedbackRequest(FeedBackActivity feedBackActivity, int method, String url, a.d.b.p_2.b listener, a.d.b.p_2.a_2 errorListener) {
        super(method, url, listener, errorListener);
        this.activity = feedBackActivity;
    }

    // Form parameters posted with the feedback request
    @Override
    public Map<String, String> p() {
        // The fields are read when p() runs, not at construction. Empty fields are posted as empty
        // strings.
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("email", activity.emailEdit.getText().toString());
        stringMap.put("package_name", activity.appNameEdit.getText().toString());
        stringMap.put("summary", activity.suggestionEdit.getText().toString());
        return stringMap;
    }
}
