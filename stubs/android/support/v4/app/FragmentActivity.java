// Stand-in for the old support library's FragmentActivity (android.support.v4.app), which Glide 3
// names in its with(...) overloads and instanceof checks. The app's activities are AndroidX ones.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
