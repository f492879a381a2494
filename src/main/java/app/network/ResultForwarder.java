package app.network;

import app.model.ApiResponse;
import m.a.s_2;

/**
 * Passes every event to downstream. Each item must be an ApiResponse, or the cast throws.
 */
public class ResultForwarder implements s_2 {

  public final m.a.d0.c downstream;

  public ResultForwarder(InstaApi api, m.a.d0.c downstream) {
    this.downstream = downstream;
  }

  @Override
  public void onSubscribe(m.a.y.b disposable) {

  }

  @Override
  public void onNext(Object value) {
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
