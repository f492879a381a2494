// Stand-in for AppUpdater's AppUpdaterError (why a look-up failed); the stand-in check never fails.
package com.github.javiersantos.appupdater.enums;

public enum AppUpdaterError {
}
