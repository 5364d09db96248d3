/*
 * Serves as the completion callback of a completion stage. When the stage finishes, accept
 * forwards the breaker, the start value and the target future, together with either the value or
 * the throwable, to CircuitBreaker.handleCompletionStageResult.
 */
package io.github.resilience4j.circuitbreaker;

import j$.util.function.BiConsumer$_CC;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

public final class DecorateCompletionStageConsumer implements BiConsumer {

    public final CircuitBreaker circuitBreaker;
    /**
     * Start value captured when the decorated call began, handed unchanged to the result handler.
     */
    public final long start;
    public final CompletableFuture future;

    public DecorateCompletionStageConsumer(CircuitBreaker circuitBreaker, long start, CompletableFuture future) {
        this.circuitBreaker = circuitBreaker;
        this.start = start;
        this.future = future;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object result, Object throwable) {
        // Both arguments are passed through, one of them possibly null; the cast on the second
        // argument only fails if it is not a Throwable.
        CircuitBreaker.handleCompletionStageResult(this.circuitBreaker, this.start, this.future, result, (Throwable) throwable);
    }

    @Override // java.util.function.BiConsumer
    public BiConsumer andThen(BiConsumer biConsumer) {
        return BiConsumer$_CC.$default$andThen(this, biConsumer);
    }
}
