/*
 * Stateless consumer that calls releasePermission on whatever CircuitBreaker it receives. Because
 * it holds nothing, one instance can serve every call.
 */
package io.github.resilience4j.circuitbreaker;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

public final class ReleasePermissionConsumer implements Consumer {

    @Override // java.util.function.Consumer
    public final void accept(Object breaker) {
        ((CircuitBreaker) breaker).releasePermission();
    }

    @Override // java.util.function.Consumer
    public Consumer andThen(Consumer consumer) {
        return Consumer$_CC.$default$andThen(this, consumer);
    }
}
