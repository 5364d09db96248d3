/*
 * Carries a pending CircuitBreakerFuture and a result, so whichever breaker is later handed to
 * accept can record completion through CircuitBreakerFuture.onComplete. Both values are fixed at
 * construction.
 */
package io.github.resilience4j.circuitbreaker;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

public final class CompleteConsumer implements Consumer {

    public final CircuitBreaker.CircuitBreakerFuture future;
    public final Object result;

    public CompleteConsumer(CircuitBreaker.CircuitBreakerFuture future, Object result) {
        this.future = future;
        this.result = result;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object breaker) {
        // Any argument that is not a CircuitBreaker fails this cast with a ClassCastException.
        CircuitBreaker.CircuitBreakerFuture.onComplete(this.future, this.result, (CircuitBreaker) breaker);
    }

    @Override // java.util.function.Consumer
    public Consumer andThen(Consumer consumer) {
        return Consumer$_CC.$default$andThen(this, consumer);
    }
}
