// Stand-in for Fetch2 (com.tonyodev.fetch2core.Func): a callback with one result.
package com.tonyodev.fetch2core;

public interface Func<T> {
    void call(T result);
}
