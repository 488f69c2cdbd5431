package com.jalnetec.nb.location.internal;

import sdk.ValueHolder;

/**
 * Runs the provider's warmup request as a task.
 */
class ResetTask extends ValueHolder {
  final NBLocationProviderImpl impl;

  ResetTask(NBLocationProviderImpl impl) {
    this.impl = impl;
  }

  @Override
  public void doWork() {
    impl.startWarmupRequest();
  }
}
