/*
 * Relays each event from an upstream observable to a DisposableObserver, casting every emitted
 * value to ApiResponse on the way. The api argument is not stored.
 */
package app.network;

import app.model.ApiResponse;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

public class ResultForwarder implements Observer {

  public final DisposableObserver downstream;

  public ResultForwarder(InstaApi api, DisposableObserver downstream) {
    this.downstream = downstream;
  }

  @Override
  public void onSubscribe(Disposable disposable) {

  }

  @Override
  public void onNext(Object value) {
    // A value of any other type throws ClassCastException here and never reaches the downstream
    // observer.
    ApiResponse response = (ApiResponse) value;
    downstream.onNext(response);
  }

  @Override
  public void onError(Throwable e) {

    downstream.onError(e);
  }

  @Override
  public void onComplete() {
    downstream.onComplete();
  }

}
