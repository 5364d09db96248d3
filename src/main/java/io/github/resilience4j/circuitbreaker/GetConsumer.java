/*
 * Stateless consumer that reports a get on a future through CircuitBreakerFuture.onGet for the
 * breaker it receives. Because it holds no fields, one instance can be reused.
 */
package io.github.resilience4j.circuitbreaker;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

public final class GetConsumer implements Consumer {

    @Override // java.util.function.Consumer
    public final void accept(Object breaker) {
        CircuitBreaker.CircuitBreakerFuture.onGet((CircuitBreaker) breaker);
    }

    @Override // java.util.function.Consumer
    public Consumer andThen(Consumer consumer) {
        return Consumer$_CC.$default$andThen(this, consumer);
    }
}
