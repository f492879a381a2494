/*
 * Callback contract for a stream of T items: onSubscribe, onNext, onError, onComplete.
 */
package reactive.events;

import org.reactivestreams.Subscription;

public interface Observer<T> {
    void onSubscribe(Subscription subscription);

    void onComplete();

    void onError(Throwable throwable);

    void onNext(T item);
}
