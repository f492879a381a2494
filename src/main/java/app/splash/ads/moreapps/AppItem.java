package app.splash.ads.moreapps;

/**
 * One app of the "more apps" list.
 */
public class AppItem {
    public String name;
    public String packageName;
}
