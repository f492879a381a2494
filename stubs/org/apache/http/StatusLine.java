// Stand-in for the name org.apache.http.StatusLine (Android's legacy Apache HTTP library, absent from the
// Android 35 framework jar used here): Volley's BaseHttpStack names it in its HttpStack adapter, which
// this app never uses; without the name the JVM cannot load Volley. Nothing calls it.
package org.apache.http;

public interface StatusLine {
}
