/*
 * Wraps a consumer with a circuit breaker. Each accept hands the breaker, the wrapped consumer and
 * the input to CircuitBreaker.acceptDecoratedConsumer, leaving all breaker logic to that method.
 */
package io.github.resilience4j.circuitbreaker;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

public final class DecoratedConsumer implements Consumer {

    public final CircuitBreaker circuitBreaker;
    public final Consumer consumer;

    public DecoratedConsumer(CircuitBreaker circuitBreaker, Consumer consumer) {
        this.circuitBreaker = circuitBreaker;
        this.consumer = consumer;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object input) {
        CircuitBreaker.acceptDecoratedConsumer(this.circuitBreaker, this.consumer, input);
    }

    @Override // java.util.function.Consumer
    public Consumer andThen(Consumer consumer) {
        // A consumer chained here runs after the decorated call returns, not inside it.
        return Consumer$_CC.$default$andThen(this, consumer);
    }
}
