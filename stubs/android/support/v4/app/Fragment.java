// Stand-in for the support library's android.support.v4.app.Fragment, which Glide 3 names in its
// overloads (Glide.with). The app uses androidx; this type only lets those overloads resolve.
package android.support.v4.app;

public class Fragment {
}
