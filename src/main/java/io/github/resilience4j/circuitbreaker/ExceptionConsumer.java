/*
 * Binds a pending CircuitBreakerFuture to an exception so that a breaker passed to accept can
 * report it through CircuitBreakerFuture.onException. Both fields are set once at construction.
 */
package io.github.resilience4j.circuitbreaker;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

public final class ExceptionConsumer implements Consumer {

    public final CircuitBreaker.CircuitBreakerFuture future;
    public final Exception exception;

    public ExceptionConsumer(CircuitBreaker.CircuitBreakerFuture future, Exception exception) {
        this.future = future;
        this.exception = exception;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object breaker) {
        // Non-CircuitBreaker arguments fail this cast with a ClassCastException.
        CircuitBreaker.CircuitBreakerFuture.onException(this.future, this.exception, (CircuitBreaker) breaker);
    }

    @Override // java.util.function.Consumer
    public Consumer andThen(Consumer consumer) {
        return Consumer$_CC.$default$andThen(this, consumer);
    }
}
