package app.recognition.db;

import u7.w_2;
import ci.b_2;

public final class SessionState {
  public final w_2 config;
  public final b_2 queue;

  public SessionState(w_2 config) {
    this.config = config;
    // The queue is always built with the argument 3, whatever the config.
    this.queue = new b_2(3);
  }
}
