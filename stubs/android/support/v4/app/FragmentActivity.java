// Stands in for the old Android support library's FragmentActivity (com.android.support), which
// Glide 3 names in its with(...) overloads: it lets Glide 3 compile and link in an AndroidX app.
// Nothing extends it; Glide then serves AndroidX activities through its with(Activity) path.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
