// Stand-in for the old support library's Fragment (android.support.v4.app), which Glide 3 names in
// its with(...) overloads and instanceof checks. The app never creates one.
package android.support.v4.app;

public class Fragment {
}
