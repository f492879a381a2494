// Stand-in for the Android Support Library's android.support.v4.app.Fragment (support-v4), which Glide 3.7
// links against: the app uses AndroidX, so no object of this type is ever made; the class only has to exist.
package android.support.v4.app;

public class Fragment {
}
