// Stands in for the old Android support library's Fragment (com.android.support), which Glide 3
// names in its with(...) overloads: it lets Glide 3 compile and link in an AndroidX app.
package android.support.v4.app;

public class Fragment {
}
