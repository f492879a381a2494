// Stand-in for the name org.apache.http.client.HttpClient (Android's legacy Apache HTTP library, absent
// from the Android 35 framework jar used here). Volley's Volley class names it in its branch for
// Android < 2.3, which never runs; without the name the JVM cannot load Volley. Nothing calls it.
package org.apache.http.client;

public interface HttpClient {
}
