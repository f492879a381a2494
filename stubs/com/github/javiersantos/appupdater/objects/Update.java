// Stand-in for AppUpdater's Update (the latest version found); the stand-in check finds none, so it is empty.
package com.github.javiersantos.appupdater.objects;

public class Update {
}
