/*
 * Binds a pending CircuitBreakerFuture to an exception, like ExceptionConsumer, but routes the
 * report to CircuitBreakerFuture.onFailure instead of onException once a breaker is passed to
 * accept.
 */
package io.github.resilience4j.circuitbreaker;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

public final class FailConsumer implements Consumer {

    public final CircuitBreaker.CircuitBreakerFuture future;
    public final Exception exception;

    public FailConsumer(CircuitBreaker.CircuitBreakerFuture future, Exception exception) {
        this.future = future;
        this.exception = exception;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object breaker) {
        // Non-CircuitBreaker arguments fail this cast with a ClassCastException.
        CircuitBreaker.CircuitBreakerFuture.onFailure(this.future, this.exception, (CircuitBreaker) breaker);
    }

    @Override // java.util.function.Consumer
    public Consumer andThen(Consumer consumer) {
        return Consumer$_CC.$default$andThen(this, consumer);
    }
}
